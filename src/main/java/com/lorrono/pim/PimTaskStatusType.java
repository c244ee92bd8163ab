/*
 * Two fixed task states, complete or not, as singletons with a private constructor; equality is by
 * identity.
 */
package com.lorrono.pim;

public class PimTaskStatusType
{
	public static final PimTaskStatusType COMPLETE = new PimTaskStatusType("COMPLETE");
	public static final PimTaskStatusType NOT_COMPLETE = new PimTaskStatusType("NOT_COMPLETE");

	private String m_szName;

	private PimTaskStatusType(String name)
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
