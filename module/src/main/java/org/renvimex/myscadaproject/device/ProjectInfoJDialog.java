/*
 * Shows a device's project summary in one label, fetched on a background thread that the
 * constructor starts. loadProjectInfo reads an InitConfigSmallStruct through DownloadUtility. For
 * an online device it retries once with the other web protocol and its standard port. It then
 * formats the download date with a locale read from a file, falling back to the default, and posts
 * the finished text to the Swing event thread. Closing by button or by the window frame interrupts
 * that thread.
 */
package org.renvimex.myscadaproject.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.InitConfigSmallStruct;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.windows.WindowManager;

/**
 * Dialog which show project information
 *
 */
public class ProjectInfoJDialog extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
    private final ProjectData.device dev;
    private final boolean online;
    /**
     * The worker started in the constructor, and the handle stopLoading interrupts.
     */
    private final Thread thread;

    /**
     * Creates new project info dialog and starts loading the information.
     */
    public ProjectInfoJDialog(java.awt.Frame parent, boolean modal, ProjectData.device dev, boolean onlineTab) {
        super(parent, modal);
        // Builds the label before the worker starts, since loadProjectInfo writes to jLabelInfo.
        initComponents();
        this.dev = dev;
        this.online = onlineTab;
        this.setTitle(String.format(bundle.getString("PROJECT-INFO"), dev.alias));
        org.renvimex.datamodule.Utility.setEditorIcon(this);
        thread=new Thread(new Runnable() {
            @Override
            public void run() {
                loadProjectInfo();
            }
        });
        // The read runs off the thread that creates and shows the dialog, so showing the dialog is
        // not held up while the device answers.
        thread.start();
    }
    
    private void loadProjectInfo(){
        //read project info from the device
        InitConfigSmallStruct initConfig;
        if (online) {
            // Online devices get the shorter argument 2000 and one retry, and offline ones get a
            // single attempt with 10000.
            initConfig = new DownloadUtility().readInitConf(dev,2000);
            if(initConfig==null){
                //retry with the other web protocol
                if(dev.connType==2){
                    // The retry writes into the shared device object, so the switched protocol and
                    // port stay on dev. HTTPS (2) becomes HTTP (1) on port 80, and any other value
                    // becomes HTTPS on port 443.
                    dev.connType=1;
                    dev.port=80;
                }
                else{
                    dev.connType=2;
                    dev.port=443;
                }
                initConfig = new DownloadUtility().readInitConf(dev,2000);
            }
        } else {
            initConfig = new DownloadUtility().readInitConf(dev,10000);
        }
        // Both attempts failed, or the single offline one did. The label shows the error text in
        // red and no summary fields are filled.
        if (initConfig == null) {
            //can't read init. configuration
            jLabelInfo.setText(String.format(bundle.getString("PROJECT-INFO-ERROR-DESC"), dev.alias));
            jLabelInfo.setForeground(ProjectData.colorRed);
            return;
        }
        String projectName = initConfig.projectName;
        // An empty project name or designer version is shown as "???" rather than as a blank gap
        // in the message.
        if (projectName.isEmpty()) {
            projectName = "???";
        }
        String designerVer = initConfig.designerVersion;
        if (designerVer.isEmpty()) {
            designerVer = "???";
        }
        String downloadDate;
        // A missing or zero timestamp falls back to the ready-made downloadDate string from the
        // configuration.
        if (initConfig.downloadDateMs != null && initConfig.downloadDateMs != 0) {
            Locale loc = null;
            try {
                // The locale file holds a serialized Locale. Any failure while reading it is
                // logged and leaves loc null, so the default locale is used.
                File file = new File(data.getRenvimexDataDir(), "locale.loc");
                if (file.exists()) {                        
                    ObjectInputStream objs = null;
                    try {
                        FileInputStream fileIn = new FileInputStream(file);
                        objs = new ObjectInputStream(fileIn);
                        loc = (Locale) objs.readObject();
                    } catch (Exception e) {
                        org.renvimex.datamodule.data.printStackTrace(e);
                    } finally {
                        if (objs != null) {
                            try {
                                objs.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //no locale
            }
            if (loc == null) {
                loc = Locale.getDefault();
            }
            // Date part in MEDIUM style for the chosen locale. DateFormat.format accepts the Long
            // as milliseconds since the epoch.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
            downloadDate = dateFormat.format(initConfig.downloadDateMs);
            try {
                // The time is appended in a fixed 24-hour pattern with a leading space, such as "
                // 14:05:09", whatever the locale.
                SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm:ss");
                downloadDate += timeFormat.format(initConfig.downloadDateMs);
            } catch (Exception e) {
                //can't append time
            }
        } else {
            downloadDate = initConfig.downloadDate;
        }
        // Final copies let the anonymous Runnable below capture the computed values.
        final InitConfigSmallStruct finalInitConfig = initConfig;
        final String finalProjectName = projectName;
        final String finalDesignerVersion = designerVer;
        final String finalDownloadDate = downloadDate;
        // The label text is set on the Swing event thread, not on the worker thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String appTitle = WindowManager.getDefault().getMainWindow().getTitle();
                // Cuts the main window title at its last space, so "A B C" becomes "A B", while a
                // title with no space is kept whole.
                if (appTitle.contains(" ")) {
                    appTitle = appTitle.substring(0, appTitle.lastIndexOf(" "));
                }
                String message;
                // With a non-blank designer IP, the six-argument DESC2 pattern is used with its
                // spaces turned into &nbsp;, so an HTML label will not break there. Otherwise the
                // five-argument DESC pattern is used. Argument order must match each pattern's
                // placeholders.
                if (finalInitConfig.designerIP != null && !finalInitConfig.designerIP.isBlank()) {
                    //if having, add designerIP
                    message = String.format(bundle.getString("PROJECT-INFO-DESC2").replace(" ", "&nbsp;"), finalProjectName, finalInitConfig.projId, appTitle, finalDesignerVersion, finalInitConfig.designerIP, finalDownloadDate);
                } else {
                    message = String.format(bundle.getString("PROJECT-INFO-DESC"), finalProjectName, finalInitConfig.projId, appTitle, finalDesignerVersion, finalDownloadDate);
                }
                jLabelInfo.setText(message);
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

        jButtonClose = new CustomButton().Cancel();
        jLabelInfo = new javax.swing.JLabel();

        // Swing disposes the window on a frame close, and the listener below only interrupts the
        // worker.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(500, 300));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ProjectInfoJDialog.class, "ProjectInfoJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ProjectInfoJDialog.class, "ProjectInfoJDialog.jLabelInfo.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addComponent(jButtonClose)
                .addGap(10, 10, 10))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        closeDialog();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Disposal here comes from DISPOSE_ON_CLOSE, so only the worker needs stopping.
        stopLoading();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Click on the close button: stops loading and closes the dialog.
     */
    private void closeDialog() {
        // Interrupts the worker before disposing, matching what a frame close does.
        stopLoading();
        this.dispose();
    }
    
     private void stopLoading(){
        // Thread.interrupt only sets the interrupt status and wakes interruptible blocking calls.
        // loadProjectInfo does not test that status itself, so any stop depends on the calls it
        // makes.
        thread.interrupt();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelInfo;
    // End of variables declaration//GEN-END:variables

}
