/*
 * Exposes a contact folder of class "IPF.Contact" as an address book whose items are its address
 * entries; update does nothing.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimItems;

public class ExWebDavPimPersonalAddressBook extends ExWebDavPimFolder implements PimAddressBook
{

  public ExWebDavPimPersonalAddressBook( ExWebDavPimSession pimSession, String folderName, String name )
  {
    super( pimSession, folderName, "IPF.Contact", name );
  }

  public PimAddressEntryItems getAddressEntryItems()
    throws ExWebDavPimException
  {

    // A new entry collection is built on every call, and getItems returns the same collection
    // type.
    return new ExWebDavPimPersonalAddressEntryItems( this, this.getPimSession() );

  }

  public String getFolderName()
    throws ExWebDavPimException
  {

    return this.getFullFolderName();

  }

  public void update()
    throws ExWebDavPimException
  {

    // Nothing to update

  }


  public PimItems getItems()
    throws ExWebDavPimException
  {

    return this.getAddressEntryItems();

  }
  
}
