package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimFieldItems;

import org.w3c.dom.Element;

/**
 * The field items of an item; PimFieldItems has no members, so nothing of the element is kept.
 */
public class ExWebDavPimFieldItems implements PimFieldItems
{
	/**
	 * The element is not read; an instance holds no values.
	 */
	public ExWebDavPimFieldItems(Element element)
	{
	}
}
