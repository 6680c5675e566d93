package org.renvimex.myscadaproject;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

public final class Utility {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");


    final class FtpConnectThread extends Thread {

        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }

        @Override
        public final void run() {
            // With a null device nothing is attempted and ftpClient stays null. running is always
            // cleared at the end, so a caller polling it can tell the attempt is over.
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        for (ProjectData.TypeDevice type : ProjectData.typeDeviceArray) {
                            // The device type is matched without regard to case against the known
                            // types, to pick that type's FTP credentials. If no type matches, the
                            // client is created but never connected.
                            if (type.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, type.ftpName, type.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On failure the client is disconnected and set to null, so callers can tell
                    // by ftpClient being null that the connection failed.
                    try {
                        ftpClient.disconnect();
                    } catch (Exception ignored) {
                        org.renvimex.datamodule.data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }
            running = false;
        }

    }


    /**
     * Import scheme
     *
     * @param srcPath     source path of scheme
     * @param srcProject  project of source scheme
     * @param destProject target project for copied scheme
     * @param schName     name of scheme
     * @param confirmIcon icon of the dialog shown when the view already exists
     * @param infoIcon    icon of information dialogs
     */
    public final void importView(final String srcPath, final Project srcProject,
                           final Project destProject, final String schName,
                           final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            // target path of the view files
            String destPath = destProject.getPathProj() + File.separator + new File(srcPath).getName();

            // An existing view of the same name in the destination stops the import before any
            // file is touched.
            if (viewExist(destProject, schName)) {
                JOptionPane.showMessageDialog(WindowManager.getDefault()
                        .getMainWindow(), bundle.getString("TARGET-VIEW-EXISTS"), bundle
                        .getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                return;
            }

            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Only open editors belonging to the source project are checked, so unsaved
                    // edits to this view are written out before its files are copied. Tabs of
                    // other projects showing a view with the same name are left alone.
                    if (top.getClass() == svgviewTopComponent.class) {
                        if (srcProject.equals(((svgviewTopComponent) top).getProject())) {
                            try {
                                String filePath = ((svgviewTopComponent) top).getFilePath();
                                File f = new File(filePath);
                                if (f.getName().equalsIgnoreCase(schName + ".svg")) {
                                    // check if file is modified and save it
                                    if (((svgviewTopComponent) top).svgHandle.isModified()) {
                                        Editor.getEditor().getIOManager().getFileSaveManager()
                                                .saveHandleDocument(((svgviewTopComponent) top).svgHandle, false, null);
                                        ((svgviewTopComponent) top).svgHandle.setModified(false);
                                        // The one-second pause runs only after a save, giving the
                                        // saved SVG time to reach disk before fileCopy below reads
                                        // the same path.
                                        Thread.sleep(1000);
                                    }
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            // copy view files
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            utility.fileCopy(srcPath + ".svg", destPath + ".svg");
            utility.fileCopy(srcPath + ".eff", destPath + ".eff");
            utility.fileCopy(srcPath + ".svg.js", destPath + ".svg.js");
            utility.fileCopy(srcPath + ".svg.mem", destPath + ".svg.mem");

            // search for image names
            try {
                // A map keyed by file name removes duplicates: several image elements that point
                // to the same file, even from different directories, lead to a single copy. Only
                // the final path part of each href is kept, because images are looked up in the
                // project's shared image directory.
                Map<String, String> imageSet = new HashMap<>();
                SVGDocument doc =
                        new org.renvimex.datamodule.Utility().getSvg(new File(srcPath + ".svg"));
                if (doc != null && doc.getDocumentElement() != null) {
                    NodeIterator ni = new NodeIterator(doc.getDocumentElement());
                    while (ni.hasNext()) {
                        org.w3c.dom.Node n = ni.next();
                        if (n instanceof org.w3c.dom.Element
                                && EditorToolkit.isElementAShape((org.w3c.dom.Element) n)) {
                            org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                            if (e.getTagName().equals("image")) {
                                String href = e.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                                if (href != null && !href.isEmpty()) {
                                    File f = new File(href);
                                    String filename = f.getName();
                                    if (!filename.isEmpty()) imageSet.put(filename, "");
                                }
                            }
                        }
                    }
                }
                // The image directory is created only when at least one image is referenced, so a
                // view without images leaves the destination unchanged.
                if (!imageSet.isEmpty()) {
                    try {
                        new File(destProject.getPathProj() + File.separator +
                                ProjectData.directoryDataEveryImages).mkdirs();
                    } catch (Exception ignored) {
                    }
                }
                for (Map.Entry<String, String> entry : imageSet.entrySet()) {
                    String path = entry.getKey();
                    String check = destProject.getPathProj() + File.separator +
                            ProjectData.directoryDataEveryImages + File.separator + path;
                    // An image that already exists in the destination is never overwritten, even
                    // if its content differs from the source copy.
                    if (!new File(check).exists()) {
                        String source = srcProject.getPathProj() + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        String dest = destProject.getPathProj() + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        new DownloadUtility().copyFile(source, dest);
                    }
                }
            } catch (Exception e) {
                org.renvimex.datamodule.data.printStackTrace(e);
            }

            // The destination view list is re-read after the files are copied, so that
            // obrazovkyIndex below can find the new view. Without this, index2 stays negative and
            // no settings, connections, tags or layouts are copied.
            destProject.getData().readSVGs();

            // msgText stays empty when the view cannot be found in both projects, so no connection
            // dialog appears in that case.
            String msgText = "";
            int index1 = srcProject.getData().obrazovkyIndex(schName);
            int index2 = destProject.getData().obrazovkyIndex(schName);
            if (index1 >= 0 && index2 >= 0) {
                ProjectData.obrazovka sch = (ProjectData.obrazovka) srcProject.getData().obrazovky.get(index1);
                ProjectData.obrazovka imported = (ProjectData.obrazovka) destProject.getData().obrazovky.get(index2);
                imported.copy(sch);
                destProject.getData().writeSVG();

                // copy all connections for the view
                String srcFile = srcProject.getPathProj() + File.separator + sch.name +
                        ".svg";
                // copyConnections receives the message text built so far and returns it, possibly
                // extended. The result decides whether connections are written out and whether the
                // dialog on the event thread appears.
                msgText = copyConnections(srcProject, destProject, sch, srcFile, msgText);

                // concatenate tag databases with imported connections
                try {
                    TagDatabase tagDB = new TagDatabase();
                    HashMap<String, Integer> conversionMap = new HashMap<>();
                    // The conversion map starts empty for each import. Tags read from the source
                    // are added through addTagsRef2TagDB after the connections above have been
                    // copied.
                    readTagsFromProject(srcProject, destProject, tagDB, imported, conversionMap);
                    addTagsRef2TagDB(destProject, tagDB);
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

                // copy/import desktop layout view
                msgText = importLayout(srcProject, destProject, sch.layout, msgText, false, confirmIcon, infoIcon);

                // copy/import mobile layout view
                msgText = importLayout(srcProject, destProject, sch.layoutMobile, msgText, false, confirmIcon, infoIcon);
                // writeSPOJe runs only when at least one of the three calls above added text; an
                // unchanged empty string means there is nothing to save.
                if (!msgText.isEmpty()) destProject.getData().writeSPOJe();

                // list missing files (js, css)
                List<File> jsFiles = new ArrayList<>();
                List<File> cssFiles = new ArrayList<>();
                String jsNames = listMissingFiles("js", srcProject, destProject, jsFiles);
                String cssNames = listMissingFiles("css", srcProject, destProject, cssFiles);
                // The confirm dialog appears only when either folder has a file that is absent
                // from the destination. The user's answer applies to both folders together.
                if (!jsFiles.isEmpty() || !cssFiles.isEmpty()) {
                    String names = "";
                    if (!jsNames.isEmpty()) names = "  " + jsNames;
                    if (!cssNames.isEmpty()) {
                        if (!names.isEmpty()) names += "\n";
                        names += "  " + cssNames;
                    }
                    int ret = JOptionPane.showConfirmDialog(
                        WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("COPY-JS-FILES"), names),
                        bundle.getString("IMPORT-INFO"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                    if (ret == JOptionPane.YES_OPTION) {
                        copyFiles(jsFiles, destProject, "js");
                        copyFiles(cssFiles, destProject, "css");
                    }
                }
            }

            // Only the first 40 characters of the collected connection names are shown in the
            // dialog; for example, a 55-character list becomes its first 40 characters followed by
            // "...".
            if (msgText.length() > 40) {
                msgText = msgText.substring(0, 40) + "...";
            }

            final String message = msgText;

            // The tree refresh and dialogs are queued to the Swing event thread. The caller's
            // thread may not be the event thread, and the project tree must be updated only after
            // the data above has been written.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    // Open connection editors of the destination project are closed before the
                    // dialog is shown, so that none of them keeps displaying the connection list
                    // from before the import.
                    if (!message.isEmpty()) {
                        try {
                            for (Mode mode : WindowManager.getDefault().getModes()) {
                                for (TopComponent top : WindowManager.getDefault()
                                        .getOpenedTopComponents(mode)) {
                                    if (top.getClass() == ConnectionsTopComponent.class) {
                                        if (destProject
                                                .equals(((ConnectionsTopComponent) top).getProject())) {
                                            try {
                                                top.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }
                            JOptionPane.showMessageDialog(
                                    WindowManager.getDefault().getMainWindow(),
                                    String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                            .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                    infoIcon);
                        } catch (Exception e) {
                            org.renvimex.datamodule.data.printStackTrace(e);
                        }
                    }
                    // show the imported view in the project tree
                    showElement(destProject, "Layouts");
                    showPart(destProject, "Layouts", "Layout Views");
                    showElement(destProject, "Views");
                    // The tree node is selected using srcPath as the name under "Views".
                    selectNode(destProject, "Views", srcPath, "", null, 0);
                }
            });
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * List missing files
     *
     * @param folderName  sub-directory of the project directory
     * @param srcProject  project of source scheme
     * @param destProject target project for copied scheme
     * @param newFiles    list of new files to copy
     * @return list of missing file paths
     */
    private static String listMissingFiles(String folderName, Project srcProject, Project destProject,
                                           List<File> newFiles) {
        String fileNames = "";
        try {
            // listFiles returns null when the folder is missing. A missing source folder yields an
            // empty result, and a missing destination folder counts every source file as missing.
            File[] srcList = new File(srcProject.getPathProj(), folderName).listFiles();
            File[] destList = new File(destProject.getPathProj(), folderName).listFiles();
            if (srcList != null) {
                for (File f : srcList) {
                    boolean missing = true;
                    if (destList != null) {
                        for (File fD : destList) {
                            // A destination file counts as present only when both its name and its
                            // byte length match. A same-named file of a different size is listed
                            // again and copied over the existing one.
                            if (fD.getName().equals(f.getName()) && fD.length() == f.length()) {
                                missing = false;
                                break;
                            }
                        }
                    }
                    if (missing) {
                        // The visible list stops growing once it passes 160 characters and ends
                        // with ",...". Every missing file is still added to newFiles, so the copy
                        // covers all of them even when the text is cut short.
                        if (!fileNames.endsWith("...")) {
                            if (fileNames.length() > 160) {
                                fileNames += ",...";
                            } else {
                                if (!fileNames.isEmpty()) fileNames += ", ";
                                fileNames += folderName + File.separator + f.getName();
                            }
                        }
                        newFiles.add(f);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return fileNames;
    }

    /**
     * Copy files
     *
     * @param files        files for copy
     * @param destProject  project of target
     * @param folder       name of target sub-directory
     */
    private static void copyFiles(List<File> files, Project destProject,
                                  String folder) {
        try {
            if (!files.isEmpty()) {
                // Subdirectories are copied whole with FileUtils.copyDirectory, and plain files
                // with copyFile. Each failure is ignored on its own, so one bad entry does not
                // stop the rest.
                new File(destProject.getPathProj(), folder).mkdirs();
                for (final File f : files) {
                    if (f.isDirectory()) {
                        try {
                            FileUtils.copyDirectory(f,
                                    new File(destProject.getPathProj() + File.separator + folder,
                                            f.getName()));
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            FileUtils.copyFile(f,
                                    new File(destProject.getPathProj() + File.separator + folder,
                                            f.getName()));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Imports one layout view from srcProject's Layouts directory into the same place in
     * destProject. It returns the connection text extended with the names added here. If
     * connections is null, null is returned unchanged, even when connections were copied. Nothing
     * is copied when a view of this name already exists.
     */
    public final String importLayoutView(final Project srcProject, final Project destProject,
                                   final String schName, String connections, final boolean showMessages,
                                   final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            String destPath = destProject.getPathProj() + File.separator + "Layouts"
                    + File.separatorChar + schName;

            if (viewExist(destProject, schName)) {
                if (showMessages) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault()
                            .getMainWindow(), bundle.getString("TARGET-VIEW-EXISTS"), bundle
                            .getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                }

            } else {

                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent top : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (top.getClass() == svgviewTopComponent.class) {
                            if (srcProject.equals(((svgviewTopComponent) top).getProject())) {
                                try {
                                    String filePath = ((svgviewTopComponent) top).getFilePath();
                                    File f = new File(filePath);
                                    if (f.getName().equalsIgnoreCase(schName + ".svg")) {
                                        // check if file is modified and save it
                                        if (((svgviewTopComponent) top).svgHandle.isModified()) {
                                            Editor.getEditor().getIOManager().getFileSaveManager()
                                                    .saveHandleDocument(((svgviewTopComponent) top).svgHandle, false,
                                                            null);
                                            ((svgviewTopComponent) top).svgHandle.setModified(false);
                                            // The one-second pause runs only after a save, giving
                                            // the saved SVG time to reach disk before fileCopy
                                            // below reads the same path.
                                            Thread.sleep(1000);
                                        }
                                        break;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }

                // copy view files
                org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
                String srcPath = srcProject.getPathProj() + File.separatorChar +
                        "Layouts" +
                        File.separatorChar + schName;
                utility.fileCopy(srcPath + ".svg", destPath + ".svg");
                utility.fileCopy(srcPath + ".eff", destPath + ".eff");
                utility.fileCopy(srcPath + ".svg.js", destPath + ".svg.js");
                utility.fileCopy(srcPath + ".svg.mem", destPath + ".svg.mem");

                // search for image names
                try {
                    Map<String, String> imageSet = new HashMap<>();
                    SVGDocument doc =
                            new org.renvimex.datamodule.Utility().getSvg(new File(srcPath + ".svg"));
                    if (doc != null && doc.getDocumentElement() != null) {
                        NodeIterator ni = new NodeIterator(doc.getDocumentElement());
                        while (ni.hasNext()) {
                            org.w3c.dom.Node n = ni.next();
                            if (n instanceof org.w3c.dom.Element
                                    && EditorToolkit.isElementAShape((org.w3c.dom.Element) n)) {
                                org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                                if (e.getTagName().equals("image")) {
                                    String href = e.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                                    if (href != null && !href.isEmpty()) {
                                        File f = new File(href);
                                        String filename = f.getName();
                                        if (!filename.isEmpty()) imageSet.put(filename, "");
                                    }
                                }
                            }
                        }
                    }

                    if (!imageSet.isEmpty()) {
                        try {
                            new File(destProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages).mkdirs();
                        } catch (Exception ignored) {
                        }
                    }
                    for (Map.Entry<String, String> entry : imageSet.entrySet()) {
                        String path = entry.getKey();
                        String check = destProject.getPathProj() + File.separator +
                                "Layouts" + File.separator +
                                ProjectData.directoryDataEveryImages + File.separator + path;
                        if (!new File(check).exists()) {
                            String source = srcProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages + File.separator + path;
                            String dest = destProject.getPathProj() + File.separator +
                                    "Layouts" + File.separator +
                                    ProjectData.directoryDataEveryImages + File.separator + path;
                            new DownloadUtility().copyFile(source, dest);
                        }
                    }
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

                // The destination layout view list is re-read after the files are copied, so that
                // layoutObrIndex can find the new view. If the name is still missing, index2 is
                // negative and get() throws. The catch below then skips settings, connections and
                // tags, but the copied files stay on disk.
                destProject.getData().readLayoutSVGs();

                int index1 = srcProject.getData().layoutObrIndex(schName);
                int index2 = destProject.getData().layoutObrIndex(schName);
                try {
                    ProjectData.obrazovka sch = (ProjectData.obrazovka) srcProject.getData().layoutObr.get(index1);
                    ProjectData.obrazovka imported = (ProjectData.obrazovka) destProject.getData().layoutObr.get(index2);
                    imported.copy(sch);
                    destProject.getData().writeLayoutSVG();

                    // copy all connections for the view
                    String conn = "";
                    // A null connections argument is treated as empty text for copying and saving,
                    // but the null is kept for the return value.
                    if (connections != null) conn = connections;
                    conn = copyConnections(srcProject, destProject, sch, srcPath + ".svg", conn);
                    if (!conn.isEmpty()) destProject.getData().writeSPOJe();
                    if (connections != null) connections = conn;

                    // concatenate tag databases with imported connections
                    try {
                        TagDatabase tagDB = new TagDatabase();
                        HashMap<String, Integer> conversionMap = new HashMap<>();
                        readTagsFromProject(srcProject, tagDB, null, null, imported, conversionMap);
                        addTagsRef2TagDB(destProject, tagDB);
                        // Unlike importView, the layout-view path writes the tag database itself
                        // straight after merging.
                        destProject.getData().writeTagDb();
                    } catch (Exception e) {
                        org.renvimex.datamodule.data.printStackTrace(e);
                    }

                    if (showMessages) {

                        // The message is limited to 30 characters here, while importView allows
                        // 40.
                        if (conn.length() > 30) {
                            conn = conn.substring(0, 30) + "...";
                        }

                        final String message = conn;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                if (!message.isEmpty()) {
                                    try {
                                        for (Mode mode : WindowManager.getDefault().getModes()) {
                                            for (TopComponent top : WindowManager.getDefault()
                                                    .getOpenedTopComponents(mode)) {
                                                if (top.getClass() == ConnectionsTopComponent.class) {
                                                    if (destProject
                                                            .equals(((ConnectionsTopComponent) top).getProject())) {
                                                        try {
                                                            top.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        JOptionPane.showMessageDialog(
                                                WindowManager.getDefault().getMainWindow(),
                                                String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                                        .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                                infoIcon);
                                    } catch (Exception e) {
                                        org.renvimex.datamodule.data.printStackTrace(e);
                                    }
                                }
                                // show the imported view in the project tree
                                showPart(destProject, "Layouts", "Layout Views");
                                selectNode(destProject, "Layouts", "Layout Views", schName, null, 0);
                            }
                        });
                    }
                } catch (Exception e) {
                    org.renvimex.datamodule.data.printStackTrace(e);
                }

            }
        } catch (Exception e) {
            org.renvimex.datamodule.data.printStackTrace(e);
        }
        return connections;
    }

    /**
     * Copies a named layout, and every layout view it refers to, from srcProject into destProject.
     * A null or empty name does nothing and returns connections as given. A layout already present
     * in the destination is not replaced; an error dialog is shown only when showMessages is set.
     */
    public final String importLayout(final Project srcProject, final Project destProject,
                               final String schName, String connections, final boolean showMessages,
                               final ImageIcon confirmIcon, final ImageIcon infoIcon) {

        try {

            if (schName != null && !schName.isEmpty()) {

                // check layout is not present
                boolean present = false;
                // The loop does not stop at the first match; the result is the same, since only
                // presence matters.
                for (Layout layout : (List<Layout>) destProject.getData().layouts.list) {
                    if (layout.name.equals(schName)) {
                        present = true;
                    }
                }

                if (!present) {

                    Map<String, String> layoutViews = new HashMap<>();
                    for (Layout layout : (List<Layout>) srcProject.getData().layouts.list) {
                        if (layout.name.equals(schName)) {
                            // copyLayout fills layoutViews with the names of the views this layout
                            // uses. Only the first source layout with a matching name is copied.
                            copyLayout(destProject, layout, layoutViews);
                            break;
                        }
                    }

                    // import layout views
                    if (!layoutViews.isEmpty()) {
                        for (Map.Entry<String, String> entry : layoutViews.entrySet()) {
                            String viewName = entry.getKey();
                            // Views are imported with their messages turned off, so one combined
                            // dialog is shown after all of them instead of one per view. The
                            // connection text passes from each call to the next.
                            connections = importLayoutView(srcProject, destProject, viewName, connections, false, null, null);
                        }
                    }

                    if (showMessages) {
                        // connections can be null when the caller passes null, and an exception
                        // would then be raised here; the outer catch only logs it.
                        if (connections.length() > 30) {
                            connections = connections.substring(0, 30) + "...";
                        }

                        final String message = connections;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public final void run() {
                                if (message != null && !message.isEmpty()) {
                                    try {
                                        for (Mode mode : WindowManager.getDefault().getModes()) {
                                            for (TopComponent top : WindowManager.getDefault()
                                                    .getOpenedTopComponents(mode)) {
                                                if (top.getClass() == ConnectionsTopComponent.class) {
                                                    if (destProject
                                                            .equals(((ConnectionsTopComponent) top).getProject())) {
                                                        try {
                                                            top.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        JOptionPane.showMessageDialog(
                                                WindowManager.getDefault().getMainWindow(),
                                                String.format(bundle.getString("VIEWCONN-ADDED"), message), bundle
                                                        .getString("IMPORT-INFO"), JOptionPane.INFORMATION_MESSAGE,
                                                infoIcon);
                                    } catch (Exception e) {
                                        org.renvimex.datamodule.data.printStackTrace(e);
                                    }
                                }
                                // show the imported layout in the project tree
                                showElement(destProject, "Layouts");
                                selectNode(destProject, "Layouts", schName, null, null, 0);
                            }
                        });
                    }
                } else {
                    if (showMessages) {
                        JOptionPane.showMessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-LAYOUT-EXISTS"),
                                bundle.getString("IMPORT-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, confirmIcon);
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return connections;
    }

}
