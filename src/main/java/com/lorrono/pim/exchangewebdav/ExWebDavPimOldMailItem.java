/*
 * Wraps one message row returned by a folder search. Getters read columns from the row element,
 * and setters only record changes in fields that take precedence over the row on later reads.
 * update() collects those changes through fillChangedProperties, which the meeting subclass
 * extends, and sends them in one PROPPATCH to the row's href. The body is the only value fetched
 * separately, with a PROPFIND on its first read. Recipients and attachments are built once, on
 * first use, and then reused. delete removes the href outright or moves the message to Deleted
 * Items.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavPimUtility;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMailAttachmentItems;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A mail message stored in a folder, read from its row of the folder SEARCH
 * (columns of ExWebDavPimMailMessageItemCacheHelper). Changes are written to
 * the message's DAV:href by update(); delete() removes it there.
 */
public class ExWebDavPimOldMailItem extends ExWebDavPimMessageItem implements PimMailMessageItem
{
	/**
	 * The search row this item reads from. It is never refreshed, so row-backed getters show the
	 * values as fetched, while set values come from the change fields below.
	 */
	private Element m_oElement;

	// changes, written by update()
	private String m_szSubject;
	/**
	 * Each change field stays null until its setter is called, and null means unchanged:
	 * fillChangedProperties skips it and the getter falls back to the row. Values are not cleared
	 * after update(), so a second update() sends them again.
	 */
	private String m_szBody;
	private PimImportanceType m_oPimImportanceType;
	/**
	 * Boxed so that null can mean "not set"; a plain boolean could not tell an unchanged flag from
	 * false.
	 */
	private Boolean m_oUnread;
	/**
	 * Once set, getSender and getSenderName answer from this entry instead of the from columns.
	 */
	private PimAddressEntryItem m_oSender;

	/**
	 * Body fetched from the server, kept apart from m_szBody so that a fetched body is never taken
	 * as a change to write.
	 */
	private String m_szServerBody;
	/**
	 * Built on the first getRecipientItems call and returned unchanged afterwards.
	 */
	private ExWebDavPimNewRecipientItems m_oPimRecipientItems;
	/**
	 * Built on the first getAttachmentItems call and returned unchanged afterwards.
	 */
	private ExWebDavPimMailAttachmentItems m_oPimMailAttachmentItems;

	public ExWebDavPimOldMailItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, Element element)
	{
		super(pimSession);
		m_oElement = element;
	}

	public String getHref() throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.HREF);
	}

	public String getID() throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.UID);
	}

	public String getName() throws PimException
	{
		// With no subject in the row and none set, this gives the prefix followed by nothing,
		// since getSubject returns "" rather than null.
		return "Mail Item with subject: " + getSubject();
	}

	public PimFieldItems getFieldItems() throws ExWebDavPimException
	{
		// Field items are not supported for this item
		return null;
	}

	/**
	 * Writes the changes set on this item (PROPPATCH).
	 */
	public void update() throws ExWebDavPimException
	{
		try
		{
			// Starts from an empty vector that fillChangedProperties fills; in a meeting item the
			// override adds the response status after the mail changes.
			Vector toSend = this.fillChangedProperties(new Vector());
			// When nothing was set, no request is sent at all.
			if(toSend.size() > 0)
			{
				String xmlString = WebDavHelper.createPropertyUpdateXml(toSend);
				this.getPimSession().getHttpConnector().sendRequest("PROPPATCH", this.getHref(), xmlString);
			}
		}
		catch(Exception e)
		{
			// Any failure, whether from building the XML or from the HTTP call, is wrapped so that
			// callers see one exception type.
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Adds the subject, body, importance and read status set on this item.
	 */
	protected Vector fillChangedProperties(Vector toSend)
	{
		if(m_szSubject != null)
		{
			toSend.add(new PropertyHolder(WebDavField.SUBJECT, m_szSubject));
		}
		if(m_szBody != null)
		{
			toSend.add(new PropertyHolder(WebDavField.TEXTDESCRIPTION, m_szBody));
		}
		if(m_oPimImportanceType != null)
		{
			toSend.add(new PropertyHolder(WebDavField.IMPORTANCE, ExWebDavPimImportanceTypeMapper.getType(m_oPimImportanceType)));
		}
		if(m_oUnread != null)
		{
			// The read-status property records "read" rather than "unread", so the flag is
			// inverted: setUnread(true) sends "0" and setUnread(false) sends "1".
			toSend.add(new PropertyHolder(WebDavField.READSTATUS, m_oUnread.booleanValue() ? "0" : "1"));
		}
		return toSend;
	}

	public void delete() throws ExWebDavPimException
	{
		// Without an argument the message is removed permanently rather than moved.
		this.delete(true);
	}

	public void delete(boolean makePermanent) throws ExWebDavPimException
	{
		if(makePermanent)
		{
			this.getPimSession().getHttpConnector().delete(this.getHref());
		}
		else
		{
			// The subject is passed along with the href to the inherited moveToDeletedItems, which
			// does the move.
			moveToDeletedItems(this.getHref(), this.getSubject());
		}
	}

	public String getSubject() throws ExWebDavPimException
	{
		if(m_szSubject != null)
		{
			return m_szSubject;
		}
		String subject = XMLUtilities.getValue(m_oElement, WebDavField.SUBJECT);
		// An absent subject becomes "" so that callers such as getName can concatenate it without
		// a null check.
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) throws ExWebDavPimException
	{
		m_szSubject = subject;
	}

	/**
	 * The text body; it is not among the row columns and is fetched from the message once (PROPFIND).
	 */
	public String getBody() throws ExWebDavPimException
	{
		if(m_szBody != null)
		{
			return m_szBody;
		}
		try
		{
			// Fetched only once: a missing body is stored as "" rather than null, so later calls
			// do not repeat the PROPFIND.
			if(m_szServerBody == null)
			{
				Vector properties = new Vector();
				properties.add(new PropertyHolder(WebDavField.TEXTDESCRIPTION));
				HTTPResponse response = this.getPimSession().getHttpConnector().sendPropFind(this.getHref(), WebDavHelper.createPropFindXml(properties));
				// The response is decoded by getTextAfterEncoding first, so a reply whose
				// Content-Type names no charset is read as UTF-8.
				String body = XMLUtilities.getValue(StringUtility.getTextAfterEncoding(response), WebDavField.TEXTDESCRIPTION);
				m_szServerBody = (body == null ? "" : body);
			}
			return m_szServerBody;
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void setBody(String body) throws ExWebDavPimException
	{
		m_szBody = body;
	}

	public long getBodySize() throws ExWebDavPimException
	{
		// Counts the characters of the set or fetched body, so it can cost a PROPFIND when the
		// body was not read yet.
		return this.getBody().length();
	}

	/**
	 * @return the size of the message (DAV:getcontentlength), -1 when unknown
	 */
	public long getSize() throws ExWebDavPimException
	{
		try
		{
			// A missing column makes parseLong throw on null, and a non-numeric one throws too;
			// both cases land in the catch and give -1.
			return Long.parseLong(XMLUtilities.getValue(m_oElement, WebDavField.GETCONTENTLENGTH));
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	public PimImportanceType getImportance() throws ExWebDavPimException
	{
		if(m_oPimImportanceType != null)
		{
			return m_oPimImportanceType;
		}
		return ExWebDavPimImportanceTypeMapper.getType(XMLUtilities.getValue(m_oElement, WebDavField.IMPORTANCE));
	}

	public void setImportance(PimImportanceType importance) throws ExWebDavPimException
	{
		m_oPimImportanceType = importance;
	}

	public boolean getUnread() throws ExWebDavPimException
	{
		if(m_oUnread != null)
		{
			return m_oUnread.booleanValue();
		}
		// The row holds a read flag, so unread is its negation: "1" or "true" gives false, and a
		// missing or "0" value gives true.
		return !isTrue(XMLUtilities.getValue(m_oElement, WebDavField.READSTATUS));
	}

	public void setUnread(boolean unread) throws ExWebDavPimException
	{
		m_oUnread = Boolean.valueOf(unread);
	}

	/**
	 * @return the sender as an address entry with the from name and e-mail address of the message
	 */
	public PimAddressEntryItem getSender() throws ExWebDavPimException
	{
		if(m_oSender != null)
		{
			return m_oSender;
		}
		String email = XMLUtilities.getValue(m_oElement, WebDavField.FROMEMAIL);
		String name = XMLUtilities.getValue(m_oElement, WebDavField.FROMNAME);
		// Returns null only when both columns are absent; with one of them present, the entry
		// carries null for the other.
		if((email == null) && (name == null))
		{
			return null;
		}
		return new ExWebDavPimDummyAddressEntryItem(name, email);
	}

	public void setSender(PimAddressEntryItem sender) throws ExWebDavPimException
	{
		m_oSender = sender;
	}

	public String getSenderName() throws PimException
	{
		if(m_oSender != null)
		{
			return m_oSender.getName();
		}
		String name = XMLUtilities.getValue(m_oElement, WebDavField.FROMNAME);
		// Falls back to the raw from column when there is no from name; the result is null if both
		// are absent.
		return name != null ? name : XMLUtilities.getValue(m_oElement, WebDavField.FROM);
	}

	public Date getTimeReceived() throws ExWebDavPimException
	{
		String received = XMLUtilities.getValue(m_oElement, WebDavField.DATERECEIVED);
		if(received == null)
		{
			return null;
		}
		return new WebDavDate(received, this.getPimSession(), true).getDate();
	}

	public boolean hasAttachment() throws ExWebDavPimException
	{
		// Uses the same test as the read flag, so an absent column means no attachment.
		return isTrue(XMLUtilities.getValue(m_oElement, WebDavField.HAS_ATTACHMENT));
	}

	public PimMailAttachmentItems getAttachmentItems() throws ExWebDavPimException
	{
		if(m_oPimMailAttachmentItems == null)
		{
			// The attachment list is built once from the same row element that backs the other
			// getters.
			m_oPimMailAttachmentItems = new ExWebDavPimMailAttachmentItems(this.getPimSession(), m_oElement);
		}
		return m_oPimMailAttachmentItems;
	}

	/**
	 * @return the TO and CC recipients of the message (httpmail:to, httpmail:cc), resolved in the address book
	 */
	public PimRecipientItems getRecipientItems() throws ExWebDavPimException
	{
		if(m_oPimRecipientItems == null)
		{
			ExWebDavPimNewRecipientItems recipients = new ExWebDavPimNewRecipientItems(this.getPimSession());
			// TO recipients are added before CC ones, so they come first in the list.
			WebDavPimUtility.parseAndAddRecipients(this.getPimSession(), recipients, XMLUtilities.getValue(m_oElement, WebDavField.TO), PimRecipientType.TO);
			WebDavPimUtility.parseAndAddRecipients(this.getPimSession(), recipients, XMLUtilities.getValue(m_oElement, WebDavField.CC), PimRecipientType.CC);
			m_oPimRecipientItems = recipients;
		}
		return m_oPimRecipientItems;
	}

	/**
	 * A stored message is not sent again.
	 */
	public void send() throws ExWebDavPimException
	{
	}

	/**
	 * Replies and forwards are not composed from a stored message, as in ExWebDavPimNewMailItem.
	 */
	public PimMailMessageItem reply() throws PimException
	{
		return null;
	}

	public PimMailMessageItem replyAll() throws PimException
	{
		return null;
	}

	public PimMessageItem forward() throws PimException
	{
		return null;
	}

	private static boolean isTrue(String value)
	{
		// Accepts "1", or "true" in any letter case. Null and every other text, such as "0", give
		// false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}
}
