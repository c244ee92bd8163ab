package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.TreeMap;

import org.w3c.dom.Element;

public class ExWebDavPimGlobalAddressEntryItems extends ExWebDavPimMessageItems implements PimAddressEntryItems
{
    
    private ExWebDavPimGlobalAddressBook m_oPimGlobalAddressBook;
    private ExWebDavPimGlobalAddressEntryItemFilter m_oPimAddressEntryItemFilter;
    private boolean m_bIsInitializeCalled = false;
    private PimSortType m_oPimSortType = PimSortType.ASCENDING;
    private TreeMap m_oGlobalAddressEntryItems = new TreeMap ();
    private Object[] m_oKeySetArray;
    
    public ExWebDavPimGlobalAddressEntryItems 
    (ExWebDavPimGlobalAddressBook p_oPimGlobalAddressBook, ExWebDavPimSession p_oPimSession) throws ExWebDavPimException
    {
        super (p_oPimSession);
        m_oPimGlobalAddressBook = p_oPimGlobalAddressBook;
    }
    
    public ExWebDavPimGlobalAddressBook getPimGlobalAddressBook ()
    {
        return m_oPimGlobalAddressBook;
    }
    
    //methods from PimAddressEntryItems
    
    public PimAddressEntryItem addAddressEntryItem () throws ExWebDavPimException
    {
        return null;
    }
    
    public PimAddressEntryItemFilter getAddressEntryItemFilter () throws ExWebDavPimException
    {
        try 
        {
            if (m_oPimAddressEntryItemFilter == null)
            {
                m_oPimAddressEntryItemFilter = new ExWebDavPimGlobalAddressEntryItemFilter ();
            }
            return m_oPimAddressEntryItemFilter;
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }    	
    }
    
    public void populateCache (String p_strXMLData) throws ExWebDavPimException   
    {
        try
        {
            int iNumOfElements = XMLUtilities.getNumOfElements (p_strXMLData, WebDavField.ITEM);
            for (int iItemsNum = 0; iItemsNum < iNumOfElements; iItemsNum++)
            {
                Element oElement = 
                    XMLUtilities.getValueAsElement (p_strXMLData, WebDavField.ITEM, iItemsNum);
                String strName = XMLUtilities.getValue (oElement, WebDavField.DN);
                if (strName != null)
                {
                    // another person of the same name (another e-mail address) gets a key of its own, next to the first
                    String strKey = strName.toLowerCase ();
                    String strEmail = XMLUtilities.getValue (oElement, WebDavField.EM);
                    if (m_oGlobalAddressEntryItems.containsKey (strKey) && !String.valueOf (strEmail).equals (String.valueOf (XMLUtilities.getValue ((Element) m_oGlobalAddressEntryItems.get (strKey), WebDavField.EM))))
                        strKey += "\u0000" + strEmail;
                    m_oGlobalAddressEntryItems.put (strKey, oElement);
                }
            }
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }	
    }  
    
    public void initializeCache () throws ExWebDavPimException
    {
        try
        {
            String strBaseRef = this.getPimSession ().getRootFolderName () + "/" +
            	this.getPimSession ().getUserInfo ().getMailbox () + "/?Cmd=galfind";
            if (m_oPimAddressEntryItemFilter == null || m_oPimAddressEntryItemFilter.getFilterString () == null)
            {
                // without a filter, query display names starting with each letter A to Z
            	String strBaseHref = strBaseRef + "&DN=";
                for (int iDecNum = 65; iDecNum <= 90; iDecNum++)
                {
                    char[] oArray = {(char) iDecNum};
                    String strHref = strBaseHref + new String (oArray);
                    HTTPResponse oHttpResponse = 
                        this.getPimSession ().getHttpConnector ().sendRequestReturnAsXml (
                                strHref);
                    populateCache (oHttpResponse.getText ());
                }
            }
            else
            {
                String strFilterQuery = m_oPimAddressEntryItemFilter.getFilterString ();
                if (strFilterQuery != null)
                {
                	String strHref = strBaseRef + strFilterQuery;
                    HTTPResponse oHttpResponse = 
                        this.getPimSession ().getHttpConnector ().sendRequestReturnAsXml (strHref);
                    populateCache (oHttpResponse.getText ());
                }
            }
            if (m_oGlobalAddressEntryItems.size () > 0)
            	m_oKeySetArray = m_oGlobalAddressEntryItems.keySet ().toArray ();
            m_bIsInitializeCalled = true;
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }
    }
    
    public int getCount () throws ExWebDavPimException   
    {
        try
        {
            if (!m_bIsInitializeCalled)
            {
                initializeCache ();
            }
            if (m_oKeySetArray != null)
            {            
                return (m_oKeySetArray.length);
            }
            else
            {
                return 0;
            }
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }
    }
    
    public PimAddressEntryItem getAddressEntryItem (int p_iIndex) throws ExWebDavPimException  
    {
        try
        {
            if (!m_bIsInitializeCalled)
            {
                initializeCache ();
            }
            if (p_iIndex >= getCount ())
                return null;
            
            int iIndexToBeActuallyUsed = p_iIndex;
            if (m_oPimSortType.equals (PimSortType.DESCENDING))
            {
                int iCount = getCount ();
                iIndexToBeActuallyUsed = iCount - 1 - p_iIndex;
            }
            return new ExWebDavPimGlobalAddressEntryItem
            (
            		this.getPimSession (), 
            		(Element) m_oGlobalAddressEntryItems.get (m_oKeySetArray [iIndexToBeActuallyUsed])
            );
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }     
    }
    
    public PimAddressEntryItem getAddressEntryItem (String p_strID) throws ExWebDavPimException 
    {
        try
        { 
            if (!m_bIsInitializeCalled)
            {
                initializeCache ();
            }
            String strID = p_strID.toLowerCase ();
            Element oElement = (Element) m_oGlobalAddressEntryItems.get (strID);
            if (oElement != null)
            {
                return new ExWebDavPimGlobalAddressEntryItem (this.getPimSession (), oElement);
            }
            else
            {
                return null;
            }
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }      
    }
        
    public PimAddressEntryItem getFirstAddressEntryItem () throws ExWebDavPimException
    {
        try
        {
            return getAddressEntryItem (this.getFirstIndex ());
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }    
    }
    
    public PimAddressEntryItem getNextAddressEntryItem () throws ExWebDavPimException
    {
        try
        {
            return getAddressEntryItem (this.getNextIndex ());
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        } 
    }
    
    public PimAddressEntryItem getLastAddressEntryItem () throws ExWebDavPimException
    {
        try
        {
            return getAddressEntryItem (this.getLastIndex ());
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }     
    }
    
    public PimAddressEntryItem getPreviousAddressEntryItem () throws ExWebDavPimException
    {
        try
        {
            return getAddressEntryItem (this.getPreviousIndex ());
        }
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }     
    }
    
    public void clearCache () 
    {
        m_oGlobalAddressEntryItems = new TreeMap ();
        this.getFirstIndex ();
        m_bIsInitializeCalled = false;
        m_oPimAddressEntryItemFilter = null;
        m_oKeySetArray = null;
    }

    
    //end - methods from PimAddressEntryItems
    
    
    //methods from PimItems 
    public void delete () throws ExWebDavPimException        
    {
    }
    
    public void sort (PimSortType p_pimSortType) throws ExWebDavPimException
    {
    	try
    	{
    		if (p_pimSortType != null)
    		{
    			m_oPimSortType = p_pimSortType; 
    		}
		}
        catch (Exception oException)
        {
            throw new ExWebDavPimException (oException);
        }    
    }
    
    public void setOrderBy(PimFieldType [] p_pimFieldType) throws ExWebDavPimException
    {
    }
    
    
    //end - methods from PimItems
    
    //methods from PimMessageItems 
    public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException
    {
        return this.getAddressEntryItemFilter ();
    }
    
    public PimMessageItem getMessageItem (int p_iIndex) throws ExWebDavPimException
    {
        return this.getAddressEntryItem (p_iIndex);
    }
    
    public PimMessageItem getMessageItem (String p_strID) throws ExWebDavPimException 
    {
        return this.getAddressEntryItem (p_strID);
    }
    
    public PimMessageItem getFirstMessageItem() throws ExWebDavPimException
    {
        return this.getFirstAddressEntryItem ();
    }
    
    public PimMessageItem getNextMessageItem() throws ExWebDavPimException
    {
        return this.getNextAddressEntryItem ();
    }
    
    public PimMessageItem getLastMessageItem() throws ExWebDavPimException
    {
        return this.getLastAddressEntryItem ();
    }
    
    public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException
    {
        return this.getPreviousAddressEntryItem ();
    }
    
    public PimMessageItem addMessageItem() throws ExWebDavPimException
    {
       return this.addAddressEntryItem ();
    }
    
    //end - methods from PimMessageItems 
    
    //methods from PimItems
    public PimItem getItem (int p_iIndex) throws ExWebDavPimException
    {
        return this.getMessageItem (p_iIndex);
    }
	
    public PimItem getItem (String p_strEntryID) throws ExWebDavPimException 
    {
        return this.getMessageItem (p_strEntryID);
    }
	
    public PimItem addItem () throws ExWebDavPimException 
    {
        return this.addMessageItem ();
    }
	
    public PimItem getFirstItem () throws ExWebDavPimException
    {
        return this.getFirstMessageItem ();
    }
	
    public PimItem getNextItem () throws ExWebDavPimException
    {
        return this.getNextMessageItem ();
    }
	
    public PimItem getLastItem () throws ExWebDavPimException
    {
        return this.getLastMessageItem ();
    }
	
    public PimItem getPreviousItem () throws ExWebDavPimException
    {
        return this.getPreviousMessageItem ();
    } 
    //end - methods from PimItems  
    
    public void addAddressEntryItem (PimAddressEntryItem p_pimAddressEntryItem) throws PimException
    {
    }
    
}
