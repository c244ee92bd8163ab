/*
 * Declares what a calendar item offers: its text fields, importance and access level, start and
 * end time, all-day flag, calendar type and response status. It also gives the sender and
 * organizer as address entries, and its reminder and recurrence pattern items. Every method may
 * throw PimException.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimAccessLevelType;
import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.PimCalendarType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimMeetingItemResponseType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * An appointment or meeting of a calendar folder.
 */
public interface PimAppointmentItem extends PimMessageItem
{
	public String getSubject() throws PimException;
	public void setSubject(String subject) throws PimException;
	public String getText() throws PimException;
	public void setText(String text) throws PimException;
	public String getLocation() throws PimException;
	public void setLocation(String location) throws PimException;
	public PimImportanceType getImportance() throws PimException;
	public void setImportance(PimImportanceType importance) throws PimException;
	public PimAccessLevelType getAccessLevel() throws PimException;
	public void setAccessLevel(PimAccessLevelType accessLevel) throws PimException;
	public Date getStartTime() throws PimException;
	public void setStartTime(Date date) throws PimException;
	public Date getEndTime() throws PimException;
	public void setEndTime(Date date) throws PimException;
	/** Length of the appointment in minutes */
	public int getDuration() throws PimException;
	public boolean isAllDayEvent() throws PimException;
	public void setAllDayEvent(boolean allDayEvent) throws PimException;
	/**
	 * The busy status can be set here, but this interface has no getter for it.
	 */
	public void setBusyStatusType(PimBusyStatusType busyStatusType) throws PimException;
	public PimCalendarType getType() throws PimException;
	public void setType(PimCalendarType calendarType) throws PimException;
	/**
	 * getStatus and setStatus work with PimMeetingItemResponseType, while setMeetingStatus takes a
	 * plain int, so the two are set through different types.
	 */
	public PimMeetingItemResponseType getStatus() throws PimException;
	public void setStatus(PimMeetingItemResponseType responseType) throws PimException;
	public void setMeetingStatus(int meetingStatus) throws PimException;
	/**
	 * Sender and organizer come back as PimAddressEntryItem, so the name and address getters of
	 * that interface can be called on the result.
	 */
	public PimAddressEntryItem getSender() throws PimException;
	public PimAddressEntryItem getOrganizer() throws PimException;
	public PimReminderItem getReminderItem() throws PimException;
	public PimReminderItem addReminderItem() throws PimException;
	/**
	 * A recurrence pattern can only be read here; unlike the reminder, it has no add method.
	 */
	public PimRecurrencePatternItem getRecurrencePatternItem() throws PimException;
	public int getClassType() throws PimException;
}
