/*
 * Translates busy status in both directions with two static maps filled together, OUT_OF_OFFICE
 * being written as "OOF". The two maps must be changed in pairs, or a value written out will not
 * read back.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimBusyStatusType;

import java.util.HashMap;

/**
 * Maps PimBusyStatusType to the values of urn:schemas:calendar:busystatus
 * and back.
 */
public class ExWebDavPimBusyStatusTypeMapper
{
	private static HashMap hm = new HashMap();
	private static HashMap hmi = new HashMap();

	static
	{
		hm.put(PimBusyStatusType.FREE, "FREE");
		hm.put(PimBusyStatusType.TENTATIVE, "TENTATIVE");
		hm.put(PimBusyStatusType.BUSY, "BUSY");
		hm.put(PimBusyStatusType.OUT_OF_OFFICE, "OOF");

		hmi.put("FREE", PimBusyStatusType.FREE);
		hmi.put("TENTATIVE", PimBusyStatusType.TENTATIVE);
		hmi.put("BUSY", PimBusyStatusType.BUSY);
		hmi.put("OOF", PimBusyStatusType.OUT_OF_OFFICE);
	}

	public static String getType(PimBusyStatusType pimBusyStatusType)
	{
		return (String) hm.get(pimBusyStatusType);
	}

	/**
	 * A null or unknown status string, such as "free" in lower case, gives null, since the lookup
	 * is exact.
	 */
	public static PimBusyStatusType getType(String busyStatus)
	{
		if (busyStatus == null)
		{
			return null;
		}
		return (PimBusyStatusType) hmi.get(busyStatus);
	}
}
