/*
 * Names a container kind together with the class that PimFactory loads by reflection for it.
 */
package com.lorrono.pim;

public class PimContainerType
{
	/**
	 * The class name must resolve to a class with a no-argument constructor, or
	 * PimFactory.getContainer fails with UNKNOWN_CONTAINER.
	 */
	public static final PimContainerType JNDI = new PimContainerType("JNDI", "com.lorrono.pim.jndi.JndiPimContainer");

	private String m_szName;
	private String m_szContainerClassName;

	private PimContainerType(String name, String containerClassName)
	{
		m_szName = name;
		m_szContainerClassName = containerClassName;
	}

	public String getName()
	{
		return m_szName;
	}

	public String getContainerClassName()
	{
		return m_szContainerClassName;
	}

	public String toString()
	{
		return m_szName;
	}
}
