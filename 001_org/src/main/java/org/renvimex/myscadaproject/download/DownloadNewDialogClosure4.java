/*
 * Prepares a DownloadNewDialog for the project held by a DownloadCookie. After calling a dialog
 * helper, it checks which layouts the project has and starts separate threads that build a desktop
 * Download, a mobile Download and a CheckProject, storing each in the dialog's fields. A build
 * that fails leaves its field null.
 */
package org.renvimex.myscadaproject.download;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.check.CheckProject;
import org.renvimex.myscadaproject.cookie.DownloadCookie;

final class DownloadNewDialogClosure4 implements Runnable {

   final DownloadCookie cookie;
   final DownloadNewDialog dialog;

    DownloadNewDialogClosure4(DownloadNewDialog downloaddialog, DownloadCookie downloadcookie) {
        dialog = downloaddialog;
        cookie = downloadcookie;
    }

    /**
     * Exceptions thrown before the threads start are swallowed. The threads run in parallel, in no
     * fixed order.
     */
    public final void run() {
        try {
            DownloadNewDialog.access$400(dialog);
            final DownloadCheck.LayoutEnable layoutEnable = new DownloadCheck().checkMobile(cookie.project);
            // isLayout is also true for projects without any layout, so the desktop build runs
            // unless only mobile layouts exist.
            if (layoutEnable.isLayout()) {
                // Progress bars become visible only in debug mode, but each thread hides its bar
                // when it ends.
                if (ProjectData.DEBUG) {
                    dialog.jProgressBarPrj.setVisible(true);
                }
                (new Thread(new Runnable() {

                    // Builds the desktop download; on failure the error is logged, download is
                    // cleared and the progress bar is hidden.
                    public final void run() {
                        try {
                            dialog.download = new Download(cookie.project, false);
                            dialog.download.setInfoLabel(dialog.jLabelStatus);
                            dialog.download.prepareProject();
                            // The desktop build's test resource tag goes to the dialog; the mobile
                            // thread does this only when no desktop layout exists, so the desktop
                            // tag takes precedence.
                            DownloadNewDialog.access$800(dialog, dialog.download.getTestResTag());
                            dialog.jProgressBarPrj.setVisible(false);
                        } catch (Exception exception) {
                            data.printStackTrace(exception);
                            dialog.download = null;
                            dialog.jProgressBarPrj.setVisible(false);
                        }
                    }
                })).start();
            }
            if (layoutEnable.isLayoutMobile()) {
                if (ProjectData.DEBUG) {
                    dialog.jProgressBarPrjMobile.setVisible(true);
                }
                (new Thread(new Runnable() {

                    public final void run() {
                        try {
                            // The mobile build passes true and gets no status label.
                            dialog.downloadMobile = new Download(cookie.project, true);
                            dialog.downloadMobile.prepareProject();
                            if (!layoutEnable.isLayout()) {
                                DownloadNewDialog.access$800(dialog, dialog.downloadMobile.getTestResTag());
                            }
                            dialog.jProgressBarPrjMobile.setVisible(false);
                        } catch (Exception exception) {
                            data.printStackTrace(exception);
                            dialog.downloadMobile = null;
                            dialog.jProgressBarPrjMobile.setVisible(false);
                        }
                    }
                })).start();
            }
            (new Thread(new Runnable() {

                public final void run() {
                    try {
                        // The project check runs whatever layouts exist. A failure is only logged,
                        // and dialog.check may still hold the instance whose check threw.
                        dialog.check = new CheckProject(cookie.project);
                        dialog.check.check(true);
                    } catch (Exception exception) {
                        data.printStackTrace(exception);
                    }
                }
            })).start();
        } catch (Exception exception) {
        }
    }
}
