/*
 * Two sort directions; ExWebDavPimAddressEntryItemsProxy reverses the order only for DESCENDING
 * and treats anything else, null too, as ascending.
 */
package com.lorrono.pim;

public class PimSortType
{
	public static final PimSortType ASCENDING = new PimSortType("ASCENDING");
	public static final PimSortType DESCENDING = new PimSortType("DESCENDING");

	private String m_szName;

	private PimSortType(String name)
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
