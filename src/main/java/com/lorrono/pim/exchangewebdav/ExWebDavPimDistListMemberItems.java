/*
 * Base for a distribution list's member collection that adds new members on the server. Subclasses
 * supply the list's href, the address entries to add, and all navigation and lookup methods.
 * update walks those entries, checks each email address and posts an add-member command to the
 * href for each one. The posts are sent one at a time, and an error part way through does not undo
 * earlier posts.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.NVPair;

import com.lorrono.pim.PimFieldType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.HTTPField;
import com.lorrono.pim.exchangewebdav.util.HTTPFieldValue;
import com.lorrono.pim.exchangewebdav.util.StringUtility;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimAddressEntryItemFilter;
import com.lorrono.pim.interfaces.PimAddressEntryItems;

import java.util.Vector;

public abstract class ExWebDavPimDistListMemberItems
			extends ExWebDavPimMessageItems implements PimAddressEntryItems
{


	protected ExWebDavPimDistListMemberItems

(ExWebDavPimSession pimSession)
	{
		super(pimSession);
	}

	abstract public String getDistListHREF() throws ExWebDavPimException;

	abstract public Vector getNewAddressEntryItems() throws ExWebDavPimException;

	public void update()
		throws ExWebDavPimException
	{
		try
		{

			//get the new address items to be added into the distlist object
			Vector vAddressEntryItems= getNewAddressEntryItems();

			for(int i =0;i<vAddressEntryItems.size();i++)
			{
				PimAddressEntryItem pimAddressEntryItem = (PimAddressEntryItem)vAddressEntryItems.elementAt(i);

				String name = pimAddressEntryItem.getName();
				String emailAddress = pimAddressEntryItem.getEmailAddress();


				String member = "";


				// An empty or invalid email stops the whole update with an exception, after
				// earlier entries have already been posted.
				if (emailAddress == null || emailAddress.equals(""))
				{
					throw new ExWebDavPimException(83L);

				}
				else if ( !(StringUtility.isItValidEmail(emailAddress)) )
				{
					throw new ExWebDavPimException(71L);
				}
				else if ( StringUtility.isItValid(name) && StringUtility.isItValidEmail(emailAddress) )
				{
					member = name+ "["+ "smtp:" + emailAddress +"]";
				}
				else if ( StringUtility.isItValid(name) )
				{
					member = name;
				}
				else if ( StringUtility.isItValidEmail(emailAddress) )
				{
					member = emailAddress;
				}


				if (StringUtility.isItValid(member) )
				{
					// The form body carries three fields: the add-member command, the
					// distribution-list message class and the member string.
					NVPair[] body = new NVPair[3];
					body[0] = new NVPair(HTTPField.COMMAND.getFieldName(), HTTPFieldValue.ADD_MEMBER.getFieldValue() );
					body[1] = new NVPair(HTTPField.MSGCLASS.getFieldName(), HTTPFieldValue.IPM_DISTLIST.getFieldValue() );
					body[2] = new NVPair(HTTPField.MEMBER.getFieldName(), member);

					// Posted to the list's href; the returned XML is not read.
					this.getPimSession().getHttpConnector().sendRequestAsPostReturnAsXml( this.getDistListHREF(), body);

				}

			}
		}
		catch(Exception e)
		{
			throw new ExWebDavPimException(e);
		}
	}

	public abstract PimAddressEntryItem getPreviousAddressEntryItem() throws PimException;
	public abstract PimAddressEntryItem getLastAddressEntryItem() throws PimException;
	public abstract PimAddressEntryItem getNextAddressEntryItem() throws PimException;
	public abstract PimAddressEntryItem getFirstAddressEntryItem() throws PimException;

	public abstract void setOrderBy(PimFieldType[] orderBy) throws PimException;
	public abstract void addAddressEntryItem( PimAddressEntryItem addressEntryItem) throws PimException;
	public abstract PimAddressEntryItem addAddressEntryItem() throws PimException;
	public abstract PimAddressEntryItem getAddressEntryItem(String id) throws PimException;
	public abstract PimAddressEntryItem getAddressEntryItem(int index) throws PimException;
	public abstract PimAddressEntryItemFilter getAddressEntryItemFilter() throws PimException;

}
