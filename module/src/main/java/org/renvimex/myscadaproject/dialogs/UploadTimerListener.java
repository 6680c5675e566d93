/*
 * Reacts to each action event by queuing an UploadRefreshTask with invokeLater, which then starts
 * a thread that refreshes devices.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class UploadTimerListener implements ActionListener {
    /**
     * UploadRefreshThread reads this field to reach the dialog whose devices are refreshed.
     */
    final UploadDialogConnectTask connectTask;

    UploadTimerListener(UploadDialogConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    public final void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new UploadRefreshTask(this));
    }
}
