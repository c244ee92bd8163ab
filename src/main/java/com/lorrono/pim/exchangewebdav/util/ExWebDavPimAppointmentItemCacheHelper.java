/*
 * Builds one static list of WebDavField values for appointment items when the class loads, and
 * getFieldsToCache hands that same list to every caller.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.Vector;

public class ExWebDavPimAppointmentItemCacheHelper
{
    /**
     * A raw Vector holding WebDavField values; it is static, so one list is shared by all callers
     * of this class.
     */
    private static Vector m_vFieldsToBeCached = new Vector();

    /**
     * Runs once when the class is first loaded, so the list is full before getFieldsToCache can
     * return it; the Vector keeps insertion order, so callers that iterate see UID first and
     * ORGANIZER last, 27 entries in all, and nothing here stops a duplicate add.
     */
    static
    {
        m_vFieldsToBeCached.add( WebDavField.UID );
        m_vFieldsToBeCached.add( WebDavField.SUBJECT );
        m_vFieldsToBeCached.add( WebDavField.TEXTDESCRIPTION );
        m_vFieldsToBeCached.add( WebDavField.PRIORITY );
        m_vFieldsToBeCached.add( WebDavField.IMPORTANCE );
        m_vFieldsToBeCached.add( WebDavField.LOCATION );
        m_vFieldsToBeCached.add( WebDavField.INSTANCETYPE );
        m_vFieldsToBeCached.add( WebDavField.RRULE );
        m_vFieldsToBeCached.add( WebDavField.V );
        m_vFieldsToBeCached.add( WebDavField.EXDATE );
        m_vFieldsToBeCached.add( WebDavField.METHOD );
        m_vFieldsToBeCached.add( WebDavField.DTEND );
        m_vFieldsToBeCached.add( WebDavField.DTSTART );
        m_vFieldsToBeCached.add( WebDavField.REMINDEROFFSET );
        m_vFieldsToBeCached.add( WebDavField.ALLDAYEVENT );
        m_vFieldsToBeCached.add( WebDavField.BUSYSTATUS );
        m_vFieldsToBeCached.add( WebDavField.RESPONSEREQUESTED );
        m_vFieldsToBeCached.add( WebDavField.MEETINGSTATUS );
        m_vFieldsToBeCached.add( WebDavField.OUTLOOKMESSAGECLASS );
        m_vFieldsToBeCached.add( WebDavField.CONTENTCLASS );
        m_vFieldsToBeCached.add( WebDavField.DISPLAYNAME );
        m_vFieldsToBeCached.add( WebDavField.DURATION );
        m_vFieldsToBeCached.add( WebDavField.CALENDARUID );
        m_vFieldsToBeCached.add( WebDavField.HEADER_TO );
        m_vFieldsToBeCached.add( WebDavField.MAPI_RESPONSESTATUS );
        m_vFieldsToBeCached.add( WebDavField.HREF );
        m_vFieldsToBeCached.add( WebDavField.ORGANIZER );

    }

    /**
     * Returns the shared Vector itself rather than a copy, so an add or remove made by one caller
     * changes the field list seen by every later caller.
     */
    public static Vector getFieldsToCache()
    {
        return m_vFieldsToBeCached;
    }
}
