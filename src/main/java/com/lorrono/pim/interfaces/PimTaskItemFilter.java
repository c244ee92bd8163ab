/*
 * Declares the criteria on tasks: subject, start date, due date and display name, beside the ID
 * and field items of the message filter it extends.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * Criteria on the tasks of a task folder.
 */
public interface PimTaskItemFilter extends PimMessageItemFilter
{
	public void setSubject(String subject) throws PimException;
	public void setStartDate(Date startDate) throws PimException;
	public void setDueDate(Date dueDate) throws PimException;
	public void setDisplayName(String displayName) throws PimException;
}
