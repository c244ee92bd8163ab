/*
 * Declares the criteria a caller can set to narrow appointment lookups: a start and end time,
 * importance, subject, text and display name. These sit beside the ID and field items of the
 * message filter it extends.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * Criteria on the appointments of a calendar folder.
 */
public interface PimAppointmentItemFilter extends PimMessageItemFilter
{
	public void setStartTime(Date date) throws PimException;
	public void setEndTime(Date date) throws PimException;
	public void setImportance(PimImportanceType importance) throws PimException;
	public void setSubject(String subject) throws PimException;
	public void setText(String text) throws PimException;
	public void setDisplayName(String displayName) throws PimException;
}
