package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A point in time as Exchange keeps it (dateTime.tz, written in UTC).
 * The time zone of the session decides where a day begins
 * (resetToThisDay, resetToNextDay) and how a date string without zone
 * designator is read, unless that string is declared to be UTC.
 */
public class WebDavDate
{
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * Matches a numeric offset at the end, after a 'T', such as +01:00 or -0500. Because a 'T'
	 * must come first, the hyphens of a bare date like 2004-03-15 are never read as an offset.
	 */
	private static final Pattern ZONE_OFFSET = Pattern.compile("(.*T.*)([+-]\\d\\d):?(\\d\\d)");

	/**
	 * The formats are tried in order, and the first one that uses up the whole string wins. The
	 * extended form comes first, then the basic iCalendar form.
	 */
	private static final String[] PARSE_FORMATS =
	{
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyyMMdd'T'HHmmss"
	};

	private Date m_oDate;
	private TimeZone m_oTimeZone;

	/**
	 * A date without session (day boundaries of the default time zone).
	 */
	public WebDavDate(Date date)
	{
		this(date, null);
	}

	/**
	 * A date whose day boundaries are those of the session time zone.
	 */
	public WebDavDate(Date date, ExWebDavPimSession pimSession)
	{
		// Copies the caller's Date, so later changes to that object leave this value unchanged.
		m_oDate = new Date(date.getTime());
		m_oTimeZone = getTimeZone(pimSession);
	}

	/**
	 * Reads a date string of the server (dateTime.tz such as
	 * 2004-03-15T14:00:00.000Z, or the iCalendar form 20040315T140000Z
	 * of a recurrence rule).
	 *
	 * @param bIsUtc true if a value without zone designator is UTC,
	 *		false if it is in the session time zone
	 */
	public WebDavDate(String szDate, ExWebDavPimSession pimSession, boolean bIsUtc)
		throws ExWebDavPimException
	{
		m_oTimeZone = getTimeZone(pimSession);
		// bIsUtc only matters when the string carries neither a Z nor an offset; a designator in
		// the string always takes precedence.
		m_oDate = parse(szDate.trim(), bIsUtc ? UTC : m_oTimeZone);
	}

	/**
	 * Same as WebDavDate(String, ExWebDavPimSession, boolean).
	 */
	public WebDavDate(String szDate, boolean bIsUtc, ExWebDavPimSession pimSession)
		throws ExWebDavPimException
	{
		this(szDate, pimSession, bIsUtc);
	}

	private static TimeZone getTimeZone(ExWebDavPimSession pimSession)
	{
		if (pimSession == null || pimSession.getTimeZone() == null)
		{
			return TimeZone.getDefault();
		}

		// TimeZone.getTimeZone returns GMT for an ID it does not know, so an unmapped type
		// silently becomes GMT.
		return TimeZone.getTimeZone(ExWebDavPimTimeZoneGMTTypeMapper.getType(pimSession.getTimeZone()));
	}

	private static Date parse(String szDate, TimeZone defaultTimeZone)
		throws ExWebDavPimException
	{
		TimeZone timeZone = defaultTimeZone;
		String value = szDate;

		Matcher matcher = ZONE_OFFSET.matcher(value);

		if (value.endsWith("Z") || value.endsWith("z"))
		{
			timeZone = UTC;
			value = value.substring(0, value.length() - 1);
		}
		else if (matcher.matches())
		{
			// For example, 2004-03-15T14:00:00+01:00 is read as 2004-03-15T14:00:00 in GMT+01:00.
			timeZone = TimeZone.getTimeZone("GMT" + matcher.group(2) + ":" + matcher.group(3));
			value = matcher.group(1);
		}

		// Fractions of a second are not kept
		int dot = value.lastIndexOf('.');

		// Only a dot after the 'T' counts as a fraction. For example, 2004-03-15T14:00:00.000
		// becomes 2004-03-15T14:00:00.
		if (dot != -1 && value.indexOf('T') != -1 && dot > value.indexOf('T'))
		{
			value = value.substring(0, dot);
		}

		for (int i = 0; i < PARSE_FORMATS.length; i++)
		{
			SimpleDateFormat format = new SimpleDateFormat(PARSE_FORMATS[i]);
			// Non-lenient, so an out-of-range field such as month 13 fails here instead of rolling
			// over into the next year.
			format.setLenient(false);
			format.setTimeZone(timeZone);

			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(value, position);

			// parse(String, ParsePosition) accepts a prefix. Requiring the index to reach the end
			// rejects trailing text.
			if (date != null && position.getIndex() == value.length())
			{
				return date;
			}
		}

		throw new ExWebDavPimException(new IllegalArgumentException("Unparseable date: " + szDate));
	}

	private static String format(Date date, String szPattern)
	{
		SimpleDateFormat format = new SimpleDateFormat(szPattern);
		// The output is always UTC, whatever the session time zone is.
		format.setTimeZone(UTC);

		return format.format(date);
	}

	public Date getDate()
	{
		return new Date(m_oDate.getTime());
	}

	/**
	 * The value written to a dateTime.tz property, e.g. 2004-03-15T14:00:00.000Z.
	 */
	public String getFormattedDate()
	{
		return format(m_oDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	}

	/**
	 * The value compared with a date property in a SEARCH where-clause,
	 * e.g. 2004/03/15 14:00:00 (UTC).
	 */
	public String getWebDavDateFormat()
	{
		return format(m_oDate, "yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * The value of a date in a recurrence rule (UNTIL), e.g. 20040315T140000Z.
	 */
	public String getRecurrenceDateFormat()
	{
		return format(m_oDate, "yyyyMMdd'T'HHmmss'Z'");
	}

	public boolean after(WebDavDate webDavDate)
	{
		return m_oDate.after(webDavDate.m_oDate);
	}

	public boolean equals(Object object)
	{
		// Equality and hashCode compare only the instant and ignore the time zone. Two dates from
		// different sessions at the same instant are equal.
		return (object instanceof WebDavDate) && ((WebDavDate) object).m_oDate.equals(m_oDate);
	}

	public int hashCode()
	{
		return m_oDate.hashCode();
	}

	/**
	 * Moves the date to 00:00 of its day (session time zone).
	 */
	public void resetToThisDay()
	{
		// The calendar uses the session zone. For example, 2004-03-15T01:00Z in GMT+02:00 is 03:00
		// local time and resets to 2004-03-14T22:00Z.
		Calendar calendar = Calendar.getInstance(m_oTimeZone);
		calendar.setTime(m_oDate);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		m_oDate = calendar.getTime();
	}

	/**
	 * Moves the date to 00:00 of the following day (session time zone).
	 */
	public void resetToNextDay()
	{
		// Resetting first makes the result fall on midnight even when the date had a time of day.
		this.resetToThisDay();

		Calendar calendar = Calendar.getInstance(m_oTimeZone);
		calendar.setTime(m_oDate);
		// Adds a calendar day rather than 24 hours, so the result is still local midnight across a
		// daylight-saving change.
		calendar.add(Calendar.DAY_OF_MONTH, 1);

		m_oDate = calendar.getTime();
	}
}
