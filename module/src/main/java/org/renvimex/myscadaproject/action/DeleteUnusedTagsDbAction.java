/*
 * Removes tags from the project's tag database that UtilityDB reports as unused, after the user
 * confirms. The project's tags are first read through Utility.readTagsFromProject, and then the
 * unused list is fetched. If that list is empty, an information message is shown instead. On every
 * path the method ends by calling CopyTrData and writing the tag database.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.openide.windows.WindowManager;

public final class DeleteUnusedTagsDbAction extends AbstractAction implements ActionListener {

    private final AddTagsDbCookie context;

    public DeleteUnusedTagsDbAction(AddTagsDbCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_DeleteUnusedTagsDbAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //OPRAVA tagů
        Utility util = new Utility();
        HashMap<String, Integer> tags = new HashMap<String, Integer>();
        // Runs before getUnusedTag; the tags map is filled by this call, with Boolean.TRUE and
        // false as its flags.
        util.readTagsFromProject(context.project, context.project.getData().db, null, null, null, tags, Boolean.TRUE, null, false, null);

        List<String> unusedTag = UtilityDB.getUnusedTag(context.project);
        if (!unusedTag.isEmpty()) {
            // Builds a preview of tag names joined by commas. Once the text passes 80 characters,
            // ", ..." is added and the loop stops, so the last name added may push it past 80. For
            // example, if the text is 81 characters long, the next name is replaced by the
            // ellipsis.
            String msg = "";
            for (String s : unusedTag) {
                if (msg.length() > 80) {
                    msg = msg + ", ...";
                    break;
                }
                if (!msg.isEmpty()) {
                    msg = msg + ", ";
                }
                msg = msg + s;
            }

            if (new OptionPaneDialogs().ConfirmDialog(
                    WindowManager.getDefault().getMainWindow(),
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-UNUSED-TAGS-TAGS"), unusedTag.size(),msg),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-UNUSED-TAGS"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null) == JOptionPane.YES_OPTION) {

                TagDatabase db = context.project.getData().db;
                // Each tag is removed on its own, so one failed removal does not stop the rest.
                for (String s : unusedTag) {
                    try {
                        db.removeValue(s);
                    } catch (Exception e1) {
                    }
                }
            }
        } else {
            new OptionPaneDialogs().MessageDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-UNUSED-TAGS-NO-TAG"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-UNUSED-TAGS"),
                    JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
        }

        // Runs after Yes, after No and when no tags are unused, so the copy and the database write
        // happen on every path.
        context.project.getData().db.CopyTrData();
        //zápis databáze tagů
        context.project.getData().writeTagDb();
    }
}
