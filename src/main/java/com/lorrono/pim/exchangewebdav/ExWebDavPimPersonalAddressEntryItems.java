package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAddressEntryItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFieldTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Implementation of ExWebDavPim PersonalAddressEntryItems
 */
public class ExWebDavPimPersonalAddressEntryItems extends ExWebDavPimMessageItems implements PimAddressEntryItems
{
    private ExWebDavPimPersonalAddressBook m_oPimPersonalAddressBook;
    private ExWebDavPimPersonalAddressEntryItemFilter m_oPimAddressEntryItemFilter;
    /**
     * Set only after initializeCache finishes, so a failed initialisation leaves it false and the
     * next read tries again.
     */
    private boolean m_bIsInitializeCalled = false;
    /**
     * Default order. sort(null) leaves the current value in place.
     */
    private PimSortType m_oPimSortType = PimSortType.ASCENDING;
    /**
     * Set as soon as the filter is handed out, even if the caller never changes it. getCount then
     * builds the cache from the filter.
     */
    private boolean m_bIsAddressEntryItemFilterCalled;

    /**
     * When this holds any fields, they replace the filter's own order-by in the search request.
     * When it is empty, the filter's order-by is used.
     */
    private java.util.Vector m_vOrderBy = new java.util.Vector();

    /**
     * Constructor for item
     *
     * @param pimPersonalAddressBook the corresponding personal address book
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */
    public ExWebDavPimPersonalAddressEntryItems(ExWebDavPimPersonalAddressBook pimPersonalAddressBook, ExWebDavPimSession pimSession) throws ExWebDavPimException
    {
        // Call super class constructor
        super(pimSession);

        //store parent address book
        m_oPimPersonalAddressBook = pimPersonalAddressBook;

        //create an address entry item filter
        m_oPimAddressEntryItemFilter = new ExWebDavPimPersonalAddressEntryItemFilter();
    }

    /**
     * Return the parent address book
     *
     * @return the parent address book
     */
    public ExWebDavPimPersonalAddressBook getPimPersonalAddressBook()
    {
        return m_oPimPersonalAddressBook;
    }


    /**
     * Adds a new PimAddressEntryItem to the Address Book
     *
     * @return the PimAddressEntryItem
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem addAddressEntryItem() throws ExWebDavPimException
    {
        return new ExWebDavPimNewPersonalAddressEntryItem(getPimSession(), m_oPimPersonalAddressBook);
    }

    /**
     * Return the ExWebDavPimAddressBookFilter used with the personal address book
     *
     * @return the ExWebDavPimAddressBookFilter
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */
    public PimAddressEntryItemFilter getAddressEntryItemFilter() throws ExWebDavPimException
    {
        try
        {
            // This flag makes the next getCount initialise the cache and switch it to unlimited
            // page size.
            m_bIsAddressEntryItemFilterCalled = true;
            return m_oPimAddressEntryItemFilter;
        }
        catch(Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }

    public ExWebDavPimPersonalAddressBook getPersonalAddressBook()
    {
        return(m_oPimPersonalAddressBook);
    }

    /**
     * This method gets the folder name corresponding to the items.
     *
     * @return the folder name
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */
    public String getFolderName() throws ExWebDavPimException
    {
        return(getPersonalAddressBook().getFolderName());
    }

    /**
     * Initialize the cache
     *
     */
    public void initializeCache() throws ExWebDavPimException
    {
        try
        {
            //initialize the cache
            ExWebDavPimMessageItemsCache cache = getCache();

            //perform count search
            ExWebDavPimRequestResponse countreqres = new ExWebDavPimRequestResponse();
            // PROPFIND on the folder, reading only the visible count.
            countreqres.setRequestXml(getCountXmlString());
            countreqres.setRequestMethod("PROPFIND");
            countreqres.setRequestFolder(getFolderName());
            countreqres.setResponseField(WebDavField.VISIBLECOUNT);
            cache.setCountReqRes(countreqres);

            //perform getting all items
            ExWebDavPimRequestResponse getAllItemsReqRes = new ExWebDavPimRequestResponse();
            // The filter, order-by fields and sort type are read into the XML once, here. Later
            // changes to any of them are not sent, because initializeCache only runs while
            // m_bIsInitializeCalled is false.
            getAllItemsReqRes.setRequestXml(getAllItemsXmlString());
            getAllItemsReqRes.setRequestMethod("SEARCH");
            getAllItemsReqRes.setRequestFolder(getFolderName());
            getAllItemsReqRes.setResponseField(WebDavField.RESPONSE);
            cache.setAllItemsReqRes(getAllItemsReqRes);

            //set the chunk size to cache
            cache.setPageSize(getRequestPageSize());

            // Set last, so any exception above leaves the cache marked uninitialised.
            m_bIsInitializeCalled = true;
        }
        catch(Exception e)
        {
            // Throw Exception
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * This method creates the count request xml.
     */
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
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    public String getOrderByString()
    {
        // A null or empty list falls through to the filter's order-by.
        if(m_vOrderBy != null && m_vOrderBy.size() > 0)
        {
            //do the normal orderby
            StringBuffer orderByStrb = new StringBuffer();

            for(int i=0; i<m_vOrderBy.size(); i++)
            {
                WebDavField webDavField = (WebDavField) m_vOrderBy.elementAt(i);
                if(i != 0)
                {
                    //seperate multiple fields by ","
                    orderByStrb.append(",");
                }

                // Each field is quoted and followed by the literal " *TEMPL*". Two fields A and B
                // give "A" *TEMPL*,"B" *TEMPL*.
                orderByStrb.append("\"" + webDavField.getActualNameSpaceWithProperty() + "\"");
                orderByStrb.append(" *TEMPL*");
            }

            return(orderByStrb.toString());
        }

        return(m_oPimAddressEntryItemFilter.getOrderByString());
    }

    /**
     * This method creates the getting all request xml.
     */
    public String getAllItemsXmlString() throws ExWebDavPimException
    {
        try
        {
            Vector selectVector = new Vector();

            String fromString  = getFolderName();

            String whereString = m_oPimAddressEntryItemFilter.getWhereString();

            String orderByString = getOrderByString();

            //get all requested fields
            Vector fieldsVector = ExWebDavPimAddressEntryItemCacheHelper.getFieldsToCache();

            for(int i=0; i<fieldsVector.size(); i++)
            {
                selectVector.add(new PropertyHolder((WebDavField)fieldsVector.elementAt(i)));
            }

            // The sort type travels separately from the order-by string, so one direction applies
            // to all order fields.
            return WebDavHelper.createSearchRequestXml(selectVector, fromString, whereString, orderByString, m_oPimSortType);
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return the total number of PimAddressEntryItems in the Address Book
     *
     * @return the total number of PimAddressEntryItems, 0 on failure
     *
     */
    public int getCount() throws ExWebDavPimException
    {
        try
        {
            // Reading the filter before any item access means the count must reflect the filter.
            // The cache is built first so the count comes from the filtered search.
            if(m_bIsAddressEntryItemFilterCalled && !m_bIsInitializeCalled)
            {
                //count always actual count
                initializeCache();
            }

            //initialize the cache according to method call
            if(m_bIsAddressEntryItemFilterCalled)
            {
                //getCount always performed unlimited page size
                getCache().setPageSize(-1);
            }

            //first check to see if our cache has an answer for us
            int cacheCount = getCache().getNumOfElements();
            // -1 means the cache has no count yet. Only then is a separate PROPFIND sent.
            if(cacheCount != -1)
            {
                return cacheCount;
            }

            String xmlstring = getCountXmlString();

            // Send prop find request
            HTTPResponse response = getPimSession().getHttpConnector().sendPropFind(getFolderName(), xmlstring);

            //get number of elements
            String count = XMLUtilities.getValue(response.getText(), WebDavField.VISIBLECOUNT);

            //return the reply
            return Integer.parseInt(count);
        }
        catch(Exception e)
        {
            // Any failure, including a non-numeric count, returns 0. An empty book and an error
            // look the same to the caller.
            return 0;
        }
    }

    /**
     * Return a PimAddressEntryItem specified by indexed number
     *
     * @param itemNumber is an indexed number of a PimAddressEntryItem
     *
     * @return PimAddressEntryItem specified by indexed number
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */
    public PimAddressEntryItem getAddressEntryItem(int itemNumber) throws ExWebDavPimException
    {
        try
        {
            //initialize
            if(!m_bIsInitializeCalled)
            {
                initializeCache();
            }

            //element to return
            Element element;

            //check our cache to see if our query matches
            element = getCache().getElement(itemNumber);
            // An index the cache cannot supply gives null, not an exception.
            if(element == null)
            {
                return null;
            }

            //check items type
            String contentClassString = XMLUtilities.getValue(element, WebDavField.CONTENTCLASS);
            String outlookMessageClassString = XMLUtilities.getValue(element, WebDavField.OUTLOOKMESSAGECLASS);

            //see if it is a disnlist
            if(contentClassString != null && outlookMessageClassString != null &&
               contentClassString.equals("urn:content-classes:group") &&
               outlookMessageClassString.equals("IPM.DistList"))
            {
                //create new ExWebDavPimOldDistributionListItem
                return new ExWebDavPimOldDistributionListItem(getPimSession(), getPimPersonalAddressBook(), element);
            }

            //set all PersonalAddressEntryItem properties with info from server
            return new ExWebDavPimOldPersonalAddressEntryItem(getPimSession(), getPimPersonalAddressBook(), element);
        }
        catch(Exception e)
        {
            // Throw Exception
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return a PimAddressEntryItem specified by a ID
     *
     * @param id the ID of a PimAddressEntryItem
     *
     * @return the PimAddressEntryItem specified by the ID
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem getAddressEntryItem(String id) throws ExWebDavPimException
    {
        // Bypasses the cache and the shared filter. A fresh filter holds the UID, so the caller's
        // filter settings are untouched and do not narrow this search.
        try
        {
            //we will try to do best effort

            //select fields
            Vector selectVector = new Vector();

            //from string
            String fromString  = getFolderName();

            //where string
            ExWebDavPimPersonalAddressEntryItemFilter uidFilter = new ExWebDavPimPersonalAddressEntryItemFilter();
            uidFilter.setID(id);
            String whereString = uidFilter.getWhereString();

            //get all requested fields
            Vector fieldsVector = ExWebDavPimAddressEntryItemCacheHelper.getFieldsToCache();

            for(int i=0; i<fieldsVector.size(); i++)
            {
                selectVector.add(new PropertyHolder((WebDavField)fieldsVector.elementAt(i)));
            }

            //create search request xml
            String xmlstring = WebDavHelper.createSearchRequestXml(selectVector, fromString, whereString, null, null);

            // Send search request
            HTTPResponse response = getPimSession().getHttpConnector().sendSearch(getFolderName(), xmlstring);

            //get the reply
            String text = StringUtility.getTextAfterEncoding(response);

            //iterate over response, find the matching one and return
            int numOfElements = XMLUtilities.getNumOfElements(text, WebDavField.RESPONSE);

            Element element = null;

            // Rows are re-checked for exact UID equality rather than trusting the server's match.
            // The first equal row wins, and rows with no UID are skipped.
            for(int i=0; i<numOfElements; i++)
            {
                Element row = XMLUtilities.getValueAsElement(text, WebDavField.RESPONSE, i);
                if(row != null)
                {
                    //check uid
                    String retrievedId = XMLUtilities.getValue(row, WebDavField.UID);
                    if(retrievedId != null && retrievedId.equals(id))
                    {
                        //we got it
                        element = row;
                        break;
                    }
                }
            }

            //see if we got the matching element
            if(element == null)
            {
                //nope
                return null;
            }

            //check if it is a distrubution list
            String contentClassString = XMLUtilities.getValue(element, WebDavField.CONTENTCLASS);
            String outlookMessageClassString = XMLUtilities.getValue(element, WebDavField.OUTLOOKMESSAGECLASS);

            //see if it is a disnlist
            if("urn:content-classes:group".equals(contentClassString) && "IPM.DistList".equals(outlookMessageClassString))
            {
                //create new ExWebDavPimOldDistributionListItem
                return new ExWebDavPimOldDistributionListItem(getPimSession(), getPimPersonalAddressBook(), element);
            }

            //create new ExWebDavPimOldPersonalAddressEntryItem
            return new ExWebDavPimOldPersonalAddressEntryItem(getPimSession(), getPimPersonalAddressBook(), element);
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return the First PimAddressEntryItem in the Address Book
     *
     * @return the PimAddressEntryItem
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem getFirstAddressEntryItem() throws ExWebDavPimException
    {
        try
        {
            // Return Result
            return getAddressEntryItem(getFirstIndex());
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return the Next PimAddressEntryItem in the Address Book
     *
     * @return the PimAddressEntryItem
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem getNextAddressEntryItem() throws ExWebDavPimException
    {
        try
        {
            // Return Result
            return getAddressEntryItem(getNextIndex());
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return the Last PimAddressEntryItem in the Address Book
     *
     * @return the PimAddressEntryItem
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem getLastAddressEntryItem() throws ExWebDavPimException
    {
        try
        {
            // Return Result
            return getAddressEntryItem(getLastIndex());
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Return the Previous PimAddressEntryItem in the Address Book
     *
     * @return the PimAddressEntryItem
     *
     * @exception PimException The PIM Exception
     */
    public PimAddressEntryItem getPreviousAddressEntryItem() throws ExWebDavPimException
    {
        try
        {
            // Return Result
            return getAddressEntryItem(getPreviousIndex());
        }
        catch(Exception e)
        {
            // Throw Exception
             throw new ExWebDavPimException(e);
        }
    }

    /**
     * Not supported; does nothing.
     *
     * @exception PimException The PIM Exception
     */
    public void delete() throws ExWebDavPimException
    {
    }

    /**
     * Sort PIM objects based on sort type
     *
     * @param type the sort type
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */
    public void sort(PimSortType type) throws ExWebDavPimException
    {
        try
        {
            // Set sort order
            if(type != null)
            {
                m_oPimSortType = type;
            }
       }
        catch(Exception e)
        {
            // Throw Exception
            throw new ExWebDavPimException(e);
        }
    }

    /**
     * Set order by properties
     *
     * @param pimFieldType an array representing the order by fields
     *
     * @exception ExWebDavPimException The ExWebDav PIM Exception
     */

    public void setOrderBy(PimFieldType[] pimFieldType) throws ExWebDavPimException
    {
        //order by fields
        try
        {
            //see if we have any fields to order by
            if(pimFieldType != null)
            {
                //arriving type is an array containing the fields to order by, in place of earlier ones
                m_vOrderBy.removeAllElements();
                // The earlier fields were cleared just above. A null array keeps them, while an
                // empty array clears them and falls back to the filter's order-by. Null entries
                // and fields with no WebDav mapping are dropped silently, so {A, null, B} yields
                // two order fields when A and B map.
                for(int i=0; i<pimFieldType.length; i++)
                {
                    if(pimFieldType[i] != null)
                    {
                        WebDavField webDavField = ExWebDavPimFieldTypeMapper.getType(pimFieldType[i]);

                        if(webDavField != null)
                        {
                            //only fields WebDav supports are added
                            m_vOrderBy.add(webDavField);
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Throw Exception
            throw new ExWebDavPimException(e);
        }
    }


    public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException
    {
        // Goes through getAddressEntryItemFilter, so it also sets the filter-called flag that
        // getCount relies on.
        return(getAddressEntryItemFilter());
    }

    public PimMessageItem getMessageItem(int itemNumber) throws ExWebDavPimException
    {
        return(getAddressEntryItem(itemNumber));
    }

    public PimMessageItem getMessageItem(String id) throws ExWebDavPimException
    {
        return(getAddressEntryItem(id));
    }

    public PimMessageItem getFirstMessageItem() throws ExWebDavPimException
    {
        return(getFirstAddressEntryItem());
    }

    public PimMessageItem getNextMessageItem() throws ExWebDavPimException
    {
        return(getNextAddressEntryItem());
    }

    public PimMessageItem getLastMessageItem() throws ExWebDavPimException
    {
        return(getLastAddressEntryItem());
    }

    public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException
    {
        return(getPreviousAddressEntryItem());
    }

    public PimMessageItem addMessageItem() throws ExWebDavPimException
    {
        return(addAddressEntryItem());
    }

    /**
     * Adding an existing entry object has no effect in this class.
     */
    public void addAddressEntryItem(PimAddressEntryItem pimAddressEntryItem) throws PimException
    {
    }

    /* PimItems defs */
    public PimItem getItem(int itemNumber) throws ExWebDavPimException
    {
        return(getMessageItem(itemNumber));
    }

    public PimItem getItem(String id) throws ExWebDavPimException
    {
        return(getMessageItem(id));
    }

    public PimItem addItem() throws ExWebDavPimException
    {
        return(addMessageItem());
    }

    public PimItem getFirstItem() throws ExWebDavPimException
    {
        return(getFirstMessageItem());
    }

    public PimItem getNextItem() throws ExWebDavPimException
    {
        return(getNextMessageItem());
    }

    public PimItem getLastItem() throws ExWebDavPimException
    {
        return(getLastMessageItem());
    }

    public PimItem getPreviousItem() throws ExWebDavPimException
    {
        return(getPreviousMessageItem());
    }

}
