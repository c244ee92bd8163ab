/*
 * Builds a fixed list of WebDAV fields for task items once, when the class loads. getFieldsToCache
 * hands every caller the same Vector, so any change made through it is seen by all later callers.
 */
package com.lorrono.pim.exchangewebdav.util;

import java.util.Vector;

public class ExWebDavPimTaskItemCacheHelper
{
	private static Vector m_vFieldsToBeCached = new Vector();

	static
	{
		m_vFieldsToBeCached.add(WebDavField.UID);
		m_vFieldsToBeCached.add(WebDavField.DISPLAYNAME);
		m_vFieldsToBeCached.add(WebDavField.SUBJECT);
		m_vFieldsToBeCached.add(WebDavField.TEXTDESCRIPTION);
		
		m_vFieldsToBeCached.add(WebDavField.PRIORITY);
		
		m_vFieldsToBeCached.add(WebDavField.OUTLOOKMESSAGECLASS);
		m_vFieldsToBeCached.add(WebDavField.CONTENTCLASS);
		
		// These task fields are the ones that ExWebDavPimMessageItemsCache.replaceMapiFields
		// rewrites in server responses, so keep the two lists in step.
		m_vFieldsToBeCached.add(WebDavField.TASK_STATUS);
		m_vFieldsToBeCached.add(WebDavField.TASK_PERCENTAGE_COMPLETE);
		m_vFieldsToBeCached.add(WebDavField.TASK_TEAM_TASK);
		m_vFieldsToBeCached.add(WebDavField.TASK_START_DATE);
		m_vFieldsToBeCached.add(WebDavField.TASK_END_DATE);
		m_vFieldsToBeCached.add(WebDavField.TASK_DATE_COMPLETED);
		m_vFieldsToBeCached.add(WebDavField.TASK_ACTUAL_WORK);
		m_vFieldsToBeCached.add(WebDavField.TASK_TOTAL_WORK);
		m_vFieldsToBeCached.add(WebDavField.TASK_STATE);
		m_vFieldsToBeCached.add(WebDavField.TASK_COMPLETE);
		
		m_vFieldsToBeCached.add(WebDavField.TASK_OWNER);
		m_vFieldsToBeCached.add(WebDavField.TASK_IS_RECURRING);

		// Entries keep the order they are added in, so HREF is always the last one.
		m_vFieldsToBeCached.add(WebDavField.HREF);
	}

	/*
	 * Returns all the vector of KEYS to map
	 */
	public static Vector getFieldsToCache()
	{
		return m_vFieldsToBeCached;
	}
}
