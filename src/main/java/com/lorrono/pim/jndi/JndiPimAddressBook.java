package com.lorrono.pim.jndi;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimItems;

/**
 * The global address book: the entries with a mail address under JNDI_LDAP_AB_BASE.
 */
public class JndiPimAddressBook implements PimAddressBook
{
	/**
	 * The source of the search base, read anew through its user info on every call.
	 */
	private JndiPimContainer m_oPimContainer;

	public JndiPimAddressBook(JndiPimContainer pimContainer)
	{
		m_oPimContainer = pimContainer;
	}

	/**
	 * New items with a new filter on every call.
	 */
	public PimAddressEntryItems getAddressEntryItems()
		throws PimException
	{
		return new JndiPimAddressEntryItems(m_oPimContainer);
	}

	public PimItems getItems()
		throws PimException
	{
		return getAddressEntryItems();
	}

	/** The search base, JNDI_LDAP_AB_BASE. */
	public String getFolderName()
		throws PimException
	{
		return m_oPimContainer.getUserInfo().getABBase();
	}

	public String getName()
		throws PimException
	{
		return getFolderName();
	}

	public String getID()
		throws PimException
	{
		// The ID is the search base too, so getName, getFolderName and getID return the same
		// string.
		return getFolderName();
	}

	/** The directory is read-only: no sub-folders. */
	public PimFolders getFolders()
		throws PimException
	{
		// Callers get null, not an empty collection.
		return null;
	}

	public PimFieldItems getFieldItems()
		throws PimException
	{
		return null;
	}

	/**
	 * update and both delete forms do nothing; the directory is never written from here.
	 */
	public void update()
		throws PimException
	{
	}

	public void delete(boolean makePermanent)
		throws PimException
	{
	}

	public void delete()
		throws PimException
	{
	}
}
