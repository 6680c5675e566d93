package org.renvimex.myscadaproject.datalog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Component listener that requests focus for the component it is shown on, deferred so the request
 * runs after the show event finishes.
 */
final class DatalogViewsDialogClosure5 extends ComponentAdapter {
	DatalogViewsDialogClosure5(DatalogViewsDialog dialog) {
	}

	// Moves the focus to the shown component once the event queue has settled
	public final void componentShown(final ComponentEvent event) {
		final JComponent source = (JComponent) event.getSource();
		// Deferring with invokeLater lets the window finish becoming visible; a direct
		// requestFocus during componentShown can be ignored.
		SwingUtilities.invokeLater(new Runnable() {
			private JComponent component;

			{
				this.component = source;
			}

			public final void run() {
				this.component.requestFocus();
			}
		});
	}
}
