/*
 * Deleted-items folder whose contents are read through an ExWebDavPimDeletedItems view created
 * anew on each getDeletedItems or getItems call.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimDeleted;
import com.lorrono.pim.interfaces.PimDeletedItems;
import com.lorrono.pim.interfaces.PimItems;

public class ExWebDavPimDeleted extends ExWebDavPimFolder implements PimDeleted
{
	public ExWebDavPimDeleted(ExWebDavPimSession pimSession, String folderName, String name)
	{
		// The folder class is always passed as "General", whatever the caller's names.
		super(pimSession, folderName, "General",name);
	}

	public String getFolderName()
		throws ExWebDavPimException
	{
		return getFullFolderName();
	}

	public void update()
		throws ExWebDavPimException
	{
	}

	public PimDeletedItems getDeletedItems()
		throws ExWebDavPimException
	{
		return new com.lorrono.pim.exchangewebdav.ExWebDavPimDeletedItems(this,getPimSession());
	}

	public PimItems getItems()
		throws ExWebDavPimException
	{
		return getDeletedItems();
	}
}
