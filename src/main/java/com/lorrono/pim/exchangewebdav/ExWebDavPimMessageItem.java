package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimMessageItem;

/**
 * Base of the message-like items (mail, appointment, task, contact, general item).
 */
public abstract class ExWebDavPimMessageItem extends ExWebDavPimItem implements PimMessageItem
{
	public ExWebDavPimMessageItem(ExWebDavPimSession pimSession)
	{
		super(pimSession);
	}

	/**
	 * Moves the item at szHref to Deleted Items, under a free name made from its subject.
	 */
	protected void moveToDeletedItems(String szHref, String szSubject) throws ExWebDavPimException
	{
		// The Deleted Items folder is looked up on each call, through the session's folder type.
		String szDeletedItems = getPimSession().getPimFolderType().getDeletedItemsFullName(getPimSession());
		// A null subject is named "No Subject" so that a file name can still be made.
		getPimSession().getHttpConnector().move(szHref, getPimSession().getHttpConnector().getUniqueFileName(szDeletedItems, szSubject == null ? "No Subject" : szSubject));
	}
}
