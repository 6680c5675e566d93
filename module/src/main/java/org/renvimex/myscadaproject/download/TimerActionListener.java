/*
 * When the Swing timer fires, starts a new DialogRefreshThread so the refresh runs outside the
 * event dispatch thread that delivers Timer actions.
 */
package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerActionListener implements ActionListener {

    final DownloadNewDialog$16 dialogListener;

    TimerActionListener(DownloadNewDialog$16 downloadnewdialog$16) {
        dialogListener = downloadnewdialog$16;
    }

    public void actionPerformed(ActionEvent evt) {
        (new DialogRefreshThread(this)).start();
    }
}
