/*
 * Dialog for editing an element's trend hair settings (ProjectData.advTrendHair): three check
 * boxes, a color swatch label, a font size combo and a width spinner. The constructor builds the
 * layout, fills the sizes from ProjectData.fontSizeDef and applies defaults. It then overwrites
 * those defaults from the element's existing hair, if there is one. Set stores a new advTrendHair
 * built from the controls, Clear stores null, and Cancel only closes; all three dispose the
 * dialog. With a null element, Set and Clear only close.
 */
package org.renvimex.myscadaproject.node;

import java.util.ResourceBundle;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class HairJDialog extends javax.swing.JDialog {

    /**
     * May be null; every method checks it before reading or writing the hair.
     */
    private final elementObj obj;
    
    /**
     * Creates new form HairJDialog
     */
    public HairJDialog(java.awt.Frame parent, boolean modal, final elementObj element) {
        super(parent, modal);
        jButtonCancel = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jCheckBoxAutoCreateMeasure = new javax.swing.JCheckBox();
        jCheckBoxAutoMoveCursor = new javax.swing.JCheckBox();
        jCheckBoxShowTime = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxFontSize = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerWidth = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jLabelColor = new javax.swing.JLabel();
        jButtonSet = new org.renvimex.myscadaproject.buttons.CustomButton().Set();
        jButtonClear = new org.renvimex.myscadaproject.buttons.CustomButton("delete24");

        // Closing from the title bar acts like Cancel: the dialog is disposed and nothing is
        // stored.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAutoCreateMeasure, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jCheckBoxAutoCreateMeasure.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAutoMoveCursor, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jCheckBoxAutoMoveCursor.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShowTime, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jCheckBoxShowTime.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jLabel1.text")); // NOI18N

        // These placeholder entries are removed further down and replaced by
        // ProjectData.fontSizeDef.
        jComboBoxFontSize.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jLabel2.text")); // NOI18N

        // Width runs from 1 to 100 in steps of 1 and starts at 1. The model holds Integer values,
        // which saveHair relies on when it casts.
        jSpinnerWidth.setModel(new javax.swing.SpinnerNumberModel(1, 1, 100, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelColor, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jLabelColor.text")); // NOI18N
        // The label serves as the color swatch. It needs a border to stand out and must be opaque,
        // because a non-opaque JLabel does not paint its background.
        jLabelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelColor.setOpaque(true);
        // Clicking the swatch is the only way to change the color.
        jLabelColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public final void mouseClicked(java.awt.event.MouseEvent evt) {
                pickColor();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                saveHair();
            }
        });

        jButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClear, org.openide.util.NbBundle.getMessage(HairJDialog.class, "HairJDialog.jButtonClear.text")); // NOI18N
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                clearHair();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 9, Short.MAX_VALUE)
                .addComponent(jButtonClear)
                .addGap(18, 18, 18)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelColor, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                .addComponent(jSpinnerWidth, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                .addComponent(jComboBoxFontSize, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addComponent(jCheckBoxAutoCreateMeasure)
                .addComponent(jCheckBoxAutoMoveCursor)
                .addComponent(jCheckBoxShowTime))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Cancel share one width so the button row stays even.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxAutoCreateMeasure)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxAutoMoveCursor)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxShowTime)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabelColor, javax.swing.GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jComboBoxFontSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jSpinnerWidth, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 24, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet)
                .addComponent(jButtonClear))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonClear, jButtonSet});

        // Sizing is done before the data is loaded, so the placeholder combo items take part in
        // the size calculation.
        pack();
        // set data
        this.obj=element;
        // Clears the placeholders before adding the real sizes. The first size added becomes the
        // selection until another is chosen.
        jComboBoxFontSize.removeAllItems();
        for (final String fs : ProjectData.fontSizeDef) {
            jComboBoxFontSize.addItem(fs);
        }
        // If "12" is not one of the sizes, this non-editable combo keeps its current selection,
        // which is the first size.
        jComboBoxFontSize.setSelectedItem("12");
        // The swatch starts with the look-and-feel label background. If the user never picks a
        // color, saveHair stores that background as the hair color.
        jLabelColor.setBackground(UIManager.getColor("Label.background"));
        // read from element if exists
        if (this.obj!=null) {
            // Without an existing hair, the defaults set above stay in the controls.
            ProjectData.advTrendHair trendHair = this.obj.getTrendHair();
            if (trendHair != null) {
                jCheckBoxAutoCreateMeasure.setSelected(trendHair.autoCreateMeasure);
                jCheckBoxAutoMoveCursor.setSelected(trendHair.autoMoveCursor);
                jCheckBoxShowTime.setSelected(trendHair.showTime);
                // Converts the stored color text back into a Color for the swatch, passing
                // ProjectData.colorGray as the second argument.
                jLabelColor.setBackground(new Utility().getColorFromText(trendHair.color, ProjectData.colorGray));
                // The stored size is matched as text against the combo entries. A size that is not
                // in the list leaves the current selection.
                jComboBoxFontSize.setSelectedItem(trendHair.fontSize.toString());
                jSpinnerWidth.setValue(trendHair.width);
            }
        }
        // The dialog is positioned after the constructor returns, centered on the
        // ProjectTopComponent's root pane. If that component is not found, the default location
        // stays.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    HairJDialog.this.setLocationRelativeTo(tc.getRootPane());
                }
            }
        });
    }

    
    /**
     * Opens a color chooser seeded with the current swatch color. Cancelling returns null, which
     * leaves the swatch unchanged.
     */
    private void pickColor() {
        JLabel label = jLabelColor;
        final java.awt.Color newColor = JColorChooser.showDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ChooseColor"), label.getBackground());
        if (newColor != null) {
            label.setBackground(newColor);
        }
    }

    /**
     * Builds a fresh advTrendHair instead of editing the existing one, so any field not assigned
     * here keeps the advTrendHair default.
     */
    private void saveHair() {
        if (this.obj!=null) {
            ProjectData.advTrendHair trendHair = new ProjectData.advTrendHair();
            trendHair.autoCreateMeasure=jCheckBoxAutoCreateMeasure.isSelected();
            trendHair.autoMoveCursor=jCheckBoxAutoMoveCursor.isSelected();
            trendHair.showTime=jCheckBoxShowTime.isSelected();
            trendHair.color=new Utility().getTextFromColor(jLabelColor.getBackground());
            try {
                // A non-numeric or null selection throws NumberFormatException. It is swallowed,
                // and fontSize keeps its advTrendHair initial value.
                trendHair.fontSize = Integer.valueOf((String)jComboBoxFontSize.getSelectedItem());
            } catch (NumberFormatException ex) {
                // nothing to do
            }
            // The cast holds because the spinner's number model only produces Integer values.
            trendHair.width=(Integer)jSpinnerWidth.getValue();
            // Replaces the element's hair as a whole with the new object.
            obj.setTrendHair(trendHair);
        }
        dispose();
    }

    
    private void clearHair() {
        if (this.obj!=null) {
            // Storing null removes the hair settings from the element.
            obj.setTrendHair(null);
        }
        dispose();
    }
    
 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxAutoCreateMeasure;
    private javax.swing.JCheckBox jCheckBoxAutoMoveCursor;
    private javax.swing.JCheckBox jCheckBoxShowTime;
    private javax.swing.JComboBox<String> jComboBoxFontSize;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelColor;
    private javax.swing.JSpinner jSpinnerWidth;
    // End of variables declaration//GEN-END:variables
}
