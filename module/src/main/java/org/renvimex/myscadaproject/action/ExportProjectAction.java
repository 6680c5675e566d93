/*
 * Menu action, labelled with the project name, that exports the cookie's project through
 * Utility.exportProject with true as its second argument.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ExportProjectCookie;

public final class ExportProjectAction extends AbstractAction implements ActionListener {

    private ExportProjectCookie context = null;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

    public ExportProjectAction(ExportProjectCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(bundle.getString("EXPORT-S"), context.project.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // export
        new Utility().exportProject(context.project, true);
    }
}
