// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: lenient request XML reading and multistatus writing.
package exchangestub;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml
{
	private Xml()
	{
	}

	/** Parses without namespace awareness (names such as MAPI_ID_2:0x8101 are not namespace-well-formed). */
	static Element parse(byte[] body) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(false);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
	}

	/** Namespace URI + local name of an element, prefixes resolved from the xmlns attributes in scope. */
	static String key(Element e)
	{
		String qn = e.getTagName();
		int c = qn.indexOf(':');
		String attr = c < 0 ? "xmlns" : "xmlns:" + qn.substring(0, c);
		for (Node n = e; n instanceof Element; n = n.getParentNode())
		{
			Element el = (Element) n;
			if (el.hasAttribute(attr))
				return el.getAttribute(attr) + qn.substring(c + 1);
		}
		return qn; // undeclared prefix: take the name as written (e.g. DAV:prop)
	}

	static List<Element> kids(Element e)
	{
		List<Element> out = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				out.add((Element) n);
		return out;
	}

	/** First descendant (or the element itself) whose key is k. */
	static Element find(Element e, String k)
	{
		if (key(e).equals(k))
			return e;
		for (Element c : kids(e))
		{
			Element f = find(c, k);
			if (f != null)
				return f;
		}
		return null;
	}

	/** A property value: the text, or the list of child texts for a multi-valued property (children xml:v). */
	static Object value(Element e)
	{
		List<Element> kids = kids(e);
		if (kids.isEmpty())
			return e.getTextContent();
		List<String> values = new ArrayList<>();
		for (Element k : kids)
			values.add(k.getTextContent());
		return values;
	}

	static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Splits a key "namespace+local" into {namespace, local}: the local name follows the last ':' or '/'. */
	static String[] split(String key)
	{
		int i = Math.max(key.lastIndexOf(':'), key.lastIndexOf('/')) + 1;
		return new String[] {key.substring(0, i), key.substring(i)};
	}

	/** A DAV:multistatus document: responses with a 200 propstat (found values) and a 404 propstat (missing names). */
	static final class Ms
	{
		private final Map<String, String> m_hPrefixes = new LinkedHashMap<>();
		private final StringBuilder m_oBody = new StringBuilder();

		Ms()
		{
			prefix("DAV:");
		}

		private String prefix(String ns)
		{
			return m_hPrefixes.computeIfAbsent(ns, n -> String.valueOf((char) ('a' + m_hPrefixes.size())));
		}

		void response(String href, Map<String, Object> found, List<String> missing)
		{
			m_oBody.append("<a:response><a:href>").append(esc(href)).append("</a:href>");
			if (!found.isEmpty())
			{
				m_oBody.append("<a:propstat><a:status>HTTP/1.1 200 OK</a:status><a:prop>");
				for (Map.Entry<String, Object> e : found.entrySet())
					prop(e.getKey(), e.getValue());
				m_oBody.append("</a:prop></a:propstat>");
			}
			if (missing != null && !missing.isEmpty())
			{
				m_oBody.append("<a:propstat><a:status>HTTP/1.1 404 Resource Not Found</a:status><a:prop>");
				for (String k : missing)
					prop(k, null);
				m_oBody.append("</a:prop></a:propstat>");
			}
			m_oBody.append("</a:response>");
		}

		/**
		 * Values are written without a data-type attribute, so dates and booleans read as plain
		 * text. Exchange marks typed values such as dateTime.tz and boolean with one.
		 */
		private void prop(String key, Object value)
		{
			String[] nl = split(key);
			String tag;
			String decl = "";
			if (nl[1].matches("[A-Za-z_][A-Za-z0-9_.-]*"))
				tag = prefix(nl[0]) + ":" + nl[1];
			else
			{
				tag = "x:" + nl[1]; // not namespace-well-formed (0x8101): declared on the element itself
				decl = " xmlns:x=\"" + esc(nl[0]) + "\"";
			}
			m_oBody.append('<').append(tag).append(decl);
			if (value == null || "".equals(value))
			{
				m_oBody.append("/>");
				return;
			}
			m_oBody.append('>');
			if (value instanceof List)
			{
				String p = prefix("xml:");
				for (Object v : (List<?>) value)
					m_oBody.append('<').append(p).append(":v>").append(esc(String.valueOf(v))).append("</").append(p).append(":v>");
			}
			else
				m_oBody.append(esc(value.toString()));
			m_oBody.append("</").append(tag).append('>');
		}

		@Override
		public String toString()
		{
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><a:multistatus");
			for (Map.Entry<String, String> e : m_hPrefixes.entrySet())
				b.append(" xmlns:").append(e.getValue()).append("=\"").append(esc(e.getKey())).append('"');
			return b.append('>').append(m_oBody).append("</a:multistatus>").toString();
		}
	}
}
