package org.renvimex.myscadaproject.dialogs.panels;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Picks the name of the PLC in the TIA project that a Siemens connection is synchronised with.
 * The list offers the PLC names already given to the project's other Siemens connections; a new
 * name can be typed. After the dialog closes, plc holds the chosen name, or "" when the user
 * cancelled.
 */
public class TIAJDialog extends javax.swing.JDialog {

    /** The chosen PLC name; "" when cancelled. */
    public String plc = "";

    /**
     * May be null. The name list then stays empty and only a typed name can be chosen.
     */
    private final Project project;

    public TIAJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        initComponents();
        // Needs the combo created by initComponents.
        fillNames();
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(jButtonOK);
        pack();
    }

    private void fillNames() {
        // Drops duplicate names and keeps the order in which they were first found. Names are
        // trimmed first, so " PLC1" and "PLC1" count as one.
        Set<String> names = new LinkedHashSet<>();
        try {
            if (project != null) {
                for (Object o : project.getData().getSpojeNonHide()) {
                    // Every entry is expected to be spojeniAll. Any other type throws here and
                    // ends the read at that entry.
                    ProjectData.spojeniAll sp = (ProjectData.spojeniAll) o;
                    if (sp.spojPlc != null && sp.spojPlc.tiaPLC != null && !sp.spojPlc.tiaPLC.trim().isEmpty()) {
                        names.add(sp.spojPlc.tiaPLC.trim());
                    }
                }
            }
        } catch (Exception ex) {
            // the list stays as far as it was read; a name can still be typed
        }
        // Also removes any items left from initComponents, so the list holds only the collected
        // names.
        jComboBoxPLC.removeAllItems();
        for (String n : names) {
            jComboBoxPLC.addItem(n);
        }
    }

    private void onOK() {
        // Reads the editor text, not the selected item, so a typed name is taken even when it was
        // not confirmed with Enter.
        Object sel = jComboBoxPLC.getEditor().getItem();
        // Blank text yields "", the same value a cancel gives.
        plc = sel == null ? "" : sel.toString().trim();
        dispose();
    }

    private void onCancel() {
        plc = "";
        dispose();
    }

    private void initComponents() {
        jLabelPLC = new JLabel();
        jComboBoxPLC = new JComboBox<>();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Closing the window does not run onCancel. plc then keeps its initial "", which reads as
        // cancelled.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(TIAJDialog.class, "TIAJDialog.title")); // NOI18N

        Mnemonics.setLocalizedText(jLabelPLC, NbBundle.getMessage(TIAJDialog.class, "TIAJDialog.jLabelPLC.text")); // NOI18N
        jComboBoxPLC.setEditable(true);

        Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(TIAJDialog.class, "TIAJDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOK();
            }
        });
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(TIAJDialog.class, "TIAJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelPLC)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxPLC, 0, 260, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // OK and Cancel get the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonOK, jButtonCancel});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPLC)
                    .addComponent(jComboBoxPLC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
    }

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JComboBox<String> jComboBoxPLC;
    private JLabel jLabelPLC;
}
