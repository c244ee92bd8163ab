package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exceptions.PimException;

/**
 * A recipient of a message: an e-mail address or name, resolved to an address entry.
 */
public interface PimRecipientItem extends PimItem
{
	/**
	 * Unlike the other members, setName declares no PimException.
	 */
	public void setName(String name);
	public String getEmailAddress() throws PimException;
	public void setEmailAddress(String emailAddress) throws PimException;
	public PimRecipientType getRecipientType() throws PimException;
	public void setRecipientType(PimRecipientType recipientType) throws PimException;
	public PimAddressEntryItem getAddressEntryItem() throws PimException;
	public void setAddressEntryItem(PimAddressEntryItem addressEntryItem) throws PimException;
	/**
	 * Turns the name or e-mail address into the entry getAddressEntryItem returns.
	 */
	public void resolve() throws PimException;
}
