/*
 * Holds whether an appointment reminder is set and its lead time in minutes.
 */
package com.lorrono.pim.exchangewebdav;

/**
 * The reminder of an appointment, kept by the appointment until its update().
 */
public class ExWebDavPimNewReminderItem implements ExWebDavPimReminderItem
{
	private boolean m_bIsReminderSet;
	private int m_iMinutesBeforeStart;

	public boolean isReminderSet()
	{
		return m_bIsReminderSet;
	}

	public void setReminderSet(boolean reminderSet)
	{
		m_bIsReminderSet = reminderSet;
	}

	public int getMinutesBeforeStart()
	{
		return m_iMinutesBeforeStart;
	}

	public void setMinutesBeforeStart(int minutes)
	{
		m_iMinutesBeforeStart = minutes;
	}

	public int getNoOfSecondsBeforeStart()
	{
		// Converts minutes to seconds, so 15 minutes gives 900.
		return m_iMinutesBeforeStart * 60;
	}
}
