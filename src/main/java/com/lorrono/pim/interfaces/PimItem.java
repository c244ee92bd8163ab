/*
 * Declares the operations every item shares: name, ID and field items, update, and delete either
 * plain or with a flag that asks for permanent removal.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * An item of a PIM data source.
 */
public interface PimItem
{
	public String getName() throws PimException;
	public PimFieldItems getFieldItems() throws PimException;
	public String getID() throws PimException;
	public void update() throws PimException;
	public void delete(boolean makePermanent) throws PimException;
	public void delete() throws PimException;
}
