package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecurrencePatternDayType;

import java.util.HashMap;

/**
 * This class has the mapping between the OL
 * to AxesPim and vice versa for
 * Recurrence pattern's DAY TYPE
 */
public class ExWebDavPimRecurrencePatternDayTypeMapper
{
	/**
	 * Maps each day type to its two-letter code; DAY maps to all seven codes joined by comma and
	 * space.
	 */
	private static HashMap hm = new HashMap();

	//MAKE SURE that this is static... so that it occupies only one memory!!!
	private static HashMap hmi = new HashMap();
	/**
	 * Numbers the days from 1 for SUNDAY to 7 for SATURDAY; DAY has no entry.
	 */
	private static HashMap hmu = new HashMap();

	static
	{
		hm.put(PimRecurrencePatternDayType.DAY,		 "SU, MO, TU, WE, TH, FR, SA");
		hm.put(PimRecurrencePatternDayType.SUNDAY,   "SU");
		hm.put(PimRecurrencePatternDayType.MONDAY,	 "MO");
		hm.put(PimRecurrencePatternDayType.TUESDAY,  "TU");
		hm.put(PimRecurrencePatternDayType.WEDNESDAY,"WE");
		hm.put(PimRecurrencePatternDayType.THURSDAY, "TH");
		hm.put(PimRecurrencePatternDayType.FRIDAY,	 "FR");
		hm.put(PimRecurrencePatternDayType.SATURDAY, "SA");

		//Map the recurrence pattern day type to Integer
		hmu.put(PimRecurrencePatternDayType.SUNDAY,		new Integer(1));
		hmu.put(PimRecurrencePatternDayType.MONDAY,		new Integer(2));
		hmu.put(PimRecurrencePatternDayType.TUESDAY,	new Integer(3));
		hmu.put(PimRecurrencePatternDayType.WEDNESDAY,	new Integer(4));
		hmu.put(PimRecurrencePatternDayType.THURSDAY,	new Integer(5));
		hmu.put(PimRecurrencePatternDayType.FRIDAY,		new Integer(6));
		hmu.put(PimRecurrencePatternDayType.SATURDAY,	new Integer(7));

		hmi.put("SU",PimRecurrencePatternDayType.SUNDAY);
		hmi.put("MO",PimRecurrencePatternDayType.MONDAY);
		hmi.put("TU",PimRecurrencePatternDayType.TUESDAY);
		hmi.put("WE",PimRecurrencePatternDayType.WEDNESDAY);
		hmi.put("TH",PimRecurrencePatternDayType.THURSDAY);
		hmi.put("FR",PimRecurrencePatternDayType.FRIDAY);
		hmi.put("SA",PimRecurrencePatternDayType.SATURDAY);
		// This key must match the DAY string in hm exactly, spaces included, or the reverse lookup
		// returns null.
		hmi.put("SU, MO, TU, WE, TH, FR, SA",PimRecurrencePatternDayType.DAY);
	}

	/**
	 * Converts a PimRecurrence Pattern Day type to AxesPim Day type
	 */
	public static String getType(PimRecurrencePatternDayType pimRecurrencePatternDayType)
	{
		// Returns null for a type with no entry.
		return (String)hm.get(pimRecurrencePatternDayType);
	}

	/**
	 * Converts a PimRecurrence Pattern Day type to int
	 */
	public static int getIntType( PimRecurrencePatternDayType pimRecurrencePatternDayType )
	{
		// Throws NullPointerException for DAY or null, since hmu has no entry for them.
		Integer oValue = (Integer)hmu.get (pimRecurrencePatternDayType);
		return ( oValue.intValue() );
	}

	/**
	 * Converts a AxesPim Day type to pimRecurrence Day type
	 */
	public static PimRecurrencePatternDayType getType(String szDayType)
	{
		// Lookup is exact; other orders, other spacing or lowercase codes return null.
		return (PimRecurrencePatternDayType)hmi.get(szDayType);
	}

}
