/*
 * Duplicates a datalog in five stages. It picks a free "_copy" file name in the project folder,
 * copies the datalog's .dlg and .dlgid files, registers a new datalog entry with a fresh ID,
 * clones the views attached to the source datalog, and reveals the copy in the project tree.
 * Project data is written in a fixed order: settings (for the ID counter), then the datalog list,
 * then the view list, then the tag database. Any exception is only printed, so files and lists
 * already written stay as they are. Last, the user is asked whether to open the size dialog for
 * the new datalog.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CopyDatalogAction extends AbstractAction implements ActionListener {

    /**
     * Node-supplied context giving the source datalog's name and its project; every step of the
     * copy reads it.
     */
    private final CopyDatalogCookie context;

    public CopyDatalogAction(CopyDatalogCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The menu label is the bundle pattern "COPY-S" formatted with the datalog name.
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Utility u = new Utility();
        try {
            org.renvimex.myscadaproject.Utility projU = new org.renvimex.myscadaproject.Utility();

            // The base path always ends in "_copy" with no counter. For a source already named
            // with "_copy", anything after it is cut. For example, project "/p" and name
            // "Tank_copy3" give a prefix of length 3, plus index 4, plus 5, which is 12, so the
            // base is "/p/Tank_copy" and copies of copies don't grow "_copy_copy".
            String name = context.project.getPathProj() + File.separator + context.name + "_copy";
            if (context.name.contains("_copy")) {
                name = (context.project.getPathProj() + File.separator + context.name);
                name = name.substring(0, name.length() - context.name.length() + context.name.indexOf("_copy") + 5);
            }
            name = projU.removeDoubleSpace(name);
            boolean xx = true;
            int ccc = 100000; //stop for loop
            String newFile = null;
            int cc = 0;
            // Tries name.dlg, then name2.dlg, name3.dlg and so on until a file is missing; ccc
            // caps the search at 100000 tries, after which the last candidate is used.
            while (xx == true && ccc > 0) {
                xx = false;
                cc++;
                if (cc > 1) {
                    newFile = name + cc + ".dlg";
                } else {
                    newFile = name + ".dlg";
                }
                if ((new File(newFile)).exists()) {
                    xx = true;
                }
                ccc--;
            }
            // Double spaces are removed before the free name is searched, so the final name is
            // the one checked for existence.
            name = projU.removeDoubleSpace(newFile.substring(0, newFile.length() - ".dlg".length()));

            // The source path is rebuilt from the original name, not from the trimmed base.
            String oldFile = context.project.getPathProj() + File.separator + context.name + ".dlg";

            newFile = name + ".dlg";
            u.fileCopy(oldFile, newFile);
            // The companion file, with "id" appended to the extension, is copied under the
            // matching new name.
            u.fileCopy(oldFile + "id", newFile + "id");
            //add datalog
            String name_cpy = (new File(name)).getName();
            ProjectData.datalog dlg = null;
            for (ProjectData.datalog dd : context.project.getData().datalogs.datalogs) {
                if (dd.name.equals(context.name)) {
                    dlg = dd;
                    break;
                }
            }
            // When no entry with the source name exists, the new entry keeps default values and
            // only gets the name and ID set below.
            ProjectData.datalog nDlg = new ProjectData.datalog();
            if (dlg != null) {
                nDlg.copy(dlg);
            }
            nDlg.name = name_cpy;
            //get ID
            int ID = context.project.getData().settings.datalogsMaxID;
            context.project.getData().settings.datalogsMaxID++;
            nDlg.id = ID;
            //save settings
            context.project.getData().writeSettings();
            context.project.getData().datalogs.datalogs.add(nDlg);
            context.project.getData().writeDatalogs(false);
            // Datalogs are written and read back from the project, and the reference step below
            // looks the copy up again by name in that list rather than reusing nDlg.
            context.project.getData().readDatalogs(null);
            //donastavenie velkosti dat
            projU.setDefSizeDatalogAdd(context.project, name_cpy);

            //Add views from old data
            List<datalogView> lst = new ArrayList<datalogView>();
            // Views are collected into lst and only added after the scan, so datalogViews is not
            // changed while it is being iterated.
            for (datalogView ww : context.project.getData().datalogViews) {
                if (ww.datalog.equals(context.name)) {
                    datalogView n_w = new datalogView();
                    n_w.copy(ww);
                    n_w.datalog = name_cpy;
                    //make sure name is unique for datalog views and lst
                    boolean isLoop = false;
                    int cntr = 0;
                    // Every cloned view gets a numeric suffix, starting at 1, that no existing
                    // view and no view already cloned in this run uses, ignoring case. For
                    // example, "Trend" becomes "Trend1", or "Trend2" if "trend1" is taken; the
                    // search stops at 10000.
                    do {
                        isLoop = false;
                        cntr++;
                        String n = n_w.name + cntr;
                        for (datalogView vv : context.project.getData().datalogViews) {
                            if (vv.name.equalsIgnoreCase(n)) {
                                isLoop = true;
                                break;
                            }
                        }
                        if (!isLoop) {
                            for (datalogView vv : lst) {
                                if (vv.name.equalsIgnoreCase(n)) {
                                    isLoop = true;
                                    break;
                                }
                            }
                        }
                    } while (isLoop && cntr < 10000);
                    n_w.name = n_w.name + cntr;
                    lst.add(n_w);
                }
            }
            //add datalog views to list
            if (!lst.isEmpty()) {
                for (datalogView vv : lst) {
                    context.project.getData().datalogViews.add(vv);
                }
                // The view list is only rewritten when at least one view was cloned.
                context.project.getData().writeDatalogViews();
            }
            //ak je scriptdatalog tak do scripts
            if (nDlg.scriptDatalog) {
                //show part
                projU.showPart(context.project, "Scripts", "Script Datalog Tables");
                projU.selectNode(context.project, "Scripts", "Script Datalog Tables", name_cpy, null, 0);
            } else {
                //show part
                projU.showElement(context.project, "Datalogs");
                projU.selectNode(context.project, "Datalogs", name_cpy, null, null, 0);
            }
            // Add references to taglist
            dlg = null;
            for (ProjectData.datalog dd : context.project.getData().datalogs.datalogs) {
                if (dd.name.equals(name_cpy)) {
                    dlg = dd;
                    break;
                }
            }
            // Tag references are counted only for non-script datalogs. Each tag in the copy gets
            // one reference under the key "datalog:" plus the new name, then the view and the tag
            // database are saved.
            if (dlg != null && !dlg.scriptDatalog) {
                // Tag list
                for (ProjectData.datalogTag tt : dlg.tags) {
                    context.project.getData().db.increaseReference(tt.tag, "datalog:" + name_cpy, "datalog");
                }
                context.project.getData().db.SaveView("datalog:" + name_cpy, context.project);
                context.project.getData().writeTagDb();
            }
            //size change dialog
            final String localname = name_cpy;
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
            String mess = bundle.getString("TOTALSIZE-CHANGE-INFO");
            String title = bundle.getString("TOTALSIZE-WARNING");
            ImageIcon icon = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png"));
            // Yes opens the size dialog for the copy later on the event thread, centred on the
            // project window when that window is found; any other answer skips it.
            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), mess, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon) == JOptionPane.YES_OPTION) {
                //count the size
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MaxSizeDialog dialog = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, context.project, localname);
                            // center dialog on the project window
                            TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if (win != null) {
                                dialog.setLocationRelativeTo(win.getRootPane());
                            }
                            dialog.setVisible(true);
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}
