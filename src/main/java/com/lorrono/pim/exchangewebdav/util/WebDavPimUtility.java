package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimRecipientItem;
import com.lorrono.pim.exchangewebdav.ExWebDavPimRecipientItems;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;

import java.util.StringTokenizer;

/** Various utility method used in this package will go here.
  */
public class WebDavPimUtility
{
	public static void parseAndAddRecipients(ExWebDavPimSession session, ExWebDavPimRecipientItems recipients, String szRecipients, PimRecipientType pimRecipientType)
		throws ExWebDavPimException
	{
		try
		{
			if (szRecipients != null)
			{
				StringTokenizer oTokenizer = new StringTokenizer(szRecipients, ",");
				while (oTokenizer.hasMoreTokens())
				{
					String szRecipient = oTokenizer.nextToken();
					int iStart = szRecipient.indexOf("<");
					int iEnd = szRecipient.indexOf(">");

					ExWebDavPimRecipientItem oRecipt = new ExWebDavPimRecipientItem(recipients, session);
					// use the address between angle brackets when present
					if (iStart != -1 && iEnd != -1)
						oRecipt.setEmailAddress(szRecipient.substring(iStart + 1, iEnd));
					else
						oRecipt.setEmailAddress(szRecipient);

					oRecipt.setRecipientType(pimRecipientType);
					oRecipt.resolve();
					oRecipt.update();
				}
			}
		}
		catch (Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}
}
