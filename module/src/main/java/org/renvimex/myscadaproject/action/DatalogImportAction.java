/*
 * Swing action that imports datalog tags from an Excel file. On each trigger it opens the datalog
 * editor for the context's project and name, gets an undoable edit from it, marks it modified,
 * shows the import dialog, and finally calls addNewDatalog on that edit.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.DatalogDocCookie;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

/**
 * importovanie tagov formatu excel do datalogov
 * 
 */

public final class DatalogImportAction extends AbstractAction implements
       ActionListener
{

   /**
    * premene kontext
    */

   private  DatalogDocCookie   context     = null;

   /**
    * kontruktor
    * 
    * @param context
    *           - kontext
    */

   public DatalogImportAction(DatalogDocCookie context)
   {
      // actionPerformed reads project and name from this context, so it must not be null.
      this.context = context;
      // The label comes from the IMPORT_XLS key; a missing key makes getString throw.
      this.putValue(Action.NAME,
                          ResourceBundle.getBundle(
                                "org/renvimex/myscadaproject/action/Bundle")
                          .getString("IMPORT_XLS"));
   }

   /**
    * akcia
    */

   @Override
   public final void actionPerformed(ActionEvent e)
   {
     Utility tu = new Utility();

      DatalogTopComponent component = tu.openDatalog(context.project, context.name);
      // The edit is obtained before modify and the dialog, ahead of any import change.
      DatalogTopComponent.MyAbstractUndoableEditDatalog importedit = component.addUndoDatalog();

      component.modify();

      ExportImportDialog dialog = new ExportImportDialog(
            WindowManager.getDefault().getMainWindow(), true,
            ExportImportDialog.Type_Datalog,
            false, context.project,
            context.name, false);
      dialog.setVisible(true);

      // This runs only after setVisible returns.
      importedit.addNewDatalog();
   }

}
