/*
 * Lets the user edit three scale values, A, B and C, for a recipes node and write them back into
 * that node's editor options. The constructor builds the form and loads any stored values into the
 * three spinners. It also queues a step that places the window next to the Project top component.
 * Pressing Set runs saveScale, which normalises B, stores the values (or clears them when they
 * match the defaults 1, 1, 0) and closes the dialog. Close and the window's close button dispose
 * it without saving.
 */
package org.renvimex.myscadaproject.recipes;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ScaleJDialog extends JDialog {

    /**
     * Node whose editor options supply the starting spinner values and receive the saved ones; it
     * is fixed for the dialog's lifetime.
     */
    private final RecipesNode recipesNode;

    /** Creates new form ScaleJDialog */
    public ScaleJDialog(java.awt.Frame parent, boolean modal, RecipesNode recipesNode) {
        super(parent, modal);


        // Must run before the options are loaded, because it creates the spinners that the lines
        // below fill.
        initComponents();

        this.recipesNode = recipesNode;

        try {

            ProjectData.recipesEditorOptions ro = this.recipesNode.getEditorOptions();

            // With no stored options, or with a null field, that spinner keeps its form default: 1
            // for A and B, 0 for C.
            if (ro!=null) {

                if (ro.scaleA!=null) this.jSpinnerA.setValue(ro.scaleA);
                if (ro.scaleB!=null) this.jSpinnerB.setValue(ro.scaleB);
                if (ro.scaleC!=null) this.jSpinnerC.setValue(ro.scaleC);

            }

        } catch (Exception e) { }

        // Positioning is queued on the event thread, so it runs after the constructor returns and
        // after pack has sized the window; if no Project top component is found, the dialog keeps
        // its default location.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {
                    // Place the dialog relative to the Project top component.
                    TopComponent pc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); // NOI18N
                    if (pc != null) {
                        setLocationRelativeTo(pc.getRootPane());
                    }
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        });


    }


    /**
     * Reads the three spinners, stores them into the node's editor options and closes the dialog;
     * the casts to Double rely on the Double-valued SpinnerNumberModels built in initComponents.
     */
    private void saveScale() {

        try {
           Double A = (Double) jSpinnerA.getValue();
           Double B = (Double) jSpinnerB.getValue();
           Double C = (Double) jSpinnerC.getValue();

            // A B whose magnitude is below ProjectData.ZeroLimit is replaced by 1, so such a B is
            // never stored; for example, A=2 with a B inside that limit saves as 2, 1 and C.
            if (Math.abs(B) < ProjectData.ZeroLimit) B = 1d;

	    ProjectData.recipesEditorOptions ro = this.recipesNode.getEditorOptions();

            // The values are kept only if at least one differs from its default by more than
            // ZeroLimit: A from 1, B from 1, or C from 0.
            if ((Math.abs(A-1)>ProjectData.ZeroLimit) || (Math.abs(B-1)>ProjectData.ZeroLimit) || (Math.abs(C)>ProjectData.ZeroLimit)) {
                ro.scaleA = A;
                ro.scaleB = B;
                ro.scaleC = C;
            } else {

                // When all three equal the defaults within the limit, the fields become null, the
                // same state the constructor treats as nothing stored; e.g. A=1, B=1, C=0 clears
                // them.
                ro.scaleA = null;
                ro.scaleB = null;
                ro.scaleC = null;

            }

	    // The changed options object is passed back through the node's setter, so the node
	    // receives the update through its own method.
	    this.recipesNode.setEditorOptions(ro);

        } catch (Exception e) {
        }

        // Sits after the try block, so the dialog closes whether or not saving raised an
        // exception.
        this.dispose();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new javax.swing.JButton();
        jPanelScaleOffset3 = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        jSpinnerA = new javax.swing.JSpinner();
        jSpinnerB = new javax.swing.JSpinner();
        jLabel29 = new javax.swing.JLabel();
        jSpinnerC = new javax.swing.JSpinner();
        jButtonSet = new javax.swing.JButton();

        // Closing by the window frame disposes the dialog without calling saveScale, just like the
        // Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelScaleOffset3.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jPanelScaleOffset3.border.title"))); // NOI18N

        jLabel28.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel28, org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jLabel28.text")); // NOI18N

        // The spinner models have no minimum or maximum and step by 1.0; A and B start at 1.0 and
        // C at 0.0, the values saveScale treats as defaults.
        jSpinnerA.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(1.0d)));

        jSpinnerB.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(1.0d)));

        jLabel29.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel29, org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jLabel29.text")); // NOI18N

        jSpinnerC.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

        javax.swing.GroupLayout jPanelScaleOffset3Layout = new javax.swing.GroupLayout(jPanelScaleOffset3);
        jPanelScaleOffset3.setLayout(jPanelScaleOffset3Layout);
        jPanelScaleOffset3Layout.setHorizontalGroup(
            jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleOffset3Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel28)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel29)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelScaleOffset3Layout.setVerticalGroup(
            jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelScaleOffset3Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel29, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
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
                        .addComponent(jButtonSet)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose))
                    .addComponent(jPanelScaleOffset3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Both buttons are given one shared width here, and one shared height below, taken from
        // the larger of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelScaleOffset3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        // Sizes the dialog to the layout's preferred size, which the deferred
        // setLocationRelativeTo then uses when placing it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
    // Discards the dialog without touching the node's options.
    this.dispose();
}//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
	// saveScale disposes the dialog itself, so nothing needs to follow this call.
	this.saveScale();

    }//GEN-LAST:event_jButtonSetActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JPanel jPanelScaleOffset3;
    /**
     * Spinners for A, B and C, read and written as Double values.
     */
    private javax.swing.JSpinner jSpinnerA;
    private javax.swing.JSpinner jSpinnerB;
    private javax.swing.JSpinner jSpinnerC;
    // End of variables declaration//GEN-END:variables
}
