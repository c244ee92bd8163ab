package com.lorrono.pim.exchangewebdav.util.xml;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Creates DOM documents.
 */
public class DocumentFactory
{
	private DocumentFactory()
	{
	}

	/**
	 * A namespace-aware builder that loads no external entity or DTD (the
	 * internal subset, e.g. an ENTITY nbsp, still counts); the default parser
	 * always supports that configuration, so a failure is not expected.
	 */
	private static DocumentBuilder newBuilder()
	{
		DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
		// Namespace-aware, so a parsed document keeps the namespace URIs of its prefixed names.
		oFactory.setNamespaceAware(true);
		try
		{
			// With external entities and the external DTD switched off, parsing never fetches
			// files or URLs named in the document.
			oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return oFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			// Rethrown unchecked, so callers do not have to declare a configuration failure.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An empty document.
	 */
	public static Document createDOMDocument()
	{
		return newBuilder().newDocument();
	}

	/**
	 * Parses the XML text into a namespace-aware document.
	 */
	public static Document openStringAsDom(String szXml) throws ExWebDavPimException
	{
		try
		{
			// A new builder is made per call, because a DocumentBuilder is not safe for concurrent
			// use.
			return newBuilder().parse(new InputSource(new StringReader(szXml)));
		}
		catch (Exception e)
		{
			// Every failure, including malformed XML, reaches the caller as ExWebDavPimException.
			throw new ExWebDavPimException(e);
		}
	}
}
