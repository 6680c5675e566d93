/*
 * Shows a form with a percent spinner and an easing list, and lets the caller read
 * jSpinnerValueTime, jComboBoxEasing and process once the dialog is closed; with modal set to
 * true, setVisible returns only then.
 */
package org.renvimex.editor.svgeditor.newEffects;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.renvimex.editor.svgeditor.newEffects.easing.easingCombo;
import org.renvimex.editor.svgeditor.newEffects.easing.easingHelpDialog;

/**
 * Edits a time group of an effect: its share of the effect time in percent and its easing. OK
 * sets {@link #process}.
 */
public class newEffectDialogEditTimeGroup extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/newEffects/Bundle");
    /**
     * Becomes true only through OK; Cancel and closing the window leave it false, so callers check
     * it before using the field values.
     */
    public boolean process = false;
    /**
     * Starts at 50, steps by 1, never goes below 0 and has no upper bound.
     */
    public JSpinner jSpinnerValueTime = new JSpinner(new SpinnerNumberModel(Double.valueOf(50.0), Double.valueOf(0.0), null, Double.valueOf(1.0)));
    public JComboBox jComboBoxEasing = new easingCombo();

    public newEffectDialogEditTimeGroup(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle(bundle.getString("TIMEGROUP-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ((easingCombo) jComboBoxEasing).initMe();
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(3, 3, 3, 3);
        g.anchor = GridBagConstraints.WEST;
        form.add(new JLabel(bundle.getString("newEffectDialogAddItem.jLabelTime.text")), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        form.add(jSpinnerValueTime, g);
        g.gridx = 2;
        g.fill = GridBagConstraints.NONE;
        form.add(new JLabel("%"), g);
        g.gridx = 0;
        g.gridy = 1;
        form.add(new JLabel(bundle.getString("newEffectDialogAddItem.jLabelEasing.text")), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        form.add(jComboBoxEasing, g);
        g.gridx = 2;
        g.fill = GridBagConstraints.NONE;
        JButton help = new JButton("?");
        help.setToolTipText(bundle.getString("newEffectDialogAddItem.jButton3.text"));
        // Each click opens a new easing help dialog owned by this dialog's parent window.
        help.addActionListener(e -> new easingHelpDialog(parent, true));
        form.add(help, g);
        setLayout(new BorderLayout());
        add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("TIMEGROUP-OK"));
        ok.addActionListener(e -> {
            try {
                // Text typed into the spinner is committed first, so OK keeps a value typed
                // without leaving the field; text that does not parse leaves the last valid value.
                jSpinnerValueTime.commitEdit();
            } catch (java.text.ParseException ignored) {
                // keeps the last valid value
            }
            process = true;
            dispose();
        });
        JButton cancel = new JButton(bundle.getString("newEffectDialogAddItem.jButton1.text"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // Enter in the form triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(parent);
    }
}
