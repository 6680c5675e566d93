/*
 * Static entry points for renaming items in the project tree. Most methods only open a
 * RenameDialog tagged with a kind string such as "view", "report" or "datalog", place it over the
 * "ProjectTopComponent" window when that window exists, and give that window focus back
 * afterwards. renameLayout, renameScripts, renamePython and renameScriptsVariables do the rename
 * themselves, in the same order each time. They validate the new name, save and close the open
 * editor windows that could still point at the old file, rename the file or the model entry, write
 * the project data, and then redraw and select the tree node. Several methods check
 * ProjectData.debugMode.IsChoice6 first; when it is false they show an ohenDialog and return
 * without renaming anything.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.RenameDialog;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Has no instance state, because every method is static; the only shared member is the resource
 * bundle below.
 */
public class rename {

        /**
         * Supplies the dialog texts, the "NONE" name that layouts may not take, and the pieces
         * used to rebuild open window titles such as the layout and variables table titles, so a
         * window is found only when its title was built from the same keys.
         */
        private static final ResourceBundle resourceBundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle"); // NOI18N

	//zmena mena topViewu
	public static void renameView(final Element elementU,final String elementName)
	{
            // Any exception from the window scan or the dialog is passed to data.printStackTrace
            // and goes no further, so the caller cannot tell whether the rename ran.
            try {
                //Prve porovnavanie cesty fyzickeho suboru
                File svgFile = new File(elementU.getProjectData().cesta.getAbsolutePath() + File.separator + elementU.getName() + ".svg");

                //prvy krok, musime najst otvoreny svg subor  ak je modifikovany a ulozit
                for (Mode m : WindowManager.getDefault().getModes()) {
                    // Walking every mode and then the components opened in it covers editor
                    // windows in any docking area, not just the active one.
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                        // The class is compared exactly, so a subclass of svgviewTopComponent
                        // would not be matched.
                        if (tc.getClass() == svgviewTopComponent.class) {
                            String filePath = ((svgviewTopComponent) tc).getFilePath();
                            File tmpFile = new File(filePath);
                            // The match is a plain string comparison of paths: with project folder
                            // /p and element "Main" the expected path is /p/Main.svg, and an
                            // editor that opened the same file through a different spelling of the
                            // path is not matched.
                            if (svgFile.getPath().equals(tmpFile.getPath())) {
                                //našiel som otvorené okno
                                if (((svgviewTopComponent) tc).svgHandle.isModified()) {
                                    // Unsaved drawing changes are written under the old file name
                                    // before the dialog can change that name; the false and null
                                    // arguments are passed as given.
                                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
                                }
                                // The window is closed even when it is unmodified, so no SVG
                                // editor stays open on the view being renamed.
                                tc.close();
                            }
                        } else if (tc.getClientProperty("mySCRIPT") != null) { //ukladanie skriptov
                            // Script windows are recognised by the "mySCRIPT" client property and
                            // carry their path in "file"; if "file" is missing, new File(null)
                            // throws, and the empty catch lets the scan go on with the next
                            // window.
                            try {
                                String tmpNode = (String) tc.getClientProperty("file");
                                File tmpFile = new File(tmpNode);
                                String projectPath = tmpFile.getParent();
                                // The parent of svgFile is the project folder, so every script
                                // stored directly in that folder is saved and closed, not only
                                // scripts tied to this view.
                                if (svgFile.getParent().equals(projectPath)) {
                                    // A window without a Savable in its lookup is closed without
                                    // saving.
                                    Savable saver = tc.getLookup().lookup(Savable.class);
                                    if (saver != null) {
                                        saver.save();
                                    }
                                    tc.close();
                                }
                            } catch (Exception ef) {}
                        }
                    }
                }

                // The element, a null part, kind "view", the current name and a null old name go
                // to the dialog; after it returns this method only restores focus.
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "view", elementName, null);

                // Looked up by id and possibly absent, so both the placement and the later
                // requestActive are guarded against null.
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    // Runs only after setVisible returns, handing focus back to the project tree.
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	  //zmena mena layoutView
	public static void renameLayoutView(final Part part,final String elementName)
	{
            try {
                // Uses the shorter constructor that takes a Part instead of an Element, with kind
                // "layoutView".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        part, "layoutView", elementName);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }

            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	//rename layout
	public static void renameLayout(final Element elementU, final String layoutName)
	{
            // The checks come first and can end the method silently; windows, screen references
            // and the layout list are changed only after both checks pass.
            try {
                //pozrieme sa ci taky uz existuje
                for (Layout l : elementU.getProjectData().layouts.list) {
                    //rovnake mena, rovnake objekty :-)
                    if (l.getName().equals(elementU.getName())) {
                        // Skipping the layout that already carries the element's name lets a
                        // change of case go through: renaming "Main" to "MAIN" skips "Main", finds
                        // no other match and continues.
                        continue;
                    }
                    // The comparison ignores case, so "main" clashes with another layout called
                    // "Main"; in that case the method returns with no message and nothing changed.
                    if (l.getName().equalsIgnoreCase(layoutName)) {
                        //uz existuje taky layout :-( , ideme program inmy den
                        return;
                    }
                }

                //tu moze horit lebo default layout nam tu nejde
                if (layoutName.equalsIgnoreCase(resourceBundle.getString("NONE"))) {
                    // A name equal to the localized "NONE" text, in any case, is refused the same
                    // silent way.
                    return;
                }

                //zavri okno s layoutom
                String name = elementU.getProject().getName() + "/" + resourceBundle.getString("ELEMENT-Layouts") + " - " + elementU.getName();

                // The title searched for has the form project name + "/" + localized Layouts label
                // + " - " + old name; the break leaves only the inner loop, so the remaining modes
                // are still scanned.
                for (Mode m : WindowManager.getDefault().getModes()) {
                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                        if (tc.getClass() == LayoutTopComponent.class) {
                            if (tc.getName().equals(name)) {
                                tc.close();
                                break;
                            }
                        }
                    }
                }

                //pouzite layouty uprava
                boolean changeMade = false;
                // Each screen's desktop layout and mobile layout are checked separately, so one
                // screen can have both references moved to the new name.
                for (ProjectData.obrazovka o : elementU.getProjectData().obrazovky) {

                    if (o.layout.equals(elementU.getName())) {
                        o.layout = layoutName;
                        changeMade = true;
                    }
                    if (o.layoutMobile.equals(elementU.getName())) {
                        o.layoutMobile = layoutName;
                        changeMade = true;
                    }
                }
                // The screen data is rewritten only if at least one reference changed.
                if (changeMade) {
                    elementU.getProjectData().writeSVG();
                }

                //ukladame zmenu
                for (Layout l : elementU.getProjectData().layouts.list) {
                    // The layout is renamed only after the screens, because they are matched
                    // against elementU.getName(), which this method does not change.
                    if (l.getName().equals(elementU.getName())) {
                        l.setName(layoutName);
                        elementU.getProjectData().writeLayouts();
                        //vypis novo vytvoreny element vradeji vypis strom
                        Utility util = new Utility();
                        // The tree is redrawn before selectNode is called, so the node under its
                        // new name exists when it is selected.
                        util.showElement(elementU.getProject(), "Layouts");

                        //marknem novy model vo won treeView Layutou
                        util.selectNode(elementU.getProject(), "Layouts", layoutName, null, null, ProjectData.TypeProject);

                        //spat na okno
                        TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (topComponent != null) {
                            topComponent.requestActive();
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
	}
	
	//zmena mena dokumentu
	public static void renameDocument(final Element elementU,final String elementName)
	{
            try {
                // Kind "document", with no part and no old name.
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "document", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	//zmena mena print reportu
	public static void renameReport(final Element elementU,final String elementName)
	{
            try {
                // Kind "report"; otherwise the same as renameDocument.
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "report", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	public static void renameRecipe(final Element elementU,final String elementNameOLD,final String elementName)
	{
            try {
                // When IsChoice6 is false, the ohenDialog is the only thing shown and no rename
                // dialog opens.
                if (!ProjectData.debugMode.IsChoice6) //simple editor
                {
                    ohenDialog c = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    c.setVisible(true);
                    return;
                }

                // Unlike the view and document variants, the old name is passed as well as the new
                // one.
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "recipe", elementName, elementNameOLD);
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	public static void renameTimeline(final Element elementU,final String elementNameOLD,final String elementName)
	{
            try {
                if (!ProjectData.debugMode.IsChoice6) //simple editor
                {
                    ohenDialog c = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    c.setVisible(true);
                    return;
                }

                // Same gate and flow as renameRecipe, with kind "timeline".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "timeline", elementName, elementNameOLD);
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
        public static void renameRunninghours(final Element elementU, final String elementNameOLD, final String elementName) {
            try {
                if (!ProjectData.debugMode.IsChoice6) { //simple editor
                    ohenDialog c = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    c.setVisible(true);
                    return;
                }

                //Potrebujeme odstrániť medzery, lebo by sa to hrotilo
                String finalName = elementName.replace(" ", "_");

                // The dialog gets the name with every space replaced by an underscore, so "Pump 1
                // hours" is offered as "Pump_1_hours".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "runninghours", finalName, elementNameOLD);
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
	
        public static void renameAdvancedTrend(final Element elementU,final String elementName)
	{
            try {
                // Kind "trendAdv".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "trendAdv", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	  //zmena mena datalogu
	public static void renameDatalog(final Element elementU, Part part, final String elementName)
	{
            try {
                // The only Element-based variant here that also passes a Part to the dialog, with
                // kind "datalog".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, part, "datalog", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	  //zmena mena aggregate datalogu
	public static void renameAggregateDatalog(final Element elementU, final String elementName)
	{
            try {
                // Kind "aggregate".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "aggregate", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}
	
	//zmena mena zvukoveho suboru
	public static void renameSound(final Element elementU,final String elementName)
	{
            try {
                // Kind "sound".
                RenameDialog od = new RenameDialog(WindowManager.getDefault().getMainWindow(), true,
                        elementU, null, "sound", elementName, null);

                //nejak zamykaj appku radeji
                TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (topComponent != null) {
                    od.setLocationRelativeTo(topComponent.getRootPane());
                }
                od.setVisible(true);

                //nastavime view focus
                if (topComponent != null) {
                    topComponent.requestActive();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
	}

	/**
	 * Builds the path of the entry being renamed from the pieces given: with project folder /p,
	 * category "Timed" and subPart "a.js" it is /p/Scripts/a.js, and with category "UserFiles",
	 * subPart "lib" and subPart2 "x.js" it is /p/Scripts/UserFiles/lib/x.js.
	 */
	public static void renameScripts(Project proj,String categoryname, String subPart, String subPart2, String subPart3, String newName, Icon icon) 
	{
            if (!ProjectData.debugMode.IsChoice6) {
                ohenDialog c = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                c.setVisible(true);
                return;
            }

            Utility util = new Utility();
            // Doubled spaces are removed before any check, so the cleaned name is the one that is
            // validated, compared and finally used.
            newName = util.removeDoubleSpace(newName);
	    String projScriptDir = proj.getPathProj() + File.separator + "Scripts";

            // Only the "UserFiles" category adds a folder of its own; for other categories subPart
            // sits directly under Scripts.
            if (categoryname.equals("UserFiles")) {
                projScriptDir += File.separator + categoryname;
            }

            // Empty parts are skipped, so the deepest non-empty part names the entry being
            // renamed.
            if (!subPart.isEmpty()) {
                projScriptDir += File.separator + subPart;
            }
            if (!subPart2.isEmpty()) {
                projScriptDir += File.separator + subPart2;
            }
            if (!subPart3.isEmpty()) {
                projScriptDir += File.separator + subPart3;
            }

            // The last path component is the current name of the file or folder; in the UserFiles
            // example above it is "x.js".
            String oldFileName = new File(projScriptDir).getName();
            // checkScriptName gets this title and the flags FALSE and TRUE; when it returns false
            // the method stops with nothing renamed.
            String dialogTitle = resourceBundle.getString("DON'T-RENAME-SCRIPT");

            //nejmi este overim ten cely nazov skriptu alebo
            if (!util.checkScriptName(newName, icon, categoryname, proj, dialogTitle, Boolean.FALSE, Boolean.TRUE)) {
                return;
            }

            // Applies only to top-level entries of the "Timed" category; main.js and node_modules
            // cannot be renamed there, whatever their case.
            if (categoryname.equals("Timed") && (subPart2.isEmpty())) {
                if (oldFileName.equalsIgnoreCase("main.js")) {
                    OptionPaneDialogs op = new OptionPaneDialogs();
                    op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("S-IS-DEFAULT-SCRIPT"), oldFileName), resourceBundle.getString("DON'T-RENAME-SCRIPT-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    return;
                } else if (oldFileName.equalsIgnoreCase("node_modules")) {
                    OptionPaneDialogs op = new OptionPaneDialogs();
                    op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("S-IS-DEFAULT-SCRIPT"), oldFileName), resourceBundle.getString("DON'T-RENAME-SCRIPT-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    return;
                }

                //ešte pozrieme či to nie je rezervowane slovo
                for (String s : ProjectData.nodeScriptReservedWords) {
                    // Reserved words are matched ignoring case, and in this method only for
                    // top-level Timed entries.
                    if (newName.equalsIgnoreCase(s)) {
                        OptionPaneDialogs op = new OptionPaneDialogs();
                        op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"), newName), resourceBundle.getString("DON'T-RENAME-SCRIPT-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                        return;
                    }
                }
            }

            //pozrieme ci uz neexistuje taky skript
            for (File f : new File(projScriptDir).getParentFile().listFiles())
            {
                // Looks through the folder that holds the entry; the comparison is exact, so
                // "A.js" does not clash with an existing "a.js" here.
                if (f.getName().equals(newName))
                {
                     OptionPaneDialogs op = new OptionPaneDialogs();
                     op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("FILE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-FILE-NAME"), newName), resourceBundle.getString("DON'T-RENAME-SCRIPT-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    return;
                }
            }

            //zavri naskriptovane okna
            for (Mode m : WindowManager.getDefault().getModes()) {
                // Every script window belonging to this project is saved and closed, not just the
                // one showing the renamed entry, because any of them could sit under the renamed
                // folder.
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    if (tc.getClientProperty("mySCRIPT") != null) {
                        try {
                            String tmpNode = (String) tc.getClientProperty("file");
                            File tmpFile = new File(tmpNode);
                            Project filePR = data.getProject(tmpFile.getParent());
                            // data.getProject is compared by reference, so only windows whose
                            // folder resolves to this same Project instance are closed.
                            if (filePR == proj) {
                                Savable saver = tc.getLookup().lookup(Savable.class);
                                if (saver != null) {
                                    saver.save();
                                }
                                tc.close();
                            }
                        } catch (Exception ef) {}
                    }
                }
            }


            //hura mozeme renomovat
            new File(projScriptDir).renameTo(new File(new File(projScriptDir).getParent(), newName));

            //vypis novo vytvoreny script vradeji vypis strom
            if (subPart2.isEmpty()) {
                // Nothing below subPart: the category is redrawn and newName is selected directly
                // under it.
                util.showPart(proj, "Scripts", categoryname);
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", categoryname, newName, null, ProjectData.TypeProject);

            } else if (subPart3.isEmpty()) {
                // The entry was subPart2 inside subPart, so that subfolder is redrawn and subPart2
                // is replaced by newName.
                util.showSubPart(proj, "Scripts", categoryname, subPart);
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", categoryname, subPart, newName, ProjectData.TypeProject);

            } else if (subPart3.contains("/") || subPart3.contains("\\")) {
                // A separator in subPart3 means the entry is deeper still: with subPart "a",
                // subPart2 "b" and subPart3 "c/d.js" the method redraws "a/b/c" and selects
                // "b/c/newName" under "a".
                util.showMore(proj, "Scripts", categoryname, subPart + "/" + subPart2 + "/" + new File(subPart3).getParent());
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", categoryname, subPart, subPart2 + "/" + new File(subPart3).getParent() + "/" + newName, ProjectData.TypeProject);
            } else {
                // subPart3 is a plain name inside subPart2, so "a/b" is redrawn and "b/newName" is
                // selected under "a".
                util.showSubPart(proj, "Scripts", categoryname, subPart + "/" + subPart2);
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", categoryname, subPart, subPart2 + "/" + newName, ProjectData.TypeProject);
            }
	}

	/**
	 * Has no IsChoice6 gate. With an empty path, oldName is the entry directly in Python;
	 * otherwise oldName is a folder and path is the entry inside it, so oldName "lib" and path
	 * "x.py" rename /p/Python/lib/x.py.
	 */
	public static void renamePython(Project proj, String oldName, String path, String newName, Icon icon) 
	{
            Utility util = new Utility();
            // As in renameScripts, the cleaned name is the one checked and used.
            newName = util.removeDoubleSpace(newName);
	    String projPythonPath = proj.getPathProj() + File.separator + "Python";
            String oldFolderName = oldName;
            if (!path.isEmpty())
            {
                // From here on oldFolderName holds the entry being renamed and projPythonPath the
                // folder that contains it.
                oldFolderName = path;
                projPythonPath += File.separator + oldName;
            }

            // checkPythonName gets this title with the flags FALSE and TRUE; a false result ends
            // the method.
            String dialogTitle = resourceBundle.getString("DON'T-RENAME-PYTHON");
            //nejmi este overim ten cely cesta si myslim ze tu problem nattat nebude
            if (!util.checkPythonName(newName, icon, proj, dialogTitle, Boolean.FALSE, Boolean.TRUE))
                return;
            
            // main.py is protected only at the top level of Python, in any case; a main.py inside
            // a subfolder can be renamed.
            if (path.isEmpty() && oldFolderName.equalsIgnoreCase("main.py")) {
                OptionPaneDialogs op = new OptionPaneDialogs();
                op.MessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(resourceBundle.getString("S-IS-DEFAULT-PYTHON"), oldFolderName), resourceBundle.getString("DON'T-RENAME-PYTHON-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                return;
            }
            
            //ešte pozrieme či to nie je rezervowane slovo
            for (String s : ProjectData.nodeScriptReservedWords) {
                // The same reserved word list as for Timed scripts applies to Python names at
                // every level.
                if (newName.equalsIgnoreCase(s)) {
                    OptionPaneDialogs op = new OptionPaneDialogs();
                    op.MessageDialog(WindowManager.getDefault().getMainWindow(), 
                            String.format(resourceBundle.getString("S-IS-RESERVED-WORD-PLEASE-CHANGE-THE-NAME"), newName),
                            resourceBundle.getString("DON'T-RENAME-PYTHON-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    return;
                }
            }

            //pozrieme ci uz neexistuje taky skript
            for (File f : new File(projPythonPath).listFiles())
            {
                // Exact comparison against the entries of the containing folder, so only an
                // identical name counts as a clash.
                if (f.getName().equals(newName))
                {
                     OptionPaneDialogs op = new OptionPaneDialogs();
                     op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("FILE-WITH-NAME-ALREADY-EXISTS-PLEASE-CHANGE-FILE-NAME"), newName), resourceBundle.getString("DON'T-RENAME-PYTHON-FILE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    return;
                }
            }
            
            // Open script windows of the project are saved and closed first. The entry is then
            // renamed inside the same folder, which was checked for a clash above.
            
            //zavri naskriptovane okna
            for (Mode m: WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    if(tc.getClientProperty("mySCRIPT") != null ){
                        try {
                            String tmpNode = (String)tc.getClientProperty("file");
                            File tmpFile = new File (tmpNode);                          
                            Project filePR = data.getProject(tmpFile.getParent());
                            // Same reference comparison as in renameScripts, so every script
                            // window of this project is saved and closed, not only the renamed
                            // one.
                            if (filePR == proj){
                                Savable saver = tc.getLookup().lookup(Savable.class);
                                if (saver != null)
                                    saver.save();                                     
                                tc.close();  
                            } 
                        } catch (Exception ef) {}
                    }
                }
            }
            
            // Old and new names are both resolved against projPythonPath, so the entry never moves
            // to another folder.
            new File(projPythonPath, oldFolderName).renameTo(new File(projPythonPath, newName));

            //vypis novo vytvoreny element vradeji vypis strom
            if (path.isEmpty())
            {
                // Python entries appear in the tree as the "Python" category under "Scripts".
                util.showPart(proj, "Scripts", "Python");
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", "Python", newName, null, ProjectData.TypeProject);
            }
            else
            {                
                // For a nested entry, the folder oldName is redrawn and newName is selected inside
                // it.
                util.showSubPart(proj, "Scripts", "Python", oldName);
                //marknem novy model vo won treeView Script file
                util.selectNode(proj, "Scripts", "Python", oldName, newName, ProjectData.TypeProject);
            }
	}
        
	// rename scriptsVariables
	public static void renameScriptsVariables(Element elementU, Part part, String elementName, Icon icon) 
	{
            try {
                // Because && short-circuits, part is read here only when IsChoice6 is false, and
                // the two table types it names are still allowed through.
                if (!ProjectData.debugMode.IsChoice6 && !part.getElementName().equals("Script Variables Tables") && !part.getElementName().equals("Variables Tables")) {
                    ohenDialog c = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    c.setVisible(true);
                    return;
                }

                //RunningHours tabulky sa tu nepremenovavaju
                if (part != null) {
                    // Tables whose name starts with "RunningHours_" are skipped without any
                    // message.
                    if (part.getName().startsWith("RunningHours_")) {
                        return;
                    }
                }

                Utility util = new Utility();
                // The cleaned name is used for the check, the file name and the table name below.
                elementName = util.removeDoubleSpace(elementName);
                String dialogTitle = resourceBundle.getString("DON'T-RENAME-SCRIPT");

                //nejak si naplnil parametre
                Element e = null;
                Part p = null;
                Project proj = null;
                String name = "";
                String oldName = "";
                String category = "";

                //element je na scriptsVariables tablaure a part na scripty
                if (elementU != null) {
                    // elementU wins when both are given: the project, old name and category come
                    // from it, while part is still used for the notice and the tree refresh later.
                    e = elementU;
                    proj = e.getProject();
                    oldName = e.getName();
                    name = elementName;
                    category = e.getCategoryName();
                } else if (part != null) {
                    p = part;
                    proj = p.getProject();
                    oldName = p.getName();
                    name = elementName;
                    // For a part the category is its element name, which is what the category
                    // tests below compare against.
                    category = p.getElementName();
                }

                //check
                if (proj != null) {
                    // If neither elementU nor part was given, proj stays null and nothing is
                    // renamed.
                    ProjectData projectData = proj.getData();
                    //zatial pozrieme iba to jmeno celkovo
                    if (!util.checkScriptName(elementName, icon, category, proj, dialogTitle, Boolean.FALSE, Boolean.TRUE)) {
                        // For table categories this name check is the only validation; the table
                        // list is not searched for an existing name.
                        return;
                    }

                    // Script files are taken from the Scripts folder of the project's data path,
                    // not from nested folders.
                    String projScriptDir = projectData.cesta.getAbsolutePath() + File.separator + "Scripts";

                    //ato su zato aby sa pri javaskriptoch zatvorili okna
                    File file_old = null;
                    File file_new = null;

                    //zmena vsteinych scriptov
                    if (category.equals("Variables Tables") || category.equals("Script Variables Tables") || category.equals("PLC Variables Tables")) {
                        //nic iba sa musi menit nazov 
                        if (part != null) {
                            // For the three table categories no file is renamed; when a part is
                            // given, a notice with the old and new names is shown.
                            OptionPaneDialogs op = new OptionPaneDialogs();
                            op.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(resourceBundle.getString("CHECK-NAME-IN-SCRIPTS"), oldName, name), resourceBundle.getString("RENAME-SCRIPT-TABLE"), JOptionPane.INFORMATION_MESSAGE, icon);
                        }
                    } else {
                        // Other categories map to a .js file directly in Scripts: renaming "Pump"
                        // to "Motor" moves Scripts/Pump.js to Scripts/Motor.js.
                        file_old = new File(projScriptDir, oldName + ".js");
                        file_new = new File(projScriptDir, elementName + ".js");
                    }

                    try {

                        if (!category.equals("Variables Tables") && !category.equals("Script Variables Tables") && !category.equals("PLC Variables Tables")) {
                            // The start time is taken before the windows are closed; the wait
                            // below is bounded to at most 300 sleeps of 10 ms, about three
                            // seconds.
                            long timer = System.currentTimeMillis();
                            File tempFile = null;

                            //zavri naskriptovane okna
                            for (Mode m : WindowManager.getDefault().getModes()) {
                                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                                    if (tc.getClientProperty("mySCRIPT") != null) {
                                        try {
                                            String tmpNode = (String) tc.getClientProperty("file");
                                            File tmpFile = new File(tmpNode);
                                            Project filePR = data.getProject(tmpFile.getParent());
                                            if (filePR == proj) {
                                                // Unlike renameScripts, only the window whose file
                                                // name equals the old .js name is saved and closed.
                                                if (file_old != null) {
                                                    if (tmpFile.getName().equals(file_old.getName())) {
                                                        Savable saver = tc.getLookup().lookup(Savable.class);
                                                        if (saver != null) {
                                                            saver.save();
                                                        }
                                                        tc.close();
                                                    }
                                                }
                                            }
                                        } catch (Exception ef) {}
                                    }
                                }
                            }

                            //pockam dokial sa nezresetuje lastmodification alebo vyprsi cas
                            int wait = 30 * 10;
                            while (tempFile != null && tempFile.lastModified() < timer && (wait--) > 0) {
                                try {
                                    Thread.sleep(10);
                                } catch (Exception e1) {}
                            }
                            //rename
                            if (file_old != null) {
                                // A null file_old means there is no file to rename, so the rename
                                // is skipped.
                                file_old.renameTo(file_new);
                            }

                        } //nadcroku ako fakt to je zzmena tabulkovych zalezitosti pre scripty
                        // Script and general variables tables live in variablesScript; the table
                        // is renamed there, references are rewritten, the tag database is saved
                        // and the open table window is retitled.
                        if (category.equals("Script Variables Tables") || category.equals("Variables Tables")) {
                            //premenujeme tabulku
                            for (ProjectData.scriptVariables sc : projectData.scripts.variablesScript) {
                                // The break means only the first table with the old name is
                                // renamed.
                                if (sc.name.equals(oldName)) {
                                    sc.name = name;
                                    break;
                                }
                            }

                            //premenujeme referencie
                            projectData.db.changeReferenceView("script:" + oldName, "script:" + name);

                            //ulozme nastavenia
                            projectData.writeTagDb();

                            //nazov otvoreneho okna tabulky
                            String windowName = proj.getName() + "/";
                            // IsAMIT decides which label forms the window title, so the title
                            // rebuilt here matches the one given to the open window.
                            String variablesName = (ProjectDataVersion.IsAMIT) ? resourceBundle.getString("ELEMENT-VariablesTables") : resourceBundle.getString("ELEMENT-ScriptVariablesTables");
                            windowName += variablesName;
                            windowName += " - " + oldName;

                            //premenuj otvorene VariablesTable okna
                            for (Mode m : WindowManager.getDefault().getModes()) {
                                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                                    if (tc.getClass() == ScriptVariableTopComponent.class) {
                                        // Both the title and the table name are updated, so a
                                        // later rename finds the window again under its new title.
                                        if (tc.getName().equals(windowName)) {
                                            ((ScriptVariableTopComponent) tc).setName(proj.getName() + "/" + variablesName + " - " + elementName);
                                            ((ScriptVariableTopComponent) tc).setTableName(elementName);
                                        }
                                    }
                                }
                            }
                        } //nadcroku je zmena tabulkovych zalezitosti pre PLC
                        else if (category.equals("PLC Variables Tables")) {
                            //premenujeme tabulku
                            for (ProjectData.scriptVariables sc : projectData.scripts.variablesPLC) {
                                // PLC tables are kept in a separate list, variablesPLC, but their
                                // references are rewritten with the same "script:" prefix as
                                // script tables.
                                if (sc.name.equals(oldName)) {
                                    sc.name = name;
                                    break;
                                }
                            }

                            //premenujeme referencie
                            projectData.db.changeReferenceView("script:" + oldName, "script:" + name);

                            //ulozme nastavenia
                            projectData.writeTagDb();

                            //nazov otvoreneho okna tabulky
                            String windowName = proj.getName() + "/" + resourceBundle.getString("ELEMENT-PLCVariablesTables") + " - " + oldName;

                            //premenuj otvorene VariablesTable okna
                            for (Mode m : WindowManager.getDefault().getModes()) {
                                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {                                    
                                    // Same retitling as for script tables, with the PLC label as
                                    // the only middle part of the title.
                                    if (tc.getClass() == PlcVariableTopComponent.class) {
                                        if (tc.getName().equals(windowName)) {
                                            ((PlcVariableTopComponent) tc).setName(proj.getName() + "/" + resourceBundle.getString("ELEMENT-PLCVariablesTables") + " - " + elementName);
                                            ((PlcVariableTopComponent) tc).setTableName(elementName);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for every category, file renames included, so the scripts data is
                        // always written after a rename.
                        projectData.writeScripts();

                        //aktualizuj strom 
                        if (e != null) {
                            //vypis novo vytvoreny element vradeji vypis strom
                            util.showElement(proj, category);
                            //marknem novy model vo won treeView ScriptsVariables
                            if (category.equals("Variables Tables")) {
                                // A node is selected only for the "Variables Tables" category; for
                                // other element categories the tree is just redrawn.
                                util.selectNode(proj, "Variables Tables", name, null, null, ProjectData.TypeProject);
                            }
                        }
                        // Checked separately from e, so when both inputs are given the Scripts
                        // part of the tree is refreshed as well.
                        if (part != null) {
                            //vypis novo vytvoreny script vradeji vypis strom
                            util.showPart(proj, "Scripts", category);
                            //marknem novy model vo won treeView Script file
                            if (category.equals("Script Variables Tables") || category.equals("PLC Variables Tables"))//scripty alebo PLC skrypty
                            {
                                // Table nodes are selected by the new table name.
                                util.selectNode(proj, "Scripts", category, name, null, ProjectData.TypeProject);
                            } else if (file_new != null) // ak je to null tak su to variables z gui alebo plc
                            {
                                // Script file nodes are named without the extension, so "Motor.js"
                                // is selected as "Motor".
                                util.selectNode(proj, "Scripts", category, file_new.getName().replace(".js", ""), null, ProjectData.TypeProject);
                            }
                        }

                    } catch (SecurityException ex) {
                        // Only security and null pointer failures are printed here; any other
                        // exception reaches the outer catch, which discards it.
                        data.printStackTrace(ex);
                    } catch (NullPointerException ex) {
                        data.printStackTrace(ex);
                    }
                }
            } catch (Exception ex) {
            }
	}
}
