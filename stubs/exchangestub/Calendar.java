// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: calendar items (what Exchange computes, recurring series expanded).
package exchangestub;

import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fortuna.ical4j.model.Recur;

/**
 * Appointments (urn:content-classes:appointment) and meeting requests (calendarmessage): on PROPPATCH Exchange fills in
 * calendar:uid and duration (seconds), and shows the attendees of mailheader:to
 * as its recipients ("Name" &lt;address&gt;, comma-separated). A SEARCH whose WHERE bounds dtstart or
 * dtend sees, besides the items, the instances (instancetype 2) of each recurring master (instancetype 1, rrule, exdate)
 * in that window, the rule read in the time zone of the master's timezoneid (the recurrence arithmetic is ical4j's).
 */
final class Calendar
{
	static final String CAL = "urn:schemas:calendar:";

	/** CdoTimeZoneId (urn:schemas:calendar:timezoneid) to the zone it stands for. */
	private static final String[] ZONES = {"UTC", "Europe/London", "Europe/Lisbon", "Europe/Paris", "Europe/Berlin", "Europe/Bucharest",
		"Europe/Prague", "Europe/Athens", "America/Sao_Paulo", "America/Halifax", "America/New_York", "America/Chicago", "America/Denver",
		"America/Los_Angeles", "America/Anchorage", "Pacific/Honolulu", "Pacific/Midway", "Pacific/Auckland", "Australia/Brisbane",
		"Australia/Adelaide", "Asia/Tokyo", "Asia/Hong_Kong", "Asia/Bangkok", "Asia/Kolkata", "Asia/Dubai", "Asia/Tehran", "Asia/Baghdad",
		"Asia/Jerusalem", "America/St_Johns", "Atlantic/Azores", "Atlantic/South_Georgia", "Africa/Monrovia", "America/Argentina/Buenos_Aires",
		"America/Caracas", "America/Indiana/Indianapolis", "America/Bogota", "America/Regina", "America/Mexico_City", "America/Phoenix",
		"Etc/GMT+12", "Pacific/Fiji", "Asia/Magadan", "Australia/Hobart", "Pacific/Guam", "Australia/Darwin", "Asia/Shanghai", "Asia/Almaty",
		"Asia/Karachi", "Asia/Kabul", "Africa/Cairo", "Africa/Harare", "Europe/Moscow"};

	/** A bound of a WHERE on the appointments: "dtstart" >= 'date' or "dtend" <= 'date'. */
	private static final Pattern BOUND = Pattern.compile("\"urn:schemas:calendar:dt(?:start|end)\" (<=|>=) '([^']*)'");

	private Calendar()
	{
	}

	private static boolean isCalendarItem(Store.Res r)
	{
		String cc = Sql.str(r.m_hProps.get(Store.DAV + "contentclass"));
		return "urn:content-classes:appointment".equals(cc) || "urn:content-classes:calendarmessage".equals(cc);
	}

	/** After a PROPPATCH: the properties Exchange computes for a calendar item; the attendees of mailheader:to as it shows recipients. */
	static void patched(StandIn standIn, Store.Res r) throws Exception
	{
		if (r.m_bFolder || !isCalendarItem(r))
			return;
		String to = Sql.str(r.m_hProps.get(Store.HDR + "to"));
		if (to != null)
		{
			StringBuilder b = new StringBuilder();
			for (var a : Mime.addresses(to))
			{
				SearchResultEntry e = standIn.getDirectory().searchForEntry(StandIn.BASE_DN, SearchScope.SUB, Filter.createEqualityFilter("mail", a.getAddress()));
				String name = e == null ? a.getPersonal() : e.getAttributeValue("displayName");
				b.append(b.length() == 0 ? "" : ", ").append(name == null ? a.getAddress() : "\"" + name + "\" <" + a.getAddress() + ">");
			}
			r.m_hProps.put(Store.HDR + "to", b.toString());
		}
		if (empty(r.m_hProps.get(CAL + "uid")))
			r.m_hProps.put(CAL + "uid", "040000008200E00074C5B7101A82E008" + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
		Long start = Sql.date(Sql.str(r.m_hProps.get(CAL + "dtstart"))), end = Sql.date(Sql.str(r.m_hProps.get(CAL + "dtend")));
		if (start != null && end != null)
			r.m_hProps.put(CAL + "duration", String.valueOf((end - start) / 1000));
	}

	private static boolean empty(Object v)
	{
		String s = Sql.str(v);
		return s == null || s.trim().isEmpty();
	}

	/** The rows of a SEARCH: the items, and when the SQL bounds dtstart / dtend, the instances of the recurring series in that window. */
	static List<Store.Res> rows(List<Store.Res> items, String sql)
	{
		Long from = null, to = null;
		Matcher m = BOUND.matcher(sql);
		while (m.find())
		{
			Long d = Sql.date(m.group(2));
			if (m.group(1).equals(">="))
				from = from == null ? d : Math.min(from, d);
			else
				to = to == null ? d : Math.max(to, d);
		}
		if (from == null && to == null)
			return items;
		List<Store.Res> out = new ArrayList<>();
		for (Store.Res r : items)
		{
			out.add(r);
			if (!r.m_bFolder && "1".equals(Sql.str(r.m_hProps.get(CAL + "instancetype"))) && !empty(r.m_hProps.get(CAL + "rrule")))
				out.addAll(instances(r, from, to));
		}
		return out;
	}

	/** The instances of a recurring master that may fall in [from, to] (null: open); the WHERE decides on each. */
	private static List<Store.Res> instances(Store.Res master, Long from, Long to)
	{
		List<Store.Res> out = new ArrayList<>();
		Long start = Sql.date(Sql.str(master.m_hProps.get(CAL + "dtstart"))), end = Sql.date(Sql.str(master.m_hProps.get(CAL + "dtend")));
		long length = end == null ? 0 : end - start;
		ZoneId zone = zone(Sql.str(master.m_hProps.get(CAL + "timezoneid")));
		ZonedDateTime seed = Instant.ofEpochMilli(start).atZone(zone);
		ZonedDateTime lo = from == null ? seed : Instant.ofEpochMilli(from - length).atZone(zone).minusDays(1);
		ZonedDateTime hi = to == null ? lo.plusYears(5) : Instant.ofEpochMilli(to).atZone(zone).plusDays(1);
		Set<java.time.LocalDate> excluded = new HashSet<>();
		Object exdate = master.m_hProps.get(CAL + "exdate"); // multi-valued
		for (Object v : exdate == null ? List.of() : (List<?>) exdate)
			excluded.add(Instant.ofEpochMilli(Sql.date((String) v)).atZone(zone).toLocalDate());
		Recur<ZonedDateTime> recur = new Recur<>(Sql.str(master.m_hProps.get(CAL + "rrule")).replaceAll("\\s", ""));
		for (ZonedDateTime d : recur.getDates(seed, lo, hi, 1000))
		{
			if (excluded.contains(d.toLocalDate()))
				continue;
			Store.Res i = new Store.Res();
			i.m_szPath = master.m_szPath;
			i.m_lSeq = master.m_lSeq;
			i.m_hProps.putAll(master.m_hProps);
			i.m_hProps.put(CAL + "instancetype", "2");
			i.m_hProps.put(CAL + "dtstart", Store.DATE.format(d));
			i.m_hProps.put(CAL + "dtend", Store.DATE.format(d.toInstant().plusMillis(length)));
			out.add(i);
		}
		return out;
	}

	private static ZoneId zone(String timezoneid)
	{
		try
		{
			return ZoneId.of(ZONES[Integer.parseInt(timezoneid.trim())]);
		}
		catch (RuntimeException e)
		{
			return ZoneOffset.UTC;
		}
	}
}
