/*
 * Deletes an advanced trend after a confirmation dialog. Any open advanced-trend window whose
 * .trnd path equals <project folder>/<name>.trnd is closed first. Then the trend is passed to
 * Utility.closeAdvTrend, and the project's startup screen setting is cleared and written when it
 * begins with "b;" followed by the trend name. Answering No changes nothing.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteTrendAdvCookie;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteTrendAdvAction extends AbstractAction implements ActionListener {

    /**
     * Holds the trend name (without the .trnd extension) and the owning project.
     */
    private DeleteTrendAdvCookie context = null;

    public DeleteTrendAdvAction(DeleteTrendAdvCookie context) {
        this.context = context;
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        OptionPaneDialogs opn = new OptionPaneDialogs();
        int n = opn.ConfirmDialog(WindowManager.getDefault().getMainWindow(),
                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-ADVANCED-TREND-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-ADVANCED-TREND"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
        if (n == JOptionPane.YES_OPTION) {
            TopComponent selectedtc;

            //otevřu okna, která jsou otevřena
            Set<? extends Mode> modes = WindowManager.getDefault().getModes();
            for (Mode m : modes) {
                TopComponent[] topComponent = WindowManager.getDefault().getOpenedTopComponents(m);
                for (TopComponent t : topComponent) {
                    selectedtc = t;
                    if (selectedtc.getClass() == TrendAdvTopComponent.class) { // zjištění otevřeného okna Advanced trendu
                        // The window's file path is rebuilt from its folder and trend name, e.g.
                        // /p plus T1 gives /p/T1.trnd, for a plain string comparison below.
                        String filePath2 = ((TrendAdvTopComponent) selectedtc).getPath() + File.separator + ((TrendAdvTopComponent) selectedtc).trendName + ".trnd";
                        File path = new File(filePath2);
                        if ((this.context.project.getPathProj() + File.separator + this.context.name + ".trnd").equals(path.getPath())) {
                            selectedtc.close();
                            // Stops scanning this mode's windows once a match is closed; other
                            // modes are still scanned.
                            break;
                        }
                    }
                }
            }
            // Runs whether or not a window for the trend was open.
            Utility util = new Utility();
            util.closeAdvTrend(this.context.project, this.context.name);
            //kontrola jestli není úvodní obrazovkou pro auto Start
            if (context.project.getData().settings.startupScreen.startsWith("b;" + this.context.name)) {
                context.project.getData().settings.startupScreen = "";
                context.project.getData().writeSettings();
            }
        }
    }
}
