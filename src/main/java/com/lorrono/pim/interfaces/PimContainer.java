/*
 * Declares the entry point of a data source. A caller fills the logon parameters through the user
 * info that addUserInfo returns, then calls logon. From then on it can open folders by type, by
 * type and user, or by name, read the current user and the root folders, and finish with logoff.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimTimeZoneType;
import com.lorrono.pim.exceptions.PimException;

/**
 * Entry point of a PIM data source: user info, logon and folders.
 */
public interface PimContainer
{
	public PimUserInfo addUserInfo() throws PimException;
	public void logon() throws PimException;
	public void logoff() throws PimException;
	public PimFolder getFolder(PimFolderType folderType) throws PimException;
	public PimFolder getFolder(PimFolderType folderType, String user) throws PimException;
	public PimFolder getFolder(String nameOfFolder) throws PimException;
	public PimAddressEntryItem getCurrentUser() throws PimException;
	public void setTimeZone(PimTimeZoneType pimTimeZone) throws PimException;
	public PimFolder getRootFolder() throws PimException;
	public PimFolder getPublicRootFolder() throws PimException;
}
