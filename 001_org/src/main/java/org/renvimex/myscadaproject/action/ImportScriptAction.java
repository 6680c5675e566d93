/*
 * Lets the user pick a file or a whole directory, starting in the project folder, and hands the
 * selection to Utility.importScript together with the project, element and part from the context.
 * No extension filter is set, so any file can be chosen.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.openide.windows.WindowManager;

public final class ImportScriptAction extends AbstractAction implements ActionListener{
    
    /**
     * Carries the project, element and part; all three are read when the action fires.
     */
    private ImportScriptCookie context = null;
    
    /**
     * Akce pro importovani scriptu.
     * @param context 
     */
    public ImportScriptAction(ImportScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //vytvorim soubor dialog
        JFileChooser fc=new JFileChooser();
        //nastavim soubory i adresare jako mod
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // The dialog opens in the project directory, so getPathProj must return a path, because
        // new File throws on null.
        fc.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-FILE-OR-DIRECTORY"));
        //nastavim na jaky adresar ma okenko ukazat
        fc.setCurrentDirectory(new File(context.project.getPathProj()));
        //zobrazim dialog
        int rVal = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        //kliknuto na ok
        if (rVal == JFileChooser.APPROVE_OPTION) {
            //importuj soubor
            Utility util = new Utility();
            // The File itself is passed rather than a path string, so importScript receives a
            // directory as well when one was chosen.
            util.importScript(fc.getSelectedFile(),context.project,context.element,context.part,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
        }
    }
}
