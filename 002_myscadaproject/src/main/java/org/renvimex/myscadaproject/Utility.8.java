package org.renvimex.myscadaproject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Utility {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    public final void copyAggregateDatalog(ProjectData scadaData, final Project project, String aggregateAdvName,
            ImageIcon copyImg) {
        try {
            int index = scadaData.datalogsIndex(aggregateAdvName);
            if (index < 0) {
                return;
            }
            ProjectData.datalog dlgSrc = (ProjectData.datalog) scadaData.datalogs.datalogs.get(index);
            ProjectData.aggregate src = null;
            for (ProjectData.aggregate aggr : scadaData.aggregates.data) {
                if (aggr.name.equals(aggregateAdvName)) {
                    src = aggr;
                    break;
                }
            }
            // find a name not used by a datalog or an aggregate in the target project
            int guard = 10000;
            boolean add = true;
            while (add) {
                --guard;
                if (guard < 0) {
                    break;
                }
                // A pass repeats while the name clashes with either a datalog or an aggregate in
                // the target. Only a datalog clash renames here; an aggregate-only clash sets add
                // without renaming, so that case repeats with the same name until the guard runs
                // out.
                add = false;
                for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
                    if (dlg.name.equals(aggregateAdvName)) {
                        add = true;
                        aggregateAdvName = data.addIndex2Text(aggregateAdvName);
                        break;
                    }
                }
                if (project.getData().aggregates.hasName(aggregateAdvName)) {
                    add = true;
                }
            }
            // src stays null when no aggregate carries the datalog's name in the source project;
            // the copy constructor then receives null.
            ProjectData.aggregate target = new ProjectData.aggregate(src);
            target.name = aggregateAdvName;
            project.getData().aggregates.data.add(target);
            project.getData().writeAggregates();
            ProjectData.datalog dlgToAdd = new ProjectData.datalog(dlgSrc, false);
            dlgToAdd.name = aggregateAdvName;
            dlgToAdd.defaultDatalog = false;

            // The copy takes the current max ID and the counter is bumped and saved at once, so
            // the next added datalog gets a fresh ID.
            int id = project.getData().settings.datalogsMaxID;
            project.getData().settings.datalogsMaxID += 1;
            dlgToAdd.id = id;
            project.getData().writeSettings();

            boolean addDAV = false;
            // Every view of the source datalog is copied and pointed at the new name. View names
            // get the pass number appended from the second pass on, e.g. "View" then "View2",
            // "View3", until a free name is found or 10000 passes run out.
            for (datalogView daView : scadaData.datalogViews) {
                if (daView.datalog.equals(dlgSrc.name)) {
                    String name = daView.name;
                    int guardB = 0;
                    boolean allRight = true;
                    while (allRight) {
                        ++guardB;
                        if (guardB >= 10000) {
                            break;
                        }
                        allRight = false;
                        if (guardB > 1) {
                            name = daView.name + guardB;
                        }
                        for (datalogView davb : project.getData().datalogViews) {
                            if (davb.name.equals(name)) {
                                allRight = true;
                                break;
                            }
                        }
                    }
                    datalogView dav = new datalogView(daView);
                    dav.datalog = aggregateAdvName;
                    dav.name = name;
                    project.getData().datalogViews.add(dav);
                    addDAV = true;
                }
            }
            // The views file is written only when at least one view was copied.
            if (addDAV) {
                project.getData().writeDatalogViews();
            }
            addDatalog(project, dlgToAdd);

            org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
            utility.setDefSizeDatalogAdd(project, aggregateAdvName);

            showElement(project, "Aggregate");

            selectNode(project, "Aggregate", aggregateAdvName, null, null, 0);

            final String advString = aggregateAdvName;
            // The editor and the size prompt are opened on the Swing event thread after the tree
            // selection has been queued.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public final void run() {
                    AggregateDatalogTopComponent acc = new AggregateDatalogTopComponent(project, advString);
                    org.renvimex.editor.svgeditor.scriptDialogs.Utility utility = new org.renvimex.editor.svgeditor.scriptDialogs.Utility();
                    String title = utility.getAggregateDatalogTitle(project, advString);
                    acc.setName(title);
                    acc.open();
                    acc.requestActive();
                    // The size dialog is offered only when the global flag is set and the user
                    // answers Yes.
                    if (ProjectData.changeDatalogSizeInfo
                            && JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                    bundle.getString("TOTALSIZE-CHANGE-INFO"), bundle.getString("TOTALSIZE-WARNING"),
                                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        try {
                            MaxSizeDialog mfd = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true,
                                    project, advString);
                            TopComponent pnl = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if (pnl != null) {
                                mfd.setLocationRelativeTo(pnl.getRootPane());
                            }
                            mfd.setVisible(true);
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }
            });

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    // Copy ADVANCED TREND
    public final void copyAdvTrend(ProjectData scadaData, Project project, String trendAdvName, ImageIcon copyImg) {
        try {
            int trendAdvIndex = scadaData.trendyAdvIndex(trendAdvName);
            if (trendAdvIndex < 0) {
                return;
            }
            trendAdv trendAdv = (trendAdv) scadaData.trendyAdv.get(trendAdvIndex);
            HashMap<String, String> notDatalogs = new HashMap<String, String>();
            HashMap<String, String> notDatalogsTags = new HashMap<String, String>();
            // Tags are stored as "datalog|tagId". Entries without a '|' are skipped and never
            // block the copy.
            for (trendAdvTag trendAdvTag : trendAdv.tags) {
                String[] advTagSplit = trendAdvTag.tag.split("\\|");
                if (advTagSplit == null || advTagSplit.length <= 1) {
                    continue;
                }
                int dlgIndex = project.getData().datalogsIndex(advTagSplit[0]);
                if (dlgIndex < 0) {
                    notDatalogs.put(advTagSplit[0], "");
                    continue;
                }
                ProjectData.datalog datalog = (ProjectData.datalog) project.getData().datalogs.datalogs.get(dlgIndex);
                boolean tagFound = false;
                for (ProjectData.datalogTag datalogTag : datalog.tags) {
                    if (datalogTag.id.equals(advTagSplit[1])) {
                        tagFound = true;
                        break;
                    }
                }
                if (!tagFound) {
                    // Missing tag IDs are gathered per datalog as a ';'-joined list, e.g. "t1;t4".
                    String list = notDatalogsTags.get(advTagSplit[0]);
                    if (list == null || list.isEmpty()) {
                        list = "";
                    } else {
                        list += ";";
                    }
                    list += advTagSplit[1];
                    notDatalogsTags.put(advTagSplit[0], list);
                }

            }
            // The trend is copied only when every referenced datalog and tag exists in the target
            // project. Otherwise a message lists what is missing.
            boolean importAdvTrend = notDatalogs.isEmpty() && notDatalogsTags.isEmpty();
            if (importAdvTrend) {
                // The name gets a new index until no advanced trend in the target uses it, for at
                // most 10000 passes.
                int guard = 10000;
                boolean add = true;
                while (add) {
                    --guard;
                    if (guard < 0) {
                        break;
                    }
                    add = false;
                    for (trendAdv trend : project.getData().trendyAdv) {
                        if (trend.name.equals(trendAdvName)) {
                            add = true;
                            break;
                        }
                    }
                    if (add) {
                        trendAdvName = data.addIndex2Text(trendAdvName);
                        continue;
                    }
                }
                trendAdv target = new trendAdv(trendAdv);
                target.name = trendAdvName;
                addTrend(project, target);
                selectNode(project, "AdvancedTrends", trendAdvName, null, null, 0);
            } else {
                String dlgList = "";
                String tagList = "";
                for (Map.Entry<String, String> entry : notDatalogs.entrySet()) {
                    if (!dlgList.isEmpty()) {
                        dlgList = dlgList + ", ";
                    }
                    dlgList = dlgList + entry.getKey();
                }
                for (Map.Entry<String, String> entry : notDatalogsTags.entrySet()) {
                    if (!tagList.isEmpty()) {
                        tagList = tagList + ", ";
                    }
                    // Only the datalog names are listed for missing tags; the collected tag IDs
                    // are not shown.
                    tagList = tagList + entry.getKey();
                }

                String message = bundle.getString("TARGET-PROJECT-NOT-TAG");
                if (!dlgList.isEmpty()) {
                    message += "\n" + String.format(bundle.getString("TARGET-PROJECT-NOT-TAG-DLG"), dlgList);
                }
                if (!tagList.isEmpty()) {
                    message += "\n" + String.format(bundle.getString("TARGET-PROJECT-NOT-TAG-TAG"), tagList);
                }
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message,
                        bundle.getString("COPY-TREND-ERROR"), JOptionPane.INFORMATION_MESSAGE, copyImg);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final boolean checkScriptName(String name, Icon errorIcon, String libName, Project project, String title,
            Boolean checkJSReserved, Boolean allowFirstNumber) {
        boolean result = false;
        String message = "";
        // The rule rejects \ / : * ? < > | and space anywhere in the name. An empty name passes
        // this check.
        if (!name.matches("^[^\\\\/:\\*\\?<> |]*$")) {
            message = String.format(bundle.getString("SCRIPT-NAME-CONTAINS-BAD-CHARACTER-YOU-MUST-REMOVE-THOSE-CHARACTERS"),
                    name);
        } else {
            result = true;
            if (checkJSReserved) {
                boolean containsRS = false;
                // The reserved-word match is exact and case-sensitive.
                for (String rs : ProjectData.javascriptReservedWords) {
                    if (rs.equals(name)) {
                        containsRS = true;
                        break;
                    }
                }
                if (containsRS) {
                    result = false;
                    message = String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"),
                            name);
                }
            }
            // A later failing check overwrites the message, so only the last failure found is
            // shown.
            if (!allowFirstNumber && name.matches("^\\d.*")) {
                result = false;
                message = bundle.getString("NAME-DONT-START-NUMBER");
            }
            if (result) {
                // Names in the variable tables must be unique across both script and PLC tables,
                // ignoring case.
                if (libName.equals("Script Variables Tables") || libName.equals("PLC Variables Tables")) {
                    for (ProjectData.scriptVariables item : project.getData().scripts.variablesScript) {
                        if (name.equalsIgnoreCase(item.name)) {
                            message = String.format(
                                    bundle.getString("VARIABLE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-VARIABLE-NAME"),
                                    name);
                            result = false;
                            break;
                        }
                    }
                    if (result) {
                        for (ProjectData.scriptVariables item : project.getData().scripts.variablesPLC) {
                            if (name.equalsIgnoreCase(item.name)) {
                                message = String.format(
                                        bundle.getString("VARIABLE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-THE-VARIABLE-NAME"),
                                        name);
                                result = false;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The dialog is shown only when a non-empty title is given, so callers pass a null or
        // empty title to check a name without any dialog.
        if (!result && title != null && !title.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title,
                    JOptionPane.INFORMATION_MESSAGE, errorIcon);
        }

        return result;
    }

    /**
     * This runs the same checks as checkScriptName but skips the table uniqueness check.
     */
    public final boolean checkPythonName(String name, Icon errorIcon, Project project, String title,
            Boolean checkJSReserved, Boolean allowFirstNumber) {
        boolean result = false;
        String message = "";
        if (!name.matches("^[^\\\\/:\\*\\?<> |]*$")) {
            message = String.format(
                    bundle.getString("PYTHON-NAME-CONTAINS-BAD-CHARACTER-YOU-MUST-REMOVE-THOSE-CHARACTERS"),
                    name);
        } else {
            result = true;
            // The reserved-word list used here is the JavaScript one, even for Python names.
            if (checkJSReserved) {
                boolean containsRS = false;
                for (String rs : ProjectData.javascriptReservedWords) {
                    if (rs.equals(name)) {
                        containsRS = true;
                        break;
                    }
                }
                if (containsRS) {
                    result = false;
                    message = String.format(bundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"),
                            name);
                }
            }
            if (!allowFirstNumber && name.matches("^\\d.*")) {
                result = false;
                message = bundle.getString("NAME-DONT-START-NUMBER");
            }
        }

        if (!result && title != null && !title.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title,
                    JOptionPane.INFORMATION_MESSAGE, errorIcon);
        }

        return result;
    }

    public final boolean addToScriptFile(Project project, String sourceFilePath, String targetFilePath) {
        try {
            final String sPath = targetFilePath;
            File mainFile = new File(targetFilePath);
            File paste = new File(sourceFilePath);
            // The temp file sits next to the target so the final rename stays within one
            // directory. Only the first ".js" occurrence in the name is not special here:
            // replace() swaps every occurrence of ".js", so a name like "a.js.js" becomes
            // "a.tmp.tmp".
            File tmp = new File(mainFile.getParent(), mainFile.getName().replace(".js", ".tmp"));
            TopComponent[] components;

            // close opened script file
            for (Mode md : WindowManager.getDefault().getModes()) {
                components = WindowManager.getDefault().getOpenedTopComponents(md);
                for (TopComponent component : components) {
                    if (component.getClass() == JSEditorTopComponent.class) {
                        if (((JSEditorTopComponent) component).getProject().equals(project)
                                && ((JSEditorTopComponent) component).getFile().getName().equals(mainFile.getName())) {
                            component.close();
                        }
                    } else {
                        if (component.getClientProperty("mySCRIPT") != null) {
                            try {
                                String path = (String) component.getClientProperty("file");
                                File f = new File(path);
                                Project p = data.getProject(f.getParent());
                                // Identity comparison is used here, so only the very same Project
                                // instance counts as a match.
                                if (p == project && mainFile.getName().equals(f.getName())) {
                                    Savable s = component.getLookup().lookup(Savable.class);
                                    if (s != null) {
                                        s.save();
                                    }
                                    component.close();
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }
                }
            }

            // append the pasted file to the end of the target file
            try {
                // Nothing is written when the source file is missing; the target is then reopened
                // unchanged and the method still returns true.
                if (paste.exists()) {
                    FileInputStream in = new FileInputStream(mainFile);
                    FileOutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[2048];
                    int len;
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    try {
                        in.close();
                    } catch (Exception ex) {
                    }
                    try {
                        out.flush();
                    } catch (Exception ex) {
                    }
                    // A newline separates the existing contents from the appended text, so the
                    // first pasted line never joins the last existing line.
                    out.write('\n');
                    in = new FileInputStream(paste);
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    try {
                        in.close();
                    } catch (Exception ex) {
                    }
                    try {
                        out.flush();
                    } catch (Exception ex) {
                    }
                    try {
                        out.close();
                    } catch (Exception ex) {
                    }
                    // The original is deleted before the rename because renameTo() may fail when
                    // the destination exists on some platforms. Neither return value is checked,
                    // so a failed rename leaves the merged result only in the .tmp file.
                    if (tmp.exists()) {
                        try {
                            mainFile.delete();
                            tmp.renameTo(mainFile);
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // Only JSEditorTopComponent windows are matched here, by absolute path against the
            // target path as passed in, so a relative target path never matches and a new editor
            // is opened.
            boolean isOpen = false;
            for (Mode md : WindowManager.getDefault().getModes()) {
                components = WindowManager.getDefault().getOpenedTopComponents(md);
                for (TopComponent component : components) {
                    if (component.getClass() == JSEditorTopComponent.class) {
                        if (((JSEditorTopComponent) component).getFile().getAbsolutePath().equals(sPath)) {
                            isOpen = true;
                            component.open();
                            component.requestActive();
                            break;
                        }
                    }
                }
            }
            if (!isOpen) {
                JSEditorTopComponent jsEditor = new JSEditorTopComponent(project, new File(sPath));
                jsEditor.open();
                jsEditor.requestActive();
            }

            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return false;
    }

    public final boolean copyVariableTable(final ProjectData.scriptVariables variables, final Project project,
            ImageIcon copyImg) {
        try {
            // Tables with connection "script" go to the script list; every other connection goes
            // to the PLC list. A duplicate is matched by exact name and connection.
            if (variables.connection.equals("script")) {
                for (ProjectData.scriptVariables item : project.getData().scripts.variablesScript) {
                    if (item.name.equals(variables.name) && item.connection.equals(variables.connection)) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-TABLE-EXISTS"), bundle.getString("COPY-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, copyImg);
                        return false;
                    }
                }
                ProjectData.scriptVariables newT = new ProjectData.scriptVariables();
                newT.copy(variables);
                project.getData().scripts.variablesScript.add(newT);
                project.getData().writeScripts();

                showPart(project, "Scripts", "Script Variables Tables");

                // The selection is queued on the event thread so that the node shown by showPart
                // exists first.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        selectNode(project, "Scripts", "Script Variables Tables", variables.name, null, 0);
                    }
                });
                return true;
            } else {
                for (ProjectData.scriptVariables item : project.getData().scripts.variablesPLC) {
                    if (item.name.equals(variables.name) && item.connection.equals(variables.connection)) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TARGET-TABLE-EXISTS"), bundle.getString("COPY-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE, copyImg);
                        return false;
                    }
                }
                ProjectData.scriptVariables newT = new ProjectData.scriptVariables();
                newT.copy(variables);
                project.getData().scripts.variablesPLC.add(newT);
                project.getData().writeScripts();

                showPart(project, "Scripts", "PLC Variables Tables");

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        selectNode(project, "Scripts", "PLC Variables Tables", variables.name, null, 0);
                    }
                });
                return true;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return false;
    }

    public final String getSizeString(long size) {
        String biggerString = "";
        // Units use 1024 steps and the thresholds are exclusive: 1024 gives "1024 B", 2048 gives
        // "2 kB", and 1048576 gives "1024 kB". Kilobytes are truncated, e.g. 1536 gives "1 kB".
        // Megabytes are computed from whole kilobytes with one decimal, e.g. 1572864 gives "1.5
        // MB".
        if (size > 1024) {
            long kBsize = size / 1024;
            if (kBsize > 1024) {
                double MBsize = kBsize / 1024.0;
                biggerString = new org.renvimex.datamodule.Utility().double2String(MBsize, 1) + " MB";
            } else {
                biggerString = String.valueOf(kBsize) + " kB";
            }
        } else {
            biggerString = String.valueOf(size) + " B";
        }

        return biggerString;
    }

    public final String removeDoubleSpace(String string) {
        String text = string;
        int guard = 100;
        // The guard caps the loop at 100 passes; each pass halves a run of spaces (rounding up),
        // so runs longer than about 2^100 characters could keep a double space, which no real
        // string reaches.
        while (--guard >= 0 && text.contains("  ")) {
            text = text.replace("  ", " ");
        }

        return text;
    }

    public final String[] combineStringArray(String[] S1, String[] S2) {
        // Either argument being null throws a NullPointerException; neither is checked.
        String[] newArray = new String[S1.length + S2.length];
        System.arraycopy(S1, 0, newArray, 0, S1.length);
        System.arraycopy(S2, 0, newArray, S1.length, S2.length);

        return newArray;
    }

    // connects an FTP client to the given device in the background
    final class FtpConnectThread extends Thread {

        private ProjectData.device device = null;
        public BoxFTPClient ftpClient = null;
        public boolean running = true;

        public FtpConnectThread(ProjectData.device deviceProm) {
            device = deviceProm;
        }

        @Override
        public final void run() {
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // The device type is matched against the known types ignoring case. With
                        // no match, the client stays created but unconnected.
                        for (ProjectData.TypeDevice type : ProjectData.typeDeviceArray) {
                            if (type.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, type.ftpName, type.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e) {
                        // Only a failure in disconnect() is logged, and it logs the original
                        // connect exception rather than the disconnect one.
                        data.printStackTrace(ex);
                    }
                    ftpClient = null;
                }
            }
            running = false;
        }
    }

}
