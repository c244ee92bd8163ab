/*
 * Parses a semicolon-separated recurrence rule string of NAME=VALUE parts and applies each
 * recognised part to the recurrence pattern fields inherited from the parent class. The
 * constructor stores the string and runs initialize, which splits it on ";" and hands each part to
 * setAppropriateFields in the order the parts appear. That order matters: BYSETPOS reads the day
 * list that an earlier BYDAY part stored, folds it into one combined day type and then empties the
 * list. Any parsing failure is wrapped in ExWebDavPimException.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimRecurrencePatternDayType;
import com.lorrono.pim.PimRecurrencePatternType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimNthRecurParameter;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternDayTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternMonthTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRecurrencePatternNthTypeMapper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimYearlyRecurParameter;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;

import java.util.StringTokenizer;
import java.util.Vector;

public class ExWebDavPimOldRecurrencePatternItem extends ExWebDavPimNewRecurrencePatternItem
{
  /**
   * Raw rule text, for example "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE"; a null value leaves every
   * pattern field as the parent constructor set it.
   */
  private String m_szRecurrenceString;

  public ExWebDavPimOldRecurrencePatternItem( String recurrenceString, ExWebDavPimAppointmentItem pimAppointmentItem )
    throws ExWebDavPimException
  {

    // Call my parent
    super( pimAppointmentItem );

    // The field must be assigned before initialize runs, because initialize reads its input only
    // from this field.
    m_szRecurrenceString = recurrenceString;
    
    initialize();
    
  }

  public void initialize()
    throws ExWebDavPimException
  {

    try
    {
      
      // Convenience
      if ( m_szRecurrenceString == null )
        return;

      // Set up tokenizer
      StringTokenizer st = new StringTokenizer( m_szRecurrenceString, ";" );
      
      // Parts are applied strictly left to right, so a later part with the same name overwrites an
      // earlier one, and BYSETPOS sees only days from a BYDAY that comes before it.
      while ( st.hasMoreTokens() ) 
      {
          // Grab the token
          String token = st.nextToken();

          // Set up appropriate field (based on token's value)
          setAppropriateFields( token );
      
      }
      
    }
    catch ( Exception e )
    {
      
      // Failures from setAppropriateFields arrive already wrapped once, so the original cause may
      // be nested two levels deep.
      throw new ExWebDavPimException( e );
      
    }
    
  }

  /**
   * Splits one NAME=VALUE part on "=" and updates the matching field; names not handled here, and
   * FREQ values other than the four below, are ignored without error.
   */
  public void setAppropriateFields( String token )
    throws ExWebDavPimException
  {

    try
    {
      
      // Extract index and value
      StringTokenizer subst  = new StringTokenizer( token, "=" );
      String index  = subst.nextToken();
      // A part without "=" or with an empty value has no second token, so this throws
      // NoSuchElementException, which surfaces as ExWebDavPimException.
      String value  = subst.nextToken();
      
      // FREQ
      if ( index.equals( "FREQ" ) )
      {

        // DAILY
        if ( value.equals( "DAILY" ) )
          this.setType( PimRecurrencePatternType.DAILY );
        
        // WEEKLY
        else if ( value.equals( "WEEKLY" ) )
          this.setType( PimRecurrencePatternType.WEEKLY );
        
        // MONTHLY
        else if ( value.equals( "MONTHLY" ) )
          this.setType( PimRecurrencePatternType.MONTHLY );
        
        // YEARLY
        else if ( value.equals( "YEARLY" ) )
          this.setType( PimRecurrencePatternType.YEARLY );
        
      }
      
      // COUNT
      else if ( index.equals( "COUNT" ) )
      {
        
        int noOfOccurrences = 0;
        
        // A COUNT that is not a number is swallowed here, leaving the occurrence count unchanged
        // instead of failing the whole rule.
        try
        {
          
          noOfOccurrences = Integer.parseInt( value );
          
          this.setNoOfOccurrences( noOfOccurrences );
          
        } catch( Exception e ) { }
        
      }
           
      // UNTIL
      else if ( index.equals( "UNTIL" ) )
      {
        
        WebDavDate webDavDate = new WebDavDate( value, true, this.getPimSession() );
        
        this.setRecurrenceEndDate( webDavDate.getDate() );
        
      }
      
      // INTERVAL
      else if ( index.equals( "INTERVAL" ) )
      {
        
        int interval = Integer.parseInt( value );
        
        this.setInterval( interval );
        
      }
      
      // BYSETPOS
      else if ( index.equals( "BYSETPOS" ) )
      {
        
        int pos = Integer.parseInt( value );
        
        // Expects an earlier BYDAY to have stored its comma list; without one the joined string
        // below may be empty.
        Vector daysOfWeek = this.getDaysOfWeek();
        
        StringBuffer completeString = new StringBuffer();
        
        // Joins the mapped day names with a comma and a space, so days MO, WE, FR become "MO, WE,
        // FR", and that string is then mapped back to one combined day type.
        for ( int i = 0; i < daysOfWeek.size(); i++ )
        {
          
          String type = ExWebDavPimRecurrencePatternDayTypeMapper.getType( (PimRecurrencePatternDayType)daysOfWeek.elementAt( i ) );
          
          if ( i != 0 )
            completeString.append( ", " );
          
          completeString.append( type );
          
        }
        
        this.setPimNthRecurParameter( ExWebDavPimNthRecurParameter.getRecurParameter( pos ) );
        // The position reaches the mapper as text, so BYSETPOS=-1 is looked up as "-1".
        this.setNthType( ExWebDavPimRecurrencePatternNthTypeMapper.getType( pos + "" ) );
        this.setPimRecurrencePatternDayType( ExWebDavPimRecurrencePatternDayTypeMapper.getType( completeString.toString() ) );
        
        this.setDayType( ExWebDavPimRecurrencePatternDayTypeMapper.getType( completeString.toString() ) );
        
        // The collected days now live in the day type, so clear the list
        daysOfWeek = new Vector();
        
        this.setDaysOfWeek( daysOfWeek );
        
        return;
        
        
      }
      
      // BYDAY
      else if ( index.equals( "BYDAY" ) )
      {

        // Set when the value must be read as a plain list of days rather than a position followed
        // by a single day.
        boolean isItString = false;
        
        if ( value.indexOf( "," ) == -1 )
        {
          
          // Parse the BYDAY
          StringTokenizer bydayst = new StringTokenizer( value );
          
          try
          {
            
            int nthRecurParameter  = Integer.parseInt( bydayst.nextToken() );
            String day = bydayst.nextToken();
            
            this.setPimNthRecurParameter( ExWebDavPimNthRecurParameter.getRecurParameter( nthRecurParameter ) );
            this.setNthType( ExWebDavPimRecurrencePatternNthTypeMapper.getType( nthRecurParameter + "" ) );
            this.setPimRecurrencePatternDayType( ExWebDavPimRecurrencePatternDayTypeMapper.getType( day.trim() ) );
            
            this.setDayType( ExWebDavPimRecurrencePatternDayTypeMapper.getType( day.trim() ) );
            
          }
          catch ( Exception e )
          {
            
            // A single day with no number, such as "MO", fails parseInt and lands here, so it is
            // handled as a one-day list.
            isItString = true;
            
          }
          
        }
        else
        {
          
          isItString = true;
          
        }
        
        
        if ( isItString )
        {
          
          // Each comma-separated day is trimmed and mapped, so "MO, WE" gives a list of two day
          // types that replaces any previous list.
          StringTokenizer bydayst = new StringTokenizer( value, "," );

          Vector daysOfWeek = new Vector();
          
          while ( bydayst.hasMoreTokens() )
          {
            
            String day = bydayst.nextToken();
            
            daysOfWeek.add( ExWebDavPimRecurrencePatternDayTypeMapper.getType( day.trim() ) );
            
          }
          
          this.setDaysOfWeek( daysOfWeek );
          
          
          return;
          
        }
        
      }
      
      // BYMONTHDAY
      else if ( index.equals( "BYMONTHDAY" ) )
      {
        
        int day = Integer.parseInt( value );
        
        Vector daysOfMonth = new Vector();
        
        // Only a single day of the month is kept; a value like "1,15" fails parseInt and aborts
        // the whole rule.
        daysOfMonth.add( new Integer( day ) );
        
        this.setDaysOfMonth( daysOfMonth );
        
      }
      
      // BYMONTH
      else if ( index.equals( "BYMONTH" ) )
      {
        
        int month = Integer.parseInt( value );
        
        // The same month number drives both the yearly parameter and the month type.
        ExWebDavPimYearlyRecurParameter pimYearlyRecurParameter = ExWebDavPimYearlyRecurParameter.getRecurParameter( month );
        
        this.setPimYearlyRecurParameter( pimYearlyRecurParameter );
        
        this.setMonthType( ExWebDavPimRecurrencePatternMonthTypeMapper.getType( month ) ); 
        
      }
      
    }
    catch ( Exception e )
    {
      
      throw new ExWebDavPimException( e );
      
    }

    return;
    
  }
  
}
