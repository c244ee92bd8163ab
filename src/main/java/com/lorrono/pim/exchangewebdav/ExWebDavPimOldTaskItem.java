/*
 * Represents one task held in an Exchange WebDAV folder, read from the DOM element of a server
 * response and written back with a PROPPATCH request. Setters only cache values in fields; each
 * getter returns the cached value when one is present and otherwise reads the property from the
 * element, with subject and text falling back to "". update gathers only the cached values into a
 * property list, resets the dates to their day, checks that the due date does not precede the
 * start, and sends the list to the item's href. delete either removes the href outright or moves
 * the item to deleted items.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimTaskStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.WebDavMapiFieldHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

public class ExWebDavPimOldTaskItem extends ExWebDavPimMessageItem implements ExWebDavPimTaskItem
{

  private boolean                 m_bIsItNew;
  private ExWebDavPimAttachmentItems m_oPimAttachmentItems;
  
  /**
   * Null means the subject has not been set locally, so getSubject reads it from the element and
   * update leaves it out; the text, date and status fields below work the same way.
   */
  private String m_szSubject;
  private String m_szText;
  
  private WebDavDate   m_oStartTime;
  private WebDavDate   m_oDueTime;
  private PimTaskStatusType m_oPimTaskStatusType;
  
  private ExWebDavPimFolder   m_oPimFolder;
  /**
   * Server element the item was built from; it is never rewritten here, so values sent by update
   * are visible only through the cached fields of this object.
   */
  private Element       m_oElement;
  
  public ExWebDavPimOldTaskItem( ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder, Element element )
	{

    super( pimSession );
    
    m_oPimFolder = pimFolder;
    m_oElement   = element;
    
  }

  /**
   * The href read from the element is the target URL for PROPPATCH, delete and the move to deleted
   * items.
   */
  public String getHref()
    throws ExWebDavPimException
  {
    
    return XMLUtilities.getValue( m_oElement, WebDavField.HREF );
    
  }
  
	public PimFieldItems getFieldItems()
    throws ExWebDavPimException
	{

    try
    {
      
      // Field items are not supported for this item
      return null;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
	}

  public String getID()
    throws ExWebDavPimException
  {
    
    try
    {
      
      return XMLUtilities.getValue( m_oElement, WebDavField.UID );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
    
  }
  
  public void update()
    throws ExWebDavPimException
  {
    
    try
    {
      
      // The no-argument form always asks for a permanent, refreshed update.
      this.update( true, true );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  /**
   * Passes when either date is missing; otherwise the due date must equal or follow the start, so
   * a start on the 5th with a due date on the 4th throws with code 13 and nothing is sent.
   */
  private void checkValidity()
    throws ExWebDavPimException
  {
    
    if ( ( m_oStartTime != null ) && ( m_oDueTime != null ) )
    {
      
      // Make sure the start <= end
      if ( !( ( m_oDueTime.after( m_oStartTime ) ) || ( m_oDueTime.equals( m_oStartTime ) ) ) )
        throw new ExWebDavPimException( 13L );      
    
    }
    
  }
  
  public void update( boolean makePermanent, boolean refreshObject )
    throws ExWebDavPimException
  {
    
    try
    {
      
      // Only fields set through this object are added, so with nothing set the PROPPATCH is still
      // sent, built from an empty list.
      Vector toSend = new Vector();
      
      if ( m_szSubject != null )
        toSend.add( new PropertyHolder( WebDavField.SUBJECT, m_szSubject ) );
      
      if ( m_szText != null )
        toSend.add( new PropertyHolder( WebDavField.TEXTDESCRIPTION, m_szText ) );
      
      if ( m_oDueTime != null )
      {
        
        // Make sure the date is only set for this day!!!
        m_oDueTime.resetToThisDay();
        
        // Set the end time
        toSend.add( new PropertyHolder( WebDavField.TASK_END_DATE,        m_oDueTime.getFormattedDate() ) );
        // The same formatted date goes under two property names so that both stay in step.
        toSend.add( new PropertyHolder( WebDavField.COMMON_TASK_END_DATE, m_oDueTime.getFormattedDate() ) );
        
      }
      
      if ( m_oStartTime != null )
      {
        
        // Make sure the date is only set for this day!!!
        m_oStartTime.resetToThisDay();
        
        // Set the start time
        toSend.add( new PropertyHolder( WebDavField.TASK_START_DATE,        m_oStartTime.getFormattedDate() ) );
        toSend.add( new PropertyHolder( WebDavField.COMMON_TASK_START_DATE, m_oStartTime.getFormattedDate() ) );
        
      }
      
      // Make sure we are valid (the dates are reset to their days)
      this.checkValidity();
      
      if ( m_oPimTaskStatusType != null )
      {
        
        // COMPLETE
        if ( m_oPimTaskStatusType.equals( PimTaskStatusType.COMPLETE ) )
        {
          
          // Update the whole ball of wax
          toSend.add( new PropertyHolder( WebDavField.TASK_COMPLETE,            "1" ) );
          toSend.add( new PropertyHolder( WebDavField.TASK_PERCENTAGE_COMPLETE, "1.0" ) );
          toSend.add( new PropertyHolder( WebDavField.TASK_STATUS,              "2" ) );
          toSend.add( new PropertyHolder( WebDavField.TASK_STATE,               "1" ) );
          
          // The completion date is today at midnight in the default time zone, not the task's due
          // date.
          Calendar cal = Calendar.getInstance();
          cal.setTime( new Date() );
          cal.set( Calendar.HOUR_OF_DAY, 0 );
          cal.set( Calendar.MINUTE,      0 );
          cal.set( Calendar.SECOND,      0 );
          
          WebDavDate webDavDate = new WebDavDate( cal.getTime(), this.getPimSession() );
          
          toSend.add( new PropertyHolder( WebDavField.TASK_DATE_COMPLETED, webDavDate.getFormattedDate() ) );
          
        }
        
        // NOT COMPLETE
        else
        {
          
          // Update the whole ball of wax
          toSend.add( new PropertyHolder( WebDavField.TASK_COMPLETE,            "0" ) );
          toSend.add( new PropertyHolder( WebDavField.TASK_PERCENTAGE_COMPLETE, "0." ) );
          toSend.add( new PropertyHolder( WebDavField.TASK_STATUS,              "0" ) );
          
        }
        
      }
      
      // Create XML
      String xmlString = WebDavHelper.createPropertyUpdateXml( toSend );

      // Any failure from the connector is rethrown wrapped in ExWebDavPimException, just like a
      // failure from checkValidity.
      this.getPimSession().getHttpConnector().sendRequest( "PROPPATCH", this.getHref(), xmlString );

    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  
  
  
  public void delete()
    throws ExWebDavPimException
  {
    
    try
    {
      
      // Defaults to a permanent delete rather than a move to deleted items.
      this.delete( true );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public void delete( boolean makePermanent )
    throws ExWebDavPimException
  {
    
    try
    {
      
      if ( makePermanent )
        this.getPimSession().getHttpConnector().delete( this.getHref() );
      else
        this.moveToDeletedItems( this.getHref(), this.getSubject() );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public void setSubject( String subject )
    throws ExWebDavPimException
  {

    try
    {
      
      m_szSubject = subject;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public String getSubject()
    throws ExWebDavPimException
  {

    try
    {
      
      if ( m_szSubject != null )
        return m_szSubject;
      String subject = XMLUtilities.getValue( m_oElement, WebDavField.SUBJECT );
      
      return subject == null ? "" : subject;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  public void setText( String text )
    throws ExWebDavPimException
  {

    try
    {
      
      m_szText = text;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public String getText()
    throws ExWebDavPimException
  {

    try
    {
      
      if ( m_szText != null )
        return m_szText;
      String text = XMLUtilities.getValue( m_oElement, WebDavField.BODY );
      
      return text == null ? "" : text;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  /*
   * Local utility function
   */
  public WebDavDate getWebDavStartTime()
    throws ExWebDavPimException
  {

    if ( m_oStartTime != null )
      return m_oStartTime;
    // Grab the start date node
    String dtStart = XMLUtilities.getValue( m_oElement, WebDavMapiFieldHelper.getReplaceWebDavField( WebDavField.TASK_START_DATE ) );

    if ( dtStart == null )
      return null;
    
    // New dates
    return new WebDavDate( dtStart, this.getPimSession(), true );
    
  }

  public WebDavDate getWebDavDueTime()
    throws ExWebDavPimException
  {

    if ( m_oDueTime != null )
      return m_oDueTime;
    // Grab the due date node
    String dtEnd = XMLUtilities.getValue( m_oElement, WebDavMapiFieldHelper.getReplaceWebDavField( WebDavField.TASK_END_DATE ) );
    
    if ( dtEnd == null )
      return null;
    
    // New dates
    return new WebDavDate( dtEnd, this.getPimSession(), true );
    
  }
  
  public void setStartDate( Date startDate )
    throws ExWebDavPimException
  {

    try
    {
      
      // Set date
      m_oStartTime = new WebDavDate( startDate, this.getPimSession() );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public Date getStartDate()
    throws ExWebDavPimException
  {

    try
    {
      
      // Grab calendar
      WebDavDate startDate = this.getWebDavStartTime();
      
      // Return date
      if ( startDate == null )
        return null;
      else
        return startDate.getDate();
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public void setDueDate( Date dueDate )
    throws ExWebDavPimException
  {

    try
    {
      
      // Set date
      m_oDueTime = new WebDavDate( dueDate, this.getPimSession() );
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public Date getDueDate()
    throws ExWebDavPimException
  {

    try
    {
      
      // Grab calendar
      WebDavDate dueDate = this.getWebDavDueTime();
      
      // Return date
      if ( dueDate == null )
        return null;
      else
        return dueDate.getDate();
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  /**
   * Sending does nothing for tasks, and forward and getRecipientItems below return null.
   */
  public void send()
    throws ExWebDavPimException
  {

    // Do nothing    

  }
  
  public PimMessageItem forward()
    throws ExWebDavPimException
  {

    return null;

  }
  
  
  
	public PimRecipientItems getRecipientItems()
    throws ExWebDavPimException
	{

    return null;
    
	}
	

  public String getName()
    throws ExWebDavPimException
  {

    try
    {
      
      // With no subject set or stored, this yields "Task Item: ".
      return "Task Item: " + this.getSubject();
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }

  public void setStatus( PimTaskStatusType pimTaskStatusType )
    throws PimException
  {
    
    try
    {
      
      m_oPimTaskStatusType = pimTaskStatusType;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
  public PimTaskStatusType getStatus()
    throws PimException
  {
    
    try
    {
      
      // A cached status takes precedence over the element, even before update has sent it.
      if ( m_oPimTaskStatusType != null )
        return m_oPimTaskStatusType;
      // Grab the completion flag node
      String status = XMLUtilities.getValue( m_oElement, WebDavMapiFieldHelper.getReplaceWebDavField( WebDavField.TASK_COMPLETE ) );
      
      if ( status == null )
        return PimTaskStatusType.NOT_COMPLETE;
      
      // Only the exact string "1" counts as complete; any other value reads as not complete.
      if ( status.equals( "1" ) )
        return PimTaskStatusType.COMPLETE;
      else
        return PimTaskStatusType.NOT_COMPLETE;
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }
    
  }
  
}
