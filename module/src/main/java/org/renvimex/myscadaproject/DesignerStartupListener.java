/*
 * Runs the designer's startup cleanup when the delay timer from DelayedStartupTask fires. The work
 * is queued with invokeLater so it runs on the event dispatch thread after any pending events. It
 * runs in this order: close the unwanted windows, stop the variable display timer of the project
 * component held by the task, show the renvimex.js notice, then ask for a new project if none
 * exists.
 */
package org.renvimex.myscadaproject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.dialogs.NewProjectDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Closes leftover windows, warns when renvimex.js is present in the home
 * directory and offers to create a project when there is none.
 */
final class DesignerStartupListener implements ActionListener {
    /**
     * Gives access to the ProjectTopComponent whose variable timer is stopped once the windows are
     * closed.
     */
    final org.renvimex.myscadaproject.DelayedStartupTask task;

    DesignerStartupListener(DelayedStartupTask startupTask) {
        this.task = startupTask;
    }

    @Override public final void actionPerformed(ActionEvent event) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override public final void run() {
                // Zavrit vsecko krome TCka
                for (Mode mode : WindowManager.getDefault().getModes()) {

                    for (TopComponent opened : WindowManager.getDefault().getOpenedTopComponents(mode)) {

                        // Class.toString gives "class " followed by the full class name, so the
                        // suffix checks below match on the trailing class name. Any class whose
                        // name ends with one of the four suffixes stays open, and every other
                        // opened component in every mode is closed.
                        Class c = opened.getClass();
                        String strc = c.toString();

                       
                        if (strc.endsWith("ProjectTopComponent")) {
                            continue;
                        }
                        if (strc.endsWith("StartPageTopComponent")) {
                            continue;
                        }
                        if (strc.endsWith("mypropTopComponent")) {
                            continue;
                        }
                        if (strc.endsWith("overviewTopComponent")) {
                            continue;
                        }
                        
                        opened.close();
                    }
                }

                task.projectComponent.stopTimerShowVariables();

                String renvimex_js = data.getHomeDir() + File.separatorChar + "renvimex.js";

                File m = new File(renvimex_js);
                if (m.exists()) {

                    try {
                        // Any exception from making the file readable is swallowed, so the notice
                        // below is still shown.
                        new File(renvimex_js).setReadable(true);
                    } catch (Exception e) {

                    }

                    // The bundle text is formatted with the full path of the found file.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("RENVIMEX-JS-FROM-FILE"), renvimex_js), ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("DESIGNER-WARNING"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                    
                }
                
                // With one or more projects this step is skipped; only an empty project list opens
                // the dialog.
                boolean createProject = data.projects.length == 0;

                if (createProject) {
                    NewProjectDialog n = new NewProjectDialog(WindowManager.getDefault().getMainWindow(), true, null);
                    // The dialog is placed relative to the project window only when that window
                    // can be found; otherwise it keeps its default position.
                    TopComponent tc2 = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc2 != null) {
                        n.setLocationRelativeTo(tc2.getRootPane());
                    }
                    n.setVisible(true);

                }
            }
        });

    }
}
