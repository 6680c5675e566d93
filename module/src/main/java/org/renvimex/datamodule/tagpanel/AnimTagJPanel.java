/*
 * Edits a tag address "name@connection" with a name field and a connection combo box. Every
 * unblocked change writes the combined text into the target field and passes it to
 * AddTagJDialog.tagChanged. The block flag suppresses this while init and setTag fill the widgets.
 * The project is either given or looked up from the parent directory of path; its visible
 * connections, optionally narrowed to onlyConn, fill the combo. The pick button opens the modal
 * AnimTagJDialog on a scratch field and applies its result through setTag.
 */
package org.renvimex.datamodule.tagpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.AddTagJDialog;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Panel that edits a tag address of the form "name@connection": the name, the connection (from
 * the project's visible connections) and a button that opens the tag picker (AnimTagJDialog) for
 * the address syntax of the connection. The text field given to the constructor always holds the
 * whole "name@connection" text. Embedded in the tag database's AddTagJDialog, which it tells
 * about every change of the tag.
 */
public class AnimTagJPanel extends JPanel {

    /** The dialog the panel is shown in; told when the tag changes (may be null). */
    public AddTagJDialog addTagJDialog = null;

    /**
     * Receives the combined tag on each unblocked change; when null is given, a new field that no
     * window shows is used, so later calls need no null check.
     */
    private final JTextField target;
    /**
     * These picker settings are only handed on to AnimTagJDialog in pick.
     */
    private final String type;
    private final String subType;
    private final String path;
    private final boolean forSet;
    private final boolean isEquation;
    private final boolean isComponent;
    private final boolean isTagDb;
    /**
     * When non-empty, only this connection alias is loaded into the combo; never null after
     * construction.
     */
    private final String onlyConn;
    private Project project;
    /**
     * Starts true so the events fired while initComponents, loadConnections and setTag fill the
     * widgets neither rewrite target nor notify the dialog before the panel is complete.
     */
    private boolean block = true;

    /**
     * Panel with the picker settings of AnimTagJDialog; the connections come from the project the
     * path lies in.
     */
    public AnimTagJPanel(JTextField jt, String type, String subType, String path, boolean forSet, boolean isEquation,
            boolean isComponent, boolean isTagDb, String onlyConn) {
        this.target = jt == null ? new JTextField() : jt;
        this.type = type;
        this.subType = subType;
        this.path = path;
        this.forSet = forSet;
        this.isEquation = isEquation;
        this.isComponent = isComponent;
        this.isTagDb = isTagDb;
        this.onlyConn = onlyConn == null ? "" : onlyConn;
        // With no project given, init finds it from path.
        init(null);
    }

    /** Panel for the tags of the given project. */
    public AnimTagJPanel(JTextField jt, Project project, Object unused) {
        this.target = jt == null ? new JTextField() : jt;
        this.type = "Tag";
        this.subType = "";
        // A path one level inside the project directory, so its parent is getPathProj(); this is
        // the path the picker receives.
        this.path = project == null ? "" : project.getPathProj() + java.io.File.separator + "neco";
        this.forSet = false;
        this.isEquation = false;
        this.isComponent = false;
        this.isTagDb = true;
        this.onlyConn = "";
        init(project);
    }

    private void init(Project prj) {
        initComponents();
        project = prj;
        // The lookup runs only when no project was given; any failure, errors included, leaves
        // project null and the combo empty.
        if (project == null && path != null && !path.isEmpty()) {
            try {
                project = org.renvimex.datamodule.data.getProject(new java.io.File(path).getParent());
            } catch (Throwable t) {
                project = null;
            }
        }
        loadConnections();
        // The combined tag already in target is split into the widgets; update still returns
        // because block is true, so target is not rewritten here.
        setTag(target.getText());
        block = false;
    }

    private void loadConnections() {
        // Cleared first so a repeated call does not list connections twice; the action events this
        // fires are ignored while block is set.
        jComboBoxConnection.removeAllItems();
        if (project == null) {
            return;
        }
        try {
            for (Object o : project.getData().getSpojeNonHide()) {
                String alias = ((ProjectData.spojeniAll) o).getAlias();
                if (onlyConn.isEmpty() || onlyConn.equals(alias)) {
                    jComboBoxConnection.addItem(alias);
                }
            }
        } catch (Exception ex) {
            // no connections offered
        }
    }

    /** Shows the tag "name@connection" in the fields. */
    public final void setTag(String tag) {
        // The old value is restored rather than set to false, so a call during init stays blocked;
        // afterwards update runs once for the whole change instead of once per widget event.
        boolean old = block;
        block = true;
        String t = tag == null ? "" : tag;
        // Splits at the last '@', so for "a@b@PLC" the name is "a@b" and the connection "PLC";
        // without '@' the whole text is the name.
        int at = t.lastIndexOf('@');
        String name = at >= 0 ? t.substring(0, at) : t;
        String conn = at >= 0 ? t.substring(at + 1) : "";
        jTextFieldName.setText(name);
        // An empty connection part leaves the current combo selection as it is.
        if (!conn.isEmpty()) {
            boolean found = false;
            for (int i = 0; i < jComboBoxConnection.getItemCount(); i++) {
                if (conn.equals(jComboBoxConnection.getItemAt(i))) {
                    found = true;
                    break;
                }
            }
            // A connection not offered (hidden, or excluded by onlyConn) is added so the selection
            // can still show it.
            if (!found) {
                jComboBoxConnection.addItem(conn);
            }
            jComboBoxConnection.setSelectedItem(conn);
        }
        block = old;
        update();
    }

    /** The tag as "name@connection"; just the name when no connection is chosen. */
    public String getTag() {
        String name = jTextFieldName.getText().trim();
        Object conn = jComboBoxConnection.getSelectedItem();
        if (conn == null || conn.toString().isEmpty()) {
            return name;
        }
        return name + "@" + conn;
    }

    /** The chosen connection, "" when none. */
    public String getConnection() {
        Object conn = jComboBoxConnection.getSelectedItem();
        return conn == null ? "" : conn.toString();
    }

    /** Whether the name and the connection may be edited. */
    public void setEditableTag(boolean editable) {
        jTextFieldName.setEditable(editable);
        jComboBoxConnection.setEnabled(editable);
        jButtonPick.setEnabled(editable);
    }

    private void update() {
        if (block) {
            return;
        }
        // Target is written before the dialog is told, so the dialog sees the same text in both.
        target.setText(getTag());
        if (addTagJDialog != null) {
            addTagJDialog.tagChanged(getTag());
        }
    }

    /** Opens the tag picker on the current tag and takes what it returns. */
    private void pick() {
        // A scratch field keeps target untouched while the picker runs; the dialog is modal, so
        // setVisible returns only once it is closed.
        JTextField field = new JTextField(getTag());
        AnimTagJDialog dlg = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, field,
                type, subType, path, forSet, isEquation, isComponent, isTagDb, onlyConn);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        // The result is applied only when it differs, which avoids an extra tagChanged call.
        if (!field.getText().equals(getTag())) {
            setTag(field.getText());
        }
    }

    private void initComponents() {
        jLabelName = new JLabel();
        jLabelConnection = new JLabel();
        jTextFieldName = new JTextField();
        jComboBoxConnection = new JComboBox<>();
        jButtonPick = new JButton();

        Mnemonics.setLocalizedText(jLabelName, NbBundle.getMessage(AnimTagJPanel.class, "AnimTagJPanel.jLabelName.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelConnection, NbBundle.getMessage(AnimTagJPanel.class, "AnimTagJPanel.jLabelConnection.text")); // NOI18N
        jButtonPick.setText("...");
        jButtonPick.setToolTipText(NbBundle.getMessage(AnimTagJPanel.class, "AnimTagJPanel.jButtonPick.toolTipText")); // NOI18N
        jButtonPick.setFocusPainted(false);
        jButtonPick.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pick();
            }
        });
        // Every keystroke in the name field calls update, so target and the dialog track the text
        // as it is typed.
        jTextFieldName.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                update();
            }
        });
        // A new combo selection updates the tag the same way.
        jComboBoxConnection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                update();
            }
        });

        // Labels form the first column and the inputs the second; the name field's preferred width
        // is 260 and it grows, while the pick button stays 30 wide.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelName)
                    .addComponent(jLabelConnection))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextFieldName, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPick, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jComboBoxConnection, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        // Vertically the connection row comes first and the name row, with the pick button, below
        // it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelConnection)
                    .addComponent(jComboBoxConnection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName)
                    .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonPick)))
        );
    }

    private JButton jButtonPick;
    private JComboBox<String> jComboBoxConnection;
    private JLabel jLabelConnection;
    private JLabel jLabelName;
    private JTextField jTextFieldName;
}
