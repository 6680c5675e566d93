/*
 * Duplicates a recipe together with the datalogs and datalog views tied to it, but only when
 * ProjectData.debugMode.IsRecipes is set; otherwise it opens an ohenDialog instead. Any open
 * editor of the same recipe is saved first, then a free "_copy" name is chosen and the recipe copy
 * is added and written. Next, the "_changes" and "_edits" datalogs are cloned under the new name,
 * views of the "_changes" datalog are cloned with numbered names, and the new recipe node is shown
 * and selected. Each store is written right after its list changes.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.myscadaproject.cookie.CopyRecipeCookie;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CopyRecipeAction extends AbstractAction implements ActionListener {

    private final CopyRecipeCookie context;

    public CopyRecipeAction(CopyRecipeCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.name)); 
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            if (ProjectData.debugMode.IsRecipes) { 
                // save the recipe if it is open in an editor
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        // The exact-class test means a subclass of RecipeTopComponent is not
                        // matched.
                        if (tc.getClass() == RecipeTopComponent.class) {
                            if (((RecipeTopComponent)tc).getProject().equals(context.project) && 
                                    ((RecipeTopComponent)tc).getRecipeName().equals(context.name)) {
                                ((RecipeTopComponent)tc).SaveRecipe();
                            }
                        }
                    }
                }
                String copyName;
                String Name = context.name;
                if (Name.contains("_copy")) {
                    copyName = Name.substring(0, Name.indexOf("_copy")+5);
                } else {
                    copyName = Name + "_copy";
                }
                // A candidate counts as taken if a recipe has that name, or if a datalog named
                // candidate plus "_changes" or "_edits" exists, since the copy will create
                // datalogs with those names. For example, an existing datalog "Mix_copy_edits"
                // makes "Mix_copy" fail, so "Mix_copy2" is tried next.
                String str = copyName;
                int idx = 0;
                boolean exists = false;
                while (true) {
                    idx += 1;
                    if (idx > 1) {
                        str = copyName + idx;
                    }
                    exists = false;
                    for (ProjectData.recipe r : context.project.getData().recipes) {
                        if (r.name.equals(str)) {
                            exists = true;
                            break;
                        }
                    }
                    // check datalogs name
                    for (ProjectData.datalog d : context.project.getData().datalogs.datalogs) {
                        if (d.name.equals( str + "_changes") 
                                || d.name.equals( str + "_edits") ) {
                            exists = true;
                            break;
                        }
                    }
                    // At 1000000 tries the last candidate is taken as it stands.
                    if (exists == false || idx >= 1000000) {
                        copyName = str;
                        break;
                    }
                }
                ProjectData.recipe rcp = null;
                for (ProjectData.recipe r : context.project.getData().recipes) {
                    if (r.name.equals(context.name)) {
                        rcp = r;
                        break;
                    }
                }
                // If no recipe has the source name any more, nothing is copied.
                if (rcp == null) return;
                ProjectData.recipe rr = new ProjectData.recipe(rcp);
                rr.name = copyName;
                context.project.getData().recipes.add(rr);
                // The recipe list is written before the datalog step, whose own try block ends
                // that step without a message on any exception.
                context.project.getData().writeRecipes();
                // copy datalog
                try {
                    ProjectData.datalog d;
                    // datalogsIndex is treated as returning a negative value when no datalog has
                    // that name, so a recipe without its own datalogs copies none.
                    int idx2 = context.project.getData().datalogsIndex(rcp.name + "_changes");
                    if (idx2 >= 0) {
                        d = context.project.getData().datalogs.datalogs.get(idx2);
                        ProjectData.datalog dd = new ProjectData.datalog(d);
                        dd.name = copyName + "_changes";
                        // Each clone gets an ID from getEmptyMaxID; the second call comes after
                        // the first clone is already in the list.
                        dd.id = context.project.getData().datalogs.getEmptyMaxID();
                        context.project.getData().datalogs.datalogs.add(dd);
                        new Utility().setDefSizeDatalogAdd(context.project, copyName + "_changes");
                    }
                    int idx3 = context.project.getData().datalogsIndex(rcp.name + "_edits");
                    if (idx3 >= 0) {
                        d = context.project.getData().datalogs.datalogs.get(idx3);
                        ProjectData.datalog dd = new ProjectData.datalog(d);
                        dd.name = copyName + "_edits";
                        dd.id = context.project.getData().datalogs.getEmptyMaxID();
                        context.project.getData().datalogs.datalogs.add(dd);
                        new Utility().setDefSizeDatalogAdd(context.project, copyName + "_edits");
                    }
                    // One write covers both datalog clones.
                    context.project.getData().writeDatalogs();
                } catch (Exception ex) {}
                // copy viewdata
                List<datalogView> cpyViews = new ArrayList<datalogView>();
                for (datalogView dv : context.project.getData().datalogViews) {
                    // Only views of the "_changes" datalog are cloned; views of "_edits" are not.
                    if (dv.datalog.equals(context.name + "_changes")) {
                        datalogView dn = new datalogView(dv);
                        dn.datalog = copyName + "_changes";
                        // The pre-increment makes 2 the first suffix, and a suffix counts as taken
                        // if any existing view or any view cloned in this run has it. With views
                        // "Trend" and "Trend2", the clone of "Trend" is named "Trend3". If idx3
                        // reaches 10000, that value is used.
                        int idx3 = 1;
                        boolean is=true;
                        while (is && ++idx3 < 10000) {
                            is = false;
                            for (datalogView vv : context.project.getData().datalogViews) {
                                if (vv.name.equals(dv.name+idx3)) {
                                    is = true;
                                    break;
                                }
                            }
                            // check in cpyViews
                            if (!is) {
                                for (datalogView vv : cpyViews) {
                                    if (vv.name.equals(dv.name+idx3)) {
                                        is = true;
                                        break;
                                    }
                                }
                            }
                        }
                        dn.name = dv.name+idx3;
                        cpyViews.add(dn);
                    }
                }
                // Views are written only when at least one was cloned.
                if (!cpyViews.isEmpty()) {
                    for (datalogView dn : cpyViews) {
                        context.project.getData().datalogViews.add(dn);
                    }
                    context.project.getData().writeDatalogViews();
                    
                }
                org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
                u.showElement(context.project, "Recipes");
                u.selectNode(context.project, "Recipes", copyName, null, null, ProjectData.TypeProject);
            } else {
                // When recipes are off, this dialog is shown and nothing is copied.
                ohenDialog rrDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                rrDialog.setVisible(true);
            }
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
