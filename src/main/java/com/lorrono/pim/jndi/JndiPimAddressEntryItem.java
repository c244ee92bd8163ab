/*
 * Wraps one directory entry. The constructor copies one value of each attribute into a map keyed
 * by the lower-cased attribute name, and each field getter reads that map through get. get returns
 * "" for an absent attribute, so field getters never return null. The home address and alternate
 * full name getters return a constant "". The setters, update and delete do nothing, so changes
 * made through this type are never stored. Members, forward and recipients return null, and busy
 * status is always UNKNOWN.
 */
package com.lorrono.pim.jndi;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;
import java.util.HashMap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/**
 * A read-only entry of the directory; the getters read its LDAP attributes (Active Directory names)
 * and return "" for an attribute the entry lacks.
 */
public class JndiPimAddressEntryItem implements PimAddressEntryItem
{
	/** The attributes read from the directory. */
	static final String[] ATTRIBUTES = {"cn", "displayName", "givenName", "sn", "middleName", "mail", "mailNickname",
		"telephoneNumber", "homePhone", "mobile", "facsimileTelephoneNumber", "title", "company",
		"streetAddress", "l", "st", "postalCode", "co"};

	/**
	 * Returned unchanged by getID. The address book filter's setID matches this value against
	 * distinguishedName.
	 */
	private String m_szDN;
	// lower-cased attribute name -> first value
	private HashMap m_hAttributes = new HashMap();

	/**
	 * All attributes are read here, once, so the getters never touch the directory, and
	 * NamingException can only arise during construction.
	 */
	public JndiPimAddressEntryItem(String szDN, Attributes oAttributes)
		throws NamingException
	{
		m_szDN = szDN;
		// Walks every attribute in the given set, not only those named in ATTRIBUTES, so any extra
		// attribute is stored as well.
		NamingEnumeration oAll = oAttributes.getAll();
		while(oAll.hasMore())
		{
			Attribute oAttribute = (Attribute) oAll.next();
			// Attributes with no values are skipped, and of a multi-valued attribute only the
			// value get() returns is kept. The ID is lower-cased so that "displayname" or
			// "DisplayName" from the server is still found by get("displayName").
			if(oAttribute.size() > 0 && oAttribute.get() != null)
				m_hAttributes.put(oAttribute.getID().toLowerCase(), oAttribute.get().toString());
		}
	}

	/**
	 * The first value of the attribute, "" when absent.
	 */
	private String get(String szAttribute)
	{
		// The lookup name is lower-cased to match the keys stored by the constructor; without it,
		// get("displayName") would miss the key "displayname".
		String szValue = (String) m_hAttributes.get(szAttribute.toLowerCase());
		return szValue == null ? "" : szValue;
	}

	/** displayName, or cn when there is none. */
	public String getName()
	{
		// Falls back to cn when displayName is absent or empty. For example, an entry with no
		// displayName and cn "Sales Team" yields "Sales Team"; with neither attribute present the
		// result is "".
		String szName = get("displayName");
		if(szName.length() == 0)
			szName = get("cn");
		return szName;
	}

	/** The DN of the entry. */
	public String getID()
	{
		// Unlike the field getters, this returns null if the constructor was given a null DN.
		return m_szDN;
	}

	public String getEmailAddress()
	{
		// Reads only the mail attribute. proxyAddresses, which the filter's setEmailAddress also
		// matches, is never read.
		return get("mail");
	}

	public String getFirstName()
	{
		return get("givenName");
	}

	public String getMiddleName()
	{
		return get("middleName");
	}

	public String getLastName()
	{
		// The surname is held in the LDAP attribute sn.
		return get("sn");
	}

	/** The Exchange alias. */
	public String getLogonName()
	{
		return get("mailNickname");
	}

	// the directory has no alternate full name
	public String getAlternateFullName()
	{
		// Returns "" rather than null, like the getters of absent attributes.
		return "";
	}

	public String getBusinessTelephoneNumber()
	{
		return get("telephoneNumber");
	}

	public String getHomeTelephoneNumber()
	{
		return get("homePhone");
	}

	public String getMobileTelephoneNumber()
	{
		return get("mobile");
	}

	public String getBusinessFaxNumber()
	{
		// The fax number is held in facsimileTelephoneNumber.
		return get("facsimileTelephoneNumber");
	}

	public String getTitle()
	{
		return get("title");
	}

	public String getCompanyName()
	{
		return get("company");
	}

	public String getBusinessStreet()
	{
		return get("streetAddress");
	}

	public String getBusinessCity()
	{
		// The city is held in the attribute l (locality).
		return get("l");
	}

	public String getBusinessState()
	{
		// The state or province is held in st.
		return get("st");
	}

	public String getBusinessZip()
	{
		return get("postalCode");
	}

	public String getBusinessCountry()
	{
		// co holds the country name as text; the country code attribute c is not read.
		return get("co");
	}

	// the directory has no home address
	public String getHomeStreet()
	{
		// Each home address getter returns "" because none of ATTRIBUTES holds a home street,
		// city, state, zip or country.
		return "";
	}

	public String getHomeCity()
	{
		return "";
	}

	public String getHomeState()
	{
		return "";
	}

	public String getHomeZip()
	{
		return "";
	}

	public String getHomeCountry()
	{
		return "";
	}

	// read-only: the setters, update and delete do nothing
	public void setEmailAddress(String szValue)
		throws PimException
	{
	}

	/**
	 * Discards the value without error, so nothing reaches the directory; getFirstName still
	 * returns the value read at construction.
	 */
	public void setFirstName(String szValue)
		throws PimException
	{
	}

	public void setMiddleName(String szValue)
		throws PimException
	{
	}

	public void setLastName(String szValue)
		throws PimException
	{
	}

	public void setAlternateFullName(String szValue)
		throws PimException
	{
	}

	public void setBusinessTelephoneNumber(String szValue)
		throws PimException
	{
	}

	public void setHomeTelephoneNumber(String szValue)
		throws PimException
	{
	}

	public void setMobileTelephoneNumber(String szValue)
		throws PimException
	{
	}

	public void setBusinessFaxNumber(String szValue)
		throws PimException
	{
	}

	public void setTitle(String szValue)
		throws PimException
	{
	}

	public void setCompanyName(String szValue)
		throws PimException
	{
	}

	/**
	 * The home address setters also discard their input, consistent with the home getters that
	 * always return "".
	 */
	public void setHomeStreet(String szValue)
		throws PimException
	{
	}

	public void setHomeCity(String szValue)
		throws PimException
	{
	}

	public void setHomeState(String szValue)
		throws PimException
	{
	}

	public void setHomeZip(String szValue)
		throws PimException
	{
	}

	public void setHomeCountry(String szValue)
		throws PimException
	{
	}

	public void setBusinessStreet(String szValue)
		throws PimException
	{
	}

	public void setBusinessCity(String szValue)
		throws PimException
	{
	}

	public void setBusinessState(String szValue)
		throws PimException
	{
	}

	public void setBusinessZip(String szValue)
		throws PimException
	{
	}

	public void setBusinessCountry(String szValue)
		throws PimException
	{
	}

	/**
	 * Returns normally without storing anything, because no setter ever changes state.
	 */
	public void update()
		throws PimException
	{
	}

	/**
	 * Both delete overloads return without effect and leave the directory entry in place.
	 */
	public void delete()
		throws PimException
	{
	}

	public void delete(boolean makePermanent)
		throws PimException
	{
	}

	public PimFieldItems getFieldItems()
		throws PimException
	{
		// This returns null, whereas the field getters return "", so callers must test for null
		// here.
		return null;
	}

	// no members; the directory has no free/busy information
	public PimAddressEntryItems getMembers()
		throws PimException
	{
		// Returns null; a caller iterating members must test for null first.
		return null;
	}

	public PimAddressEntryItems addMembers()
		throws PimException
	{
		return null;
	}

	public PimBusyStatusType getBusyStatusType(Date startDate, Date endDate, int intervalMinutes)
		throws PimException
	{
		// Ignores startDate, endDate and intervalMinutes, and returns UNKNOWN for any range.
		return PimBusyStatusType.UNKNOWN;
	}

	// an entry is not a message
	public void send()
		throws PimException
	{
	}

	public PimMessageItem forward()
		throws PimException
	{
		// Returns null rather than a message item, so callers must check before use.
		return null;
	}

	public PimRecipientItems getRecipientItems()
		throws PimException
	{
		// Returns null; there is no recipient collection to return.
		return null;
	}
}
