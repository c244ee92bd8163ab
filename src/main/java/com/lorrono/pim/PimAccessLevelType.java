/*
 * Declares no constants, and its private constructor blocks every instance.
 */
package com.lorrono.pim;

public class PimAccessLevelType
{
	private PimAccessLevelType()
	{
	}
}
