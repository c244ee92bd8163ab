package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimFieldItems;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Filter of the members of a distribution list, applied to the member elements
 * (dn, email) read from OWA. Like the personal address book filter, the values are
 * LIKE patterns (% any text, _ one character, case-insensitive); the e-mail address
 * matches when it contains the value. Every name criterion applies to the member's
 * name (dn); a member has none of the other fields, so those criteria match only
 * an empty value. Operands are not applied: all criteria are required.
 */
public class ExWebDavPimMemberItemsFilter extends ExWebDavPimMessageItemFilter implements PimAddressEntryItemFilter
{
	/**
	 * dn and email are child elements of a member. ID is not a child element; it selects the
	 * composite id in getMemberValue.
	 */
	private static final String NAME = "dn";
	private static final String EMAIL = "email";
	private static final String ID = "id";

	// each criterion: {member value, LIKE pattern}
	private Vector m_vCriteria = new Vector();

	public ExWebDavPimMemberItemsFilter() throws ExWebDavPimException
	{
		super();
	}

	private void addCriterion(String szMemberField, String szPattern)
	{
		// A null pattern adds nothing, so a criterion that was never set never excludes a member.
		if (szPattern != null)
			m_vCriteria.add(new String[] { szMemberField, szPattern });
	}

	/**
	 * @param member a member element of the list (children dn, email, memberid)
	 * @return true when the member meets every criterion
	 */
	public boolean isItValid(org.w3c.dom.Element member)
	{
		// Every criterion must match. With no criteria, every member is valid.
		for (int i = 0; i < m_vCriteria.size(); i++)
		{
			String[] criterion = (String[]) m_vCriteria.elementAt(i);
			if (!isLike(getMemberValue(member, criterion[0]), criterion[1]))
				return false;
		}
		return true;
	}

	private static String getMemberValue(org.w3c.dom.Element member, String szMemberField)
	{
		// Fields a member does not have compare as "", so only patterns such as "" or "%" match
		// them.
		if (szMemberField == null)
			return "";

		// Both values are read for every criterion, because the id is made of both.
		String szName = XMLUtilities.getPCData(XMLUtilities.getFirstMatch(member, NAME));
		String szEmail = XMLUtilities.getPCData(XMLUtilities.getFirstMatch(member, EMAIL));

		// the member id, as ExWebDavPimOldDistListMemberItems.generateId builds it
		if (ID.equals(szMemberField))
			return szName + "^" + szEmail;

		// A missing dn or email compares as the empty string.
		String szValue = NAME.equals(szMemberField) ? szName : szEmail;
		return szValue == null ? "" : szValue;
	}

	private static boolean isLike(String szValue, String szPattern)
	{
		StringBuffer regex = new StringBuffer();
		// Each % becomes .* and each _ becomes a single dot; every other character is quoted, so
		// regex characters in the value match literally. For example, "Sm_th%" matches "Smith" and
		// "SMYTHE".
		for (int i = 0; i < szPattern.length(); i++)
		{
			char c = szPattern.charAt(i);
			if (c == '%')
				regex.append(".*");
			else if (c == '_')
				regex.append(".");
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		// matches() needs the whole value to match, so a pattern without % or _ is an exact,
		// case-insensitive comparison. DOTALL lets % and _ match line breaks.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(szValue).matches();
	}

	public PimFieldItems getFieldItems() throws ExWebDavPimException
	{
		return null;
	}

	public void setID(String id) throws ExWebDavPimException
	{
		// The value is compared with "dn^email", the id form of the members.
		addCriterion(ID, id);
	}

	public void setName(String name) throws ExWebDavPimException
	{
		addCriterion(NAME, name);
	}

	public void setAlternateFullName(String alternateFullName) throws PimException
	{
		addCriterion(NAME, alternateFullName);
	}

	public void setFirstName(String firstName) throws ExWebDavPimException
	{
		addCriterion(NAME, firstName);
	}

	public void setLastName(String lastName) throws ExWebDavPimException
	{
		addCriterion(NAME, lastName);
	}

	public void setEmailAddress(String emailAddress) throws ExWebDavPimException
	{
		// The check is needed here, because concatenation would turn null into the pattern
		// "%null%".
		if (emailAddress != null)
			addCriterion(EMAIL, "%" + emailAddress + "%");
	}

	/* fields a member does not have */

	public void setBusinessTelephoneNumber(String businessTelephoneNumber) throws PimException
	{
		// With a null field the pattern is compared with "", so any value that cannot match an
		// empty string excludes every member.
		addCriterion(null, businessTelephoneNumber);
	}

	public void setHomeTelephoneNumber(String homeTelephoneNumber) throws PimException
	{
		addCriterion(null, homeTelephoneNumber);
	}

	public void setMobileTelephoneNumber(String mobileTelephoneNumber) throws PimException
	{
		addCriterion(null, mobileTelephoneNumber);
	}

	public void setBusinessFaxNumber(String businessFaxNumber) throws PimException
	{
		addCriterion(null, businessFaxNumber);
	}

	public void setTitle(String title) throws PimException
	{
		addCriterion(null, title);
	}

	public void setCompanyName(String companyName) throws PimException
	{
		addCriterion(null, companyName);
	}

	public void setHomeStreet(String homeStreet) throws PimException
	{
		addCriterion(null, homeStreet);
	}

	public void setHomeCity(String homeCity) throws PimException
	{
		addCriterion(null, homeCity);
	}

	public void setHomeState(String homeState) throws PimException
	{
		addCriterion(null, homeState);
	}

	public void setHomeZip(String homeZip) throws PimException
	{
		addCriterion(null, homeZip);
	}

	public void setHomeCountry(String homeCountry) throws PimException
	{
		addCriterion(null, homeCountry);
	}

	public void setBusinessStreet(String businessStreet) throws PimException
	{
		addCriterion(null, businessStreet);
	}

	public void setBusinessCity(String businessCity) throws PimException
	{
		addCriterion(null, businessCity);
	}

	public void setBusinessState(String businessState) throws PimException
	{
		addCriterion(null, businessState);
	}

	public void setBusinessZip(String businessZip) throws PimException
	{
		addCriterion(null, businessZip);
	}

	public void setBusinessCountry(String businessCountry) throws PimException
	{
		addCriterion(null, businessCountry);
	}
}
