/*
 * Keeps recipient items in an in-memory Vector, so counts and lookups are answered from that list
 * rather than from the server. The generic PimItem methods forward to their recipient-specific
 * counterparts. The first/last/next/previous methods turn an inherited cursor index into an
 * element through getRecipientItem(int).
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimItem;
import com.lorrono.pim.interfaces.PimRecipientItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Vector;

public abstract class ExWebDavPimRecipientItems extends ExWebDavPimItems implements PimRecipientItems
{
    protected ExWebDavPimSession m_oPimSession;

    /**
     * Read directly by ExWebDavPimRecipientItem.update, which checks contains before calling add;
     * add itself accepts duplicates.
     */
    protected Vector m_vPimRecipientItems;

    public ExWebDavPimRecipientItems(ExWebDavPimSession pimSession)
    {
        m_oPimSession = pimSession;

        m_vPimRecipientItems = new Vector();
    }

    public void add(ExWebDavPimRecipientItem pimRecipientItem)
    {
        m_vPimRecipientItems.add(pimRecipientItem);
    }

    public ExWebDavPimSession getPimSession()
    {
        return(m_oPimSession);
    }

    public PimItem addItem() throws PimException
    {
        return(addRecipientItem());
    }

    public void delete() throws PimException
    {
        // Replaces the list with a fresh empty Vector rather than clearing it, so getCount drops
        // to 0 at once.
        m_vPimRecipientItems = new Vector();
    }

    public int getCount() throws PimException
    {
        return(m_vPimRecipientItems.size());
    }

    public PimItem getFirstItem() throws PimException
    {
        return(getFirstRecipientItem());
    }

    public PimItem getItem(int itemNumber) throws PimException
    {
        return(getRecipientItem(itemNumber));
    }

    public PimItem getItem(String id) throws PimException
    {
        return(getRecipientItem(id));
    }

    public PimItem getLastItem() throws PimException
    {
        return(getLastRecipientItem());
    }

    public PimItem getNextItem() throws PimException
    {
        return(getNextRecipientItem());
    }

    public PimItem getPreviousItem() throws PimException
    {
        return(getPreviousRecipientItem());
    }

    public PimRecipientItem addRecipientItem() throws PimException
    {
        // The new item is given this collection as its parent; it is not placed in the list here.
        return(new ExWebDavPimNewRecipientItem(this, getPimSession()));
    }

    public PimRecipientItem getFirstRecipientItem() throws PimException
    {
        return(getRecipientItem(getFirstIndex()));
    }

    public PimRecipientItem getLastRecipientItem() throws PimException
    {
        return(getRecipientItem(getLastIndex()));
    }

    public PimRecipientItem getNextRecipientItem() throws PimException
    {
        return(getRecipientItem(getNextIndex()));
    }

    public PimRecipientItem getPreviousRecipientItem() throws PimException
    {
        return(getRecipientItem(getPreviousIndex()));
    }

    public PimRecipientItem getRecipientItem(String id) throws PimException
    {
        return(null);
    }

    public PimRecipientItem getRecipientItem(int itemNumber) throws PimException
    {
        // Out-of-range numbers, including negatives and any index once the list is empty, give
        // null rather than an exception; e.g. with 3 recipients, 3 returns null.
        if((itemNumber >= 0) && (itemNumber < getCount()))
        {
            return((PimRecipientItem)(m_vPimRecipientItems.elementAt(itemNumber)));
        }
        else
        {
            return(null);
        }
    }
}
