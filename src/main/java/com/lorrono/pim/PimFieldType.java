/*
 * Fixed field identifiers, each a singleton labelled with its own field name, which callers pass
 * wherever a field must be named, such as the sort order of ExWebDavPimAddressEntryItemsProxy.
 * That proxy turns only FIRST_NAME, LAST_NAME and EMAIL_ADDRESS into their own sort keys; any
 * other value, NAME included, sorts by the item's name. Values match by identity, because equals
 * is not overridden.
 */
package com.lorrono.pim;

public class PimFieldType
{
	public static final PimFieldType ATTACHMENT_MIME_TYPE = new PimFieldType("ATTACHMENT_MIME_TYPE");
	public static final PimFieldType ATTACHMENT_URL = new PimFieldType("ATTACHMENT_URL");
	public static final PimFieldType COMPANY_NAME = new PimFieldType("COMPANY_NAME");
	public static final PimFieldType EMAIL2 = new PimFieldType("EMAIL2");
	public static final PimFieldType EMAIL3 = new PimFieldType("EMAIL3");
	public static final PimFieldType EMAIL_ADDRESS = new PimFieldType("EMAIL_ADDRESS");
	public static final PimFieldType FIRST_NAME = new PimFieldType("FIRST_NAME");
	public static final PimFieldType LAST_NAME = new PimFieldType("LAST_NAME");
	public static final PimFieldType MIDDLE_NAME = new PimFieldType("MIDDLE_NAME");
	public static final PimFieldType NAME = new PimFieldType("NAME");
	public static final PimFieldType OTHER_CITY = new PimFieldType("OTHER_CITY");
	public static final PimFieldType OTHER_COUNTRY = new PimFieldType("OTHER_COUNTRY");
	public static final PimFieldType OTHER_STATE = new PimFieldType("OTHER_STATE");
	public static final PimFieldType OTHER_STREET = new PimFieldType("OTHER_STREET");
	public static final PimFieldType OTHER_ZIP = new PimFieldType("OTHER_ZIP");
	public static final PimFieldType TITLE = new PimFieldType("TITLE");

	private String m_szName;

	/**
	 * Private, so these sixteen constants are the only values.
	 */
	private PimFieldType(String name)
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
