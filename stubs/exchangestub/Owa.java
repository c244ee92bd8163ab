// Stand-in for Exchange 2000/2003's Outlook Web Access commands, written for this project's tests: distribution lists and galfind.
package exchangestub;

import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The OWA commands the library sends (a GET with a query string, or a POST form):
 * GET item?Cmd=Open of a distribution list (an HTML page with the member list as XML data island),
 * GET mailbox/?Cmd=galfind&amp;DN=..&amp;FN=.. (entries of the directory, in namespace WM),
 * POST item Cmd=addmember (member=Name[smtp:address] or address), Cmd=deletemember (memberid),
 * Cmd=save (DLName: renames a list, or creates one when posted to a folder).
 * A list keeps its members in the multi-valued property MEMBERS, one "Name[smtp:address]" each;
 * the memberid of a member is its position (from 1).
 */
final class Owa
{
	static final String CONTACTS = "urn:schemas:contacts:";
	static final String MEMBERS = "http://schemas.microsoft.com/mapi/dlmembers";
	static final String GROUP = "urn:content-classes:group";
	static final String DISTLIST = "IPM.DistList";

	/** galfind parameter, directory attribute (searched as a prefix, ignoring case). */
	private static final String[][] GALFIND = {
		{"DN", "displayName"}, {"FN", "givenName"}, {"LN", "sn"}, {"AN", "mailNickname"}, {"TL", "title"},
		{"CP", "company"}, {"OF", "physicalDeliveryOfficeName"}, {"CY", "l"}, {"EM", "mail"}, {"PH", "telephoneNumber"}};

	private final Dav m_oDav;
	private final Store m_oStore;
	private final Map<String, String> m_hForm = new LinkedHashMap<>();

	Owa(Dav dav)
	{
		m_oDav = dav;
		m_oStore = dav.m_oStore;
		form(dav.m_oExchange.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(dav.m_oExchange.getRequestMethod()))
			form(new String(dav.m_abBody, StandardCharsets.UTF_8));
	}

	/** Form fields of a query string or urlencoded body. */
	private void form(String text)
	{
		if (text == null)
			return;
		for (String pair : text.split("&"))
		{
			int eq = pair.indexOf('=');
			m_hForm.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private String field(String name)
	{
		return m_hForm.get(name);
	}

	private void reply(int status, String type, String body) throws Exception
	{
		m_oDav.reply(status, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	void run() throws Exception
	{
		String cmd = field("Cmd").toLowerCase(Locale.ROOT);
		Store.Res r = m_oStore.get(m_oDav.m_szPath);
		if (cmd.equals("galfind"))
			galfind();
		else if (r == null)
			reply(404, null, null);
		else if (cmd.equals("save") && r.m_bFolder)
			createList(r);
		else if (cmd.equals("open"))
			reply(200, "text/html; charset=utf-8", "<html><head><title>" + Xml.esc(name(r)) + "</title></head><body>" + memberList(r) + "</body></html>");
		else if (cmd.equals("addmember"))
		{
			members(r).add(member(field("member")));
			reply(200, "text/xml; charset=utf-8", memberList(r));
		}
		else if (cmd.equals("deletemember"))
		{
			members(r).remove(Integer.parseInt(field("memberid")) - 1);
			reply(200, "text/xml; charset=utf-8", memberList(r));
		}
		else if (cmd.equals("save"))
			renameList(r);
		else
			reply(400, null, null);
	}

	private static String name(Store.Res r)
	{
		String cn = Sql.str(r.m_hProps.get(CONTACTS + "cn"));
		return cn == null ? "" : cn;
	}

	@SuppressWarnings("unchecked")
	private static List<String> members(Store.Res r)
	{
		Object v = r.m_hProps.get(MEMBERS);
		if (!(v instanceof List))
		{
			v = new ArrayList<String>();
			r.m_hProps.put(MEMBERS, v);
		}
		return (List<String>) v;
	}

	/** A posted member (Name[smtp:address] or an address) as stored: Name[smtp:address]. */
	private static String member(String posted)
	{
		int open = posted.lastIndexOf("[smtp:");
		return open > 0 ? posted.substring(0, open).trim() + posted.substring(open) : posted + "[smtp:" + posted + "]";
	}

	/** {name, address} of a stored member. */
	private static String[] split(String stored)
	{
		int open = stored.lastIndexOf("[smtp:");
		return new String[] {stored.substring(0, open), stored.substring(open + 6, stored.length() - 1)};
	}

	/** The XML data island of OWA's list page: the list's href and its members. */
	private String memberList(Store.Res r)
	{
		StringBuilder b = new StringBuilder("<xml id=\"memberlist\"><cdldata><href>").append(Xml.esc(m_oDav.href(r.m_szPath)))
			.append("</href><error></error>");
		List<String> members = members(r);
		for (int i = 0; i < members.size(); i++)
		{
			String[] nm = split(members.get(i));
			b.append("<member><memberid>").append(i + 1).append("</memberid><icon>/exchweb/img/icon-member.gif</icon><dn>").append(Xml.esc(nm[0]))
				.append("</dn><email>").append(Xml.esc(nm[1])).append("</email></member>");
		}
		return b.append("</cdldata></xml>").toString();
	}

	private void saved(Store.Res r) throws Exception
	{
		reply(200, "text/xml; charset=utf-8", "<xml><cdldata><href>" + Xml.esc(m_oDav.href(r.m_szPath)) + "</href></cdldata></xml>");
	}

	private static void names(Store.Res r, String name)
	{
		r.m_hProps.put(CONTACTS + "cn", name);
		r.m_hProps.put(CONTACTS + "fileas", name);
		r.m_hProps.put(Store.MAIL + "subject", name);
	}

	/** Cmd=save posted to a folder: a new list DLName.EML (a free name) in it. */
	private void createList(Store.Res folder) throws Exception
	{
		String name = field("DLName");
		Store.Res r = m_oStore.create(m_oStore.freePath(folder.m_szPath, name.trim() + ".EML"), false);
		r.m_hProps.put(Store.DAV + "contentclass", GROUP);
		r.m_hProps.put(Store.EXCH + "outlookmessageclass", DISTLIST);
		names(r, name.trim());
		members(r);
		saved(r);
	}

	/** Cmd=save posted to a list: a new name (the item moves to DLName.EML when that is free). */
	private void renameList(Store.Res r) throws Exception
	{
		String name = field("DLName");
		if (name != null && !name.trim().isEmpty())
		{
			names(r, name.trim());
			String folder = Store.parent(r.m_szPath), file = name.trim() + ".EML";
			if (!r.name().equalsIgnoreCase(file) && m_oStore.get(folder + "/" + file) == null)
				m_oStore.move(r, folder + "/" + file);
		}
		saved(r);
	}

	/** galfind: the directory's address-book entries (mailNickname and mail set) matching every parameter as a prefix. */
	private void galfind() throws Exception
	{
		List<Filter> and = new ArrayList<>();
		and.add(Filter.createPresenceFilter("mailNickname"));
		and.add(Filter.createPresenceFilter("mail"));
		for (String[] p : GALFIND)
		{
			String v = field(p[0]);
			if (v != null && !v.isEmpty())
				and.add(Filter.createSubstringFilter(p[1], v, null, null));
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><a:response xmlns:a=\"WM\"><a:addresslist>");
		for (SearchResultEntry e : m_oDav.m_oStandIn.getDirectory().search(StandIn.BASE_DN, SearchScope.SUB, Filter.createANDFilter(and)).getSearchEntries())
		{
			b.append("<a:item>");
			for (String[] p : GALFIND)
			{
				String v = e.getAttributeValue(p[1]);
				if (v != null)
					b.append("<a:").append(p[0]).append('>').append(Xml.esc(v)).append("</a:").append(p[0]).append('>');
			}
			b.append("</a:item>");
		}
		reply(200, "text/xml; charset=utf-8", b.append("</a:addresslist></a:response>").toString());
	}
}
