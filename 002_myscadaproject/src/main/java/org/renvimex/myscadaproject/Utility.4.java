package org.renvimex.myscadaproject;
import java.io.File;
import java.util.List;
import javax.swing.SwingUtilities;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.node.SubPart;
import org.renvimex.myscadaproject.node.SubPartChildren;
import org.renvimex.myscadaproject.node.SubPartNode;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Helpers that build and navigate the "ProjectTopComponent" explorer tree, a hierarchy of project,
 * category, element, part and sub-part nodes, and list the script, Python and report files on disk
 * that back those nodes.
 */
public final class Utility {

    /**
     * Refills the sub-part children of one part node from disk. It only acts when the project's
     * type is 0 and the element is "Timed", "UserFiles" or "Python". Any other case leaves the
     * tree unchanged, and every exception is logged, not rethrown.
     */
    public final void showSubPart(Project project, String category, String element, String part) {
        try {
            TopComponent prjtc;
            // Returns quietly when the project window is not open, so callers can invoke this
            // before the window exists.
            if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                Node root = nm.getRootContext();
                for (Node prjNode : root.getChildren().getNodes()) {
                    // Projects are matched by display name here, while selectNode and refreshNode
                    // match by project path. Two projects with the same name would resolve to the
                    // first node found.
                    if (prjNode.getDisplayName().equals(project.getName())) {
                        for (Node ctNode : prjNode.getChildren().getNodes()) {
                            if (ctNode.getName().equals(category)) {
                                Node[] ele = ctNode.getChildren().getNodes();
                                if (project.getType() == 0) {
                                    for (Node eleNode : ele) {
                                        // The cast assumes every child of a category node is an
                                        // ElementNode. Any other node type throws
                                        // ClassCastException, which the outer catch logs.
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        if (ele_.getName().equals(element)) {
                                            for (Node parNode : eleNode.getChildren().getNodes()) {
                                                Part par_ = ((PartNode) parNode).part;
                                                if (par_.getName().equals(part)) {
                                                    // The cast further down assumes this part's Children
                                                    // is a SubPartChildren. Otherwise the inner catch
                                                    // logs the error and the part is left as it was.
                                                    Children part_c = parNode.getChildren();
                                                    switch (element) {
                                                        case "Timed":
                                                        case "UserFiles":
                                                            try {
                                                                java.io.FileFilter fileFilter = new java.io.FileFilter() {
                                                                    @Override
                                                                    public boolean accept(File file) {
                                                                        // Skips hidden entries whose names start with a dot,
                                                                        // such as ".git", so they never show up as
                                                                        // sub-parts.
                                                                        if (!(file.getName().startsWith("."))) {
                                                                            return true;
                                                                        } else {
                                                                            return false;
                                                                        }
                                                                    }
                                                                };
                                                                // "Timed" parts sit directly under Scripts, while
                                                                // "UserFiles" parts sit one level deeper. For a part
                                                                // "a" this gives <proj>/Scripts/a or
                                                                // <proj>/Scripts/UserFiles/a.
                                                                String dir = par_.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
                                                                if (element.equals("UserFiles")) {
                                                                    dir = dir + element + File.separator;
                                                                }
                                                                dir = dir + part;
                                                                File f = new File(dir);
                                                                // listFiles returns null when the path is not a
                                                                // readable directory, such as when the part is a
                                                                // plain file. The length access then throws, gets
                                                                // logged, and the sub-parts are left untouched.
                                                                File[] lstFiles = f.listFiles(fileFilter);
                                                                // Every accepted entry fills exactly one slot, so i
                                                                // ends at lstFiles.length and no slot remains null.
                                                                SubPart sub_p[] = new SubPart[lstFiles.length];
                                                                int i = 0;
                                                                for (File fileDir : lstFiles) {
                                                                    if (fileDir.isDirectory()) {
                                                                        sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                                                                    } else {
                                                                        // The extension test is case-insensitive, so
                                                                        // "Main.JS" also gets the script icon.
                                                                        if (fileDir.getName().toLowerCase().endsWith(".js")) {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/script.png");
                                                                        } else {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/file.png");
                                                                        }
                                                                    }
                                                                }
                                                                ((SubPartChildren) part_c).setSubParts(sub_p);
                                                            } catch (Exception e) {
                                                                data.printStackTrace(e);
                                                            }
                                                            break;
                                                        case "Python":
                                                            try {
                                                                java.io.FileFilter fileFilter = new java.io.FileFilter() {
                                                                    @Override
                                                                    public boolean accept(File file) {
                                                                        if (!(file.getName().startsWith("."))) {
                                                                            return true;
                                                                        } else {
                                                                            return false;
                                                                        }
                                                                    }
                                                                };
                                                                // Python parts live under <proj>/Python/<part>,
                                                                // separate from the Scripts tree.
                                                                String dir = par_.getProject().getPathProj() + File.separator + "Python" + File.separator + part;
                                                                File f = new File(dir);
                                                                // Gives null for a part that is a plain file, in the
                                                                // same way as the Scripts branch above.
                                                                File[] lstFiles = f.listFiles(fileFilter);
                                                                SubPart sub_p[] = new SubPart[lstFiles.length];
                                                                int i = 0;
                                                                for (File fileDir : lstFiles) {
                                                                    if (fileDir.isDirectory()) {
                                                                        sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/directory.png");
                                                                    } else {
                                                                        // The check is case-insensitive, so both ".py" and
                                                                        // ".PY" get the python icon.
                                                                        if (fileDir.getName().toLowerCase().endsWith(".py")) {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/python.png");
                                                                        } else {
                                                                            sub_p[i++] = new SubPart(par_, fileDir.getName(), "org/renvimex/myscadaproject/icon/file.png");
                                                                        }
                                                                    }
                                                                }
                                                                ((SubPartChildren) part_c).setSubParts(sub_p);
                                                            } catch (Exception e) {
                                                                data.printStackTrace(e);
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first project node with a matching name is processed.
                        break;
                    }
                }

            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Builds the parts of a "Timed" element from the top level of <proj>/Scripts. Folders come
     * first, then files, and any name in ProjectData.nodeScriptReservedWords is left out. The
     * order within each group is whatever listFiles returns.
     */
    public final Part[] getTimedParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Scripts";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // A reserved name is dropped no matter whether it is a file or a directory, which
                // keeps entries such as the UserFiles folder out of the Timed list.
                for (String reserved_word : ProjectData.nodeScriptReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                return file.isDirectory();
            }
        };
        // Unlike the sub-part filter, names starting with a dot are not excluded here.
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.nodeScriptReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                if (!file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // The same directory is listed twice, once for each filter. If Scripts is missing,
        // listFiles returns null and the length access below throws NullPointerException to the
        // caller.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        // The array size is counted from the two listings, so a change on disk between listing and
        // filling cannot cause an overrun. Each entry fills exactly one slot.
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            // The last argument is false for folders and true for files. It is the only flag that
            // separates the two kinds of Part.
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".js")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/script.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * The Python counterpart of getTimedParts. It lists <proj>/Python, excludes
     * ProjectData.pythonReservedWords, and marks ".py" files with the python icon.
     */
    public final Part[] getPythonParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Python";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.pythonReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                return file.isDirectory();
            }
        };
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                for (String reserved_word : ProjectData.pythonReservedWords) {
                    if (file.getName().equals(reserved_word)) {
                        return false;
                    }
                }
                if (!file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // A missing Python directory makes listFiles return null, and the caller then gets a
        // NullPointerException.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".py")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/python.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * Lists <proj>/Scripts/UserFiles with folders first, then files. Hidden entries and ".mrt"
     * files are excluded, because getReportsElements shows those as report elements.
     */
    public final Part[] getUserFilesParts(Element element) {
        String path = element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles";
        java.io.FileFilter dir_fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory() && !(file.getName().startsWith("."))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // The ".mrt" check is case-sensitive, unlike the ".js" check below. A file named
                // "x.MRT" therefore shows up here and not as a report.
                if (!file.isDirectory() && !(file.getName().startsWith(".")) && !(file.getName().endsWith(".mrt"))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // When UserFiles does not exist, the null from listFiles leads to a NullPointerException
        // below.
        File folders[] = new File(path).listFiles(dir_fileFilter);
        File files[] = new File(path).listFiles(fileFilter);
        Part[] p = new Part[folders.length + files.length];
        int i = 0;
        for (File folder : folders) {
            p[i++] = new Part(element, folder.getName(), "org/renvimex/myscadaproject/icon/directory.png", false);
        }
        for (File file : files) {
            if (file.getName().toLowerCase().endsWith(".js")) {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/script.png", true);
            } else {
                p[i++] = new Part(element, file.getName(), "org/renvimex/myscadaproject/icon/file.png", true);
            }
        }
        return p;
    }

    /**
     * Each ".mrt" file directly inside Scripts/UserFiles becomes a report element in the given
     * category. Subfolders are not searched.
     */
    public final Element[] getReportsElements(Category category) {
        String path = category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles";
        java.io.FileFilter fileFilter = new java.io.FileFilter() {
            @Override
            public boolean accept(File file) {
                // The same case-sensitive ".mrt" test as the exclusion in getUserFilesParts, so
                // every non-hidden file there appears in exactly one of the two lists.
                if (!file.isDirectory() && !(file.getName().startsWith(".")) && file.getName().endsWith(".mrt")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // A missing UserFiles directory makes this null, and the caller gets a
        // NullPointerException.
        File files[] = new File(path).listFiles(fileFilter);
        Element[] p = new Element[files.length];
        int i = 0;
        for (File file : files) {
            p[i++] = new Element(category, file.getName(), "org/renvimex/myscadaproject/icon/reports.png", true);
        }
        return p;
    }

    /**
     * Gives one element per entry in the project's recipe list, keeping list order. A null list
     * gives an empty array, not null.
     */
    public final Element[] getRecipesElements(Category category) {
        Element[] p = new Element[0];
        if (category.getProjectData().recipes != null) {
            // This call has no effect; its result is not used.
            category.getProjectData().recipes.size();
            int i = 0;
            p = new Element[category.getProjectData().recipes.size()];
            // The raw-type double cast lets the loop read the list as ProjectData.recipe. An
            // element of another type would fail here with ClassCastException.
            for (ProjectData.recipe r : (List<ProjectData.recipe>) (List) category.getProjectData().recipes) {
                p[i++] = new Element(category, r.name, "org/renvimex/myscadaproject/icon/recipes.png", true);
            }
        }
        return p;
    }

    /**
     * Looks up the project by name first. A name that finds no project passes null on, and the
     * overload below then only requests focus.
     */
    public final void selectNode(String projectName, String category, String element, String part, String subPart, int projectType) {
        selectNode(data.getProject(projectName), category, element, part, subPart, projectType);
    }

    /**
     * Selects the deepest node named by the path. The first null or empty level ends the walk, and
     * the node above it is selected. For example, with category "C" and element "" the category
     * node "C" is selected.
     */
    public final void selectNode(Project project, String category, String element, String part, String subPart, int projectType) {
        try {
            if (project != null) {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                    Node root = nm.getRootContext();
                    for (Node prjNode : root.getChildren().getNodes()) {
                        Project project_ = ((ProjectNode) prjNode).project;
                        // Projects are matched by path, so two projects with the same display name
                        // are still kept apart.
                        if (project_.getPathProj().equals(project.getPathProj())) {
                            if (category == null || category.isEmpty()) {
                                try {
                                    nm.setSelectedNodes(new Node[]{prjNode});
                                    // Selection failures such as PropertyVetoException are
                                    // swallowed. In both cases the method returns before the focus
                                    // request at the end.
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                            for (Node ctNode : prjNode.getChildren().getNodes()) {
                                // The type check uses the passed project's own type, so a
                                // projectType that does not match prevents selecting anything
                                // below the project node.
                                if (ctNode.getName().equals(category) && project.getType() == projectType) {
                                    if (element == null || element.isEmpty()) {
                                        try {
                                            nm.setSelectedNodes(new Node[]{ctNode});
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }

                                    }
                                    Node[] ele = ctNode.getChildren().getNodes();
                                    for (Node eleNode : ele) {
                                        // The casts assume element, part and sub-part nodes are
                                        // ElementNode, PartNode and SubPartNode. A different node
                                        // type throws, gets logged, and only focus is requested.
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        if (ele_.getName().equals(element)) {
                                            if (part == null || part.isEmpty()) {
                                                try {
                                                    nm.setSelectedNodes(new Node[]{eleNode});
                                                    return;
                                                } catch (Exception e) {
                                                    return;
                                                }

                                            }
                                            for (Node parNode : eleNode.getChildren().getNodes()) {
                                                Part par_ = ((PartNode) parNode).part;
                                                if (par_.getName().equals(part)) {
                                                    if (subPart == null || subPart.isEmpty()) {
                                                        try {
                                                            nm.setSelectedNodes(new Node[]{parNode});
                                                            return;
                                                        } catch (Exception e) {
                                                            return;
                                                        }

                                                    }
                                                    // Sub-part nodes only exist after showSubPart has
                                                    // filled them. Before that, nothing matches and no
                                                    // selection is made.
                                                    for (Node node : parNode.getChildren().getNodes()) {
                                                        SubPart subPart_ = ((SubPartNode) node).subPart;
                                                        if (subPart_.getName().equals(subPart)) {
                                                            try {
                                                                nm.setSelectedNodes(new Node[]{node});
                                                                return;
                                                            } catch (Exception e) {
                                                                return;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Reached only when no node was selected. The focus request is queued on the event thread,
        // so it runs after the current event is finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    prjtc.requestFocus();
                }
            }
        });
    }

    /**
     * The path walk works like selectNode. Once a category matches and the element is given, every
     * element node in that category is refreshed, not only the named one. The part and subPart
     * arguments are never read.
     */
    public final void refreshNode(Project project, String category, String element, String part, String subPart, int projectType) {
        try {
            if (project != null) {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    ExplorerManager nm = ((ProjectTopComponent) prjtc).getExplorerManager();
                    Node root = nm.getRootContext();
                    for (Node prjNode : root.getChildren().getNodes()) {
                        Project project_ = ((ProjectNode) prjNode).project;
                        if (project_.getPathProj().equals(project.getPathProj())) {
                            if (category == null || category.isEmpty()) {
                                try {
                                    // A null or empty category only selects the project node;
                                    // nothing is refreshed.
                                    nm.setSelectedNodes(new Node[]{prjNode});
                                    return;
                                } catch (Exception e) {
                                    return;
                                }

                            }
                            for (Node ctNode : prjNode.getChildren().getNodes()) {
                                if (ctNode.getName().equals(category) && project.getType() == projectType) {
                                    if (element == null || element.isEmpty()) {
                                        try {
                                            // An empty element selects the category node in place
                                            // of refreshing.
                                            nm.setSelectedNodes(new Node[]{ctNode});
                                            return;
                                        } catch (Exception e) {
                                            return;
                                        }

                                    }
                                    Node[] ele = ctNode.getChildren().getNodes();
                                    for (Node eleNode : ele) {
                                        Element ele_ = ((ElementNode) eleNode).element;
                                        ((ElementNode) eleNode).refreshMe();

                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Runs after a refresh or a failed lookup, because the selection branches return early,
        // and gives focus back to the project window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent prjtc;
                if ((prjtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                    prjtc.requestFocus();
                }
            }
        });
    }

} //end Utility
