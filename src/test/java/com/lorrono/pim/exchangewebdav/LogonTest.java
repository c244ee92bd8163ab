/*
 * Checks logging on to the Exchange WebDAV container against the shared test server. The current
 * user's name and address are read from the LDAP directory. Missing user info, a missing LDAP
 * server and a wrong password each fail with a PimException carrying the code the test expects.
 * Folders cannot be opened before logon or after logoff. Two more cases cover a local HTTP server
 * that refuses every request and a paged journal list whose folder is deleted while it is being
 * read.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimGeneral;
import com.lorrono.pim.interfaces.PimGeneralItem;
import com.lorrono.pim.interfaces.PimGeneralItems;
import com.lorrono.pim.exchangewebdav.util.ExWebDavHttpConnector;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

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
		// After logoff the container refuses folders with the same code 9 as a container that
		// never logged on.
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
		// With no addUserInfo call at all, logon fails with code 2 and the container stays logged
		// off, which the next assertion relies on.
		assertCode(2L, container::logon);
		assertCode(9L, () -> container.getFolder(PimFolderType.INBOX));
	}

	@Test(timeout = 30000)
	public void uniqueFileNameFailsWhenTheServerRefusesHead() throws Exception
	{
		// Port 0 lets the system pick a free port, and the test timeout fails the test if the
		// connector keeps waiting on this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A length of -1 sends no body, so every request, whatever its method, gets a bare
			// 403.
			ex.sendResponseHeaders(403, -1);
			ex.close();
		});
		server.start();
		try
		{
			ExWebDavHttpConnector connector = new ExWebDavHttpConnector();
			connector.logon("http://127.0.0.1:" + server.getAddress().getPort() + "/exchange", "jdoe", "jdoe", "jdoe-pw", null, null);
			assertCode(0L, () -> connector.getUniqueFileName("/exchange/jdoe/Tasks", "Call bank"));
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void inPagesAFailedLoadKeepsThePageAlreadyRead() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		String folder = unique("/public/P");
		mkcol(folder);
		proppatch(folder, Map.of("http://schemas.microsoft.com/exchange/outlookfolderclass", "IPF.Journal"));
		for(int i = 0; i < 3; i++)
			proppatch(folder + "/e" + i + ".EML", Map.of("http://schemas.microsoft.com/exchange/outlookmessageclass", "IPM.Activity",
				"urn:schemas:httpmail:subject", "entry " + i));
		PimGeneralItems items = ((PimGeneral) folderNamed(container.getPublicRootFolder().getFolders(), folder.substring(8))).getGeneralItems();
		// With one item per request, reading item 0 loads only the first page, and item 2 needs
		// another load after the folder is gone.
		items.setRequestPageSize(1);
		assertEquals("entry 0", ((PimGeneralItem) items.getGeneralItem(0)).getSubject());
		assertEquals(204, standIn().send("jdoe", "jdoe-pw", "DELETE", folder, null, null).status());
		// The DELETE above removed the folder, so loading the page that holds item 2 yields null,
		// while the page already read still serves item 0.
		assertNull(items.getGeneralItem(2));
		assertEquals("entry 0", ((PimGeneralItem) items.getGeneralItem(0)).getSubject());
	}
}
