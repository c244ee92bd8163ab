/*
 * Declares the sub-folders of a folder: lookup by number or ID, a first/next/last/previous walk
 * and sorting by a sort key. A folder can be added in three ways: with no name, with a name, or
 * with a name and the kind of items it will hold.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimFolderItemsType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;

/**
 * The sub-folders of a folder.
 */
public interface PimFolders extends PimItems
{
	public PimFolder getFolder(int itemNumber) throws PimException;
	public PimFolder getFolder(String id) throws PimException;
	public PimFolder addFolder() throws PimException;
	public PimFolder addFolder(String folderName) throws PimException;
	public PimFolder addFolder(String folderName, PimFolderItemsType pimFolderItemsType) throws PimException;
	public PimFolder getFirstFolder() throws PimException;
	public PimFolder getNextFolder() throws PimException;
	public PimFolder getLastFolder() throws PimException;
	public PimFolder getPreviousFolder() throws PimException;
	public void sort(PimSortType sortKey) throws PimException;
}
