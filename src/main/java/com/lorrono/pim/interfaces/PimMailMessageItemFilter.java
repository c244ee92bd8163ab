package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exceptions.PimException;

import java.util.Date;

/**
 * Criteria on the mail messages of a mail folder; set them before the first access to the collection.
 */
public interface PimMailMessageItemFilter extends PimMessageItemFilter
{
	public void setID(String id) throws PimException;
	public void setSubject(String subject) throws PimException;
	public void setBody(String body) throws PimException;
	public void setSender(String sender) throws PimException;
	/**
	 * Keeps only unread messages when true, only read ones when false.
	 */
	public void setUnread(boolean unread) throws PimException;
	public void setImportance(PimImportanceType importance) throws PimException;
	/**
	 * Start and end time limit the messages to a time range.
	 */
	public void setStartTime(Date date) throws PimException;
	public void setEndTime(Date date) throws PimException;
}
