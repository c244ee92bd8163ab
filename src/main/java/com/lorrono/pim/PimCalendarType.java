/*
 * Two fixed calendar item kinds; getName and toString both return the constant's own label.
 */
package com.lorrono.pim;

public class PimCalendarType
{
	public static final PimCalendarType APPOINTMENT = new PimCalendarType("APPOINTMENT");
	public static final PimCalendarType MEETING = new PimCalendarType("MEETING");

	private String m_szName;

	/**
	 * Private, so no third kind can be made.
	 */
	private PimCalendarType(String name)
	{
		m_szName = name;
	}

	public String getName()
	{
		return m_szName;
	}

	public String toString()
	{
		return m_szName;
	}
}
