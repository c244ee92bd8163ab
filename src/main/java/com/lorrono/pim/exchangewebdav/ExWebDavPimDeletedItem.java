/*
 * Item from the deleted-items folder, built from a WebDAV property element, with all behaviour
 * from ExWebDavPimGeneralItem.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimGeneralItem;

public class ExWebDavPimDeletedItem extends ExWebDavPimGeneralItem implements PimGeneralItem
{
	public ExWebDavPimDeletedItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, org.w3c.dom.Element propertyElement)
	{
		super(pimSession, pimFolder, propertyElement);
	}

}
