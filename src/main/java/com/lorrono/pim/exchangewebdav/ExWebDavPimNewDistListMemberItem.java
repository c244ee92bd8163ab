/*
 * Holds an in-memory member for a distribution list that is still being built. Only the email
 * address, first name and last name are kept, in fields that start as empty strings. The other
 * setters drop their values, and the other getters return an empty string or null. The member
 * joins its owning collection only when update() passes this object to that collection's
 * addAddressEntryItem. Callers therefore set the stored fields first and call update() last, and
 * getName() builds the name from the first and last names each time it is called.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;

/**
 *  class used for creating a new recipient for a new dist list
 */

public class ExWebDavPimNewDistListMemberItem extends ExWebDavPimDistListMemberItem{

	private String m_szName;
	/**
	 * Stored exactly as passed to setEmailAddress, with no trimming or format check.
	 */
	private String m_szEmailAddress;
	private String m_szFirstName;
	private String m_szLastName;
	/**
	 * The collection this member adds itself to in update(). It is fixed at construction and not
	 * null-checked, so a null here makes update() fail with a NullPointerException rethrown as
	 * ExWebDavPimException.
	 */
	private ExWebDavPimDistListMemberItems m_oPimDistListMemberItems;
	

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Constructors
	 * ---------------------------------------------------------------------------------------------------
	 */
	public ExWebDavPimNewDistListMemberItem(ExWebDavPimSession pimSession, ExWebDavPimDistListMemberItems pimDistListMemberItems) {
		super(pimSession);
		// Starting every stored field at an empty string means the getters return "" rather than
		// null until a setter is called.
		m_szName = "";
		m_szEmailAddress = "";
		m_szFirstName = "";
		m_szLastName = "";
		m_oPimDistListMemberItems = pimDistListMemberItems;
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Abstract Method Implementations
	 * ---------------------------------------------------------------------------------------------------
	 */
	public String getName() throws ExWebDavPimException {
		// Joins the first and last names with one space on every call. With both unset the result
		// is a single space, and with "Ann" and "Lee" it is "Ann Lee". A null stored through a
		// setter shows up as the text "null".
		return getFirstName() + " " + getLastName();
	}
	/**
	 * This item keeps no members or field items of its own: addMembers(), getMembers(), getID()
	 * and getFieldItems() all return null.
	 */
	public PimAddressEntryItems addMembers() throws PimException {
		return null;
	}
	public PimAddressEntryItems getMembers() throws ExWebDavPimException {
		return null;
	}
	public String getID() throws ExWebDavPimException {
		try {
			return null;
		} catch(Exception exception){
			throw new ExWebDavPimException(exception);
		}
	}

	public PimBusyStatusType getBusyStatusType(Date startTime,Date endTime, int resolution) throws ExWebDavPimException{
		try {
			return null;
		} catch (Exception exception) {
			//just default to UNKNOWN..
			return PimBusyStatusType.UNKNOWN;
		}
	}

	public PimFieldItems getFieldItems() throws ExWebDavPimException {
		return null;
	}
	/**
	 * Both delete variants do nothing to this object. Once update() has run, the member can only
	 * be dropped through the owning ExWebDavPimNewDistListMemberItems, whose delete() replaces its
	 * whole member list.
	 */
	public void delete() throws ExWebDavPimException {}
	public void delete(boolean hardDelete) throws PimException {}
	/**
	 * When the owner is an ExWebDavPimNewDistListMemberItems, this appends to its member Vector
	 * without a duplicate check, so calling update() twice lists the member twice. Any failure is
	 * rethrown wrapped in ExWebDavPimException.
	 */
	public void update() throws ExWebDavPimException {
		try {
			//register this member with the owning collection
			m_oPimDistListMemberItems.addAddressEntryItem(this);
			return;
		} catch(Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Overridden Accessor Methods
	 * ---------------------------------------------------------------------------------------------------
	 */

	public String getEmailAddress() throws ExWebDavPimException {
		return m_szEmailAddress;
	}
	public String getLastName() throws ExWebDavPimException {
		return m_szLastName;
	}
	public String getFirstName() throws ExWebDavPimException {
		return m_szFirstName;
	}
	/**
	 * Fields this item does not store read back as empty strings, whatever was passed to their
	 * setters.
	 */
	public String getMiddleName() throws PimException { return ""; }
	public String getLogonName() throws PimException { return ""; }
	public String getAlternateFullName() throws PimException {return ""; }
	public String getBusinessTelephoneNumber() throws ExWebDavPimException { return ""; }
	public String getHomeTelephoneNumber() throws ExWebDavPimException { return ""; }
	public String getMobileTelephoneNumber() throws ExWebDavPimException { 
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessFaxNumber() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}        
	}
	public String getTitle() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getCompanyName() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public String getHomeStreet() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getHomeCity() throws ExWebDavPimException {
		try {
			return "";
		} catch (  Exception exception) {
			throw new ExWebDavPimException(exception);
		}
		
	}
	public String getHomeState() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getHomeZip() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public String getHomeCountry() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessStreet() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessCity() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessState() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessZip() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	public String getBusinessCountry() throws ExWebDavPimException {
		try {
			return "";
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	/**
	 * send() has no effect, and forward() and getRecipientItems() return null for a member item.
	 */
	public void send() throws ExWebDavPimException {}
	public PimMessageItem forward() throws ExWebDavPimException {
		return null;
	}

	public PimRecipientItems getRecipientItems() throws ExWebDavPimException {
		return null;
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * mutator methods
	 * ---------------------------------------------------------------------------------------------------
	 */

	public void setEmailAddress(String szEmailAddress) throws ExWebDavPimException {
		// Null or untrimmed values are kept as given and come back unchanged from
		// getEmailAddress().
		m_szEmailAddress = szEmailAddress;
	}
	public void setLastName(String szLastName) throws ExWebDavPimException {
		m_szLastName = szLastName;
	}
	/**
	 * The first name feeds getName() together with the last name, so changing either changes the
	 * reported name at once.
	 */
	public void setFirstName(String firstname) throws ExWebDavPimException {
		m_szFirstName = firstname;
	}
	/**
	 * These setters discard their argument, so middle name, alternate name, phone, fax, title,
	 * company and address values are lost and their getters keep returning an empty string.
	 */
	public void setMiddleName(String szMiddleName) throws PimException {}
	public void setAlternateFullName(String szAlternateFullName) throws PimException {}
	public void setBusinessTelephoneNumber(String bTelNumber) throws ExWebDavPimException {}
	public void setHomeTelephoneNumber(String hTelNumber) throws ExWebDavPimException {}
	public void setMobileTelephoneNumber(String mTelNumber) throws ExWebDavPimException {}
	public void setBusinessFaxNumber(String bFaxNumber) throws ExWebDavPimException {}
	public void setTitle(String title) throws ExWebDavPimException {}
	public void setCompanyName(String companyName) throws ExWebDavPimException {}
	public void setHomeStreet(String hStreet) throws ExWebDavPimException {}
	public void setHomeCity(String hCity) throws ExWebDavPimException {}
	public void setHomeState(String hState) throws ExWebDavPimException {}
	public void setHomeZip(String hZip) throws ExWebDavPimException {}
	public void setHomeCountry(String hCountry) throws ExWebDavPimException {}
	public void setBusinessStreet(String bStreet) throws ExWebDavPimException {}
	public void setBusinessCity(String bCity) throws ExWebDavPimException {}
	public void setBusinessState(String bState) throws ExWebDavPimException {}
	public void setBusinessZip(String bZip) throws ExWebDavPimException {}
	public void setBusinessCountry(String bCountry) throws ExWebDavPimException {}
}
