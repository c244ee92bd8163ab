package com.lorrono.pim;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimContainer;

public class PimFactory
{
	/** Error code: no container class of that type can be created. */
	public static final long UNKNOWN_CONTAINER = 1001L;

	private PimFactory()
	{
	}

	/**
	 * Returns a new container of the given type, created by the class name the type carries.
	 */
	public static PimContainer getContainer(PimContainerType containerType)
		throws PimException
	{
		try
		{
			// Needs a public no-argument constructor. Any failure, including a null type, a
			// missing class or a failed cast, becomes UNKNOWN_CONTAINER with the cause attached.
			return (PimContainer) Class.forName(containerType.getContainerClassName()).getDeclaredConstructor().newInstance();
		}
		catch(Exception e)
		{
			throw new PimException(UNKNOWN_CONTAINER, e);
		}
	}
}
