package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimMeetingItemResponseType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMeetingItemResponseTypeMapper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A meeting request, response or cancellation received in a mail folder,
 * read from its row of the folder SEARCH. Besides the mail message it is,
 * it carries the response status of the meeting
 * (http://schemas.microsoft.com/mapi/responsestatus), which is answered
 * with setStatus() and update().
 */
public class ExWebDavPimOldMeetingItem extends ExWebDavPimOldMailItem
{
	/**
	 * Kept here as well because the superclass field is private.
	 */
	private Element m_oElement;
	private PimMeetingItemResponseType m_oPimMeetingItemResponseType;

	public ExWebDavPimOldMeetingItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, Element element)
	{
		super(pimSession, pimFolder, element);
		m_oElement = element;
	}

	/**
	 * The response to the meeting, as set or as read.
	 */
	public PimMeetingItemResponseType getStatus()
		throws ExWebDavPimException
	{
		if (m_oPimMeetingItemResponseType != null)
		{
			return m_oPimMeetingItemResponseType;
		}

		// Falls back to the row only while no response has been set on this item.
		return ExWebDavPimMeetingItemResponseTypeMapper.getType(XMLUtilities.getValue(m_oElement, WebDavField.RESPONSESTATUS));
	}

	/**
	 * Responds to the meeting (accepted, tentative, declined); written by update().
	 */
	public void setStatus(PimMeetingItemResponseType pimMeetingItemResponseType)
		throws ExWebDavPimException
	{
		m_oPimMeetingItemResponseType = pimMeetingItemResponseType;
	}

	/**
	 * The changes of the mail message and the response status, written by update().
	 */
	protected Vector fillChangedProperties(Vector toSend)
	{
		// Super runs first, so the mail changes and the response go out together in the one
		// PROPPATCH of update().
		super.fillChangedProperties(toSend);

		if (m_oPimMeetingItemResponseType != null)
		{
			toSend.add(new PropertyHolder(WebDavField.RESPONSESTATUS, ExWebDavPimMeetingItemResponseTypeMapper.getType(m_oPimMeetingItemResponseType)));
		}
		return toSend;
	}
}
