/*
 * Maps PimMeetingItemResponseType to and from the numeric response codes used on meeting items,
 * via two static HashMaps filled at class load. The reverse map accepts more codes than the
 * forward map writes, so round trips are not always exact.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimMeetingItemResponseType;

import java.util.HashMap;

public class ExWebDavPimMeetingItemResponseTypeMapper
{

    private static HashMap hm = new HashMap();
    /**
     * "1" and "3" both read as ACCEPTED, and "5" and "2" both as TENTATIVE, so reading "1" and
     * writing it back gives "3". Unknown codes, like null, return null.
     */
    private static HashMap hmi = new HashMap();

    // initialize hashmap.
    static
    {
        hm.put(PimMeetingItemResponseType.NONE, "0");
        hm.put(PimMeetingItemResponseType.ACCEPTED, "3");
        hm.put(PimMeetingItemResponseType.DECLINED, "4");
        hm.put(PimMeetingItemResponseType.TENTATIVE, "2");

        hmi.put("0", PimMeetingItemResponseType.NONE);
        hmi.put("1", PimMeetingItemResponseType.ACCEPTED);
        hmi.put("3", PimMeetingItemResponseType.ACCEPTED);
        hmi.put("4", PimMeetingItemResponseType.DECLINED);
        hmi.put("5", PimMeetingItemResponseType.TENTATIVE);
        hmi.put("2", PimMeetingItemResponseType.TENTATIVE);
    }

    /**
     * A response type missing from hm returns null.
     */
    public static String getType(PimMeetingItemResponseType
           responseType)
    {
        return (String) hm.get(responseType);
    }

    public static PimMeetingItemResponseType getType(String
            responseTypeString)
    {
        if (responseTypeString == null)
        {
            return null;
        }
        return (PimMeetingItemResponseType) hmi.get(responseTypeString);
    }
}
