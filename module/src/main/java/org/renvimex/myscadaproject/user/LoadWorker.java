/*
 * Background thread that follows the launcher chain back to the BonjourDeviceListener and
 * refreshes its dialog's device list.
 */
package org.renvimex.myscadaproject.user;

final class LoadWorker extends Thread
{
   private LaunchRunnable launcher;

   LoadWorker(LaunchRunnable launcher)
   {
      super();
      this.launcher = launcher;
   }

   public final void run()
   {
      this.launcher.the.dialog.dialog.refreshDeviceList();
   }
}
