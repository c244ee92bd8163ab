/*
 * Adds an EXCHANGE key to the user-info parameters through their protected constructor.
 */
package com.lorrono.pim;

public class PimServerType extends PimUserInfoParameter
{
	public static final PimServerType EXCHANGE = new PimServerType("EXCHANGE");

	private PimServerType(String name)
	{
		super(name);
	}
}
