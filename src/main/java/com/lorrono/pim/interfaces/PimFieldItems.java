package com.lorrono.pim.interfaces;

/**
 * The field items of an item.
 */
public interface PimFieldItems
{
}
