package org.renvimex.myscadaproject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

public final class Utility {
    
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    final class Flag {
        public Boolean enabled = true;

        private Flag() {
        }
    }

    // Connects to the FTP server of a device in the background; ftpClient stays null on failure
    final class FtpConnectThread extends Thread {

        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }

        @Override
        public final void run() {

            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // The device type is matched case-insensitively against the known types;
                        // only the first match supplies the FTP credentials.
                        for (ProjectData.TypeDevice typeDi : ProjectData.typeDeviceArray) {
                            if (typeDi.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, typeDi.ftpName, typeDi.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // If BoxFTPClient construction threw, ftpClient is still null and disconnect
                    // throws; that inner exception is caught, so ftpClient always ends null after
                    // any failure. Only the inner exception goes unlogged; the outer one is
                    // printed.
                    try {
                        ftpClient.disconnect();
                    } catch (Exception ex1) {
                        data.printStackTrace(ex);
                    }
                    ftpClient = null;
                }
            }
            // Set last and on every path, so callers polling running know ftpClient is final. With
            // no matching device type, ftpClient stays non-null but unconnected.
            running = false;
        }
    }

    private long dirSize = 0;
    private int counter = 0;
    
    /**
     * Adds a copy of the layout to the project, saves the layouts, then records every
     * visualisation file the layout refers to (bottom, top, left, right and each overlay) as keys
     * in copiedVisus so the caller can copy them too. Empty file names are skipped.
     */
    private static void copyLayout(Project project, Layout source, Map<String, String> copiedVisus) {
        try {
            Layout newlayout = new Layout();
            newlayout.copy(source);
            project.getData().layouts.list.add(newlayout);
            project.getData().writeLayouts();

            if (newlayout.bottom != null && !newlayout.bottom.fileName.isEmpty()) {
                copiedVisus.put(newlayout.bottom.fileName, "");
            }
            if (newlayout.top != null && !newlayout.top.fileName.isEmpty()) {
                copiedVisus.put(newlayout.top.fileName, "");
            }
            if (newlayout.left != null && !newlayout.left.fileName.isEmpty()) {
                copiedVisus.put(newlayout.left.fileName, "");
            }
            if (newlayout.right != null && !newlayout.right.fileName.isEmpty()) {
                copiedVisus.put(newlayout.right.fileName, "");
            }
            if (newlayout.overlay != null) {
                for (LayoutInt ovLayout : newlayout.overlay) {
                    if (!ovLayout.fileName.isEmpty()) {
                        copiedVisus.put(ovLayout.fileName, "");
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    private static String copyConnections(Project srcProject, Project dstProject, ProjectData.obrazovka screen, String srcFilePath, String copiedConectionsNames) {
        try {
            HashMap<String, String> newSpojeni = new HashMap();
            try {
                SVGDocument svgDoc;
                if ((svgDoc = new org.renvimex.datamodule.Utility().getSvg(new File(srcFilePath))) != null) {

                    HashMap<String, String> memory = new HashMap<String, String>();
                    // Tags found in the screen's SVG and memory values collected from the .mem
                    // file both name connections the screen depends on; keys go into a map only to
                    // drop duplicates.
                    Object[][] arrayAddress = VisuFile.findTagsMem(srcProject, svgDoc, null, screen.connection, srcFilePath + ".mem", true, null, null, "", false, null, memory);
                    if (arrayAddress != null) {
                        for (Object[] objects : arrayAddress) {
                            if (objects != null && objects.length > 1) {
                                newSpojeni.put((String) objects[1], "");
                            }
                        }
                    }
                    if (!memory.isEmpty()) {
                        for (Map.Entry<String, String> entry : memory.entrySet()) {
                            newSpojeni.put(entry.getKey(), "");
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // The screen's own connection is always included, even when the SVG could not be read
            // or parsed.
            newSpojeni.put(screen.connection, "");

            for (Map.Entry<String, String> entry : newSpojeni.entrySet()) {
                String conName = entry.getKey();
                ProjectData.spojeniAll connSorurce = srcProject.getData().getSpoj(conName);
                ProjectData.spojeniAll connDstProj = dstProject.getData().getSpoj(conName);
                // A connection is copied only when the source has it and the target lacks one of
                // that name; existing target connections are never overwritten.
                if (connDstProj == null && connSorurce != null) {
                    ProjectData.spojeniAll newconnDstProj = new ProjectData.spojeniAll();
                    newconnDstProj.copy(connSorurce);
                    dstProject.getData().addSpoj(newconnDstProj);

                    File dbFileSrc;
                    File dbFileDst;
                    if (newconnDstProj.spojDb != null && newconnDstProj.spojDb.DSN_file != null && !newconnDstProj.spojDb.DSN_file.isEmpty()) {
                        dbFileSrc = new File(srcProject.getPathProj(), newconnDstProj.spojDb.DSN_file);
                        // The database file named by DSN_file is copied only if it exists in the
                        // source and not yet in the target; copy failures are ignored.
                        if (dbFileSrc.exists() && !(dbFileDst = new File(dstProject.getPathProj(), newconnDstProj.spojDb.DSN_file)).exists()) {
                            try {
                                FileUtils.copyFile(dbFileSrc, dbFileDst);
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // Passing null skips building the name list; otherwise names are appended
                    // comma-separated, e.g. "" -> "PLC1" -> "PLC1, PLC2". The list is returned
                    // even if an exception stopped the loop partway.
                    if (copiedConectionsNames != null) {
                        if (!copiedConectionsNames.isEmpty()) {
                            copiedConectionsNames += ", ";
                        }
                        copiedConectionsNames += conName;
                    }

                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return copiedConectionsNames;
    }
    
    public final void importScript(final File target, final Project project, final String nodeName, final String subNodeName, ImageIcon icon) {
        try {
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();

            String folderPath = project.getPathProj() + File.separator + "Scripts" + File.separatorChar;

            // Only the UserFiles node gets its own subfolder under Scripts; other node names put
            // the file straight into Scripts or its subnode folder.
            if (nodeName.equals("UserFiles")) {
                folderPath += nodeName + File.separatorChar;
            }
            if (!subNodeName.isEmpty()) {
                folderPath += subNodeName + File.separatorChar;
            }

            final File newFile = new File(folderPath + target.getName());
            // An existing target is never overwritten; the user is told and the import stops.
            if (newFile.exists()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TARGET-SCRIPT-EXISTS"), bundle.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }

            if (target.isDirectory()) {
                utility.dirCopy(target, newFile);
            } else {
                utility.fileCopy(target.getCanonicalPath(), newFile.getCanonicalPath());
            }

            // Tree selection runs on the Swing event thread after the copy has finished, so the
            // node for the new file can be found.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    if (subNodeName.isEmpty()) {
                        showPart(project, "Scripts", nodeName);
                        selectNode(project, "Scripts", nodeName, new RenvimexJS().getFileName(newFile), null, 0);
                    } else {
                        showSubPart(project, "Scripts", nodeName, subNodeName);
                        selectNode(project, "Scripts", nodeName, subNodeName, new RenvimexJS().getFileName(newFile), 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void importPython(final File target, final Project project, final String nodeName, final String subNodeName, ImageIcon icon) {
        try {
            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            // Python files live in their own folder but are shown under the Scripts node as
            // "Python".
            String folderPath = project.getPathProj() + File.separator + "Python" + File.separatorChar;
            if (!subNodeName.isEmpty()) {
                folderPath += subNodeName + File.separatorChar;
            }

            final File newFile = new File(folderPath + target.getName());
            if (newFile.exists()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TARGET-PYTHON-EXISTS"), bundle.getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }

            if (target.isDirectory()) {
                utility.dirCopy(target, newFile);
            } else {
                utility.fileCopy(target.getCanonicalPath(), newFile.getCanonicalPath());
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    if (subNodeName.isEmpty()) {
                        showPart(project, "Scripts", "Python");
                        selectNode(project, "Scripts", "Python", newFile.getName(), null, 0);
                    } else {
                        showSubPart(project, "Scripts", "Python", subNodeName);
                        selectNode(project, "Scripts", "Python", subNodeName, newFile.getName(), 0);
                    }
                }
            });
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void importDocument(String newFilePath, final Project project, ImageIcon icon) {
        try {
            File source = new File(newFilePath);
            // Double spaces in the source name are collapsed so the stored name matches what the
            // Documents node shows.
            final File target = new File(project.getPathProj() + File.separator + "Documents" + File.separator + removeDoubleSpace(source.getName()));
            boolean bolCopy = true;
            if (target.exists()) {
                bolCopy = false;
                // Answer 0 is the YES button; any other answer, including closing the dialog,
                // leaves bolCopy false and nothing is copied.
                if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DOCUMENT-EXIST-DO-YOU-WANT-TO-REPLACE-IT"), target.getName()), bundle.getString("IMPORT-DOCUMENT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == 0) {
                    bolCopy = true;

                    // An open viewer for the document being replaced is closed before the file is
                    // overwritten. Only the first match in each mode is closed.
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == DocumentTopComponent.class) {

                                String filePathNew = ((DocumentTopComponent) tc).getFilePath();
                                File fileOld = new File(filePathNew);

                                String title = project.getPathProj() + File.separatorChar + "Documents" + File.separatorChar + target.getName();

                                if (title.equals(fileOld.getPath())) {
                                    tc.close();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (bolCopy) {
                try {

                    FileInputStream fis = new FileInputStream(source);
                    FileOutputStream fos = new FileOutputStream(target);
                    byte[] buf = new byte[2048];
                    try {
                        int i = 0;
                        // read returns -1 at end of stream; a 0 return also ends the loop, which
                        // for a file stream only happens at the end.
                        while ((i = fis.read(buf)) > 0) {
                            fos.write(buf, 0, i);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    // Each close and flush is tried separately so one failure does not leave the
                    // other stream open.
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                    try {
                        fos.flush();
                    } catch (Exception ex) {
                    }
                    try {
                        fos.close();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }

                // Documents are reread and the node selected even if the copy failed, since errors
                // above are only logged.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        project.getData().readDocuments();
                        showElement(project, "Documents");
                        selectNode(project, "Documents", target.getName(), "", null, 0);
                    }
                });
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    public final void copyDatalog(final ProjectData srcPD, final Project projectToDatalog, String datalogName, ImageIcon icon) {
        try {
            int ind = srcPD.datalogsIndex(datalogName);
            if (ind >= 0) {
                ProjectData.datalog dlogSrc = srcPD.datalogs.datalogs.get(ind);
                // Kontrola alarmove ID
                if (dlogSrc.condition && dlogSrc.conditionAlarmsID != null && !dlogSrc.conditionAlarmsID.isEmpty()) {
                    String chybaIDAlarmu = "";
                    for (Integer integer : dlogSrc.conditionAlarmsID) {
                        boolean alarmNalezeno = false;
                        for (ProjectData.alarmCAS alarm : projectToDatalog.getData().alarmyCAS.alarms) {
                            if (alarm.id.intValue() == integer.intValue()) {
                                alarmNalezeno = true;
                                break;
                            }
                        }

                        if (!alarmNalezeno) {
                            if (!chybaIDAlarmu.isEmpty()) {
                                chybaIDAlarmu += ",";
                            }
                            chybaIDAlarmu += integer.toString();
                        }
                    }

                    if (!chybaIDAlarmu.isEmpty()) {
                        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DATALOG-TARGET-PROJECT-NOT-ID"), chybaIDAlarmu), bundle.getString("COPY-DATALOG-ID"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon) != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                }

                // Kontrola datovych spojeni
                if (projectToDatalog.getData().getSpoj(dlogSrc.connection) == null) {
                    if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DATALOG-TARGET-PROJECT-NOT-CONN"), dlogSrc.connection), bundle.getString("COPY-DATALOG-CONN"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon) != JOptionPane.YES_OPTION) {
                        return;
                    } else {
                        projectToDatalog.getData().addSpoj(srcPD.getSpoj(dlogSrc.connection));
                        projectToDatalog.getData().writeSPOJe();

                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (tc.getClass() == ConnectionsTopComponent.class && projectToDatalog.equals(((ConnectionsTopComponent) tc).getProject())) {
                                    ((ConnectionsTopComponent) tc).showConnections(projectToDatalog);
                                    break;
                                }
                            }
                        }
                    }
                }
                
                // Získání unikatního nazvu datalogu
                boolean novyNazev = true;
                int limit = 10000;
                // The loop stops when a full pass finds no datalog with the current name, or after
                // 10000 renamings, so a name that addIndex2Text cannot make unique does not hang
                // the editor; the last candidate is then used as is.
                while (novyNazev && --limit >= 0) {
                    novyNazev = false;
                    for (ProjectData.datalog datalog : projectToDatalog.getData().datalogs.datalogs) {
                        if (datalog.name.equals(datalogName)) {
                            novyNazev = true;
                            datalogName = data.addIndex2Text(datalogName);
                            break;
                        }
                    }
                }

                // Vytvorit a zapsat novy datalog
                ProjectData.datalog newDatalog = new ProjectData.datalog(dlogSrc, false);
                newDatalog.name = datalogName;
                newDatalog.defaultDatalog = false;
                // The new datalog takes the current max ID and the counter is bumped and saved
                // right away, so each copied datalog gets its own ID even if a later step fails.
                newDatalog.id = projectToDatalog.getData().settings.datalogsMaxID;
                projectToDatalog.getData().settings.datalogsMaxID++;
                projectToDatalog.getData().writeSettings();

                //Kopiruj datalogView
                boolean locaChange = false;
                // Every view tied to the source datalog is copied and pointed at the new datalog
                // name; views are saved once, and only if any were added.
                for (datalogView dv : srcPD.datalogViews) {
                    if (dv.datalog.equals(dlogSrc.name)) {
                        String newName = dv.name;
                        int counter = 0;
                        boolean isUnique = true;
                        // The first pass (counter 1) tests the view's own name unchanged; later
                        // passes try name plus counter, e.g. "Trend" then "Trend2", "Trend3".
                        // After 9999 tries the last candidate is used even if it still clashes.
                        while (isUnique && ++counter < 10000) {
                            isUnique = false;
                            if (counter > 1) { // prvni testuj zda nazev stacit
                                newName = dv.name + counter;
                            }
                            for (datalogView dv2 : projectToDatalog.getData().datalogViews) {
                                if (dv2.name.equals(newName)) {
                                    isUnique = true;
                                    break;
                                }
                            }
                        }

                        datalogView dvNew = new datalogView(dv);
                        dvNew.datalog = datalogName;
                        dvNew.name = newName;
                        projectToDatalog.getData().datalogViews.add(dvNew);
                        locaChange = true;
                    }
                }
                if (locaChange) {
                    projectToDatalog.getData().writeDatalogViews();
                }

                addDatalog(projectToDatalog, newDatalog);
                new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(projectToDatalog, datalogName);

                selectNode(projectToDatalog, "Datalogs", datalogName, null, null, 0);

                // Pridat tag do alias 
                for (ProjectData.datalogTag tag : newDatalog.tags) {
                    try {
                        if (!projectToDatalog.getData().db.hasTag(tag.tag)) {
                            String alias = tag.tag;
                            // A tag of the form "name@connection" gets "name" as its alias; a tag
                            // without "@" uses the full tag as alias.
                            String[] tagInfoArray = alias.split("@");
                            if (tagInfoArray != null && tagInfoArray.length > 1) {
                                alias = tagInfoArray[0];
                            }
                            int counter = 10000;
                            // The alias is renumbered until it is unused, up to 10000 tries; the
                            // last candidate is used even if it still clashes.
                            while (projectToDatalog.getData().db.hasAlias(alias) && --counter >= 0) {
                                alias = data.addIndex2Text(alias);
                            }
                            projectToDatalog.getData().db.addValue(alias, tag.tag);
                        }
                        // The reference is added for every tag, including ones that already
                        // existed; a failure for one tag is ignored so the other tags still get
                        // processed.
                        projectToDatalog.getData().db.increaseReference(tag.tag, "datalog:" + datalogName, "datalog");
                    } catch (Exception ex) {
                    }
                }
                final String finalName = datalogName;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        // Vytvor okno
                        DatalogTopComponent topComponent = new DatalogTopComponent(projectToDatalog, finalName);
                        topComponent.setName(getDatalogTitle(projectToDatalog, finalName));
                        topComponent.open();
                        topComponent.requestActive();

                        // Okne pro zmenu velikosti datalogu (pouze informace)
                        if (ProjectData.changeDatalogSizeInfo) {
                            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TOTALSIZE-CHANGE-INFO"), bundle.getString("TOTALSIZE-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) { // NOI18N
                                try {
                                    // The size dialog is modal and centred on the project window
                                    // when that window exists.
                                    MaxSizeDialog msd = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, projectToDatalog, finalName);
                                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                    if (tc != null) {
                                        msd.setLocationRelativeTo(tc.getRootPane());
                                    }
                                    msd.setVisible(true);
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
