/*
 * Fixed set of four replies to a meeting, NONE among them, as singletons with a private
 * constructor. Equality is by identity, so PimBusyStatusType.TENTATIVE is an object of another
 * class and never equals this TENTATIVE.
 */
package com.lorrono.pim;

public class PimMeetingItemResponseType
{
	public static final PimMeetingItemResponseType ACCEPTED = new PimMeetingItemResponseType("ACCEPTED");
	public static final PimMeetingItemResponseType DECLINED = new PimMeetingItemResponseType("DECLINED");
	public static final PimMeetingItemResponseType NONE = new PimMeetingItemResponseType("NONE");
	public static final PimMeetingItemResponseType TENTATIVE = new PimMeetingItemResponseType("TENTATIVE");

	private String m_szName;

	private PimMeetingItemResponseType(String name)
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
