package com.lorrono.pim.exchangewebdav.util;

import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;

import java.io.IOException;

/**
 * String helpers.
 */
public class StringUtility
{
	private StringUtility()
	{
	}

	/**
	 * Replaces every occurrence of szFind in szSource by szReplace.
	 */
	public static String replace(String szSource, String szFind, String szReplace)
	{
		// String.replace replaces the text literally, not as a regular expression. A null source
		// throws NullPointerException.
		return szSource.replace(szFind, szReplace);
	}

	/**
	 * Makes a string usable as a file name in a URL: every character
	 * that is not an ASCII letter, digit, '-' or '_' is replaced by cReplaceWith.
	 */
	public static String replaceSpecialCharacters(String szText, char cReplaceWith)
	{
		if (szText == null)
			return null;
		StringBuffer oResult = new StringBuffer(szText.length());
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			// Letters outside ASCII are replaced as well. The length stays the same: "a b.c" with
			// '_' gives "a_b_c".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_')
				oResult.append(c);
			else
				oResult.append(cReplaceWith);
		}
		return oResult.toString();
	}

	/**
	 * The body of a response as text: decoded as UTF-8 when the Content-Type
	 * names no charset, otherwise as the response declares.
	 */
	public static String getTextAfterEncoding(HTTPResponse oResponse)
		throws IOException, ModuleException, ParseException
	{
		String szContentType = oResponse.getHeader("Content-Type");
		// The check is case-sensitive, so "Charset=" counts as no charset. A missing Content-Type
		// header goes to getText(), not to UTF-8.
		if ((szContentType != null) && (szContentType.indexOf("charset") == -1))
		{
			return new String(oResponse.getData(), "UTF-8");
		}
		return oResponse.getText();
	}

	/**
	 * True when the string is not null and not blank.
	 */
	public static boolean isItValid(String szText)
	{
		return (szText != null) && (szText.trim().length() > 0);
	}

	/**
	 * True when the string looks like an e-mail address: local@domain, no blanks.
	 */
	public static boolean isItValidEmail(String szEmail)
	{
		if (!isItValid(szEmail))
			return false;
		int iAt = szEmail.indexOf('@');
		// Requires exactly one '@' that is neither first nor last. "a@b" passes, while "@b", "a@"
		// and "a@b@c" fail. No dot is required.
		if ((iAt <= 0) || (iAt != szEmail.lastIndexOf('@')) || (iAt == szEmail.length() - 1))
			return false;
		for (int i = 0; i < szEmail.length(); i++)
		{
			if (Character.isWhitespace(szEmail.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * The next name prefix after szFilter in alphabetical order ("a" gives "b",
	 * "smz" gives "sn"); null when there is none (after "z").
	 */
	public static String advanceFilterString(String szFilter)
	{
		// A null filter throws NullPointerException. Lowercasing first makes "A" give "b".
		String szPrefix = szFilter.toLowerCase();
		int iEnd = szPrefix.length();
		// Trailing 'z' characters, or any character above 'z', are dropped before the last
		// remaining character is raised: "smz" becomes "sm" and then "sn".
		while ((iEnd > 0) && (szPrefix.charAt(iEnd - 1) >= 'z'))
		{
			iEnd--;
		}
		// Reached for "", "z", "zz" and the like.
		if (iEnd == 0)
			return null;
		return szPrefix.substring(0, iEnd - 1) + (char) (szPrefix.charAt(iEnd - 1) + 1);
	}
}
