/*
 * Handles a "repair" request for one result of a project check: it either opens the editor, window
 * or dialog where the problem lies, or fixes datalog tags on its own. repair compares checkID with
 * localized IDs read from resource bundles and picks a branch. Tag and equation errors go to
 * openCategory, which works by category and view type, and script tags go on to
 * openScriptOrPlcVariable. For SVG views the window is opened first, and then a background thread
 * polls the window manager until the view's document is loaded, before it selects an element or
 * switches the view. repairDatalogTags changes tags in the project data, writes them, refreshes
 * matching open datalog windows and shows a short change log.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.dialogs.ShortKeyJDialog;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Holds only static methods and no state, so no instance is ever needed; all shared state lives in
 * the Project and the NetBeans window manager.
 */
public class RepairProject
{

    /**
     * Fix problems detected in check.
     *
     */
    public static boolean repair(Project proj, String category, String viewType, String params, String checkID, String objectID, String rowTag, ImageIcon icon)
    {
        // Each ID is read from the SVG editor bundle, so checkID must hold the localized string
        // and not a raw key; a null checkID throws before any branch runs. All seven IDs mean the
        // problem is inside an SVG view or layout named by params.
        if (      checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("DUPLICITY-ID")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("RESOURCES-DUPLICITY-ID")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("UNUSED-RESOURCES-ID")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-OUTSIDE-THE-AREA")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ELEMENT-ID-HAS-NOT-THE-PREFIX")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-BACKGROUND-SIZE")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-IMAGE-DATA")))
        {
            // A layout and a plain view are opened by different Utility methods; params is the
            // view or layout name in both cases.
            if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT")))
            {
                new Utility().openLayoutView(proj, params);
            }
            else
            {
                new Utility().openView(proj, params);
            }

            // The sync step is put on the event queue behind the open request above, and it then
            // runs in its own thread, so the waiting for the view to load does not hold the event
            // thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public final void run()
                {
                    //dokud nedojde k synchronizovani
                    Thread thread = new Thread(new ViewSyncTask(proj, viewType, params));
                    thread.start();
                }
            });
            // This group is the only path that returns false; every other branch, including an
            // unknown checkID, ends at the final return true.
            return false;
        }
        //na javascriptu je chyba, pouze otevre editor a projede syntax ciste pro zobrazeni chyby
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SCRIPT-VIEW-BAD")))
        {
            JSEditorTopComponent editor = null;
            // A server-side script is a file, not a named script: for params "pump" the file is
            // <project>/Scripts/pump.js, and it is opened with an empty script name.
            if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("SERVERSIDE-SCRIPT")))
            {
                File scriptFile = new File(proj.getPathProj() + File.separatorChar + "Scripts", params + ".js");
                editor = new Utility().openScript(proj, "", scriptFile, false);
            }
            else
            {
                // Other scripts are opened by name with no file; the last flag is true only when
                // viewType is the layout script type, so a layout script is opened as such.
                editor = new Utility().openScript(proj, params, null, viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTSCRIPT")) ? true : false);
            }
            // editor is assigned more than once, so the anonymous Runnable needs this final copy
            // to capture it.
            final JSEditorTopComponent editor2 = editor;
            // openScript can return null, and then no syntax check is queued.
            if (editor2 != null)
            {
                // The syntax check is queued on the event thread to run after the editor has
                // opened; any exception is only printed through data.printStackTrace and does not
                // reach the caller.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        try
                        {
                            editor2.checkSyntax();
                        }
                        catch (Exception ex)
                        {
                            data.printStackTrace(ex);
                        }//try
                    }
                });
            }

        }
        //kontrola syntaxe chyba v tagu
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-TagsSyntax")) ||
                checkID.equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("CHECK-Equations")))
        {
            // Both tag syntax and equation errors are found by going to the item named in the
            // check result; the return value of openCategory is not used.
            openCategory(proj, category, viewType, params, objectID, rowTag);
        }
        //chyba datalog tagu, vezme jednoduse jmeno funkce a na konec pripoji to co mame nastaveno jako connection
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-CONN")))
        {
            //opravime je
            repairDatalogTags(proj, params, icon);
        }
        //v datalogu je chyba v alarmovem kontektu
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-ALARMS")))
        {
            DatalogTopComponent dltc;
            // A null from openDatalog means no window, and then the alarm ID editor is not
            // started.
            if ((dltc = new Utility().openDatalog(proj, params)) != null)
            {
                dltc.editAlarmID();
            }
        }
        //chyba v datalogu, co zobrazuji dlg. View, je treba otevrit konkretni
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-BAD-DLG-VIEW")))
        {
            // For this check objectID holds the name of the datalog view to select.
            openDatalogView(proj, params, objectID);
        }
        //nastaveni maximalni velikosti dat pro DB
        else if (checkID.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-TOTAL-SIZE")))
        {
            //display a window to define the max database size
            MaxSizeDialog dlg = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true, proj, "");
            // The size dialog is centred on the project window when that window is found; if not,
            // it keeps its default position.
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null)
            {
                dlg.setLocationRelativeTo(tc.getRootPane());
            }
            dlg.setVisible(true);
        }

        return true;
    }

   /**
     * open the specific node. Some checks do not point to a spesific problem part, 
     * but they only describe it by the node in the tree
     *
     */
    private static boolean openCategory(Project proj, String category, String viewType, String params, String objectID, String rowTag)
    {
        // Only the Views, CASAlarms, Datalogs and Scripts categories take any action; the other
        // categories listed have empty bodies, and the method returns false in every case.
        if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views")))
        {
            // The view's script is opened by view name as a non-layout script, and then the row
            // for rowTag is selected, with objectID passed along.
            if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWMEM")))
            {
                JSEditorTopComponent javatc;
                if ((javatc = new Utility().openScript(proj, params, null, false)) != null)
                {
                    javatc.selectRowTag(rowTag, objectID);
                }
            }
            else if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWKEY")))
            {
                // The last flag is false for a view's shortcut keys; the layout branch below
                // passes true for the same dialog.
                ShortKeyJDialog dlg = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(), true, proj, params, false);
                TopComponent parent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (parent != null)
                {
                    dlg.setLocationRelativeTo(parent.getRootPane());
                }
                dlg.setVisible(true);
            }
            else if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTMEM")))
            {
                JSEditorTopComponent javatc;
                // A layout script is addressed under the Layouts folder, for example
                // "Layouts/Main" for params "Main" where the separator is '/'.
                if ((javatc = new Utility().openScript(proj, ("Layouts" + File.separator + params), null, true)) != null)
                {
                    javatc.selectRowTag(rowTag, objectID);
                }
            }
            else if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTKEY")))
            {
                ShortKeyJDialog dlg = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(), true, proj, params, true);
                TopComponent parent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (parent != null)
                {
                    dlg.setLocationRelativeTo(parent.getRootPane());
                }
                dlg.setVisible(true);
            }
            else
            {
                // This path is relative to the project folder and is used later to find the open
                // view window; only the layout branch changes it.
                String svgFileName = params + ".svg";
                //open the view
                if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW")) ||
                        viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWEFF")))
                {
                    // VIEW and VIEWEFF open the same view; they differ only after the sync, where
                    // VIEW selects an element and VIEWEFF switches to the TimeMachine view.
                    new Utility().openView(proj, params);
                }
                else if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT")) ||
                         viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTEFF")))
                {
                  new Utility().openLayoutView(proj, params);
                  svgFileName = "Layouts" + File.separator + params + ".svg";
                }

                // A final copy so the nested Runnables can capture the path, which can be changed
                // above.
                final String svgFileName2 = svgFileName;
                // The same two steps as in repair: it is queued on the event thread after the
                // open, and then a separate thread waits for the view.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        //dokud nedojde k synchronizovani
                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public final void run()
                            {
                                svgviewTopComponent stc = null;
                                // The loop makes at most 100 tries: --loop goes from 99 down to 0,
                                // and with a 100 ms sleep after each failed try it gives up after
                                // roughly ten seconds without telling the user.
                                int loop = 100;
                                while (stc == null && --loop >= 0)
                                {
                                    try
                                    {
                                        // Every mode is scanned, because the view can be docked in
                                        // any of them.
                                        for (Iterator<? extends Mode> it = WindowManager.getDefault().getModes().iterator(); it.hasNext();)
                                        {
                                            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(it.next()))
                                            {
                                                Class clss = tc.getClass();
                                                // The match uses the class name's suffix and not
                                                // instanceof, so the cast below relies on that name.
                                                if (clss.toString().endsWith("svgviewTopComponent"))
                                                {
                                                    svgviewTopComponent stctemp = (svgviewTopComponent) tc;
                                                    // Windows of other open projects with the same view
                                                    // name are skipped.
                                                    if (proj.equals(stctemp.getProject()))
                                                    {
                                                        //nyni testujeme presne pro View, pro efektivni Timemachine
                                                        File fViewFile = new File(proj.getPathProj(), svgFileName2);
                                                        // File.equals compares path names without resolving
                                                        // them, so the window's path must have the same form
                                                        // as project path plus svgFileName for a match.
                                                        File fTopFile = new File(stctemp.getFilePath());
                                                        if (fViewFile.equals(fTopFile))
                                                        {
                                                            SVGDocument svgdoc;
                                                            // A null document means the view is still loading;
                                                            // continue skips this window, and if no window
                                                            // qualifies the outer loop sleeps and tries again.
                                                            if ((svgdoc = (SVGDocument) stctemp.svgHandle.getCanvas().getDocument()) == null)
                                                            {
                                                                continue;
                                                            }
                                                            //tohle je synchronizace, pockame az se objekt nactye...
                                                            stc = stctemp;
                                                            break;
                                                        }
                                                        // A window whose TM.fOrig is the same view file also
                                                        // counts, under the same loaded-document rule.
                                                        if (stctemp.TM.fOrig != null && fViewFile.equals(stctemp.TM.fOrig))
                                                        {
                                                            SVGDocument svgdocimg;
                                                            if ((svgdocimg = (SVGDocument) stctemp.svgHandle.getCanvas().getDocument()) == null)
                                                            {
                                                                continue;
                                                            }
                                                            //tohle je synchronizace, pockame az se objekt nactye...
                                                            stc = stctemp;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Stops scanning the remaining modes once a window is
                                            // found.
                                            if (stc != null)
                                            {
                                                break;
                                            }
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                    }
                                    // The sleep happens only after a failed pass, so a window
                                    // found on the first pass is used at once.
                                    if (stc == null)
                                    {
                                        try
                                        {
                                            Thread.sleep(100);
                                        }
                                        catch (Exception ex)
                                        {
                                        }
                                    }
                                }

                                final svgviewTopComponent stcFinal = stc;
                                // If no window qualified within the tries, nothing is selected or
                                // switched.
                                if (stcFinal != null)
                                {
                                    // Only the plain VIEW and LAYOUT types select an element; the
                                    // EFF types are handled below.
                                    if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEW")) ||
                                            viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUT")))
                                    {
                                        // The document is read again here; it was not null when
                                        // the window was accepted.
                                        SVGDocument svgdoc = (SVGDocument) stcFinal.svgHandle.getCanvas().getDocument();
                                        String[] chunk;
                                        // objectID can list several comma-separated IDs, and only
                                        // the first is selected: "rect12,text4" selects rect12.
                                        if ((chunk = objectID.split(",")) != null)
                                        {
                                            if (chunk.length > 0)
                                            {
                                                Element el;
                                                // If no element has that ID, the view stays open
                                                // with nothing selected.
                                                if ((el = svgdoc.getElementById(chunk[0])) != null)
                                                {
                                                    try
                                                    {
                                                        // The element is put into the view's selection and
                                                        // then the editor's handles manager is told of the
                                                        // change; any exception here is ignored.
                                                        stcFinal.svgHandle.getSelection().handleSelection(el, false, true);
                                                        Editor.getEditor().getHandlesManager().handleChanged();
                                                    }
                                                    catch (Exception ex)
                                                    {
                                                    }
                                                }
                                            }//if
                                        }//if
                                    }
                                    // The EFF types switch the found window to its TimeMachine
                                    // view instead of selecting an element.
                                    if (viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-VIEWEFF")) ||
                                            viewType.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("VIEWTYPE-LAYOUTEFF")))
                                    {
                                        //pokud existuje, tak ho switchne na ten timemachine view
                                        stcFinal.switchToTimeMachine();
                                    }
                                }
                            }
                        });
                        thread.start();
                    }
                });
            }//else
        }//else
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Documents")))
        {
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-AdvancedTrends")))
        {
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms")))
        {
            CASAlarmsTopComponent casatc;
            // The project's alarm window is opened and the row for rowTag is selected; a null
            // result skips the selection.
            if ((casatc = new Utility().openCASAlarm(proj)) != null)
            {
                casatc.selectRowTag(rowTag);
            }
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs")))
        {
            DatalogTopComponent dltc;
            // params names the datalog to open; rowTag chooses the row to select in it.
            if ((dltc = new Utility().openDatalog(proj, params)) != null)
            {
                dltc.selectRowTag(rowTag);
            }
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-TagsDatabase")))
        {
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Connections")))
        {
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts")))
        {
            // For scripts, params holds a variable name, which may be a script variable or a PLC
            // variable.
            openScriptOrPlcVariable(proj, params, rowTag);
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Sounds")))
        {
        }
        else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Users")))
        {
        }
        // The caller ignores this value, and every path returns false.
        return false;
    }

    /**
     * Looks up varName first among script variables and then among PLC variables, and opens the
     * window for the first match, so a script variable wins when both lists have the name. If
     * neither list has it, nothing opens.
     */
    private static void openScriptOrPlcVariable(Project proj, String varName, String rowTagName)
    {
        for (Iterator<ProjectData.scriptVariables> it = proj.getData().scripts.variablesScript.iterator(); it.hasNext();)
        {
            ProjectData.scriptVariables svar;
            // The match is exact and case-sensitive; the method returns after the first hit even
            // if the window could not be opened.
            if ((svar = it.next()).name.equals(varName))
            {
                ScriptVariableTopComponent tc;
                if ((tc = new Utility().openScriptVariable(proj, varName)) != null)
                {
                    tc.selectRowTag(rowTagName);
                }
                return;
            }
        }
        for (Iterator<ProjectData.scriptVariables> it = proj.getData().scripts.variablesPLC.iterator(); it.hasNext();)
        {
            ProjectData.scriptVariables svar;
            // Reached only when no script variable has this name.
            if ((svar = it.next()).name.equals(varName))
            {
                PlcVariableTopComponent tc;
                if ((tc = new Utility().openPlcVariable(proj, varName)) != null)
                {
                    tc.selectRowTag(rowTagName);
                }
                return;
            }
        }
    }

    /**
     * Hledame zda je neco v datalogu spatne co se tyka pridani konektoru, a dopiseme to
     * automaticky.
     */
    private static boolean repairDatalogTags(Project proj, String datalogName, ImageIcon icon)
    {
        // Maps each old tag name to its new name, for the change log only; since it is a HashMap,
        // the log order is not the order of the tags, and repeated old names appear once.
        try
        {
            Map<String,String> fixDatalogTags = new HashMap<String,String>();
            //dl;ame podobne veci jako kaz je v datalogu ale chybi nastaveni connection
            int datalogIndex;
            // A negative index means no datalog has this name, and the method returns false
            // without changing anything.
            if ((datalogIndex = proj.getData().datalogsIndex(datalogName)) >= 0)
            {
                boolean changeSomething = false;
                ProjectData.datalog dl = proj.getData().datalogs.datalogs.get(datalogIndex);
                // The map's keys are looked up by the text after '@' in each tag; a tag whose
                // suffix is not a key is seen as pointing to the wrong connection.
                Map map = CheckProject.getConnGroup(proj, dl.connection);
                for (Iterator<ProjectData.datalogTag> it = dl.tags.iterator(); it.hasNext();)
                {
                    ProjectData.datalogTag dt;
                    String[] arr;
                    // Tags without '@' give a single-element array and are left alone. For "a@b@c"
                    // only "b" is checked, and the rewrite keeps only "a".
                    if ((arr = (dt = it.next()).tag.split("@")) != null)
                    {
                        if (arr.length > 1)
                        {
                            if (map.get(arr[1]) == null)
                            {
                                // Example: tag "temp@PLC1" in a datalog whose connection is
                                // "PLC2", with no "PLC1" key, becomes "temp@PLC2".
                                String newTagName = arr[0] + "@" + dl.connection;
                                fixDatalogTags.put(dt.tag, newTagName);
                                // The tag is changed in place in the project's datalog data, which
                                // is what writeDatalogs saves below.
                                dt.tag = newTagName;
                                changeSomething = true;
                            }//if
                        }//if
                    }//if
                }//for

                if (changeSomething)
                {
                    // Saving, refreshing and the message happen only if at least one tag changed.
                    proj.getData().writeDatalogs();
                    //refresh the opened windows of this datalog
                    for (Iterator<? extends Mode> it = WindowManager.getDefault().getModes().iterator(); it.hasNext();)
                    {
                        TopComponent tco[] = WindowManager.getDefault().getOpenedTopComponents(it.next());
                        for (int i = 0; i < tco.length; i++)
                        {
                            TopComponent tc = tco[i];
                            // An exact class match, so subclasses of DatalogTopComponent are not
                            // refreshed.
                            if (tc.getClass() == DatalogTopComponent.class)
                            {
                                String projectPath = ((DatalogTopComponent) tc).getPath();
                                // A window counts only if it belongs to this project's path and
                                // its name equals this datalog's title; setTable then reloads its
                                // table from the changed data.
                                if (proj.getPathProj().equals(projectPath))
                                {
                                    //je stejny projekt
                                    String title = new Utility().getDatalogTitle(proj, datalogName);
                                    if (((DatalogTopComponent) tc).getName().equals(title))
                                    {
                                        //refresh
                                        ((DatalogTopComponent) tc).setTable();
                                    }
                                }
                            }//if
                        }//for
                    }//for

                    //zobrazime changelog
                    String changeLog = "";
                    // At most ten changes are listed. max is decremented before each line, so with
                    // twelve fixes ten lines appear, and the eleventh key adds a "..." line and
                    // stops.
                    int max = 10;
                    for (Iterator<String> it = fixDatalogTags.keySet().iterator(); it.hasNext();)
                    {
                        String s = it.next();
                        if (!changeLog.isEmpty())
                        {
                            changeLog += "\n";
                        }
                        if (--max < 0)
                        {
                            changeLog += "...\n";
                            break;
                        }
                        changeLog += s + " -> " + fixDatalogTags.get(s);
                    }
                    // The bundle text is formatted with the datalog name and the change log and
                    // shown with the caller's icon; true tells the caller the repair changed
                    // something.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("DATALOG-TAGS-CHANGED"), datalogName, changeLog),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("REPAIR-INFO"),
                            JOptionPane.INFORMATION_MESSAGE, icon);
                    //check has been successful
                    return true;
                }//if
            }//if
            // False when the datalog is not found or no tag needed a change.
            return false;
        }
        catch (Exception ex)
        {
            // Any exception, including one while saving, is printed and ends in false; tags
            // changed before the failure stay changed in memory.
            data.printStackTrace(ex);
        }//try
        return false;
    }

    /**
     * Pokud je typ otevurane kontroly dlatog
     */
    private static boolean openDatalogView(Project proj, String datalogName, String viewName)
    {
        DatalogTopComponent dltc;
        // True only when the datalog opened and selectView did not throw; an exception from
        // selectView ends in false with the window still open.
        if ((dltc = new Utility().openDatalog(proj, datalogName)) != null)
        {
            try
            {
                //select the part the describes failures
                dltc.selectView(viewName);
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }//try
        }
        return false;
    }

}
