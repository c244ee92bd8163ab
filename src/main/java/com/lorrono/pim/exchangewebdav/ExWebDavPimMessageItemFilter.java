package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimMessageItemFilter;

/**
 * Base of the filters of the message item collections (mail, appointments, tasks, contacts).
 */
public abstract class ExWebDavPimMessageItemFilter extends ExWebDavPimFilter implements PimMessageItemFilter
{
}
