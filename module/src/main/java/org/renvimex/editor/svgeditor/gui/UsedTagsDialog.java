package org.renvimex.editor.svgeditor.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Document;

/**
 * The tags used by a whole view: the animations of its elements and the I/O variables of its
 * .svg.mem file. The view is read from the editor when it is open there, else from its file.
 */
public class UsedTagsDialog extends UsedTagsTableDialog {

    public UsedTagsDialog(java.awt.Frame parent, boolean modal, Project project, String connection, String screenName, String path) {
        // A null screenName shows as an empty name in the title.
        super(parent, modal, String.format(bundle.getString("USEDTAGS-TITLE"), screenName == null ? "" : screenName));
        Document doc = null;
        String shownPath = null;
        try {
            // Any failure here, such as no open view, leaves doc null so the file is read instead.
            doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
            shownPath = Editor.getEditor().getHandlesManager().getCurrentHandle().getPath();
        } catch (Exception ignored) {
            // no view open in the editor
        }
        // With no path, the editor's document is used whatever view it shows.
        if (doc != null && path != null && !isSameFile(shownPath, path)) {
            doc = null; // the editor shows another view
        }
        if (doc == null && path != null) {
            doc = new org.renvimex.datamodule.Utility().getSvg(new File(path));
        }
        // This is true only when the file sits directly in a folder named exactly "Layouts", e.g.
        // ".../Layouts/main.svg".
        boolean layout = path != null && new File(path).getParentFile() != null && "Layouts".equals(new File(path).getParentFile().getName());
        // The variables file is the view's path plus ".mem", e.g. "main.svg.mem".
        Object[][] found = VisuFile.findTagsMem(project, doc, null, connection, path == null ? null : path + ".mem", true,
                null, null, screenName, layout, null, null);
        List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(found));
        fill(rows);
        setLocationRelativeTo(parent);
    }

    private static boolean isSameFile(String shownPath, String path) {
        try {
            // Canonical paths make "a/../main.svg" and "main.svg" match. A null shownPath throws
            // here and counts as a different file.
            return new File(shownPath).getCanonicalFile().equals(new File(path).getCanonicalFile());
        } catch (Exception e) {
            return false;
        }
    }
}
