package org.renvimex.editor.svgeditor.scriptDialogs;

import java.util.ResourceBundle;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.project.Project;

/**
 * Helpers of the aggregate datalog editor: its window title and open-or-focus.
 */
public class Utility {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/scriptDialogs/Bundle");

    /**
     * The title of the aggregate datalog window: "project/Aggregate datalog - name". The project
     * tree finds the window by this title (tags removed).
     */
    public final String getAggregateDatalogTitle(Project project, String name) {
        return project.getName() + "/" + bundle.getString("AGGDATALOG") + " - " + name;
    }

    /**
     * Brings the open editor of this aggregate to the front, or opens a new one.
     */
    public final AggregateDatalogTopComponent openAggregateDatalog(Project project, String name) {
        String title = getAggregateDatalogTitle(project, name);
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == AggregateDatalogTopComponent.class
                        && ((AggregateDatalogTopComponent) tc).getProject() == project
                        && tc.getName() != null && tc.getName().replaceAll("\\<.*?>", "").equals(title)) {
                    tc.open();
                    tc.requestActive();
                    return (AggregateDatalogTopComponent) tc;
                }
            }
        }
        AggregateDatalogTopComponent tc = new AggregateDatalogTopComponent(project, name);
        tc.setName(title);
        tc.open();
        tc.requestActive();
        return tc;
    }
}
