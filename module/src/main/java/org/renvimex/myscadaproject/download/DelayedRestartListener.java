/*
 * Each action event starts a new DelayedRestartThread that reads the owner field to refresh the
 * dialog's device list.
 */
package org.renvimex.myscadaproject.download;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelayedRestartListener implements ActionListener {
  DelayedRestartListener(DownloadNewDialogBonjourListener owner) {
    this.owner = owner;
  }

  /**
   * The refresh runs on a fresh thread, so the event handler returns at once.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    (new DelayedRestartThread(this)).start();
  }

  final DownloadNewDialogBonjourListener owner;
}
