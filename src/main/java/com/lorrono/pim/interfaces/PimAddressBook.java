package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * An address book (personal contacts or global address list).
 */
public interface PimAddressBook extends PimFolder
{
	/**
	 * Entries of this book. The filter on the returned collection must be set before the first
	 * access.
	 */
	public PimAddressEntryItems getAddressEntryItems() throws PimException;
}
