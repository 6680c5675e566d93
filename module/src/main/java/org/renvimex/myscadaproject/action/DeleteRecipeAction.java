/*
 * Deletes a recipe from a project. When recipes are disabled in debugMode, it only shows a modal
 * dialog and returns. Otherwise it blocks deletion if any advanced trend records the recipe's
 * change or edit datalog. On confirmation it closes the recipe's editor without saving and
 * releases the tag references of the recipe's items. It then removes the recipe, writes the recipe
 * list, closes both datalogs and refreshes the Recipes element.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteRecipeCookie;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteRecipeAction extends AbstractAction implements ActionListener {

    /**
     * Loaded once for each action instance; the constructor and the trend check read their strings
     * from it.
     */
    ResourceBundle bundle=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private final DeleteRecipeCookie context;

    public DeleteRecipeAction(DeleteRecipeCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This static flag gates the whole action. The modal dialog blocks until it is closed, and
        // then the method returns without doing anything else.
        if(!ProjectData.debugMode.IsRecipes) {
            ohenDialog saveDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            saveDialog.setVisible(true); 
            return;
        }
        // recipes datalog is in trends, so try to find if it is the trend
        String names="";
        int ii=0;
        String[] lines;
        for(trendAdv tr : (List<trendAdv>) context.project.getData().trendyAdv) {
            for(trendAdvTag q: tr.tags) {
                // recipeName_changes
                lines=q.tag.split("\\|");
                if(lines!=null && lines.length>0) {
                    if((context.name+"_changes").equals(lines[0]) || (context.name+"_edits").equals(lines[0])) {
                        if(!names.isEmpty()) names+=",";
                        names+=tr.name;
                        ii++;
                        if(ii>10) {names+=",...";break;}
                    }
                }
            }
            // The break above leaves only the tag loop, so this second test stops the scan of
            // trends once more than 10 matches are collected.
            if(ii>10) break;
        }
        // A trend that records either datalog blocks deletion, and the dialog lists the trend
        // names.
        if(!names.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow()
                    , String.format(bundle.getString("DELETE-RECIPEDATALOG-IS-IN-TREND"), new Object[]{context.name,names})
                    , bundle.getString("DELETE-RECIPE-ERROR")
                    , JOptionPane.INFORMATION_MESSAGE
                    , new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        
        int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow()
                , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-RECIPE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name})
                , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-RECIPE")
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , new OptionPaneDialogs().getIcon("faq100"));
        if(n==JOptionPane.YES_OPTION) {
        
            try {
                TopComponent[] views;
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    views=WindowManager.getDefault().getOpenedTopComponents(mode);
                    for(TopComponent tc:views) {
                        if(tc.getClass()==RecipeTopComponent.class) {
                            // An editor matches only when both its project and its recipe name
                            // equal the context. Within each mode, the first match is closed and
                            // that mode's scan ends.
                            if(context.project.equals(((RecipeTopComponent)tc).getProject())) {
                                if(context.name.equals(((RecipeTopComponent)tc).getRecipeName())) {
                                    // delete save cookie (if there is), save is not needed
                                    ((RecipeTopComponent) tc).deleteSaveAllCookies();
                                    tc.close();
                                    break;
                                }
                            }
                        }
                    }
                }
                
                // The loop over recipes ends right after the match is removed, so the for-each
                // iterator is never advanced over the changed list.
                for(ProjectData.recipe r:(List<ProjectData.recipe>) context.project.getData().recipes) {

                    if(r.name.equals(context.name)) {
                        // remove the tag reference
                        for(ProjectData.recipeItem tt: r.items) {
                            // Decreases each item tag's reference recorded under recipe:<name>
                            // before the recipe is removed from the project.
                            context.project.getData().db.decreaseReference(tt.tag, "recipe:"+r.name, "recipe");
                        }
                        context.project.getData().recipes.remove(r);
                        context.project.getData().writeRecipes();
                        Utility u=new Utility();
                        // The two datalogs closed here carry the same names that were checked
                        // against trends above, <name>_changes and <name>_edits.
                        u.closeDatalog(context.project, context.name+"_changes");
                        u.closeDatalog(context.project, context.name+"_edits");
                        u.showElement(context.project, "Recipes");
                        break;
                    }
                }
            } catch(Exception ex) {
                // Exceptions are only printed; steps already done, such as closing the editor, are
                // not undone.
                data.printStackTrace(ex);
            }
        }
    }
}
