/*
 * Lists one Part's folder on disk as child nodes, with one SubPartNode per entry. The constructor
 * acts only for projects of type ProjectData.TypeProject whose category is Scripts, and it picks
 * the folder by element name: Timed reads Scripts/<part name>, Python reads Python/<part name>,
 * and UserFiles reads Scripts/UserFiles/<part name>. Each entry becomes a SubPart whose icon marks
 * it as a folder, a script of that branch's language, or another file. addNotify hands the stored
 * array to Children.Keys as keys, createNodes turns each key back into a node, and setSubParts can
 * replace the keys later.
 */
package org.renvimex.myscadaproject.node;

import java.io.File;
import java.io.FileFilter;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class SubPartChildren extends Children.Keys<Object> {
    /**
     * Stays null when the category or element name does not match or when the listing fails;
     * addNotify then shows no children.
     */
    private SubPart[] subParts = null;

    public SubPartChildren(Part part) {
        
        if(part.getProject().getType() == ProjectData.TypeProject && part.getCategoryName().equals("Scripts")) {

            if(part.getElementName().equals("Timed")) {
                try {
                    FileFilter f = new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Names beginning with a dot are filtered out, so hidden files get no
                            // node.
                            if(file.getName().startsWith(".")) return false;
                            return true;
                        }
                    };

                    File fol = new File(part.getProject().getPathProj()+File.separator+"Scripts"+File.separator+part.getName());
                    // listFiles returns null when the folder is missing or unreadable. list.length
                    // then throws NullPointerException, the catch logs it, and subParts stays
                    // null.
                    File[] list = fol.listFiles(f);
                    // The array is sized to the filtered listing and each entry fills exactly one
                    // slot, so no element is left null.
                    subParts = new SubPart[list.length];

                    int n=0;
                    for (File file : list) 
                        if(file.isDirectory())
                            subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/directory.png");
                        else {
                            String fn = file.getName().toLowerCase();
                            // The extension test is case-insensitive: Run.JS gets the script icon,
                            // while notes.txt gets the plain file icon.
                            if(fn.endsWith(".js"))
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/script.png");
                            else
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/file.png");
                        }
                            
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }            

            else if(part.getElementName().equals("Python")) {
                try {
                    FileFilter f = new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if(file.getName().startsWith(".")) return false;
                            return true;
                        }
                    };

                    // This branch differs from Timed only in its root folder and in marking .py
                    // files with the python icon.
                    File fol = new File(part.getProject().getPathProj()+File.separator+"Python"+File.separator+part.getName());
                    File[] list = fol.listFiles(f);
                    subParts = new SubPart[list.length];

                    int n=0;
                    for (File file : list) 
                        if(file.isDirectory())
                            subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/directory.png");
                        else {
                            String fn = file.getName().toLowerCase();
                            if(fn.endsWith(".py"))
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/python.png");
                            else
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/file.png");
                        }
                            
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            } 
            
            
            else if(part.getElementName().equals("UserFiles")) {
                try {
                    FileFilter f = new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            if(file.getName().startsWith(".")) return false;
                            return true;
                        }
                    };

                    // UserFiles sits one level deeper, under Scripts/UserFiles, and uses the same
                    // .js rule as Timed.
                    File fol = new File(part.getProject().getPathProj()+File.separator+"Scripts"+File.separator+"UserFiles"+File.separator+part.getName());
                    File[] list = fol.listFiles(f);
                    subParts = new SubPart[list.length];

                    int n=0;
                    for (File file : list) 
                        if(file.isDirectory())
                            subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/directory.png");
                        else {
                            String fn = file.getName().toLowerCase();
                            if(fn.endsWith(".js"))
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/script.png");
                            else
                                subParts[n++] = new SubPart(part, file.getName(),"org/renvimex/myscadaproject/icon/file.png");
                        }
                            
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }            
        }
        
    }

    @Override
    protected Node[] createNodes(Object key) {
        // Each key yields exactly one SubPartNode. A key that is not a SubPart fails the cast, and
        // the exception is caught and logged.
        try {
            SubPart subPart = (SubPart)key;
            Node[] nodes = { new SubPartNode(subPart) };
            return nodes;
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
    }
    
    @Override
    protected void addNotify() {
        super.addNotify();
        // Keys are set when the children are first needed. A null array becomes an empty one, so
        // this call never passes null to setKeys.
        setKeys(subParts != null ? subParts : new SubPart[0]);
    }

    public void setSubParts (SubPart[] subParts) {
       // setKeys updates the shown children at once. The field is stored so that a later addNotify
       // shows the same array.
       setKeys(subParts);     
       this.subParts = subParts;
    }

}
