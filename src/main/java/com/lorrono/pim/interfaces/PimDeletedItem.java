package com.lorrono.pim.interfaces;

/**
 * An item of the Deleted Items folder.
 */
public interface PimDeletedItem extends PimMessageItem
{
}
