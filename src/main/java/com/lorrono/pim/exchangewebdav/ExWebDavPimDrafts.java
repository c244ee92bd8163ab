/*
 * Drafts folder that takes all behaviour from ExWebDavPimInbox, built with the same session,
 * folder name and name.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimDraft;

public class ExWebDavPimDrafts extends ExWebDavPimInbox implements PimDraft
{
	public ExWebDavPimDrafts(ExWebDavPimSession pimSession, String folderName, String name)
	{
		 super(pimSession, folderName,name);

	}
}
