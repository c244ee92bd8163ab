/*
 * Manages one WebDAV mail session and hands out folder objects that share it. The constructor
 * keeps the object returned by the user info's getClone and seeds a time zone from the JVM
 * default. logon must run before the folder getters, because it creates the folder-type helper and
 * HTTP connector that they read. logon checks the mailbox root with a PROPFIND request, then logs
 * into a JNDI LDAP container and caches its global address book. That cached book is probed at
 * most every two minutes and rebuilt if the probe fails.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimContainerType;
import com.lorrono.pim.PimFactory;
import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimServerType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavHttpConnector;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFolderType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimTimeZoneGMTTypeMapper;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimContainer;
import com.lorrono.pim.interfaces.PimFilter;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimSession;
import com.lorrono.pim.interfaces.PimUserInfo;

import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class
ExWebDavPimSession
implements
    PimSession
{
    private ExWebDavPimUserInfo                    m_oPimUserInfo;
    private ExWebDavHttpConnector                 m_oHttpConnector;
    private PimTimeZoneType                       m_oPimTimeZoneType;
    /**
     * Set to true only when logon has obtained an LDAP address book; it chooses the LDAP global
     * address book over the WebDAV one and gates getCurrentUser.
     */
    private boolean isItLdapConnection;
    private PimAddressBook                        m_oLdapPimAddressBook;
    private ExWebDavPimFolderType                 m_oPimFolderType;
    /**
     * Becomes true only through setTimeZone; setTimeZoneInternal changes the zone without touching
     * it, so isTimeZoneSetByUser can tell the two apart.
     */
    private boolean                               m_bWasTimeZoneTypeSet;
    /**
     * The current user's LDAP entry, replaced each time getLdapAddressBook logs into a new JNDI
     * container.
     */
    private PimAddressEntryItem                   m_oPimAddressEntryItem;
    /**
     * Millisecond timestamp of the last LDAP probe; starting at 0 means the first check of a
     * cached book probes at once, since now minus 0 is far above two minutes.
     */
    private long                                  m_lPreviousTimeLdapConnectionTestWasMade;

    public
    ExWebDavPimSession
    (
        ExWebDavPimUserInfo   pimUserInfo
    )
    {
        // Maps the short daylight display name of the JVM default zone to a PIM zone; it stays in
        // effect until setTimeZone or setTimeZoneInternal replaces it.
        this.m_oPimTimeZoneType = ExWebDavPimTimeZoneGMTTypeMapper.getType(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
        this.isItLdapConnection = false;
        this.m_bWasTimeZoneTypeSet = false;
        this.m_lPreviousTimeLdapConnectionTestWasMade = 0L;
        this.m_oPimUserInfo = pimUserInfo.getClone();
    }

    public
    ExWebDavPimFolderType
    getPimFolderType
    (
    )
    throws
        ExWebDavPimException
    {
        return (this.m_oPimFolderType);
    }


    public
    void
    logon
    (
    )
    throws
        ExWebDavPimException
    {
        // Each logon builds a fresh folder-type helper and connector, replacing any from an
        // earlier logon.
        this.m_oPimFolderType = new ExWebDavPimFolderType();
        this.m_oHttpConnector = new ExWebDavHttpConnector();
        this.m_oHttpConnector.logon(this);
        if (ExWebDavPimUserInfo.DEBUG)
        {
            System.out.println("Logged into webdav connection");
        }

        // Fails logon before any LDAP work if the mailbox root folder property cannot be read.
        this.getRootFolder();

        String           jndiServer = this.m_oPimUserInfo.getJndiLdapServer();
        // Without a configured LDAP server, logon ends in an exception even though the WebDAV
        // logon already succeeded and the connector stays assigned.
        if (jndiServer != null)
        {
            this.m_oLdapPimAddressBook = this.getLdapAddressBook();
            this.isItLdapConnection = true;
        }
        else
        {

            throw new ExWebDavPimException(6L);
        }

    }

    public
    void
    setTimeZone
    (
        PimTimeZoneType   pimTimeZone
    )
    {
        this.m_oPimTimeZoneType = pimTimeZone;
        m_bWasTimeZoneTypeSet = true;
    }

    public
    PimTimeZoneType
    getTimeZone
    (
    )
    {

        return (this.m_oPimTimeZoneType);
    }

    public
    ExWebDavHttpConnector
    getHttpConnector
    (
    )
    {
        return (this.m_oHttpConnector);
    }

    public
    void
    getRootFolder
    (
    )
    throws
        ExWebDavPimException
    {
        // Sends a PROPFIND to /exchange/<mailbox> asking only for the httpmail msgfolderroot
        // property; the returned value is checked but not kept.
        try
        {
            Document   document = DocumentFactory.createDOMDocument();
            Element    rootElement = document.createElement("DAV:propfind");

            // The prefixes are declared as attributes so the namespace-aware serializer writes
            // DAV: and httpmail element names with their namespaces.
            rootElement.setAttribute("xmlns:rootfolder", "urn:schemas:httpmail:");
            rootElement.setAttribute("xmlns:DAV", "DAV:");

            Element    propElement = document.createElement("DAV:prop");
            Element    mailboxElement = document.createElement("rootfolder:msgfolderroot");

            propElement.appendChild(mailboxElement);
            rootElement.appendChild(propElement);

            String     xmlstring = XMLUtilities.toXMLStringNS(rootElement);
            HTTPResponse   response = this.m_oHttpConnector.sendRequest("PROPFIND", "/exchange/" + this.m_oPimUserInfo.getMailbox(), xmlstring);
            String     msgFolder = XMLUtilities.getValue(response.getText(), "urn:schemas:httpmail:", "msgfolderroot");

            // An empty value means the server returned no root folder property, which counts as a
            // failed lookup.
            if ("".equals(msgFolder))
            {
                throw new ExWebDavPimException(46L);
            }
            return;
        }
        catch (Exception e)
        {
            // This also catches the exception thrown just above, so callers always receive a
            // wrapped ExWebDavPimException.
            throw new ExWebDavPimException(e);
        }

    }

    public
    String
    getRootFolderName
    (
    )
    {
        return (ExWebDavPimFolderType.ROOT_FOLDER.toString());
    }

    public
    String
    getPublicRootFolderName
    (
    )
    {
        return (ExWebDavPimFolderType.PUBLIC_ROOT_FOLDER.toString());
    }

    public
    ExWebDavPimUserInfo
    getUserInfo
    (
    )
    {
        return (this.m_oPimUserInfo);

    }

    public
    String
    getUserMailbox
    (
    )
    {
        return (this.getUserInfo().getMailbox());
    }

    public
    ExWebDavPimPersonalAddressBook
    getContact
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            // A null user falls back to the session's own mailbox.
            if (user == null)
            {
                user = this.getUserMailbox();
            }
            // The full and display names come from the folder-type helper, which is null until
            // logon; calling this earlier fails and is wrapped in an ExWebDavPimException.
            return
            (
                new ExWebDavPimPersonalAddressBook(this,
                                                   this.getPimFolderType().getContactsFullName(this),
                                                   this.getPimFolderType().getContactsDisplayName(this))
            );
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public
    ExWebDavPimCalendar
    getCalendar
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            if (user == null)
            {
                user = this.getUserMailbox();
            }

            return (new ExWebDavPimCalendar(this, this.getPimFolderType().getCalendarFullName(this), this.getPimFolderType().getCalendarDisplayName(this)));
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public
    ExWebDavPimInbox
    getInbox
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            if (user == null)
            {
                user = this.getUserMailbox();
            }

            return (new ExWebDavPimInbox(this, this.getPimFolderType().getInboxFullName(this), this.getPimFolderType().getInboxDisplayName(this)));
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public
    ExWebDavPimOutbox
    getOutbox
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            if (user == null)
            {
                user = this.getUserMailbox();
            }

            return (new ExWebDavPimOutbox(this, this.getPimFolderType().getOutboxFullName(this), this.getPimFolderType().getOutboxDisplayName(this)));
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public
    PimAddressBook
    getLdapAddressBook
    (
    )
    throws
        ExWebDavPimException
    {
        try
        {
            // Builds a separate JNDI container and copies the session's LDAP settings into a new
            // user-info entry before logging on.
            PimContainer             pimContainer = PimFactory.getContainer(PimContainerType.JNDI);
            PimUserInfo              pimUserInfo = pimContainer.addUserInfo();

            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, this.m_oPimUserInfo.getJndiLdapServer());
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, this.m_oPimUserInfo.getJndiLdapUserName());
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, this.m_oPimUserInfo.getJndiLdapPassword());
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, this.m_oPimUserInfo.getJndiLdapPort());
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, this.m_oPimUserInfo.getJndiLdapABBaseDn());
            // Anonymous fallback is off, so wrong LDAP credentials make the logon fail rather than
            // bind anonymously.
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_TRY_ANONYMOUS_FALLBACK, "false");
            pimUserInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER_TYPE, PimServerType.EXCHANGE);
            pimUserInfo.set(PimUserInfoParameter.DEBUG, new Boolean(ExWebDavPimUserInfo.DEBUG).toString());

            pimContainer.logon();
            // Caches the logged-in LDAP user here so getCurrentUser can return it without another
            // lookup.
            this.m_oPimAddressEntryItem = pimContainer.getCurrentUser();
            if (ExWebDavPimUserInfo.DEBUG)
            {
                System.out.println("Logged into LDAP with JNDI");
            }
            return ((PimAddressBook) pimContainer.getFolder(PimFolderType.GLOBAL_ADDRESS_BOOK));
        }
        catch (PimException e)
        {
            // A PimException keeps only its error code; any other exception is wrapped whole.
            throw new ExWebDavPimException(e.getCode());
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public
    PimAddressBook
    getGlobalAddressBook
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            if (this.isItLdapConnection)
            {
                if (this.m_oLdapPimAddressBook == null)
                {
                    this.m_oLdapPimAddressBook = this.getLdapAddressBook();
                }
                else
                {
                    // Example: if the last probe was at 0 ms and now is 90,000 ms, no probe runs;
                    // at 130,000 ms the difference is at least 120,000, so it probes.
                    long    timeNow = new Date().getTime();
                    long    timeDiff = timeNow - this.m_lPreviousTimeLdapConnectionTestWasMade;

                    // probe the LDAP connection at most every two minutes and reconnect if the probe fails
                    if (timeDiff >= (2 * 60 * 1000))
                    {
                        // The timestamp is updated before probing, so even after a failed probe
                        // and reconnect the next probe waits another two minutes.
                        this.m_lPreviousTimeLdapConnectionTestWasMade = timeNow;
                        try
                        {
                            // The probe is a small query for first name "A" wrapped in OPEN and
                            // CLOSE, followed by fetching the first entry; any exception means the
                            // connection is treated as dead.
                            PimAddressEntryItems   pimAddressEntryItems = m_oLdapPimAddressBook.getAddressEntryItems();
                            PimAddressEntryItemFilter   pimAddressEntryItemFilter = pimAddressEntryItems.getAddressEntryItemFilter();

                            ((PimFilter) pimAddressEntryItemFilter).setOperand(PimFilterOperandType.OPEN);
                            pimAddressEntryItemFilter.setFirstName("A");
                            ((PimFilter) pimAddressEntryItemFilter).setOperand(PimFilterOperandType.CLOSE);
                            pimAddressEntryItems.getFirstAddressEntryItem();
                        }
                        catch (Exception e)
                        {
                            // If this reconnect also fails, its exception leaves through the outer
                            // catch, wrapped again.
                            this.m_oLdapPimAddressBook = this.getLdapAddressBook();
                        }
                    }
                }
                return (this.m_oLdapPimAddressBook);
            }
            else
            {
                // Without LDAP, each call builds a new WebDAV global address book with empty
                // names.
                return (new ExWebDavPimGlobalAddressBook(this, "", ""));
            }
        }
        catch (Exception e)
        {
               throw new ExWebDavPimException(e);
        }
    }

    public
    PimFolder
    getTask
    (
        String   user
    )
    throws
        ExWebDavPimException
    {
        try
        {
            if (user == null)
            {
                    user = this.getUserMailbox();
            }

            return (new ExWebDavPimTask(this, this.getPimFolderType().getTasksFullName(this), this.getPimFolderType().getTasksDisplayName(this)));
        }
        catch (Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }


    public PimFolder getPrivateRootFolder()
    {
    	// The private root path is the root folder name, a slash, then the user's mailbox.
    	return new ExWebDavPimFolder(this,this.getRootFolderName()+"/"+this.getUserMailbox(),"Root","");
    }
    
    public PimFolder getPublicRootFolder()
    {
    	return new ExWebDavPimFolder(this,ExWebDavPimFolderType.PUBLIC_ROOT_FOLDER.toString(),"PublicRoot","");
    }
    
    
    public boolean isTimeZoneSetByUser()
    {
    	return m_bWasTimeZoneTypeSet;
    }
    
    /**
     * Unlike setTimeZone, this leaves the user-set flag unchanged.
     */
    public void setTimeZoneInternal(PimTimeZoneType pimTimeZoneType)
    {
    	m_oPimTimeZoneType = pimTimeZoneType;
    }


	public PimAddressEntryItem getCurrentUser() throws ExWebDavPimException {
		try
		{
			// Returns the entry cached by the last LDAP logon, or null when LDAP is not in use or
			// no entry was found.
			if(this.isItLdapConnection && (m_oPimAddressEntryItem != null))
			{
				return m_oPimAddressEntryItem;
			}
            return null;
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}


}
