/*
 * Extends the task item contract with the owning session and with start and due times as WebDAV
 * dates.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.interfaces.PimTaskItem;

public interface
ExWebDavPimTaskItem
extends
    PimTaskItem
{
    ExWebDavPimSession   getPimSession();
    WebDavDate               getWebDavStartTime() throws ExWebDavPimException;
    WebDavDate               getWebDavDueTime() throws ExWebDavPimException;
}
