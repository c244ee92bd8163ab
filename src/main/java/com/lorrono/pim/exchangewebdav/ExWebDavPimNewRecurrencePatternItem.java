/*
 * Holds the recurrence settings of an appointment and renders them as a recurrence rule string.
 * Setters store each part of the pattern, and getRecurrencePatternString assembles them: FREQ and
 * INTERVAL first, then COUNT or UNTIL, then the day and month parts that fit the type. The session
 * needed to format the UNTIL date comes from the owning appointment. Exception dates are only
 * stored and handed back; this class does not render them.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimRecurrencePatternDayType;
import com.lorrono.pim.PimRecurrencePatternMonthType;
import com.lorrono.pim.PimRecurrencePatternNthType;
import com.lorrono.pim.PimRecurrencePatternType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimNthRecurParameter;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternDayTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternMonthTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternNthTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimYearlyRecurParameter;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.interfaces.PimRecurrencePatternItem;

import java.util.Date;
import java.util.Vector;

/**
 * The recurrence of an appointment, written by the appointment's update()
 * as urn:schemas:calendar:rrule (getRecurrencePatternString) and
 * urn:schemas:calendar:exdate (getExceptionDates).
 */
public class ExWebDavPimNewRecurrencePatternItem implements PimRecurrencePatternItem
{
	private ExWebDavPimAppointmentItem m_oPimAppointmentItem;
	private PimRecurrencePatternType m_oType;
	/**
	 * Starts at 1, so a pattern whose interval is never set renders INTERVAL=1.
	 */
	private int m_iInterval = 1;
	/**
	 * Zero means no count; any positive count takes precedence over the end date in the rule.
	 */
	private int m_iNoOfOccurrences;
	private Date m_oRecurrenceEndDate;
	/**
	 * Used only by WEEKLY rules; setDaysOfWeek stores the given vector itself in place of this
	 * one.
	 */
	private Vector m_vDaysOfWeek = new Vector();
	/**
	 * Used only by MONTHLY and YEARLY rules, and only when the nth-day pair is not complete.
	 */
	private Vector m_vDaysOfMonth = new Vector();
	private PimRecurrencePatternDayType m_oDayType;
	private PimRecurrencePatternNthType m_oNthType;
	private PimRecurrencePatternMonthType m_oMonthType;
	/**
	 * Null until setExceptionDates is called; there is no default vector.
	 */
	private Vector m_vExceptionDates;

	public ExWebDavPimNewRecurrencePatternItem(ExWebDavPimAppointmentItem pimAppointmentItem)
	{
		m_oPimAppointmentItem = pimAppointmentItem;
	}

	public ExWebDavPimSession getPimSession()
	{
		return m_oPimAppointmentItem.getPimSession();
	}

	/**
	 * An appointment is recurring once the type of its pattern is set.
	 */
	public boolean isItRecurringItem()
	{
		return m_oType != null;
	}

	/**
	 * The recurrence rule, e.g. FREQ=MONTHLY;INTERVAL=1;COUNT=10;BYDAY=TU;BYSETPOS=2
	 * (BYSETPOS follows BYDAY, as ExWebDavPimOldRecurrencePatternItem reads it).
	 */
	public String getRecurrencePatternString()
	{
		StringBuffer rule = new StringBuffer();

		// Reads the type's name, so call this only when isItRecurringItem is true.
		rule.append("FREQ=").append(m_oType.getName());
		rule.append(";INTERVAL=").append(m_iInterval);

		// COUNT wins: with 10 occurrences and an end date, only ";COUNT=10" is written. With
		// neither, the rule has no end part.
		if (m_iNoOfOccurrences > 0)
		{
			rule.append(";COUNT=").append(m_iNoOfOccurrences);
		}
		else if (m_oRecurrenceEndDate != null)
		{
			// The end date is formatted by WebDavDate using the settings of the appointment's
			// session.
			rule.append(";UNTIL=").append(new WebDavDate(m_oRecurrenceEndDate, this.getPimSession()).getRecurrenceDateFormat());
		}

		// Each day is mapped on its own and the days are joined with commas; an empty vector
		// writes no BYDAY.
		if (m_oType.equals(PimRecurrencePatternType.WEEKLY) && !m_vDaysOfWeek.isEmpty())
		{
			rule.append(";BYDAY=");

			for (int i = 0; i < m_vDaysOfWeek.size(); i++)
			{
				if (i != 0)
				{
					rule.append(",");
				}
				rule.append(ExWebDavPimRecurrencePatternDayTypeMapper.getType((PimRecurrencePatternDayType) m_vDaysOfWeek.elementAt(i)));
			}
		}

		if (m_oType.equals(PimRecurrencePatternType.MONTHLY) || m_oType.equals(PimRecurrencePatternType.YEARLY))
		{
			// The nth-day form needs both the position and the day. With only one of them set, the
			// days of month are used instead.
			if (m_oNthType != null && m_oDayType != null)
			{
				rule.append(";BYDAY=").append(ExWebDavPimRecurrencePatternDayTypeMapper.getType(m_oDayType));
				rule.append(";BYSETPOS=").append(ExWebDavPimRecurrencePatternNthTypeMapper.getType(m_oNthType));
			}
			else if (!m_vDaysOfMonth.isEmpty())
			{
				rule.append(";BYMONTHDAY=");

				for (int i = 0; i < m_vDaysOfMonth.size(); i++)
				{
					if (i != 0)
					{
						rule.append(",");
					}
					// Elements are appended in their string form, so days 1 and 15 give
					// BYMONTHDAY=1,15.
					rule.append(m_vDaysOfMonth.elementAt(i));
				}
			}

			// A month is written only for YEARLY, so a monthly pattern ignores any month type.
			if (m_oType.equals(PimRecurrencePatternType.YEARLY) && m_oMonthType != null)
			{
				rule.append(";BYMONTH=").append(ExWebDavPimRecurrencePatternMonthTypeMapper.getType(m_oMonthType));
			}
		}

		return rule.toString();
	}

	public PimRecurrencePatternType getType()
	{
		return m_oType;
	}

	public void setType(PimRecurrencePatternType type)
	{
		m_oType = type;
	}

	public int getInterval()
	{
		return m_iInterval;
	}

	public void setInterval(int interval)
	{
		m_iInterval = interval;
	}

	public int getNoOfOccurrences()
	{
		return m_iNoOfOccurrences;
	}

	public void setNoOfOccurrences(int noOfOccurrences)
	{
		m_iNoOfOccurrences = noOfOccurrences;
	}

	public Date getRecurrenceEndDate()
	{
		return m_oRecurrenceEndDate;
	}

	public void setRecurrenceEndDate(Date endDate)
	{
		m_oRecurrenceEndDate = endDate;
	}

	public Vector getDaysOfWeek()
	{
		return m_vDaysOfWeek;
	}

	public void setDaysOfWeek(Vector daysOfWeek)
	{
		m_vDaysOfWeek = daysOfWeek;
	}

	public Vector getDaysOfMonth()
	{
		return m_vDaysOfMonth;
	}

	public void setDaysOfMonth(Vector daysOfMonth)
	{
		m_vDaysOfMonth = daysOfMonth;
	}

	public PimRecurrencePatternDayType getDayType()
	{
		return m_oDayType;
	}

	public void setDayType(PimRecurrencePatternDayType dayType)
	{
		m_oDayType = dayType;
	}

	/**
	 * Same as setDayType (the day of an nth-day rule as read from BYDAY).
	 */
	public void setPimRecurrencePatternDayType(PimRecurrencePatternDayType dayType)
	{
		// Stores the same field as setDayType, so the later of the two calls wins.
		this.setDayType(dayType);
	}

	public PimRecurrencePatternNthType getNthType()
	{
		return m_oNthType;
	}

	public void setNthType(PimRecurrencePatternNthType nthType)
	{
		m_oNthType = nthType;
	}

	/**
	 * Sets the nth type from the position of a rule (BYSETPOS).
	 */
	public void setPimNthRecurParameter(ExWebDavPimNthRecurParameter nthRecurParameter)
	{
		// The position is turned into a string for the mapper; a null parameter clears the nth
		// type.
		this.setNthType(nthRecurParameter == null ? null : ExWebDavPimRecurrencePatternNthTypeMapper.getType(nthRecurParameter.getValue() + ""));
	}

	public PimRecurrencePatternMonthType getMonthType()
	{
		return m_oMonthType;
	}

	public void setMonthType(PimRecurrencePatternMonthType monthType)
	{
		m_oMonthType = monthType;
	}

	/**
	 * Sets the month type from the month of a rule (BYMONTH).
	 */
	public void setPimYearlyRecurParameter(ExWebDavPimYearlyRecurParameter yearlyRecurParameter)
	{
		// A null parameter clears the month type; otherwise its value is mapped to a month type.
		this.setMonthType(yearlyRecurParameter == null ? null : ExWebDavPimRecurrencePatternMonthTypeMapper.getType(yearlyRecurParameter.getValue()));
	}

	public Vector getExceptionDates()
	{
		return m_vExceptionDates;
	}

	public void setExceptionDates(Vector exceptionDates)
	{
		m_vExceptionDates = exceptionDates;
	}
}
