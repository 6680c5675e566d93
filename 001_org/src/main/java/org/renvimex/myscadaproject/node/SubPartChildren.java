/*
 * Builds the child keys of a Part node from the files in a script folder, and turns each key into
 * a leaf node. The constructor fills subParts only for projects of type 0 whose Part belongs to
 * category Scripts under element Timed or UserFiles. It lists the folder once, at construction.
 * Any other Part leaves the array null. addNotify later hands the array to setKeys, and
 * createNodes wraps each key in a SubPartNode.
 */
package org.renvimex.myscadaproject.node;

import java.io.File;
import java.io.FileFilter;

import org.renvimex.datamodule.data;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Добавляет дочерние объекты для SubPart.
 *
 */
public class SubPartChildren extends Children.Keys {

    /**
     * Holds the keys for the children. It stays null unless the constructor listed a folder, and
     * setSubParts replaces it.
     */
    private SubPart[] subParts = null; // массив ветвей

    /**
     * Constructor
     *
     * @param part Ветка (Part)
     */
    public SubPartChildren(Part part) {
        // The two element branches below differ only in the folder they list.
        if (part.getProject().getType() == 0) {
            if (part.getCategoryName().equals("Scripts")) {
                if (part.getElementName().equals("Timed")) {
                    try {
                        FileFilter filter = new FileFilter() {
                            @Override
                            public final boolean accept(File file) {
                                // Entries whose names start with a dot are left out of the
                                // listing.
                                if (!file.getName().startsWith(".")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        };

                        // For Timed, the folder is <project path>/Scripts/<part name>. If it is
                        // missing, listFiles returns null, reading its length throws, and the
                        // catch logs the error, so subParts stays null.
                        File[] list = (new File(part.getProject().getPathProj() + File.separator + "Scripts" + File.separator + part.getName())).listFiles(filter);

                        // The array is sized to the filtered listing, so each entry fills exactly
                        // one slot through i++.
                        subParts = new SubPart[list.length];
                        int i = 0;

                        // A directory gets directory.png, a name ending in .js in any letter case
                        // (for example Main.JS) gets script.png, and anything else gets file.png.
                        // The icon is never empty, so every SubPart built here has isLeaf false.
                        for (File template : list) {
                            // add icon
                            if (template.isDirectory()) {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                            } else if (template.getName().toLowerCase().endsWith(".js")) {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/script.png");
                            } else {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/file.png");
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                } else if (part.getElementName().equals("UserFiles")) {
                    try {
                        FileFilter filter = new FileFilter() {
                            @Override
                            public final boolean accept(File file) {
                                if (!file.getName().startsWith(".")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        };
                        // Same listing as the Timed branch, but under <project
                        // path>/Scripts/UserFiles/<part name>.
                        File[] list = (new File(part.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator + part.getName())).listFiles(filter);

                        subParts = new SubPart[list.length];
                        int i = 0;

                        for (File template : list) {
                            // add icon
                            if (template.isDirectory()) {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                            } else if (template.getName().toLowerCase().endsWith(".js")) {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/script.png");
                            } else {
                                subParts[i++] = new SubPart(part, template.getName(), "org/renvimex/myscadaproject/icon/file.png");
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                }
            }
        }
    }

    @Override
    protected Node[] createNodes(Object key) {
        try {
            // Each SubPart key becomes exactly one SubPartNode. On a failure the error is logged
            // and null is returned, which adds no node for that key.
            SubPart s = (SubPart) key;
            Node n = new SubPartNode(s);
            return new Node[]{n};
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return null;
    }

    @Override
    protected void addNotify() {
        super.addNotify();
        // Keys are applied only when the children are first needed, using the array the
        // constructor built.
        setKeys(subParts);
    }

    /**
     * Устанавливает ветки с SubPart (задает набор дочерних элементов).
     *
     * @param subParts Набор дочерних элементов (SubPart)
     */
    public void setSubParts(SubPart[] subParts) {
        // The keys are pushed first and then stored, so a later addNotify re-applies the same
        // array.
        setKeys(subParts);
        this.subParts = subParts;
    }
}
