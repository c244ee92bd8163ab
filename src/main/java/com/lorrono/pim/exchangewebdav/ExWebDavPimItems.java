/*
 * Base for item collections walked by a shared cursor, which the first, next, previous and last
 * helpers move and subclasses pass to their numbered lookups. It also keeps the session and an
 * optional requested page size.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimItems;

/**
 * Holds a collection of items
 */
public abstract class ExWebDavPimItems implements PimItems {

  private ExWebDavPimSession m_oPimSession;
  /**
   * Cursor shared by the four index helpers; no bounds are checked, so it can reach -1 or
   * getCount().
   */
  private int index = 0;
  /**
   * -1 stands for no requested size; only positive values replace it, so passing 0 or a negative
   * value keeps the current size.
   */
  private int m_iPageSize = -1;

  public ExWebDavPimItems() {

  }
  
  public ExWebDavPimItems(ExWebDavPimSession oPimSession) {
    m_oPimSession = oPimSession;
  }

  public ExWebDavPimSession getPimSession() {
    return m_oPimSession;
  }

  // item numbering starts from 0 to getCount()-1
  protected int getNextIndex() {
    // Pre-increment: after getFirstIndex returns 0, this returns 1.
    return ++index;
  }

  protected int getLastIndex() throws ExWebDavPimException {
    try {
      // On an empty collection this sets the cursor to -1.
      index = this.getRowCount() - 1;
      return index;
    } catch (PimException e) {
      throw (ExWebDavPimException) e;
    }
  }

  // the rows that the walk runs over; a collection that filters while walking counts fewer items
  protected int getRowCount() throws PimException {
    return this.getCount();
  }

  protected int getPreviousIndex() {
    // From a cursor of 0 this returns -1.
    return --index;
  }

  protected int getFirstIndex() {
    index = 0;
    return index;
  }

  public abstract PimItem getPreviousItem() throws PimException;

  public abstract PimItem getLastItem() throws PimException;

  public abstract PimItem getNextItem() throws PimException;

  public abstract PimItem getFirstItem() throws PimException;

  public abstract void delete() throws PimException;

  public abstract PimItem addItem() throws PimException;

  public abstract PimItem getItem(String id) throws PimException;

  public abstract PimItem getItem(int itemNumber) throws PimException;

  public abstract int getCount() throws PimException;

  public void setRequestPageSize(int iPageSizeRequested) throws PimException {
    if (iPageSizeRequested > 0)
      m_iPageSize = iPageSizeRequested;
  }

  protected int getRequestPageSize() {
    return m_iPageSize;
  }
}
