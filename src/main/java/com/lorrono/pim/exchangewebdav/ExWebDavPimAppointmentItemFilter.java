/*
 * Builds a WebDAV search filter for appointments by appending conditions to the filter criteria
 * inherited from the message-item filter. The constructor seeds two groups: one matching items
 * whose Outlook message class or content class marks them as appointments, and one matching items
 * whose instance type is not 1. Each setter then appends one more condition, but only when its
 * argument is non-null. The appointment collection reads the resulting where and order-by strings
 * when it builds its SEARCH request, so conditions must be set before that request is built.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.interfaces.PimAppointmentItemFilter;
import com.lorrono.pim.interfaces.PimFieldItems;

import java.util.Date;

/**
 * This class is a MS Exchange WEBDAV general implementation of PIM Filter for AppointmentItems.
 * <p>
 */
public class ExWebDavPimAppointmentItemFilter
	extends ExWebDavPimMessageItemFilter
	implements PimAppointmentItemFilter
{

	public ExWebDavPimAppointmentItemFilter()
			throws ExWebDavPimException
	{
		try
		{		
			// The OPEN, OR and CLOSE operands set around the two class tests group them as
			// alternatives, so either the message class or the content class can match.
			setOperand(PimFilterOperandType.OPEN);
			getFilterCriteria()
				.add(WebDavField.OUTLOOKMESSAGECLASS, ExWebDavPimFilterParam.EQUAL, "IPM.Appointment");		
		
			setOperand(PimFilterOperandType.OR);
			getFilterCriteria()		
				.add(WebDavField.CONTENTCLASS, ExWebDavPimFilterParam.EQUAL, "urn:content-classes:appointment");
			
			setOperand(PimFilterOperandType.CLOSE);			
			
			setOperand(PimFilterOperandType.OPEN);
			// Unlike the class tests, which use add, this test uses addWithoutOrderBy and a
			// comparison that leaves the value 1 unquoted.
			getFilterCriteria()
				.addWithoutOrderBy(WebDavField.INSTANCETYPE, ExWebDavPimFilterParam.NOTEQUAL_WITHOUT_QUOTES, "1");
			setOperand(PimFilterOperandType.CLOSE);
		}
		catch (Exception oException)
		{
			throw new ExWebDavPimException (oException);
		}
	}


	public PimFieldItems getFieldItems()
		throws ExWebDavPimException
	{
		// Returns null, so callers get no field items from a filter.
		return null;
	}


	public void setEndTime(Date date)
		throws ExWebDavPimException
	{
		// A null date adds no condition, leaving the filter unchanged.
		if (date != null) 
		{
			WebDavDate end = new WebDavDate(date);		
			// WebDavDate converts the Date to WebDAV text, and only items whose DTEND is earlier
			// than it match.
			this.getFilterCriteria().addWithoutOrderBy( WebDavField.DTEND, ExWebDavPimFilterParam.LESSTHAN, end.getWebDavDateFormat() );
		}		
	}

	public void setImportance(PimImportanceType type)
		throws ExWebDavPimException
	{
		if (type != null) 
		{
			// The importance type is mapped to its WebDAV value, which is compared without quotes.
			this.getFilterCriteria().addWithoutOrderBy( WebDavField.IMPORTANCE, ExWebDavPimFilterParam.EQUAL_WITHOUT_QUOTES, ExWebDavPimImportanceTypeMapper.getType(type) );
		}
	}

	public void setStartTime(Date date)
		throws ExWebDavPimException
	{
		if (date != null) 
		{
			WebDavDate start = new WebDavDate(date);		
			// Only items whose DTSTART is later than the given date match.
			this.getFilterCriteria().addWithoutOrderBy( WebDavField.DTSTART, ExWebDavPimFilterParam.GREATERTHAN, start.getWebDavDateFormat() );		
		}
	}

	public void setSubject(String subject)
		throws ExWebDavPimException
	{
		if (subject != null)
			this.getFilterCriteria().addWithoutOrderBy( WebDavField.SUBJECT, ExWebDavPimFilterParam.LIKE, subject );
	}

	public void setText(String text)
		throws ExWebDavPimException
	{
		if (text != null)
			this.getFilterCriteria().addWithoutOrderBy( WebDavField.BODY, ExWebDavPimFilterParam.LIKE, text );		
	}

	public void setID(String uid)
		throws ExWebDavPimException
	{
		// Uses add with LIKE rather than addWithoutOrderBy, so a UID match may be partial;
		// getAppointmentItem(String) checks for an exact match afterwards.
		if (uid != null)
			this.getFilterCriteria().add( WebDavField.UID, ExWebDavPimFilterParam.LIKE, uid );
	}

	public void setDisplayName(String displayName)
		throws ExWebDavPimException
	{
		if (displayName != null)
			this.getFilterCriteria().add( WebDavField.DISPLAYNAME, ExWebDavPimFilterParam.EQUAL, displayName );				
	}
}
