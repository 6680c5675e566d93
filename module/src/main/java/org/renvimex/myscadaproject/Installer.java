/*
 * Runs when the module is restored at IDE startup and prepares the environment in a fixed order.
 * It applies a saved default locale and runs the module version comparison. It then points the
 * IDE's Node.js preferences at the runtime kept in the debug directory. Finally it runs the user
 * directory and Java version checks and hides the toolbar debug button. Each stage catches and
 * logs its own exceptions, so a failure in one does not stop the later ones.
 */
package org.renvimex.myscadaproject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.openide.modules.ModuleInstall;
import org.openide.util.NbPreferences;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {

        // locale.loc holds a Java-serialized Locale. When the file is absent, the JVM default
        // locale is left unchanged.
        File file = new File(data.getHomeDir() + File.separator + "locale.loc");
        if (file.exists()) {
            ObjectInputStream oin = null;

            try {
                FileInputStream fis = new FileInputStream(file);
                oin = new ObjectInputStream(fis);
                Locale loc = (Locale) oin.readObject();

                if (loc != null) {
                    Locale.setDefault(loc);
                }

            } catch (Exception e) {
                data.printStackTrace(e);
            } finally {
                // Closing in finally releases the file even when reading or casting fails. Closing
                // the ObjectInputStream also closes the FileInputStream beneath it.
                if (oin != null) {
                    try {
                        oin.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        
        clearStaleDesignerCache();

        Preferences prefs = NbPreferences.root();
        try {
            // Each node() call descends one level and creates the node if it is absent, so this
            // reaches org/netbeans/modules/javascript/nodejs/nodejs under the IDE's root
            // preferences.
            Preferences node = prefs.node("org").node("netbeans").node("modules").node("javascript").node("nodejs").node("nodejs");
            
            // express.path is cleared on every start. node.path and npm.path are set only on
            // macOS, Windows and Linux, so on any other OS those keys keep their earlier values.
            node.put("express.path", "");
            if(OS.isMacOSX()){            
                node.put("node.path", data.getDebugDir() + File.separator + "mac" + File.separator + "node");
                node.put("npm.path", data.getDebugDir()  + File.separator + "mac" + File.separator + "npm");
            } 
            else if(OS.isWindows()){
                // sun.arch.data.model gives the JVM's bitness: "64" selects the 64-bit runtime
                // folder and any other value selects the 32-bit one. For example, a 32-bit JVM on
                // Windows gets debugDir/win32/node.exe.
                String s = System.getProperty("sun.arch.data.model");
                if(s.equals("64")){
                    node.put("node.path", data.getDebugDir() + File.separator + "win64" + File.separator + "node.exe");
                    node.put("npm.path", data.getDebugDir()  + File.separator + "win64" + File.separator + "npm");
                }else{
                    node.put("node.path", data.getDebugDir() + File.separator + "win32" + File.separator + "node.exe");
                    node.put("npm.path", data.getDebugDir()  + File.separator + "win32" + File.separator + "npm");
                }
            }
            else if(OS.isLinux()){
                String s = System.getProperty("sun.arch.data.model");
                if(s.equals("64"))
                {
                    node.put("node.path", data.getDebugDir() + File.separator + "node-v5.4.1-linux-x64"+ File.separator +"bin"+ File.separator +"node");
                    node.put("npm.path", data.getDebugDir()  + File.separator + "node-v5.4.1-linux-x64"+ File.separator +"bin"+ File.separator +"npm");
                }
                else
                {
                    node.put("node.path", data.getDebugDir() + File.separator + "node-v5.4.1-linux-x86"+ File.separator +"bin"+ File.separator +"node");
                    node.put("npm.path", data.getDebugDir()  + File.separator + "node-v5.4.1-linux-x86"+ File.separator +"bin"+ File.separator +"npm");                                        
                }
            }
            
            node.put("node.sources.path", data.getNodeSourcesDir());
            // sync forces the written keys out to the backing store now rather than at a later
            // flush.
            node.sync();

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        new Utility().checkUserDir();
        new Utility().checkJavaVersion();
        // hideDebugButton also stores the button it finds, so a later debugButton.debug() call can
        // click it.
        debugButton.hideDebugButton();
    }

    /**
     * Compares the versions of the installed org.renvimex modules with the
     * versions remembered in renviMexModules.json.
     */
    private void clearStaleDesignerCache() {
        if (!ProjectData.DeleteDesignerChache) {
            return;
        }

        Map<String, String> moduleVersionMap = new HashMap<String, String>();
        try {
            // Only units with an installed element and a code name starting with org.renvimex.
            // enter the map. If listing the units throws, the map keeps whatever was gathered
            // before the exception.
            List<UpdateUnit> units = UpdateManager.getDefault().getUpdateUnits();
            for (UpdateUnit unit : units) {
                UpdateElement el = unit.getInstalled();
                if (el == null) {
                    continue;
                }

                String name = el.getCodeName();
                if (name.startsWith("org.renvimex.")) {
                    // Keyed by display name, not code name, so the names in renviMexModules.json
                    // must be display names. Units with nothing installed were skipped above.
                    moduleVersionMap.put(el.getDisplayName(), el.getSpecificationVersion());
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        File renviMexModules = new File(data.getHomeDir() + File.separator + "renviMexModules.json");

        try {

            if (renviMexModules.exists()) {

                // convert JSON string to Map
                String json = FileUtils.readFileToString(renviMexModules, "UTF-8");
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // Gson returns null for empty JSON text, which skips the comparison in the same
                // way a missing file does.
                Map<String, String> fileMap = new Gson().fromJson(json, type);
                // The sizes must match before any entry is compared, so an added or removed module
                // skips the loop. Example: installed {A=1.0, B=2.0} against the file's {A=1.0,
                // B=2.1} passes the size check, A matches, and B returns from the method.
                if (fileMap != null && moduleVersionMap.size() == fileMap.size()) {
                    // compare each installed version with the one remembered in the file
                    for (Map.Entry<String, String> entry : moduleVersionMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        String val_fm = fileMap.get(key);
                        // A key missing from the file counts the same as a different version.
                        if (val_fm != null && val_fm.equals(value)) {
                            continue;
                        }
                        // a difference was found
                        return;
                    }
                }

            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

}
