package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.interfaces.PimAddressEntryItems;

/**
 * The members of an existing distribution list, as wrapped by ExWebDavPimAddressEntryItemsProxy.
 */
public interface ExWebDavPimAddressEntryItemsInterface extends PimAddressEntryItems
{
	/** The URL of the distribution list. */
	public String getDistListHREF() throws ExWebDavPimException;

	/** Sends the queued new members (and a changed list name), then re-reads the members. */
	public void update() throws ExWebDavPimException;

	/**
	 * The proxy sorts descending only when this returns DESCENDING; null means ascending.
	 */
	public PimSortType getSortType() throws ExWebDavPimException;

	/** The fields the members are ordered by (by default the name). */
	public PimFieldType[] getOrderBy();
}
