/*
 * Lets the user pick one PDF file and passes its absolute path, with the project from the context
 * and an error icon, to Utility.importDocument. The context is stored by the constructor and only
 * read when the action fires.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.openide.windows.WindowManager;

public final class ImportDocAction extends AbstractAction implements ActionListener{
    
    /**
     * Supplies the project the document is imported into; it is read only in actionPerformed.
     */
    private ImportDocCookie context = null;
    
    /**
     * Akce pro import dokumentu.
     * @param context 
     */
    public ImportDocAction(ImportDocCookie context) {
        this.context = context;
        // The menu label uses the bundle key IMPORT, which the script, sound and view import
        // actions also use.
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //vytvorim soubor dialog
        JFileChooser chooser = new JFileChooser();
        //nastavim jen soubory jako mod
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-DOCUMENT"));
        // The filter only narrows the listing to .pdf files; the accept-all filter is not removed,
        // so a file with another extension can still be chosen and reach importDocument.
        chooser.setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PDF-FILE"), "pdf"));
        //zobrazim dialog
        int rVal = chooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        //kliknuto na ok
        if (rVal == JFileChooser.APPROVE_OPTION) {
            //importuj soubor
            Utility util = new Utility();
            // Cancel or closing the dialog returns something other than APPROVE_OPTION, so nothing
            // is imported; the bad100 icon is passed on to importDocument.
            util.importDocument(chooser.getSelectedFile().getAbsolutePath(),context.project,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
        }
    }
}
