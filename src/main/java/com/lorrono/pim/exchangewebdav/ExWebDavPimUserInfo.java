package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.interfaces.PimUserInfo;

import java.util.HashMap;

/**
 * Per-user settings stored as Strings keyed by PimUserInfoParameter. Setters that take no
 * parameter key are no-ops and store nothing.
 */
public class ExWebDavPimUserInfo implements PimUserInfo {

	private HashMap m_oPimUserInfoParameters = new HashMap() ;

	/**
	 * Static, so a DEBUG value set through any instance applies to all instances and is not part
	 * of getClone.
	 */
	public static boolean DEBUG = false ;
	
	/**
	 * The given map is used directly, not copied, so later changes by the caller are seen here. A
	 * non-String value in it makes the String getters throw ClassCastException.
	 */
	public void setUserInfoHashMap (HashMap pimUserInfoHash){
		m_oPimUserInfoParameters = pimUserInfoHash;
	}

    /**
     * set method which take enum PimUserInfoParameter as a key
     * and user supplied values and put on the m_oPimUserInfoParameters map which stores
     * value for particular type
     */
    public void set(PimUserInfoParameter pimUserInfoParameter, String value)
     {

			// A null parameter throws NullPointerException here, before anything is stored.
			if (pimUserInfoParameter.equals(PimUserInfoParameter.DEBUG)){
				try {
					//now lets check
					boolean debug = Boolean.valueOf(value).booleanValue();
					DEBUG = debug ;
				}catch (Exception e){
					//Do nothing
				}
			}

			// The raw value is stored for every parameter, DEBUG included. A null value is stored
			// as a null mapping, which the getters report the same as an absent one.
			m_oPimUserInfoParameters.put(pimUserInfoParameter, value);
     }

    /**
     * set method which take enum PimUserInfoParameter as a key
     * and another enum value, i.e; BASIC_AUTH as a value
     * and using getName() take the String value and put in on the m_oPimUserInfoParameters map
     * Ex. PimUserInfoParameter.AUTH_TYPE, BASIC_AUTH
     */
    public void set(PimUserInfoParameter parameter, PimUserInfoParameter parameterValue){
		set(parameter,parameterValue.getName());
    }

    /**
     * set method... Not Used.
     */
  public void set(PimUserInfoParameter pimUserInfoParameter, Object value) {
		// This method is not used.
	}

	/**
	 * setUtilityLocation method does nothing.
	 * Not Used.
	 * @param utilityLocation
	 */
	public void setUtilityLocation (String  utilityLocation)  {
	}

	/**
	 * setLorronoAuthLocation method does nothing.
	 * Not Used.
	 * @param lorronoAuthLocation
	 */
	public void setLorronoAuthLocation (String lorronoAuthLocation){
	}

	/**
	 * setOcxhostLocation method does nothing.
	 * Not Used.
	 * @param ocxhostLocation
	 */
	public void setOcxhostLocation ( String ocxhostLocation){
	}

	/**
	 * setUserName take String USERNAME
	 * call set method and store String value in m_oPimUserInfoParameters
	 * @param szUserName
	 */
	public void setUserName (String szUserName){
		set( PimUserInfoParameter.EXCHANGE_USERNAME, szUserName);
	}

	/**
	 *  take String PASSWORD
	 * call set method and store String value in m_oPimUserInfoParameters
	 * @param szPassword
	 */
	public void setPassword (String szPassword){
		//lets store this password in our HashMap
		set( PimUserInfoParameter.EXCHANGE_PASSWORD, szPassword);
	}

	/**
	 *  take String MAILBOX
	 * call set method and store String value in m_oPimUserInfoParameters
	 * @param szMailBox
	 */
	public void setMailBox  (String szMailBox){
		set( PimUserInfoParameter.EXCHANGE_MAILBOX, szMailBox);
	}

	/**
	 * setDomain it does nothing
	 * not used
	 * @param szNTDomain
	 */
	public void setDomain   ( String szNTDomain){

	}

	/**
	 *  take servername
	 * call set method and store String value in m_oPimUserInfoParameters
	 * @param szServerName
	 */
	public void setServer   (String szServerName){
		//this is URL
		//lets store this serverName in  our HashMap
		set( PimUserInfoParameter.EXCHANGE_WEBDAV_URL, szServerName);
	}

	/**
	 * addField not used
	 * @param name
	 * @param value
	 */
	public void addField  ( String name, String value) {

	}

	/**
	 *
	 * @return String Url
	 */
	public String getUrl (){
		return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_WEBDAV_URL);
	}

	/**
	 *
	 * @return String USERNAME
	 */
	public String getUserName  (){
		return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_USERNAME);
	}

	/**
	 *
	 * @return String MAILBOX
	 */
	public String getMailbox (){
		return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_MAILBOX);
	}

	/**
	 *
	 * @return String password
	 */
	public String getPassword (){
		return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_PASSWORD);
	}

	/**
	 * create a ExWebDavPimUserInfo object and clone current
	 * m_oPimUserInfoParameters object and set map
	 * @return ExWebDavPimUserInfo object
	 */
	public ExWebDavPimUserInfo getClone  (){
		// HashMap.clone is shallow, but the stored values are immutable Strings, so later set
		// calls on either object do not affect the other.
		ExWebDavPimUserInfo pimUserInfo = new ExWebDavPimUserInfo() ;
		//lets clone the User Info HashMap into the clone.
		pimUserInfo.setUserInfoHashMap( (HashMap)m_oPimUserInfoParameters.clone() ) ;
        return pimUserInfo;
    }

	/**
	 *
	 * @return String JNDI_LDAP_USERNAME
	 */
    public String getJndiLdapUserName()
    {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_USERNAME);
    }

  /**
	 *
	 * @return String JNDI_LDAP_PASSWORD
	 */
    public String getJndiLdapPassword()
    {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_PASSWORD);
    }

  /**
	 *
	 * @return String JNDI_LDAP_SERVER
	 */
    public String getJndiLdapServer()
    {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_SERVER);
    }

  /**
	 *
	 * @return String JNDI_LDAP_PORT
	 */
    public String getJndiLdapPort()
    {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_PORT);
    }

  /**
	 *
	 * @return String JNDI_LDAP_AB_BASE
	 */
    public String getJndiLdapABBaseDn()
    {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_AB_BASE);
    }

    public String getProxyHost() {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_WEBDAV_PROXY_HOST);
    }

    public String getProxyPort() {
        return (String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_WEBDAV_PROXY_PORT);
    }

    /**
     * Defaults to true. Only the text "false", ignoring case, turns the anonymous fallback off.
     */
    public boolean getJndiLdapTryAnonymousFallBack(){
        String tryAnonymous =(String)m_oPimUserInfoParameters.get(PimUserInfoParameter.JNDI_LDAP_TRY_ANONYMOUS_FALLBACK);
        if ( tryAnonymous != null ) {
            if ( tryAnonymous.equalsIgnoreCase("false")){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Defaults to false. Only the text "true", ignoring case, turns the special task filter on.
     */
    public boolean getTaskSpecialFilter() {
        String isTaskSpecialFilter =(String)m_oPimUserInfoParameters.get(PimUserInfoParameter.EXCHANGE_WEBDAV_SPECIAL_TASK_FILTER);
        if (isTaskSpecialFilter != null) {
            if (isTaskSpecialFilter.equalsIgnoreCase("true")){
                return true;
            }
        }
        return false;
    }

}
