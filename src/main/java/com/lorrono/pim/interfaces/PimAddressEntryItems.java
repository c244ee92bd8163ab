package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.exceptions.PimException;

/**
 * The entries of an address book or the members of a distribution list.
 * Set the filter before the first access to the collection.
 */
public interface PimAddressEntryItems extends PimMessageItems
{
	/**
	 * The no-argument form returns a new entry; the overload below takes an existing entry.
	 */
	public PimAddressEntryItem addAddressEntryItem() throws PimException;
	public void addAddressEntryItem(PimAddressEntryItem addressEntryItem) throws PimException;
	public PimAddressEntryItemFilter getAddressEntryItemFilter() throws PimException;
	/**
	 * Looks up by position; the String overload looks up by id.
	 */
	public PimAddressEntryItem getAddressEntryItem(int itemNumber) throws PimException;
	public PimAddressEntryItem getAddressEntryItem(String id) throws PimException;
	public PimAddressEntryItem getFirstAddressEntryItem() throws PimException;
	public PimAddressEntryItem getNextAddressEntryItem() throws PimException;
	public PimAddressEntryItem getPreviousAddressEntryItem() throws PimException;
	public PimAddressEntryItem getLastAddressEntryItem() throws PimException;
	public void setOrderBy(PimFieldType[] orderBy) throws PimException;
}
