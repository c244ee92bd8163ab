/*
 * Declares a mail message, received or being composed. Subject, body, importance, the unread flag
 * and the sender can be read and set. Body size, total size, sender name, time received and the
 * attachment flag can only be read. Attachments and recipients come back as typed collections, and
 * reply and replyAll each return a message item.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * A mail message (received or being composed) of a mail folder.
 */
public interface PimMailMessageItem extends PimMessageItem
{
	public String getSubject() throws PimException;
	public void setSubject(String subject) throws PimException;
	public String getBody() throws PimException;
	public void setBody(String body) throws PimException;
	/**
	 * The body size is declared apart from getSize, so the body alone and the whole message are
	 * two separate figures.
	 */
	public long getBodySize() throws PimException;
	public long getSize() throws PimException;
	public PimImportanceType getImportance() throws PimException;
	public void setImportance(PimImportanceType importance) throws PimException;
	public boolean getUnread() throws PimException;
	public void setUnread(boolean unread) throws PimException;
	public PimAddressEntryItem getSender() throws PimException;
	public void setSender(PimAddressEntryItem sender) throws PimException;
	public String getSenderName() throws PimException;
	public Date getTimeReceived() throws PimException;
	public boolean hasAttachment() throws PimException;
	public PimMailAttachmentItems getAttachmentItems() throws PimException;
	/**
	 * Redeclares the recipient collection that PimMessageItem already declares, with the same
	 * return type.
	 */
	public PimRecipientItems getRecipientItems() throws PimException;
	public PimMailMessageItem reply() throws PimException;
	public PimMailMessageItem replyAll() throws PimException;
}
