/*
 * Presents the appointments of one calendar folder as an indexed, cached collection.
 * initializeCache stores two request descriptions in the inherited cache: a PROPFIND for the
 * visible count and a SEARCH that selects the cache helper's fields, filtered and ordered by this
 * collection's filter and sort direction. Index-based lookups initialize the cache on first use,
 * while lookup by id sends its own SEARCH on every call. The generic message-item and item methods
 * delegate to the appointment methods. The SEARCH XML is built once, during initialization, so
 * filter and sort changes must come before the first count or item lookup.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAppointmentItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavMapiFieldHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAppointmentItem;
import com.lorrono.pim.interfaces.PimAppointmentItemFilter;
import com.lorrono.pim.interfaces.PimAppointmentItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class is a MS Exchange WEBDAV general implementation of PIM AppointmentItems.
 * <p>
 */
public class ExWebDavPimAppointmentItems
	extends ExWebDavPimMessageItems
	implements PimAppointmentItems
{
	private ExWebDavPimCalendar m_oPimCalendar;
	private ExWebDavPimAppointmentItemFilter m_oPimAppointmentItemFilter;
	/**
	 * Set only after initializeCache succeeds and never reset, so the stored requests are not
	 * rebuilt later.
	 */
	private boolean m_bIsInitializeCalled = false;
	/**
	 * Sort direction written into the SEARCH request; it starts as ascending.
	 */
	private PimSortType m_oPimSortType = PimSortType.ASCENDING;
	/**
	 * Set once the filter is handed out; getCount then counts filtered results instead of the
	 * folder's visible count.
	 */
	private boolean m_bIsAppointmentItemFilterCalled;

	public ExWebDavPimAppointmentItems(ExWebDavPimCalendar pimCalendar, ExWebDavPimSession pimSession)
			throws ExWebDavPimException
	{
		super(pimSession);
		m_oPimCalendar = pimCalendar;
		// Each collection owns its own filter, already seeded by the filter constructor with the
		// appointment conditions.
		m_oPimAppointmentItemFilter = new ExWebDavPimAppointmentItemFilter();
	}

	public PimAppointmentItem addAppointmentItem()
			throws ExWebDavPimException
	{
		// Creates a new item bound to the session and this collection's calendar.
		return new ExWebDavPimNewAppointmentItem(getPimSession(), getPimCalendar());
	}
	public PimAppointmentItemFilter getAppointmentItemFilter()
			throws ExWebDavPimException
	{
		try
		{
			// Records that the caller may narrow the filter, which changes how getCount works.
			m_bIsAppointmentItemFilterCalled = true;
			return m_oPimAppointmentItemFilter;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException (e);
		}
	}
	public ExWebDavPimCalendar getPimCalendar()
	{
		return m_oPimCalendar;
	}
	public String getFolderName()
			throws ExWebDavPimException
	{
		// The calendar's folder name is used both as the request target and as the FROM of the
		// search.
		return getPimCalendar().getFolderName();
	}
	public void initializeCache()
			throws ExWebDavPimException
	{
		try
		{
			ExWebDavPimMessageItemsCache cache = getCache();

			ExWebDavPimRequestResponse countreqres = new ExWebDavPimRequestResponse();
			countreqres.setRequestXml(getCountXmlString());
			countreqres.setRequestMethod("PROPFIND");
			countreqres.setRequestFolder(getFolderName());
			// The count request reads VISIBLECOUNT from the PROPFIND reply.
			countreqres.setResponseField(WebDavField.VISIBLECOUNT);
			cache.setCountReqRes(countreqres);

			ExWebDavPimRequestResponse getAllItemsReqRes = new ExWebDavPimRequestResponse();
            		// The SEARCH XML is built here from the filter and sort order as they stand
            		// now, so later changes to either have no effect on it.
            		getAllItemsReqRes.setRequestXml(getAllItemsXmlString());
			getAllItemsReqRes.setRequestMethod("SEARCH");
			getAllItemsReqRes.setRequestFolder(getFolderName());
			// Each RESPONSE element in the search reply represents one item.
			getAllItemsReqRes.setResponseField(WebDavField.RESPONSE);
            		cache.setAllItemsReqRes(getAllItemsReqRes);

			//-1 means no paging - get all
			cache.setPageSize(getRequestPageSize());

			// Reached only after both requests and the page size are stored; if an exception
			// occurs first, the flag stays false and the next access tries again.
			m_bIsInitializeCalled = true;
		}
		catch ( Exception oException )
		{
			throw new ExWebDavPimException( oException );
		}
	}
	public String getCountXmlString()
			throws ExWebDavPimException
	{
		try
		{
			Vector countVector = new Vector();
			countVector.add(new PropertyHolder(WebDavField.VISIBLECOUNT));
			// The PROPFIND body requests only the visible count property.
			return WebDavHelper.createPropFindXml(countVector);
		}
		catch ( Exception oException )
		{
			throw new ExWebDavPimException( oException );
		}
	}

	public String getAllItemsXmlString()
			throws ExWebDavPimException
	{
		try
		{
            		Vector selectVector = new Vector();
   			String fromString = getFolderName();
			String whereString = m_oPimAppointmentItemFilter.getWhereString();
			String orderByString = m_oPimAppointmentItemFilter.getOrderByString();

            		// The select list holds every field the cache helper returns, each wrapped in
            		// a PropertyHolder; the cast requires that the vector hold WebDavField values.
            		Vector fieldsVector = ExWebDavPimAppointmentItemCacheHelper.getFieldsToCache();

            		for ( int i = 0; i < fieldsVector.size(); i++)
			{
				selectVector.add(new PropertyHolder((WebDavField) fieldsVector.elementAt(i)));
			}

			return WebDavHelper.createSearchRequestXml(selectVector, fromString, whereString, orderByString, m_oPimSortType);
		}
		catch ( Exception oException )
		{
			throw new ExWebDavPimException( oException );
		}
	}
	public int getCount()
			throws ExWebDavPimException
	{
		try
		{
			// If the filter was handed out, the cache is initialized and paging is turned off with
			// -1, so the count reflects every filtered match rather than one page.
			if (m_bIsAppointmentItemFilterCalled && ! m_bIsInitializeCalled )
			{
				initializeCache();
			}
			if (m_bIsAppointmentItemFilterCalled)
			{
				getCache().setPageSize(-1);
			}
			int cacheCount = getCache().getNumOfElements();
			// A count of -1 from the cache means it has none, so the folder's visible count is
			// requested directly; a cached count of 12, for example, is returned without sending a
			// request.
			if (cacheCount != -1)
				return cacheCount;
		    	String xmlstring = getCountXmlString();
			HTTPResponse response = getPimSession().getHttpConnector().sendPropFind(getFolderName(),xmlstring);
			String count = XMLUtilities.getValue(response.getText(), WebDavField.VISIBLECOUNT);
			// A missing or non-numeric count makes parseInt throw, and the exception is rethrown
			// wrapped.
			return Integer.parseInt(count);
		}
		catch ( Exception oException )
		{
			throw new ExWebDavPimException ( oException );
		}
	}
	public PimAppointmentItem getAppointmentItem(int itemNumber)
			throws ExWebDavPimException
	{
		try
		{
			// The first index-based access builds the cache requests.
			if (m_bIsInitializeCalled == false)
			{
				initializeCache();
			}
			Element element = getCache().getElement(itemNumber);

			// An index that yields no element returns null instead of throwing.
			if (element == null)
				return null;
			return new ExWebDavPimOldAppointmentItem(getPimSession(), getPimCalendar(), element);
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException ( oException );
		}
	}	
	public PimAppointmentItem getAppointmentItem(String id)
		throws ExWebDavPimException
	{
		try
		{
			if (id == null)
				return null;
			Element element = null;
			Vector selectVector = new Vector();
			String fromString = getFolderName();
			// Uses a fresh filter rather than the shared one, so this lookup ignores the caller's
			// conditions and sort order; it still carries the constructor's appointment
			// conditions, plus a LIKE test on the UID.
			ExWebDavPimAppointmentItemFilter filter = new ExWebDavPimAppointmentItemFilter();
			filter.setID(id);
			String whereString = filter.getWhereString();
			Vector fieldsVector = ExWebDavPimAppointmentItemCacheHelper.getFieldsToCache();
			for ( int i = 0; i < fieldsVector.size(); i++)
			{
				selectVector.add(new PropertyHolder((WebDavField) fieldsVector.elementAt(i)));
			}
			// Builds the search with no order-by and no sort type.
			String xmlstring = WebDavHelper.createSearchRequestXml(selectVector, fromString, whereString, null, null);
			HTTPResponse response = getPimSession().getHttpConnector().sendSearch(getFolderName(),xmlstring);
			String text = StringUtility.getTextAfterEncoding(response);
			// The decoded text goes through replaceMapiFields before the RESPONSE elements are
			// counted, and again before each element is extracted inside the loop.
			int numOfElements = XMLUtilities.getNumOfElements(replaceMapiFields(text), WebDavField.RESPONSE);
			for (int i = 0; i < numOfElements; i++)
			{
				element = XMLUtilities.getValueAsElement(replaceMapiFields(text), WebDavField.RESPONSE, i);
				if (element != null)
				{
					String retrievedId = XMLUtilities.getValue(element, WebDavField.UID);
					// Because the UID test uses LIKE, several items can come back; the loop keeps
					// the first whose UID equals the id exactly.
					if (retrievedId.equals(id))
					{
						break;
					}
				}
				// The element is cleared whenever it does not match, so after the loop it is
				// non-null only when the loop ended with break; if no item matches, the method
				// returns null.
				element = null;
			}
			if (element == null)
			{
				return null;
			}
			return new ExWebDavPimOldAppointmentItem(getPimSession(), getPimCalendar(), element);
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException ( oException );
		}
	}	
	public PimAppointmentItem getFirstAppointmentItem()
			throws ExWebDavPimException
	{
		try
		{
			// The inherited index is passed to getAppointmentItem, which initializes the cache if
			// needed.
			return getAppointmentItem(getFirstIndex());
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}	
	public PimAppointmentItem getNextAppointmentItem()
			throws ExWebDavPimException
	{
		try
		{
			return getAppointmentItem(getNextIndex());
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}	
	public PimAppointmentItem getLastAppointmentItem()
			throws ExWebDavPimException
	{
		try
		{
			return getAppointmentItem(getLastIndex());
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}	
	public PimAppointmentItem getPreviousAppointmentItem()
			throws ExWebDavPimException
	{
		try
		{
			return getAppointmentItem(getPreviousIndex());
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}	
	public void delete()
			throws ExWebDavPimException
	{

	}	
	/**
	 * A null sort type keeps the current direction.
	 */
	public void sort(PimSortType sortType)
	throws ExWebDavPimException
	{
		try
		{
			if (sortType != null)
			{
				m_oPimSortType = sortType;
			}
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}	
	/**
	 * The generic message-item methods below return the appointment results unchanged.
	 */
	public PimMessageItemFilter getMessageItemFilter()
	throws ExWebDavPimException
	{
		return getAppointmentItemFilter();
	}

	public PimMessageItem getMessageItem( int iItemNumber )
	throws ExWebDavPimException
	{
		return getAppointmentItem(iItemNumber);
	}

	public PimMessageItem getMessageItem( String sId )
	throws ExWebDavPimException
	{
		return getAppointmentItem(sId);
	}

	public PimMessageItem getFirstMessageItem()
	throws ExWebDavPimException
	{
		return getFirstAppointmentItem();
	}

	public PimMessageItem getNextMessageItem()
	throws ExWebDavPimException
	{
		return getNextAppointmentItem();
	}

	public PimMessageItem getLastMessageItem()
	throws ExWebDavPimException
	{
		return getLastAppointmentItem();
	}

	public PimMessageItem getPreviousMessageItem()
	throws ExWebDavPimException
	{
		return getPreviousAppointmentItem();
	}

	public PimMessageItem addMessageItem()
	throws ExWebDavPimException
	{
		return addAppointmentItem();
	}

	/**
	 * The generic item methods delegate to the message-item methods, which in turn call the
	 * appointment methods.
	 */
	public PimItem getItem( int iItemNumber )
	throws ExWebDavPimException
	{
		return getMessageItem(iItemNumber);
	}

	public PimItem getItem( String sId )
	throws ExWebDavPimException
	{
		return getMessageItem(sId);
	}

	public PimItem addItem()
	throws ExWebDavPimException
	{
		return addMessageItem();
	}

	public PimItem getFirstItem()
	throws ExWebDavPimException
	{
		return getFirstMessageItem();
	}

	public PimItem getNextItem()
	throws ExWebDavPimException
	{
		return getNextMessageItem();
	}

	public PimItem getLastItem()
	throws ExWebDavPimException
	{
		return getLastMessageItem();
	}

	public PimItem getPreviousItem()
	throws ExWebDavPimException
	{
		return getPreviousMessageItem();
	}


	/**
	 * Rewrites each listed property name in the response text to the replacement that
	 * WebDavMapiFieldHelper supplies, task fields included; each replacement works on the output
	 * of the previous one.
	 */
	private String replaceMapiFields(String response) {
		response = replaceMapiField(WebDavField.MAPI_RESPONSESTATUS, response);
		response = replaceMapiField(WebDavField.MAPI_APPOINTMENTSTATUS, response);
		response = replaceMapiField(WebDavField.TASK_STATUS, response);
		response = replaceMapiField(WebDavField.TASK_PERCENTAGE_COMPLETE, response);
		response = replaceMapiField(WebDavField.TASK_TEAM_TASK, response);
		response = replaceMapiField(WebDavField.TASK_START_DATE, response);
		response = replaceMapiField(WebDavField.TASK_END_DATE, response);
		response = replaceMapiField(WebDavField.TASK_DATE_COMPLETED, response);
		response = replaceMapiField(WebDavField.TASK_ACTUAL_WORK, response);
		response = replaceMapiField(WebDavField.TASK_TOTAL_WORK, response);
		response = replaceMapiField(WebDavField.TASK_STATE, response);
		response = replaceMapiField(WebDavField.TASK_COMPLETE, response);
		response = replaceMapiField(WebDavField.TASK_OWNER, response);
		response = replaceMapiField(WebDavField.TASK_IS_RECURRING, response);
		return response;
	}
	private String replaceMapiField(WebDavField webDavField, String response) {
		String lookingValue = webDavField.getPropertyName();
		String replaceValue = WebDavMapiFieldHelper.getReplaceValue(webDavField);
		// The replace step runs only when the property name occurs in the text; otherwise the text
		// is returned unchanged.
		if (response.indexOf(lookingValue) != -1) {
			response = StringUtility.replace(response,lookingValue,replaceValue);
		}
		return response;
	}
}
