/*
 * Translates between PimTimeZoneType constants and time zone strings in both directions, using two
 * static HashMaps filled once in the static initializer and only read afterwards. Several zones
 * share one string, so the forward map is many-to-one, while the reverse map keeps a single zone
 * per string. A round trip can therefore return a different zone from the one it started with. The
 * two overloaded getType methods are chosen by argument type, and each returns null when no entry
 * matches.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimTimeZoneType;

import java.util.HashMap;

public class ExWebDavPimTimeZoneGMTTypeMapper
{
	//Object type to String, so that we can map over string
	private static HashMap typeToGmt = new HashMap();

	//String to Object type
    private static HashMap gmtToType = new HashMap();

    /**
     * Java runs this block once when the class is initialized, so both maps are full before either
     * getType can run.
     */
    static
    {
        // Values take three forms: plain "GMT", whole-hour offsets with no padding such as
        // "GMT+1", and half-hour offsets with a two-digit hour such as "GMT+09:30". A few zones
        // use a three-letter code instead.
        typeToGmt.put (PimTimeZoneType.UTC,  "GMT"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.GMT, "GMT"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.LISBON, "GMT"); //$NON-NLS-1$
        typeToGmt.put (PimTimeZoneType.PARIS, "GMT+1"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BERLIN, "GMT+1"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.EASTERN_EUROPE, "GMT+2");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.PRAGUE,  "GMT+1"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ATHENS, "GMT+2"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BRASILIA, "GMT-3"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ATLANTIC_CANADA, "GMT-4"); //$NON-NLS-1$
		// EASTERN through ALASKA map to letter codes rather than offsets, so only those exact
		// codes lead back to them; for example "GMT-5" resolves to INDIANA, never to EASTERN.
		typeToGmt.put (PimTimeZoneType.EASTERN, "EST"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.CENTRAL, "CST");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MOUNTAIN, "MST"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.PACIFIC, "PST"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ALASKA, "AST"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.HAWAII, "GMT-10"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MIDWAY_ISLAND, "GMT-11");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.WELLINGTON, "GMT+12"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BRISBANE, "GMT+10"); //$NON-NLS-1$
		// Lookups compare strings character for character, so a caller passing "GMT+9:30" gets
		// null from the reverse lookup instead of ADELAIDE.
		typeToGmt.put (PimTimeZoneType.ADELAIDE, "GMT+09:30");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.TOKYO, "GMT+9"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.HONGKONG, "GMT+8"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BANGKOK, "GMT+7"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BOMBAY, "GMT+05:30"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ABUDHABI, "GMT+4"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.TEHRAN, "GMT+03:30");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BAGHDAD, "GMT+3"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ISRAEL, "GMT+2"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.NEWFOUNDLAND, "GMT-03:30"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.AZORES, "GMT-1");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MIDATLANTIC, "GMT-2");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MONROVIA,  "GMT"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BUENOS_AIRES, "GMT-3"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.CARACAS,  "GMT-4"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.INDIANA, "GMT-5"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BOGOTA,  "GMT-5"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.SASKATCHEWAN,  "GMT-6"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MEXICO_CITY, "GMT-6"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ARIZONA, "GMT-7"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ENIWETOK,  "GMT-12"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.FIJI,  "GMT+12"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MAGADAN,  "GMT+11"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.HOBART,  "GMT+10"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.GUAM,  "GMT+10"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.DARWIN,  "GMT+09:30"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.BEIJING,  "GMT+8"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ALMATY,  "GMT+6"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.ISLAMABAD, "GMT+5"); //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.KABUL, "GMT+04:30");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.CAIRO, "GMT+2");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.HARARE, "GMT+2");  //$NON-NLS-1$
		typeToGmt.put (PimTimeZoneType.MOSCOW,  "GMT+3"); //$NON-NLS-1$

		//string to object type; of the zones sharing a string, the first one put is kept
    	gmtToType.put ("GMT",  PimTimeZoneType.UTC); //$NON-NLS-1$
		// Because UTC went in first, getType("GMT") returns UTC, and converting LISBON to its
		// string and back yields UTC rather than LISBON.
		gmtToType.putIfAbsent ("GMT",  PimTimeZoneType.GMT); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT",  PimTimeZoneType.LISBON); //$NON-NLS-1$
        // put is used only where a string appears for the first time; turning a later putIfAbsent
        // into put would let that zone replace the one kept, e.g. PRAGUE would replace PARIS for
        // "GMT+1".
        gmtToType.put ("GMT+1",  PimTimeZoneType.PARIS); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+1",  PimTimeZoneType.BERLIN); //$NON-NLS-1$
		// "GMT+2" is first registered here, so ATHENS, ISRAEL, CAIRO and HARARE, added later with
		// putIfAbsent, all resolve back to EASTERN_EUROPE.
		gmtToType.put ("GMT+2",  PimTimeZoneType.EASTERN_EUROPE); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+1",  PimTimeZoneType.PRAGUE); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+2",  PimTimeZoneType.ATHENS); //$NON-NLS-1$
		gmtToType.put ("GMT-3",  PimTimeZoneType.BRASILIA); //$NON-NLS-1$
		gmtToType.put ("GMT-4",  PimTimeZoneType.ATLANTIC_CANADA); //$NON-NLS-1$
		gmtToType.put ("EST",  PimTimeZoneType.EASTERN); //$NON-NLS-1$
		gmtToType.put ("CST",  PimTimeZoneType.CENTRAL); //$NON-NLS-1$
		gmtToType.put ("MST",  PimTimeZoneType.MOUNTAIN); //$NON-NLS-1$
		gmtToType.put ("PST",  PimTimeZoneType.PACIFIC); //$NON-NLS-1$
		gmtToType.put ("AST",  PimTimeZoneType.ALASKA); //$NON-NLS-1$
		gmtToType.put ("GMT-10",  PimTimeZoneType.HAWAII); //$NON-NLS-1$
		gmtToType.put ("GMT-11",  PimTimeZoneType.MIDWAY_ISLAND); //$NON-NLS-1$
		gmtToType.put ("GMT+12",  PimTimeZoneType.WELLINGTON); //$NON-NLS-1$
		gmtToType.put ("GMT+10",  PimTimeZoneType.BRISBANE); //$NON-NLS-1$
		gmtToType.put ("GMT+09:30",  PimTimeZoneType.ADELAIDE); //$NON-NLS-1$
		gmtToType.put ("GMT+9",  PimTimeZoneType.TOKYO); //$NON-NLS-1$
		// "JST" exists only in this reverse map: it resolves to TOKYO, but getType(TOKYO) returns
		// "GMT+9", never "JST".
		gmtToType.put ("JST",  PimTimeZoneType.TOKYO); //$NON-NLS-1$ 
		gmtToType.put ("GMT+8",  PimTimeZoneType.HONGKONG); //$NON-NLS-1$
		gmtToType.put ("GMT+7",  PimTimeZoneType.BANGKOK); //$NON-NLS-1$
		gmtToType.put ("GMT+05:30",  PimTimeZoneType.BOMBAY); //$NON-NLS-1$
		gmtToType.put ("GMT+4",  PimTimeZoneType.ABUDHABI); //$NON-NLS-1$
		gmtToType.put ("GMT+03:30",  PimTimeZoneType.TEHRAN); //$NON-NLS-1$
		gmtToType.put ("GMT+3",  PimTimeZoneType.BAGHDAD); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+2",  PimTimeZoneType.ISRAEL); //$NON-NLS-1$
		gmtToType.put ("GMT-03:30",  PimTimeZoneType.NEWFOUNDLAND); //$NON-NLS-1$
		gmtToType.put ("GMT-1",  PimTimeZoneType.AZORES); //$NON-NLS-1$
		gmtToType.put ("GMT-2",  PimTimeZoneType.MIDATLANTIC); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT",  PimTimeZoneType.MONROVIA); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT-3",  PimTimeZoneType.BUENOS_AIRES); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT-4",  PimTimeZoneType.CARACAS); //$NON-NLS-1$
		gmtToType.put ("GMT-5",  PimTimeZoneType.INDIANA); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT-5",  PimTimeZoneType.BOGOTA); //$NON-NLS-1$
		gmtToType.put ("GMT-6",  PimTimeZoneType.SASKATCHEWAN); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT-6",  PimTimeZoneType.MEXICO_CITY); //$NON-NLS-1$
		gmtToType.put ("GMT-7",  PimTimeZoneType.ARIZONA); //$NON-NLS-1$
		gmtToType.put ("GMT-12",  PimTimeZoneType.ENIWETOK); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+12",  PimTimeZoneType.FIJI); //$NON-NLS-1$
		gmtToType.put ("GMT+11",  PimTimeZoneType.MAGADAN); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+10",  PimTimeZoneType.HOBART); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+10",  PimTimeZoneType.GUAM); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+09:30",  PimTimeZoneType.DARWIN); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+8",  PimTimeZoneType.BEIJING); //$NON-NLS-1$
		gmtToType.put ("GMT+6",  PimTimeZoneType.ALMATY); //$NON-NLS-1$
		gmtToType.put ("GMT+5",  PimTimeZoneType.ISLAMABAD); //$NON-NLS-1$
		gmtToType.put ("GMT+04:30",  PimTimeZoneType.KABUL); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+2",  PimTimeZoneType.CAIRO); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+2",  PimTimeZoneType.HARARE); //$NON-NLS-1$
		gmtToType.putIfAbsent ("GMT+3",  PimTimeZoneType.MOSCOW); //$NON-NLS-1$
	}

	/**
	 * Plain lookup in typeToGmt; a zone without an entry, or null, yields null. A bare null
	 * literal argument does not compile, since both overloads accept it.
	 */
	public static String getType (PimTimeZoneType pimTimeZoneType)
	{
		return (String) typeToGmt.get (pimTimeZoneType);
	}

	public static PimTimeZoneType getType (String tzGMTString)
	{
		// Apart from this null guard the string is matched exactly and case-sensitively, so
		// "gmt+1" or "GMT+01" returns null.
		if (tzGMTString == null)
		{
			return null;
		}
		return (PimTimeZoneType) gmtToType.get (tzGMTString);
	}
}
