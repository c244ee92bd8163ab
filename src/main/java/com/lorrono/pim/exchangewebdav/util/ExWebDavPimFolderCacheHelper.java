/*
 * Builds one static list of ten WebDavField values for folders when the class loads;
 * getFieldsToCache returns that shared list.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.Vector;

public class ExWebDavPimFolderCacheHelper
{
    private static Vector m_vFieldsToBeCached = new Vector();

    static
    {
        m_vFieldsToBeCached.add( WebDavField.UID );
        m_vFieldsToBeCached.add( WebDavField.DISPLAYNAME );
        m_vFieldsToBeCached.add( WebDavField.ISFOLDER );
        m_vFieldsToBeCached.add( WebDavField.OBJECTCOUNT );
        m_vFieldsToBeCached.add( WebDavField.OUTLOOKFOLDERCLASS );
        m_vFieldsToBeCached.add( WebDavField.CONTENTCLASS );
        // Both CONTENTCLASS and CONTENT_CLASS are added, as two separate constants.
        m_vFieldsToBeCached.add( WebDavField.CONTENT_CLASS );
        m_vFieldsToBeCached.add( WebDavField.OUTLOOKMESSAGECLASS );
        m_vFieldsToBeCached.add( WebDavField.HREF );
        m_vFieldsToBeCached.add( WebDavField.SPECIAL );
    }

    /**
     * Returns the shared Vector itself, so any caller's change affects all later callers.
     */
    public static Vector getFieldsToCache()
    {
        return m_vFieldsToBeCached;
    }

}
