/*
 * Wraps a More tree node and reports on the files behind it under the project's Scripts folder.
 * Each getter builds a filesystem path from the node's element, part, sub-part and path. It then
 * asks the filesystem or Utility for a type, an entry count, a total size or a modification time.
 * Labels come from the package's resource bundle, and renaming is passed to rename.renameScripts.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.More;

public class moreObj {
    private More more = null;
    private final ResourceBundle bundle;

    public moreObj(More more) {
        super();
        this.bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");
        this.more = more;
    }

    public Project getProject() {
        return more.getProject();
    }

    public String getName() {
        return more.getName();
    }
    
    /**
     * Surrounding whitespace is dropped first. Empty names and projects whose type is not
     * ProjectData.TypeProject are ignored. Otherwise the node's current coordinates and the new
     * name go to rename.renameScripts.
     */
    public void setName(String s)
    {        
        s=s.trim();
        if (!s.isEmpty() && more.getProject().getType() == ProjectData.TypeProject){        
            rename.renameScripts(more.getProject(),more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath(),s,new OptionPaneDialogs().getIcon("info100"));
        }
    }
    
    
    public String getUserFilesType() {
        String type;
        String ppath = more.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
        // Only the UserFiles element gets the extra "UserFiles" folder level, so the path reads
        // Scripts/UserFiles/part/sub-part.
        if (more.getElementName().equals("UserFiles")) {
            ppath += "UserFiles" + File.separator;
        }
        //  subpart
        ppath += more.getPartName() + File.separator + more.getSubPartName();
        //  path
        List<String> list = new LinkedList();

        // Walks up the parents until one has a sub-part, collecting each parent's name nearest
        // first. If the node itself has a sub-part, no names are added.
        More m = more;
        while (m.getSubPart() == null) {
            m = m.getMore();
            list.add(m.getName());
        }
        // The list is appended in reverse so the outermost folder comes first. For example,
        // parents collected as [inner, outer] produce .../sub-part/outer/inner/name.
        for (int i = list.size() - 1; i >= 0; i--) {
            ppath += File.separator + list.get(i);
        }
        //  name
        ppath += File.separator + more.getName();
        File file = new File(ppath);
        // A path that does not exist is not a directory, so it falls through to the extension
        // check. That check is case-insensitive, so "A.JS" counts as a script.
        if (file.isDirectory()) {
            type = bundle.getString("TypeDir");
        } else {
            if (more.getName().toLowerCase().endsWith(".js")) {
                type = bundle.getString("TypeScript");
            } else {
                type = bundle.getString("TypeText");
            }
        }

        return type;
    }

    /**
     * Only Timed and UserFiles extend the path, each with the node's getPath. Any other element
     * counts entries directly in the Scripts folder.
     */
    public Integer getScriptCount() {
        String dir = more.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
        if (more.getElementName().equals("Timed")) {
            dir += more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
        }
        if (more.getElementName().equals("UserFiles")) {
            dir += "UserFiles" + File.separator + more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
        }

        return new Utility().getDirCount(dir);
    }

    /**
     * The directory is chosen as in getScriptCount, and its byte total is then formatted by
     * Utility.getSizeString.
     */
    public String getScriptSize() {
        long size = 0;
        String dir = more.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
        if (more.getElementName().equals("Timed")) {
            dir += more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
        }
        if (more.getElementName().equals("UserFiles")) {
            dir += "UserFiles" + File.separator + more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
        }
        size = new Utility().getDirSize(dir);
        return new Utility().getSizeString(size);
    }

    public String getLastModified() {
        // "???" is returned unless the element is Timed or UserFiles and the built path exists. A
        // found time is formatted with SimpleDateFormat's default locale pattern.
        String date = "???";
        long lastModified;
        String dir = more.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
        if (more.getElementName().equals("Timed")) {
            dir += more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
            File f = new File(dir);
            if (f.exists()) {
                lastModified = f.lastModified();
                SimpleDateFormat dfs = new SimpleDateFormat();
                date = dfs.format(lastModified);
            }
        }
        if (more.getElementName().equals("UserFiles")) {
            dir += "UserFiles" + File.separator + more.getPartName() + File.separator + more.getSubPartName() + File.separator + more.getPath();
            File f = new File(dir);
            if (f.exists()) {
                lastModified = f.lastModified();
                SimpleDateFormat dfs = new SimpleDateFormat();
                date = dfs.format(lastModified);
            }
        }

        return date;

    }
}
