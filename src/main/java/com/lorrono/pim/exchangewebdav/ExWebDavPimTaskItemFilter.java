/*
 * Builds the query filter used to select task items. The constructor always adds a grouped
 * condition: Outlook message class IPM.Task or content class task. After that, the user info's
 * task special filter flag decides how subject, start date and due date are handled. When the flag
 * is off, they are appended to the filter criteria without ordering. When it is on, they are only
 * stored for callers to read through the getSpecial getters, and setOperand calls are ignored. ID
 * and display name always go into the criteria.
 */
package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.WebDavDate;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.interfaces.PimFieldItems;
import com.lorrono.pim.interfaces.PimTaskItemFilter;

import java.util.Date;

public class
ExWebDavPimTaskItemFilter
extends
    ExWebDavPimMessageItemFilter
implements
    PimTaskItemFilter
{
    /**
     * The flag is read from this session on every setter call, so its value at call time decides
     * the mode.
     */
    private ExWebDavPimSession m_oPimSession;
    private Date m_oDueDate;
    private Date m_oStartDate;
    private String m_szSubject;

    public ExWebDavPimTaskItemFilter(ExWebDavPimSession pimSession) throws ExWebDavPimException
    {
        try
        {
            m_oPimSession = pimSession;
            // Calls the parent's setOperand directly, so the task grouping is still added when
            // special mode would make this class's setOperand do nothing.
            super.setOperand(PimFilterOperandType.OPEN);
            this.getFilterCriteria().add(WebDavField.OUTLOOKMESSAGECLASS,ExWebDavPimFilterParam.EQUAL,"IPM.Task");
            super.setOperand(PimFilterOperandType.OR);
            this.getFilterCriteria().add(WebDavField.CONTENTCLASS,ExWebDavPimFilterParam.EQUAL,"urn:content-classes:task");
            super.setOperand(PimFilterOperandType.CLOSE);
        }
        catch(Exception e)
        {
            throw new ExWebDavPimException(e);
        }
    }


    public PimFieldItems getFieldItems() throws ExWebDavPimException
    {
        return null;
    }

    // with the special task filter the criteria are kept aside instead of being added to the query
    public void setOperand(PimFilterOperandType pimFilterOperandType) throws ExWebDavPimException
    {
        if(!m_oPimSession.getUserInfo().getTaskSpecialFilter())
        {
            super.setOperand(pimFilterOperandType);
        }
    }

    public void setSubject(String subject) throws ExWebDavPimException
    {
        // A null subject is ignored: nothing is stored or added.
        if(subject != null)
        {
            if(m_oPimSession.getUserInfo().getTaskSpecialFilter())
            {
                this.setSpecialSubject(subject);
            }
            else
            {
                this.getFilterCriteria().addWithoutOrderBy(WebDavField.SUBJECT,ExWebDavPimFilterParam.LIKE,subject);
            }
        }
    }

    private void setSpecialSubject(String subject)
    {
        m_szSubject = subject;
    }

    public String getSpecialSubject()
    {
        return m_szSubject;
    }

    public void setID(String uid) throws ExWebDavPimException
    {
        if(uid != null)
        {
            // IDs are always matched with LIKE in the query, whatever the special filter flag
            // says.
            this.getFilterCriteria().addWithoutOrderBy(WebDavField.UID,ExWebDavPimFilterParam.LIKE,uid);
        }
    }

    public void setStartDate(Date startDate) throws PimException
    {
        if(startDate != null)
        {
            if(m_oPimSession.getUserInfo().getTaskSpecialFilter())
            {
                this.setSpecialStartDate(startDate);
            }
            else
            {
                WebDavDate webDavDate = new WebDavDate(startDate);
                // Keeps tasks whose start date is later than the given date, after converting the
                // date to the WebDAV text format.
                this.getFilterCriteria().addWithoutOrderBy(WebDavField.TASK_START_DATE,ExWebDavPimFilterParam.GREATERTHAN,webDavDate.getWebDavDateFormat());
            }
        }
    }

    private void setSpecialStartDate(Date startDate)
    {
        m_oStartDate = startDate;
    }

    public Date getSpecialStartDate()
    {
        return m_oStartDate;
    }

    public void setDueDate(Date dueDate) throws PimException
    {
        if(dueDate != null)
        {
            if(m_oPimSession.getUserInfo().getTaskSpecialFilter())
            {
                this.setSpecialDueDate(dueDate);
            }
            else
            {
                WebDavDate webDavDate = new WebDavDate(dueDate);
                // Keeps tasks whose end date is earlier than the given due date.
                this.getFilterCriteria().addWithoutOrderBy(WebDavField.TASK_END_DATE,ExWebDavPimFilterParam.LESSTHAN,webDavDate.getWebDavDateFormat());
            }
        }
    }

    private void setSpecialDueDate(Date dueDate)
    {
        m_oDueDate = dueDate;
    }

    public Date getSpecialDueDate()
    {
        return m_oDueDate;
    }

    public void
    setDisplayName
    (
        String   fileName
    )
    {
        if (fileName != null)
        {
            // Display names always go into the query with a LIKE match, in either mode.
            this.getFilterCriteria().addWithoutOrderBy(WebDavField.DISPLAYNAME, ExWebDavPimFilterParam.LIKE, fileName);
        }
    }
}
