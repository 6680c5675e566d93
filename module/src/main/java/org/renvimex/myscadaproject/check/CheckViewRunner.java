/*
 * Polls the SVG editor from the calling thread until its current handle belongs to the closure's
 * project, then opens a CheckViewDialog for the closure's view file on the Swing event thread. The
 * file path depends on whether the view type matches the bundle's layout label.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.CheckViewDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

final class CheckViewRunner implements Runnable {
    final RepairProjectClosure2 closure;

    CheckViewRunner(RepairProjectClosure2 closure) {
        this.closure = closure;
    }

    @Override
    public final void run() {

        /* Wait until the editor shows a handle of this project */
        SVGHandle handle = null;
        // 100 tries with 100 ms sleeps gives up after about ten seconds; the dialog still opens,
        // with whatever handle was last read, possibly null or another project's.
        int retry = 100;
        while (--retry >= 0) {
            Project currProj = null;
            try {
                handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            } catch (Exception ex) {
            }
            try {
                // A null handle throws here and is swallowed, leaving currProj null so the loop
                // keeps waiting.
                currProj = handle.getSVGFrame().getProject();
            } catch (Exception ex) {
            }
            if (handle != null && currProj == closure.project) {
                // Zero makes the next --retry reach -1, ending the loop without sleeping.
                retry = 0;
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }
        }

        // Copied to a final local so the anonymous Runnable can capture it.
        final SVGHandle handle1 = handle;
        SwingUtilities.invokeLater(new Runnable() {
            private SVGHandle handle;

            {
                handle = handle1;
            }

            @Override
            public final void run() {
                String viewFile = null;
                // For example, view "Main" in project path P gives P/Layouts/Main.svg for layouts
                // and P/Main.svg otherwise.
                if (closure.viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT"))) {
                    viewFile = closure.project.getPathProj() + File.separator + "Layouts" + File.separator + closure.viewName + ".svg";
                } else {
                    viewFile = closure.project.getPathProj() + File.separator + closure.viewName + ".svg";
                }
                CheckViewDialog dialog = new CheckViewDialog(WindowManager.getDefault().getMainWindow(), true, handle, viewFile, 0, true);
                TopComponent win;
                // Centred over the project window only when that component exists.
                if ((win = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    dialog.setLocationRelativeTo(win.getRootPane());
                }
                dialog.setVisible(true);
            }
        });
    }
}
