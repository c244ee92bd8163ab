/*
 * Exercises mail through ExWebDavPimContainer: messages are placed in mailboxes through the test
 * server's HTTP interface, then listed, counted, filtered, sorted, read, sent and deleted through
 * the container API. Each test tags its subjects with unique(), and most queries filter on that
 * tag followed by %, so messages left by other tests on the shared server do not change the
 * expected lists. The helpers build on one another: withSubject narrows a list in place, subjects
 * walks its cursor to the end, and filtered opens a fresh Inbox list, applies the tag and one
 * criteria lambda, and returns the subjects in listing order.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.interfaces.PimAttachmentItem;
import com.lorrono.pim.interfaces.PimDeleted;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimInbox;
import com.lorrono.pim.interfaces.PimMailAttachmentItems;
import com.lorrono.pim.interfaces.PimMailItem;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimMailMessageItemFilter;
import com.lorrono.pim.interfaces.PimMailMessageItems;
import com.lorrono.pim.interfaces.PimRecipientItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import jakarta.mail.internet.MailDateFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Mail jobs through ExWebDavPimContainer against the stand-in: list, filter, sort, read, attachments, send, delete. */
public class MailTest extends StandInTestBase
{
	/** Stores a received mail in a folder of a mailbox through the stand-in's HTTP interface. */
	private static void put(String user, String folder, String subject, String headers, String body) throws Exception
	{
		// The From header supplies the sender name Alice Smith asserted later. Extra headers such
		// as Importance or Cc are spliced in before Content-Type, and the blank line separates
		// headers from body.
		String mime = "From: \"Alice Smith\" <asmith@example.com>\r\nTo: jdoe@example.com\r\nSubject: " + subject + "\r\n" + headers
			+ "Content-Type: text/plain; charset=utf-8\r\n\r\n" + body + "\r\n";
		// The item is stored as subject + .EML, the same name setProps and the proppatch calls
		// rebuild to address it. Any status but 201 fails the test here rather than later as a
		// missing message.
		assertEquals(201, standIn().putMail(user, user + "-pw", "/exchange/" + user + "/" + folder, subject + ".EML", mime).status());
	}

	/** The subjects of all items (from the first to the end), in order. */
	private static List<String> subjects(PimMailMessageItems items) throws Exception
	{
		List<String> out = new ArrayList<>();
		// The loop follows the cursor until getNextMailMessageItem returns null, so it covers
		// every item the filter lets through, across page boundaries.
		for(PimMailMessageItem m = items.getFirstMailMessageItem(); m != null; m = items.getNextMailMessageItem())
		{
			out.add(m.getSubject());
		}
		return out;
	}

	private static PimMailMessageItems withSubject(PimMailMessageItems items, String subject) throws Exception
	{
		// The filter is changed on the list passed in and that same list is returned, so criteria
		// set afterwards add to the subject condition.
		items.getMailMessageItemFilter().setSubject(subject);
		return items;
	}

	@Test
	public void listsAndCountsTheInboxWholeAndPaged() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		// The Inbox is shared with other tests, so the count is checked relative to what was there
		// before.
		int before = inbox(jdoe).getCount();
		for(int i = 1; i <= 3; i++)
		{
			put("jdoe", "Inbox", tag + "-" + i, "", "body " + i);
		}
		assertEquals(before + 3, inbox(jdoe).getCount());
		List<String> whole = subjects(inbox(jdoe));
		// Only the last three subjects are compared, because earlier messages may exist; they must
		// come in the order they were stored.
		assertEquals(List.of(tag + "-1", tag + "-2", tag + "-3"), whole.subList(whole.size() - 3, whole.size()));
		PimMailMessageItems paged = inbox(jdoe);
		// A page size of 2 splits the list across several requests, and walking it must give
		// exactly the same subjects as the unpaged list.
		paged.setRequestPageSize(2);
		assertEquals(whole, subjects(paged));
	}

	@Test
	public void filtersBySubjectBodySenderUnreadImportanceTimeAndIdAndSortsByDateReceived() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		put("jdoe", "Inbox", tag + "-a", "Importance: High\r\n", "alpha text");
		put("jdoe", "Inbox", tag + "-b", "", "beta text");
		// This message has a different sender and no To header, so it is the only one the bwhite
		// sender filter can match.
		String mime = "From: \"Bob White\" <bwhite@example.com>\r\nSubject: " + tag + "-c\r\nImportance: Low\r\n\r\ngamma\r\n";
		standIn().putMail("jdoe", "jdoe-pw", "/exchange/jdoe/Inbox", tag + "-c.EML", mime);
		// Received dates are set explicitly so the order does not depend on when the puts ran: c
		// on the 14th, a on the 15th, b on the 16th.
		setProps(tag + "-a", "urn:schemas:httpmail:datereceived", "2004-03-15T10:00:00.000Z");
		setProps(tag + "-b", "urn:schemas:httpmail:datereceived", "2004-03-16T10:00:00.000Z");
		setProps(tag + "-c", "urn:schemas:httpmail:datereceived", "2004-03-14T10:00:00.000Z");
		// Marking b read leaves a and c as the unread ones.
		setProps(tag + "-b", "urn:schemas:httpmail:read", "1");

		PimMailMessageItems items = withSubject(inbox(jdoe), tag + "%");
		// Descending by date received gives b (16th), a (15th), c (14th).
		items.sort(PimSortType.DESCENDING);
		assertEquals(List.of(tag + "-b", tag + "-a", tag + "-c"), subjects(items));
		// Unsorted, the list comes back ascending by date received, c, a, b, and every filtered
		// expectation below keeps that order.
		assertEquals(List.of(tag + "-c", tag + "-a", tag + "-b"), filtered(jdoe, tag, f -> {}));
		assertEquals(List.of(tag + "-b"), filtered(jdoe, tag, f -> f.setBody("%beta%")));
		assertEquals(List.of(tag + "-c"), filtered(jdoe, tag, f -> f.setSender("bwhite")));
		assertEquals(List.of(tag + "-c", tag + "-a"), filtered(jdoe, tag, f -> f.setUnread(true)));
		assertEquals(List.of(tag + "-a"), filtered(jdoe, tag, f -> f.setImportance(PimImportanceType.HIGH)));
		// The range from 00:00 on the 15th to 00:00 on the 16th UTC holds only a, received at
		// 10:00 on the 15th; b at 10:00 on the 16th lies past the end.
		assertEquals(List.of(tag + "-a"), filtered(jdoe, tag, f -> {
			f.setStartTime(utc("2004-03-15 00:00"));
			f.setEndTime(utc("2004-03-16 00:00"));
		}));
		// The ID is read from one list and used as a filter on another, so it must stay the same
		// across queries.
		String id = withSubject(inbox(jdoe), tag + "-b").getFirstMailMessageItem().getID();
		assertEquals(List.of(tag + "-b"), filtered(jdoe, tag, f -> f.setID(id)));
	}

	/**
	 * A callback that may throw checked exceptions, which the filter setters declare.
	 */
	private interface Criteria
	{
		void set(PimMailMessageItemFilter filter) throws Exception;
	}

	/** The subjects of the Inbox messages whose subject starts with the tag and that meet the criteria. */
	private static List<String> filtered(ExWebDavPimContainer container, String tag, Criteria criteria) throws Exception
	{
		PimMailMessageItems items = withSubject(inbox(container), tag + "%");
		criteria.set(items.getMailMessageItemFilter());
		return subjects(items);
	}

	private static void setProps(String subject, String prop, String value) throws Exception
	{
		// The path is fixed to jdoe's Inbox, so this addresses only messages stored there by put
		// under that subject.
		proppatch("/exchange/jdoe/Inbox/" + subject + ".EML", Map.of(prop, value));
	}

	@Test
	public void readsAMessageFetchedById() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		// The quoted display name contains a comma, so the Cc header must not be split at it; with
		// the To address this makes three recipients.
		put("jdoe", "Inbox", tag, "Cc: \"White, Bob\" <bwhite@example.com>, asmith@example.com\r\nImportance: High\r\n", "Hello John");
		String id = withSubject(inbox(jdoe), tag).getFirstMailMessageItem().getID();

		// The message is fetched by ID from a fresh, unfiltered list, not from the list that
		// supplied the ID.
		PimMailMessageItem m = inbox(jdoe).getMailMessageItem(id);
		assertTrue(m instanceof ExWebDavPimOldMailItem);
		assertEquals(id, m.getID());
		assertEquals(tag, m.getSubject());
		assertEquals("Hello John", m.getBody().trim());
		assertEquals("Alice Smith", m.getSenderName());
		assertEquals("asmith@example.com", m.getSender().getEmailAddress());
		PimRecipientItems to = m.getRecipientItems();
		assertEquals(3, to.getCount());
		// Recipients come in header order, the To address first, then the two Cc addresses. The To
		// header holds only an address, yet the name John Doe is expected for it.
		assertEquals(PimRecipientType.TO, to.getRecipientItem(0).getRecipientType());
		assertEquals("John Doe", to.getRecipientItem(0).getName());
		assertEquals(PimRecipientType.CC, to.getRecipientItem(1).getRecipientType());
		assertEquals("bwhite@example.com", to.getRecipientItem(1).getEmailAddress());
		assertEquals("Alice Smith", to.getRecipientItem(2).getName());
		// No received date was set, so the received time must lie within a minute of now.
		assertTrue(Math.abs(m.getTimeReceived().getTime() - System.currentTimeMillis()) < 60000);
		assertTrue(m.getUnread());
		assertEquals(PimImportanceType.HIGH, m.getImportance());
		assertFalse(m.hasAttachment());
		// The size covers the stored MIME text, whose headers alone pass 100 bytes.
		assertTrue(m.getSize() > 100);

		// The calendarmessage content class makes the list return a meeting item instead of a
		// plain mail item.
		put("jdoe", "Inbox", tag + "-meeting", "Content-Class: urn:content-classes:calendarmessage\r\n", "Meet?");
		assertTrue(withSubject(inbox(jdoe), tag + "-meeting").getFirstMailMessageItem() instanceof ExWebDavPimOldMeetingItem);
	}

	@Test
	public void readsTheAttachmentsOfAMessage() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		// Three parts: a plain text body with no disposition, which is not an attachment, then a
		// plain text attachment and a base64 encoded one.
		String mime = "From: asmith@example.com\r\nSubject: " + tag + "\r\nMIME-Version: 1.0\r\n"
			+ "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
			+ "--b1\r\nContent-Type: text/plain\r\n\r\nsee attached\r\n"
			+ "--b1\r\nContent-Type: text/plain; name=\"notes.txt\"\r\nContent-Disposition: attachment; filename=\"notes.txt\"\r\n\r\nsome notes\r\n"
			+ "--b1\r\nContent-Type: application/octet-stream\r\nContent-Disposition: attachment; filename=\"data.bin\"\r\n"
			+ "Content-Transfer-Encoding: base64\r\n\r\nAAEC/w==\r\n--b1--\r\n";
		standIn().putMail("jdoe", "jdoe-pw", "/exchange/jdoe/Inbox", tag + ".EML", mime);

		PimMailMessageItem m = withSubject(inbox(jdoe), tag).getFirstMailMessageItem();
		assertTrue(m.hasAttachment());
		PimMailAttachmentItems atts = m.getAttachmentItems();
		// Only the two parts marked Content-Disposition attachment are counted.
		assertEquals(2, atts.getCount());
		PimAttachmentItem notes = atts.getFirstMailAttachmentItem();
		assertEquals("notes.txt", notes.getName());
		assertEquals("text/plain", notes.getMimeType());
		// The size is that of the content: "some notes" is 10 bytes.
		assertEquals(10, notes.getSize());
		assertEquals("some notes", new String(notes.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
		PimAttachmentItem data = atts.getNextMailAttachmentItem();
		assertEquals("data.bin", data.getName());
		assertEquals("application/octet-stream", data.getMimeType());
		// The size is taken from the decoded bytes asserted below, not from the encoded text.
		assertEquals(4, data.getSize());
		assertArrayEquals(new byte[] {0, 1, 2, (byte) 0xff}, data.getInputStream().readAllBytes());
		// A third call finds no attachment left and returns null.
		assertNull(atts.getNextMailAttachmentItem());
	}

	@Test
	public void sendsToCcAndBccRecipientsResolvedInTheDirectory() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		PimMailItem mail = inbox(jdoe).addMailItem();
		// The umlauts in subject and body have to survive sending and reading back at another
		// mailbox.
		mail.setSubject(tag + " Grüße");
		mail.setBody("Grüße an alle");
		mail.setImportance(PimImportanceType.HIGH);
		PimRecipientItems recipients = mail.getRecipientItems();
		PimRecipientItem to = recipients.addRecipientItem();
		// Only a name is given for the To recipient; Alice's Inbox receiving the mail shows that
		// update turned the name into her address.
		to.setName("Alice Smith");
		to.setRecipientType(PimRecipientType.TO);
		to.update();
		PimRecipientItem cc = recipients.addRecipientItem();
		cc.setEmailAddress("jdoe@example.com");
		cc.setRecipientType(PimRecipientType.CC);
		cc.update();
		PimRecipientItem bcc = recipients.addRecipientItem();
		bcc.setEmailAddress("bwhite@example.com");
		bcc.setRecipientType(PimRecipientType.BCC);
		bcc.update();
		// Each recipient is committed by its own update before the mail's update sends it.
		assertEquals(3, recipients.getCount());
		mail.update();

		// A separate logon as asmith reads her Inbox; the tag with % also matches the non-ASCII
		// suffix of the subject.
		PimMailMessageItem atAlice = withSubject(inbox(logon("asmith")), tag + "%").getFirstMailMessageItem();
		assertEquals(tag + " Grüße", atAlice.getSubject());
		assertEquals("Grüße an alle", atAlice.getBody().trim());
		assertEquals("John Doe", atAlice.getSenderName());
		assertEquals(PimImportanceType.HIGH, atAlice.getImportance());
		// A raw PROPFIND on the message's href asks for the mail header date property.
		String date = standIn().send("asmith", "asmith-pw", "PROPFIND", ((ExWebDavPimOldMailItem) atAlice).getHref(), "text/xml",
			"<?xml version=\"1.0\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><h:date xmlns:h=\"urn:schemas:mailheader:\"/></D:prop></D:propfind>").body();
		// The regex keeps the text of a prefixed date element; parse throws if that text is not an
		// RFC 822 date, which fails the test.
		new MailDateFormat().parse(date.replaceAll("(?s).*<\\w+:date[^>]*>([^<]*)</.*", "$1")); // an RFC 822 date
		PimRecipientItems seen = atAlice.getRecipientItems();
		Set<String> addresses = new HashSet<>();
		for(int i = 0; i < seen.getCount(); i++)
		{
			addresses.add(seen.getRecipientItem(i).getEmailAddress());
		}
		// Alice sees the To and Cc addresses, but the Bcc address, bwhite, must not appear.
		assertEquals(Set.of("asmith@example.com", "jdoe@example.com"), addresses);
		// jdoe, on Cc, receives one copy, and bwhite, on Bcc, receives one as well.
		assertEquals(1, withSubject(inbox(jdoe), tag + "%").getCount());
		assertEquals(1, withSubject(inbox(logon("bwhite")), tag + "%").getCount());
		PimFolders root = jdoe.getRootFolder().getFolders();
		// Sending leaves one copy in Sent Items and none in Drafts.
		assertEquals(1, withSubject(((PimInbox) folderNamed(root, "Sent Items")).getMailMessageItems(), tag + "%").getCount());
		assertEquals(0, withSubject(((PimInbox) folderNamed(root, "Drafts")).getMailMessageItems(), tag + "%").getCount());
	}

	@Test
	public void deletesMessagesById() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		put("jdoe", "Inbox", tag + "-1", "", "one");
		put("jdoe", "Inbox", tag + "-2", "", "two");
		put("jdoe", "Inbox", tag + "-3", "", "three");
		PimMailMessageItems items = withSubject(inbox(jdoe), tag + "%");
		String first = items.getFirstMailMessageItem().getID();
		// The int argument is a position: index 2 is the third tagged message in list order.
		String third = items.getMailMessageItem(2).getID();
		// The delete must go on past the duplicate and still remove third, as the next assertion
		// shows.
		inbox(jdoe).delete(new String[] {first, first, third}); // the second first is already gone
		assertEquals(List.of(tag + "-2"), subjects(withSubject(inbox(jdoe), tag + "%")));
		// not permanently: moved to Deleted Items
		PimMailMessageItem second = withSubject(inbox(jdoe), tag + "%").getFirstMailMessageItem();
		second.delete(false);
		assertEquals(0, withSubject(inbox(jdoe), tag + "%").getCount());
		PimDeleted deleted = (PimDeleted) folderNamed(jdoe.getRootFolder().getFolders(), "Deleted Items");
		// The moved message keeps its ID, so Deleted Items finds it by the ID it had in the Inbox.
		assertEquals(tag + "-2", ((PimMailMessageItem) deleted.getDeletedItems().getDeletedItem(second.getID())).getSubject());
	}

	@Test
	public void unreadOnlyFilterCountsWhatItListsAndAnIdMatchesOnlyItself() throws Exception
	{
		ExWebDavPimContainer jdoe = logon("jdoe");
		String tag = unique("mt");
		String folder = "Inbox/" + tag;
		// A private subfolder keeps messages from other tests out of the counts.
		mkcol("/exchange/jdoe/" + folder);
		put("jdoe", folder, tag + "-unread", "", "u");
		put("jdoe", folder, tag + "-read", "", "r");
		proppatch("/exchange/jdoe/" + folder + "/" + tag + "-read.EML", Map.of("urn:schemas:httpmail:read", "1"));
		// Proppatch on a new path creates an unread IPM.Post item. Because it is neither counted
		// nor listed, each filter value yields exactly one message.
		proppatch("/exchange/jdoe/" + folder + "/post.EML",
			Map.of("http://schemas.microsoft.com/exchange/outlookmessageclass", "IPM.Post", "urn:schemas:httpmail:read", "0"));
		PimInbox mine = (PimInbox) folderNamed(jdoe.getFolder(PimFolderType.INBOX).getFolders(), tag);
		for(boolean unread : new boolean[] {true, false})
		{
			PimMailMessageItems items = mine.getMailMessageItems();
			items.getMailMessageItemFilter().setUnread(unread);
			// getCount must agree with the listing under the same filter.
			assertEquals(1, items.getCount());
			assertEquals(List.of(tag + (unread ? "-unread" : "-read")), subjects(items));
		}
		String id = withSubject(mine.getMailMessageItems(), tag + "-read").getFirstMailMessageItem().getID();
		// An ID cut short and ended with % would match as a pattern; lookup by ID must compare
		// exactly and return null.
		assertNull(mine.getMailMessageItems().getMailMessageItem(id.substring(0, 8) + "%"));
	}
}
