/*
 * Fixed labels for the seven kinds of item a folder can hold, each a singleton whose label equals
 * its field name. The constructor is private, so no other label can be built from the same text
 * outside the class. Equality is identity, because equals is not overridden.
 */
package com.lorrono.pim;

public class PimFolderItemsType
{
	public static final PimFolderItemsType APPOINTMNENT_ITEMS = new PimFolderItemsType("APPOINTMNENT_ITEMS");
	public static final PimFolderItemsType CONTACT_ITEMS = new PimFolderItemsType("CONTACT_ITEMS");
	public static final PimFolderItemsType GENERAL_ITEMS = new PimFolderItemsType("GENERAL_ITEMS");
	public static final PimFolderItemsType JOURNAL_ITEMS = new PimFolderItemsType("JOURNAL_ITEMS");
	public static final PimFolderItemsType MAIL_ITEMS = new PimFolderItemsType("MAIL_ITEMS");
	public static final PimFolderItemsType NOTE_ITEMS = new PimFolderItemsType("NOTE_ITEMS");
	public static final PimFolderItemsType TASK_ITEMS = new PimFolderItemsType("TASK_ITEMS");

	private String m_szName;

	private PimFolderItemsType(String name)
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
