/*
 * Lets the user pick one SVG file and passes its path without the extension to Utility.importView,
 * with the project from the context, an error icon and an info icon. The other two arguments are
 * fixed as null and an empty string.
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
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.openide.windows.WindowManager;

public final class ImportViewAction extends AbstractAction implements ActionListener {
    
    /**
     * Provides the project the view is imported into.
     */
    private ImportViewCookie context = null;
    
    /**
     * Akce pro import modulu obsahujici grafiky.
     * @param context 
     */
    public ImportViewAction(ImportViewCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //vytvorim soubor dialog
        JFileChooser chooser = new JFileChooser();
        //nastavim jen soubory jako mod
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-VIEW"));
        // Only .svg files are listed by default, but the accept-all filter stays available.
        chooser.setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("VIEW-FILE"), "svg"));
        //zobrazim dialog
        int rVal = chooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        //kliknuto na ok
        if (rVal == JFileChooser.APPROVE_OPTION) {
            //importuj soubor
            Utility util = new Utility();
            // The last four characters are cut off next, which expects the four-character ".svg"
            // ending; for example, "C:\views\plan.svg" becomes "C:\views\plan".
            String nameFile1 = chooser.getSelectedFile().getAbsolutePath();
            //ziska nazev souboru bez pripony
            String nameFile = nameFile1.substring(0,nameFile1.length()-4);
            // The error icon bad100 and the info icon info100 are loaded from the module's icon
            // folder on each import and passed in that order.
            util.importView(nameFile,null,context.project,"",new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }
    }
}
