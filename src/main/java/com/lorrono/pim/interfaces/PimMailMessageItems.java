/*
 * Declares the mail messages of a mail folder. It offers a typed filter, addMailItem for composing
 * a mail item, typed lookup and a first/next/last/previous walk, deletion of several messages by
 * an ID array, and sorting by a sort type. The filter's comment asks for criteria to be set before
 * the first access.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exceptions.PimException;

/**
 * The mail messages of a mail folder.
 */
public interface PimMailMessageItems extends PimMessageItems
{
	public PimMailMessageItemFilter getMailMessageItemFilter() throws PimException;
	public PimMailItem addMailItem() throws PimException;
	public PimMailMessageItem getMailMessageItem(int itemNumber) throws PimException;
	public PimMailMessageItem getMailMessageItem(String id) throws PimException;
	public PimMailMessageItem getFirstMailMessageItem() throws PimException;
	public PimMailMessageItem getNextMailMessageItem() throws PimException;
	public PimMailMessageItem getLastMailMessageItem() throws PimException;
	public PimMailMessageItem getPreviousMailMessageItem() throws PimException;
	public void delete(String[] ids) throws PimException;
	public void sort(PimSortType type) throws PimException;
}
