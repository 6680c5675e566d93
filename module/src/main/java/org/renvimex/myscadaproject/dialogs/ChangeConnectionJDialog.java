/*
 * Builds a yes/no question about a connection alias that was renamed. The label text comes from a
 * bundle pattern filled with the old and new names, escaped first. Yes hands the project and both
 * names to Utility.changeConnAlias, sets the public flag and disposes the dialog; No or closing
 * the window only disposes it. The constructor must run initComponents before it fills the label,
 * sets the default button and sizes and places the window, because those steps use the widgets it
 * creates.
 */
package org.renvimex.myscadaproject.dialogs;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Shown after a connection got another alias. It asks whether everything that names the old
 * connection (tags "name@connection", views, datalogs, recipes ...) shall be renamed to the new
 * one; Yes does that through Utility.changeConnAlias, No leaves them.
 */
public class ChangeConnectionJDialog extends javax.swing.JDialog {

    /**
     * Fixed at construction and passed unchanged to changeConnAlias when Yes is pressed.
     */
    private final Project project;
    private final String oldConnection;
    private final String newConnection;

    /** True when the references were renamed. */
    public boolean changed = false;

    public ChangeConnectionJDialog(java.awt.Frame parent, boolean modal, Project project, String oldConnection, String newConnection) {
        super(parent, modal);
        this.project = project;
        this.oldConnection = oldConnection;
        this.newConnection = newConnection;
        initComponents();
        // The bundle text serves as a String.format pattern whose first two arguments are the
        // escaped old and new names, so it is meant to hold two %s placeholders.
        jLabelInfo.setText(String.format(NbBundle.getMessage(ChangeConnectionJDialog.class, "ChangeConnectionJDialog.jLabelInfo.text"),
                escape(oldConnection), escape(newConnection)));
        // Enter answers Yes.
        getRootPane().setDefaultButton(jButtonYes);
        // Packing after the label is filled lets the window size fit the actual names;
        // setLocationRelativeTo then centres that final size on the parent.
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * A null name becomes an empty string. "&" is replaced first so that the entities added by the
     * later replacements are not escaped again; for example "a<b&c" becomes "a&lt;b&amp;c". This
     * keeps the names from being read as markup if the label text is HTML.
     */
    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The rename runs before the flag is set, so if changeConnAlias throws, changed stays false
     * and the dialog stays open.
     */
    private void onYes() {
        new Utility().changeConnAlias(project, oldConnection, newConnection);
        changed = true;
        dispose();
    }

    private void initComponents() {
        jLabelInfo = new JLabel();
        jButtonYes = new JButton();
        jButtonNo = new JButton();

        // Closing through the window frame behaves like No: nothing is renamed and changed stays
        // false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ChangeConnectionJDialog.class, "ChangeConnectionJDialog.title")); // NOI18N
        Mnemonics.setLocalizedText(jButtonYes, NbBundle.getMessage(ChangeConnectionJDialog.class, "ChangeConnectionJDialog.jButtonYes.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonNo, NbBundle.getMessage(ChangeConnectionJDialog.class, "ChangeConnectionJDialog.jButtonNo.text")); // NOI18N
        // The buttons are wired here, before the layout is built, so they work as soon as the
        // dialog is shown.
        jButtonYes.addActionListener(e -> onYes());
        jButtonNo.addActionListener(e -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonYes)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonNo)))
                .addContainerGap())
        );
        // Both buttons get the width of the wider one, whatever the localized texts are.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonYes, jButtonNo});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonYes)
                    .addComponent(jButtonNo))
                .addContainerGap())
        );
    }

    /**
     * Assigned in initComponents, which the constructor calls before anything reads them.
     */
    private JButton jButtonNo;
    private JButton jButtonYes;
    private JLabel jLabelInfo;
}
