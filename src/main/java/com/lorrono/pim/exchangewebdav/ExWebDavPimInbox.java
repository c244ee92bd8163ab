/*
 * Folder of message class "IPF.Note" whose items are mail messages: getItems and
 * getMailMessageItems build a new ExWebDavPimMailMessageItems for this folder and session on each
 * call, and getFolderName reports the full folder name.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimInbox;
import com.lorrono.pim.interfaces.PimItems;
import com.lorrono.pim.interfaces.PimMailMessageItems;

public class ExWebDavPimInbox extends ExWebDavPimFolder implements PimInbox
{
  public ExWebDavPimInbox(ExWebDavPimSession pimSession, String folderName, String name)
  {
    super(pimSession, folderName, "IPF.Note", name);
  }

  public PimMailMessageItems getMailMessageItems() throws ExWebDavPimException
  {
    return new ExWebDavPimMailMessageItems(this, getPimSession());
  }

  public void update() throws ExWebDavPimException
  {
  }

  public PimItems getItems() throws ExWebDavPimException
  {
    return getMailMessageItems();
  }

  public String getFolderName() throws ExWebDavPimException
  {
    return getFullFolderName();
  }
}
