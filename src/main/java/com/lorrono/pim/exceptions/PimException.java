/*
 * Checked exception with a numeric code; code 1001 with a cause gives the message "PIM error 1001:
 * " followed by the cause's text.
 */
package com.lorrono.pim.exceptions;

public class PimException extends Exception
{
	private long m_lCode;

	public PimException(long code)
	{
		super("PIM error " + code);
		m_lCode = code;
	}

	public PimException(long code, Throwable cause)
	{
		super("PIM error " + code + ": " + cause, cause);
		m_lCode = code;
	}

	public long getCode()
	{
		return m_lCode;
	}
}
