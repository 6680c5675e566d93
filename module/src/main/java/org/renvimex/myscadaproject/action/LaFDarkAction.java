/*
 * Plain listener that calls Utility.makeLaF(false), the counterpart of LaFAction's makeLaF(true),
 * with no name or state of its own.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.myscadaproject.Utility;

public final class LaFDarkAction implements ActionListener {

	public final void actionPerformed(ActionEvent ev) {
		new Utility().makeLaF(false);
	}

}
