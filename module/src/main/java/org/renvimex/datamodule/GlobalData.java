package org.renvimex.datamodule;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JToggleButton;

/**
 * Settings of the designer's windows that are kept between runs (globaldata.json in the home
 * folder), and the element that is being moved in the project tree.
 */
public class GlobalData {

    /** The values that are saved. */
    public static class Values {

        /** Tables and editors show aliases instead of tags. */
        public boolean showAlias = false;
        public boolean showLayers = true;
        public boolean showOverview = false;
        public boolean showGUIResources = true;
    }

    public static final String FILE = "globaldata.json";

    public static Values Data = new Values();
    public static boolean showLayers = true;
    public static boolean showOverview = false;
    public static boolean showGUIResources = true;

    /** The Tag/Alias switch of the toolbar. */
    public static final JToggleButton toggleButtonTagAlias = new JToggleButton();

    /** project name + type -> {element name, icon} of the element being moved. */
    private static final Map<String, String[]> elementMove = new HashMap<String, String[]>();

    private GlobalData() {
    }

    public static synchronized void readData() {
        File f = new File(data.getHomeDir(), FILE);
        if (!f.exists()) {
            return;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            Values v = new Gson().fromJson(r, Values.class);
            if (v != null) {
                Data = v;
                showLayers = v.showLayers;
                showOverview = v.showOverview;
                showGUIResources = v.showGUIResources;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public static synchronized void writeData() {
        Data.showLayers = showLayers;
        Data.showOverview = showOverview;
        Data.showGUIResources = showGUIResources;
        File f = new File(data.getHomeDir(), FILE);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(Data, w);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /** Remembers the element of the given kind (type) being moved in a project. */
    public static synchronized void setElementMove(String project, String name, String icon, int type) {
        elementMove.put(project + "\u0000" + type, new String[]{name, icon});
    }

    /** The name of the element of the given kind being moved in a project ("" when none). */
    public static synchronized String getElementMove(String project, int type) {
        String[] v = elementMove.get(project + "\u0000" + type);
        return (v == null || v[0] == null) ? "" : v[0];
    }

    /** The icon of the element of the given kind being moved in a project ("" when none). */
    public static synchronized String getElementMoveIcon(String project, int type) {
        String[] v = elementMove.get(project + "\u0000" + type);
        return (v == null || v[1] == null) ? "" : v[1];
    }
}
