/*
 * Menu action that opens an upload dialog for the cookie's project, labelled with the
 * UPLOAD-S-FROM-DEVICE format string filled with the project name. When invoked, it looks up the
 * window registered as ProjectTopComponent. If that window is found and has no upload dialog
 * showing, the action builds a new dialog, stores it in that component's dlgUpload field and shows
 * it centred on the component.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.cookie.UploadCookie;
import org.renvimex.myscadaproject.dialogs.UploadDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class UploadAction extends AbstractAction implements ActionListener {

    private UploadCookie context = null;

    public UploadAction(UploadCookie context) {
        this.context = context;
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UPLOAD-S-FROM-DEVICE"),context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // The lookup returns null when the window is not open, and then the action does
            // nothing.
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc!=null) {
                org.renvimex.myscadaproject.ProjectTopComponent pc = (ProjectTopComponent)tc;
                // The stored dialog stops a second one from opening while one is visible. A hidden
                // dialog, or one never created, is replaced by a fresh instance.
                if (pc.dlgUpload==null || !pc.dlgUpload.isVisible()) {
                    // Either modifier sets the flag, so a Ctrl-click without Shift still passes
                    // true as the dialog's fourth argument.
                    boolean shiftDown = (e.getModifiers() & ActionEvent.SHIFT_MASK) == ActionEvent.SHIFT_MASK || (e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK;
                    pc.dlgUpload = new UploadDialog(WindowManager.getDefault().getMainWindow(), true, context.project, shiftDown);
                    pc.dlgUpload.setLocationRelativeTo(pc.getRootPane());
                    pc.dlgUpload.setVisible(true);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a failed cast when the found window is not a
            // ProjectTopComponent, goes to data.printStackTrace and is not rethrown.
            data.printStackTrace(ex);
        }
    }
}
