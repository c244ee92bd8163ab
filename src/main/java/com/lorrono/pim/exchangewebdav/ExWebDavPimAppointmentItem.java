/*
 * Appointment item of the Exchange WebDAV implementation that exposes its session.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimAppointmentItem;

public interface
ExWebDavPimAppointmentItem
extends
    PimAppointmentItem
{
    ExWebDavPimSession   getPimSession();
}
