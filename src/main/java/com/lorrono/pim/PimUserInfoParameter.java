/*
 * Keys for the settings a PimUserInfo holds, each a singleton whose label equals its field name.
 * Before logon, Example sets nine of them: the Exchange URL, mailbox and credentials, plus the
 * LDAP server, port, address book base and credentials. The constructor is protected rather than
 * private so that subclasses such as PimServerType can add keys. Keys match by identity, since
 * equals is not overridden.
 */
package com.lorrono.pim;

public class PimUserInfoParameter
{
	public static final PimUserInfoParameter AUTH_TYPE = new PimUserInfoParameter("AUTH_TYPE");
	public static final PimUserInfoParameter DEBUG = new PimUserInfoParameter("DEBUG");
	public static final PimUserInfoParameter EXCHANGE_MAILBOX = new PimUserInfoParameter("EXCHANGE_MAILBOX");
	public static final PimUserInfoParameter EXCHANGE_PASSWORD = new PimUserInfoParameter("EXCHANGE_PASSWORD");
	public static final PimUserInfoParameter EXCHANGE_USERNAME = new PimUserInfoParameter("EXCHANGE_USERNAME");
	public static final PimUserInfoParameter EXCHANGE_WEBDAV_PROXY_HOST = new PimUserInfoParameter("EXCHANGE_WEBDAV_PROXY_HOST");
	public static final PimUserInfoParameter EXCHANGE_WEBDAV_PROXY_PORT = new PimUserInfoParameter("EXCHANGE_WEBDAV_PROXY_PORT");
	public static final PimUserInfoParameter EXCHANGE_WEBDAV_SPECIAL_TASK_FILTER = new PimUserInfoParameter("EXCHANGE_WEBDAV_SPECIAL_TASK_FILTER");
	public static final PimUserInfoParameter EXCHANGE_WEBDAV_URL = new PimUserInfoParameter("EXCHANGE_WEBDAV_URL");
	public static final PimUserInfoParameter JNDI_LDAP_AB_BASE = new PimUserInfoParameter("JNDI_LDAP_AB_BASE");
	public static final PimUserInfoParameter JNDI_LDAP_PASSWORD = new PimUserInfoParameter("JNDI_LDAP_PASSWORD");
	public static final PimUserInfoParameter JNDI_LDAP_PORT = new PimUserInfoParameter("JNDI_LDAP_PORT");
	public static final PimUserInfoParameter JNDI_LDAP_SERVER = new PimUserInfoParameter("JNDI_LDAP_SERVER");
	public static final PimUserInfoParameter JNDI_LDAP_SERVER_TYPE = new PimUserInfoParameter("JNDI_LDAP_SERVER_TYPE");
	public static final PimUserInfoParameter JNDI_LDAP_TRY_ANONYMOUS_FALLBACK = new PimUserInfoParameter("JNDI_LDAP_TRY_ANONYMOUS_FALLBACK");
	public static final PimUserInfoParameter JNDI_LDAP_USERNAME = new PimUserInfoParameter("JNDI_LDAP_USERNAME");

	private String m_szName;

	/**
	 * Protected: a subclass is the only way to add a key outside this class, and PimServerType
	 * uses it for EXCHANGE.
	 */
	protected PimUserInfoParameter(String name)
	{
		m_szName = name;
	}

	public String getName()
	{
		return m_szName;
	}

	/**
	 * Returns the label only, for example JNDI_LDAP_PORT.
	 */
	public String toString()
	{
		return m_szName;
	}
}
