package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimTaskStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A task that does not yet exist on the server. Subject, text, dates and status are held locally
 * and written together by update as one PROPPATCH; until then getID returns null. The server UID
 * is afterwards found by searching the folder for the display name that update recorded.
 */
public class ExWebDavPimNewTaskItem extends ExWebDavPimMessageItem implements ExWebDavPimTaskItem
{
    private String m_szSubject = "";
    private String m_szText    = "";
    private ExWebDavPimAttachmentItems m_oPimAttachmentItems;
    
    private PimTaskStatusType m_oPimTaskStatusType;
    private ExWebDavPimFolder m_oPimFolder;
    
    /**
     * Used to know if an <code>update</code> was done for a new item.
     */
    private boolean m_bIsUpdateDone;

    /**
     * Used to get the UID of an item.
     */
    private String m_szUniqueFileName = "";

    private String taskUid;
    
    /**
     * Indicates if the task is brand new.
     */
    private boolean m_bIsItNew;
    
    /**
     * The local start date.
     */
    private WebDavDate m_oStartTime;
    
    /**
     * The local due date.
     */
    private WebDavDate m_oDueTime;

    /**
     * Creates an instance of new task item.
     */
    public ExWebDavPimNewTaskItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder)
    {
        super(pimSession);
        // With this default, update writes the not-complete values unless setStatus is called
        // first.
        m_oPimTaskStatusType = PimTaskStatusType.NOT_COMPLETE;
        m_oPimFolder = pimFolder;
    }

    private ExWebDavPimFolder getPimFolder()
    {
        return m_oPimFolder;
    }
    
    /**
     * Returns the fully qualified folder name, where the object is stored.
     *
     * @return the <code>String</code> containing the folder name.
     * @throws ExWebDavPimException if an error happens.
     */
    private String getFolderName() throws ExWebDavPimException
    {
        return getPimFolder().getFullFolderName();
    }

    /**
     *

     * @see com.lorrono.pim.PimFactoryObject#getFieldItems()
     *
     *
     */
    public PimFieldItems getFieldItems() throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Returns the <code>ID</code> which uniquely identifies the item on the remote server.
     * This <code>ID</code> is useful if a particular item is to be fetched.
     *
     * @return the unique identifier of the object.
     * @throws ExWebDavPimException if there is an exception during the process
     */
    public String getID() throws ExWebDavPimException
    {
        try
        {
            // No server item exists before a successful update, so there is nothing to search for
            // and null is returned.
            if(m_bIsUpdateDone)
            {
                if(m_szUniqueFileName != null)
                {
                    // Get the XML
                    Vector vProperties = new Vector();
                    String fromString = getFolderName();

                    // The search is filtered by the display name update kept, which is the last
                    // path segment of the resource name it wrote to.
                    ExWebDavPimTaskItemFilter pimTaskItemFilter = new ExWebDavPimTaskItemFilter(this.getPimSession());
                    pimTaskItemFilter.setDisplayName(m_szUniqueFileName);

                    String whereString = pimTaskItemFilter.getWhereString();

                    // WebDAV Fields
                    Vector vec = new Vector();
                    vec.add(WebDavField.UID);
                    vec.add(WebDavField.DISPLAYNAME);

                    // Create the PropertyHolders
                    for(int i=0; i < vec.size(); i++) {
                        PropertyHolder propHolder = new PropertyHolder((WebDavField) vec.elementAt(i));
                        vProperties.add(propHolder);
                    }
                    // No ordering or limit arguments are passed; the request asks only for UID and
                    // display name.
                    String xmlstring = WebDavHelper.createSearchRequestXml(vProperties, fromString, whereString, null, null);

                    HTTPResponse response = null;
                    response = getPimSession().getHttpConnector().sendSearch(getFolderName(), xmlstring);
                    int numOfElements = XMLUtilities.getNumOfElements(response.getText(), WebDavField.RESPONSE);

                    Element element = null;
                    String displayName = null;
                    // Stops at the first response whose display name matches exactly; each pass
                    // reparses the response text to fetch element i.
                    for(int i=0; i< (numOfElements); i++) {
                        element = XMLUtilities.getValueAsElement (response.getText(), WebDavField.RESPONSE, i);
                        if(element != null) {
                            displayName = XMLUtilities.getValue (element, WebDavField.DISPLAYNAME);
                            if(displayName.equals(m_szUniqueFileName)) {
                                break;
                            }
                        }
                    }

                    // Element is null when there were no responses or the final lookup returned
                    // none, and then there is no UID to read.
                    if (element == null) {
                        return null;
                    }

                    return XMLUtilities.getValue(element, WebDavField.UID);

                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }

        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Sets the subject of the task.

     * @see com.lorrono.pim.interfaces.PimTaskItem#setSubject(java.lang.String)
     */
    public void setSubject(String aSubject) throws ExWebDavPimException
    {
        try
        {
            m_szSubject = aSubject;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Returns the subject of the task.

     * @see com.lorrono.pim.interfaces.PimTaskItem#getSubject()
     */
    public String getSubject() throws ExWebDavPimException
    {
        try
        {
            return m_szSubject;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Sets the description of the task.

     * @see com.lorrono.pim.interfaces.PimTaskItem#setText(java.lang.String)
     */
    public void setText(String aText) throws ExWebDavPimException
    {
        try
        {
            m_szText = aText;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Returns the description of the task.

     * @see com.lorrono.pim.interfaces.PimTaskItem#getText()
     */
    public String getText() throws ExWebDavPimException
    {
        try
        {
            return m_szText;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }
    
    /**
     * Returns the <code>WebDavDate</code> object corresponding to the start time.
     * The <code>null</code> is returned, if the date is null.
     */
    public WebDavDate getWebDavStartTime() throws ExWebDavPimException {
        return m_oStartTime;
    }

    /**
     * Returns the <code>WebDavDate</code> object corresponding to the due time.
     * The <code>null</code> is returned, if the date is null.
     */
    public WebDavDate getWebDavDueTime() throws ExWebDavPimException {
        return m_oDueTime;
    }

    /**
     * Sets the start date of the task.

     * @throws ExWebDavPimException if an exception occurs while setting the start date.
     */
    public void setStartDate(Date aStartDate) throws ExWebDavPimException
    {
        try
        {
            // A null date is ignored, so a start date once set cannot be cleared through this
            // method; the last non-null date wins.
            if(aStartDate != null) {
                m_oStartTime = new WebDavDate(aStartDate, this.getPimSession());
            }
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     *
     * @returns null if it has not been set, otherwise returns the local start date.

     * @throws ExWebDavPimException if an exception occurs while getting the start date.
     */
    public Date getStartDate() throws ExWebDavPimException
    {
        try
        {
            if(m_oStartTime != null) {
                return m_oStartTime.getDate();
            }
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Sets the due date of the task.

     * @throws ExWebDavPimException if an exception occurs while setting the due date.
     */
    public void setDueDate(Date aDueDate) throws ExWebDavPimException
    {
        try
        {
            // As with the start date, null leaves the previous due date in place.
            if(aDueDate != null) {
                m_oDueTime = new WebDavDate(aDueDate, this.getPimSession());
            }
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     *

     * @see com.lorrono.pim.interfaces.PimTaskItem#getDueDate()
     */
    public Date getDueDate() throws ExWebDavPimException
    {
        try
        {
            if(m_oDueTime != null) {
                return m_oDueTime.getDate();
            }
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Not supported for task items; does nothing.

     * @see com.lorrono.pim.interfaces.PimMessageItem#send()
     */
    public void send() throws ExWebDavPimException
    {
        try
        {}
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Not supported for task items; always returns <code>null</code>.

     * @see com.lorrono.pim.interfaces.PimMessageItem#forward()
     */
    public PimMessageItem forward() throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Not supported for task items; always returns <code>null</code>.

     * @see com.lorrono.pim.interfaces.PimMessageItem#getRecipientItems()
     */
    public PimRecipientItems getRecipientItems() throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Returns the name of the task.

     * @throws ExWebDavPimException if an exception occurs while getting the name.
     */
    public String getName() throws ExWebDavPimException
    {
        try
        {
            // The subject is concatenated as is, so a null subject yields "Task Item: null".
            return "Task Item: " + getSubject();
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Sets the status of the task item to the <code>status</code>.

     * @see com.lorrono.pim.interfaces.PimTaskItem#setStatus(com.lorrono.pim.PimTaskStatusType)
     */
    public void setStatus(PimTaskStatusType aPimTaskStatusType) throws PimException
    {
        try
        {
            // Only stored here; the matching task status properties are built from it in update.
            m_oPimTaskStatusType = aPimTaskStatusType; // It is set on save.
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Returns the task item status.

     * @see com.lorrono.pim.interfaces.PimTaskItem#getStatus()
     */
    public PimTaskStatusType getStatus() throws PimException
    {
        try
        {
            return m_oPimTaskStatusType;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }
    
    /**
     * Checks if the current item being saved is still valid. This is used by update method
     * to throw exceptions.
     */
    private void checkValidity() throws ExWebDavPimException
    {
        if(m_oStartTime != null && m_oDueTime != null) {
            // If the due time is before the start time, throw an exception.
            if(m_oDueTime.after(m_oStartTime) == false && m_oDueTime.equals(m_oStartTime) == false) {
                throw new ExWebDavPimException(13L);
            }
        }
    }

    /**
     * Saves the current item to the server.
     *
     * @throws ExWebDavPimException if an exception occurs while saving.
     */
    public void update() throws ExWebDavPimException
    {
        try
        {
            // Both flags are ignored by the two-argument form.
            update(true, true);
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Updates current data to the server.

     * @param makePermanent unused.
     * @param refreshObject unused.
     *
     * @throws ExWebDavPimException if an exception occurs while saving.
     */
    public void update(boolean makePermanent, boolean refreshObject) throws ExWebDavPimException
    {
        try
        {
            Calendar cal;
            Vector vecProperties = new Vector();
            // Subject and text start as "", so they are left out only when a setter was given
            // null.
            if(m_szSubject != null) {
                vecProperties.add(new PropertyHolder(WebDavField.SUBJECT,m_szSubject));
            }
            if (m_szText != null) {
                vecProperties.add(new PropertyHolder(WebDavField.TEXTDESCRIPTION,m_szText));
            }
            
            if (m_oDueTime != null) {
                // The dates are reset before formatting and before checkValidity runs, so the
                // check compares the same values that are sent. Each date goes under both the task
                // field and its common counterpart with the same text.
                m_oDueTime.resetToThisDay ();
                vecProperties.add(new PropertyHolder(WebDavField.TASK_END_DATE,m_oDueTime.getFormattedDate()));
                vecProperties.add(new PropertyHolder(WebDavField.COMMON_TASK_END_DATE,m_oDueTime.getFormattedDate()));
            }
            if (m_oStartTime != null) {
                m_oStartTime.resetToThisDay ();
                vecProperties.add(new PropertyHolder(WebDavField.TASK_START_DATE,m_oStartTime.getFormattedDate()));
                vecProperties.add(new PropertyHolder(WebDavField.COMMON_TASK_START_DATE,m_oStartTime.getFormattedDate()));
            }
            // Runs after the property list is built but before any request, so an invalid date
            // pair sends nothing to the server.
            checkValidity();
            if (m_oPimTaskStatusType != null) {
                // COMPLETE sends flag "1", fraction "1.0" and status "2"; any other status sends
                // "0", "0.0" and "0". A null status sends only the complete flag "0".
                if (m_oPimTaskStatusType.equals (PimTaskStatusType.COMPLETE)) {
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_COMPLETE,"1"));
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_PERCENTAGE_COMPLETE,"1.0"));
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_STATUS,"2"));
                        // Set the complete date as now.
                        cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.set(Calendar.HOUR_OF_DAY,0);
                        cal.set(Calendar.MINUTE,0);
                        cal.set(Calendar.SECOND,0);
                        WebDavDate wdd = new WebDavDate (cal.getTime(), this.getPimSession());
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_DATE_COMPLETED,wdd.getFormattedDate()));
                }
                else {
                    // getStatus returns the same field tested above, so in this branch the
                    // condition always holds.
                    if (!getStatus ().equals (PimTaskStatusType.COMPLETE)) {
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_COMPLETE,"0"));
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_PERCENTAGE_COMPLETE,"0.0"));
                        vecProperties.add(new PropertyHolder(WebDavField.TASK_STATUS,"0"));
                    }
                }
            }
            else {
                // Set the status to truly, not complete.
                vecProperties.add(new PropertyHolder(WebDavField.TASK_COMPLETE,"0"));
            }
            // The message class and content class are written on every update, marking the
            // resource as a task whatever other fields are present.
            vecProperties.add(new PropertyHolder(WebDavField.OUTLOOKMESSAGECLASS,"IPM.Task"));
            vecProperties.add(new PropertyHolder(WebDavField.CONTENTCLASS,"urn:content-classes:task"));
            // Create the XML String.
            String xmlstring = WebDavHelper.createPropertyUpdateXml(vecProperties);
            // The connector picks the resource name from the folder and the subject.
            String uniqueFileName = this.getPimSession ().getHttpConnector ().getUniqueFileName (getFolderName(), m_szSubject);
            // Only the part after the last "/" is kept for the display-name search in getID:
            // "a/b/c" gives "c", and a name without "/" is kept whole because lastIndexOf returns
            // -1 and the substring starts at 0.
            m_szUniqueFileName = uniqueFileName.substring (uniqueFileName.lastIndexOf("/") + 1, uniqueFileName.length());
            this.getPimSession().getHttpConnector ().sendRequest("PROPPATCH", uniqueFileName, xmlstring);
            // Set only when sendRequest returns without throwing; a failure anywhere above leaves
            // getID returning null.
            m_bIsUpdateDone = true;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Not supported for new task items; does nothing.

     * @throws ExWebDavPimException never.
     */
    public void delete() throws ExWebDavPimException
    {
        try
        {}
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Not supported for new task items; does nothing.

     * @param makePermanent unused.
     *
     * @see com.lorrono.pim.interfaces.PimDataItem#delete(boolean)
     */
    public void delete(boolean makePermanent) throws ExWebDavPimException
    {}
    
}
