/*
 * Checks, without a server, code that only computes. This covers the WHERE and ORDER BY text a
 * mail filter builds from its setter and operand calls, WebDavDate parsing and formatting, and the
 * mapping between PimTimeZoneType and GMT zone names. It also covers the next-date helpers of
 * ExWebdavRecurrenceUtil, and XMLUtilities.fromXMLList refusing classes it cannot build. Each test
 * builds its own objects and only CLASSES is shared.
 */
package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.PimRecurrencePatternDayType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimTimeZoneGMTTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebdavRecurrenceUtil;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.xml.DocumentFactory;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.w3c.dom.Element;

import org.junit.Test;

/** Rules checked without a server: the WHERE / ORDER BY a filter builds, WebDavDate conversions, the util mappers. */
public class FilterAndSqlTest
{
	/**
	 * Every mail WHERE string starts with this parenthesised group of message classes. The first
	 * test checks that the group ends with the NDR report class.
	 */
	private static final String CLASSES = "(\"http://schemas.microsoft.com/exchange/outlookmessageclass\" = 'IPM.Note'";

	@Test
	public void mailFilterGroupsUserCriteriaAfterTheMessageClasses() throws Exception
	{
		ExWebDavPimMailMessageItemFilter filter = new ExWebDavPimMailMessageItemFilter();
		filter.setOperand(PimFilterOperandType.OPEN);
		// The single quote in "it's%" must come out doubled, as 'it''s%', inside the SQL literal.
		filter.setSubject("it's%");
		filter.setOperand(PimFilterOperandType.OR);
		filter.setImportance(PimImportanceType.HIGH);
		filter.setOperand(PimFilterOperandType.CLOSE);
		String where = filter.getWhereString();
		assertTrue(where, where.startsWith(CLASSES));
		// The user criteria follow the classes after AND, in their own parentheses from OPEN and
		// CLOSE, with OR between them. HIGH importance appears as "= 2".
		assertTrue(where, where.endsWith("'REPORT.IPM.Note.NDR') AND (\"urn:schemas:httpmail:subject\" LIKE 'it''s%'"
			+ " OR \"urn:schemas:httpmail:importance\" = 2)"));
		// Without an explicit order the filter orders by datereceived, and *TEMPL* appears
		// literally in the text.
		assertEquals("\"urn:schemas:httpmail:datereceived\" *TEMPL*", filter.getOrderByString());
	}

	@Test
	public void webDavDateReadsZonedAndCompactFormsAndWritesUtc() throws Exception
	{
		// The same instant is written four ways: extended form with Z, the compact form, 16:00 at
		// +02:00 (which is 14:00 UTC), and no zone at all. With these constructor arguments the
		// zoneless form must read as UTC for the equality to hold.
		Date date = new WebDavDate("2004-03-15T14:00:00.000Z", null, true).getDate();
		assertEquals(date, new WebDavDate("20040315T140000Z", true, null).getDate());
		assertEquals(date, new WebDavDate("2004-03-15T16:00:00+02:00", null, true).getDate());
		assertEquals(date, new WebDavDate("2004-03-15T14:00:00", null, true).getDate());
		// Output is always UTC with milliseconds; getWebDavDateFormat gives the slash form without
		// a zone.
		assertEquals("2004-03-15T14:00:00.000Z", new WebDavDate(date).getFormattedDate());
		assertEquals("2004/03/15 14:00:00", new WebDavDate(date).getWebDavDateFormat());
	}

	@Test(expected = ExWebDavPimException.class)
	public void webDavDateRefusesAnUnreadableValue() throws Exception
	{
		new WebDavDate("15 March", null, true);
	}

	@Test
	public void timeZonesAreWrittenWithTheirOffsetAndReadBackAsAZoneOfIt() throws Exception
	{
		// Standard offsets in hours. getRawOffset excludes daylight saving, so e.g. BEIJING 8 must
		// equal 28,800,000 ms in any season.
		Map<PimTimeZoneType, Integer> hours = Map.of(PimTimeZoneType.PRAGUE, 1, PimTimeZoneType.ATHENS, 2, PimTimeZoneType.EASTERN_EUROPE, 2,
			PimTimeZoneType.MOSCOW, 3, PimTimeZoneType.BEIJING, 8, PimTimeZoneType.GUAM, 10, PimTimeZoneType.CARACAS, -4,
			PimTimeZoneType.BOGOTA, -5, PimTimeZoneType.BUENOS_AIRES, -3);
		for(Map.Entry<PimTimeZoneType, Integer> e : hours.entrySet())
			assertEquals(e.getKey().getName(), e.getValue() * 3600000, TimeZone.getTimeZone(ExWebDavPimTimeZoneGMTTypeMapper.getType(e.getKey())).getRawOffset());
		// For every public field of PimTimeZoneType, name to type to name must give back the same
		// name. The round trip stays stable even where several types share one name.
		for(Field f : PimTimeZoneType.class.getFields())
		{
			String gmt = ExWebDavPimTimeZoneGMTTypeMapper.getType((PimTimeZoneType) f.get(null));
			assertEquals(f.getName(), gmt, ExWebDavPimTimeZoneGMTTypeMapper.getType(ExWebDavPimTimeZoneGMTTypeMapper.getType(gmt)));
		}
		assertSame(PimTimeZoneType.UTC, ExWebDavPimTimeZoneGMTTypeMapper.getType("GMT"));
		// Shared names resolve to one chosen type: "GMT+1" to PARIS, "GMT-7" to ARIZONA.
		// Abbreviations such as "MST" are read too.
		assertSame(PimTimeZoneType.PARIS, ExWebDavPimTimeZoneGMTTypeMapper.getType("GMT+1"));
		assertSame(PimTimeZoneType.MOUNTAIN, ExWebDavPimTimeZoneGMTTypeMapper.getType("MST"));
		assertSame(PimTimeZoneType.ARIZONA, ExWebDavPimTimeZoneGMTTypeMapper.getType("GMT-7"));
	}

	@Test
	public void recurrenceMovesToTheNearestListedDay() throws Exception
	{
		// GregorianCalendar months are zero-based, so 2 is March; 10 March 2004 is a Wednesday.
		Date wednesday10th = new GregorianCalendar(2004, 2, 10).getTime();
		Vector days = new Vector();
		days.add(PimRecurrencePatternDayType.THURSDAY);
		days.add(PimRecurrencePatternDayType.FRIDAY);
		// Of Thursday and Friday, the first listed day after Wednesday the 10th is Thursday the
		// 11th.
		assertEquals(new GregorianCalendar(2004, 2, 11).getTime(), ExWebdavRecurrenceUtil.possibleWeeklyDate(wednesday10th, days));
		days.clear();
		// For the monthly helper the raw Vector holds day-of-month Integers. Of 12 and 20, the
		// first on or after the 10th is the 12th.
		days.add(Integer.valueOf(12));
		days.add(Integer.valueOf(20));
		assertEquals(new GregorianCalendar(2004, 2, 12).getTime(), ExWebdavRecurrenceUtil.possibleMonthlyDate(wednesday10th, days));
	}

	@Test
	public void fromXmlListReportsAClassItCannotBuild() throws Exception
	{
		Element root = DocumentFactory.openStringAsDom("<r><a>1</a><a>x</a></r>").getDocumentElement();
		// Object cannot be built from element text. For Integer the second element's text "x" is
		// not a number. Both cases must surface as IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> XMLUtilities.fromXMLList("a", Object.class, root));
		assertThrows(IllegalArgumentException.class, () -> XMLUtilities.fromXMLList("a", Integer.class, root));
	}
}
