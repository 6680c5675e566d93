package org.renvimex.myscadaproject;
import java.io.File;
import javax.swing.SwingUtilities;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryChildren;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementChildren;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartChildren;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Utility {
    
    /**
     * Rebuilds the category list under the tree node whose display name equals the project name.
     * Only projects of type 0 get categories; for other types the matching node is left as is. It
     * stops at the first node with that name.
     */
    public final void showCategories(Project project) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                // Projects are matched by display name, so two open projects with the same name
                // resolve to whichever node comes first.
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        if (project.getType() == 0) {
                            Children childRoot = nodeTmp.getChildren();
                            Category[] cat = getCategories(project);
                            ((CategoryChildren) childRoot).setCategories(cat);
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Rebuilds the element list of one category under the project's node. The category name must
     * be one of the fixed strings below; any other name leaves the children unchanged. Unlike the
     * other methods, exceptions here are swallowed without being logged.
     */
    public final void showElement(Project project, String categoryName) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        Children childRoot = nodeTmp.getChildren();
                        for (Node childRootTmp : childRoot.getNodes()) {
                            if (childRootTmp.getName().equals(categoryName)) {
                                Children child = childRootTmp.getChildren();
                                // The cast assumes every category child of the project node is a
                                // CategoryNode.
                                Category category = ((CategoryNode)childRootTmp).category;
                                if (project.getType() == 0) {
                                    Element[] elements;
                                    if (categoryName.equals("Views")) {
                                        elements = new Element[project.getData().obrazovky.size()];
                                        int i = 0;
                                        for (ProjectData.obrazovka view : project.getData().obrazovky) {
                                            elements[i++] = new Element(category, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Layouts")) {
                                        // One extra slot for the fixed "Layout Views" entry, which
                                        // always comes first. With 3 layouts the array holds 4
                                        // elements.
                                        elements = new Element[category.getProjectData().layouts.list.size() + 1];
                                        int i = 0;
                                        // The "Layout Views" entry is built with false as its last
                                        // argument, unlike the real layouts; the same goes for
                                        // "default" in Sounds.
                                        elements[i++] = new Element(category, "Layout Views", "org/renvimex/myscadaproject/icon/layoutview.png", false);
                                        for (Layout lay : category.getProjectData().layouts.list) {
                                            elements[i++] = new Element(category, lay.getName(), "org/renvimex/myscadaproject/icon/layout.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Documents")) {
                                        elements = new Element[project.getData().documents.size()];
                                        int i = 0;
                                        for (ProjectData.document dokument : project.getData().documents) {
                                            // PDF documents get an empty icon path, and the other
                                            // documents get the generic file icon.
                                            if (dokument.name.toLowerCase().endsWith(".pdf")) {
                                                elements[i++] = new Element(category, dokument.name, "", true);
                                            } else {
                                                elements[i++] = new Element(category, dokument.name, "org/renvimex/myscadaproject/icon/file.png", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Reports")) {
                                        elements = new Utility().getReportsElements(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Recipes")) {
                                        elements = new Utility().getRecipesElements(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("AdvancedTrends")) {
                                        elements = new Element[project.getData().trendyAdv.size()];
                                        int i = 0;
                                        for (trendAdv tad : project.getData().trendyAdv) {
                                            elements[i++] = new Element(category, tad.name, "org/renvimex/myscadaproject/icon/trend.png", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Datalogs")) {
                                        // The array is sized by getSize(false, false) while the
                                        // loop below skips script datalogs. The two counts must
                                        // agree: a larger size leaves trailing null elements, a
                                        // smaller one makes the loop throw.
                                        elements = new Element[project.getData().datalogs.getSize(false, false)];
                                        int i = 0;
                                        for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                                            if (!dat.scriptDatalog) {
                                                elements[i++] = new Element(category, dat.name, "", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Aggregate")) {
                                        elements = new Element[project.getData().aggregates.data.size()];
                                        int i = 0;
                                        for (ProjectData.aggregate aggregate : project.getData().aggregates.data) {
                                            elements[i++] = new Element(category, aggregate.name, "", true);
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Scripts")) {
                                        elements = getElementScript(category);
                                        ((ElementChildren)child).setElements(elements);
                                    } else if (categoryName.equals("Sounds")) {
                                        // Sized as all sounds minus the default ones plus one slot
                                        // for the fixed "default" entry. With 7 sounds of which 3
                                        // are default, that is 7 - 3 + 1 = 5 slots: "default" plus
                                        // the 4 non-default sounds. This only fits if every sound
                                        // with def set is among getDefaultSounds(); otherwise the
                                        // loop overruns the array.
                                        elements = new Element[project.getData().sounds.size() - project.getData().getDefaultSounds().size() + 1];
                                        int i = 0;
                                        elements[i++] = new Element(category, "default", "org/renvimex/myscadaproject/icon/soundsDefault.png", false);
                                        for (ProjectData.sound son : project.getData().sounds) {
                                            if (!son.def) {
                                                elements[i++] = new Element(category, son.name, "", true);
                                            }
                                        }
                                        ((ElementChildren)child).setElements(elements);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
        }
    }
    
    /**
     * Rebuilds the parts shown under one element of one category. Element names are matched
     * against fixed strings, and unknown names leave the children unchanged.
     */
    public final void showPart(Project project, String categoryName, String elementName) {
        try {
            TopComponent projectTc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTc != null) {
                ExplorerManager em = ((ProjectTopComponent)projectTc).getExplorerManager();
                Children childrenRoot = em.getRootContext().getChildren();
                for (Node nodeTmp : childrenRoot.getNodes()) {
                    if (nodeTmp.getDisplayName().equals(project.getName())) {
                        Children childRoot = nodeTmp.getChildren();
                        for (Node childRootTmp : childRoot.getNodes()) {
                            if (childRootTmp.getName().equals(categoryName)) {
                                Node[] nodesElement = childRootTmp.getChildren().getNodes();
                                if (project.getType() == 0) {
                                    for (Node nodeElement : nodesElement) {
                                        // This cast assumes every child of a category node is an
                                        // ElementNode; any other node type throws, and the outer
                                        // catch logs it.
                                        Element element = ((ElementNode)nodeElement).element;
                                        if (element.getName().equals(elementName)) {
                                            Children child = nodeElement.getChildren();
                                            if (elementName.equals("Layout Views")) {
                                                Part[] elements = new Part[element.getProjectData().layoutObr.size()];
                                                int i = 0;
                                                for (ProjectData.obrazovka view : element.getProjectData().layoutObr) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/view.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Script Variables Tables")) {
                                                Part[] elements = new Part[project.getData().scripts.variablesScript.size()];
                                                int i = 0;
                                                for (ProjectData.scriptVariables view : project.getData().scripts.variablesScript) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("PLC Variables Tables")) {
                                                Part[] elements = new Part[project.getData().scripts.variablesPLC.size()];
                                                int i = 0;
                                                for (ProjectData.scriptVariables view : project.getData().scripts.variablesPLC) {
                                                    elements[i++] = new Part(element, view.name, "org/renvimex/myscadaproject/icon/scriptVariable.png", true);
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Script Data-logs")) {
                                                // Sized by getSize(true, false) while the loop keeps
                                                // only script datalogs that are not hidden; the
                                                // count and the filter must match, or the array is
                                                // left with nulls or overruns.
                                                Part[] elements = new Part[project.getData().datalogs.getSize(true, false)];
                                                int i = 0;
                                                for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                                                    if (dat.scriptDatalog && !dat.hideDatalog) {
                                                        elements[i++] = new Part(element, dat.name, "org/renvimex/myscadaproject/icon/datalog.png", true);
                                                    }
                                                }
                                                ((PartChildren)child).setParts(elements);
                                            } else if (elementName.equals("Timed")) {
                                                Part[] elementsFind = getTimedParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            } else if (elementName.equals("Python")) {
                                                Part[] elementsFind = getPythonParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            } else if (elementName.equals("UserFiles")) {
                                                Part[] elementsFind = getUserFilesParts(element);
                                                ((PartChildren)child).setParts(elementsFind);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }    
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Deletes the datalog's files and list entry, then drops every datalog view that refers to it.
     * Returns true only if a matching datalog was a script datalog; false when none matched or
     * removal failed before the flag was set.
     */
    public final boolean closeDatalog(Project project, String name) {
        boolean script = false;
        try {
            for (ProjectData.datalog dat : project.getData().datalogs.datalogs) {
                if (dat.name.equals(name)) {
                    String cesta = project.getData().cesta + File.separator + name + ".dlg";
                    try {
                        File f = new File(cesta);
                        f.delete();
                    } catch (Exception ex) {}
                    // Each sibling file (.dlg, .dlgid, .dlg.json) is deleted in its own try, so a
                    // failure on one does not stop the rest. The list entry is removed only in the
                    // last block.
                    try { // id file
                        File f = new File(cesta + "id");
                        f.delete();
                    } catch (Exception ex) {}
                    try {
                        cesta = cesta + ".json";
                        File f = new File(cesta);
                        f.delete();
                        
                        // The flag is captured before the entry is removed, so the caller and the
                        // refresh below know which tree branch held the datalog.
                        script = dat.scriptDatalog;
                        
                        // Removing while iterating is only safe here because the loop breaks right
                        // after; the list is not touched again in this pass.
                        project.getData().datalogs.datalogs.remove(dat);
                        project.getData().writeDatalogs();
                        
                        // Script datalogs appear under Scripts > Script Data-logs, the others
                        // under the Datalogs category, so only the branch that showed it is
                        // rebuilt.
                        if (script) {
                            showPart(project, "Scripts", "Script Data-logs");
                        } else {
                            showElement(project, "Datalogs");
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Runs even when no datalog named name was found or its removal failed, so views that
        // point to a missing datalog are still cleaned up.
        try {
            boolean odstraneno = false;
            boolean find = true;
            // Removing inside a for-each over the same list would fail on the next iteration, so
            // each pass removes one match, breaks, and rescans until a pass finds nothing. Every
            // view bound to the datalog is removed, duplicates included.
            while (find) {
                find = false;
                for (datalogView view : project.getData().datalogViews) {
                    if (view.datalog.equals(name)) {
                        project.getData().datalogViews.remove(view);
                        find = true;
                        odstraneno = true;
                        break;
                    }
                }
            }
            // The datalog views are written back only when something was removed, so an unknown
            // name leaves the views file untouched.
            if (odstraneno) {
                project.getData().writeDatalogViews();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return script;
    }

    /**
     * Removes a script item of the given type. Table types only edit the project lists and rewrite
     * scripts. Timed and UserFiles delete from disk under the project's Scripts folder, then
     * refresh the tree and select the parent node.
     */
    public final void closeScript(Project project, String name, String type, String schedule) {
        try {
            switch (type) {
                case "Script Variables Tables":
                    for (ProjectData.scriptVariables dat : project.getData().scripts.variablesScript) {
                        if (dat.name.equals(name)) {
                            try {
                                // Removal inside the for-each is followed by break, which ends the
                                // iteration before the list is read again.
                                project.getData().scripts.variablesScript.remove(dat);
                                project.getData().writeScripts();
                                showPart(project, "Scripts", "Script Variables Tables");
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            break;
                        }
                    }   break;
                case "PLC Variables Tables":
                    for (ProjectData.scriptVariables dat : project.getData().scripts.variablesPLC) {
                        if (dat.name.equals(name)) {
                            try {
                                project.getData().scripts.variablesPLC.remove(dat);
                                project.getData().writeScripts();
                                showPart(project, "Scripts", "PLC Variables Tables");
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                            break;
                        }
                    }   break;
                case "Timed":
                    try {
                        String cesta = project.getData().cesta + File.separator + "Scripts" + File.separator;
                        // An empty schedule means the item sits directly in the Scripts folder;
                        // otherwise it sits in a schedule subfolder of that name.
                        if (!schedule.isEmpty()) cesta += schedule + File.separator;
                        File f = new File(cesta + name);
                        if (f.isDirectory()) {
                            new org.renvimex.datamodule.Utility().deleteDir(f.getCanonicalPath());
                        } else {
                            try {
                                f.delete();
                            } catch (Exception ex) {}
                        }
                        // Waits at most 100 x 10 ms = 1 second for the file or directory to vanish
                        // before refreshing, then refreshes anyway even if it still exists.
                        int i = 100;
                        while (--i  >= 0 && f.exists()) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {}
                        }
                        // Posted to the event thread so the tree is rebuilt after this method
                        // returns; the delete and the wait above have already run on the calling
                        // thread, so the refresh sees the file gone unless the 1 second wait ran
                        // out.
                        SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                            @Override
                            public void run() {
                                if (schedule.isEmpty()) {
                                    showPart(project, "Scripts", "Timed");
                                    selectNode(project, "Scripts", "Timed", null, null, 0);
                                } else {
                                    showSubPart(project, "Scripts", "Timed", schedule);
                                    selectNode(project, "Scripts", "Timed", schedule, null, 0);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }   break;
                case "UserFiles":
                    // UserFiles live one level deeper than Timed scripts, under Scripts/UserFiles,
                    // with the optional schedule subfolder after that.
                    String cesda = project.getData().cesta + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator;
                    if (!schedule.isEmpty()) cesda += schedule + File.separator;
                    File fda = new File(cesda + name);
                    if (fda.isDirectory()) {
                        new org.renvimex.datamodule.Utility().deleteDir(fda.getCanonicalPath());
                    } else {
                        try {
                            fda.delete();
                        } catch (Exception ex) {}
                    }
                    int id = 100;
                    while (--id  >= 0 && fda.exists()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception ex) {}
                    }
                    SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                        @Override
                        public void run() {
                            if (schedule.isEmpty()) {
                                showPart(project, "Scripts", "UserFiles");
                                selectNode(project, "Scripts", "UserFiles", null, null, 0);
                            } else {
                                showSubPart(project, "Scripts", "UserFiles", schedule);
                                selectNode(project, "Scripts", "UserFiles", schedule, null, 0);
                            }
                        }
                    });
                    break;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Deletes a file or folder under the project's Python folder, or its subPartName subfolder
     * when that is not empty, then refreshes and reselects the Python branch on the event thread.
     */
    public final void closePython(Project project, final String name, final String subPartName) {
        try {
            String cesta = project.getData().cesta + File.separator + "Python";
            if (!subPartName.isEmpty()) cesta += File.separator + subPartName;
            File f = new File(cesta, name);
            if (f.isDirectory()) {
                new org.renvimex.datamodule.Utility().deleteDir(f.getCanonicalPath());
            } else {
                try {
                    f.delete();
                } catch (Exception ex) {}
            }
            // Same bounded 1 second wait as for scripts, so the refresh normally no longer lists
            // the deleted entry.
            int i = 100;
            while (--i  >= 0 && f.exists()) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {}
            }
            SwingUtilities.invokeLater(new Runnable() { // refresh the tree later on the event thread
                @Override
                public void run() {
                    if (subPartName.isEmpty()) {
                        showPart(project, "Scripts", "Python");
                        selectNode(project, "Scripts", "Python", null, null, 0);
                    } else {
                        showSubPart(project, "Scripts", "Python", subPartName);
                        selectNode(project, "Scripts", "Python", subPartName, null, 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
}
