package com.lorrono.pim.interfaces;

/**
 * The Sent Items folder.
 */
public interface PimSent extends PimFolder
{
}
