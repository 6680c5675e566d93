/*
 * Opens the project's accesses window, or brings an open one to the front, only when
 * ProjectData.debugMode.IsChoice6 is set; otherwise it shows a modal ohenDialog. Open
 * ScriptAccessTopComponent windows are found by exact class and by a name built from the project
 * name and the bundle's ELEMENT-Accesses text. That name is the key that links a window to its
 * project.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.OpenScriptAccessCookie;
import org.renvimex.myscadaproject.script.ScriptAccessTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenScriptAccessAction extends AbstractAction implements ActionListener {

    private OpenScriptAccessCookie context = null;

    public OpenScriptAccessAction(OpenScriptAccessCookie context) {
        this.context = context;
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-ACCESS"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice6) {
        // For example, project "Plant" gives "Plant - " followed by the bundle text.
        String procesName=context.project.getName()+" - " +java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ELEMENT-Accesses");
        Set<? extends Mode> win = WindowManager.getDefault().getModes();
        Iterator<? extends Mode> modes =win.iterator();
        Boolean isOpen=false;
        while (modes.hasNext()) {
            TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(modes.next());
            for (TopComponent topComponent : topComponents) {
                // The class is compared exactly, so subclasses of ScriptAccessTopComponent are not
                // matched.
                if (topComponent.getClass()==ScriptAccessTopComponent.class) {
                    if (topComponent.getName().equals(procesName)) {
                          topComponent.open();
                          topComponent.requestActive();
                          // The break leaves only the inner loop, so the scan goes on through the
                          // remaining modes.
                          isOpen=true;break;
                    }
                }
            }
        }        
        if (!isOpen) {
            ScriptAccessTopComponent ss = new ScriptAccessTopComponent (context.project);
            // The new window gets the same name, so the next invocation finds and reuses it.
            ss.setName(procesName.toString());
            ss.open();
            ss.requestActive();
        }        
        } else {
          ohenDialog aboutProjectDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);//false je non-modal
          aboutProjectDialog.setVisible(true);
         }
    }
}
