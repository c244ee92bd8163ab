package com.lorrono.pim.exchangewebdav.util;

import java.util.HashMap;

/**
 * The position of the day in the month of a recurrence rule (BYSETPOS / BYDAY prefix).
 */
public class ExWebDavPimNthRecurParameter
{
	public static final ExWebDavPimNthRecurParameter FIRST = new ExWebDavPimNthRecurParameter(1);
	public static final ExWebDavPimNthRecurParameter SECOND = new ExWebDavPimNthRecurParameter(2);
	public static final ExWebDavPimNthRecurParameter THIRD = new ExWebDavPimNthRecurParameter(3);
	public static final ExWebDavPimNthRecurParameter FOURTH = new ExWebDavPimNthRecurParameter(4);
	/**
	 * -1 counts from the end of the month.
	 */
	public static final ExWebDavPimNthRecurParameter LAST = new ExWebDavPimNthRecurParameter(-1);

	/**
	 * There is one instance per position, so instances can be compared with ==.
	 */
	private static HashMap hmi = new HashMap();

	static
	{
		hmi.put(new Integer(1), FIRST);
		hmi.put(new Integer(2), SECOND);
		hmi.put(new Integer(3), THIRD);
		hmi.put(new Integer(4), FOURTH);
		hmi.put(new Integer(-1), LAST);
	}

	private int m_iValue;

	private ExWebDavPimNthRecurParameter(int value)
	{
		m_iValue = value;
	}

	/**
	 * The position as written in the rule: 1 to 4, -1 for the last.
	 */
	public int getValue()
	{
		return m_iValue;
	}

	public static ExWebDavPimNthRecurParameter getRecurParameter(int pos)
	{
		// Positions with no constant, such as 0 or 5, give null.
		return (ExWebDavPimNthRecurParameter) hmi.get(new Integer(pos));
	}
}
