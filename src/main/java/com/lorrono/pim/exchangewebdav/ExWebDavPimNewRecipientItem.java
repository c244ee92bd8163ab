package com.lorrono.pim.exchangewebdav;

/**
 * Recipient entry for an unsaved message. It adds nothing to its base class.
 */
public class ExWebDavPimNewRecipientItem extends ExWebDavPimRecipientItem
{

    /**
     * PimNewRecipientItem constructor
     *
     * @param  pimRecipientItems          The PIM Recipient Items.
     * @param  pimSession                 The PIM Session.
     */
    public ExWebDavPimNewRecipientItem( ExWebDavPimRecipientItems pimRecipientItems, ExWebDavPimSession pimSession )
    {
        super( pimRecipientItems, pimSession );
    }

}
