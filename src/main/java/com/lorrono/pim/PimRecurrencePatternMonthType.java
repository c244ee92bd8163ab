/*
 * Fixed month values for recurrence patterns, twelve singletons each named after its field. They
 * appear in alphabetical order, not calendar order: APRIL is declared first though it is the
 * fourth month, and SEPTEMBER last though it is the ninth. No month number is stored, so code that
 * needs one, for example to build a date, has to map each constant itself. The private constructor
 * keeps the set at these twelve, and equality is by identity since equals is not overridden.
 */
package com.lorrono.pim;

public class PimRecurrencePatternMonthType
{
	public static final PimRecurrencePatternMonthType APRIL = new PimRecurrencePatternMonthType("APRIL");
	public static final PimRecurrencePatternMonthType AUGUST = new PimRecurrencePatternMonthType("AUGUST");
	public static final PimRecurrencePatternMonthType DECEMBER = new PimRecurrencePatternMonthType("DECEMBER");
	public static final PimRecurrencePatternMonthType FEBRUARY = new PimRecurrencePatternMonthType("FEBRUARY");
	public static final PimRecurrencePatternMonthType JANUARY = new PimRecurrencePatternMonthType("JANUARY");
	public static final PimRecurrencePatternMonthType JULY = new PimRecurrencePatternMonthType("JULY");
	public static final PimRecurrencePatternMonthType JUNE = new PimRecurrencePatternMonthType("JUNE");
	public static final PimRecurrencePatternMonthType MARCH = new PimRecurrencePatternMonthType("MARCH");
	public static final PimRecurrencePatternMonthType MAY = new PimRecurrencePatternMonthType("MAY");
	public static final PimRecurrencePatternMonthType NOVEMBER = new PimRecurrencePatternMonthType("NOVEMBER");
	public static final PimRecurrencePatternMonthType OCTOBER = new PimRecurrencePatternMonthType("OCTOBER");
	public static final PimRecurrencePatternMonthType SEPTEMBER = new PimRecurrencePatternMonthType("SEPTEMBER");

	private String m_szName;

	private PimRecurrencePatternMonthType(String name)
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
