/*
 * Declares a session of a container: logon, a time zone that can be set and read back, and the
 * current user's address entry.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.exceptions.PimException;

/**
 * A logged-on session of a container.
 */
public interface PimSession
{
	public void logon() throws PimException;
	public void setTimeZone(PimTimeZoneType pimTimeZone) throws PimException;
	public PimTimeZoneType getTimeZone() throws PimException;
	public PimAddressEntryItem getCurrentUser() throws PimException;
}
