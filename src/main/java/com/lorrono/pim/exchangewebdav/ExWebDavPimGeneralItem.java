/*
 * Read-only view of one item taken from a WebDAV result element. The subject, body, UID and href
 * getters each read a field straight from the stored DOM element on every call, and getName puts a
 * fixed prefix in front of the subject. Deleting sends a delete request for the item's href
 * through the session's HTTP connector. The setters, send and update do nothing, and forward,
 * getFieldItems and getRecipientItems return null.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimGeneralItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import org.w3c.dom.Element;

public class ExWebDavPimGeneralItem extends ExWebDavPimMessageItem implements PimGeneralItem 
{
  //variables to cache the elements info for expansion.
  private ExWebDavPimFolder m_oPimFolder;
  /**
   * The element is stored as given, and every getter reads from it, so changes made to that
   * element elsewhere show up in later reads.
   */
  private Element m_oElement;

  public ExWebDavPimGeneralItem (ExWebDavPimSession session, ExWebDavPimFolder oPimFolder, Element oElement)  
  {
    // The session goes to the message-item base class and is reached later through
    // getPimSession().
    super( session );
    m_oPimFolder = oPimFolder;
    m_oElement = oElement;
  }
    //accessor to the resource's href.
    protected String getHref() throws ExWebDavPimException
    {
      // The href is read from the element on each call, not cached.
      return XMLUtilities.getValue( m_oElement, WebDavField.HREF);

    }



  public void delete() throws com.lorrono.pim.exceptions.PimException 
  {
    // The no-argument form goes through delete(true), which sends the delete request for this
    // item's href.
    delete(true);
  }
  public void delete(boolean makePermanent) throws com.lorrono.pim.exceptions.PimException
  {
    getPimSession().getHttpConnector().delete( getHref() );
  } 

  public void update() throws com.lorrono.pim.exceptions.PimException 
  {

  }

  public String getID() throws com.lorrono.pim.exceptions.PimException 
  {
    try {
      // Failures while reading the element are wrapped as ExWebDavPimException, which callers see
      // through the declared PimException.
      return XMLUtilities.getValue( m_oElement, WebDavField.UID );
    }
    catch(Exception oE)
    {
      throw new ExWebDavPimException(oE);
    }
  }

  public PimFieldItems getFieldItems() throws com.lorrono.pim.exceptions.PimException 
  {
    return null;
  }

  public String getName() throws com.lorrono.pim.exceptions.PimException 
  {
    try
    {
      // For example, a subject "Hello" gives "Mail Item with subject: Hello". A failure in
      // getSubject is wrapped once more here.
      return "Mail Item with subject: "+getSubject();
    }
    catch(Exception oE)
    {
      throw new ExWebDavPimException(oE);
    }
  }

  public String getSubject() throws com.lorrono.pim.exceptions.PimException 
  {
    try {
      return XMLUtilities.getValue( m_oElement, WebDavField.SUBJECT );
    }
    catch(Exception oE)
    {
      throw new ExWebDavPimException(oE);
    }
  }

  public String getBody() throws com.lorrono.pim.exceptions.PimException 
  {
    try {
      // The body is read from the BODY field of the stored element.
      return XMLUtilities.getValue( m_oElement, WebDavField.BODY );
    }
    catch(Exception oE)
    {
      throw new ExWebDavPimException(oE);
    }
  }

  public void setSubject(String subject) throws com.lorrono.pim.exceptions.PimException 
  {

  }

  public void setBody(String body) throws com.lorrono.pim.exceptions.PimException 
  {

  }

  public void send() throws com.lorrono.pim.exceptions.PimException
  {

  }

  public PimMessageItem forward() throws com.lorrono.pim.exceptions.PimException 
  {
        return null;
  }

  //accessor to the RecipientItems.
  public PimRecipientItems getRecipientItems() throws com.lorrono.pim.exceptions.PimException
  {
      return null;
  }


}
