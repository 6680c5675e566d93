/*
 * Responds to an action event by scheduling, through LaunchRunnable, a device-list refresh for the
 * held BonjourDeviceListener.
 */
package org.renvimex.myscadaproject.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredLoadListener
   implements ActionListener
{
   final BonjourDeviceListener dialog;

   DeferredLoadListener(BonjourDeviceListener dialog)
   {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent en)
   {
      // The runnable is queued rather than run inline, so actionPerformed returns at once.
      SwingUtilities.invokeLater(new LaunchRunnable(this));
   }
}
