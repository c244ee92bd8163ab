package com.lorrono.pim.interfaces;

/**
 * A mail composed by the caller (added to a mail message collection and sent by update()).
 */
public interface PimMailItem extends PimMailMessageItem
{
}
