/*
 * Fixed identifiers of the six well-known folders a container can be asked for; Example passes
 * INBOX to getFolder and casts the result to PimInbox. The private constructor keeps the set
 * closed.
 */
package com.lorrono.pim;

public class PimFolderType
{
	public static final PimFolderType CALENDAR = new PimFolderType("CALENDAR");
	public static final PimFolderType GLOBAL_ADDRESS_BOOK = new PimFolderType("GLOBAL_ADDRESS_BOOK");
	public static final PimFolderType INBOX = new PimFolderType("INBOX");
	public static final PimFolderType OUTBOX = new PimFolderType("OUTBOX");
	public static final PimFolderType PERSONAL_ADDRESS_BOOK = new PimFolderType("PERSONAL_ADDRESS_BOOK");
	public static final PimFolderType TASK = new PimFolderType("TASK");

	private String m_szName;

	private PimFolderType(String name)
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
