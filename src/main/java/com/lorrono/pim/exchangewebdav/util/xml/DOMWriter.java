package com.lorrono.pim.exchangewebdav.util.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a DOM node and its subtree as XML text, names as they are in the tree,
 * without an XML declaration. Empty elements are written as &lt;name/&gt;.
 */
public class DOMWriter
{
	private PrintWriter m_oOut;
	private boolean m_bCanonical;
	private boolean m_bIgnoreMessyText;

	/**
	 * @param output where to write (UTF-8)
	 * @param canonical when true, empty elements are written as start and end tag (as canonical XML does)
	 */
	public DOMWriter(OutputStream output, boolean canonical)
	{
		// The encoding is always UTF-8, not the platform default.
		this(new OutputStreamWriter(output, StandardCharsets.UTF_8), canonical);
	}

	public DOMWriter(Writer output, boolean canonical)
	{
		// PrintWriter throws no IOException; write errors show only through checkError().
		m_oOut = new PrintWriter(output);
		m_bCanonical = canonical;
	}

	/**
	 * When true, text nodes holding only white space are not written.
	 */
	public void setIgnoreMessyText(boolean bIgnoreMessyText)
	{
		m_bIgnoreMessyText = bIgnoreMessyText;
	}

	public void print(Node node)
	{
		write(node);
		// Flushes after each node so the text reaches the underlying stream. The stream itself is
		// never closed here.
		m_oOut.flush();
	}

	private void write(Node node)
	{
		if (node == null)
			return;
		switch (node.getNodeType())
		{
			case Node.DOCUMENT_NODE:
			case Node.DOCUMENT_FRAGMENT_NODE:
				writeChildren(node);
				break;
			case Node.ELEMENT_NODE:
				m_oOut.print('<');
				// The name is written as it stands in the tree, prefix included; no namespace
				// declarations are added beyond the existing attributes.
				m_oOut.print(node.getNodeName());
				NamedNodeMap oAttributes = node.getAttributes();
				for (int i = 0; i < oAttributes.getLength(); i++)
				{
					Attr oAttr = (Attr) oAttributes.item(i);
					m_oOut.print(' ');
					m_oOut.print(oAttr.getNodeName());
					m_oOut.print("=\"");
					m_oOut.print(escape(oAttr.getNodeValue(), true));
					m_oOut.print('"');
				}
				// A childless element becomes <name/> unless canonical output is requested.
				if (!node.hasChildNodes() && !m_bCanonical)
				{
					m_oOut.print("/>");
				}
				else
				{
					m_oOut.print('>');
					writeChildren(node);
					m_oOut.print("</");
					m_oOut.print(node.getNodeName());
					m_oOut.print('>');
				}
				break;
			case Node.TEXT_NODE:
			// CDATA content is written as escaped text, not as a CDATA section.
			case Node.CDATA_SECTION_NODE:
				String szText = node.getNodeValue();
				if (!(m_bIgnoreMessyText && szText.trim().length() == 0))
					m_oOut.print(escape(szText, false));
				break;
			// Comments, processing instructions, entity references and doctype nodes are left out
			// of the output.
			default:
				break;
		}
	}

	private void writeChildren(Node node)
	{
		for (Node oChild = node.getFirstChild(); oChild != null; oChild = oChild.getNextSibling())
		{
			write(oChild);
		}
	}

	/**
	 * '"' is escaped only in attributes, since attribute values are written in double quotes.
	 * Apostrophes are never escaped.
	 */
	private static String escape(String szText, boolean bAttribute)
	{
		StringBuffer oResult = new StringBuffer(szText.length());
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			if (c == '&')
				oResult.append("&amp;");
			else if (c == '<')
				oResult.append("&lt;");
			else if (c == '>')
				oResult.append("&gt;");
			else if (c == '"' && bAttribute)
				oResult.append("&quot;");
			else
				oResult.append(c);
		}
		return oResult.toString();
	}
}
