/*
 * Declares a task folder that hands out its tasks as a typed collection.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A task folder.
 */
public interface PimTask extends PimFolder
{
	public PimTaskItems getTaskItems() throws PimException;
}
