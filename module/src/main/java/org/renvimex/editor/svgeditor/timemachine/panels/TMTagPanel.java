/*
 * Panel that edits a save item's tag binding: the tag name in a text field, min and max as doubles
 * in two spinners, and the stopwhentagnotvalid checkbox. Every key release, spinner change or
 * checkbox click copies all four controls into the item through saveToItem and marks the control
 * bar modified. Edits are ignored while block is true during construction. The tag button opens a
 * modal AnimTagJDialog that writes into the text field, and the screen's connection is looked up
 * in project data for origFile. tagOld and tagNew expose the tag name before and after editing.
 */
package org.renvimex.editor.svgeditor.timemachine.panels;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.timemachine.TM_ControlBar;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Panel editoru save tagu.
 * 
 */
public class TMTagPanel extends JPanel {

    /**
     * Save item edited in place: vals holds the tag name, and tagMin and tagMax hold the bounds as
     * strings.
     */
    private final TMSAVE_item item;
    /**
     * Control bar that receives setModified and owns the popup that is shown again after the tag
     * dialog.
     */
    private final TM_ControlBar rodic;
    /**
     * Needed because the spinner setValue calls in the constructor fire stateChanged. Without it,
     * loading tagMin would run saveToItem while the max spinner still shows its default 100. That
     * would write "100.0" over item.tagMax before the real value was read.
     */
    private boolean block = true; //blokace ukladani pri inicializaci

    /**
     * Set once from item.vals in the constructor and not changed afterwards.
     */
    public String tagOld = ""; //stare meno tagu (pre rename)
    /**
     * Updated on every saveToItem, so it follows each keystroke in the tag field.
     */
    public String tagNew = ""; //nove meno tagu (pre rename)

    /**
     * True while the tag dialog is open, so a second press cannot open another dialog.
     */
    public boolean isTagEdit= false; //sme na stlaceni v editore tagu
    
    /**
     * Must be set by the caller before the tag button is used. Its parent directory decides which
     * project screen list supplies the connection. If it is null, the resulting exception is
     * caught and only logged.
     */
    public File origFile = null; //akt. file SVG


    /**
     * Konstruktor
     * @param i tato moja polozka
     */
    public TMTagPanel(TMSAVE_item i,TM_ControlBar rodic){
      // Must run first, because the spinners, field and checkbox used below are created there.
      initComponents();
      item=i;
      this.rodic = rodic;
      // Records the tag name from before any edit, for comparison with tagNew.
      tagOld = i.vals;
      
      try {
       jTextFieldTag.setText(item.vals);
       // tagMin is stored as a string; a value that does not parse, such as "abc" or null, falls
       // back to 0.0.
       try {
         jSpinnerTagMin.setValue(Double.valueOf(item.tagMin));
       }
       catch (Exception ex){
         jSpinnerTagMin.setValue(0.0);
       }
       // The same fallback for the max, with a default of 100.0.
       try {
         jSpinnerTagMax.setValue(Double.valueOf(item.tagMax));
       }
       catch (Exception ex){
         jSpinnerTagMax.setValue(100.0);
       }
      }
      catch (Exception ex){
        data.printStackTrace(ex);
      }
      // setSelected fires no ActionEvent, so this line does not reach the checkbox handler even
      // after block is cleared.
      jCheckBoxstopwhennotvalid.setSelected(item.stopwhentagnotvalid);
      //odblokuj save
      block = false;
      }


    /**
     * Copies every control into the item each time, whichever one changed. The spinner models hold
     * Double values, so toString gives strings such as "5.0" or "100.0". A failure part way
     * through is only logged, and the fields assigned before it keep their new values.
     */
    private void saveToItem(){
     try {
      item.vals = jTextFieldTag.getText();
      tagNew = item.vals; //(pro rename)
      item.tagMin = ((Double)jSpinnerTagMin.getValue()).toString();
      item.tagMax = ((Double)jSpinnerTagMax.getValue()).toString();
      item.stopwhentagnotvalid = jCheckBoxstopwhennotvalid.isSelected();
     }
     catch (Exception ex){
      data.printStackTrace(ex);
     }
    }
    
                 
    /**
     * Creates the tag label, field and button, the min and max labels and spinners, and the
     * checkbox, all wired to the handlers below. The labels form a left column. The field and the
     * 20 px tag button share the first row, and the spinners sit below them at a preferred width
     * of 80.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelTag = new JLabel();
        jTextFieldTag = new JTextField();
        jButtonTag = new JButton();
        jLabelTagMin = new JLabel();
        jSpinnerTagMin = new JSpinner();
        jLabelTagMax = new JLabel();
        jSpinnerTagMax = new JSpinner();
        jCheckBoxstopwhennotvalid = new JCheckBox();

        jLabelTag.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTag, NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jLabelTag.text")); // NOI18N

        jTextFieldTag.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        jTextFieldTag.setText(NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jTextFieldTag.text")); // NOI18N
        jTextFieldTag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldTagKeyReleased(evt);
            }
        });

        jButtonTag.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTag, NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jButtonTag.text")); // NOI18N
        // The tag button never takes keyboard focus when clicked.
        jButtonTag.setFocusable(false);
        jButtonTag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonTagActionPerformed(evt);
            }
        });

        jLabelTagMin.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTagMin, NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jLabelTagMin.text")); // NOI18N

        jSpinnerTagMin.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        // No lower or upper bound (null) and a step of 1.0. The two spinners are independent of
        // each other.
        jSpinnerTagMin.setModel(new SpinnerNumberModel(Double.valueOf(0), null, null, Double.valueOf(1)));
        jSpinnerTagMin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSpinnerTagMinStateChanged(evt);
            }
        });

        jLabelTagMax.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTagMax, NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jLabelTagMax.text")); // NOI18N

        jSpinnerTagMax.setFont(new Font("Lucida Grande", 0, 11)); // NOI18N
        jSpinnerTagMax.setModel(new SpinnerNumberModel(Double.valueOf(100), null, null, Double.valueOf(1)));
        jSpinnerTagMax.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSpinnerTagMaxStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxstopwhennotvalid, NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jCheckBoxstopwhennotvalid.text")); // NOI18N
        jCheckBoxstopwhennotvalid.setToolTipText(NbBundle.getMessage(TMTagPanel.class, "TMTagPanel.jCheckBoxstopwhennotvalid.toolTipText")); // NOI18N
        // Puts the checkbox text to the left of the box.
        jCheckBoxstopwhennotvalid.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxstopwhennotvalid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxstopwhennotvalidActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelTag)
                            .addComponent(jLabelTagMin)
                            .addComponent(jLabelTagMax))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTextFieldTag)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonTag, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jSpinnerTagMin)
                                    .addComponent(jSpinnerTagMax, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                                .addGap(0, 154, Short.MAX_VALUE))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxstopwhennotvalid)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTag)
                    .addComponent(jTextFieldTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTag, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTagMin, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerTagMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTagMax, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerTagMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addComponent(jCheckBoxstopwhennotvalid)
                .addContainerGap(17, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns at once while the panel is still loading or while a dialog is already open. The
     * panel's screen centre is captured first, so the mouse can be moved back there after the
     * modal dialog closes. The connection comes from the project's screen entry for origFile, or
     * stays "" when no entry is found.
     */
    private void jButtonTagActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonTagActionPerformed
     if (block || isTagEdit) return; //nic
     isTagEdit = true;
     int x = getLocationOnScreen().x+getWidth()/2;
     int y = getLocationOnScreen().y+getHeight()/2;
     try {
       String connection = "";
       Project prj = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
       ProjectData.obrazovka obr = null;
       // An exact string match between origFile's directory and the project path selects the main
       // screen list. Any other directory is looked up in the layout screen list.
       if (origFile.getParent().equals(prj.getPathProj())){ //hlavna obrazovka
         int i = prj.getData().obrazovkyIndex(svglib.getFileName(origFile));
         if (i>=0) obr = prj.getData().obrazovky.get(i);
       }
       else {
         int i = prj.getData().layoutObrIndex(svglib.getFileName(origFile));
         if (i>=0) obr = prj.getData().layoutObr.get(i);
       }
       if (obr!=null) connection = obr.connection;
       // Modal dialog that receives jTextFieldTag itself, so a chosen tag is written straight into
       // the field. setVisible blocks until the dialog closes.
       AnimTagJDialog dial = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(),true,jTextFieldTag,"","",prj.getPathProj()+File.separatorChar+"neco.svg", connection, true, true);
       dial.setLocationRelativeTo(this);
       dial.setVisible(true);
       // The item is updated and marked modified only when the dialog reports apply.
       if (dial.apply) {
        saveToItem();
        rodic.setModified(true);
       }
     }
     catch (Exception ex){
      data.printStackTrace(ex);
     }
     // Runs whether or not the lookup or dialog threw: it shows the control bar's popup again and
     // moves the mouse to the captured centre.
     rodic.popup.setVisible(true);
     new Utility().moveMouse(new Point(x,y));
     // Cleared last, so another press is blocked until the popup and mouse have been restored.
     isTagEdit = false;
    }//GEN-LAST:event_jButtonTagActionPerformed

    /**
     * Like the key and spinner handlers, saves all controls and marks the control bar modified
     * unless the constructor is still loading.
     */
    private void jCheckBoxstopwhennotvalidActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxstopwhennotvalidActionPerformed
     if (!block) {
      saveToItem();
      rodic.setModified(true);
     }
    }//GEN-LAST:event_jCheckBoxstopwhennotvalidActionPerformed

    /**
     * Fires on every key release, so typing "ab" saves "a" and then "ab" into item.vals and
     * tagNew, marking the control bar modified each time.
     */
    private void jTextFieldTagKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagKeyReleased
     if (!block) {
      saveToItem();
      rodic.setModified(true);
     }
    }//GEN-LAST:event_jTextFieldTagKeyReleased

    /**
     * stateChanged fires on each arrow step or committed edit, and each one saves the whole panel
     * again.
     */
    private void jSpinnerTagMinStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerTagMinStateChanged
     if (!block) {
      saveToItem();
      rodic.setModified(true);
     }
    }//GEN-LAST:event_jSpinnerTagMinStateChanged

    /**
     * Same as the min spinner handler, for the max value.
     */
    private void jSpinnerTagMaxStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerTagMaxStateChanged
     if (!block) {
      saveToItem();
      rodic.setModified(true);
     }
    }//GEN-LAST:event_jSpinnerTagMaxStateChanged
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonTag;
    private JCheckBox jCheckBoxstopwhennotvalid;
    private JLabel jLabelTag;
    private JLabel jLabelTagMax;
    private JLabel jLabelTagMin;
    private JSpinner jSpinnerTagMax;
    private JSpinner jSpinnerTagMin;
    private JTextField jTextFieldTag;
    // End of variables declaration//GEN-END:variables
    
}
