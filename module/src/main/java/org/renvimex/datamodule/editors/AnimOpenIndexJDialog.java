/*
 * Splits the incoming index at its first semicolon into the index text and a lock flag, and shows
 * them in a text field and a check box. Set joins the two back into "index;YES" or "index;NO", or
 * writes a single space when the field is blank. Cancel and the window close keep the value given
 * to the constructor, which getIndex returns after the modal dialog closes.
 */
package org.renvimex.datamodule.editors;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Edits the index part of a link that opens a parameter window ("v;screen;index~connection").
 * The index is a number or a tag giving the number, optionally followed by ";YES" / ";NO" (lock
 * the index). getIndex() returns the new index after Set, the old one otherwise.
 */
public class AnimOpenIndexJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle");
    /**
     * Starts as the constructor's value and is replaced only by Set; it stays null when null was
     * passed and the dialog is cancelled.
     */
    private String index;
    private final JTextField jTextFieldIndex = new JTextField(20);
    private final JCheckBox jCheckBoxLock = new JCheckBox();

    public AnimOpenIndexJDialog(java.awt.Frame parent, boolean modal, String index) {
        super(parent, modal);
        // Stored before any parsing, so closing without Set returns the untouched original text.
        this.index = index;
        initComponents();
        String value = index == null ? "" : index.trim();
        boolean lock = false;
        // Only the first semicolon splits; everything after it is the lock part.
        int i = value.indexOf(';');
        if (i >= 0) {
            // The lock part is compared without case, and any text other than "yes" leaves the box
            // unchecked. For " 5 ; yes " the trimmed value is "5 ; yes", the lock is true and the
            // field shows "5". A value without a semicolon, such as "TAG1", leaves the lock
            // unchecked.
            lock = value.substring(i + 1).trim().equalsIgnoreCase("YES");
            value = value.substring(0, i).trim();
        }
        jTextFieldIndex.setText(value);
        jCheckBoxLock.setSelected(lock);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            setLocationRelativeTo(tc.getRootPane());
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("AnimOpenIndexJDialog.title"));
        JLabel jLabelIndex = new JLabel(bundle.getString("AnimOpenIndexJDialog.index"));
        jCheckBoxLock.setText(bundle.getString("AnimOpenIndexJDialog.lock"));
        JButton jButtonSet = new JButton(bundle.getString("AnimOpenIndexJDialog.set"));
        JButton jButtonClose = new JButton(bundle.getString("AnimOpenIndexJDialog.cancel"));
        jButtonSet.addActionListener(e -> {
            String v = jTextFieldIndex.getText().trim();
            // "5" with the box checked gives "5;YES". A blank field gives " " and drops the lock
            // setting.
            index = v.isEmpty() ? " " : v + ";" + (jCheckBoxLock.isSelected() ? "YES" : "NO");
            dispose();
        });
        jButtonClose.addActionListener(e -> dispose());
        // Enter in the dialog triggers Set.
        getRootPane().setDefaultButton(jButtonSet);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        buttons.add(jButtonSet);
        buttons.add(jButtonClose);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelIndex)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldIndex))
                .addComponent(jCheckBoxLock)
                .addComponent(buttons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelIndex)
                        .addComponent(jTextFieldIndex, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxLock)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttons));
        pack();
    }

    public String getIndex() {
        return index;
    }
}
