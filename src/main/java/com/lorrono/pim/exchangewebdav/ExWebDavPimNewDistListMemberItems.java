/*
 * Gathers the members of a new distribution list in a local Vector and, on update(), creates the
 * list itself on the server. addAddressEntryItem() hands out a fresh member bound to this
 * collection, and that member adds itself here through addAddressEntryItem(item) when its own
 * update() runs. Index reads go to the Vector, while first/next/last/previous navigation maps the
 * superclass index helpers onto getAddressEntryItem(int). update() posts a save request named
 * after the personal address entry item and keeps the href from the XML reply. Only then does it
 * call the superclass update().
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.HTTPField;
import com.lorrono.pim.exchangewebdav.util.HTTPFieldValue;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  class that creates pimdistlistmember items
 */

public class ExWebDavPimNewDistListMemberItems extends ExWebDavPimDistListMemberItems {

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Constructors and Member Variables
	 * ---------------------------------------------------------------------------------------------------
	 */

	private ExWebDavPimFolder m_oPimFolder;
	/**
	 * Supplies the list name that update() sends. A null here makes update() fail with a wrapped
	 * exception, because getName() is called on it unchecked.
	 */
	private ExWebDavPimNewPersonalAddressEntryItem m_oPimPersonalAddressEntryItem;
	/**
	 * Members in the order their update() calls added them; duplicates are allowed.
	 */
	private Vector m_vMemberItems = new Vector();

	/**
	 *    Constructor for this instance.
	 */
	public ExWebDavPimNewDistListMemberItems(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, ExWebDavPimNewPersonalAddressEntryItem pimPersonalAddressEntryItem) {
		super(pimSession);
		m_oPimFolder = pimFolder;
		m_oPimPersonalAddressEntryItem = pimPersonalAddressEntryItem;
		
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Implemented Methods (Returns "this" exchange pim object)
	 * ---------------------------------------------------------------------------------------------------
	 */
	public PimAddressEntryItem addAddressEntryItem() throws ExWebDavPimException { return new ExWebDavPimNewDistListMemberItem(getPimSession(), this);}
	public void addAddressEntryItem(PimAddressEntryItem pimAddressEntryItem)
    	throws PimException
	{
		// Appends with no checks. This is the only way a member from addAddressEntryItem() joins
		// the list, since creating it does not add it.
		m_vMemberItems.add(pimAddressEntryItem);
	}

	public PimAddressEntryItemFilter getAddressEntryItemFilter() throws ExWebDavPimException { return null; }
	public ExWebDavPimFolder getPimFolder(){return m_oPimFolder;}

	public ExWebDavPimNewPersonalAddressEntryItem getPimPersonalAddressEntryItem(){
		return m_oPimPersonalAddressEntryItem;
	}
	
	/**
	 * Counts the members in the current Vector, so it gives 0 right after delete().
	 */
	public int getCount() throws ExWebDavPimException {
		try {
			return m_vMemberItems.size();
		} catch (Exception exception) {
			return 0;
		}
	}

	/**
	 *    returns the local abstraction of distlistmemberitems
	 */
	public Vector getNewAddressEntryItems() {
		// Returns the live Vector, not a copy, so changes the caller makes to it change this
		// collection.
		return m_vMemberItems;
	}

	public PimAddressEntryItem getAddressEntryItem(int index) throws ExWebDavPimException {
		try {
			// Indexes at or past the count give null. A negative index makes elementAt throw,
			// which is rethrown wrapped. With two members, index 2 returns null and index -1
			// fails.
			if(m_vMemberItems!=null && index < getCount())
				return (PimAddressEntryItem)(m_vMemberItems.elementAt(index));

			return null;

		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public PimAddressEntryItem getAddressEntryItem(String id) throws ExWebDavPimException {
		try {
			return null;
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public PimAddressEntryItem getFirstAddressEntryItem() throws ExWebDavPimException {
		try {
			// The navigation methods take their index from helpers inherited from the superclass;
			// an index past the end yields null rather than an error.
			return getAddressEntryItem(getFirstIndex());
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public PimAddressEntryItem getNextAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getNextIndex());
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public PimAddressEntryItem getLastAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getLastIndex());
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	public PimAddressEntryItem getPreviousAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getPreviousIndex());
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Unimplemented Methods
	 * ---------------------------------------------------------------------------------------------------
	 */
	public void delete() throws ExWebDavPimException { 
		// Replaces the Vector instead of clearing it, so a Vector already returned by
		// getNewAddressEntryItems() still holds the old members.
		try {
			//only the local member list is cleared
			m_vMemberItems = new Vector();
		} catch (Exception exception) {
			throw new ExWebDavPimException(exception);
		}
	}
	/**
	 * Sorting and ordering requests are accepted and ignored, so members stay in insertion order.
	 */
	public void sort(PimSortType pimSortType) throws ExWebDavPimException {}
	public void setOrderBy(PimFieldType[] pimFieldType) throws ExWebDavPimException {}

	public void update() throws ExWebDavPimException {
		try
		{
			//create the dist list in the folder and remember its href
			String baseref = getPimFolder().getName()+"/";

			// The form fields ask the server to save a new item of the distribution-list class.
			// The list name comes from the personal address entry item and is trimmed, so "  Team
			// " is sent as "Team".
			NVPair[] body = 
			{
				new NVPair(HTTPField.COMMAND.getFieldName(), HTTPFieldValue.SAVE.getFieldValue()),
				new NVPair(HTTPField.MSGCLASS.getFieldName(), HTTPFieldValue.IPM_DISTLIST.getFieldValue()),
				new NVPair(HTTPField.DL_NAME.getFieldName(), getPimPersonalAddressEntryItem().getName().trim()),
			};

			// The POST goes to baseref, which is the folder name with a trailing slash.
			HTTPResponse httpResponse = 
			getPimSession().getHttpConnector().sendRequestAsPostReturnAsXml(baseref, body);

			Document savedocument = null;
			// The reply text is parsed to a DOM, and the first element matching the href name
			// gives the new list's address. If either step throws, the exception is rethrown
			// wrapped and super.update() is not reached.
			savedocument = DocumentFactory.openStringAsDom(httpResponse.getText());
			Element hrefelement = XMLUtilities.getFirstMatch(savedocument.getDocumentElement(), HTTPFieldValue.HREF.getFieldValue(), true);
			m_szDistListHREF = XMLUtilities.getPCData(hrefelement);
			//now save it..
			super.update();
			return;
		} catch(Exception exception) {
			throw new ExWebDavPimException(exception);
		}

	}
	//this is the save value we created
	private String m_szDistListHREF = "";

	/**
	 * Empty until update() has read an href from the server reply.
	 */
	public String getDistListHREF(){return m_szDistListHREF;}
	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Deprecated Methods
	 * ---------------------------------------------------------------------------------------------------
	 */

	public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException { return getAddressEntryItemFilter(); }
	/**
	 * These message and generic item methods only forward to the address-entry methods above, so
	 * they follow the same null and index rules.
	 */
	public PimMessageItem getMessageItem(int index) throws ExWebDavPimException { return getAddressEntryItem(index); }
	public PimMessageItem getMessageItem(String id) throws ExWebDavPimException { return getAddressEntryItem(id); }
	public PimMessageItem getFirstMessageItem() throws ExWebDavPimException { return getFirstAddressEntryItem(); }
	public PimMessageItem getNextMessageItem() throws ExWebDavPimException { return getNextAddressEntryItem(); }
	public PimMessageItem getLastMessageItem() throws ExWebDavPimException { return getLastAddressEntryItem(); }
	public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException { return getPreviousAddressEntryItem(); }
	public PimMessageItem addMessageItem() throws ExWebDavPimException { return addAddressEntryItem(); }
	public PimItem getItem(int i) throws ExWebDavPimException { return getMessageItem(i); }
	public PimItem getItem(String id) throws ExWebDavPimException { return getMessageItem(id); }
	/**
	 * addItem() returns a new unsaved member that joins this list only after its own update()
	 * runs.
	 */
	public PimItem addItem() throws ExWebDavPimException { return addMessageItem(); }
	public PimItem getFirstItem() throws ExWebDavPimException { return getFirstMessageItem(); }
	public PimItem getNextItem() throws ExWebDavPimException { return getNextMessageItem(); }
	public PimItem getLastItem() throws ExWebDavPimException { return getLastMessageItem(); }
	public PimItem getPreviousItem() throws ExWebDavPimException { return getPreviousMessageItem(); }
}
