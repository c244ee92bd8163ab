/*
 * Declares the collection of the Deleted Items folder. addDeletedItem returns the typed deleted
 * item, while lookups and the first/next/last/previous walk return plain message items. delete
 * takes an array of item IDs to remove several items in one call.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The items of the Deleted Items folder.
 */
public interface PimDeletedItems extends PimMessageItems
{
	public PimDeletedItem addDeletedItem() throws PimException;
	public PimMessageItem getDeletedItem(int itemNumber) throws PimException;
	public PimMessageItem getDeletedItem(String id) throws PimException;
	public PimMessageItem getFirstDeletedItem() throws PimException;
	public PimMessageItem getNextDeletedItem() throws PimException;
	public PimMessageItem getLastDeletedItem() throws PimException;
	public PimMessageItem getPreviousDeletedItem() throws PimException;
	public void delete(String[] ids) throws PimException;
}
