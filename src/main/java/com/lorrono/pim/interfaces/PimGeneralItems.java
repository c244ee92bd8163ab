/*
 * Declares the items of a general folder. addGeneralItem with no argument returns the typed
 * general item. The overload that takes a general type, every lookup and every walk step return
 * the base item type, so callers get PimItem there.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimGeneralType;
import com.lorrono.pim.exceptions.PimException;

/**
 * The items of a general folder.
 */
public interface PimGeneralItems extends PimMessageItems
{
	public PimGeneralItem addGeneralItem() throws PimException;
	public PimItem addGeneralItem(PimGeneralType pimGeneralType) throws PimException;
	public PimItem getGeneralItem(int itemNumber) throws PimException;
	public PimItem getGeneralItem(String id) throws PimException;
	public PimItem getFirstGeneralItem() throws PimException;
	public PimItem getNextGeneralItem() throws PimException;
	public PimItem getLastGeneralItem() throws PimException;
	public PimItem getPreviousGeneralItem() throws PimException;
}
