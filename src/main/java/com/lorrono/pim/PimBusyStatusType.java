package com.lorrono.pim;

public class PimBusyStatusType
{
	public static final PimBusyStatusType UNKNOWN = new PimBusyStatusType("UNKNOWN");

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
