/*
 * Declares a mail folder that hands out its mail messages as a typed collection.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A mail folder.
 */
public interface PimInbox extends PimFolder
{
	public PimMailMessageItems getMailMessageItems() throws PimException;
}
