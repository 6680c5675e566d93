/*
 * Builds the 3D settings form, fills it from the view's fields with fallbacks for missing values,
 * and keeps the enabled state of each control in step with the check boxes through refreshEnabled.
 * The view is only read in the constructor and only written in save, so closing by Cancel or the
 * window frame leaves it untouched. A caller shows the dialog and then reads set to learn whether
 * the values were written.
 */
package org.renvimex.datamodule.dialog;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.noobfuscate.datalogView;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Edits the 3D display of a datalog view: on/off, the chart type (surface, bar, dot, line,
 * grid ...), automatic scale, and a fixed minimum and maximum of the value axis. Set writes the
 * values into the view; Cancel leaves it unchanged. {@link #set} tells which happened.
 */
public class ThreeDJDialog extends JDialog {

    /** chart types the runtime draws (same list as the datalog XLS export offers) */
    public static final String[] TYPES = {"surface", "bar", "bar-color", "bar-size", "dot", "dot-line", "dot-color", "dot-size", "line", "grid"};

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle");
    private final datalogView view;
    /**
     * Becomes true only in save, so it stays false after Cancel or closing the window; with a
     * modal dialog the caller can read it once the dialog returns.
     */
    public boolean set = false;

    private final JCheckBox jCheckBox3d = new JCheckBox();
    private final JComboBox<String> jComboBoxType = new JComboBox<String>(TYPES);
    private final JCheckBox jCheckBoxAutoscale = new JCheckBox();
    private final JCheckBox jCheckBoxMin = new JCheckBox();
    /**
     * Both spinners span -1e9 to 1e9 in steps of 1; clamp keeps values loaded from the view inside
     * this span.
     */
    private final JSpinner jSpinnerMin = new JSpinner(new SpinnerNumberModel(0.0, -1.0e9, 1.0e9, 1.0));
    private final JCheckBox jCheckBoxMax = new JCheckBox();
    private final JSpinner jSpinnerMax = new JSpinner(new SpinnerNumberModel(100.0, -1.0e9, 1.0e9, 1.0));

    public ThreeDJDialog(java.awt.Frame parent, boolean modal, datalogView view) {
        super(parent, modal);
        this.view = view;
        initComponents();
        // With a null view the controls keep their field defaults (3D off, first type, 0 and 100).
        if (view != null) {
            setTitle(String.format(bundle.getString("ThreeDJDialog.title.S"), view.name));
            // A null is3d, min3d or max3d counts as off, because only Boolean.TRUE matches.
            jCheckBox3d.setSelected(Boolean.TRUE.equals(view.is3d));
            // A missing or empty type selects the first entry, surface; a type not in TYPES leaves
            // the selection unchanged, since the combo box is not editable.
            jComboBoxType.setSelectedItem(view.type3d == null || view.type3d.isEmpty() ? TYPES[0] : view.type3d);
            // Here the test is inverted, so a null autoscale3d counts as on and only an explicit
            // false turns it off.
            jCheckBoxAutoscale.setSelected(!Boolean.FALSE.equals(view.autoscale3d));
            jCheckBoxMin.setSelected(Boolean.TRUE.equals(view.min3d));
            jSpinnerMin.setValue(clamp(view.min3dValue, 0.0));
            jCheckBoxMax.setSelected(Boolean.TRUE.equals(view.max3d));
            jSpinnerMax.setValue(clamp(view.max3dValue, 100.0));
        }
        // Must run after the values are loaded, otherwise the enabled state would follow the blank
        // controls rather than the view's settings.
        refreshEnabled();
        // Centres the dialog over the window registered under this id; when none is found the
        // location stays as it was.
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            setLocationRelativeTo(tc.getRootPane());
        }
    }

    /**
     * Null or NaN gives the default; other values are cut to the spinner range, for example 5e9
     * becomes 1e9 and negative infinity becomes -1e9.
     */
    private static Double clamp(Double v, double def) {
        if (v == null || v.isNaN()) {
            return def;
        }
        return Math.max(-1.0e9, Math.min(1.0e9, v));
    }

    /**
     * Type and autoscale need 3D on; the min and max boxes also need autoscale off; each spinner
     * also needs its own box ticked. Example: 3D on, autoscale off, min ticked, max not, so only
     * the min spinner is enabled.
     */
    private void refreshEnabled() {
        boolean on = jCheckBox3d.isSelected();
        jComboBoxType.setEnabled(on);
        jCheckBoxAutoscale.setEnabled(on);
        boolean manual = on && !jCheckBoxAutoscale.isSelected();
        jCheckBoxMin.setEnabled(manual);
        jCheckBoxMax.setEnabled(manual);
        jSpinnerMin.setEnabled(manual && jCheckBoxMin.isSelected());
        jSpinnerMax.setEnabled(manual && jCheckBoxMax.isSelected());
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("ThreeDJDialog.title"));
        jCheckBox3d.setText(bundle.getString("ThreeDJDialog.show3d"));
        JLabel jLabelType = new JLabel(bundle.getString("ThreeDJDialog.type"));
        jCheckBoxAutoscale.setText(bundle.getString("ThreeDJDialog.autoscale"));
        jCheckBoxMin.setText(bundle.getString("ThreeDJDialog.min"));
        jCheckBoxMax.setText(bundle.getString("ThreeDJDialog.max"));
        // Each of these boxes changes what else may be edited, so every click re-runs
        // refreshEnabled.
        jCheckBox3d.addActionListener(e -> refreshEnabled());
        jCheckBoxAutoscale.addActionListener(e -> refreshEnabled());
        jCheckBoxMin.addActionListener(e -> refreshEnabled());
        jCheckBoxMax.addActionListener(e -> refreshEnabled());

        JButton jButtonSet = new JButton(bundle.getString("ThreeDJDialog.set"));
        JButton jButtonClose = new JButton(bundle.getString("ThreeDJDialog.cancel"));
        jButtonSet.addActionListener(e -> save());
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
                .addComponent(jCheckBox3d)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelType)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxType, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jCheckBoxAutoscale)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jCheckBoxMin)
                                .addComponent(jCheckBoxMax))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jSpinnerMin, 100, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jSpinnerMax, 100, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addComponent(buttons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jCheckBox3d)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelType)
                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAutoscale)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxMin)
                        .addComponent(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxMax)
                        .addComponent(jSpinnerMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttons));
        // Sizes the dialog to the layout's preferred size; the constructor later replaces the
        // title when a view is given.
        pack();
    }

    /**
     * Writes every control, including disabled ones, so min and max values are stored even while
     * autoscale or their box is off.
     */
    private void save() {
        if (view != null) {
            view.is3d = jCheckBox3d.isSelected();
            view.type3d = (String) jComboBoxType.getSelectedItem();
            view.autoscale3d = jCheckBoxAutoscale.isSelected();
            view.min3d = jCheckBoxMin.isSelected();
            view.min3dValue = ((Number) jSpinnerMin.getValue()).doubleValue();
            view.max3d = jCheckBoxMax.isSelected();
            view.max3dValue = ((Number) jSpinnerMax.getValue()).doubleValue();
        }
        // Set even when there is no view to write into.
        set = true;
        dispose();
    }
}
