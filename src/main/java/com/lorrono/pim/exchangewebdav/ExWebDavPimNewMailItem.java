/*
 * Composes a plain-text mail from the recipients, subject, importance and body, and hands it to
 * the server for submission. update() builds a header block with To and CC lists but no From or
 * BCC header. It then PUTs the text to a unique name in the drafts folder. If there are BCC
 * recipients, they are attached next with a PROPPATCH on the stored item, and finally the item is
 * moved to the session's mail submission URI. The requests must run in that order, because the
 * PROPPATCH and the move both address the file the PUT created.
 */
package com.lorrono.pim.exchangewebdav;

import HTTPClient.HTTPResponse;

import com.lorrono.pim.PimRecipientType;
import com.lorrono.pim.exceptions.PimException;
import com.lorrono.pim.exchangewebdav.util.ExWebDavPimImportanceTypeMapper;
import com.lorrono.pim.exchangewebdav.util.PropertyHolder;
import com.lorrono.pim.exchangewebdav.util.WebDavField;
import com.lorrono.pim.exchangewebdav.util.WebDavHelper;
import com.lorrono.pim.interfaces.PimMailItem;
import com.lorrono.pim.interfaces.PimMailMessageItem;
import com.lorrono.pim.interfaces.PimMessageItem;
import com.lorrono.pim.interfaces.PimRecipientItem;
import com.lorrono.pim.interfaces.PimRecipientItems;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 *  a new mail item that is written without a from field; it is put into the
 *  drafts folder and then moved to the mail submission uri.
 */

public class ExWebDavPimNewMailItem extends ExWebDavPimNewMailMessageItem implements PimMailItem {

	private ExWebDavPimRecipientItems m_oPimRecipientItems;

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Constructors
	 * ---------------------------------------------------------------------------------------------------
	 */
	public ExWebDavPimNewMailItem(ExWebDavPimSession pimSession, ExWebDavPimFolder pimFolder){
		super(pimSession, pimFolder);
	}

	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Abstract Method Implementations
	 * ---------------------------------------------------------------------------------------------------
	 */
	
	//no from header is written
	public void update() throws PimException
	{
		try
		{
			//first, get list of recipients
			PimRecipientItems pimRecipientItems = getRecipientItems();
			// Walks the recipients with the collection's first/next cursor until it returns null,
			// sorting each address by type into a comma-terminated list.
			PimRecipientItem pimRecipientItem = pimRecipientItems.getFirstRecipientItem();
			String toBuffer = "";
			String ccBuffer = "";
			String bccBuffer = "";
			while(pimRecipientItem != null)
			{
				if (pimRecipientItem.getRecipientType().equals(PimRecipientType.TO))
				{
					// Addresses pass through headerValue, so a CR or LF inside one cannot start a
					// new header line.
					toBuffer += (headerValue(pimRecipientItem.getEmailAddress()) + ",");
				}
				else if (pimRecipientItem.getRecipientType().equals(PimRecipientType.CC))
				{
					ccBuffer += (headerValue(pimRecipientItem.getEmailAddress()) + ",");
				}

				// BCC addresses are gathered separately and never written into the message text;
				// the PROPPATCH below applies them.
				if (pimRecipientItem.getRecipientType().equals(PimRecipientType.BCC))
				{
					bccBuffer += (headerValue(pimRecipientItem.getEmailAddress()) + ",");
				}

				pimRecipientItem = pimRecipientItems.getNextRecipientItem();
			}
			StringBuffer mail = new StringBuffer();
			if(!toBuffer.equals(""))
			{
				mail.append("TO: ");
				// Drops the trailing comma, so "a@x,b@y," becomes "a@x,b@y". The empty check above
				// keeps substring from running on an empty list.
				mail.append(toBuffer.substring(0,toBuffer.length()-1));
				mail.append("\n");
			}
			if(!ccBuffer.equals(""))
			{
				mail.append("CC: ");
				mail.append(ccBuffer.substring(0,ccBuffer.length()-1));
				mail.append("\n");
			}
			// A null or empty subject writes no Subject header. The Importance line is written
			// whenever an importance is set, in the form the mapper gives for composing mail.
			if(getSubject() != null && !getSubject().equals(""))
			{
				mail.append("Subject: ");
				mail.append(headerValue(getSubject()));
				mail.append("\n");
			}
			if(getImportance() != null)
			{
				mail.append("Importance: ");
				mail.append(ExWebDavPimImportanceTypeMapper.getTypeForComposingMail(getImportance()));
				mail.append("\n");
			}
			mail.append("Date: ");
			// The date holds an abbreviated English day and month, the day number, a four-digit
			// year, 24-hour time and a numeric zone offset. Locale.US keeps the names English
			// under any default locale.
			mail.append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));
			mail.append("\n");
			mail.append("X-Mailer: ");
			mail.append("test mailer");
			mail.append("\n");
			mail.append("MIME-Version: ");
			mail.append("1.0");
			mail.append("\n");
			mail.append("Content-Type: ");
			mail.append("text/plain; ");
			// Only a default locale equal to Locale.JAPAN, meaning Japanese language with country
			// JP, declares iso-2022-jp. Any other locale, including Japanese without a country,
			// declares iso-8859-1.
			Locale locale = Locale.getDefault();
			if(locale.equals(Locale.JAPAN))
			{
				mail.append("charset = ");
				mail.append("\"iso-2022-jp\"");
				mail.append("\n");
			}
			else
			{
				mail.append("charset = ");
				mail.append("\"iso-8859-1\"");
				mail.append("\n");
			}
			mail.append("Content-Transfer-Encoding: ");
			mail.append("7bit");
			// The blank line ends the header block, and the body follows unchanged.
			mail.append("\n\n");
			mail.append(getBody());

			//call PUT
			String uniqueFileName = getPimSession().getHttpConnector().getUniqueFileName(getDraftsFolderFullName(),
																						(getSubject() == null ? "No Subject" : getSubject()));
			// The drafts file name is made unique from the subject, or from "No Subject" when the
			// subject is null; an empty subject is passed as is.
			HTTPResponse httpResponse = 
				getPimSession().getHttpConnector().put(uniqueFileName, mail.toString());


			//the bcc is set with a PROPPATCH on the stored item
			Vector toSend = new Vector();
			if(!bccBuffer.equals(""))
			{
				// The BCC list, trimmed of its trailing comma, becomes a property update document
				// sent to the stored draft, which must already exist from the PUT.
				toSend.add(new PropertyHolder(WebDavField.BCC,bccBuffer.substring(0,bccBuffer.length()-1)));
				String xmlString = WebDavHelper.createPropertyUpdateXml(toSend);
				httpResponse = 
				getPimSession().getHttpConnector().sendRequest("PROPPATCH", uniqueFileName, xmlString);
			}

			//now just do a move to public/submissionuri
			httpResponse = 
				getPimSession().getHttpConnector().move(
							uniqueFileName, 
							getPimSession().getPimFolderType().getMailSubmissionURI(getPimSession()));
			//now we are done, the mail itemshould be in the submissionuri
			return;
		} catch(Exception exception) {
			// Any failure in building, storing, patching or moving is rethrown wrapped, and
			// requests that already succeeded are not undone.
			throw new ExWebDavPimException(exception);
		}

	}
	/**
	 * Replaces each CR and LF with a space, so "a\r\nb" becomes "a  b" with two spaces. A null is
	 * returned unchanged, and callers then append it as the text "null".
	 */
	private static String headerValue(String value) {
		if (value == null)
			return null;
		return value.replace('\r', ' ').replace('\n', ' ');
	}
	/*
	 * ---------------------------------------------------------------------------------------------------
	 * Override Unsupported Methods
	 * ---------------------------------------------------------------------------------------------------
	 */
	public String getID() throws PimException {
		return null;
	}
	/**
	 * getID() and getName() return null, and send() does nothing; the message is submitted
	 * entirely within update().
	 */
	public String getName() throws PimException { return null; }
	public void send() throws PimException {}
	public PimMessageItem forward() throws PimException {
		return null;
	}

	public PimMailMessageItem reply() throws PimException {
		return null;
	}

	public PimMailMessageItem replyAll() throws PimException {
		return null;
	}
}
