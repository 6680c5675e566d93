/*
 * Supplies the child keys under one Element node. At construction it picks a source list from the
 * element's project data by category and element name, wraps each entry as a Part, and keeps the
 * array. addNotify publishes that array as keys when the children are first needed, setParts
 * replaces it later, and createNodes turns each key into a PartNode.
 */
package org.renvimex.myscadaproject.node;

import java.util.ArrayList;
import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class PartChildren extends Children.Keys {

    /**
     * Stays null when no category and name branch matches; addNotify then publishes an empty key
     * set.
     */
    private Part[] parts = null;

    public PartChildren(Element element) {

        int i;

        // For any other project type, parts stays null and addNotify sets an empty key list.
        if (element.getProject().getType() == 0) {
            if (element.getCategoryName().equals("Views")) {
                // The checks are exact, case-sensitive string matches, and a name that matches no
                // branch leaves parts null.
                if (element.getName().equals("Layouts")) {

                    // The raw list is cast to a typed list so each entry can be read as a Layout;
                    // the array is sized to the list so every slot is filled.
                    parts = new Part[element.getProjectData().layouts.list.size()];
                    i = 0;
                    for (Layout layout : (List<Layout>) (List) element.getProjectData().layouts.list) {
                        parts[i++] = new Part(element, layout.getName(), "org/renvimex/myscadaproject/icon/layout.png", true);
                    }

                } else if (element.getName().equals("Layout Views")) {
                    // Both the Layout Views element and any Layouts-category element list the same
                    // layoutObr screens with the view icon.
                    parts = new Part[element.getProjectData().layoutObr.size()];
                    i = 0;
                    for (ProjectData.obrazovka view : (ArrayList<ProjectData.obrazovka>) (ArrayList) element.getProjectData().layoutObr) {
                        parts[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                    }
                }
            } else if (element.getCategoryName().equals("Layouts")) {
                parts = new Part[element.getProjectData().layoutObr.size()];
                i = 0;
                for (ProjectData.obrazovka view : (ArrayList<ProjectData.obrazovka>) (ArrayList) element.getProjectData().layoutObr) {
                    parts[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                }
            } else if (element.getCategoryName().equals("Scripts")) {
                if (element.getName().equals("Script Variables Tables")) {

                    parts = new Part[element.getProjectData().scripts.variablesScript.size()];
                    i = 0;
                    for (ProjectData.scriptVariables var : (List<ProjectData.scriptVariables>) (List) element.getProjectData().scripts.variablesScript) {
                        parts[i++] = new Part(element, var.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                    }
                } else if (element.getName().equals("PLC Variables Tables")) {

                    parts = new Part[element.getProjectData().scripts.variablesPLC.size()];
                    i = 0;
                    for (ProjectData.scriptVariables var : (List<ProjectData.scriptVariables>) (List) element.getProjectData().scripts.variablesPLC) {
                        parts[i++] = new Part(element, var.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                    }
                } else if (element.getName().equals("Script Datalog Tables")) {

                    // The array is sized by getSize(true), while only entries with scriptDatalog
                    // set are added, so i counts just those.
                    parts = new Part[element.getProjectData().datalogs.getSize(true)];
                    i = 0;
                    for (ProjectData.datalog dl : (List<ProjectData.datalog>) (List) element.getProjectData().datalogs.datalogs) {
                        if (dl.scriptDatalog) {
                            parts[i++] = new Part(element, dl.name, "org/renvimex/myscadaproject/icon/datalog.png", true);
                        }
                    }
                } else if (element.getName().equals("Timed")) {
                    // Timed and user-file parts are built by Utility, which receives the element
                    // to use as their parent.
                    parts = new Utility().getTimedParts(element);
                } else if (element.getName().equals("UserFiles")) {
                    parts = new Utility().getUserFilesParts(element);
                }
            } else if (element.getCategoryName().equals("Sounds")) {
                if (element.getName().equals("default")) {

                    ArrayList<ProjectData.sound> s = element.getProjectData().getDefaultSounds();
                    parts = new Part[s.size()];
                    i = 0;
                    for (ProjectData.sound snd : s) {
                        // Only sounds flagged def become parts, filled from index 0 upward.
                        if (snd.def) {
                            parts[i++] = new Part(element, snd.name, "org/renvimex/myscadaproject/icon/sound.png", true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each key is expected to be a Part; any failure in the cast or node creation is logged
     * through data.printStackTrace and null is returned for that key.
     */
    protected Node[] createNodes(Object key) {
        try {
            Part part = (Part) key;
            return new Node[]{new PartNode(part)};
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
    }

    @Override
    protected void addNotify() {
        super.addNotify();
        // Substitutes an empty array for null so setKeys always gets a non-null array.
        setKeys(parts == null ? new Part[0] : parts);
    }

    /**
     * Sets the keys at once and keeps the array, so a later addNotify republishes these parts
     * instead of the constructor's.
     */
    public void setParts(Part[] elements) {
        setKeys(elements);
        this.parts = elements;
    }
}
