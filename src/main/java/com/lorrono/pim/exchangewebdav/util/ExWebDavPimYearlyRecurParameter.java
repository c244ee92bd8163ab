/*
 * Provides a fixed set of twelve month objects, each carrying its month number, and finds the
 * object for a number read from a rule. The constructor is private, so these constants are the
 * only instances and can be compared with ==.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.HashMap;

/**
 * The month of a yearly recurrence rule (BYMONTH).
 */
public class ExWebDavPimYearlyRecurParameter
{
	/**
	 * The constants must be built before the static map below, because static initialisers run in
	 * text order; moving the map block above them would store null values.
	 */
	public static final ExWebDavPimYearlyRecurParameter JANUARY = new ExWebDavPimYearlyRecurParameter(1);
	public static final ExWebDavPimYearlyRecurParameter FEBRUARY = new ExWebDavPimYearlyRecurParameter(2);
	public static final ExWebDavPimYearlyRecurParameter MARCH = new ExWebDavPimYearlyRecurParameter(3);
	public static final ExWebDavPimYearlyRecurParameter APRIL = new ExWebDavPimYearlyRecurParameter(4);
	public static final ExWebDavPimYearlyRecurParameter MAY = new ExWebDavPimYearlyRecurParameter(5);
	public static final ExWebDavPimYearlyRecurParameter JUNE = new ExWebDavPimYearlyRecurParameter(6);
	public static final ExWebDavPimYearlyRecurParameter JULY = new ExWebDavPimYearlyRecurParameter(7);
	public static final ExWebDavPimYearlyRecurParameter AUGUST = new ExWebDavPimYearlyRecurParameter(8);
	public static final ExWebDavPimYearlyRecurParameter SEPTEMBER = new ExWebDavPimYearlyRecurParameter(9);
	public static final ExWebDavPimYearlyRecurParameter OCTOBER = new ExWebDavPimYearlyRecurParameter(10);
	public static final ExWebDavPimYearlyRecurParameter NOVEMBER = new ExWebDavPimYearlyRecurParameter(11);
	public static final ExWebDavPimYearlyRecurParameter DECEMBER = new ExWebDavPimYearlyRecurParameter(12);

	private static HashMap hmi = new HashMap();

	static
	{
		hmi.put(new Integer(1), JANUARY);
		hmi.put(new Integer(2), FEBRUARY);
		hmi.put(new Integer(3), MARCH);
		hmi.put(new Integer(4), APRIL);
		hmi.put(new Integer(5), MAY);
		hmi.put(new Integer(6), JUNE);
		hmi.put(new Integer(7), JULY);
		hmi.put(new Integer(8), AUGUST);
		hmi.put(new Integer(9), SEPTEMBER);
		hmi.put(new Integer(10), OCTOBER);
		hmi.put(new Integer(11), NOVEMBER);
		hmi.put(new Integer(12), DECEMBER);
	}

	private int m_iValue;

	private ExWebDavPimYearlyRecurParameter(int value)
	{
		m_iValue = value;
	}

	/**
	 * The month as written in the rule: 1 to 12.
	 */
	public int getValue()
	{
		return m_iValue;
	}

	public static ExWebDavPimYearlyRecurParameter getRecurParameter(int month)
	{
		// A fresh Integer key still matches, because HashMap compares keys by equals. For example,
		// getRecurParameter(3) gives MARCH, whose getValue() is 3, while 0 or 13 give null.
		return (ExWebDavPimYearlyRecurParameter) hmi.get(new Integer(month));
	}
}
