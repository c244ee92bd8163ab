/*
 * Three fixed importance levels as singletons, declared alphabetically, so declaration order does
 * not rank them from low to high.
 */
package com.lorrono.pim;

public class PimImportanceType
{
	public static final PimImportanceType HIGH = new PimImportanceType("HIGH");
	public static final PimImportanceType LOW = new PimImportanceType("LOW");
	public static final PimImportanceType NORMAL = new PimImportanceType("NORMAL");

	private String m_szName;

	private PimImportanceType(String name)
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
