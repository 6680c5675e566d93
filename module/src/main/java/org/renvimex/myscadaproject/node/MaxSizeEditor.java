/*
 * Property editor for a datalog or alarm size limit, built around exactly one of an element, a
 * category or a part. Each instance shows either the older-than text or the maximum size formatted
 * with %.2f. It accepts typed numbers only for the maximum size, and opens a modal size dialog as
 * its custom editor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class MaxSizeEditor extends PropertyEditorSupport  {

    private elementObj element = null;
    private categoryObj category = null;
    private partObj part = null;
    private Project project = null;
    /**
     * When true, the editor shows the older-than value and ignores typed text.
     */
    private boolean useOlderThen = false;

    public MaxSizeEditor(elementObj obj, Project project, boolean useOlderThen) {
        element = obj;
        this.project = project;
        this.useOlderThen = useOlderThen;
    }

    public MaxSizeEditor(categoryObj obj, Project project, boolean useOlderThen) {
        category = obj;
        this.project = project;
        this.useOlderThen = useOlderThen;
    }

    public MaxSizeEditor(partObj obj, Project project, boolean useOlderThen) {
        part = obj;
        this.project = project;
        this.useOlderThen = useOlderThen;
    }

    public String getAsText() {
        // The non-null object picks the branch, checked element first, then category, then part.
        if (element != null) {
            if (useOlderThen) {
                return element.getOlderThen();
            }
            return new Utility().getProcenta("%.2f", element.getDatalogMaxSize());
        } else if (category != null) {
            if (useOlderThen) {
                return category.getCASAlarmsOlderThen();
            }
            return new Utility().getProcenta("%.2f", category.getCASAlarmsMaxSize());
        } else {
            if (useOlderThen) {
                return part.getOlderThen();
            }
            return new Utility().getProcenta("%.2f", part.getDatalogMaxSize());
        }
    }

    /**
     * Text is parsed with Double.parseDouble, so non-numeric input throws NumberFormatException;
     * "12.5" stores 12.5.
     */
    public void setAsText(String text) {
        if (element != null) {
            if (!useOlderThen) {
                element.setDatalogMaxSize(Double.parseDouble(text));
            }
        } else if (category != null) {
            if (!useOlderThen) {
                category.setCASAlarmsMaxSize(Double.parseDouble(text));
            }
        } else {
            if (!useOlderThen) {
                part.setDatalogMaxSize(Double.parseDouble(text));
            }
        }
    }

    /**
     * Returns the constant "1" whatever was set, and setValue discards its argument.
     */
    public Object getValue() {
        return "1";
    }

    public void setValue(Object object) {

    }

    @Override
    public Component getCustomEditor() {
        // The dialog gets the element name, else the part name, else "__ALARMS#" for a category
        // editor, and it is placed over ProjectTopComponent when that window is found.
        MaxSizeDialog maxSizeDialog = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, project, (element != null ? element.getName() : (part != null ? part.getName() : "__ALARMS#")));
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            maxSizeDialog.setLocationRelativeTo(tc.getRootPane());
        }
        return maxSizeDialog;
    }

    public boolean supportsCustomEditor() {
        return true;
    }
}
