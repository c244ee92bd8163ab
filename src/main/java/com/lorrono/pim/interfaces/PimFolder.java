package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A folder of a PIM data source.
 */
public interface PimFolder extends PimItem
{
	public String getFolderName() throws PimException;
	/**
	 * Untyped items; the folder subtypes add typed getters.
	 */
	public PimItems getItems() throws PimException;
	public PimFolders getFolders() throws PimException;
}
