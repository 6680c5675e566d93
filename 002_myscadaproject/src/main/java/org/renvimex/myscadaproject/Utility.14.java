package org.renvimex.myscadaproject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import objects.AttrOpen;
import objects.attrPomClass;
import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.dialogs.AddTagsDbDialog;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.renvimex.myscadaproject.node.Part;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public final class Utility {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    /**
     * Connects a BoxFTPClient to one device on its own thread. The caller polls running, which
     * turns false once run() ends, whether it succeeded or failed, and then reads ftpClient.
     */
    final class FtpConnectThread extends Thread
    {
        // [true] dokud vlakno nedobehne
        public boolean running;
        public BoxFTPClient ftpClient;
        private ProjectData.device device;  // parametr

        // konstruktor
        public FtpConnectThread (ProjectData.device dev)
        {
            // inicializace
            running = true;
            ftpClient = null;
            device = null;
            device = dev;
        }

        // vlastni vlakno
        @Override
        public final void run() {
            // With a null device nothing is attempted, and ftpClient stays null.
            if (device != null)
            {
                try
                {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // The FTP user name and password come from the first device type whose
                        // name matches device.type, ignoring case. If no type matches, ftpClient
                        // is left created but not connected.
                        for (ProjectData.TypeDevice type : ProjectData.typeDeviceArray)
                        {
                            if (type.name.equalsIgnoreCase(device.type))
                            {
                                ftpClient.connect (device.ip, device.port, type.ftpName, type.ftpPassword);
                                break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // On failure the client is disconnected and then dropped, so a failed attempt
                    // always ends with ftpClient null. If disconnect also throws, the original
                    // connect exception is the one printed.
                    try {
                        ftpClient.disconnect();
                    }
                    catch (Exception exc2)
                    {
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }
            running = false;
        }
    } // vlakno FtpConnectThread

        // prejmenovat layout, vcetne jeho pouziti v nastaveni projektu (ProjectData.layouts)
    public final void renameViewLayoutName (Project project, Part part, String oldName, String newName)
    {
        // Renames a layout's SVG and its companion files, then rewrites every reference to the old
        // name: the tag DB, the layout screen list, layout slots and project nodes. Any exception
        // outside the per-file rename blocks stops the remaining steps and is only printed.
        try {
            ProjectData pd = project.getData(); // projektova data
            Utility ut = new Utility(); // pomocne metody
            // jmeno pro OD
            File oldFile = new File(pd.cesta.getAbsolutePath() + File.separator + "Layouts" + File.separatorChar + oldName + ".svg");

            // ulozit a zavrit otevrene editory layoutu a jeho scriptu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Open editors are saved and closed before any file is renamed. Otherwise they
                // would keep the old path and could write it back after the rename.
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc.getClass() == svgviewTopComponent.class) {
                        String path = ((svgviewTopComponent)tc).getFilePath();
                        File f = new File(path);
                        if (oldFile.getPath().equals(f.getPath())) {
                            if (((svgviewTopComponent)tc).svgHandle.isModified())
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)tc).
                                        svgHandle, false, null);
                            tc.close();
                        }
                    }
                    else if (tc.getClass() == JSEditorTopComponent.class) {
                        String parent = ((JSEditorTopComponent)tc).getFile().getParent();
                        // Script editors are matched by parent directory, not by file name. Any
                        // open script in the same Layouts folder is saved and closed, not only
                        // this layout's.
                        if (oldFile.getParent().equals(parent)) {
                            ((JSEditorTopComponent)tc).saveFile();
                            tc.close();
                        }
                    }
                    else if (tc.getClientProperty("mySCRIPT") != null) {
                        try {
                            String path = (String) tc.getClientProperty("file");
                            String parent = new File(path).getParent();
                            if (oldFile.getParent().equals(parent)) {
                                Savable savable = tc.getLookup().lookup(Savable.class);
                                if (savable != null)
                                    savable.save();
                                tc.close();
                            }
                        }
                        catch (Exception ign) { }
                    }
                }
            }

            // jmeno pro DO % newName
            File newFile = new File(pd.cesta.getAbsolutePath() + File.separator + "Layouts", newName + ".svg");
            String oldLayoutName = oldName;
            // starý název
            // premenuj layout u projektu
            // hlavni soubor
            try {
                // Each file is renamed in its own try block, so a missing companion file does not
                // stop the others. File.renameTo reports failure by returning false, and that
                // result is ignored here.
                oldFile.renameTo(newFile);
            }
            catch (Exception ign) { }

            // *.eff
            try {
                // Drops the last four characters, the ".svg" extension, before adding ".eff". For
                // example, ".../Layouts/Main.svg" becomes ".../Layouts/Main.eff".
                String pt = oldFile.getCanonicalPath();
                File eff = new File(pt.substring(0, pt.length() - 4) + ".eff");
                pt = newFile.getCanonicalPath();
                eff.renameTo(new File(pt.substring(0, pt.length() - 4) + ".eff"));
            }
            catch (Exception ign) { }


            // pamet js script
            try {
                // The .mem, .js and .key companions add their suffix to the full SVG name, for
                // example "Main.svg.js", unlike .eff, which replaces the extension.
                File svgjs = new File(oldFile.getCanonicalPath() + ".mem");
                svgjs.renameTo(new File(newFile.getCanonicalPath() + ".mem"));
            }
            catch (Exception ign) { }
            // js script
            try {
                File svgjs = new File(oldFile.getCanonicalPath() + ".js");
                svgjs.renameTo(new File(newFile.getCanonicalPath() + ".js"));
            }
            catch (Exception ign) { }
            // klavesnice
            try {
                File svgkey = new File(oldFile.getCanonicalPath() + ".key");
                svgkey.renameTo(new File(newFile.getCanonicalPath() + ".key"));
            }
            catch (Exception ign) { }

            // zmenit použitý layout v tag db
            pd.db.changeReferenceView("viewLayout:" + oldLayoutName, "viewLayout:" + newName);
            // Tag DB references carry a kind prefix. All four prefixed forms must be rewritten, or
            // tags keep pointing at the old layout name.
            pd.db.changeReferenceView("viewLayoutMem:" + oldLayoutName, "viewLayoutMem:" + newName);
            pd.db.changeReferenceView("viewLayoutEff:" + oldLayoutName, "viewLayoutEff:" + newName);
            pd.db.changeReferenceView("viewLayoutKey:" + oldLayoutName, "viewLayoutKey:" + newName);
            pd.writeTagDb();    // ulozit tag db

            // preskladat seznam layout obrazovek
            int layoutObrIndex;
            // The layout screen list is only rewritten and saved when the old name is actually in
            // it.
            if ((layoutObrIndex = pd.layoutObrIndex(oldName)) >= 0) {
                pd.layoutObr.get(layoutObrIndex).name = newName;
                // ulozit zmenu
                pd.writeLayoutSVG();
            }

            // preskladat layouty
            for (Layout lot : pd.layouts.list)
            {
                // Every edge slot may be null and is checked first. Overlay entries are
                // dereferenced without a null check.
                if (lot.top != null && lot.top.fileName.equals(oldName))
                    lot.top.fileName = newName;
                if (lot.bottom != null && lot.bottom.fileName.equals(oldName))
                    lot.bottom.fileName = newName;
                if (lot.left != null && lot.left.fileName.equals(oldName))
                    lot.left.fileName = newName;
                if (lot.right != null && lot.right.fileName.equals(oldName))
                    lot.right.fileName = newName;
                for (LayoutInt layInt : lot.overlay)
                {
                    if (layInt.fileName.equals(oldName))
                        layInt.fileName = newName;
                }
            }
            pd.writeLayouts(); // ulozit layouty

            // obnovit data v otevrenych layout editorech projektu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent component : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Only layout editors belonging to this project are refreshed from the updated
                    // data.
                    if (component.getClass() == LayoutTopComponent.class && ((LayoutTopComponent)component).getProject().equals(project))
                    {
                        // nasetovat nove hodnoty
                        ((LayoutTopComponent)component).setData();
                    }
                }
            }

            // také v projektu
            if (part != null)
                part.setName (newName);    // uzly
            ut.showPart(project, "Layouts", "Layout Views");     // expand
            // The node is selected by the new file name without ".svg", matching the name given to
            // part.
            ut.selectNode(project, "Layouts", "Layout Views", newFile.getName().replace(".svg", ""), null, 0);

            // obnovit data v otevrenych layout editorech projektu
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent component : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (component.getClass() == LayoutTopComponent.class && ((LayoutTopComponent)component).getProject().equals(project))
                    {
                        // nasetovat nove hodnoty
                        ((LayoutTopComponent)component).setData();
                    }
                }
            }

        }
        catch (Exception exc)
        {
            // vypis
            data.printStackTrace(exc);
        }
    }

    /**
     * Nahradi vsechny vyskyty "oldScreen" v ramci stranky novym "newScreen"
     * @return zmena udelana ?
     */
    private boolean changeViewScreen (SVGDocument doc, String oldScreen, String newScreen) {
        if (doc != null) {
            // Starts the recursive search at the root with no change recorded yet.
            return changeViewScreenIn(doc, doc.getRootElement(), oldScreen, newScreen, false);
        }
        return false;
    }

    /**
     * Nahradi vsechny vyskyty "oldScreen" v ramci elementu novym "newScreen"
     * @return zmena udelana ?
     */
    private boolean changeViewScreenIn (SVGDocument doc, org.w3c.dom.Element el, String oldScreen, String newScreen, boolean returnVal) {
        try {
            if (el != null) {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {
                        try {
                            // Text and other non-element children fail this cast and are skipped
                            // by the inner catch. Any exception for one child skips the rest of
                            // that child's checks and its subtree, while its siblings are still
                            // processed.
                            org.w3c.dom.Element node = (org.w3c.dom.Element) list.item(i);
                            // zjisti atribut label
                            String val = MS.getAttributeMS(node, "label");
                            // zjisti jestli zacina { a konci }
                            if (val.startsWith("{") && val.endsWith("}")) {
                                Type t = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                String labelOld = "";
                                // The label holds one or more comma-separated JSON objects, so it
                                // is wrapped in brackets to parse as an array. It is parsed twice:
                                // Gson gives the typed attr field, and json-simple gives each
                                // entry's raw text. Index m refers to the same entry in both.
                                List<attrPomClass> listObj = new Gson().fromJson("[" + val + "]", t);
                                JSONArray jArray = (JSONArray) JSONValue.parse("[" + val + "]");

                                boolean changed = false;
                                for (int m = 0; m < listObj.size(); m++)
                                {
                                    // By default this entry's original JSON is copied back
                                    // unchanged. It is replaced only when its screen is renamed.
                                    String data = jArray.get(m).toString();
                                    if (listObj.get(m).attr != null) {
                                        if (listObj.get(m).attr.equals("open")) {
                                            Gson g = new Gson();
                                            AttrOpen open = g.fromJson(data, AttrOpen.class);
                                            if (open != null) {
                                                if (open.openData != null && open.openData.type != null && open.openData.screen != null) {
                                                    // Only "win" and "parwin" open actions refer to a
                                                    // view screen here. Other types are kept as they
                                                    // are.
                                                    if ((open.openData.type.equalsIgnoreCase("win") || open.openData.type.equalsIgnoreCase("parwin"))
                                                            && open.openData.screen.equals(oldScreen)) {
                                                        open.openData.screen = newScreen;
                                                        data = g.toJson(open, AttrOpen.class);
                                                        returnVal = true;
                                                        changed = true;
                                                    }
                                                }
                                                else {
                                                    // Entries without structured openData fall back to
                                                    // the command string, where a screen is written as
                                                    // "v;" followed by its name.
                                                    if (open.command.contains("v;" + oldScreen)) {
                                                        // ve val je label, nahradit v;oldScreen za v;newScreen
                                                        val = val.replace("v;" + oldScreen, "v;" + newScreen);
                                                        node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", val);
                                                        returnVal = true;
                                                    }
                                                }
                                            }
                                        }
                                        // Rebuilds the label as a comma-joined list of entries.
                                        // Entries whose attr is null are not added to it.
                                        if (!labelOld.isEmpty())
                                            labelOld += ",";
                                        labelOld += data;
                                    }

                                }
                                if (changed)
                                    node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labelOld.replace("\\u003d", "="));
                            }

                            // zjisti jestli je active area
                            if (node.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
                                String d = MS.getAttributeMS(node, "ActiveAreaData");
                                Gson gson = new Gson();
                                ActiveAreaData aad = gson.fromJson(d, ActiveAreaData.class);

                                if (aad != null) {
                                    // For active areas only the "win" type is matched, not
                                    // "parwin".
                                    if (aad.openData != null && aad.openData.type != null && aad.openData.screen != null &&
                                            aad.openData.type.equalsIgnoreCase("win") && aad.openData.screen.equals(oldScreen)) {
                                        aad.openData.screen = newScreen;
                                        String newData = gson.toJson(aad, ActiveAreaData.class);
                                        node.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", newData);
                                        returnVal = true;
                                    }
                                }
                            }
                            // dalsi porovnavani
                            returnVal = changeViewScreenIn(doc, node, oldScreen, newScreen, returnVal);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // vypis
            data.printStackTrace(ex);
        }
        // returnVal is threaded through the recursion, so it reports true if any node in the
        // subtree changed.
        return returnVal;
    }

    /**
     * find datalog_view and replace screen
     * @param screenName old screen name -> new screen name
     * @return "true" if occured change
     */
    public final boolean changeDatalogView (SVGDocument doc, Map<String, String> screenName) {
        // A null document or a null map means no change.
        if (doc != null && screenName != null) {
            return changeDatalogScreenIn(doc, doc.getRootElement(), screenName, false);
        }
        return false;
    }

    /**
     * Works like changeViewScreenIn, but only for "dlg" open actions and for many renames at once,
     * taken from the map.
     */
    private boolean changeDatalogScreenIn (SVGDocument doc, org.w3c.dom.Element el, Map<String, String> screenName, boolean returnVal) {
        try {
            if (el != null) {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {
                        try {
                            org.w3c.dom.Element node = (org.w3c.dom.Element) list.item(i);
                            // zjisti atribut label
                            String val = MS.getAttributeMS(node, "label");
                            // zjisti jestli zacina { a konci }
                            if (val.startsWith("{") && val.endsWith("}")) {
                                Type t = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                String labelOld = "";
                                List<attrPomClass> listObj = new Gson().fromJson("[" + val + "]", t);
                                JSONArray jArray = (JSONArray) JSONValue.parse("[" + val + "]");

                                boolean changed = false;
                                for (int m = 0; m < listObj.size(); m++)
                                {
                                    String data = jArray.get(m).toString();
                                    if (listObj.get(m).attr != null) {
                                        if (listObj.get(m).attr.equals("open")) {
                                            Gson g = new Gson();
                                            AttrOpen open = g.fromJson(data, AttrOpen.class);
                                            if (open != null) {
                                                if (open.openData != null && open.openData.type != null && open.openData.screen != null &&
                                                        (open.openData.type.equalsIgnoreCase("dlg"))) {
                                                    // The screen is updated inside the loop, so later
                                                    // map entries compare against the new value. With
                                                    // chained renames, such as A to B and B to C, the
                                                    // result depends on HashMap iteration order.
                                                    for (Map.Entry<String, String> e : screenName.entrySet()) {
                                                        String oldScreen = e.getKey();
                                                        String newScreen = e.getValue();

                                                        if (open.openData.screen.equals(oldScreen)) {
                                                            open.openData.screen = newScreen;
                                                            data = g.toJson(open, AttrOpen.class);
                                                            returnVal = true;
                                                            changed = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!labelOld.isEmpty())
                                            labelOld += ",";
                                        labelOld += data;
                                    }

                                }
                                if (changed)
                                    node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labelOld.replace("\\u003d", "="));
                            }

                            // zjisti jestli je active area
                            if (node.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
                                String d = MS.getAttributeMS(node, "ActiveAreaData");
                                Gson gson = new Gson();
                                ActiveAreaData aad = gson.fromJson(d, ActiveAreaData.class);

                                if (aad != null) {
                                    if (aad.openData != null && aad.openData.type != null && aad.openData.screen != null &&
                                            aad.openData.type.equalsIgnoreCase("dlg")) {
                                        for (Map.Entry<String, String> e : screenName.entrySet()) {
                                            String oldScreen = e.getKey();
                                            String newScreen = e.getValue();

                                            if (aad.openData.screen.equals(oldScreen)) {
                                                aad.openData.screen = newScreen;
                                                String newData = gson.toJson(aad, ActiveAreaData.class);
                                                node.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", newData);
                                                returnVal = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // dalsi porovnavani
                            returnVal = changeDatalogScreenIn(doc, node, screenName, returnVal);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // vypis
            data.printStackTrace(ex);
        }
        // True if any label or active area in this subtree was rewritten.
        return returnVal;
    }


    // kontrola Tag DB
    public final Map<String,Boolean> refreshTagDBRead (Project project) {
        // Scans the tag DB once and reports three flags: a tag name containing '$', a repeated tag
        // and a repeated alias. An empty DB gives all three false.
        Boolean isDollar = false;
        Boolean isErrorTag = false;
        Boolean isErrorAlias = false;

        Map<String, String> tagAll = new HashMap<String, String>();
        Map<String, String> aliasAll = new HashMap<String, String>();

        // hodnoty z tag db
        Map<String, String> obrDb;
        obrDb = project.getData().db.getDbTag();
        for (Map.Entry<String, String> obr : obrDb.entrySet()) {
            String t = obr.getKey();
            String a = obr.getValue();

            // kontrola tagu na $
            if (t.contains("$"))
                isDollar = true;

            // kontrola duplicitnich tagu
            String na = tagAll.get(t);
            // A name counts as a duplicate when it was already seen earlier in this scan.
            if (na != null)
                isErrorTag = true;
            tagAll.put(t, "");

            // kontrola duplicitnich aliasu
            na = aliasAll.get(a);
            // Two tags sharing one alias set errorAlias. A null alias is a valid HashMap key, so
            // several null aliases also count as duplicates.
            if (na != null)
                isErrorAlias = true;
            aliasAll.put(a, "");
        }

        // All three keys are always present, so callers can unbox them without a null check.
        Map<String,Boolean> isError = new HashMap<String,Boolean>();
        isError.put("isTagWithDollar", isDollar);
        isError.put("errorTag", isErrorTag);
        isError.put("errorAlias", isErrorAlias);

        return isError;
    }

    public final void refreshTagDB (Project project) {
        Map<String,Boolean> isError = this.refreshTagDBRead(project);

        // A '$' in a tag only brings up an information message. It does not stop the refresh
        // below.
        boolean isDollar = isError.get("isTagWithDollar");
        if (isDollar)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    bundle.getString("TAGDB-CONTAIN-DOLLAR"),
                    bundle.getString("TAGDB-INFO"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }

        boolean isErrorTag = isError.get("errorTag");
        boolean isErrorAlias = isError.get("errorAlias");
        // If there are duplicates, the tag DB is not rewritten. Instead the user is offered the
        // cleaning dialog, which is modal, so this call waits until it closes.
        if (isErrorTag || isErrorAlias)
        {
            Object[] options2 = {bundle.getString("CORRECT"), bundle.getString("CANCEL")};
            int result2 = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("TAGDB-ERROR-DESC"),bundle.getString("CTL_AddCleanTagsDbAction")),
                    bundle.getString("TAGDB-ERROR"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                    options2, options2[0]);
            // Only the first option, "CORRECT", returns YES_OPTION. Cancel or closing the dialog
            // does nothing.
            if (result2 == JOptionPane.YES_OPTION) {
                try {
                    AddTagsDbDialog dialog = new AddTagsDbDialog(WindowManager.getDefault().getMainWindow(), true, project, true);
                    // The dialog is centred on the project window when that window exists.
                    // Otherwise it keeps its default position.
                    TopComponent tc = (TopComponent)WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null)
                        dialog.setLocationRelativeTo(tc.getRootPane());
                    dialog.setVisible(true);
                } catch (Exception e) {
                    // vypis
                    data.printStackTrace(e);
                }
            }
        }
        else
        {
            // tag refresh, ulozit tag db
            HashMap<String, Integer> tagData = new HashMap<String, Integer>();
            // Collects the tags used in the project into the DB before the copy and save, so the
            // saved file reflects current usage.
            readTagsFromProject(project, project.getData().db, null, null, null, tagData, true, null, false);
            project.getData().db.CopyTrData();
            project.getData().writeTagDb();    // ulozit tag db
        }
    }

}
