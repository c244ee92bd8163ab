package com.lorrono.pim.exchangewebdav.util;

/**
 * Pairs a short prefix with the namespace URI it stands for. The prefix is written into tag and
 * attribute names, so it must be a valid XML name.
 */
public class NameSpace
{
    private String m_szShortName = ""; //$NON-NLS-1$

    private String m_szNameSpaceName = "";

    public static NameSpace HTTPMAIL = new NameSpace ("HTTPMAIL", "urn:schemas:httpmail:"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace EXCH = new NameSpace ("EXCH", "http://schemas.microsoft.com/exchange/"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace REPL = new NameSpace ("REPL", "http://schemas.microsoft.com/repl/"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Output uses the short name "CALENDR", not the field name.
     */
    public static NameSpace CALENDAR = new NameSpace ("CALENDR", "urn:schemas:calendar:"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace DAV = new NameSpace ("DAV", "DAV:"); //$NON-NLS-1$

    public static NameSpace MHEADER = new NameSpace ("MHEADER", "urn:schemas:mailheader:"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace CONTACTS = new NameSpace ("CONTACTS", "urn:schemas:contacts:"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace XML = new NameSpace ("XM", "xml:"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace WM = new NameSpace ("a", "WM"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace PROPTAG = new NameSpace ("PROPTAG", "http://schemas.microsoft.com/mapi/proptag/"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace MAPI = new NameSpace ("MAPI", "http://schemas.microsoft.com/mapi/"); //$NON-NLS-1$ //$NON-NLS-2$

    public static NameSpace MAPI_ID_1 = new NameSpace ("MAPI_ID_1", "http://schemas.microsoft.com/mapi/id/" + "{00062002-0000-0000-C000-000000000046}" + "/"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

    public final static NameSpace MAPI_ID_2 = new NameSpace ("MAPI_ID_2", "http://schemas.microsoft.com/mapi/id/" + "{00062003-0000-0000-C000-000000000046}" + "/"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

    public final static NameSpace MAPI_ID_4 = new NameSpace ("MAPI_ID_4", "http://schemas.microsoft.com/mapi/id/" + "{00062008-0000-0000-C000-000000000046}" + "/"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

    public final static NameSpace MAPI_ID_6 = new NameSpace ("MAPI_ID_6", "http://schemas.microsoft.com/mapi/id/" + "{0006200E-0000-0000-C000-000000000046}" + "/"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

    public final static NameSpace MAPI_ID_7 = new NameSpace ("MAPI_ID_7", "http://schemas.microsoft.com/mapi/id/" + "{0006200A-0000-0000-C000-000000000046}" + "/"); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$

    public final static NameSpace DATATYPE = new NameSpace ("DATATYPE", "urn:schemas-microsoft-com:datatypes"); //$NON-NLS-1$ //$NON-NLS-2$

    public NameSpace (String shortName, String nameSpacename)
    {
        m_szShortName = shortName;
        m_szNameSpaceName = nameSpacename;
    }

    public String toString()
    {
        // Gives the prefix plus a colon, ready for a property name. DATATYPE gives "DATATYPE:",
        // and with "boolean" forms "DATATYPE:boolean".
        return new StringBuffer().append (m_szShortName).append (":").toString(); //$NON-NLS-1$
    }

    /**
     * Gets the xmlns string. For example: xmlns:J
     *
     * @return
     */
    public String getXmlnsString()
    {
        // Gives the attribute name that declares the prefix, e.g. "xmlns:DAV".
        return new StringBuffer().append ("xmlns:").append (m_szShortName).toString(); //$NON-NLS-1$
    }

    /**
     * Gets the datatype string. For example: J:dt
     *
     * @return
     */
    public String getDataTypeString()
    {
        // Gives the attribute name that carries a data type, e.g. "DATATYPE:dt". PropertyHolder
        // sets it to the type name.
        return new StringBuffer().append (m_szShortName).append (":dt").toString(); //$NON-NLS-1$
    }

    /**
     * Gets the actual name space. For example if short name = J,
     * the actual name space will be urn:schemas:mailheader:
     *
     * @return
     */
    public String getActualNameSpace()
    {
        // Property names are appended to this with no separator added, e.g.
        // "urn:schemas:httpmail:" followed directly by the name.
        return m_szNameSpaceName;
    }
}
