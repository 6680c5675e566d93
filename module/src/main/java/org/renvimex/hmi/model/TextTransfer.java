package org.renvimex.hmi.model;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.renvimex.datamodule.data;

/**
 *
 * This class is used to set and get information from the clipboard
 *
 */
public final class TextTransfer implements ClipboardOwner {

	/**
	 * Empty implementation of the ClipboardOwner interface.
	 */
	@Override
	public final void lostOwnership(Clipboard aClipboard, Transferable aContents) {
	}

	/**
	 * Place a String on the clipboard and make this object the owner of its contents.
	 * @param aString  the string which will be transferred to the clipboard
	 */
	public final void setClipboardContents( String aString ) {
		StringSelection stringSelection = new StringSelection( aString );
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Passing this object as owner means lostOwnership is called when another application
		// replaces the contents.
		clipboard.setContents( stringSelection, this );
	}


	/**
	 * Get the String residing on the clipboard.
	 *
	 * @return any text found on the Clipboard; if none found, return an
	 * empty String.
	 */
	public final String getClipboardContents() {
		String result = "";
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		//odd: the Object param of getContents is not currently used
		Transferable contents = clipboard.getContents(null);
		// Clipboard content may be absent or hold only non-text data, such as images; both cases
		// yield the empty string.
		boolean hasTransferableText =
			(contents != null) &&
			contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		if ( hasTransferableText ) {
			try {
				// The cast holds because stringFlavor always delivers a String.
				result = (String)contents.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException ex) {
				//highly unlikely since we are using a standard DataFlavor
				data.printStackTrace(ex);
			} catch (IOException ex) {
				// The clipboard can change or become unavailable between the flavor check and this
				// read; the error is logged and the empty string returned.
				data.printStackTrace(ex);
			}
		}
		return result;
	}

}
