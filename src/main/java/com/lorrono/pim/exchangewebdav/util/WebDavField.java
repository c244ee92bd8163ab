/*
 * Describes a WebDAV property as a namespace paired with a property name and an optional value
 * data type, and predefines shared instances for the properties the package reads and writes on
 * mail, calendar, contact, task and folder items. A field has no setters, so its namespace, name
 * and type stay as constructed. A field turns into text in two ways: the stored form joins the
 * namespace's own string form with the name, while the actual form joins the namespace's
 * getActualNameSpace result with the name. The constants are created in declaration order when the
 * class is first used, and each one passes a NameSpace constant, so NameSpace is initialized
 * before any of them.
 */
package com.lorrono.pim.exchangewebdav.util;

/** Class to represent Property Fields in the DAV package
 */
public class WebDavField
{
	// properties...
	private NameSpace m_oNameSpace;
	/**
	 * Local name appended after the namespace text, kept exactly as given, including mixed case
	 * such as homeCity or DN.
	 */
	private String m_szPropertyName;
	// optional data type of the property value
	private WebDavDataType m_oDataType;

	// Constructor...
	public WebDavField(NameSpace oNameSpace, String szPropertyName)
	{
		// Delegates with a null data type, so code that reads getDataType on such a field gets
		// null and must handle it.
		this(oNameSpace, szPropertyName, null);
	}

	/**
	 * Stores the arguments as given without checks; a null namespace is accepted here but makes
	 * getActualNameSpaceWithProperty throw later.
	 */
	public WebDavField(NameSpace oNameSpace, String szPropertyName, WebDavDataType oDataType)
	{
		m_oNameSpace = oNameSpace;
		m_szPropertyName = szPropertyName;
		m_oDataType = oDataType;
	}

	// Property accessors...
	public NameSpace getNameSpace()
	{
		return m_oNameSpace;
	}

	public String getPropertyName()
	{
		return m_szPropertyName;
	}

	// This would be the stored representation...
	public String getNameSpaceWithProperty()
	{
		// append(Object) inserts the namespace's toString result, or the text null when no
		// namespace was set, and the name follows directly with no separator added here; for
		// SUBJECT the result is the HTTPMAIL namespace's string form immediately followed by
		// subject.
		return new StringBuffer().append(getNameSpace()).append(m_szPropertyName).toString();
	}

	public WebDavDataType getDataType()
	{
		// Returns null for most fields; see the constructors.
		return m_oDataType;
	}

	// Uses the actual namespace of the field...
	public String getActualNameSpaceWithProperty()
	{
		// Unlike the stored form, this dereferences the namespace to call getActualNameSpace, so
		// it throws NullPointerException for a field built with a null namespace; the name is
		// again appended with no separator.
		return new StringBuffer().append(getNameSpace().getActualNameSpace()).append(getPropertyName()).toString();
	}

	// the to string...
	public String toString()
	{
		// Because this returns the stored form, string concatenation or logging of a field yields
		// the namespace's toString form, never the actual-namespace form.
		return getNameSpaceWithProperty();
	}

	// Constant Field definitions
	public static WebDavField SUBJECT = new WebDavField(NameSpace.HTTPMAIL, "subject");
	public static WebDavField FROM = new WebDavField(NameSpace.HTTPMAIL, "from");

	/**
	 * Same name as FROM but under MHEADER, so the two render to different text and stand for
	 * distinct properties.
	 */
	public static WebDavField HEADER_FROM = new WebDavField(NameSpace.MHEADER, "from");
	public static WebDavField FROMNAME = new WebDavField(NameSpace.HTTPMAIL, "fromname");
	public static WebDavField FROMEMAIL = new WebDavField(NameSpace.HTTPMAIL, "fromemail");
	public static WebDavField DATERECEIVED = new WebDavField(NameSpace.HTTPMAIL, "datereceived");
	public static WebDavField BODY = new WebDavField(NameSpace.HTTPMAIL, "textdescription");

	public static WebDavField TO = new WebDavField(NameSpace.HTTPMAIL, "to");
	public static WebDavField DISPLAY_TO = new WebDavField(NameSpace.HTTPMAIL, "displayto");
	public static WebDavField HEADER_TO = new WebDavField(NameSpace.MHEADER, "to");
	public static WebDavField CC = new WebDavField(NameSpace.HTTPMAIL, "cc");
	public static WebDavField BCC = new WebDavField(NameSpace.MHEADER, "bcc");

	public static WebDavField HAS_ATTACHMENT = new WebDavField(NameSpace.HTTPMAIL, "hasattachment");

	public static WebDavField READSTATUS = new WebDavField(NameSpace.HTTPMAIL, "read");
	public static WebDavField CLASSTYPE = new WebDavField(NameSpace.EXCH, "outlookmessageclass");
	public static WebDavField IMPORTANCE = new WebDavField(NameSpace.HTTPMAIL, "importance");
	public static WebDavField REPLY_ID = new WebDavField(NameSpace.REPL, "repl-uid");

	public static WebDavField GETCONTENTTYPE = new WebDavField(NameSpace.DAV, "getcontenttype");
	public static WebDavField ATTACHMENTLIST = new WebDavField(NameSpace.DAV, "attachmentlist");
	public static WebDavField ATTACHMENTFILENAME = new WebDavField(NameSpace.HTTPMAIL, "attachmentfilename");
	/**
	 * The name string is used exactly as written; the constructor applies no formatting, so the
	 * PROPTAG namespace text is followed directly by it.
	 */
	public static WebDavField ATTACHMENTMIMETYPE = new WebDavField(NameSpace.PROPTAG, "x370e001e");
	public static WebDavField ATTACHMENTSIZE = new WebDavField(NameSpace.PROPTAG, "x0e200003");

	// calendar fields
	public static WebDavField FINVITED = new WebDavField(NameSpace.MAPI, "finvited");
	public static WebDavField RESPONSESTATUS = new WebDavField(NameSpace.MAPI, "responsestatus");
	/**
	 * WebDavMapiFieldHelper maps this instance to the name mapiresponsestatus, and its
	 * getReplaceWebDavField builds a new field with that name under the same MAPI_ID_1 namespace.
	 */
	public static WebDavField MAPI_RESPONSESTATUS = new WebDavField(NameSpace.MAPI_ID_1, "0x8218");
	public static WebDavField MAPI_APPOINTMENTSTATUS = new WebDavField(NameSpace.MAPI_ID_1, "0x8217");
	public static WebDavField RESPONSESTATE = new WebDavField(NameSpace.MAPI, "responsestate");
	public static WebDavField APPTSTATEFLAGS = new WebDavField(NameSpace.MAPI, "apptstateflags");

	public static WebDavField MAPI_BUSYSTATUS = new WebDavField(NameSpace.MAPI, "busystatus");
	public static WebDavField MAPI_INTENDEDBUSYSTATUS = new WebDavField(NameSpace.MAPI, "intendedbusystatus");
	/**
	 * Same name as MAPI_INTENDEDBUSYSTATUS but under EXCH, so the two produce different stored and
	 * actual text.
	 */
	public static WebDavField EXCH_INTENDEDBUSYSTATUS = new WebDavField(NameSpace.EXCH, "intendedbusystatus");

	public static WebDavField PATTERNSTART = new WebDavField(NameSpace.EXCH, "patternstart");
	public static WebDavField PATTERNEND = new WebDavField(NameSpace.EXCH, "patternend");

	public static WebDavField DTSTAMP = new WebDavField(NameSpace.CALENDAR, "dtstamp");
	public static WebDavField CALENDARUID = new WebDavField(NameSpace.CALENDAR, "uid");
	public static WebDavField NOMODIFYEXCEPTIONS = new WebDavField(NameSpace.EXCH, "nomodifyexceptions");
	public static WebDavField REPLYTIME = new WebDavField(NameSpace.CALENDAR, "replytime");

	public static WebDavField ORGANIZER = new WebDavField(NameSpace.CALENDAR, "organizer");
	public static WebDavField ATTENDEESTATUS = new WebDavField(NameSpace.CALENDAR, "attendeestatus");

	public static WebDavField PRIORITY = new WebDavField(NameSpace.MHEADER, "priority");

	/**
	 * The class overrides neither equals nor hashCode, so BODY and this constant, which hold the
	 * same namespace and name, are distinct keys in any HashMap, such as the one in
	 * WebDavMapiFieldHelper, and a lookup only matches the exact instance that was stored.
	 */
	public static WebDavField TEXTDESCRIPTION = new WebDavField(NameSpace.HTTPMAIL, "textdescription");

	// additional fields
	public static WebDavField LOCATION = new WebDavField(NameSpace.CALENDAR, "location");
	public static WebDavField DTEND = new WebDavField(NameSpace.CALENDAR, "dtend");
	public static WebDavField DTSTART = new WebDavField(NameSpace.CALENDAR, "dtstart");
	public static WebDavField INSTANCETYPE = new WebDavField(NameSpace.CALENDAR, "instancetype");
	public static WebDavField METHOD = new WebDavField(NameSpace.CALENDAR, "method");
	public static WebDavField ALLDAYEVENT = new WebDavField(NameSpace.CALENDAR, "alldayevent");
	public static WebDavField CREATED = new WebDavField(NameSpace.CALENDAR, "created");
	public static WebDavField TIMEZONEID = new WebDavField(NameSpace.CALENDAR, "timezoneid");
	/**
	 * Same namespace and name as CLASSTYPE; both render to identical text but are different
	 * objects, so identity-based lookups treat them as separate fields.
	 */
	public static WebDavField OUTLOOKMESSAGECLASS = new WebDavField(NameSpace.EXCH, "outlookmessageclass");
	public static WebDavField OUTLOOKFOLDERCLASS = new WebDavField(NameSpace.EXCH, "outlookfolderclass");

	// Used for searchrequest and/or propfind

	public static WebDavField PROPFIND = new WebDavField(NameSpace.DAV, "propfind");

	/**
	 * These DAV names are element names of the search and propfind request bodies rather than item
	 * properties, but they are built and rendered the same way.
	 */
	public static WebDavField PROP = new WebDavField(NameSpace.DAV, "prop");
	public static WebDavField VISIBLECOUNT = new WebDavField(NameSpace.DAV, "visiblecount");

	public static WebDavField SQL = new WebDavField(NameSpace.DAV, "sql");

	public static WebDavField CONTENTCLASS = new WebDavField(NameSpace.DAV, "contentclass");
	public static WebDavField CONTENT_CLASS = new WebDavField(NameSpace.MHEADER, "content-class");


	public static WebDavField UID = new WebDavField(NameSpace.DAV, "uid");

	public static WebDavField SEARCHREQUEST = new WebDavField(NameSpace.DAV, "searchrequest");

	// Fields for reading a contact
	public static WebDavField CN = new WebDavField(NameSpace.CONTACTS, "cn");
	public static WebDavField CO = new WebDavField(NameSpace.CONTACTS, "co");
	public static WebDavField EMAIL1 = new WebDavField(NameSpace.CONTACTS, "email1");
	/**
	 * Names in this contact group mix camel case (homeCity, givenName) and all-lowercase
	 * (othercity); since the text is appended verbatim, changing the case changes the rendered
	 * property.
	 */
	public static WebDavField FACSIMILETELEPHONENUMBER = new WebDavField(NameSpace.CONTACTS,
			"facsimiletelephonenumber");
	public static WebDavField HOMECITY = new WebDavField(NameSpace.CONTACTS, "homeCity");
	public static WebDavField HOMEPOSTALCODE = new WebDavField(NameSpace.CONTACTS, "homePostalCode");
	public static WebDavField HOMESTATE = new WebDavField(NameSpace.CONTACTS, "homeState");
	public static WebDavField HOMESTREET = new WebDavField(NameSpace.CONTACTS, "homeStreet");
	public static WebDavField OTHERCITY = new WebDavField(NameSpace.CONTACTS, "othercity");
	public static WebDavField OTHERPOSTALCODE = new WebDavField(NameSpace.CONTACTS, "otherpostalcode");
	public static WebDavField OTHERSTATE = new WebDavField(NameSpace.CONTACTS, "otherstate");
	public static WebDavField OTHERSTREET = new WebDavField(NameSpace.CONTACTS, "otherstreet");
	public static WebDavField OTHERCOUNTRY = new WebDavField(NameSpace.CONTACTS, "othercountry");
	public static WebDavField EMAIL2 = new WebDavField(NameSpace.CONTACTS, "email2");
	public static WebDavField EMAIL3 = new WebDavField(NameSpace.CONTACTS, "email3");
	public static WebDavField FIRSTNAME = new WebDavField(NameSpace.CONTACTS, "givenName");
	public static WebDavField SN = new WebDavField(NameSpace.CONTACTS, "sn");

	public static WebDavField MEETINGSTATUS = new WebDavField(NameSpace.CALENDAR, "meetingstatus");

	public static WebDavField V = new WebDavField(NameSpace.XML, "v");

	// Fields for Recurrent Events
	public static WebDavField RRULE = new WebDavField(NameSpace.CALENDAR, "rrule");
	/**
	 * Same name as MAPI_BUSYSTATUS but under CALENDAR, so the two render differently and are
	 * separate properties.
	 */
	public static WebDavField BUSYSTATUS = new WebDavField(NameSpace.CALENDAR, "busystatus");
	public static WebDavField RESPONSEREQUESTED = new WebDavField(NameSpace.CALENDAR, "responserequested");

	public static WebDavField RESPONSE = new WebDavField(NameSpace.DAV, "response");

	public static WebDavField FILEASID = new WebDavField(NameSpace.CONTACTS, "fileasid");
	public static WebDavField FILEAS = new WebDavField(NameSpace.CONTACTS, "fileas");

	public static WebDavField REMINDEROFFSET = new WebDavField(NameSpace.CALENDAR, "reminderoffset");

	public static WebDavField HREF = new WebDavField(NameSpace.DAV, "href");

	public static WebDavField TELEPHONENUMBER = new WebDavField(NameSpace.CONTACTS, "telephoneNumber");
	public static WebDavField HOMEPHONE = new WebDavField(NameSpace.CONTACTS, "homePhone");
	public static WebDavField MOBILE = new WebDavField(NameSpace.CONTACTS, "mobile");
	public static WebDavField TITLE = new WebDavField(NameSpace.CONTACTS, "title");
	public static WebDavField O = new WebDavField(NameSpace.CONTACTS, "o");
	public static WebDavField STREET = new WebDavField(NameSpace.CONTACTS, "street");
	public static WebDavField ST = new WebDavField(NameSpace.CONTACTS, "st");
	public static WebDavField POSTALCODE = new WebDavField(NameSpace.CONTACTS, "postalcode");
	public static WebDavField HOMECOUNTRY = new WebDavField(NameSpace.CONTACTS, "homeCountry");
	public static WebDavField L = new WebDavField(NameSpace.CONTACTS, "l");

	public static WebDavField EXDATE = new WebDavField(NameSpace.CALENDAR, "exdate");

	public static WebDavField DISPLAYNAME = new WebDavField(NameSpace.DAV, "displayname");

	public static WebDavField DURATION = new WebDavField(NameSpace.CALENDAR, "duration");

	public static WebDavField TIMEZONE = new WebDavField(NameSpace.CALENDAR, "timezone");

	// WM namespace fields
	public static WebDavField ITEM = new WebDavField(NameSpace.WM, "item");
	public static WebDavField DN = new WebDavField(NameSpace.WM, "DN");
	public static WebDavField EM = new WebDavField(NameSpace.WM, "EM");
	public static WebDavField FN = new WebDavField(NameSpace.WM, "FN");
	public static WebDavField LN = new WebDavField(NameSpace.WM, "LN");
	public static WebDavField CY = new WebDavField(NameSpace.WM, "CY");
	public static WebDavField PH = new WebDavField(NameSpace.WM, "PH");
	public static WebDavField TL = new WebDavField(NameSpace.WM, "TL");
	public static WebDavField CP = new WebDavField(NameSpace.WM, "CP");
	public static WebDavField OF = new WebDavField(NameSpace.WM, "OF");
	public static WebDavField MIDDLENAME = new WebDavField(NameSpace.CONTACTS, "middlename");

	public static WebDavField TRANSPARENT = new WebDavField(NameSpace.CALENDAR, "transparent");

	public static WebDavField MESSAGE_ID = new WebDavField(NameSpace.MHEADER, "message-id");

	public static WebDavField ALIGOPIMSYNCID = new WebDavField(NameSpace.DAV, "LorronoPimSyncID");
	/**
	 * Built through the three-argument constructor with BOOLEAN, so getDataType is non-null for
	 * this field.
	 */
	public static WebDavField ISFOLDER = new WebDavField(NameSpace.DAV, "isfolder", WebDavDataType.BOOLEAN);
	public static WebDavField OBJECTCOUNT = new WebDavField(NameSpace.DAV, "objectcount");

	public static WebDavField AN = new WebDavField(NameSpace.WM, "AN");

	// Task fields
	public static WebDavField TASK_STATUS = new WebDavField(NameSpace.MAPI_ID_2, "0x8101", WebDavDataType.INTEGER);
	public static WebDavField TASK_PERCENTAGE_COMPLETE = new WebDavField(NameSpace.MAPI_ID_2, "0x8102",
			WebDavDataType.FLOAT);
	public static WebDavField TASK_TEAM_TASK = new WebDavField(NameSpace.MAPI_ID_2, "0x8103");
	public static WebDavField TASK_START_DATE = new WebDavField(NameSpace.MAPI_ID_2, "0x8104",
			WebDavDataType.DATETIMETZ);
	/**
	 * Has the same DATETIMETZ type as TASK_START_DATE but lives under MAPI_ID_4, and
	 * WebDavMapiFieldHelper has no entry for it, so getReplaceValue returns null and
	 * getReplaceWebDavField would build a field with a null name.
	 */
	public static WebDavField COMMON_TASK_START_DATE = new WebDavField(NameSpace.MAPI_ID_4, "0x8516",
			WebDavDataType.DATETIMETZ);
	public static WebDavField TASK_END_DATE = new WebDavField(NameSpace.MAPI_ID_2, "0x8105", WebDavDataType.DATETIMETZ);
	public static WebDavField COMMON_TASK_END_DATE = new WebDavField(NameSpace.MAPI_ID_4, "0x8517",
			WebDavDataType.DATETIMETZ);
	/**
	 * Mapped in WebDavMapiFieldHelper to taskdatecompleted, but carries no data type, unlike the
	 * start and end date fields.
	 */
	public static WebDavField TASK_DATE_COMPLETED = new WebDavField(NameSpace.MAPI_ID_2, "0x810f");
	public static WebDavField TASK_ACTUAL_WORK = new WebDavField(NameSpace.MAPI_ID_2, "0x8110");
	public static WebDavField TASK_TOTAL_WORK = new WebDavField(NameSpace.MAPI_ID_2, "0x8111");
	/**
	 * TASK_STATE and TASK_COMPLETE both carry BOOLEAN while TASK_TEAM_TASK, TASK_OWNER and
	 * TASK_IS_RECURRING carry none, so code that branches on getDataType treats them differently.
	 */
	public static WebDavField TASK_STATE = new WebDavField(NameSpace.MAPI_ID_2, "0x8113", WebDavDataType.BOOLEAN);
	public static WebDavField TASK_COMPLETE = new WebDavField(NameSpace.MAPI_ID_2, "0x811c", WebDavDataType.BOOLEAN);
	public static WebDavField TASK_OWNER = new WebDavField(NameSpace.MAPI_ID_2, "0x811f");
	public static WebDavField TASK_IS_RECURRING = new WebDavField(NameSpace.MAPI_ID_2, "0x8126");

	public static WebDavField LNG = new WebDavField(NameSpace.MAPI_ID_4, "0x8510");

	public static WebDavField SPECIAL = new WebDavField(NameSpace.HTTPMAIL, "special");
	public static WebDavField UNREADCOUNT = new WebDavField(NameSpace.HTTPMAIL, "unreadcount");
	/**
	 * Lives under DAV, unlike the two HTTPMAIL count and flag fields just above it, so its stored
	 * and actual text use the DAV namespace.
	 */
	public static WebDavField GETCONTENTLENGTH = new WebDavField(NameSpace.DAV, "getcontentlength");

	// folder types

	public static WebDavField CALENDAR = new WebDavField(NameSpace.HTTPMAIL, "calendar");
	/**
	 * This CONTACTS is a field constant under HTTPMAIL, separate from NameSpace.CONTACTS, which
	 * the contact property fields above use as their namespace.
	 */
	public static WebDavField CONTACTS = new WebDavField(NameSpace.HTTPMAIL, "contacts");
	public static WebDavField INBOX = new WebDavField(NameSpace.HTTPMAIL, "inbox");
	public static WebDavField TASKS = new WebDavField(NameSpace.HTTPMAIL, "tasks");

	public static WebDavField DRAFTS = new WebDavField(NameSpace.HTTPMAIL, "drafts");
	public static WebDavField OUTBOX = new WebDavField(NameSpace.HTTPMAIL, "outbox");
	public static WebDavField SENTITEMS = new WebDavField(NameSpace.HTTPMAIL, "sentitems");
	public static WebDavField DELETEDITEMS = new WebDavField(NameSpace.HTTPMAIL, "deleteditems");
	public static WebDavField JOURNAL = new WebDavField(NameSpace.HTTPMAIL, "journal");
	public static WebDavField NOTES = new WebDavField(NameSpace.HTTPMAIL, "notes");
	/**
	 * Like the other folder constants it is built without a data type and has no entry in
	 * WebDavMapiFieldHelper, so getReplaceValue returns null for it.
	 */
	public static WebDavField SENDMSG = new WebDavField(NameSpace.HTTPMAIL, "sendmsg");

}
