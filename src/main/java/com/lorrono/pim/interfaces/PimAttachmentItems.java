/*
 * Declares the attachments of a message. It narrows the base collection's add, lookup by number or
 * ID, and first/next/last/previous walk to attachment items.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The attachments of a message.
 */
public interface PimAttachmentItems extends PimItems
{
	public PimAttachmentItem addAttachmentItem() throws PimException;
	/**
	 * itemNumber counts from 0 to getCount()-1, as the base collection states.
	 */
	public PimAttachmentItem getAttachmentItem(int itemNumber) throws PimException;
	public PimAttachmentItem getAttachmentItem(String id) throws PimException;
	public PimAttachmentItem getFirstAttachmentItem() throws PimException;
	public PimAttachmentItem getNextAttachmentItem() throws PimException;
	public PimAttachmentItem getLastAttachmentItem() throws PimException;
	public PimAttachmentItem getPreviousAttachmentItem() throws PimException;
}
