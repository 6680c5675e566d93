package org.renvimex.myscadaproject;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.editor.svgeditor.timemachine.Pomocny;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.myscadaproject.node.Element;
import org.netbeans.api.actions.Savable;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

public final class Utility {

    /**
     * Copies the TTF files of the fonts used by project tags into the project's Fonts folder and
     * deletes TTF files there that no font uses. With del set, it removes the whole folder
     * instead. It does nothing unless ProjectData.NewFonts is set.
     */
    public final void makeProjectFonts(final Project project, final boolean del) {
        if (!ProjectData.NewFonts) {
            return;
        }
        final File pathDir = new File(project.getPathProj(), "Fonts");
        if (del) {
            new org.renvimex.datamodule.Utility().deleteDir(pathDir);
        } else {
            final HashMap<String, String> all = new HashMap<>();
            getProjectTags(project, null, null, null, null, null, all);
            // When no tags are found, the folder is left as it is and nothing gets deleted.
            if (!all.isEmpty()) {
                try {
                    pathDir.mkdirs();
                } catch (Exception ex) {
                }
                final java.io.FileFilter fileFilter = new java.io.FileFilter() {
                    @Override
                    public final boolean accept(final File file) {
                        if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
                            return true;
                        }
                        return false;
                    }
                };
                final File[] filesTTF = pathDir.listFiles(fileFilter);
                // Every TTF file already present starts out as a candidate for deletion, keyed by
                // its lower-case name. Fonts still in use are removed from this map below, so
                // whatever remains is unused.
                final HashMap<String, File> mapAll = new HashMap<>();
                for (File file : filesTTF) {
                    mapAll.put(file.getName().toLowerCase(), file);
                }
                for (final Map.Entry<String, String> entry : all.entrySet()) {
                    List<String> list = data.fontsTTF.getFontFilePaths(entry.getKey());
                    if (list != null) {
                        for (String path : list) {
                            String name = new File(path).getName();
                            final String sFile = pathDir.getAbsolutePath() + File.separator + name;
                            File file = new File(sFile);
                            // An existing file with the same name is kept and not overwritten.
                            if (!file.exists()) {
                                new org.renvimex.datamodule.Utility().fileCopy(path, sFile);
                            }
                            mapAll.remove(name.toLowerCase());
                        }
                    }
                }
                for (final Map.Entry<String, File> entry : mapAll.entrySet()) {
                    final String name = entry.getKey();
                    File file = entry.getValue();
                    if (name.isEmpty() || !file.exists()) {
                        continue;
                    }
                    try {
                        file.delete();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        }
    }
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle"); // NOI18N

    public final void openProject(final ImageIcon errorIcon, final ImageIcon questionIcon) {
        String pathAll = "";

        try {
            if (data.projects.length > 0) {
                pathAll = new File(data.projects[0].getPathProj()).getParent();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        File dirName = vyberCestu(bundle.getString("SELECT-EXISTING-PROJECT-DIRECTORY"), false, pathAll);

        if (dirName == null) {
            return;
        }
        // Rejects a path that contains any of the characters listed in the message, so such
        // characters never reach the project list or the file names built from it.
        if (!dirName.getAbsolutePath().matches("^[^,;@#\\$%\\^\\&\\*\\+\\=<>\\?|]*$")) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PATH-S-CONTAINS-BAD-CHARACTER-S"), dirName.getAbsolutePath(), ",;@#$%^&*=+<>?|"), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.ERROR_MESSAGE, errorIcon); // NOI18N
            return;
        }

        // A directory already opened, compared case-insensitively by path, is only reported; a
        // different directory whose name matches an open project is refused outright.
        for (Project pt : data.projects) {
            if (pt.getPathProj().equalsIgnoreCase(dirName.getAbsolutePath())) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SELECTED-PROJECT-AT-S-IS-ALREADY-OPENED-AS-S"), dirName.getAbsolutePath(), pt.getName()), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.INFORMATION_MESSAGE, questionIcon); // NOI18N
                return;
            } else if (pt.getName().equalsIgnoreCase(dirName.getName())) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-S-EXISTS"), dirName.getName()), bundle.getString("NOT-OPEN-PROJECT"), JOptionPane.ERROR_MESSAGE, questionIcon); // NOI18N
                return;
            }
        }
        boolean found;
        String newName = "";
        int i = 0;
        // Finds the first free numeric suffix: with "Plant" and "Plant1" open, "Plant" becomes
        // "Plant2". The loop restarts the scan after each hit because the list is not sorted.
        do {
            found = false;
            for (Project pt : data.projects) {
                if (pt.getName().equalsIgnoreCase(dirName.getName() + newName)) {
                    found = true;
                    newName = String.format("%d", ++i);
                    break;
                }
            }
        } while (found);

        // A non-empty suffix means the directory must be renamed on disk before it is opened, so
        // the user has to agree first.
        if (!newName.isEmpty()) {
            int state = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SELECTED-PROJECT-S-IS-ALREADY-OPENED-RENAME-PROJECT-DIRECTORY-TO-S"), dirName.getAbsolutePath(), dirName.getAbsolutePath() + newName), bundle.getString("OPEN-PROJECT-WITH-NEW-NAME"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, questionIcon); // NOI18N
            if (state != JOptionPane.YES_OPTION) {
                return;
            }
        }

        try {
            if (!newName.isEmpty()) {
                // The Project is built from the suffixed path, so it assumes the rename succeeded;
                // the boolean result of renameTo is not checked.
                dirName.renameTo(new File(dirName.getAbsoluteFile() + newName));
            }

            final Project pt = new Project(dirName.getAbsolutePath() + newName, 0);

            addProject(pt, null);
            selectNode(pt, null, null, null, null, 0);

            return;

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final String filterCorrectText(final String str) {
        // Keeps digits, separators and comparison signs, then leaves at most one leading operator.
        // For example ">=5<" becomes ">=5" and "5>3" becomes "53".
        String val = str.replaceAll("[^0-9,.-<>=]", "");
        // The two-character operators are tested before the one-character ones; otherwise ">="
        // would be treated as ">" followed by a stray "=".
        if (val.startsWith(">=")) {
            val = ">=" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.startsWith("<=")) {
            val = "<=" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.startsWith("<>")) {
            val = "<>" + val.substring(2).replaceAll("[<>=]", "");
        } else if (val.length() > 1) {
            val = val.substring(0, 1) + val.substring(1).replaceAll("[<>=]", "");
        }
        return val;
    }

    /**
     * Returns true when the value passes the filter text. Empty filter text, or text that cannot
     * be parsed, lets every value through.
     */
    public final boolean filterCheckText(final String str, final Object val) {
        int stav = 0;
        // The order matters here: ">=", "<=" and "<>" must be checked before ">", "<" and "=",
        // since they share the first character.
        if (str.startsWith(">=")) {
            stav = 1;
        } else if (str.startsWith("<=")) {
            stav = 2;
        } else if (str.startsWith("<>")) {
            stav = 3;
        } else if (str.startsWith(">")) {
            stav = 4;
        } else if (str.startsWith("<")) {
            stav = 5;
        } else if (str.startsWith("=")) {
            stav = 6;
        }
        // Removes the operators and turns a decimal comma into a point, so ">=1,5" compares
        // against 1.5.
        String value = str.replace(">", "").replace("<", "").replace("=", "").replace(",","."); //Cista hodnota
        if (!value.trim().isEmpty()) {
            try {

                final double filterValue = Pomocny.doubleFromString(value);
                final String valSt = val.toString();
                double valDouble = 0;
                // Only String, Double and Integer are converted. Any other type compares as 0,
                // although the plain-text default case still uses its toString.
                if (val.getClass().equals(String.class)) {
                    valDouble = Pomocny.doubleFromString(((String) val).replace(",","."));
                } else if (val.getClass().equals(Double.class)) {
                    valDouble = (double) val;
                } else if (val.getClass().equals(Integer.class)) {
                    valDouble = (int) val;
                }

                switch (stav) {
                    case (1): {
                        if (valDouble >= filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (2): {
                        if (valDouble <= filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (3): {
                        if (valDouble != filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (4): {
                        if (valDouble > filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (5): {
                        if (valDouble < filterValue) {
                            return true;
                        }
                        break;
                    }
                    case (6): {
                        if (valDouble == filterValue) {
                            return true;
                        }
                        break;
                    }
                    // With no operator the filter is a substring match on the text form, with
                    // commas turned into points, not a numeric comparison.
                    default: {
                        if (valSt.replace(",", ".").contains(value)) {
                            return true;
                        }
                        break;
                    }
                }
            } catch (Exception ex) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final void setProjectName(final Project projPar, final String nameProjPar, final ImageIcon questionIcon) {

        String nameProj = nameProjPar.trim();
        if (nameProj.isEmpty()) {
            return;
        }
        // A name with forbidden characters is not refused. If the user agrees, those characters
        // are stripped, and the stripped name then goes through the duplicate checks below.
        if (!nameProj.matches("^[^,;:@#\\$%\\^\\&\\*\\+\\=<>\\?\\\\/|]*$")) {

            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-NAME-S-CONTAINS-BAD-CHARACTER-S"), nameProj, ",;:@#$%^&*=+<>?\\/|"), bundle.getString("NOT-RENAME-PROJECT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, questionIcon) != JOptionPane.OK_OPTION) {
                return;
            }
            nameProj = nameProj.replaceAll("[\\,|\\;|:|\\@|\\#|\\$|\\%|\\^|\\&|\\*|\\+|\\=|\\<|\\>|\\?|\\\\|\\/|\\|]+", "");
        }
        boolean exist = false;
        boolean exist2 = false;
        for (Project pt : data.projects) {
            if (projPar != pt && pt.getName().equalsIgnoreCase(nameProj)) {
                exist = true;;
                break;
            }
        }
        String oldName = new File(projPar.getPathProj()).getName();;
        String pathFile = new File(projPar.getPathProj()).getParent();

        // Lists sibling directories other than the project's own, so a change only in letter case
        // does not collide with itself.
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (!name.equals(oldName)) {
                    return true;
                }
                return false;
            }
        };

        String[] files = new File(pathFile).list(filter);
        for (String fname : files) {
            if (fname.equalsIgnoreCase(nameProj)) {
                exist2 = true;;
                break;
            }
        }
        if (exist2) {
            exist = true;
        }

        if (exist) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PROJECT-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), nameProj), bundle.getString("NOT-RENAME-PROJECT"), JOptionPane.INFORMATION_MESSAGE, questionIcon);
            return;
        }

        // Open windows of the project are closed before its directory is renamed, because they
        // hold paths under the old name.
        closeAllWindow(projPar);

        int index = -1;
        for (int i = 0; i < data.projects.length; i++) {
            if (data.projects[i].equals(projPar)) {
                index = i;
                break;
            }
        }

        try {
            String oldDirFile = pathFile + File.separatorChar + oldName;
            String newDirFile = pathFile + File.separatorChar + nameProj;
            File source = new File(oldDirFile);
            File target = new File(newDirFile);
            // The replacement Project takes the same index in the array, so the order of the saved
            // project list stays unchanged.
            source.renameTo(target);
            Project proj = new Project(newDirFile, 0);
            Project[] pan = new Project[data.projects.length];
            for (int i = 0; i < pan.length; i++) {
                if (i == index) {
                    pan[i] = proj;
                } else {
                    pan[i] = data.projects[i];
                }
            }
            // The list is persisted before the in-memory array is swapped.
            data.saveProjects(pan);
            data.projects = pan;

            showProject();
            selectNode(proj, null, null, null, null, 0);

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final int getDirCount(final String stringDir) {
       return getDirCount(stringDir, null);
    }
    
    /**
     * counter and dirSize are instance fields reset here, so only one scan should run at a time on
     * a given instance.
     */
    public final int getDirCount(final String stringDir, final String extFile) {
        counter = 0;
        dirSize = 0;
        scanDir(stringDir, extFile);
        return counter;
    }

    public final long getDirSize(final String stringDir) {
        return getDirSize(stringDir, null);
    }
    
    public final long getDirSize(final String stringDir, final String extFile) {
        counter = 0;
        dirSize = 0;
        scanDir(stringDir, extFile);
        return dirSize;
    }

    private long dirSize = 0;
    private int counter = 0;

    private void scanDir(final String stringDir, final String extFile) {

        final File dirName = new File(stringDir);
        if (dirName.isDirectory()) {
            for (final File file : dirName.listFiles()) {
                if (file.isDirectory()) {
                    scanDir(file.getAbsolutePath(), extFile);
                } else {
                    // extFile excludes files: only files whose names do not end with it are
                    // counted. A null extFile counts every file. The test is case-sensitive.
                    if (extFile == null || !file.getName().endsWith(extFile)) {
                        counter++;
                        dirSize += file.length();
                    }
                }
            }
        } else {
            // The path may be a single file, and it is counted under the same rule as a file
            // inside a directory.
            if (extFile == null || !dirName.getName().endsWith(extFile)) {
                counter++;
                dirSize += dirName.length();
            }
        }
    }

    final class FtpConnectThread extends Thread {
        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;
        public FtpConnectThread(final ProjectData.device dt) {
            device = dt;
        }

        @Override
        public final void run() {
            // A null device skips the connection but still clears running, so a caller waiting on
            // running always sees the end.
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // Credentials come from the first device type whose name matches, ignoring
                        // case. With no match, the client is created but never connected.
                        for (ProjectData.TypeDevice dt : ProjectData.typeDeviceArray) {
                            if (dt.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, dt.ftpName, dt.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e) {
                        data.printStackTrace(ex);
                    }
                    // On failure ftpClient is left null, which callers can use as the failure
                    // signal once running is false.
                    ftpClient = null;
                }
            }
            running = false;
        }
    }
    
    final class Flag {

        public Boolean enabled = true;

        private Flag() {
        }
    }
    
    public final boolean viewExist(final Project project, String lName) {
        //[PAR]
        if (lName.endsWith("[PAR]")) {
            lName = lName.substring(0, lName.length() - 5);
        }
        // A view exists if any of three files is present: the plain SVG, the "[PAR]" SVG, or the
        // SVG in the Layouts folder.
        File svgFile = new File(project.getData().cesta + File.separator + lName + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        svgFile = new File(project.getData().cesta + File.separator + lName + "[PAR]" + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        svgFile = new File(project.getData().cesta + File.separator + "Layouts" + File.separator + lName + ".svg");
        if (svgFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Renames every view or layout whose name repeats an earlier one. Views are recorded before
     * layouts, so a layout that shares a view's name is the one renamed. The method returns false
     * in every case.
     */
    public final boolean correctDuplicateViewName(final Project project) {
        String name;
        HashMap<String, String> nameList = new HashMap<>();
        for (ProjectData.obrazovka obrazovka : project.getData().obrazovky) {
            name = obrazovka.name;
            if (name.endsWith("[PAR]")) {
                name = name.substring(0, name.length() - 5);
            }
            if (nameList.containsKey(name)) {
                final String newName = findFreeViewName(project, obrazovka);
                if (newName != null && !newName.isEmpty()) {
                    nameList.put(newName, "");
                }
                continue;
            }
            nameList.put(name, "");
        }
        for (ProjectData.obrazovka obrazovka : project.getData().layoutObr) {
            name = obrazovka.name;
            if (nameList.containsKey(name)) {
                final String newName = findFreeLayoutViewName(project, obrazovka);
                if (newName != null && !newName.isEmpty()) {
                    nameList.put(newName, "");
                }
                continue;
            }
            nameList.put(name, "");
        }
        return false;
    }

    private String findFreeViewName(final Project project, final ProjectData.obrazovka obr) {
        final Utility ut = new Utility();
        final String oldName = obr.name;
        int count = 1;
        String name = oldName;
        // The first candidate is oldName+"2", because count is incremented before use. The search
        // stops at 100000 and returns null if every candidate exists.
        do {
            if (++count > 1) {
                name = oldName + count;
            }
        } while (ut.viewExist(project, name) && count < 100000);
        if (!ut.viewExist(project, name)) {
            renameViewName(project, null, oldName, name);
            return name;
        }
        return null;
    }

    private String findFreeLayoutViewName(final Project project, final ProjectData.obrazovka obr) {
        final Utility ut = new Utility();
        final String oldName = obr.name;
        int count = 1;
        String name = oldName;
        do {
            if (++count > 1) {
                name = oldName + count;
            }
        } while (ut.viewExist(project, name) && count < 100000);
        if (!ut.viewExist(project, name)) {
            renameViewLayoutName(project, null, oldName, name);
            return name;
        }
        return null;
    }

    /**
     * Renames a view and updates every reference to it: open editors, other view files, the
     * startup screen, the SVG and its sidecar files, the view list and the tag database
     * references.
     */
    public final void renameViewName(final Project project, final Element element, final String oldNameElement, final String newNameElement) {
        try {
            ProjectData dt = project.getData();
            Utility ut = new Utility();
            File oldFile = new File(dt.cesta.getAbsolutePath() + File.separatorChar + oldNameElement + ".svg");
            File newFile = new File(dt.cesta.getAbsolutePath(), newNameElement + ".svg");
            List<String> listOpenWindow = new ArrayList<>();
            
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc.getClass() == svgviewTopComponent.class) {
                        String filePath = ((svgviewTopComponent) tc).getFilePath();
                        final File fFile = new File(filePath);

                        // Only editors of views in this project are rewritten and saved in place.
                        // Their titles are recorded so the file pass below does not overwrite what
                        // was just saved.
                        if (project.getPathProj().equals(fFile.getParent())) {
                            boolean changed = changeViewScreen((SVGDocument) ((svgviewTopComponent) tc).svgHandle.getCanvas().getDocument(), oldNameElement, newNameElement);
                            if (changed) {
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
                                ((svgviewTopComponent) tc).svgHandle.setModified(false);
                            }
                            listOpenWindow.add(((svgviewTopComponent) tc).getTitle());
                        }
                    } else if (tc.getClientProperty("mySCRIPT") != null) {
                        //ide o myScript editor
                        try {
                            // Script editors of the project are saved and closed. The one-second
                            // pause gives the save time to finish before the window closes.
                            if (new File((String) tc.getClientProperty("file")).getParent().equals(project.getPathProj())) {
                                Savable save = (Savable) tc.getLookup().lookup(Savable.class);
                                try {
                                    if (save != null) {
                                        save.save();
                                        Thread.sleep(1000);
                                    }
                                } catch (Exception ex) {
                                }
                                tc.close();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            // Views that are not open are parsed from disk and rewritten only when they contain a
            // reference to the old name.
            for (ProjectData.obrazovka ob : dt.obrazovky) {
                if (!listOpenWindow.contains(ob.name)) {
                    try {
                        final String poolClass = XMLResourceDescriptor.getXMLParserClassName();
                        final SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(poolClass);
                        File svgFile = new File(project.getPathProj() + File.separatorChar + ob.name + ".svg");
                        SVGDocument doc = factory.createSVGDocument(Utilities.toURI(svgFile).toASCIIString());
                        boolean changed = changeViewScreen(doc, oldNameElement, newNameElement);
                        if (changed) {
                            XMLPrinter.printXML(doc, svgFile, new SaveMonitor(Editor.getParent(), null, 0, XMLPrinter.getNodesCount(doc)));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            // The startup screen is stored as "v;" plus the name, and it is compared ignoring
            // case.
            if (dt.settings.startupScreen.equalsIgnoreCase("v;" + oldNameElement)) {
                dt.settings.startupScreen = "v;" + newNameElement;
                dt.writeSettings();
            }
            oldFile.renameTo(newFile);
            try {
                File mFile = new File(oldFile.getCanonicalPath() + ".mem");
                mFile.renameTo(new File(newFile.getCanonicalPath() + ".mem"));
            } catch (IOException ex) {
            }
            try {
                // The ".eff" sidecar replaces the ".svg" extension, so 4 characters are cut:
                // "Main.svg" becomes "Main.eff". The ".mem", ".js" and ".key" sidecars are instead
                // appended to the full ".svg" name.
                File eFile = new File(oldFile.getCanonicalPath().substring(0, oldFile.getCanonicalPath().length() - 4) + ".eff");
                eFile.renameTo(new File(newFile.getCanonicalPath().substring(0, newFile.getCanonicalPath().length() - 4) + ".eff"));
            } catch (IOException ex) {
            }
            try {
                File eFile = new File(oldFile.getCanonicalPath() + ".js");
                eFile.renameTo(new File(newFile.getCanonicalPath() + ".js"));
            } catch (IOException ex) {
            }
            try {
                File eFile = new File(oldFile.getCanonicalPath() + ".key");
                eFile.renameTo(new File(newFile.getCanonicalPath() + ".key"));
            } catch (IOException ex) {
            }

            int indexObr = dt.obrazovkyIndex(oldNameElement);
            if (indexObr >= 0) {
                dt.obrazovky.get(indexObr).name = newNameElement;
                dt.writeSVG();
            }
            
            if (element != null) {
                element.setName(newNameElement);
            }

            ut.showElement(project, "Views");
            ut.selectNode(project, "Views", newFile.getName().replace(".svg", ""), null, null, 0);
            // Database references carry a kind prefix. Each prefix is renamed separately, and the
            // tag database is written once at the end.
            dt.db.changeReferenceView("view:" + oldNameElement, "view:" + newNameElement);
            dt.db.changeReferenceView("viewMem:" + oldNameElement, "viewMem:" + newNameElement);
            dt.db.changeReferenceView("viewEff:" + oldNameElement, "viewEff:" + newNameElement);
            dt.db.changeReferenceView("viewKey:" + oldNameElement, "viewKey:" + newNameElement);
            dt.db.changeReferenceView("viewSound:" + oldNameElement, "viewSound:" + newNameElement);
            dt.writeTagDb();

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
   
}
