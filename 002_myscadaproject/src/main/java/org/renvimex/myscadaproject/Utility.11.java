package org.renvimex.myscadaproject;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.ResourceBundle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.check.CheckProjectTopComponent;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptAccessTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseNewTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.renvimex.myscadaproject.user.UsersTopComponent;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Utility {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    /**
     * Thread to connect to device via FTP.
     */
    final class FtpConnectThread extends Thread {

        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }

        /*
         * Connetto il thread al device
         */
        @Override
        public final void run() {
            // With a null device nothing connects, ftpClient stays null and only running is
            // cleared.
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        for (ProjectData.TypeDevice dev : ProjectData.typeDeviceArray) {
                            if (dev.name.equalsIgnoreCase(device.type)) {
                                // Credentials come from the first entry in typeDeviceArray whose
                                // name matches the device type, ignoring case; with no match no
                                // connection is made, yet ftpClient stays non-null.
                                ftpClient.connect(device.ip, device.port, dev.ftpName, dev.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On connect failure the client is disconnected and set to null, so callers
                    // detect failure by a null ftpClient after running turns false.
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e2) {
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }
            // Set last in every path, so a caller polling running can then read ftpClient.
            running = false;
        }
    }

    private int counter = 0;

    /**
     * Save the content of all open svg and JavaScript files. For a specific
     * project.
     *
     * @param Proj is considered only the files that belong to the Proj project.
     * @return true if a report editor was saved
     */
    public final boolean saveAllEditors(Project Proj) {
        boolean retValue = false;
        ArrayList<String> list = new ArrayList<String>();
        // Taken before any save starts, so every file written by this call has a modification time
        // at or after this value.
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    Project project = ((svgviewTopComponent) comp).getProject();
                    if (project != null && project.equals(Proj)) {
                        try {
                            // Get modified
                            if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                                Editor.getEditor().getIOManager().getFileSaveManager()
                                        .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                                list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                            }
                        } catch (Exception ex) {
                        }
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        String parent = fSelectOrig.getParent();
                        Project project = data.getProject(parent);
                        // Compared by reference here, while the other branches use equals; only
                        // the same Project instance that data.getProject returns for the parent
                        // folder matches.
                        if (project == Proj) {
                            Savable sav = comp.getLookup().lookup(Savable.class);
                            if (sav != null) {
                                sav.save();
                            }
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == JSEditorTopComponent.class) {
                    try {
                        Project project = ((JSEditorTopComponent) comp).getProject();
                        // A null project throws here; in this branch the empty catch swallows it,
                        // while the CASAlarms, Datalog, AggregateDatalog, Users and Recipe
                        // branches have no try, so a null project there ends the whole scan with
                        // an exception.
                        if (project.equals(Proj)) {
                            ((JSEditorTopComponent) comp).saveFile();
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                    Project project = ((CASAlarmsTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((CASAlarmsTopComponent) comp).SaveCASAlarms();
                    }
                } else if (comp.getClass() == DatalogTopComponent.class) {
                    Project project = ((DatalogTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((DatalogTopComponent) comp).SaveDatalog();
                    }
                } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                    Project project = ((AggregateDatalogTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((AggregateDatalogTopComponent) comp).SaveDatalog();
                    }
                } else if (comp.getClass() == UsersTopComponent.class) {
                    Project project = ((UsersTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((UsersTopComponent) comp).SaveUsers();
                    }
                } else if (comp.getClass() == webBrowserEditReport.class) {
                    ((webBrowserEditReport) comp).saveMe();
                    // This is the only branch that sets the return value, and it runs without
                    // checking the project, so any open report editor is saved and makes the
                    // result true.
                    retValue = true;
                } else if (comp.getClass() == RecipeTopComponent.class) {
                    Project project = ((RecipeTopComponent) comp).getProject();
                    if (project.equals(Proj)) {
                        ((RecipeTopComponent) comp).SaveRecipe();
                    }
                }
            }
        }
        boolean trovato = false;
        int iter = 100;
        // Polls until every saved SVG file has a modification time at or after timeMin, so callers
        // see the written files on disk. Up to 100 rounds of 10 ms sleep, about one second plus
        // file checks; on timeout it returns anyway without reporting it. With an empty list the
        // first round sets trovato to true and the loop ends at once.
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                // A file not yet rewritten keeps its old timestamp, below timeMin, so one stale
                // file is enough to wait another round. A missing file gives lastModified 0 and
                // keeps the loop running until the limit.
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
        return retValue;
    }

    /**
     * Save the content of all open svg and JavaScript files. For all open
     * projects.
     */
    public final void saveAllEditors() {
        ArrayList<String> list = new ArrayList<String>();
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    try {
                        // Get modified
                        if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                            Editor.getEditor().getIOManager().getFileSaveManager()
                                    .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                            list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        Savable sav = comp.getLookup().lookup(Savable.class);
                        if (sav != null) {
                            sav.save();
                        }
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == JSEditorTopComponent.class) {
                    try {
                        ((JSEditorTopComponent) comp).saveFile();
                    } catch (Exception ex) {
                    }
                } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                    ((CASAlarmsTopComponent) comp).SaveCASAlarms();
                } else if (comp.getClass() == DatalogTopComponent.class) {
                    ((DatalogTopComponent) comp).SaveDatalog();
                } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                    ((AggregateDatalogTopComponent) comp).SaveDatalog();
                } else if (comp.getClass() == UsersTopComponent.class) {
                    ((UsersTopComponent) comp).SaveUsers();
                } else if (comp.getClass() == webBrowserEditReport.class) {
                    ((webBrowserEditReport) comp).saveMe();
                } else if (comp.getClass() == RecipeTopComponent.class) {
                    ((RecipeTopComponent) comp).SaveRecipe();
                }
            }
        }
        boolean trovato = false;
        int iter = 100;
        // Same wait as in the project-specific variant: at most 100 rounds of 10 ms for the saved
        // SVG files to show a new modification time.
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
    }

    /**
     * Save the content of svg file.
     *
     * @param Proj Project
     * @param svg svg file to save
     */
    //Salvo il contenuto della finestra dell'editor SVG
    public final void saveSvg(Project Proj, String svg) {
        // Collects paths of SVG files actually saved so the wait loop below checks only those.
        ArrayList<String> list = new ArrayList<String>();
        long timeMin = System.currentTimeMillis();

        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Looking for SVGVIEW
                if (comp.getClass() == svgviewTopComponent.class) {
                    Project project = ((svgviewTopComponent) comp).getProject();
                    if (project != null && project.equals(Proj)) {
                        String name = new File(((svgviewTopComponent) comp).getFilePath()).getName();
                        if (name.toLowerCase().endsWith(".svg")) {
                            // Strips the 4-character ".svg" suffix case-insensitively, e.g.
                            // "Main.SVG" becomes "Main", so it can be compared with the bare view
                            // name in svg.
                            name = name.substring(0, name.length() - 4);
                        }
                        if (svg.equals(name)) {
                            try {
                                // Get modified
                                if (((svgviewTopComponent) comp).svgHandle.isModified()) {
                                    Editor.getEditor().getIOManager().getFileSaveManager()
                                            .saveHandleDocument(((svgviewTopComponent) comp).svgHandle, false, null);
                                    list.add(((svgviewTopComponent) comp).svgHandle.getPath());
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }

        // A second pass over the windows saves the script files that belong to the same view,
        // after the SVG has been saved.
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (comp.getClass() == JSEditorTopComponent.class) {
                    Project project = ((JSEditorTopComponent) comp).getProject();
                    // This branch has no try, so a JS editor with a null project throws out of
                    // this method.
                    if (project.equals(Proj)) {
                        String name = ((JSEditorTopComponent) comp).getFile().getName();
                        if (name.toLowerCase().endsWith(".svg.js")) {
                            // Strips the 7-character ".svg.js" suffix, e.g. "Main.svg.js" becomes
                            // "Main"; a name without that suffix is compared unchanged.
                            name = name.substring(0, name.length() - 7);
                        }
                        if (svg.equals(name)) {
                            ((JSEditorTopComponent) comp).saveFile();
                        }
                    }
                } else if (comp.getClientProperty("mySCRIPT") != null) {
                    try {
                        String filePath = (String) comp.getClientProperty("file");
                        File fSelectOrig = new File(filePath);
                        String parent = fSelectOrig.getParent();
                        Project project = data.getProject(parent);
                        if (project == Proj) {
                            String name = fSelectOrig.getName();
                            if (name.toLowerCase().endsWith(".svg.js")) {
                                name = name.substring(0, name.length() - 7);
                            }
                            if (svg.equals(name)) {
                                Savable sav = comp.getLookup().lookup(Savable.class);
                                if (sav != null) {
                                    sav.save();
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        boolean trovato = false;
        // 100 rounds of 10 ms sleep bound the wait to roughly one second.
        int iter = 100;  // 1 second
        while (iter > 0 && trovato == false) {
            trovato = true;
            for (String filePath : list) {
                File fSVG = new File(filePath);
                if (fSVG.lastModified() < timeMin) {
                    trovato = false;
                    break;
                }
            }
            if (trovato == false) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
            iter--;
        }
    }

    /**
     * Close all windows of project
     *
     * @param Proj
     */
    public final void closeAllWindow(Project Proj) {
        try {
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (comp.getClass() == svgviewTopComponent.class) {
                        Project project = ((svgviewTopComponent) comp).getProject();
                        // Proj is the receiver of equals, so Proj must not be null; the outer
                        // catch logs the exception and stops closing the remaining windows.
                        if (project != null && Proj.equals(project)) {
                            // Imposta not modified
                            ((svgviewTopComponent) comp).svgHandle.setModified(false);
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == LayoutTopComponent.class) {
                        Project project = ((LayoutTopComponent) comp).getProject();
                        if (project != null && Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            }
                        }
                    } else if (comp.getClass() == DocumentTopComponent.class) {
                        String projectPath = ((DocumentTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        // Document, trend and users windows are matched by project path string
                        // instead of by Project object.
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TrendAdvTopComponent.class) {
                        String projectPath = ((TrendAdvTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == CASAlarmsTopComponent.class) {
                        Project project = ((CASAlarmsTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == DatalogTopComponent.class) {
                        Project project = ((DatalogTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == AggregateDatalogTopComponent.class) {
                        Project project = ((AggregateDatalogTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TagsDatabaseTopComponent.class) {
                        Project project = ((TagsDatabaseTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == TagsDatabaseNewTopComponent.class) {
                        Project project = ((TagsDatabaseNewTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ConnectionsTopComponent.class) {
                        Project project = ((ConnectionsTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ScriptVariableTopComponent.class) {
                        Project project = ((ScriptVariableTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == PlcVariableTopComponent.class) {
                        Project project = ((PlcVariableTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == ScriptAccessTopComponent.class) {
                        Project project = ((ScriptAccessTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == UsersTopComponent.class) {
                        String projectPath = ((UsersTopComponent) comp).getPath();
                        String path = Proj.getPathProj();
                        if (path.equals(projectPath)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == JSEditorTopComponent.class) {
                        Project project = ((JSEditorTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                ((JSEditorTopComponent) comp).saveFile();
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClientProperty("mySCRIPT") != null) {
                        // Script windows are saved and closed without checking which project they
                        // belong to. close is outside the try, so its failure reaches the outer
                        // catch and stops the loop.
                        try {
                            Savable sav = comp.getLookup().lookup(Savable.class);
                            if (sav != null) {
                                sav.save();
                            }
                        } catch (Exception ex) {
                        }
                        comp.close();
                    } else if (comp.getClass() == CheckProjectTopComponent.class) {
                        Project project = ((CheckProjectTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    } else if (comp.getClass() == webBrowserEditReport.class) {
                        ((webBrowserEditReport) comp).closeEditor();
                    } else if (comp.getClass() == RecipeTopComponent.class) {
                        Project project = ((RecipeTopComponent) comp).getProject();
                        if (Proj.equals(project)) {
                            try {
                                comp.close();
                            } catch (Exception ex) {
                            } catch (AssertionError ex) {
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Returns the list of files that begin with name. In clue directory.
     */
    public final String[] componentFiles(String clue, final String name) {
        // Accepts files whose part before the first dot equals name
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public final boolean accept(File dir, String fileName) {
                // Keeps files whose part before the first dot equals name, e.g. name "Main"
                // accepts "Main.svg" and "Main.svg.js" but not "MainView.svg". A name starting
                // with a dot gives an empty first part.
                String[] parsed = fileName.split("\\.");
                if (parsed == null) {
                    return false;
                }
                if (parsed.length > 0) {
                    return parsed[0].equals(name);
                }
                return false;
            }
        };
        File f = new File(clue);
        // File.list returns null when clue is not a readable directory, and that null is passed to
        // the caller.
        String[] files = f.list(filter);
        return files;
    }

    /**
     * Apre la view selezionata nel tree
     *
     * @param project progetto
     * @param selectedView nome view da aprire
     */
    public final void openView(Project project, String selectedView) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent topFrame = (ProjectTopComponent) tc;
            // Nothing opens until the project window reports its editor as loaded; the path is not
            // set in that case.
            if (!topFrame.LoadedEditor) {
                return;
            }
            topFrame.setMyContent(new File(project.getPathProj(), selectedView + ".svg").getAbsolutePath());
        }
        Boolean nuovoSVG = true;
        try {
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent comp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    Class myClass = comp.getClass();
                    String nameComp = myClass.toString();
                    // Matches by class name suffix, so any class whose name ends in
                    // "svgviewTopComponent" is cast here.
                    if (nameComp.endsWith("svgviewTopComponent")) {
                        svgviewTopComponent svgtp = (svgviewTopComponent) comp;
                        File fExp = svgtp.TM.fOrig;
                        File fSel = new File(project.getPathProj(), selectedView + ".svg");
                        File fSVG = new File(svgtp.getFilePath());
                        // A view counts as already open when its source file (TM.fOrig) or its
                        // current file path equals the requested .svg, so the same view is not
                        // opened twice.
                        if ((fExp != null && fExp.equals(fSel)) || fSel.getAbsolutePath().equals(fSVG.getAbsolutePath())) {
                            nuovoSVG = false;
                            svgtp.open();
                            svgtp.requestActive();
                            // Ends only the inner loop over one mode; other modes are still
                            // scanned, but nuovoSVG stays false.
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Opens a new editor only when no open window showed this view; exceptions in the scan
        // leave nuovoSVG true and lead to a new open.
        if (nuovoSVG) {
            Editor editor = Editor.getEditor();
            editor.openFile(new File(project.getPathProj(), selectedView + ".svg"));
        }
    }

    /**
     * Apre la view selezionata nel tree
     *
     * @param project
     * @param selectedView
     */
    public final void openLayoutView(Project project, String selectedView) {
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent topFrame = (ProjectTopComponent) tc;
            // Layout views are looked up in the "Layouts" subfolder of the project path.
            topFrame.setMyContent(new File(project.getPathProj() + File.separator + "Layouts", selectedView + ".svg").getAbsolutePath());
            // Waits up to 2000 rounds of 10 ms, about 20 seconds, for the editor to load, then
            // opens the file even if it never loaded.
            int max = 2000;
            while (!topFrame.LoadedEditor && (--max >= 0)) {
                try {
                    Thread.sleep(10);
                } catch (Exception ex) {
                }
            }
        }
        Editor editor = Editor.getEditor();
        File ff = new File(project.getPathProj() + File.separator + "Layouts", selectedView + ".svg");
        editor.openFile(ff);
    }

    /**
     * Get the title of windows Datalog
     *
     * @param project is the current project
     * @param dname is the current Datalog
     * @return the window title
     */
    public final String getDatalogTitle(Project project, String dname) {
        // project.getName() runs before the null check below, so a null project throws here and
        // that check can never be false.
        String title = project.getName() + File.separator + bundle.getString("CATEGORY-Datalog") + " - " + dname;

        if (project != null) {
            // A negative index means no datalog with that name, and the plain Datalog title is
            // kept.
            int index = project.getData().datalogsIndex(dname);
            if (index >= 0) {
                ProjectData.datalog dataLog = (ProjectData.datalog) project.getData().datalogs.datalogs.get(index);
                // Script datalogs get the ScriptDatalog category in the title instead of Datalog.
                if (dataLog.scriptDatalog == true) {
                    title = project.getName() + File.separator + bundle.getString("CATEGORY-ScriptDatalog") + " - " + dname;
                }
            }
        }
        return title;
    }

    /**
     * Get the title of windows Recipe
     *
     * @param project is the current project
     * @param dname is the current Recipe
     * @return the window title
     */
    public final String getRecipeTitle(Project project, String dname) {
        String title = project.getName() + File.separator + bundle.getString("CATEGORY-Recipe") + " - " + dname;
        return title;
    }
}
