package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItems;

/**
 * An address entry that is in no address book: only a name and/or an e-mail address,
 * as given (a recipient that was not found in the global address book).
 * It is not stored; update and delete do nothing.
 */
public class ExWebDavPimDummyAddressEntryItem extends ExWebDavPimNewPersonalAddressEntryItem
{
	private String m_szName;

	/**
	 * @param name the name, may be null
	 * @param emailAddress the e-mail address, may be null
	 */
	public ExWebDavPimDummyAddressEntryItem(String name, String emailAddress) throws ExWebDavPimException
	{
		// Passes null for both arguments, since the entry belongs to no address book and is never
		// stored.
		super(null, null);
		m_szName = name;
		// The name is kept in this class; the e-mail address goes through the superclass setter.
		setEmailAddress(emailAddress);
	}

	/**
	 * The name; the e-mail address when there is no name.
	 */
	public String getName() throws ExWebDavPimException
	{
		if (m_szName != null)
			return m_szName;
		if (getEmailAddress() != null)
			return getEmailAddress();
		// Returns "" rather than null when both are missing.
		return "";
	}

	public PimAddressEntryItems addMembers() throws PimException
	{
		// Has no members and returns null, so callers must check before use.
		return null;
	}

	public void update() throws ExWebDavPimException
	{
	}
}
