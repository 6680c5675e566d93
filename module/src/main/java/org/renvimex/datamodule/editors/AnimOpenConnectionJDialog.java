/*
 * Fills a combo box with an empty entry followed by the alias of each connection that
 * getSpojeNonHide returns. If the current value is not among them, the box gains it as an extra
 * entry, and the box then selects it. The Set button turns the selection into the stored value,
 * writing a single space for an empty or blank choice. Cancel and the window close keep the value
 * given to the constructor, and the caller reads whichever applies through getConn after the modal
 * dialog returns.
 */
package org.renvimex.datamodule.editors;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.ProjectData;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Picks the connection part of a link that opens a parameter window ("v;screen;index~connection"):
 * one of the project's visible connections, or none. getConn() returns the alias after Set
 * (" " for none), the old value otherwise.
 */
public class AnimOpenConnectionJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle");
    /**
     * Starts as the constructor's value and is replaced only by Set; it stays null when null was
     * passed and the dialog is cancelled.
     */
    private String conn;
    private final JComboBox<String> jComboBoxConnection = new JComboBox<String>();

    public AnimOpenConnectionJDialog(java.awt.Frame parent, boolean modal, ProjectData projectData, String conn) {
        super(parent, modal);
        // Stored before the controls are built, so closing without Set returns exactly what was
        // passed in.
        this.conn = conn;
        initComponents();
        // The empty first item stands for no connection.
        jComboBoxConnection.addItem("");
        if (projectData != null) {
            for (ProjectData.spojeni s : projectData.getSpojeNonHide()) {
                jComboBoxConnection.addItem(s.alias);
            }
        }
        // Null and whitespace-only values, including the single space that Set writes for none,
        // trim to "" and so select the empty item.
        String current = conn == null ? "" : conn.trim();
        // An alias not in the list, for example "PLC2" when the project no longer lists it, is
        // appended so the selection shows it instead of silently landing on another item.
        if (!current.isEmpty()) {
            boolean found = false;
            for (int i = 0; i < jComboBoxConnection.getItemCount(); i++) {
                found |= current.equals(jComboBoxConnection.getItemAt(i));
            }
            if (!found) {
                jComboBoxConnection.addItem(current);
            }
        }
        // Runs after the extra item may have been added, so the value being selected is always
        // present in the box.
        jComboBoxConnection.setSelectedItem(current);
        // Centres over the project window when the window manager finds it; otherwise the dialog
        // keeps its default position.
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            setLocationRelativeTo(tc.getRootPane());
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("AnimOpenConnectionJDialog.title"));
        JLabel jLabelConnection = new JLabel(bundle.getString("AnimOpenConnectionJDialog.connection"));
        JButton jButtonSet = new JButton(bundle.getString("AnimOpenConnectionJDialog.set"));
        JButton jButtonClose = new JButton(bundle.getString("AnimOpenConnectionJDialog.cancel"));
        jButtonSet.addActionListener(e -> {
            String v = (String) jComboBoxConnection.getSelectedItem();
            // A blank choice becomes " " rather than "", and a chosen alias is trimmed.
            conn = (v == null || v.trim().isEmpty()) ? " " : v.trim();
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
                        .addComponent(jLabelConnection)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxConnection, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(buttons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelConnection)
                        .addComponent(jComboBoxConnection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttons));
        pack();
    }

    public String getConn() {
        return conn;
    }
}
