/*
 * Represents an appointment read from a SEARCH result element. The constructor copies subject,
 * text, location, importance, times, busy status, type, reminder and recurrence into the inherited
 * fields. Href, ID, duration, organizer, attendees and the stored response status are read from
 * the element when they are asked for. update() sends the inherited common properties, plus the
 * response and meeting status when they are set, as a PROPPATCH to the href. delete(true) removes
 * the item and delete(false) moves it to Deleted Items.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimCalendarType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimMeetingItemResponseType;
import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimBusyStatusTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMeetingItemResponseTypeMapper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavMapiFieldHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavPimUtility;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * An appointment stored in a folder, read from its row of the folder SEARCH
 * (columns of ExWebDavPimAppointmentItemCacheHelper). The row's values are
 * taken over as the values of the item, so the setters and update() of
 * ExWebDavPimNewAppointmentItem apply; update() writes them to the
 * appointment's DAV:href instead of creating a new item, delete() removes it.
 */
public class ExWebDavPimOldAppointmentItem extends ExWebDavPimNewAppointmentItem
{
	/**
	 * The result row; the getters below read their values from it at call time.
	 */
	private Element m_oElement;
	/**
	 * Null until setStatus is called; after that it overrides the element's value and is written
	 * by update().
	 */
	private PimMeetingItemResponseType m_oPimMeetingItemResponseType;
	/**
	 * Tells "never set" apart from a status of 0, so update() writes the meeting status only after
	 * setMeetingStatus.
	 */
	private boolean m_bIsMeetingStatusSet;
	private int m_iMeetingStatus;
	/**
	 * Built by the first getRecipientItems call and reused after that.
	 */
	private ExWebDavPimNewRecipientItems m_oPimRecipientItems;

	public ExWebDavPimOldAppointmentItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, Element element)
		throws ExWebDavPimException
	{
		// The base is built first, so the setters below fill the fields that update() later
		// writes.
		super(pimSession, pimFolder);

		m_oElement = element;

		try
		{
			this.setSubject(XMLUtilities.getValue(element, WebDavField.SUBJECT));
			this.setText(XMLUtilities.getValue(element, WebDavField.TEXTDESCRIPTION));
			this.setLocation(XMLUtilities.getValue(element, WebDavField.LOCATION));

			// Importance comes from the importance column first; if the mapper gives null, it
			// falls back to the priority column using the appointment mapping.
			PimImportanceType importance = ExWebDavPimImportanceTypeMapper.getType(XMLUtilities.getValue(element, WebDavField.IMPORTANCE));

			if (importance == null)
			{
				importance = ExWebDavPimImportanceTypeMapper.getTypeForAppointment(XMLUtilities.getValue(element, WebDavField.PRIORITY));
			}
			this.setImportance(importance);

			String start = XMLUtilities.getValue(element, WebDavField.DTSTART);
			String end = XMLUtilities.getValue(element, WebDavField.DTEND);

			// A missing start or end leaves that time of the base unchanged.
			if (start != null)
			{
				this.setStartTime(new WebDavDate(start, pimSession, true).getDate());
			}
			if (end != null)
			{
				this.setEndTime(new WebDavDate(end, pimSession, true).getDate());
			}

			// All-day only when the column is exactly "1"; a missing or other value gives false.
			this.setAllDayEvent("1".equals(XMLUtilities.getValue(element, WebDavField.ALLDAYEVENT)));
			this.setBusyStatusType(ExWebDavPimBusyStatusTypeMapper.getType(XMLUtilities.getValue(element, WebDavField.BUSYSTATUS)));

			// the New item writes "CONFIRMED" for a meeting, "TENTATIVE" for an appointment
			if ("CONFIRMED".equals(XMLUtilities.getValue(element, WebDavField.MEETINGSTATUS)))
			{
				this.setType(PimCalendarType.MEETING);
			}
			else
			{
				this.setType(PimCalendarType.APPOINTMENT);
			}

			String reminderOffset = XMLUtilities.getValue(element, WebDavField.REMINDEROFFSET);

			// The offset is in seconds. Zero, a negative value or a missing value adds no
			// reminder. 900 gives 15 minutes; 90 gives 1 because of integer division. A
			// non-numeric value throws and is wrapped below.
			if (reminderOffset != null && Integer.parseInt(reminderOffset) > 0)
			{
				ExWebDavPimReminderItem reminder = (ExWebDavPimReminderItem) this.addReminderItem();
				reminder.setReminderSet(true);
				reminder.setMinutesBeforeStart(Integer.parseInt(reminderOffset) / 60);
			}

			Element rrule = XMLUtilities.getValueAsElement(element, WebDavField.RRULE);

			// The appointment counts as recurring only when the rrule has a v value, and that
			// first v is the one parsed.
			if (rrule != null && XMLUtilities.getValue(rrule, WebDavField.V) != null)
			{
				ExWebDavPimOldRecurrencePatternItem pattern = new ExWebDavPimOldRecurrencePatternItem(XMLUtilities.getValue(rrule, WebDavField.V), this);
				Element exdate = XMLUtilities.getValueAsElement(element, WebDavField.EXDATE);

				if (exdate != null)
				{
					Vector exceptionDates = new Vector();

					// Each v child of exdate is one exception date, converted in order.
					for (int i = 0; i < XMLUtilities.getNumOfElements(exdate, WebDavField.V); i++)
					{
						exceptionDates.add(new WebDavDate(XMLUtilities.getValue(exdate, WebDavField.V, i), pimSession, true).getDate());
					}
					pattern.setExceptionDates(exceptionDates);
				}
				this.setRecurrencePatternItem(pattern);
			}
		}
		catch (ExWebDavPimException e)
		{
			// Rethrown unchanged so these are not wrapped twice; any other exception, such as a
			// parse failure, is wrapped below.
			throw e;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public String getHref()
		throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.HREF);
	}

	public String getID()
		throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.UID);
	}

	/**
	 * Length in minutes, from urn:schemas:calendar:duration (seconds).
	 */
	public int getDuration()
		throws ExWebDavPimException
	{
		String duration = XMLUtilities.getValue(m_oElement, WebDavField.DURATION);

		// Converts seconds to minutes with integer division, so 5400 gives 90; a missing value
		// gives 0.
		return (duration == null ? 0 : Integer.parseInt(duration) / 60);
	}

	/**
	 * The organizer of urn:schemas:calendar:organizer ("name" &lt;address&gt; or an address).
	 */
	public PimAddressEntryItem getOrganizer()
		throws ExWebDavPimException
	{
		String organizer = XMLUtilities.getValue(m_oElement, WebDavField.ORGANIZER);

		if (organizer == null)
		{
			return null;
		}

		// "Name" <addr> gives the name Name and the address addr: quotes become spaces and the
		// name is trimmed, and an empty name becomes null. Without brackets, or with > before <,
		// the whole trimmed string is the address.
		int iStart = organizer.indexOf("<");
		int iEnd = organizer.indexOf(">");

		if (iStart != -1 && iEnd > iStart)
		{
			String name = organizer.substring(0, iStart).replace('"', ' ').trim();

			return new ExWebDavPimDummyAddressEntryItem(name.length() == 0 ? null : name, organizer.substring(iStart + 1, iEnd));
		}

		return new ExWebDavPimDummyAddressEntryItem(null, organizer.trim());
	}

	/**
	 * The attendees of urn:schemas:mailheader:to, resolved in the address book.
	 */
	public PimRecipientItems getRecipientItems()
		throws ExWebDavPimException
	{
		// Built once, so later calls return the same object rather than a new list.
		if (m_oPimRecipientItems == null)
		{
			ExWebDavPimNewRecipientItems recipients = new ExWebDavPimNewRecipientItems(this.getPimSession());
			// The TO header is parsed, and each address found is added with the TO type.
			WebDavPimUtility.parseAndAddRecipients(this.getPimSession(), recipients, XMLUtilities.getValue(m_oElement, WebDavField.HEADER_TO), PimRecipientType.TO);
			m_oPimRecipientItems = recipients;
		}

		return m_oPimRecipientItems;
	}

	/**
	 * The response status of the meeting ({00062002}/0x8218), as set or as read.
	 */
	public PimMeetingItemResponseType getStatus()
		throws PimException
	{
		// A value given to setStatus takes precedence over the one read from the element.
		if (m_oPimMeetingItemResponseType != null)
		{
			return m_oPimMeetingItemResponseType;
		}

		return ExWebDavPimMeetingItemResponseTypeMapper.getType(
					XMLUtilities.getValue(m_oElement, WebDavMapiFieldHelper.getReplaceWebDavField(WebDavField.MAPI_RESPONSESTATUS)));
	}

	/**
	 * Sets the response status of the meeting; written by update().
	 */
	public void setStatus(PimMeetingItemResponseType pimMeetingItemResponseType)
		throws PimException
	{
		m_oPimMeetingItemResponseType = pimMeetingItemResponseType;
	}

	/**
	 * Sets the meeting status (appointment state flags {00062002}/0x8217:
	 * 1 meeting, 3 received, 5 canceled); written by update().
	 */
	public void setMeetingStatus(int meetingStatus)
		throws ExWebDavPimException
	{
		m_bIsMeetingStatusSet = true;
		m_iMeetingStatus = meetingStatus;
	}

	/**
	 * Writes the values of the item (PROPPATCH on its DAV:href): the
	 * properties of the New item, the response status and the meeting status.
	 */
	public void update()
		throws ExWebDavPimException
	{
		try
		{
			// Starts from the properties the New item would write, taken from the values copied in
			// by the constructor and changed by the setters.
			Vector toSend = this.fillCommonProperties(new Vector());

			if (m_oPimMeetingItemResponseType != null)
			{
				toSend.add(new PropertyHolder(WebDavField.MAPI_RESPONSESTATUS, ExWebDavPimMeetingItemResponseTypeMapper.getType(m_oPimMeetingItemResponseType)));
			}

			if (m_bIsMeetingStatusSet)
			{
				toSend.add(new PropertyHolder(WebDavField.MAPI_APPOINTMENTSTATUS, m_iMeetingStatus + ""));
			}

			String xmlString = WebDavHelper.createPropertyUpdateXml(toSend);

			// Patches the existing item at its href rather than creating a new one.
			this.getPimSession().getHttpConnector().sendRequest("PROPPATCH", this.getHref(), xmlString);
		}
		catch (ExWebDavPimException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void delete()
		throws ExWebDavPimException
	{
		this.delete(true);
	}

	public void delete(boolean permanent)
		throws ExWebDavPimException
	{
		// The no-argument delete() passes true, so it removes the item for good; false moves it to
		// Deleted Items under a free name made from the subject.
		if (permanent)
		{
			this.getPimSession().getHttpConnector().delete(this.getHref());
		}
		else
		{
			moveToDeletedItems(this.getHref(), this.getSubject());
		}
	}
}
