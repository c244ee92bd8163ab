package com.lorrono.pim.jndi;

import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.interfaces.PimUserInfo;

import java.util.HashMap;

/**
 * Holds the JNDI_LDAP_* parameters of a JndiPimContainer.
 */
public class JndiPimUserInfo implements PimUserInfo
{
	private HashMap m_hParameters = new HashMap();

	public void set(PimUserInfoParameter parameter, String value)
	{
		m_hParameters.put(parameter, value);
	}

	/**
	 * Stores the name of the value, e.g. PimServerType.EXCHANGE for JNDI_LDAP_SERVER_TYPE.
	 */
	public void set(PimUserInfoParameter parameter, PimUserInfoParameter value)
	{
		set(parameter, value == null ? null : value.getName());
	}

	/**
	 * Any other value is stored as its toString, e.g. Integer 389 as "389".
	 */
	public void set(PimUserInfoParameter parameter, Object value)
	{
		set(parameter, value == null ? null : value.toString());
	}

	public void setUserName(String szUserName)
	{
		set(PimUserInfoParameter.JNDI_LDAP_USERNAME, szUserName);
	}

	public void setPassword(String szPassword)
	{
		set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, szPassword);
	}

	public void setServer(String szServerName)
	{
		set(PimUserInfoParameter.JNDI_LDAP_SERVER, szServerName);
	}

	/** Not used by LDAP. */
	public void setMailBox(String szMailBox)
	{
	}

	/** Not used by LDAP. */
	public void setDomain(String szNTDomain)
	{
	}

	/** Not used by LDAP. */
	public void setUtilityLocation(String utilityLocation)
	{
	}

	/** Not used by LDAP. */
	public void setLorronoAuthLocation(String lorronoAuthLocation)
	{
	}

	/** Not used by LDAP. */
	public void setOcxhostLocation(String ocxhostLocation)
	{
	}

	/** Not used by LDAP. */
	public void addField(String name, String value)
	{
	}

	public PimUserInfo getClone()
	{
		JndiPimUserInfo pimUserInfo = new JndiPimUserInfo();
		// A shallow copy is enough because the values are Strings. Changing the clone leaves this
		// object as it was.
		pimUserInfo.m_hParameters = (HashMap) m_hParameters.clone();
		return pimUserInfo;
	}

	public String get(PimUserInfoParameter parameter)
	{
		// Every setter stores a String or null, so this cast holds.
		return (String) m_hParameters.get(parameter);
	}

	/**
	 * ldap://server:port, the port defaulting to 389.
	 */
	public String getProviderUrl()
	{
		String szPort = get(PimUserInfoParameter.JNDI_LDAP_PORT);
		if(szPort == null || szPort.length() == 0)
			szPort = "389";
		return "ldap://" + get(PimUserInfoParameter.JNDI_LDAP_SERVER) + ":" + szPort;
	}

	/**
	 * The search base of the address book, "" when none was given.
	 */
	public String getABBase()
	{
		String szBase = get(PimUserInfoParameter.JNDI_LDAP_AB_BASE);
		return szBase == null ? "" : szBase;
	}

	/**
	 * True unless JNDI_LDAP_TRY_ANONYMOUS_FALLBACK is "false" (as ExWebDavPimUserInfo reads it).
	 */
	public boolean getTryAnonymousFallBack()
	{
		String szTry = get(PimUserInfoParameter.JNDI_LDAP_TRY_ANONYMOUS_FALLBACK);
		// Only "false", in any case, turns the fallback off; null, "no" or "0" leave it on.
		return !(szTry != null && szTry.equalsIgnoreCase("false"));
	}

	public boolean isDebug()
	{
		return "true".equalsIgnoreCase(get(PimUserInfoParameter.DEBUG));
	}
}
