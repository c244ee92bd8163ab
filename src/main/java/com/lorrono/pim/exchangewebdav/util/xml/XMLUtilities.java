package com.lorrono.pim.exchangewebdav.util.xml;

import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.util.WebDavField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/* @TODO Consider all encoding issues */

/**
 * A utility type wrapper class that contains a series of useful functions to operate in a W3C DOM environment. 
 * 
 * @see org.w3c.dom.Element
 * @see org.w3c.dom.Document
 * @see org.w3c.dom.Node
 * 
 */
public class XMLUtilities {

	
    /**
     * Returns the first direct child of the rootTag whose tag name matches childTagName.
     * Only the direct children of the rootTag are examined. If you wish to dig into the hierarchy
     * instead of this, please call the <code>getFirstMatch</code> method that accepts the recurse flag
     * and make sure to set this to true; 
     * 
     * @param rootTag The rootTag String.
     * @param childTagName The childTagName String to help match on.
     * 
     * @return Returns the first organised Element object that matches the specified criteria.
     * 
     * @see #getFirstMatch(Element, String, boolean)
     */
    public static Element getFirstMatch(Element rootTag, String childTagName)
    {
        // Defaults to searching direct children only.
        return getFirstMatch(rootTag, childTagName, false);
    }

    
    /**
     * Returns the first matching childTagName of the specified rootTag. You can decide whether or not to sift
     * through the rest of the heirachy by means of the setting the recurse argument accordingly.
     * 
     * @param rootTag The rootTag to start the hunt at.
     * @param childTagName The childTagName to hunt for.
     * @param recurse A boolean flag giving consent to sift through the entire heirarchy.
     * 
     * @return Returns the matching childTagName as an Element object.
     */
    public static Element getFirstMatch(Element rootTag, String childTagName, boolean recurse)
    {
        Element item = null;

        // A null rootTag yields null rather than an exception.
        if (rootTag != null)
        {
            // Recursive mode searches all descendants in document order, and "*" there matches any
            // element. The direct-child path below compares names literally, so "*" only matches a
            // tag actually named "*".
            if (recurse)
            {
                NodeList list = rootTag.getElementsByTagName(childTagName);

                if (list != null)
                {
                    if (list.getLength() > 0)
                    {
                        item = (Element) list.item(0);
                    }
                }
            }
            else
            {
                NodeList list = rootTag.getChildNodes();

                if (list != null)
                {
                    if (list.getLength() > 0)
                    {
                        for (int i = 0; i < list.getLength(); i++)
                        {
                            Node nextNode = list.item(i);

                            if (nextNode instanceof Element)
                            {
                                // getTagName returns the qualified name including any prefix, so
                                // "D:href" does not match "href". A null childTagName throws
                                // NullPointerException here once an element child is reached.
                                if (childTagName.equals(((Element) nextNode).getTagName()) == true)
                                {
                                    item = (Element) nextNode;
                                    return item;
                                }
                            }
                        }
                    }
                }
            }
        }

        return item;
    }
    
    
    /**
     * Returns the first bone fide element in the specified rootTag element. This method was added because the
     * child Node first to be found may not be an Element type depending on the use of white spacing in the
     * XML document. Therefore it was found neccessary to write this method to get around this.
     * 
     * @param rootTag The rootTag of the heirarchy.
     * 
     * @return Returns the first instance of the child element.
     */
    public static Element getFirstElement(Element rootTag)
    {
        Element item = null;

        // Skips text, comment and other non-element children, so indentation whitespace is never
        // returned. Gives null when there are no element children.
        if (rootTag != null)
        {
            NodeList list = rootTag.getChildNodes();

            if (list != null)
            {
                if (list.getLength() > 0)
                {
                    for (int i = 0; (i < list.getLength() && item == null); i++)
                    {
                        Node nextNode = list.item(i);

                        if (nextNode instanceof Element)
                        {
                            item = (Element) nextNode;
                        }
                    }
                }
            }
        }

        return item;
    }
    /**
     * Returns the text of the first direct child element with the given tag name.
     */
    public static String getPCData(Element element, String tagName)
    {
        String value = null;
        // if property exists...
        if (element != null)
        {
            // get element and value to string
            Element childElement = getFirstMatch(element, tagName);
            if (childElement != null)
            {
                value = getPCData(childElement);
            }
        }
        return value;
    }

    /* get the first PCData ... ie text node */
    /**
     * @param element
     * @return 
     */
    public static String getPCData(Element element)
    {
        // Returns only the first Text child. CDATA sections count, since they are Text nodes. Text
        // split across several nodes, for example around a comment, is returned only up to the
        // first split.
        String result = null;
        // if property exists...
        if (element != null)
        {
            // iterate through child nodes... looking for a text node
            NodeList nodes = element.getChildNodes();
            if (nodes != null)
            {
                if (nodes.getLength() > 0)
                {
                    for (int i = 0; i < nodes.getLength(); i++)
                    {
                        Node node = nodes.item(i);
                        if (node instanceof Text)
                        {
                            result = ((Text) node).getData();
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }
    /* set the first PCData ... ie text node, creating it if missing */
    /**
     * @param doc
     * @param element
     * @param value 
     */
    public static void setPCData(Document doc, Element element, String value)
    {
        // If document and element exist...
        if ((doc != null) && (element != null))
        {
            // iterate through child nodes... looking for a text node
            Text textNode = null;
            NodeList nodes = element.getChildNodes();
            if (nodes != null)
            {
                if (nodes.getLength() > 0)
                {
                    // Only the first Text child is replaced. Later text children stay, so
                    // serialised output may hold more text than value.
                    for (int i = 0; (textNode == null && i < nodes.getLength()); i++)
                    {
                        Node node = nodes.item(i);
                        if (node instanceof Text)
                        {
                            textNode = (Text) node;
                        }
                    }
                }
            }
            /* text node needs creating */
            if (textNode == null)
            {
                // With no existing text, the new node is appended after any child elements.
                textNode = doc.createTextNode(value);
                element.appendChild(textNode);
            }
            else /* if we found a text node -> change its value */
            {
                textNode.setData(value);
            }
        }
    }

    /**
     * @param doc
     * @param parentElement
     * @param elementName
     * @param elementValue
     * @return 
     */
    public static Text createPCData(
        Document doc,
        Element parentElement,
        String elementName,
        String elementValue)
    {
        Text textNode = null;
        if ((doc != null) && (parentElement != null) && (elementName != null))
        {
            // The element is appended even when elementValue is null, leaving it empty. A null
            // return therefore does not mean nothing was added.
            Element element = doc.createElement(elementName);
            parentElement.appendChild(element);
            if (elementValue != null)
            {
                textNode = doc.createTextNode(elementValue);
                element.appendChild(textNode);
            }
        }
        return textNode;
    }

    /**
     * get all children with a particular name...
     * @param element
     * @param nodeName
     * 
     * @return 
     */
    public static List getMatchingChildren(Element element, String nodeName)
    {
        // Covers only direct children, in document order. The result is an empty list, never null,
        // when element or nodeName is null.
        ArrayList resultsList = new ArrayList();

        if (element != null)
        {
            if (nodeName != null)
            {
                // iterate through child nodes... looking for matching elements
                NodeList nodes = element.getChildNodes();
                if (nodes != null)
                {
                    if (nodes.getLength() > 0)
                    {
                        for (int i = 0; i < nodes.getLength(); i++)
                        {
                            Node node = nodes.item(i);
                            if (node != null)
                            {
                                if (node instanceof Element)
                                {
                                    if (nodeName.equals(((Element) node).getTagName()) == true)
                                    {
                                        resultsList.add(node);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return resultsList;
    }

    /**
     * @param node
     * @param filename
     */
    public static void printItem(Node node, String filename)
    {
        try
        {
            // write output...
            FileOutputStream fout = new FileOutputStream(filename);
            printItem(node, fout);
            fout.close();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * @param node
     * @param file
     */
    public static void printItem(Node node, File file)
    {
        try
        {
            // write output...
            FileOutputStream fout = new FileOutputStream(file);
            printItem(node, fout);
            fout.close();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * @param node
     */
    public static void printItem(Node node)
    {
        printItem(node, System.out);
    }

    /**
     * @param node
     * @param output
     */
    public static void printItem(Node node, OutputStream output)
    {
        try
        {
            DOMWriter writer = new DOMWriter(output, false);
            writer.setIgnoreMessyText(true);
            writer.print(node);
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * @param node
     * @param output
     */
    public static void printItem(Node node, Writer output)
    {
        try
        {
            DOMWriter writer = new DOMWriter(output, false);
            writer.setIgnoreMessyText(true);
            writer.print(node);
        }
        catch (Exception e)
        {
            ;
        }
    }

    public static String toXMLString(DOMXMLable element)
    {
        return toXMLString(element.toXMLElement()) ;
    }
    
    /**
     * @param node
     * @return 
     */
    public static String toXMLString(Node node)
    {
        String result = null;
        try
        {
            // write output...
            StringWriter writer = new StringWriter();
            // printItem handles its own errors, so after a failure this holds whatever was written
            // before the error.
            printItem(node, writer);
            result = writer.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }
 
    /**
     * Filled on first use and shared by all callers. Concurrent first calls may each look the
     * class up, and all of them store the same Class object.
     */
    static Class elementClass = null ;
    
    /**
     * A method that is used to convert to an array of objects
     * @param matchingString This is the matching string from the original Document.
     * @param className The name of the class to instantiate for each matching element.
     * @param rootTag The Root Element of the DOM document.
     * @param classInstance The class instance to make the calls to.
     * @param methodToCall The method to call.
     */
    public static void fromXMLList( 
        	String matchingString, 
        	String className, 
        	Element rootTag, 
        	Object classInstance, 
        	Method methodToCall )
    {
        try 
        {
	        List matchingList = getMatchingChildren( rootTag, matchingString ) ;
	        
	        Iterator it = matchingList.iterator() ;
	        
	        int index = 0 ;
	        while( it.hasNext() ) 
	        {
	            Element xmlElement = (Element) it.next() ;
	            
	            // className needs a public constructor taking one Element. methodToCall is invoked
	            // on classInstance once per matching direct child, in document order, with the new
	            // instance as its only argument. A failure stops the loop, and calls already made
	            // stay done.
	            Constructor theConstructor = Class.forName(className).getConstructor(
	            	new Class[] { elementClass == null ? (elementClass = classForName("org.w3c.dom.Element")) : elementClass } 
	            ) ;
	            
				Object instance = theConstructor.newInstance( new Object[]{ xmlElement } ) ;
	            
	            Object [] methodArgs = new Object[] { instance } ;
	            methodToCall.invoke( classInstance, methodArgs ) ;
	        }
        }
        catch( Exception e ) 
        {
        	throw new IllegalArgumentException( e ) ;
        }
    }

    
    
    
    
    static Class domXMLableClass = null ;
    static Class stringClass = null ;
    
    /**
	 * 
	 * @param matchingString The String to match.
	 * @param className The Class to instantiate.
	 * @param rootTag The root element.
	 * @return The List result
	 */
	public static List fromXMLList( String matchingString, Class className, Element rootTag )
	{
		// For each element the class is tried in this order: a public constructor taking an
		// Element; then, when the class implements DOMXMLable, a public no-argument constructor
		// followed by fromXMLElement; then a public constructor taking a String, fed with the
		// element's first text node. The first form that fits is used.
		ArrayList resultsList = new ArrayList() ;
		
		try 
		{
	        List matchingList = getMatchingChildren( rootTag, matchingString ) ;
	        
	        Iterator it = matchingList.iterator() ;
	        
			Object instance = null ;
	        Constructor theConstructor = null ;
	        
	        while( it.hasNext() ) 
	        {
	            Element xmlElement = (Element) it.next() ;
	            
	            // The constructor lookup is repeated for every element. className never changes
	            // inside the loop, so every element takes the same branch.
	            try{
		            // check for Element var constuctor
		            theConstructor = className.getConstructor(
		            		new Class [] { elementClass == null ? (elementClass = classForName("org.w3c.dom.Element")) : elementClass}
		            ) ;
	            }
	            catch ( Exception e )
	            {
	            	theConstructor = null ;
	            }
	            
	            if ( theConstructor != null ) 
	            {
					instance = theConstructor.newInstance( new Object[]{ xmlElement } ) ;
	        		resultsList.add( instance ) ;
	            }
	            else
	            {
	            	// 2 check for DOMXMLable implementation
	            	if(   (domXMLableClass == null ? (domXMLableClass = classForName("com.lorrono.pim.exchangewebdav.util.xml.DOMXMLable")) : domXMLableClass).isAssignableFrom( className ) ) 
	            	{
	            		// call fromXMLElement
				        instance = className.newInstance() ;
				        ((DOMXMLable) instance).fromXMLElement( xmlElement ) ;
		        		resultsList.add( instance ) ;
	            	}
	            	else 
	            	{
			            try{
				            // check for String var constuctor
				            theConstructor = className.getConstructor(
				            		new Class [] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass}
				            ) ;
			            }
			            catch ( Exception e )
			            {
			            	theConstructor = null ;
			            }
			            if(	theConstructor != null )
			            {
			            	// get the string instead and use that as an intialiser
			            	String theValue = getPCData( xmlElement ) ;
			            	Object instanceValue = theConstructor.newInstance( new Object []{ theValue } ) ;
			        		resultsList.add( instanceValue ) ;	
			            }
			            else	// puke out since we can not init the Class correctly
			            {
			            	throw new IllegalArgumentException( "The Class passed into the fromXMLList method does not implement  DOMXMLable.  This can therfore not be fromXMLed...." ) ;
			            }
	            	}
	            }
	        }
        }
        catch( Exception e ) 
        {
        	// Every failure, including the IllegalArgumentException thrown above, is wrapped again
        	// here. Callers get an IllegalArgumentException whose cause chain holds the real
        	// error, and no partial list is returned.
        	throw new IllegalArgumentException( e ) ;
        }
        
        return resultsList ;
	}


    /**
     * @param collection
     * @param doc
     * @param collectionName
     * 
     * @return 
     */
    public static Element toXMLList(
        	Collection collection, 
        	Document doc, 
        	String collectionName )
    {
    	Element masterElement = null ;
    	
    	try{
	        // The returned element belongs to doc but is not attached anywhere, so the caller has
	        // to append it. If creation fails, null is returned.
	        masterElement = doc.createElement( collectionName ) ;
    		toXMLList( collection, doc, masterElement ) ;
    	}
    	catch ( Exception e ) 
        {
        }
        
        return masterElement ;
    }

    /**
     * @param collection
     * @param doc
     * @param parentElement
     */
    public static void toXMLList(
        	Collection collection, 
        	Document doc, 
        	Element parentElement )
    {
    	try
    	{
	        // Items that do not implement DOMXMLable are left out without notice. An exception
	        // part way leaves the children already appended in place and the remaining items
	        // unprocessed.
	        Iterator it = collection.iterator() ;
	        while( it.hasNext() ) 
	        {
	            Object o = it.next() ;
	            
	            /* check for DOM XML Interface */
                if (   (domXMLableClass == null ? (domXMLableClass = classForName("com.lorrono.pim.exchangewebdav.util.xml.DOMXMLable")) : domXMLableClass).isAssignableFrom( o.getClass() ) ) 
                {
                    Element childElement = ((DOMXMLable)o).toXMLElement( doc );
	                parentElement.appendChild( childElement ) ;
                }
	        }
	        /* finished - get out of here...*/
    	}
    	catch ( Exception e ) 
        {
        }
       
    }

    /**
     * @param collection
     * @param doc
     * @param collectionName
     * @param elementName
     * 
     * @return 
     */
    public static Element toXMLList(
        	Collection collection, 
        	Document doc, 
        	String collectionName, 
        	String elementName) 
    {
    	Element returnElement = null ;
    	
    	try{
    		// As with the other overload, the element is created in doc but left detached for the
    		// caller to append.
    		returnElement = doc.createElement( collectionName ) ;
    		toXMLList( collection, doc, returnElement, elementName ) ;
    	}
    	catch ( Exception e ) 
        {
        }
       
        return returnElement ;
    }


	/**
     * @param collection
     * @param doc
     * @param parentElement
     * @param elementName
     */
    public static void toXMLList(
        	Collection collection, 
        	Document doc, 
        	Element parentElement, 
        	String elementName) 
    {    		
        try{
	        Iterator it = collection.iterator() ;
	        while( it.hasNext() ) 
	        {
	            Object o = it.next() ;
	            
	            /* check for DOM XML Interface */
                if (   (domXMLableClass == null ? (domXMLableClass = classForName("com.lorrono.pim.exchangewebdav.util.xml.DOMXMLable")) : domXMLableClass).isAssignableFrom( o.getClass() ) ) 
                {
                    Element domElement = ((DOMXMLable)o).toXMLElement( doc );
                    parentElement.appendChild( domElement ) ;
                }
                else 
                {
                    // Non-DOMXMLable items, such as Strings or numbers, become an elementName
                    // element holding their toString text.
                    createPCData(doc, parentElement, elementName, o.toString() ) ;
                }
	        }
	        /* finished - get out of here...*/
        }
    	catch ( Exception e ) 
        {
        }
    }
    

    public static String toXMLStringNS(final Node nodeElement) 
    {
        String theXML = "";
        try 
        {
            theXML = toXMLString( nodeElement ) ;
                Locale locale = Locale.getDefault();
                // Locale.equals needs both language and country to match, so only ja_JP gets the
                // shift_jis declaration; a plain "ja" locale gets utf-8. The declaration only
                // labels the text, and the returned String carries no encoding of its own.
                if(locale.equals(Locale.JAPAN))
                    theXML = "<?xml version=\"1.0\" encoding=\"shift_jis\"?>\n" + theXML;
                else
                    theXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + theXML;
        } 
        catch (Exception e) 
        {
            return "";
        }
        return theXML;
    }    
    
    public static String getValue( String responseXML, WebDavField field ) throws ExWebDavPimException 
    {
		return getValue( responseXML, field.getNameSpace().getActualNameSpace(), field.getPropertyName() ) ; 
    }
    
    public static Element getValueAsElement( String responseXML, WebDavField field ) throws ExWebDavPimException 
    {
		return getValueAsElement( responseXML, field, 0 ) ;
    }    
    
    
    public static Element getValueAsElement(String responseXML, WebDavField field, int num) throws ExWebDavPimException
    {
    	Document doc = DocumentFactory.openStringAsDom(responseXML);
    	return getValueAsElement(doc, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), num);
    }
    
    public static String getValue(Document doc, WebDavField field ) throws ExWebDavPimException 
    {
		return getValue(doc, field.getNameSpace().getActualNameSpace(), field.getPropertyName());
    }   
    
    public static String getValue(String responseXML, WebDavField field, int num) throws ExWebDavPimException
    {
    	return getValue(responseXML, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), num);
    }
    
    public static String getValue(Document doc, WebDavField field, int num) throws ExWebDavPimException
    {
    	return getValue(doc, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), num);
    }
    
    public static String getValue( Element element, WebDavField field, int nth) throws ExWebDavPimException 
    {
    	try {
    		return getValue(element, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), nth) ;
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
    }
    
    public static String getValue( Element element, WebDavField field ) throws ExWebDavPimException 
    {
    	try {
    		return getValue(element, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), 0) ;
		}
		catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
    }
    
    public static String getValue(Element element, String namespace, String localName, int nth) throws ExWebDavPimException
    {
    	try {
	    	// Only descendants are searched, never element itself. Matching uses namespace URI
	    	// plus local name, so the prefix written in the source does not matter.
	    	NodeList list = element.getElementsByTagNameNS(namespace, localName);
	    	// DOM's item returns null for an index outside 0..length-1, so an nth past the end, or
	    	// a negative one, yields null rather than an exception. nth is zero-based: 0 is the
	    	// first match in document order.
	    	if (list.getLength() >= 1 )
	    	{
	    		Element actualelement = (Element) list.item(nth);
	    		if (actualelement == null)
	    			return null;
	    	    return getPCData( actualelement );
	    	}
	    	else
	    	{
	    		return null;
	    	}
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);    		
    	}
    }
    
    public static int getNumOfElements(String responseXML, WebDavField field) throws ExWebDavPimException
    {
    	try {
	    	Document doc = DocumentFactory.openStringAsDom(responseXML);
			return getNumOfElements(doc, field) ;
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);    		
    	}    	
    }    
	public static int getNumOfElements( Element element, WebDavField field ) throws ExWebDavPimException 
	{
		try {
	    	// Counts every matching descendant at any depth, not just direct children.
	    	NodeList list = element.getElementsByTagNameNS(field.getNameSpace().getActualNameSpace(), field.getPropertyName());
	    	if (list != null)
	    	{
	    		return list.getLength();
	    	}
	    	else
	    	{
	    		return 0;
	    	} 
		}catch(Exception e) {
			throw new ExWebDavPimException(e);
		}
	}
	
    public static int getNumOfElements(Document doc, WebDavField field) throws ExWebDavPimException
    {
    	try {
	    	NodeList list = doc.getElementsByTagNameNS(field.getNameSpace().getActualNameSpace(), field.getPropertyName());
	    	if (list != null)
	    	{
	    		return list.getLength();
	    	}
	    	else
	    	{
	    		return 0;
	    	}
    	} catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }    	
    
    
    public static Element getValueAsElement(Element element, WebDavField field, int nth) throws ExWebDavPimException
    {
    	return getValueAsElement(element, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), nth);
    }
    
    public static Element getValueAsElement(Element melement, String namespace, String localName, int nth) throws ExWebDavPimException
    {
    	try
    	{
			NodeList list = melement.getElementsByTagNameNS(namespace, localName);
	    	if (list.getLength() >= 1 )
	    	{
	    		// As in getValue, an out-of-range nth gives null instead of throwing.
	    		return (Element) list.item(nth);
	    	}
	    	else
	    	{
	    		return null;
	    	}
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }
    
    public static Element getValueAsElement(Element element, WebDavField field) throws ExWebDavPimException
    {
    	return getValueAsElement(element, field, 0);
    }
    
    public static Element getValueAsElement(Document doc, WebDavField field, int nth) throws ExWebDavPimException
    {
    	return getValueAsElement(doc, field.getNameSpace().getActualNameSpace(), field.getPropertyName(), nth);
    }
    
    public static Element getValueAsElement(Document doc, String namespace, String localName, int nth) throws ExWebDavPimException
    {
    	try 
    	{    		
	    	// Searching from the Document also covers the document element itself, unlike the
	    	// Element overloads.
	    	NodeList list = doc.getElementsByTagNameNS(namespace, localName);
	    	if (list.getLength() >= 1 )
	    	{
	    		return (Element) list.item(nth);
	    	}
	    	else
	    	{
	    		return null;
	    	}
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }
    
    public static String getValue(Document doc, String namespace, String localName, int nth) throws ExWebDavPimException
    {
    	try
    	{
			Element element = getValueAsElement(doc, namespace, localName, nth) ;
			if (element == null)
				return null;
			else
				return getPCData( element );
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }
        
    
    public static String getValue(String responseXML, String namespace, String localName, int nth) throws ExWebDavPimException
    {

    	try {
	    	Document doc = DocumentFactory.openStringAsDom(responseXML);
			return getValue(doc, namespace, localName, nth) ;
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }    
    public static String getValue(String responseXML, String namespace, String localName) throws ExWebDavPimException
    {
		return getValue(responseXML, namespace, localName, 0) ;
    }
        
    public static String getValue(Document doc, String namespace, String localName) throws ExWebDavPimException
    {
		return getValue(doc, namespace, localName, 0) ;
    }
    
    public static Element getValue(Document doc, String tagname) throws ExWebDavPimException
    {
    	try {
	    	NodeList list = doc.getElementsByTagName(tagname);
	    	if (list.getLength() >= 1 )
	    	{
	    		// Returns the first element in the whole document with that qualified name. The
	    		// result is the Element itself, not its text.
	    		Element element = (Element) list.item(0);
	    		if (element != null)
	    			return element;
	    	}
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    	return null;
    }
    
    public static List getElements(Document doc, String tagname, String attributeName, String withValue) throws ExWebDavPimException
    {
    	try {
	    	NodeList list = doc.getElementsByTagName(tagname);
	    	ArrayList listOfElements = new ArrayList();
	    	for (int i=0; i < list.getLength(); i++)
	    	{
	    		Element element = (Element) list.item(i);
	    		String elementAttrValue = element.getAttribute(attributeName);
				if (elementAttrValue != null && elementAttrValue.equals(withValue))
					listOfElements.add(element);
	    	}
	    	return listOfElements;
    	}catch(Exception e) {
    		throw new ExWebDavPimException(e);
    	}
    }    

    /**
     * Turns a missing class into NoClassDefFoundError, which is an Error rather than an Exception,
     * so the catch (Exception) blocks in the callers do not catch it and it reaches their caller
     * unwrapped.
     */
    static Class classForName(final String className)
    {
        try 
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException exception) 
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }    
}
