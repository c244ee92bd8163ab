/*
 * Finds the next date on which a recurring item falls, given a start date and the allowed days of
 * the week or of the month. Each method scans the allowed days once. It keeps the nearest later
 * day in the current week or month and the earliest day before today. The later day wins;
 * otherwise the earliest day is taken in the following period.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecurrencePatternDayType;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ExWebdavRecurrenceUtil
{
	/**
     * This method will get the possible date by deducing the possible
	 *	recurrent time according to the day of week
     */
    public static Date possibleWeeklyDate (Date currentDate, Vector daysOfWeek)
    {
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime (currentDate);

        //obtain the current day of week; in java each day ranges from 1-7
        int currentDateWeek = currentDateCalendar.get (Calendar.DAY_OF_WEEK);

        int possibleNextDay = currentDateWeek;
        int possiblePreviousDay = currentDateWeek;

        for (int i = 0; i < daysOfWeek.size (); i++)
        {
            PimRecurrencePatternDayType pimRecurrencePatternDayType =
            (PimRecurrencePatternDayType)daysOfWeek.elementAt(i);

            // This int is compared directly with Calendar.DAY_OF_WEEK, so it must use the same 1
            // to 7 numbering.
            int day = ExWebDavPimRecurrencePatternDayTypeMapper.getIntType (pimRecurrencePatternDayType);

            // Keeps the smallest day after today. The next branch keeps the smallest day before
            // today, since possiblePreviousDay starts at today. A match on today returns the input
            // date unchanged.
            if ((day > currentDateWeek) && ((possibleNextDay == currentDateWeek) || (day < possibleNextDay)))
            {
                possibleNextDay = day;
            }
            else if (possiblePreviousDay > day)
            {
                possiblePreviousDay = day;
            }
            else if (currentDateWeek == day)
            {
                return currentDate;
            }
        }

        if (possibleNextDay != currentDateWeek)
        {
            currentDateWeek = possibleNextDay - currentDateWeek;
        }
        else if (possiblePreviousDay != currentDateWeek)
        {
            // Wraps into the next week: on Friday (6) with only Monday (2) allowed, 7 - 6 + 2 = 3
            // days are added.
            currentDateWeek = 7 - currentDateWeek + possiblePreviousDay;
        }
        else
        {
            // Reached only when the vector is empty, since every non-empty vector either sets a
            // day or returns early.
            currentDateWeek = 0;
        }

        // The lenient Calendar carries a day past the month's end forward, so January 30 plus 3
        // days becomes February 2; the time of day is kept.
        currentDateCalendar.set (Calendar.DAY_OF_MONTH,
		currentDateCalendar.get (Calendar.DAY_OF_MONTH) + currentDateWeek);

        return currentDateCalendar.getTime();
    }

    /**
     *  This method will get the possible date by deducing the possible
	 *	recurrent time according to the day of month
     */
    public static Date possibleMonthlyDate (Date currentDate, Vector daysOfMonth)
    {
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime (currentDate);

        int currentDayOfMonth = currentDateCalendar.get (Calendar.DAY_OF_MONTH);

        int possibleNextDay = currentDayOfMonth;
        int possiblePreviousDay = currentDayOfMonth;

        for (int i = 0; i < daysOfMonth.size (); i++)
        {
            int day = ((Integer)daysOfMonth.elementAt(i)).intValue();
            if ((day > currentDayOfMonth) && ((possibleNextDay == currentDayOfMonth) || (day < possibleNextDay)))
            {
                possibleNextDay = day;
            }
            else if (possiblePreviousDay > day)
            {
                possiblePreviousDay = day;
            }
            else if (currentDayOfMonth == day)
            {
                return currentDate;
            }
        }

        if (possibleNextDay != currentDayOfMonth)
        {
            currentDateCalendar.set (Calendar.DAY_OF_MONTH, possibleNextDay);
        }
        else if (possiblePreviousDay != currentDayOfMonth)
        {
            currentDateCalendar.set (Calendar.DAY_OF_MONTH, possiblePreviousDay);
			// Day 25 with only day 5 allowed becomes the 5th of the next month; December rolls
			// over into January of the next year.
			currentDateCalendar.set (Calendar.MONTH, currentDateCalendar.get (Calendar.MONTH) + 1);
        }

        return currentDateCalendar.getTime();

    }

}
