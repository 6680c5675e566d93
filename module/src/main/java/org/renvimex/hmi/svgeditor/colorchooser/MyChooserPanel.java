/*
 * A colour-chooser tab named "Gradient" with no icons, holding a combo box and a SELECT button in
 * a three-column grid. Pressing the button copies the combo's selected item into the public
 * gradient field. The combo is created in buildChooser, so cb stays null until the panel is
 * installed in a chooser.
 */
package org.renvimex.hmi.svgeditor.colorchooser;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.colorchooser.AbstractColorChooserPanel;

class MyChooserPanel extends AbstractColorChooserPanel {


	public JComboBox cb;
        /**
         * Starts empty and changes only when SELECT is pressed.
         */
        public String gradient="";
        private JColorChooser enclosingChooser;

        @Override
        public void installChooserPanel(JColorChooser enclosingChooser) {
            this.enclosingChooser = enclosingChooser;
            super.installChooserPanel(enclosingChooser);
        }

	public void buildChooser()
	{
		JButton b;

                setLayout(new GridLayout(0, 3));
		cb = new JComboBox();

		add(cb);

		b = new JButton("SELECT");
		// setAction resets the button text from the action, which has no name, so the label is set
		// again afterwards.
		b.setAction(setColorAction);
		b.setText("SELECT");
		add(b);
	}

	public void updateChooser()
	{
	}

        public String getDisplayName() {
          return "Gradient";
        }

        public Icon getSmallDisplayIcon() {
          return null;
        }

        public Icon getLargeDisplayIcon() {
          return null;
        }


	Action setColorAction = new AbstractAction() {

		public void actionPerformed(ActionEvent ae) {
			ae.getSource();

                        // This yields null when nothing is selected, and the cast fails if the
                        // item is not a String.
                        gradient = (String)cb.getSelectedItem();
		}
	};
}
