/*
 * Export action for one trend. It is named from EXPORT_XLS and opens a new ExportImportDialog over
 * the main window for the cookie's project and trend name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.TrendDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class TrendExportAction extends AbstractAction implements ActionListener {

    private final TrendDocCookie context;

    public TrendExportAction(TrendDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Type_Trend with true; the trend name fills the name slot, and the final slot gets false
        // in place of a script.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_Trend, true, context.project, context.name, false);
        dialog.setVisible(true);
    }
}
