/*
 * Opens the datalog named in the context by delegating to Utility.openDatalog.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenDatalogCookie;

public final class OpenDatalogAction extends AbstractAction implements ActionListener {

    /**
     * Carries both the project and the datalog name; both are read only when the action fires.
     */
    private OpenDatalogCookie context = null;
    
    /**
     * Akce pro otevreni datalogu.
     * @param context 
     */
    public OpenDatalogAction(OpenDatalogCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-DATALOG"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //otevre datalog se zadanym jmenem
        Utility util = new Utility();
        // The name selects which of the project's datalogs is opened.
        util.openDatalog(context.project,context.name);
    }
    
}
