/*
 * Abstract base for message collections read over WebDAV: it hands the session to its parent and
 * builds its own message cache from that same session, leaving navigation, lookup, creation,
 * filtering and sorting of message items to subclasses.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;
import com.lorrono.pim.interfaces.PimMessageItems;

public abstract class ExWebDavPimMessageItems extends ExWebDavPimItems implements PimMessageItems
{
	/**
	 * Assigned only in the constructor, so every getCache caller gets the same cache object.
	 */
	private ExWebDavPimMessageItemsCache m_oCache;

	public ExWebDavPimMessageItems(ExWebDavPimSession pimSession)
	{
		super(pimSession);
		m_oCache = new ExWebDavPimMessageItemsCache(pimSession);
	}

	public ExWebDavPimMessageItemsCache getCache()
	{
		return(m_oCache);
	}

	/**
	 * Cursor-style navigation; what current position and order mean is defined by the subclass.
	 */
	public abstract PimMessageItem getPreviousMessageItem()
		throws PimException;

	public abstract PimMessageItem getLastMessageItem()
		throws PimException;

	public abstract PimMessageItem getNextMessageItem()
		throws PimException;

	public abstract PimMessageItem getFirstMessageItem()
		throws PimException;

	public abstract PimMessageItem addMessageItem()
		throws PimException;

	public abstract PimMessageItem getMessageItem(String id)
		throws PimException;

	public abstract PimMessageItem getMessageItem(int itemNumber)
		throws PimException;


	public abstract PimMessageItemFilter getMessageItemFilter()
		throws PimException;


	public abstract void sort(PimSortType type) throws PimException;
}
