/*
 * Deletes one named running-hours entry from a project after a confirmation dialog, and runs only
 * when ProjectData.debugMode.IsChoice2 is set. On confirmation it first closes any open windows
 * that show the entry, then finds the entry in the project data. It then removes the linked CAS
 * alarms, the "RunningHours_" script-variables table with its tag values, the tag reference and
 * finally the entry itself. Each data set is written back right after it changes, and the project
 * tree is refreshed through Utility.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteRunninghoursCookie;
import org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action bound to one DeleteRunninghoursCookie; the cookie's project and name together select the
 * entry to delete.
 */
public final class DeleteRunninghoursAction extends AbstractAction implements ActionListener {

    ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private final DeleteRunninghoursCookie context;

    public DeleteRunninghoursAction(DeleteRunninghoursCookie context) {
        this.context = context;
        // The menu label is the DELETE-S bundle pattern with the cookie name formatted into it.
        putValue(AbstractAction.NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // When the flag is off, nothing is deleted and the ohenDialog in the else branch is shown
        // instead.
        if (ProjectData.debugMode.IsChoice2) {
            if (new OptionPaneDialogs().ConfirmDialog(
                  WindowManager.getDefault().getMainWindow(),
                  String.format(bundle.getString("DELETE-RUNNINGHOURS-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name),
                  bundle.getString("DELETE-RUNNINGHOURS"),
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE,
                  new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                try {
                    // The same mode set is walked again later to find CAS alarms windows.
                    Set<? extends Mode> set = WindowManager.getDefault().getModes();
                    TopComponent TC;
                    for (Mode m : set) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            TC = tc;
                            // The check uses exact class equality, so subclasses of these windows
                            // are not matched, and a window is closed only when both project and
                            // name match.
                            if (TC.getClass() == RunninghoursTopComponent.class) {
                                if (this.context.project.equals(((RunninghoursTopComponent) TC).getProject()) && this.context.name.equals(((RunninghoursTopComponent) TC).getRunninghoursName())) {
                                    TC.close();
                                }
                            } else if (TC.getClass() == ScriptVariableTopComponent.class) {
                                // The script-variables window for this entry is recognised by the
                                // name "RunningHours_" plus the entry name, e.g.
                                // "RunningHours_Pump1".
                                if (this.context.project.equals(((ScriptVariableTopComponent) TC).getProject()) && ("RunningHours_" + this.context.name).equals(((ScriptVariableTopComponent) TC).getVariableName())) {
                                    TC.close();
                                }
                            }
                        }
                    }
                    // The first entry with an equal name is taken.
                    ProjectData.Runninghours work_Runninghours = null;
                    for (ProjectData.Runninghours Runninghours : this.context.project.getData().runninghours) {
                        if (Runninghours.name.equals(this.context.name)) {
                            work_Runninghours = Runninghours;
                            break;
                        }
                    }
                    // If no entry matches, the method returns silently, but any windows closed
                    // above stay closed.
                    if (work_Runninghours == null) {
                        return;
                    }
                    List<Integer> listRemoveCASAlarms = new ArrayList<Integer>();
                    for (ProjectData.RunninghoursItem rItem : work_Runninghours.items) {
                        // Only IDs of zero or more are collected; for example, an item with
                        // warningAlmID 5 and errorAlmID -1 adds only 5.
                        if (rItem.warningAlmID.intValue() >= 0) {
                            listRemoveCASAlarms.add(rItem.warningAlmID);
                        }
                        if (rItem.errorAlmID.intValue() >= 0) {
                            listRemoveCASAlarms.add(rItem.errorAlmID);
                        }
                    }
                    if (!listRemoveCASAlarms.isEmpty()) {
                        CASAlarmsTopComponent CASAlarms_tc = null;
                        // Every open CAS alarms window of this project is saved before the alarm
                        // list is edited; if there are several, only the last one found is kept
                        // for the repaint below.
                        for (Mode m : set) {
                            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                                if (tc.getClass() == CASAlarmsTopComponent.class) {
                                    if (((CASAlarmsTopComponent) tc).getProject().equals(this.context.project)) {
                                        CASAlarms_tc = (CASAlarmsTopComponent) tc;
                                        CASAlarms_tc.SaveCASAlarms();
                                    }
                                }
                            }
                        }

                        for (Integer almID : listRemoveCASAlarms) {
                            ProjectData.alarmCAS CASAlarm;
                            // Each ID removes at most the first alarm with that id; the break
                            // stops the index loop right after the list shrinks, and IDs with no
                            // matching alarm are ignored.
                            for (int i = 0; i < this.context.project.getData().alarmyCAS.alarms.size(); i++) {
                                CASAlarm = this.context.project.getData().alarmyCAS.alarms.get(i);
                                if (CASAlarm.id.intValue() == almID.intValue()) {
                                    this.context.project.getData().alarmyCAS.alarms.remove(CASAlarm);
                                    break;
                                }
                            }
                        }
                        // The alarms are written once, after all removals, and only when at least
                        // one ID was collected.
                        this.context.project.getData().writeCASAlarms();
                        if (CASAlarms_tc != null) {
                            CASAlarms_tc.repaintTable(false);
                        }
                    }

                    ProjectData.scriptVariables sv;
                    int index = this.context.project.getData().scriptVariablesScriptIndex("RunningHours_" + work_Runninghours.name);
                    // A negative index from scriptVariablesScriptIndex is treated as no table
                    // found, so this step is skipped.
                    if (index >= 0) {
                        sv = this.context.project.getData().scripts.variablesScript.get(index);
                        if (sv != null) {
                            ProjectData.scriptVariablesTag svt;
                            for (int j = 0; j < sv.tags.size(); j++) {
                                svt = sv.tags.get(j);
                                // Each tag's value is removed from the tag db by alias and tag
                                // before the table itself is dropped.
                                this.context.project.getData().db.removeValue(svt.alias, svt.tag);
                            }
                            this.context.project.getData().scripts.variablesScript.remove(sv);
                            this.context.project.getData().writeScripts();
                            Utility u = new Utility();
                            u.showPart(this.context.project, "Scripts", "Script Variables Tables");
                        }
                    }

                    // The reference key "runninghours:" plus the name is released on the entry's
                    // tag, and the tag db is saved before the entry is removed from the list.
                    this.context.project.getData().db.decreaseReference(work_Runninghours.tag, "runninghours:" + work_Runninghours.name, "");
                    this.context.project.getData().writeTagDb();
                    this.context.project.getData().runninghours.remove(work_Runninghours);
                    this.context.project.getData().writeRunninghours();

                    Utility utility = new Utility();
                    utility.showElement(this.context.project, "Runninghours");

                } catch (Exception ex) {
                    // Any exception ends the sequence here; data sets already written are not
                    // restored.
                    data.printStackTrace(ex);
                }
            }

        } else {
            ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            dialog.setVisible(true);
        }
    }

}
