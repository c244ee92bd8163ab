package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimFolder;
import com.lorrono.pim.interfaces.PimFolders;
import com.lorrono.pim.interfaces.PimItems;

/**
 * A folder of the Exchange store, identified by its URL (full folder name).
 * Base of the well-known folders; used as is for the mailbox and public roots.
 */
public class ExWebDavPimFolder extends ExWebDavPimItem implements PimFolder
{
	/**
	 * The URL also serves as the name and ID of the folder, and getFolders lists the folders below
	 * it.
	 */
	private String m_szFullFolderName;
	private String m_szDisplayName;

	/**
	 * @param pimSession session
	 * @param fullFolderName URL or path of the folder
	 * @param outlookFolderType outlook folder class, e.g. "IPF.Note", or "Root", "PublicRoot", "General" (not read back)
	 * @param displayName display name of the folder
	 */
	public ExWebDavPimFolder(ExWebDavPimSession pimSession, String fullFolderName, String outlookFolderType, String displayName)
	{
		super(pimSession);
		m_szFullFolderName = fullFolderName;
		m_szDisplayName = displayName;
	}

	public String getFullFolderName()
	{
		return m_szFullFolderName;
	}

	/**
	 * The display name of the folder as the server gives it.
	 */
	public String getDisplayName()
	{
		return m_szDisplayName;
	}

	public String getFolderName() throws ExWebDavPimException
	{
		return getFullFolderName();
	}

	/**
	 * The sub-folders of this folder.
	 */
	public PimFolders getFolders() throws ExWebDavPimException
	{
		return new ExWebDavPimFolders(getPimSession(), getFullFolderName());
	}

	/**
	 * The items of a plain folder are its sub-folders.
	 */
	public PimItems getItems() throws ExWebDavPimException
	{
		return getFolders();
	}

	/**
	 * The name of a folder is its URL.
	 */
	public String getName() throws ExWebDavPimException
	{
		return getFullFolderName();
	}

	public String getID() throws ExWebDavPimException
	{
		return getFullFolderName();
	}

	public PimFieldItems getFieldItems() throws ExWebDavPimException
	{
		// A folder has no field items, so callers get null.
		return null;
	}

	/**
	 * Nothing is sent to the server; the folder's values are never written through this class.
	 */
	public void update() throws ExWebDavPimException
	{
	}

	public void delete() throws ExWebDavPimException
	{
		// Both delete methods remove the folder on the server; it is never moved to Deleted Items.
		delete(true);
	}

	/**
	 * Deletes the folder on the server (the flag is not used).
	 */
	public void delete(boolean makePermanent) throws ExWebDavPimException
	{
		getPimSession().getHttpConnector().delete(getFullFolderName());
	}
}
