package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimReminderItem;

/**
 * A reminder that also gives its offset in seconds before the start.
 */
public interface
ExWebDavPimReminderItem
extends
    PimReminderItem
{
    /** The reminder offset as written to urn:schemas:calendar:reminderoffset */
    int                      getNoOfSecondsBeforeStart();
}
