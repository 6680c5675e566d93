package org.renvimex.datamodule;

import javax.swing.JComboBox;

/**
 * The script function finder of the script editor (org.renvimex.editor.JSEditor), with the check
 * that the download makes on view scripts: init, periodic and destroy functions.
 */
public class FindScriptFunctions extends org.renvimex.editor.JSEditor.FindScriptFunctions {

    private static final String DESTROYFUNCTION = "function destroy() {\n"
            + "// code run when the view is closed\n\n"
            + "}\n\n";

    /** As checkInitPeriodic, and adds an empty destroy() function when the script has none. */
    public String checkInitPeriodicDestroy(String script) {
        String ret = checkInitPeriodic(script == null ? "" : script);
        JComboBox<String> box = new JComboBox<String>();
        setScriptFunction(box, ret);
        for (int i = 0; i < box.getItemCount(); i++) {
            if ("destroy".equals(box.getItemAt(i))) {
                return ret;
            }
        }
        return ret + DESTROYFUNCTION;
    }
}
