package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.interfaces.PimAttachmentItem;
import com.lorrono.pim.interfaces.PimAttachmentItems;

import org.w3c.dom.Element;

/**
 *	This class is a MS Exchange WEBDAV general implementation of
 *	a PIM attachment item collection class.  A PIM attachment item can be
 *	retrieved from a PIM message item (@link PimMessageItem).
 *	<p>
 *	@see PimAttachmentItems
 */

public abstract class ExWebDavPimAttachmentItems
	extends ExWebDavPimItems
	implements PimAttachmentItems
{
	/**
	 * Package-private, so classes in this package can read the element directly as well as through
	 * getElement.
	 */
	Element m_oElement;
	private ExWebDavPimMessageItemsCache m_oCache;

	public ExWebDavPimAttachmentItems(ExWebDavPimSession pimSession, Element element)
	{
		super(pimSession);
		m_oElement = element;
		// Each collection gets its own cache bound to the session. Subclasses reach it through
		// getCache.
		m_oCache = new ExWebDavPimMessageItemsCache(pimSession);
	}

	public void setElement(Element element)
	{
		this.m_oElement = element;
	}

	public Element getElement()
	{
		return this.m_oElement;
	}
	public ExWebDavPimMessageItemsCache getCache()
	{
		return m_oCache;
	}

	/**
	 * Subclasses decide how attachments are created and looked up by position or id.
	 */
	public abstract PimAttachmentItem addAttachmentItem()
	throws PimException;
	public abstract PimAttachmentItem getAttachmentItem(int iItemNumber)
	throws PimException;
	public abstract PimAttachmentItem getAttachmentItem(String sId)
	throws PimException;
	public abstract PimAttachmentItem getFirstAttachmentItem()
	throws PimException;
	public abstract PimAttachmentItem getNextAttachmentItem()
	throws PimException;
	public abstract PimAttachmentItem getLastAttachmentItem()
	throws PimException;
	public abstract PimAttachmentItem getPreviousAttachmentItem()
	throws PimException;
}
