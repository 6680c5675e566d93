/*
 * Edits one effect's color and time in a modal dialog. The constructor fills the color field and
 * the time spinner, then builds a spinner model whose bounds and step come from the EffectDef
 * scaled by 100, or fixed defaults when no EffectDef is given. Typing in the field, or choosing
 * from the color chooser, rewrites the field and repaints the preview panel through
 * updatePreviewColor. Save copies the normalized color and spinner value into the public fields,
 * sets is, and disposes, so a caller reads those fields once the dialog closes.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import objects.EffectDef;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.openide.util.HelpCtx;

public class EffectColorEditDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /**
     * Only the save button sets this to true; cancel or closing the window leaves it false, so it
     * tells whether color and time hold a saved choice.
     */
    public boolean is = false;
    /**
     * Stays null unless saved, when it receives the field text normalized by CheckTag.checkColor
     * with argument 0.
     */
    public String color = null;
    /**
     * Spinner value at save, in the spinner's scaled units (the EffectDef bounds times 100), not
     * divided back.
     */
    public double time = 0.0;

    /**
     * Reads the field text after CheckTag.checkColor with argument 6, then parses three two-digit
     * hex pairs after the first character, e.g. "#FF8000" gives 255, 128, 0; a short string or bad
     * hex throws, is printed, and leaves the previous background.
     */
    private void updatePreviewColor() {
        try {
            String s = jTextFieldColor.getText();
            s = CheckTag.checkColor(s, 6);
            Color c = new Color(Integer.valueOf(s.substring(1, 3), 16).intValue(), Integer.valueOf(s.substring(3, 5), 16).intValue(), Integer.valueOf(s.substring(5, 7), 16).intValue());
            jPanelColor.setBackground(c);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Creates new form EffectColorEditDialog
     */
    public EffectColorEditDialog(java.awt.Frame parent, boolean modal, String color, String time, EffectDef eff) {
        super(parent, modal);
        initComponents();

        // The field is filled before the preview refresh because updatePreviewColor reads its text
        // back from the field.
        jTextFieldColor.setText(CheckTag.checkColor(color, 0));
        updatePreviewColor();
        double t = 0;
        try {
            // Null or non-numeric time text throws and is ignored, leaving t at 0, which the clamp
            // below may then lift to the minimum.
            t = Double.valueOf(time);
        } catch (Exception ex) {
        }
        // Clamp the time into the range the spinner model accepts
        double min = eff != null ? 100.0 * eff.min : 0.0;
        double max = eff != null ? 100.0 * eff.max : 100.0;
        // SpinnerNumberModel rejects an initial value outside its bounds, so clamping must come
        // first; e.g. eff.min 0.5 and eff.max 2 give 50..200, so "300" becomes 200 and "10"
        // becomes 50.
        if (t < min) {
            t = min;
        } else if (t > max) {
            t = max;
        }

        if (eff != null) {
            // Bounds and step use the same factor of 100 as the clamp, so a step of 0.01 becomes 1
            // in spinner units.
            jSpinnerTime.setModel(new SpinnerNumberModel(t, 100.0 * eff.min, 100.0 * eff.max, 100.0 * eff.step));
            // The display format pattern depends on eff.decimal, empty when it is true and ".##"
            // otherwise.
            jSpinnerTime.setEditor(new JSpinner.NumberEditor(jSpinnerTime, eff.decimal ? "" : ".##"));
        } else {
            // Without an EffectDef the spinner spans 0 to 100 in steps of 0.1, matching the
            // default clamp bounds above.
            jSpinnerTime.setModel(new SpinnerNumberModel(t, 0.0, 100.0, 0.1));
            jSpinnerTime.setEditor(new JSpinner.NumberEditor(jSpinnerTime, ".##"));
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.gui");
    }
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonColor;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanelColor;
    private javax.swing.JSpinner jSpinnerTime;
    private javax.swing.JTextField jTextFieldColor;
    // End of variables declaration

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerTime = new javax.swing.JSpinner();
        jButtonCancel = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jTextFieldColor = new javax.swing.JTextField();
        jButtonColor = new javax.swing.JButton();
        jPanelColor = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.title")); // NOI18N
        setResizable(false);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jLabel1.text")); // NOI18N

        jLabel2.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jLabel2.text")); // NOI18N

        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSave.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jButtonSave.text")); // NOI18N
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jTextFieldColor.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jTextFieldColor.text")); // NOI18N
        jTextFieldColor.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldColorKeyReleased(evt);
            }
        });

        jButtonColor.setText(org.openide.util.NbBundle.getMessage(EffectColorEditDialog.class, "EffectColorEditDialog.jButtonColor.text")); // NOI18N
        // The chooser button does not take focus, so keyboard focus can remain on the color field
        // or spinner.
        jButtonColor.setFocusable(false);
        jButtonColor.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanelColorLayout = new org.jdesktop.layout.GroupLayout(jPanelColor);
        jPanelColor.setLayout(jPanelColorLayout);
        jPanelColorLayout.setHorizontalGroup(
            jPanelColorLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 31, Short.MAX_VALUE)
        );
        jPanelColorLayout.setVerticalGroup(
            jPanelColorLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel1))
                        .add(30, 30, 30)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(layout.createSequentialGroup()
                                .add(jTextFieldColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jButtonColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jPanelColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jSpinnerTime)))
                    .add(layout.createSequentialGroup()
                        .add(jButtonSave)
                        .add(18, 18, 18)
                        .add(jButtonCancel)))
                .addContainerGap(16, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jTextFieldColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jButtonColor))
                    .add(jPanelColor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 18, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jSpinnerTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSave))
                .addContainerGap())
        );

        pack();

        setFocusable(true);
    }

    /**
     * Disposes without touching is, color or time, so a caller sees the cancel as no change.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        is = true;
        color = CheckTag.checkColor(jTextFieldColor.getText(), 0);
        // The cast holds because both models above are built from double arguments, so the spinner
        // value is a Double.
        time = (Double) jSpinnerTime.getValue();
        this.dispose();
    }

    /**
     * Opens the shared ColorChooser seeded with the current field color and writes any chosen
     * color back as "#RRGGBB" text.
     */
    private void jButtonColorActionPerformed(java.awt.event.ActionEvent evt) {
        JTextField txr = jTextFieldColor;
        ColorChooser cch = new ColorChooser(null);
        cch.addResTab();
        String s = txr.getText();
        s = CheckTag.checkColor(s, 6);
        // Uses the same hex-pair slicing as updatePreviewColor; malformed field text throws here
        // before the chooser appears.
        Color selectedColor = cch.showColorChooserDialog(new Color(Integer.valueOf(s.substring(1, 3), 16).intValue(), Integer.valueOf(s.substring(3, 5), 16).intValue(), Integer.valueOf(s.substring(5, 7), 16).intValue()));
        // A null result means nothing was chosen, so the field keeps its text.
        if (selectedColor != null) {
            // Uppercase two-digit hex per channel, e.g. red 255, green 128, blue 0 gives
            // "#FF8000".
            txr.setText(String.format("#%02X%02X%02X", selectedColor.getRed(), selectedColor.getGreen(), selectedColor.getBlue()));
        }
        // Runs on both paths so the preview always matches the field after the chooser closes.
        updatePreviewColor();
    }

    /**
     * Each key release rewrites the field with its normalized form and repaints the preview, so
     * the preview follows typing.
     */
    private void jTextFieldColorKeyReleased(java.awt.event.KeyEvent evt) {
        String s = jTextFieldColor.getText();
        s = CheckTag.checkColor(s, 0);
        jTextFieldColor.setText(s);
        updatePreviewColor();
    }
}
