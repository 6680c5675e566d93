/*
 * Paste action that copies a script variable table from the dragged element's project into the
 * target node's project when the copy bit is set.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeClosure28 extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeClosure28(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      if ((this.flags & 1) != 0) {
         // The table is searched for by the source element's name, but among the target project's
         // script variables rather than the source's. Only the first match is copied, and with no
         // match nothing happens.
         java.util.Iterator iterator = this.parentNode.element.getProjectData().scripts.variablesScript.iterator();

         while(iterator.hasNext()) {
            org.renvimex.datamodule.ProjectData.scriptVariables variables;
            if ((variables = (org.renvimex.datamodule.ProjectData.scriptVariables)iterator.next()).name.equals(this.element.getName())) {
               Utility utility;
               (utility = new Utility()).copyVariableTable(variables, this.element.getProject(), this.parentNode.element.getProject(), new OptionPaneDialogs().getIcon("bad100"));
               // Leaving the loop right after copying means a name that appears twice is copied
               // only once.
               break;
            }
         }
      }

      return null;
   }
}
