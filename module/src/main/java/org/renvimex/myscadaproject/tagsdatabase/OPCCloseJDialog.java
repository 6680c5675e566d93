/*
 * Shows a small progress dialog while an OpcJPanel releases its data on a separate thread, and
 * disposes the dialog when that work ends or a timeout runs out. The constructor builds the form,
 * starts a repeating Swing timer that acts as the timeout, and then starts the worker thread.
 * Whichever of the two finishes first stops the timer, clears the shared timer field and calls
 * dispose. The constructor does not call setVisible itself.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.OpcJPanel;

public class OPCCloseJDialog extends javax.swing.JDialog {

    /**
     * Counts timer firings; the timer callback compares it with 500 to decide when to stop waiting
     * for the worker.
     */
    private int ticks = 0;
    /**
     * Shared by the timer callback and the worker thread; the path that stops the timer first sets
     * it to null, and the worker checks for null before stopping it.
     */
    private Timer timer = null;

    /** Creates new form OPCCloseJDialog and closes the panel data in the background. */
    @SuppressWarnings("LeakingThisInConstructor")
    public OPCCloseJDialog(java.awt.Frame parent, boolean modal, OpcJPanel opcJPanel) {
        super(parent, modal);
        initComponents();
        // Timeout timer: closes the dialog if the panel does not finish closing in time
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // With a 1000 ms delay the counter first goes above 500 on the 501st firing, so
                // the dialog closes itself after roughly 501 seconds if closePanelData has not
                // returned by then.
                ticks++;
                if (ticks > 500) {
                    timer.stop();
                    timer.setRepeats(false);
                    timer = null;
                    dispose();
                }
                try {Thread.sleep(10);}
                catch (Exception e) {}
            }
        });

        // Repeats must stay on so the counter keeps rising; a one-shot timer would fire once and
        // never reach the limit.
        timer.setRepeats(true);
        timer.start();
        // closePanelData runs off the Swing event thread, so the indeterminate bar can keep
        // animating while the panel closes.
        new Thread(new Runnable()  {
            @Override
            public void run() {
                // An exception is only logged through data.printStackTrace; the code after the
                // catch still stops the timer and disposes the dialog, so a failed close does not
                // leave it open.
                try {
                    opcJPanel.closePanelData();
                }
                catch (Exception ex) {data.printStackTrace(ex);}
                // Stop the timeout timer.
                if (timer !=null) {
                    timer.stop();
                    timer.setRepeats(false);
                    timer = null;
                }
                dispose();
            }
        }).start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Builds a panel with a black line border that holds a bold, centred label above a
        // progress bar; the dialog itself has no title bar and cannot be resized.
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The label text is read from the package NbBundle under the key
        // OPCCloseJDialog.jLabel1.text, and Mnemonics processes any mnemonic marker in that text.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(OPCCloseJDialog.class, "OPCCloseJDialog.jLabel1.text")); // NOI18N

        // Indeterminate, because how long closePanelData will take is not known in advance.
        jProgressBar1.setIndeterminate(true);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        


    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar jProgressBar1;
    // End of variables declaration                   

}
