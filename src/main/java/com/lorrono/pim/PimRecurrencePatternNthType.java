/*
 * Five ordinal positions for recurrence patterns as singletons, declared alphabetically, so FOURTH
 * comes before SECOND. None carries a number, so any mapping to a position is left to the caller.
 */
package com.lorrono.pim;

public class PimRecurrencePatternNthType
{
	public static final PimRecurrencePatternNthType FIRST = new PimRecurrencePatternNthType("FIRST");
	public static final PimRecurrencePatternNthType FOURTH = new PimRecurrencePatternNthType("FOURTH");
	public static final PimRecurrencePatternNthType LAST = new PimRecurrencePatternNthType("LAST");
	public static final PimRecurrencePatternNthType SECOND = new PimRecurrencePatternNthType("SECOND");
	public static final PimRecurrencePatternNthType THIRD = new PimRecurrencePatternNthType("THIRD");

	private String m_szName;

	private PimRecurrencePatternNthType(String name)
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
