/*
 * Lets the user tick which other connections, from the same group as the recipe's own connection,
 * go into the recipe's anotherConnection list. The constructor builds the form first.
 * loadConnections then fills a check-box list from the project's non-hidden connections and
 * pre-ticks those already stored in the recipe. A click near the left edge toggles an item's own
 * flag, which ListRendererItem draws as the check mark. Set copies the ticked aliases back into
 * the recipe and raises the set flag, while Close leaves the recipe untouched; when no candidate
 * exists, a message is shown and the dialog disposes itself.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class AnotherConnectionJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle"); // NOI18N
    private final Project project;
    private final ProjectData.recipe recipe;
    private MouseListener mouseListener = null;
    /**
     * Items behind the current list, in display order; applySelection reads their tick flags from
     * this array, not from the list model.
     */
    private ConnectionItem[] list;
    /**
     * Stays false unless applySelection ran, so once the dialog is gone it tells whether Set ended
     * it or it was closed another way.
     */
    public boolean set = false;

    public AnotherConnectionJDialog(Frame parent, boolean modal, Project project, ProjectData.recipe recipe) {
        super(parent, modal);
        // Must run before loadConnections, which replaces the jListConn created here and reuses
        // its jScrollPaneConn.
        initComponents();

        this.project = project;
        this.recipe = recipe;



         // clicking the check box area toggles the item
         mouseListener = new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // Only clicks within 30 pixels of the list's left edge, where the check
                        // box is drawn, toggle the flag; clicks on the text only change the row
                        // selection.
                        if (e.getX() < 30) {
                            JList list = (JList) e.getSource();
                            // locationToIndex returns the nearest cell, so a click below the last
                            // row toggles the last item.
                            int index = list.locationToIndex(e.getPoint());
                            ConnectionItem item = (ConnectionItem) list.getModel().getElementAt(index);
                            item.setSelected3(!item.getSelected());
                            // Repainting just this cell makes the renderer read the new flag,
                            // since changing the flag alone triggers no redraw.
                            list.repaint(list.getCellBounds(index, index));
                        }
                    }
                };


         // loadConnections returns true when no other connection of the group was found, so there
         // is nothing to choose.
         if(loadConnections()) {
                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                        bundle.getString("NOT-ANOTHER-CONNECTION"),
                        bundle.getString("ANOTHER-CONNECTION-ERROR"),
                        javax.swing.JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));
                     // Disposal is queued on the event thread, so it runs after construction
                     // finishes and closes the dialog once pending events are processed, including
                     // while a caller shows it modally.
                     SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    dispose();
                }
            });
         }
                
    }

    /**
     * Lists every non-hidden connection whose group equals that of recipe.connection, except
     * recipe.connection itself, and returns true if that leaves nothing. Example: recipe on A,
     * with A, B and C in group G and D in H, gives B and C. If recipe.connection is not found, the
     * group stays "" and connections with an empty group are listed.
     */
    private boolean loadConnections() {
        jListConn.removeMouseListener(mouseListener);
        // The old list's selected index is carried over to the new list further down.
        int index = jListConn.getSelectedIndex();
        List<ConnectionItem> items = new ArrayList<ConnectionItem>();

        int k = 0;
        ProjectData.spojeniAll sp = project.getData().getSpoj(recipe.connection);
        String group ="";
        if(sp != null) group = sp.getGroup();
        for (ProjectData.spojeniAll spoj : (List<ProjectData.spojeniAll>) (List) project.getData().getSpojeNonHide()) {
            ProjectData.spojeniAll p = spoj;
            if(p.getGroup().equals(group))  {
                if(!p.getAlias().equals(recipe.connection)) {
                    items.add(new ConnectionItem(p.getAlias() ,k++));
                }
            }
            
        }
        list = new ConnectionItem[items.size()];

        int k1 = 0;
        for (ConnectionItem item : items) {
            // The tick state comes from the recipe and overrides the item's default of true, so
            // aliases chosen earlier appear checked.
            item.setSelected3(recipe.anotherConnection.contains(item.alias));
            list[k1++] = item;
        }
        
        // A fresh JList replaces the field, so it must be put into the scroll pane below;
        // otherwise the old list would stay on screen.
        jListConn = new JList(list);
        jListConn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListConn.setCellRenderer(new ListRendererItem());
        jListConn.addMouseListener(mouseListener);

        jListConn.setSelectedIndex(index);

        jScrollPaneConn.setViewportView(jListConn);

        return items.isEmpty();


    }

    /**
     * One entry per candidate connection: the alias, which is also the displayed text, and a tick
     * flag that is separate from the JList row selection.
     */
    private class ConnectionItem {

        public ConnectionItem(String alias, Integer tag) {
             this.alias = alias;
        }
        private final String alias;
        public boolean getSelected() {
            return  selected;
        }
        public void setSelected3(boolean b) {
            selected = b;
        }
        private boolean selected = true;
        @Override
        public String toString() {
            return alias;
        }
    }

    /**
     * A single JCheckBox is reused for every cell; each call reconfigures it fully and returns it,
     * so any state left unset would leak in from the previous cell.
     */
    private class ListRendererItem extends JCheckBox implements ListCellRenderer {

        public ListRendererItem() {
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setEnabled(list.isEnabled());
            // The check mark comes from the item's flag; isSelected only picks the highlight
            // colours below.
            setSelected(((ConnectionItem) value).getSelected());
            setFont(list.getFont());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Opaque, so the chosen background colour is actually painted.
            setOpaque(true);
            setText(value.toString());
            return this;
        }
    }

    /**
     * Rebuilds recipe.anotherConnection from scratch: after clearing it, each ticked alias is
     * added in list order, so unticked aliases, and any stored alias outside this group, are
     * dropped.
     */
    private void applySelection() {
        recipe.anotherConnection.clear();
        for(ConnectionItem item : list) {
            if(item.selected) recipe.anotherConnection.add(item.alias);
            
        }
        set = true;
        dispose();
    }

    private static void showOnlineHelp() {
        openHelp.openHelp("158");

    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jScrollPaneConn = new JScrollPane();
        jListConn = new JList<String>();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window only disposes the dialog, like Close, so the recipe is unchanged and
        // set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AnotherConnectionJDialog.class, "AnotherConnectionJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AnotherConnectionJDialog.class, "AnotherConnectionJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // Placeholder model that loadConnections replaces together with the whole list.
        jListConn.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneConn.setViewportView(jListConn);

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(AnotherConnectionJDialog.class, "AnotherConnectionJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AnotherConnectionJDialog.class, "AnotherConnectionJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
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
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 158, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jScrollPaneConn))
                .addContainerGap())
        );
        // Set and Close are kept the same width; the vertical link further down gives all three
        // buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneConn, javax.swing.GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        applySelection();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
}//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JList<String> jListConn;
    private javax.swing.JScrollPane jScrollPaneConn;
    // End of variables declaration//GEN-END:variables

}
