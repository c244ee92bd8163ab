// Stand-in for Exchange 2000/2003's WebDAV, written for this project's tests: the SQL of SEARCH requests, parsed and evaluated.
package exchangestub;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SELECT "p", ... FROM SCOPE('shallow traversal of "url"') [WHERE cond] [ORDER BY "p" ASC|DESC, ...].
 * Conditions: AND, OR, parentheses, "p" = != &lt;= &gt;= or LIKE a 'literal', a number, true or false.
 */
final class Sql
{
	/** A row: the value of a property (String, List of String, or null). */
	interface Row extends Function<String, Object>
	{
	}

	interface Cond
	{
		boolean test(Row r);
	}

	final List<String> m_vColumns = new ArrayList<>();
	String m_szFrom;
	Cond m_oWhere;
	Comparator<Row> m_oOrder;

	private final List<String> m_vTokens = new ArrayList<>();
	private int m_iPos;

	/**
	 * Only =, !=, <=, >= and LIKE are operators here, and NOT is not parsed. A lone < or > is no
	 * token, so parse throws on it, unlike Exchange's SQL, which accepts < and > as well.
	 */
	private static final Pattern TOKEN = Pattern.compile(
		"\\s*(\"[^\"]*\"|'(?:[^']|'')*'|!=|<=|>=|[=(),]|\\d+|[A-Za-z_][A-Za-z0-9_]*)");

	static Sql parse(String sql)
	{
		Sql q = new Sql();
		Matcher m = TOKEN.matcher(sql);
		int at = 0;
		while (at < sql.length() && m.find(at) && m.start() == at)
		{
			q.m_vTokens.add(m.group(1));
			at = m.end();
		}
		if (sql.substring(at).trim().length() > 0)
			throw new IllegalArgumentException("SQL not understood near: " + sql.substring(at));
		q.parseSelect();
		return q;
	}

	private String peek()
	{
		return m_iPos < m_vTokens.size() ? m_vTokens.get(m_iPos) : "";
	}

	private String next()
	{
		return m_vTokens.get(m_iPos++);
	}

	private boolean accept(String t)
	{
		if (peek().equalsIgnoreCase(t))
		{
			m_iPos++;
			return true;
		}
		return false;
	}

	private void expect(String t)
	{
		if (!accept(t))
			throw new IllegalArgumentException("expected " + t + " at " + peek());
	}

	private static String unquote(String t)
	{
		char q = t.charAt(0);
		return t.substring(1, t.length() - 1).replace("" + q + q, "" + q);
	}

	private void parseSelect()
	{
		expect("SELECT");
		do
			m_vColumns.add(unquote(next()));
		while (accept(","));
		expect("FROM");
		expect("SCOPE");
		expect("(");
		String scope = unquote(next());
		m_szFrom = scope.substring(scope.indexOf('"') + 1, scope.lastIndexOf('"'));
		expect(")");
		if (accept("WHERE"))
			m_oWhere = or();
		if (accept("ORDER"))
		{
			expect("BY");
			do
			{
				String col = unquote(next());
				boolean desc = accept("DESC");
				if (!desc)
					accept("ASC");
				Comparator<Row> c = (a, b) -> compareNullsFirst(str(a.apply(col)), str(b.apply(col)));
				c = desc ? c.reversed() : c;
				m_oOrder = m_oOrder == null ? c : m_oOrder.thenComparing(c);
			}
			while (accept(","));
		}
		if (m_iPos != m_vTokens.size())
			throw new IllegalArgumentException("unexpected " + peek());
	}

	private Cond or()
	{
		Cond c = and();
		while (accept("OR"))
		{
			Cond l = c, r = and();
			c = row -> l.test(row) || r.test(row);
		}
		return c;
	}

	private Cond and()
	{
		Cond c = condition();
		while (accept("AND"))
		{
			Cond l = c, r = condition();
			c = row -> l.test(row) && r.test(row);
		}
		return c;
	}

	private Cond condition()
	{
		if (accept("("))
		{
			Cond c = or();
			expect(")");
			return c;
		}
		Function<Row, Object> left = operand(next());
		String op = next().toUpperCase(Locale.ROOT);
		Function<Row, Object> right = operand(next());
		if (op.equals("LIKE"))
			return row -> like(left.apply(row), right.apply(row));
		return row -> compare(left.apply(row), right.apply(row), op);
	}

	/** A quoted property name, a 'literal', a number or true/false (stored as 1/0); dates are recognised by their form. */
	private Function<Row, Object> operand(String t)
	{
		if (t.startsWith("\""))
		{
			String col = unquote(t);
			return row -> row.apply(col);
		}
		String lit = t.startsWith("'") ? unquote(t) : t.equalsIgnoreCase("true") ? "1" : t.equalsIgnoreCase("false") ? "0" : t;
		return row -> lit;
	}

	static String str(Object v)
	{
		if (v instanceof List)
			return ((List<?>) v).isEmpty() ? null : String.valueOf(((List<?>) v).get(0));
		return (String) v;
	}

	private static boolean like(Object value, Object pattern)
	{
		String v = str(value), p = str(pattern);
		if (v == null || p == null)
			return false;
		StringBuilder re = new StringBuilder();
		for (char ch : p.toCharArray())
			re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(v).matches();
	}

	private static boolean compare(Object a, Object b, String op)
	{
		String x = str(a), y = str(b);
		if (x == null || y == null)
			return false;
		int c = compareValues(x, y);
		switch (op)
		{
			case "=": return c == 0;
			case "!=": return c != 0;
			case "<=": return c <= 0;
			case ">=": return c >= 0;
			default: throw new IllegalArgumentException("operator " + op);
		}
	}

	private static int compareNullsFirst(String x, String y)
	{
		if (x == null || y == null)
			return x == null ? (y == null ? 0 : -1) : 1;
		return compareValues(x, y);
	}

	/** Dates as instants, numbers as numbers, anything else as text ignoring case (as Exchange does). */
	static int compareValues(String x, String y)
	{
		Long dx = date(x), dy = date(y);
		if (dx != null && dy != null)
			return Long.compare(dx, dy);
		try
		{
			return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
		}
		catch (NumberFormatException e)
		{
			return x.compareToIgnoreCase(y);
		}
	}

	/** The stored form (dateTime.tz) and the form of dates in a WHERE (UTC). */
	private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy/MM/dd HH:mm:ss"};

	/** Milliseconds of a date string, null if it is not a date. */
	static Long date(String s)
	{
		if (s == null || !s.matches("\\d{4}[-/]\\d{2}[-/]\\d{2}.*"))
			return null;
		for (String f : DATE_FORMATS)
		{
			SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.ROOT);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			fmt.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			java.util.Date d = fmt.parse(s.trim(), pos);
			if (d != null && pos.getIndex() == s.trim().length())
				return d.getTime();
		}
		return null;
	}
}
