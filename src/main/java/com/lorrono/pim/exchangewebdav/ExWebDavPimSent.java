/*
 * Sent-items folder that reuses all inbox behaviour unchanged, adding only the PimSent type and
 * forwarding its constructor arguments.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimSent;

public class ExWebDavPimSent extends ExWebDavPimInbox implements PimSent
{
    /**
     * Constructor.
     * @param pimSession => PIM Session
     */
    public ExWebDavPimSent(ExWebDavPimSession pimSession, String folderName, String name)
    {
        super(pimSession, folderName, name);
    }
}
