/*
 * Builds the form and its OK and Cancel buttons inside the dialog it is given, and both buttons
 * close that dialog. OK reads both spinners, converts a polar entry to a shift and translates the
 * selection by it. The radio buttons only change the captions of the two rows, so the spinner
 * values are kept when the mode is switched.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;

/**
 * Content of the "move selected elements" dialog: a shift in x and y, given in Cartesian
 * (x, y) or polar (distance, angle in degrees counter-clockwise from the right) form.
 */
public class MoveElementsJPanel extends JPanel {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
    private final JDialog dialog;
    private final JRadioButton jRadioCartesian = new JRadioButton(bundle.getString("MOVE-CARTESIAN"), true);
    private final JRadioButton jRadioPolar = new JRadioButton(bundle.getString("MOVE-POLAR"));
    /**
     * Both fields accept -100000 to 100000 in steps of 1 and start at 0. In polar mode the first
     * holds the distance and the second the angle.
     */
    private final JSpinner jSpinner1 = new JSpinner(new SpinnerNumberModel(0.0, -100000.0, 100000.0, 1.0));
    private final JSpinner jSpinner2 = new JSpinner(new SpinnerNumberModel(0.0, -100000.0, 100000.0, 1.0));
    private final JLabel jLabel1 = new JLabel();
    private final JLabel jLabel2 = new JLabel();

    public MoveElementsJPanel(JDialog dialog) {
        super(new BorderLayout());
        this.dialog = dialog;
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ButtonGroup g = new ButtonGroup();
        g.add(jRadioCartesian);
        g.add(jRadioPolar);
        // One constraints object is reused for every cell, so the fill and weightx set for a
        // spinner must be reset before the next label is added.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        form.add(jRadioCartesian, c);
        c.gridx = 1;
        form.add(jRadioPolar, c);
        c.gridx = 0;
        c.gridy = 1;
        form.add(jLabel1, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(jSpinner1, c);
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        form.add(jLabel2, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(jSpinner2, c);
        add(form, BorderLayout.CENTER);
        jRadioCartesian.addActionListener(e -> updateLabels());
        jRadioPolar.addActionListener(e -> updateLabels());
        // Called once here so the labels have text before any radio button is clicked.
        updateLabels();

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("MOVE-OK"));
        ok.addActionListener(e -> move());
        JButton cancel = new JButton(bundle.getString("MOVE-CANCEL"));
        cancel.addActionListener(e -> dialog.dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // OK is the dialog's default button, so Enter in the dialog moves the selection.
        dialog.getRootPane().setDefaultButton(ok);
    }

    private void updateLabels() {
        if (jRadioCartesian.isSelected()) {
            jLabel1.setText(bundle.getString("MOVE-DX"));
            jLabel2.setText(bundle.getString("MOVE-DY"));
        } else {
            jLabel1.setText(bundle.getString("MOVE-DISTANCE"));
            jLabel2.setText(bundle.getString("MOVE-ANGLE"));
        }
    }

    private void move() {
        double v1 = ((Number) jSpinner1.getValue()).doubleValue();
        double v2 = ((Number) jSpinner2.getValue()).doubleValue();
        double dx = v1;
        double dy = v2;
        // Example: distance 10 at angle 90 gives dx of about 0 and dy = -10, which is an upward
        // shift; at angle 0 it gives dx = 10 and dy = 0.
        if (jRadioPolar.isSelected()) {
            double a = Math.toRadians(v2);
            dx = v1 * Math.cos(a);
            // the y axis of the drawing points down
            dy = -v1 * Math.sin(a);
        }
        try {
            Aritmetics.TranslateSelection(dx, dy);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // The dialog closes even when the translation failed; the failure is only logged.
        dialog.dispose();
    }
}
