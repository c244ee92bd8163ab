/*
 * Declares an appointment reminder: an on/off flag and how many minutes before the start it
 * applies.
 */
package com.lorrono.pim.interfaces;

/**
 * The reminder of an appointment.
 */
public interface PimReminderItem
{
	public boolean isReminderSet();
	public void setReminderSet(boolean reminderSet);
	public int getMinutesBeforeStart();
	public void setMinutesBeforeStart(int minutes);
}
