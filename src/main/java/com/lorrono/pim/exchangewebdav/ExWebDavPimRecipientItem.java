package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimAddressEntryItemFinder;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimRecipientItem;

/**
 * ExWebDav Implementation of PimRecipientItem.
 * @see com.lorrono.pim.interfaces.PimRecipientItem
 */
public class ExWebDavPimRecipientItem extends ExWebDavPimItem implements PimRecipientItem
{
    private ExWebDavPimRecipientItems m_oPimRecipientItems;

    /**
     * Once set, this entry's name and email take precedence over m_szName and m_szEmailAddress.
     */
    private PimAddressEntryItem m_oPimAddressEntryItem;

    private PimRecipientType m_oPimRecipientType;
    private String m_szEmailAddress;
    private String m_szName;

    public void setName(String name)
    {
        m_szName = name;
    }

    /**
     * ExWebDavPimRecipientItem Constructor.
     */
    public ExWebDavPimRecipientItem(ExWebDavPimRecipientItems pimRecipientItems, ExWebDavPimSession pimSession)
    {
        super(pimSession);

        //set parent
        m_oPimRecipientItems = pimRecipientItems;
    }

    /**
     * This method is not supported in this release.
     * @exception PimException the PIM Exception
     */
    public void delete() throws PimException
    {
    }

    /**
     * This method is not supported in this release.
     * @exception PimException the PIM Exception
     */
    public void delete(boolean makePermanent) throws PimException
    {
        delete();
    }

    /**
     * This method is not supported in this release.
     * @exception PimException the PIM Exception
     */
    public PimFieldItems getFieldItems() throws PimException
    {
        return(null);
    }

    /**
     * This method is not supported in this release.
     * @exception PimException the PIM Exception
     */
    public String getID() throws PimException
    {
        return(null);
    }

    /**
     * @exception PimException the PIM Exception
     */
    public String getName() throws PimException
    {
        //first try resolving
        resolve();

        // The resolved entry wins. Otherwise the stored name is used, and "" if neither is set, so
        // an unresolved recipient never yields null here.
        if(m_oPimAddressEntryItem != null)
        {
            return m_oPimAddressEntryItem.getName();
        }
       else if(m_szName != null)
        {
            return m_szName;
        }
        else
        {
            return("");
        }
    }

    /**
     * @exception PimException the PIM Exception
     */
    public void update() throws PimException
    {
        //we need to add ourself back to the parent PimRecipientItems collection
        resolve();
        // Only a recipient that resolves to an address entry is added. The contains check keeps
        // repeated update calls from adding it twice.
        if(m_oPimAddressEntryItem != null && !m_oPimRecipientItems.m_vPimRecipientItems.contains(this))
        {
            m_oPimRecipientItems.add(this);
        }
    }

    /**
     * @exception PimException the PIM Exception
     */
    public PimAddressEntryItem getAddressEntryItem() throws PimException
    {
        if(m_oPimAddressEntryItem == null)
        {
            resolve();
        }

        return(m_oPimAddressEntryItem);
    }

    /**
     * @exception PimException the PIM Exception
     */
    public String getEmailAddress() throws PimException
    {
        //first try resolving
        resolve();

        // Same precedence as getName: resolved entry, then stored address, then "".
        if(m_oPimAddressEntryItem != null)
        {
            return m_oPimAddressEntryItem.getEmailAddress();
        }
        else if(m_szEmailAddress != null)
        {
            return m_szEmailAddress;
        }
        else
        {
            return("");
        }
    }

    /**
     * @exception PimException the PIM Exception
     */
    public PimRecipientType getRecipientType() throws PimException
    {
        return(m_oPimRecipientType);
    }

    /**
     * Email is tried before name. A successful match is kept and never searched again. A failed
     * search leaves the entry null, so every later getName or getEmailAddress repeats the address
     * book search.
     */
    public void resolve() throws PimException
    {
        if(m_oPimAddressEntryItem == null)
        {
            if(m_szEmailAddress != null)
            {
                m_oPimAddressEntryItem = ExWebDavPimAddressEntryItemFinder.searchFromABWithEmailAddress(m_szEmailAddress, getPimSession());
            }
            else if(m_szName != null)
            {
                m_oPimAddressEntryItem = ExWebDavPimAddressEntryItemFinder.searchFromABWithName(m_szName, getPimSession());
            }
        }
    }

    /**
     * @exception PimException the PIM Exception
     */
    public void setAddressEntryItem(PimAddressEntryItem pimAddressEntryItem) throws PimException
    {
        // Skips lookup entirely. Setting a new email or name afterwards does not replace this
        // entry.
        m_oPimAddressEntryItem = pimAddressEntryItem;
    }

    /**
     * @exception PimException the PIM Exception
     */
    public void setEmailAddress(String emailAddress) throws PimException
    {
        m_szEmailAddress = emailAddress;
    }

    /**
     * @exception PimException the PIM Exception
     */
    public void setRecipientType(PimRecipientType pimRecipientType) throws PimException
    {
        m_oPimRecipientType = pimRecipientType;
    }
}
