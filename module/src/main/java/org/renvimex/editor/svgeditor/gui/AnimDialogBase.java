package org.renvimex.editor.svgeditor.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Common frame of the small animation dialogs of the property sheet: a form in the middle and
 * OK / Cancel below. OK calls {@link #apply()} and closes the dialog when it returns true.
 */
abstract class AnimDialogBase extends JDialog {

    protected static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle");
    protected final JPanel form = new JPanel(new GridBagLayout());
    /**
     * Next free grid row. addRow and addWide each take one row, so components appear top to bottom
     * in the order they are added.
     */
    private int row = 0;
    /**
     * Becomes true only when OK was pressed and apply returned true. Cancel and closing the window
     * both leave it false.
     */
    protected boolean set = false;

    AnimDialogBase(java.awt.Frame parent, boolean modal, String title) {
        super(parent, modal);
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }

    /** Adds the buttons, packs and centres the dialog on the project window; call last. */
    protected void finish() {
        setLayout(new BorderLayout());
        add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("ANIMDLG-OK"));
        ok.addActionListener(e -> {
            // When apply returns false, the dialog stays open and set keeps its value, so the user
            // can correct the entry.
            if (apply()) {
                set = true;
                dispose();
            }
        });
        JButton cancel = new JButton(bundle.getString("ANIMDLG-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // Enter in the form triggers OK, so it also goes through apply.
        getRootPane().setDefaultButton(ok);
        pack();
        // Positioning runs on the event thread after pack. If no component named
        // "ProjectTopComponent" is found, the dialog keeps its default location.
        SwingUtilities.invokeLater(() -> {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                setLocationRelativeTo(tc.getRootPane());
            }
        });
    }

    /** Adds a labelled row to the form. */
    protected void addRow(String label, Component c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = row;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(2, 2, 2, 6);
        form.add(new JLabel(label), g);
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = row++;
        g.fill = GridBagConstraints.HORIZONTAL;
        // Only the field column takes extra width. Labels stay at their preferred size.
        g.weightx = 1;
        g.insets = new Insets(2, 2, 2, 2);
        form.add(c, g);
    }

    /** Adds a component over the whole width of the form. */
    protected void addWide(Component c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = row++;
        g.gridwidth = 2;
        g.fill = GridBagConstraints.BOTH;
        g.weightx = 1;
        g.weighty = 1;
        g.insets = new Insets(2, 2, 2, 2);
        form.add(c, g);
    }

    /** Writes the values; false keeps the dialog open (a value is wrong). */
    protected abstract boolean apply();

    public boolean isSet() {
        return set;
    }
}
