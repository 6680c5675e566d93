/*
 * Toggles the editor's props window from a checkbox menu item and keeps the choice in
 * GlobalData.showGUIResources. A click flips the state read from GlobalData; setBooleanState then
 * opens or closes the window, stores the flag and saves it with GlobalData.writeData.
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

public final class GUIResourcesAction extends BooleanStateAction implements ActionListener {
   public final void actionPerformed(final ActionEvent e) {
      setBooleanState(!getBooleanState());
   }

   public final String getName() {
      return NbBundle.getMessage(GUIResourcesAction.class, "CTL_GUIResourcesAction");
   }

   public final HelpCtx getHelpCtx() {
      return HelpCtx.DEFAULT_HELP;
   }

   public final JMenuItem getMenuPresenter() {
      return new Actions.CheckboxMenuItem(this, false);
   }

   /**
    * The superclass state changes first; an exception from opening or closing the props window
    * skips the flag update and the save and is dropped.
    */
   @Override
   public final void setBooleanState(final boolean state) {
      super.setBooleanState(state);
      try {
            if (state) {
                  Editor.getEditor().props.open();
            } else {
                  Editor.getEditor().props.close();
            }
            GlobalData.showGUIResources = state;
            GlobalData.writeData();
      } catch (Exception e) { }
      
   }

   /**
    * Reading GlobalData keeps the checkbox in line with the saved setting.
    */
   public final boolean getBooleanState() {
         return GlobalData.showGUIResources;
   }
}
