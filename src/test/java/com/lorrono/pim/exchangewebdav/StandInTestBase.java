package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimInbox;
import com.lorrono.pim.interfaces.PimMailMessageItems;
import com.lorrono.pim.interfaces.PimUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import exchangestub.StandIn;

/** Starts the Exchange stand-in and its LDAP directory once for all tests, on free loopback ports; what several tests share. */
public abstract class StandInTestBase
{
	protected static StandIn s_oStandIn;

	protected static synchronized StandIn standIn() throws Exception
	{
		if(s_oStandIn == null)
		{
			s_oStandIn = StandIn.start(0, 0, "stubs/sample.ldif");
		}
		return s_oStandIn;
	}

	/** The user info of a sample user (password "user-pw"), the LDAP server set unless ldap is false. */
	protected static PimUserInfo fill(ExWebDavPimContainer container, String user, String password, boolean ldap) throws Exception
	{
		PimUserInfo userInfo = container.addUserInfo();
		userInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_URL, standIn().getBaseUrl() + "/exchange");
		userInfo.set(PimUserInfoParameter.EXCHANGE_MAILBOX, user);
		userInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, "EXAMPLE\\" + user);
		userInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, password);
		if(ldap)
		{
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, "127.0.0.1");
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, String.valueOf(standIn().getLdapPort()));
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, StandIn.BASE_DN);
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, user);
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, password);
		}
		return userInfo;
	}

	/** A container logged on as a sample user of stubs/sample.ldif. */
	protected static ExWebDavPimContainer logon(String user) throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, user, user + "-pw", true);
		container.logon();
		return container;
	}

	/** The messages of the container's Inbox. */
	protected static PimMailMessageItems inbox(ExWebDavPimContainer container) throws Exception
	{
		return ((PimInbox) container.getFolder(PimFolderType.INBOX)).getMailMessageItems();
	}

	/** The sub-folder whose URL ends with this name, null if none. */
	protected static PimFolder folderNamed(PimFolders folders, String name) throws Exception
	{
		for(int i = 0; i < folders.getCount(); i++)
			if(lastSegment(folders.getFolder(i)).equals(name))
				return folders.getFolder(i);
		return null;
	}

	protected static String lastSegment(PimFolder folder) throws Exception
	{
		String url = folder.getFolderName();
		return url.substring(url.lastIndexOf('/') + 1).replace("%20", " ");
	}

	/** prefix followed by a text no other call gives, so that tests sharing the stand-in see only their own items. */
	protected static String unique(String prefix)
	{
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	protected static Date utc(String yyyyMMddHHmm) throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.parse(yyyyMMddHHmm);
	}

	/** Creates a folder through the stand-in's HTTP interface, as the mailbox's owner (jdoe under /public). */
	protected static void mkcol(String path) throws Exception
	{
		String user = owner(path);
		assertEquals(201, standIn().send(user, user + "-pw", "MKCOL", path, null, null).status());
	}

	/** Creates or updates an item through the stand-in's HTTP interface, as the mailbox's owner (jdoe under /public). */
	protected static void proppatch(String path, Map<String, ?> props) throws Exception
	{
		String user = owner(path);
		assertEquals(207, standIn().proppatch(user, user + "-pw", path, props).status());
	}

	private static String owner(String path)
	{
		return path.startsWith("/exchange/") ? path.split("/")[2] : "jdoe";
	}

	protected interface Call
	{
		void run() throws Exception;
	}

	/** The call fails with a PimException of this code. */
	protected static void assertCode(long code, Call call) throws Exception
	{
		try
		{
			call.run();
			fail("no exception");
		}
		catch(PimException e)
		{
			assertEquals(code, e.getCode());
		}
	}
}
