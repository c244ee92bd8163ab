/*
 * Four fixed operand tokens for building filters; the private constructor keeps the set closed,
 * and values compare by identity since equals is not overridden.
 */
package com.lorrono.pim;

public class PimFilterOperandType
{
	public static final PimFilterOperandType AND = new PimFilterOperandType("AND");
	public static final PimFilterOperandType CLOSE = new PimFilterOperandType("CLOSE");
	public static final PimFilterOperandType OPEN = new PimFilterOperandType("OPEN");
	public static final PimFilterOperandType OR = new PimFilterOperandType("OR");

	private String m_szName;

	private PimFilterOperandType(String name)
	{
		m_szName = name;
	}

	public String getName()
	{
		return m_szName;
	}

	public String toString()
	{
		return m_szName;
	}
}
