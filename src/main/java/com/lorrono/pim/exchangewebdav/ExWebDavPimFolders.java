/*
 * Lists the subfolders of one Exchange WebDAV folder and hands them out as PimFolder objects.
 * initializeCache stores two request descriptors in a per-instance cache, along with a page size:
 * a PROPFIND that asks for the visible count and a SEARCH that selects only folder entries.
 * getCount and getFolder call initializeCache first whenever the initialized flag is still false.
 * getFolder reads the display name, folder class and href of one cached element, and
 * getRespectivePimFolder turns them into a concrete folder object. The first/next/last/previous
 * methods pass indexes from the base class to getFolder, and the PimItems methods at the end
 * forward to the folder methods.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimFolderItemsType;
import com.lorrono.pim.PimSortType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFolderCacheHelper;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimMessageItemsCache;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimRequestResponse;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.exchangewebdav.util.xml.XMLUtilities;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimItem;

import java.util.Vector;

import org.w3c.dom.Element;

public class ExWebDavPimFolders extends ExWebDavPimItems implements PimFolders
{

    /**
     * Raw folder name as passed to the constructor, spaces included. It is package-private, and
     * every request path is built from getFolderName rather than from this field directly.
     */
    String m_szFolderName;

    /**
     * Created once in the constructor and never replaced. initializeCache fills it with the count
     * and all-items request descriptors and the page size, and getCount and getFolder then read
     * from it.
     */
    private ExWebDavPimMessageItemsCache m_oCache;

    /**
     * Set to true only as the last step of a successful initializeCache. If that method throws,
     * the flag stays false, so the next getCount or getFolder call tries the initialization again.
     */
    private boolean m_bIsInitializeCalled = false;

    /**
     * We will need to know the folder name.
     *
     * @param szFolderName
     */
    public ExWebDavPimFolders( ExWebDavPimSession oSession, String szFolderName )
    {
        // The session goes to the base class. Every later request reaches it through
        // getPimSession().
        super( oSession );
        this.m_szFolderName = szFolderName;

        // The cache uses the same session as this collection.
        m_oCache = new ExWebDavPimMessageItemsCache( oSession );
    }

    public ExWebDavPimMessageItemsCache getCache()
    {
        return this.m_oCache;
    }


    /**
     * Returns the folder name with spaces escaped as "%20".
     *
     * @return
     */
    private String getFolderName()
    {
        // Only spaces are escaped. For example, "My Folder" becomes "My%20Folder", and every other
        // character passes through unchanged. m_szFolderName must be non-null here, or indexOf
        // throws NullPointerException.
        if( m_szFolderName.indexOf(" ")!=-1 )
        {
            // replace with %20
            return StringUtility.replace( this.m_szFolderName, " ", "%20" );
        }
        else
        {
            return this.m_szFolderName;
        }
    }

    /**
     * Caches count, page size, etc. just like a search, but without the search string.
     *
     * Cache at the folder level
     *
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public void initializeCache()
    throws ExWebDavPimException
    {
        try
        {
            // Both descriptors below are stored in the same cache instance that getCount and
            // getFolder read later.
            ExWebDavPimMessageItemsCache oCache = getCache();

            // First we need a count
            //   PROPFIND string
            ExWebDavPimRequestResponse oReqRes = new ExWebDavPimRequestResponse();
            // The count descriptor is a PROPFIND on the escaped folder path that requests only
            // VISIBLECOUNT, and that same field is set as its response field.
            oReqRes.setRequestXml( this.getCountXmlString() );
            oReqRes.setRequestMethod( "PROPFIND" );
            oReqRes.setRequestFolder( this.getFolderName() );
            oReqRes.setResponseField( WebDavField.VISIBLECOUNT );

            oCache.setCountReqRes( oReqRes );

            // Then we need all the items
            //   SEARCH string
            ExWebDavPimRequestResponse oGetAllItemsReqRes = new ExWebDavPimRequestResponse();
            // The all-items descriptor is a SEARCH on the same escaped path, built by
            // getAllItemsXmlString, with RESPONSE as its response field.
            oGetAllItemsReqRes.setRequestXml( this.getAllItemsXmlString() );
            oGetAllItemsReqRes.setRequestMethod( "SEARCH" );
            oGetAllItemsReqRes.setRequestFolder( this.getFolderName() );
            oGetAllItemsReqRes.setResponseField( WebDavField.RESPONSE );
            oCache.setAllItemsReqRes( oGetAllItemsReqRes );

            // page size of the requests
            oCache.setPageSize( getRequestPageSize() );

            // The flag is set only after all three cache settings succeed, so a failure part-way
            // leaves the cache marked as uninitialized.
            m_bIsInitializeCalled = true;
        }
        catch( Exception oException )
        {
            // Any failure, including one from building the XML strings, reaches callers as
            // ExWebDavPimException.
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * Returns the PROPFIND xml string that asks for the visible count.
     *
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public String getCountXmlString()
    throws ExWebDavPimException
    {
        try
        {
            // The property list holds a single PropertyHolder, so the PROPFIND body names only
            // VISIBLECOUNT.
            Vector oPropertyVector = new Vector();
            oPropertyVector.add( new PropertyHolder( WebDavField.VISIBLECOUNT ) );

            return WebDavHelper.createPropFindXml( oPropertyVector );
        }
        catch( Exception oE )
        {
            throw new ExWebDavPimException( oE );
        }
    }

    /**
     * Returns Xml query string to get back all sub folders that we want to cache
     */
    public String getAllItemsXmlString()
    throws ExWebDavPimException
    {
        try
        {
            Vector oSelectVector = new Vector();

            String sFromString = this.getFolderName();

            // The selected properties are whatever ExWebDavPimFolderCacheHelper lists. Each
            // element is cast to WebDavField, so a different element type throws
            // ClassCastException, which is wrapped below.
            Vector oCacheFields = ExWebDavPimFolderCacheHelper.getFieldsToCache();
            for( int ii=0; ii<oCacheFields.size(); ii++ )
            {
                oSelectVector.add( new PropertyHolder(
                    (WebDavField)oCacheFields.elementAt( ii ) ) );
            }

            // only folders
            String sWhereString = new StringBuffer()
                .append("\"")
                .append( WebDavField.ISFOLDER.getActualNameSpaceWithProperty() )
                .append("\"")
                .append( ExWebDavPimFilterParam.EQUAL )
                .append( "true" ).toString();

            // The FROM target is the escaped folder name, and the last two arguments are passed as
            // null.
            return WebDavHelper.createSearchRequestXml( oSelectVector, sFromString, sWhereString, null, null );
        }
        catch( Exception oE )
        {
            throw new ExWebDavPimException( oE );
        }
    }

    /**
     * Count of Folders for a mail folder
     *   - if cached, just return count
     *   - if not cached, execute propfind on folder
     *
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public int getCount()
    throws ExWebDavPimException
    {
        try
        {
            // - make sure cache has been initialized
            if( m_bIsInitializeCalled == false )
            {
                this.initializeCache();
            }

            // - if cached, just return count
            int iCache;
            ExWebDavPimMessageItemsCache oCache = getCache();
            // Each call resets the cache page size to -1, overriding the value that
            // initializeCache stored, before asking the cache for its element count.
            oCache.setPageSize( -1 );
            iCache = oCache.getNumOfElements();
            // -1 from the cache is the signal to fall back to a direct PROPFIND. Any other value,
            // including 0, is returned as the count.
            if( iCache != -1 )
            {
                return iCache;
            }

            // execute a PROPFIND request to get the count
            String sXmlString = this.getCountXmlString();

            // The fallback request goes straight through the session's HTTP connector and its
            // result is not stored, so every call that reaches this point sends a new PROPFIND.
            HTTPResponse oResponse = getPimSession().getHttpConnector().sendPropFind( this.getFolderName(), sXmlString );

            String sCount = XMLUtilities.getValue( oResponse.getText(), WebDavField.VISIBLECOUNT );
            // A missing or non-numeric VISIBLECOUNT value makes parseInt throw
            // NumberFormatException, which the catch wraps as ExWebDavPimException.
            return Integer.parseInt( sCount );
        }
        catch( Exception oE )
        {
            throw new ExWebDavPimException( oE );
        }
    }

    /**
     * Returns a folder from the cache
     *
     * @param iItemNumber
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getFolder( int iItemNumber )
    throws ExWebDavPimException
    {
        try
        {
            // - make sure cache has been initialized
            if( m_bIsInitializeCalled == false )
            {
                // Lazy initialization, the same as in getCount, so that getFirstFolder and the
                // other navigation methods work on a fresh instance.
                this.initializeCache();
            }

            // Determine exchange folder type
            String sFolderType = null;


            // pointer into cache
            Element oCur = getCache().getElement( iItemNumber );
            if( oCur == null )
            {
                return null;
            }

            // Three values drive the folder type. DISPLAYNAME becomes the folder's name,
            // OUTLOOKFOLDERCLASS its class, and HREF the full path that is matched against the
            // well-known folders.
            String sFolderName = XMLUtilities.getValue( oCur, WebDavField.DISPLAYNAME );

            sFolderType = XMLUtilities.getValue( oCur, WebDavField.OUTLOOKFOLDERCLASS );

            String sFolderFullName = XMLUtilities.getValue( oCur, WebDavField.HREF );

            return this.getRespectivePimFolder( sFolderName, sFolderFullName, sFolderType );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * Lookup by id is not supported; always returns null.
     *
     * @param sId
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getFolder( String sId ) throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }


    /**
     * Add Folder
     *
     */
    public PimFolder addFolder()
    throws ExWebDavPimException
    {
        // The default name is "Unknown". The chain continues through the two-argument overload to
        // the three-argument one.
        return addFolder( "Unknown" );
    }

    /**
     * Add Folder with a name
     *
     */
    public PimFolder addFolder( String sFolderName )
    throws ExWebDavPimException
    {
        // The default content type is MAIL_ITEMS, and the call ends in the three-argument
        // overload, which returns null.
        return addFolder( sFolderName, PimFolderItemsType.MAIL_ITEMS );
    }

    /**
     * Add Folder with a name and type; not supported, always returns null.
     *
     */
    public PimFolder addFolder( String sFolderName, PimFolderItemsType pimFolderItemsType )
    throws ExWebDavPimException
    {
        try
        {
            return null;
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * Based on full path or type, instantiate the right type of a folder
     *   - right now the method is switch case based
     *
     * @param folderName
     * @param folderFullPath
     * @param folderType
     * @return
     *
     * @throws ExWebDavPimException
     */
    public PimFolder getRespectivePimFolder( String folderName, String folderFullPath, String folderType )
    throws ExWebDavPimException
    {
        try
        {
            System.out.println("Fodler rype "  + folderType  );


            // A null full path skips every check below and falls through to the ExWebDavPimGeneral
            // construction after the try block.
            if( folderFullPath != null )
            {
                // Outbox
                if( folderFullPath.equals( getPimSession().getPimFolderType().getOutboxFullName( getPimSession() ) ) ) {
                    return new ExWebDavPimOutbox( this.getPimSession(), folderFullPath, folderName );
                }
                // Sent Items
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getSentItemsFullName( getPimSession() ) ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimSent( this.getPimSession(), folderFullPath, folderName );
                }
                // Deleted Items
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getDeletedItemsFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimDeleted( this.getPimSession(), folderFullPath, folderName );
                }
                // Drafts
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getDraftsFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimDrafts( this.getPimSession(), folderFullPath, folderName );
                }
                // Inbox
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getInboxFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimInbox( this.getPimSession(), folderFullPath, folderName );
                }
                // Calendar
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getCalendarFullName( getPimSession() ) ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimCalendar( this.getPimSession(), folderFullPath, folderName );
                }
                // Contacts
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getContactsFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimPersonalAddressBook( this.getPimSession(), folderFullPath, folderName );
                }
                // Journal
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getJournalFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimGeneral( this.getPimSession(), folderFullPath, folderName );
                }
                // Notes
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getNotesFullName( getPimSession() ) ) )
                {
                    return new ExWebDavPimGeneral( this.getPimSession(), folderFullPath, folderName );
                }
                // Tasks
                else if( folderFullPath.equals( getPimSession().getPimFolderType().getTasksFullName( getPimSession() ) ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimTask( this.getPimSession(), folderFullPath, folderName );
                }


                // Sub folder
                // Sub folders are created based on the folderType, not the fullpath.

                // no folder class: treat as mail folder
                else if( folderType == null )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimInbox( this.getPimSession(), folderFullPath, folderName );
                }
                // Mail Folder?
                else if( folderType.equals( "IPF.Note" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimInbox( this.getPimSession(), folderFullPath, folderName );
                }
                // Calendar Folder?
                else if( folderType.equals( "IPF.Appointment" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimCalendar( this.getPimSession(), folderFullPath, folderName );
                }
                // General Folder?
                // Journal and Notes are the same
                else if( folderType.equals( "IPF.Journal" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimGeneral( this.getPimSession(), folderFullPath, folderName );
                }
                else if( folderType.equals( "IPF.StcikyNote" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimGeneral( this.getPimSession(), folderFullPath, folderName );
                }
                // Task Folder?
                else if( folderType.equals( "IPF.Task" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimTask( this.getPimSession(), folderFullPath, folderName );
                }
                // Contact Folder?
                else if( folderType.equals( "IPF.Contact" ) )
                {
                    return new com.lorrono.pim.exchangewebdav.ExWebDavPimPersonalAddressBook( this.getPimSession(), folderFullPath, folderName );
                }
            }
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
        // Reached for a null path or an unmatched class. This construction sits outside the try
        // block, so an exception thrown here is not wrapped.
        return new com.lorrono.pim.exchangewebdav.ExWebDavPimGeneral( this.getPimSession(), folderFullPath, folderName );
    }

    /**
     * 
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getFirstFolder()
    throws ExWebDavPimException
    {
        try
        {
            // The base class supplies the index, and getFolder initializes the cache if needed and
            // returns null when the cache has no element at that index.
            return getFolder( getFirstIndex() );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * Returns null on any failure.
     *
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getNextFolder()
    throws ExWebDavPimException
    {
        try
        {
            // A null result can mean either that no element exists at the next index or that some
            // step failed, because the catch turns every exception into null.
            return getFolder( getNextIndex() );
        }
        catch( Exception oException )
        {
            return null;
        }
    }

    /**
     * 
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getLastFolder()
    throws ExWebDavPimException
    {
        try
        {
            return getFolder( getLastIndex() );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * 
     * @return
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public PimFolder getPreviousFolder()
    throws ExWebDavPimException
    {
        try
        {
            // The previous index also comes from the base class, and failures are wrapped rather
            // than swallowed as they are in getNextFolder.
            return getFolder( this.getPreviousIndex() );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * Sorting is not supported.
     *
     * @param sortKey
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public void sort( PimSortType sortKey )
    throws ExWebDavPimException
    {
        try
        {
            // The sort key is not read, and the folder order stays as the cache returns it.
            return;
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    /**
     * 
     * @throws com.lorrono.pim.exchangewebdav.ExWebDavPimException
     */
    public void delete()
    throws ExWebDavPimException
    {
        // No request is sent, and neither the cache nor the folder changes.
        return;
    }

    //********************************************************
    //                PIMITEMS
    //********************************************************

    public PimItem getItem( int iItemNumber )
    throws ExWebDavPimException
    {
        // The generic PimItems accessors map one-to-one onto the folder methods, so every item
        // this collection returns is a PimFolder or null.
        return this.getFolder( iItemNumber );
    }

    public PimItem getItem( String sId )
    throws ExWebDavPimException
    {
        return this.getFolder( sId );
    }

    public PimItem addItem()
    throws ExWebDavPimException
    {
        // addItem ends in addFolder("Unknown", MAIL_ITEMS) and therefore returns null.
        return this.addFolder();
    }


    public PimItem getFirstItem()
    throws ExWebDavPimException
    {
        return this.getFirstFolder();
    }
    public PimItem getNextItem()
    throws ExWebDavPimException
    {
        return this.getNextFolder();
    }

    public PimItem getLastItem()
    throws ExWebDavPimException
    {
        return this.getLastFolder();
    }
    public PimItem getPreviousItem()
    throws ExWebDavPimException
    {
        return this.getPreviousFolder();
    }

};
