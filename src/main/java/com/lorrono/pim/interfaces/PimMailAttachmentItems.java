/*
 * Declares the attachments of a mail message. It narrows the attachment collection's add, lookup
 * by number or ID, and first/next/last/previous walk to mail attachment items. The wider inherited
 * methods remain available alongside these.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The attachments of a mail message.
 */
public interface PimMailAttachmentItems extends PimAttachmentItems
{
	public PimMailAttachmentItem addMailAttachmentItem() throws PimException;
	public PimMailAttachmentItem getMailAttachmentItem(int itemNumber) throws PimException;
	public PimMailAttachmentItem getMailAttachmentItem(String id) throws PimException;
	public PimMailAttachmentItem getFirstMailAttachmentItem() throws PimException;
	public PimMailAttachmentItem getNextMailAttachmentItem() throws PimException;
	public PimMailAttachmentItem getLastMailAttachmentItem() throws PimException;
	public PimMailAttachmentItem getPreviousMailAttachmentItem() throws PimException;
}
