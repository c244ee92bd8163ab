/*
 * Folder object for the global address book. It passes the folder class "General" to
 * ExWebDavPimFolder and returns a freshly wrapped entry collection on each request; getItems
 * returns the same as getAddressEntryItems, and update does nothing.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItems;

/**
 *
 * ExWebDavPimGlobalAddressBook is the folder of the global address book;
 * its items are served through ExWebDavPimGlobalAddressEntryItemsProxy.
 */
public class ExWebDavPimGlobalAddressBook extends ExWebDavPimFolder implements PimAddressBook
{

    public ExWebDavPimGlobalAddressBook( ExWebDavPimSession oSession,
        String sFolderName, String sName )
    {
        // The fixed string "General" is the third argument to the base constructor, placed between
        // the folder name and the display name.
        super( oSession, sFolderName, "General", sName );
    }

    public PimAddressEntryItems getAddressEntryItems()
    throws ExWebDavPimException
    {
        // A new ExWebDavPimGlobalAddressEntryItems and a new proxy around it are created on every
        // call, with this book as their parent.
        return new ExWebDavPimGlobalAddressEntryItemsProxy( new ExWebDavPimGlobalAddressEntryItems(
          this, this.getPimSession() ) );
    }

    public void update()
    throws ExWebDavPimException
    {

    }

    public PimItems getItems()
    throws ExWebDavPimException
    {
      return getAddressEntryItems();
    }
};
