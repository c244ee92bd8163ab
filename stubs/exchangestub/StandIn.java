// Stand-in for Exchange 2000/2003's WebDAV (with its Active Directory as LDAP), written for this project's tests: entry point, directory, authentication.
package exchangestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An in-memory Exchange 2000/2003 WebDAV server on 127.0.0.1 (http://127.0.0.1:port/exchange/&lt;mailbox&gt;, /public)
 * with an LDAP directory (base dc=example,dc=com) loaded from an LDIF file. Every user of the directory with a
 * mailNickname has a mailbox of that name. Basic authentication against the directory (jdoe, DOMAIN\jdoe or UPN).
 */
public final class StandIn
{
	public static final String BASE_DN = "dc=example,dc=com";

	private interface Handler
	{
		void run(Dav d) throws Exception;
	}

	/**
	 * COPY, LOCK and the batch methods such as BPROPFIND, BDELETE and BMOVE have no handler here
	 * and get 501. Exchange's WebDAV serves them.
	 */
	private static final Map<String, Handler> METHODS = new HashMap<>();
	static
	{
		METHODS.put("PROPFIND", Dav::propfind);
		METHODS.put("PROPPATCH", Dav::proppatch);
		METHODS.put("SEARCH", Dav::search);
		METHODS.put("X-MS-ENUMATTS", Dav::enumatts);
		METHODS.put("HEAD", Dav::head);
		METHODS.put("GET", Dav::get);
		METHODS.put("DELETE", Dav::delete);
		METHODS.put("PUT", Dav::put);
		METHODS.put("MKCOL", Dav::mkcol);
		METHODS.put("MOVE", Dav::move);
	}

	private final Store m_oStore = new Store();
	private InMemoryDirectoryServer m_oDirectory;
	private HttpServer m_oHttp;

	private StandIn()
	{
	}

	/**
	 * Starts the LDAP directory (loaded from the LDIF file) and the WebDAV server, both on 127.0.0.1.
	 *
	 * @param httpPort port of the WebDAV server, 0 for a free one
	 * @param ldapPort port of the LDAP directory, 0 for a free one
	 */
	public static StandIn start(int httpPort, int ldapPort, String ldifPath) throws Exception
	{
		StandIn s = new StandIn();
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.setSchema(null); // Active Directory attribute names without their schema
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", loopback, ldapPort, null));
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor()
		{
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException
			{
				// binds as jdoe, DOMAIN\jdoe or jdoe@example.com as well as by DN, as Active Directory allows
				SimpleBindRequest b = request.getRequest();
				String dn = s.findDn(b.getBindDN());
				if (dn != null && !dn.equals(b.getBindDN()))
					request.setRequest(new SimpleBindRequest(dn, b.getPassword().getValue()));
			}
		});
		s.m_oDirectory = new InMemoryDirectoryServer(config);
		s.m_oDirectory.importFromLDIF(true, ldifPath);
		s.m_oDirectory.startListening();
		for (SearchResultEntry e : s.m_oDirectory.search(BASE_DN, SearchScope.SUB, "(&(objectClass=user)(mailNickname=*))").getSearchEntries())
			s.m_oStore.mailbox(e.getAttributeValue("mailNickname"));
		s.m_oStore.folder("/public", "IPF.Note", "urn:content-classes:folder");
		s.m_oHttp = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
		s.m_oHttp.createContext("/", s::handle);
		s.m_oHttp.start();
		return s;
	}

	public int getLdapPort()
	{
		return m_oDirectory.getListenPort();
	}

	/** http://127.0.0.1:port (of the library's EXCHANGE_WEBDAV_URL only scheme, host and port count; mailboxes are /exchange/name). */
	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + m_oHttp.getAddress().getPort();
	}

	InMemoryDirectoryServer getDirectory()
	{
		return m_oDirectory;
	}

	Store store()
	{
		return m_oStore;
	}

	/** The DN of a user given as DOMAIN\name, name (sAMAccountName / mailNickname) or UPN / mail; null if unknown. */
	String findDn(String user)
	{
		try
		{
			String u = user.substring(user.indexOf('\\') + 1);
			Filter f = Filter.createORFilter(Filter.createEqualityFilter("sAMAccountName", u), Filter.createEqualityFilter("userPrincipalName", u),
				Filter.createEqualityFilter("mailNickname", u), Filter.createEqualityFilter("mail", u));
			List<SearchResultEntry> found = m_oDirectory.search(BASE_DN, SearchScope.SUB, f).getSearchEntries();
			return found.isEmpty() ? null : found.get(0).getDN();
		}
		catch (LDAPException e)
		{
			return null;
		}
	}

	/**
	 * Only Basic credentials are checked, and any DOMAIN\ prefix is dropped without being
	 * compared. Exchange's IIS can also offer Integrated (NTLM) authentication and checks the
	 * domain of the account.
	 */
	private boolean authenticate(String authorization)
	{
		try
		{
			if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6))
				return false;
			String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
			int colon = pair.indexOf(':');
			String dn = findDn(pair.substring(0, colon));
			return dn != null && m_oDirectory.bind(dn, pair.substring(colon + 1)).getResultCode().intValue() == 0;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** {displayName, mail} of the mailbox owner. */
	String[] owner(String mbx) throws LDAPException
	{
		SearchResultEntry e = m_oDirectory.searchForEntry(BASE_DN, SearchScope.SUB, Filter.createEqualityFilter("mailNickname", mbx));
		return new String[] {e.getAttributeValue("displayName"), e.getAttributeValue("mail")};
	}

	/** The mailboxes an address delivers to: the user's, or those of a group's members. */
	Set<String> mailboxesOf(String address) throws LDAPException
	{
		Set<String> out = new LinkedHashSet<>();
		for (SearchResultEntry e : m_oDirectory.search(BASE_DN, SearchScope.SUB, Filter.createEqualityFilter("mail", address)).getSearchEntries())
		{
			List<SearchResultEntry> users = new ArrayList<>();
			users.add(e);
			if (e.hasObjectClass("group") && e.getAttributeValues("member") != null)
				for (String member : e.getAttributeValues("member"))
					if (m_oDirectory.getEntry(member) != null)
						users.add(m_oDirectory.getEntry(member));
			for (SearchResultEntry u : users)
				if (u.hasObjectClass("user") && u.getAttributeValue("mailNickname") != null)
					out.add(u.getAttributeValue("mailNickname"));
		}
		return out;
	}

	private synchronized void handle(HttpExchange ex)
	{
		try (ex)
		{
			Dav d = new Dav(this, ex, ex.getRequestBody().readAllBytes());
			if (!authenticate(ex.getRequestHeaders().getFirst("Authorization")))
			{
				// the realm is the host: the library's HTTPClient answers a challenge for that realm only
				String realm = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
				d.reply(401, "text/html", "<html><body>401 Unauthorized</body></html>".getBytes(StandardCharsets.US_ASCII),
					"WWW-Authenticate", "Basic realm=\"" + realm + "\"");
				return;
			}
			Handler h = METHODS.get(ex.getRequestMethod().toUpperCase());
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()) || ("GET".equalsIgnoreCase(ex.getRequestMethod()) && ex.getRequestURI().getRawQuery() != null))
				new Owa(d).run(); // Outlook Web Access commands
			else if (h == null)
				d.reply(501, null, null);
			else
				h.run(d);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			try
			{
				ex.sendResponseHeaders(500, -1);
			}
			catch (Exception ignored)
			{
				// the response was already started
			}
		}
	}

	/** An HTTP answer to a test's own request. */
	public record Reply(int status, String body)
	{
	}

	/**
	 * Sends a request as the given user (for tests that put data in a mailbox through the WebDAV interface),
	 * e.g. send("jdoe", "jdoe-pw", "PROPPATCH", "/exchange/jdoe/Tasks/x.EML", "text/xml", xml). A path is taken
	 * relative to this server.
	 */
	public Reply send(String user, String password, String method, String pathOrUrl, String contentType, String body) throws Exception
	{
		String url = pathOrUrl.startsWith("http") ? pathOrUrl : getBaseUrl() + pathOrUrl;
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url.replace(" ", "%20")))
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
		if (contentType != null)
			b.header("Content-Type", contentType);
		HttpResponse<String> r = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(b.build(), HttpResponse.BodyHandlers.ofString());
		return new Reply(r.statusCode(), r.body());
	}

	/** PUTs a MIME message (e.g. a received mail) as folder/fileName, e.g. putMail("jdoe", "jdoe-pw", "/exchange/jdoe/Inbox", "Hi.EML", mime). */
	public Reply putMail(String user, String password, String folderPath, String fileName, String mime) throws Exception
	{
		return send(user, password, "PUT", folderPath + "/" + fileName, "message/rfc822", mime);
	}

	/**
	 * PROPPATCHes (creating the item if the path is free) properties given as "namespace+local" -&gt; value,
	 * e.g. "urn:schemas:httpmail:subject" -&gt; "Hello".
	 */
	public Reply proppatch(String user, String password, String path, Map<String, ?> props) throws Exception
	{
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propertyupdate xmlns:D=\"DAV:\"><D:set><D:prop>");
		for (Map.Entry<String, ?> e : props.entrySet())
		{
			String[] nl = Xml.split(e.getKey());
			b.append("<p:").append(nl[1]).append(" xmlns:p=\"").append(Xml.esc(nl[0])).append("\">");
			b.append(Xml.esc(String.valueOf(e.getValue())));
			b.append("</p:").append(nl[1]).append('>');
		}
		return send(user, password, "PROPPATCH", path, "text/xml; charset=utf-8", b.append("</D:prop></D:set></D:propertyupdate>").toString());
	}

	/** java exchangestub.StandIn httpPort ldapPort ldifFile: starts both servers on 127.0.0.1 until killed. */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 3)
		{
			System.err.println("usage: java exchangestub.StandIn httpPort ldapPort ldifFile   (0 = a free port)");
			System.exit(2);
		}
		StandIn s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
		System.out.println("Exchange WebDAV stand-in: " + s.getBaseUrl() + "/exchange/<mailbox>");
		System.out.println("LDAP directory: ldap://127.0.0.1:" + s.getLdapPort() + "  base " + BASE_DN);
	}
}
