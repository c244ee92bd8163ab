package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * A message-like item (mail, appointment, task, contact...).
 */
public interface PimMessageItem extends PimItem
{
	public void send() throws PimException;
	/**
	 * forward returns a new message; send dispatches this one.
	 */
	public PimMessageItem forward() throws PimException;
	public PimRecipientItems getRecipientItems() throws PimException;
}
