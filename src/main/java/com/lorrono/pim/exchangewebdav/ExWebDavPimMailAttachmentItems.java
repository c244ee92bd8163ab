/*
 * Lists the attachments of the element passed in, through the cache returned by getCache. On first
 * use it sets up an X-MS-ENUMATTS request against that element's href, asking for the attachment
 * list and UID, and gives the cache the requested page size. Count and lookups then read cached
 * elements and wrap each one as an ExWebDavPimOldMailAttachmentItem. First, next, previous and
 * last move the cursor from ExWebDavPimItems. The PimItem and PimAttachmentItem methods forward to
 * the mail-attachment ones.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAttachmentItem;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMailAttachmentItem;
import com.lorrono.pim.interfaces.PimMailAttachmentItems;

import java.util.Vector;

import org.w3c.dom.Element;

public class ExWebDavPimMailAttachmentItems extends ExWebDavPimAttachmentItems
    implements PimMailAttachmentItems {
  /**
   * Checked by getCount and both getMailAttachmentItem overloads, so the request is configured
   * only once per instance; the cursor walks reach it through the numbered lookup.
   */
  private boolean m_bIsInitializeCalled = false;

  public ExWebDavPimMailAttachmentItems(ExWebDavPimSession oPimSession,
      Element oElement) {
    super(oPimSession, oElement);
  }

  public void delete() throws ExWebDavPimException {
  }

  private String getHref() throws ExWebDavPimException {
    // The href of the element given at construction becomes the folder the enumeration request is
    // sent to.
    return XMLUtilities.getValue(getElement(), WebDavField.HREF);
  }

  /**
   * Only configures the cache with the request and page size. The page size is copied here once,
   * so a later setRequestPageSize call is not passed to the cache by this code, and -1 is passed
   * if none was requested.
   */
  private void initializeCache() throws ExWebDavPimException {
    ExWebDavPimMessageItemsCache oCache = getCache();
    ExWebDavPimRequestResponse oAllItemsReqRes = new ExWebDavPimRequestResponse();
    oAllItemsReqRes.setRequestXml(getAttachmentItemsXmlString());
    oAllItemsReqRes.setRequestMethod("X-MS-ENUMATTS");
    oAllItemsReqRes.setRequestFolder(getHref());
    oCache.setAllItemsReqRes(oAllItemsReqRes);
    oCache.setPageSize(this.getRequestPageSize());

    // Set last, so if building the request throws, the next call tries again.
    m_bIsInitializeCalled = true;
  }

  private String getAttachmentItemsXmlString() {
    Vector oToSendProperties = new Vector();
    // Empty values: the properties are listed by name only, for the PROPFIND body.
    oToSendProperties.add(new PropertyHolder(WebDavField.ATTACHMENTLIST, ""));
    oToSendProperties.add(new PropertyHolder(WebDavField.UID, ""));
    return WebDavHelper.createPropFindXml(oToSendProperties);
  }

  public String getCountXmlString() throws ExWebDavPimException {
    try {
      Vector oCountProperty = new Vector();
      // Builds a PROPFIND body that asks only for the visible count.
      oCountProperty.add(new PropertyHolder(WebDavField.VISIBLECOUNT));

      return WebDavHelper.createPropFindXml(oCountProperty);
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  // /
  // / PimMailAttachmentItems implementation
  // /
  public PimMailAttachmentItem getFirstMailAttachmentItem()
      throws ExWebDavPimException {
    try {
      // Resets the cursor to 0, so a walk can be restarted at any time.
      return getMailAttachmentItem(getFirstIndex());
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem getNextMailAttachmentItem()
      throws ExWebDavPimException {
    try {
      // The cursor moves before the lookup, so it stays advanced even when null comes back; a
      // following previous call then steps back from there.
      return getMailAttachmentItem(getNextIndex());
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem getLastMailAttachmentItem()
      throws ExWebDavPimException {
    try {
      // getLastIndex goes through getRowCount to getCount, which sets up the cache first; an empty
      // list gives index -1.
      return getMailAttachmentItem(getLastIndex());
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem getPreviousMailAttachmentItem()
      throws ExWebDavPimException {
    try {
      // From the first item the cursor becomes -1 before the lookup.
      return getMailAttachmentItem(getPreviousIndex());
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public int getCount() throws ExWebDavPimException {
    try {
      if (!m_bIsInitializeCalled) {
        initializeCache();
      }
      ExWebDavPimMessageItemsCache oCache = getCache();
      return oCache.getNumOfElements();
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem getMailAttachmentItem(int iItemNumber)
      throws ExWebDavPimException {
    try {
      if (!m_bIsInitializeCalled) {
        initializeCache();
      }

      ExWebDavPimMessageItemsCache oCache = getCache();
      Element oElement = oCache.getElement(iItemNumber);
      // No cached element at that position yields null rather than an item.
      if (oElement == null) {
        return null;
      } else {
        return new ExWebDavPimOldMailAttachmentItem(getPimSession(), oElement);
      }
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem getMailAttachmentItem(String szItemId)
      throws ExWebDavPimException {
    try {
      if (!m_bIsInitializeCalled) {
        initializeCache();
      }

      ExWebDavPimMessageItemsCache oCache = getCache();
      int iCount = oCache.getNumOfElements();

      // Linear scan comparing each element's href to the id exactly; the first match wins and no
      // match gives null.
      for (int i = 0; i < iCount; i++) {
        Element oElement = oCache.getElement(i);
        String szHref = XMLUtilities.getValue(oElement, WebDavField.HREF);
        if (szHref.equals(szItemId)) {
          return new ExWebDavPimOldMailAttachmentItem(getPimSession(), oElement);
        }
      }
      return null;
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  public PimMailAttachmentItem addMailAttachmentItem()
      throws ExWebDavPimException {
    try {
      return null;
    } catch (Exception oTheE) {
      throw new ExWebDavPimException(oTheE);
    }
  }

  /**
   * The generic PimItem methods go through the attachment methods to the mail-attachment ones, so
   * all forms share the same cursor and cache.
   */
  public PimItem getItem(int iItemNumber) throws ExWebDavPimException {
    return getAttachmentItem(iItemNumber);
  }

  public PimItem getItem(String id) throws ExWebDavPimException {
    return getAttachmentItem(id);
  }

  public PimItem addItem() throws ExWebDavPimException {
    return addAttachmentItem();
  }

  public PimItem getFirstItem() throws ExWebDavPimException {
    return getFirstAttachmentItem();
  }

  public PimItem getNextItem() throws ExWebDavPimException {
    return getNextAttachmentItem();
  }

  public PimItem getLastItem() throws ExWebDavPimException {
    return getLastAttachmentItem();
  }

  public PimItem getPreviousItem() throws ExWebDavPimException {
    return getPreviousAttachmentItem();
  }

  public PimAttachmentItem getAttachmentItem(int iItemNumber)
      throws ExWebDavPimException {
    return getMailAttachmentItem(iItemNumber);
  }

  public PimAttachmentItem getAttachmentItem(String id)
      throws ExWebDavPimException {
    return getMailAttachmentItem(id);
  }

  public PimAttachmentItem addAttachmentItem() throws ExWebDavPimException {
    return addMailAttachmentItem();
  }

  public PimAttachmentItem getFirstAttachmentItem()
      throws ExWebDavPimException {
    return getFirstMailAttachmentItem();
  }

  public PimAttachmentItem getNextAttachmentItem() throws ExWebDavPimException {
    return getNextMailAttachmentItem();
  }

  public PimAttachmentItem getLastAttachmentItem() throws ExWebDavPimException {
    return getLastMailAttachmentItem();
  }

  public PimAttachmentItem getPreviousAttachmentItem()
      throws ExWebDavPimException {
    return getPreviousMailAttachmentItem();
  }
}
