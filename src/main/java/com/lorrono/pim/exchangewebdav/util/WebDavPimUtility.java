package com.lorrono.pim.exchangewebdav.util;

import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exchangewebdav.ExWebDavPimException;
import com.lorrono.pim.exchangewebdav.ExWebDavPimRecipientItem;
import com.lorrono.pim.exchangewebdav.ExWebDavPimRecipientItems;
import com.lorrono.pim.exchangewebdav.ExWebDavPimSession;

/** Various utility method used in this package will go here.
  */
public class WebDavPimUtility
{
	/**
	 * Adds one resolved recipient per comma-separated entry. A null string adds nothing. Any
	 * exception is wrapped in ExWebDavPimException, and recipients handled before the failure stay
	 * added.
	 */
	public static void parseAndAddRecipients(ExWebDavPimSession session, ExWebDavPimRecipientItems recipients, String szRecipients, PimRecipientType pimRecipientType)
		throws ExWebDavPimException
	{
		try
		{
			// An empty string still yields one recipient with an empty address.
			if (szRecipients != null)
			{
				// split on the commas outside quotes: "White, Bob" <bwhite@example.com> is one recipient
				String[] aszRecipients = szRecipients.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
				// A comma splits only where an even number of quotes follows it.
				for (int i = 0; i < aszRecipients.length; i++)
				{
					String szRecipient = aszRecipients[i].trim();
					int iStart = szRecipient.indexOf("<");
					int iEnd = szRecipient.indexOf(">");

					ExWebDavPimRecipientItem oRecipt = new ExWebDavPimRecipientItem(recipients, session);
					// use the address between angle brackets when present
					if (iStart != -1 && iEnd != -1)
						oRecipt.setEmailAddress(szRecipient.substring(iStart + 1, iEnd));
					else
						oRecipt.setEmailAddress(szRecipient);

					oRecipt.setRecipientType(pimRecipientType);
					// Each recipient is resolved and updated before the next is parsed.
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
