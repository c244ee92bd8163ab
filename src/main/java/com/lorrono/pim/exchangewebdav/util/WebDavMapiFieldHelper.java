package com.lorrono.pim.exchangewebdav.util;

import java.util.HashMap;

/**
 * 
 * Maps WebDav Mapi fields to replacement property names.
 * For ex. "taskstatus" is used for the task status field, so while setting/getting 
 * the task status value we need to use the field "taskstatus".
 *
 * "mapiappointmentstatus" is used for Appointment status and "mapiresponsestatus"
 * for reply status.
 * 
 */
public class WebDavMapiFieldHelper
{
	/**
	 * One map shared by every caller. Keys match only the exact WebDavField instances put here,
	 * since WebDavField keeps Object identity.
	 */
	private static HashMap hm = new HashMap();

	static
	{
		hm.put(WebDavField.MAPI_APPOINTMENTSTATUS, "mapiappointmentstatus");
		hm.put(WebDavField.MAPI_RESPONSESTATUS, "mapiresponsestatus");
		hm.put(WebDavField.TASK_STATUS, "taskstatus");
		hm.put(WebDavField.TASK_PERCENTAGE_COMPLETE, "taskpercentagecomplete");
		hm.put(WebDavField.TASK_TEAM_TASK, "taskteamtask");
		hm.put(WebDavField.TASK_START_DATE, "taskstartdate");
		hm.put(WebDavField.TASK_END_DATE, "taskenddate");
		hm.put(WebDavField.TASK_DATE_COMPLETED, "taskdatecompleted");
		hm.put(WebDavField.TASK_ACTUAL_WORK, "taskactualwork");
		hm.put(WebDavField.TASK_TOTAL_WORK, "tasktotalwork");
		hm.put(WebDavField.TASK_STATE, "taskstate");
		hm.put(WebDavField.TASK_COMPLETE, "taskcomplete");
		hm.put(WebDavField.TASK_OWNER, "taskowner");
		hm.put(WebDavField.TASK_IS_RECURRING, "taskisrecurring");
	}

	public WebDavMapiFieldHelper(WebDavField field, String ftag)
	{
		// Creating an instance only registers a mapping; a later put for the same field replaces
		// the earlier tag.
		hm.put(field, ftag);
	}

	public static String getReplaceValue(WebDavField field)
	{
		// Null for any field not registered.
		return (String)hm.get(field);
	}

	public static WebDavField getReplaceWebDavField(WebDavField field)
	{
		String tagValue = (String)hm.get(field);
		NameSpace nameSpace = field.getNameSpace();
		// The namespace is kept, the name is swapped, and the data type is dropped. For example,
		// TASK_STATUS becomes MAPI_ID_2 + "taskstatus" with a null type. An unregistered field
		// gets a null name.
		return new WebDavField(nameSpace, tagValue);
	}
}
