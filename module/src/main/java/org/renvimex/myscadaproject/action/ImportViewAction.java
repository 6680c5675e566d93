/*
 * Lets the user pick one SVG file and passes its path without the extension to Utility.importView,
 * together with the cookie's project and the error and info icons for any dialogs it shows. The
 * label and chooser texts come from the shared action bundle, which is loaded once per instance.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.openide.windows.WindowManager;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class ImportViewAction extends AbstractAction implements ActionListener {
	
	private final ImportViewCookie context;
        // Loaded once in the field initializer, so the constructor and every actionPerformed call
        // reuse the same bundle lookup.
        private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

	public ImportViewAction(ImportViewCookie context) {
            this.context=context;
            putValue(NAME, bundle.getString("IMPORT"));
	}

	public final void actionPerformed(ActionEvent evt) {
            JFileChooser fc = new JFileChooser(); 
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setDialogTitle(bundle.getString("IMPORT-VIEW"));
            FileNameExtensionFilter filter = new FileNameExtensionFilter(bundle.getString("VIEW-FILE"), "svg");
            fc.setFileFilter(filter);
            int r = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
            if (r==JFileChooser.APPROVE_OPTION){
                // Multi-selection is off, so only one file is returned; the next step cuts the
                // last four characters without checking them, so "/proj/main.svg" becomes
                // "/proj/main" and the path is expected to end in ".svg".
                String file = fc.getSelectedFile().getAbsolutePath();
                // strip the ".svg" extension
                file = file.substring(0, file.length()-4);
                Utility util = new Utility();
                // The "bad100" and "info100" icons are given to importView for its error and
                // information messages.
                util.importView(file, null, context.project, "", new OptionPaneDialogs().getIcon("bad100"), new OptionPaneDialogs().getIcon("info100"));
            }
	}

}
