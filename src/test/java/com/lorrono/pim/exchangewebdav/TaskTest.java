/*
 * Exercises tasks through the container's TASK folder. Each test creates its own tasks with unique
 * subjects through create, then reads, counts, filters, updates or deletes them and checks the
 * outcome. create fills a new item and commits it with update, returning the ID that later lookups
 * pass to getTaskItem. Dates are built by day as local midnight, so stored and re-read dates
 * compare equal. One test sets the special task filter in the user info before logon and checks
 * the filtered results in both directions.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimTaskStatusType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimDeleted;
import com.lorrono.pim.interfaces.PimTask;
import com.lorrono.pim.interfaces.PimTaskItem;
import com.lorrono.pim.interfaces.PimTaskItemFilter;
import com.lorrono.pim.interfaces.PimTaskItems;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Tasks: list / count / read, create, update / complete / re-open, delete, through the container. */
public class TaskTest extends StandInTestBase
{
	@Test
	public void listCountAndReadTasksFilteredByTheServer() throws Exception
	{
		PimTask tasks = tasks(logon("jdoe"));
		String subject = unique("Quarterly report");
		// The second task has the same subject and due date but starts on the 1st, so the start
		// date filter must drop it.
		String id = create(tasks, subject, "numbers", day(2004, 11, 9), day(2004, 11, 12), null);
		create(tasks, subject, "too early", day(2004, 11, 1), day(2004, 11, 12), null);

		PimTaskItems items = tasks.getTaskItems();
		PimTaskItemFilter filter = items.getTaskItemFilter();
		filter.setSubject(subject);
		filter.setStartDate(day(2004, 11, 9));
		filter.setDueDate(day(2004, 11, 12));
		// Subject, start date and due date together leave only the first task.
		assertEquals(1, items.getCount());
		assertEquals(id, items.getFirstTaskItem().getID());
		// With one match there is no next item, and stepping back from the first yields no
		// previous item.
		assertNull(items.getNextTaskItem());
		assertEquals(id, items.getFirstTaskItem().getID());
		assertNull(items.getPreviousTaskItem());

		PimTaskItem task = tasks.getTaskItems().getTaskItem(id);
		assertEquals(subject, task.getSubject());
		assertEquals("numbers", task.getText());
		assertEquals(day(2004, 11, 9), task.getStartDate());
		assertEquals(day(2004, 11, 12), task.getDueDate());
		assertEquals(PimTaskStatusType.NOT_COMPLETE, task.getStatus());
		// an id that matches the task only as a pattern is not its id
		assertNull(tasks.getTaskItems().getTaskItem(id.substring(0, 8) + "%"));
	}

	@Test
	public void createdTaskIsCountedAndKeepsItsStatus() throws Exception
	{
		PimTask tasks = tasks(logon("jdoe"));
		// Counted before creating, since other tests add tasks to the same folder.
		int before = tasks.getTaskItems().getCount();
		String subject = unique("Book flights");
		// The status is set before the first update, so creation itself must store COMPLETE.
		String id = create(tasks, subject, "two seats", day(2005, 3, 1), day(2005, 3, 1), PimTaskStatusType.COMPLETE);

		assertEquals(before + 1, tasks.getTaskItems().getCount());
		PimTaskItem task = tasks.getTaskItems().getTaskItem(id);
		assertEquals(subject, task.getSubject());
		assertEquals(PimTaskStatusType.COMPLETE, task.getStatus());
	}

	@Test
	public void updateCompleteAndReopenTask() throws Exception
	{
		PimTask tasks = tasks(logon("jdoe"));
		String id = create(tasks, unique("Call bank"), "", day(2005, 4, 4), day(2005, 4, 8), null);

		PimTaskItem task = tasks.getTaskItems().getTaskItem(id);
		String subject = unique("Call the bank");
		task.setSubject(subject);
		task.setDueDate(day(2005, 4, 6));
		task.setStatus(PimTaskStatusType.COMPLETE);
		task.update();
		// Re-reading by ID makes the checks see what the server stored, not the edited object.
		task = tasks.getTaskItems().getTaskItem(id);
		assertEquals(subject, task.getSubject());
		assertEquals(day(2005, 4, 6), task.getDueDate());
		assertEquals(PimTaskStatusType.COMPLETE, task.getStatus());

		// an update that does not touch the status keeps the task complete
		task.setText("done on Tuesday");
		task.update();
		task = tasks.getTaskItems().getTaskItem(id);
		assertEquals("done on Tuesday", task.getText());
		assertEquals(PimTaskStatusType.COMPLETE, task.getStatus());

		task.setStatus(PimTaskStatusType.NOT_COMPLETE);
		task.update();
		// Setting NOT_COMPLETE re-opens the task.
		assertEquals(PimTaskStatusType.NOT_COMPLETE, tasks.getTaskItems().getTaskItem(id).getStatus());
	}

	@Test
	public void deleteTask() throws Exception
	{
		ExWebDavPimContainer c = logon("jdoe");
		PimTask tasks = tasks(c);
		// Start and due date are null, so a task without dates must be accepted.
		String id = create(tasks, unique("Water plants"), "", null, null, null);
		int before = tasks.getTaskItems().getCount();

		// delete() with no argument makes the task unfindable and lowers the count by one.
		tasks.getTaskItems().getTaskItem(id).delete();
		assertNull(tasks.getTaskItems().getTaskItem(id));
		assertEquals(before - 1, tasks.getTaskItems().getCount());

		// not permanently: moved to Deleted Items
		String subject = unique("Feed cat"), kept = create(tasks, subject, "", null, null, null);
		tasks.getTaskItems().getTaskItem(kept).delete(false);
		assertNull(tasks.getTaskItems().getTaskItem(kept));
		PimDeleted deleted = (PimDeleted) folderNamed(c.getRootFolder().getFolders(), "Deleted Items");
		// The moved task is found in Deleted Items under its original ID.
		assertEquals(subject, ((PimTaskItem) deleted.getDeletedItems().getDeletedItem(kept)).getSubject());
	}

	@Test
	public void dueBeforeStartIsError13ForNewAndStoredTasks() throws Exception
	{
		PimTask tasks = tasks(logon("jdoe"));
		int before = tasks.getTaskItems().getCount();
		PimTaskItem task = tasks.getTaskItems().addTaskItem();
		task.setSubject(unique("Backwards"));
		task.setStartDate(day(2005, 6, 2));
		task.setDueDate(day(2005, 6, 1));
		// Due on the 1st before a start on the 2nd is refused with code 13, and nothing is stored,
		// so the count stays the same.
		assertCode(13L, task::update);
		assertEquals(before, tasks.getTaskItems().getCount());

		String id = create(tasks, unique("Forwards"), "", null, day(2005, 6, 10), null);
		task = tasks.getTaskItems().getTaskItem(id);
		task.setStartDate(day(2005, 6, 12));
		task.setDueDate(day(2005, 6, 11));
		assertCode(13L, task::update);
		// The refused update leaves the stored task as it was, still without a start date.
		assertNull(tasks.getTaskItems().getTaskItem(id).getStartDate());
	}

	@Test
	public void specialTaskFilterIsAppliedOnTheClientInBothDirections() throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		// The special filter option is set on the user info that fill returns, before logon.
		fill(container, "jdoe", "jdoe-pw", true).set(PimUserInfoParameter.EXCHANGE_WEBDAV_SPECIAL_TASK_FILTER, "true");
		container.logon();
		PimTask tasks = tasks(container);
		String prefix = unique("Special");
		create(tasks, prefix + " alpha", "", null, day(2005, 8, 10), null);
		create(tasks, prefix + " beta", "", null, day(2005, 8, 10), null);
		// Two subjects start with the alpha prefix, but this one is due on September 30th, after
		// the filter's due date below.
		create(tasks, prefix + " alpha late", "", null, day(2005, 9, 30), null);

		// without a filter every task is listed
		List<String> all = subjects(tasks.getTaskItems(), prefix);
		// Unfiltered, all three tasks are listed in the order they were created.
		assertEquals(List.of(prefix + " alpha", prefix + " beta", prefix + " alpha late"), all);

		PimTaskItems items = tasks.getTaskItems();
		PimTaskItemFilter filter = items.getTaskItemFilter();
		// beta does not match the subject, and alpha late is due after August 31st, so only alpha
		// should remain.
		filter.setSubject(prefix + " alpha");
		filter.setDueDate(day(2005, 8, 31));
		// An empty prefix keeps every subject the filtered cursor yields.
		assertEquals(List.of(prefix + " alpha"), subjects(items, ""));
		// The count must apply the same filter as the listing.
		assertEquals(1, items.getCount());
		// the last row does not match: walking back from it skips to the matching one
		assertEquals(prefix + " alpha", items.getLastTaskItem().getSubject());
	}

	private static PimTask tasks(ExWebDavPimContainer container) throws PimException
	{
		return (PimTask) container.getFolder(PimFolderType.TASK);
	}

	/**
	 * A null status leaves the new item's default, which the listing test reads back as
	 * NOT_COMPLETE.
	 */
	private static String create(PimTask tasks, String subject, String text, Date start, Date due, PimTaskStatusType status) throws PimException
	{
		PimTaskItem task = tasks.getTaskItems().addTaskItem();
		task.setSubject(subject);
		task.setText(text);
		task.setStartDate(start);
		task.setDueDate(due);
		if(status != null)
		{
			task.setStatus(status);
		}
		task.update();
		// The ID is read after update, once the task has been stored.
		return task.getID();
	}

	/** Subjects of the listed tasks that start with prefix, first to last. */
	private static List<String> subjects(PimTaskItems items, String prefix) throws PimException
	{
		List<String> subjects = new ArrayList<String>();
		for(PimTaskItem task = items.getFirstTaskItem(); task != null; task = items.getNextTaskItem())
		{
			if(task.getSubject().startsWith(prefix))
			{
				subjects.add(task.getSubject());
			}
		}
		return subjects;
	}

	/** Midnight of a day (tasks are stored by day). */
	private static Date day(int year, int month, int day)
	{
		// clear resets every field, milliseconds included, so equal days give equal Dates in the
		// default time zone; the 1-based month is turned into Calendar's 0-based one, so 11 means
		// November.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}
}
