/*
 * Declares an item of a general folder as a message item whose subject and body can both be read
 * and set.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

/**
 * An item of a general folder.
 */
public interface PimGeneralItem extends PimMessageItem
{
	public String getSubject() throws PimException;
	public String getBody() throws PimException;
	public void setSubject(String subject) throws PimException;
	public void setBody(String body) throws PimException;
}
