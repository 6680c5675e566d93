/*
 * Calls refreshDeviceList on the owner's dialog from a separate thread, one run per event.
 */
package org.renvimex.myscadaproject.download;

final class DelayedRestartThread extends Thread {
  DelayedRestartThread(DelayedRestartListener listener) {
    this.listener = listener;
  }

  public final void run() {
    this.listener.owner.dialog.refreshDeviceList();
  }

  private DelayedRestartListener listener;
}
