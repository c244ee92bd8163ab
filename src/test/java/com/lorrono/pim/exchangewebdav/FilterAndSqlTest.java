package com.lorrono.pim.exchangewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;

import java.util.Date;

import org.junit.Test;

/** Rules checked without a server: the WHERE / ORDER BY a filter builds, WebDavDate conversions. */
public class FilterAndSqlTest
{
	private static final String CLASSES = "(\"http://schemas.microsoft.com/exchange/outlookmessageclass\" = 'IPM.Note'";

	@Test
	public void mailFilterGroupsUserCriteriaAfterTheMessageClasses() throws Exception
	{
		ExWebDavPimMailMessageItemFilter filter = new ExWebDavPimMailMessageItemFilter();
		filter.setOperand(PimFilterOperandType.OPEN);
		filter.setSubject("it's%");
		filter.setOperand(PimFilterOperandType.OR);
		filter.setImportance(PimImportanceType.HIGH);
		filter.setOperand(PimFilterOperandType.CLOSE);
		String where = filter.getWhereString();
		assertTrue(where, where.startsWith(CLASSES));
		assertTrue(where, where.endsWith("'REPORT.IPM.Note.NDR') AND (\"urn:schemas:httpmail:subject\" LIKE 'it''s%'"
			+ " OR \"urn:schemas:httpmail:importance\" = 2)"));
		assertEquals("\"urn:schemas:httpmail:datereceived\" *TEMPL*", filter.getOrderByString());
	}

	@Test
	public void webDavDateReadsZonedAndCompactFormsAndWritesUtc() throws Exception
	{
		Date date = new WebDavDate("2004-03-15T14:00:00.000Z", null, true).getDate();
		assertEquals(date, new WebDavDate("20040315T140000Z", true, null).getDate());
		assertEquals(date, new WebDavDate("2004-03-15T16:00:00+02:00", null, true).getDate());
		assertEquals(date, new WebDavDate("2004-03-15T14:00:00", null, true).getDate());
		assertEquals("2004-03-15T14:00:00.000Z", new WebDavDate(date).getFormattedDate());
		assertEquals("2004/03/15 14:00:00", new WebDavDate(date).getWebDavDateFormat());
	}

	@Test(expected = ExWebDavPimException.class)
	public void webDavDateRefusesAnUnreadableValue() throws Exception
	{
		new WebDavDate("15 March", null, true);
	}
}
