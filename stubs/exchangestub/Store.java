// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: the in-memory store of folders and items.
package exchangestub;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** Resources keyed by their decoded path (case-insensitive, as Exchange's URLs); properties keyed by namespace URI + local name. */
final class Store
{
	static final String DAV = "DAV:";
	static final String MAIL = "urn:schemas:httpmail:";
	static final String HDR = "urn:schemas:mailheader:";
	static final String EXCH = "http://schemas.microsoft.com/exchange/";
	static final String SUBMIT = "##DavMailSubmissionURI##";
	/** The form of Exchange's dateTime.tz values, e.g. 2004-03-15T14:00:00.000Z. */
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).withZone(ZoneOffset.UTC);

	/** httpmail property, folder name, outlookfolderclass, DAV:contentclass. */
	static final String[][] FOLDERS = {
		{"inbox", "Inbox", "IPF.Note", "urn:content-classes:mailfolder"},
		{"outbox", "Outbox", "IPF.Note", "urn:content-classes:mailfolder"},
		{"calendar", "Calendar", "IPF.Appointment", "urn:content-classes:calendarfolder"},
		{"contacts", "Contacts", "IPF.Contact", "urn:content-classes:contactfolder"},
		{"tasks", "Tasks", "IPF.Task", "urn:content-classes:taskfolder"},
		{"drafts", "Drafts", "IPF.Note", "urn:content-classes:mailfolder"},
		{"sentitems", "Sent Items", "IPF.Note", "urn:content-classes:mailfolder"},
		{"deleteditems", "Deleted Items", "IPF.Note", "urn:content-classes:mailfolder"},
		{"journal", "Journal", "IPF.Journal", "urn:content-classes:journalfolder"},
		{"notes", "Notes", "IPF.StickyNote", "urn:content-classes:notefolder"}};

	static final class Res
	{
		String m_szPath;
		boolean m_bFolder;
		long m_lSeq;
		byte[] m_abMime;
		final Map<String, Object> m_hProps = new LinkedHashMap<>();

		String name()
		{
			return m_szPath.substring(m_szPath.lastIndexOf('/') + 1);
		}
	}

	private final TreeMap<String, Res> m_hAll = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private long m_lSeq;

	Res get(String path)
	{
		return m_hAll.get(path);
	}

	Res create(String path, boolean folder)
	{
		Res r = new Res();
		r.m_szPath = path;
		r.m_bFolder = folder;
		r.m_lSeq = ++m_lSeq;
		r.m_hProps.put(DAV + "uid", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
		r.m_hProps.put(DAV + "displayname", r.name());
		r.m_hProps.put(DAV + "isfolder", folder ? "1" : "0");
		m_hAll.put(path, r);
		return r;
	}

	Res folder(String path, String folderClass, String contentClass)
	{
		Res r = create(path, true);
		if (folderClass != null)
			r.m_hProps.put(EXCH + "outlookfolderclass", folderClass);
		r.m_hProps.put(DAV + "contentclass", contentClass);
		return r;
	}

	/** Creates the mailbox /exchange/mbx with its standard folders. */
	void mailbox(String mbx)
	{
		String root = "/exchange/" + mbx;
		folder(root, null, "urn:content-classes:folder");
		for (String[] f : FOLDERS)
			folder(root + "/" + f[1], f[2], f[3]);
	}

	/** The resource and everything below it. */
	List<Res> subtree(String path)
	{
		List<Res> out = new ArrayList<>();
		for (Res r : m_hAll.tailMap(path, true).values())
		{
			if (!r.m_szPath.equalsIgnoreCase(path) && !r.m_szPath.regionMatches(true, 0, path + "/", 0, path.length() + 1))
				break;
			out.add(r);
		}
		return out;
	}

	/** The direct members of a folder in creation order. */
	List<Res> children(String folder)
	{
		List<Res> out = new ArrayList<>();
		for (Res r : subtree(folder))
			if (r.m_szPath.length() > folder.length() && r.m_szPath.indexOf('/', folder.length() + 1) < 0)
				out.add(r);
		out.sort((a, b) -> Long.compare(a.m_lSeq, b.m_lSeq));
		return out;
	}

	void remove(String path)
	{
		for (Res r : subtree(path))
			m_hAll.remove(r.m_szPath);
	}

	/** Moves a resource (with its subtree) to a new path, keeping its properties. */
	void move(Res src, String dest)
	{
		String from = src.m_szPath;
		for (Res r : subtree(from))
		{
			m_hAll.remove(r.m_szPath);
			r.m_szPath = dest + r.m_szPath.substring(from.length());
			m_hAll.put(r.m_szPath, r);
		}
		src.m_hProps.put(DAV + "displayname", src.name());
	}

	/** A free name in a folder: name, then name_2, name_3 ... before the extension. */
	String freePath(String folder, String name)
	{
		int dot = name.lastIndexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot), ext = dot < 0 ? "" : name.substring(dot);
		String path = folder + "/" + name;
		for (int i = 2; m_hAll.containsKey(path); i++)
			path = folder + "/" + base + "_" + i + ext;
		return path;
	}

	static String parent(String path)
	{
		int i = path.lastIndexOf('/');
		return i <= 0 ? "/" : path.substring(0, i);
	}

	/** The mailbox name of a path /exchange/mbx/..., or null. */
	static String mailboxOf(String path)
	{
		String[] s = path.split("/");
		return s.length > 2 && s[1].equalsIgnoreCase("exchange") ? s[2] : null;
	}

	static String now()
	{
		return DATE.format(Instant.now());
	}

	/** A request path or URL (absolute or path, %-escaped) to a decoded path without trailing slash. */
	static String toPath(String url)
	{
		String p = url.trim();
		int scheme = p.indexOf("://");
		if (scheme > 0 && scheme < 8)
		{
			int slash = p.indexOf('/', scheme + 3);
			p = slash < 0 ? "/" : p.substring(slash);
		}
		p = URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8);
		while (p.length() > 1 && p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		return p;
	}

	/** A decoded path %-escaped for a URL. */
	static String encode(String path)
	{
		try
		{
			return new URI(null, null, path, null).toASCIIString();
		}
		catch (URISyntaxException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
