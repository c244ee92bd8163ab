package com.lorrono.pim.interfaces;

/**
 * The Outbox folder.
 */
public interface PimOutbox extends PimFolder
{
}
