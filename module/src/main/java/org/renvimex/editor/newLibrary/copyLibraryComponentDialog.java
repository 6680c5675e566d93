/*
 * Collects a file name and a user-library category under which a component is saved as an SVG
 * file. The constructor fills the name field from the given file name and fills the editable
 * category list from the subfolders of data.getLibDir(), then builds the form. ok() checks the
 * input, creates the category folder when needed and asks before overwriting; only then does it
 * set the public fields and close the dialog. A caller reads outFile and category after the dialog
 * has closed.
 */
package org.renvimex.editor.newLibrary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.renvimex.datamodule.data;

/**
 * Asks for the name and the category of the user library under which a component is saved.
 * OK sets {@link #outFile} (the category folder is created when new); cancel leaves it null.
 */
public class copyLibraryComponentDialog extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle");
    /** The file to write, or null when cancelled. */
    public File outFile = null;
    /** The chosen category (folder of the user library), set with outFile. */
    public String category = null;
    private final JTextField jTextName = new JTextField(24);
    private final JComboBox<String> jComboCategory = new JComboBox<String>();

    /**
     * fileName may be null. category preselects an entry, and location places the dialog, which is
     * centred on parent when location is null.
     */
    public copyLibraryComponentDialog(JFrame parent, boolean modal, String fileName, String category, Point location) {
        super(parent, modal);
        setTitle(bundle.getString("COPYLIB-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        String name = fileName == null ? "" : fileName;
        // The extension is removed whatever its case, so "Pump.SVG" shows as "Pump"; ok() appends
        // ".svg" again.
        if (name.toLowerCase().endsWith(".svg")) {
            name = name.substring(0, name.length() - 4);
        }
        jTextName.setText(name);
        // Editable so that a category which does not exist yet can be typed in.
        jComboCategory.setEditable(true);
        File lib = new File(data.getLibDir());
        // Only subfolders count as categories. list returns null when the library folder is
        // missing or cannot be read, and then the list stays empty.
        String[] dirs = lib.list((d, n) -> new File(d, n).isDirectory());
        if (dirs != null) {
            Arrays.sort(dirs, String.CASE_INSENSITIVE_ORDER);
            for (String d : dirs) {
                jComboCategory.addItem(d);
            }
        }
        if (category != null && !category.isEmpty()) {
            // On an editable combo box this also shows a category that is not among the folders.
            jComboCategory.setSelectedItem(category);
        }
        // The form has two rows, with labels in column 0 and fields in column 1 taking all the
        // extra width.
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(3, 3, 3, 3);
        g.anchor = GridBagConstraints.WEST;
        form.add(new JLabel(bundle.getString("COPYLIB-NAME")), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        form.add(jTextName, g);
        g.gridx = 0;
        g.gridy = 1;
        g.fill = GridBagConstraints.NONE;
        g.weightx = 0;
        form.add(new JLabel(bundle.getString("COPYLIB-CATEGORY")), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        form.add(jComboCategory, g);
        setLayout(new BorderLayout());
        add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("COPYLIB-OK"));
        ok.addActionListener(e -> ok());
        JButton cancel = new JButton(bundle.getString("COPYLIB-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(ok);
        pack();
        if (location != null) {
            setLocation(location);
        } else {
            setLocationRelativeTo(parent);
        }
    }

    private void ok() {
        String name = jTextName.getText().trim();
        // The editor's text is read rather than the selected item, so a typed category counts even
        // when it was never committed.
        Object cat = jComboCategory.getEditor().getItem();
        String category = cat == null ? "" : cat.toString().trim();
        // Refuses an empty name or category and any that contains one of \ / : * ? " < > |, so
        // "a/b" is refused and the dialog stays open.
        if (name.isEmpty() || category.isEmpty() || name.matches(".*[\\\\/:*?\"<>|].*") || category.matches(".*[\\\\/:*?\"<>|].*")) {
            JOptionPane.showMessageDialog(this, bundle.getString("COPYLIB-BAD-NAME"), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        File dir = new File(data.getLibDir(), category);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            JOptionPane.showMessageDialog(this, String.format(bundle.getString("COPYLIB-NO-DIR"), dir.getAbsolutePath()), getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        File f = new File(dir, name + ".svg");
        // Answering No or closing the question keeps the dialog open for another name.
        if (f.exists() && JOptionPane.showConfirmDialog(this, String.format(bundle.getString("COPYLIB-OVERWRITE"), f.getName()),
                getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // outFile and category are set only on this path, so any early return or a cancel leaves
        // both null.
        outFile = f;
        this.category = category;
        dispose();
    }
}
