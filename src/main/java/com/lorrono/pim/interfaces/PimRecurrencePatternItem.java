package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimRecurrencePatternDayType;
import com.lorrono.pim.PimRecurrencePatternMonthType;
import com.lorrono.pim.PimRecurrencePatternNthType;
import com.lorrono.pim.PimRecurrencePatternType;

import java.util.Date;
import java.util.Vector;

/**
 * The recurrence of an appointment. The series ends after a number of
 * occurrences or at an end date; the days are given as days of the week
 * (weekly), days of the month, or an nth day type (monthly, yearly).
 */
public interface PimRecurrencePatternItem
{
	public PimRecurrencePatternType getType();
	public void setType(PimRecurrencePatternType type);
	public int getInterval();
	public void setInterval(int interval);
	/**
	 * One way to end the series is after this many occurrences; the other is the end date.
	 */
	public int getNoOfOccurrences();
	public void setNoOfOccurrences(int noOfOccurrences);
	public Date getRecurrenceEndDate();
	public void setRecurrenceEndDate(Date endDate);
	/** Vector of PimRecurrencePatternDayType */
	public Vector getDaysOfWeek();
	/**
	 * The Vector is raw. Put only PimRecurrencePatternDayType elements in it, since readers expect
	 * that type.
	 */
	public void setDaysOfWeek(Vector daysOfWeek);
	/** Vector of Integer (1 to 31) */
	public Vector getDaysOfMonth();
	/**
	 * Only Integer elements from 1 to 31.
	 */
	public void setDaysOfMonth(Vector daysOfMonth);
	public PimRecurrencePatternDayType getDayType();
	public void setDayType(PimRecurrencePatternDayType dayType);
	public PimRecurrencePatternNthType getNthType();
	public void setNthType(PimRecurrencePatternNthType nthType);
	public PimRecurrencePatternMonthType getMonthType();
	public void setMonthType(PimRecurrencePatternMonthType monthType);
	/** Vector of Date: the occurrences left out of the series */
	public Vector getExceptionDates();
	/**
	 * Only Date elements; a raw Vector accepts anything.
	 */
	public void setExceptionDates(Vector exceptionDates);
}
