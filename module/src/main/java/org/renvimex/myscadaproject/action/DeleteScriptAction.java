/*
 * Deletes a script file or directory of a project after a confirmation dialog, and runs only when
 * ProjectData.debugMode.IsChoice6 is set. It builds the target path under the project's cesta plus
 * "/Scripts/" from the cookie's element, part, subpart, more and name. File.isDirectory decides
 * whether the dialog uses file or directory wording. At the top level of the default element it
 * refuses main.js and node_modules. On confirmation it saves and closes any open script editor
 * showing that file in the same project, then passes the cookie's fields to Utility.closeScript.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteScriptCookie;
import org.renvimex.ohen.ohenDialog;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action bound to one DeleteScriptCookie, whose fields both locate the file and are passed on to
 * Utility.closeScript.
 */
public final class DeleteScriptAction extends AbstractAction implements ActionListener {

    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    private DeleteScriptCookie context = null;

    public DeleteScriptAction(DeleteScriptCookie context) {
        this.context = context;
        putValue(AbstractAction.NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice6) {
            // Every path starts under the Scripts folder of the project's cesta.
            String cesta = this.context.project.getData().cesta + "/Scripts/";
            File file;
            String title;
            String message;
            switch (this.context.element) {
                // There is no break, so "UserFiles" adds its own folder and then falls into the
                // "Timed" case to take the same part, subpart and more segments.
                case "UserFiles":
                    cesta += "UserFiles/";
                case "Timed": {
                    if (!this.context.part.isEmpty()) {
                        cesta += this.context.part + "/";
                    }
                    if (!this.context.subpart.isEmpty()) {
                        cesta += this.context.subpart + "/";
                    }
                    if (!this.context.more.isEmpty()) {
                        cesta += this.context.more;
                    }
                    // When more is set, it is the last path segment and name is not appended. For
                    // example, element "UserFiles", part "a", empty subpart and more, and name
                    // "x.js" give cesta + "/Scripts/UserFiles/a/x.js".
                    file = new File(cesta + (this.context.more.isEmpty() ? this.context.name : ""));
                    // isDirectory is also false for a path that does not exist, so that case gets
                    // the file wording.
                    if (file.isDirectory()) {
                        title = bundle.getString("DELETE-DIRECTORY");
                        message = String.format(bundle.getString("DELETE-DIRECTORY-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name);
                    } else {
                        title = bundle.getString("DELETE-FILE");
                        message = String.format(bundle.getString("DELETE-FILE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name);
                    }
                    break;
                }

                default: {
                    // main.js and node_modules are protected only when part is empty, that is,
                    // directly under Scripts; the error dialog is shown and nothing is deleted.
                    if (!this.context.part.isEmpty()) {
                        cesta += this.context.part + "/";
                    } else {
                        if (this.context.name.equals("main.js")) {
                            new OptionPaneDialogs().MessageDialog(
                                  WindowManager.getDefault().getMainWindow(),
                                  String.format(bundle.getString("DELETE-SCRIPT-FILE"), "main.js"),
                                  bundle.getString("DELETE-SCRIPT-ERROR"),
                                  JOptionPane.INFORMATION_MESSAGE,
                                  new OptionPaneDialogs().getIcon("bad100"));
                            return;
                        } else if (this.context.name.equals("node_modules")) {
                            new OptionPaneDialogs().MessageDialog(
                                  WindowManager.getDefault().getMainWindow(),
                                  String.format(bundle.getString("DELETE-SCRIPT-FILE"), "node_modules"),
                                  bundle.getString("DELETE-SCRIPT-ERROR"),
                                  JOptionPane.INFORMATION_MESSAGE,
                                  new OptionPaneDialogs().getIcon("bad100"));
                            return;
                        }
                    }
                    file = new File(cesta + this.context.name);
                    if (file.isDirectory()) {
                        title = bundle.getString("DELETE-DIRECTORY");
                        message = String.format(bundle.getString("DELETE-DIRECTORY-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name);
                    } else {
                        title = bundle.getString("DELETE-FILE");
                        message = String.format(bundle.getString("DELETE-FILE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name);
                    }
                    break;
                }
            }
            // title and message are set on every path through the switch that reaches this point.
            if (new OptionPaneDialogs().ConfirmDialog(
                  WindowManager.getDefault().getMainWindow(),
                  message,
                  title,
                  JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE,
                  new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                Set<? extends Mode> set = WindowManager.getDefault().getModes();
                for (Mode m : set) {
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                        // Only windows carrying a "mySCRIPT" client property are treated as script
                        // editors.
                        if ((tc.getClientProperty("mySCRIPT")) != null) {
                            try {
                                String fileString = (String) tc.getClientProperty("file");
                                File openedFile = new File(fileString);
                                // The owning project is resolved from the file's parent folder and
                                // compared by identity with the cookie's project.
                                Project project = data.getProject(openedFile.getParent());
                                if (project == this.context.project && openedFile.getAbsoluteFile().equals(file.getAbsoluteFile())) {
                                    // Pending edits are saved through the window's Savable before
                                    // it closes, so closing does not stop on unsaved changes.
                                    Savable savable = tc.getLookup().lookup(Savable.class);
                                    if (savable != null) {
                                        savable.save();
                                    }
                                    tc.close();
                                }
                            } catch (Exception ex) {}
                        }
                    }
                }

                Utility utility = new Utility();
                // Runs after the open editors are closed.
                utility.closeScript(this.context.project, this.context.name, this.context.element, this.context.part, this.context.subpart, this.context.more);
             }
         } else {
            // When the flag is off, only the ohenDialog is shown.
            ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            dialog.setVisible(true);
         }
    }
}
