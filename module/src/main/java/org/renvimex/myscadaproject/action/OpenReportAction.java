/*
 * Opens a report file from the project's Scripts/UserFiles folder, reusing an editor window that
 * is already open when there is one. actionPerformed first asks focusOpenReport to find and
 * activate a matching open window. Only when none is found does it build a modal EditReportJDialog
 * for the file.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import org.renvimex.myscadaproject.cookie.OpenReportCookie;
import org.renvimex.myscadaproject.dialogs.EditReportJDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenReportAction extends AbstractAction implements ActionListener {

    private final OpenReportCookie context;

    public OpenReportAction(OpenReportCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String vystup = context.project.getPathProj()+File.separator+"Scripts"+File.separator+"UserFiles";
        // The absolute path is the prefix that open windows' tooltips are compared against.
        String filterScript = new File(vystup, context.name).getAbsolutePath();

        // When an open report window was activated, no new dialog is created.
        if (!focusOpenReport(filterScript)) {
            JFrame mainframe = new JFrame();
            File file = new File(vystup, context.name);
            EditReportJDialog editReport = new EditReportJDialog(mainframe, true, context.project, file);
            TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectWindow != null) editReport.setLocationRelativeTo(projectWindow.getRootPane());
            editReport.setVisible(true);
        }
    }
    
    /**
     * Walks the opened windows of every window-manager mode and activates the first one that
     * matches. It returns true at that point, and returns false if the scan finds nothing.
     */
    private static Boolean focusOpenReport(String filterScript) {
        Set<? extends Mode> win = WindowManager.getDefault().getModes();
        Iterator<? extends Mode> modes =win.iterator();
        while (modes.hasNext()) {
            TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(modes.next());
            for (TopComponent topComponent : topComponents) {
                String tt = topComponent.getToolTipText();
                if ((tt != null) && (tt.startsWith(filterScript))) {
                    // Only windows carrying the "myREPORT" client property count, so other windows
                    // whose tooltip shows the same path are passed over.
                    if (topComponent.getClientProperty("myREPORT") != null) {
                        topComponent.requestActive();
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
