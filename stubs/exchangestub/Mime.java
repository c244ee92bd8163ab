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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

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
		put(p, Store.MAIL + "textdescription", text(m));
		p.put(Store.MAIL + "hasattachment", attachments(mime).isEmpty() ? "0" : "1");
		p.put(Store.MAIL + "importance", importance(header(m, "Importance")));
		p.put(Store.MAIL + "datereceived", Store.now());
		p.putIfAbsent(Store.MAIL + "read", "0");
		p.put(Store.DAV + "getcontentlength", String.valueOf(mime.length));
		String contentClass = header(m, "Content-Class");
		p.put(Store.DAV + "contentclass", contentClass != null ? contentClass : "urn:content-classes:message");
		p.put(Store.EXCH + "outlookmessageclass",
			"urn:content-classes:calendarmessage".equalsIgnoreCase(contentClass) ? "IPM.Schedule.Meeting.Request" : "IPM.Note");
	}

	private static void put(Map<String, Object> p, String key, String value)
	{
		if (value == null)
			p.remove(key);
		else
			p.put(key, value);
	}

	/** The addresses of a recipient list, comma- or semicolon-separated. */
	static InternetAddress[] addresses(String list) throws Exception
	{
		return InternetAddress.parseHeader(list.replace(';', ','), false);
	}

	/** A header's decoded value (all occurrences joined by ","), null if absent. */
	static String header(MimeMessage m, String name) throws Exception
	{
		String v = m.getHeader(name, ",");
		return v == null ? null : MimeUtility.decodeText(MimeUtility.unfold(v)).trim();
	}

	/** Importance header Low/Normal/High: httpmail:importance 0/1/2. */
	private static String importance(String importance)
	{
		if (importance == null)
			return "1";
		return importance.equalsIgnoreCase("high") ? "2" : importance.equalsIgnoreCase("low") ? "0" : "1";
	}

	/** The first text/plain body part that is not an attachment. */
	private static String text(Part p) throws Exception
	{
		if (p.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart) p.getContent();
			for (int i = 0; i < mp.getCount(); i++)
			{
				String s = text(mp.getBodyPart(i));
				if (s != null)
					return s;
			}
			return null;
		}
		if (!p.isMimeType("text/plain") || isAttachment(p))
			return null;
		return (String) p.getContent();
	}

	private static boolean isAttachment(Part p) throws Exception
	{
		return Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition()) || p.getFileName() != null;
	}

	/** The attachments of a message: the parts of a multipart message with a file name or an attachment disposition. */
	static List<Att> attachments(byte[] mime) throws Exception
	{
		List<Att> out = new ArrayList<>();
		MimeMessage m = parse(mime);
		if (!m.isMimeType("multipart/*"))
			return out;
		Multipart mp = (Multipart) m.getContent();
		for (int i = 0; i < mp.getCount(); i++)
		{
			Part p = mp.getBodyPart(i);
			if (isAttachment(p))
			{
				String name = p.getFileName() != null ? MimeUtility.decodeText(p.getFileName()) : "attachment" + (out.size() + 1);
				out.add(new Att(name, new ContentType(p.getContentType()).getBaseType().toLowerCase(Locale.ROOT), p.getInputStream().readAllBytes()));
			}
		}
		return out;
	}

	/** The MIME with a From header of the sender prepended (the library's mails carry no From). */
	static byte[] withFrom(byte[] mime, String name, String address) throws Exception
	{
		String from = "From: " + new InternetAddress(address, name, "UTF-8").toString() + "\r\n";
		byte[] head = from.getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[head.length + mime.length];
		System.arraycopy(head, 0, out, 0, head.length);
		System.arraycopy(mime, 0, out, head.length, mime.length);
		return out;
	}
}
