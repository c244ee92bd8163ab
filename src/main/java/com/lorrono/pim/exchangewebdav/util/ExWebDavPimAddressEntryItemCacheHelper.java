/*
 * Holds one shared, fixed list of the WebDAV fields requested for each address-book row; the list
 * is filled once in the static block and handed out as is.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.Vector;

/**
 * The columns fetched for contacts and personal distribution lists.
 */
public class ExWebDavPimAddressEntryItemCacheHelper
{
	/**
	 * The same Vector instance is returned to every caller, so adding to or removing from it
	 * changes the columns for all later searches.
	 */
	private static Vector m_vFieldsToBeCached = new Vector();

	static
	{
		// The identifier and href columns are the ones ExWebDavPimOldPersonalAddressEntryItem
		// reads for getID and getHref.
		m_vFieldsToBeCached.add(WebDavField.UID);
		m_vFieldsToBeCached.add(WebDavField.DISPLAYNAME);

		// contact or distribution list
		m_vFieldsToBeCached.add(WebDavField.OUTLOOKMESSAGECLASS);
		m_vFieldsToBeCached.add(WebDavField.CONTENTCLASS);

		// These name, mail, phone and address columns match the values
		// ExWebDavPimOldPersonalAddressEntryItem loads from its row and compares in update(). A
		// field dropped here reads as "" there.
		m_vFieldsToBeCached.add(WebDavField.CN);
		m_vFieldsToBeCached.add(WebDavField.FIRSTNAME);
		m_vFieldsToBeCached.add(WebDavField.MIDDLENAME);
		m_vFieldsToBeCached.add(WebDavField.SN);
		m_vFieldsToBeCached.add(WebDavField.EMAIL1);

		m_vFieldsToBeCached.add(WebDavField.TELEPHONENUMBER);
		m_vFieldsToBeCached.add(WebDavField.HOMEPHONE);
		m_vFieldsToBeCached.add(WebDavField.MOBILE);
		m_vFieldsToBeCached.add(WebDavField.FACSIMILETELEPHONENUMBER);
		m_vFieldsToBeCached.add(WebDavField.TITLE);
		m_vFieldsToBeCached.add(WebDavField.O);

		m_vFieldsToBeCached.add(WebDavField.STREET);
		m_vFieldsToBeCached.add(WebDavField.L);
		m_vFieldsToBeCached.add(WebDavField.ST);
		m_vFieldsToBeCached.add(WebDavField.POSTALCODE);
		m_vFieldsToBeCached.add(WebDavField.CO);

		m_vFieldsToBeCached.add(WebDavField.HOMESTREET);
		m_vFieldsToBeCached.add(WebDavField.HOMECITY);
		m_vFieldsToBeCached.add(WebDavField.HOMESTATE);
		m_vFieldsToBeCached.add(WebDavField.HOMEPOSTALCODE);
		m_vFieldsToBeCached.add(WebDavField.HOMECOUNTRY);

		m_vFieldsToBeCached.add(WebDavField.HREF);
	}

	/*
	 * Returns all the vector of KEYS to map
	 */
	public static Vector getFieldsToCache()
	{
		return m_vFieldsToBeCached;
	}
}
