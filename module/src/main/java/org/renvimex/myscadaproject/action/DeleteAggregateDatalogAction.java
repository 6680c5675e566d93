/*
 * Deletes a named aggregated data log from a project after checking that no advanced trend uses
 * it. Trend tags are matched on the text before the first "|". If any trend matches, an error
 * lists the trend names and nothing changes. Otherwise, after a yes in the confirmation, it closes
 * this aggregate's editor windows, removes the entry from the aggregates list and writes it, cuts
 * the generated CRON block for it out of the data log file, and lets the project Utility close the
 * datalog and refresh the "Aggregate" view.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.PowerBIDialog;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.scriptDialogs.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteAggregateDatalogCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteAggregateDatalogAction extends AbstractAction implements ActionListener{
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private final DeleteAggregateDatalogCookie context;

    public DeleteAggregateDatalogAction(DeleteAggregateDatalogCookie context) {
        this.context = context;
        // The menu label is the "DELETE-S" pattern filled with the aggregate name.
        putValue(NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Nothing happens unless the name is found in the project's aggregate list.
        int d = this.context.project.getData().aggregateDatalogsIndex(context.name);
        if (d >= 0) {
            String trs = "";
            int cnt = 0;
            for (trendAdv t : this.context.project.getData().trendyAdv) {
                for (trendAdvTag tg : t.tags) {
                    // The escaped pipe splits on a literal "|", and pt[0] is the source name. For
                    // example, tag "Agg1|temp" yields "Agg1".
                    String[] pt = tg.tag.split("\\|");
                    if (pt != null && pt.length > 0) {
                        if (context.name.equals(pt[0])) {
                            if (!trs.isEmpty()) {
                                trs += ",";
                            }
                            // A trend name is appended once for every matching tag, so one trend
                            // can appear more than once.
                            trs += t.name;
                            cnt++;
                            // On the eleventh match ",..." is added and both loops stop, so the
                            // message lists at most eleven names.
                            if (cnt > 10) {
                                trs += ",...";
                                break;
                            }
                        }
                    }
                }
                if (cnt > 10) {
                    break;
                }
            }

            if (!trs.isEmpty()) {
                OptionPaneDialogs m = new OptionPaneDialogs();
                String tt = String.format(bundle.getString("DELETE-AGGREGATEDATALOG-IS-IN-TREND"), context.name, trs);
                m.MessageDialog(WindowManager.getDefault().getMainWindow(), tt, bundle.getString("DELETE-AGGREGATEDATALOG-ERROR"), JOptionPane.INFORMATION_MESSAGE, m.getIcon("bad100"));
                return;
            }
            String qstr = String.format(bundle.getString("DELETE-AGGREGATEDATALOG-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name);
            OptionPaneDialogs cd = new OptionPaneDialogs();
            int ans = cd.ConfirmDialog(WindowManager.getDefault().getMainWindow(), qstr,
                    bundle.getString("DELETE-AGGREGATEDATALOG"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, cd.getIcon("faq100"));
            if (ans == JOptionPane.YES_OPTION) {
                // Close open windows of this Aggregated DataLog
                Set<Mode> modes = (Set<Mode>) WindowManager.getDefault().getModes();
                for (Mode mode : modes) {
                    for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        // An exact class comparison skips subclasses; the project is then compared
                        // by reference, not by path.
                        if (t.getClass() == AggregateDatalogTopComponent.class) {
                            if (context.project == ((AggregateDatalogTopComponent) t).getProject()) {
                                Utility u = new Utility();
                                 String ttl = u.getAggregateDatalogTitle(context.project, context.name);
                                 String tst = ((AggregateDatalogTopComponent) t).getName();
                                // The non-greedy pattern strips each tag, so a title like
                                // "<html><b>X</b></html>" becomes "X" before it is compared with
                                // the computed title.
                                if (tst.startsWith("<html>")) {
                                    tst = tst.replaceAll("\\<.*?>","");
                                }                                 
                                if (tst.equals(ttl)) {
                                    ((AggregateDatalogTopComponent)t).deleteSaveAllCookies();
                                    t.close();
                                }
                            }
                        }
                    }
                }
                // The list is changed inside the for-each, and the immediate break stops iteration
                // before the next step would see the change; only the first entry with this name
                // is removed.
                for (ProjectData.aggregate a : this.context.project.getData().aggregates.data) {
                    if (a.name.equals(context.name)) {
                        this.context.project.getData().aggregates.data.remove(a);
                        this.context.project.getData().writeAggregates();
                        break;
                    }
                }
                // The text between this aggregate's generated start and end markers in DLG_FILE is
                // replaced with an empty string.
                PowerBIDialog.replaceExportCSVMainInt(this.context.project, ProjectData.DLG_FILE, "//Generated CRON for Aggregated Data Log "+context.name+"\n", "//End of Generated CRON for Aggregated Data Log "+context.name+"\n", "", true);
                org.renvimex.myscadaproject.Utility mu = new org.renvimex.myscadaproject.Utility();
                mu.closeDatalog(this.context.project,context.name);               
                mu.showElement(context.project, "Aggregate");                
                (new org.renvimex.datamodule.Utility()).setDefSizeDatalog(this.context.project);                
            }

        }
    }
}
