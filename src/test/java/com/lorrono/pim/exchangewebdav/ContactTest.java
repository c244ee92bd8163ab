/*
 * Tests the Exchange WebDAV PIM container's address books end to end against the test server.
 * Contacts are seeded straight over WebDAV or created through the API, then listed, counted,
 * paged, filtered, sorted, read by ID, updated and deleted. Distribution lists are built and
 * edited through their member collections. The global address list is read two ways: through the
 * directory over LDAP, and through the galfind-based ExWebDavPimGlobalAddressBook. The helpers
 * share no state, and every walk over a collection follows one pattern: get the first entry, then
 * get the next until null comes back.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAddressEntryItemFinder;
import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimDeleted;
import com.lorrono.pim.interfaces.PimFilter;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.jndi.JndiPimContainer;
import com.unboundid.ldap.sdk.Attribute;

import com.unboundid.ldap.sdk.LDAPConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import exchangestub.StandIn;

/** Contacts, distribution lists and the global address list, through the container against the stand-in. */
public class ContactTest extends StandInTestBase
{
	/**
	 * The folder comes back typed as a plain folder; the cast relies on the personal address book
	 * type yielding a PimAddressBook.
	 */
	private static PimAddressBook contacts(ExWebDavPimContainer container) throws Exception
	{
		return (PimAddressBook) container.getFolder(PimFolderType.PERSONAL_ADDRESS_BOOK);
	}

	/** A contact as Exchange stores it, put in asmith's Contacts through the stand-in's WebDAV interface. */
	private static void putContact(String first, String last, String company) throws Exception
	{
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("DAV:contentclass", "urn:content-classes:person");
		p.put("http://schemas.microsoft.com/exchange/outlookmessageclass", "IPM.Contact");
		p.put("urn:schemas:contacts:cn", first + " " + last);
		p.put("urn:schemas:contacts:givenName", first);
		p.put("urn:schemas:contacts:sn", last);
		p.put("urn:schemas:contacts:email1", "\"" + first + "\" <" + first.toLowerCase() + "@" + company + ".org>");
		p.put("urn:schemas:contacts:o", company);
		// Phone and city are built from the first name so that each contact's values differ. They
		// are read back as the business phone and business city.
		p.put("urn:schemas:contacts:telephoneNumber", "555-" + first);
		p.put("urn:schemas:contacts:l", "City of " + first);
		// The resource name joins first name, last name and company, e.g. "AnnXuC.EML". Contacts
		// with the same name but different companies therefore get different paths.
		proppatch("/exchange/asmith/Contacts/" + first + last + company + ".EML", p);
	}

	/**
	 * Walks the cursor from the first entry until getNextAddressEntryItem() returns null, keeping
	 * cursor order. The cast reaches getName() on PimItem.
	 */
	private static List<String> names(PimAddressEntryItems items) throws Exception
	{
		List<String> names = new ArrayList<>();
		for(PimAddressEntryItem e = items.getFirstAddressEntryItem(); e != null; e = items.getNextAddressEntryItem())
			names.add(((PimItem) e).getName());
		return names;
	}

	/** The entry with this name (a LIKE value) in the personal address book, null if none. */
	private static PimAddressEntryItem find(PimAddressBook book, String name) throws Exception
	{
		PimAddressEntryItems items = book.getAddressEntryItems();
		// The filter is set on a fresh collection before the first fetch. Only the first match is
		// returned, so a name matching several entries yields whichever the collection lists
		// first.
		items.getAddressEntryItemFilter().setName(name);
		return items.getFirstAddressEntryItem();
	}

	/** Creates the list "first last" with members {first, last, email}; the new item. */
	private static PimItem createList(PimAddressBook book, String first, String last, String[]... members) throws Exception
	{
		// Each members array is {first name, last name, e-mail}; an array shorter than three fails
		// on m[2]. Each member is updated on its own and the list is updated last. withBadMember
		// shows that an unacceptable member address is reported by the list's update(), not the
		// member's.
		PimAddressEntryItem list = book.getAddressEntryItems().addAddressEntryItem();
		list.setFirstName(first);
		list.setLastName(last);
		PimAddressEntryItems newMembers = list.addMembers();
		for(String[] m : members)
		{
			PimAddressEntryItem member = newMembers.addAddressEntryItem();
			member.setFirstName(m[0]);
			member.setLastName(m[1]);
			member.setEmailAddress(m[2]);
			((PimItem) member).update();
		}
		((PimItem) list).update();
		return (PimItem) list;
	}

	/** A connection to the stand-in's directory, bound as jdoe (it may add and delete entries). */
	private static LDAPConnection ldap() throws Exception
	{
		// A simple bind to the port the test server reports, with the DN built under BASE_DN. The
		// tests close the connection with try-with-resources.
		return new LDAPConnection("127.0.0.1", standIn().getLdapPort(), "cn=John Doe,cn=Users," + StandIn.BASE_DN, "jdoe-pw");
	}

	@Test
	public void contactsAreListedCountedPagedFilteredSortedAndReadById() throws Exception
	{
		// The company value tags the three contacts. The later count of exactly three relies on no
		// other contact having this company.
		String co = unique("co");
		putContact("Ann", "Xu", co);
		putContact("Bea", "Zed", co);
		putContact("Cid", "Young", co);
		PimAddressBook book = contacts(logon("asmith"));

		// all contacts, one row per request, in the default order (last name)
		PimAddressEntryItems all = book.getAddressEntryItems();
		all.setRequestPageSize(1);
		// The count is taken before the walk and compared with the number of rows walked, so
		// getCount() must agree with the paged listing.
		int count = all.getCount();
		List<String> mine = new ArrayList<>();
		int listed = 0;
		// listed grows in the loop's update clause, so it counts every row, including contacts of
		// other companies.
		for(PimAddressEntryItem e = all.getFirstAddressEntryItem(); e != null; e = all.getNextAddressEntryItem(), listed++)
			if(co.equals(e.getCompanyName()))
				mine.add(((PimItem) e).getName());
		assertEquals(count, listed);
		// Default order is by last name: Xu, Young, Zed, which gives Ann, Cid, Bea.
		assertEquals(Arrays.asList("Ann Xu", "Cid Young", "Bea Zed"), mine);

		PimAddressEntryItems items = book.getAddressEntryItems();
		items.getAddressEntryItemFilter().setCompanyName(co);
		items.setOrderBy(new PimFieldType[] {PimFieldType.FIRST_NAME});
		// Ordering by first name and sorting DESCENDING gives Cid, Bea, Ann.
		items.sort(PimSortType.DESCENDING);
		assertEquals(3, items.getCount());
		assertEquals(Arrays.asList("Cid Young", "Bea Zed", "Ann Xu"), names(items));

		// Index 1 is zero-based, so in the descending order it picks Bea. Bea's ID is then used to
		// fetch the entry again by ID.
		PimAddressEntryItem bea = items.getAddressEntryItem(((PimItem) items.getAddressEntryItem(1)).getID());
		assertEquals("Bea Zed", ((PimItem) bea).getName());
		assertEquals("Bea", bea.getFirstName());
		assertEquals("Zed", bea.getLastName());
		assertEquals("bea@" + co + ".org", bea.getEmailAddress());
		assertEquals("555-Bea", bea.getBusinessTelephoneNumber());
		assertEquals("City of Bea", bea.getBusinessCity());
	}

	@Test
	public void contactIsCreatedUpdatedAndDeleted() throws Exception
	{
		String last = unique("Kay");
		ExWebDavPimContainer container = logon("asmith");
		PimAddressBook book = contacts(container);
		PimAddressEntryItem e = book.getAddressEntryItems().addAddressEntryItem();
		e.setFirstName("Dora");
		e.setLastName(last);
		e.setEmailAddress("dora@example.org");
		e.setTitle("Buyer");
		e.setHomeCity("Ogdenville");
		((PimItem) e).update();
		// Fresh copies are fetched by this ID, so the assertions check what was stored rather than
		// the in-memory object.
		String id = ((PimItem) e).getID();

		PimAddressEntryItem read = book.getAddressEntryItems().getAddressEntryItem(id);
		assertEquals("Dora " + last, ((PimItem) read).getName());
		assertEquals("dora@example.org", read.getEmailAddress());
		assertEquals("Buyer", read.getTitle());
		assertEquals("Ogdenville", read.getHomeCity());

		read.setLastName(last + "x");
		read.setTitle("Chief Buyer");
		((PimItem) read).update();
		PimAddressEntryItem changed = book.getAddressEntryItems().getAddressEntryItem(id);
		assertEquals("Dora " + last + "x", ((PimItem) changed).getName());
		assertEquals("Chief Buyer", changed.getTitle());
		// The e-mail was not touched in this update and must survive it unchanged.
		assertEquals("dora@example.org", changed.getEmailAddress());

		// the same item set back and updated again
		read.setTitle("Buyer");
		((PimItem) read).update();
		read = book.getAddressEntryItems().getAddressEntryItem(id);
		assertEquals("Buyer", read.getTitle());

		// not permanently: moved to Deleted Items, and deleted from there
		((PimItem) read).delete(false);
		// After a non-permanent delete the contact is gone from Contacts. It is then found in
		// Deleted Items under the same ID.
		assertNull(book.getAddressEntryItems().getAddressEntryItem(id));
		PimDeleted deleted = (PimDeleted) folderNamed(container.getRootFolder().getFolders(), "Deleted Items");
		((PimItem) deleted.getDeletedItems().getDeletedItem(id)).delete();
		assertNull(deleted.getDeletedItems().getDeletedItem(id));
	}

	@Test
	public void distributionListIsCreatedReadChangedRenamedAndDeleted() throws Exception
	{
		String tag = unique("L");
		ExWebDavPimContainer container = logon("asmith");
		PimAddressBook book = contacts(container);
		PimItem created = createList(book, "Team", tag, new String[] {"Zoe", "Quinn", "zoe@example.org"});

		PimAddressEntryItem list = find(book, "Team " + tag);
		// Read back by name, the list is an ExWebDavPimOldDistributionListItem and keeps the ID
		// that createList returned.
		assertTrue(list instanceof ExWebDavPimOldDistributionListItem);
		String id = ((PimItem) list).getID();
		assertEquals(id, created.getID());
		PimAddressEntryItems members = list.getMembers();
		assertEquals(Arrays.asList("Zoe Quinn"), names(members));
		assertEquals("zoe@example.org", members.getFirstAddressEntryItem().getEmailAddress());

		// add a new member and an entry of the global address list
		PimAddressEntryItem added = members.addAddressEntryItem();
		added.setFirstName("Al");
		added.setLastName("Brown");
		added.setEmailAddress("al@example.org");
		((PimItem) added).update();
		PimAddressEntryItems gal = ((PimAddressBook) container.getFolder(PimFolderType.GLOBAL_ADDRESS_BOOK)).getAddressEntryItems();
		gal.getAddressEntryItemFilter().setEmailAddress("bwhite@example.com");
		// The global address list entry is added as an existing item rather than by setting its
		// fields.
		members.addAddressEntryItem(gal.getFirstAddressEntryItem());
		((PimItem) list).update();
		// After the list's update the same members collection shows all three, sorted by name.
		assertEquals(Arrays.asList("Al Brown", "Bob White", "Zoe Quinn"), names(members));

		((PimItem) members.getAddressEntryItem("Zoe Quinn^zoe@example.org")).delete();
		assertEquals(Arrays.asList("Al Brown", "Bob White"), names(members));

		list.setLastName("Crew " + tag);
		((PimItem) list).update();
		list = book.getAddressEntryItems().getAddressEntryItem(id);
		// After setLastName the list's name is the new last name alone, without the first name
		// "Team".
		assertEquals("Crew " + tag, ((PimItem) list).getName());
		assertEquals(Arrays.asList("Al Brown", "Bob White"), names(list.getMembers()));

		((PimItem) list).delete();
		assertNull(book.getAddressEntryItems().getAddressEntryItem(id));
	}

	@Test
	public void globalAddressListIsReadThroughTheDirectoryAndResolvesAddressesAndNames() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		PimAddressBook gal = (PimAddressBook) container.getFolder(PimFolderType.GLOBAL_ADDRESS_BOOK);
		List<String> all = names(gal.getAddressEntryItems());
		// The address-book folder from getFolder lists the directory's people and the group "Sales
		// Team".
		assertTrue(all.containsAll(Arrays.asList("Alice Smith", "Bob White", "John Doe", "Sales Team")));

		PimAddressEntryItems items = gal.getAddressEntryItems();
		// A partial name, "ali", must match Alice Smith and nothing else.
		items.getAddressEntryItemFilter().setName("ali");
		assertEquals(1, items.getCount());
		PimAddressEntryItem alice = items.getFirstAddressEntryItem();
		assertEquals("asmith@example.com", alice.getEmailAddress());
		assertEquals("Smith", alice.getLastName());
		assertEquals("Manager", alice.getTitle());
		assertEquals("+1 555 0102", alice.getBusinessTelephoneNumber());
		items = gal.getAddressEntryItems();
		items.getAddressEntryItemFilter().setFirstName("Bo");
		assertEquals(Arrays.asList("Bob White"), names(items));
		items = gal.getAddressEntryItems();
		items.getAddressEntryItemFilter().setEmailAddress("jdoe@example.com");
		assertEquals(Arrays.asList("John Doe"), names(items));

		ExWebDavPimSession session = container.getExWebDavPimSession();
		assertEquals("Alice Smith", ((PimItem) ExWebDavPimAddressEntryItemFinder.searchFromABWithEmailAddress("ASmith@Example.com", session)).getName());
		assertEquals("bwhite@example.com", ExWebDavPimAddressEntryItemFinder.searchFromABWithName("Bob White", session).getEmailAddress());
		// An address that matches nothing yields an ExWebDavPimDummyAddressEntryItem carrying that
		// address, not null.
		PimAddressEntryItem unknown = ExWebDavPimAddressEntryItemFinder.searchFromABWithEmailAddress("nobody@example.org", session);
		assertTrue(unknown instanceof ExWebDavPimDummyAddressEntryItem);
		assertEquals("nobody@example.org", unknown.getEmailAddress());
	}

	@Test
	public void globalAddressListIsBrowsedAndFilteredThroughGalfind() throws Exception
	{
		ExWebDavPimContainer container = logon("jdoe");
		// The book is built directly from the logged-on session rather than through
		// getFolder(GLOBAL_ADDRESS_BOOK).
		ExWebDavPimGlobalAddressBook gal = new ExWebDavPimGlobalAddressBook(container.getExWebDavPimSession(), "", "");
		List<String> all = names(gal.getAddressEntryItems());
		assertTrue(all.containsAll(Arrays.asList("Alice Smith", "Bob White", "John Doe", "Sales Team")));
		List<String> sorted = new ArrayList<>(all);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		// The listing must already be in case-insensitive name order.
		assertEquals(sorted, all);

		PimAddressEntryItems items = gal.getAddressEntryItems();
		items.getAddressEntryItemFilter().setName("jo");
		assertEquals(1, items.getCount());
		PimAddressEntryItem john = items.getFirstAddressEntryItem();
		assertEquals("John Doe", ((PimItem) john).getName());
		assertEquals("jdoe@example.com", john.getEmailAddress());
		assertEquals("John", john.getFirstName());
		assertEquals("Doe", john.getLastName());
		// Galfind also supplies the logon name, title and company.
		assertEquals("jdoe", john.getLogonName());
		assertEquals("Engineer", john.getTitle());
		assertEquals("Example Corp", john.getCompanyName());
	}

	@Test
	public void galfindPagesPastAHundredResultsThatEndWithTwoPeopleOfOneName() throws Exception
	{
		List<String> fillers = new ArrayList<>();
		try(LDAPConnection c = ldap())
		{
			for(int i = 0; i < 100; i++)
			{
				// i 0 to 97 give "Aaa 00" to "Aaa 97"; %02d keeps them in numeric order when
				// sorted as text. i 98 and 99 both get "Azzz", told apart only by the aliases a98
				// and a99.
				String name = i < 98 ? String.format("Aaa %02d", i) : "Azzz", alias = "a" + i;
				if(i < 98)
					fillers.add(name);
				// Each entry sits under cn=Users with its alias as cn, and uses the name as both
				// sn and displayName.
				c.add("cn=" + alias + ",cn=Users," + StandIn.BASE_DN, new Attribute("objectClass", "top", "person"), new Attribute("sn", name),
					new Attribute("displayName", name), new Attribute("mail", alias + "@example.com"), new Attribute("mailNickname", alias));
			}
		}
		// the names beginning with A are more than 99; the last two are the same
		PimAddressEntryItems items = new ExWebDavPimGlobalAddressBook(logon("jdoe").getExWebDavPimSession(), "", "").getAddressEntryItems();
		List<String> all = new ArrayList<>();
		HashSet<String> twins = new HashSet<>();
		for(PimAddressEntryItem e = items.getFirstAddressEntryItem(); e != null; e = items.getNextAddressEntryItem())
		{
			all.add(((PimItem) e).getName());
			if(((PimItem) e).getName().equals("Azzz"))
				twins.add(e.getEmailAddress());
		}
		assertTrue(all.containsAll(fillers) && all.containsAll(Arrays.asList("Alice Smith", "Bob White", "John Doe", "Sales Team")));
		// Both addresses present, and "Azzz" counted exactly twice, means neither twin is lost or
		// repeated where the listing continues past a hundred results.
		assertEquals(new HashSet<>(Arrays.asList("a98@example.com", "a99@example.com")), twins);
		assertEquals(2, Collections.frequency(all, "Azzz")); // each once
	}

	@Test
	public void theGlobalAddressBookThatCannotBeReachedAgainIsAnError() throws Exception
	{
		// A new organizational unit is created and set as the address-book base before logon.
		// Logon therefore succeeds, and deleting the unit afterwards leaves the base pointing at
		// nothing.
		String ou = "ou=" + unique("Gone") + "," + StandIn.BASE_DN;
		try(LDAPConnection c = ldap())
		{
			c.add(ou, new Attribute("objectClass", "top", "organizationalUnit"));
			ExWebDavPimContainer container = new ExWebDavPimContainer();
			fill(container, "asmith", "asmith-pw", true).set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, ou);
			container.logon();
			c.delete(ou);
			// Reaching the global address book after the unit is gone must fail with
			// JndiPimContainer.SEARCH_FAILED.
			assertCode(JndiPimContainer.SEARCH_FAILED, () -> container.getFolder(PimFolderType.GLOBAL_ADDRESS_BOOK));
		}
	}

	@Test
	public void eachPersonalFilterSetterMatchesItsOwnFieldAndOperandsCombineThem() throws Exception
	{
		String last = unique("Fil");
		PimAddressBook book = contacts(logon("asmith"));
		PimAddressEntryItem e = book.getAddressEntryItems().addAddressEntryItem();
		// Each field's setter gets the field name followed by the last name, e.g. "Title" + L.
		// Every value is distinct, so a filter on one field cannot match through another.
		String[] fields = {"BusinessTelephoneNumber", "HomeTelephoneNumber", "MobileTelephoneNumber", "BusinessFaxNumber", "Title", "CompanyName",
			"HomeStreet", "HomeCity", "HomeState", "HomeZip", "HomeCountry", "BusinessStreet", "BusinessCity", "BusinessState", "BusinessZip", "BusinessCountry"};
		for(String f : fields)
			PimAddressEntryItem.class.getMethod("set" + f, String.class).invoke(e, f + last);
		e.setFirstName("F" + last);
		e.setLastName(last);
		e.setEmailAddress(last + "@example.org");
		((PimItem) e).update();
		String id = ((PimItem) e).getID();

		Map<String, String> criteria = new LinkedHashMap<>();
		for(String f : fields)
			criteria.put(f, f + last);
		criteria.put("Name", "F" + last + " " + last);
		criteria.put("FirstName", "F" + last);
		criteria.put("LastName", last);
		criteria.put("EmailAddress", last + "@example");
		criteria.put("ID", id);
		for(Map.Entry<String, String> c : criteria.entrySet())
		{
			PimAddressEntryItems items = book.getAddressEntryItems();
			PimAddressEntryItemFilter filter = items.getAddressEntryItemFilter();
			PimAddressEntryItemFilter.class.getMethod("set" + c.getKey(), String.class).invoke(filter, c.getValue());
			// The field name is the assertion message, so a failure names the setter that did not
			// match.
			assertEquals(c.getKey(), Arrays.asList("F" + last + " " + last), names(items));
		}

		// adjacent criteria must all hold; OR inside parentheses needs one
		PimAddressEntryItems items = book.getAddressEntryItems();
		items.getAddressEntryItemFilter().setLastName(last);
		items.getAddressEntryItemFilter().setFirstName("Nobody");
		// Setters placed one after another combine with AND. The last name matches but the first
		// name "Nobody" does not, giving 0.
		assertEquals(0, items.getCount());
		items = book.getAddressEntryItems();
		PimAddressEntryItemFilter filter = items.getAddressEntryItemFilter();
		filter.setLastName(last);
		((PimFilter) filter).setOperand(PimFilterOperandType.OPEN);
		filter.setFirstName("Nobody");
		((PimFilter) filter).setOperand(PimFilterOperandType.OR);
		filter.setFirstName("F%");
		((PimFilter) filter).setOperand(PimFilterOperandType.CLOSE);
		// The filter reads last name AND (first name "Nobody" OR first name LIKE "F%"). "F" + L
		// matches the second branch, giving 1.
		assertEquals(1, items.getCount());
		assertNull(book.getAddressEntryItems().getAddressEntryItem("no such id"));
		// no row has this ID, though LIKE matches every row
		assertNull(book.getAddressEntryItems().getAddressEntryItem("%"));
	}

	@Test
	public void membersAreSortedPerListAndInvalidMemberAddressesAreRefused() throws Exception
	{
		String tag = unique("S");
		PimAddressBook book = contacts(logon("asmith"));
		String[] ann = {"Ann", "A", "ann@example.org"}, zed = {"Zed", "Z", "zed@example.org"};
		createList(book, "One", tag, ann, zed);
		createList(book, "Two", tag, ann, zed);
		PimAddressEntryItems one = find(book, "One " + tag).getMembers();
		// Sorting one list's members descending must leave the other list, which has the same
		// members, in ascending order.
		one.sort(PimSortType.DESCENDING);
		assertEquals(Arrays.asList("Zed Z", "Ann A"), names(one));
		assertEquals(Arrays.asList("Ann A", "Zed Z"), names(find(book, "Two " + tag).getMembers()));

		// The receiver of withBadMember(...)::update is evaluated before assertCode runs. So the
		// member's own update() must succeed, and only the list's update() is checked for code 83
		// (empty address) or 71 ("not an address").
		assertCode(83L, withBadMember(book, "Two " + tag, "")::update);
		assertCode(71L, withBadMember(book, "Two " + tag, "not an address")::update);
	}

	/** The list, read anew, with a new member of this e-mail address. */
	private static PimItem withBadMember(PimAddressBook book, String list, String email) throws Exception
	{
		// The list is read anew on each call, so the first failing update leaves nothing pending
		// for the second.
		PimAddressEntryItem dl = find(book, list);
		PimAddressEntryItem member = dl.getMembers().addAddressEntryItem();
		member.setFirstName("Bad");
		member.setEmailAddress(email);
		((PimItem) member).update();
		return (PimItem) dl;
	}
}
