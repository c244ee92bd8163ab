package com.lorrono.pim.exchangewebdav.util;

/**
 * Values of the form fields posted to Outlook Web Access commands,
 * and the element names read from their answers.
 */
public class HTTPFieldValue
{
	/**
	 * The private constructor limits the values to these constants.
	 */
	public static final HTTPFieldValue SAVE = new HTTPFieldValue("save");
	public static final HTTPFieldValue ADD_MEMBER = new HTTPFieldValue("addmember");
	public static final HTTPFieldValue DELETE_MEMBER = new HTTPFieldValue("deletemember");
	public static final HTTPFieldValue IPM_DISTLIST = new HTTPFieldValue("IPM.DistList");
	/**
	 * Not a posted value but the element name looked up in the answer.
	 */
	public static final HTTPFieldValue HREF = new HTTPFieldValue("href");

	private String m_szFieldValue;

	private HTTPFieldValue(String fieldValue)
	{
		m_szFieldValue = fieldValue;
	}

	public String getFieldValue()
	{
		return m_szFieldValue;
	}
}
