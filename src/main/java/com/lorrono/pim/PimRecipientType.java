/*
 * Three fixed recipient kinds as singletons; getName and toString each return the label the
 * constant was built with.
 */
package com.lorrono.pim;

public class PimRecipientType
{
	public static final PimRecipientType BCC = new PimRecipientType("BCC");
	public static final PimRecipientType CC = new PimRecipientType("CC");
	public static final PimRecipientType TO = new PimRecipientType("TO");

	private String m_szName;

	private PimRecipientType(String name)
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
