/*
 * Opens a project script file, creating it when missing, if ProjectData.debugMode.IsChoice6 is
 * set; otherwise it shows a modal ohenDialog. The path is built under the project's Scripts folder
 * from the cookie's element and part subfolders and its name. Directories go straight to the
 * desktop's default handler. Files whose probed content type is image, Office Open XML or PDF also
 * go to the desktop. All other files open in a modal OpenScriptJDialog after
 * debugButton.hideDebugButton() runs. isViewableFile makes that choice.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.debugButton;
import org.renvimex.myscadaproject.dialogs.OpenScriptJDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenScriptAction extends AbstractAction implements ActionListener {

    private OpenScriptCookie context = null;

    public OpenScriptAction(OpenScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice6) {
            // For example, element "E1", an empty part and name "s.js" give
            // <project>/Scripts/E1/s.js, because empty segments are skipped rather than added as
            // empty folders.
            String vystup = context.project.getPathProj()+File.separator+"Scripts";
            if (!context.element.isEmpty()) vystup += File.separator+context.element;
         
            if (!context.part.isEmpty()) vystup += File.separator+context.part;

            File filesScript =  new File(vystup, context.name);
            // A path that does not exist is not a directory, so it takes this branch and is
            // created.
            if (!filesScript.isDirectory()) {
                if (!filesScript.exists()) {
                     try {
                         filesScript.createNewFile();
                     } catch (IOException ex) {
                         // A failed creation is only logged, and the exists check below then skips
                         // opening.
                         data.printStackTrace(ex);
                     }
                }
                if (filesScript.exists()) {
                    if (isViewableFile(filesScript.getAbsolutePath())) {
                        try {
                            Desktop.getDesktop().open(filesScript);
                        } catch (IOException ioe) {data.printStackTrace(ioe);}
                    } else {
                        // The debug button is hidden before the modal dialog is shown and blocks.
                        debugButton.hideDebugButton();
                        OpenScriptJDialog setScritpt = new OpenScriptJDialog(WindowManager.getDefault().getMainWindow(), true, context.project, filesScript, true);
                        TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (projectWindow != null) setScritpt.setLocationRelativeTo(projectWindow.getRootPane());
                        setScritpt.setVisible(true);                        
                    }
                }
            } else {
                // An existing directory is opened with the desktop's default handler, without any
                // content-type probing.
                try { Desktop.getDesktop().open(filesScript); } catch (IOException ioe) {data.printStackTrace(ioe);}
            }
        } else {
          ohenDialog aboutProjectDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);//false je non-modal
          aboutProjectDialog.setVisible(true);
          }
    }

    private static boolean isViewableFile(String fName) {
        boolean isViewableExt;
        try {
            // A null result from probeContentType makes toLowerCase throw, and the catch returns
            // false, so the file opens in the dialog.
            String probeContentType = Files.probeContentType(Paths.get(fName));
            if (ProjectData.DEBUG) System.out.println("...... type "+fName+": "+probeContentType);
            if (probeContentType.toLowerCase().startsWith("image")
                || probeContentType.toLowerCase().startsWith("application/vnd.openxmlformats") // Microsoft Office Open XML file formats (XLSX, DOCX, PPTX, ...)
                || probeContentType.toLowerCase().startsWith("application/pdf")) 
                {
                  isViewableExt=true; 
                } else {
                  isViewableExt=false;
                }
        } catch (Exception ex) {isViewableExt=false;}
        return isViewableExt;
    }

}
