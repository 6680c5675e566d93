/*
 * Shows a dialog that counts a project's tags in the background, once for the normal layout and,
 * when the project has a mobile layout, once more for mobile. Each count runs on its own thread
 * through a Download job: prepareProject, then getTrqTagsSum over getTrqStruct. When a worker
 * finishes, it stores its text and, under the zamek lock, rebuilds the label from every job that
 * is absent or reports isRun() false. The progress bar is hidden once neither job reports running.
 * The cancel button calls setRun() on each existing job, waits on another thread for them to stop,
 * deletes their visualisation directories, nulls the fields and disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.download.Download;
import org.renvimex.myscadaproject.download.DownloadCheck;

public class ProjectLinksJDialog extends JDialog 
{
    /**
     * Set by the first worker and read by the cancel thread; null means either the worker has not
     * built it yet or cancel has already cleaned it up.
     */
    private Download download=null;// nolasam projekta izmeru
    /**
     * Stays null unless checkMobile reports a mobile layout.
     */
    private Download downloadMobile=null;// nolasam projekta izmeru Mobile
    /**
     * Each info text is empty until its worker finishes counting, so joining both shows only
     * finished results; each ends with <br>.
     */
    private String infotextNoMobile="";
    private String infotextMobile="";
    
    /**
     * Guards the two info texts and the label and progress bar update, so the two workers cannot
     * interleave when rebuilding the message.
     */
    private final Object zamek=new Object();
    
    /**
     * Creates new form ProjectLinksJDialog
     */
    public ProjectLinksJDialog (final java.awt.Frame parent, final boolean modal,final Project project)
    {
        super(parent, modal);
        initComponents();

        // Runs on the constructor's thread before any worker starts, so the workers read the
        // project only after saveAllEditors returns.
        new Utility().saveAllEditors(project);
        
        try
        {
            // Checked once, before the threads start; its result decides whether the mobile worker
            // is created at all.
            final DownloadCheck.LayoutEnable layoutEnable= new DownloadCheck().checkMobile(project);

            new Thread(new Runnable() 
            {
                @Override
                public void run() 
                {
                    try
                    {
                        // The second argument is false here and true in the mobile worker, which
                        // is what tells the two jobs apart.
                        download=new Download(project,false);
                        // prepareProject has to finish before getTrqStruct is read for the sum.
                        download.prepareProject(null);

                        long sum=download.getTrqTagsSum(download.getTrqStruct());
                        
                        synchronized (zamek)
                        {
                            // The pattern receives the project name and the sum, for example
                            // "Plant" and 120; the appended <br> lets the mobile text follow on
                            // its own line.
                            infotextNoMobile=String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PROJECT-COUNT-TAGS"),project.getName(),sum) +"<br>";

                            String str="";
                            // The same three checks are repeated in the mobile worker, so
                            // whichever worker finishes last writes the combined message.
                            if(download==null || download.isRun()==false)
                            {
                                str+=infotextNoMobile;
                            }

                            if(downloadMobile==null || downloadMobile.isRun()==false)
                            {
                                str+=infotextMobile;
                            }

                            // The bar hides only when both jobs are absent or report isRun()
                            // false; if the mobile job still reports running, the bar stays.
                            if(( download==null || download.isRun()==false) && (downloadMobile==null ||  downloadMobile.isRun()==false))
                            {
                                jProgressBarRun.setVisible(false);
                            }

                            // The html wrapper makes the <br> separators render as line breaks
                            // inside the JLabel.
                            jLabelInfo.setText("<html><span style=\"color: green\">" + str + "</span></html>");
                        }
                        
                    }
                    catch(Exception ex)
                    {
                    }
                }
            }).start();
            
            // Without a mobile layout, downloadMobile stays null, which every check treats as not
            // running, so the first worker alone can hide the progress bar.
            if(layoutEnable.isLayoutMobile())// ja projektam ir mobilais izkārtojums
            {
                new Thread(new Runnable() 
                {
                    @Override
                    public void run() 
                    {
                        try
                        {
                            downloadMobile=new Download(project,true);
                            downloadMobile.prepareProject(null);

                            long sum=downloadMobile.getTrqTagsSum(downloadMobile.getTrqStruct());
                            
                            synchronized (zamek)
                            {
                                // The mobile pattern gets a third argument, "myMOBILE", after the
                                // name and the sum.
                                infotextMobile=String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PROJECT-COUNT-TAGS-MOBILE"),project.getName(),sum,"myMOBILE") +"<br>";

                                String str="";
                                if(download==null || download.isRun()==false)
                                {
                                    str+=infotextNoMobile;
                                }

                                if(downloadMobile==null || downloadMobile.isRun()==false)
                                {
                                    str+=infotextMobile;
                                }

                                if(( download==null || download.isRun()==false) && (downloadMobile==null ||  downloadMobile.isRun()==false))
                                {
                                    jProgressBarRun.setVisible(false);
                                }

                                jLabelInfo.setText("<html><span style=\"color: green\">" + str + "</span></html>");
                            }
                        }
                        catch(Exception ex)
                        {
                        }
                    }
                }).start();
            }
        }
        catch (Exception ex)
        {
        }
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
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarRun = new javax.swing.JProgressBar();

        // Closing the window does nothing, so in this class only the cancel path calls dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ProjectLinksJDialog.class, "ProjectLinksJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ProjectLinksJDialog.class, "ProjectLinksJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelInfo.setFont(new java.awt.Font("SansSerif", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ProjectLinksJDialog.class, "ProjectLinksJDialog.jLabelInfo.text")); // NOI18N

        // Stays animated until a worker hides it.
        jProgressBarRun.setIndeterminate(true);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarRun, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jProgressBarRun, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jButtonCancel)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // setRun() is called on the event thread right away, while the waiting and cleanup run on
        // a separate thread so the dialog stays responsive.
        if(download!=null)
        {
            download.setRun();
        }
        
        if(downloadMobile!=null)
        {
            downloadMobile.setRun();
        }
                
        new Thread()
        {
            @Override
            public void run() 
            {
                try
                {
                    // If neither job exists yet, it skips waiting and cleanup and goes straight to
                    // dispose.
                    if(download!=null || downloadMobile!=null)
                    {
                        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, and exits
                        // early once every existing job reports isRun() false; after the limit,
                        // cleanup goes ahead anyway.
                        for(int i=500;i>0 && ((download!=null && download.isRun()==true) ||  (downloadMobile!=null && downloadMobile.isRun()==true)) ;i--)// gaidām, kamēr abi apstājas
                        {
                            try
                            {
                                Thread.sleep(10);
                            }
                            catch(Exception ex)
                            {

                            }
                        }

                        // Nulling after deleteVisuDir makes the workers' label checks treat the
                        // job as absent.
                        if(download!=null)
                        {
                            download.deleteVisuDir();
                            download=null;
                        }
                        
                        if(downloadMobile!=null)
                        {
                            downloadMobile.deleteVisuDir();
                            downloadMobile=null;
                        }
                    }
                }
                catch(Exception ex)
                {
                }

                // Reached after cleanup, and also after any exception in it, so the dialog is
                // always disposed once cancel is pressed.
                dispose();
            }
        }.start();
    }//GEN-LAST:event_jButtonCancelActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarRun;
    // End of variables declaration//GEN-END:variables
}
