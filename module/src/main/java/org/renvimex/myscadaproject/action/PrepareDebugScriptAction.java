/*
 * Prepares a debug run for a project when ProjectData.debugMode.IsChoice6 is set, and shows a
 * modal ohenDialog otherwise. It first saves each open script window of this project that is
 * marked as a server-side script. It then shows a modal PrepareDebugJDialog, and after that closes
 * it opens a non-modal DebugDialog for the same project. The bundle is loaded once in the
 * constructor and reused for the action name and the Python comparison.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.dialogs.PrepareDebugJDialog;
import org.renvimex.ohen.ohenDialog;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class PrepareDebugScriptAction extends AbstractAction implements ActionListener {

    private final ResourceBundle bundle;
    private final PrepareDebugCookie context;

    public PrepareDebugScriptAction(PrepareDebugCookie context) {
        this.bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        this.context = context;
        putValue(Action.NAME, bundle.getString("CTL_PrepareDebugScriptAction"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice6) {
            try { 
                Set<? extends Mode> win = WindowManager.getDefault().getModes();
                TopComponent[] topComponents;
                Iterator<? extends Mode> modes = win.iterator();
                while (modes.hasNext()) {
                    topComponents = WindowManager.getDefault().getOpenedTopComponents(modes.next());
                    for (TopComponent topComponent : topComponents) {
                        Boolean isServerSideScript;
                        // A window qualifies only when "mySCRIPT" is present and
                        // "isServerSideScript" is a Boolean true; the null checks keep the
                        // unboxing from throwing.
                        if (((topComponent.getClientProperty("mySCRIPT") != null) 
                                && (topComponent.getClientProperty("isServerSideScript") != null) 
                                && ((isServerSideScript = (Boolean) topComponent.getClientProperty("isServerSideScript")) != null) 
                                && isServerSideScript)) {
                            // The owning project is looked up from the file's parent folder and
                            // compared by reference with the cookie's project, so windows of other
                            // projects are left unsaved.
                            String fileTxt = (String) topComponent.getClientProperty("file");
                            File myfile = new File(fileTxt);
                            Project pr=data.getProject(myfile.getParent());
                            if (pr==context.project) {
                                // Only windows exposing a Savable in their lookup are saved, so
                                // their files on disk hold the edited text before the dialogs
                                // open.
                                Savable sav  = topComponent.getLookup().lookup(Savable.class); 
                                if (sav !=null) {
                                    sav.save();
                                }
                            }
                        }
                    }
                }                
              // The third argument is true only when the cookie's typeLoc equals the bundle's
              // ELEMENT-Python text.
              PrepareDebugJDialog aboutProjectDialog = new PrepareDebugJDialog(WindowManager.getDefault().getMainWindow(), true, context.typeLoc.equals(bundle.getString("ELEMENT-Python")), context.project);//false je non-modal
              TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
              if (projectWindow != null) aboutProjectDialog.setLocationRelativeTo(projectWindow.getRootPane());
              // setVisible blocks on this modal dialog, so the DebugDialog below appears only
              // after it is closed.
              aboutProjectDialog.setVisible(true);
              // This dialog has no owner and is non-modal, so the action returns while it stays
              // open.
              DebugDialog DebugProjectDialog = new DebugDialog(null, false, context.project);
              if (projectWindow != null) DebugProjectDialog.setLocationRelativeTo(projectWindow.getRootPane());
              DebugProjectDialog.setVisible(true);
            } catch (Exception ex){return;}
        } else {
          ohenDialog aboutProjectDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);//false je non-modal
          aboutProjectDialog.setVisible(true);
          }
    }
}
