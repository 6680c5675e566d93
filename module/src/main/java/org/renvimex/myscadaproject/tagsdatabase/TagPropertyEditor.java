/*
 * Connects one tag object to the NetBeans property sheet. Reading the text or the value gives the
 * tag address, and writes are dropped, so the picker dialog is the only way to change it.
 * getCustomEditor builds that dialog around a text field holding the current address. A close
 * listener passes the field's final text to apply, which checks it, renames through UtilityDB,
 * saves the tag database and redraws the matching open tag database windows.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.myscadaproject.UtilityDB;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Property editor of a tag's address ("name@connection") in the tag database's property sheet.
 * Text input is ignored; the custom editor is the tag picker (AnimTagJDialog). When it closes
 * with another tag, the tag is renamed in the database and in every view, script, datalog and
 * recipe that uses it (UtilityDB.changeTag), the database is saved and open tag database
 * windows of the project are refreshed.
 */
public class TagPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Set once at construction and may be null; then the text is empty and no custom editor is
     * offered.
     */
    private final TagObj obj;
    private PropertyEnv env;

    public TagPropertyEditor(TagObj obj) {
        this.obj = obj;
    }

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
    }

    @Override
    public String getAsText() {
        // A null object is shown as an empty string instead of failing.
        return obj == null ? "" : obj.getTag();
    }

    /** Ignored; the tag is changed in the custom editor. */
    @Override
    public void setAsText(String s) {
    }

    @Override
    public Object getValue() {
        // Value and text are the same string, so the sheet reads the address either way.
        return getAsText();
    }

    /** Ignored. */
    @Override
    public void setValue(Object value) {
    }

    @Override
    public boolean supportsCustomEditor() {
        // Both the object and its project are required, because getCustomEditor dereferences
        // obj.getProject() without checking.
        return obj != null && obj.getProject() != null;
    }

    @Override
    public Component getCustomEditor() {
        final Project project = obj.getProject();
        // Captured before the dialog can change anything; apply compares against it and passes it
        // as the rename source.
        final String oldTag = obj.getTag();
        // The dialog writes its choice into this field, and its text after closing is taken as the
        // new address.
        final JTextField field = new JTextField(oldTag);
        AnimTagJDialog dlg = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, field,
                "Tag", "", project.getPathProj() + File.separator + "neco", false, false, false, true, "");
        dlg.addWindowListener(new WindowAdapter() {
            // Makes apply run at most once for this dialog, even if windowClosed is delivered
            // again.
            private boolean done = false;

            @Override
            public void windowClosed(WindowEvent e) {
                if (!done) {
                    done = true;
                    // Surrounding whitespace is trimmed, so " a@b " compares equal to "a@b".
                    apply(project, oldTag, field.getText().trim());
                }
            }
        });
        return dlg;
    }

    private static void apply(Project project, String oldTag, String newTag) {
        // An emptied field or an unchanged address means there is nothing to do, and no message is
        // shown.
        if (newTag.isEmpty() || newTag.equals(oldTag)) {
            return;
        }
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
        // Example: "Temp@PLC1" splits into ["Temp", "PLC1"]. The name part must not be blank and
        // connection "PLC1" must exist in the project; any further "@" sections are not checked.
        String[] parts = newTag.split("@");
        // An address already in the database is also refused, so a rename cannot land on an
        // existing tag.
        boolean valid = parts.length >= 2 && !parts[0].trim().isEmpty() && project.getData().getSpoj(parts[1]) != null
                && !project.getData().db.hasTag(newTag);
        // A failed check and a failed rename end in the same message, formatted with the new then
        // the old address, and nothing is saved.
        if (!valid || !UtilityDB.changeTag(oldTag, newTag, project, false, false)) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("SET-TAG-ERROR-INFO"), newTag, oldTag), bundle.getString("SET-TAG-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        // Saved only after a successful rename. Then each opened tag database window of this same
        // project rebuilds its tree; windows of other projects are left alone.
        project.getData().writeTagDb();
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc instanceof TagsDatabaseTopComponent && project.equals(((TagsDatabaseTopComponent) tc).getProject())) {
                    ((TagsDatabaseTopComponent) tc).switchTree();
                }
            }
        }
    }
}
