/*
 * Declares the criteria that narrow an address book query, with one String setter per field. A
 * filter is obtained from PimAddressEntryItems.getAddressEntryItemFilter and also has the criteria
 * of PimMessageItemFilter.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * Criteria on the entries of an address book; set them before the first access to the collection.
 */
public interface PimAddressEntryItemFilter extends PimMessageItemFilter
{
	/**
	 * setName has no counterpart among the setters of PimAddressEntryItem, while that interface's
	 * setMiddleName has none here, so the middle name cannot be set as a criterion.
	 */
	public void setName(String name) throws PimException;
	public void setAlternateFullName(String alternateFullName) throws PimException;
	public void setFirstName(String firstName) throws PimException;
	public void setLastName(String lastName) throws PimException;
	public void setEmailAddress(String emailAddress) throws PimException;
	/**
	 * The remaining setters carry the same names and String parameters as the setters of
	 * PimAddressEntryItem, one criterion per entry field.
	 */
	public void setBusinessTelephoneNumber(String businessTelephoneNumber) throws PimException;
	public void setHomeTelephoneNumber(String homeTelephoneNumber) throws PimException;
	public void setMobileTelephoneNumber(String mobileTelephoneNumber) throws PimException;
	public void setBusinessFaxNumber(String businessFaxNumber) throws PimException;
	public void setTitle(String title) throws PimException;
	public void setCompanyName(String companyName) throws PimException;
	public void setHomeStreet(String homeStreet) throws PimException;
	public void setHomeCity(String homeCity) throws PimException;
	public void setHomeState(String homeState) throws PimException;
	public void setHomeZip(String homeZip) throws PimException;
	public void setHomeCountry(String homeCountry) throws PimException;
	public void setBusinessStreet(String businessStreet) throws PimException;
	public void setBusinessCity(String businessCity) throws PimException;
	public void setBusinessState(String businessState) throws PimException;
	public void setBusinessZip(String businessZip) throws PimException;
	public void setBusinessCountry(String businessCountry) throws PimException;
}
