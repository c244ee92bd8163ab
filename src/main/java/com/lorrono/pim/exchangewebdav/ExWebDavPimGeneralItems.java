/*
 * Item collection for a general folder. Each accessor forwards to the matching message-item method
 * inherited from ExWebDavPimDeletedItems and wraps any exception as ExWebDavPimException. The
 * parameterless addGeneralItem returns null, while the typed overload creates through
 * addMessageItem. The concrete type of each returned item is decided by the inherited methods.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimGeneralType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.interfaces.PimGeneralItem;
import com.lorrono.pim.interfaces.PimGeneralItems;
import com.lorrono.pim.interfaces.PimItem;

public class ExWebDavPimGeneralItems extends ExWebDavPimDeletedItems implements PimGeneralItems
{

    public ExWebDavPimGeneralItems( ExWebDavPimGeneral oParent, ExWebDavPimSession oSession )
    throws ExWebDavPimException
    {


        // The parent folder and session go to the deleted-items base class, which handles lookup
        // and navigation.
        super( oParent, oSession );
    }

    public PimGeneralItem addGeneralItem()
    throws ExWebDavPimException
    {
        try
        {
            // Creation without a type returns null and sends no request.
            return null;
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    public PimItem getGeneralItem( int iItemNumber )
    throws ExWebDavPimException
    {
        try
        {
            // Lookup by index and lookup by id both return whatever the inherited getMessageItem
            // returns for the same argument.
            return this.getMessageItem( iItemNumber );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    public PimItem getGeneralItem( String sId )
    throws ExWebDavPimException
    {
        try
        {
            return this.getMessageItem( sId );
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    //********************************************************
    //                PIMITEMS
    //********************************************************


    public PimItem addGeneralItem( PimGeneralType pimItemGeneralType )
        throws PimException
    {
        // Creation goes through addMessageItem for every PimGeneralType value, and this method
        // does not wrap its exceptions.
        return this.addMessageItem();
    }



    public PimItem getFirstGeneralItem()
    throws ExWebDavPimException
    {
        try
        {
            // First, next, last and previous all use the inherited message-item navigation
            // methods, so they share the base class's position.
            return this.getFirstMessageItem();
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    public PimItem getNextGeneralItem()
    throws ExWebDavPimException
    {
        try
        {
            return this.getNextMessageItem();
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    public PimItem getLastGeneralItem()
    throws ExWebDavPimException
    {
        try
        {
            return this.getLastMessageItem();
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }

    public PimItem getPreviousGeneralItem()
    throws ExWebDavPimException
    {
        try
        {
            return this.getPreviousMessageItem();
        }
        catch( Exception oException )
        {
            throw new ExWebDavPimException( oException );
        }
    }


}
