package org.renvimex.myscadaproject;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.dialogs.ImportProjectMakeDialog;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.openide.nodes.Node;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Helpers for the project explorer: open-or-focus editor windows, create, import and export
 * projects, resolve the explorer selection and build the category and element lists for the node
 * tree.
 */
public final class Utility {
    /**
     * Connects to a device over FTP off the calling thread; callers poll running, which turns
     * false once run ends whether or not the connection succeeded.
     */
    final class FtpConnectThread extends Thread {
        public boolean running = true;
        /**
         * Left null when the connect throws, so a caller that sees running false and ftpClient
         * null knows the connection failed.
         */
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device _device) {
            this.device = _device;
        }

        @Override
        public final void run() {
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // connect with the FTP credentials of the matching device type
                        for (ProjectData.TypeDevice type : ProjectData.typeDeviceArray) {
                            // The device type is matched by name ignoring case; if no type
                            // matches, no connect is attempted and ftpClient stays a fresh,
                            // unconnected client.
                            if (type.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, type.ftpName, type.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Tears down a half-open session before dropping the client, so a failed
                    // connect leaves no open socket behind.
                    try {
                        ftpClient.disconnect();
                    } catch (Exception ex) {
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }
            // Set on every path, including a null device, so a thread polling this flag never
            // waits forever.
            running = false;
        }
    }

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle"); // NOI18N

    /**
     * Brings an already-open datalog window to the front, or opens a new one; at most one window
     * per title is kept open this way.
     */
    public final DatalogTopComponent openDatalog(Project project, String datalogName) {
        DatalogTopComponent datalogTopComponent = null;
        String title = getDatalogTitle(project, datalogName);
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == DatalogTopComponent.class) {
                    // Window names can carry HTML markup, for example a bold title, so tags are
                    // stripped before comparing with the plain title.
                    if (topComponent.getName().replaceAll("\\<.*?>", "").equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        datalogTopComponent = (DatalogTopComponent) topComponent;
                        // This break leaves only the inner loop; the outer loop keeps scanning the
                        // other modes, and a later match would replace the returned window.
                        break;
                    }
                }
            }
        }
        // A new window is named with the same title used in the search, so the next call finds it
        // instead of opening a second one.
        if (!found) {
            datalogTopComponent = new DatalogTopComponent(project, datalogName);
            datalogTopComponent.setName(title);
            datalogTopComponent.open();
            datalogTopComponent.requestActive();
        }
        return datalogTopComponent;
    }

    /**
     * Same open-or-focus pattern as openDatalog, keyed on the recipe title with HTML tags removed.
     */
    public final RecipeTopComponent openRecipe(Project project, String recipeName) {
        RecipeTopComponent dtopComponent = null;
        String title = getRecipeTitle(project, recipeName);
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == RecipeTopComponent.class) {
                    if (topComponent.getName().replaceAll("\\<.*?>", "").equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        dtopComponent = (RecipeTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            dtopComponent = new RecipeTopComponent(project, recipeName);
            dtopComponent.setName(title);
            dtopComponent.open();
            dtopComponent.requestActive();
        }
        return dtopComponent;
    }

    /**
     * Alarm windows are matched by their Project, not by title, so there is one per project even
     * if the project name changes.
     */
    public final CASAlarmsTopComponent openCASAlarm(Project project) {
        CASAlarmsTopComponent alarmsTopComponent = null;
        String title = project.getName() + " - " + bundle.getString("CATEGORY-CASAlarms");
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == CASAlarmsTopComponent.class) {
                    if (((CASAlarmsTopComponent) topComponent).getProject().equals(project)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        alarmsTopComponent = (CASAlarmsTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            alarmsTopComponent = new CASAlarmsTopComponent(project);
            alarmsTopComponent.setName(title);
            alarmsTopComponent.open();
            alarmsTopComponent.requestActive();
        }
        return alarmsTopComponent;
    }

    /**
     * Script variable windows are matched on the exact name, with no markup stripping, so the name
     * set here must stay the same as the search key.
     */
    public final ScriptVariableTopComponent openScriptVariable(Project project, String tableName) {
        ScriptVariableTopComponent variableTopComponent = null;
        // The title follows the pattern project name, file separator, localized label, " - ",
        // table name.
        String title = project.getName() + File.separator + bundle.getString("ELEMENT-ScriptVariablesTables") + " - " + tableName;
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == ScriptVariableTopComponent.class) {
                    if (topComponent.getName().equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        variableTopComponent = (ScriptVariableTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            variableTopComponent = new ScriptVariableTopComponent(project, tableName);
            variableTopComponent.setName(title);
            variableTopComponent.open();
            variableTopComponent.requestActive();
        }
        return variableTopComponent;
    }

    /**
     * Same as openScriptVariable, but for PLC variable tables.
     */
    public final PlcVariableTopComponent openPlcVariable(Project project, String tableName) {
        PlcVariableTopComponent variableTopComponent = null;
        String title = project.getName() + File.separator + bundle.getString("ELEMENT-PLCVariablesTables") + " - " + tableName;
        boolean found = false;
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode mode : modes) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == PlcVariableTopComponent.class) {
                    if (topComponent.getName().equals(title)) {
                        found = true;
                        topComponent.open();
                        topComponent.requestActive();
                        variableTopComponent = (PlcVariableTopComponent) topComponent;
                        break;
                    }
                }
            }
        }
        if (!found) {
            variableTopComponent = new PlcVariableTopComponent(project, tableName);
            variableTopComponent.setName(title);
            variableTopComponent.open();
            variableTopComponent.requestActive();
        }
        return variableTopComponent;
    }

    /**
     * Creates a project in the directory, or reopens it if it is already loaded; if the directory
     * already holds a project on disk, the user may first delete its data.
     */
    public final void createEmptyProject(ImageIcon imageIcon, String directory) {
        try {
            File fileDirectory = new File(directory);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            File[] fileList = fileDirectory.listFiles();
            // listFiles returns null if the directory could not be created; in that case the
            // exception is caught below and nothing happens.
            if (fileList.length > 0) {
                int countProjectFolder = 0;
                boolean SettingFile = false;
                for (File file : fileList) {
                    if (file.isDirectory() && file.getName().equals("Scripts")) {
                        countProjectFolder++;

                    } else if (file.isDirectory() && file.getName().equals("Layouts")) {
                        countProjectFolder++;

                    } else if (file.isDirectory() && file.getName().equals("sounds")) {
                        countProjectFolder++;

                    } else if (file.isFile() && file.getName().startsWith("setting.")) {
                        SettingFile = true;
                    }

                }
                // the directory already holds a project: ask whether to delete its data
                if (countProjectFolder >= 3 && SettingFile) {
                    Object[] options = {bundle.getString("DELETE-DATA"),
                        bundle.getString("CANCEL")};

                    // With two custom options, YES_OPTION means the first button, delete data, and
                    // NO_OPTION means the second, cancel; closing the dialog falls through to
                    // default and goes on without deleting.
                    int n = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(bundle.getString("DIR-HAS-PROJECT"), fileDirectory.getAbsolutePath()),
                            bundle.getString("NEW-PROJECT"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);

                    switch (n) {
                        case JOptionPane.NO_OPTION:
                            return;
                        case JOptionPane.YES_OPTION: {
                            try {
                                org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                                utility.deleteDir(fileDirectory.getAbsolutePath());
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                            try {
                                // A short pause after deleting the directory, before the same path
                                // is recreated below.
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                }

            }
            // Recreates the directory if the deletion above removed it.
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            Project projectEdit = null;
            for (Project project : data.projects) {
                // Paths are compared ignoring case, so a project already loaded from the same
                // directory is reused instead of added twice.
                if (project.getPathProj().equalsIgnoreCase(fileDirectory.getAbsolutePath())) {
                    projectEdit = project;
                    break;
                }
            }

            // Set before the project is either built or read again below.
            ProjectData.setDesignerVersion = true;
            if (projectEdit == null) {
                projectEdit = new Project(fileDirectory.getAbsolutePath(), 0);
                this.addProject(projectEdit, null);
                this.selectNode(projectEdit, null, null, null, null, 0);
            } else {
                projectEdit.getData().showAddedDatalog = false;
                projectEdit.getData().checkDesignerVersionBlock = true;
                projectEdit.getData().readProject(null);
                this.showCategories(projectEdit);
                this.showProject();
                this.selectNode(projectEdit, null, null, null, null, 0);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Imports the project at importPathFrom into importPathTo; if a loaded project already uses
     * the target path, it is overwritten only after the user confirms.
     */
    public final void importProject(String importPathFrom, String importPathTo, ImageIcon imageIcon) {
        try {
            File oldProject = new File(importPathFrom);
            File newProject = new File(importPathTo);
            Project project_import = null;
            for (int i = 0; i < data.projects.length; i++) {
                Project project = data.projects[i];
                if (project.getPathProj().equalsIgnoreCase(newProject.getAbsolutePath())) {
                    // A result of 0 is YES_OPTION; any other answer cancels the whole import.
                    if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(bundle.getString("PROJECT-S-WILL-BE-OVERWRITE-FROM-IMPORTED-PROJECT"), project.getName(), oldProject.getName(), project.getName()),
                            bundle.getString("IMPORT-PROJECT"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, imageIcon) == 0) {
                        Utility util = new Utility();
                        // Editor windows of the old project are closed before its directory is
                        // deleted and its slot in data.projects is replaced.
                        util.closeAllWindow(project);
                        org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                        utility.deleteDir(project.getPathProj());
                        data.projects[i] = new Project(newProject.getAbsolutePath(), 0);
                        project_import = data.projects[i];
                    } else {
                        return;
                    }
                    break;
                }
            }
            // project_import stays null when no loaded project uses the target path.
            ImportProjectMakeDialog dialog
                    = new ImportProjectMakeDialog(WindowManager.getDefault().getMainWindow(), true,
                            project_import, oldProject, newProject, false, false);
            TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectTC != null) {
                dialog.setLocationRelativeTo(projectTC.getRootPane());
            }
            dialog.setVisible(true);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * The dialog is only constructed here, with export set to true; showing it is left to the
     * constructor.
     */
    public final void exportProject(Project project, File projectPath,
            boolean exportWithoutData) {

        try {
            new ImportProjectMakeDialog(WindowManager.getDefault().getMainWindow(), true,
                    project, null, projectPath, true, exportWithoutData);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Works out the project, category, element and part from the first selected explorer node by
     * walking up to the root; returns null when there is no selection, no match, or an error.
     */
    public final SelectedProject getSelectedProject() {
        try {
            TopComponent projectWindow = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (projectWindow != null) {
                Project project = null;
                Node[] nodes = ((ProjectTopComponent) projectWindow).getExplorerManager().getSelectedNodes();
                if (nodes != null && nodes.length > 0) {
                    Node childNode = nodes[0];
                    Node parentNode = null;
                    ArrayList<Node> nodeList = new ArrayList<Node>();
                    nodeList.add(childNode);
                    parentNode = childNode.getParentNode();
                    while (parentNode != null) {
                        nodeList.add(parentNode);
                        // next
                        parentNode = parentNode.getParentNode();
                    }
                    // A list with only the selected node means it is the root, so no project is
                    // selected.
                    if (nodeList.size() < 2) {
                        return null;
                    }
                    // size-1 = ROOT node
                    for (Project projectItem : data.projects) {
                        // Type 0 projects map to TypeProject and type 2 to TypeDevice; projects of
                        // any other type are never matched.
                        if (projectItem.getType() == 0) {
                            if (projectItem.getName().equalsIgnoreCase(nodeList.get(nodeList.size() - 2).getDisplayName())) {
                                project = projectItem;
                                if (ProjectData.DEBUG) {
                                    System.out.println(".................................... project " + project.getName());
                                }
                                return createSelectedProject(project, nodeList, SelectedProject.TypeProject);
                            }
                        } else if (projectItem.getType() == 2) {
                            if (projectItem.getName().equalsIgnoreCase(nodeList.get(nodeList.size() - 2).getDisplayName())) {
                                project = projectItem;
                                if (ProjectData.DEBUG) {
                                    System.out.println(".................................... device " + project.getName());
                                }
                                return createSelectedProject(project, nodeList, SelectedProject.TypeDevice);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return null;
    }

    /**
     * Fills category, element and part from the levels below the project node, as deep as the
     * selection goes; levels that are missing keep their empty-string defaults.
     */
    private static SelectedProject createSelectedProject(Project p, ArrayList<Node> nodeList, int type) {
        SelectedProject selectedProject = new SelectedProject(p, type);
        try {
            if (nodeList.size() >= 3) {
                selectedProject.category = nodeList.get(nodeList.size() - 3).getDisplayName();
            }
            if (nodeList.size() >= 4) {
                selectedProject.element = nodeList.get(nodeList.size() - 4).getDisplayName();
            }
            if (nodeList.size() >= 5) {
                selectedProject.part = nodeList.get(nodeList.size() - 5).getDisplayName();
            }
        } catch (Exception e) {
        }
        return selectedProject;
    }

    /**
     * Explorer selection as a project plus up to three name levels; the type constants are not
     * contiguous, with TypeDevice set to 8.
     */
    public static class SelectedProject {

        public int type = 0;
        public Project project = null;
        public String category = "";
        public String element = "";
        public String part = "";
        public static final int TypeEmpty = 0;
        public static final int TypeProject = 1;
        public static final int TypeProjectCategory = 2;
        public static final int TypeProjectElement = 3;
        public static final int TypeProjectPart = 4;
        public static final int TypeDevice = 8;

        public SelectedProject(Project p, int t) {
            this.project = p;
            this.type = t;
        }

        /**
         * For projects, the depth of the selection gives the finer type, with the deepest
         * non-empty level winning; a device keeps its stored type, and a null project gives
         * TypeEmpty.
         */
        public int getType() {
            if (project != null) {
                if (type == SelectedProject.TypeProject) {
                    if (!this.part.isEmpty()) {
                        return SelectedProject.TypeProjectPart;
                    } else if (!this.element.isEmpty()) {
                        return SelectedProject.TypeProjectElement;
                    } else if (!this.category.isEmpty()) {
                        return SelectedProject.TypeProjectCategory;
                    } else {
                        return SelectedProject.TypeProject;
                    }
                }
                return type;
            }
            return 0;

        }

        /**
         * Builds a "/"-joined path that stops at the first empty level. Example: Proj/Views/Main.
         */
        public String getPath() {
            String s_node = "";
            if (project != null) {
                s_node = project.getName();
                if (!category.isEmpty()) {
                    s_node += "/" + category;
                    if (!element.isEmpty()) {
                        s_node += "/" + element;
                        if (!part.isEmpty()) {
                            s_node += "/" + part;
                        }
                    }
                }
            }
            return s_node;
        }
    }

    /**
     * Builds the category nodes for a project in display order; the boolean argument on each
     * category differs per entry, for example true for CASAlarms and Users.
     */
    public final Category[] getCategories(Project project) {
        Category[] categoryArrayBase = new Category[]{
            new Category("Views", "org/renvimex/myscadaproject/icon/views.png", project, false),
            new Category("Layouts", "org/renvimex/myscadaproject/icon/layouts.png", project, false),
            new Category("Documents", "org/renvimex/myscadaproject/icon/HelpBook.png", project, false),
            new Category("Reports", "org/renvimex/myscadaproject/icon/reports.png", project, false),
            new Category("AdvancedTrends", "org/renvimex/myscadaproject/icon/trend.png", project, false),
            new Category("CASAlarms", "org/renvimex/myscadaproject/icon/alarm.png", project, true),
            new Category("Datalogs", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Tags Database", "org/renvimex/myscadaproject/icon/database.png", project, true),
            new Category("Connections", "org/renvimex/myscadaproject/icon/connect.png", project, true),
            new Category("Scripts", "org/renvimex/myscadaproject/icon/script.png", project, false),
            new Category("Sounds", "org/renvimex/myscadaproject/icon/sound.png", project, false),
            new Category("Users", "org/renvimex/myscadaproject/icon/users.png", project, true)
        };
        // Same list as the base one, plus Aggregate placed right after Datalogs.
        Category[] categoryArrayNew = new Category[]{
            new Category("Views", "org/renvimex/myscadaproject/icon/views.png", project, false),
            new Category("Layouts", "org/renvimex/myscadaproject/icon/layouts.png", project, false),
            new Category("Documents", "org/renvimex/myscadaproject/icon/HelpBook.png", project, false),
            new Category("Reports", "org/renvimex/myscadaproject/icon/reports.png", project, false),
            new Category("AdvancedTrends", "org/renvimex/myscadaproject/icon/trend.png", project, false),
            new Category("CASAlarms", "org/renvimex/myscadaproject/icon/alarm.png", project, true),
            new Category("Datalogs", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Aggregate", "org/renvimex/myscadaproject/icon/datalog.png", project, false),
            new Category("Tags Database", "org/renvimex/myscadaproject/icon/database.png", project, true),
            new Category("Connections", "org/renvimex/myscadaproject/icon/connect.png", project, true),
            new Category("Scripts", "org/renvimex/myscadaproject/icon/script.png", project, false),
            new Category("Sounds", "org/renvimex/myscadaproject/icon/sound.png", project, false),
            new Category("Users", "org/renvimex/myscadaproject/icon/users.png", project, true)
        };
        Category[] categoryArray = categoryArrayBase;
        if (ProjectData.IsAggregateDatalogs) {
            categoryArray = categoryArrayNew;
        }
        if (ProjectData.debugMode.IsRecipes) {
            // The copy assumes the chosen array has at least four entries, which both lists above
            // do.
            Category[] categorynewArray = new Category[categoryArray.length + 1];
            // Recipes goes right after the first four categories
            System.arraycopy(categoryArray, 0, categorynewArray, 0, 4);
            categorynewArray[4] = new Category("Recipes", "org/renvimex/myscadaproject/icon/recipes.png", project, false);
            // Example: with the 12 base categories, Recipes takes index 4 and the other 8 shift to
            // 5..12, giving 13 in total.
            System.arraycopy(categoryArray, 4, categorynewArray, 5, categoryArray.length - 4);
            categoryArray = categorynewArray;
        }
        return categoryArray;
    }

    /**
     * Returns the child elements of the Scripts category; Python sits between Timed and UserFiles
     * only when ProjectData.IsPython is set.
     */
    public final Element[] getElementScript(Category category) {
        Element[] elementArrayBase = new Element[]{
            new Element(category, "Script Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "PLC Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "Script Data-logs", "org/renvimex/myscadaproject/icon/datalog.png", false),
            new Element(category, "Timed", "org/renvimex/myscadaproject/icon/js.png", false),
            new Element(category, "UserFiles", "org/renvimex/myscadaproject/icon/scriptUserFile.png", false),
            new Element(category, "Accesses", "org/renvimex/myscadaproject/icon/scriptAccess.png", true)
        };

        Element[] elementArrayPython = new Element[]{
            new Element(category, "Script Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "PLC Variables Tables", "org/renvimex/myscadaproject/icon/scriptVariables.png", false),
            new Element(category, "Script Data-logs", "org/renvimex/myscadaproject/icon/datalog.png", false),
            new Element(category, "Timed", "org/renvimex/myscadaproject/icon/js.png", false),
            new Element(category, "Python", "org/renvimex/myscadaproject/icon/python.png", false),
            new Element(category, "UserFiles", "org/renvimex/myscadaproject/icon/scriptUserFile.png", false),
            new Element(category, "Accesses", "org/renvimex/myscadaproject/icon/scriptAccess.png", true)
        };

        if (ProjectData.IsPython) {
            return elementArrayPython;
        } else {
            return elementArrayBase;
        }

    }

    /**
     * Formats value with two decimals and then drops trailing zeros. Example: 12.50 becomes 12.5,
     * and 12.00 becomes 12.
     */
    public final String getProcenta(double value) {
        String text = new org.renvimex.datamodule.Utility().double2String(value, 2);
        // strip trailing zeros and a trailing decimal point
        if (text.contains(".")) {
            // The decimal point is dropped only after two zeros have been removed, so a value like
            // 3.10 keeps its point and becomes 3.1.
            if (text.charAt(text.length() - 1) == '0') {
                text = text.substring(0, text.length() - 1);
                if (text.charAt(text.length() - 1) == '0') {
                    text = text.substring(0, text.length() - 1);
                    if (text.charAt(text.length() - 1) == '.') {
                        text = text.substring(0, text.length() - 1);
                    }
                }
            }
        }
        return text;
    }
}
