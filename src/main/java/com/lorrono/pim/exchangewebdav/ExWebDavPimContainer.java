/*
 * Connects a PIM user to an Exchange WebDAV session and hands out folders from it. Callers add
 * user info first, then log on, which builds a new session from that info. Folder, current-user
 * and time-zone requests then go through the session. The m_bLoggedOn flag guards most calls, and
 * logoff only drops the session reference and clears the flag.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimContainer;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimUserInfo;

public class ExWebDavPimContainer implements PimContainer
{
	/**
	 * Replaced on each addUserInfo call; logon reads it to build the session, so changes made
	 * after logon apply only at the next logon.
	 */
	private ExWebDavPimUserInfo m_oPimUserInfo;
	private ExWebDavPimSession m_oPimSession;
	/**
	 * True between a successful logon and logoff; it is set only after the session's logon
	 * returns, so a failed logon leaves it false.
	 */
	private boolean m_bLoggedOn;

	public ExWebDavPimContainer()
	{
	}

	public PimUserInfo addUserInfo()
	{
		m_oPimUserInfo = new ExWebDavPimUserInfo();
		return m_oPimUserInfo;
	}

	public void logon()
		throws PimException
	{
		// Logon needs addUserInfo to have run first.
		if(m_oPimUserInfo == null)
			throw new ExWebDavPimException(2L);

		// Logging on again first drops the current session, so only one session is held at a time.
		if(m_bLoggedOn)
			logoff();

		m_oPimSession = new ExWebDavPimSession(m_oPimUserInfo);
		m_oPimSession.logon();
		m_bLoggedOn = true;
	}

	public void logoff()
		throws PimException
	{
		if(m_bLoggedOn)
		{
			m_oPimSession = null;
			m_bLoggedOn = false;
		}
		else
		{
			// Logging off when not logged on is an error, not a no-op.
			throw new ExWebDavPimException(9L);
		}
	}

	public PimFolder getFolder(PimFolderType folderType)
		throws PimException
	{
		// The null user is passed as it stands to the session's folder getters.
		return getFolder(folderType, null);
	}

	public ExWebDavPimSession getExWebDavPimSession()
		throws ExWebDavPimException

	{
		return m_oPimSession;
	}

	public PimFolder getFolder(PimFolderType folderType, String user)
		throws PimException
	{
		// Maps each supported folder type to its session getter; any other type gives null rather
		// than an exception.
		if(!m_bLoggedOn)
		{
			throw new ExWebDavPimException(9L);
		}
		else if(PimFolderType.PERSONAL_ADDRESS_BOOK.equals(folderType))
		{
			return getExWebDavPimSession().getContact(user);
		}
		else if(PimFolderType.CALENDAR.equals(folderType))
		{

			return getExWebDavPimSession().getCalendar(user);
		}
		else if(PimFolderType.INBOX.equals(folderType))
		{

			return getExWebDavPimSession().getInbox(user);
		}
		else if(PimFolderType.OUTBOX.equals(folderType))
		{

			return getExWebDavPimSession().getOutbox(user);
		}
		else if(PimFolderType.GLOBAL_ADDRESS_BOOK.equals(folderType))
		{

			return getExWebDavPimSession().getGlobalAddressBook(user);
		}
		else if(PimFolderType.TASK.equals(folderType))
		{

			return getExWebDavPimSession().getTask(user);
		}
		else
		{
			return null;
		}
	}

	public PimFolder getFolder(String nameOfFolder)
		throws PimException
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

	public PimAddressEntryItem getCurrentUser()
		throws PimException
	{
		if(!m_bLoggedOn)
			throw new ExWebDavPimException(9L);
		else
			return m_oPimSession.getCurrentUser();
	}

	public void setTimeZone(PimTimeZoneType pimTimeZone)
		throws PimException
	{
		// When not logged on, the zone is silently ignored and not kept for a later session.
		if(m_bLoggedOn)
			m_oPimSession.setTimeZone(pimTimeZone);
	}
	public PimFolder getRootFolder() throws PimException
	{
		// Reads the session field directly, without the logged-on check that getFolder makes.
		return  getExWebDavPimSession().getPrivateRootFolder();

	}
	public PimFolder getPublicRootFolder() throws PimException
	{
		return getExWebDavPimSession().getPublicRootFolder();
	}
}
