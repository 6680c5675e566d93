/*
 * Rebuilds a project's tag references. It reads the tags used in the project into the project's
 * tag database, runs CopyTrData on that database, then writes the tag database out.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;

public final class RefreshReferencesAction extends AbstractAction implements ActionListener {

    /**
     * Supplies the project whose data and tag database are refreshed.
     */
    private final AddTagsDbCookie context;

    public RefreshReferencesAction(AddTagsDbCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, rb.getString("CTL_RefreshReferencesAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // A fresh, empty map is made on each run, handed to the reader and not kept afterwards.
        HashMap hs=new HashMap<>();
        new Utility().readTagsFromProject(context.project, context.project.getData().db, null, null, null, hs,true, null); 
        // Runs only after the read has filled the database, and the write comes last so it stores
        // the result of both steps.
        context.project.getData().db.CopyTrData();
        context.project.getData().writeTagDb();
    }
    
}
