package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * The tasks of a task folder; set filter and sort order before the first access.
 */
public interface PimTaskItems extends PimMessageItems
{
	public PimTaskItem addTaskItem() throws PimException;
	/**
	 * Fill this filter before the first getter call below.
	 */
	public PimTaskItemFilter getTaskItemFilter() throws PimException;
	/**
	 * itemNumber runs from 0 to getCount()-1.
	 */
	public PimTaskItem getTaskItem(int itemNumber) throws PimException;
	public PimTaskItem getTaskItem(String id) throws PimException;
	public PimTaskItem getFirstTaskItem() throws PimException;
	public PimTaskItem getNextTaskItem() throws PimException;
	public PimTaskItem getLastTaskItem() throws PimException;
	public PimTaskItem getPreviousTaskItem() throws PimException;
}
