package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimAccessLevelType;
import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.PimCalendarType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimMeetingItemResponseType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimBusyStatusTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimTimeZoneTypeMapper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItem;
import com.lorrono.pim.interfaces.PimRecipientItems;
import com.lorrono.pim.interfaces.PimRecurrencePatternItem;
import com.lorrono.pim.interfaces.PimReminderItem;

import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Represents a Potential Appointment Type PIM item.
 *
 */
public class ExWebDavPimNewAppointmentItem
        extends ExWebDavPimMessageItem
            implements ExWebDavPimAppointmentItem
{

    private ExWebDavPimFolder m_oPimFolder;
    private String m_szSubject;
    private String m_szText;
    private PimImportanceType m_oPimImportanceType;
    private PimBusyStatusType m_oPimBusyStatusType;
    private String m_szLocation;
    private WebDavDate m_oStartTime;
    private WebDavDate m_oEndTime;
    private boolean m_bIsAllDayEvent;
    private PimCalendarType m_oPimCalendarType;
    private ExWebDavPimNewRecurrencePatternItem m_oPimRecurrencePatternItem;
    private ExWebDavPimReminderItem m_oPimReminderItem;
    private ExWebDavPimNewRecipientItems m_oPimRecipientItems;
    /**
     * Set only once update has written the item; getID returns null while it is false.
     */
    private boolean m_bIsUpdateDone;
    private String m_szUniqueFileName = "";
    /**
     * Filled in by getID and sent with the meeting request.
     */
    private String calendarUid;
    /**
     * Holds the start as the caller gave it, unaffected by the all-day reset of m_oStartTime.
     */
    private Date m_oStartDate;

    /**
     * Constructor for ExWebDavPimNewAppointmentItem
     */
    public ExWebDavPimNewAppointmentItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder)
    {
        super(pimSession);

        this.m_oPimFolder = pimFolder;
    }

    /**
     * Gets the embedded ReminderItem object attached to
     * the Appointment item. Creates one if there is no reminder yet.
     *
     * @return PimReminderItem reminder info
     * @exception PimException Represents an
     *      error occurred
     */
    public PimReminderItem getReminderItem() throws ExWebDavPimException
    {
        try
        {
            // Delegates to addReminderItem, so reading the reminder also creates one.
            return addReminderItem();
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the folder this item belongs to.
     */
    public ExWebDavPimFolder getPimFolder()
    {
        return this.m_oPimFolder;
    }

    /**
     * Adds a ReminderItem object to the Appointment item.
     *
     * @return  PimReminderItem reminder info
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimReminderItem addReminderItem()
        throws ExWebDavPimException
    {
        try
        {
            // Created once and kept, so later calls return the same reminder.
            if (this.m_oPimReminderItem == null)
            {
                this.m_oPimReminderItem = new ExWebDavPimNewReminderItem();
            }

            return this.m_oPimReminderItem;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the FieldItems collection object attached to this item.
     *
     * @return  PimFieldItems The collection of field items
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimFieldItems getFieldItems()
        throws ExWebDavPimException
    {
        try
        {
            // Currently, we do not have custom fields

            return null;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the item class (used in internal code).
     *
     * @return  int The item class
     * @exception  PimException Represents an error
     *      occurred
     */
    public int getClassType()
        throws ExWebDavPimException
    {
        try
        {
            return 0;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the Recurrence Pattern for an item
     */
    public void setRecurrencePatternItem(ExWebDavPimNewRecurrencePatternItem pimNewRecurrencePatternItem)
    {
        this.m_oPimRecurrencePatternItem = pimNewRecurrencePatternItem;
    }

    /**
     * Gets the Recurrence Pattern for an item
     */
    public PimRecurrencePatternItem getRecurrencePatternItem()
        throws ExWebDavPimException
    {
        try
        {
            if (this.m_oPimRecurrencePatternItem == null)
            {
                // Created on first request. Creating it alone does not make the item recurring,
                // since saving checks isItRecurringItem.
                this.m_oPimRecurrencePatternItem = new ExWebDavPimNewRecurrencePatternItem(this);
            }

            return this.m_oPimRecurrencePatternItem;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the subject the entry item.
     *
     * @return  String The subject
     * @exception  PimException Represents an error
     *      occurred
     */
    public String getSubject()
        throws ExWebDavPimException
    {
        try
        {
            return this.m_szSubject;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the ID of the item. Returns null until the item has been
     * saved on the server.
     *
     * @return  String Item identifier
     * @exception  PimException Represents an error
     *      occurred
     */
    public String getID()
        throws ExWebDavPimException
    {
        try
        {
            // Returns null until update has written the item; each later call runs a fresh search
            // on the server.
            if (this.m_bIsUpdateDone)
            {
                // The name stays "" until the first update sets it.
                if (m_szUniqueFileName != null)
                {
                    Vector                  selectVector    = new Vector();
                    String                  fromString      = this.getFolderName();
                    // The display name is compared as a quoted literal, so single quotes in it are
                    // doubled first. The class filter accepts items marked by either the Outlook
                    // message class or the DAV content class.
                    String                  whereString     = new StringBuffer().append ("(\"http://schemas.microsoft.com/exchange/outlookmessageclass\"='IPM.Appointment' OR \"DAV:contentclass\"='urn:content-classes:appointment')  AND \"DAV:displayname\"=").append ("'").append (quoteSqlLiteral (this.m_szUniqueFileName)).append ("'").toString();
                    String                  orderByString   = null;

                    Vector                  fieldsVector    = new Vector();

                    fieldsVector.add (WebDavField.UID);
                    fieldsVector.add (WebDavField.CALENDARUID);
                    fieldsVector.add (WebDavField.DISPLAYNAME);

                    for (int i=0; i<fieldsVector.size(); i++)
                    {
                        PropertyHolder      propHolder      = new PropertyHolder ((WebDavField)fieldsVector.elementAt (i));

                        selectVector.add (propHolder);
                    }

                    String                  xmlstring       = WebDavHelper.createSearchRequestXml (selectVector, fromString, whereString, orderByString, null);
                    HTTPResponse            response        = this.getPimSession().getHttpConnector().sendSearch (this.getFolderName(), xmlstring);
                    String                  xmlResult       = response.getText();
                    int                     numOfElements   = XMLUtilities.getNumOfElements (xmlResult, WebDavField.RESPONSE);
                    Element                 element         = null;

                    // Stops at the first response whose display name equals the stored name.
                    for (int i=0; i<numOfElements; i++)
                    {
                        element = XMLUtilities.getValueAsElement (xmlResult, WebDavField.RESPONSE, i);

                        if (element != null)
                        {
                            String          displayName     = XMLUtilities.getValue (element, WebDavField.DISPLAYNAME);

                            if (displayName.equals (m_szUniqueFileName))
                            {
                                break;
                            }
                        }
                    }

                    // element is null here when the search returned no responses.
                    if (element == null)
                    {
                        return null;
                    }
                    else
                    {
                        String      id  = XMLUtilities.getValue (element, WebDavField.UID);
                        // The calendar UID is kept as a side effect; createMeetingRequest sends it
                        // with the request for this appointment.
                        this.calendarUid    = XMLUtilities.getValue (element, WebDavField.CALENDARUID);

                        return id;
                    }
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Doubles single quotes so the value can be used inside a quoted
     * literal of a search where-clause.
     */
    private static String quoteSqlLiteral(String value)
    {
        // Each ' becomes '', so "it's" turns into "it''s". All other characters are copied as they
        // are.
        StringBuffer buffer = new StringBuffer();

        for (int i=0; i<value.length(); i++)
        {
            char c = value.charAt (i);

            if (c == '\'')
            {
                buffer.append ('\'');
            }

            buffer.append (c);
        }

        return buffer.toString();
    }

    /**
     * Returns the importance level for the entry item.
     *
     * @return  PimImportanceType The importance level
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimImportanceType getImportance()
        throws ExWebDavPimException
    {
        try
        {
            return this.m_oPimImportanceType;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the access mode of the item.
     *
     * @return  PimAccessLevelType The access level
     * @exception  PimException Represents an error occurred
     */
    public PimAccessLevelType getAccessLevel()
        throws PimException
    {
        // Not supported by the underlying server

        return null;
    }

    /**
     * Returns the senders' address entry item for the item.
     *
     * @return  PimAddressEntryItem The address entry
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimAddressEntryItem getSender()
        throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the length of time that an appointment item takes as a value in minutes.
     * Not computed for a new item; always returns 0.
     *
     * @return  int time in minutes
     * @exception  PimException Represents an error
     *      occurred
     */
    public int getDuration()
        throws ExWebDavPimException
    {
        try
        {
            return 0;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Gets the appointment item's location
     *
     * @return  String location
     * @exception  PimException Represents an error
     *      occurred
     */
    public String getLocation()
        throws ExWebDavPimException
    {
        try
        {
            return this.m_szLocation;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the text of the entry item.
     *
     * @return  String The text
     * @exception  PimException Represents an error
     *      occurred
     */
    public String getText()
        throws ExWebDavPimException
    {
        try
        {
            return this.m_szText;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Gets the appointment item's start date and time
     *
     * @return  Date start date
     * @exception  PimException Represents an error
     *      occurred
     */
    public Date getStartTime()
        throws ExWebDavPimException
    {
        try
        {
            if (this.m_oStartTime != null)
            {
                return this.m_oStartTime.getDate();
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Returns the WebDavDate object containing end time of Appointment
     */
    public WebDavDate getWebDavEndTime()
    {
        return this.m_oEndTime;
    }

    /**
     * Returns the WebDavDate object containing start time of Appointment
     */
    public WebDavDate getWebDavStartTime()
    {
        return this.m_oStartTime;
    }

    /**
     * Gets the appointment item's end date and time
     *
     * @return  Date end date
     * @exception  PimException Represents an error
     *      occurred
     */
    public Date getEndTime()
        throws ExWebDavPimException
    {
        try
        {
            if (this.m_oEndTime != null)
            {
                return this.m_oEndTime.getDate();
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * This property is used to determine if an appointment item is an All Day Event
     *
     * @return  boolean true if item is all day
     * @exception  PimException Represents an error
     *      occurred
     */
    public boolean isAllDayEvent()
        throws ExWebDavPimException
    {
        try
        {
            return this.m_bIsAllDayEvent;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the subject of the item.
     *
     * @param  szSubject The subject
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setSubject(String szSubject)
        throws ExWebDavPimException
    {
        try
        {
            this.m_szSubject = szSubject;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the location of an appointment item.
     *
     * @param  szLocation The location
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setLocation(String szLocation)
        throws ExWebDavPimException
    {
        try
        {
            this.m_szLocation = szLocation;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }


    /**
     * Sets the importance of the item.
     *
     * @param  importance The importance level
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setImportance(PimImportanceType importance)
        throws ExWebDavPimException
    {
        try
        {
            this.m_oPimImportanceType = importance;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the access mode of the item.
     *
     * @param  accessLevelType The access level
     * @exception  PimException Represents an error occurred
     */
    public void setAccessLevel(PimAccessLevelType accessLevelType)
        throws PimException
    {
        // Not supported by the underlying server
    }

    /**
     * Sets the busystatus of the item. A null value is ignored.
     *
     * @param  pimBusyStatusType The busystatus
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setBusyStatusType(PimBusyStatusType pimBusyStatusType)
        throws ExWebDavPimException
    {
        // A null value leaves the earlier choice in place. With no choice made,
        // fillCommonProperties sends BUSY for timed items and FREE for all-day ones.
        if (pimBusyStatusType != null)
        {
            this.m_oPimBusyStatusType = pimBusyStatusType;
        }
    }

    /**
     * Sets the text of the entry item.
     *
     * @param  szText The text
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setText(String szText)
        throws ExWebDavPimException
    {
        try
        {
            this.m_szText = szText;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the appointment item's start date and time
     *
     * @param  date Date start date
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setStartTime(Date date)
        throws ExWebDavPimException
    {
        try
        {
            if (date != null)
            {
                // The raw Date is kept apart from m_oStartTime because an all-day save cuts
                // m_oStartTime back to midnight, and checkValidity derives a missing all-day end
                // from this value. A null date is ignored, so a start once set cannot be cleared.
                this.m_oStartDate = date;

                this.m_oStartTime = new WebDavDate(
                                                        date,
                                                        this.getPimSession());
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sets the appointment item's end date and time
     *
     * @param  date Date end date
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setEndTime(Date date)
        throws ExWebDavPimException
    {
        try
        {
            if (date != null)
            {
                // A null date is ignored, so an end once set cannot be cleared here.
                this.m_oEndTime = new WebDavDate(
                                                    date,
                                                    this.getPimSession());
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Deletes the item from the containing folder.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public void delete()
        throws ExWebDavPimException
    {
        // This "new" object is not yet on the server

        ;
    }

    /**
     * Deletes the item from the attached PIM folder.
     * Overrides the PIM item Delete() method.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public void delete(boolean permanent)
        throws PimException
    {
        // The flag is ignored; both forms of delete do nothing.
        delete();
    }

    /**
     * Gets the Meeting initiator of an appointment item.
     * Always null for a new item.
     *
     * @return  PimAddressEntryItem The address entry
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimAddressEntryItem getOrganizer()
        throws ExWebDavPimException
    {
        return null;
    }

    /**
     * Sets the Meeting Status of an appointment. Has no effect on a new item.
     *
     * @param meetingStatus The status value to set to
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setMeetingStatus(int meetingStatus)
        throws ExWebDavPimException
    {
    }

    /**
     * This property is used to set whether an appointment item is an All Day Event
     *
     * @param  isAllDayEvent true if set to All Day Event
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setAllDayEvent(boolean isAllDayEvent)
        throws ExWebDavPimException
    {
        try
        {
            this.m_bIsAllDayEvent = isAllDayEvent;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * This method does the following validation:<br>
     * 1) Check if the start time is specified or not.<br>
     * If not, throw an exception (PIMERRORCODE). <br>
     * 2) Check if the end time is specified or not.<br>
     * If not, throw an exception if this is not an all-day event
     * <br>
     * 3) Check that the end time is not before the start time.<br>
     *
     * @exception  PimException Represents an error occurred
     */
    private void checkValidity() throws ExWebDavPimException
    {
        if (this.m_oStartTime == null)
        {
            throw new ExWebDavPimException(84L);
        }
        else
        {
            // Do nothing - pass.
        }

        if (this.m_oEndTime == null && this.m_bIsAllDayEvent == false)
        {
            throw new ExWebDavPimException(85L);
        }
        else
        {
            // Do nothing - pass.
        }

        if (this.m_bIsAllDayEvent == true && this.m_oEndTime == null)
        {
            // All-day items may omit the end. It is then filled from m_oStartDate, the raw Date
            // kept by setStartTime, because m_oStartTime may already have been cut back to
            // midnight by an earlier fill. Both fields are only ever set together, so a non-null
            // start here means m_oStartDate is non-null too.
            this.m_oEndTime = new WebDavDate(this.m_oStartDate, this.getPimSession());
        }
        else
        {
            // Do nothing - pass.
        }

        // By this point the end is never null. The check above throws for timed items without an
        // end, and the branch before fills one in for all-day items. An end equal to the start
        // passes; an end before the start fails.
        if (((this.m_oStartTime != null && this.m_oEndTime != null)
                && this.m_oEndTime.after(this.m_oStartTime))
                    || this.m_oEndTime.equals(this.m_oStartTime))
        {
            // Do nothing - pass.
        }
        else
        {
            throw new ExWebDavPimException(13L);
        }
    }

    protected Vector fillCommonProperties(Vector toSend)
        throws ExWebDavPimException
    {
        try
        {
            // Validation runs before anything is added, so an invalid item leaves toSend
            // untouched. It may also fill in a missing all-day end as a side effect.
            this.checkValidity();

            //======================================================================
            // STEP 1
            // Fill up common properties that are needed for both Appointment and
            // Meeting
            //======================================================================
            if(this.m_szSubject != null)
            {
                toSend.add(new PropertyHolder(WebDavField.SUBJECT, this.m_szSubject == null ? "No Subject" : this.m_szSubject));
            }

            if(this.m_szText != null)
            {
                toSend.add(new PropertyHolder(WebDavField.TEXTDESCRIPTION, this.m_szText));
            }

            if(this.m_oPimImportanceType != null)
            {
                toSend.add(new PropertyHolder(
                                                WebDavField.IMPORTANCE,
                                                ExWebDavPimImportanceTypeMapper.getType(
                                                                                        this.m_oPimImportanceType)));
            }
            else
            {
                // Importance is always sent; "1" is used when none was chosen.
                toSend.add(new PropertyHolder(WebDavField.IMPORTANCE, "1"));
            }


            if(this.m_szLocation != null)
            {
                toSend.add(new PropertyHolder(WebDavField.LOCATION, this.m_szLocation));
            }

            //
            // Only do recurring appt when this value is set.
            //
            if (this.m_oPimRecurrencePatternItem == null || this.m_oPimRecurrencePatternItem.isItRecurringItem() == false)
            {
                //
                // If there is no Recurrence pattern item. Set this as an occurrence.
                //

                toSend.add(new PropertyHolder(WebDavField.INSTANCETYPE, "0"));
            }
            else
            {
                //
                // There was a Recurrence pattern item. Check to see if the
                // user actually defined anything.
                //
                // If something has been set, then set this as an Instance.
                //

                ExWebDavPimNewRecurrencePatternItem pimRecurrencePatternItem = this.m_oPimRecurrencePatternItem;

                if (pimRecurrencePatternItem.isItRecurringItem() == true)
                {
                    //
                    // Marking it as the master item
                    //

                    toSend.add(new PropertyHolder(WebDavField.INSTANCETYPE, "1"));

                    String recurrenceString = pimRecurrencePatternItem.getRecurrencePatternString();
                    // The recurrence rule is sent as a V value nested inside RRULE.
                    PropertyHolder      propHolder          = new PropertyHolder (WebDavField.V, recurrenceString);

                    toSend.add (new PropertyHolder (WebDavField.RRULE, propHolder));

                    // Each exception date is formatted through the session in the same way as the
                    // start and end. A null vector sends no EXDATE; an empty one sends an EXDATE
                    // with no values.
                    Vector              exceptionDates  = this.m_oPimRecurrencePatternItem.getExceptionDates();

                    if (exceptionDates != null)
                    {
                        Vector          properties      = new Vector();

                        for (int i=0; i<exceptionDates.size(); i++)
                        {
                            WebDavDate      webDavDate      = new WebDavDate ((Date)exceptionDates.elementAt (i), this.getPimSession());
                            PropertyHolder  propertyHolder  = new PropertyHolder (WebDavField.V, webDavDate.getFormattedDate());

                            properties.add (propertyHolder);
                        }

                        toSend.add (new PropertyHolder (WebDavField.EXDATE, properties));
                    }
                }
            }


            //======================================================================

            //======================================================================
            // STEP 2
            // Fill up properties based on "AllDayEvent"
            //======================================================================
            if (this.m_bIsAllDayEvent == false)
            {
                //===============================================================
                // Set only if "AllDayEvent" is false
                //===============================================================
                if (this.m_oEndTime != null)
                {
                    //
                    // Format this for Exchange
                    //

                    toSend.add(new PropertyHolder(WebDavField.DTEND, this.m_oEndTime.getFormattedDate()));
                }

                if (this.m_oStartTime != null)
                {
                    //
                    // Format this for Exchange
                    //

                    toSend.add(new PropertyHolder(WebDavField.DTSTART, this.m_oStartTime.getFormattedDate()));
                }

                //===============================================================
                // If reminder item is not null, then set the reminder property.
                //===============================================================
                if (this.m_oPimReminderItem != null)
                {
                    // The offset is sent in seconds and only for timed items. A reminder object
                    // that is not set adds nothing, and all-day items always send an offset of 0
                    // instead.
                    if (this.m_oPimReminderItem.isReminderSet())
                    {
                        //
                        // Mapping property on Exchange
                        //

                        toSend.add(new PropertyHolder(
                                        WebDavField.REMINDEROFFSET,
                                        this.m_oPimReminderItem.getNoOfSecondsBeforeStart() + ""));
                    }
                }

                //===============================================================
                if (this.m_oPimBusyStatusType == null)
                {
                    //
                    // Time between DTSTART and DTEND is considered busy period
                    // in such a case. (for appointment type only)
                    //

                    toSend.add(new PropertyHolder(WebDavField.BUSYSTATUS, "BUSY"));
                }
                else
                {
                    // user has specified explicitly
                }

                // Timed items send ALLDAYEVENT "0" explicitly rather than leaving it unset.
                toSend.add(new PropertyHolder(WebDavField.ALLDAYEVENT, "0"));
                //===============================================================
            }
            else
            {
                //===============================================================
                // Set only if "AllDayEvent" is true
                //===============================================================
                if (this.m_oEndTime != null)
                {
                    // an end on a midnight after the start (as a stored event has) is already the end of its last day
                    WebDavDate endDay = new WebDavDate(this.m_oEndTime.getDate(), this.getPimSession());
                    endDay.resetToThisDay();

                    // The end stays as given only when it already falls on a midnight after the
                    // start; any other end is moved on to the next day. With a start of 10 May
                    // 09:00 and an end of 10 May 17:00, endDay is 10 May 00:00, which differs from
                    // the end, so the end moves on. An end equal to a midnight start, as
                    // checkValidity fills it in, is not after the start and moves on as well.
                    // Because the first pass leaves the end on a later midnight, the second call
                    // made for the meeting request keeps it unchanged.
                    if (!endDay.equals(this.m_oEndTime) || !this.m_oEndTime.after(this.m_oStartTime))
                    {
                        this.m_oEndTime.resetToNextDay();
                    }

                    //
                    // Format this for Exchange
                    //

                    toSend.add(new PropertyHolder(WebDavField.DTEND, this.m_oEndTime.getFormattedDate()));
                }

                if (this.m_oStartTime != null)
                {
                    // The start is cut back to its own midnight on the stored object, not on a
                    // copy. This runs after the end check above, so on the first pass that check
                    // compares against the start as the caller gave it.
                    this.m_oStartTime.resetToThisDay();

                    //
                    // Format this for Exchange
                    //

                    toSend.add(new PropertyHolder(WebDavField.DTSTART, this.m_oStartTime.getFormattedDate()));
                }

                //===============================================================
                toSend.add(new PropertyHolder(WebDavField.ALLDAYEVENT, "1"));
                //===============================================================

                //===============================================================
                if (this.m_oPimBusyStatusType == null)
                {
                    //
                    // Item is not considered always as busy.
                    //

                    toSend.add(new PropertyHolder(WebDavField.BUSYSTATUS, "FREE"));
                }
                else
                {
                    // user has specified explicitly
                }
                //===============================================================

                //===============================================================
                // Reminder will not be set when this property is set
                //===============================================================
                toSend.add(new PropertyHolder(WebDavField.REMINDEROFFSET, "0"));
            }

            // If busy status is specified, override the setting.
            if (this.m_oPimBusyStatusType != null)
            {
                // This is reached only when no default BUSYSTATUS was added above, so the property
                // is sent once.
                toSend.add(new PropertyHolder(
                                WebDavField.BUSYSTATUS,
                                ExWebDavPimBusyStatusTypeMapper.getType(this.m_oPimBusyStatusType)));
            }

            return toSend;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Adds the fixed properties that mark the item as a meeting asking for responses. It is only
     * used for MEETING items.
     */
    private Vector fillMeetingProperties(Vector toSend)
    {
        toSend.add(new PropertyHolder(WebDavField.MEETINGSTATUS, "CONFIRMED"));
        toSend.add(new PropertyHolder(WebDavField.RESPONSEREQUESTED, "1"));
        toSend.add(new PropertyHolder(WebDavField.FINVITED, "1"));

        return toSend;
    }

    private Vector fillInvitees(Vector toSend)
        throws ExWebDavPimException
    {
        try
        {
            String              mailTo          = null;
            // getRecipientItems creates an empty set when none exists, so with no recipients
            // HEADER_TO is sent as an empty string.
            PimRecipientItems   pimRecipItems   = this.getRecipientItems();
            PimRecipientItem    pimRecipItem    = pimRecipItems.getFirstRecipientItem();
            boolean             firstTime       = true;
            StringBuffer        mailList        = new StringBuffer();

            // Recipients are walked with the collection's own first/next cursor.
            while (pimRecipItem != null)
            {
                mailTo = pimRecipItem.getEmailAddress();

                if (mailTo == null)
                {
                    // When the recipient has no address of its own, the address of its address
                    // entry is used.
                    mailTo = pimRecipItem.getAddressEntryItem().getEmailAddress();
                }

                if (firstTime)
                {
                    firstTime = false;
                }
                else
                {
                    // Addresses are joined with ";" and no trailing separator, so two recipients
                    // give "first;second".
                    mailList.append (";");
                }

                mailList.append (mailTo);

                pimRecipItem = pimRecipItems.getNextRecipientItem();
            }

            toSend.add(new PropertyHolder(WebDavField.HEADER_TO, mailList.toString()));
            // The organizer is always the session's current user.
            toSend.add(new PropertyHolder(WebDavField.ORGANIZER, this.getPimSession().getCurrentUser().getEmailAddress()));

            return toSend;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Saves the item. If this is a new item, it is saved in the
     * current PIM folder.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public void update()
        throws ExWebDavPimException
    {
        // Cleared first so that getID reports no ID while the write is in progress or after it
        // fails.
        this.m_bIsUpdateDone = false;
        String uniqueFileName = null;

        try
        {

            // Items whose type was never set are saved as plain appointments.
            if(this.m_oPimCalendarType == null)
            {
                this.m_oPimCalendarType = PimCalendarType.APPOINTMENT;
            }

            Vector toSend = new Vector();

            ///////////////////////////////////////////////////////////////////////////
            // STEP 1
            // Fill up properties needed for both Appointment and Meeting
            ///////////////////////////////////////////////////////////////////////////
            toSend = this.fillCommonProperties(toSend);

            ///////////////////////////////////////////////////////////////////////////
            // STEP 2
            if(this.m_oPimCalendarType.equals(PimCalendarType.APPOINTMENT))
            {
                // Plain appointments are stored with meeting status TENTATIVE and response status
                // "0"; only MEETING items get invitees.
                toSend.add(new PropertyHolder(WebDavField.MEETINGSTATUS, "TENTATIVE"));
                toSend.add(new PropertyHolder(WebDavField.MAPI_RESPONSESTATUS, "0"));
            }
            ///////////////////////////////////////////////////////////////////////////
            else if (this.m_oPimCalendarType.equals(PimCalendarType.MEETING))
            {
                // Fill up properties for meeting
                //
                toSend = this.fillMeetingProperties(toSend);

                // Fill up Invitees information
                //
                toSend = this.fillInvitees(toSend);
            }
            ///////////////////////////////////////////////////////////////////////////

            ///////////////////////////////////////////////////////////////////////////
            // STEP 3
            // Fill up properties that don't depend on the "PimAppointment/Meeting" setting.
            ///////////////////////////////////////////////////////////////////////////

            toSend.add(new PropertyHolder(WebDavField.CREATED, (new WebDavDate(new Date(), this.getPimSession())).getFormattedDate()));

            // Mapping property of timezone to Exchange
            String timeZoneId = ExWebDavPimTimeZoneTypeMapper.getType(this.getPimSession().getTimeZone());
            // The time zone is mapped from the session's setting.
            toSend.add(new PropertyHolder(WebDavField.TIMEZONEID, timeZoneId));
            toSend.add(new PropertyHolder(WebDavField.OUTLOOKMESSAGECLASS, "IPM.Appointment"));
            toSend.add(new PropertyHolder(WebDavField.CONTENTCLASS, "urn:content-classes:appointment"));
            // TRANSPARENT is always OPAQUE, whatever busy status was sent above.
            toSend.add(new PropertyHolder(WebDavField.TRANSPARENT, "OPAQUE"));

            String xmlString = WebDavHelper.createPropertyUpdateXml(toSend);

            // The subject, or "No Subject" when it is null, is handed to the connector to derive
            // the file name in this folder.
            uniqueFileName = this.getPimSession().getHttpConnector().getUniqueFileName(this.getFolderName(), (this.m_szSubject == null ? "No Subject" : this.m_szSubject));

            // Keeps only the last path segment, which is the display name getID searches for. For
            // "folder/Team-sync" this gives "Team-sync". A name with no "/" is kept whole, since
            // lastIndexOf gives -1.
            m_szUniqueFileName = uniqueFileName.substring (uniqueFileName.lastIndexOf ("/")+1, uniqueFileName.length());

            // The status of this write is not checked here; success is judged by the search in
            // getID finding the new item.
            this.getPimSession().getHttpConnector().sendRequest ("PROPPATCH", uniqueFileName, xmlString);

            ///////////////////////////////////////////////////////////////////////////
            // Step 4
            // we need to raise a meeting request if the "PimAppointment/Meeting"
            // setting is set to "Meeting"
            ///////////////////////////////////////////////////////////////////////////

            this.m_bIsUpdateDone = true;

            //
            // Obtain the ID of the item from Microsoft Exchange
            String strid = this.getID();

            // No match for the display name means the write cannot be confirmed, so update fails
            // even though the PROPPATCH returned.
            if (strid == null)
            {
                // Unexpected Error.
                // Throw exception
                throw new ExWebDavPimException(33L);
            }

            // The meeting request is built only after getID has run, because getID fills in the
            // calendarUid the request sends.
            if (this.m_oPimCalendarType != null && this.m_oPimCalendarType.equals(PimCalendarType.MEETING))
            {
                // Need to create a Meeting request
                //
                this.createMeetingRequest();
            }
            ///////////////////////////////////////////////////////////////////////////
        }
        catch (ExWebDavPimException ewp)
        {
            // Exceptions that are already wrapped, including those from getID and
            // createMeetingRequest, pass through unchanged. They skip the existence check below,
            // even when the appointment was already written.
            throw ewp;
        }
        catch (Exception e)
        {
            // If no file name was obtained yet, nothing was written to the
            // server and the exception is passed on to the caller.

            if (uniqueFileName == null || uniqueFileName.equals (""))
            {
                this.m_bIsUpdateDone = false;
                throw new ExWebDavPimException (e);
            }
            else
            {
                //
                // We need to see if we can resolve the identification of this item.
                //

                if (this.getPimSession().getHttpConnector().doesFileExist (uniqueFileName))
                {
                    this.m_bIsUpdateDone = true;
                }
                else
                {
                    this.m_bIsUpdateDone = false;
                    throw new ExWebDavPimException (e);
                }
            }
        }
    }


    /**
     * Creates a Meeting Request.
     * If it was created successfully, moves it to the MailSubmission URI.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    private void createMeetingRequest()
        throws ExWebDavPimException
    {
        try
        {

            Vector      toSend                  = new Vector();

            // The meeting-request class and content class are added before the common properties.
            toSend.add (new PropertyHolder (  WebDavField.OUTLOOKMESSAGECLASS, "IPM.Schedule.Meeting.Request"));
            toSend.add (new PropertyHolder (  WebDavField.CONTENTCLASS, "urn:content-classes:calendarmessage"));

            // fillCommonProperties runs a second time here. It revalidates the times and, for
            // all-day items, finds them already on midnight boundaries, so the dates match those
            // of the saved appointment.
            toSend = this.fillCommonProperties (toSend);

            String timeZoneId = ExWebDavPimTimeZoneTypeMapper.getType(this.getPimSession().getTimeZone());
            toSend.add(new PropertyHolder(WebDavField.TIMEZONEID, timeZoneId));

            // calendarUid is only set by getID, which update runs before calling this method.
            toSend.add (new PropertyHolder (  WebDavField.CALENDARUID, this.calendarUid));
            toSend = this.fillInvitees (toSend);

            //
            // Only do recurring appt when this value is set.
            //
            if (this.m_oPimRecurrencePatternItem == null || this.m_oPimRecurrencePatternItem.isItRecurringItem() == false)
            {
                //
                // If there is no Recurrence pattern item. Set this as an occurrence.
                //

                toSend.add(new PropertyHolder(WebDavField.INSTANCETYPE, "0"));
            }
            else
            {
                //
                // There was a Recurrence pattern item. Check to see if the
                // user actually defined anything.
                //
                // If something has been set, then set this as an Instance.
                //

                ExWebDavPimNewRecurrencePatternItem pimRecurrencePatternItem = this.m_oPimRecurrencePatternItem;

                if (pimRecurrencePatternItem.isItRecurringItem() == true)
                {
                    //
                    // Marking it as the master item
                    //

                    toSend.add(new PropertyHolder(WebDavField.INSTANCETYPE, "1"));

                    String              recurrenceString    = pimRecurrencePatternItem.getRecurrencePatternString();
                    PropertyHolder      propHolder          = new PropertyHolder (WebDavField.V, recurrenceString);

                    toSend.add (new PropertyHolder (WebDavField.RRULE, propHolder));

                    Vector              exceptionDates  = this.m_oPimRecurrencePatternItem.getExceptionDates();

                    if (exceptionDates != null)
                    {
                        Vector          properties      = new Vector();

                        for (int i=0; i<exceptionDates.size(); i++)
                        {
                            WebDavDate      webDavDate      = new WebDavDate ((Date)exceptionDates.elementAt (i), this.getPimSession());
                            PropertyHolder  propertyHolder  = new PropertyHolder (WebDavField.V, webDavDate.getFormattedDate());

                            properties.add (propertyHolder);
                        }

                        toSend.add (new PropertyHolder (WebDavField.EXDATE, properties));
                    }
                }
            }



            // Change the state to "Send the item"
            toSend.add (new PropertyHolder (  WebDavField.RESPONSESTATUS, "1"));
            toSend.add (new PropertyHolder (  WebDavField.RESPONSESTATE, "0"));
            toSend.add (new PropertyHolder (  WebDavField.APPTSTATEFLAGS, "3"));
            toSend.add (new PropertyHolder (  WebDavField.MAPI_BUSYSTATUS, "1"));
            toSend.add (new PropertyHolder (  WebDavField.MAPI_INTENDEDBUSYSTATUS, "2"));
            toSend.add (new PropertyHolder (  WebDavField.RESPONSEREQUESTED, "1"));

            String xmlString = WebDavHelper.createPropertyUpdateXml (toSend);

            // Get a unique file name

            String uniqueFileName = this.getPimSession().getHttpConnector().getUniqueFileName(this.getFolderName(), (this.m_szSubject == null ? "No Subject" : this.m_szSubject));

            HTTPResponse            response    = this.getPimSession().getHttpConnector().sendRequest ("PROPPATCH", uniqueFileName, xmlString);
            int                     statusCode  = response.getStatusCode();

            // The move to the mail submission URI is made only after the write returns a 2xx
            // status.
            if (statusCode >= 200 && statusCode < 300)
            {
                // The item was successfully created. Move the item to the mail submission URI.

                String      mailSubmissionURI   = this.getPimSession().getPimFolderType().getMailSubmissionURI (this.getPimSession());
                String      destinationURI      = mailSubmissionURI;
                String      sourceURI           = uniqueFileName;

                response = this.getPimSession().getHttpConnector().move (sourceURI, destinationURI);
            }

            // the write or the move failed: the meeting request is not sent
            if (response.getStatusCode() < 200 || response.getStatusCode() >= 300)
            {
                throw new ExWebDavPimException(ExWebDavPimException.UNEXPECTED_ERROR);
            }
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException (e);
        }
    }


    /**
     * Gets the current folder name.
     *
     * @return  String Folder name
     * @exception  PimException Represents an error
     *      occurred
     */
    public String getFolderName()
        throws ExWebDavPimException
    {
        return this.getPimFolder().getFullFolderName();
    }

    /**
     * Gets the recipients attached to this item
     *
     * @return  PimRecipientItems collection of recipients
     * @exception  PimException Represents an error
     *      occurred
     */

    public PimRecipientItems getRecipientItems()
        throws ExWebDavPimException
    {

        try
        {
            if (this.m_oPimRecipientItems == null)
            {
                // Create an empty set.
                this.m_oPimRecipientItems = new ExWebDavPimNewRecipientItems(this.getPimSession());
            }

            return this.m_oPimRecipientItems;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Sends the appointment item. Has no effect on a new item.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public void send()
        throws ExWebDavPimException
    {
    }

    /**
     * Sets whether the item is a Meeting or an Appointment item
     *
     * @param  pimCalendarType The calendar type
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setType(PimCalendarType pimCalendarType) throws ExWebDavPimException
    {
        this.m_oPimCalendarType = pimCalendarType;
    }

    /**
     * Returns the appointment type
     *
     * @return  PimCalendarType Returns the type
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimCalendarType getType()
        throws ExWebDavPimException
    {
        return this.m_oPimCalendarType;
    }

    /**
     * Sets the status of the meeting item. Has no effect on a new item.
     *
     * @param pimMeetingItemResponseType The status value to set to
     * @exception  PimException Represents an error
     *      occurred
     */
    public void setStatus(PimMeetingItemResponseType pimMeetingItemResponseType)
        throws PimException
    {
    }

    /**
     * Gets the status of the meeting item. Always null for a new item.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimMeetingItemResponseType getStatus()
        throws PimException
    {
        return null;
    }


    /**
     * Forwards the item. Not supported for a new item; returns null.
     *
     * @exception  PimException Represents an error
     *      occurred
     */
    public PimMessageItem forward()
        throws ExWebDavPimException
    {
        return null;
    }



    /*
    * Returns a short description for the item.
    *
    * @return  String The description
    * @exception  PimException Represents an error
    *      occurred
    */
    public String getName()
        throws ExWebDavPimException
    {
        // A null subject or location appears as the text "null".
        return new StringBuffer().append ("Appointment: ").append (this.getSubject())
                .append (" in ").append (this.getLocation()).toString();
    }
}
