package com.lorrono.pim;

public class PimGeneralType
{

	private String m_szName;

	private PimGeneralType(String name)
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
