/*
 * Opens the modal ImportFromOpcJDialog for importing tags into the project's tag database. This
 * happens only when three conditions hold: OPC UA is among ProjectData.typeConArrayPosible, the
 * cookie has a project, and that project has at least one OPC connection. In any other case an
 * information message about the missing connection is shown instead.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.tagsdatabase.ImportFromOpcJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ImportOpc2TagDBAction extends AbstractAction implements ActionListener {

    private final ImportOpc2TagDBCookie context;

    public ImportOpc2TagDBAction(ImportOpc2TagDBCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_ImportOpc2TagDBAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // kontrola zda ma navazany
        List<ProjectData.TypeDev> typs = Arrays.asList(ProjectData.typeConArrayPosible);
        // The project is null-checked before getData is called, so a missing project leads to the
        // message rather than an exception.
        if (typs.contains(ProjectData.TYPE_OPCUA) && (context.project != null) && !context.project.getData().getSpojeniOPC().isEmpty()) {
            // vytvoreni dialogu
            ImportFromOpcJDialog jDialog = new ImportFromOpcJDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
            // umisteni okna
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            // Without the project window the dialog keeps its default position but is still shown.
            if (tc != null) {
                jDialog.setLocationRelativeTo(tc.getRootPane());
            }
            // spustim dialogove
            jDialog.setVisible(true);
        } else {
            // nema pripojeny
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-OPC-NOT-CONNECTION"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-OPC-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
        }
    }
}
