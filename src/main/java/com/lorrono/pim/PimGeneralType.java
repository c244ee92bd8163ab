/*
 * Has no constants, and its private constructor allows no instances.
 */
package com.lorrono.pim;

public class PimGeneralType
{
	private PimGeneralType()
	{
	}
}
