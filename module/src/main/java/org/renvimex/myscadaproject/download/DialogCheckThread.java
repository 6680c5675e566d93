/*
 * Starting this thread refreshes the device list of the dialog reached through the given
 * listener's dialogListener field, off the calling thread.
 */
package org.renvimex.myscadaproject.download;

final class DialogCheckThread extends Thread
{
    private TimerActionListener timerActionListener;
    
    DialogCheckThread(final TimerActionListener timerActionListener) {
        this.timerActionListener = timerActionListener;
    }
    
    @Override
    public void run() {
        this.timerActionListener.dialogListener.dialog.refreshDeviceList();
    }
}
