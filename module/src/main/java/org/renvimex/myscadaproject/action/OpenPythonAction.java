/*
 * Defines a menu action that opens a Python file of a project and creates the file first if it is
 * missing. The constructor builds the action's displayed name from the bundle's OPEN-S pattern and
 * the cookie's name. actionPerformed resolves the file under the project's Python folder. It hands
 * images, Office Open XML files and PDFs to the desktop's default application, and opens any other
 * non-directory file in a modal OpenScriptJDialog. isViewableFile chooses between these two paths
 * by probing the file's content type.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.OpenPythonCookie;
import org.renvimex.myscadaproject.dialogs.OpenScriptJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenPythonAction extends AbstractAction implements ActionListener {

    private final OpenPythonCookie context;

    public OpenPythonAction(OpenPythonCookie context) {
        this.context = context;
        // OPEN-S is used as a String.format pattern, so it must hold a specifier that the cookie's
        // name fills, such as one %s.
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The path is the project folder plus "Python", plus the part subfolder only when part is
        // non-empty; for example, part "pumps" and name "a.py" give <project>/Python/pumps/a.py.
        String vystup = context.project.getPathProj()+File.separator+"Python";
        if (!context.part.isEmpty())  vystup += File.separator+context.part;
        File filesPythonScript =  new File(vystup, context.name);
        if (!filesPythonScript.exists()) {
             // A failed creation is only logged, and the exists check that follows then skips all
             // opening.
             try { filesPythonScript.createNewFile(); } catch (Exception ex) {data.printStackTrace(ex);}
        }
        if (filesPythonScript.exists()) {
            if (isViewableFile(filesPythonScript.getAbsolutePath())) {
                try {
                    Desktop.getDesktop().open(filesPythonScript);
                } catch (Exception ioe) {data.printStackTrace(ioe);}
            } else {
                // An existing directory is never passed to the dialog, so nothing happens for it.
                if (!filesPythonScript.isDirectory()) {
                    OpenScriptJDialog setScritpt = new OpenScriptJDialog(WindowManager.getDefault().getMainWindow(), true, context.project, filesPythonScript, false);
                    TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    // The dialog is centred over the project window only when that window is
                    // found; otherwise it keeps its default placement.
                    if (projectWindow != null) setScritpt.setLocationRelativeTo(projectWindow.getRootPane());
                    setScritpt.setVisible(true);
                }
            }
        }
    }
    
    private static boolean isViewableFile(String fName) {
        boolean isViewableExt;
        try {
            // Files.probeContentType may return null when no type can be determined; toLowerCase
            // then throws, the catch yields false, and such files go to the dialog.
            String probeContentType = Files.probeContentType(Paths.get(fName));
            if (ProjectData.DEBUG) System.out.println("...... type "+fName+": "+probeContentType);
            if ((probeContentType.toLowerCase().startsWith("image")) ||    //"image/jpeg" "image/png" 
                (probeContentType.toLowerCase().startsWith("application/vnd.openxmlformats")) ||    // "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                (probeContentType.toLowerCase().startsWith("application/pdf"))) { // "application/pdf"
                isViewableExt=true; 
            } else isViewableExt=false;
        } catch (Exception ex) {isViewableExt=false;}
        return isViewableExt; 
    }

}
