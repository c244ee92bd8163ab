package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.PimImportanceType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimMailMessageItemFilter;

import java.util.Date;

/**
 * Mail filter whose criteria always start with a fixed group of message classes. Each setter adds
 * a further criterion to the same list, so calling a setter twice adds two criteria rather than
 * replacing one.
 */
public class ExWebDavPimMailMessageItemFilter extends ExWebDavPimMessageItemFilter implements PimMailMessageItemFilter
{
	private WebDavField m_oDefaultOrderByField = WebDavField.DATERECEIVED;

	private boolean bIsUnreadFilter = false;
	/**
	 * Set by any setter that adds a criterion. ExWebDavPimMailMessageItems.getCount then counts
	 * through the filtered cache instead of asking the folder for its count.
	 */
	private boolean bIsFilter = false;

	public void setFilter(boolean bIsFilter)
	{
		this.bIsFilter = bIsFilter;
	}

	public boolean isFilter()
	{
		return (this.bIsFilter);
	}

	public boolean isUnreadFilter()
	{
		return (this.bIsUnreadFilter);
	}

	public void setUnreadFilter(boolean bIsUnreadFilter)
	{
		this.bIsUnreadFilter = bIsUnreadFilter;
	}

	public ExWebDavPimMailMessageItemFilter() throws ExWebDavPimException
	{
		try
		{
			// OPEN and CLOSE bracket the seven message-class tests as a single OR group. Criteria
			// added later by the setters are joined to the group as a whole, not to its last test.
			this.setOperand(PimFilterOperandType.OPEN);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Note");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Schedule.Meeting.Request");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Schedule.Meeting.Resp.Pos");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Schedule.Meeting.Resp.Neg");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Schedule.Meeting.Resp.Tent");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "IPM.Schedule.Meeting.Canceled");
			this.setOperand(PimFilterOperandType.OR);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL , "REPORT.IPM.Note.NDR");
			this.setOperand(PimFilterOperandType.CLOSE);
			// The order-by is added once, here, so every search made from this filter sorts by
			// date received.
			this.getFilterCriteria().addOrderBy(m_oDefaultOrderByField);
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public PimFieldItems getFieldItems() throws PimException
	{
		return(null);
	}

	public String getOrderByString()
	{
		return(super.getOrderByString());
	}

	/**
	 * A null uid adds nothing and leaves isFilter unchanged.
	 */
	public void setID(String uid) throws ExWebDavPimException
	{
		if(uid != null)
		{
			this.setFilter(true);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.UID,ExWebDavPimFilterParam.LIKE ,uid);
		}
	}

	public void setSender(String sender) throws PimException
	{
		if(sender != null)
		{
			this.setFilter(true);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.FROM,ExWebDavPimFilterParam.CONTAINS ,sender);
		}
	}

	/**
	 * This always adds a criterion, even for false. Because it also sets isFilter, getCount takes
	 * the cached-count path and not the unread-count path.
	 */
	public void setUnread(boolean unread) throws PimException
	{
		this.setUnreadFilter(unread);
		this.setFilter(true);

		// Inverted on purpose: asking for unread messages matches a READSTATUS of false. The value
		// goes in unquoted, as a boolean.
		this.getFilterCriteria().addWithoutOrderBy(WebDavField.READSTATUS,ExWebDavPimFilterParam.EQUAL_WITHOUT_QUOTES ,(unread==true?"false":"true"));
	}

	public void setImportance(PimImportanceType importance) throws PimException
	{
		if(importance != null)
		{
			this.setFilter(true);
			this.getFilterCriteria().addWithoutOrderBy(	WebDavField.IMPORTANCE,ExWebDavPimFilterParam.EQUAL_WITHOUT_QUOTES ,
								ExWebDavPimImportanceTypeMapper.getType(importance));
		}
	}

	/**
	 * Strictly greater than. Used together with setEndTime on the same field, this gives a
	 * received-date range that excludes both ends.
	 */
	public void setStartTime(Date date) throws PimException
	{
		if(date != null)
		{
			this.setFilter(true);
			WebDavDate webDavDate = new WebDavDate(date);
			this.getFilterCriteria().addWithoutOrderBy(	WebDavField.DATERECEIVED,ExWebDavPimFilterParam.GREATERTHAN ,
								webDavDate.getWebDavDateFormat());
		}
	}

	public void setEndTime(Date date) throws PimException
	{
		if(date != null)
		{
			this.setFilter(true);
			WebDavDate webDavDate = new WebDavDate(date);
			this.getFilterCriteria().addWithoutOrderBy(	 WebDavField.DATERECEIVED,ExWebDavPimFilterParam.LESSTHAN ,
								webDavDate.getWebDavDateFormat());
		}
	}

	public void setSubject(String subject) throws PimException
	{
		if(subject != null)
		{
			this.setFilter(true);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.SUBJECT,ExWebDavPimFilterParam.LIKE , subject);
		}
	}

	public void setBody(String body) throws PimException
	{
		if(body != null)
		{
			this.setFilter(true);
			this.getFilterCriteria().addWithoutOrderBy(WebDavField.BODY,ExWebDavPimFilterParam.LIKE , body);
		}
	}
}
