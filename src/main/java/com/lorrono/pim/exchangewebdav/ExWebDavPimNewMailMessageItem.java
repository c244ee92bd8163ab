package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMailAttachmentItems;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.util.Date;

/*
 * ExWebDavPimNewMailMessageItem.java
 */

public abstract class ExWebDavPimNewMailMessageItem extends ExWebDavPimMessageItem implements PimMailMessageItem
{

    /*
     * private member data
     */
    private ExWebDavPimFolder m_oPimFolder;
    /**
     * Subject, body, importance and sender start as null and change only through their setters, so
     * each getter returns what was last set, null included.
     */
    private String m_szSubject;
    private String m_szBody;
    private PimImportanceType o_PimImportanceType;
    private PimAddressEntryItem o_PimAddressEntryItem;
    private PimRecipientItems o_PimRecipientItems;


    /*
     * public constructors
     */
    /**
     *
     * @param  pimSession                 The PIM Session.
     * @param  pimFolder                 The PIM Folder.
     */
    public ExWebDavPimNewMailMessageItem( ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder )
    {

        super( pimSession );

        // The folder must be non-null, because getFolderName dereferences it on every call.
        m_oPimFolder = pimFolder;
    }

    /**
     *
     * @return    The Folder name
     */
    protected String getFolderName() throws ExWebDavPimException
    {

        return( m_oPimFolder.getFullFolderName() );
    }

    /**
     *
     * @return    The Drafts folder full name
     */
    protected String getDraftsFolderFullName() throws ExWebDavPimException
    {
         // Looked up through the session's folder type on every call, not cached here.
         return( getPimSession().getPimFolderType().getDraftsFullName( getPimSession() ) );
    }

     /**
     * Sets the Subject Text for this Item.
     * @param The subjectText
     */
    public void setSubject( String subject ) throws ExWebDavPimException
    {
        try{
            m_szSubject = subject;
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Sets the Mail Message Body for this Item.
     * @param The body
     */
    public void setBody( String body ) throws ExWebDavPimException
    {

        try{
            m_szBody = body;
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }

    }


    /**
     * Sets the importance for this Item.
     */
    public void setImportance( PimImportanceType pimImportanceType ) throws ExWebDavPimException
    {

        try{
            o_PimImportanceType = pimImportanceType;
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Sets the unread status of this Item.
     */
    public void setUnread( boolean unread ) throws ExWebDavPimException
    {

        try{

        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Sets the sender of this Item.
     */
    public void setSender( PimAddressEntryItem pimAddressEntryItem ) throws ExWebDavPimException
    {

        try{
            o_PimAddressEntryItem = pimAddressEntryItem;
        }
        catch( Exception exception ){
            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Sets the type of item.
     */
    public void setClassType() throws ExWebDavPimException
    {

    }

    /**
     * Sets the ID of the item.
     */
    public void setID() throws ExWebDavPimException
    {

    }

    /**
     * Obtains the time received.
     * @return    The time received.
     */
    public Date getTimeReceived() throws ExWebDavPimException
    {

        try{

            return( null );
        }
        catch( Exception exception ){

            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Does nothing for a new message.
     */
    public void delete() throws ExWebDavPimException
    {
    }


    /**
     * Does nothing for a new message.
     */
    public void delete( boolean makePermanent ) throws PimException
    {
    }

    /**
     * Obtains the field items.
     * @return    The Field Items.
     */
    public PimFieldItems getFieldItems() throws ExWebDavPimException
    {

        try{

            return( null );
        }
        catch( Exception exception ){

            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Has an attachmnet.
     * @return    True if there is an Attachment, false otherwise.
     */
    public boolean hasAttachment() throws ExWebDavPimException
    {

        try{

            return( false );
        }
        catch( Exception exception ){

            throw new ExWebDavPimException( exception );
        }
    }

    /**
     * Obtains the recipient items, creating them on first use.
     * @return    The Recipient Items.
     */
    public PimRecipientItems getRecipientItems() throws PimException
    {
        // Created on the first call and then kept, so every later call returns the same list and
        // recipients added through it stay on this message.
        if ( o_PimRecipientItems == null )    {
           o_PimRecipientItems = new ExWebDavPimNewRecipientItems( getPimSession() );
        }

        return( o_PimRecipientItems );
    }

    /**
     * Obtains the  subject text of this item.
     * @return    The subject text String.
     */
    public String getSubject() throws PimException
    {
        return( m_szSubject );
    }

    /**
     * Obtains the Importance of the message.
     * @return    The message's Importance type.
     */
    public PimImportanceType getImportance() throws PimException
    {
            return( o_PimImportanceType );
    }

    /**
     * Obtains the unread value for this item.
     * @return    the unread status.
     */
    public boolean getUnread() throws PimException
    {
        return( false ) ;
    }

    /**
     * Obtains the item's sender.
     * @return    the sender AddressEntry.
     */
    public PimAddressEntryItem getSender() throws PimException
    {
        return( o_PimAddressEntryItem  ) ;
    }

    /**
     * Obtains the item's sender name.
     * @return    The Sender Name.
     */
    public String getSenderName() throws PimException
    {
        String                    szReturnValue                 = null;
        PimAddressEntryItem       pimAddressEntryItem           = getSender();
        // When no sender is set, the name is null rather than an exception.
        if( pimAddressEntryItem == null )
        {
            szReturnValue = null;
        }
        else
        {
            szReturnValue = pimAddressEntryItem.getName();
        }

        return( szReturnValue );
    }

    /**
     * Obtains the attachment items.
     * @return    The attachment items.
     */
    public PimMailAttachmentItems getAttachmentItems() throws PimException
    {

        return( null );
    }

    /**
     * Obtains the body text of this item.
     * @return    The body String.
     */
    public String getBody() throws PimException
    {
        return ( m_szBody );
    }

    /**
     * Obtains the size of the body of this item.
     * @return    The body size.
     */
    public long getBodySize() throws PimException
    {

        // Fixed at -1 whatever the body holds, so it is not a byte count.
        return( -1L );
    }

    /**
     * Obtains the size of this item.
     * @return    The item size.
     */
    public long getSize() throws PimException
    {

        // Also fixed at -1 whatever the message holds.
        return( -1L );
    }

    /**
     * Replies to all.
     * @return    The resulting mail message item.
     * @throws    PimException
     */
    public abstract PimMailMessageItem replyAll() throws PimException;

    /**
     * Replies to the item.
     * @return    The resulting mail message item.
     * @throws    PimException
     */
    public abstract PimMailMessageItem reply() throws PimException;



}
