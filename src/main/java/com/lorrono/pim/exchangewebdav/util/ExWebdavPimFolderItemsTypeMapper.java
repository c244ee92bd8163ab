/*
 * Converts between PimFolderItemsType constants and folder content-class URN strings using two
 * static HashMaps filled once at class initialization. The maps hold the same seven pairs in
 * opposite directions, so each conversion leads back to its input, and unknown values give null.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimFolderItemsType;

import java.util.HashMap;

public class ExWebdavPimFolderItemsTypeMapper
{
    private static HashMap typeToUrn = new HashMap();

    private static HashMap urnToType = new HashMap();

    static
    {
        typeToUrn.put (PimFolderItemsType.APPOINTMNENT_ITEMS, "urn:content-classes:calendarfolder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.CONTACT_ITEMS, "urn:content-classes:contactfolder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.GENERAL_ITEMS, "urn:content-classes:folder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.JOURNAL_ITEMS, "urn:content-classes:journalfolder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.MAIL_ITEMS, "urn:content-classes:mailfolder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.NOTE_ITEMS, "urn:content-classes:notefolder"); //$NON-NLS-1$

        typeToUrn.put (PimFolderItemsType.TASK_ITEMS, "urn:content-classes:taskfolder"); //$NON-NLS-1$

        // This reverse map must list exactly the pairs in typeToUrn; a pair added to only one map
        // breaks the round trip for that type.
        urnToType.put ("urn:content-classes:calendarfolder", PimFolderItemsType.APPOINTMNENT_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:contactfolder", PimFolderItemsType.CONTACT_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:folder", PimFolderItemsType.GENERAL_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:journalfolder", PimFolderItemsType.JOURNAL_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:mailfolder", PimFolderItemsType.MAIL_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:notefolder", PimFolderItemsType.NOTE_ITEMS); //$NON-NLS-1$

        urnToType.put ("urn:content-classes:taskfolder", PimFolderItemsType.TASK_ITEMS); //$NON-NLS-1$

    }

    /**
     * Gets the urn value in string format for a PimfolderItemsType
     * @param itemsType
     * @return
     */
    public static String getType (PimFolderItemsType itemsType)
    {
        // Returns null for a type with no URN and for a null argument.
        return (String) typeToUrn.get (itemsType);
    }

    /**
     * Gets the PimfolderItemsType for the given urn value string
     * @param itemsUrn
     * @return
     */
    public static PimFolderItemsType getType (String itemsUrn)
    {
        if (itemsUrn == null)
        {
            return null;
        }
        // The URN must match exactly, including case; any other string returns null.
        return (PimFolderItemsType) urnToType.get (itemsUrn);
    }
}
