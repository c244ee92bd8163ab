package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItems;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * An existing contact read from its SEARCH row (in Deleted Items also a distribution list).
 * The getters and setters are those of a new entry, started with the values of the row;
 * update() patches the changed values at the item's DAV:href, delete() removes the item.
 */
public class ExWebDavPimOldPersonalAddressEntryItem extends ExWebDavPimNewPersonalAddressEntryItem
{
	private Element m_oElement;
	/**
	 * Values last sent by update(), keyed by field. They take the place of the row values, so a
	 * later update() sends only what changed since then.
	 */
	private HashMap m_hSentValues = new HashMap();

	public ExWebDavPimOldPersonalAddressEntryItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, Element element) throws ExWebDavPimException
	{
		super(pimSession, pimFolder);
		m_oElement = element;

		try
		{
			// Runs after the superclass constructor and after m_hSentValues is initialised. It
			// overwrites the empty state of a new entry with the row, and this becomes the base
			// that update() compares against.
			setFirstName(getRowValue(WebDavField.FIRSTNAME));
			setMiddleName(getRowValue(WebDavField.MIDDLENAME));
			setLastName(getRowValue(WebDavField.SN));
			setEmailAddress(getRowValue(WebDavField.EMAIL1));
			setBusinessTelephoneNumber(getRowValue(WebDavField.TELEPHONENUMBER));
			setHomeTelephoneNumber(getRowValue(WebDavField.HOMEPHONE));
			setMobileTelephoneNumber(getRowValue(WebDavField.MOBILE));
			setBusinessFaxNumber(getRowValue(WebDavField.FACSIMILETELEPHONENUMBER));
			setTitle(getRowValue(WebDavField.TITLE));
			setCompanyName(getRowValue(WebDavField.O));
			setBusinessStreet(getRowValue(WebDavField.STREET));
			setBusinessCity(getRowValue(WebDavField.L));
			setBusinessState(getRowValue(WebDavField.ST));
			setBusinessZip(getRowValue(WebDavField.POSTALCODE));
			setBusinessCountry(getRowValue(WebDavField.CO));
			setHomeStreet(getRowValue(WebDavField.HOMESTREET));
			setHomeCity(getRowValue(WebDavField.HOMECITY));
			setHomeState(getRowValue(WebDavField.HOMESTATE));
			setHomeZip(getRowValue(WebDavField.HOMEPOSTALCODE));
			setHomeCountry(getRowValue(WebDavField.HOMECOUNTRY));
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	/**
	 * The value of a property in the row, "" when absent; email1 ("name" &lt;address&gt;) gives the address.
	 * A value sent by update() stands for the row's own.
	 */
	private String getRowValue(WebDavField field) throws ExWebDavPimException
	{
		// A sent value, including "", wins over the row even though the row itself is never
		// refreshed.
		if (m_hSentValues.containsKey(field))
			return (String) m_hSentValues.get(field);
		String szValue = XMLUtilities.getValue(m_oElement, field);
		if (szValue == null)
			return "";

		// Using the last '<' and '>' keeps angle brackets inside the name from cutting the
		// address. A value without a bracket pair is returned whole.
		if (field == WebDavField.EMAIL1)
		{
			int iStart = szValue.lastIndexOf('<');
			int iEnd = szValue.lastIndexOf('>');
			if (iStart != -1 && iEnd > iStart)
				return szValue.substring(iStart + 1, iEnd);
		}
		return szValue;
	}

	private boolean isNameChanged() throws ExWebDavPimException
	{
		// Only first and last name count; a middle name change leaves the display name as it is.
		return !getRowValue(WebDavField.FIRSTNAME).equals(getFirstName()) || !getRowValue(WebDavField.SN).equals(getLastName());
	}

	public String getHref() throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.HREF);
	}

	public String getID() throws ExWebDavPimException
	{
		return XMLUtilities.getValue(m_oElement, WebDavField.UID);
	}

	/**
	 * The display name (cn) of the row; "first last" once the first or last name was changed.
	 */
	public String getName() throws ExWebDavPimException
	{
		if (isNameChanged())
			return super.getName();
		// After an update that changed a name, this is the full name recorded as sent.
		return getRowValue(WebDavField.CN);
	}

	/**
	 * An existing contact does not become a distribution list.
	 */
	public PimAddressEntryItems addMembers() throws PimException
	{
		return null;
	}

	/**
	 * Sends the values that differ from the row (PROPPATCH at the item's href).
	 */
	public void update() throws ExWebDavPimException
	{
		try
		{
			WebDavField[] fields = {
				WebDavField.FIRSTNAME, WebDavField.MIDDLENAME, WebDavField.SN, WebDavField.EMAIL1,
				WebDavField.TELEPHONENUMBER, WebDavField.HOMEPHONE, WebDavField.MOBILE, WebDavField.FACSIMILETELEPHONENUMBER,
				WebDavField.TITLE, WebDavField.O,
				WebDavField.STREET, WebDavField.L, WebDavField.ST, WebDavField.POSTALCODE, WebDavField.CO,
				WebDavField.HOMESTREET, WebDavField.HOMECITY, WebDavField.HOMESTATE, WebDavField.HOMEPOSTALCODE, WebDavField.HOMECOUNTRY };
			String[] values = {
				getFirstName(), getMiddleName(), getLastName(), getEmailAddress(),
				getBusinessTelephoneNumber(), getHomeTelephoneNumber(), getMobileTelephoneNumber(), getBusinessFaxNumber(),
				getTitle(), getCompanyName(),
				getBusinessStreet(), getBusinessCity(), getBusinessState(), getBusinessZip(), getBusinessCountry(),
				getHomeStreet(), getHomeCity(), getHomeState(), getHomeZip(), getHomeCountry() };

			Vector toSend = new Vector();
			HashMap hSent = new HashMap();
			for (int i = 0; i < fields.length; i++)
			{
				String szValue = values[i];
				// Null values are never sent, so a field can only be cleared by setting "". The
				// e-mail is compared in its plain form, so an unchanged address is not sent again.
				if (szValue != null && !szValue.equals(getRowValue(fields[i])))
				{
					// Records the plain value before any wrapping, so the next comparison with
					// getRowValue() matches.
					hSent.put(fields[i], szValue);
					// A non-empty address is sent in the row's form: x@y goes out as "x@y" <x@y>.
					// An empty one goes out as "".
					if (fields[i] == WebDavField.EMAIL1 && szValue.length() > 0)
						szValue = "\"" + szValue + "\" <" + szValue + ">";
					toSend.add(new PropertyHolder(fields[i], szValue));
				}
			}

			// the names also make up the display name, file-as name and subject, as for a new contact
			if (isNameChanged())
			{
				toSend.add(new PropertyHolder(WebDavField.CN, getFullName()));
				// The file-as value is last name, comma, first name. With both names empty it is
				// just ", ".
				toSend.add(new PropertyHolder(WebDavField.FILEAS, getLastName() + ", " + getFirstName()));
				toSend.add(new PropertyHolder(WebDavField.SUBJECT, getFirstName() + " " + getLastName()));
				// Makes getName() after the update return the sent name: isNameChanged() is then
				// false because the sent names now stand for the row.
				hSent.put(WebDavField.CN, getFullName());
			}

			if (toSend.size() > 0)
			{
				// The sent values are recorded only if the request returns without an exception.
				// After a failure the same values are sent again on the next update().
				getPimSession().getHttpConnector().sendRequest("PROPPATCH", getHref(), WebDavHelper.createPropertyUpdateXml(toSend));
				// later updates compare with what the server now holds
				m_hSentValues.putAll(hSent);
			}
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public void delete() throws ExWebDavPimException
	{
		// Without an argument the contact is deleted for good.
		delete(true);
	}

	/**
	 * Deletes the item at its href, or moves it to Deleted Items when not permanent.
	 */
	public void delete(boolean makePermanent) throws ExWebDavPimException
	{
		// The move uses the full name built from the current first and last names.
		if (makePermanent)
			getPimSession().getHttpConnector().delete(getHref());
		else
			moveToDeletedItems(getHref(), getFullName());
	}
}
