package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimBusyStatusType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Element;

/*
 * ExWebDavPimNewPersonalAddressEntryItem.java
 */

public class ExWebDavPimNewPersonalAddressEntryItem extends ExWebDavPimMessageItem implements PimAddressEntryItem
{


    /*
     * private member data
     */
    private String m_szFirstName = "";
    /**
     * Every field starts as an empty string, so a fresh entry's getters return "" rather than
     * null. A setter given null stores null, which update then omits and getName appends as the
     * text "null".
     */
    private String m_szLastName = "";
    private String m_szEmailAddress = "";
    private String m_szBusinessCity = "";
    private String m_szBusinessCountry = "";
    private String m_szBusinessFaxNumber = "";
    private String m_szBusinessState = "";
    private String m_szBusinessStreet = "";
    private String m_szBusinessTelephoneNumber = "";
    private String m_szBusinessZip = "";
    private String m_szCompanyName = "";
    private String m_szHomeCity = "";
    private String m_szHomeCountry = "";
    private String m_szHomeState = "";
    private String m_szHomeStreet = "";
    private String m_szHomeTelephoneNumber = "";
    private String m_szHomeZip = "";
    private String m_szMobileTelephoneNumber = "";
    private String m_szTitle = "";

    private String m_szMiddleName = "";

    private ExWebDavPimFolder m_oPimFolder;
    /**
     * Stays null until addMembers is called. Once set, isThisDistListItem reports true and update
     * saves a distribution list instead of a contact.
     */
    private ExWebDavPimDistListMemberItems m_oPimNewDistListMemberItems;
    /**
     * Set only by a successful update, together with m_bIsUpdateDone, so getID returns null until
     * then.
     */
    private String m_szUniqueFileName;
    private boolean m_bIsUpdateDone;


    /*
     * Constructors
     */

    /**
     * Creates a new instance of PimNewPersonalAddressEntryItem.
     * @param pimSession The current PIM Session.
     */
    public ExWebDavPimNewPersonalAddressEntryItem( ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder ){
        super( pimSession );
        // The folder must be non-null, because getFolderName, used by update and getID,
        // dereferences it.
        m_oPimFolder = pimFolder;
    }

    /**
     * Obtains the folder of this item.
     * @return    The folder.
     */
    public ExWebDavPimFolder getPimFolder(){
        return m_oPimFolder;
    }

    /**
     * Obtains the user's name.
     * @return    The user's name.
     */
    public String getName() throws ExWebDavPimException{
        try{
            // First and last name are joined by one space, so "Ann" and "Lee" give "Ann Lee". An
            // empty last name leaves a trailing space: "Ann ".
            return ( new StringBuffer().append( getFirstName() ).append( " " ).append( getLastName() ) ).toString();
        }
        catch ( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }


    /**
     * Obtains the user's Distribution members if this is a distribution
     *  list item, else it returns null.
     * @return    The PimAddressEntry Items if any.  Else null.
     */
    public PimAddressEntryItems getMembers() throws ExWebDavPimException{
        try{

            // Null until addMembers has been called.
            return m_oPimNewDistListMemberItems;
        }
        catch ( Exception exception ){
            return( null );
        }
    }

    /**
     * Adds the user's Distribution members, creating the member list on
     *  first use.
     * @return    The PimAddressEntry Items.
     */
    public PimAddressEntryItems addMembers() throws PimException{
        try{
            // Created on the first call and then reused, so repeated calls work on the same member
            // list.
            if ( m_oPimNewDistListMemberItems == null ) {
                m_oPimNewDistListMemberItems = new ExWebDavPimNewDistListMemberItems( getPimSession(), getPimFolder(), this );
            }
            return( m_oPimNewDistListMemberItems );
        }
        catch ( Exception exception ){
            throw( new ExWebDavPimException( exception ) );
        }
    }


    /**
     * Obtains the contacts items Exchange Server Item Id
     * @return    The Exchange Server Item Id as a String
     */
    public String getID() throws ExWebDavPimException
    {
        try{
            String szID = null;
            // Before an update has succeeded there is nothing stored to look up, so the ID is
            // null.
            if( m_bIsUpdateDone == true )
            {
                if( this.m_szUniqueFileName != null )
                {
                    // Search the folder for the stored item by its display name
                    Vector          vctSelectProps = new Vector();
                    String szTargetUrl      = getFolderName();
                    // Matches contacts or distribution lists, by Outlook message class or by DAV
                    // content class, so both kinds that update stores are found. Single quotes in
                    // the name are doubled so it stays one string literal: Bob's List becomes
                    // 'Bob''s List'.
                    String szWhereString    =
                    "(\"http://schemas.microsoft.com/exchange/outlookmessageclass\"='IPM.Contact'"
                    + " OR \"DAV:contentclass\"='urn:content-classes:person'"
                    + " OR \"http://schemas.microsoft.com/exchange/outlookmessageclass\"='IPM.DistList'"
                    + " OR \"DAV:contentclass\"='urn:content-classes:group') "
                    + " AND \"DAV:displayname\"='" + m_szUniqueFileName.replace( "'", "''" ) + "'" ;
                    Vector          vctPropertyNames  = new Vector();

                    // Only the UID and display name are requested. The UID becomes the ID, and the
                    // display name confirms the match.
                    vctPropertyNames.add( WebDavField.UID );
                    vctPropertyNames.add( WebDavField.DISPLAYNAME );

                    for( int nCount = 0; nCount < vctPropertyNames.size(); nCount++ )
                    {
                        PropertyHolder propertyHolder = new PropertyHolder( (WebDavField)vctPropertyNames.elementAt( nCount ) );
                        vctSelectProps.add( propertyHolder );
                    }
                    String                  xmlstring     = null;
                    xmlstring = WebDavHelper.createSearchRequestXml( vctSelectProps, szTargetUrl, szWhereString, null, null);
                    HTTPResponse            response        = getPimSession().getHttpConnector().sendSearch( getFolderName(), xmlstring );
                    int                     numOfElements      = XMLUtilities.getNumOfElements( response.getText(), WebDavField.RESPONSE);
                    Element                 element            = null;
                    String                  szDisplayName      = null;
                    // Stops at the first response whose display name equals the stored name
                    // exactly, case included.
                    for( int i = 0; i < numOfElements; i++ )
                    {
                        element            = XMLUtilities.getValueAsElement( response.getText(), WebDavField.RESPONSE, i );
                        if( element != null )
                        {
                            szDisplayName      = XMLUtilities.getValue( element, WebDavField.DISPLAYNAME );
                            if( szDisplayName.equals(  m_szUniqueFileName ) )
                            {
                                break;
                            }
                        }
                    }
                    // When the search returns no response at all, element stays null and so does
                    // the ID.
                    if( element == null )
                    {
                        szID = null;
                    }
                    else
                    {
                        szID      = XMLUtilities.getValue( element, WebDavField.UID );
                    }
                }
                return( szID );
            }
            else
            {
                return( null );
            }
        }
        catch ( Exception exception ){
            throw( new ExWebDavPimException( exception ) );
        }
    }

    /**
    * Get the Busy Status of the user for the designated time
    * and interval.
    *
    * @param dtStartTime -- The starting Date of the request
    * @param dtEndTime  -- The end time of the requested Busy
    *            check.
    * @param nInterval  -- the interval to use when returning the
    *   Busy Status
    */

    public PimBusyStatusType getBusyStatusType( Date dtStartTime, Date dtEndTime, int nInterval ) throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch ( Exception exception )
        {
            // Send a unknown status
            return( PimBusyStatusType.UNKNOWN );
        }
    }
    /**
     * Obtains the field items.
     * @return    The Field Items.
     */
    public PimFieldItems getFieldItems() throws ExWebDavPimException
    {
        return( null );
    }

    /**
     * Does nothing for a new address entry.
     */
    public void delete() throws ExWebDavPimException
    {
        return;
    }


    /**
     * Does nothing for a new address entry.
     */
    public void delete( boolean makePermanent ) throws PimException
    {
        return;
    }


    /**
     * Falls back to "Unknown UserName" when isItValid rejects the joined name. Update uses this
     * value as the CN and to choose the file name.
     */
    public String getFullName() throws ExWebDavPimException{
        String szFullName = getName();
        if( !StringUtility.isItValid( szFullName ) )
            szFullName = "Unknown UserName";
        return( szFullName);
    }
    /**
     *
     * @return    The Folder name
     */
    private String getFolderName() throws ExWebDavPimException
    {
        return( m_oPimFolder.getFullFolderName() );
    }

    /**
     * Check if this is the Item is actually a Distribution
     * List Item.
     * @return    boolean true if Distro List Item, else
     *      false
     */
    public boolean isThisDistListItem()
    {
        // The item kind depends only on whether addMembers has been called. No field or server
        // value is checked.
        boolean bResult = false;
        if ( m_oPimNewDistListMemberItems != null ){
            bResult = true;
        }
        return( bResult );
    }

    /**
     * This will "update the item" on the Exchange Server.
     */
    public void update() throws ExWebDavPimException
    {
        try
        {
            if (isThisDistListItem() == true)
            {
                // A list whose joined name fails isItValid is not saved. m_bIsUpdateDone then
                // stays false, so getID keeps returning null.
                if( StringUtility.isItValid( this.getName() ) == false )
                {
                    return;
                }
                m_oPimNewDistListMemberItems.update();
                // Remember the created list's file name (its href decoded) so getID can look the item up
                String szPath = new java.net.URI( m_oPimNewDistListMemberItems.getDistListHREF() ).getPath();
                // Keeps the text after the last slash. For example, "/Contacts/Team%20A" decodes
                // to "/Contacts/Team A" and leaves "Team A". With no slash, lastIndexOf gives -1
                // and the whole path is kept.
                m_szUniqueFileName    = szPath.substring( szPath.lastIndexOf( "/" ) + 1 );
                m_bIsUpdateDone = true;
            }
            else
            {
                // Only null fields are skipped here. Empty strings, which are the defaults, are
                // still added to the request.
                Vector elementproperties = new Vector();

                if(getFullName() != null)
                    elementproperties.add( new PropertyHolder(WebDavField.CN, getFullName()));

                if(getFirstName() != null)
                {
                   elementproperties.add( new PropertyHolder(WebDavField.FIRSTNAME, getFirstName()));
                }

                if(getMiddleName() != null)
                {
                   elementproperties.add( new PropertyHolder(WebDavField.MIDDLENAME, getMiddleName()));
                }

                if(getLastName() != null)
                {
                   elementproperties.add( new PropertyHolder(WebDavField.SN, getLastName()));
                }
                if(getEmailAddress() != null)
                    elementproperties.add( new PropertyHolder(WebDavField.EMAIL1, new StringBuffer( "\"" ).append( getEmailAddress() ).append( "\" <" ).append( getEmailAddress() ).append( ">" ).toString() ) );

                if(getBusinessCity() != null)
                    elementproperties.add( new PropertyHolder(WebDavField.L, getBusinessCity()));

                if(getMobileTelephoneNumber() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.MOBILE, getMobileTelephoneNumber() ) );

                if(getTitle() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.TITLE, getTitle() ) );

                if(getBusinessCountry() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.CO, getBusinessCountry() ) );

                if(getBusinessFaxNumber() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.FACSIMILETELEPHONENUMBER, getBusinessFaxNumber() ) );

                if(getBusinessState() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.ST, getBusinessState() ) );

                if(getBusinessStreet() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.STREET, getBusinessStreet() ) );

                if(getBusinessTelephoneNumber() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.TELEPHONENUMBER, getBusinessTelephoneNumber() ) );

                if(getBusinessZip() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.POSTALCODE, getBusinessZip() ) );
                // We also set the Company Name
                if(getCompanyName() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.O, getCompanyName() ) );

                if(getHomeCity() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMECITY, getHomeCity() ) );

                if(getHomeCountry() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMECOUNTRY, getHomeCountry() ) );

                if(getHomeState() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMESTATE, getHomeState() ) );

                if(getHomeStreet() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMESTREET, getHomeStreet() ) );

                if(getHomeTelephoneNumber() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMEPHONE, getHomeTelephoneNumber() ) );

                if(getHomeZip() != null)
                    elementproperties.add( new PropertyHolder( WebDavField.HOMEPOSTALCODE, getHomeZip() ) );

                elementproperties.add( new PropertyHolder( WebDavField.FILEASID, "1" ) );

                // File-as is last name, comma, first name, as in "Lee, Ann". With both names empty
                // it is just ", ".
                elementproperties.add( new PropertyHolder(WebDavField.FILEAS, new StringBuffer().append( getLastName() ).append( ", " ).append( getFirstName() ).toString() ) );

                // The subject has the same form as getName, "Ann Lee", but is built without the
                // Unknown UserName fallback.
                elementproperties.add( new PropertyHolder(WebDavField.SUBJECT, new StringBuffer().append( getFirstName() ).append( " " ).append( getLastName() ).toString() ) );

                elementproperties.add( new PropertyHolder(WebDavField.OUTLOOKMESSAGECLASS, "IPM.CONTACT") );

                // The person content class on its own satisfies getID's search filter, so the
                // saved contact can be found again.
                elementproperties.add( new PropertyHolder(WebDavField.CONTENTCLASS, "urn:content-classes:person") );

                String xmlString = WebDavHelper.createPropertyUpdateXml( elementproperties );
                // The connector derives the target URL from the folder and the full name, and its
                // last segment becomes the stored file name.
                String szTargetUrl       = getPimSession().getHttpConnector().getUniqueFileName( getFolderName(),  getFullName() );
                // All collected properties are sent in a single PROPPATCH to that URL.
                getPimSession().getHttpConnector().sendRequest( "PROPPATCH", szTargetUrl, xmlString );
                // Remember the stored file name so getID can look the item up
                m_szUniqueFileName    = szTargetUrl.substring( szTargetUrl.lastIndexOf( "/" ) + 1, szTargetUrl.length() );
                m_bIsUpdateDone = true;
            }
            return;
        }
        catch( ExWebDavPimException pimException)
        {
            // Passed through unchanged so that its own detail survives.
            throw pimException;
        }
        catch( Exception exception ){
            // Any other failure, such as a URISyntaxException from a malformed list href, is
            // replaced by a fixed code, and its cause is not attached.
            throw( new ExWebDavPimException( 41L ) );
        }
    }

    /**
     * Obtains the user's email address.
     * @return    The user's email address.
     */
    public String getEmailAddress() throws ExWebDavPimException
    {

        try{

            return( m_szEmailAddress );
        }
        catch( Exception exception ){

            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's last name.
     * @return    The user's last name.
     */
    public String getLastName() throws ExWebDavPimException
    {

        try{

            return( m_szLastName );
        }
        catch( Exception exception ){

            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's first name.
     * @return    The user's first name.
     */
    public String getFirstName() throws ExWebDavPimException
    {
        try{
            return( m_szFirstName );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }



    /**
     * Obtains the user's middle name.
     * @return    The user's middle name.
     */
    public String getMiddleName() throws PimException
    {
        return( m_szMiddleName );
    }


    /**
     * Obtains the user's primary account name.  For some platforms
     * this will be the logon name, for others it may be different.
     * @return    The user's primary account name.
     */
    public String getLogonName() throws PimException
    {
        return( "" );
    }

     /**
     * Obtains an alternate full name for the address entry item
     * @return    alternate full name
     */
    public String getAlternateFullName() throws PimException
    {
        return( "" );
    }

    /**
     * Obtains the user's telephone  number.
     * @return    The user's  telephone number
     */
    public String getBusinessTelephoneNumber() throws ExWebDavPimException{
        try{
            return ( m_szBusinessTelephoneNumber );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

        /**
     * Obtains the user's telephone  number.
     * @return    The user's  telephone number
     */
    public String getHomeTelephoneNumber() throws ExWebDavPimException{
        try{
            return ( m_szHomeTelephoneNumber );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }


    /**
     * Obtains the user's mobile number
     * @return    The mobile number
     */
    public String getMobileTelephoneNumber() throws ExWebDavPimException{
        try{
            return ( m_szMobileTelephoneNumber );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }


    /**
     * Obtains the user's fax number
     * @return    The  Fax  number
     */
    public String getBusinessFaxNumber() throws ExWebDavPimException{
        try{
            return ( m_szBusinessFaxNumber );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's title
     * @return    The Title String
     */
    public String getTitle() throws ExWebDavPimException{
        try{
            return ( m_szTitle );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's Company Name
     * @return    The Company  Name
     */
    public String getCompanyName() throws ExWebDavPimException{
        try{
            return ( m_szCompanyName );
        }catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Home Street address
     * @return    The Home Street String
     */
    public String getHomeStreet() throws ExWebDavPimException{
        try{
            return ( m_szHomeStreet );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Home City  address
     * @return    The Home City String
     */
    public String getHomeCity() throws ExWebDavPimException{
        try{
            return ( m_szHomeCity );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Home State address
     * @return    The Home State String
     */
    public String getHomeState() throws ExWebDavPimException{
        try{
            return ( m_szHomeState );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Home Zip address
     * @return    The Home Zip String
     */
    public String getHomeZip() throws ExWebDavPimException{
        try{
            return ( m_szHomeZip );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's Home Country address
     * @return    The Home Country String
     */
    public String getHomeCountry() throws ExWebDavPimException{
        try{
            return ( m_szHomeCountry );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's Business Street address
     * @return    The Business Street String
     */
    public String getBusinessStreet() throws ExWebDavPimException{
        try{
            return ( m_szBusinessStreet );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }



     /**
     * Obtains the user's Business City  address
     * @return    The Business City String
     */
    public String getBusinessCity() throws ExWebDavPimException{
        try{
            return ( m_szBusinessCity );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Business State address
     * @return    The Business State String
     */
    public String getBusinessState() throws ExWebDavPimException{
        try{
            return ( m_szBusinessState );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

     /**
     * Obtains the user's Business Zip address
     * @return    The Business Zip String
     */
    public String getBusinessZip() throws ExWebDavPimException{
        try{
            return ( m_szBusinessZip );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the user's Business Country address
     * @return    The Business Country String
     */
    public String getBusinessCountry() throws ExWebDavPimException{
        try{
            return ( m_szBusinessCountry );
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }


    /**
     * Does nothing for an address entry.
     */
    public void send() throws ExWebDavPimException
    {
    }

     /**
     * Not supported for an address entry.
     * @return    always null.
     */
    public PimMessageItem forward() throws ExWebDavPimException
    {
        return( null );
    }

    /**
     * Not supported for an address entry.
     * @return    always null.
     */
    public PimRecipientItems getRecipientItems() throws ExWebDavPimException
    {
        return( null );
    }


     /**
      * Setters store values as given, with no checks. A null is kept, so update omits that field,
      * and a null first or last name reads as "null" in getName.
      */
     public void setEmailAddress( String emailAddress ) throws ExWebDavPimException{
        m_szEmailAddress = emailAddress;
     }

     public void setLastName( String lastName ) throws ExWebDavPimException{
        m_szLastName = lastName;
     }

     public void setFirstName( String firstName ) throws ExWebDavPimException{
        m_szFirstName = firstName;
     }

     public void setMiddleName( String middleName ) throws PimException
     {
        m_szMiddleName = middleName;
     }


     public void setAlternateFullName( String alternateFullName ) throws PimException
     {

     }

      public void setBusinessTelephoneNumber( String bTelNumber ) throws ExWebDavPimException{
        m_szBusinessTelephoneNumber = bTelNumber;
     }

     public void setHomeTelephoneNumber( String hTelNumber ) throws ExWebDavPimException{
        m_szHomeTelephoneNumber = hTelNumber;
     }

     public void setMobileTelephoneNumber( String mTelNumber ) throws ExWebDavPimException{
        m_szMobileTelephoneNumber = mTelNumber;
     }

     public void setBusinessFaxNumber( String bFaxNumber ) throws ExWebDavPimException{
        m_szBusinessFaxNumber = bFaxNumber;
     }

     public void setTitle( String title ) throws ExWebDavPimException{
        m_szTitle = title;
     }

     public void setCompanyName( String companyName ) throws ExWebDavPimException{
        m_szCompanyName = companyName;
     }

     public void setHomeStreet( String hStreet ) throws ExWebDavPimException{
        m_szHomeStreet = hStreet;
     }

     public void setHomeCity( String hCity ) throws ExWebDavPimException{
        m_szHomeCity = hCity;
     }

     public void setHomeState( String hState ) throws ExWebDavPimException{
        m_szHomeState = hState;
     }

     public void setHomeZip( String hZip ) throws ExWebDavPimException{
        m_szHomeZip = hZip;
     }

     public void setHomeCountry( String hCountry ) throws ExWebDavPimException{
        m_szHomeCountry = hCountry;
     }

     public void setBusinessStreet( String bStreet ) throws ExWebDavPimException{
        m_szBusinessStreet = bStreet;
     }

     public void setBusinessCity( String bCity ) throws ExWebDavPimException{
        m_szBusinessCity = bCity;
     }

     public void setBusinessState( String bState ) throws ExWebDavPimException{
        m_szBusinessState = bState;
     }

     public void setBusinessZip( String bZip ) throws ExWebDavPimException{
        m_szBusinessZip = bZip;
     }

     public void setBusinessCountry( String bCountry ) throws ExWebDavPimException{
        m_szBusinessCountry = bCountry;
     }

}
