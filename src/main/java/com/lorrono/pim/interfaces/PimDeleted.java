/*
 * Declares the Deleted Items folder, which hands out its items as a typed collection.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The Deleted Items folder.
 */
public interface PimDeleted extends PimFolder
{
	public PimDeletedItems getDeletedItems() throws PimException;
}
