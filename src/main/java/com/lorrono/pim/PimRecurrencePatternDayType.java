/*
 * Fixed day values for recurrence patterns: the seven weekdays plus DAY, each a singleton named
 * after its field. They are declared alphabetically, not in week order, and carry no number, so
 * FRIDAY coming before MONDAY says nothing about the week. Any mapping to a weekday index is left
 * to the caller.
 */
package com.lorrono.pim;

public class PimRecurrencePatternDayType
{
	public static final PimRecurrencePatternDayType DAY = new PimRecurrencePatternDayType("DAY");
	public static final PimRecurrencePatternDayType FRIDAY = new PimRecurrencePatternDayType("FRIDAY");
	public static final PimRecurrencePatternDayType MONDAY = new PimRecurrencePatternDayType("MONDAY");
	public static final PimRecurrencePatternDayType SATURDAY = new PimRecurrencePatternDayType("SATURDAY");
	public static final PimRecurrencePatternDayType SUNDAY = new PimRecurrencePatternDayType("SUNDAY");
	public static final PimRecurrencePatternDayType THURSDAY = new PimRecurrencePatternDayType("THURSDAY");
	public static final PimRecurrencePatternDayType TUESDAY = new PimRecurrencePatternDayType("TUESDAY");
	public static final PimRecurrencePatternDayType WEDNESDAY = new PimRecurrencePatternDayType("WEDNESDAY");

	private String m_szName;

	private PimRecurrencePatternDayType(String name)
	{
		m_szName = name;
	}

	public String getName()
	{
		return m_szName;
	}

	public String toString()
	{
		return m_szName;
	}
}
