/*
 * Declares the collection that the appointment, deleted, general, mail and task collections
 * extend. It provides message-typed add, lookup and first/next/last/previous walk, a message
 * filter, and sorting by a sort type. Each of those collections adds narrower typed versions of
 * these.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;

/**
 * A collection of message items.
 */
public interface PimMessageItems extends PimItems
{
	public PimMessageItem getPreviousMessageItem() throws PimException;
	public PimMessageItem getLastMessageItem() throws PimException;
	public PimMessageItem getNextMessageItem() throws PimException;
	public PimMessageItem getFirstMessageItem() throws PimException;
	public PimMessageItem addMessageItem() throws PimException;
	public PimMessageItem getMessageItem(String id) throws PimException;
	public PimMessageItem getMessageItem(int itemNumber) throws PimException;
	public PimMessageItemFilter getMessageItemFilter() throws PimException;
	public void sort(PimSortType type) throws PimException;
}
