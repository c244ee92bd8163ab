package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimFieldItems;

import org.w3c.dom.Element;

/**
 * The field items of an item, held as the item's response element.
 */
public class ExWebDavPimFieldItems implements PimFieldItems
{
	private Element m_oElement;

	public ExWebDavPimFieldItems(Element element)
	{
		m_oElement = element;
	}
}
