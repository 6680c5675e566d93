/*
 * Validates a project before download, then starts preparing it. The checks run in order: an
 * optional sum of datalog sizes, then the dialog's own checkBeforeDownload; a failure in either
 * shows an error dialog and cancels. When both pass, project fonts are copied and one or two
 * background threads each build a Download, storing it on the dialog: the desktop one always, and
 * the mobile one when the layout check asks for it. An exception during the checks shows its text,
 * cancels and returns; otherwise a one-shot timer re-enables the download button.
 */
package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.DownloadCookie;

final class DownloadNewDialogPrepareTask implements Runnable
{
    final DownloadCookie cookie;
    final DownloadNewDialog dialog;

     DownloadNewDialogPrepareTask(final DownloadNewDialog dialog, final DownloadCookie cookie) {
         this.dialog = dialog;
         this.cookie = cookie;
    }
    @Override
    public void run() {
        try {
            // Cleared by any failed check; the download threads start only while it stays true.
            boolean checkDatalogs = true;
            if(ProjectData.checkDatalogSizeByDownload)
            {
                // Sums the maxSize of every datalog plus the alarm and user-action limits, all
                // treated as percentages; for example 60 + 30 + 10 + 5 = 105 exceeds 101 and
                // fails, while exactly 101 passes.
                Double size = 0.0;
                for(ProjectData.datalog d : cookie.project.getData().datalogs.datalogs)
                    size += d.maxSize;

                size += cookie.project.getData().settings.maxSizeAlarms;
                size += cookie.project.getData().settings.maxSizeUserAction;
                if(size > 101.0) //over 100%
                {
                    checkDatalogs = false;
                    JOptionPane.showMessageDialog(dialog.jrp, dialog.bundle.getString("DATALOGS-SIZE-OVER-100"), dialog.bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    dialog.cancelDownload();
                }
            }

            // Runs whatever the size check found; an empty string means no problem was found.
            final String error = dialog.checkBeforeDownload();
            if (!error.isEmpty()) {
                checkDatalogs = false;
                JOptionPane.showMessageDialog(dialog.jrp, error, dialog.bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                dialog.cancelDownload();
            }
            if (checkDatalogs) {
                // Decides from the project whether a mobile layout also needs its own prepared
                // Download.
                final DownloadCheck.LayoutEnable checkMobile = new DownloadCheck().checkMobile(this.cookie.project);
                if (ProjectData.DEBUG) {
                    dialog.jProgressBarPrj.setVisible(true);
                }
                DownloadNewDialog.copyProjectFonts(this.dialog);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The second argument false selects the desktop build, and true below
                            // selects the mobile one; both write status text to the same label on
                            // the dialog.
                            dialog.download = new Download(cookie.project, false);
                            dialog.download.setInfoLabel(dialog.jLabelStatus);
                            dialog.download.prepareProject();
                            DownloadNewDialog.showConnectionErrors(dialog, dialog.download.getTestResTag());
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        // Hides the progress bar whether preparation succeeded or threw, because
                        // the catch only logs the error.
                        dialog.jProgressBarPrj.setVisible(false);
                    }
                }).start();

                // prepares the mobile layout project in its own thread
                if (checkMobile.isLayoutMobile()) {
                    if (ProjectData.DEBUG) {
                        this.dialog.jProgressBarPrjMobile.setVisible(true);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.downloadMobile = new Download(cookie.project, true);
                                dialog.downloadMobile.setInfoLabel(dialog.jLabelStatus);
                                dialog.downloadMobile.prepareProject();
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            dialog.jProgressBarPrjMobile.setVisible(false);
                        }
                    }).start();
                }

            }
        }
        catch (Exception ex3) {
            data.printStackTrace(ex3);
            // Uses the exception's text as the message, then returns so that the button-enabling
            // timer below is never started.
            JOptionPane.showMessageDialog(dialog.jrp, ex3.toString(), dialog.bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            dialog.cancelDownload();
            return;
        }
        
        // The download button is enabled after one second, even when a check failed.
        final Timer timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                dialog.jButtonDownload.setEnabled(true);
            }
        });
        // Fires only once; its listener enables the button on the Swing event thread.
        timer.setRepeats(false);
        timer.start();
    }
}
