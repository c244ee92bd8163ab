package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds one WebDAV property and its value. The value is null, another PropertyHolder, a Vector of
 * PropertyHolders, or any other object written as text through toString().
 */
public class PropertyHolder
{
    //save the webdav field
    private WebDavField m_oWebDavField = null;

    // save the value
    private Object m_oValue = null;

    public PropertyHolder (WebDavField webDavField, Object oValue)
    {
        m_oWebDavField = webDavField;
        m_oValue = oValue;
    }

    /**
     * The value stays null, so getAsElement gives an empty element.
     */
    public PropertyHolder (WebDavField webDavField)
    {
        m_oWebDavField = webDavField;
    }

    /**
     * Returns the vector which contains the NameSpace objects of this
     * property and of all its sub properties
     *
     * @return
     */
    public Vector getAllNameSpaces()
    {
        // Adds child namespaces first, then this field's, then its data type's. Duplicates are
        // kept: two children in one namespace list it twice.
        Vector allNameSpacesVect = new Vector();

        if (m_oValue instanceof PropertyHolder)
        {
            //get the property holder
            PropertyHolder propHolder = (PropertyHolder)m_oValue;

            //recurisely call getAllNameSpaces
            Vector subNameSpaceVect = propHolder.getAllNameSpaces();

            //add the sub
            for (int i = 0; i < subNameSpaceVect.size(); i++)
            {
                allNameSpacesVect.add (subNameSpaceVect.elementAt(i));
            }
        }
        else if (m_oValue instanceof Vector)
        {
            Vector propertyVector = (Vector)m_oValue;
            PropertyHolder propertyHolder;

            for (int i = 0; i < propertyVector.size (); i++)
            {
                // Every element must be a PropertyHolder or this throws ClassCastException. The
                // same holds in getAsElement.
                propertyHolder = (PropertyHolder)propertyVector.elementAt(i);

                //recurisely call getAllNameSpaces
                Vector subNameSpaceVect = propertyHolder.getAllNameSpaces();

                //add all sub namespaces
                for (int j = 0; j < subNameSpaceVect.size(); j++)
                {
                    allNameSpacesVect.add (subNameSpaceVect.elementAt(j));
                }
            }
        }

        //add this namespace to the vector
        allNameSpacesVect.add (getNameSpace());

        //add the datatype name space to the vector
        if (getWebDavDataType() != null)
        {
            allNameSpacesVect.add (getWebDavDataType().getNameSpace());
        }

        return allNameSpacesVect;
    }

    /**
     * This method will return the name space of the webdavfield
     *
     * @return NameSpace
     */
    public NameSpace getNameSpace()
    {
        return m_oWebDavField.getNameSpace();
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
        return m_oWebDavField.getActualNameSpaceWithProperty();
    }

    /**
     * This method will return the element which have the property
     * element as the tag name. A property element should be somelike that :
     *     <property name>
     *         <property value>
     * @param document
     * @return
     */
    public Element getAsElement (Document document)
    {
        // The tag name is the field's toString(). createElement, not createElementNS, is used, so
        // the prefix is only text in the name; the namespaces behind the prefixes are what
        // getAllNameSpaces collects. The element is made by the document but not attached to it.
        Element rootElement = document.createElement (new StringBuffer().append (m_oWebDavField).append ("").toString()); //$NON-NLS-1$

        // if there are children attach them too
        if (m_oValue != null)
        {
            // if the property holder is propertyholder itself
            if (m_oValue instanceof PropertyHolder)
            {
                rootElement.appendChild (((PropertyHolder)m_oValue).getAsElement (document));
            }

            // if the property holder's value is a vector
            else if (m_oValue instanceof Vector)
            {
                Vector propertyVector = (Vector)m_oValue;
                PropertyHolder propHolder;

                // append all the sub propertyholder in the vector which should be all
                // propertyhodler elements
                for (int i = 0; i < propertyVector.size(); i++)
                {
                    propHolder = (PropertyHolder)propertyVector.elementAt(i);
                    rootElement.appendChild (propHolder.getAsElement (document));
                }
            }
            else
            {

                // the value is represented as a text element of the property
                String value = m_oValue.toString();

                // add the text node
                rootElement.appendChild (document.createTextNode (value));
            }
        }

        // if the datatype is not null, add the property type also
        if (getWebDavDataType() != null)
        {
            // Sets, for example, "DATATYPE:dt" = "int".
            rootElement.setAttribute (getWebDavDataType().getNameSpace().getDataTypeString(), getWebDavDataType().getPropertyName());
        }

        // return the rootelement formed
        return rootElement;
    }

    /**
     * This method will return the WebDavDataType
     *
     * @return the webdav data type
     */
    public WebDavDataType getWebDavDataType()
    {
        return m_oWebDavField.getDataType();
    }

    /**
     * Gets the webdav field
     *
     * @return the webdav field
     */
    public WebDavField getWebDavField()
    {
        return m_oWebDavField;
    }

    /**
     * This method will return the property element as text string.
     */
    public String toString (Document document)
    {
        // Builds a fresh element on each call.
        return XMLUtilities.getPCData (getAsElement (document));
    }
}
