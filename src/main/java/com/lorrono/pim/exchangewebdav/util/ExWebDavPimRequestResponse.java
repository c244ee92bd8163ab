package com.lorrono.pim.exchangewebdav.util;

/**
 * A request (method, folder and XML body) and the field its response is read for.
 */
public class ExWebDavPimRequestResponse
{
	/**
	 * A plain holder: every value is null until set.
	 */
	private String m_szRequestXml;
	private String m_szRequestMethod;
	private String m_szRequestFolder;

	public ExWebDavPimRequestResponse()
	{
	}

	public void setRequestXml(String szRequestXml)
	{
		m_szRequestXml = szRequestXml;
	}

	public String getRequestXml()
	{
		return m_szRequestXml;
	}

	public void setRequestMethod(String szRequestMethod)
	{
		m_szRequestMethod = szRequestMethod;
	}

	public String getRequestMethod()
	{
		return m_szRequestMethod;
	}

	public void setRequestFolder(String szRequestFolder)
	{
		m_szRequestFolder = szRequestFolder;
	}

	public String getRequestFolder()
	{
		return m_szRequestFolder;
	}

	/**
	 * The items cache finds the DAV:response rows itself; nothing reads the field back, so it is not kept.
	 */
	public void setResponseField(WebDavField oResponseField)
	{
	}
}
