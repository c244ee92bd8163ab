package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMailMessageItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMailItem;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimMailMessageItemFilter;
import com.lorrono.pim.interfaces.PimMailMessageItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Mail items of one inbox folder. The request XML is built lazily and cached, so filter and sort
 * changes only take effect if they are made before the first cached read.
 */
public class ExWebDavPimMailMessageItems extends ExWebDavPimMessageItems implements PimMailMessageItems
{
	private ExWebDavPimInbox m_oPimInbox;
	private ExWebDavPimMailMessageItemFilter m_oPimMailMessageItemFilter ;
	/**
	 * Set once by initializeCache. getCount and getMailMessageItem(int) build the cache only while
	 * this is false, so the request XML captured then is reused from that point on.
	 */
	private boolean m_bIsInitializeCalled = false;

	private PimSortType m_oPimSortType = PimSortType.ASCENDING;

	public ExWebDavPimMailMessageItems(ExWebDavPimInbox pimInbox, ExWebDavPimSession pimSession) throws ExWebDavPimException
	{
		super(pimSession);
		m_oPimInbox = pimInbox;
		// One filter per collection. Callers configure it through getMailMessageItemFilter before
		// reading items.
		m_oPimMailMessageItemFilter = new ExWebDavPimMailMessageItemFilter();
	}

	private boolean m_bIsMailMessageItemFilterCalled;
	public PimMailMessageItemFilter getMailMessageItemFilter()
		throws ExWebDavPimException
	{
		m_bIsMailMessageItemFilterCalled = true;
		return(this.m_oPimMailMessageItemFilter);
	}

	public PimMailItem addMailItem()
		throws ExWebDavPimException
	{
		try
		{
			return(new ExWebDavPimNewMailItem(getPimSession(),getPimInbox()));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
        	}
	}

	public ExWebDavPimInbox getPimInbox()
	{
		return(m_oPimInbox);
	}

	public String getFolderName() throws ExWebDavPimException
	{
		return(this.getPimInbox().getFolderName());
	}

	/**
	 * Stores two request templates in the cache: a PROPFIND for the visible count and a SEARCH for
	 * all items. The SEARCH is built from the filter's current where clause and the current sort
	 * direction.
	 */
	public void initializeCache() throws ExWebDavPimException
	{
		try
		{
			ExWebDavPimMessageItemsCache cache = this.getCache();
			ExWebDavPimRequestResponse countreqres = new ExWebDavPimRequestResponse();
			countreqres.setRequestXml(this.getCountXmlString());
			countreqres.setRequestMethod("PROPFIND");
			countreqres.setRequestFolder(this.getFolderName());
			countreqres.setResponseField(WebDavField.VISIBLECOUNT);
			cache.setCountReqRes(countreqres);

			ExWebDavPimRequestResponse getAllItemsReqRes = new ExWebDavPimRequestResponse();
			getAllItemsReqRes.setRequestXml(this.getAllItemsXmlString());
			getAllItemsReqRes.setRequestMethod("SEARCH");
			getAllItemsReqRes.setRequestFolder(this.getFolderName());
			getAllItemsReqRes.setResponseField(WebDavField.RESPONSE);
			cache.setAllItemsReqRes(getAllItemsReqRes);

			cache.setPageSize(this.getRequestPageSize());

			m_bIsInitializeCalled = true;
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public String getCountXmlString() throws ExWebDavPimException
	{
		try
		{
			Vector countVector = new Vector();
			countVector.add(new PropertyHolder(WebDavField.VISIBLECOUNT));

			return WebDavHelper.createPropFindXml(countVector);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public String getOrderByString()
	{
		return(m_oPimMailMessageItemFilter.getOrderByString());
	}

	/**
	 * The selected fields are whatever ExWebDavPimMailMessageItemCacheHelper lists, so items made
	 * from the cache only carry those properties.
	 */
	public String getAllItemsXmlString() throws ExWebDavPimException
	{
		try
		{
			Vector selectVector = new Vector();
			String fromString = this.getFolderName();
			String whereString = this.m_oPimMailMessageItemFilter.getWhereString();
			String orderByString = this.getOrderByString();
			Vector fieldsVector = ExWebDavPimMailMessageItemCacheHelper.getFieldsToCache();
			for(int i=0 ;i<fieldsVector.size();i++)
			{
				selectVector.add(new PropertyHolder((WebDavField)fieldsVector.elementAt(i)));
			}
			String xmlstring = WebDavHelper.createSearchRequestXml(	selectVector,fromString,whereString,
										orderByString,m_oPimSortType);
			return(xmlstring);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Three paths. An active filter counts the cached search results. An unread-only flag asks the
	 * folder for its unread count. Otherwise the folder's visible count is used. If the cache
	 * reports -1, the code falls through to the unfiltered visible count.
	 */
	public int getCount() throws ExWebDavPimException
	{
		try
		{
			if(m_oPimMailMessageItemFilter.isFilter() == true)
			{
				if(!m_bIsInitializeCalled)
				{
					this.initializeCache();
				}
				// This overrides the page size set in initializeCache, and the change applies to
				// all later reads from this cache.
				this.getCache().setPageSize(-1);
				int cacheCount = this.getCache().getNumOfElements();
				if(cacheCount != -1)
				{
					return(cacheCount);
				}
			}
			else if(m_oPimMailMessageItemFilter.isUnreadFilter() == true)
			{
				String xmlstring = this.getUnreadCountXmlString();
				HTTPResponse response = this.getPimSession().getHttpConnector().sendPropFind(this.getFolderName(),xmlstring);
				String count = XMLUtilities.getValue(response.getText(),WebDavField.UNREADCOUNT);
				// A missing or non-numeric count makes parseInt throw, and the exception is
				// wrapped below.
				return(Integer.parseInt(count));
			}
			String xmlstring = getCountXmlString();
			HTTPResponse response = this.getPimSession().getHttpConnector().sendPropFind(this.getFolderName(),xmlstring);
			String count = XMLUtilities.getValue(response.getText(),WebDavField.VISIBLECOUNT);
			return(Integer.parseInt(count));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	private String getUnreadCountXmlString() throws ExWebDavPimException
	{
		try
		{
			Vector countVector = new Vector();
			countVector.add(new PropertyHolder(WebDavField.UNREADCOUNT));

			return WebDavHelper.createPropFindXml(countVector);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Returns null when the cache has no element at itemNumber.
	 */
	public PimMailMessageItem getMailMessageItem(int itemNumber) throws ExWebDavPimException
	{
		try
		{
			if(!m_bIsInitializeCalled)
			{
				this.initializeCache();
			}
			org.w3c.dom.Element element = this.getCache().getElement(itemNumber);
			if(element == null)
			{
				return(null);
			}

			return(this.returnPimMailMessageItem(element));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Uses a fresh filter, so only the base message-class group and the uid criterion apply; the
	 * criteria set on this collection are ignored. The results are then checked for an exact UID
	 * match, because the server test is LIKE and may return near matches. A null id adds no uid
	 * criterion and never matches, so the result is null.
	 */
	public PimMailMessageItem getMailMessageItem(String id) throws ExWebDavPimException
	{
		try
		{
			Vector selectVector = new Vector();
			String fromString = this.getFolderName();
			ExWebDavPimMailMessageItemFilter uidFilter = new ExWebDavPimMailMessageItemFilter();
			uidFilter.setID(id);
			String whereString = uidFilter.getWhereString();
			Vector fieldsVector = ExWebDavPimMailMessageItemCacheHelper.getFieldsToCache();
			for(int i=0 ;i<fieldsVector.size();i++)
			{
				selectVector.add(new PropertyHolder((WebDavField)fieldsVector.elementAt(i)));
			}
			String xmlstring = WebDavHelper.createSearchRequestXml(	selectVector,fromString,whereString,
										null,null);
			HTTPResponse response = this.getPimSession().getHttpConnector().sendSearch(this.getFolderName(),xmlstring);
			String text = StringUtility.getTextAfterEncoding(response);
			int numOfElements = XMLUtilities.getNumOfElements(text ,WebDavField.RESPONSE);
			Element element = null;
			for(int i=0;i<numOfElements;i++)
			{
				element = XMLUtilities.getValueAsElement(text ,WebDavField.RESPONSE,i);
				if(element != null)
				{
					String retrievedId = XMLUtilities.getValue(element ,WebDavField.UID);
					if(retrievedId.equals(id        ))
					{
						break;
					}
				}
				// Cleared on every pass that does not break, so element is non-null after the loop
				// only when a match was found.
				element = null;
			}
			if(element == null)
			{
				return(null);
			}

			return(this.returnPimMailMessageItem(element));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMailMessageItem getFirstMailMessageItem() throws ExWebDavPimException
	{
		try
		{
			return(this.getMailMessageItem(this.getFirstIndex()));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMailMessageItem getNextMailMessageItem() throws ExWebDavPimException
	{
		try
		{
			return(this.getMailMessageItem(this.getNextIndex()));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * Steps back from the last index past slots that yield no item. Returns null once the previous
	 * index goes negative.
	 */
	public PimMailMessageItem getLastMailMessageItem() throws ExWebDavPimException
	{
		try
		{
			PimMailMessageItem pimMailMessageItem = null;
			int index;
			// walk backwards from the last index until an existing item is found
			for(	pimMailMessageItem = getMailMessageItem(this.getLastIndex());
				pimMailMessageItem == null;
				pimMailMessageItem = getMailMessageItem(index))
			{
				index = this.getPreviousIndex();
				if(index < 0)
				{
					break;
				}
			}
			return(pimMailMessageItem);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMailMessageItem getPreviousMailMessageItem() throws ExWebDavPimException
	{
		try
		{
			return(this.getMailMessageItem(this.getPreviousIndex()));
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void delete() throws ExWebDavPimException
	{
		return;
	}

	/**
	 * A null type keeps the current direction. The new direction reaches only requests built after
	 * this call, not a cache that is already initialized.
	 */
	public	void sort(PimSortType type) throws ExWebDavPimException
	{
		try
		{
			if(type != null)
			{
				m_oPimSortType = type;
			}
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}


	/**
	 * The generic item and message accessors below all delegate to the mail-specific methods.
	 */
	public PimMessageItemFilter getMessageItemFilter()
		throws ExWebDavPimException
	{
		return this.getMailMessageItemFilter();
	}

	public PimMessageItem getMessageItem(int itemNumber)
		throws ExWebDavPimException
	{
		return this.getMailMessageItem(itemNumber);
	}

	public PimMessageItem getMessageItem(String id)
		throws ExWebDavPimException
	{
		return this.getMailMessageItem(id);
	}

	public PimMessageItem getFirstMessageItem()
		throws ExWebDavPimException
	{
		return this.getFirstMailMessageItem();
	}

	public PimMessageItem getNextMessageItem()
		throws ExWebDavPimException
	{
		return this.getNextMailMessageItem();
	}

	public PimMessageItem getLastMessageItem()
		throws ExWebDavPimException
	{
		return this.getLastMailMessageItem();
	}

	public PimMessageItem getPreviousMessageItem()
		throws ExWebDavPimException
	{
		return this.getPreviousMailMessageItem();
	}

	public PimMessageItem addMessageItem()
		throws ExWebDavPimException
	{
		return this.addMailItem();
	}

	public PimItem getItem(int itemNumber)
		throws ExWebDavPimException
	{
		return this.getMessageItem(itemNumber);
	}

	public PimItem getItem(String id)
		throws ExWebDavPimException
	{
		return this.getMessageItem(id);
	}

	public PimItem addItem()
		throws ExWebDavPimException
	{
		return this.addMessageItem();
	}

	public PimItem getFirstItem() throws ExWebDavPimException
	{
		return this.getFirstMessageItem();
	}

	public PimItem getNextItem() throws ExWebDavPimException
	{
		return this.getNextMessageItem();
	}

	public PimItem getLastItem() throws ExWebDavPimException
	{
		return this.getLastMessageItem();
	}

	public PimItem getPreviousItem() throws ExWebDavPimException
	{
		return this.getPreviousMessageItem();
	}

	/**
	 * A null array throws, and the exception is wrapped. Ids with no exact match are skipped. Each
	 * id runs its own SEARCH request.
	 */
	public void delete(String[] ids) throws ExWebDavPimException
	{
		try
		{
			int length = ids.length;
			for(int i=0;i<length
			      ;i++)
			{
				PimMailMessageItem pimMailMessageItem = this.getMailMessageItem(ids[i]);
				if(pimMailMessageItem != null)
				{
					pimMailMessageItem.delete();
				}
			}
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}


	/**
	 * Only meeting requests become meeting items. Meeting responses, cancellations and
	 * non-delivery reports become mail items. A missing class type throws.
	 */
	private PimMailMessageItem returnPimMailMessageItem(Element element) throws ExWebDavPimException
	{
		String classType = XMLUtilities.getValue(element,WebDavField.CLASSTYPE);
		if(
				(classType.equals("IPM.Schedule.Meeting.Request") == true )
		 )
		{
			return(new ExWebDavPimOldMeetingItem(this.getPimSession(), this.getPimInbox(),element));
		}
		else
		{
			return(new ExWebDavPimOldMailItem(this.getPimSession(), this.getPimInbox(),element));
		}
	}
}
