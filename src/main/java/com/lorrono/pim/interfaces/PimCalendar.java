/*
 * Declares a calendar folder that hands out its appointments as a typed collection.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A calendar folder.
 */
public interface PimCalendar extends PimFolder
{
	public PimAppointmentItems getAppointmentItems() throws PimException;
}
