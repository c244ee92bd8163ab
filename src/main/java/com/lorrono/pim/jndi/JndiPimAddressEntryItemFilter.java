package com.lorrono.pim.jndi;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimFilter;

import java.util.Vector;

/**
 * Builds the LDAP search filter of the global address book from the setters and the operands.
 * Names and other text match as prefixes (attr=v*), the e-mail address and the ID exactly.
 * Terms next to each other without an operand are ANDed; AND binds tighter than OR.
 * Attribute names are those of Active Directory (PimServerType.EXCHANGE).
 */
public class JndiPimAddressEntryItemFilter implements PimAddressEntryItemFilter, PimFilter
{
	/** Only entries with a mail address belong to the address book. */
	public static final String SCOPE = "(mail=*)";

	// operands (PimFilterOperandType) and terms (String), in the order they were set
	private Vector m_vTokens = new Vector();
	/**
	 * Read position in m_vTokens while getFilterString parses. It is reset at the start, so the
	 * filter can be built again after more setters.
	 */
	private int m_iPosition;

	public void setOperand(PimFilterOperandType pimFilterOperandType)
		throws PimException
	{
		// A null operand adds nothing.
		if(pimFilterOperandType != null)
			m_vTokens.addElement(pimFilterOperandType);
	}

	private void addTerm(String szTerm)
	{
		m_vTokens.addElement(szTerm);
	}

	private void addPrefix(String szAttribute, String szValue)
	{
		// A null value adds no term, so an unset criterion does not narrow the search.
		if(szValue != null)
			addTerm("(" + szAttribute + "=" + JndiPimContainer.escape(szValue) + "*)");
	}

	public void setName(String szName)
		throws PimException
	{
		if(szName != null)
		{
			String szValue = JndiPimContainer.escape(szName);
			// One prefix term over four name attributes. For example, Ann gives
			// (|(displayName=Ann*)(cn=Ann*)(givenName=Ann*)(sn=Ann*)).
			addTerm("(|(displayName=" + szValue + "*)(cn=" + szValue + "*)(givenName=" + szValue + "*)(sn=" + szValue + "*))");
		}
	}

	public void setAlternateFullName(String szName)
		throws PimException
	{
		setName(szName);
	}

	public void setFirstName(String szFirstName)
		throws PimException
	{
		addPrefix("givenName", szFirstName);
	}

	public void setLastName(String szLastName)
		throws PimException
	{
		addPrefix("sn", szLastName);
	}

	/** The ID of an entry is its DN. */
	public void setID(String id)
		throws PimException
	{
		if(id != null)
			addTerm("(distinguishedName=" + JndiPimContainer.escape(id) + ")");
	}

	public void setEmailAddress(String szEmailAddress)
		throws PimException
	{
		if(szEmailAddress != null)
		{
			String szValue = JndiPimContainer.escape(szEmailAddress);
			// Exact match on the primary address or on an SMTP proxy address.
			addTerm("(|(mail=" + szValue + ")(proxyAddresses=smtp:" + szValue + "))");
		}
	}

	public void setBusinessTelephoneNumber(String szNumber)
		throws PimException
	{
		addPrefix("telephoneNumber", szNumber);
	}

	public void setHomeTelephoneNumber(String szNumber)
		throws PimException
	{
		addPrefix("homePhone", szNumber);
	}

	public void setMobileTelephoneNumber(String szNumber)
		throws PimException
	{
		addPrefix("mobile", szNumber);
	}

	public void setBusinessFaxNumber(String szNumber)
		throws PimException
	{
		addPrefix("facsimileTelephoneNumber", szNumber);
	}

	public void setTitle(String szTitle)
		throws PimException
	{
		addPrefix("title", szTitle);
	}

	public void setCompanyName(String szCompanyName)
		throws PimException
	{
		addPrefix("company", szCompanyName);
	}

	public void setBusinessStreet(String szStreet)
		throws PimException
	{
		addPrefix("streetAddress", szStreet);
	}

	public void setBusinessCity(String szCity)
		throws PimException
	{
		addPrefix("l", szCity);
	}

	public void setBusinessState(String szState)
		throws PimException
	{
		addPrefix("st", szState);
	}

	public void setBusinessZip(String szZip)
		throws PimException
	{
		addPrefix("postalCode", szZip);
	}

	public void setBusinessCountry(String szCountry)
		throws PimException
	{
		addPrefix("co", szCountry);
	}

	// the directory has no home address: these criteria are ignored
	public void setHomeStreet(String szStreet)
		throws PimException
	{
	}

	public void setHomeCity(String szCity)
		throws PimException
	{
	}

	public void setHomeState(String szState)
		throws PimException
	{
	}

	public void setHomeZip(String szZip)
		throws PimException
	{
	}

	public void setHomeCountry(String szCountry)
		throws PimException
	{
	}

	public PimFieldItems getFieldItems()
		throws PimException
	{
		return null;
	}

	/**
	 * The LDAP filter: (&(mail=*)criteria), or (mail=*) without criteria.
	 */
	public String getFilterString()
	{
		m_iPosition = 0;
		// The top-level parseOr stops only at the end or at a CLOSE that has no OPEN.
		String szCriteria = parseOr();
		// a CLOSE without its OPEN: skip it and AND what follows
		while(m_iPosition < m_vTokens.size())
		{
			// Skips that CLOSE; for example, the terms A, CLOSE, B give (&AB).
			m_iPosition++;
			szCriteria = combine("&", szCriteria, parseOr());
		}
		// With no terms, or operands only, every entry with a mail address matches.
		if(szCriteria == null)
			return SCOPE;
		// For example, the single term (sn=Li*) gives (&(mail=*)(sn=Li*)).
		return "(&" + SCOPE + szCriteria + ")";
	}

	private String parseOr()
	{
		String szResult = parseAnd();
		// OR binds loosest: A, OR, B, C gives (|A(&BC)). A leading OR is dropped, since its left
		// side is null.
		while(m_iPosition < m_vTokens.size() && PimFilterOperandType.OR.equals(m_vTokens.elementAt(m_iPosition)))
		{
			m_iPosition++;
			szResult = combine("|", szResult, parseAnd());
		}
		return szResult;
	}

	private String parseAnd()
	{
		String szResult = parsePrimary();
		// Every pass moves m_iPosition forward. An AND is consumed here, and anything else that is
		// not OR or CLOSE is consumed by parsePrimary.
		while(m_iPosition < m_vTokens.size())
		{
			Object oToken = m_vTokens.elementAt(m_iPosition);
			if(PimFilterOperandType.OR.equals(oToken) || PimFilterOperandType.CLOSE.equals(oToken))
				break;
			// An explicit AND and no operand at all lead to the same combine.
			if(PimFilterOperandType.AND.equals(oToken))
				m_iPosition++;
			szResult = combine("&", szResult, parsePrimary());
		}
		return szResult;
	}

	private String parsePrimary()
	{
		// null means there is no term here; combine drops it.
		if(m_iPosition >= m_vTokens.size())
			return null;
		Object oToken = m_vTokens.elementAt(m_iPosition);
		if(PimFilterOperandType.OR.equals(oToken) || PimFilterOperandType.CLOSE.equals(oToken))
			return null;
		m_iPosition++;
		if(PimFilterOperandType.OPEN.equals(oToken))
		{
			String szResult = parseOr();
			// A missing CLOSE at the end is tolerated: OPEN, A, OR, B gives (|AB).
			if(m_iPosition < m_vTokens.size() && PimFilterOperandType.CLOSE.equals(m_vTokens.elementAt(m_iPosition)))
				m_iPosition++;
			return szResult;
		}
		if(oToken instanceof String)
			return (String) oToken;
		// an AND with nothing on one side
		return null;
	}

	/**
	 * (op left right), flattening a left side that is already (op ...); a missing side is dropped.
	 */
	private static String combine(String szOperator, String szLeft, String szRight)
	{
		if(szLeft == null)
			return szRight;
		if(szRight == null)
			return szLeft;
		// Only the left side is flattened: A AND B AND C gives (&ABC). An OR term from setName
		// merged under | keeps its meaning, since OR is associative.
		if(szLeft.startsWith("(" + szOperator + "(") && szLeft.endsWith(")"))
			return szLeft.substring(0, szLeft.length() - 1) + szRight + ")";
		return "(" + szOperator + szLeft + szRight + ")";
	}
}
