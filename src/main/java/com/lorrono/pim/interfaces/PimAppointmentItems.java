/*
 * Declares the appointment collection of a calendar folder. It offers a typed add, lookup by
 * number or ID, a first/next/last/previous walk and access to its appointment filter. The class
 * comment asks for the filter and sort order to be set before the first access.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The appointments of a calendar folder; set filter and sort order before the first access.
 */
public interface PimAppointmentItems extends PimMessageItems
{
	public PimAppointmentItem addAppointmentItem() throws PimException;
	public PimAppointmentItemFilter getAppointmentItemFilter() throws PimException;
	public PimAppointmentItem getAppointmentItem(int itemNumber) throws PimException;
	public PimAppointmentItem getAppointmentItem(String id) throws PimException;
	public PimAppointmentItem getFirstAppointmentItem() throws PimException;
	public PimAppointmentItem getNextAppointmentItem() throws PimException;
	public PimAppointmentItem getLastAppointmentItem() throws PimException;
	public PimAppointmentItem getPreviousAppointmentItem() throws PimException;
}
