package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimAddressEntryItem;

/**
 * Base of the members of a personal distribution list (new and existing members).
 */
public abstract class ExWebDavPimDistListMemberItem extends ExWebDavPimMessageItem implements PimAddressEntryItem
{
	/**
	 * Adds no state; the session goes straight to ExWebDavPimMessageItem.
	 */
	public ExWebDavPimDistListMemberItem(ExWebDavPimSession pimSession)
	{
		super(pimSession);
	}
}
