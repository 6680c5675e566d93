/*
 * Modal or modeless dialog, as the caller chooses, holding a tabbed pane of four pages above a
 * single button, with a help context ID. Only the Input page has content, a table in a scroll
 * pane; the other three are empty panels with a preferred size of 466 by 281. The whole form is
 * built once by initComponents from the constructor, and the dialog is disposed when closed.
 */
package org.renvimex.editor.svgeditor.editors;

import org.openide.util.HelpCtx;

public class VariablesEditorJSDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /** Creates new form VariablesEditorJSDialog */
    public VariablesEditorJSDialog(java.awt.Frame parent, boolean modal) {
        // The parent frame and modality come straight from the caller.
        super(parent, modal);
        // Runs after super so the content pane exists before components are added to it.
        initComponents();
    }

    public HelpCtx getHelpCtx() {
        // Help ID the NetBeans help system uses to find the page for this dialog.
        return new HelpCtx("org.renvimex.manual.script");//NOI18N
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        panelInput = new javax.swing.JPanel();
        jScrollPaneInput = new javax.swing.JScrollPane();
        jTableInput = new javax.swing.JTable();
        panelMemory = new javax.swing.JPanel();
        panelOutputO = new javax.swing.JPanel();
        panelOutputQ = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        // Closing the dialog releases its native resources rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Placeholder model: four empty rows under four generic column titles, so the table shows
        // a grid until another model is set.
        jTableInput.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Integer.MAX_VALUE in both directions so no layout caps the table's size.
        jTableInput.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneInput.setViewportView(jTableInput);

        org.jdesktop.layout.GroupLayout panelInputLayout = new org.jdesktop.layout.GroupLayout(panelInput);
        panelInput.setLayout(panelInputLayout);
        // Preferred width 466, growing without limit as the tab widens.
        panelInputLayout.setHorizontalGroup(
            panelInputLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPaneInput, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
        );
        // Height is fixed at 280; the trailing gap of 1 to Short.MAX_VALUE absorbs any extra
        // vertical space below the scroll pane.
        panelInputLayout.setVerticalGroup(
            panelInputLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelInputLayout.createSequentialGroup()
                .add(jScrollPaneInput, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 280, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 1, Short.MAX_VALUE))
        );

        // Tabs are added in this order, so Input is index 0, then Memory, OutputO and OutputQ;
        // titles come from the bundle keys.
        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.panelInput.TabConstraints.tabTitle"), panelInput); // NOI18N

        panelMemory.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));

        // Empty page: only a gap of preferred 466 by 281 gives it a size.
        org.jdesktop.layout.GroupLayout panelMemoryLayout = new org.jdesktop.layout.GroupLayout(panelMemory);
        panelMemory.setLayout(panelMemoryLayout);
        panelMemoryLayout.setHorizontalGroup(
            panelMemoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 466, Short.MAX_VALUE)
        );
        panelMemoryLayout.setVerticalGroup(
            panelMemoryLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 281, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.panelMemory.TabConstraints.tabTitle"), panelMemory); // NOI18N

        // Same empty 466 by 281 layout as the Memory page.
        org.jdesktop.layout.GroupLayout panelOutputOLayout = new org.jdesktop.layout.GroupLayout(panelOutputO);
        panelOutputO.setLayout(panelOutputOLayout);
        panelOutputOLayout.setHorizontalGroup(
            panelOutputOLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 466, Short.MAX_VALUE)
        );
        panelOutputOLayout.setVerticalGroup(
            panelOutputOLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 281, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.panelOutputO.TabConstraints.tabTitle"), panelOutputO); // NOI18N

        org.jdesktop.layout.GroupLayout panelOutputQLayout = new org.jdesktop.layout.GroupLayout(panelOutputQ);
        panelOutputQ.setLayout(panelOutputQLayout);
        panelOutputQLayout.setHorizontalGroup(
            panelOutputQLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 466, Short.MAX_VALUE)
        );
        panelOutputQLayout.setVerticalGroup(
            panelOutputQLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 281, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.panelOutputQ.TabConstraints.tabTitle"), panelOutputQ); // NOI18N

        jButton1.setText(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.jButton1.text")); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the tabs span the container gaps, while a zero-minimum stretchable gap
        // pushes the button to the right with 16 pixels after it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jTabbedPane1)
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jButton1)
                        .add(16, 16, 16))))
        );
        // Vertically the tabs keep a fixed 327 height and a stretchable gap pushes the button to
        // the bottom edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 327, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButton1)
                .addContainerGap())
        );

        // Gives the tabbed pane a localized name for screen readers.
        jTabbedPane1.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(VariablesEditorJSDialog.class, "VariablesEditorJSDialog.jTabbedPane1.AccessibleContext.accessibleName")); // NOI18N

        // Sizes the dialog to its components' preferred sizes, so it must come after all layout
        // setup.
        pack();
        // Lets the dialog window itself take keyboard focus.
        setFocusable(true);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    /**
     * Assigned in initComponents and not otherwise changed in this class.
     */
    private javax.swing.JScrollPane jScrollPaneInput;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTableInput;
    private javax.swing.JPanel panelInput;
    private javax.swing.JPanel panelMemory;
    private javax.swing.JPanel panelOutputO;
    private javax.swing.JPanel panelOutputQ;
    // End of variables declaration//GEN-END:variables

}
