/*
 * Swing panel that edits the list of element ids stored in a save item. Pressing its button reads
 * the elements selected in the editor's current handle, joins their non-blank ids with semicolons
 * into item.vals and redraws the items label. The label shows the stored ids one per line, or the
 * bundle's NOITEMS text when there are none. After each change the owning control bar is told the
 * data is modified.
 */
package org.renvimex.editor.svgeditor.timemachine.panels;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.timemachine.TM_ControlBar;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;

/**
 * Panel Post click
 */
public class TMClickPanel extends JPanel {

    /**
     * Save item edited in place; its vals field holds the ids as one semicolon-joined string.
     */
    private final TMSAVE_item item;
    /**
     * Owning control bar; only setModified is called on it here.
     */
    private final TM_ControlBar rodic;

    public TMClickPanel(TMSAVE_item i,TM_ControlBar rodic){
      // Must run before updateItemsLabel, because jLabelItems stays null until initComponents
      // creates it.
      initComponents();
      item=i;
      this.rodic = rodic;
      updateItemsLabel();
    }

    /**
     * Rebuilds the items label as HTML from item.vals: "r1;c2" becomes "<html>r1<br>c2</html>".
     * Any exception is passed to data.printStackTrace and the label keeps its previous text.
     */
    private void updateItemsLabel() {
        try {
            String txt = "<html>";
            if (item.vals.isEmpty()) {
                txt += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("NOITEMS");
            }
            else {
                // String.split drops trailing empty strings, so a value of just ";" gives a
                // zero-length array and falls through to NOITEMS. An inner empty entry is kept:
                // "a;;b" renders as "a<br><br>b".
                String[] vals = item.vals.split(";");
                if (vals!=null && vals.length>0) {
                    String tmp = "";
                    for (String s : vals) {
                        // The break goes only between entries, so the first id has no leading
                        // <br>.
                        if (!tmp.isEmpty()) tmp+="<br>";
                        tmp+=s;
                    }
                    txt += tmp;
                }
                else txt += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("NOITEMS");
            }
            // The html wrapper makes the JLabel render each <br> as a line break.
            txt+="</html>";
            jLabelItems.setText(txt);
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
                 
    /**
     * Creates the button and both labels and routes button clicks to
     * jButtonSetClickActionPerformed. The title and button share the top row, and the items label
     * fills the full width below them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jButtonSetClick = new JButton();
        jLabelTitle = new JLabel();
        jLabelItems = new JLabel();

        jButtonSetClick.setFont(new Font("Lucida Grande", 0, 9)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetClick, NbBundle.getMessage(TMClickPanel.class, "TMClickPanel.jButtonSetClick.text")); // NOI18N
        jButtonSetClick.setFocusPainted(false);
        jButtonSetClick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetClickActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTitle, NbBundle.getMessage(TMClickPanel.class, "TMClickPanel.jLabelTitle.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelItems, NbBundle.getMessage(TMClickPanel.class, "TMClickPanel.jLabelItems.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelItems, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 3, Short.MAX_VALUE)
                        .addComponent(jLabelTitle)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSetClick, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonSetClick, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabelTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(jLabelItems, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Replaces item.vals with the selection instead of appending to it. For a selection whose ids
     * are "r1", "" and "c2", the result is "r1;c2", in the set's iteration order. A null or empty
     * selection stores "", which the label then shows as NOITEMS.
     */
    private void jButtonSetClickActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSetClickActionPerformed
        String sel = "";
        Set<Element> el = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
        if (el!=null) {
            for (Element elem : el) {
                String str = elem.getAttribute("id");
                // DOM getAttribute returns an empty string for a missing attribute, so elements
                // with no id, or only whitespace, are skipped.
                if (!str.trim().isEmpty()) {
                    if (!sel.isEmpty()) sel+=";";
                    sel+=str;
                }
            }
        }
        item.vals = sel;
        updateItemsLabel();
        // Called on every click, even when the new value equals the old one.
        rodic.setModified(true);
    }//GEN-LAST:event_jButtonSetClickActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonSetClick;
    private JLabel jLabelItems;
    private JLabel jLabelTitle;
    // End of variables declaration//GEN-END:variables
    
}
