package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The filter of a message item collection.
 */
public interface PimMessageItemFilter
{
	public PimFieldItems getFieldItems() throws PimException;
	/**
	 * Restricts the collection to the item with this ID.
	 */
	public void setID(String id) throws PimException;
}
