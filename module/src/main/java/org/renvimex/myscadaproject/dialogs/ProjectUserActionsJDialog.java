/*
 * Moves the three user action log settings of the project between the settings object and the
 * widgets. loadValues copies them in, clamping and splitting them. Set converts them back, saves
 * the settings and resizes the auto-sized datalogs. Cancel and closing the window discard every
 * edit, because the widgets are only read when Set is pressed. The constructor must build the
 * widgets with initComponents before loadValues fills them.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The settings of the user actions log of a project in one place: the space it may take on the
 * device (settings.maxSizeUserAction, percent of the datalog storage, as in the datalog size
 * dialog), how old records may get before they are deleted (settings.olderThenUserAction, in
 * seconds, -1 = unlimited) and the access level needed to view the log
 * (settings.userActionAccess, -1 = everyone, else 0 to 9). Set writes them, saves the settings and
 * lets the auto-sized datalogs take the rest of the storage.
 */
public class ProjectUserActionsJDialog extends javax.swing.JDialog {

    /**
     * Holds the title, the label texts and the "everyone" combo entry.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Its getData().settings object is both the source read by loadValues and the target written
     * by Set.
     */
    private final Project project;

    /**
     * Creates new form ProjectUserActionsJDialog
     */
    public ProjectUserActionsJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        initComponents();
        loadValues();

        // Deferred until after construction. If the project window is not found, the dialog keeps
        // its default position, and any error is only logged.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * A null size shows as 0. Other values are clamped to 0..99 to fit the spinner model, so 150
     * shows as 99 and -5 as 0.
     */
    private void loadValues() {
        Double size = project.getData().settings.maxSizeUserAction;
        double s = size == null ? 0.0 : Math.max(0.0, Math.min(99.0, size));
        jSpinnerMaxSize.setValue(s);

        Integer olderThen = project.getData().settings.olderThenUserAction;
        // A null or negative age counts as unlimited, and the spinners then show 0. For example,
        // 93784 seconds splits into 1 day (86400), 2 hours (7200) and 3 minutes (180). The
        // remaining 4 seconds are not shown, and pressing Set writes 93780 back.
        boolean unlimited = olderThen == null || olderThen < 0;
        jCheckBoxUnlimited.setSelected(unlimited);
        int secs = unlimited ? 0 : olderThen;
        jSpinnerDay.setValue(secs / (24 * 60 * 60));
        jSpinnerHour.setValue((secs / (60 * 60)) % 24);
        jSpinnerMin.setValue((secs / 60) % 60);
        // Runs after the checkbox has been set, so the spinners start enabled or disabled to match
        // the loaded value.
        updateOlderThen();

        // Index 0 is "everyone" and level n sits at index n + 1, so level 4 selects index 5. A
        // null or out-of-range level selects "everyone".
        Integer access = project.getData().settings.userActionAccess;
        if (access != null && access >= 0 && access <= 9) {
            jComboBoxAccess.setSelectedIndex(access + 1);
        } else {
            jComboBoxAccess.setSelectedIndex(0);
        }
    }

    /**
     * Only enables or disables the spinners. Their values stay, so unchecking "unlimited" brings
     * back the last duration.
     */
    private void updateOlderThen() {
        boolean enabled = !jCheckBoxUnlimited.isSelected();
        jSpinnerDay.setEnabled(enabled);
        jSpinnerHour.setEnabled(enabled);
        jSpinnerMin.setEnabled(enabled);
    }

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        // Reads the spinner value through Number because its model holds Doubles.
        project.getData().settings.maxSizeUserAction = ((Number) jSpinnerMaxSize.getValue()).doubleValue();
        if (jCheckBoxUnlimited.isSelected()) {
            project.getData().settings.olderThenUserAction = -1;
        } else {
            // Minutes and larger units only: 2 days, 3 hours and 0 minutes give 172800 + 10800 =
            // 183600 seconds.
            project.getData().settings.olderThenUserAction = ((Integer) jSpinnerDay.getValue()) * 24 * 60 * 60
                    + ((Integer) jSpinnerHour.getValue()) * 60 * 60 + ((Integer) jSpinnerMin.getValue()) * 60;
        }
        int index = jComboBoxAccess.getSelectedIndex();
        // Reverses the index mapping: index 0 (or -1 when nothing is selected) gives -1, and index
        // 5 gives level 4.
        project.getData().settings.userActionAccess = index <= 0 ? -1 : index - 1;
        // The settings are saved before the datalogs are resized, so an error while resizing is
        // only logged, the saved settings stay and the dialog still closes.
        project.getData().writeSettings();
        // Auto-sized datalogs share whatever the fixed parts leave free.
        try {
            new org.renvimex.datamodule.Utility().setDefSizeDatalog(project);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        dispose();
    }

    /**
     * Nothing is written, because the project settings are changed only in Set.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void initComponents() {
        jLabelMaxSize = new javax.swing.JLabel();
        jSpinnerMaxSize = new javax.swing.JSpinner();
        jLabelOlderThen = new javax.swing.JLabel();
        jCheckBoxUnlimited = new javax.swing.JCheckBox();
        jSpinnerDay = new javax.swing.JSpinner();
        jLabelDay = new javax.swing.JLabel();
        jSpinnerHour = new javax.swing.JSpinner();
        jLabelHour = new javax.swing.JLabel();
        jSpinnerMin = new javax.swing.JSpinner();
        jLabelMin = new javax.swing.JLabel();
        jLabelAccess = new javax.swing.JLabel();
        jComboBoxAccess = new javax.swing.JComboBox<>();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();

        // Closing the window acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("ProjectUserActionsJDialog.title"));
        setResizable(false);

        jLabelMaxSize.setText(bundle.getString("ProjectUserActionsJDialog.jLabelMaxSize.text"));
        // A Double model from 0 to 99 in steps of 1. The start value of 1 is replaced by
        // loadValues.
        jSpinnerMaxSize.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), Double.valueOf(0.0d), Double.valueOf(99.0d), Double.valueOf(1.0d)));

        jLabelOlderThen.setText(bundle.getString("ProjectUserActionsJDialog.jLabelOlderThen.text"));
        jCheckBoxUnlimited.setText(bundle.getString("ProjectUserActionsJDialog.jCheckBoxUnlimited.text"));
        jCheckBoxUnlimited.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateOlderThen();
            }
        });
        // The day spinner has no upper bound (null maximum). The hour range 0..23 and minute range
        // 0..59 match the modulo splits in loadValues.
        jSpinnerDay.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jLabelDay.setText(bundle.getString("ProjectUserActionsJDialog.jLabelDay.text"));
        jSpinnerHour.setModel(new javax.swing.SpinnerNumberModel(0, 0, 23, 1));
        jLabelHour.setText(bundle.getString("ProjectUserActionsJDialog.jLabelHour.text"));
        jSpinnerMin.setModel(new javax.swing.SpinnerNumberModel(0, 0, 59, 1));
        jLabelMin.setText(bundle.getString("ProjectUserActionsJDialog.jLabelMin.text"));

        jLabelAccess.setText(bundle.getString("ProjectUserActionsJDialog.jLabelAccess.text"));
        // Eleven entries, "everyone" followed by 0 to 9, which the index mappings in loadValues
        // and Set depend on.
        jComboBoxAccess.addItem(bundle.getString("ProjectUserActionsJDialog.everyone"));
        for (int i = 0; i <= 9; i++) {
            jComboBoxAccess.addItem(String.valueOf(i));
        }
        jComboBoxAccess.setFocusable(false);

        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one column and their controls a second column 18 pixels to the right, with
        // Cancel and Set pushed to the right edge below them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelMaxSize)
                            .addComponent(jLabelOlderThen)
                            .addComponent(jLabelAccess))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jSpinnerMaxSize, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBoxUnlimited)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jSpinnerDay, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelDay)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSpinnerHour, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelHour)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelMin))
                            .addComponent(jComboBoxAccess, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonCancel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );
        // Each label shares a baseline with its control, and the day, hour and minute spinners sit
        // on a row below the "unlimited" checkbox.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMaxSize)
                    .addComponent(jSpinnerMaxSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelOlderThen)
                    .addComponent(jCheckBoxUnlimited))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerDay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDay)
                    .addComponent(jSpinnerHour, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelHour)
                    .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelMin))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAccess)
                    .addComponent(jComboBoxAccess, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );

        // Enter presses Set.
        getRootPane().setDefaultButton(jButtonSet);
        pack();
    }

    private javax.swing.JLabel jLabelMaxSize;
    private javax.swing.JSpinner jSpinnerMaxSize;
    private javax.swing.JLabel jLabelOlderThen;
    private javax.swing.JCheckBox jCheckBoxUnlimited;
    private javax.swing.JSpinner jSpinnerDay;
    private javax.swing.JLabel jLabelDay;
    private javax.swing.JSpinner jSpinnerHour;
    private javax.swing.JLabel jLabelHour;
    private javax.swing.JSpinner jSpinnerMin;
    private javax.swing.JLabel jLabelMin;
    private javax.swing.JLabel jLabelAccess;
    private javax.swing.JComboBox<String> jComboBoxAccess;
    private JButton jButtonCancel;
    private JButton jButtonSet;
}
