/*
 * Runs from the Swing event queue and hands the refresh to a new LoadWorker thread.
 */
package org.renvimex.myscadaproject.user;

final class LaunchRunnable
   implements Runnable
{
   final DeferredLoadListener the;

   LaunchRunnable(DeferredLoadListener the)
   {
      this.the = the;
   }

   public final void run()
   {
      (new LoadWorker(this)).start();
   }
}
