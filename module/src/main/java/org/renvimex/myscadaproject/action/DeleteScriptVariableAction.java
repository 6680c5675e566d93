/*
 * Deletes a PLC or script variables table, picking the branch from context.script. The PLC branch
 * needs ProjectData.debugMode.IsChoice6, while the script branch asks for confirmation without
 * that check. Both branches build the expected window title as the project name, "/", the
 * localized element label, " - " and the table name. They close any open window of the matching
 * class with that title, call Utility.closeScript with the element label, then drop the "script:"
 * view references for the table from the tag db and write the tag db.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteScriptVariableCookie;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action bound to one DeleteScriptVariableCookie; its script flag, name and project drive both
 * branches.
 */
public final class DeleteScriptVariableAction extends AbstractAction implements ActionListener {

    private DeleteScriptVariableCookie context = null;

    public DeleteScriptVariableAction(DeleteScriptVariableCookie context) {
        this.context = context;
        // The bundle is looked up again at each use instead of being kept in a field.
        putValue(AbstractAction.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Utility utility = new Utility();
        if (!context.script) { // plc
            // If the flag is off, the PLC table is left alone and the ohenDialog is shown.
            if (ProjectData.debugMode.IsChoice6) {
                if (new OptionPaneDialogs().ConfirmDialog(
                      WindowManager.getDefault().getMainWindow(),
                      String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-PLC-VARIABLE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name),
                      ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-PLC-VARIABLE"),
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.QUESTION_MESSAGE,
                      new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                    // For example, project "P", a label L for ELEMENT-PLCVariablesTables and table
                    // "v" give "P/L - v"; only a window with exactly this name is closed.
                    String name = this.context.project.getName() + "/" + ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ELEMENT-" + "PLCVariablesTables") + " - " + this.context.name;
                    Set<? extends Mode> set = WindowManager.getDefault().getModes();
                    PlcVariableTopComponent variablePlcTC;
                    for (Mode m : set) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            // Exact class equality is used, so only a PlcVariableTopComponent
                            // whose name matches is closed.
                            if (tc.getClass() == PlcVariableTopComponent.class) {
                                if (tc.getName().equals(name)) {
                                    variablePlcTC = (PlcVariableTopComponent) tc;
                                    variablePlcTC.close();
                                }
                            }
                        }
                    }
                    // The element string "PLC Variables Tables" identifies the kind of table for
                    // closeScript.
                    utility.closeScript(this.context.project, this.context.name, "PLC Variables Tables", "", "", "");
                    // Tag views that refer to "script:" plus the table name are removed, and the
                    // tag db is saved right away.
                    this.context.project.getData().db.removeViewReferences("script:" + this.context.name);
                    this.context.project.getData().writeTagDb();
                }
            } else {
                ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                dialog.setVisible(true);
            }
        } else { // script
            // No debugMode check applies on this branch.
            if (new OptionPaneDialogs().ConfirmDialog(
                  WindowManager.getDefault().getMainWindow(),
                  String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-SCRIPT-VARIABLE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name),
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-SCRIPT-VARIABLE"),
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE,
                  new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                // ProjectDataVersion.IsAMIT picks which label key forms the window name.
                String name = this.context.project.getName() + "/" + ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString(ProjectDataVersion.IsAMIT?"ELEMENT-" + "VariablesTables":"ELEMENT-" + "ScriptVariablesTables") + " - " + this.context.name;
                Set<? extends Mode> set = WindowManager.getDefault().getModes();
                ScriptVariableTopComponent variableScriptTC;
                for (Mode m : set) {
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                        if (tc.getClass() == ScriptVariableTopComponent.class) {
                            if (tc.getName().equals(name)) {
                                variableScriptTC = (ScriptVariableTopComponent) tc;
                                variableScriptTC.close();
                            }
                        }
                    }
                }
                // The same IsAMIT flag picks the element string, so the window lookup and
                // closeScript refer to the same kind of table.
                utility.closeScript(this.context.project, this.context.name, ProjectDataVersion.IsAMIT?"Variables Tables":"Script Variables Tables", "", "", "");
                // PLC and script tables use the same "script:" reference prefix.
                this.context.project.getData().db.removeViewReferences("script:" + this.context.name);
                this.context.project.getData().writeTagDb();
            }
        }
    }
}
