/*
 * Toggles the window registered under the id overviewTopComponent and keeps the choice in
 * GlobalData.showOverview. A click flips the state read from GlobalData; setBooleanState looks the
 * window up through the WindowManager, opens or closes it, then stores and saves the flag.
 */
package org.renvimex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.GlobalData;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OverviewAction extends AbstractAction implements ActionListener {
   public final void actionPerformed(final ActionEvent e) {
      setBooleanState(!getBooleanState());
   }

   public final String getName() {
      return NbBundle.getMessage(GUIResourcesAction.class, "CTL_OverviewAction");
   }

   public final HelpCtx getHelpCtx() {
      return HelpCtx.DEFAULT_HELP;
   }

   /**
    * This class extends AbstractAction, so there is no superclass toggle state; the value lives
    * only in GlobalData.
    */
   public final void setBooleanState(final boolean state) {
      try {
         // When no window has this id, only the flag is stored and saved; any exception skips the
         // flag update and save.
         final TopComponent tc = WindowManager.getDefault().findTopComponent("overviewTopComponent");
         if (tc != null) {
            if (state) {
               tc.open();
            } else {
               tc.close();
            }
         }
         GlobalData.showOverview = state;
         GlobalData.writeData();
      } catch (Exception e) {}
   }

   public final boolean getBooleanState() {
      return GlobalData.showOverview;
   }
}
