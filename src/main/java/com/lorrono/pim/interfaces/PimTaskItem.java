/*
 * Declares a task as a message item whose subject, text, start date, due date and status can each
 * be read and set.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimTaskStatusType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * A task.
 */
public interface PimTaskItem extends PimMessageItem
{
	public String getSubject() throws PimException;
	public void setSubject(String subject) throws PimException;
	public String getText() throws PimException;
	public void setText(String text) throws PimException;
	public Date getStartDate() throws PimException;
	public void setStartDate(Date startDate) throws PimException;
	public Date getDueDate() throws PimException;
	public void setDueDate(Date dueDate) throws PimException;
	public PimTaskStatusType getStatus() throws PimException;
	public void setStatus(PimTaskStatusType status) throws PimException;
	/**
	 * Overloads the inherited update() with two flags: one asks for permanent storage, the other
	 * for refreshing the object.
	 */
	public void update(boolean makePermanent, boolean refreshObject) throws PimException;
}
