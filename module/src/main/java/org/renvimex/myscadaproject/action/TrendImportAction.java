/*
 * Import action for one trend. It is named from IMPORT_XLS and opens a new ExportImportDialog for
 * the cookie's project and trend name.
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

public final class TrendImportAction extends AbstractAction implements ActionListener{

    private final TrendDocCookie context;

    public TrendImportAction(TrendDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Matches the trend export call except for the false flag, which the import actions pass
        // where export passes true.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_Trend, false, context.project, context.name, false);
        dialog.setVisible(true);
    }
}
