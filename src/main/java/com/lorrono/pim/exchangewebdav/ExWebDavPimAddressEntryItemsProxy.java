/*
 * Keeps a sorted copy of the wrapped members and a cursor into it. getSortedItems builds the copy
 * from the wrapped items, using the fields from getOrderBy and the direction from getSortType, and
 * reuses it until its size no longer equals the wrapped count or a call clears it. Index lookups
 * and the first/next/previous/last cursor read this copy, while lookups by id go straight to the
 * wrapped object. The message-item and plain-item methods route to the address-entry ones, so all
 * three share one cursor and one cache.
 */
package com.lorrono.pim.exchangewebdav;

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
 * The members of an existing distribution list, handed out in the order set by
 * sort() and setOrderBy() (by default by name, ascending); everything else is
 * passed to the wrapped member items.
 */
public class ExWebDavPimAddressEntryItemsProxy implements PimAddressEntryItems
{
	private ExWebDavPimAddressEntryItemsInterface m_oPimAddressEntryItems;
	/**
	 * Null means the copy is rebuilt on the next index read; update, sort, setOrderBy, getFirst
	 * and getLast set it to null.
	 */
	private Vector m_vSortedItems;
	/**
	 * Cursor for the first/next/previous/last methods; it can move below zero or past the end, and
	 * reads there return null.
	 */
	private int m_iIndex = 0;

	public ExWebDavPimAddressEntryItemsProxy(ExWebDavPimAddressEntryItemsInterface pimAddressEntryItems)
	{
		m_oPimAddressEntryItems = pimAddressEntryItems;
	}

	public String getDistListHREF() throws ExWebDavPimException
	{
		return m_oPimAddressEntryItems.getDistListHREF();
	}

	/**
	 * The cache is cleared because the wrapped update re-reads the members, whose data can change
	 * even when their count does not.
	 */
	public void update() throws ExWebDavPimException
	{
		m_oPimAddressEntryItems.update();
		m_vSortedItems = null;
	}

	/**
	 * The members in order, read again when the wrapped count has changed.
	 */
	private Vector getSortedItems() throws PimException
	{
		// A cache whose size equals the wrapped count is reused as is; a skipped null member
		// leaves the cache smaller than the count, and then the list is rebuilt on every call.
		int iCount = m_oPimAddressEntryItems.getCount();
		if (m_vSortedItems != null && m_vSortedItems.size() == iCount)
			return m_vSortedItems;

		final PimFieldType[] orderBy = m_oPimAddressEntryItems.getOrderBy();
		final boolean bDescending = PimSortType.DESCENDING.equals(m_oPimAddressEntryItems.getSortType());

		// each row: the sort keys, then the member
		Vector rows = new Vector();
		// Keys are read once per member here, not inside the comparator, so each getter runs once
		// per member rather than once per comparison.
		for (int i = 0; i < iCount; i++)
		{
			PimAddressEntryItem item = m_oPimAddressEntryItems.getAddressEntryItem(i);
			if (item == null)
				continue;
			String[] keys = new String[orderBy.length];
			for (int j = 0; j < orderBy.length; j++)
				keys[j] = getSortKey(item, orderBy[j]);
			rows.add(new Object[] { keys, item });
		}

		// Collections.sort is stable, so members whose keys all match keep their wrapped order.
		// Keys compare left to right, ignoring case. With order (LAST_NAME, FIRST_NAME), the pair
		// smith/Ann comes before Smith/bob, because the last names tie and Ann < bob. Descending
		// negates each result and puts Smith/bob first. An empty orderBy makes every pair equal.
		Collections.sort(rows, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				String[] keys1 = (String[]) ((Object[]) o1)[0];
				String[] keys2 = (String[]) ((Object[]) o2)[0];
				for (int j = 0; j < keys1.length; j++)
				{
					int iResult = keys1[j].compareToIgnoreCase(keys2[j]);
					if (iResult != 0)
						return bDescending ? -iResult : iResult;
				}
				return 0;
			}
		});

		m_vSortedItems = new Vector();
		for (int i = 0; i < rows.size(); i++)
			m_vSortedItems.add(((Object[]) rows.elementAt(i))[1]);
		return m_vSortedItems;
	}

	/**
	 * Fields other than FIRST_NAME, LAST_NAME and EMAIL_ADDRESS, NAME among them, use getName.
	 */
	private static String getSortKey(PimAddressEntryItem item, PimFieldType fieldType) throws PimException
	{
		String szKey;
		if (PimFieldType.FIRST_NAME.equals(fieldType))
			szKey = item.getFirstName();
		else if (PimFieldType.LAST_NAME.equals(fieldType))
			szKey = item.getLastName();
		else if (PimFieldType.EMAIL_ADDRESS.equals(fieldType))
			szKey = item.getEmailAddress();
		else
			szKey = item.getName();
		// Null becomes the empty string, so compareToIgnoreCase never receives null; an empty key
		// sorts before any non-empty one when ascending.
		return szKey == null ? "" : szKey;
	}

	public int getCount() throws ExWebDavPimException
	{
		// Rethrown as ExWebDavPimException; a PimException keeps its code, and anything else gets
		// UNEXPECTED_ERROR.
		try
		{
			return m_oPimAddressEntryItems.getCount();
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getAddressEntryItem(int itemNumber) throws ExWebDavPimException
	{
		try
		{
			Vector items = getSortedItems();
			// Out of range gives null, not an exception: with three sorted members, both -1 and 3
			// return null.
			if (itemNumber < 0 || itemNumber >= items.size())
				return null;
			return (PimAddressEntryItem) items.elementAt(itemNumber);
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getAddressEntryItem(String id) throws ExWebDavPimException
	{
		try
		{
			return m_oPimAddressEntryItems.getAddressEntryItem(id);
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getFirstAddressEntryItem() throws ExWebDavPimException
	{
		// Clearing the cache first makes a new pass re-read and re-sort the members.
		m_vSortedItems = null;
		m_iIndex = 0;
		return getAddressEntryItem(m_iIndex);
	}

	public PimAddressEntryItem getNextAddressEntryItem() throws ExWebDavPimException
	{
		// Pre-increment: after getFirst the cursor is 0, so the first getNext reads index 1.
		return getAddressEntryItem(++m_iIndex);
	}

	public PimAddressEntryItem getPreviousAddressEntryItem() throws ExWebDavPimException
	{
		// Stepping back from 0 moves the cursor to -1 and returns null; a following getNext goes
		// back to 0.
		return getAddressEntryItem(--m_iIndex);
	}

	public PimAddressEntryItem getLastAddressEntryItem() throws ExWebDavPimException
	{
		m_vSortedItems = null;
		// With five members the cursor becomes 4; with none it becomes -1 and the read returns
		// null.
		m_iIndex = getCount() - 1;
		return getAddressEntryItem(m_iIndex);
	}

	public PimAddressEntryItem addAddressEntryItem() throws ExWebDavPimException
	{
		try
		{
			return m_oPimAddressEntryItems.addAddressEntryItem();
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Leaves the cache alone; only a change in the wrapped count makes the next index read rebuild
	 * it.
	 */
	public void addAddressEntryItem(PimAddressEntryItem addressEntryItem) throws PimException
	{
		m_oPimAddressEntryItems.addAddressEntryItem(addressEntryItem);
	}

	public PimAddressEntryItemFilter getAddressEntryItemFilter() throws ExWebDavPimException
	{
		try
		{
			return m_oPimAddressEntryItems.getAddressEntryItemFilter();
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void sort(PimSortType type) throws PimException
	{
		// Clearing after delegating makes the next index read sort in the new direction; the
		// cursor keeps its position.
		m_oPimAddressEntryItems.sort(type);
		m_vSortedItems = null;
	}

	public void setOrderBy(PimFieldType[] orderBy) throws PimException
	{
		m_oPimAddressEntryItems.setOrderBy(orderBy);
		m_vSortedItems = null;
	}

	public void delete() throws PimException
	{
		m_oPimAddressEntryItems.delete();
	}

	public void setRequestPageSize(int iPageSizeRequested) throws PimException
	{
		m_oPimAddressEntryItems.setRequestPageSize(iPageSizeRequested);
	}

	public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException
	{
		return getAddressEntryItemFilter();
	}

	public PimMessageItem getMessageItem(int itemNumber) throws ExWebDavPimException
	{
		return getAddressEntryItem(itemNumber);
	}

	public PimMessageItem getMessageItem(String id) throws ExWebDavPimException
	{
		return getAddressEntryItem(id);
	}

	public PimMessageItem getFirstMessageItem() throws ExWebDavPimException
	{
		return getFirstAddressEntryItem();
	}

	public PimMessageItem getNextMessageItem() throws ExWebDavPimException
	{
		return getNextAddressEntryItem();
	}

	public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException
	{
		return getPreviousAddressEntryItem();
	}

	public PimMessageItem getLastMessageItem() throws ExWebDavPimException
	{
		return getLastAddressEntryItem();
	}

	public PimMessageItem addMessageItem() throws ExWebDavPimException
	{
		return addAddressEntryItem();
	}

	public PimItem getItem(int itemNumber) throws ExWebDavPimException
	{
		return getMessageItem(itemNumber);
	}

	public PimItem getItem(String id) throws ExWebDavPimException
	{
		return getMessageItem(id);
	}

	public PimItem getFirstItem() throws ExWebDavPimException
	{
		return getFirstMessageItem();
	}

	public PimItem getNextItem() throws ExWebDavPimException
	{
		return getNextMessageItem();
	}

	public PimItem getPreviousItem() throws ExWebDavPimException
	{
		return getPreviousMessageItem();
	}

	public PimItem getLastItem() throws ExWebDavPimException
	{
		return getLastMessageItem();
	}

	public PimItem addItem() throws ExWebDavPimException
	{
		return addMessageItem();
	}
}
