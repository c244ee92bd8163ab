package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * Read-only view of one entry from a galfind answer. Each getter reads its field from the stored
 * element on every call, so nothing is cached here. The setters, delete, update and send change
 * neither the element nor the server.
 */
public class ExWebDavPimGlobalAddressEntryItem extends ExWebDavPimMessageItem implements PimAddressEntryItem
{
	/**
	 * The element handed in by the items collection. It is kept for the object's life and never
	 * replaced.
	 */
	private Element m_oElement;
	
	/**
	 * The element is held by reference, not copied. It is the same node the collection keeps in
	 * its cache, so every item built for that entry shares it.
	 */
	public ExWebDavPimGlobalAddressEntryItem (ExWebDavPimSession p_oPimSession, Element p_oElement) throws ExWebDavPimException
	{
		super (p_oPimSession);
		m_oElement = p_oElement;
	}
	
	public PimAddressEntryItems getMembers () throws ExWebDavPimException
	{
		return null;
	}
	
	/**
	 * The collection caches only elements whose DN lookup returned a value, so entries it hands
	 * out always carry this field.
	 */
	public String getName () throws ExWebDavPimException
	{
		try
		{
			// A missing field comes back as "" rather than null, so callers never have to check
			// for null. The other field getters below follow the same rule.
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.DN);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			// Any failure in the XML lookup, runtime ones included, reaches the caller as
			// ExWebDavPimException.
			throw new ExWebDavPimException (oException);
		}
	}
	
	/**
	 * The ID is the display name as written, and two entries can share it. The collection looks
	 * IDs up by the lowercased name. When two entries share a name but have different e-mail
	 * addresses, the second is filed under the name plus a NUL and its address, so looking it up
	 * by this ID yields the first one.
	 */
	public String getID () throws ExWebDavPimException 
	{
		try
		{
			return getName ();
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
		
	}
	
	/**
	 * Free/busy is not queried for global entries. The dates and granularity are ignored, and
	 * callers get null.
	 */
	public PimBusyStatusType getBusyStatusType (Date p_oStartDate, Date p_oEndDate, int p_iGranularityMinutes) 
	throws ExWebDavPimException 
	{
		try
		{
			return null;
		}
		catch (Exception oException)
		{
			return PimBusyStatusType.UNKNOWN;
		}
	}
	
	public PimFieldItems getFieldItems () throws ExWebDavPimException
	{    
		return null;
	}
	
	public void delete() throws ExWebDavPimException
	{    
	}
	
    public void delete(boolean makePermanent) throws PimException
    {    
    }
	
	public void update() throws ExWebDavPimException
	{    
	}
	// methods from PimAddressEntryItem 
	
	public String getEmailAddress () throws ExWebDavPimException
	{
		try
		{
			// The collection also compares this field to tell apart two entries with the same
			// display name.
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.EM);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	    
	public String getLastName () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.LN);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	public String getFirstName () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.FN);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	// WebDAV does not have the notion of middle name
	public String getMiddleName () throws PimException        
	{
		return "";
	}
    
	public String getLogonName() throws PimException        
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.AN);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	public String getAlternateFullName() throws PimException    
	{
		return "";
	} 
	    
	public String getBusinessTelephoneNumber() throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.PH);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	// galfind gives no home telephone number (PH is the business one)
	public String getHomeTelephoneNumber() throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	// WebDAV does not have the notion of Mobile Telephone Number
	public String getMobileTelephoneNumber () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	
	// WebDAV does not have the notion of Business Fax Number
	public String getBusinessFaxNumber () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	public String getTitle () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.TL);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	public String getCompanyName () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.CP);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	// the office field is used as the business street
	public String getBusinessStreet () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.OF);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	public String getBusinessCity () throws ExWebDavPimException 
	{
		try
		{
			String oActualValue = XMLUtilities.getValue (m_oElement, WebDavField.CY);
			if (oActualValue == null) return "";
			else return oActualValue;
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	
	// WebDAV does not have the notion of Business State.
	public String getBusinessState () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	
	// WebDAV does not have the notion of Business ZIP.
	public String getBusinessZip () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
	
	// WebDAV does not have the notion of Business Country.
	public String getBusinessCountry () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	} 
	
	// WebDAV does not have the notion of Home Address.  So return blank ("").
	public String getHomeStreet () throws ExWebDavPimException
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	} 
	    
	// WebDAV does not have the notion of Home Address.  So return blank ("").
	public String getHomeCity () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}  
	    
	// WebDAV does not have the notion of Home Address.  So return blank ("").
	public String getHomeState () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}  
	 
	// WebDAV does not have the notion of Home Address.  So return blank ("").
	public String getHomeZip () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}
    
	// WebDAV does not have the notion of Home Address.  So return blank ("").
	public String getHomeCountry () throws ExWebDavPimException 
	{
		try
		{
			return "";
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}  
	//end - methods from PimAddressEntryItem
    
	// methods from PimMessageItem 
	public void send () throws ExWebDavPimException
	{
	}
    
	public PimMessageItem forward() throws ExWebDavPimException
	{
		return null;
	}
	
	public PimRecipientItems getRecipientItems() throws ExWebDavPimException 
	{
		return null;
	}
	//end - methods from PimMessageItem 
	
	// set methods: these methods do nothing
	public void setEmailAddress(String p_strEmailAddress) throws ExWebDavPimException
	{
	}
    
	public void setLastName(String p_strLastName) throws ExWebDavPimException
	{
	}
    
	public void setFirstName(String p_strFirstName) throws ExWebDavPimException
	{
	}
    
	// WebDAV does not have the notion of middle name
	public void setMiddleName(String p_strMiddleName) throws PimException
	{
	}
    
	public void setAlternateFullName(String p_strAlternateFullName) throws PimException
	{
	}
    
	public void setBusinessTelephoneNumber(String p_strBusinessTelephoneNumber) throws ExWebDavPimException
	{
	}
    
	public void setHomeTelephoneNumber(String p_strHomeTelephoneNumber) throws ExWebDavPimException
	{
	}
    
	// WebDAV does not have the notion of Mobile Telephone Number.
	public void setMobileTelephoneNumber (String p_strMobileTelephoneNumber) throws ExWebDavPimException
	{
	}
	
	 // WebDAV does not have the notion of Business Fax Number.
	public void setBusinessFaxNumber (String p_strBusinessFaxNumber) throws ExWebDavPimException
	{
	}
	
	public void setTitle(String p_strTitle) throws ExWebDavPimException
	{
	}
    
	public void setCompanyName(String p_strCompanyName) throws ExWebDavPimException
	{
	}
	
	public void setHomeStreet(String p_strHomeStreet) throws ExWebDavPimException
	{
	}
    
	public void setHomeCity(String p_strHomeCity) throws ExWebDavPimException
	{
	}
	
	// WebDAV does not have the notion of Home State
	public void setHomeState(String p_strHomeState) throws ExWebDavPimException
	{
	}
	// WebDAV does not have the notion of Home ZIP
	public void setHomeZip(String p_strHomeZip) throws ExWebDavPimException
	{
	}
	// WebDAV does not have the notion of Home Country
	public void setHomeCountry(String p_strHomeCountry) throws ExWebDavPimException
	{
	}

	public void setBusinessStreet(String p_strBusinessStreet) throws ExWebDavPimException
	{
	}
    
	public void setBusinessCity(String p_strBusinessCity) throws ExWebDavPimException
	{
	}
    
	// WebDAV does not have the notion of Business State
	public void setBusinessState(String p_strBusinessState) throws ExWebDavPimException
	{
	}
    
    // WebDAV does not have the notion of Business ZIP
	public void setBusinessZip(String p_strBusinessZip) throws ExWebDavPimException
	{
	}
	// WebDAV does not have the notion of Business Country
	public void setBusinessCountry(String p_strBusinessCountry) throws ExWebDavPimException
	{
	}
	
	//end - set methods
	
	// add members methods - return null.
	public PimAddressEntryItems addMembers() throws PimException
	{
		return null;
	}
	//end - add members methods    
}
