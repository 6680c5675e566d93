/*
 * Applies the application look and feel by calling Utility.makeLaF(true); LaFDarkAction makes the
 * same call with false.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.Utility;

@SuppressWarnings("serial")
public final class LaFAction extends AbstractAction implements ActionListener {

	public final void actionPerformed(ActionEvent evt) {
		new Utility().makeLaF(true);
	}

}
