/*
 * Folder object for general-purpose folders. It reuses the deleted-items folder behaviour through
 * its superclass and exposes its contents as an ExWebDavPimGeneralItems collection that has this
 * folder as its parent; update does nothing.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimGeneral;
import com.lorrono.pim.interfaces.PimGeneralItems;
import com.lorrono.pim.interfaces.PimItems;

/**
 *
 * ExWebDavPimGeneral extends ExWebDavPimDeleted and
 * . implements PimGeneral
 *   - <code>getGeneralItems()</code>
 * . and belongs to the PimFolder hierarchy.
 *   - <code>update()</code>
 */
public class ExWebDavPimGeneral extends ExWebDavPimDeleted implements PimGeneral {

    public ExWebDavPimGeneral ( ExWebDavPimSession oSession, String sFolderName, String sName ) {

        super( oSession, sFolderName, sName );

    }
    
    public PimGeneralItems getGeneralItems()
    throws ExWebDavPimException
    {
        // A new items collection is built on every call, with this folder as its parent, and no
        // instance is kept.
        return new ExWebDavPimGeneralItems( this, this.getPimSession() );
    }
    
    public String getFolderName()
    throws ExWebDavPimException
    {
        // Returns the full folder name from the base class, not the short name passed to the
        // constructor.
        return this.getFullFolderName();
    }


  public void update() throws ExWebDavPimException
  {

  }

  
  public PimItems getItems()
    throws ExWebDavPimException
  {
    // getItems and getGeneralItems return the same kind of new collection.
    return this.getGeneralItems();
  }
  


    
}; // eof class
