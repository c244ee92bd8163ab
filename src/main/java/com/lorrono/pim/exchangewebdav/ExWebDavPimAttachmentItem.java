/*
 * Wraps one DOM element that describes an attachment and reads its properties from that element:
 * href, MIME type, file name and size. The content itself is fetched with an HTTP GET on the href
 * through the session's connector, then returned as a stream or copied into a local file. The href
 * serves both as the URL and as the ID.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAttachmentItem;
import com.lorrono.pim.interfaces.PimFieldItems;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

/**
 *	This class is a MS Exchange WEBDAV general implementation of 
 *	a PIM attachment item interface.  A PIM attachment item is retrieved
 *	from a PIM attachment item collection interface (@link PimAttachmentItems).
 *	<p>
 *	@see PimAttachmentItem
 */

public class ExWebDavPimAttachmentItem
	extends ExWebDavPimItem
	implements PimAttachmentItem
{
	/**
	 * Package-private and replaceable through setElement; every getter reads from the element
	 * currently held.
	 */
	Element m_oElement;
	private ExWebDavPimFieldItems m_oPimFieldItems;
	
	public ExWebDavPimAttachmentItem(ExWebDavPimSession pimSession, Element element)
	{
		super( pimSession );
		this.m_oElement = element;
	}

	public void setElement(Element element)
	{
		this.m_oElement = element;
	}

	public Element getElement()
	{
		return this.m_oElement;
	}

	public String getURL()
			throws ExWebDavPimException
	{
		return this.getHref();
	}

	public String getMimeType()
			throws ExWebDavPimException
	{
		try
		{
			return XMLUtilities.getValue(m_oElement, WebDavField.ATTACHMENTMIMETYPE);
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException(oException);
		}
	}	

	private String getHref()
			throws ExWebDavPimException
	{
		try
		{
			return XMLUtilities.getValue(m_oElement, WebDavField.HREF);
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException(oException);
		}
	}	

	

	public void delete()
	throws ExWebDavPimException
	{
		
	}

	public void delete( boolean iExpunge )
	throws PimException
	{
		this.delete();
	}



	public PimFieldItems getFieldItems()
			throws ExWebDavPimException
	{
		try
		{
			return new ExWebDavPimFieldItems(m_oElement);			
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException(oException);
		}
	}

	public String getName()
			throws ExWebDavPimException
	{
        	try
        	{
        		// If the file name property is absent, the last segment of the href is used
        		// instead: for example, ".../msg.EML/report.pdf" gives "report.pdf", and an href
        		// without "/" is used as it is.
        		String name = XMLUtilities.getValue(m_oElement, WebDavField.ATTACHMENTFILENAME);
			if (name == null)
			{
				name = getHref();
				if (name.indexOf("/") != -1)
				{
        				int pos = name.lastIndexOf("/");
        				name = name.substring(pos + 1);
				}
			}
			return name;
    		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException(oException);
		}
	}

	public void setName(String name)
			throws ExWebDavPimException
	{
	}

	public void setSource(String name)
			throws ExWebDavPimException
	{
	}

	public InputStream getInputStream()
			throws ExWebDavPimException
	{
		try
		{
			// Sends a GET with an empty body to the attachment's href and returns the response
			// stream, which the caller must close.
			HTTPResponse response = this.getPimSession().getHttpConnector().sendRequest("GET",getHref(),"");
			return response.getInputStream();
		}
		catch (Exception oException)
		{
			oException.printStackTrace();
			throw new ExWebDavPimException(oException);
		}
	}	
	public void writeToFile(String name)
			throws ExWebDavPimException
	{
		// The output file is opened before the GET is sent, so a failed request leaves the file
		// created and empty; try-with-resources closes both streams and the copy proceeds one byte
		// at a time.
		try (FileOutputStream fileOutputStream = new FileOutputStream(name);
			InputStream in = getInputStream())
		{
			for (int b; (b = in.read()) != -1;)
			{
				fileOutputStream.write(b);
			}
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException(oException);
		}
	}	

	public void readFromFile(String fileName)
			throws ExWebDavPimException
	{
	}

	public void update() throws ExWebDavPimException
	{

	}

	/**
	 * Unlike the other getters, this one reads the element without wrapping exceptions.
	 */
	public String getID()
	throws ExWebDavPimException
	{
		// the href serves as the ID
		return XMLUtilities.getValue(m_oElement, WebDavField.HREF);
	}
    	public long getSize()
			throws ExWebDavPimException
	{
		try
		{
			// The size text is parsed as a long, so "2048" gives 2048; a missing or unparsable
			// value returns -1, and any exception is swallowed.
			String contentLengthStr = XMLUtilities.getValue(m_oElement, WebDavField.ATTACHMENTSIZE);
			if (contentLengthStr != null)
			{
				return new Long(contentLengthStr).longValue();
			}
		}
		catch (Exception oException)
		{
		}
		return -1;
	}
}
