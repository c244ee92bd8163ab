package com.lorrono.pim.exchangewebdav.util.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object that can be written to and read from a DOM element.
 * Implementations need a public no-argument constructor.
 */
public interface DOMXMLable
{
	/** The object as an element of a document of its own. */
	public Element toXMLElement();

	/** The object as an element created by the given document. */
	public Element toXMLElement(Document doc);

	/** Sets the object from the element. */
	public void fromXMLElement(Element element);
}
