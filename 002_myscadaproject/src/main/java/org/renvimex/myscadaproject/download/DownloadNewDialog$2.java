/*
 * Runs the pre-download checks for a project and, if they pass, starts the download preparation in
 * the background. It first adds up the configured maximum sizes and, if the total is too large,
 * offers an automatic fix or cancels. It then cancels if a reserved-word conflict is reported. If
 * nothing blocks it, it starts one thread for the normal download and, when the project has a
 * mobile layout, a second thread for the mobile download. Both threads share the dialog's status
 * label.
 */
package org.renvimex.myscadaproject.download;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.node.MaxSizeDialog;

final class DownloadNewDialog$2 implements Runnable {

    final DownloadCookie cookie;
    final DownloadNewDialog parent;
    final DownloadNewDialog dialog;

    /**
     * The first argument becomes dialog and the third becomes parent. parent owns the option and
     * message boxes and is passed to prepareProject.
     */
    DownloadNewDialog$2(DownloadNewDialog downloadnewdialog, DownloadCookie downloadcookie, DownloadNewDialog downloadnewdialog1) {
        super();
        dialog = downloadnewdialog;
        cookie = downloadcookie;
        parent = downloadnewdialog1;
    }

    public void run() {
        try {

            // Cleared by a failed size check and set again only by a successful auto-fix; the
            // threads start only while it is true.
            boolean ok = true;

            if (ProjectData.checkDatalogSizeByDownload) {
                // check size
                Double sw = 0d;
                // Iterates through a raw List cast to read each datalog's maxSize. For example,
                // datalogs of 40 and 50 with alarms 10 and user actions 5 give 105, which triggers
                // the prompt below.
                for (ProjectData.datalog d : (List<ProjectData.datalog>) (List) cookie.project.getData().datalogs.datalogs) {
                    sw += d.maxSize;
                }
                sw += cookie.project.getData().settings.maxSizeAlarms;
                sw += cookie.project.getData().settings.maxSizeUserAction;

                // The comparison is strict, so a total of exactly 101 still passes.
                if (sw > 101) {
                    ok = false;
                    Object options[] = new Object[2];
                    options[0] = dialog.bundle.getString("AUTOFIX");
                    options[1] = dialog.bundle.getString("CancelDownload");

                    // Only the second option (index 1) cancels directly. Any other return value,
                    // including closing the box (-1), goes on to the auto-fix.
                    if (JOptionPane.showOptionDialog(parent, dialog.bundle.getString("DATALOGS-SIZE-OVER-100"), dialog.bundle.getString("DOWNLOAD-ERROR"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null,
                            options, options[0]) != 1) {

                        // The new sizes are saved and the download allowed only if checkSize
                        // accepts them; otherwise the downloads are cancelled.
                        MaxSizeDialog maxSize = new MaxSizeDialog(null, true, cookie.project, "");
                        if (maxSize.checkSize()) {
                            maxSize.saveSize();
                            ok = true;
                        } else {
                            dialog.cancelDownloads();
                        }
                    } else {
                        dialog.cancelDownloads();
                    }
                }
            }

            // a non-empty message blocks the download
            String reservedWords = dialog.findReservedWordConflict();
            // This check still runs after a failed size check, so cancelDownloads may be called a
            // second time here.
            if (!reservedWords.isEmpty()) {
                JOptionPane.showMessageDialog(parent, reservedWords, dialog.bundle.getString("DOWNLOAD-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                dialog.cancelDownloads();
                ok = false;
            }

            if (ok) {
                // Checked before externalCalling; its result later decides whether the mobile
                // thread starts.
                DownloadCheck.LayoutEnable layoutEnable = new DownloadCheck().checkMobile(cookie.project);

                dialog.externalCalling();

                // The progress bar is shown only in DEBUG, but the thread hides it when it ends in
                // every case.
                if (ProjectData.DEBUG) {
                    dialog.jProgressBarPrj.setVisible(true);
                }
                // Preparation runs off the calling thread. An exception is only printed, and the
                // cleanup after the catch still runs.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            dialog.download = new Download(cookie.project, false);
                            dialog.download.setInfoLabel(dialog.jLabelStatus);
                            dialog.download.prepareProject(parent, false);
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        dialog.jProgressBarPrj.setVisible(false);
                        // The label is cleared only when the mobile download was never created or
                        // is no longer running, so whichever thread finishes last clears it.
                        if (dialog.downloadMobile == null || !dialog.downloadMobile.isRun()) {
                            dialog.jLabelStatus.setText("");
                        }
                    }
                }).start();

                if (layoutEnable.isLayoutMobile()) {

                    if (ProjectData.DEBUG) {
                        dialog.jProgressBarPrjMobile.setVisible(true);
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                dialog.downloadMobile = new Download(cookie.project, true);
                                dialog.downloadMobile.setInfoLabel(dialog.jLabelStatus);
                                dialog.downloadMobile.prepareProject(parent, false);
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                            dialog.jProgressBarPrjMobile.setVisible(false);
                            // Mirrors the normal thread: the label is left alone while the other
                            // download is still running.
                            if (dialog.download == null || !dialog.download.isRun()) {
                                dialog.jLabelStatus.setText("");
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            dialog.cancelDownloads();
        }
    }

}
