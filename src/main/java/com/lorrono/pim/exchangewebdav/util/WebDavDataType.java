package com.lorrono.pim.exchangewebdav.util;

/**
 * A data type name qualified by its namespace. PropertyHolder writes the name as the value of that
 * namespace's "dt" attribute.
 */
public class WebDavDataType
{
    //This field saves the NameSpace currently
    private NameSpace m_oNameSpace;

    // This field saves the property name currently
    private String m_szPropertyName;

    // urn:schemas-microsoft-com:datatypes namespace
    public static WebDavDataType DATETIMETZ = new WebDavDataType (NameSpace.DATATYPE, "dateTime.tz"); //$NON-NLS-1$

    public static WebDavDataType BOOLEAN = new WebDavDataType (NameSpace.DATATYPE, "boolean"); //$NON-NLS-1$

    public static WebDavDataType INTEGER = new WebDavDataType (NameSpace.DATATYPE, "int"); //$NON-NLS-1$

    public static WebDavDataType FLOAT = new WebDavDataType (NameSpace.DATATYPE, "float"); //$NON-NLS-1$

    public WebDavDataType (NameSpace nameSpace, String propertyName)
    {
        m_oNameSpace = nameSpace;
        m_szPropertyName = propertyName;
    }

    /**
     * Gets the NameSpace
     *
     * @return
     */
    public NameSpace getNameSpace()
    {
        return m_oNameSpace;
    }

    /**
     * Gets the property name
     *
     * @return
     */
    public String getPropertyName()
    {
        return m_szPropertyName;
    }

    /**
     * Gets the full namespace with property.
     *
     * @return
     */
    public String getNameSpaceWithProperty()
    {
        // Gives the prefixed form, e.g. "DATATYPE:dateTime.tz".
        return new StringBuffer().append (getNameSpace()).append (m_szPropertyName).toString();
    }

    /**
     * Get the actual name space with the property. For example with
     * short name J for http://www.yahoo.com, then yahoo:One is for
     * J:one
     *
     * @return the actual name space with the property
     */
    public String getActualNameSpaceWithProperty()
    {
        // Gives the URI form: the namespace URI followed directly by the name, with no separator
        // added.
        return new StringBuffer().append (getNameSpace().getActualNameSpace()).append (getPropertyName()).toString();
    }

    public String toString()
    {
        return getNameSpaceWithProperty();
    }
}
