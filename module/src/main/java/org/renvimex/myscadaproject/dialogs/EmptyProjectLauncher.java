/*
 * Runnable queued by NewProjectDialog's empty-project button: run opens a modal EmptyProjectDialog
 * for the owner's project, parented on the main window and centred on the project view when that
 * view exists.
 */
package org.renvimex.myscadaproject.dialogs;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

final class EmptyProjectLauncher implements Runnable {
    
    EmptyProjectLauncher(NewProjectDialog owner)
    {
        this.owner = owner;
    }

        public void run()
        {
           EmptyProjectDialog conn = new EmptyProjectDialog(WindowManager.getDefault().getMainWindow(), true, owner.project);

                  // centrovat
                  TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                  // If no window is registered under that id, the dialog keeps its default
                  // position.
                  if ((project != null)) {

                 conn.setLocationRelativeTo(project.getRootPane());       
                  }
              conn.setVisible(true);
        
        }
        
        private NewProjectDialog owner;
}
