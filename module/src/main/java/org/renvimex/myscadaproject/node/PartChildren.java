/*
 * Builds the leaf child nodes shown under one element of a project tree. The constructor reads the
 * element's category name and, within the "Views" and "Scripts" categories, its own name. It then
 * picks a list from the project data and wraps each entry as a Part with a fixed icon. Those parts
 * become the keys when addNotify runs, and createNodes turns each key into a PartNode. setParts
 * swaps in a new set later.
 */
package org.renvimex.myscadaproject.node;

import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class PartChildren
extends Children.Keys<Object> {

    /**
     * Stays null unless the constructor matches a category and name. addNotify turns null into an
     * empty key array.
     */
    private Part[] parts = null;

    public PartChildren(Element node) {
        // Only projects of type TypeProject get parts. Any other type leaves parts null, so the
        // element shows no children.
        if (node.getProject().getType() == ProjectData.TypeProject) {
            int i;
            // A "Views" element named anything other than "Layouts" or "Layout Views" reaches the
            // final break with parts still null.
            switch (node.getCategoryName()) {
                case "Views":
                    if (node.getName().equals("Layouts")) {
                        i = 0;
                        // The array has one slot per layout, and i advances once per entry, so the
                        // parts keep the order of the layout list.
                        parts = new Part[node.getProjectData().layouts.list.size()];
                        for (Layout l : node.getProjectData().layouts.list) {
                            parts[i++] = new Part(node, l.getName(), "org/renvimex/myscadaproject/icon/layout.png", true);
                        }
                        break;
                    }
                    if (node.getName().equals("Layout Views")) {
                        i = 0;
                        parts = new Part[node.getProjectData().layoutObr.size()];
                        for (ProjectData.obrazovka pom : node.getProjectData().layoutObr) {
                            parts[i++] = new Part(node, pom.name, "org/renvimex/myscadaproject/icon/view.png", true);
                        }
                        break;
                    }
                    break;

                case "Sounds":
                    if (node.getName().equals("SoundsDef")) {
                        i = 0;
                        List<ProjectData.sound> def = node.getProjectData().getDefaultSounds();
                        parts = new Part[def.size()];
                        for (ProjectData.sound s : def) {
                            // Only sounds with def set become parts. They are written from index 0
                            // in list order, while the array is sized to the whole default-sound
                            // list.
                            if (s.def) {
                                parts[i++] = new Part(node, s.name, "org/renvimex/myscadaproject/icon/sound.png", true);
                            }
                        }
                    }
                    break;

                case "Layouts":
                    i = 0;
                    // The "Layouts" category lists the same layoutObr screens as the "Layout
                    // Views" element, with the same view icon.
                    parts = new Part[node.getProjectData().layoutObr.size()];
                    for (ProjectData.obrazovka pom : node.getProjectData().layoutObr) {
                        parts[i++] = new Part(node, pom.name, "org/renvimex/myscadaproject/icon/view.png", true);
                    }
                    break;

                case "Scripts":
                    switch (node.getName()) {
                        case "PLC Variables Tables":
                            i = 0;
                            parts = new Part[node.getProjectData().scripts.variablesPLC.size()];
                            for (ProjectData.scriptVariables var : node.getProjectData().scripts.variablesPLC) {
                                parts[i++] = new Part(node, var.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                            }
                            break;

                        case "Script Variables Tables":
                            i = 0;
                            parts = new Part[node.getProjectData().scripts.variablesScript.size()];
                            for (ProjectData.scriptVariables var : node.getProjectData().scripts.variablesScript) {
                                parts[i++] = new Part(node, var.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                            }
                            break;

                        case "Script Data-logs":
                            i = 0;
                            // The length comes from datalogs.getSize(true, false). The loop then
                            // stores only datalogs that are script datalogs and not hidden.
                            parts = new Part[node.getProjectData().datalogs.getSize(true, false)];
                            for (ProjectData.datalog pom : node.getProjectData().datalogs.datalogs) {
                                if (pom.scriptDatalog && !pom.hideDatalog) {
                                    parts[i++] = new Part(node, pom.name, "org/renvimex/myscadaproject/icon/datalog.png", true);
                                }
                            }
                            break;

                        case "Timed":
                            // Timed, Python and UserFiles parts are built by Utility helpers that
                            // receive the element itself. A Scripts name that matches no case
                            // leaves parts null.
                            parts = new Utility().getTimedParts(node);
                            break;

                        case "Python":
                            parts = new Utility().getPythonParts(node);
                            break;

                        case "UserFiles":
                            parts = new Utility().getUserFilesParts(node);
                            break;
                    }
            }
        }
    }

    @Override
    protected Node[] createNodes(Object key) {
        try {
            // Every key is expected to be a Part. If the cast or the PartNode construction throws,
            // the error is printed and null is returned, so that key yields no node.
            Part hotovo = (Part) key;

            return new Node[]{
                        new PartNode(hotovo)
                    };
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        }
    }

    @Override
    protected void addNotify() {
        super.addNotify();
        // Keys are set each time the children are attached. A null parts field falls back to an
        // empty array, which gives no child nodes.
        setKeys(parts == null ? new Part[0] : parts);
    }

    /**
     * Replaces the part nodes with the given parts.
     * @param parts the new parts
     */
    public void setParts(Part[] parts) {
        // The keys are updated first and the field second. Keeping the field means a later
        // addNotify restores these same parts, not the constructor's.
        setKeys(parts);
        this.parts = parts;
    }
}
