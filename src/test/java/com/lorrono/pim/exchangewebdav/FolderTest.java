/*
 * Checks which folder class the container gives each Exchange folder, against the test server. It
 * covers well-known folders by type, the mailbox root's children, public sub-folders chosen by
 * their outlookfolderclass, and Deleted Items holding items of several message classes. It also
 * covers cursor, index and ID access when items are fetched in pages. Tests first write folders
 * and items over WebDAV with mkcol and proppatch, then read them back through a logged-on
 * container. uidOf asks the server for an item's DAV:uid so that it can be matched with the IDs
 * the container reports.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimDeleted;
import com.lorrono.pim.interfaces.PimDeletedItems;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimGeneral;
import com.lorrono.pim.interfaces.PimGeneralItem;
import com.lorrono.pim.interfaces.PimGeneralItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FolderTest extends StandInTestBase
{
	/**
	 * Namespace prefixes joined with property names, e.g. EXCH + "outlookmessageclass".
	 */
	private static final String EXCH = "http://schemas.microsoft.com/exchange/";
	private static final String MAIL = "urn:schemas:httpmail:";

	@Test
	public void wellKnownFoldersHaveTheServersUrlAndDisplayName() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		// Each folder's name is expected to be the full URL: the server base URL,
		// "/exchange/jdoe/", then the display name.
		String root = standIn().getBaseUrl() + "/exchange/jdoe/";
		Object[][] expected = {
			{PimFolderType.INBOX, ExWebDavPimInbox.class, "Inbox"},
			{PimFolderType.OUTBOX, ExWebDavPimOutbox.class, "Outbox"},
			{PimFolderType.CALENDAR, ExWebDavPimCalendar.class, "Calendar"},
			{PimFolderType.PERSONAL_ADDRESS_BOOK, ExWebDavPimPersonalAddressBook.class, "Contacts"},
			{PimFolderType.TASK, ExWebDavPimTask.class, "Tasks"}};
		for(Object[] e : expected)
		{
			ExWebDavPimFolder folder = (ExWebDavPimFolder) container.getFolder((PimFolderType) e[0]);
			assertEquals(e[1], folder.getClass());
			assertEquals(root + e[2], folder.getFolderName());
			assertEquals(e[2], folder.getDisplayName());
		}
		PimFolder gal = container.getFolder(PimFolderType.GLOBAL_ADDRESS_BOOK);
		// The global address book from getFolder is an address book but not a WebDAV folder.
		assertTrue(gal instanceof PimAddressBook && !(gal instanceof ExWebDavPimFolder));
	}

	@Test
	public void theMailboxRootListsTheStandardFoldersEachAsItsOwnClass() throws Exception
	{
		ExWebDavPimContainer container = logon("bwhite");
		PimFolders folders = container.getRootFolder().getFolders();
		Map<String, Class<?>> byName = new HashMap<>();
		int count = folders.getCount();
		for(PimFolder f = folders.getFirstFolder(); f != null; f = folders.getNextFolder())
			byName.put(lastSegment(f), f.getClass());
		// The count taken before the walk must equal the number of distinct last segments. So each
		// child appears once and no two share a name.
		assertEquals(count, byName.size());
		assertEquals(ExWebDavPimInbox.class, byName.get("Inbox"));
		assertEquals(ExWebDavPimOutbox.class, byName.get("Outbox"));
		assertEquals(ExWebDavPimSent.class, byName.get("Sent Items"));
		assertEquals(ExWebDavPimDrafts.class, byName.get("Drafts"));
		assertEquals(ExWebDavPimDeleted.class, byName.get("Deleted Items"));
		// Journal and Notes both come back as the generic ExWebDavPimGeneral.
		assertEquals(ExWebDavPimGeneral.class, byName.get("Journal"));
		assertEquals(ExWebDavPimGeneral.class, byName.get("Notes"));
		assertEquals(ExWebDavPimCalendar.class, byName.get("Calendar"));
		assertEquals(ExWebDavPimPersonalAddressBook.class, byName.get("Contacts"));
		assertEquals(ExWebDavPimTask.class, byName.get("Tasks"));
	}

	@Test
	public void customSubFoldersComeBackByTheirFolderClassAndCanBeWalked() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		String parent = unique("/public/F");
		mkcol(parent);
		// A null class means no outlookfolderclass is set; that folder is expected back as
		// ExWebDavPimInbox.
		String[][] subs = {{"Mail", null}, {"Cal", "IPF.Appointment"}, {"Cont", "IPF.Contact"}, {"Todo", "IPF.Task"}, {"Log", "IPF.Journal"}};
		for(String[] s : subs)
		{
			mkcol(parent + "/" + s[0]);
			if(s[1] != null)
				proppatch(parent + "/" + s[0], Map.of(EXCH + "outlookfolderclass", s[1]));
		}
		// substring(8) drops the eight characters of "/public/", leaving the folder's name under
		// the public root.
		PimFolders folders = folderNamed(container.getPublicRootFolder().getFolders(), parent.substring(8)).getFolders();
		assertEquals(5, folders.getCount());
		assertEquals(ExWebDavPimInbox.class, folders.getFirstFolder().getClass());
		assertEquals(ExWebDavPimCalendar.class, folders.getNextFolder().getClass());
		assertEquals(ExWebDavPimPersonalAddressBook.class, folders.getNextFolder().getClass());
		assertEquals(ExWebDavPimGeneral.class, folders.getLastFolder().getClass());
		assertEquals(ExWebDavPimTask.class, folders.getPreviousFolder().getClass());
		// Indexes are zero-based, so 2 is Cont and 5 is past the end, giving null.
		assertTrue(folders.getFolder(2).getFolderName().endsWith(parent + "/Cont"));
		assertNull(folders.getFolder(5));
		// in pages the count is that of the sub-folders (the folder holds no items)
		PimFolders paged = folderNamed(container.getPublicRootFolder().getFolders(), parent.substring(8)).getFolders();
		paged.setRequestPageSize(2);
		assertEquals(5, paged.getCount());
		assertEquals(ExWebDavPimGeneral.class, paged.getLastFolder().getClass());
	}

	@Test
	public void deletedItemsListsEachItemAsItsOwnKindAndDeletesOne() throws Exception
	{
		ExWebDavPimContainer container = logon("asmith");
		String tag = unique("del");
		String[][] items = {{"IPM.Note", "mail"}, {"IPM.Schedule.Meeting.Request", "meeting"}, {"IPM.Appointment", "appointment"},
			{"IPM.Contact", "contact"}, {"IPM.Task", "task"}, {"IPM.StickyNote", "note"}};
		Map<String, String> kindOfId = new HashMap<>();
		for(String[] i : items)
		{
			String path = "/exchange/asmith/Deleted Items/" + tag + i[1] + ".EML";
			proppatch(path, Map.of(EXCH + "outlookmessageclass", i[0], MAIL + "subject", tag + " " + i[1], MAIL + "textdescription", "body of " + i[1]));
			// Keyed by uid so that these six can be picked out among any other items already in
			// Deleted Items.
			kindOfId.put(uidOf(path), i[1]);
		}
		PimDeleted deleted = (PimDeleted) folderNamed(container.getRootFolder().getFolders(), "Deleted Items");
		PimDeletedItems list = deleted.getDeletedItems();
		Map<String, PimMessageItem> mine = new HashMap<>();
		int before = list.getCount();
		for(int i = 0; i < before; i++)
		{
			PimMessageItem item = list.getDeletedItem(i);
			if(kindOfId.containsKey(item.getID()))
				mine.put(kindOfId.get(item.getID()), item);
		}
		assertEquals(ExWebDavPimOldMailItem.class, mine.get("mail").getClass());
		assertEquals(ExWebDavPimOldMeetingItem.class, mine.get("meeting").getClass());
		assertEquals(ExWebDavPimOldAppointmentItem.class, mine.get("appointment").getClass());
		assertEquals(ExWebDavPimOldPersonalAddressEntryItem.class, mine.get("contact").getClass());
		assertEquals(ExWebDavPimOldTaskItem.class, mine.get("task").getClass());
		PimGeneralItem note = (PimGeneralItem) mine.get("note");
		assertEquals(ExWebDavPimGeneralItem.class, note.getClass());
		assertEquals(tag + " note", note.getSubject());
		assertEquals("body of note", note.getBody());
		// The note's delete() removes it from Deleted Items outright: the count drops by one and a
		// lookup by its ID gives null.
		note.delete();
		assertEquals(before - 1, deleted.getDeletedItems().getCount());
		// by ID, each as its own kind
		assertEquals(ExWebDavPimOldTaskItem.class, deleted.getDeletedItems().getDeletedItem(mine.get("task").getID()).getClass());
		assertNull(deleted.getDeletedItems().getDeletedItem(note.getID()));
		// A batch delete by an array of IDs removes two more, leaving before minus 3.
		deleted.getDeletedItems().delete(new String[] {mine.get("contact").getID(), mine.get("appointment").getID()});
		assertEquals(before - 3, deleted.getDeletedItems().getCount());
	}

	@Test
	public void inPagesItemsAreFetchedByRowRangeInBothDirections() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		String folder = unique("/public/G");
		mkcol(folder);
		proppatch(folder, Map.of(EXCH + "outlookfolderclass", "IPF.Journal"));
		for(int i = 0; i < 4; i++)
			proppatch(folder + "/e" + i + ".EML", Map.of(EXCH + "outlookmessageclass", "IPM.Activity", MAIL + "subject", "entry " + i));
		PimGeneral general = (PimGeneral) folderNamed(container.getPublicRootFolder().getFolders(), folder.substring(8));
		PimGeneralItems items = general.getGeneralItems();
		// With one row per request, every move of the cursor and every lookup by index or ID needs
		// a fetch of its own row.
		items.setRequestPageSize(1);
		assertEquals(4, items.getCount());
		// Rows are in the order entry 0 to entry 3. The walk goes last, previous, first, next,
		// then by index, then by ID, and index 4 is past the end.
		assertEquals("entry 3", subject(items.getLastGeneralItem()));
		assertEquals("entry 2", subject(items.getPreviousGeneralItem()));
		assertEquals("entry 0", subject(items.getFirstGeneralItem()));
		assertEquals("entry 1", subject(items.getNextGeneralItem()));
		assertEquals("entry 2", subject(items.getGeneralItem(2)));
		assertEquals("entry 1", subject(items.getGeneralItem(items.getGeneralItem(1).getID())));
		assertNull(items.getGeneralItem(4));
	}

	private static String subject(PimItem item) throws Exception
	{
		return ((PimGeneralItem) item).getSubject();
	}

	/** The DAV:uid the stand-in gave an item. */
	private static String uidOf(String path) throws Exception
	{
		// The PROPFIND, sent as asmith, asks only for DAV:uid.
		String xml = standIn().send("asmith", "asmith-pw", "PROPFIND", path, "text/xml", "<?xml version=\"1.0\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><D:uid/></D:prop></D:propfind>").body();
		// (?s) lets .* span lines, and any namespace prefix is accepted. If the pattern does not
		// match, replaceAll returns the whole response unchanged.
		return xml.replaceAll("(?s).*<\\w+:uid>([^<]*)</.*", "$1");
	}
}
