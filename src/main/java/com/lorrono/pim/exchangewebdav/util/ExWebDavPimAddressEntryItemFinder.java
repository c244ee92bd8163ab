package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exchangewebdav.ExWebDavPimDummyAddressEntryItem;
import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;
import com.lorrono.pim.interfaces.PimAddressBook;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;
import com.lorrono.pim.interfaces.PimFilter;

/**
 *   <B><I>ExWebDavPimAddressEntryItemFinder</I></B> is used for getting 
 *   the address entries from the GAB (Global Address Book) for a 
 *   given email address or name.
 *   <br><br>
 */
public class ExWebDavPimAddressEntryItemFinder
{
   
    /**
     * Delegates to the Global Address Book search, so null input, the fallback and the exception
     * rules are the same there.
     */
    public static PimAddressEntryItem searchFromABWithEmailAddress ( String emailAddress,
                                                           ExWebDavPimSession pimSession 
                                                           )
        throws ExWebDavPimException
    {
        return (searchFromGABWithEmailAddress ( emailAddress,
                                                pimSession 
                                              ));
        
    }

    /**
     *   Looks for an address entry item in the Global Address Book
     *   for a given email address. If the address entry is found, that
     *   is returned, else a <B><I>ExWebDavPimDummyAddressEntryItem</I></B>
     */
    public static PimAddressEntryItem searchFromGABWithEmailAddress( String emailAddress,  
                                                                     ExWebDavPimSession pimSession
                                                                    )
        throws ExWebDavPimException
    {
        // Any exception raised during the lookup is rethrown wrapped in ExWebDavPimException.
        try
        {
            // A null address returns null, not a dummy entry. Callers must handle both a null and
            // a dummy result.
            if ( emailAddress == null )
            {
                return null;
            }

            // do a search on the global address book
            PimAddressBook pimAddressBook = pimSession.getGlobalAddressBook ( null );
            // If there is no global address book, a dummy entry that carries only the email
            // address stands in for a real one.
            if( pimAddressBook == null )
            {
                return (new ExWebDavPimDummyAddressEntryItem ( null, // szName
                                                            emailAddress )
                                                            );
            }
            PimAddressEntryItems pimAddressEntryItems = pimAddressBook.getAddressEntryItems ();

            PimAddressEntryItemFilter pimAddressEntryItemFilter = pimAddressEntryItems.getAddressEntryItemFilter ();

            // email address
            ((PimFilter) pimAddressEntryItemFilter).setOperand ( PimFilterOperandType.OPEN );
            // The address term is set between the OPEN and CLOSE operands, so it forms one
            // bracketed group in the filter.
            pimAddressEntryItemFilter.setEmailAddress( emailAddress );
            ((PimFilter) pimAddressEntryItemFilter).setOperand ( PimFilterOperandType.CLOSE );

            // walk through the collection (i.e., execute the query)
            PimAddressEntryItem pimFinalAddressEntryItem = null;
            // Results from the filter are checked again against the input. The first entry whose
            // address matches is kept, and the loop ends there.
            PimAddressEntryItem pimAddressEntryItem = pimAddressEntryItems.getFirstAddressEntryItem ();
            while ( pimAddressEntryItem != null )
            {
                String retrievedEmail = pimAddressEntryItem.getEmailAddress();

                if( retrievedEmail.equalsIgnoreCase( emailAddress ))
                {
                    pimFinalAddressEntryItem = pimAddressEntryItem;
                    // stop
                    pimAddressEntryItem = null;
                }
                else
                {
                    pimAddressEntryItem = pimAddressEntryItems.getNextAddressEntryItem ();
                }
            }
            // When nothing matches, the result is a dummy with the address and no name. This
            // method returns null only for null input.
            if( pimFinalAddressEntryItem == null)
            {
                return (new ExWebDavPimDummyAddressEntryItem 
                                                ( null,   // szName 
                                                  emailAddress
                                                ));
            }
            else
            {
                return pimFinalAddressEntryItem;
            }
        }
        catch ( Exception ex )
        {
            throw new ExWebDavPimException ( ex );
        }

    } // searchFromGABWithEmailAddress

    /**
     *   Looks up the names and email addresses from the address entries
     *   that exactly match the name of the user in the Global Address
     *   Book
     *   @szName Name to search for
     */
    public static PimAddressEntryItem searchFromABWithName ( String szName,
                                                           ExWebDavPimSession pimSession )
        throws ExWebDavPimException
    {
        // Delegates to the name search, so it has the same null and fallback rules.
        return (searchFromGABWithName ( szName,
                                        pimSession 
                                      ));
    }

    /**
     *   Looks up the names and email addresses from the address entries in
     *   the Global Address Book that exactly match the name of the user
     *   @szName Name to search for
     */
    private static PimAddressEntryItem searchFromGABWithName( String szName, ExWebDavPimSession pimSession )
        throws ExWebDavPimException
    {
        try
        {
            // A null name returns null, not a dummy entry.
            if ( szName == null )
            {
                return null;
            }

            // do a search on the global address book
            PimAddressBook pimAddressBook = pimSession.getGlobalAddressBook ( null );
            // If there is no global address book, a dummy entry that carries only the name is
            // returned.
            if( pimAddressBook == null )
            {
                return (new ExWebDavPimDummyAddressEntryItem ( szName, null ));
            }
            PimAddressEntryItems pimAddressEntryItems = pimAddressBook.getAddressEntryItems ();

            PimAddressEntryItemFilter pimAddressEntryItemFilter = pimAddressEntryItems.getAddressEntryItemFilter ();

            // name
            ((PimFilter) pimAddressEntryItemFilter).setOperand ( PimFilterOperandType.OPEN );
            // The name term is bracketed by the OPEN and CLOSE operands, the same way the email
            // search does it.
            pimAddressEntryItemFilter.setName ( szName );
            ((PimFilter) pimAddressEntryItemFilter).setOperand ( PimFilterOperandType.CLOSE );

            // walk through the collection (i.e., execute the query)
            PimAddressEntryItem pimFinalAddressEntryItem = null;
            PimAddressEntryItem pimAddressEntryItem = pimAddressEntryItems.getFirstAddressEntryItem ();
            while ( pimAddressEntryItem != null )
            {
                String retrievedName = pimAddressEntryItem.getName();

                // Unlike the email search, names compare case-sensitively, so "Smith" does not
                // match "smith".
                if( retrievedName.equals( szName ))
                {
                    pimFinalAddressEntryItem = pimAddressEntryItem;
                    // stop
                    pimAddressEntryItem = null;
                }
                else
                {
                    pimAddressEntryItem = pimAddressEntryItems.getNextAddressEntryItem ();
                }
            }
            // When nothing matches, the result is a dummy with the name and no email address.
            if( pimFinalAddressEntryItem == null)
            {
                return (new ExWebDavPimDummyAddressEntryItem 
                                                ( szName, 
                                                  null      // emailAddress
                                                ));
            }
            else
            {
                return pimFinalAddressEntryItem;
            }
        }
        catch ( Exception ex )
        {
            throw new ExWebDavPimException ( ex );
        }

    } // searchFromGABWithName

}
