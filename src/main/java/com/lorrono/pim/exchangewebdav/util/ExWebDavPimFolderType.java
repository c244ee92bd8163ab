/*
 * Looks up, over WebDAV, the URIs and display names of a mailbox's standard folders and its mail
 * submission URI, and caches them on the instance. Each full-name getter calls getFullName, which
 * sends a PROPFIND for one property to the session's root folder plus mailbox and reads that
 * property's value from the reply. Each display-name getter first makes sure the matching full
 * name is cached, because getDisplayName sends its PROPFIND to that folder URI. Once a field holds
 * a non-null value it is returned with no further requests, whatever session is passed later. The
 * two static instances share their caches with every caller, and any failure surfaces as
 * ExWebDavPimException.
 */
package com.lorrono.pim.exchangewebdav.util;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.util.Vector;

public class ExWebDavPimFolderType
{
    /**
     * Set only by the one-argument constructor and returned by toString. No request is built from
     * it: requests address the session's root folder name instead.
     */
    private String m_szFolderName;
    /**
     * One shared instance, so whatever folder names it caches stay cached for every user of
     * ROOT_FOLDER.
     */
    public static ExWebDavPimFolderType ROOT_FOLDER = new ExWebDavPimFolderType(
            "/exchange");
    /**
     * Like ROOT_FOLDER, this single instance and its cached names are shared by all callers.
     */
    public static ExWebDavPimFolderType PUBLIC_ROOT_FOLDER = new ExWebDavPimFolderType(
            "/public");
    /**
     * Each folder has two fields. The full name comes from the mailbox's PROPFIND reply, and the
     * display name from a PROPFIND on that full name. Null means not fetched yet, so a lookup that
     * yields null is sent again on the next call.
     */
    private String m_szInboxDisplayName;
    private String m_szInboxFullName;
    private String m_szOutboxFullName;
    private String m_szOutboxDisplayName;
    private String m_szCalendarDisplayName;
    private String m_szCalendarFullName;
    private String m_szContactsDisplayName;
    private String m_szContactsFullName;
    private String m_szTasksFullName;
    private String m_szTasksDisplayName;
    private String m_szDraftsFullName;
    private String m_szDraftsDisplayName;
    private String m_szSentItemsFullName;
    private String m_szSentItemsDisplayName;
    private String m_szDeletedItemsFullName;
    private String m_szDeletedItemsDisplayName;
    private String m_szJournalFullName;
    private String m_szJournalDisplayName;
    private String m_szNotesFullName;
    private String m_szNotesDisplayName;
    /**
     * Holds the value of the SENDMSG property read from the mailbox; no display name is fetched
     * for it.
     */
    private String m_szSendMsgName;

    /**
     * Leaves the folder name null, so toString returns null for instances made this way.
     */
    public ExWebDavPimFolderType()
    {
    }

    public ExWebDavPimFolderType(String folderName)
    {
        m_szFolderName = folderName;
    }

    public String toString()
    {
        return m_szFolderName;
    }

    /**
     * The first call on an instance costs one PROPFIND and later calls return the cached field.
     */
    public String getInboxFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szInboxFullName == null)
            {
                m_szInboxFullName = getFullName(pimSession, WebDavField.INBOX);
            }

            return m_szInboxFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getInboxDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            // The full name is resolved first because it is the URI that getDisplayName queries.
            // On a fresh instance this method makes two requests, after which both it and
            // getInboxFullName answer from the fields.
            if (m_szInboxFullName == null)
            {
                m_szInboxFullName = getFullName(pimSession, WebDavField.INBOX);
            }
            if (m_szInboxDisplayName == null)
            {
                m_szInboxDisplayName = getDisplayName(pimSession,
                        m_szInboxFullName);
            }

            return m_szInboxDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Same one-request lazy lookup as the inbox, keyed by the OUTBOX property.
     */
    public String getOutboxFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szOutboxFullName == null)
            {
                m_szOutboxFullName = getFullName(pimSession, WebDavField.OUTBOX);
            }

            return m_szOutboxFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getOutboxDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            // Resolved before the display name for the same reason as in getInboxDisplayName. If
            // the full name comes back null, that null is what gets passed on as the folder URI.
            if (m_szOutboxFullName == null)
            {
                m_szOutboxFullName = getFullName(pimSession, WebDavField.OUTBOX);
            }

            if (m_szOutboxDisplayName == null)
            {
                m_szOutboxDisplayName = getDisplayName(pimSession,
                        m_szOutboxFullName);
            }

            return m_szOutboxDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getCalendarFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szCalendarFullName == null)
            {
                m_szCalendarFullName = getFullName(pimSession,
                        WebDavField.CALENDAR);
            }

            return m_szCalendarFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getCalendarDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            // A call here also fills m_szCalendarFullName, so a later getCalendarFullName sends
            // nothing.
            if (m_szCalendarFullName == null)
            {
                m_szCalendarFullName = getFullName(pimSession,
                        WebDavField.CALENDAR);
            }

            if (m_szCalendarDisplayName == null)
            {
                m_szCalendarDisplayName = getDisplayName(pimSession,
                        m_szCalendarFullName);
            }

            return m_szCalendarDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getContactsFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szContactsFullName == null)
            {
                m_szContactsFullName = getFullName(pimSession,
                        WebDavField.CONTACTS);
            }

            return m_szContactsFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getContactsDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szContactsFullName == null)
            {
                m_szContactsFullName = getFullName(pimSession,
                        WebDavField.CONTACTS);
            }

            if (m_szContactsDisplayName == null)
            {
                m_szContactsDisplayName = getDisplayName(pimSession,
                        m_szContactsFullName);
            }

            return m_szContactsDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Full and display names for the remaining folders follow the same pattern, each keyed by its
     * own WebDavField constant and cached in its own pair of fields.
     */
    public String getTasksFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szTasksFullName == null)
            {
                m_szTasksFullName = getFullName(pimSession, WebDavField.TASKS);
            }

            return m_szTasksFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getTasksDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szTasksFullName == null)
            {
                m_szTasksFullName = getFullName(pimSession, WebDavField.TASKS);
            }

            if (m_szTasksDisplayName == null)
            {
                m_szTasksDisplayName = getDisplayName(pimSession,
                        m_szTasksFullName);
            }

            return m_szTasksDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getDraftsFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szDraftsFullName == null)
            {
                m_szDraftsFullName = getFullName(pimSession, WebDavField.DRAFTS);
            }

            return m_szDraftsFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getDraftsDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szDraftsFullName == null)
            {
                m_szDraftsFullName = getFullName(pimSession, WebDavField.DRAFTS);
            }

            if (m_szDraftsDisplayName == null)
            {
                m_szDraftsDisplayName = getDisplayName(pimSession,
                        m_szDraftsFullName);
            }

            return m_szDraftsDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getSentItemsFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szSentItemsFullName == null)
            {
                m_szSentItemsFullName = getFullName(pimSession,
                        WebDavField.SENTITEMS);
            }

            return m_szSentItemsFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getSentItemsDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szSentItemsFullName == null)
            {
                m_szSentItemsFullName = getFullName(pimSession,
                        WebDavField.SENTITEMS);
            }

            if (m_szSentItemsDisplayName == null)
            {
                m_szSentItemsDisplayName = getDisplayName(pimSession,
                        m_szSentItemsFullName);
            }

            return m_szSentItemsDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getDeletedItemsFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szDeletedItemsFullName == null)
            {
                m_szDeletedItemsFullName = getFullName(pimSession,
                        WebDavField.DELETEDITEMS);
            }

            return m_szDeletedItemsFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Calling this first also caches the deleted-items full name, so two requests are the most
     * either getter ever costs per instance once values are non-null.
     */
    public String getDeletedItemsDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szDeletedItemsFullName == null)
            {
                m_szDeletedItemsFullName = getFullName(pimSession,
                        WebDavField.DELETEDITEMS);
            }

            if (m_szDeletedItemsDisplayName == null)
            {
                m_szDeletedItemsDisplayName = getDisplayName(pimSession,
                        m_szDeletedItemsFullName);
            }

            return m_szDeletedItemsDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getJournalFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szJournalFullName == null)
            {
                m_szJournalFullName = getFullName(pimSession,
                        WebDavField.JOURNAL);
            }

            return m_szJournalFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getJournalDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szJournalFullName == null)
            {
                m_szJournalFullName = getFullName(pimSession,
                        WebDavField.JOURNAL);
            }

            if (m_szJournalDisplayName == null)
            {
                m_szJournalDisplayName = getDisplayName(pimSession,
                        m_szJournalFullName);
            }

            return m_szJournalDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getNotesFullName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szNotesFullName == null)
            {
                m_szNotesFullName = getFullName(pimSession, WebDavField.NOTES);
            }

            return m_szNotesFullName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public String getNotesDisplayName(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szNotesFullName == null)
            {
                m_szNotesFullName = getFullName(pimSession, WebDavField.NOTES);
            }

            if (m_szNotesDisplayName == null)
            {
                m_szNotesDisplayName = getDisplayName(pimSession,
                        m_szNotesFullName);
            }

            return m_szNotesDisplayName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Reads the SENDMSG property from the mailbox rather than a folder name. The value is cached
     * in m_szSendMsgName and no display name is looked up.
     */
    public String getMailSubmissionURI(ExWebDavPimSession pimSession)
            throws ExWebDavPimException
    {
        try
        {
            if (m_szSendMsgName == null)
            {
                m_szSendMsgName = getFullName(pimSession, WebDavField.SENDMSG);
            }

            return m_szSendMsgName;
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Not cached, so every call sends one PROPFIND; the getters above do the caching. The body
     * asks only for webDavField, and the target is the session's root folder name, a slash and the
     * mailbox. For example, a root of "/exchange" and mailbox "user1" give "/exchange/user1".
     */
    public String getFullName(ExWebDavPimSession pimSession,
            WebDavField webDavField) throws ExWebDavPimException
    {
        try
        {
            // createPropFindXml takes a Vector of PropertyHolder, so even a single property is
            // wrapped in a list.
            Vector prop = new Vector();
            prop.add(new PropertyHolder(webDavField));

            String xmlstring = WebDavHelper.createPropFindXml(prop);

            HTTPResponse response = pimSession.getHttpConnector()
                    .sendPropFind(
                            new StringBuffer()
                                    .append(pimSession.getRootFolderName())
                                    .append("/")
                                    .append(
                                            pimSession.getUserInfo()
                                                    .getMailbox()).toString(),
                            xmlstring);

            // The value is pulled from the reply text using the same field that was requested.
            // Whatever getValue returns, null included, is passed back unchanged.
            return XMLUtilities.getValue(response.getText(), webDavField);
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Also uncached. folderURI is sent as given, so it needs to be a full folder URI such as one
     * returned by getFullName.
     */
    public String getDisplayName(ExWebDavPimSession pimSession,
            String folderURI) throws ExWebDavPimException
    {
        try
        {
            Vector prop = new Vector();
            prop.add(new PropertyHolder(WebDavField.DISPLAYNAME));

            String xmlstring = WebDavHelper.createPropFindXml(prop);

            HTTPResponse response = pimSession.getHttpConnector()
                    .sendPropFind(folderURI, xmlstring);

            // Only DISPLAYNAME is requested, and only it is read back from the reply.
            return XMLUtilities.getValue(response.getText(),
                    WebDavField.DISPLAYNAME);
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }
}
