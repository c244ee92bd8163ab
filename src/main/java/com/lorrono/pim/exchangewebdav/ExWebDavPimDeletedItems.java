/*
 * Lists the items of a deleted-items folder through a paged message-items cache that is set up on
 * first use. initializeCache gives the cache a PROPFIND that returns only the visible count and a
 * SEARCH for every non-folder item, carrying the fields of all item kinds. Later lookups read
 * elements from the cache. Each element is turned into a typed item by its message class, and the
 * PimItems and PimMessageItems methods delegate to the deleted-item versions.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAddressEntryItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAppointmentItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFolderCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMailMessageItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimTaskItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimDeletedItem;
import com.lorrono.pim.interfaces.PimDeletedItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Vector;

import org.w3c.dom.Element;

public class ExWebDavPimDeletedItems extends ExWebDavPimMessageItems implements PimDeletedItems
{
	private ExWebDavPimDeleted m_oPimDeleted;
	/**
	 * Lets getCount and getDeletedItem(int) set up the cache once; it stays false if
	 * initializeCache throws, so the next call tries again.
	 */
	private boolean m_bIsInitializeCalled = false;
	private PimSortType m_oPimSortType = PimSortType.ASCENDING;
	/**
	 * Owned by this object and built with the same session; it holds the count and item requests
	 * once initializeCache has run.
	 */
	private ExWebDavPimMessageItemsCache m_oCache;

	public ExWebDavPimDeletedItems(ExWebDavPimDeleted pimDeleted, ExWebDavPimSession pimSession)
		throws ExWebDavPimException

	{
		super(pimSession);
		m_oPimDeleted = pimDeleted;

		m_oCache = new ExWebDavPimMessageItemsCache(pimSession);

	}

	public PimDeletedItem addDeletedItem()
		throws ExWebDavPimException
	{
		try
		{
			return null;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public ExWebDavPimMessageItemsCache getCache()
	{
		return m_oCache;
	}

	public ExWebDavPimDeleted getPimDeleted()
	{
		return m_oPimDeleted;
	}
	public String getFolderName()
			 throws ExWebDavPimException
	{
		return getPimDeleted().getFolderName();

	}

	public void initializeCache()
		throws ExWebDavPimException
	{
		try
		{
			ExWebDavPimMessageItemsCache cache = getCache();



			// set up countReqRes to do a PROPFIND request which will return the count only
			ExWebDavPimRequestResponse countreqres = new ExWebDavPimRequestResponse();
			countreqres.setRequestXml(getCountXmlString());
			countreqres.setRequestMethod("PROPFIND");
			countreqres.setRequestFolder(getFolderName());
			// The response is read for the visible-count property, matching the single property
			// asked for in getCountXmlString.
			countreqres.setResponseField(WebDavField.VISIBLECOUNT);
			cache.setCountReqRes(countreqres);



			// set up getAllItemsReqRes to do a SEARCH request which will return all the items in the folder
			ExWebDavPimRequestResponse getAllItemsReqRes = new ExWebDavPimRequestResponse();
			getAllItemsReqRes.setRequestXml(getAllItemsXmlString());
			getAllItemsReqRes.setRequestMethod("SEARCH");
			getAllItemsReqRes.setRequestFolder(getFolderName());
			getAllItemsReqRes.setResponseField(WebDavField.RESPONSE);
			cache.setAllItemsReqRes(getAllItemsReqRes);


			// set the page size to the page size (caching size) of this object
			cache.setPageSize(getRequestPageSize());

			// mark the cache as set up so it is not initialized again
			m_bIsInitializeCalled = true;

		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}

	}	//initializeCache

	public String getCountXmlString()
		throws ExWebDavPimException
	{
		try
		{
			// Builds a PROPFIND body that asks for the visible count only, so the server returns
			// no item data.
			Vector countVector = new Vector();

			countVector.add(new PropertyHolder(WebDavField.VISIBLECOUNT));

			return WebDavHelper.createPropFindXml(countVector);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}	//getCountXmlString

	public String getAllItemsXmlString()
		throws ExWebDavPimException
	{
		try
		{
			Vector selectVector = new Vector();	// the vector that will contain PropertyHolder objects with the properties that we want to return
			String fromString = getFolderName();
			// Filters out subfolders: only entries whose is-folder property equals false are
			// returned.
			String whereString = new StringBuffer().append("\"").append(WebDavField.ISFOLDER.getActualNameSpaceWithProperty()).append("\"").append(ExWebDavPimFilterParam.EQUAL).append("false").toString();

			// Fields of all five item kinds are requested so that returnPimItem can build any type
			// from the same element. fillFields does not remove duplicates, so a field named by
			// two helpers is listed twice.
			selectVector = fillFields(selectVector, ExWebDavPimAppointmentItemCacheHelper.getFieldsToCache());

			selectVector = fillFields(selectVector, ExWebDavPimAddressEntryItemCacheHelper.getFieldsToCache());

			selectVector = fillFields(selectVector, ExWebDavPimFolderCacheHelper.getFieldsToCache());

			selectVector = fillFields(selectVector, ExWebDavPimMailMessageItemCacheHelper.getFieldsToCache());



			selectVector = fillFields(selectVector, ExWebDavPimTaskItemCacheHelper.getFieldsToCache());



			// The two trailing nulls are passed as they stand to createSearchRequestXml.
			return WebDavHelper.createSearchRequestXml(selectVector, fromString, whereString, null, null);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}	//getAllItemsXmlString

	/* end - helper functions for initializeCache() **************************************** */

	private Vector fillFields(Vector selectVector, Vector fieldsToCache)
	{
		// Appends in place and returns the same vector. Each entry of fieldsToCache must be a
		// WebDavField or the cast throws ClassCastException. For example, 3 fields added to a
		// vector of 4 give 7.
		int size = fieldsToCache.size();

		for(int i = 0; i < size; i++)
		{
			selectVector.add(new PropertyHolder((WebDavField)fieldsToCache.elementAt(i)));
		}
		return selectVector;
	}

	public int getCount()
		throws ExWebDavPimException
	{
		try
		{
			if(!m_bIsInitializeCalled)
				initializeCache();

			// first check and see if the cache contains the correct number of items already. If so, then return
			// this value so that we don't have to do a WebDav call.

			int cacheCount = getCache().getNumOfElements();

			// -1 means the cache does not know the count yet; any other value, zero included, is
			// returned without a server call.
			if(cacheCount != -1)
			{
				return cacheCount;
			}

			// this method will request only the count of the items in the folder


			String xmlstring = getCountXmlString();

			// Falls back to a live PROPFIND of the folder, using the same count-only body that the
			// cache uses.
			HTTPResponse response = this.getPimSession().getHttpConnector().sendPropFind(getFolderName(), xmlstring);

			String count = XMLUtilities.getValue(response.getText(), WebDavField.VISIBLECOUNT);

			// A missing or non-numeric count makes parseInt throw, which is wrapped in
			// ExWebDavPimException like every other failure here.
			return Integer.parseInt(count);
		}

		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}	//getCount

	public PimMessageItem getDeletedItem(int itemNumber)
		throws ExWebDavPimException
	{
		try
		{
			if(!m_bIsInitializeCalled)
				initializeCache();

			// The index is handed to the cache as it stands; an index the cache cannot resolve
			// yields null here.
			Element element = getCache().getElement(itemNumber);

			if(element == null)
			{
				// return null if the element is not found, do not return a PimException
				return null;
			}
			else
			{
				return returnPimItem(element);
			}
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItem getDeletedItem(String id)
		throws ExWebDavPimException
	{
		try
		{
			// Looks an id up by a linear scan: it gets the count, then compares each cached
			// element's UID with id and returns the first match or null. Each call reads up to
			// count elements, and a null id throws inside the loop, where the error is wrapped.
			int count = getCount();
			for(int i = 0; i < count; i++)
			{
				Element element = getCache().getElement(i);
				if(element != null && id.equals(XMLUtilities.getValue(element, WebDavField.UID)))
					return returnPimItem(element);
			}
			return null;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItem getFirstDeletedItem()
		throws ExWebDavPimException
	{
		try
		{
			// The index comes from getFirstIndex, and a position with no element gives null, not
			// an exception; the next, last and previous variants work the same way with their own
			// index getters.
			return getDeletedItem(getFirstIndex());
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItem getNextDeletedItem()
		throws ExWebDavPimException
	{
		try
		{
			return getDeletedItem(getNextIndex());
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItem getLastDeletedItem()
		throws ExWebDavPimException
	{
		try
		{
			return getDeletedItem(getLastIndex());
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItem getPreviousDeletedItem()
		throws ExWebDavPimException
	{
		try
		{
			return getDeletedItem(getPreviousIndex());
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void delete() throws ExWebDavPimException

	{
	}

	public void delete(String[] ids)
		throws ExWebDavPimException
	{
		try
		{
			// Each id is found with getDeletedItem(String), so n ids over m items read up to n×m
			// elements. Ids with no match are skipped, and an exception on one id stops the loop
			// without undoing earlier deletes.
			int length = ids.length;
			for(int i=0; i< length; i++)
			{
				PimMessageItem deletedItem = getDeletedItem(ids[i]);
				if(deletedItem != null)
					deletedItem.delete();
			}
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void sort(PimSortType type)
		throws ExWebDavPimException
	{
		try
		{
			// only records the requested order
			if(type != null)
				m_oPimSortType = type;
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimMessageItemFilter getMessageItemFilter()
		throws PimException
	{
		return null;
	}

	/**
	 * These adapters map the message-item interface onto the deleted-item methods.
	 */
	public PimMessageItem getMessageItem(int itemNumber)
						throws PimException
	{
		return getDeletedItem(itemNumber);
	}

	public PimMessageItem getMessageItem(String id)
						throws PimException
	{
			return getDeletedItem(id);
	}

	public PimMessageItem addMessageItem()
						 throws PimException
	{
			return addDeletedItem();
	}

	public PimMessageItem getFirstMessageItem()
						 throws PimException
	{
			return getFirstDeletedItem();
	}

	public PimMessageItem getNextMessageItem()
						 throws PimException
	{
			return getNextDeletedItem();
	}

	public PimMessageItem getLastMessageItem()
						 throws PimException
	{
			return getLastDeletedItem();
	}

	public PimMessageItem getPreviousMessageItem()
						 throws PimException
	{
			return getPreviousDeletedItem();
	}

	// override PimItems method
	public PimItem getItem(int itemNumber)
						throws PimException
	{
		// The PimItems methods route through the message-item adapters, so both interfaces reach
		// the same deleted-item logic.
		return getMessageItem(itemNumber);
	}

	public PimItem getItem(String id)
						throws PimException
	{
		return getMessageItem(id);
	}

	public PimItem addItem()
						 throws PimException
	{
			return addMessageItem();
	}

	public PimItem getFirstItem()
						 throws PimException
	{
			return getFirstMessageItem();
	}

	public PimItem getNextItem()
						 throws PimException
	{
			return getNextMessageItem();
	}

	public PimItem getLastItem()
						 throws PimException
	{
			return getLastMessageItem();
	}

	public PimItem getPreviousItem()
						 throws PimException
	{
			return getPreviousMessageItem();
	}

	private PimMessageItem returnPimItem(org.w3c.dom.Element element)
		throws ExWebDavPimException
	{
		// Chooses the item class from the message class. Meeting request, response and cancel
		// become meeting items, and note, appointment, contact or distribution list, and task map
		// to their own classes. Activity, sticky note and any other class fall back to a general
		// item. Comparisons are exact except for the contact class, which ignores case, and every
		// item gets the deleted folder as its parent.
		String classType = XMLUtilities.getValue(element, WebDavField.CLASSTYPE);

		if(classType.equals("IPM.Schedule.Meeting.Request") ||
			 classType.equals("IPM.Schedule.Meeting.Response") ||
			 classType.equals("IPM.Schedule.Meeting.Canceled"))
		{
			return new ExWebDavPimOldMeetingItem(getPimSession(), getPimDeleted(), element);
		}
		else if (classType.equals("IPM.Note"))
		{
			return new ExWebDavPimOldMailItem(getPimSession(), getPimDeleted(), element);
		}
		else if(classType.equals("IPM.Appointment"))
		{
			return new ExWebDavPimOldAppointmentItem(getPimSession(), getPimDeleted(), element);
		}

		else if(classType.equalsIgnoreCase("IPM.Contact") ||
			 classType.equals("IPM.DistList"))
		{
			return new ExWebDavPimOldPersonalAddressEntryItem(getPimSession(), getPimDeleted(), element);
		}
		else if (classType.equals("IPM.Task"))
		{
			return new ExWebDavPimOldTaskItem(getPimSession(), getPimDeleted(), element);
		}
		else if(classType.equals("IPM.Activity"))
		{
			return new ExWebDavPimGeneralItem(getPimSession(), getPimDeleted(), element);
		}
		else if (classType.equals("IPM.StickyNote"))
		{
			return new ExWebDavPimGeneralItem(getPimSession(), getPimDeleted(), element);
		}
		else
		{
			return new ExWebDavPimGeneralItem(getPimSession(), getPimDeleted(), element);
		}
	}	//returnPimItem()
}	//ExWebDavPimDeletedItems class
