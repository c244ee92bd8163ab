// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: message properties and attachments read from stored MIME.
package exchangestub;

import jakarta.mail.Header;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.ContentType;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

final class Mime
{
	private static final Session SESSION = Session.getInstance(new Properties());

	private Mime()
	{
	}

	/** An attachment: file name, MIME type, decoded content. */
	record Att(String name, String type, byte[] data)
	{
	}

	static MimeMessage parse(byte[] mime) throws Exception
	{
		return new MimeMessage(SESSION, new ByteArrayInputStream(mime));
	}

	/** Sets the httpmail:/mailheader: properties of an item from its MIME, as Exchange does on PUT. */
	static void derive(Store.Res r, byte[] mime) throws Exception
	{
		MimeMessage m = parse(mime);
		Map<String, Object> p = r.m_hProps;
		p.keySet().removeIf(k -> k.startsWith(Store.HDR));
		for (Enumeration<Header> e = m.getAllHeaders(); e.hasMoreElements();)
		{
			Header h = e.nextElement();
			p.putIfAbsent(Store.HDR + h.getName().toLowerCase(Locale.ROOT), header(m, h.getName()));
		}
		put(p, Store.MAIL + "subject", m.getSubject());
		String from = header(m, "From");
		put(p, Store.MAIL + "from", from);
		if (from != null)
		{
			InternetAddress[] a = InternetAddress.parseHeader(from, false);
			if (a.length > 0)
			{
				put(p, Store.MAIL + "fromemail", a[0].getAddress());
				put(p, Store.MAIL + "fromname", a[0].getPersonal() != null ? a[0].getPersonal() : a[0].getAddress());
			}
		}
		put(p, Store.MAIL + "to", header(m, "To"));
		put(p, Store.MAIL + "cc", header(m, "Cc"));
		put(p, Store.MAIL + "displayto", names(header(m, "To")));
		put(p, Store.MAIL + "displaycc", names(header(m, "Cc")));
		put(p, Store.MAIL + "textdescription", text(m, "text/plain"));
		put(p, Store.MAIL + "htmldescription", text(m, "text/html"));
		if (!p.containsKey(Store.MAIL + "textdescription") && p.containsKey(Store.MAIL + "htmldescription"))
			p.put(Store.MAIL + "textdescription", ((String) p.get(Store.MAIL + "htmldescription")).replaceAll("<[^>]*>", ""));
		p.put(Store.MAIL + "hasattachment", attachments(mime).isEmpty() ? "0" : "1");
		p.put(Store.MAIL + "importance", importance(header(m, "Importance"), header(m, "X-Priority")));
		Date sent = null;
		try
		{
			sent = m.getSentDate();
		}
		catch (Exception e)
		{
			// a Date header that is not RFC 2822 (the library writes Date.toString())
		}
		String now = Store.now();
		p.put(Store.MAIL + "date", sent == null ? now : iso(sent));
		p.put(Store.MAIL + "datereceived", now);
		p.putIfAbsent(Store.MAIL + "read", "0");
		p.put(Store.DAV + "getcontentlength", String.valueOf(mime.length));
		String contentClass = header(m, "Content-Class");
		p.put(Store.DAV + "contentclass", contentClass != null ? contentClass : "urn:content-classes:message");
		String messageClass = "IPM.Note";
		if (m.isMimeType("multipart/report") && "delivery-status".equalsIgnoreCase(new ContentType(m.getContentType()).getParameter("report-type")))
			messageClass = "REPORT.IPM.Note.NDR";
		else if ("urn:content-classes:calendarmessage".equalsIgnoreCase(contentClass))
			messageClass = "IPM.Schedule.Meeting.Request";
		p.put(Store.EXCH + "outlookmessageclass", messageClass);
	}

	private static void put(Map<String, Object> p, String key, String value)
	{
		if (value == null)
			p.remove(key);
		else
			p.put(key, value);
	}

	/** A header's decoded value (all occurrences joined by ","), null if absent. */
	static String header(MimeMessage m, String name) throws Exception
	{
		String v = m.getHeader(name, ",");
		return v == null ? null : MimeUtility.decodeText(MimeUtility.unfold(v)).trim();
	}

	private static String names(String addresses) throws Exception
	{
		if (addresses == null)
			return null;
		StringBuilder b = new StringBuilder();
		for (InternetAddress a : InternetAddress.parseHeader(addresses, false))
			b.append(b.length() > 0 ? "; " : "").append(a.getPersonal() != null ? a.getPersonal() : a.getAddress());
		return b.toString();
	}

	/** Importance header Low/Normal/High, else X-Priority 1-5: httpmail:importance 0/1/2. */
	private static String importance(String importance, String priority)
	{
		if (importance != null)
			return importance.equalsIgnoreCase("high") ? "2" : importance.equalsIgnoreCase("low") ? "0" : "1";
		if (priority != null && !priority.isEmpty())
		{
			char c = priority.trim().charAt(0);
			return c == '1' || c == '2' ? "2" : c == '4' || c == '5' ? "0" : "1";
		}
		return "1";
	}

	static String iso(Date d)
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	/** The first body part of the type that is not an attachment, as text. */
	private static String text(Part p, String type) throws Exception
	{
		if (p.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart) p.getContent();
			for (int i = 0; i < mp.getCount(); i++)
			{
				String s = text(mp.getBodyPart(i), type);
				if (s != null)
					return s;
			}
			return null;
		}
		if (!p.isMimeType(type) || isAttachment(p))
			return null;
		try
		{
			return (String) p.getContent();
		}
		catch (Exception e)
		{
			return new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1); // unknown charset
		}
	}

	private static boolean isAttachment(Part p) throws Exception
	{
		return Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition()) || p.getFileName() != null;
	}

	/** The attachments of a message: parts with a file name or an attachment disposition. */
	static List<Att> attachments(byte[] mime) throws Exception
	{
		List<Att> out = new ArrayList<>();
		MimeMessage m = parse(mime);
		if (m.isMimeType("multipart/*"))
			collect((Multipart) m.getContent(), out);
		return out;
	}

	private static void collect(Multipart mp, List<Att> out) throws Exception
	{
		for (int i = 0; i < mp.getCount(); i++)
		{
			Part p = mp.getBodyPart(i);
			if (p.isMimeType("multipart/*"))
				collect((Multipart) p.getContent(), out);
			else if (isAttachment(p))
			{
				String name = p.getFileName() != null ? MimeUtility.decodeText(p.getFileName()) : null;
				if (name == null && p.isMimeType("message/rfc822"))
					name = ((MimeMessage) p.getContent()).getSubject() + ".EML";
				if (name == null)
					name = "attachment" + (out.size() + 1);
				out.add(new Att(name, new ContentType(p.getContentType()).getBaseType().toLowerCase(Locale.ROOT), p.getInputStream().readAllBytes()));
			}
		}
	}

	/** The MIME with a From header of the sender prepended when it has none (the library's mails carry no From). */
	static byte[] withFrom(byte[] mime, String name, String address) throws Exception
	{
		if (parse(mime).getHeader("From") != null)
			return mime;
		String from = "From: " + new InternetAddress(address, name, "UTF-8").toString() + "\r\n";
		byte[] head = from.getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[head.length + mime.length];
		System.arraycopy(head, 0, out, 0, head.length);
		System.arraycopy(mime, 0, out, head.length, mime.length);
		return out;
	}
}
