/*
 * Lists the directory entries that match a filter, and serves them through the address-entry,
 * message and generic item interfaces. getEntries fills a cache from the container's search and
 * sorts it by name. Every positional read goes through getAddressEntryItem(int), which applies the
 * sort direction. The First/Next/Previous/Last methods of all three interfaces share one cursor,
 * so mixing them moves the same position. Reads by ID skip the cache and ask the container
 * directly.
 */
package com.lorrono.pim.jndi;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The entries of the global address book that match the filter. The search runs once, at the first
 * read (getCount, getItem, getFirst...), so the filter must be set before; entries come sorted by name.
 */
public class JndiPimAddressEntryItems implements PimAddressEntryItems
{
	private JndiPimContainer m_oPimContainer;
	/**
	 * The same filter object is handed out as both the address-entry filter and the message
	 * filter, so settings made through either one apply to the same search.
	 */
	private JndiPimAddressEntryItemFilter m_oFilter = new JndiPimAddressEntryItemFilter();
	/**
	 * Stays null until the first read. After that it is never rebuilt, so later filter changes do
	 * not change the result.
	 */
	private Vector m_vEntries;
	/**
	 * Cursor shared by every navigation method. Next past the end keeps counting, so after two
	 * extra Next calls the first Previous still returns null.
	 */
	private int m_iIndex = 0;
	/**
	 * Only changes how an index maps into the cache; the cached order itself stays ascending.
	 */
	private PimSortType m_oPimSortType = PimSortType.ASCENDING;

	public JndiPimAddressEntryItems(JndiPimContainer pimContainer)
	{
		m_oPimContainer = pimContainer;
	}

	private Vector getEntries()
		throws PimException
	{
		if(m_vEntries == null)
		{
			Vector vEntries = m_oPimContainer.search(m_oFilter.getFilterString());
			// Sorted in place, ignoring case, by getName: "adams" comes before "Baker".
			Collections.sort(vEntries, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return ((JndiPimAddressEntryItem) o1).getName().compareToIgnoreCase(((JndiPimAddressEntryItem) o2).getName());
				}
			});
			// Assigned only after sorting, so the cache never holds an unsorted list.
			m_vEntries = vEntries;
		}
		return m_vEntries;
	}

	public PimAddressEntryItemFilter getAddressEntryItemFilter()
		throws PimException
	{
		return m_oFilter;
	}

	public PimMessageItemFilter getMessageItemFilter()
		throws PimException
	{
		return m_oFilter;
	}

	public int getCount()
		throws PimException
	{
		return getEntries().size();
	}

	/**
	 * The entry at this position (from 0), null outside 0..getCount()-1.
	 */
	public PimAddressEntryItem getAddressEntryItem(int itemNumber)
		throws PimException
	{
		Vector vEntries = getEntries();
		if(itemNumber < 0 || itemNumber >= vEntries.size())
			return null;
		// Descending mirrors the index: with 3 entries, itemNumber 0 reads element 2 and
		// itemNumber 2 reads element 0.
		if(PimSortType.DESCENDING.equals(m_oPimSortType))
			itemNumber = vEntries.size() - 1 - itemNumber;
		return (PimAddressEntryItem) vEntries.elementAt(itemNumber);
	}

	/**
	 * The entry with this ID (its DN), read from the directory; null if there is none.
	 */
	public PimAddressEntryItem getAddressEntryItem(String id)
		throws PimException
	{
		// Not limited by the filter and does not touch the cache or the cursor.
		return m_oPimContainer.getEntry(id);
	}

	public PimAddressEntryItem getFirstAddressEntryItem()
		throws PimException
	{
		m_iIndex = 0;
		return getAddressEntryItem(m_iIndex);
	}

	public PimAddressEntryItem getNextAddressEntryItem()
		throws PimException
	{
		// Pre-increment: the cursor moves first, then the read happens, so after getFirst the
		// first Next reads position 1.
		return getAddressEntryItem(++m_iIndex);
	}

	public PimAddressEntryItem getPreviousAddressEntryItem()
		throws PimException
	{
		return getAddressEntryItem(--m_iIndex);
	}

	public PimAddressEntryItem getLastAddressEntryItem()
		throws PimException
	{
		// With an empty result the cursor becomes -1 and the read returns null.
		m_iIndex = getCount() - 1;
		return getAddressEntryItem(m_iIndex);
	}

	public void sort(PimSortType type)
		throws PimException
	{
		// Null keeps the current direction. The direction can change at any time, because it is
		// applied on each read.
		if(type != null)
			m_oPimSortType = type;
	}

	/** Entries are ordered by name only. */
	public void setOrderBy(PimFieldType[] fieldTypes)
		throws PimException
	{
	}

	/** The whole result is read at once. */
	public void setRequestPageSize(int iPageSizeRequested)
		throws PimException
	{
	}

	// the directory is read-only
	public PimAddressEntryItem addAddressEntryItem()
		throws PimException
	{
		// Nothing can be created here; addMessageItem and addItem pass this null on.
		return null;
	}

	public void addAddressEntryItem(PimAddressEntryItem pimAddressEntryItem)
		throws PimException
	{
	}

	public void delete()
		throws PimException
	{
	}

	/**
	 * This method and those below adapt the message and item interfaces to the address-entry
	 * methods.
	 */
	public PimMessageItem getMessageItem(int itemNumber)
		throws PimException
	{
		return getAddressEntryItem(itemNumber);
	}

	public PimMessageItem getMessageItem(String id)
		throws PimException
	{
		return getAddressEntryItem(id);
	}

	public PimMessageItem getFirstMessageItem()
		throws PimException
	{
		return getFirstAddressEntryItem();
	}

	public PimMessageItem getNextMessageItem()
		throws PimException
	{
		return getNextAddressEntryItem();
	}

	public PimMessageItem getPreviousMessageItem()
		throws PimException
	{
		return getPreviousAddressEntryItem();
	}

	public PimMessageItem getLastMessageItem()
		throws PimException
	{
		return getLastAddressEntryItem();
	}

	public PimMessageItem addMessageItem()
		throws PimException
	{
		return addAddressEntryItem();
	}

	public PimItem getItem(int itemNumber)
		throws PimException
	{
		return getAddressEntryItem(itemNumber);
	}

	public PimItem getItem(String id)
		throws PimException
	{
		return getAddressEntryItem(id);
	}

	public PimItem getFirstItem()
		throws PimException
	{
		return getFirstAddressEntryItem();
	}

	public PimItem getNextItem()
		throws PimException
	{
		return getNextAddressEntryItem();
	}

	public PimItem getPreviousItem()
		throws PimException
	{
		return getPreviousAddressEntryItem();
	}

	public PimItem getLastItem()
		throws PimException
	{
		return getLastAddressEntryItem();
	}

	public PimItem addItem()
		throws PimException
	{
		return addAddressEntryItem();
	}
}
