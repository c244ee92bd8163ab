package com.lorrono.pim.exchangewebdav;

/**
 * Recipient list that a new mail message creates on first use.
 */
public class ExWebDavPimNewRecipientItems extends ExWebDavPimRecipientItems
{

    /**
     * PimNewRecipientItems constructor
     * @param  pimSession                 The PIM Session.
     */

    public ExWebDavPimNewRecipientItems( ExWebDavPimSession pimSession )
    {
        super( pimSession );
    }

}
