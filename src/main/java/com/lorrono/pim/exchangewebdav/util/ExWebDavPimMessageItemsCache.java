package com.lorrono.pim.exchangewebdav.util;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cache over the items of one WebDAV listing. With page size -1 the whole response is parsed once
 * and kept as a DOM. With any other page size, a window of elements is fetched by range and kept
 * in a map keyed by item index.
 */
public class ExWebDavPimMessageItemsCache
{
	private ExWebDavPimSession m_oPimSession;
	private ExWebDavPimRequestResponse m_oCountReqRes,m_oAllItemsReqRes;
	private String m_szXmlResponse;
	private Document m_oDocument;
	private boolean m_bCanItBeLoaded;
	/**
	 * -1 means no paging; any other value sends getElement down the ranged path.
	 */
	private int m_iPageSize = -1;

	//The map that holds the elements.
	private HashMap m_oElementMap;
	/**
	 * Inclusive bounds of the window held in m_oElementMap; both stay -1 until the first ranged
	 * fetch succeeds.
	 */
	private int m_iCurrentLowerLimit = -1,m_iCurrentUpperLimit = -1;

	public ExWebDavPimMessageItemsCache (ExWebDavPimSession pimSession)
	{
		m_oPimSession	= pimSession;
		m_oElementMap = new HashMap ();
	}

	public void setCountReqRes (
	ExWebDavPimRequestResponse reqres)
	{
		m_oCountReqRes = reqres;
	}

	public ExWebDavPimSession getPimSession ()
	{
		return (m_oPimSession);
	}

	public void setAllItemsReqRes (
	ExWebDavPimRequestResponse reqres)
	{
		m_oAllItemsReqRes = reqres;
		// Nothing can be loaded until this request is set; before that, load does nothing and
		// loadData returns null.
		m_bCanItBeLoaded = true;
	}

	/**
	 * Returns -1 when paging is on or no request has been set; otherwise it loads and counts the
	 * RESPONSE elements.
	 */
	public int getNumOfElements ()
		throws ExWebDavPimException
	{
		if (m_iPageSize == -1)
		{
			if (m_bCanItBeLoaded == false)
				return -1;

			this.load ();
			return (XMLUtilities.getNumOfElements (m_oDocument, WebDavField.RESPONSE));
		}
		else
		{
			return -1;
		}
	}

	/**
	*The batch size.
	*If set to -1, then it gets all the elements in one operation and pins that
	*in local memory, else the number of batch size number of elements
	*are pulled out from the server in every operation.
	*/
	public void setPageSize (int iBatchSize)
	{
		m_iPageSize = iBatchSize;
	}

	/**
	 * Fetches one range without touching any cached state. Any failure is wrapped in
	 * ExWebDavPimException.
	 */
	public String loadData (int lowerRange,int upperRange)
		throws ExWebDavPimException
	{
		try
		{
			if (m_bCanItBeLoaded)
			{
				HTTPResponse response = getPimSession().getHttpConnector().sendRequestWithRange (m_oAllItemsReqRes.getRequestMethod(),
				m_oAllItemsReqRes.getRequestFolder(),m_oAllItemsReqRes.getRequestXml(),lowerRange,upperRange);

				// Without a charset in the Content-Type, the raw data is decoded as UTF-8.
				String szContentType = response.getHeader ("Content-Type");
				String szXmlResponse = null;
				// A missing Content-Type header also falls through to getText.
				if ((szContentType != null) && (szContentType.indexOf ("charset") == -1))
				{
					byte [] responseData = response.getData ();
					szXmlResponse = new String (responseData, "UTF-8");
				}
				else
				{
					szXmlResponse = response.getText ();
				}

				szXmlResponse = replaceMapiFields (szXmlResponse);
				return (szXmlResponse);
			}
			else
			{
				return (null);
			}
		}
		catch (Exception e)
		{
			throw (new ExWebDavPimException (e));
		}
	}

	public void load ()
		throws ExWebDavPimException
	{
		try
		{
			if (m_bCanItBeLoaded)
			{
				// The first successful load is reused, so later calls send no request.
				if ((m_szXmlResponse == null) || (m_oDocument == null))
				{
					HTTPResponse response = getPimSession().getHttpConnector().sendRequest (m_oAllItemsReqRes.getRequestMethod(),
						            m_oAllItemsReqRes.getRequestFolder(),m_oAllItemsReqRes.getRequestXml());

					// Without a charset in the Content-Type, the raw data is decoded as UTF-8.
					String szContentType = response.getHeader ("Content-Type");
					if ((szContentType != null) && (szContentType.indexOf ("charset") == -1))
					{
						byte [] responseData = response.getData ();
						m_szXmlResponse = new String (responseData, "UTF-8");
					}
					else
					{
						m_szXmlResponse = response.getText ();
					}

					m_szXmlResponse = replaceMapiFields (m_szXmlResponse);
					m_oDocument = DocumentFactory.openStringAsDom (m_szXmlResponse);
				}
			}
		}
		catch (Exception e)
		{
			throw (new ExWebDavPimException (e));
		}
	}

	/**
	 * Replaces the MAPI field names in the response with their
	 * replacement values so that the Document loads correctly.
	 */
	private String replaceMapiFields (String szResponse)
	{
		szResponse = this.replaceMapiField (WebDavField.MAPI_RESPONSESTATUS,szResponse);
		szResponse = this.replaceMapiField (WebDavField.MAPI_APPOINTMENTSTATUS,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_STATUS,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_PERCENTAGE_COMPLETE,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_TEAM_TASK,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_START_DATE,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_END_DATE,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_DATE_COMPLETED,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_ACTUAL_WORK,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_TOTAL_WORK,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_STATE,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_COMPLETE,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_OWNER,szResponse);
		szResponse = this.replaceMapiField (WebDavField.TASK_IS_RECURRING,szResponse);

		return szResponse;
	}

	/**
	 * Replaces the property name of webDavField in szResponse with its replacement value
	 */
	private String replaceMapiField (WebDavField webDavField,String szResponse)
	{
		String szLookingForValue = webDavField.getPropertyName();
		String szReplaceValue = WebDavMapiFieldHelper.getReplaceValue (webDavField);
		// The replace runs only when the property name occurs in the response.
		if (szResponse.indexOf (szLookingForValue) != -1)
		{
			szResponse = StringUtility.replace (szResponse,szLookingForValue,szReplaceValue);
		}
		return szResponse;
	}

	public Element getElement (int iItemNum)
		throws ExWebDavPimException
	{
		if (m_iPageSize == -1)
		{
			try
			{
				//A negative item number has no element
				if (iItemNum < 0)
				{
					return null;
				}
				this.load ();
				return XMLUtilities.getValueAsElement (m_oDocument,WebDavField.RESPONSE,iItemNum);
			}
			catch (Exception e)
			{
				throw new ExWebDavPimException(e);
			}
		}
		else
		{
			try
			{
				int iActualNum = iItemNum;

				//A negative item number has no element
				if (iActualNum < 0)
				{
					return null;
				}
				int iLowerRange = -1, iUpperRange = -1;

				// Inside the current window; this can still return null when the server sent fewer
				// items than the window spans.
				if ((iActualNum >= m_iCurrentLowerLimit) && (iActualNum <= m_iCurrentUpperLimit))
				{
					return (Element) m_oElementMap.get (new Integer (iActualNum));
				}
				else
				{
					//if there is no range, then it is the first call, so this is going to be based
					//on the iActualNum
					if ((m_iCurrentLowerLimit == -1) && (m_iCurrentUpperLimit == -1))
					{
						iLowerRange = iActualNum;
						// Example: page size 10 and a first request for item 25 fetch 25 to 35,
						// both ends included.
						iUpperRange = iLowerRange + m_iPageSize;
					}
					else
					{
						//requested iActualNum is less than the current lower lmit
						if (iActualNum < m_iCurrentLowerLimit )
						{
							// Example: window 25 to 35 and a request for 20 fetch 10 to 20;
							// clamped at 0, so a request for 3 fetches 0 to 3.
							iUpperRange = iActualNum;
							iLowerRange = iUpperRange - m_iPageSize;

							if (iLowerRange < 0 )
								iLowerRange = 0;
						}
						//else, iActualNum is greater than m_iCurrentUpperLimit
						else if (iActualNum > m_iCurrentUpperLimit)
						{
							iLowerRange = iActualNum;
							iUpperRange = iActualNum + m_iPageSize;
						}
					}
				}
				try
				{
					HashMap oElementMap = new HashMap ();
					String szResponse = loadData (iLowerRange,iUpperRange);
					//An HTML page means the server reported an error, so it is not parsed
					if ((szResponse.indexOf("<HTML>") != -1) && (szResponse.indexOf("<HEAD>") != -1) &&
						(szResponse.indexOf("<META") != -1) )
					{
						return null;
					}
					Document oTmpDoc = DocumentFactory.openStringAsDom (szResponse);
					int iTotalElements = XMLUtilities.getNumOfElements (oTmpDoc, WebDavField.RESPONSE);
					for (int iCtr = 0; iCtr < iTotalElements; iCtr++)
					{
						Element oElement = XMLUtilities.getValueAsElement (oTmpDoc,WebDavField.RESPONSE,iCtr);
						// Elements are keyed by absolute index: the window start plus the position
						// in the reply.
						int iElementNum = iLowerRange + iCtr;
						oElementMap.put (new Integer (iElementNum),oElement);
					}
					//put it here so that if there is some error, then the range is not updated
					m_oElementMap = oElementMap;
					m_iCurrentLowerLimit = iLowerRange;
					m_iCurrentUpperLimit = iUpperRange;
				}
				catch (Exception exp)
				{
				   // A failed fetch or parse returns null and keeps the previous window.
				   return null;
				}
				// Every branch puts the requested item inside the new bounds, so this call is
				// served from the map.
				return (getElement (iItemNum));
			}
			catch (Exception exp)
			{
				throw new ExWebDavPimException (exp);
			}
		}
	}
}
