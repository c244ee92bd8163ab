package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecurrencePatternMonthType;

import java.util.HashMap;

/**
 * This class has the mapping between the OL
 * to AxesPim and vice versa for
 * Recurrence pattern's MONTH TYPE
 */
public class ExWebDavPimRecurrencePatternMonthTypeMapper
{
	/**
	 * Months map to the strings "1" to "12".
	 */
	private static HashMap hm = new HashMap();

    //MAKE SURE that this is static... so that it occupies only one memory!!!
	private static HashMap hmi = new HashMap();

	/**
	 * The two maps must stay mirror images; a month added to one needs the matching entry in the
	 * other.
	 */
	static
	{
		hm.put(PimRecurrencePatternMonthType.JANUARY,"1");
		hm.put(PimRecurrencePatternMonthType.FEBRUARY,"2");
		hm.put(PimRecurrencePatternMonthType.MARCH,"3");
		hm.put(PimRecurrencePatternMonthType.APRIL,"4");
		hm.put(PimRecurrencePatternMonthType.MAY,"5");
		hm.put(PimRecurrencePatternMonthType.JUNE,"6");
		hm.put(PimRecurrencePatternMonthType.JULY,"7");
		hm.put(PimRecurrencePatternMonthType.AUGUST,"8");
		hm.put(PimRecurrencePatternMonthType.SEPTEMBER,"9");
		hm.put(PimRecurrencePatternMonthType.OCTOBER,"10");
		hm.put(PimRecurrencePatternMonthType.NOVEMBER,"11");
		hm.put(PimRecurrencePatternMonthType.DECEMBER,"12");

		hmi.put("1",PimRecurrencePatternMonthType.JANUARY);
		hmi.put("2",PimRecurrencePatternMonthType.FEBRUARY);
		hmi.put("3",PimRecurrencePatternMonthType.MARCH);
		hmi.put("4",PimRecurrencePatternMonthType.APRIL);
		hmi.put("5",PimRecurrencePatternMonthType.MAY);
		hmi.put("6",PimRecurrencePatternMonthType.JUNE);
		hmi.put("7",PimRecurrencePatternMonthType.JULY);
		hmi.put("8",PimRecurrencePatternMonthType.AUGUST);
		hmi.put("9",PimRecurrencePatternMonthType.SEPTEMBER);
		hmi.put("10",PimRecurrencePatternMonthType.OCTOBER);
		hmi.put("11",PimRecurrencePatternMonthType.NOVEMBER);
		hmi.put("12",PimRecurrencePatternMonthType.DECEMBER);
	}

	/**
	 * Converts a PimRecurrence Pattern Month day type to AxesPim Day type
	 */
	public static String getType(PimRecurrencePatternMonthType pimRecurrencePatternMonthType)
	{
		// Returns null for a type with no entry.
		return (String)hm.get(pimRecurrencePatternMonthType);
	}

	/**
	 * Converts a AxesPim Month type to pimRecurrence Month type
	 */
	public static PimRecurrencePatternMonthType getType(int intMonthType)
	{
		// The int becomes its decimal string, so 1 finds "1"; numbers outside 1 to 12 return null.
		return (PimRecurrencePatternMonthType)hmi.get((new Integer(intMonthType)).toString());
	}
}
