/*
 * Attachment item for mail messages that adds nothing to ExWebDavPimAttachmentItem beyond marking
 * it as a PimMailAttachmentItem.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimMailAttachmentItem;

import org.w3c.dom.Element;

/**
 * ExWebDavPimOldMailAttachmentItem
 */

public class ExWebDavPimOldMailAttachmentItem extends ExWebDavPimAttachmentItem implements PimMailAttachmentItem {

    public ExWebDavPimOldMailAttachmentItem(ExWebDavPimSession pimSession, Element attachmentElement) {
	super(pimSession, attachmentElement);
    }
    
    
}
