/*
 * Toggles the editor's layers window from a checkbox menu item and keeps the choice in
 * GlobalData.showLayers. A click flips the state read from GlobalData; setBooleanState then opens
 * or closes the window, stores the flag and saves it with GlobalData.writeData.
 */
package org.renvimex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.awt.Actions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.BooleanStateAction;

public final class GUILayersAction extends BooleanStateAction implements ActionListener {
   public final void actionPerformed(final ActionEvent e) {
      setBooleanState(!getBooleanState());
   }

   public final String getName() {
      return NbBundle.getMessage(GUILayersAction.class, "CTL_GUILayersAction");
   }

   public final HelpCtx getHelpCtx() {
      return HelpCtx.DEFAULT_HELP;
   }

   public final JMenuItem getMenuPresenter() {
      return new Actions.CheckboxMenuItem(this, false);
   }

   /**
    * The superclass state changes first, even when the window step fails; any exception from
    * opening or closing skips the flag update and save and is dropped.
    */
   @Override
   public final void setBooleanState(final boolean state) {
      super.setBooleanState(state);
      try {
         if (state) {
            Editor.getEditor().layersWindow.open();
         } else {
            Editor.getEditor().layersWindow.close();
         }
         GlobalData.showLayers = state;
         GlobalData.writeData();
      } catch (Exception e) {}
   }

   /**
    * The shown state comes from GlobalData, not from the superclass, so it matches the saved
    * setting.
    */
   public final boolean getBooleanState() {
      return GlobalData.showLayers;
   }
}
