/*
 * Declares the recipients of a message. It extends the base collection with recipient-typed add,
 * lookup by number or ID, and first/next/last/previous walk.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The recipients of a message.
 */
public interface PimRecipientItems extends PimItems
{
	public PimRecipientItem addRecipientItem() throws PimException;
	public PimRecipientItem getRecipientItem(int itemNumber) throws PimException;
	public PimRecipientItem getRecipientItem(String id) throws PimException;
	public PimRecipientItem getFirstRecipientItem() throws PimException;
	public PimRecipientItem getNextRecipientItem() throws PimException;
	public PimRecipientItem getLastRecipientItem() throws PimException;
	public PimRecipientItem getPreviousRecipientItem() throws PimException;
}
