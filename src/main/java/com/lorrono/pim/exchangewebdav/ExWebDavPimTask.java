/*
 * Represents a task folder of message class "IPF.Task" inside a session; its items are built as
 * ExWebDavPimTaskItems from this folder and that session.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimItems;
import com.lorrono.pim.interfaces.PimTask;
import com.lorrono.pim.interfaces.PimTaskItems;

public class
ExWebDavPimTask
extends
    ExWebDavPimFolder
implements
    PimTask
{
    public
    ExWebDavPimTask
    (
        ExWebDavPimSession   pimSession,
        String           folderName,
        String           name
    )
    {
        super(pimSession, folderName, "IPF.Task", name);
    }

    public
    PimTaskItems
    getTaskItems
    (
    )
    throws
        ExWebDavPimException
    {
        return (new ExWebDavPimTaskItems(this, this.getPimSession()));
    }

    public
    String
    getFolderName
    (
    )
    throws
        ExWebDavPimException
    {
        return (super.getFullFolderName());
    }

    public
    void
    update
    (
    )
    throws
        ExWebDavPimException
    {
    }

    public
    PimItems
    getItems
    (
    )
    throws
        ExWebDavPimException
    {
        // The generic item accessor delegates here, so callers of getItems receive task items.
        return (this.getTaskItems());
    }
}
