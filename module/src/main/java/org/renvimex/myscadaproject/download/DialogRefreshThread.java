/*
 * Refreshes the dialog's device list on its own thread, reaching the dialog through the timer
 * listener and the Bonjour listener.
 */
package org.renvimex.myscadaproject.download;

final class DialogRefreshThread extends Thread {

    private TimerActionListener listenerAction;

    DialogRefreshThread(TimerActionListener listenerAction) {
        this.listenerAction = listenerAction;
    }

    @Override
    public void run() {
        listenerAction.dialogListener.dialog.refreshDeviceList();
    }
}
