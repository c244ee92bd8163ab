/*
 * Wraps each comparison keyword or operator as a shared instance whose toString yields the text,
 * e.g. EQUAL.toString() gives "=".
 */
package com.lorrono.pim.exchangewebdav.util;

/**
 * <B><I>ExWebDavPimFilterParam</I></B> is a collection of all 
 * the constants use for setting the filters on various WebDav PimFilters
 */
public class ExWebDavPimFilterParam
{
    /**
     * Operator text, set once by the constructor and returned unchanged by toString.
     */
    private String m_szParam;
    
    public static ExWebDavPimFilterParam LIKE = new ExWebDavPimFilterParam("LIKE");
    public static ExWebDavPimFilterParam CONTAINS = new ExWebDavPimFilterParam("CONTAINS");
    public static ExWebDavPimFilterParam EQUAL =new ExWebDavPimFilterParam("=");
    public static ExWebDavPimFilterParam NOTEQUAL =new ExWebDavPimFilterParam("!=");
    /**
     * GREATERTHAN yields ">=" and LESSTHAN yields "<=", so both comparisons include the bound.
     */
    public static ExWebDavPimFilterParam GREATERTHAN =new ExWebDavPimFilterParam(">=");
    public static ExWebDavPimFilterParam LESSTHAN =new ExWebDavPimFilterParam("<=");
    
    /**
     * These carry the same text as EQUAL and NOTEQUAL but are separate objects; with the default
     * equals, callers can tell them apart only by reference.
     */
    public static ExWebDavPimFilterParam EQUAL_WITHOUT_QUOTES = new ExWebDavPimFilterParam("=");
    public static ExWebDavPimFilterParam NOTEQUAL_WITHOUT_QUOTES = new ExWebDavPimFilterParam("!=");
    
    public ExWebDavPimFilterParam(String param)
    {
        m_szParam = param;
    }
    
    public String toString()
    {
        return m_szParam;
    }
}
