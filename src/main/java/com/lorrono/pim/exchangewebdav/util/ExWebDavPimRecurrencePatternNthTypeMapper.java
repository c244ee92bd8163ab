package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecurrencePatternNthType;

import java.util.HashMap;

/**
 * This class has the mapping between the OL
 * to AxesPim and vice versa for
 * Recurrence pattern's NTH TYPE
 */
public class ExWebDavPimRecurrencePatternNthTypeMapper
{
	private static HashMap hm = new HashMap();

    //MAKE SURE that this is static... so that it occupies only one memory!!!
	private static HashMap hmi = new HashMap();

	static
	{
		hm.put(PimRecurrencePatternNthType.FIRST,"1");
		hm.put(PimRecurrencePatternNthType.SECOND,"2");
		hm.put(PimRecurrencePatternNthType.THIRD,"3");
		hm.put(PimRecurrencePatternNthType.FOURTH,"4");
		// LAST is stored as "-1"; the reverse map uses the same string.
		hm.put(PimRecurrencePatternNthType.LAST,"-1");

		hmi.put("1",PimRecurrencePatternNthType.FIRST);
		hmi.put("2",PimRecurrencePatternNthType.SECOND);
		hmi.put("3",PimRecurrencePatternNthType.THIRD);
		hmi.put("4",PimRecurrencePatternNthType.FOURTH);
		hmi.put("-1",PimRecurrencePatternNthType.LAST);
	}

	/**
	 * Converts a PimRecurrence Pattern Nth day type to AxesPim Nth type
	 */
	public static String getType(PimRecurrencePatternNthType pimRecurrencePatternNthType)
	{
		return (String)hm.get(pimRecurrencePatternNthType);
	}

	/**
	 * Converts a AxesPim Nth type to pimRecurrence Nth type
	 */
	public static PimRecurrencePatternNthType getType(String nthType)
	{
		// Lookup is by exact string; "01", " 1" or "5" return null.
		return (PimRecurrencePatternNthType)hmi.get(nthType);
	}
}
