/*
 * Declares a message attachment as an item with a URL, a MIME type and a size. Its content can be
 * read as a stream, written to a named file, or loaded from one.
 */
package com.lorrono.pim.interfaces;

import com.lorrono.pim.exceptions.PimException;

import java.io.InputStream;

/**
 * An attachment of a message.
 */
public interface PimAttachmentItem extends PimItem
{
	public String getURL() throws PimException;
	public String getMimeType() throws PimException;
	public long getSize() throws PimException;
	public void setName(String name) throws PimException;
	public void setSource(String name) throws PimException;
	public InputStream getInputStream() throws PimException;
	public void writeToFile(String fileName) throws PimException;
	public void readFromFile(String fileName) throws PimException;
}
