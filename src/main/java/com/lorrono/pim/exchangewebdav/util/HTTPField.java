/*
 * Offers five fixed form field names as constants. The private constructor allows no others, and
 * getFieldName returns the name as posted, for example "Cmd" for COMMAND.
 */
package com.lorrono.pim.exchangewebdav.util;

/**
 * Names of the form fields posted to Outlook Web Access commands.
 */
public class HTTPField
{
	public static final HTTPField COMMAND = new HTTPField("Cmd");
	public static final HTTPField MSGCLASS = new HTTPField("msgclass");
	public static final HTTPField MEMBER = new HTTPField("member");
	public static final HTTPField MEMBER_ID = new HTTPField("memberid");
	public static final HTTPField DL_NAME = new HTTPField("DLName");

	private String m_szFieldName;

	private HTTPField(String fieldName)
	{
		m_szFieldName = fieldName;
	}

	public String getFieldName()
	{
		return m_szFieldName;
	}
}
