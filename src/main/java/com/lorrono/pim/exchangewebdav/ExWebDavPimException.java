package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;

/**
 * Exception of the Exchange WebDAV implementation, identified by a numeric code.
 */
public class ExWebDavPimException extends PimException
{
	/** Code given to a wrapped exception that carries no code of its own. */
	public static final long UNEXPECTED_ERROR = 0L;

	public ExWebDavPimException(long code)
	{
		super(code);
	}

	/**
	 * Wraps any exception; a wrapped PimException keeps its code.
	 */
	public ExWebDavPimException(Exception e)
	{
		// A wrapped PimException keeps its code, so 1001 from PimFactory stays 1001. Any other
		// exception gets 0.
		super(e instanceof PimException ? ((PimException) e).getCode() : UNEXPECTED_ERROR, e);
	}
}
