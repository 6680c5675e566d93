/*
 * Deletes a plain datalog from a project, but only after checks in a fixed order. A default
 * datalog is refused. A script datalog shows ohenDialog unless debugMode.IsChoice6 is set. A
 * datalog referenced by an advanced trend's tags or by any aggregate's datalog list is refused,
 * with up to eleven names listed. After a yes in the confirmation, it closes this datalog's editor
 * windows and calls closeDatalog. When that returns false, it also removes "datalog:<name>" view
 * references from the tag database and writes it.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteDatalogCookie;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteDatalogAction extends AbstractAction implements ActionListener{
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private DeleteDatalogCookie context = null;

    public DeleteDatalogAction(DeleteDatalogCookie context) {
        this.context = context;
        // The menu label is the "DELETE-S" pattern filled with the datalog name.
        putValue(NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // A negative index means the name is not in the project's datalog list, and the action
        // does nothing.
        int d = this.context.project.getData().datalogsIndex(context.name);
        if (d >= 0) {
            // The default datalog can never be deleted here; the user gets an error and the method
            // returns.
            if (this.context.project.getData().datalogs.datalogs.get(d).defaultDatalog) {
                OptionPaneDialogs m = new OptionPaneDialogs();
                String tt = String.format(bundle.getString("DELETE-DATALOG-IS-DEFAULT"), context.name);
                m.MessageDialog(WindowManager.getDefault().getMainWindow(), tt, bundle.getString("DELETE-DATALOG-ERROR"), JOptionPane.INFORMATION_MESSAGE, m.getIcon("bad100"));
                return;
            }
            // When a script datalog is selected and IsChoice6 is false, the modal ohenDialog is
            // shown and the deletion stops.
            if (this.context.project.getData().datalogs.datalogs.get(d).scriptDatalog
                    && ProjectData.debugMode.IsChoice6 == false  ) {
                ohenDialog p = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                p.setVisible(true);
                return;
            }
            String trs = "";
            int cnt = 0;
            for (trendAdv t : this.context.project.getData().trendyAdv) {
                for (trendAdvTag tg : t.tags) {
                    // The escaped pipe splits on a literal "|", and pt[0] is compared with the
                    // datalog name. For example, tag "Log1|pressure" matches Log1.
                    String[] pt = tg.tag.split("\\|");
                    if (pt != null && pt.length > 0) {
                        if (context.name.equals(pt[0])) {
                            if (!trs.isEmpty()) {
                                trs += ",";
                            }
                            trs += t.name;
                            cnt++;
                            // On the eleventh matching tag ",..." is appended and both loops stop.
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
                String tt = String.format(bundle.getString("DELETE-DATALOG-IS-IN-TREND"), context.name, trs);
                m.MessageDialog(WindowManager.getDefault().getMainWindow(), tt, bundle.getString("DELETE-DATALOG-ERROR"), JOptionPane.INFORMATION_MESSAGE, m.getIcon("bad100"));
                return;
            }
            String agrs = "";
            // The counter is reset so the aggregate list gets its own cap of eleven names.
            cnt = 0;
            for (ProjectData.aggregate a : this.context.project.getData().aggregates.data) {
                boolean fl = false;
                // The inner break stops at the first reference, so each aggregate is named once
                // however many of its entries point at this datalog.
                for (ProjectData.aggregateDatalog dl : a.datalog) {
                    if (context.name.equals(dl.datalog)) {
                        fl = true;
                        break;
                    }
                }
                if (fl) {
                    if (!agrs.isEmpty()) {
                        agrs += ",";
                    }
                    agrs += a.name;
                    cnt++;
                    if (cnt > 10) {
                        agrs += ",...";
                        break;
                    }
                }
                if (cnt > 10) {
                    break;
                }
            }

            if (!agrs.isEmpty()) {
                OptionPaneDialogs m = new OptionPaneDialogs();
                String tt = String.format(bundle.getString("DELETE-DATALOG-IS-IN-AGGREGATE"), context.name, agrs);
                m.MessageDialog(WindowManager.getDefault().getMainWindow(), tt, bundle.getString("DELETE-DATALOG-ERROR"), JOptionPane.INFORMATION_MESSAGE, m.getIcon("bad100"));
                return;
            }

            String qstr = String.format(bundle.getString("DELETE-DATALOG-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name);
            OptionPaneDialogs cd = new OptionPaneDialogs();
            int ans = cd.ConfirmDialog(WindowManager.getDefault().getMainWindow(), qstr,
                    bundle.getString("DELETE-DATALOG"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, cd.getIcon("faq100"));

            if (ans == JOptionPane.YES_OPTION) {
                // Close open windows of this datalog in this project
                Utility u = new Utility();
                Set<Mode> modes = (Set<Mode>) WindowManager.getDefault().getModes();
                for (Mode mode : modes) {
                    for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (t.getClass() == DatalogTopComponent.class) {
                            // Windows are matched to the project by comparing path strings, then
                            // by the title with any HTML tags stripped.
                            String p = ((DatalogTopComponent) t).getPath();
                            if (context.project.getPathProj().equals(p)) {
                                String ttl = u.getDatalogTitle(context.project, context.name);
                                String tst = ((DatalogTopComponent) t).getName();
                                if (tst.startsWith("<html>")) {
                                    tst = tst.replaceAll("\\<.*?>", "");
                                }
                                if (tst.equals(ttl)) {
                                    ((DatalogTopComponent)t).deleteSaveAllCookies();
                                    t.close();
                                }
                            }
                        }
                    }
                }
                    
                // setDefSizeDatalog runs whatever closeDatalog returns; the tag database is
                // rewritten only when closeDatalog returns false.
                boolean dl = u.closeDatalog(context.project, context.name);
                (new org.renvimex.datamodule.Utility()).setDefSizeDatalog(context.project);
                if (!dl) {
                    // The "datalog:" prefix plus the name forms the reference key that is removed
                    // from views in the tag database.
                    this.context.project.getData().db.removeViewReferences("datalog:" + context.name);
                    this.context.project.getData().writeTagDb();
                }
            }
        }
    }
}
