/*
 * Edits the parameters of one tag in a dialog. It chooses an editor panel from the tag's type
 * number and shows it above Help, Set and Cancel buttons. The constructor builds the buttons,
 * picks and adds the panel, takes the title from the alias or the tag name, and centres the dialog
 * on the project window when that window is open. On Set, saveParameters asks the panel to save
 * and reads the tag's path before and after that save. It then sends both paths to every open tags
 * database window and disposes the dialog.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.panels.ParamBooleanJPanel;
import org.renvimex.datamodule.panels.ParamDateJPanel;
import org.renvimex.datamodule.panels.ParamMultipleChoiceJPanel;
import org.renvimex.datamodule.panels.ParamStringJPanel;
import org.renvimex.datamodule.panels.ParamValueArrayJPanel;
import org.renvimex.datamodule.panels.ParamValueJPanel;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ParamJDialog extends javax.swing.JDialog {

    /**
     * Supplies the ParameterS title format; getBundle looks it up by base name and throws
     * MissingResourceException if no such bundle is on the classpath, which fails construction.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Assigned once in the constructor according to the type number; saveParameters casts it back
     * by the same number, so the two switches must stay in step.
     */
    private final JPanel panel;
    private final TagObj obj;

    @SuppressWarnings("LeakingThisInConstructor")
    public ParamJDialog(java.awt.Frame parent, boolean modal, TagObj obj) {
        super(parent, modal);
        initComponents();
        this.obj = obj;
        // Type numbers 1 to 5 select the String, Date, Boolean, Multiple Choice and Array panels;
        // any other number, including 0, gets the value panel.
        switch(obj.getTypeNo()) {
            case 1: // String
                panel = new ParamStringJPanel(obj,false);
                break;                
            case 2: // Date
                panel = new ParamDateJPanel(obj,false,false);
                break;              
            case 3: // Boolean
                panel = new ParamBooleanJPanel(obj,false);
                break;                
            case 4: // Multiple Choice
                panel = new ParamMultipleChoiceJPanel(obj,false);
                break;                    
            case 5: // Array
                panel = new ParamValueArrayJPanel(obj,false);
                break;                    
            default: // Value
                panel = new ParamValueJPanel(obj,false,false,false);
        }

        // jPanelParam uses BorderLayout, so adding without a constraint places the panel in the
        // centre, where it fills the space above the buttons.
        jPanelParam.add(panel);
        // The title shows the alias when GlobalData.Data.showAlias is set and the tag name
        // otherwise, in both cases substituted into the ParameterS format.
        setTitle(String.format(bundle.getString("ParameterS"),GlobalData.Data.showAlias?obj.getAlias():obj.getTag()));
        // If no window with the id ProjectTopComponent is found, the dialog keeps its default
        // position.
        TopComponent tagsDatabase = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tagsDatabase != null) setLocationRelativeTo(tagsDatabase.getRootPane());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // CustomButton factory methods supply preconfigured buttons; the icons, texts and
        // listeners below are applied on top of them.
        jButtonClose = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonSet = new CustomButton().Set();
        jPanelParam = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(200, 200));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ParamJDialog.class, "ParamJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ParamJDialog.class, "ParamJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ParamJDialog.class, "ParamJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jPanelParam.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 158, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonClose)
                .addContainerGap())
            .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Set and Cancel are linked to one width, and further down all three buttons are linked to
        // one height, so the button row stays even whatever the localized texts are.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>                        

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {                                             
        dispose();
    }                                            

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {                                           
        saveParameters();
    }                                          

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        showOnlineHelp();
    }                                                 

    private void saveParameters() {
        // Read before the save because the panel may change the tag's path; the old value and the
        // new value read afterwards are both sent in the notification.
        String projectName = obj.getPath();
        // Each case casts panel to the class the constructor chose for that type number and calls
        // saveParameter(true); a type number with no case here saves nothing.
        switch(obj.getTypeNo()) {
            case 0:
                ((ParamValueJPanel)panel).saveParameter(true);
                break;
            case 1:
                ((ParamStringJPanel)panel).saveParameter(true);
                break;                
            case 2:
                ((ParamDateJPanel)panel).saveParameter(true); 
                break;
            case 3:
                ((ParamBooleanJPanel)panel).saveParameter(true);
                break;                
            case 4:
                ((ParamMultipleChoiceJPanel)panel).saveParameter(true);
                break;                    
            case 5:
                ((ParamValueArrayJPanel)panel).saveParameter(true);
                break;                
        }
        String newProjectName = obj.getPath();
        // Notify every open tags database window about the changed parameter
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass().getName().endsWith("TagsDatabaseTopComponent")) {
                    // The data travels in the property name, joined with the >;< separator: for
                    // project P, tag T1, alias A1 and a path changed from x to y, the name is
                    // TagsDatabaseChangeParameter>;<P>;<path>;<T1>;<A1>;<x>;<y. The old and new
                    // values, true and false, differ, so the event is not dropped as an unchanged
                    // value.
                    tc.firePropertyChange("TagsDatabaseChangeParameter>;<" + obj.getProject().getName()
                            + ">;<path>;<" + obj.getTag() + ">;<" + obj.getAlias() + ">;<" + projectName + ">;<" + newProjectName, true,
                            false);
                }
            }
        }
        // If saveParameter throws, execution never gets here, so neither the notification nor the
        // dispose happens.
        dispose();
    }
    
    private static void showOnlineHelp() {
        // Opens the help system through openHelp with the fixed key 27.
        openHelp.openHelp("27");
    }
 
    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JPanel jPanelParam;
    // End of variables declaration                   
}
