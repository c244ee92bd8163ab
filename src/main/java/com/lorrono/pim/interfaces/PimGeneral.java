package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A general folder (journal, notes, other folders).
 */
public interface PimGeneral extends PimFolder
{
	/**
	 * The items of this folder, typed as PimGeneralItems.
	 */
	public PimGeneralItems getGeneralItems() throws PimException;
}
