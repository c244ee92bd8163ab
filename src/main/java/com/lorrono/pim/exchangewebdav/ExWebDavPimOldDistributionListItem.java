/*
 * Presents a distribution list as an address entry whose name comes from the element's CN value
 * and whose id comes from its UID value. Members are exposed through a proxy around an
 * ExWebDavPimOldDistListMemberItems created on the first request, and getHref(), update() and
 * delete() go through that proxy. A new name given to setLastName() is only held here; the member
 * collection reads it through isNameChanged() and getChangedName() when update() runs. Most
 * contact fields read as empty strings, and their setters discard the value.
 */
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
 * ExWebDavPimOldDistributionListItem
 */

public class ExWebDavPimOldDistributionListItem extends ExWebDavPimMessageItem implements PimAddressEntryItem {
	
	/**
	 * List element from the address book listing; it is also handed to the member collection,
	 * which reads its HREF.
	 */
	private Element m_oElement;
	private ExWebDavPimPersonalAddressBook m_oPimPersonalAddressBook;
	/**
	 * Created on the first getMembers() call and reused after that, so loaded members and the
	 * cached href persist between calls.
	 */
	private ExWebDavPimAddressEntryItemsProxy m_oPimOldDistListMemberItems;
        /**
         * Pending name from setLastName(); null means no rename is pending.
         */
        private String m_szName;


	public ExWebDavPimOldDistributionListItem(ExWebDavPimSession pimSession, ExWebDavPimPersonalAddressBook pimPersonalAddressBook, Element element) throws ExWebDavPimException {
		
		super(pimSession);

		m_oElement = element;
		m_oPimPersonalAddressBook = pimPersonalAddressBook;

	}
	
	private String getFolderName() throws ExWebDavPimException {
		return m_oPimPersonalAddressBook.getFolderName();
	}

	/**
	 * Reads CN from the element, so it keeps returning the loaded name even after setLastName().
	 */
	public String getName() throws ExWebDavPimException {
		try {
			return XMLUtilities.getValue( m_oElement, WebDavField.CN );
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

   public ExWebDavPimPersonalAddressBook getPimPersonalAddressBook() {
	   return m_oPimPersonalAddressBook;
   }


   public PimAddressEntryItems addMembers() throws PimException {
      // Returns the same shared member collection as getMembers(); nothing new is created.
      return getMembers();
   }

	public PimAddressEntryItems getMembers() throws ExWebDavPimException {
		if (m_oPimOldDistListMemberItems == null) {
			// Passing this lets the member collection ask for a pending rename during update().
			m_oPimOldDistListMemberItems = new ExWebDavPimAddressEntryItemsProxy(new ExWebDavPimOldDistListMemberItems(getPimSession(), this, getPimPersonalAddressBook(), m_oElement));
		}
		return m_oPimOldDistListMemberItems;
	}
	
	public String getHref() throws ExWebDavPimException {
		try {
			// The href comes from the member collection's cache, so after a rename saved by
			// update() it is the href the server returned.
			return ((ExWebDavPimAddressEntryItemsProxy)getMembers()).getDistListHREF();
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}
	

   public String getID() throws ExWebDavPimException {
		try {
			return XMLUtilities.getValue( m_oElement, WebDavField.UID );
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}
	

    /**
     * Returns null, so no busy status is reported for a list.
     */
    public PimBusyStatusType getBusyStatusType(Date startTime, Date endTime, int interval) throws ExWebDavPimException {
		try {
			return null;
		}
		catch(Exception e) {
			return PimBusyStatusType.UNKNOWN;
		}
	
    }

   /**
    * No field collection is offered; callers get null.
    */
   public PimFieldItems getFieldItems() throws ExWebDavPimException {
		return null;
   }
	
	public void delete() throws ExWebDavPimException {
            // Deletes by the href from getHref(), which creates the member collection first if it
            // does not exist yet.
            getPimSession().getHttpConnector().delete(getHref());
	}
	
	public void delete(boolean makePermanent) throws PimException {
	}
	
	public void update() throws ExWebDavPimException {
		// Update is delegated to the member collection, which posts any pending rename and then
		// reloads the members.
		try {
			((ExWebDavPimAddressEntryItemsProxy)getMembers()).update();
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}
	
	public String getEmailAddress() throws ExWebDavPimException {
		try {
			// The email address reported for a list is its name.
			return getName();
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getLastName() throws ExWebDavPimException {
		try {
			// The last name doubles as the list name, matching setLastName(), which records a
			// rename.
			return getName();
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	/**
	 * The first, middle, logon and alternate names, phone numbers, title, company and addresses
	 * are all empty strings for a list.
	 */
	public String getFirstName() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

   public String getMiddleName() throws PimException { return ""; }
   public String getLogonName() throws PimException { return ""; }
   public String getAlternateFullName() throws PimException { return ""; }


	public String getBusinessTelephoneNumber() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getHomeTelephoneNumber() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getMobileTelephoneNumber() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getBusinessFaxNumber() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getTitle() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getCompanyName() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}



	public String getHomeStreet() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getHomeCity() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getHomeState() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getHomeZip() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getHomeCountry() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}



	public String getBusinessStreet() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getBusinessCity() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getBusinessState() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getBusinessZip() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}


	public String getBusinessCountry() throws ExWebDavPimException {
		try {
			return "";
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

   /**
    * Sending does nothing, and forward() and getRecipientItems() below return null.
    */
   public void send() throws ExWebDavPimException { }

   public PimMessageItem forward() throws ExWebDavPimException { return null; }

   public PimRecipientItems getRecipientItems() throws ExWebDavPimException {
      return null;
   }


	/**
	 * The setters other than setLastName() discard their argument.
	 */
	public void setEmailAddress(String emailAddress) throws ExWebDavPimException {
            
	}


	public void setLastName(String lastName) throws ExWebDavPimException {
            // Any non-null value, even the current name, marks a rename; passing null cancels it.
            m_szName = lastName;
	}
        
        public boolean isNameChanged() {
           // Stays true until setLastName(null), so each later update() posts the same name again.
           if (m_szName != null) {
              return true;
           }
           else {
              return false;
           }
        }

        public String getChangedName() {
           return m_szName;
        }


	public void setFirstName(String firstname) throws ExWebDavPimException {
            
	}

   public void setMiddleName(String middleName) throws PimException { }
   public void setAlternateFullName(String alternateFullName) throws PimException { }


	public void setBusinessTelephoneNumber(String bTelNumber) throws ExWebDavPimException {

	}


	public void setHomeTelephoneNumber(String hTelNumber) throws ExWebDavPimException {

	}


	public void setMobileTelephoneNumber(String mTelNumber) throws ExWebDavPimException {

	}


	public void setBusinessFaxNumber(String bFaxNumber) throws ExWebDavPimException {

	}


	public void setTitle(String title) throws ExWebDavPimException {

	}


	public void setCompanyName(String companyName) throws ExWebDavPimException {

	}



	public void setHomeStreet(String hStreet) throws ExWebDavPimException {

	}


	public void setHomeCity(String hCity) throws ExWebDavPimException {

	}


	public void setHomeState(String hState) throws ExWebDavPimException {

	}


	public void setHomeZip(String hZip) throws ExWebDavPimException {

	}


	public void setHomeCountry(String hCountry) throws ExWebDavPimException {

	}



	public void setBusinessStreet(String bStreet) throws ExWebDavPimException {

	}


	public void setBusinessCity(String bCity) throws ExWebDavPimException {

	}


	public void setBusinessState(String bState) throws ExWebDavPimException {

	}


	public void setBusinessZip(String bZip) throws ExWebDavPimException {

	}


	public void setBusinessCountry(String bCountry) throws ExWebDavPimException {

	}




}
