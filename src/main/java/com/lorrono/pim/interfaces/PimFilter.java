package com.lorrono.pim.interfaces;

import com.lorrono.pim.PimFilterOperandType;
import com.lorrono.pim.exceptions.PimException;

/**
 * Grouping and combination of filter conditions.
 */
public interface PimFilter
{
	/**
	 * Inserts AND, OR, OPEN or CLOSE between the criteria set so far.
	 */
	public void setOperand(PimFilterOperandType pimFilterOperandType) throws PimException;
}
