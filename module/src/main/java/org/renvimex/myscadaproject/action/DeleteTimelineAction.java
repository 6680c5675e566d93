/*
 * Deletes a timeline from a project, but only when ProjectData.debugMode.IsChoice1 is set;
 * otherwise it just shows an ohenDialog. After the user confirms, any open timeline window of the
 * same project and name has its save cookies dropped and is closed. Then the first timeline entry
 * with that name is removed from the project data, the timeline list is written, and the Timeline
 * node is refreshed.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteTimelineCookie;
import org.renvimex.myscadaproject.timeline.TimelineTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteTimelineAction extends AbstractAction implements ActionListener {

    private final DeleteTimelineCookie context;
    /**
     * Loaded for each action instance and used for the label and dialog texts.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

    public DeleteTimelineAction(DeleteTimelineCookie context) {
        this.context = context;
        putValue(NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice1) {
            OptionPaneDialogs opn = new OptionPaneDialogs();
            int n = opn.ConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DELETE-TIMELINE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name), bundle.getString("DELETE-TIMELINE"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
            if (n == JOptionPane.YES_OPTION) {
                TimelineTopComponent view;
                try {
                    //otevřu okna, která jsou otevřena
                    Set<? extends Mode> modes = WindowManager.getDefault().getModes();
                    for (Mode m : modes) {
                        TopComponent[] topComponent = WindowManager.getDefault().getOpenedTopComponents(m);
                        for (TopComponent t : topComponent) {
                            TopComponent selectedtc = t;
                            if (selectedtc.getClass() == TimelineTopComponent.class) { // zjištění otevřeného okna s časovou osou 
                                view = (TimelineTopComponent) selectedtc; // pokud je to časová osa tak se vezme    
                                // A window matches only when both the project and the timeline
                                // name are equal, so same-named timelines in other projects stay
                                // open.
                                if (this.context.project.equals(view.getProject())
                                        && this.context.name.equals(view.getTimelineName())) {
                                    // The save cookies are dropped before close, so the window is
                                    // closed without its pending save state.
                                    view.deleteSaveAllCookies();
                                    view.close();
                                    // Leaves only the loop over this mode's windows; windows in
                                    // the remaining modes are still checked.
                                    break;
                                }
                            }
                        }
                    }

                    //odstranění ze seznamu časových os projektu
                    Iterator it = context.project.getData().timeline.iterator();
                    ProjectData.Timeline t;
                    while (it.hasNext()) {
                        t = (ProjectData.Timeline) it.next();
                        if (t.name.equals(this.context.name)) {
                            // The matching entry is removed and the method returns straight away,
                            // so the iterator is not advanced after the change and only the first
                            // entry with this name is removed.
                            this.context.project.getData().timeline.remove(t);
                            context.project.getData().writeTimeline();

                            Utility util = new Utility();
                            util.showElement(context.project, "Timeline"); //pro obnovení zobrazení provedených změn
                            return;
                        }
                    }

                } catch (Exception e2) {
                    // A failure in closing or removing is logged; the list may then be unwritten
                    // and the tree unrefreshed.
                    data.printStackTrace(e2);
                }
            }
        } else {
            ohenDialog myRN = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            myRN.setVisible(true);
        }
    }
}
