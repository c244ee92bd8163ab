package com.lorrono.pim.exchangewebdav.util.xml;

import java.util.Locale;
import java.util.Vector;

/**
 * Turns an HTML page (such as the OWA page of a distribution list, with its XML data
 * island) into well-formed markup for an XML parser. A tolerant tokenizer: tag and
 * attribute names in lower case, attribute values quoted, void and self-closed elements
 * closed, unclosed elements closed by the end tag of a parent or at the end, stray end tags,
 * comments, declarations and processing instructions dropped, text escaped (the character
 * references and &amp;nbsp; are kept; the caller declares nbsp). The result has the single
 * root element html and no XML declaration.
 */
public class HtmlParser
{
	/**
	 * The names are padded with spaces so that indexOf(" br ") matches whole names only; "b" is
	 * not found inside "br".
	 */
	private static final String VOID_ELEMENTS = " area base basefont br col embed frame hr img input isindex keygen link meta param source track wbr ";
	/**
	 * The content of these elements is taken as text up to the matching end tag.
	 */
	private static final String RAW_TEXT_ELEMENTS = " script style ";

	public HtmlParser()
	{
	}

	public String parse(String html)
	{
		// The root is always opened here. Any html start tag in the input is dropped by
		// parseStartTag. An html end tag is dropped by closeElement, since html is never in
		// openElements.
		StringBuffer out = new StringBuffer("<html>");
		Vector openElements = new Vector();
		int n = html.length();
		int i = 0;

		while (i < n)
		{
			int iTag = findMarkup(html, i);
			appendEscaped(out, html.substring(i, iTag), false, true);
			// findMarkup returns n when no markup is left.
			if (iTag == n)
				break;

			if (html.startsWith("<!--", iTag))
			{
				// An unterminated comment swallows the rest of the input.
				i = skipPast(html, iTag + 4, "-->");
			}
			else if (html.startsWith("<![CDATA[", iTag))
			{
				int iEnd = html.indexOf("]]>", iTag + 9);
				if (iEnd == -1)
					iEnd = n;
				// CDATA content is plain text, so every '&' in it is escaped.
				appendEscaped(out, html.substring(iTag + 9, iEnd), false, false);
				i = Math.min(iEnd + 3, n);
			}
			else if (html.charAt(iTag + 1) == '!' || html.charAt(iTag + 1) == '?')
			{
				i = skipPast(html, iTag + 2, ">");
			}
			else if (html.charAt(iTag + 1) == '/')
			{
				int j = iTag + 2;
				while (j < n && !isNameEnd(html.charAt(j)))
					j++;
				// End-tag names are normalized the same way as start-tag names, so the two compare
				// equal.
				closeElement(out, openElements, toXmlName(html.substring(iTag + 2, j)));
				i = skipPast(html, j, ">");
			}
			else
			{
				i = parseStartTag(html, iTag, out, openElements);
			}
		}

		// Elements still open are closed innermost first, which keeps the nesting well formed.
		for (int k = openElements.size() - 1; k >= 0; k--)
			out.append("</").append(openElements.elementAt(k)).append(">");
		return out.append("</html>").toString();
	}

	/**
	 * The position of the next "<" that starts a tag, comment, declaration or instruction (or the end).
	 */
	private static int findMarkup(String html, int i)
	{
		int n = html.length();
		// A '<' not followed by a letter, '!', '?' or '/' plus a letter is text and gets escaped,
		// as in "a < b".
		for (int j = html.indexOf('<', i); j != -1 && j + 1 < n; j = html.indexOf('<', j + 1))
		{
			char c = html.charAt(j + 1);
			if (Character.isLetter(c) || c == '!' || c == '?' || (c == '/' && j + 2 < n && Character.isLetter(html.charAt(j + 2))))
				return j;
		}
		return n;
	}

	/**
	 * Writes the start tag at iTag; returns the position after it (after the element for script and style).
	 */
	private static int parseStartTag(String html, int iTag, StringBuffer out, Vector openElements)
	{
		int n = html.length();
		int j = iTag + 1;
		while (j < n && !isNameEnd(html.charAt(j)))
			j++;
		String szName = toXmlName(html.substring(iTag + 1, j));

		StringBuffer attributes = new StringBuffer();
		Vector attributeNames = new Vector();
		boolean bSelfClosed = false;

		while (j < n)
		{
			char c = html.charAt(j);
			if (Character.isWhitespace(c))
			{
				j++;
				continue;
			}
			if (c == '>')
			{
				j++;
				break;
			}
			if (c == '/')
			{
				// '/' marks self-closing only directly before '>'; anywhere else it is skipped
				// like white space.
				bSelfClosed = j + 1 < n && html.charAt(j + 1) == '>';
				j++;
				continue;
			}

			int iNameStart = j;
			while (j < n && !isNameEnd(html.charAt(j)) && html.charAt(j) != '=')
				j++;
			// Always advances at least one character, so a stray '=' cannot stall the loop.
			if (j == iNameStart)
				j++;
			String szAttributeName = toXmlName(html.substring(iNameStart, j));
			// An attribute without a value takes its own name as the value, so checked becomes
			// checked="checked".
			String szValue = szAttributeName;

			int k = j;
			while (k < n && Character.isWhitespace(html.charAt(k)))
				k++;
			if (k < n && html.charAt(k) == '=')
			{
				k++;
				while (k < n && Character.isWhitespace(html.charAt(k)))
					k++;
				int iValueEnd;
				if (k < n && (html.charAt(k) == '"' || html.charAt(k) == '\''))
				{
					iValueEnd = html.indexOf(html.charAt(k), k + 1);
					// An unclosed quote runs to the end of the input.
					if (iValueEnd == -1)
						iValueEnd = n;
					szValue = html.substring(k + 1, iValueEnd);
					j = Math.min(iValueEnd + 1, n);
				}
				else
				{
					iValueEnd = k;
					while (iValueEnd < n && !Character.isWhitespace(html.charAt(iValueEnd)) && html.charAt(iValueEnd) != '>')
						iValueEnd++;
					szValue = html.substring(k, iValueEnd);
					j = iValueEnd;
				}
			}

			// Drops empty names and xmlns. For duplicates, the first occurrence wins.
			if (szAttributeName.length() > 0 && !szAttributeName.equals("xmlns") && !attributeNames.contains(szAttributeName))
			{
				attributeNames.add(szAttributeName);
				attributes.append(' ').append(szAttributeName).append("=\"");
				appendEscaped(attributes, szValue, true, true);
				attributes.append('"');
			}
		}

		// the root is written by parse()
		if (szName.equals("html"))
			return j;

		out.append('<').append(szName).append(attributes);
		// Self-closed and void elements never enter openElements, so a later end tag for them is
		// dropped.
		if (bSelfClosed || VOID_ELEMENTS.indexOf(" " + szName + " ") != -1)
		{
			out.append("/>");
			return j;
		}
		out.append('>');

		if (RAW_TEXT_ELEMENTS.indexOf(" " + szName + " ") != -1)
		{
			int iEnd = j;
			// Matches case-insensitively, so </SCRIPT> also ends a script element.
			while (iEnd < n && !html.regionMatches(true, iEnd, "</" + szName, 0, szName.length() + 2))
				iEnd++;
			appendEscaped(out, html.substring(j, iEnd), false, false);
			out.append("</").append(szName).append('>');
			return skipPast(html, iEnd, ">");
		}

		openElements.add(szName);
		return j;
	}

	/**
	 * Closes the named element and the elements left open inside it; an end tag without start tag is dropped.
	 */
	private static void closeElement(StringBuffer out, Vector openElements, String szName)
	{
		// Closes the innermost match. For example, with [div, p, b] open, </p> writes </b></p> and
		// leaves [div].
		int iOpen = openElements.lastIndexOf(szName);
		if (iOpen == -1)
			return;
		for (int k = openElements.size() - 1; k >= iOpen; k--)
		{
			out.append("</").append(openElements.elementAt(k)).append(">");
			openElements.removeElementAt(k);
		}
	}

	private static int skipPast(String html, int i, String szEnd)
	{
		int iEnd = html.indexOf(szEnd, Math.min(i, html.length()));
		// With no terminator found it returns the input length, which ends the caller's loop.
		return iEnd == -1 ? html.length() : iEnd + szEnd.length();
	}

	private static boolean isNameEnd(char c)
	{
		return Character.isWhitespace(c) || c == '>' || c == '/';
	}

	/**
	 * A lower-case XML name without namespace prefix (':' becomes '_'); the other characters not allowed in a name are dropped.
	 */
	private static String toXmlName(String szName)
	{
		StringBuffer name = new StringBuffer();
		// Locale.ENGLISH keeps lower-casing independent of the default locale; the Turkish dotted
		// and dotless i is the usual trap.
		String szLower = szName.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < szLower.length(); i++)
		{
			char c = szLower.charAt(i);
			if (c == ':')
				c = '_';
			// The first character must be a letter or '_'. For example, "1h2" becomes "h2" and
			// "x:y" becomes "x_y".
			if (Character.isLetter(c) || c == '_' || (name.length() > 0 && (Character.isDigit(c) || c == '-' || c == '.')))
				name.append(c);
		}
		return name.toString();
	}

	/**
	 * Escapes text for XML. With bKeepReferences, character references and the entities
	 * amp, lt, gt, quot, apos and nbsp are kept; any other '&' is escaped.
	 */
	private static void appendEscaped(StringBuffer out, String szText, boolean bAttribute, boolean bKeepReferences)
	{
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			if (c == '&')
			{
				int iEnd = szText.indexOf(';', i);
				// For example, &nbsp; stays as it is, while &copy; becomes &amp;copy;.
				if (bKeepReferences && iEnd != -1 && isReference(szText.substring(i + 1, iEnd)))
					out.append('&');
				else
					out.append("&amp;");
			}
			else if (c == '<')
				out.append("&lt;");
			else if (c == '>')
				out.append("&gt;");
			else if (c == '"' && bAttribute)
				out.append("&quot;");
			else if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
				out.append(c);
		}
	}

	private static boolean isReference(String szName)
	{
		// Accepts up to 7 decimal or 6 hex digits, such as #160 or #xA0.
		if (szName.matches("#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}"))
			return true;
		return szName.equals("amp") || szName.equals("lt") || szName.equals("gt") || szName.equals("quot") || szName.equals("apos") || szName.equals("nbsp");
	}
}
