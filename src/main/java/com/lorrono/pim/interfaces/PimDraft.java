package com.lorrono.pim.interfaces;

/**
 * The Drafts folder.
 */
public interface PimDraft extends PimFolder
{
}
