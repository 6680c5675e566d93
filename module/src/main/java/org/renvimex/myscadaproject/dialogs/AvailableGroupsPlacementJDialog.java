/*
 * Shows, read only, the places where one access group is used. They arrive as ready text with one
 * place per line, under a title that names the group. A missing or blank text is replaced by a
 * fixed message from the bundle, and Close only disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JButton;

import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Lists the places of the project that use one access group (the locations text of
 * ProjectData.GroupData, one place a line), read only. Opened from the "used" column of
 * AvailableGroupsJDialog.
 */
public class AvailableGroupsPlacementJDialog extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

    public AvailableGroupsPlacementJDialog(java.awt.Frame parent, boolean modal, String group, String locations) {
        super(parent, modal);
        initComponents();
        // The bundle text takes the group name as its single format argument.
        setTitle(String.format(bundle.getString("AvailableGroupsPlacementJDialog.title"), group));
        boolean none = locations == null || locations.trim().isEmpty();
        jTextAreaLocations.setText(none ? bundle.getString("AvailableGroupsPlacementJDialog.none") : locations);
        // Moving the caret to the start makes a long list open scrolled to its first line rather
        // than its end.
        jTextAreaLocations.setCaretPosition(0);
        // The dialog is centred on the parent after pack in initComponents has fixed its size.
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        jScrollPaneLocations = new javax.swing.JScrollPane();
        jTextAreaLocations = new javax.swing.JTextArea();
        jButtonClose = new CustomButton().Cancel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The dialog cannot shrink below 400 x 250, while the scroll pane below starts at 460 x
        // 260 and takes any extra space.
        setMinimumSize(new java.awt.Dimension(400, 250));

        jTextAreaLocations.setEditable(false);
        jTextAreaLocations.setColumns(40);
        jTextAreaLocations.setRows(12);
        jScrollPaneLocations.setViewportView(jTextAreaLocations);

        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Trailing alignment places Close at the right edge, under the list.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPaneLocations, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addComponent(jButtonClose))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneLocations, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );
        pack();
    }

    private javax.swing.JScrollPane jScrollPaneLocations;
    private javax.swing.JTextArea jTextAreaLocations;
    private JButton jButtonClose;
}
