/*
 * Declares the base collection that every typed collection extends. It covers add, delete and
 * count, lookup by ID or by number from 0 to getCount()-1, a first/next/last/previous cursor, and
 * a requested page size.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A collection of items; item numbering runs from 0 to getCount()-1.
 */
public interface PimItems
{
	public PimItem getPreviousItem() throws PimException;
	public PimItem getLastItem() throws PimException;
	public PimItem getNextItem() throws PimException;
	public PimItem getFirstItem() throws PimException;
	public void delete() throws PimException;
	public PimItem addItem() throws PimException;
	public PimItem getItem(String id) throws PimException;
	public PimItem getItem(int itemNumber) throws PimException;
	public int getCount() throws PimException;
	public void setRequestPageSize(int iPageSizeRequested) throws PimException;
}
