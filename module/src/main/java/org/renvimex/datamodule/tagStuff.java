package org.renvimex.datamodule;

import java.io.File;
import java.util.ArrayList;

import org.renvimex.editor.JSEditor.FindScriptFunctions;

/**
 * Names an equation may use in a view: its variables (from the view's .svg.mem file, read by the
 * editor's org.renvimex.editor.svgeditor.svglib.tagStuff) and the functions of its script (the
 * view's .svg.js file).
 */
public final class tagStuff {

    /**
     * Static helpers only; never instantiated.
     */
    private tagStuff() {
    }

    /** Variables of the view open in the editor. */
    public static ArrayList<String> getVariables() {
        return getVariables(false, "", false);
    }

    /** Variables of a view's .svg.mem file ("" = the view open in the editor). */
    public static ArrayList<String> getVariables(boolean noInputs, String memFile, boolean allVarTypes) {
        return org.renvimex.editor.svgeditor.svglib.tagStuff.getVariables(noInputs, memFile, allVarTypes);
    }

    /** Functions of the script of the view open in the editor. */
    public static ArrayList<String> getFunctions() {
        // The .svg.mem file of the view open in the editor; an empty or null name gives an empty
        // list.
        return getFunctions(org.renvimex.editor.svgeditor.svglib.tagStuff.getVarFile(null));
    }

    /** Functions of the script that belongs to a view's .svg.mem file. */
    public static ArrayList<String> getFunctions(String memFile) {
        ArrayList<String> ret = new ArrayList<String>();
        if (memFile == null || memFile.isEmpty()) {
            return ret;
        }
        // "plant.svg.mem" gives "plant.svg" and the script "plant.svg.js". A name without ".mem"
        // gets ".js" appended whole.
        String base = memFile.endsWith(".mem") ? memFile.substring(0, memFile.length() - 4) : memFile;
        File js = new File(base + ".js");
        if (!js.isFile()) {
            return ret;
        }
        FindScriptFunctions f = new FindScriptFunctions();
        // A null result from the parser leaves the list empty, so callers always get a list.
        ArrayList<String> names = f.parseFunction(f.readScriptFile(null, js), null);
        if (names != null) {
            ret.addAll(names);
        }
        return ret;
    }
}
