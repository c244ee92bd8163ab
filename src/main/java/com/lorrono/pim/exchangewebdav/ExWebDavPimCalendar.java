/*
 * Represents a calendar folder with the folder class "IPF.Appointment" and reports its full folder
 * name. Both getAppointmentItems and getItems return a new appointment collection on each call, so
 * each collection has its own filter, sort order and cache.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimAppointmentItems;
import com.lorrono.pim.interfaces.PimCalendar;
import com.lorrono.pim.interfaces.PimItems;

/**
 *	This class is a MS Exchange WEBDAV general implementation of 
 *	a PIM Calendar interface.
 *	<p>
 *	@see PimCalendar
 */

public class ExWebDavPimCalendar
extends ExWebDavPimFolder
	implements PimCalendar
{
	public ExWebDavPimCalendar(ExWebDavPimSession pimSession, String shortFolderName, String displayName)
	{
		super(pimSession, shortFolderName, "IPF.Appointment",displayName);
	}
	public PimAppointmentItems getAppointmentItems()
			throws ExWebDavPimException
	{
		return new ExWebDavPimAppointmentItems(this, getPimSession());
	}
	public String getFolderName()
			throws ExWebDavPimException
	{
		return getFullFolderName();
	}
	public void update()
			throws ExWebDavPimException
	{
	}
	public PimItems getItems()
			throws ExWebDavPimException
	{
		return getAppointmentItems();
	}
}
