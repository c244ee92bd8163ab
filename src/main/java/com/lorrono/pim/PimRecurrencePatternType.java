/*
 * Four fixed recurrence frequencies, from DAILY to YEARLY, as singletons; the private constructor
 * keeps the set closed, and equality is by identity.
 */
package com.lorrono.pim;

public class PimRecurrencePatternType
{
	public static final PimRecurrencePatternType DAILY = new PimRecurrencePatternType("DAILY");
	public static final PimRecurrencePatternType MONTHLY = new PimRecurrencePatternType("MONTHLY");
	public static final PimRecurrencePatternType WEEKLY = new PimRecurrencePatternType("WEEKLY");
	public static final PimRecurrencePatternType YEARLY = new PimRecurrencePatternType("YEARLY");

	private String m_szName;

	private PimRecurrencePatternType(String name)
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
