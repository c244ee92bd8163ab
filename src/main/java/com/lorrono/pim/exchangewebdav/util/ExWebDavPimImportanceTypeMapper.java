/*
 * Translates PimImportanceType to and from the string codes used in different WebDAV contexts,
 * through six static HashMaps filled once at class load. Importance codes "0", "1", "2" and
 * priority codes "-1", "0", "1" map both ways. Compose-mail words go out only, and appointment
 * words come in only. Every lookup of an unmapped value returns null.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimImportanceType;

import java.util.HashMap;

public class ExWebDavPimImportanceTypeMapper
{

    private static HashMap hm = new HashMap();
    /**
     * Reverse of hm and read by getType(String), so "1" means NORMAL here.
     */
    private static HashMap hmi = new HashMap();
    private static HashMap hms = new HashMap();
    private static HashMap hmc = new HashMap();
    private static HashMap hmp = new HashMap();
    private static HashMap hmgp = new HashMap();

    // initialize hashmap.
    static
    {
        hm.put(PimImportanceType.LOW, "0");
        hm.put(PimImportanceType.NORMAL, "1");
        hm.put(PimImportanceType.HIGH, "2");

        hmi.put("0", PimImportanceType.LOW);
        hmi.put("1", PimImportanceType.NORMAL);
        hmi.put("2", PimImportanceType.HIGH);

        // this is for the compose email.
        hms.put(PimImportanceType.LOW, "Low");
        hms.put(PimImportanceType.NORMAL, "Normal");
        hms.put(PimImportanceType.HIGH, "High");

        // when used for appointments.
        hmc.put("Non-Urgent", PimImportanceType.LOW);
        hmc.put("Normal", PimImportanceType.NORMAL);
        hmc.put("Urgent", PimImportanceType.HIGH);

        // Priority codes run one lower than importance codes: NORMAL is "0" here but "1" in hm.
        hmp.put(PimImportanceType.LOW, "-1");
        hmp.put(PimImportanceType.NORMAL, "0");
        hmp.put(PimImportanceType.HIGH, "1");

        hmgp.put("-1", PimImportanceType.LOW);
        hmgp.put("0", PimImportanceType.NORMAL);
        hmgp.put("1", PimImportanceType.HIGH);
    }

    public static String getTypeForComposingMail(PimImportanceType importanceType)
    {
        return (String) hms.get(importanceType);
    }

    /**
     * Tries the appointment words first, then falls back to priority codes. "Urgent" gives HIGH;
     * "1" is absent from hmc and gives HIGH from hmgp, unlike getType("1"), which gives NORMAL.
     */
    public static PimImportanceType getTypeForAppointment(String importanceType)
    {
        if (importanceType == null)
        {
            return null;
        }
        Object o = hmc.get(importanceType);
        if (o == null)
        {
            o = hmgp.get(importanceType);
        }
        return (PimImportanceType) o;
    }

    public static String getType(PimImportanceType importanceType)
    {
        return (String) hm.get(importanceType);
    }

    public static String getPriorityType(PimImportanceType importanceType)
    {
        return (String) hmp.get(importanceType);
    }

    /**
     * Null is checked before the lookup, and any other unknown string also yields null.
     */
    public static PimImportanceType getType(String importanceType)
    {
        if (importanceType == null)
        {
            return null;
        }
        return (PimImportanceType) hmi.get(importanceType);
    }

}
