package com.lorrono.pim.jndi;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimContainer;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimUserInfo;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/**
 * PimContainer over an LDAP directory (JNDI); its only folder is the global address book.
 */
public class JndiPimContainer implements PimContainer
{
	/** Error code: logon() before addUserInfo(). */
	public static final long NO_USER_INFO = 2001L;
	/** Error code: no JNDI_LDAP_SERVER given. */
	public static final long NO_SERVER = 2002L;
	/** Error code: the bind failed (and no anonymous fallback, or that failed too). */
	public static final long BIND_FAILED = 2003L;
	/** Error code: the container is not logged on. */
	public static final long NOT_LOGGED_ON = 2004L;
	/** Error code: an LDAP search or lookup failed. */
	public static final long SEARCH_FAILED = 2005L;

	private JndiPimUserInfo m_oPimUserInfo;
	private DirContext m_oDirContext;
	private boolean m_bAnonymous;
	private PimAddressEntryItem m_oCurrentUser;

	public JndiPimContainer()
	{
	}

	public PimUserInfo addUserInfo()
	{
		m_oPimUserInfo = new JndiPimUserInfo();
		return m_oPimUserInfo;
	}

	/**
	 * Simple bind to ldap://server:port with JNDI_LDAP_USERNAME and JNDI_LDAP_PASSWORD;
	 * on failure retries anonymously unless JNDI_LDAP_TRY_ANONYMOUS_FALLBACK is "false".
	 */
	public void logon()
		throws PimException
	{
		if(m_oPimUserInfo == null)
			throw new PimException(NO_USER_INFO);
		if(m_oPimUserInfo.get(PimUserInfoParameter.JNDI_LDAP_SERVER) == null)
			throw new PimException(NO_SERVER);

		// Rebinding closes the old connection first. Through logoff it also clears the cached
		// current user.
		if(m_oDirContext != null)
			logoff();

		String szUserName = m_oPimUserInfo.get(PimUserInfoParameter.JNDI_LDAP_USERNAME);
		// An empty user name binds anonymously, as if none were given.
		if(szUserName != null && szUserName.length() == 0)
			szUserName = null;
		try
		{
			m_oDirContext = bind(szUserName, m_oPimUserInfo.get(PimUserInfoParameter.JNDI_LDAP_PASSWORD));
			// Set only once the bind has returned. getCurrentUser reads it to skip the lookup for
			// anonymous sessions.
			m_bAnonymous = (szUserName == null);
		}
		catch(NamingException e)
		{
			// Any bind error, wrong credentials included, leads to the anonymous retry unless the
			// fallback is turned off.
			if(!m_oPimUserInfo.getTryAnonymousFallBack())
				throw new PimException(BIND_FAILED, e);
			try
			{
				m_oDirContext = bind(null, null);
				m_bAnonymous = true;
			}
			catch(NamingException e2)
			{
				throw new PimException(BIND_FAILED, e2);
			}
		}
		if(m_oPimUserInfo.isDebug())
			System.out.println("JNDI bound to " + m_oPimUserInfo.getProviderUrl() + (m_bAnonymous ? " anonymously" : " as " + szUserName));
	}

	private DirContext bind(String szUserName, String szPassword)
		throws NamingException
	{
		Hashtable hEnv = new Hashtable();
		hEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		hEnv.put(Context.PROVIDER_URL, m_oPimUserInfo.getProviderUrl());
		if(szUserName == null)
		{
			hEnv.put(Context.SECURITY_AUTHENTICATION, "none");
		}
		else
		{
			hEnv.put(Context.SECURITY_AUTHENTICATION, "simple");
			hEnv.put(Context.SECURITY_PRINCIPAL, szUserName);
			// Hashtable rejects null values, so a missing password is passed as an empty one.
			hEnv.put(Context.SECURITY_CREDENTIALS, szPassword == null ? "" : szPassword);
		}
		// With LdapCtxFactory the constructor connects and binds, so bad credentials fail here.
		return new InitialDirContext(hEnv);
	}

	public void logoff()
		throws PimException
	{
		if(m_oDirContext == null)
			throw new PimException(NOT_LOGGED_ON);
		try
		{
			// Errors from close are ignored and the context is dropped either way, so logoff
			// always ends logged off.
			m_oDirContext.close();
		}
		catch(NamingException e)
		{
		}
		m_oDirContext = null;
		m_oCurrentUser = null;
	}

	public PimFolder getFolder(PimFolderType folderType)
		throws PimException
	{
		if(m_oDirContext == null)
			throw new PimException(NOT_LOGGED_ON);
		// A new address book on each call; any other folder type gives null.
		if(PimFolderType.GLOBAL_ADDRESS_BOOK.equals(folderType))
			return new JndiPimAddressBook(this);
		return null;
	}

	/** The user is ignored: there is one directory. */
	public PimFolder getFolder(PimFolderType folderType, String user)
		throws PimException
	{
		return getFolder(folderType);
	}

	public PimFolder getFolder(String nameOfFolder)
		throws PimException
	{
		return null;
	}

	/**
	 * The entry of the bound user: a base lookup when the user name is a DN, otherwise
	 * (|(sAMAccountName=u)(userPrincipalName=u)) under JNDI_LDAP_AB_BASE. Null when bound anonymously or not found.
	 */
	public PimAddressEntryItem getCurrentUser()
		throws PimException
	{
		if(m_oDirContext == null)
			throw new PimException(NOT_LOGGED_ON);
		if(m_oCurrentUser == null && !m_bAnonymous)
		{
			String szUserName = m_oPimUserInfo.get(PimUserInfoParameter.JNDI_LDAP_USERNAME);
			if(isDN(szUserName))
			{
				m_oCurrentUser = getEntry(szUserName);
			}
			else
			{
				// DOMAIN\\user: the sAMAccountName is the part after the backslash
				String szAccount = szUserName.substring(szUserName.indexOf('\\') + 1);
				// Without a backslash, indexOf gives -1 and the whole name is used: CORP\jdoe
				// gives jdoe, and jdoe stays jdoe. userPrincipalName is matched with the full
				// name, and the first match wins.
				Vector vEntries = search("(|(sAMAccountName=" + escape(szAccount) + ")(userPrincipalName=" + escape(szUserName) + "))");
				// A miss leaves the cache null, so the next call searches again.
				if(vEntries.size() > 0)
					m_oCurrentUser = (PimAddressEntryItem) vEntries.elementAt(0);
			}
		}
		return m_oCurrentUser;
	}

	private static boolean isDN(String szName)
	{
		try
		{
			// A plain name such as jdoe or CORP\jdoe does not parse and counts as an account name.
			// cn=jdoe,dc=example,dc=com parses as a DN.
			return new LdapName(szName).size() > 0;
		}
		catch(InvalidNameException e)
		{
			return false;
		}
	}

	/** Not used by LDAP. */
	public void setTimeZone(PimTimeZoneType pimTimeZone)
		throws PimException
	{
	}

	/** LDAP has no mailbox root folder. */
	public PimFolder getRootFolder()
		throws PimException
	{
		return null;
	}

	/** LDAP has no public root folder. */
	public PimFolder getPublicRootFolder()
		throws PimException
	{
		return null;
	}

	JndiPimUserInfo getUserInfo()
	{
		return m_oPimUserInfo;
	}

	/**
	 * The entry with this DN (base lookup), or null if there is none.
	 */
	JndiPimAddressEntryItem getEntry(String szDN)
		throws PimException
	{
		if(m_oDirContext == null)
			throw new PimException(NOT_LOGGED_ON);
		try
		{
			// An unparsable DN throws InvalidNameException, which is a NamingException, so it ends
			// as SEARCH_FAILED. Only a DN that parses but does not exist gives null.
			return new JndiPimAddressEntryItem(szDN, m_oDirContext.getAttributes(new LdapName(szDN), JndiPimAddressEntryItem.ATTRIBUTES));
		}
		catch(NameNotFoundException e)
		{
			return null;
		}
		catch(NamingException e)
		{
			throw new PimException(SEARCH_FAILED, e);
		}
	}

	/**
	 * Subtree search under JNDI_LDAP_AB_BASE; a Vector of JndiPimAddressEntryItem.
	 * Referrals and the server's size limit end the results (Active Directory sends both).
	 */
	Vector search(String szFilter)
		throws PimException
	{
		if(m_oDirContext == null)
			throw new PimException(NOT_LOGGED_ON);
		if(m_oPimUserInfo.isDebug())
			System.out.println("JNDI search " + m_oPimUserInfo.getABBase() + " " + szFilter);
		Vector vEntries = new Vector();
		try
		{
			SearchControls oControls = new SearchControls();
			oControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			oControls.setReturningAttributes(JndiPimAddressEntryItem.ATTRIBUTES);
			// An empty base parses as an empty name, so the search starts at the context's own
			// root.
			NamingEnumeration oResults = m_oDirContext.search(new LdapName(m_oPimUserInfo.getABBase()), szFilter, oControls);
			try
			{
				// PartialResultException and SizeLimitExceededException surface from hasMore and
				// next. They are caught here, inside the outer catch, so the entries read so far
				// are returned instead of an error.
				while(oResults.hasMore())
				{
					SearchResult oResult = (SearchResult) oResults.next();
					// The full DN becomes the item's ID, which getEntry can read back.
					vEntries.addElement(new JndiPimAddressEntryItem(oResult.getNameInNamespace(), oResult.getAttributes()));
				}
			}
			catch(PartialResultException e)
			{
			}
			catch(SizeLimitExceededException e)
			{
			}
			finally
			{
				oResults.close();
			}
		}
		catch(NamingException e)
		{
			throw new PimException(SEARCH_FAILED, e);
		}
		return vEntries;
	}

	/**
	 * Escapes a value for an LDAP search filter (RFC 4515).
	 */
	static String escape(String szValue)
	{
		StringBuffer oBuffer = new StringBuffer();
		for(int i = 0; i < szValue.length(); i++)
		{
			char c = szValue.charAt(i);
			// Each special character becomes a backslash and two lower-case hex digits. 0x100 | c
			// keeps the leading zero, so '*' (0x2a) gives \2a and NUL gives \00. Other characters
			// pass unchanged.
			if(c == '\\' || c == '*' || c == '(' || c == ')' || c == '\0')
				oBuffer.append('\\').append(Integer.toHexString(0x100 | c).substring(1));
			else
				oBuffer.append(c);
		}
		return oBuffer.toString();
	}
}
