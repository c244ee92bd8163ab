package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimOutbox;

/**
 * Objects of this class represent an Outbox in a PIM data source.
 */
public class ExWebDavPimOutbox extends ExWebDavPimInbox implements PimOutbox
{

  /**
   * Works exactly as an inbox; only the PimOutbox type differs.
   */
  public ExWebDavPimOutbox( ExWebDavPimSession pimSession, String folderName, String name )
  {

    super( pimSession, folderName, name );

  }

}
