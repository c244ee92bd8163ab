/*
 * Declares what one address entry offers. It gives read access to its name, e-mail, telephone,
 * title, company, and home and business address fields, and write access to all of these except
 * the logon name. It also gives the member collections of a distribution list and a free/busy
 * query over a time span. Every method may fail with PimException, so a caller handles that
 * exception even on a plain getter.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * An address entry: a contact, a distribution list, a member of a list or a global address list entry.
 */
public interface PimAddressEntryItem extends PimMessageItem
{
	/** The members of a distribution list; null for other entries. */
	public PimAddressEntryItems getMembers() throws PimException;
	/** The members to add to (or create) a distribution list; null where not supported. */
	public PimAddressEntryItems addMembers() throws PimException;
	/**
	 * Takes the span from startTime to endTime and an interval length in minutes, and returns a
	 * single PimBusyStatusType; the implementation decides how the interval is used.
	 */
	public PimBusyStatusType getBusyStatusType(Date startTime, Date endTime, int intervalMinutes) throws PimException;

	/**
	 * Each getter returns a String and may throw PimException; the home and business addresses are
	 * each split into street, city, state, zip and country.
	 */
	public String getEmailAddress() throws PimException;
	public String getFirstName() throws PimException;
	public String getMiddleName() throws PimException;
	public String getLastName() throws PimException;
	/**
	 * The logon name has no matching setter in this interface, so it can only be read through it.
	 */
	public String getLogonName() throws PimException;
	public String getAlternateFullName() throws PimException;
	public String getBusinessTelephoneNumber() throws PimException;
	public String getHomeTelephoneNumber() throws PimException;
	public String getMobileTelephoneNumber() throws PimException;
	public String getBusinessFaxNumber() throws PimException;
	public String getTitle() throws PimException;
	public String getCompanyName() throws PimException;
	public String getHomeStreet() throws PimException;
	public String getHomeCity() throws PimException;
	public String getHomeState() throws PimException;
	public String getHomeZip() throws PimException;
	public String getHomeCountry() throws PimException;
	public String getBusinessStreet() throws PimException;
	public String getBusinessCity() throws PimException;
	public String getBusinessState() throws PimException;
	public String getBusinessZip() throws PimException;
	public String getBusinessCountry() throws PimException;

	/**
	 * The setters match the getters above one for one, except getLogonName; each takes the new
	 * value as a String.
	 */
	public void setEmailAddress(String emailAddress) throws PimException;
	public void setFirstName(String firstName) throws PimException;
	public void setMiddleName(String middleName) throws PimException;
	public void setLastName(String lastName) throws PimException;
	public void setAlternateFullName(String alternateFullName) throws PimException;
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
