/*
 * Fixed set of five busy states as singleton constants; the private constructor prevents new ones,
 * and since equals is not overridden two values match only when they are the same constant.
 */
package com.lorrono.pim;

public class PimBusyStatusType
{
	public static final PimBusyStatusType UNKNOWN = new PimBusyStatusType("UNKNOWN");
	public static final PimBusyStatusType FREE = new PimBusyStatusType("FREE");
	public static final PimBusyStatusType TENTATIVE = new PimBusyStatusType("TENTATIVE");
	public static final PimBusyStatusType BUSY = new PimBusyStatusType("BUSY");
	public static final PimBusyStatusType OUT_OF_OFFICE = new PimBusyStatusType("OUT_OF_OFFICE");

	private String m_szName;

	private PimBusyStatusType(String name)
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
