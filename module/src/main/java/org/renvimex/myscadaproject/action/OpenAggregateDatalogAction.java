/*
 * Menu action that opens the aggregate datalog of one project item: the constructor keeps the
 * cookie and sets the shown name from the resource bundle, and each firing hands the cookie's
 * project and name to a new Utility.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.editor.svgeditor.scriptDialogs.Utility;
import org.renvimex.myscadaproject.cookie.OpenAggregateDatalogCookie;

/**
 * Class for open aggregate datalog action
 *
 */
public final class OpenAggregateDatalogAction extends AbstractAction implements ActionListener {
    private final OpenAggregateDatalogCookie context;

    /**
     * Constructor
     *
     * @param context
     */
    public OpenAggregateDatalogAction(OpenAggregateDatalogCookie context) {
        super();

        this.context = context;

        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-AGGREGATE-DATALOG");
        this.putValue(NAME, name);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Utility u = new Utility();
        // The cookie's fields are read when the action fires, not when it is built.
        u.openAggregateDatalog(this.context.project, this.context.name);
    }
}
