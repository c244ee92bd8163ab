package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimFieldItems;

import java.net.URLEncoder;

/**
 * Filter of the global address book read through OWA's galfind command: the criteria
 * become query parameters (DN display name, FN first name, LN last name, TL title,
 * CP company, OF office), each a prefix search. galfind cannot search the other fields;
 * those criteria are not sent, the caller compares the entries it gets.
 * Operands are not applied: all parameters are required.
 */
public class ExWebDavPimGlobalAddressEntryItemFilter extends ExWebDavPimMessageItemFilter implements PimAddressEntryItemFilter
{
	/**
	 * Each criterion that is not null adds "&key=value", so a non-empty string always starts with
	 * &.
	 */
	private StringBuffer m_oFilterString = new StringBuffer();

	public ExWebDavPimGlobalAddressEntryItemFilter() throws ExWebDavPimException
	{
		super();
	}

	/**
	 * @return the galfind parameters, e.g. "&DN=smi", null when no criterion was set
	 */
	public String getFilterString()
	{
		if (m_oFilterString.length() == 0)
			return null;
		return m_oFilterString.toString();
	}

	private void addParameter(String szKey, String szValue) throws ExWebDavPimException
	{
		// A null value sets no criterion. An empty string still adds a parameter with no value,
		// e.g. "&DN=".
		if (szValue == null)
			return;
		try
		{
			// Values are URL-encoded as UTF-8: "Smith, J" becomes "Smith%2C+J". Setting DN more
			// than once (setID, setName, setAlternateFullName) adds one DN parameter per call.
			m_oFilterString.append("&").append(szKey).append("=").append(URLEncoder.encode(szValue, "UTF-8"));
		}
		catch (Exception e)
		{
			// This only wraps the checked exception of encode; UTF-8 is a charset every Java
			// runtime supports.
			throw new ExWebDavPimException(e);
		}
	}

	public PimFieldItems getFieldItems() throws ExWebDavPimException
	{
		// This filter has no field items.
		return null;
	}

	/** The ID of a global entry is its display name. */
	public void setID(String id) throws ExWebDavPimException
	{
		addParameter("DN", id);
	}

	public void setName(String name) throws ExWebDavPimException
	{
		addParameter("DN", name);
	}

	public void setAlternateFullName(String alternateFullName) throws ExWebDavPimException
	{
		addParameter("DN", alternateFullName);
	}

	public void setFirstName(String firstName) throws ExWebDavPimException
	{
		addParameter("FN", firstName);
	}

	public void setLastName(String lastName) throws ExWebDavPimException
	{
		addParameter("LN", lastName);
	}

	public void setTitle(String title) throws ExWebDavPimException
	{
		addParameter("TL", title);
	}

	public void setCompanyName(String companyName) throws ExWebDavPimException
	{
		addParameter("CP", companyName);
	}

	/** The entries read the office (OF) as the business street. */
	public void setBusinessStreet(String businessStreet) throws ExWebDavPimException
	{
		addParameter("OF", businessStreet);
	}

	/* not searchable through galfind */

	public void setEmailAddress(String emailAddress) throws PimException
	{
	}

	public void setBusinessTelephoneNumber(String businessTelephoneNumber) throws PimException
	{
	}

	public void setHomeTelephoneNumber(String homeTelephoneNumber) throws PimException
	{
	}

	public void setMobileTelephoneNumber(String mobileTelephoneNumber) throws PimException
	{
	}

	public void setBusinessFaxNumber(String businessFaxNumber) throws PimException
	{
	}

	public void setHomeStreet(String homeStreet) throws PimException
	{
	}

	public void setHomeCity(String homeCity) throws PimException
	{
	}

	public void setHomeState(String homeState) throws PimException
	{
	}

	public void setHomeZip(String homeZip) throws PimException
	{
	}

	public void setHomeCountry(String homeCountry) throws PimException
	{
	}

	public void setBusinessCity(String businessCity) throws PimException
	{
	}

	public void setBusinessState(String businessState) throws PimException
	{
	}

	public void setBusinessZip(String businessZip) throws PimException
	{
	}

	public void setBusinessCountry(String businessCountry) throws PimException
	{
	}
}
