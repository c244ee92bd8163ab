/*
 * Declares the logon parameters of a container. They are set either by key through the three set
 * overloads, taking a string, another parameter or any object as the value, or through named
 * setters for user, password, mailbox, domain, server and helper locations. addField takes a free
 * name and value, and getClone returns another PimUserInfo.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimUserInfoParameter;

/**
 * The logon parameters of a container.
 */
public interface PimUserInfo
{
	public void set(PimUserInfoParameter pimUserInfoParameter, String value);
	public void set(PimUserInfoParameter parameter, PimUserInfoParameter parameterValue);
	public void set(PimUserInfoParameter pimUserInfoParameter, Object value);
	public void setUtilityLocation(String utilityLocation);
	public void setLorronoAuthLocation(String lorronoAuthLocation);
	public void setOcxhostLocation(String ocxhostLocation);
	public void setUserName(String szUserName);
	public void setPassword(String szPassword);
	public void setMailBox(String szMailBox);
	public void setDomain(String szNTDomain);
	public void setServer(String szServerName);
	public void addField(String name, String value);
	public PimUserInfo getClone();
}
