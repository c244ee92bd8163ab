/*
 * Runs calendar work through an ExWebDavPimContainer: log on as a test account, create
 * appointments with add and then update, read them back by ID or through a filtered list, and log
 * off. Each logged-on test prefixes its subjects with unique(), and its filters match on that
 * prefix. The meeting test logs on again as each attendee to answer the request found in that
 * attendee's inbox. The last two tests need no logon: they round-trip recurrence rule strings and
 * check all-day bounds on a session built directly.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.PimCalendarType;
import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimMeetingItemResponseType;
import com.lorrono.pim.PimRecurrencePatternDayType;
import com.lorrono.pim.PimRecurrencePatternMonthType;
import com.lorrono.pim.PimRecurrencePatternNthType;
import com.lorrono.pim.PimRecurrencePatternType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.interfaces.PimAppointmentItem;
import com.lorrono.pim.interfaces.PimAppointmentItemFilter;
import com.lorrono.pim.interfaces.PimAppointmentItems;
import com.lorrono.pim.interfaces.PimCalendar;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimMailMessageItems;
import com.lorrono.pim.interfaces.PimRecipientItem;
import com.lorrono.pim.interfaces.PimRecipientItems;
import com.lorrono.pim.interfaces.PimRecurrencePatternItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** Calendar jobs through the container against the stand-in, then the rules they rest on. */
public class CalendarTest extends StandInTestBase
{
	/**
	 * The calendar folder is cast to PimCalendar to reach its appointment collection. Each call
	 * builds a fresh collection, so filters set on one do not carry over to the next.
	 */
	private static PimAppointmentItems appointments(ExWebDavPimContainer container) throws Exception
	{
		return ((PimCalendar) container.getFolder(PimFolderType.CALENDAR)).getAppointmentItems();
	}

	/**
	 * Nothing is stored here; the caller must call update, after which getID identifies the
	 * appointment.
	 */
	private static PimAppointmentItem add(PimAppointmentItems items, String subject, String start, String end) throws Exception
	{
		PimAppointmentItem a = items.addAppointmentItem();
		a.setSubject(subject);
		a.setStartTime(utc(start));
		a.setEndTime(utc(end));
		return a;
	}

	@Test
	public void listFilterCountPageAndReadById() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		String p = unique("List ") + " ";
		PimAppointmentItems items = appointments(c);
		PimAppointmentItem a = add(items, p + "one", "2031-03-03 09:00", "2031-03-03 10:30");
		a.setText("agenda for one");
		a.setLocation("Room 1");
		a.setImportance(PimImportanceType.HIGH);
		a.setBusyStatusType(PimBusyStatusType.OUT_OF_OFFICE);
		a.update();
		String id = a.getID();
		PimAppointmentItem two = add(items, p + "two", "2031-03-04 09:00", "2031-03-04 10:00");
		two.setText("agenda for two");
		two.update();
		PimAppointmentItem late = add(items, p + "late", "2031-04-04 09:00", "2031-04-04 10:00");
		late.setImportance(PimImportanceType.HIGH);
		late.update();

		PimAppointmentItems list = appointments(c);
		PimAppointmentItemFilter f = list.getAppointmentItemFilter();
		f.setStartTime(utc("2031-03-01 00:00"));
		f.setEndTime(utc("2031-03-31 00:00"));
		f.setSubject(p + "%");
		list.sort(PimSortType.DESCENDING);
		list.setRequestPageSize(1);
		List<String> seen = new ArrayList<String>();
		// A page size of 1 still yields both matches, because getNext keeps reading past the first
		// page.
		for (PimAppointmentItem i = list.getFirstAppointmentItem(); i != null; i = list.getNextAppointmentItem())
			seen.add(i.getSubject());
		// "late" (4 April) lies outside the 1–31 March window, so only the two March appointments
		// are seen.
		assertEquals(Arrays.asList(p + "one", p + "two"), seen);
		assertEquals(2, list.getCount());

		// All three conditions must hold together, so only "one" matches, and the next read
		// returns null.
		PimAppointmentItems byText = appointments(c); // "two" has the text, "late" the importance
		byText.getAppointmentItemFilter().setSubject(p + "%");
		byText.getAppointmentItemFilter().setText("%agenda%");
		byText.getAppointmentItemFilter().setImportance(PimImportanceType.HIGH);
		assertEquals(p + "one", byText.getFirstAppointmentItem().getSubject());
		assertNull(byText.getNextAppointmentItem());

		PimAppointmentItem read = appointments(c).getAppointmentItem(id);
		assertEquals(p + "one", read.getSubject());
		assertEquals("agenda for one", read.getText());
		assertEquals("Room 1", read.getLocation());
		assertEquals(utc("2031-03-03 09:00"), read.getStartTime());
		assertEquals(utc("2031-03-03 10:30"), read.getEndTime());
		// From 09:00 to 10:30 is 90 minutes.
		assertEquals(90, read.getDuration());
		assertFalse(read.isAllDayEvent());
		assertEquals(PimImportanceType.HIGH, read.getImportance());
		assertEquals(PimCalendarType.APPOINTMENT, read.getType());
		assertEquals(id, read.getID());
		c.logoff();
	}

	@Test
	public void createTimedWithReminder() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		PimAppointmentItem timed = add(appointments(c), unique("Create "), "2031-05-05 14:00", "2031-05-05 15:00");
		timed.getReminderItem().setReminderSet(true);
		timed.getReminderItem().setMinutesBeforeStart(15);
		timed.getRecurrencePatternItem(); // asked for, no pattern set: still a single appointment
		timed.update();

		PimAppointmentItem t = appointments(c).getAppointmentItem(timed.getID());
		assertTrue(t.getReminderItem().isReminderSet());
		assertEquals(15, t.getReminderItem().getMinutesBeforeStart());
		c.logoff();
	}

	@Test
	public void recurringSeriesShowsItsInstancesInAWindow() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		String p = unique("Weekly ");
		PimAppointmentItems items = appointments(c);
		PimAppointmentItem a = add(items, p, "2031-06-02 09:00", "2031-06-02 10:00"); // a Monday
		PimRecurrencePatternItem r = a.getRecurrencePatternItem();
		r.setType(PimRecurrencePatternType.WEEKLY);
		r.setDaysOfWeek(new Vector(Arrays.asList(PimRecurrencePatternDayType.MONDAY, PimRecurrencePatternDayType.WEDNESDAY)));
		// Mondays and Wednesdays from Monday 2 June give six occurrences: 2, 4, 9, 11, 16 and 18
		// June. The exception removes 4 June, leaving the five starts asserted below.
		r.setNoOfOccurrences(6);
		r.setExceptionDates(new Vector(Arrays.asList(utc("2031-06-04 09:00"))));
		a.update();

		PimAppointmentItems list = appointments(c);
		PimAppointmentItemFilter f = list.getAppointmentItemFilter();
		f.setStartTime(utc("2031-06-01 00:00"));
		f.setEndTime(utc("2031-06-30 00:00"));
		f.setSubject(p);
		List<Date> starts = new ArrayList<Date>();
		PimRecurrencePatternItem read = null;
		for (PimAppointmentItem i = list.getFirstAppointmentItem(); i != null; i = list.getNextAppointmentItem())
		{
			starts.add(i.getStartTime());
			// Each listed instance carries the series pattern, so the last one read is enough to
			// check it.
			read = i.getRecurrencePatternItem();
		}
		assertEquals(Arrays.asList(utc("2031-06-02 09:00"), utc("2031-06-09 09:00"), utc("2031-06-11 09:00"), utc("2031-06-16 09:00"),
			utc("2031-06-18 09:00")), starts);
		assertEquals(PimRecurrencePatternType.WEEKLY, read.getType());
		assertEquals(6, read.getNoOfOccurrences());
		assertEquals(Arrays.asList(PimRecurrencePatternDayType.MONDAY, PimRecurrencePatternDayType.WEDNESDAY), read.getDaysOfWeek());
		assertEquals(Arrays.asList(utc("2031-06-04 09:00")), read.getExceptionDates());
		c.logoff();
	}

	@Test
	public void meetingRequestReachesTheAttendeesWhoAnswerIt() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		String subject = unique("Meeting ");
		PimAppointmentItem m = add(appointments(c), subject, "2031-07-01 13:00", "2031-07-01 14:00");
		m.setType(PimCalendarType.MEETING);
		for (String to : new String[] {"asmith@example.com", "bwhite@example.com"})
		{
			PimRecipientItem r = m.getRecipientItems().addRecipientItem();
			r.setEmailAddress(to);
			r.update();
		}
		m.update();
		PimAppointmentItem mine = appointments(c).getAppointmentItem(m.getID());
		assertEquals(PimCalendarType.MEETING, mine.getType());
		// The organizer is the logged-on account, not a value set on the item.
		assertEquals("jdoe@example.com", mine.getOrganizer().getEmailAddress());
		assertEquals(Arrays.asList("asmith@example.com", "bwhite@example.com"), emails(mine.getRecipientItems()));
		c.logoff();

		for (String attendee : new String[] {"asmith", "bwhite"})
		{
			ExWebDavPimContainer a = logon(attendee);
			// The request must arrive in the attendee's inbox as an ExWebDavPimOldMeetingItem for
			// the cast to succeed.
			ExWebDavPimOldMeetingItem request = (ExWebDavPimOldMeetingItem) received(a, subject);
			assertEquals(subject, request.getSubject());
			request.setStatus(PimMeetingItemResponseType.DECLINED);
			request.update();
			// The declined status is read back from a fresh inbox listing, which shows that the
			// update was stored.
			assertEquals(PimMeetingItemResponseType.DECLINED, ((ExWebDavPimOldMeetingItem) received(a, subject)).getStatus());
			a.logoff();
		}
	}

	private static PimMailMessageItem received(ExWebDavPimContainer c, String subject) throws Exception
	{
		PimMailMessageItems inbox = inbox(c);
		inbox.getMailMessageItemFilter().setSubject(subject);
		// Exactly one inbox message may match the subject, or the test fails here.
		assertEquals(1, inbox.getCount());
		return inbox.getFirstMailMessageItem();
	}

	private static List<String> emails(PimRecipientItems recipients) throws Exception
	{
		List<String> out = new ArrayList<String>();
		for (PimRecipientItem r = recipients.getFirstRecipientItem(); r != null; r = recipients.getNextRecipientItem())
			out.add(r.getEmailAddress());
		return out;
	}

	@Test
	public void updateAndDeleteAnExistingAppointment() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		String p = unique("Change ");
		PimAppointmentItem a = add(appointments(c), p, "2031-08-01 09:00", "2031-08-01 10:00");
		a.update();
		String id = a.getID();
		PimAppointmentItem old = appointments(c).getAppointmentItem(id);
		old.setLocation("Room 9");
		old.setEndTime(utc("2031-08-01 11:00"));
		old.update();
		PimAppointmentItem read = appointments(c).getAppointmentItem(id);
		assertEquals("Room 9", read.getLocation());
		// Moving the end from 10:00 to 11:00 makes the duration 120 minutes.
		assertEquals(120, read.getDuration());
		assertEquals(p, read.getSubject());
		read.delete();
		assertNull(appointments(c).getAppointmentItem(id));
		c.logoff();
	}

	@Test
	public void allDayEventRunsBetweenMidnightsOfTheContainersTimeZone() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		c.setTimeZone(PimTimeZoneType.TOKYO);
		PimAppointmentItem a = appointments(c).addAppointmentItem();
		a.setSubject(unique("Tokyo day "));
		a.setStartTime(utc("2031-09-09 20:00")); // 10 September in Tokyo
		a.setAllDayEvent(true);
		a.update();
		PimAppointmentItem read = appointments(c).getAppointmentItem(a.getID());
		assertTrue(read.isAllDayEvent());
		// Tokyo is UTC+9: 20:00 UTC on 9 September is 05:00 on 10 September there. Its midnight is
		// 15:00 UTC on 9 September, and with no end set, the end becomes the next midnight.
		assertEquals(utc("2031-09-09 15:00"), read.getStartTime());
		assertEquals(utc("2031-09-10 15:00"), read.getEndTime());
		assertFalse(read.getReminderItem().isReminderSet());
		// over several days: the end day is kept, and an update of the stored event keeps its end
		a = appointments(c).addAppointmentItem();
		a.setSubject(unique("Tokyo days "));
		a.setStartTime(utc("2031-09-09 20:00"));
		a.setEndTime(utc("2031-09-11 20:00")); // 12 September in Tokyo
		a.setAllDayEvent(true);
		a.update();
		read = appointments(c).getAppointmentItem(a.getID());
		// 20:00 UTC on 11 September is 12 September in Tokyo. The end becomes the midnight closing
		// that day, 15:00 UTC on 12 September.
		assertEquals(utc("2031-09-12 15:00"), read.getEndTime());
		read.setLocation("Hall");
		read.update();
		assertEquals(utc("2031-09-12 15:00"), appointments(c).getAppointmentItem(a.getID()).getEndTime());
		c.logoff();
	}

	@Test
	public void missingStartMissingEndAndEndBeforeStartAreRefused() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		PimAppointmentItems items = appointments(c);
		PimAppointmentItem noStart = items.addAppointmentItem();
		noStart.setEndTime(utc("2031-01-01 10:00"));
		// Each refused case must fail on update with the error code given, not store anything.
		assertCode(84L, noStart::update);
		PimAppointmentItem noEnd = items.addAppointmentItem();
		noEnd.setStartTime(utc("2031-01-01 10:00"));
		assertCode(85L, noEnd::update);
		// The end at 09:00 lies before the start at 10:00.
		assertCode(13L, add(items, unique("Backwards "), "2031-01-01 10:00", "2031-01-01 09:00")::update);
		c.logoff();
	}

	@Test
	public void recurrenceRuleIsWrittenAsTheReaderParsesIt() throws Exception
	{
		// An owner built without a session is enough here, since only the rule string is made and
		// parsed.
		ExWebDavPimNewAppointmentItem owner = new ExWebDavPimNewAppointmentItem(null, null);
		ExWebDavPimNewRecurrencePatternItem lastFriday = new ExWebDavPimNewRecurrencePatternItem(owner);
		lastFriday.setType(PimRecurrencePatternType.MONTHLY);
		lastFriday.setInterval(2);
		lastFriday.setNthType(PimRecurrencePatternNthType.LAST);
		lastFriday.setDayType(PimRecurrencePatternDayType.FRIDAY);
		lastFriday.setRecurrenceEndDate(utc("2032-01-31 12:00"));
		String rule = lastFriday.getRecurrencePatternString();
		// LAST becomes BYSETPOS=-1, FRIDAY becomes BYDAY=FR, and the end date becomes UNTIL in
		// UTC.
		assertEquals("FREQ=MONTHLY;INTERVAL=2;UNTIL=20320131T120000Z;BYDAY=FR;BYSETPOS=-1", rule);
		PimRecurrencePatternItem read = new ExWebDavPimOldRecurrencePatternItem(rule, owner);
		assertEquals(PimRecurrencePatternType.MONTHLY, read.getType());
		assertEquals(2, read.getInterval());
		assertEquals(PimRecurrencePatternNthType.LAST, read.getNthType());
		assertEquals(PimRecurrencePatternDayType.FRIDAY, read.getDayType());
		assertEquals(utc("2032-01-31 12:00"), read.getRecurrenceEndDate());
		// BYDAY with BYSETPOS is read back as an nth day, not as a list of weekdays.
		assertTrue(read.getDaysOfWeek().isEmpty());

		ExWebDavPimNewRecurrencePatternItem firstDay = new ExWebDavPimNewRecurrencePatternItem(owner);
		firstDay.setType(PimRecurrencePatternType.YEARLY);
		firstDay.setNthType(PimRecurrencePatternNthType.FIRST);
		firstDay.setDayType(PimRecurrencePatternDayType.DAY);
		firstDay.setMonthType(PimRecurrencePatternMonthType.MARCH);
		firstDay.setNoOfOccurrences(4);
		read = new ExWebDavPimOldRecurrencePatternItem(firstDay.getRecurrencePatternString(), owner);
		assertEquals(PimRecurrencePatternType.YEARLY, read.getType());
		assertEquals(4, read.getNoOfOccurrences());
		assertEquals(PimRecurrencePatternNthType.FIRST, read.getNthType());
		assertEquals(PimRecurrencePatternDayType.DAY, read.getDayType());
		assertEquals(PimRecurrencePatternMonthType.MARCH, read.getMonthType());

		ExWebDavPimNewRecurrencePatternItem fifteenth = new ExWebDavPimNewRecurrencePatternItem(owner);
		fifteenth.setType(PimRecurrencePatternType.MONTHLY);
		fifteenth.setDaysOfMonth(new Vector(Arrays.asList(15)));
		// With no interval set, the rule carries INTERVAL=1, and it has no UNTIL or COUNT.
		assertEquals("FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=15", fifteenth.getRecurrencePatternString());
		assertEquals(Arrays.asList(15), new ExWebDavPimOldRecurrencePatternItem(fifteenth.getRecurrencePatternString(), owner).getDaysOfMonth());
		// A pattern with nothing set does not count as recurring.
		assertFalse(new ExWebDavPimNewRecurrencePatternItem(owner).isItRecurringItem());
	}

	@Test
	public void allDayBoundsAreMidnightsOfTheSessionZoneAlsoOnADaylightSavingDay() throws Exception
	{
		ExWebDavPimSession session = new ExWebDavPimSession(new ExWebDavPimUserInfo());
		session.setTimeZone(PimTimeZoneType.PACIFIC);
		WebDavDate start = new WebDavDate(utc("2031-03-09 20:00"), session); // a 23-hour day: clocks go forward
		WebDavDate end = new WebDavDate(utc("2031-03-09 20:00"), session);
		start.resetToThisDay();
		end.resetToNextDay();
		// Pacific standard time is UTC-8, so midnight on 9 March is 08:00 UTC.
		assertEquals(utc("2031-03-09 08:00"), start.getDate());
		// Clocks go forward during 9 March, so the next midnight is at UTC-7: 07:00 UTC on 10
		// March, 23 hours after the start.
		assertEquals(utc("2031-03-10 07:00"), end.getDate());
	}
}
