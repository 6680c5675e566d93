/*
 * Helpers for tag names tied to an SVG project: rewriting adr(...) references and reading variable
 * lists from the project's .mem file. getVarFile takes that file from the "file" client property
 * of an open JSEditorTopComponent for the project, or from the current SVG handle's path plus
 * ".mem". getSvgFile derives the SVG path from it. getVariables and getVariablesMemory read the
 * file as semicolon-separated lines whose first field is a memory type and second a tag name,
 * filter by type and return a sorted list.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class tagStuff {

    /**
     * Replaces the argument of every adr(...) call with myscadatag, matching adr( in any case; the
     * rewritten text uses lowercase. Example: "x+ADR(pump1)" has i=2 and the ")" at 11, giving
     * "x+adr(myscadatag)".
     */
    public static String replaceTag(String source) {
        String returnValue = source;
        int i = source.toLowerCase().indexOf("adr(");
        while (i >= 0) {
            if (i >= 0) {
                int myBracketClosePos = source.indexOf(")", i);

                // Stops when no closing parenthesis follows, leaving that last reference and
                // anything after it unchanged.
                if (myBracketClosePos <= 0) {
                    break;

                }

                returnValue = source.substring(0, i) + "adr(myscadatag" + source.substring(myBracketClosePos, source.length());

                source = returnValue;
            }
            // The search restarts one past the current adr(, which now lies inside the rewritten
            // text, so the next match is a later reference.
            i = source.toLowerCase().indexOf("adr(", i + 1);
        }
        return returnValue;
    }

    //i.e. /path/to/project.svg.mem --> /path/to/project.svg
    public static String getSvgFile(Project prj) {
        // Removes every ".mem" occurrence, so an empty variable-file path also gives an empty
        // result.
        return getVarFile(prj).replace(".mem", "");
    }

    //i.e. /path/to/project.svg.mem
    public static String getVarFile(Project prj) {
        String returnValue = "";

        if (prj != null) {
            // Scans the opened windows of every mode; break exits only the current mode's loop, so
            // a match in a later mode replaces an earlier one.
            Set<? extends Mode> modes = WindowManager.getDefault().getModes();
            for (Mode mode : modes) {

                TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
                for (int i = 0; i < topComponents.length; i++) {
                    TopComponent topComponent = topComponents[i];
                    Class aktobject = topComponent.getClass();
                    String text = aktobject.toString();
                    // The class name test guards the cast to JSEditorTopComponent below.
                    if (text.endsWith("JSEditorTopComponent")) {
                        if (prj.equals(((JSEditorTopComponent) (topComponent)).getProject())) {
                            returnValue = (String) topComponent.getClientProperty("file");
                            break;
                        }
                    }
                }
            }
        }

        // With no matching editor, or a null project, the path of the current SVG handle plus
        // ".mem" is used. It stays empty when there is no editor, handles manager or current
        // handle.
        if (returnValue.isEmpty()) {
            if (Editor.getEditor() != null) {
                if (Editor.getEditor().getHandlesManager() != null) {
                    if (Editor.getEditor().getHandlesManager().getCurrentHandle() != null) {
                        returnValue = Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() + ".mem";
                    }
                }
            }

        }
        return returnValue;

    }

    public static ArrayList<String> getVariables(boolean noInputs, String str) {
        return getVariables(noInputs, str, false);
    }

    public static ArrayList<String> getVariables(boolean noInputs, String str, boolean allvarTyps) {
        String strFileToReadOrUseInternalFileIfEmpty = "";
        // A null or empty path falls back to the .mem file of the current handle, since
        // getVarFile(null) skips the window scan.
        if (str == null || str.isEmpty()) {
            strFileToReadOrUseInternalFileIfEmpty = tagStuff.getVarFile(null);
        } else {
            strFileToReadOrUseInternalFileIfEmpty = str;
        }
        ArrayList templist = new ArrayList<>();
        if (strFileToReadOrUseInternalFileIfEmpty.length() > 0) {
            try {
                ArrayList<String> alStatusNames = new ArrayList<>();
                File f = new File(strFileToReadOrUseInternalFileIfEmpty);
                if (f.exists()) {
                    FileInputStream fstream = new FileInputStream(strFileToReadOrUseInternalFileIfEmpty);

                    BufferedReader br = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));

                    String strLine;
                    //Read File Line By Line
                    try {
                        while ((strLine = br.readLine()) != null) {

                            try {
                                if (strLine != null && !strLine.isEmpty()) {
                                    String strArray[] = (strLine).split(";");
                                    if (strArray != null && strArray.length >= 2) {
                                        String strCurTag = strArray[1];
                                        String strMem = strArray[0];
                                        // Only one-letter memory types qualify unless allvarTyps
                                        // is set, which also disables the input filter. With lines
                                        // "I;pump", "Q;valve" and "MS;x" and both flags false, the
                                        // result is pump, pump_status and valve; noInputs true
                                        // gives only valve.
                                        if (strMem.length() == 1 || allvarTyps) {
                                            if ((!strMem.toUpperCase().startsWith("I") || !noInputs) || allvarTyps) {
                                                templist.add(strCurTag);
                                                // Each input tag also gets a "_status" name,
                                                // collected separately and appended after the whole
                                                // file is read.
                                                if (!noInputs && strMem.equalsIgnoreCase("I")) {
                                                    alStatusNames.add(strCurTag + "_status");
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }

                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }

                    // Close the input stream
                    br.close();
                }
                for (String statusName : alStatusNames) {
                    templist.add(statusName);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }


        // Natural string order, so each status name ends up next to its tag.
        Collections.sort(templist);
        return templist;
    }

    /**
     * Returns tags of type MS when mStatus is true and of type M otherwise, compared ignoring
     * case.
     */
    public static ArrayList getVariablesMemory(boolean mStatus, Project prj) {
        String strMemoryFile = tagStuff.getVarFile(prj);

        ArrayList templist = new ArrayList();
        if (strMemoryFile.length() > 0) {
            try {

                File f = new File(strMemoryFile);
                if (f.exists()) {
                    FileInputStream fstream = new FileInputStream(strMemoryFile);

                    BufferedReader br = new BufferedReader(new InputStreamReader(fstream, "UTF-8"));

                    String strLine;
                    //Read File Line By Line
                    while ((strLine = br.readLine()) != null) {

                        try {
                            if (strLine != null && !strLine.isEmpty()) {
                                // The trailing space keeps a line such as "M;" at two fields,
                                // since split drops trailing empty strings. The space stays on the
                                // last field, so "M;speed" yields "speed ".
                                String strLineExtra = strLine + " ";
                                String strArray[] = (strLineExtra).split(";");
                                if (strArray != null && strArray.length >= 2) {
                                    String strCurTag = strArray[1];
                                    String strMem = strArray[0];
                                    if (mStatus && strMem.equalsIgnoreCase("MS")) {
                                        templist.add(strCurTag);
                                    } else if (!mStatus && strMem.equalsIgnoreCase("M")) {
                                        templist.add(strCurTag);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                    br.close();
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }


        Collections.sort(templist);
        return templist;
    }
}
