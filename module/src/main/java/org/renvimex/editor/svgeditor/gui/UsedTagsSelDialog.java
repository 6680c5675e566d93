package org.renvimex.editor.svgeditor.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;

/**
 * The tags used by the animations of the selected elements (and their children) of the view
 * being edited. {@link #noTag} is true when they use none.
 */
public class UsedTagsSelDialog extends UsedTagsTableDialog {

    public boolean noTag = false;

    public UsedTagsSelDialog(java.awt.Frame parent, boolean modal, String connection) {
        super(parent, modal, bundle.getString("USEDTAGS-SEL-TITLE"));
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // An exception anywhere in this chain is printed, and the dialog goes on with the rows
            // collected up to that point.
            Set<Element> sel = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
            if (sel != null) {
                for (Element el : sel) {
                    rows.addAll(VisuFile.findElementTags(el, connection, ""));
                }
            }
        } catch (Exception ex) {
            org.renvimex.datamodule.data.printStackTrace(ex);
        }
        // fill runs even with no rows, so the table still gets its headers; when it returns 0,
        // setVisible never shows this dialog.
        noTag = fill(rows) == 0;
        setLocationRelativeTo(parent);
    }

    @Override
    public void setVisible(boolean b) {
        // nothing to show: the caller reports that the selection has no tag
        super.setVisible(b && !noTag);
    }
}
