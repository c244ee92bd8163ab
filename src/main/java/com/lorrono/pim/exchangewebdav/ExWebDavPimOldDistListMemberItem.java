/*
 * Wraps one member of a distribution list that arrives as an XML element. The constructor stores
 * the element and the collection that owns it, then initialize reads the first "dn" and "email"
 * children into the name and e-mail fields. getID asks the owning collection to derive an id from
 * the stored element, and delete passes that id back to the same collection's deleteMember. Only
 * the name and e-mail carry data: the other address getters return empty strings or null, every
 * setter discards its argument, and update does nothing.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;

import org.w3c.dom.Element;

public class ExWebDavPimOldDistListMemberItem
    extends ExWebDavPimDistListMemberItem
{
    /**
     * Filled by initialize during construction, so the empty-string defaults are replaced before
     * any caller can read them.
     */
    private String m_szName = "";
    private String m_szEmail = "";

    /**
     * The collection that produced this member; getID and delete both call through it, so it must
     * not be null for those methods to work.
     */
    private ExWebDavPimOldDistListMemberItems m_oPimOldDistListMemberItems = null;
    /**
     * Kept after construction so getID can hand the same element to the collection on every call
     * and initialize can re-read it.
     */
    private Element m_oElement;

    public ExWebDavPimOldDistListMemberItem(ExWebDavPimSession pimSession, ExWebDavPimOldDistListMemberItems anOldDistListMemberItems, Element aElement) throws ExWebDavPimException
    {
        super(pimSession);
        // Both fields must be assigned before initialize runs, because initialize reads m_oElement
        // and getID later relies on the collection reference.
        m_oElement = aElement;
        m_oPimOldDistListMemberItems = anOldDistListMemberItems;
        initialize();
    }

    /**
     * Public and repeatable: a second call re-reads the same stored element, so the fields change
     * only if that element was changed in the meantime.
     */
    public void initialize() {
        Element aElement = m_oElement;
        // Only the first matching child is used; any further "dn" or "email" children in the
        // element are ignored.
        m_szName = XMLUtilities.getPCData (XMLUtilities.getFirstMatch (aElement, "dn"));
        m_szEmail = XMLUtilities.getPCData (XMLUtilities.getFirstMatch (aElement, "email"));
    }

    /**
     * Returns the display name of the distribution list member.

     * @see com.lorrono.pim.interfaces.PimDistListMemberItem#getName()
     */
    public String getName() throws ExWebDavPimException
    {
        try
        {
            return m_szName;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * For the moment this returns <code>null</code>.
     */
    public PimAddressEntryItems getMembers() throws ExWebDavPimException
    {
        return null;
    }

    /**
     * Returns the id of the member, generated from its element.
     */
    public String getID() throws ExWebDavPimException
    {
        try
        {
            // The id is not cached. It is recomputed from the element by the owning collection on
            // each call, so getID and delete always use whatever generateId yields at that moment.
            return m_oPimOldDistListMemberItems.generateId (m_oElement);
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Scheduling information is not supported. Hence this method always returns <code>null</code>.
     */
    public PimBusyStatusType getBusyStatusType(Date startDate, Date endDate, int timeGap) throws ExWebDavPimException
    {
        try
        {
            // Callers receive null on this path, not PimBusyStatusType.UNKNOWN, so they must
            // handle a null status.
            return null;
        }
        catch(Exception anException)
        {
            return PimBusyStatusType.UNKNOWN;
        }
    }

    /**
     * Returns the field items object associated with this address entry item.

     * @see com.lorrono.pim.PimFactoryObject#getFieldItems()
     */
    public PimFieldItems getFieldItems() throws ExWebDavPimException
    {
        try
        {
            // No field items exist for this member, so callers get null and must not iterate the
            // result.
            return null;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Deletes this distribution list member.

     * @see com.lorrono.pim.interfaces.PimDataItem#delete()
     */
    public void delete() throws ExWebDavPimException
    {
        try
        {
            // Removal is done by the owning collection using the generated id, so this item and
            // its collection must still agree on how ids are formed; any failure is wrapped in
            // ExWebDavPimException.
            m_oPimOldDistListMemberItems.deleteMember (getID());
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * Deletes this distribution list member.

     * @see com.lorrono.pim.interfaces.PimDataItem#delete(boolean)
     */
    public void delete(boolean makePermanent) throws PimException
    {
        // makePermanent has no effect; both delete overloads end in the same deleteMember call.
        delete ();
    }

    /**
     * A null update method.

     * @see com.lorrono.pim.interfaces.PimDataItem#update()
     */
    public void update() throws ExWebDavPimException
    {}

    /**
     * No member list can be added to a single member, so null is returned.
     */
    @Override
    public PimAddressEntryItems addMembers() throws PimException {
        return null;
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getEmailAddress() 
     */
    public String getEmailAddress()
        throws ExWebDavPimException
    {
        try
        {
            return m_szEmail;
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getLastName() 
     */
    public String getLastName()
        throws ExWebDavPimException
    {
        // There is no separate last name, so the whole display name is returned here; getName and
        // getLastName therefore give the same string, while getFirstName gives an empty one.
        try
        {
            // No last name support.
            return getName();
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getFirstName() 
     */
    public String getFirstName()
        throws ExWebDavPimException
    {
        try
        {
            // Empty rather than null, so callers that join first and last names do not print
            // "null".
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * (Not supported)
     */
    public String getMiddleName() throws PimException {
       // Empty string instead of null keeps string handling in callers simple for this unsupported
       // field.
       return "";
    }


    /**
     * (Not supported)
     */
    public String getLogonName() throws PimException {
       return "";
    }

    /**
     * (Not supported)
     */
    public String getAlternateFullName() throws PimException {
       return "";
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessTelephoneNumber() 
     */
    public String getBusinessTelephoneNumber()
        throws ExWebDavPimException
    {
        try
        {
            // Like the other contact getters below, this has no source in the member element, so
            // it always yields an empty string.
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeTelephoneNumber() 
     */
    public String getHomeTelephoneNumber()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getMobileTelephoneNumber() 
     */
    public String getMobileTelephoneNumber()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessFaxNumber() 
     */
    public String getBusinessFaxNumber()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getTitle() 
     */
    public String getTitle()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getCompanyName() 
     */
    public String getCompanyName()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeStreet() 
     */
    public String getHomeStreet()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeCity() 
     */
    public String getHomeCity()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeState() 
     */
    public String getHomeState()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeZip() 
     */
    public String getHomeZip()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getHomeCountry() 
     */
    public String getHomeCountry()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessStreet() 
     */
    public String getBusinessStreet()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessCity() 
     */
    public String getBusinessCity()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessState() 
     */
    public String getBusinessState()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessZip() 
     */
    public String getBusinessZip()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     * @see com.lorrono.pim.interfaces.PimAddressEntryItem#getBusinessCountry() 
     */
    public String getBusinessCountry()
        throws ExWebDavPimException
    {
        try
        {
            return "";
        }
        catch(Exception anException)
        {
            throw new ExWebDavPimException(anException);
        }
    }

    /**
     *

     * @see com.lorrono.pim.interfaces.PimMessageItem#send()
     */
    public void send() throws ExWebDavPimException {
    }

    /**
     *

     * @see com.lorrono.pim.interfaces.PimMessageItem#forward()
     */
    public PimMessageItem forward() throws ExWebDavPimException {
        // Message operations do not apply to a list member; forward yields no new item.
        return null;
    }

    /**
     *

     * @see com.lorrono.pim.interfaces.PimMessageItem#getRecipientItems()
     */
    public PimRecipientItems getRecipientItems() throws ExWebDavPimException {
        // A member has no recipients, so callers must handle null here.
        return null;
    }

    /**
     * The value is dropped: nothing is stored, getEmailAddress keeps returning the text read from
     * the element, and update sends nothing to the server.
     */
    @Override
    public void setEmailAddress(String emailAddress)
        throws ExWebDavPimException
    {
    }

    /**
     * Ignored, so getLastName still returns the display name read from the element.
     */
    public void setLastName(String lastName)
        throws ExWebDavPimException
    {
    }

    /**
     * Ignored, so getFirstName still returns an empty string.
     */
    public void setFirstName(String firstname)
        throws ExWebDavPimException
    {
    }

    public void setMiddleName(String middleName)
        throws PimException {
    }

    public void setAlternateFullName(String alternateFullName)
        throws PimException {
    }

    /**
     * Like every setter from here on, the argument is discarded and the matching getter keeps
     * returning an empty string.
     */
    public void setBusinessTelephoneNumber(String bTelNumber)
        throws ExWebDavPimException {
    }

    public void setHomeTelephoneNumber(String hTelNumber)
        throws ExWebDavPimException {
    }

    public void setMobileTelephoneNumber(String mTelNumber)
        throws ExWebDavPimException {
    }

    public void setBusinessFaxNumber(String bFaxNumber)
        throws ExWebDavPimException {
    }

    public void setTitle(String title)
        throws ExWebDavPimException {
    }

    public void setCompanyName(String companyName)
        throws ExWebDavPimException {
    }

    public void setHomeStreet(String hStreet)
        throws ExWebDavPimException {
    }

    public void setHomeCity(String hCity)
        throws ExWebDavPimException {
    }

    public void setHomeState(String hState)
        throws ExWebDavPimException {
    }

    public void setHomeZip(String hZip)
        throws ExWebDavPimException {
    }

    public void setHomeCountry(String hCountry)
        throws ExWebDavPimException {
    }

    public void setBusinessStreet(String bStreet)
        throws ExWebDavPimException {
    }

    public void setBusinessCity(String bCity)
        throws ExWebDavPimException {
    }

    public void setBusinessState(String bState)
        throws ExWebDavPimException {
    }

    public void setBusinessZip(String bZip)
        throws ExWebDavPimException {
    }

    public void setBusinessCountry(String bCountry)
        throws ExWebDavPimException {
    }
}
