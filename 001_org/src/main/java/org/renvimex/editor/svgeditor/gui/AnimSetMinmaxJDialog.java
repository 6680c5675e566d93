package org.renvimex.editor.svgeditor.gui;

import java.awt.Frame;
import objects.AttrSetList;
import org.renvimex.datamodule.project.Project;

/**
 * Editor of the set (write) actions of a key shortcut or element whose actions carry their own
 * value data (limits and input settings kept in AttrSet.data). It edits the list of the chosen
 * event (type 0 click, 1 up, 2 down) like AnimSetJPanel; the value data of each action is kept.
 */
public class AnimSetMinmaxJDialog extends AnimSetJPanel {

    public AnimSetMinmaxJDialog(Frame parent, boolean modal, Integer type, Project project, Boolean isComponent, String view,
            AttrSetList attrSetList, String tagDbPrefix, String id) {
        super(parent, modal, type, project, isComponent, view, attrSetList, tagDbPrefix, id);
    }
}
