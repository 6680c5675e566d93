package org.renvimex.editor.svgeditor.editors;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.tree.DefaultMutableTreeNode;
import org.renvimex.editor.JSEditor.ScriptsFunctions;

/**
 * Help tree of the script functions of a view (categories with their functions) for the script
 * windows; the code inserted for a function, its tooltip and description are kept by name.
 */
public class HelpNode {

    /**
     * Entries are keyed by display name, and later names overwrite earlier ones. Categories and
     * functions share the tooltip and description maps, so a function named like a category
     * replaces that category's entries.
     */
    private final Map<String, String> code = new HashMap<String, String>();
    private final Map<String, String> toolTips = new HashMap<String, String>();
    private final Map<String, String> descriptions = new HashMap<String, String>();

    public HelpNode() {
    }

    /** The tree: a root, one node per category, one leaf per function. */
    public DefaultMutableTreeNode createNodes() {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode(
                ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("UsefullFunctionsList"));
        ScriptsFunctions sf = new ScriptsFunctions();
        // Without function data the tree is only the root.
        if (sf.data != null) {
            for (ScriptsFunctions.CategoryData dc : sf.data) {
                DefaultMutableTreeNode cat = new DefaultMutableTreeNode(dc.category);
                top.add(cat);
                toolTips.put(dc.category, dc.toolTip);
                descriptions.put(dc.category, dc.description);
                for (ScriptsFunctions.FunctData f : dc.funct) {
                    cat.add(new DefaultMutableTreeNode(f.funct));
                    code.put(f.funct, f.code);
                    toolTips.put(f.funct, f.toolTip);
                    descriptions.put(f.funct, f.description);
                }
            }
        }
        return top;
    }

    /** The code inserted for a function ("" when unknown). */
    public String getCode(String name) {
        // Categories have no code, so they also give "".
        String c = code.get(name);
        return c == null ? "" : c;
    }

    public String getToolTip(String name) {
        String c = toolTips.get(name);
        return c == null ? "" : c;
    }

    public String getDescription(String name) {
        String c = descriptions.get(name);
        return c == null ? "" : c;
    }
}
