// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: one handler per WebDAV/HTTP method.
package exchangestub;

import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Element;

/** One request (answered here, or by Owa): its decoded path, body and the base URL (from the Host header) of the hrefs it answers with. */
final class Dav
{
	final StandIn m_oStandIn;
	final Store m_oStore;
	final HttpExchange m_oExchange;
	private final String m_szBase;
	final String m_szPath;
	final byte[] m_abBody;

	Dav(StandIn standIn, HttpExchange exchange, byte[] body)
	{
		m_oStandIn = standIn;
		m_oStore = standIn.store();
		m_oExchange = exchange;
		m_szBase = "http://" + exchange.getRequestHeaders().getFirst("Host");
		m_szPath = Store.toPath(exchange.getRequestURI().getRawPath());
		m_abBody = body;
	}

	String href(String path)
	{
		return m_szBase + Store.encode(path);
	}

	private String header(String name)
	{
		return m_oExchange.getRequestHeaders().getFirst(name);
	}

	/** A property of a resource: computed ones (counts, the mailbox root's folder URLs) or the stored value; null if none. */
	private Object prop(Store.Res r, String key)
	{
		if (r.m_bFolder && (key.equals(Store.DAV + "visiblecount") || key.equals(Store.DAV + "objectcount") || key.equals(Store.MAIL + "unreadcount")))
		{
			int items = 0, unread = 0;
			for (Store.Res c : m_oStore.children(r.m_szPath))
			{
				items += c.m_bFolder ? 0 : 1;
				unread += !c.m_bFolder && "0".equals(Sql.str(c.m_hProps.get(Store.MAIL + "read"))) ? 1 : 0;
			}
			return String.valueOf(key.endsWith("unreadcount") ? unread : items);
		}
		String mbx = Store.mailboxOf(r.m_szPath);
		if (mbx != null && r.m_szPath.equalsIgnoreCase("/exchange/" + mbx) && key.startsWith(Store.MAIL))
		{
			String local = key.substring(Store.MAIL.length());
			if (local.equals("msgfolderroot"))
				return href(r.m_szPath) + "/";
			if (local.equals("sendmsg"))
				return href(r.m_szPath) + "/" + Store.SUBMIT;
			for (String[] f : Store.FOLDERS)
				if (f[0].equals(local))
					return href(r.m_szPath + "/" + f[1]);
		}
		return r.m_hProps.get(key);
	}

	void reply(int status, String type, byte[] data, String... headers) throws Exception
	{
		if (type != null)
			m_oExchange.getResponseHeaders().set("Content-Type", type);
		for (int i = 0; i + 1 < headers.length; i += 2)
			m_oExchange.getResponseHeaders().set(headers[i], headers[i + 1]);
		boolean none = data == null || data.length == 0 || "HEAD".equals(m_oExchange.getRequestMethod());
		m_oExchange.sendResponseHeaders(status, none ? -1 : data.length);
		if (!none)
			m_oExchange.getResponseBody().write(data);
	}

	private void status(int status) throws Exception
	{
		reply(status, null, null);
	}

	private void xml(int status, Xml.Ms ms, String... headers) throws Exception
	{
		reply(status, "text/xml; charset=utf-8", ms.toString().getBytes(StandardCharsets.UTF_8), headers);
	}

	/** PROPFIND (Depth 0): the requested properties; missing ones in a 404 propstat. */
	void propfind() throws Exception
	{
		// The Depth header is ignored, so only the resource itself is answered; WebDAV servers
		// such as Exchange also list the children for Depth 1.
		Store.Res r = m_oStore.get(m_szPath);
		if (r == null)
		{
			status(404);
			return;
		}
		Map<String, Object> found = new LinkedHashMap<>();
		List<String> missing = new ArrayList<>();
		for (Element e : Xml.kids(Xml.find(Xml.parse(m_abBody), Store.DAV + "prop")))
		{
			String k = Xml.key(e);
			Object v = prop(r, k);
			if (v != null)
				found.put(k, v);
			else
				missing.add(k);
		}
		Xml.Ms ms = new Xml.Ms();
		ms.response(href(r.m_szPath), found, missing);
		xml(207, ms);
	}

	/** PROPPATCH: sets properties, creating the item first if the URL is free (in an existing folder). */
	void proppatch() throws Exception
	{
		Store.Res r = m_oStore.get(m_szPath);
		boolean created = r == null;
		if (created)
		{
			Store.Res parent = m_oStore.get(Store.parent(m_szPath));
			if (parent == null || !parent.m_bFolder)
			{
				status(409);
				return;
			}
			r = m_oStore.create(m_szPath, false);
		}
		Map<String, Object> done = new LinkedHashMap<>();
		for (Element e : Xml.kids(Xml.find(Xml.parse(m_abBody), Store.DAV + "prop")))
		{
			String k = Xml.key(e);
			done.put(k, "");
			r.m_hProps.put(k, Xml.value(e)); // a property given twice: the last one wins
		}
		if (created)
		{
			r.m_hProps.putIfAbsent(Store.EXCH + "outlookmessageclass", "IPM.Note");
			r.m_hProps.putIfAbsent(Store.DAV + "contentclass", "urn:content-classes:message");
		}
		Calendar.patched(m_oStandIn, r);
		Xml.Ms ms = new Xml.Ms();
		ms.response(href(r.m_szPath), done, null);
		xml(207, ms);
	}

	/** SEARCH: the SQL in DAV:sql over the FROM folder, WHERE, ORDER BY, and a Range: rows=L-U header (206). */
	void search() throws Exception
	{
		String sql = Xml.find(Xml.parse(m_abBody), Store.DAV + "sql").getTextContent();
		Sql q = Sql.parse(sql);
		Store.Res folder = m_oStore.get(Store.toPath(q.m_szFrom));
		if (folder == null || !folder.m_bFolder)
		{
			status(404);
			return;
		}
		List<Sql.Row> rows = new ArrayList<>();
		Map<Sql.Row, Store.Res> res = new LinkedHashMap<>();
		for (Store.Res r : Calendar.rows(m_oStore.children(folder.m_szPath), sql))
		{
			Sql.Row row = k -> prop(r, k);
			if (q.m_oWhere == null || q.m_oWhere.test(row))
			{
				rows.add(row);
				res.put(row, r);
			}
		}
		if (q.m_oOrder != null)
			rows.sort(q.m_oOrder);
		Xml.Ms ms = new Xml.Ms();
		int[] range = range(rows.size());
		for (int i = range[0]; i <= range[1]; i++)
		{
			Store.Res r = res.get(rows.get(i));
			Map<String, Object> found = new LinkedHashMap<>();
			for (String c : q.m_vColumns)
			{
				Object v = prop(r, c);
				if (v != null)
					found.put(c, v);
			}
			ms.response(href(r.m_szPath), found, null);
		}
		ranged(ms, range, rows.size());
	}

	/** Rows L..U (inclusive, clipped) of a Range: rows=L-U header, or all rows. */
	private int[] range(int total)
	{
		String h = header("Range");
		if (h == null)
			return new int[] {0, total - 1};
		String[] lu = h.substring("rows=".length()).split("-");
		return new int[] {Integer.parseInt(lu[0]), Math.min(Integer.parseInt(lu[1]), total - 1)};
	}

	private void ranged(Xml.Ms ms, int[] range, int total) throws Exception
	{
		if (header("Range") != null)
			xml(206, ms, "Content-Range", "rows " + range[0] + "-" + range[1] + "; total=" + total);
		else
			xml(207, ms);
	}

	/** X-MS-ENUMATTS: one response per attachment of the message's MIME (the body is ignored, as by Exchange). */
	void enumatts() throws Exception
	{
		Store.Res r = m_oStore.get(m_szPath);
		if (r == null || r.m_bFolder)
		{
			status(404);
			return;
		}
		List<Mime.Att> atts = r.m_abMime == null ? List.of() : Mime.attachments(r.m_abMime);
		int[] range = range(atts.size());
		Xml.Ms ms = new Xml.Ms();
		for (int i = range[0]; i <= range[1]; i++)
		{
			Mime.Att a = atts.get(i);
			Map<String, Object> found = new LinkedHashMap<>();
			found.put(Store.MAIL + "attachmentfilename", a.name());
			found.put("http://schemas.microsoft.com/mapi/proptag/x370e001e", a.type());
			found.put("http://schemas.microsoft.com/mapi/proptag/x0e200003", String.valueOf(a.data().length));
			ms.response(href(r.m_szPath + "/" + a.name()), found, null);
		}
		ranged(ms, range, atts.size());
	}

	/** The attachment at message-path/name, or null. */
	private Mime.Att attachment(String path) throws Exception
	{
		Store.Res msg = m_oStore.get(Store.parent(path));
		if (msg == null || msg.m_abMime == null)
			return null;
		String name = path.substring(path.lastIndexOf('/') + 1);
		for (Mime.Att a : Mime.attachments(msg.m_abMime))
			if (a.name().equalsIgnoreCase(name))
				return a;
		return null;
	}

	/** HEAD: 200 for an existing resource, 404 otherwise. */
	void head() throws Exception
	{
		status(m_oStore.get(m_szPath) != null ? 200 : 404);
	}

	/** GET: an attachment's content. */
	void get() throws Exception
	{
		// Only attachments are served, so a GET of a message gives 404 here, whereas Exchange
		// returns the message's content.
		Mime.Att a = attachment(m_szPath);
		if (a != null)
			reply(200, a.type(), a.data());
		else
			status(404);
	}

	/** DELETE: removes the resource and what is below it. */
	void delete() throws Exception
	{
		if (m_oStore.get(m_szPath) == null)
		{
			status(404);
			return;
		}
		m_oStore.remove(m_szPath);
		status(204);
	}

	/** PUT: stores a message's MIME and derives its properties. */
	void put() throws Exception
	{
		Store.Res parent = m_oStore.get(Store.parent(m_szPath));
		Store.Res r = m_oStore.get(m_szPath);
		if (parent == null || !parent.m_bFolder || (r != null && r.m_bFolder))
		{
			status(409);
			return;
		}
		boolean created = r == null;
		if (created)
			r = m_oStore.create(m_szPath, false);
		r.m_abMime = m_abBody;
		Mime.derive(r, m_abBody);
		status(created ? 201 : 204);
	}

	/** MKCOL: a new mail folder. */
	void mkcol() throws Exception
	{
		Store.Res parent = m_oStore.get(Store.parent(m_szPath));
		if (m_oStore.get(m_szPath) != null || parent == null || !parent.m_bFolder)
		{
			status(m_oStore.get(m_szPath) != null ? 405 : 409);
			return;
		}
		m_oStore.folder(m_szPath, "IPF.Note", "urn:content-classes:mailfolder");
		status(201);
	}

	/** MOVE: to the mail submission URI, which sends the item, or to a free URL in a folder (Overwrite: F). */
	void move() throws Exception
	{
		String dest = Store.toPath(header("Destination"));
		if (!dest.endsWith("/" + Store.SUBMIT))
		{
			// The Overwrite header is ignored, and a taken destination always gives 412 as for
			// Overwrite: F. WebDAV treats a missing Overwrite as T and replaces the destination.
			Store.Res r = m_oStore.get(m_szPath), folder = m_oStore.get(Store.parent(dest));
			if (r == null || folder == null || !folder.m_bFolder || m_oStore.get(dest) != null)
			{
				status(r == null ? 404 : folder == null || !folder.m_bFolder ? 409 : 412);
				return;
			}
			m_oStore.move(r, dest);
			status(201);
			return;
		}
		submit(m_oStore.get(m_szPath));
		status(201);
	}

	/**
	 * Sends an item: a copy goes to the Inbox of each recipient (mailheader to, cc, bcc) that is a mailbox of the
	 * directory (groups expanded), the item itself to the Sent Items of the mailbox it was in.
	 */
	private void submit(Store.Res r) throws Exception
	{
		String mbx = Store.mailboxOf(r.m_szPath);
		String[] sender = m_oStandIn.owner(mbx); // display name, mail
		if (r.m_abMime != null)
		{
			r.m_abMime = Mime.withFrom(r.m_abMime, sender[0], sender[1]);
			Mime.derive(r, r.m_abMime);
		}
		else
		{
			r.m_hProps.put(Store.MAIL + "from", "\"" + sender[0] + "\" <" + sender[1] + ">");
			r.m_hProps.put(Store.MAIL + "fromemail", sender[1]);
			r.m_hProps.put(Store.MAIL + "fromname", sender[0]);
		}
		String now = Store.now();
		Set<String> mailboxes = new LinkedHashSet<>();
		for (String field : new String[] {"to", "cc", "bcc"})
		{
			String list = Sql.str(r.m_hProps.get(Store.HDR + field));
			if (list != null)
				for (var a : Mime.addresses(list))
					mailboxes.addAll(m_oStandIn.mailboxesOf(a.getAddress()));
		}
		for (String to : mailboxes)
		{
			Store.Res copy = m_oStore.create(m_oStore.freePath("/exchange/" + to + "/Inbox", r.name()), false);
			for (Map.Entry<String, Object> e : r.m_hProps.entrySet())
				copy.m_hProps.putIfAbsent(e.getKey(), e.getValue());
			copy.m_hProps.remove(Store.HDR + "bcc");
			copy.m_hProps.put(Store.MAIL + "read", "0");
			copy.m_hProps.put(Store.MAIL + "datereceived", now);
			copy.m_abMime = r.m_abMime;
		}
		m_oStore.move(r, m_oStore.freePath("/exchange/" + mbx + "/Sent Items", r.name()));
		r.m_hProps.put(Store.MAIL + "read", "1");
		r.m_hProps.put(Store.MAIL + "datereceived", now);
	}
}
