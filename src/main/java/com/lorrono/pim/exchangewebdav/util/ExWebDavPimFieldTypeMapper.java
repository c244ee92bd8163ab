/*
 * Translates generic PimFieldType keys into WebDavField values through a static HashMap that is
 * filled once at class load; getType is a plain lookup in that map.
 */
package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimFieldType;

import java.util.HashMap;

/**
 *  This class maps the generic pim field types to the 
 *  exchangewebdav-specific fields
 */
public class ExWebDavPimFieldTypeMapper
{
   /**
    * A raw HashMap from PimFieldType to WebDavField; lookups rely on the key type's equals and
    * hashCode.
    */
   private static HashMap hm = new HashMap();
    
    /**
     * Adds 16 mappings; a second put with the same key would overwrite the first, so each key must
     * appear once, e.g. NAME maps to CN and ATTACHMENT_URL maps to HREF.
     */
    static
    {
        hm.put( PimFieldType.FIRST_NAME, WebDavField.FIRSTNAME );
        hm.put( PimFieldType.LAST_NAME, WebDavField.SN );
        hm.put( PimFieldType.EMAIL_ADDRESS, WebDavField.EMAIL1);
        hm.put( PimFieldType.COMPANY_NAME, WebDavField.O );
        hm.put( PimFieldType.NAME, WebDavField.CN );
        hm.put( PimFieldType.TITLE, WebDavField.TITLE );
        hm.put( PimFieldType.OTHER_STREET, WebDavField.OTHERSTREET );
        hm.put( PimFieldType.OTHER_STATE, WebDavField.OTHERSTATE );
        hm.put( PimFieldType.OTHER_ZIP, WebDavField.OTHERPOSTALCODE );
        hm.put( PimFieldType.OTHER_COUNTRY, WebDavField.OTHERCOUNTRY );
        hm.put( PimFieldType.OTHER_CITY, WebDavField.OTHERCITY );
        hm.put( PimFieldType.EMAIL2, WebDavField.EMAIL2 );
        hm.put( PimFieldType.EMAIL3, WebDavField.EMAIL3 );
        hm.put( PimFieldType.MIDDLE_NAME, WebDavField.MIDDLENAME );
        hm.put( PimFieldType.ATTACHMENT_URL, WebDavField.HREF );
        hm.put( PimFieldType.ATTACHMENT_MIME_TYPE, WebDavField.ATTACHMENTMIMETYPE );    
    }
    
    /**
     * Does nothing, since all state is static.
     */
    public ExWebDavPimFieldTypeMapper()
    {
    }
    
    /**
     * Returns null for a null key or for any PimFieldType with no entry above, so callers must
     * check the result before use.
     */
    public static WebDavField getType ( PimFieldType pimFieldType)
    {
        return (WebDavField)hm.get( pimFieldType );
    }
    
          
}
