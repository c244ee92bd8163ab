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
}
