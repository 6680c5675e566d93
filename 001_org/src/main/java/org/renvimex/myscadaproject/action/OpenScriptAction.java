/*
 * Opens a script entry of a project. The path is built under the project's Scripts folder, with
 * optional element and part subfolders. A directory, or a file ending in docx, is handed to the
 * desktop's default application. Any other file is created empty if missing, the debug state is
 * reset, and the file is then opened in the IDE through its OpenCookie.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.debugButton;
import org.renvimex.myscadaproject.debugNode;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public final class OpenScriptAction extends AbstractAction implements ActionListener {

    private OpenScriptCookie context = null;

    public OpenScriptAction(OpenScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // For example, element "A" and an empty part give <project>/Scripts/A; each empty segment
        // is skipped.
        String path = this.context.project.getPathProj() + File.separatorChar + "Scripts";
        if(!this.context.element.isEmpty()) {
            path += File.separator + this.context.element;
        }
        if(!this.context.part.isEmpty()) {
            path += File.separator + this.context.part;
        }
        File file = new File(path, this.context.name);
        if(file.isDirectory()) {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException ex) {
                data.printStackTrace(ex);
            }
            return;
        } else {
            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        if(file.exists()) {
            // This matches any name whose last characters are "docx", not only a ".docx"
            // extension.
            if(file.getName().endsWith("docx")) {
                try {
                    Desktop.getDesktop().open(file);
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }
                return;
            }
            // The debug button is hidden and prepareDebug runs with false before the editor opens.
            debugButton.hideDebugButton();
            debugNode node = new debugNode();
            node.prepareDebug(this.context.project, false);
            // The file object's lookup supplies the OpenCookie that opens the file in its
            // registered editor.
            FileObject fobj = FileUtil.toFileObject(file);
            ((OpenCookie)fobj.getLookup().lookup(OpenCookie.class)).open();
        }
    }
    
}
