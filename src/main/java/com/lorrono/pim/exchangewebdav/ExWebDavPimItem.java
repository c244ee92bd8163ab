/*
 * Abstract base for WebDAV items that keeps the session given at construction for subclasses,
 * which supply the name, field items, ID, update and both forms of delete.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimItem;

public abstract class ExWebDavPimItem implements PimItem
{
	private ExWebDavPimSession m_oPimSession;
	
	public ExWebDavPimItem(ExWebDavPimSession oPimSession)
	{
		m_oPimSession = oPimSession;
	}
	
	public ExWebDavPimSession getPimSession()
	{
		return m_oPimSession;
	}
	
	public abstract String getName() throws PimException;
	public abstract PimFieldItems getFieldItems() throws PimException;
	public abstract String getID() throws PimException;
	public abstract void update() throws PimException;
	public abstract void delete(boolean makePermanent) throws PimException;
	public abstract void delete() throws PimException;
}
