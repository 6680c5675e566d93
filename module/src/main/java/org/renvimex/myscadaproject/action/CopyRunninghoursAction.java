/*
 * Copies one running-hours entry of a project under a free "_copy" name, together with its alarms,
 * its script variables table and its tag-database entries, then saves the copy and selects it in
 * the project tree. The constructor labels the action from the resource bundle using the source
 * element's name. actionPerformed does the work only when ProjectData.debugMode.IsChoice2 is set;
 * otherwise it just shows an ohenDialog. The steps run in this order: pick a free name, clone the
 * matching entry, re-create its warning and error alarms under new ids, rebuild the RunningHours_
 * script table and its tags, then append the copy and write the running-hours data. Any exception
 * goes to data.printStackTrace, and steps already written are not undone.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.cookie.CopyRunninghoursCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CopyRunninghoursAction extends AbstractAction implements ActionListener {

    /**
     * One bundle serves both the action label and the alarm area text, so both read keys from the
     * same action Bundle.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private final CopyRunninghoursCookie context;

    public CopyRunninghoursAction(CopyRunninghoursCookie context) {
        this.context = context;
        // The "COPY-S" entry is used as a String.format pattern, with the element name as its
        // argument.
        putValue(Action.NAME, String.format(bundle.getString("COPY-S"), context.element.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            if (ProjectData.debugMode.IsChoice2) {
                String base;
                String name = context.element.getName();

                // A name that already holds "_copy" is cut just after it, so copying "Pump_copy3"
                // starts again from "Pump_copy" instead of growing to "Pump_copy3_copy".
                if (name.contains("_copy")) {
                    base = name.substring(0, name.indexOf("_copy") + 5);
                } else {
                    base = name + "_copy";
                }

                // This loop finds the first free name. The first pass tries the base as it is, and
                // later passes append the counter from 2 upward, e.g. "Pump_copy", then
                // "Pump_copy2", then "Pump_copy3". A name is free when no running-hours entry has
                // it, and the loop stops after a million tries.
                int ii = 0;
                boolean res = false;
                do {
                    String newname = base;
                    if (++ii > 1) {
                        newname += ii;
                    }
                    res = false;
                    for (ProjectData.Runninghours c : context.element.getProjectData().runninghours) {
                        if (c.name.equals(newname)) {
                            res = true;
                            break;
                        }
                    }
                    if (res) {
                        continue;
                    } else {
                        base = newname;
                        break;
                    }
                } while (ii < 1000000);

                // Only the first entry whose name equals the element's name is copied, because the
                // break at the end leaves the loop. Duplicate names therefore yield a single copy,
                // and if no entry matches, nothing is changed.
                for (ProjectData.Runninghours item : context.element.getProjectData().runninghours)
                    if (item.name.equals(context.element.getName())) {
                        // The copy is made with the copying constructor and then renamed; its
                        // items keep the source's alarm ids until they are replaced below.
                        ProjectData.Runninghours icopy = new ProjectData.Runninghours(item);
                        icopy.name = base;
                        // Every opened CAS alarms window for this same project saves its table
                        // first, so its edits are written before alarms are added to the shared
                        // list; the last such window found is kept for the repaint.
                        CASAlarmsTopComponent warn = null;
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            TopComponent[] comp = WindowManager.getDefault().getOpenedTopComponents(mode);
                            for (TopComponent topComponent : comp) {
                                if (topComponent.getClass() == CASAlarmsTopComponent.class && ((CASAlarmsTopComponent) topComponent).getProject().equals(context.element.getProject())) {
                                    warn = (CASAlarmsTopComponent) topComponent;
                                    warn.SaveCASAlarms();
                                }
                            }
                        }
                        boolean save = false;
                        // Each item whose warning or error alarm id is zero or more gets a fresh
                        // alarm; an id below zero skips the search. The matching alarm is cloned,
                        // given getMaxID() plus one (read again after each earlier clone was
                        // added), marked with the RUNNINGHOURS area and the copy's name as device,
                        // and the item is pointed at the new id.
                        for (ProjectData.RunninghoursItem i : icopy.items) {
                            if (i.warningAlmID >= 0)
                                for (ProjectData.alarmCAS almcc : context.element.getProjectData().alarmyCAS.alarms)
                                    if (almcc.id.intValue() == i.warningAlmID.intValue()) {
                                        ProjectData.alarmCAS n = new ProjectData.alarmCAS(almcc);
                                        n.id = context.element.getProjectData().alarmyCAS.getMaxID() + 1;
                                        i.warningAlmID = n.id;
                                        n.area = bundle.getString("RUNNINGHOURS");
                                        n.device = icopy.name;
                                        save = true;
                                        context.element.getProjectData().alarmyCAS.alarms.add(n);
                                        // The break stops at the first alarm with that id, so each
                                        // reference produces one clone.
                                        break;
                                    }

                            if (i.errorAlmID >= 0)
                                for (ProjectData.alarmCAS almc : context.element.getProjectData().alarmyCAS.alarms)
                                    if (almc.id.intValue() == i.errorAlmID.intValue()) {
                                        ProjectData.alarmCAS n = new ProjectData.alarmCAS(almc);
                                        n.id = context.element.getProjectData().alarmyCAS.getMaxID() + 1;
                                        i.errorAlmID = n.id;
                                        n.area = bundle.getString("RUNNINGHOURS");
                                        n.device = icopy.name;
                                        save = true;
                                        context.element.getProjectData().alarmyCAS.alarms.add(n);
                                        break;
                                    }
                        }
                        // Alarms are written only when at least one clone was added, and the kept
                        // alarms window is then redrawn.
                        if (save) {
                            context.element.getProjectData().writeCASAlarms();
                            if (warn != null)
                                warn.repaintTable(false);
                        }

                        // A copy with no items gets no script table and no tags.
                        if (!icopy.items.isEmpty()) {
                            ProjectData.scriptVariables script;
                            String name2 = "RunningHours_" + icopy.name;
                            // The table is named "RunningHours_" followed by the copy's name. An
                            // existing table of that name is reused with its tags cleared;
                            // otherwise a new one is made with "script", 500 and false.
                            int ii2 = context.element.getProjectData().scriptVariablesScriptIndex(name2);
                            if (ii2 >= 0) {
                                script = context.element.getProjectData().scripts.variablesScript.get(ii2);
                                script.tags.clear();
                            } else {
                                script = new ProjectData.scriptVariables(name2, "script", 500, false);
                                context.element.getProjectData().scripts.variablesScript.add(script);
                                new Utility().showPart(context.element.getProject(), "Scripts", "Script Variables Tables");
                            }
                            new Utility().showPart(context.element.getProject(), "Scripts", "Script Variables Tables");

                            for (ProjectData.RunninghoursItem i : icopy.items) {
                                // Each item adds five script variables named
                                // RunningHours_<copy>.<item>.<suffix>. Count, LimitW and LimitE
                                // are seeded from the item's count and limits, and expectedTimeW
                                // and expectedTimeE are seeded with "0". Each variable is also
                                // entered in the tag database under "script:" plus the table name.
                                String nameOfTag = name2 + "." + i.name + ".";
                                ProjectData.scriptVariablesTag newTag = new ProjectData.scriptVariablesTag(nameOfTag + "Count", nameOfTag + "Count@script", i.count.toString(), nameOfTag + "Count");
                                script.tags.add(newTag);
                                // The third argument drops the last seven characters of the tag,
                                // which are "@script", so "A.B.Count@script" is passed as
                                // "A.B.Count".
                                TagDatabaseDialog.addWithoutDialog(context.element.getProject(), newTag.tag, newTag.tag.substring(0, newTag.tag.length() - 7), "script:" + name2, "script", false);

                                newTag = new ProjectData.scriptVariablesTag(nameOfTag + "LimitW", nameOfTag + "LimitW@script", i.warningLimit.toString(), nameOfTag + "LimitW");
                                script.tags.add(newTag);
                                TagDatabaseDialog.addWithoutDialog(context.element.getProject(), newTag.tag, newTag.tag.substring(0, newTag.tag.length() - 7), "script:" + name2, "script", false);
                                newTag = new ProjectData.scriptVariablesTag(nameOfTag + "LimitE", nameOfTag + "LimitE@script", i.errorLimit.toString(), nameOfTag + "LimitE");
                                script.tags.add(newTag);
                                TagDatabaseDialog.addWithoutDialog(context.element.getProject(), newTag.tag, newTag.tag.substring(0, newTag.tag.length() - 7), "script:" + name2, "script", false);
                                newTag = new ProjectData.scriptVariablesTag(nameOfTag + "expectedTimeW", nameOfTag + "expectedTimeW@script", "0", nameOfTag + "expectedTimeW");
                                script.tags.add(newTag);
                                TagDatabaseDialog.addWithoutDialog(context.element.getProject(), newTag.tag, newTag.tag.substring(0, newTag.tag.length() - 7), "script:" + name2, "script", false);
                                newTag = new ProjectData.scriptVariablesTag(nameOfTag + "expectedTimeE", nameOfTag + "expectedTimeE@script", "0", nameOfTag + "expectedTimeE");
                                script.tags.add(newTag);
                                TagDatabaseDialog.addWithoutDialog(context.element.getProject(), newTag.tag, newTag.tag.substring(0, newTag.tag.length() - 7), "script:" + name2, "script", false);
                            }
                            // Scripts and the tag database are written once, after all items have
                            // been added.
                            context.element.getProjectData().writeScripts();
                            context.element.getProjectData().writeTagDb();
                        }

                        // The copy is appended and written last, then the Runninghours element is
                        // shown and the node with the new name is selected.
                        context.element.getProjectData().runninghours.add(icopy);
                        context.element.getProjectData().writeRunninghours();
                        Utility util = new Utility();
                        util.showElement(context.element.getProject(), "Runninghours");
                        util.selectNode(context.element.getProject(), "Runninghours", base, null, null, ProjectData.TypeProject);
                        break;
                    }
            } else {
                // Without that mode flag no copy is made; only the modal ohenDialog is shown over
                // the main window.
                ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                dialog.setVisible(true);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
