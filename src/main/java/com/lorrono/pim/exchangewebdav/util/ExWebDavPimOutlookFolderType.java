/*
 * String constants for folder types; six of them are Outlook folder class names, GENERAL is a
 * plain label, and the last two name WebDAV server folders.
 */
package com.lorrono.pim.exchangewebdav.util;

public class ExWebDavPimOutlookFolderType
{
    public static final String APPOINTMENT = "IPF.Appointment";
    public static final String CONTACT = "IPF.Contact";
    public static final String JOURNAL = "IPF.Journal";
    public static final String MAIL = "IPF.Note";
    public static final String NOTE = "IPF.StickyNote";
    public static final String TASK = "IPF.Task";
    public static final String GENERAL = "General";

    //The WebDav server specific folders
    public static final String ROOT = "Root";
	public static final String PUBLICROOT = "PublicRoot";
}
