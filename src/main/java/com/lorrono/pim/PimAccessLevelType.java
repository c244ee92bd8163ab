package com.lorrono.pim;

public class PimAccessLevelType
{

	private String m_szName;

	private PimAccessLevelType(String name)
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
