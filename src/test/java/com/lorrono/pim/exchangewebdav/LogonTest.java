package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;

import com.lorrono.pim.PimFolderType;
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
		assertCode(9L, () -> container.getFolder(PimFolderType.INBOX));
	}

	@Test
	public void logonWithoutLdapServerIsError6() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, "jdoe", "jdoe-pw", false);
		assertCode(6L, container::logon);
	}

	@Test
	public void wrongPasswordEndsInAnExceptionAfterTheRetries() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, "jdoe", "wrong", false);
		assertCode(1L, container::logon);
	}

	@Test
	public void folderBeforeLogonIsError9AndLogonBeforeUserInfoIsError2() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		assertCode(2L, container::logon);
		assertCode(9L, () -> container.getFolder(PimFolderType.INBOX));
	}
}
