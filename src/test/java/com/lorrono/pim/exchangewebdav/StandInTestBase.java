package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.interfaces.PimUserInfo;

import exchangestub.StandIn;

/** Starts the Exchange stand-in and its LDAP directory once for all tests, on free loopback ports. */
public abstract class StandInTestBase
{
	protected static StandIn s_oStandIn;

	protected static synchronized StandIn standIn() throws Exception
	{
		if(s_oStandIn == null)
		{
			s_oStandIn = StandIn.start(0, 0, "stubs/sample.ldif");
		}
		return s_oStandIn;
	}

	/** The user info of a sample user (password "user-pw"), the LDAP server set unless ldap is false. */
	protected static PimUserInfo fill(ExWebDavPimContainer container, String user, String password, boolean ldap) throws Exception
	{
		PimUserInfo userInfo = container.addUserInfo();
		userInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_URL, standIn().getBaseUrl() + "/exchange");
		userInfo.set(PimUserInfoParameter.EXCHANGE_MAILBOX, user);
		userInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, "EXAMPLE\\" + user);
		userInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, password);
		if(ldap)
		{
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, "127.0.0.1");
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, String.valueOf(standIn().getLdapPort()));
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, StandIn.BASE_DN);
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, user);
			userInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, password);
		}
		return userInfo;
	}

	/** A container logged on as a sample user of stubs/sample.ldif. */
	protected static ExWebDavPimContainer logon(String user) throws Exception
	{
		ExWebDavPimContainer container = new ExWebDavPimContainer();
		fill(container, user, user + "-pw", true);
		container.logon();
		return container;
	}
}
