package org.renvimex.editor.svgeditor.toolbar;

import java.io.File;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Opens a script file (the .svg.js of a view or layout, or a server script) in the script editor
 * of its project; an editor already open on the same file is brought to front.
 */
public class openScript {

    public openScript() {
    }

    /**
     * @param file the script
     * @param viewScript the script of a view or layout: it is created when missing and the keys
     * of the view editor are switched off while the script editor has the focus
     * @param projectScript a server script of the project (Scripts folder)
     * @param background open the editor without making it the active window
     * @return the editor, or null when the file has no project or cannot be created
     */
    public JSEditorTopComponent openScriptFile(File file, boolean viewScript, boolean projectScript, boolean background) {
        // A null file returns null before anything is created or searched.
        if (file == null) {
            return null;
        }
        try {
            if (!file.exists()) {
                if (!viewScript && !projectScript) {
                    return null;
                }
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Missing parent folders are created first, so a view script can be made in a
                // folder that does not exist yet.
                file.createNewFile();
            }
            // The search covers every mode and matches absolute paths as strings, so two spellings
            // of one path (for example with "..") count as different files.
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (t instanceof JSEditorTopComponent && ((JSEditorTopComponent) t).getFile() != null
                            && ((JSEditorTopComponent) t).getFile().getAbsolutePath().equals(file.getAbsolutePath())) {
                        // Reusing an open editor also switches off the view keys, the same as
                        // opening a new one.
                        disableViewKeys(viewScript);
                        t.open();
                        if (!background) {
                            t.requestActive();
                        }
                        return (JSEditorTopComponent) t;
                    }
                }
            }
            // The project is looked up only after the search for an open editor, so an editor
            // already open on the file is returned even if no project holds it.
            Project project = findProject(file);
            if (project == null) {
                return null;
            }
            JSEditorTopComponent jsEditor = new JSEditorTopComponent(project, file);
            disableViewKeys(viewScript);
            jsEditor.open();
            if (!background) {
                jsEditor.requestActive();
            }
            return jsEditor;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return null;
    }

    /** The open project holding the file: the nearest parent folder that is a project. */
    public static Project findProject(File file) {
        // getAbsoluteFile gives a relative path parents to walk. The walk starts at the file's own
        // folder, so the innermost project wins.
        File dir = file.getAbsoluteFile().getParentFile();
        while (dir != null) {
            Project p = data.getProject(dir.getAbsolutePath());
            if (p != null) {
                return p;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    private static void disableViewKeys(boolean viewScript) {
        if (!viewScript) {
            return;
        }
        try {
            // Any link of this chain can be missing. The failure is ignored, and nothing is
            // switched off.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
        } catch (Exception ignored) {
            // no view editor open
        }
    }
}
