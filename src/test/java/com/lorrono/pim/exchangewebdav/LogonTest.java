package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;

import org.junit.Test;

public class LogonTest extends StandInTestBase
{
	@Test
	public void logonGivesTheCurrentUserFromTheDirectory() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		PimAddressEntryItem user = container.getCurrentUser();
		assertEquals("John Doe", user.getName());
		assertEquals("jdoe@example.com", user.getEmailAddress());
		container.logoff();
		assertCode(9L, container, PimFolderType.INBOX);
	}

	@Test
	public void logonWithoutLdapServerIsError6() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, "jdoe", "jdoe-pw", false);
		assertLogonCode(6L, container);
	}

	@Test
	public void wrongPasswordEndsInAnExceptionAfterTheRetries() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, "jdoe", "wrong", false);
		assertLogonCode(1L, container);
	}

	@Test
	public void folderBeforeLogonIsError9AndLogonBeforeUserInfoIsError2() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		assertLogonCode(2L, container);
		assertCode(9L, container, PimFolderType.INBOX);
	}

	private static void assertLogonCode(long code, ExWebDavPimContainer container)
	{
		try
		{
			container.logon();
			fail("logon succeeded");
		}
		catch(PimException e)
		{
			assertEquals(code, e.getCode());
		}
	}

	private static void assertCode(long code, ExWebDavPimContainer container, PimFolderType type)
	{
		try
		{
			container.getFolder(type);
			fail("getFolder succeeded");
		}
		catch(PimException e)
		{
			assertEquals(code, e.getCode());
		}
	}
}
