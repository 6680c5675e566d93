/*
 * Shows a waiting dialog while a report-editing browser opens, and closes it once the browser has
 * started or a time limit runs out. The constructor defers creating the browser to the event
 * thread and starts a repeating 100 ms Swing timer. On each tick the timer checks whether the
 * browser exists and is no longer starting, or counts down remainingTicks. It disposes the dialog
 * when either condition holds. Pressing the button or closing the window stops the timer.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;

/**
 *
 * Dialog pro zobrazeni progressbaru pri otevirani dialogu pro editaci reportu
 */
public class EditReportJDialog extends javax.swing.JDialog {
    
            
    private final Project project;
    private final File mujfile;
      
    public EditReportJDialog(java.awt.Frame parent,boolean modal,Project project,File mujfile) {
        super(parent,modal);              
        initComponents();           
        this.project= project;
        this.mujfile= mujfile;
        Utility.setEditorIcon(this);
         
        // Deferred so the constructor finishes first; until createBrowser runs, browser is null
        // and each timer tick only counts down.
        SwingUtilities.invokeLater(new Runnable() {            
            @Override
            public void run() {
                createBrowser();
            }
        });
        
        //dialog se zavre, jakmile prohlizec nabehne, nejpozdeji po vycerpani limitu tiku
        remainingTicks= 500;
        // Because of the short-circuit, the count drops only while the browser is null or still
        // starting. Starting from 500, the 500th tick brings it to 0 and the 501st to -1, so the
        // dialog closes after about 50 seconds at most.
        timer = new javax.swing.Timer(100, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if((browser!=null && !browser.starting) || --remainingTicks<0){
                    // The timer is stopped before dispose so it does not fire again on a disposed
                    // dialog.
                    timer.stop();
                    timer.setRepeats(false);
                    dispose();
                }
            }
        });
        timer.setRepeats(true);
        timer.start();
    }
    //------------------------------------------------------------------------
    private void createBrowser() {
        // Swing timer actions also run on the event thread, so a tick can never see the browser
        // between this assignment and open.
        browser = new webBrowserEditReport();
        browser.initMe(project, false, mujfile);
        // The tooltip shows the report file's full path.
        browser.setToolTipText(mujfile.getAbsolutePath());
        browser.putClientProperty("myREPORT", "neco");
        browser.open();
    }
    //------------------------------------------------------------------------
    private void closeDialog() {
        timer.stop();
        dispose();
    }
    
    /**
     * Called when the window is closing; DISPOSE_ON_CLOSE disposes the dialog, but the timer has
     * to be stopped separately.
     */
    private void stopTimer() {
        timer.stop();
    }
          
    /**
     * Overwritten with 500 in the constructor before the timer starts, so this initial value is
     * never used by the countdown.
     */
    private int remainingTicks=100;    
    private javax.swing.Timer timer;
    /**
     * Null until createBrowser runs; the timer treats null as still waiting.
     */
    private webBrowserEditReport browser=null;    
    //------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jButtonHide = new CustomButton().Cancel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EditReportJDialog.class, "EditReportJDialog.title")); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                stopTimer();
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EditReportJDialog.class, "EditReportJDialog.jLabel1.text")); // NOI18N

        jProgressBar1.setForeground(new java.awt.Color(75, 173, 221));
        // Animates without a known end, because the browser gives no progress, only its starting
        // flag.
        jProgressBar1.setIndeterminate(true);

        jButtonHide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonHide, org.openide.util.NbBundle.getMessage(EditReportJDialog.class, "EditReportJDialog.jButtonHide.text")); // NOI18N
        jButtonHide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonHide)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(jLabel1)
                .addGap(27, 27, 27)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addComponent(jButtonHide)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Stops the timer and closes the dialog.
     */
    private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {
        closeDialog();
    }

    private javax.swing.JButton jButtonHide;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JProgressBar jProgressBar1;
}
