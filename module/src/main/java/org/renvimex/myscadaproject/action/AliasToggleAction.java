/*
 * Toolbar toggle that switches between showing tag names and aliases, using the shared
 * GlobalData.toggleButtonTagAlias as its button. The constructor loads the stored settings and
 * sets the button's selection and label from showAlias. getToolbarPresenter adds one item listener
 * for the class, which flips showAlias, saves it, refreshes the open property, running-hours and
 * recipe windows and the tables using the tag database, then updates the label. The run flag,
 * cleared by a one-shot 500 ms timer, drops further item events that arrive within that time.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Timer;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.propertyview.mypropTopComponent;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent;
import org.openide.util.actions.Presenter;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AliasToggleAction extends AbstractAction implements Presenter.Toolbar {

    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    /**
     * Set while a toggle is handled and cleared 500 ms later; item events seen while it is set are
     * ignored, so quick repeated events flip the setting only once.
     */
    boolean run = false;
    /**
     * Static, so the listener is added to the shared button at most once however many instances
     * ask for a presenter; that listener uses the run flag of the instance that added it.
     */
    private static boolean listenerAdded = false;

    /**
     * GlobalData.readData must run before showAlias is read, so the button starts in the saved
     * state with the matching ALIAS or TAG label.
     */
    public AliasToggleAction() {
        GlobalData.readData();
        GlobalData.toggleButtonTagAlias.setSelected(GlobalData.Data.showAlias);
        if (GlobalData.Data.showAlias) {
            GlobalData.toggleButtonTagAlias.setText(bundle.getString("ALIAS"));
        } else {
            GlobalData.toggleButtonTagAlias.setText(bundle.getString("TAG"));
        }
    }

    /**
     * Empty because the work is done by the item listener on the toolbar button.
     */
    public void actionPerformed(ActionEvent evt) {
    }

    @Override
    public Component getToolbarPresenter() {

        // The listener is added to the shared button only once, so a click flips the state once.
        if (!listenerAdded) {
        listenerAdded = true;
        GlobalData.toggleButtonTagAlias.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                if (!run) {
                    run = true;
                    try {
                        // Flipped and written back at once through writeData, which the
                        // constructor's readData later reads.
                        GlobalData.Data.showAlias = !GlobalData.Data.showAlias;
                        GlobalData.writeData();

                        try {// refresh the open views that show tags or aliases
                            Set<? extends Mode> allModes = WindowManager.getDefault().getModes();
                            for (Mode md : allModes) {
                                TopComponent tcompSet[] = WindowManager.getDefault().getOpenedTopComponents(md);
                                for (TopComponent t : tcompSet) {
                                    // Classes are compared exactly, so subclasses of these windows
                                    // are not refreshed; an exception in one window is swallowed
                                    // so the rest are still refreshed.
                                    try { // refresh property view
                                        if (t.getClass() == mypropTopComponent.class) {
                                            ((mypropTopComponent) t).refresh();
                                        } else if (t.getClass() == RunninghoursTopComponent.class) {
                                            ((RunninghoursTopComponent) t).refresh();
                                        } else if (t.getClass() == RecipeTopComponent.class) {
                                            ((RecipeTopComponent) t).refresh();
                                        }
                                    } catch (Exception ee) {
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Runs even when refreshing the windows above failed.
                        data.repaintTablesWithTagDB();

                        // The label follows the new value: ALIAS when aliases are shown, TAG
                        // otherwise.
                        if (GlobalData.Data.showAlias) {
                            GlobalData.toggleButtonTagAlias.setText(bundle.getString("ALIAS"));
                        } else {
                            GlobalData.toggleButtonTagAlias.setText(bundle.getString("TAG"));
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                    // The Swing timer fires on the event thread and clears run 500 ms after
                    // handling, even when an exception was caught above.
                    Timer timer = new Timer(500, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            run = false;
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                }
            }
        });
        }
        // Returns the same shared button on every call.
        return GlobalData.toggleButtonTagAlias;
    }
}
