/*
 * Supplies the child nodes of one category in the project tree. The constructor chooses a builder
 * by the category's name and fills elements with Element keys, each a leaf or not and each with an
 * icon path, and only projects whose type is TypeProject get any. addNotify passes that array, or
 * an empty one, to setKeys, and createNodes wraps each key in one ElementNode. setElements can
 * replace the keys later.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ElementChildren extends Children.Keys<Object> {

    public ElementChildren(Category category) {
        // Device projects, and any type other than TypeProject, leave elements null, which
        // addNotify turns into no children.
        if (!(category.getProject().getType() == ProjectData.TypeDevice)) {
            if (category.getProject().getType() == ProjectData.TypeProject) {

                // Category names are matched exactly and with case, and a name that matches no
                // branch also leaves elements null.
                if (category.getName().equals("Views")) {
                    // A null screen list leaves elements null; otherwise each screen becomes one
                    // leaf, in list order.
                    if (category.getProjectData().obrazovky != null) {
                        int i = 0;
                        elements = new Element[category.getProjectData().obrazovky.size()];
                        for (ProjectData.obrazovka obr : category.getProjectData().obrazovky) {
                            elements[i++] = new Element(category, obr.name, "org/renvimex/myscadaproject/icon/view.png", Boolean.TRUE);
                        }
                    }
                } else if (category.getName().equals("Layouts")) {
                    int i = 0;
                    // One extra slot holds the non-leaf Layout Views entry at index 0, ahead of
                    // one leaf per layout, so 3 layouts give 4 elements.
                    elements = new Element[category.getProjectData().layouts.list.size() + 1];
                    elements[i++] = new Element(category, "Layout Views", "org/renvimex/myscadaproject/icon/layoutview.png", Boolean.FALSE);
                    for (Layout l : category.getProjectData().layouts.list) {
                        elements[i++] = new Element(category, l.getName(), "org/renvimex/myscadaproject/icon/layout.png", Boolean.TRUE);
                    }
                } else if (category.getName().equals("Documents")) {
                    if (category.getProjectData().documents != null) {
                        int i = 0;
                        elements = new Element[category.getProjectData().documents.size()];
                        for (ProjectData.document doc : category.getProjectData().documents) {
                            // The check ignores case, so a name ending in .PDF also gets the empty
                            // icon string instead of file.png.
                            if (doc.name.toLowerCase().endsWith(".pdf")) {
                                elements[i++] = new Element(category, doc.name, "", Boolean.TRUE);
                            } else {
                                elements[i++] = new Element(category, doc.name, "org/renvimex/myscadaproject/icon/file.png", Boolean.TRUE);
                            }
                        }
                    }
                } else if (category.getName().equals("Reports")) {
                    // Reports, Recipes, Timeline, Runninghours and Scripts all get their whole
                    // array from Utility.
                    Utility utility = new Utility();
                    elements = utility.getReportsElements(category);
                } else if (category.getName().equals("Recipes")) {
                    Utility utility = new Utility();
                    elements = utility.getRecipesElements(category);
                } else if (category.getName().equals("Timeline")) {
                    Utility utility = new Utility();
                    elements = utility.getTimelineElements(category);
                } else if (category.getName().equals("Runninghours")) {
                    Utility utility = new Utility();
                    elements = utility.getRunninghoursElements(category);
                } else if (category.getName().equals("AdvancedTrends")) {
                    if (category.getProjectData().trendyAdv != null) {
                        int i = 0;
                        elements = new Element[category.getProjectData().trendyAdv.size()];
                        for (trendAdv s : category.getProjectData().trendyAdv) {
                            elements[i++] = new Element(category, s.name, "org/renvimex/myscadaproject/icon/trend.png", Boolean.TRUE);
                        }
                    }
                } else if (category.getName().equals("Datalogs")) {
                    if (category.getProjectData().datalogs != null) {
                        int i = 0;
                        // The size comes from getSize(false, false) while the loop skips script
                        // and hidden datalogs. Both must count the same entries, or slots stay
                        // null or the index runs past the end.
                        elements = new Element[category.getProjectData().datalogs.getSize(false, false)];
                        for (ProjectData.datalog s : category.getProjectData().datalogs.datalogs) {
                            if (!s.scriptDatalog && !s.hideDatalog) {
                                elements[i++] = new Element(category, s.name, "org/renvimex/myscadaproject/icon/datalog.png", Boolean.TRUE);
                            }
                        }
                    }
                } else if (category.getName().equals("Aggregate")) {
                    if (category.getProjectData().aggregates != null) {
                        int i = 0;
                        elements = new Element[category.getProjectData().aggregates.data.size()];
                        for (ProjectData.aggregate s : category.getProjectData().aggregates.data) {
                            elements[i++] = new Element(category, s.name, "org/renvimex/myscadaproject/icon/datalog.png", Boolean.TRUE);
                        }
                    }
                } else if (category.getName().equals("Scripts")) {
                    if (category.getProjectData().scripts != null) {
                        Utility utility = new Utility();
                        elements = utility.getElementScript(category);
                    }
                } else if (ProjectDataVersion.IsAMIT && ProjectDataVersion.IsAMITScriptTables && category.getName().equals("Variables Tables")) {
                    elements = new Element[category.getProjectData().scripts.variablesScript.size()];
                    int i = 0;
                    for (ProjectData.scriptVariables var : category.getProjectData().scripts.variablesScript) {
                        elements[i++] = new Element(category, var.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", Boolean.TRUE);
                    }
                } else if (category.getName().equals("Sounds")) {
                    if (category.getProjectData().sounds != null) {
                        int i = 0;
                        // Default sounds are left out, so the array holds all sounds minus the
                        // defaults, plus a leading non-leaf SoundsDef entry when IsAMIT is false.
                        // Example: 5 sounds with 2 defaults give 3 slots, or 4 with SoundsDef
                        // first.
                        if (ProjectDataVersion.IsAMIT) {
                            elements = new Element[category.getProjectData().sounds.size() - category.getProjectData().getDefaultSounds().size()];
                        } else {
                            elements = new Element[category.getProjectData().sounds.size() - category.getProjectData().getDefaultSounds().size() + 1];
                            elements[i++] = new Element(category, "SoundsDef", "org/renvimex/myscadaproject/icon/soundsDefault.png", Boolean.FALSE);
                        }
                        for (ProjectData.sound sound : category.getProjectData().sounds) {
                            // Filling relies on def being true for exactly the sounds that
                            // getDefaultSounds counts.
                            if (!sound.def) {
                                elements[i++] = new Element(category, sound.name, "", Boolean.TRUE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Node[] createNodes(Object key) {
        // Each key is expected to be an Element; a failed cast is printed through
        // data.printStackTrace, and null is returned, which Children.Keys takes as no node for
        // that key.
        try {
            Element element = (Element) key;
            return new Node[]{new ElementNode(element)};
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return null;
    }

    @Override
    protected void addNotify() {
        // Runs when the children are first needed, and a null elements array becomes an empty key
        // set.
        super.addNotify();
        setKeys(elements != null ? elements : new Element[0]);
    }

    public void setElements(Element[] elements) {
        // The keys are replaced at once, and the array is kept so that a later addNotify sets the
        // same keys again.
        setKeys(elements);
        this.elements = elements;
    }

    /**
     * Stays null when no branch of the constructor assigns it.
     */
    private Element elements[] = null;
}
