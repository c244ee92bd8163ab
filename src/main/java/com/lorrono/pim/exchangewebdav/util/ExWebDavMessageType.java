/*
 * Holds the message-class strings as public string constants, one per item kind: mail,
 * appointment, meeting request, response and cancellation, task, contact, journal, sticky note,
 * distribution list and public post; the class has no state or methods.
 */
package com.lorrono.pim.exchangewebdav.util;

/**
 * <B><I>ExWebDavMessageType</I></B> is a collection of all 
 * the constants of various message types 
 */
public class ExWebDavMessageType
{
    public static final String WEBDAV_MESSAGE = "IPM.Note";
    public static final String WEBDAV_APPOINTMENT = "IPM.Appointment";
    /**
     * The three meeting constants share the "IPM.Schedule.Meeting." prefix and differ only in the
     * last part.
     */
    public static final String WEBDAV_MEETING = "IPM.Schedule.Meeting.Request";
    public static final String WEBDAV_MEETING_RESPONSE = "IPM.Schedule.Meeting.Response";
    public static final String WEBDAV_MEETING_CANCELED = "IPM.Schedule.Meeting.Canceled";
    public static final String WEBDAV_TASK = "IPM.Task";
    public static final String WEBDAV_CONTACT = "IPM.Contact";
    /**
     * The journal constant carries the "IPM.Activity" class, and the notes constant below it
     * carries "IPM.StickyNote".
     */
    public static final String WEBDAV_JOURNAL = "IPM.Activity";
    public static final String WEBDAV_NOTES = "IPM.StickyNote";
    public static final String WEBDAV_DISTRIBUTION_LIST = "IPM.DistList";
    public static final String WEBDAV_PUBLIC_POST = "IPM.Post";
}
