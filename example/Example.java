/*
 * Runs one session against an Exchange mailbox through the generic PimContainer interfaces,
 * building ExWebDavPimContainer directly rather than through PimFactory. All nine command-line
 * values go into a single PimUserInfo before logon. The current user and the folder are read only
 * after logon, and logoff comes last.
 */
import com.lorrono.pim.PimFolderType;
import com.lorrono.pim.PimUserInfoParameter;
import com.lorrono.pim.exchangewebdav.ExWebDavPimContainer;
import com.lorrono.pim.interfaces.PimAddressEntryItem;
import com.lorrono.pim.interfaces.PimContainer;
import com.lorrono.pim.interfaces.PimInbox;
import com.lorrono.pim.interfaces.PimUserInfo;

/**
 * A caller's part: logs on to an Exchange mailbox, prints the current user and the Inbox's message count, logs off.
 * Arguments: exchangeUrl mailbox user password ldapServer ldapPort ldapBase ldapUser ldapPassword
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		PimContainer container = new ExWebDavPimContainer();
		PimUserInfo userInfo = container.addUserInfo();
		userInfo.set(PimUserInfoParameter.EXCHANGE_WEBDAV_URL, args[0]);
		userInfo.set(PimUserInfoParameter.EXCHANGE_MAILBOX, args[1]);
		userInfo.set(PimUserInfoParameter.EXCHANGE_USERNAME, args[2]);
		userInfo.set(PimUserInfoParameter.EXCHANGE_PASSWORD, args[3]);
		userInfo.set(PimUserInfoParameter.JNDI_LDAP_SERVER, args[4]);
		userInfo.set(PimUserInfoParameter.JNDI_LDAP_PORT, args[5]);
		userInfo.set(PimUserInfoParameter.JNDI_LDAP_AB_BASE, args[6]);
		userInfo.set(PimUserInfoParameter.JNDI_LDAP_USERNAME, args[7]);
		userInfo.set(PimUserInfoParameter.JNDI_LDAP_PASSWORD, args[8]);
		// Every user-info value must be set before this call; fewer than nine arguments fail
		// earlier, at the first missing args index.
		container.logon();

		PimAddressEntryItem user = container.getCurrentUser();
		System.out.println("Current user: " + user.getName() + " <" + user.getEmailAddress() + ">");
		// The cast assumes the container returns a PimInbox for INBOX; any other folder class
		// would throw ClassCastException here.
		PimInbox inbox = (PimInbox) container.getFolder(PimFolderType.INBOX);
		System.out.println("Inbox messages: " + inbox.getMailMessageItems().getCount());
		container.logoff();
	}
}
