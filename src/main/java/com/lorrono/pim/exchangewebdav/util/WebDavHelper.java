package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML bodies of the WebDAV requests (PROPFIND, PROPPATCH, SEARCH).
 */
public class WebDavHelper
{
	/** Placeholder of the sort direction in an ORDER BY string. */
	private static final String SORT_TEMPLATE = "*TEMPL*";

	/**
	 * Static methods only; the class is never instantiated.
	 */
	private WebDavHelper()
	{
	}

	/**
	 * &lt;DAV:propfind&gt;&lt;DAV:prop&gt;properties&lt;/DAV:prop&gt;&lt;/DAV:propfind&gt;
	 *
	 * @param vProperties Vector of PropertyHolder
	 */
	public static String createPropFindXml(Vector vProperties)
	{
		Document oDocument = DocumentFactory.createDOMDocument();
		// The namespaces declared on the root come from the same properties that createProp writes
		// into the prop element.
		Element oRoot = createRoot(oDocument, WebDavField.PROPFIND, vProperties);
		oRoot.appendChild(createProp(oDocument, vProperties));
		return XMLUtilities.toXMLStringNS(oRoot);
	}

	/**
	 * &lt;DAV:propertyupdate&gt;&lt;DAV:set&gt;&lt;DAV:prop&gt;properties&lt;/DAV:prop&gt;&lt;/DAV:set&gt;&lt;/DAV:propertyupdate&gt;
	 *
	 * @param vProperties Vector of PropertyHolder, with their values
	 */
	public static String createPropertyUpdateXml(Vector vProperties)
	{
		Document oDocument = DocumentFactory.createDOMDocument();
		Element oRoot = createRoot(oDocument, new WebDavField(NameSpace.DAV, "propertyupdate"), vProperties);
		// The element name is the prefixed name from WebDavField.toString(). createElement is
		// used, not createElementNS.
		Element oSet = oDocument.createElement(new WebDavField(NameSpace.DAV, "set").toString());
		oSet.appendChild(createProp(oDocument, vProperties));
		oRoot.appendChild(oSet);
		return XMLUtilities.toXMLStringNS(oRoot);
	}

	/**
	 * &lt;DAV:searchrequest&gt;&lt;DAV:sql&gt;SELECT "p1", "p2" FROM SCOPE('shallow traversal of "from"')
	 * [WHERE where] [ORDER BY orderBy]&lt;/DAV:sql&gt;&lt;/DAV:searchrequest&gt;
	 *
	 * @param vSelect Vector of PropertyHolder to select
	 * @param szFrom folder searched
	 * @param szWhere condition, or null
	 * @param szOrderBy ORDER BY fields with *TEMPL* where the direction goes, or null
	 * @param oSortType DESCENDING gives DESC, anything else ASC
	 */
	public static String createSearchRequestXml(Vector vSelect, String szFrom, String szWhere, String szOrderBy, PimSortType oSortType)
	{
		StringBuffer oSql = new StringBuffer("SELECT ");
		for (int i = 0; i < vSelect.size(); i++)
		{
			if (i > 0)
				oSql.append(", ");
			// Each name is double-quoted, as in SELECT "a", "b". An empty vector leaves the select
			// list empty.
			oSql.append('"').append(((PropertyHolder) vSelect.elementAt(i)).getActualNameSpaceWithProperty()).append('"');
		}
		// szFrom is inserted as given, between double quotes inside the single-quoted SCOPE
		// argument.
		oSql.append(" FROM SCOPE('shallow traversal of \"").append(szFrom).append("\"')");
		// A null or blank condition leaves out the WHERE clause entirely.
		if ((szWhere != null) && (szWhere.trim().length() > 0))
		{
			oSql.append(" WHERE ").append(szWhere);
		}
		if ((szOrderBy != null) && (szOrderBy.trim().length() > 0))
		{
			// Any sort type other than DESCENDING, null included, gives ASC.
			String szDirection = PimSortType.DESCENDING.equals(oSortType) ? "DESC" : "ASC";
			// The direction takes the place of *TEMPL*. For example, "a" *TEMPL* with DESCENDING
			// becomes "a" DESC.
			oSql.append(" ORDER BY ").append(StringUtility.replace(szOrderBy, SORT_TEMPLATE, szDirection));
		}

		Document oDocument = DocumentFactory.createDOMDocument();
		Element oRoot = oDocument.createElement(WebDavField.SEARCHREQUEST.toString());
		// Only DAV: is declared here, because the property names appear in the SQL text rather
		// than as elements.
		oRoot.setAttribute(NameSpace.DAV.getXmlnsString(), NameSpace.DAV.getActualNameSpace());
		Element oSqlElement = oDocument.createElement(WebDavField.SQL.toString());
		// The query goes in as a text node, not as markup.
		oSqlElement.appendChild(oDocument.createTextNode(oSql.toString()));
		oRoot.appendChild(oSqlElement);
		return XMLUtilities.toXMLStringNS(oRoot);
	}

	/**
	 * The root element with the xmlns declarations of DAV: and of every namespace the properties use.
	 */
	private static Element createRoot(Document oDocument, WebDavField oRootField, Vector vProperties)
	{
		Element oRoot = oDocument.createElement(oRootField.toString());
		oRoot.setAttribute(NameSpace.DAV.getXmlnsString(), NameSpace.DAV.getActualNameSpace());
		// A namespace used by several properties is set again under the same attribute name, which
		// replaces the attribute instead of adding a duplicate.
		for (int i = 0; i < vProperties.size(); i++)
		{
			Vector vNameSpaces = ((PropertyHolder) vProperties.elementAt(i)).getAllNameSpaces();
			for (int j = 0; j < vNameSpaces.size(); j++)
			{
				NameSpace oNameSpace = (NameSpace) vNameSpaces.elementAt(j);
				oRoot.setAttribute(oNameSpace.getXmlnsString(), oNameSpace.getActualNameSpace());
			}
		}
		return oRoot;
	}

	private static Element createProp(Document oDocument, Vector vProperties)
	{
		Element oProp = oDocument.createElement(WebDavField.PROP.toString());
		for (int i = 0; i < vProperties.size(); i++)
		{
			oProp.appendChild(((PropertyHolder) vProperties.elementAt(i)).getAsElement(oDocument));
		}
		return oProp;
	}
}
