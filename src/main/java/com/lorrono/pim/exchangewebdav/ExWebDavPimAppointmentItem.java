package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.interfaces.PimAppointmentItem;

public interface
ExWebDavPimAppointmentItem
extends
    PimAppointmentItem
{
    ExWebDavPimSession   getPimSession();
    WebDavDate               getWebDavStartTime();
    WebDavDate               getWebDavEndTime();
}
