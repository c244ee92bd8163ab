package com.lorrono.pim.exchangewebdav;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimFilterParam;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.interfaces.PimFilter;

import java.util.Vector;

/**
 * Base of the WebDAV filters: collects the criteria and operands of a filter
 * and renders them as the WHERE and ORDER BY parts of an Exchange SEARCH.
 */
public abstract class ExWebDavPimFilter implements PimFilter
{
	/**
	 * One instance per filter; the setters of the subclasses append to it, so the order of the
	 * calls is the order of the WHERE string.
	 */
	private FilterCriteria m_oFilterCriteria = new FilterCriteria();

	public FilterCriteria getFilterCriteria()
	{
		return m_oFilterCriteria;
	}

	/**
	 * OPEN / CLOSE put a parenthesis, AND / OR join the neighbouring criteria.
	 * Criteria or groups without an operand between them are joined with AND.
	 */
	public void setOperand(PimFilterOperandType pimFilterOperandType) throws ExWebDavPimException
	{
		m_oFilterCriteria.addOperand(pimFilterOperandType);
	}

	/**
	 * @return the WHERE condition, null when nothing was set
	 */
	public String getWhereString()
	{
		return m_oFilterCriteria.getWhereString();
	}

	/**
	 * @return the ORDER BY fields as "field" *TEMPL*,... (the sort direction replaces *TEMPL*), null when none
	 */
	public String getOrderByString()
	{
		return m_oFilterCriteria.getOrderByString();
	}

	/**
	 * The criteria of a filter: a WHERE condition built in call order and the ORDER BY fields.
	 */
	public static class FilterCriteria
	{
		/**
		 * These record what was appended last, which decides whether the next condition or OPEN
		 * needs an AND before it.
		 */
		private static final int NOTHING = 0;
		private static final int OPEN = 1;
		private static final int OPERAND = 2;
		private static final int CONDITION = 3;

		private StringBuffer m_oWhere = new StringBuffer();
		private int m_iLast = NOTHING;
		private Vector m_vOrderBy = new Vector();

		/**
		 * Adds a condition and its field to the ORDER BY fields.
		 */
		public void add(WebDavField field, ExWebDavPimFilterParam param, String value)
		{
			addWithoutOrderBy(field, param, value);
			addOrderBy(field);
		}

		/**
		 * Adds a condition: "field" op 'value' (the value unquoted for the *_WITHOUT_QUOTES params).
		 */
		public void addWithoutOrderBy(WebDavField field, ExWebDavPimFilterParam param, String value)
		{
			// An AND is inserted only after a condition or a CLOSE. At the start, after OPEN and
			// after an explicit AND or OR, nothing is inserted.
			joinWithAnd();
			String name = "\"" + field.getActualNameSpaceWithProperty() + "\"";
			if((param == ExWebDavPimFilterParam.EQUAL_WITHOUT_QUOTES) || (param == ExWebDavPimFilterParam.NOTEQUAL_WITHOUT_QUOTES))
			{
				m_oWhere.append(name).append(" ").append(param).append(" ").append(value);
			}
			else if(param == ExWebDavPimFilterParam.CONTAINS)
			{
				// substring match; the CONTAINS predicate of Exchange needs a full-text index
				m_oWhere.append(name).append(" LIKE ").append(quote("%" + value + "%"));
			}
			else
			{
				// The text of the param goes between the quoted field name and the quoted value.
				m_oWhere.append(name).append(" ").append(param).append(" ").append(quote(value));
			}
			m_iLast = CONDITION;
		}

		public void addOrderBy(WebDavField field)
		{
			// Fields are told apart by their namespace-qualified name. A field filtered twice is
			// sorted on once, at the position where it was first added.
			String name = field.getActualNameSpaceWithProperty();
			for(int i = 0; i < m_vOrderBy.size(); i++)
			{
				if(name.equals(((WebDavField) m_vOrderBy.elementAt(i)).getActualNameSpaceWithProperty()))
				{
					return;
				}
			}
			m_vOrderBy.add(field);
		}

		public void addOperand(PimFilterOperandType pimFilterOperandType)
		{
			if(PimFilterOperandType.OPEN.equals(pimFilterOperandType))
			{
				joinWithAnd();
				m_oWhere.append("(");
				m_iLast = OPEN;
			}
			else if(PimFilterOperandType.CLOSE.equals(pimFilterOperandType))
			{
				// A CLOSE counts as a condition, so a condition or OPEN that follows it is joined
				// with AND.
				m_oWhere.append(")");
				m_iLast = CONDITION;
			}
			else if(PimFilterOperandType.AND.equals(pimFilterOperandType))
			{
				// Setting OPERAND here keeps joinWithAnd from adding a second joiner.
				m_oWhere.append(" AND ");
				m_iLast = OPERAND;
			}
			else if(PimFilterOperandType.OR.equals(pimFilterOperandType))
			{
				m_oWhere.append(" OR ");
				m_iLast = OPERAND;
			}
		}

		public String getWhereString()
		{
			if(m_oWhere.length() == 0)
			{
				return null;
			}
			return m_oWhere.toString();
		}

		public String getOrderByString()
		{
			if(m_vOrderBy.size() == 0)
			{
				return null;
			}
			StringBuffer orderBy = new StringBuffer();
			for(int i = 0; i < m_vOrderBy.size(); i++)
			{
				if(i != 0)
				{
					orderBy.append(",");
				}
				orderBy.append("\"").append(((WebDavField) m_vOrderBy.elementAt(i)).getActualNameSpaceWithProperty()).append("\"");
				// The caller replaces the placeholder. For example, two fields a and b give "a"
				// *TEMPL*,"b" *TEMPL*.
				orderBy.append(" *TEMPL*");
			}
			return orderBy.toString();
		}

		private void joinWithAnd()
		{
			if(m_iLast == CONDITION)
			{
				m_oWhere.append(" AND ");
			}
		}

		private static String quote(String value)
		{
			// Single quotes are doubled: O'Neil becomes 'O''Neil'.
			return "'" + value.replace("'", "''") + "'";
		}
	}
}
