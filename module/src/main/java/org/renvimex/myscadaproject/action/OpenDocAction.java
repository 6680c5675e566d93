package org.renvimex.myscadaproject.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.cookie.OpenDocCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class OpenDocAction extends AbstractAction implements ActionListener {
	
    private OpenDocCookie context=null;
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
	
    public OpenDocAction(OpenDocCookie context) {
        this.context=context;
        putValue(NAME, String.format(bundle.getString("OPEN-S"), context.name));
    }

    public final void actionPerformed(ActionEvent evt) {
        boolean opened = false;
        // With the bundle text "Documents", project "Plant" and document "manual.pdf", the name is
        // "Plant/Documents - manual.pdf".
        String name =  context.project.getName()+"/"+bundle.getString("CATEGORY-Documents")+" - "+context.name;
        Set<Mode> modis = (Set<Mode>) (Set) WindowManager.getDefault().getModes();
        for (Mode modu : modis){
            TopComponent[] opens = WindowManager.getDefault().getOpenedTopComponents(modu);
            for (TopComponent open : opens){
                if (open.getClass()==DocumentTopComponent.class){
                    if (open.getName().equals(name)){
                        opened=true;
                        open.open();
                        open.requestActive();
                        // Leaves only the inner loop; the outer loop still checks the remaining
                        // modes.
                        break;
                    }
                }
            }
        }
        if (!opened){
            // The extension check is case-insensitive, so "Manual.PDF" also opens in the built-in
            // viewer.
            if (context.name.toLowerCase().endsWith(".pdf")){
                DocumentTopComponent view = new DocumentTopComponent(context.project, context.name, true);
                view.setName(name);
                view.open();
                view.requestActive();
            } else {
                try {
                    // Desktop.getDesktop throws when desktop actions are unsupported, and open
                    // throws for missing files or files with no associated program; both are only
                    // printed.
                    Desktop.getDesktop().open(new File(context.project.getPathProj()+File.separator+"Documents", context.name));									
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
		
        }
    }

}
