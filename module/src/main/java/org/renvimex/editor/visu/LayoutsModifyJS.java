/*
 * Rewrites the JavaScript of each enabled layout region so that several regions can share one page
 * without name clashes. modifyJS clears the shared `mem` and `key` state. It then calls
 * processLayout once per region with the prefix "Layout_<which>__", where which is left, right,
 * top, bottom or overlayN. processLayout loads the region's .svg.mem file, which adds renamed
 * lines to `mem` and returns the plain variable names. It then merges that file's keys into `key`
 * and rewrites the matching .svg.js file into the result map. Read getMem and getKey only after
 * modifyJS, because they return whatever the last call gathered.
 */
package org.renvimex.editor.visu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.FindScriptFunctions;

/**
 * modifies js file in layout <br>
 * adds prefix to variables from mem file<br>
 * adds prefix to function ,example: PfxU_x0_function() <br>
 * function call ,example: callPfxU_x2(menu,'Mxx_rd,Mxx_nu15,Mxx_dd','','','onchange')
 */
public class LayoutsModifyJS {

    /**
     * Holds the rewritten mem lines of every region processed since the last modifyJS, one line
     * each, each ending in "\n".
     */
    private String mem = "";
    /**
     * Keys gathered from all regions, kept to at most one entry per key text; the first one found
     * wins.
     */
    private List<ProjectData.obrazovkaKey> key = new ArrayList<ProjectData.obrazovkaKey>();

    
    public String getMem() {
        return mem;
    }

    public List<ProjectData.obrazovkaKey> getKey() {
        return key;
    }

    /**
     * Returns an empty map for a null layout. A region whose .svg.js file does not exist adds no
     * map entry, but its mem lines and keys are still gathered.
     */
    public Map<String, VisuFile.layoutJS> modifyJS(Layout layout, String path) {

        mem = "";
        key = new ArrayList<ProjectData.obrazovkaKey>();
        
        String prefix = "Layout_";
        Map<String, VisuFile.layoutJS> jsPart = new HashMap<String, VisuFile.layoutJS>();

        if (layout != null && layout.left != null && layout.left.fileName != null) {
            if (layout.left.enabled) {
                String prefixNew = prefix + "left" + "__";
                processLayout(layout.left.fileName, prefixNew, path, jsPart, "left");
            }
        }

        if (layout != null && layout.right != null && layout.right.fileName != null) {
            if (layout.right.enabled) {
                String prefixNew = prefix + "right" + "__";
                processLayout(layout.right.fileName, prefixNew, path, jsPart, "right");
            }
        }

        if (layout != null && layout.top != null && layout.top.fileName != null) {
            if (layout.top.enabled) {
                String prefixNew = prefix + "top" + "__";
                processLayout(layout.top.fileName, prefixNew, path, jsPart, "top");
            }
        }

        if (layout != null && layout.bottom != null && layout.bottom.fileName != null) {
            if (layout.bottom.enabled) {
                String prefixNew = prefix + "bottom" + "__";
                processLayout(layout.bottom.fileName, prefixNew, path, jsPart, "bottom");
            }
        }

        // Overlay entries are processed by index without an enabled check, so overlay 0 gets the
        // prefix "Layout_overlay0__" and the map key "overlay0".
        if (layout != null && layout.overlay != null && layout.overlay.size() > 0) {
            for (int i = 0; i < layout.overlay.size(); i++) {
                LayoutInt li = layout.overlay.get(i);
                String prefixNew = prefix + "overlay" + i + "__";
                processLayout(li.fileName, prefixNew, path, jsPart, "overlay" + i);
            }
        }
        
        return jsPart;
    }

    private void processLayout(String fileName, String prefix, String path, Map<String, VisuFile.layoutJS> jsPart, String which) {
        //process js file

        //read mem file and collect prefixed variables
        ArrayList memvars = loadMem(path + fileName + ".svg.mem", prefix);
        
        collectKeys(path, fileName);

        //open file and search
        String fnamejs = path + fileName + ".svg.js";
        File f = new File(fnamejs);
        if (f.exists()) {

            //open file and replace variables
            String js = new Utility().getFileText(fnamejs);

            // Each replacement matches whole tokens only, so a name listed twice is harmless:
            // after the first pass the token reads "Layout_left__temp" and no longer equals
            // "temp".
            for (Object or : memvars) {
                String vnd = (String) or;

                js = visulib.replaceAllWords(js, vnd, prefix + vnd);
            }

            FindScriptFunctions fsf = new FindScriptFunctions();
            // The function list is parsed from the renamed script before any comments are added,
            // and it is stored with the final script in the layoutJS entry.
            ArrayList functions = fsf.parseFunction(js, "");
            Iterator iter = functions.iterator();

            while (iter.hasNext()) {
                String action = (String) iter.next();
                
                js = fsf.addFunctionComment(js, action);
            }

            //prefix function calls of animation functions
            //callPfxU_x2(menu,'Mxx_rd,Mxx_nu15,Mxx_dd','','','onchange')
            js = prefixScriptCalls(js, which);

            // Stores the result under the region name, so a later region with the same name would
            // replace it.
            jsPart.put(which, new VisuFile.layoutJS(js, functions));
        }

    }

    // prefixes the first string argument of animation function calls with the layout prefix
    private static String prefixScriptCalls(String js, String which) {

        // An empty PrefU, used for any name that is not a known region or "overlay…", leaves the
        // script unchanged.
        String PrefU = "";
        
        switch (which) {
            case "left":
                PrefU = "PfxU_x2";
                break;
            case "right":
                PrefU = "PfxU_x3";
                break;
            case "top":
                PrefU = "PfxU_x0";
                break;
            case "bottom":
                PrefU = "PfxU_x1";
                break;
            default:
                // The text after the first seven characters is the overlay index; for "overlay3"
                // the prefix becomes "ImPOlaYx_3" followed by "3".
                if( which.startsWith( "overlay" ) )
                    PrefU = "ImPOlaYx_3"+which.substring(7) ;
                break;
        }

        if (!PrefU.isEmpty()) {

            String [] prefixes = ProjectData.renvimexAnimElementFce ;
            //append prefix to function name
            for( String pr : prefixes )
            {
                // For each animation function name, the regex allows spaces around "(" and puts
                // PrefU at the start of the first quoted argument. With pr "callX" and region
                // left, callX ( 'Mxx_rd' becomes callX('PfxU_x2Mxx_rd'. The next line handles
                // double quotes the same way.
                js = js.replaceAll(pr + "\\s*\\(\\s*\'", pr + "('" + PrefU);
                js = js.replaceAll(pr + "\\s*\\(\\s*\"", pr + "(\"" + PrefU);
            }
        }

        return js;
    }

    /**
     * Returns the second field of every line that contains a ';'. Any read failure is printed, and
     * whatever names were read before it are returned.
     */
    private ArrayList loadMem(String fn, String prefix) {
        ArrayList retVal = new ArrayList();
        String rc = null;
        try {

            File f = new File(fn);

            if (f.exists()) {

                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fn)), "UTF-8"));

                while ((rc = in.readLine()) != null) {

                    // Example with prefix "Layout_left__": the line "a;temp;b" adds "temp" to the
                    // list and "a;Layout_left__temp;b" to mem. String.split drops trailing empty
                    // fields, so "a;temp;" is written back as "a;Layout_left__temp".
                    String[] split = rc.split(";");

                    if (split.length > 1) {

                        String vname = split[1];
                        retVal.add(split[1]);
                        String newname = prefix + vname;

                        String memLine = split[0] + ";" + newname;
                        for (int inx = 2; inx < split.length; inx++) {
                            memLine += ";" + split[inx];
                        }

                        mem += memLine;
                        mem += "\n";
                    }
                }

                in.close();

            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return retVal;
    }

    /**
     * Does nothing when no project is found for the path. Otherwise it appends each key read for
     * the file whose key text is not already in `key`, checking by a linear scan.
     */
    private void collectKeys(String path, String fileName) {
        
        Project project = data.getProject(path);

        if (project != null) {
            ProjectData.obrazovkaKeys ks = project.getData().readKeys(fileName, true, null);
            
            for( ProjectData.obrazovkaKey myKey : (List<ProjectData.obrazovkaKey>) (List) ks.keys )
            {
                boolean exists = false ; 
                
                for( ProjectData.obrazovkaKey ex : key )
                {
                    if( ex.getKeyText().equals(myKey.getKeyText()))
                    {
                        exists = true ;
                        break;
                    }
                }
                
                if( !exists )
                    key.add( myKey );
            }
        }

    }

}
