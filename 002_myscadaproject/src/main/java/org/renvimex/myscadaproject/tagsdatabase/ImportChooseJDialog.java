/*
 * Shows a small modal chooser that leads into the tag import: a button for each of two PLC
 * families opens ImportSetJDialog with mode 1 or 2 for the same project, and then closes the
 * chooser. After building the form, the constructor queues a scan of the project's non-hidden
 * connections on the Swing event queue. If only one family is present, the scan opens the matching
 * import dialog itself and disposes the chooser, so the user never has to pick. Cancel and the
 * window's close box just dispose; the help button opens a help topic.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Výběr importu
 */
public class ImportChooseJDialog extends javax.swing.JDialog {
    /**
     * Assigned after initComponents runs; the button listeners read it only when clicked, which is
     * always after the constructor has finished.
     */
    private final Project project;

    /**
     * Creates new form ImportChooseJDialog
     * @param parent Parent
     * @param modal Modalní
     * @param project Project
     */
    @SuppressWarnings({"OverridableMethodCallInConstructor"})
    public ImportChooseJDialog(Frame parent, boolean modal,final Project project) {
        super(parent,modal);
        // Kept so the anonymous Runnable below can reach the dialog, because inside it `this`
        // refers to the Runnable.
        final ImportChooseJDialog dialog = this;       
      
        initComponents();
        this.project = project;
         
        //kontrola, zda projekt obsahuje spojení rockwell nebo siemens
        //pokud jen jeden z nich, tak rovnou otevři dialog na import
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                // Runs after the constructor has returned, because it was queued with invokeLater.
                // The two flags record which PLC families appear among the connections.
                boolean rockwell = false;
                boolean siemens = false;
                // Entries whose spojPlc is null fail both tests below and count toward neither
                // family.
                for(ProjectData.spojeniAll spoj : project.getData().getSpojeNonHide()){
                    //kontrola typu PLC
                    if(spoj.spojPlc != null && (spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_Control.no || spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_Compact.no || spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_Micro.no || spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_SLC500.no || spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_PLC5.no || spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_Micro800.no)){
                        rockwell = true;
                        if(siemens == true)
                            break;
                    }
                    // Two plcType values, S7New and S7, set the siemens flag.
                    if(spoj.spojPlc != null && ((spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_S7New.no) || (spoj.spojPlc.plcType.intValue() == ProjectData.TYPE_S7.no))){
                        siemens = true;
                        if(rockwell == true)
                            break;
                    }
                }
                // Exactly one family found means mode 1 here and mode 2 below. If neither or both
                // are found, no branch fires and the chooser stays for the user. For example, one
                // S7 and one Micro800 connection set both flags, the loop breaks, and both buttons
                // remain offered.
                if(rockwell == true && siemens == false){
                    // The import dialog is modal, so its setVisible blocks until it closes.
                    // Queuing it lets this runnable reach dispose first, so the chooser is gone
                    // before the import dialog appears.
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run(){
                            // The mode argument pairs 1 with the rockwell path and 2 with the
                            // siemens path, matching the buttons' listeners.
                            ImportSetJDialog dialog1 = new ImportSetJDialog(WindowManager.getDefault().getMainWindow(), true,dialog.project,1);
                            // The import dialog is centred on the window registered under this id.
                            // When no such window is found, it keeps its default position.
                            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if(tc != null)
                                dialog1.setLocationRelativeTo(tc.getRootPane());
                            dialog1.setVisible(true);
                        }
                    });
                    // Disposes the chooser right after queuing the import dialog, so only one
                    // dialog is shown at a time.
                    dialog.dispose();
                }
                // Siemens-only project: opens the import in mode 2, the same way as the branch
                // above.
                if(rockwell == false && siemens == true){
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run(){
                            ImportSetJDialog dialog1 = new ImportSetJDialog(WindowManager.getDefault().getMainWindow(), true,dialog.project,2);
                            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if(tc != null)
                                dialog1.setLocationRelativeTo(tc.getRootPane());
                            dialog1.setVisible(true);
                        }
                    });
                    dialog.dispose();
                }
            }
        });
       
       
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonCancel = new javax.swing.JButton();
        jButtonRockwell = new javax.swing.JButton();
        jButtonSiemens = new javax.swing.JButton();
        jButtonOnlineHelp = new javax.swing.JButton();

        // Closing the window behaves like Cancel: the dialog is disposed and no import starts.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.title")); // NOI18N
        setResizable(false);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel ends the flow without opening any import dialog.
                dispose();
            }
        });

        jButtonRockwell.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/rockwell250.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRockwell, org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonRockwell.text")); // NOI18N
        jButtonRockwell.setToolTipText(org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonRockwell.toolTipText")); // NOI18N
        jButtonRockwell.setFocusPainted(false);
        jButtonRockwell.addActionListener(new java.awt.event.ActionListener() {
            // Same order as the automatic path: the modal import dialog is queued so that dispose
            // below runs first and does not wait for the import to finish.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                //Schovej okno
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run(){
                        // Mode 1 is the rockwell import, the same value the constructor uses when
                        // only that family is present.
                        ImportSetJDialog dialog = new ImportSetJDialog(WindowManager.getDefault().getMainWindow(), true,project,1);
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if(tc != null)
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        dialog.setVisible(true);
                    }
                });
                
                dispose();
            }
        });

        jButtonSiemens.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/siemens250.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSiemens, org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonSiemens.text")); // NOI18N
        jButtonSiemens.setToolTipText(org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonSiemens.toolTipText")); // NOI18N
        jButtonSiemens.setFocusPainted(false);
        jButtonSiemens.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                //Schovej okno
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run(){
                        // Mode 2 is the siemens import, matching the constructor's siemens-only
                        // branch.
                        ImportSetJDialog dialog = new ImportSetJDialog(WindowManager.getDefault().getMainWindow(), true,project,2);
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if(tc != null)
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        dialog.setVisible(true);
                    }
                });
                // Disposes the chooser before the queued import dialog opens.
                dispose();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ImportChooseJDialog.class, "ImportChooseJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The topic id is passed as a string to openHelp. The chooser stays open while
                // help is shown.
                openHelp.openHelp("127"); //NOI18N
            }
        });

        // The two brand buttons are stacked at the left. On the bottom row, a stretchable gap
        // pushes the help button (fixed width 30) and Cancel to the right edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonRockwell)
                            .addComponent(jButtonSiemens))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );

        // Gives both brand buttons the same width, that of the wider one.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonRockwell, jButtonSiemens});

        // Vertically the siemens button is fixed at 74 pixels, with an 18 pixel gap between the
        // brand buttons. The gap above the bottom row can grow but is at least 18.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonRockwell)
                .addGap(18, 18, 18)
                .addComponent(jButtonSiemens, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // Help and Cancel get equal height, so the narrow help icon button lines up with Cancel.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp});

        // Sizes the dialog to its preferred layout. Together with setResizable(false), that size
        // stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    /**
     * The buttons are created and wired in initComponents. Nothing else in the class reads these
     * fields.
     */
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonRockwell;
    private javax.swing.JButton jButtonSiemens;
    // End of variables declaration//GEN-END:variables

}
