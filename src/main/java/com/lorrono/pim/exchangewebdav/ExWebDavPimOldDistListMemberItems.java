/*
 * Holds the members of one distribution list, read from the list's own page instead of through a
 * WebDAV query. initialize() opens the list's href with "?Cmd=Open" and turns the returned HTML
 * into an XML document. It then takes each "member" element under "cdldata" that passes the
 * optional filter and stores it in a map keyed by "dn^email". The count and lookup methods run
 * initialize() on first use, while update() and deleteMember() post a command to the same href and
 * then reload the map so it matches the server after the change. The message and generic item
 * methods pass straight through to the address entry methods.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.HTTPField;
import com.lorrono.pim.exchangewebdav.util.HTTPFieldValue;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.HtmlParser;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ExWebDavPimOldDistListMemberItems
 */

public class ExWebDavPimOldDistListMemberItems extends ExWebDavPimDistListMemberItems implements ExWebDavPimAddressEntryItemsInterface {

	/**
	 * Distribution list element handed in by the owning list item; only its HREF value is read
	 * from it here.
	 */
	private Element m_oElement;
	/**
	 * Member elements keyed by generateId(); each initialize() replaces the whole map instead of
	 * clearing it.
	 */
	private HashMap m_hMemberElements = new HashMap();
	/**
	 * Member items queued by addAddressEntryItem(PimAddressEntryItem); update() swaps in an empty
	 * vector after super.update() returns.
	 */
	private Vector m_vNewMemberElements = new Vector();
	private static final String MEMBER_ID_DELIMITER = "^";
	/**
	 * Cached href of the list: null until first read from m_oElement, and overwritten by update()
	 * with the href the server returns after a rename.
	 */
	private String m_szDistListHREF;
	private PimFieldType[] m_oOrderBy;
	/**
	 * Public and static, so changing it alters the fallback that getOrderBy() installs for any
	 * instance that has no order set yet.
	 */
	public static PimFieldType m_oDefaultPimFieldType = PimFieldType.NAME;
	/**
	 * Only recorded by sort(); no reordering of the members takes place in this class.
	 */
	public PimSortType m_oPimSortType = PimSortType.ASCENDING;
	private ExWebDavPimPersonalAddressBook m_oPimPersonalAddressBook;
        /**
         * Owning list item, asked by update() whether a new name is pending and what it is.
         */
        private ExWebDavPimOldDistributionListItem m_oPimOldDistributionListItem;
	/**
	 * Created lazily by getAddressEntryItemFilter(); when it is null, initialize() keeps each
	 * member element. A filter obtained after loading takes effect only from the next
	 * initialize().
	 */
	private ExWebDavPimMemberItemsFilter m_oPimAddressEntryItemFilter;
        /**
         * Set only after a load finishes without error, so a failed load is tried again by the
         * next count or lookup.
         */
        private boolean m_bInitializeCalled = false;

	public ExWebDavPimOldDistListMemberItems(ExWebDavPimSession pimSession, ExWebDavPimOldDistributionListItem pimOldDistListItem, ExWebDavPimPersonalAddressBook pimPersonalAddressBook, Element element) throws ExWebDavPimException {
		super(pimSession);

		m_oElement = element;
		m_oPimPersonalAddressBook = pimPersonalAddressBook;
                m_oPimOldDistributionListItem = pimOldDistListItem;
	}

       // member id is built as "<dn>^<email>"
       public String generateId(Element memberElement) {
          // The PCData of the first "dn" and "email" children are joined, so dn "A" with email "B"
          // gives the id "A^B". Two members with the same dn and email get the same id, and the
          // later one replaces the earlier one in the map.
          String szName = XMLUtilities.getPCData(XMLUtilities.getFirstMatch(memberElement, "dn"));
          String szEmail = XMLUtilities.getPCData(XMLUtilities.getFirstMatch(memberElement, "email"));

          return new StringBuffer().append(szName).append(MEMBER_ID_DELIMITER).append(szEmail).toString();
       }

	private synchronized void initialize() throws ExWebDavPimException {
		try {
			String href = getDistListHREF();
                        // The href is read at request time, so a rename already saved by update()
                        // is reflected in this URL.
                        HTTPResponse response = getPimSession().getHttpConnector().sendRequestReturnAsXml(new StringBuffer().append(href).append("?Cmd=Open").toString());
                        // The prefix declares the nbsp entity so that non-breaking spaces left in
                        // the converted HTML parse as XML instead of failing as undefined
                        // entities.
                        String szText = new String("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><!DOCTYPE html [<!ENTITY nbsp \"&#160;\">]>");
                        String szFinalResponseText = new StringBuffer().append(szText).append(new HtmlParser().parse(response.getText())).toString();
                        Document finalResponseDocument = DocumentFactory.openStringAsDom(szFinalResponseText);
                        Element rootMemberElement = XMLUtilities.getFirstMatch(finalResponseDocument.getDocumentElement(), "cdldata", true);
                        List memberList = XMLUtilities.getMatchingChildren(rootMemberElement, "member");

                        // A fresh map is built, so members removed on the server drop out of the
                        // lookups.
                        m_hMemberElements = new HashMap();
                        if (memberList != null) {
                           Iterator memberListIterator = memberList.iterator();
                           while (memberListIterator.hasNext()) {
   		              Node node = (Node)memberListIterator.next();
			      // Only element nodes are keyed; other node types in the list are skipped.
			      if ( (node != null) && (node instanceof Element) ) {
                                 // A member is kept when no filter exists or when the filter
                                 // accepts its element.
                                 if ( (m_oPimAddressEntryItemFilter == null)  ||  (m_oPimAddressEntryItemFilter.isItValid((Element)node)) ) {
                                    String id = generateId((Element)node);
			            m_hMemberElements.put(id, node);
                                 }
                              }
                           }
                        }
                    m_bInitializeCalled = true;
		}
		catch(Exception e) {
			// A failure in the request, the HTML conversion or the XML parse leaves
			// m_bInitializeCalled as it was, though the map may already have been replaced by a
			// partly filled one.
			throw new ExWebDavPimException(e);
		}
	}
	
	public String getDistListHREF() throws ExWebDavPimException {

		//returns the value of the href
		//the first time it is read from the dist list element
		if (m_szDistListHREF == null) {
			m_szDistListHREF = XMLUtilities.getValue( m_oElement, WebDavField.HREF );
		}
		
		return m_szDistListHREF;

	}
	
	private String getFolderName() throws ExWebDavPimException {
		return m_oPimPersonalAddressBook.getFolderName();
	}

   public ExWebDavPimPersonalAddressBook getPimPersonalAddressBook() {
	   return m_oPimPersonalAddressBook;
   }

    /**
     * Returns a new member item bound to this collection; nothing is queued here, queuing happens
     * through addAddressEntryItem(PimAddressEntryItem).
     */
    public PimAddressEntryItem addAddressEntryItem() throws ExWebDavPimException {
       return new ExWebDavPimNewDistListMemberItem(getPimSession(), this);
    }

   public PimAddressEntryItemFilter getAddressEntryItemFilter() throws ExWebDavPimException {
      try {
          if (m_oPimAddressEntryItemFilter == null) {
             m_oPimAddressEntryItemFilter = new ExWebDavPimMemberItemsFilter();
          }

          return m_oPimAddressEntryItemFilter;
       }

       catch (Exception e) {
	  throw new ExWebDavPimException(e);
      }

   }

       /**
        * Returns the field's vector itself; after update() replaces the field, a reference taken
        * earlier still holds the old entries.
        */
       public Vector getNewAddressEntryItems() { return m_vNewMemberElements; }

       public void addAddressEntryItem(PimAddressEntryItem pimAddressEntryItem) throws PimException {
          // Null items are ignored; the same item added twice is queued twice.
          if(pimAddressEntryItem != null) {
	     m_vNewMemberElements.add(pimAddressEntryItem);
          }
       }
   
   /**
    * only the name of the dist list is updated here,
    * and only when the isNameChanged flag of the dist list item is set
    */

      public void update() throws ExWebDavPimException {
          try {

              // The superclass update runs before the queue is reset and before any rename is
              // posted, so it still sees the queued members.
              super.update();

              m_vNewMemberElements = new Vector();

              // A rename is posted only when the list item holds a pending name.
              if (m_oPimOldDistributionListItem.isNameChanged()) {
                 String baseref = getDistListHREF();
                 NVPair body[] = new NVPair[3];
                 body[0] = new NVPair(HTTPField.COMMAND.getFieldName(), HTTPFieldValue.SAVE.getFieldValue());
                 body[1] = new NVPair(HTTPField.MSGCLASS.getFieldName(), HTTPFieldValue.IPM_DISTLIST.getFieldValue());
                 body[2] = new NVPair(HTTPField.DL_NAME.getFieldName(), m_oPimOldDistributionListItem.getChangedName());

                 HTTPResponse response = getPimSession().getHttpConnector().sendRequestAsPostReturnAsXml(baseref, body);

                 // The save response is parsed for its href element, and that text becomes the
                 // cached href, so later requests, including the initialize() below, use the href
                 // the server returned.
                 Document savedocument = DocumentFactory.openStringAsDom(response.getText());
                 Element hrefelement = XMLUtilities.getFirstMatch(savedocument.getDocumentElement(), HTTPFieldValue.HREF.getFieldValue(), true);
                 m_szDistListHREF = XMLUtilities.getPCData(hrefelement);
              }
              // The reload runs whether or not a rename was posted, so counts and lookups match
              // the server afterwards.
              initialize();
          }
          catch (Exception e) {
	     throw new ExWebDavPimException(e);
          }
       }
	   	
   	public int getCount() throws ExWebDavPimException {
   		try {
                   // Lazy first load; later calls reuse the map until update() or deleteMember()
                   // reloads it.
                   if(!m_bInitializeCalled) {
                      initialize();
                   }

   			
   			if (m_hMemberElements != null) {
   				return m_hMemberElements.size();
   			}
   			else {
   				return 0;
   			}
   		}
   		catch(Exception e) {
   			throw new ExWebDavPimException(e);
   		}
   	}

	public PimAddressEntryItem getAddressEntryItem(int itemNumber) throws ExWebDavPimException {

		try {
                   if(!m_bInitializeCalled) {
                      initialize();
                   }

			//returns the individual member object

			if ( (m_hMemberElements != null) && (itemNumber < getCount()) ) {
				// The index picks a position in the HashMap key order, computed afresh on each
				// call; that order follows hashing, not server order or m_oPimSortType. An index
				// at or past the count returns null, while a negative one throws from the array
				// access and comes back wrapped.
				Object key = m_hMemberElements.keySet().toArray()[itemNumber];
				return new ExWebDavPimOldDistListMemberItem(getPimSession(), this, (Element)m_hMemberElements.get(key));
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getAddressEntryItem(String id) throws ExWebDavPimException {
		try {
                   if (!m_bInitializeCalled) {
                      initialize();
                   }

			// The id must be in generateId() form; an unknown id returns null instead of throwing.
			Element memberElement = (Element)m_hMemberElements.get(id);
			
			if ( memberElement != null ) {
				return new ExWebDavPimOldDistListMemberItem(getPimSession(), this, memberElement);
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
		
	}

	public PimAddressEntryItem getFirstAddressEntryItem() throws ExWebDavPimException {
		try {
			// The index comes from the inherited cursor methods; these four navigators differ only
			// in which index they hand to getAddressEntryItem(int).
			return getAddressEntryItem(getFirstIndex());
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getNextAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getNextIndex());
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getLastAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getLastIndex());
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}

	public PimAddressEntryItem getPreviousAddressEntryItem() throws ExWebDavPimException {
		try {
			return getAddressEntryItem(getPreviousIndex());
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}
	
	/**
	 * does nothing; the dist list is not deleted through its member items
	 */
	
	public void delete() throws ExWebDavPimException {
		
	}

   public synchronized void deleteMember(String id) throws ExWebDavPimException {
       try {
          // Reloads before the lookup even if the map was loaded earlier, so the member id sent is
          // taken from current server data.
          initialize();

          Element memberElement = (Element)m_hMemberElements.get(id);

	  // An id not found after the reload sends no request and leaves the map as just loaded.
	  if ( memberElement != null ) {
             // The delete command needs the server's "memberid" value, not the dn^email key used
             // in the map.
             String memberId = XMLUtilities.getPCData( XMLUtilities.getFirstMatch(memberElement, "memberid") );
             NVPair body[] = new NVPair[3];
             body[0] = new NVPair(HTTPField.COMMAND.getFieldName(), HTTPFieldValue.DELETE_MEMBER.getFieldValue());
             body[1] = new NVPair(HTTPField.MSGCLASS.getFieldName(), HTTPFieldValue.IPM_DISTLIST.getFieldValue());
             body[2] = new NVPair(HTTPField.MEMBER_ID.getFieldName(), memberId);

             getPimSession().getHttpConnector().sendRequestAsPostReturnAsXml(getDistListHREF(), body);
      // reinitialize the member list completely
             initialize();
          }
       }
       catch(Exception e) {
	  throw new ExWebDavPimException(e);
       }
    }

	public void sort(PimSortType type) throws ExWebDavPimException {

		try {
			// A null type keeps the current one.
			if (type != null) {
				m_oPimSortType = type;
			}
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}

	}

	public PimSortType getSortType() throws ExWebDavPimException {

		return m_oPimSortType;

	}


	public void setOrderBy(PimFieldType[] pimFieldType) throws ExWebDavPimException {

		if (pimFieldType != null) {
			// Copies into a new array so later changes to the caller's array do not reach this
			// order; null entries stay null in the copy, and a null argument leaves the previous
			// order in place.
			m_oOrderBy = new PimFieldType[pimFieldType.length];
			for (int i=0; i<pimFieldType.length; i++) {
				if (pimFieldType[i] != null) {
					m_oOrderBy[i] = pimFieldType[i];
				}
			}
		}

	}


	public PimFieldType[] getOrderBy() {

		// An unset or empty order is replaced by a one-element array holding the default at that
		// moment, and that array is kept for later calls.
		if (m_oOrderBy == null || m_oOrderBy.length == 0) {
			m_oOrderBy = new PimFieldType[1];
			m_oOrderBy[0] = m_oDefaultPimFieldType;
		}

		return m_oOrderBy;
	}


	/**
	 * These message and item methods forward to the address entry methods, so both views share one
	 * map and one filter.
	 */
	public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException {
		return getAddressEntryItemFilter();
	}

	public PimMessageItem getMessageItem(int itemNumber) throws ExWebDavPimException {
		return getAddressEntryItem(itemNumber);
	}

	public PimMessageItem getMessageItem(String id) throws ExWebDavPimException {
		return getAddressEntryItem(id);
	}

	public PimMessageItem getFirstMessageItem() throws ExWebDavPimException {
		return getFirstAddressEntryItem();
	}

	public PimMessageItem getNextMessageItem() throws ExWebDavPimException {
		return getNextAddressEntryItem();
	}

	public PimMessageItem getLastMessageItem() throws ExWebDavPimException {
		return getLastAddressEntryItem();
	}

	public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException {
		return getPreviousAddressEntryItem();
	}
	
	
	public PimMessageItem addMessageItem() throws ExWebDavPimException {
		return addAddressEntryItem();
	}

	public PimItem getItem(int itemNumber) throws ExWebDavPimException {
		return getMessageItem(itemNumber);
	}


	public PimItem getItem(String id) throws ExWebDavPimException {
		return getMessageItem(id);
	}
	
	
	public PimItem addItem() throws ExWebDavPimException {
            return addMessageItem();
        }

	
	public PimItem getFirstItem() throws ExWebDavPimException {
            return getFirstMessageItem();
        }

	public PimItem getNextItem() throws ExWebDavPimException {
            return getNextMessageItem();
        }

	public PimItem getLastItem() throws ExWebDavPimException {
            return getLastMessageItem();
        }
	

	public PimItem getPreviousItem() throws ExWebDavPimException {
            return getPreviousMessageItem();
        }
	

}
