/*
 * Turns the name-filtered queries of a wrapped global address list into one continuous walk over
 * all entries. Until a caller asks for the filter through the proxy, first and next walk by name
 * prefix. The walk starts at "a". When a prefix finds nothing or its results run out, the prefix
 * is advanced or narrowed and the query reruns on a cleared cache. The last entry handed out is
 * kept, so that a rerun starting on the same name can skip entries already returned. Once the
 * filter is requested, lookups go straight to the wrapped collection.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimMessageItemFilter;

public class ExWebDavPimGlobalAddressEntryItemsProxy implements PimAddressEntryItems
{
	/**
	 * Runs the actual queries; each call is forwarded to it and its exceptions come back wrapped
	 * in ExWebDavPimException.
	 */
	private ExWebDavPimGlobalAddressEntryItems m_oPimAddressEntryItems;
	/**
	 * Set only by getAddressEntryItemFilter, also reached through getMessageItemFilter, and never
	 * cleared, so pass-through mode lasts for the proxy's lifetime. prepareAddressEntryItems
	 * fetches the filter from the wrapped collection directly and so leaves this false.
	 */
	private boolean m_bIsFilterCalled ;
	/**
	 * Last entry returned by the prefix walk, compared by name and then by e-mail address after a
	 * requery; null until an entry has been found.
	 */
	private PimAddressEntryItem m_oPreviousAddressEntryItem;
	/**
	 * Prefix last given to prepareAddressEntryItems; it is advanced from here when a result set of
	 * 99 or fewer entries runs out.
	 */
	private String m_szPreviousFilterCriteria;
	
	public ExWebDavPimGlobalAddressEntryItemsProxy(ExWebDavPimGlobalAddressEntryItems oPimAddressEntryItems)
	{
	  m_bIsFilterCalled = false;
	  m_szPreviousFilterCriteria = "";
		m_oPimAddressEntryItems = oPimAddressEntryItems;
	}
	    
	public PimAddressEntryItem addAddressEntryItem() throws ExWebDavPimException 
	{
		return null;
	}

	public PimAddressEntryItemFilter getAddressEntryItemFilter() throws ExWebDavPimException 
	{
    m_bIsFilterCalled = true;
    return m_oPimAddressEntryItems.getAddressEntryItemFilter();
	}

	public int getCount() throws ExWebDavPimException 
	{
	  try
	  {
	    return m_oPimAddressEntryItems.getCount();
	  }
	  catch (Exception e)
	  {
	    throw new ExWebDavPimException(e);
	  }		
	}

	public PimAddressEntryItem getAddressEntryItem(int iItemNumber) throws ExWebDavPimException 
	{
	  try
	  {
      // Without the filter flag, numbered access returns null instead of reading the wrapped
      // collection.
      if (m_bIsFilterCalled)
      {
        return m_oPimAddressEntryItems.getAddressEntryItem(iItemNumber);
      }
      else
      {
        return null;
      }
	  }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}

	public PimAddressEntryItem getAddressEntryItem(String id) throws ExWebDavPimException 
	{
    try
    {
    	return m_oPimAddressEntryItems.getAddressEntryItem(id);
    }
    catch (Exception e)
    {
    	throw new ExWebDavPimException(e);
    }		
	}
	
	public void prepareAddressEntryItems(String szFilterCriteria) throws ExWebDavPimException
	{
		try
		{
			// The cache is cleared before the new name criterion is set, so later reads come from
			// a fresh query rather than rows of the previous prefix.
			m_oPimAddressEntryItems.clearCache();
			PimAddressEntryItemFilter oFilter = m_oPimAddressEntryItems.getAddressEntryItemFilter();
			oFilter.setName(szFilterCriteria);
			
			m_szPreviousFilterCriteria = szFilterCriteria;
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}		
	}
		
	public PimAddressEntryItem getFirstAddressEntryItem() throws ExWebDavPimException 
	{
    try
    {
    	//      1. m_bIsFilterCalled == true  - this happens in the global address entries advanced search the global address entries is resolved 
    	//      using AddressEntryItemFilter
    	//      2. m_bIsFilterCalled == false - this is the normal case.
      if (m_bIsFilterCalled)
      {
        return m_oPimAddressEntryItems.getFirstAddressEntryItem();
      }
      else
      {
        // The unfiltered walk starts from the prefix "a"; the string overload moves the prefix on
        // until something matches or it cannot advance.
        return getFirstAddressEntryItem("a");
      }
    }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}

	/**
	 * An empty result advances the criterion and recurses, one step per call, until a match or
	 * null. If the first entry carries the last returned name, the walk moves on to the entry with
	 * the last returned e-mail address. getNextAddressEntryItem then returns the entry after that
	 * one and records it.
	 */
	public PimAddressEntryItem getFirstAddressEntryItem(String szFilterCriteria) throws ExWebDavPimException
	{
	  try
	  {
      prepareAddressEntryItems(szFilterCriteria);

      PimAddressEntryItem oReturnAddressEntryItem = m_oPimAddressEntryItems.getFirstAddressEntryItem();
      
      if (oReturnAddressEntryItem == null)  // not found
      {
      	String szNewFilterCriteria = StringUtility.advanceFilterString(szFilterCriteria);

      	if (szNewFilterCriteria == null)
      	{
      		return null;
      	}
      	
        return getFirstAddressEntryItem(szNewFilterCriteria);
      }
      else if (m_oPreviousAddressEntryItem != null  && m_oPreviousAddressEntryItem.getName().equals(oReturnAddressEntryItem.getName()))
      {
      	// skip up to the entry given before (people of one name all start this page)
      	while (oReturnAddressEntryItem != null && !String.valueOf(oReturnAddressEntryItem.getEmailAddress()).equals(String.valueOf(m_oPreviousAddressEntryItem.getEmailAddress())))
      	{
      	  oReturnAddressEntryItem = m_oPimAddressEntryItems.getNextAddressEntryItem();
      	}
      	return getNextAddressEntryItem();
      }
      else
      {
				m_oPreviousAddressEntryItem = oReturnAddressEntryItem;   
      }
      return oReturnAddressEntryItem;      
	  }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
  }

	/**
	 * Outside pass-through mode, each entry returned is recorded, and an exhausted result set
	 * leads to a new criterion via getFirstAddressEntryItem. That path reads the recorded entry,
	 * so an earlier call must have returned one.
	 */
	public PimAddressEntryItem getNextAddressEntryItem() throws ExWebDavPimException 
	{
		try
		{
      if (m_bIsFilterCalled)
      {
        return m_oPimAddressEntryItems.getNextAddressEntryItem();
      }
      else
      {
      	PimAddressEntryItem oReturnAddressEntryItem = m_oPimAddressEntryItems.getNextAddressEntryItem();
      
        if (oReturnAddressEntryItem  == null)
        {
        	String szCurrentFilter = "";
          int numOfGalItems = m_oPimAddressEntryItems.getCount();
          String szCurrentPrevAddressFilterString = m_oPreviousAddressEntryItem.getName();
        	
          // A count of 100 builds a narrower prefix from the last name returned, while a count of
          // 99 advances the stored criterion instead.
          if (numOfGalItems > 99)    // more than 99 results: continue from the prefix shared with the entry before
          { 
            // Steps the wrapped walk back twice; only the entry reached on the second step is used
            // as the name to compare against.
            m_oPimAddressEntryItems.getPreviousAddressEntryItem();
          	PimAddressEntryItem oPreviousPreviousAddressEntryItem = m_oPimAddressEntryItems.getPreviousAddressEntryItem();
            String szPrevPrevPrevAddressFilterString = oPreviousPreviousAddressEntryItem.getName();
            
            int iStringLocater = -1;
            
            // Finds the first position where the two names differ, scanning the length of the
            // stepped-back name; "Smith, Ann" against "Smyth, Bob" stops at index 2.
            for (int i=0; i<szPrevPrevPrevAddressFilterString.length(); i++)
            {
              char szPrevPrevPrevPrevChar = szPrevPrevPrevAddressFilterString.charAt(i);
              char szPrevPrevChar = szCurrentPrevAddressFilterString.charAt(i);
              if (szPrevPrevPrevPrevChar != szPrevPrevChar)
              {
              	iStringLocater = i;
              	break;
              }
            }
            // No difference within that length means the stepped-back name is a prefix of the last
            // one, so the position becomes its full length.
            if (iStringLocater == -1)
            {
            	iStringLocater = szPrevPrevPrevAddressFilterString.length();
            }
            // One character past the difference is kept, capped at the last name's length; in the
            // example above the new criterion is "Smy".
            if (iStringLocater != -1)
            {
              // the whole name when it equals the entry before
              szCurrentFilter = szCurrentPrevAddressFilterString.substring(0, Math.min(iStringLocater+1, szCurrentPrevAddressFilterString.length()));
            }
            else
            {
              szCurrentFilter = szCurrentPrevAddressFilterString;	
            }
          }
          else
          {
          	szCurrentFilter = StringUtility.advanceFilterString(m_szPreviousFilterCriteria);
          	
          	// null when the filter cannot be advanced any further
          	if (szCurrentFilter == null)
          	{
          		return null;
          	}
          }
          // The rerun query may begin with entries already handed out; getFirstAddressEntryItem
          // skips them when its first name matches the recorded entry.
          return getFirstAddressEntryItem(szCurrentFilter);
        }
        else
        {
          m_oPreviousAddressEntryItem = oReturnAddressEntryItem;
          return oReturnAddressEntryItem;
        }
      }
	  }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}

	public PimAddressEntryItem getLastAddressEntryItem() throws ExWebDavPimException 
	{
    try
    {
      return m_oPimAddressEntryItems.getLastAddressEntryItem();
    }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}

	public PimAddressEntryItem getPreviousAddressEntryItem() throws ExWebDavPimException 
	{
    try
    {
      return m_oPimAddressEntryItems.getPreviousAddressEntryItem();
    }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}

	public void delete() throws ExWebDavPimException 
	{
		
	}
	
	public void sort(PimSortType sortType) throws ExWebDavPimException
	{
    try
    {
      m_oPimAddressEntryItems.sort(sortType);
    }
    catch (Exception oTheE)
    {
    	throw new ExWebDavPimException(oTheE);
    }		
	}
  
  public void setOrderBy(PimFieldType[] fieldTypes) throws ExWebDavPimException
  {

  }

  
  
  
  /**
   * Message-item and generic item methods forward to the address-entry ones, so this call also
   * switches the proxy into pass-through mode.
   */
  public PimMessageItemFilter getMessageItemFilter() throws ExWebDavPimException
  {
  	return getAddressEntryItemFilter();
  }
  
  public PimMessageItem getMessageItem(int iItemNumber) throws ExWebDavPimException
  {
  	return getAddressEntryItem(iItemNumber);
  }
	
	public PimMessageItem getMessageItem(String id) throws ExWebDavPimException
  {
    return getAddressEntryItem(id);
  }
	  
  public PimMessageItem getFirstMessageItem() throws ExWebDavPimException
  {
		return getFirstAddressEntryItem();
  }
  
	public PimMessageItem getNextMessageItem() throws ExWebDavPimException
  {
		return getNextAddressEntryItem();
  }

	public PimMessageItem getLastMessageItem() throws ExWebDavPimException
  {
		return getLastAddressEntryItem();
  }

	public PimMessageItem getPreviousMessageItem() throws ExWebDavPimException
  {
		return getPreviousAddressEntryItem();
  }

  public PimMessageItem addMessageItem() throws ExWebDavPimException
  {
    return addAddressEntryItem();
  }
  
  
  public PimItem getItem(int iItemNumber) throws ExWebDavPimException
  {
  	return getMessageItem(iItemNumber);
  }
  
	public PimItem getItem(String id) throws ExWebDavPimException
  {
    return getMessageItem(id);
  }
  
	public PimItem addItem() throws ExWebDavPimException
  {
    return addMessageItem();
  }
	  
  public PimItem getFirstItem() throws ExWebDavPimException
  {
		return getFirstMessageItem();
  }
  
	public PimItem getNextItem() throws ExWebDavPimException
  {
		return getNextMessageItem();
  }

	public PimItem getLastItem() throws ExWebDavPimException
  {
		return getLastMessageItem();
  }

	public PimItem getPreviousItem() throws ExWebDavPimException
  {
		return getPreviousMessageItem();
  }
  
  public void setRequestPageSize(int iPageSizeRequested) throws PimException
  {
    
  }

	public void addAddressEntryItem(PimAddressEntryItem addressEntryItem)
			throws PimException {
		
	}
}
