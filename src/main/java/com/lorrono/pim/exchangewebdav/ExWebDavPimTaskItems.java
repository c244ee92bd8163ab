/*
 * Lists, looks up and creates task items in one WebDAV task folder, building on the message-item
 * list it extends. initializeCache stores a PROPFIND count request and a SEARCH request in the
 * inherited cache; the SEARCH is built from the task filter's where and order-by strings and the
 * current sort direction. The cache then serves row elements by index, and each navigation call
 * moves an inherited index and wraps the row in an ExWebDavPimOldTaskItem. When the session
 * enables the special task filter and the caller has fetched the filter, rows are also tested on
 * the client against subject and date bounds, and rows that fail are skipped in the current
 * walking direction. Lookup by id sends its own SEARCH, rewrites MAPI property names in the reply
 * text, and keeps the response whose UID matches, while the generic message and item accessors
 * delegate to the task versions.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimTaskItemCacheHelper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavMapiFieldHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;
import com.lorrono.pim.interfaces.PimTaskItem;
import com.lorrono.pim.interfaces.PimTaskItemFilter;
import com.lorrono.pim.interfaces.PimTaskItems;

import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

public class ExWebDavPimTaskItems extends ExWebDavPimMessageItems implements PimTaskItems
{
    /**
     * The single filter handed to callers by getTaskItemFilter. Its where and order-by strings
     * feed the SEARCH built in getAllItemsXmlString, and its special subject and date values feed
     * isItPassingSpecialFilter.
     */
    private ExWebDavPimTaskItemFilter m_oPimTaskItemFilter;
    private ExWebDavPimTask m_oPimTask;

    /**
     * Passed to every SEARCH this class builds. It is read when the request XML is built, so a
     * change made through sort affects only requests built after it.
     */
    private PimSortType m_oPimSortType = PimSortType.ASCENDING;
    /**
     * Set at the end of initializeCache, so the lazy checks in getRowCount and getTaskItem build
     * the cached requests once.
     */
    private boolean m_bIsInitializeCalled = false;
    /**
     * Handing out the filter turns on the filtered behaviour: an unpaged fetch in getRowCount and
     * client-side filtering in getCount and getTaskItem.
     */
    private boolean m_bIsTaskItemFilterCalled = false;
    /**
     * Fixed at construction from the session's user info and never changed afterwards.
     */
    private boolean m_bIsSpecialTaskFilter = false;
    /**
     * Direction of the last navigation call. getTaskItem(int) uses it to skip failing rows forward
     * or backward, and direct index calls reuse whatever direction was last set.
     */
    private boolean m_bIsWalkingBack = false;

    public ExWebDavPimTaskItems (ExWebDavPimTask pimTask, ExWebDavPimSession pimSession) throws ExWebDavPimException
    {
        super(pimSession);
        m_oPimTask = pimTask;
        // Built against the same session, so its where and order-by strings describe this
        // session's folder queries.
        m_oPimTaskItemFilter = new ExWebDavPimTaskItemFilter(this.getPimSession());
        
        m_bIsSpecialTaskFilter = pimSession.getUserInfo().getTaskSpecialFilter();
    }

	public PimTaskItemFilter getTaskItemFilter() throws ExWebDavPimException
    {
		try {
			// The flag is set even if the caller never changes the filter, so fetching it alone
			// switches counting and walking to filtered mode.
			m_bIsTaskItemFilterCalled = true;
			return m_oPimTaskItemFilter;
		}
		catch (Exception oException){
			throw new ExWebDavPimException(oException);
		}
	}

    public ExWebDavPimTask getPimTask()
    {
        return m_oPimTask;
    }

    public String getFolderName ()
        throws ExWebDavPimException
    {
        return getPimTask().getFolderName();
    }

    /*********************************************************************************************************/
	// populate the fields of cache
	/*********************************************************************************************************/
    public void initializeCache() throws ExWebDavPimException
    {
        try {
            ExWebDavPimMessageItemsCache cache = this.getCache();
             //For Count
			ExWebDavPimRequestResponse countreqres = new ExWebDavPimRequestResponse();
			// The count request is a PROPFIND whose answer is read from the VISIBLECOUNT field of
			// the folder.
			countreqres.setRequestXml(getCountXmlString());
			countreqres.setRequestMethod("PROPFIND");
			countreqres.setRequestFolder(getFolderName());
			countreqres.setResponseField(WebDavField.VISIBLECOUNT);
			cache.setCountReqRes(countreqres);
             //For AllItems
			ExWebDavPimRequestResponse getAllItemsReqRes = new ExWebDavPimRequestResponse();
			// The SEARCH XML is captured as a string here, from the filter and sort direction as
			// they stand at this moment.
			getAllItemsReqRes.setRequestXml(getAllItemsXmlString());
			getAllItemsReqRes.setRequestMethod("SEARCH");
			getAllItemsReqRes.setRequestFolder(getFolderName());
			getAllItemsReqRes.setResponseField(WebDavField.RESPONSE);
			cache.setAllItemsReqRes(getAllItemsReqRes);
            // Paging comes from the inherited request page size, and getRowCount replaces it with
            // -1 once the filter has been fetched.
            cache.setPageSize(this.getRequestPageSize());
            // Set only after both requests are stored, so a failure above leaves it false and the
            // next call retries the whole setup.
            m_bIsInitializeCalled = true;
        }
		catch ( Exception oException ) {
			throw new ExWebDavPimException ( oException );
		}
    }

	/*********************************************************************************************************/
	// create getAllItems xml data for general Get
	/*********************************************************************************************************/
	public String getAllItemsXmlString() throws ExWebDavPimException
	{
		String xmlstring = null;
		try {
			Vector selectVector = new Vector ();
			String fromString = getFolderName();
			// Where and order-by come from the shared filter, so edits a caller makes through
			// getTaskItemFilter show up in this query.
			String whereString = m_oPimTaskItemFilter.getWhereString();
			String orderByString = m_oPimTaskItemFilter.getOrderByString();

			// Each field the task cache helper lists becomes a select property, so the SEARCH
			// returns exactly those fields for every row.
			Vector fieldsVector = ExWebDavPimTaskItemCacheHelper. getFieldsToCache();
			for (int j = 0; j < fieldsVector.size(); j++) {
				selectVector.add(new PropertyHolder((WebDavField) fieldsVector.elementAt(j)));
			}
			xmlstring = WebDavHelper.createSearchRequestXml (selectVector, fromString,
														whereString,orderByString,m_oPimSortType);
		}
		catch(Exception oException)	{
			throw new ExWebDavPimException(oException);
		}
		return xmlstring;
	}

	/*********************************************************************************************************/
	// create count filed xml data for General Get
	/*********************************************************************************************************/
	public String getCountXmlString() throws ExWebDavPimException
	{
		String xmlstring = null;
		try {
			Vector countVector = new Vector ();
			// Only VISIBLECOUNT is requested, so the PROPFIND reply carries just the folder's
			// visible item count.
			countVector.add(new PropertyHolder(WebDavField.VISIBLECOUNT));
			xmlstring = WebDavHelper.createPropFindXml (countVector);
		}
		catch(Exception oException)	{
			throw new ExWebDavPimException(oException);
		}
		return xmlstring;
	}

    public int getCount() throws PimException
    {
        // Raw row count, before any client-side filtering is applied.
        int count = getRowCount();
        // Both flags are needed, because rows are tested only when the session enables the special
        // filter and the caller has fetched the filter.
        if (m_bIsSpecialTaskFilter && m_bIsTaskItemFilterCalled) {
            // the special filter is applied while walking the rows: count the tasks that pass it
            int passed = 0;
            try {
                for (int i = 0; i < count; i++) {
                    // Every row from index 0 to count-1 is wrapped and tested. For example, 10
                    // rows of which 3 pass the special filter give a result of 3.
                    if (isItPassingSpecialFilter(new ExWebDavPimOldTaskItem(this.getPimSession(), this.getPimTask(), this.getCache().getElement(i)))) {
                        passed++;
                    }
                }
            }
            catch (Exception oException){
                throw new ExWebDavPimException(oException);
            }
            return passed;
        }
        return count;
    }

    protected int getRowCount() throws PimException
    {
		try {
            // Fetching the filter without accessing an item would otherwise leave the cache
            // without requests, so they are built here before counting.
            if (m_bIsTaskItemFilterCalled && m_bIsInitializeCalled == false) {
                this.initializeCache();
            }
            // With the filter in use, the page size -1 asks the cache for every matching row
            // instead of one page.
            if (m_bIsTaskItemFilterCalled) {
                //set page size to -1 for fetching all the items as per filter
                this.getCache().setPageSize(-1);
            }
            int cacheCount = this.getCache().getNumOfElements();
            // Any value other than -1 is the cached count and is returned at once; -1 falls
            // through to a direct PROPFIND.
            if (cacheCount != -1) {
                return cacheCount;
            }

			String xmlstring = getCountXmlString();
			HTTPResponse response = this.getPimSession().getHttpConnector().sendPropFind(getFolderName(),xmlstring);
			String count = XMLUtilities.getValue (response.getText (),WebDavField.VISIBLECOUNT);
			// parseInt throws on a missing or non-numeric count, and that failure surfaces as
			// ExWebDavPimException.
			return Integer.parseInt (count);
		}
        catch (Exception oException){
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem getFirstTaskItem() throws ExWebDavPimException
    {
        try {
            // The direction is recorded before the fetch, so any skipping inside getTaskItem moves
            // forward, the same way as this call.
            m_bIsWalkingBack = false;
            return getTaskItem(this.getFirstIndex());
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem getNextTaskItem() throws ExWebDavPimException
    {
        try {
            m_bIsWalkingBack = false;
            return getTaskItem(this.getNextIndex());
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem getLastTaskItem() throws ExWebDavPimException
    {
        try {
            // Walking from the end sets the backward direction, so failing rows are skipped toward
            // the start.
            m_bIsWalkingBack = true;
            return getTaskItem(this.getLastIndex());
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem getPreviousTaskItem() throws ExWebDavPimException
    {
        try {
            m_bIsWalkingBack = true;
            return getTaskItem(this.getPreviousIndex());
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem getTaskItem(int itemNumber) throws ExWebDavPimException
    {
        try {

            // Index access builds the cached requests on first use, whether or not the filter was
            // fetched.
            if (m_bIsInitializeCalled == false) {
                this.initializeCache();
            }

            Element element = this.getCache().getElement(itemNumber);
            // A null element means there is no row at that index, and the caller gets null.
            if (element == null) {
                return null;
            }

            ExWebDavPimOldTaskItem pimOldTaskItem = new ExWebDavPimOldTaskItem(this.getPimSession(), this.getPimTask(), element);

            //Special Case   Otherwise normal work
            //IF not specialtask filter
            //    return this one now
            //IF is a specialtask filter
            //    check if pimOldTaskItem passes m_oPimTaskItemFilter
            //    IF Yes
            //        return  this one now
            //    NO
            //        go on to the next (or previous) row until one passes
            if(m_bIsSpecialTaskFilter == false) {
                return pimOldTaskItem;
            }
            else {
                //this is Special Task Filter
                if (m_bIsTaskItemFilterCalled) {

                    // Each failing row triggers another getNextIndex or getPreviousIndex call,
                    // chosen by m_bIsWalkingBack, until a row passes or the cache returns null.
                    // For example, going forward from row 1 when rows 1 and 2 fail and row 3
                    // passes returns row 3.
                    while (!isItPassingSpecialFilter(pimOldTaskItem)) {
                        element = this.getCache().getElement(m_bIsWalkingBack ? this.getPreviousIndex() : this.getNextIndex());
                        if (element == null) {
                            return null;
                        }
                        pimOldTaskItem = new ExWebDavPimOldTaskItem(this.getPimSession(), this.getPimTask(), element);
                    }
                    return pimOldTaskItem;
                }
                else {
                    // With the special filter enabled but never fetched, the row is returned
                    // without testing.
                    return pimOldTaskItem;
                }
            }



        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    /** Whether the task passes the special task filter, which is applied on the client while walking the rows */
    private boolean isItPassingSpecialFilter(ExWebDavPimOldTaskItem pimOldTaskItem) throws PimException
    {
        // A null special value means that check is treated as satisfied.
        Date filterStartDate = m_oPimTaskItemFilter.getSpecialStartDate();
        Date filterDueDate = m_oPimTaskItemFilter.getSpecialDueDate();
        String filterSubject = m_oPimTaskItemFilter.getSpecialSubject();

        Date actualDueDate = pimOldTaskItem.getDueDate();
        String actualSubject = pimOldTaskItem.getSubject();

        boolean bFilterStartDateSatisfied = false;
        boolean bFilterDueDateSatisfied = false;
        boolean bFilterSubjectSatisfied = false;

        // The subject check is a case-sensitive substring test. For example, a filter "port"
        // matches "Report Q3", while a task with no subject fails whenever a subject filter is
        // set.
        if (filterSubject != null) {
            if (actualSubject == null) {
                bFilterSubjectSatisfied = false;
            }
            else {
                if (actualSubject.indexOf (filterSubject) != -1) {
                    bFilterSubjectSatisfied = true;
                }
            }
        }
        else {
            bFilterSubjectSatisfied = true;
        }

        //startdate is not compulsory
        if (filterStartDate != null) {
            if (actualDueDate == null) {
                bFilterStartDateSatisfied = true;
            }
            else {
                if (actualDueDate.after (filterStartDate)) {
                    bFilterStartDateSatisfied = true;
                }
            }
        }
        else {
            bFilterStartDateSatisfied = true;
        }



        //dueDate is not compulsory
        if (filterDueDate != null){
            if (actualDueDate == null) {
                bFilterDueDateSatisfied = true;
            }
            else {
                if (filterDueDate.after (actualDueDate)) {
                    bFilterDueDateSatisfied = true;
                }
            }
        }
        else{
            bFilterDueDateSatisfied = true;
        }

        // A task passes only if all three checks hold.
        return bFilterStartDateSatisfied && bFilterDueDateSatisfied && bFilterSubjectSatisfied;
    }

    public PimTaskItem getTaskItem(String id) throws ExWebDavPimException
    {
        try {

            // A null id returns null without sending any request.
            if (id == null) {
                return null;
            }

            Vector selectVector = new Vector ();
			String fromString = getFolderName();
            //create a new Filter
            ExWebDavPimTaskItemFilter uidFilter = new ExWebDavPimTaskItemFilter(this.getPimSession());
            uidFilter.setID(id);
            String whereString = uidFilter.getWhereString();
            String orderByString = uidFilter.getOrderByString();

            Vector fieldsVector = ExWebDavPimTaskItemCacheHelper.getFieldsToCache();
            for (int j = 0; j < fieldsVector.size(); j++) {
                selectVector.add(new PropertyHolder((WebDavField) fieldsVector.elementAt(j)));
            }

            String xmlstring = WebDavHelper.createSearchRequestXml (selectVector, fromString,
                                                                        whereString, orderByString, m_oPimSortType);

           HTTPResponse response = this.getPimSession().getHttpConnector().sendSearch(this.getFolderName(), xmlstring);

           // The reply is read as text, so the MAPI renaming below can work on the raw XML.
           String text = StringUtility.getTextAfterEncoding(response);

           //Replace mapi fields
           text = replaceMapiFields(text);

           int numOfElements = XMLUtilities.getNumOfElements(text,WebDavField.RESPONSE);

           //parse through various response fields obtained to make sure we are retuning correct match for uid
           Element element = null;
           int i = 0;
           // Every response element is scanned until its UID equals the id. The element is reset
           // to null on each miss, so running off the end returns null.
           while (i < numOfElements) {
               element = XMLUtilities.getValueAsElement(text,WebDavField.RESPONSE,i);
               if (element != null) {
                   String retrievedId = XMLUtilities.getValue(element, WebDavField.UID);
                   if (retrievedId.equals(id)) {
                       break;
                   }
               }
               element = null;
               i++;
           }
           if (element == null) {
               return null;
           }
           return new ExWebDavPimOldTaskItem(this.getPimSession(), this.getPimTask(), element);
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimTaskItem addTaskItem() throws ExWebDavPimException
    {
        try {
            // Only the item object is created here; nothing is sent to the server in this method.
            return new ExWebDavPimNewTaskItem(this.getPimSession (), this.getPimTask());
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public void sort (PimSortType pimSortType) throws PimException
    {
        try {
            // A null sort type is ignored and the current direction stays in place.
            if (pimSortType != null) {
                m_oPimSortType = pimSortType;
            }
        }
        catch (Exception oException) {
            throw new ExWebDavPimException(oException);
        }
    }

    public PimMessageItemFilter getMessageItemFilter() throws PimException
    {
        // The message and item accessors below all forward to the task methods, so they share the
        // same flags, cache and navigation direction.
        return getTaskItemFilter();
    }

    public PimMessageItem getMessageItem(int itemNumber) throws ExWebDavPimException
    {
        return getTaskItem(itemNumber);
    }

    public PimMessageItem getMessageItem(String id) throws ExWebDavPimException
    {
        return getTaskItem(id);
    }

    public PimMessageItem getFirstMessageItem() throws ExWebDavPimException
    {
        return getFirstTaskItem();
    }

    public PimMessageItem getNextMessageItem() throws ExWebDavPimException
    {
        return getNextTaskItem();
    }

    public PimMessageItem getLastMessageItem() throws ExWebDavPimException
    {
        return getLastTaskItem();
    }

    public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException
    {
        return getPreviousTaskItem();
    }

    public PimMessageItem addMessageItem() throws ExWebDavPimException
    {
        return addTaskItem();
    }

    public PimItem getItem(int itemNumber) throws ExWebDavPimException
    {
        return getMessageItem(itemNumber);
    }

    public PimItem getItem(String id) throws ExWebDavPimException
    {
        return getMessageItem(id);
    }

    public PimItem addItem() throws ExWebDavPimException
    {
        return addMessageItem();
    }

    public void delete() throws PimException
    {
        //nothing to do here
    }

    public PimItem getFirstItem() throws ExWebDavPimException {
        return getFirstMessageItem();
    }

    public PimItem getNextItem() throws ExWebDavPimException {
        return getNextMessageItem();
    }

    public PimItem getLastItem() throws ExWebDavPimException {
        return getLastMessageItem();
    }

    public PimItem getPreviousItem() throws ExWebDavPimException {
        return getPreviousMessageItem();
    }

    /**
     * @param response generated in sendSearch
     * return Replace response tag as per WebDavMapiFieldHelper
     */
    private String replaceMapiFields(String response){
        // Each listed field is replaced in turn over the whole text, and properties not in this
        // list pass through unchanged.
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

    /**
     *@param webDavField the field to check in response
     *@param response which needs tobe replaced
     *@return replaced responsed
     */
    private String replaceMapiField(WebDavField webDavField, String response){
        String lookingValue = webDavField.getPropertyName();
        String replaceValue = WebDavMapiFieldHelper.getReplaceValue(webDavField);
        // When the property name does not occur, the replace call is skipped and the text is
        // returned as it is.
        if (response.indexOf(lookingValue) != -1) {
          response = StringUtility.replace(response, lookingValue, replaceValue);
        }
        return response;
    }
}
