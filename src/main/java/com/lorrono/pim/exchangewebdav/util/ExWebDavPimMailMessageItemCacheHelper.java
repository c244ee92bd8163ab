/*
 * Holds the fixed list of WebDAV fields to cache for mail message items, built once when the class
 * loads. The list mixes mail fields such as sender, recipients, read status and attachments with
 * calendar fields such as start, end, recurrence, organizer and response state. getFieldsToCache
 * hands back the same Vector object on every call, so a change made by any caller is seen by all
 * later callers.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.Vector;

public class ExWebDavPimMailMessageItemCacheHelper
{
    /**
     * Filled only in the static block, in insertion order. MEETINGSTATUS and OUTLOOKMESSAGECLASS
     * are each added twice, so it holds 40 entries but only 38 distinct fields.
     */
    private static Vector m_vFieldsToBeCached = new Vector();

    static
    {
        // add the fields to be cached.
        m_vFieldsToBeCached.add(WebDavField.UID);
        m_vFieldsToBeCached.add(WebDavField.SUBJECT);
        m_vFieldsToBeCached.add(WebDavField.FROM);
        m_vFieldsToBeCached.add(WebDavField.FROMEMAIL);
        m_vFieldsToBeCached.add(WebDavField.FROMNAME);
        m_vFieldsToBeCached.add(WebDavField.DATERECEIVED);
        m_vFieldsToBeCached.add(WebDavField.TO);
        m_vFieldsToBeCached.add(WebDavField.CC);
        m_vFieldsToBeCached.add(WebDavField.MEETINGSTATUS);
        m_vFieldsToBeCached.add(WebDavField.READSTATUS);
        m_vFieldsToBeCached.add(WebDavField.CLASSTYPE);
        m_vFieldsToBeCached.add(WebDavField.HAS_ATTACHMENT);
        m_vFieldsToBeCached.add(WebDavField.REPLY_ID);
        m_vFieldsToBeCached.add(WebDavField.IMPORTANCE);
        m_vFieldsToBeCached.add(WebDavField.OUTLOOKMESSAGECLASS);
        m_vFieldsToBeCached.add(WebDavField.HREF);
        m_vFieldsToBeCached.add(WebDavField.GETCONTENTLENGTH);
        m_vFieldsToBeCached.add(WebDavField.LOCATION);
        m_vFieldsToBeCached.add(WebDavField.INSTANCETYPE);
        m_vFieldsToBeCached.add(WebDavField.RRULE);
        m_vFieldsToBeCached.add(WebDavField.V);
        m_vFieldsToBeCached.add(WebDavField.EXDATE);
        m_vFieldsToBeCached.add(WebDavField.METHOD);
        m_vFieldsToBeCached.add(WebDavField.DTEND);
        m_vFieldsToBeCached.add(WebDavField.DTSTART);
        m_vFieldsToBeCached.add(WebDavField.REMINDEROFFSET);
        m_vFieldsToBeCached.add(WebDavField.ALLDAYEVENT);
        m_vFieldsToBeCached.add(WebDavField.BUSYSTATUS);
        m_vFieldsToBeCached.add(WebDavField.RESPONSEREQUESTED);
        m_vFieldsToBeCached.add(WebDavField.MEETINGSTATUS);
        m_vFieldsToBeCached.add(WebDavField.OUTLOOKMESSAGECLASS);
        m_vFieldsToBeCached.add(WebDavField.CONTENTCLASS);
        m_vFieldsToBeCached.add(WebDavField.DISPLAYNAME);
        m_vFieldsToBeCached.add(WebDavField.DURATION);
        m_vFieldsToBeCached.add(WebDavField.CALENDARUID);
        m_vFieldsToBeCached.add(WebDavField.HEADER_TO);
        m_vFieldsToBeCached.add(WebDavField.ORGANIZER);
        m_vFieldsToBeCached.add(WebDavField.RESPONSESTATE);
        m_vFieldsToBeCached.add(WebDavField.RESPONSESTATUS);
        m_vFieldsToBeCached.add(WebDavField.APPTSTATEFLAGS);
    }

    /**
     * Returns the static Vector itself rather than a copy, so callers that only read it must not
     * add or remove entries.
     */
    public static Vector getFieldsToCache()
    {
        return m_vFieldsToBeCached;
    }
}
