/*
 * Builds a table of every animation range, set action and recipe item that depends on one tag
 * after its high and low limits change, then writes the limits the user ticks into them. The
 * constructor queues loadChanges. That method follows the tag's references to view and layout SVG
 * files and to recipes, calls collectAnimChanges once per file, and fills a table whose rows share
 * one column layout: source, element or item, animation label, two upper proposals, current
 * maximum, current minimum and two lower proposals. The quick-select buttons, the
 * LimitCellRenderer columns and applyChanges all read or write the model's per-row tick lists.
 * applyChanges groups those ticks by source, element and label, hands each SVG file to
 * applyAnimLimits and edits recipe item parameters itself. collectAnimChanges and applyAnimLimits
 * parse an element's label the same way and name rows with the same bundle labels, so a change to
 * one must be mirrored in the other.
 */
package org.renvimex.myscadaproject.limits;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.FontMetrics;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import objects.AttrBar;
import objects.AttrCircleSector;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrMove;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrRotate;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrSlider;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData.recipe;
import org.renvimex.datamodule.ProjectData.recipeItem;
import org.renvimex.datamodule.ProjectData.recipesEditorOptions;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.xml.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/*
 * Třída která zobrazuje po změně meze analogové hodnoty animace,
 * které chceme provést. Zobrazení je ve formě tabulky.
 */
public class ChangeLimitsJDialog extends javax.swing.JDialog {

    private JButton jButtonClose;
    /**
     * Quick-select buttons. HH, H and HU each tick one of the three upper options in every row and
     * clear the other two; LU, L and LL do the same for the three lower options. loadChanges hides
     * HH, H, L and LL together with their columns when the matching new limit is off, but HU and
     * LU always stay visible.
     */
    private JButton jButtonH;
    private JButton jButtonHH;
    private JButton jButtonHU;
    private JButton jButtonL;
    private JButton jButtonLL;
    private JButton jButtonLU;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSet;
    private JScrollPane jScrollPaneChanges;
    /**
     * Holds a placeholder model until loadChanges installs the real one. Its view row order must
     * match both changes and the model's tick lists, which is why loadChanges removes any row
     * sorter.
     */
    private JTable jTableChanges;

    /**
     * The RECIPE, VIEW and VIEWLAYOUT patterns format the first column, and the anim keys label
     * the third. applyChanges and applyAnimLimits look rows up by these same strings, so the text
     * built from this bundle also serves as a lookup key.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/limits/Bundle");

    /**
     * Created in loadChanges only when at least one row exists. Its listCheck holds one list of
     * booleans per row. The renderer, the select buttons and applyChanges read and write positions
     * 0 to 5 of each list.
     */
    private ChangeLimitTableModel tableModel;
    /**
     * One entry per table row, each a list of nine strings in column order. loadChanges and
     * collectAnimChanges fill it, and applyChanges reads it back by row index.
     */
    private List<List<String>> changes;
    private final Project project;

    /**
     * Limits as they were before the change; in this class they are only handed to the table
     * model.
     */
    private final LimitsData dataOld;
    /**
     * Limits after the change. Its four flags decide which proposal columns are filled and shown.
     * Its four string values are what gets written into animations, set actions and recipes.
     */
    private final LimitsData dataNew;

    /**
     * Creates new form ChangeLimitsJDialog
     */
    public ChangeLimitsJDialog(java.awt.Frame parent, boolean modal, Project project, String tag, LimitsData dataOld, LimitsData dataNew) {
        super(parent, modal);
        // Builds the widgets with a placeholder table and packs the dialog; the real rows arrive
        // later from loadChanges.
        initComponents();
        this.project = project;
        this.dataOld = dataOld;
        this.dataNew = dataNew;

        // loadChanges is queued on the event thread instead of being called here, so the dialog is
        // fully constructed before the table is filled. When loadChanges finds nothing to offer,
        // it disposes the dialog itself rather than reporting back to the caller.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                loadChanges(tag);
            }
        });
    }

    /**
     * Metoda slouží pro zobrazení všech změn dané animace. Pro zobrazení těchto
     * změn je využita tabulka, kde levá strana je vždy zobrazení změny zatím co
     * pravá strana je pro změnu změny zvolit.
     */
    private void loadChanges(String tag) {

        //Zani mé mez ----> nemusíme nic řešit
        if (!dataNew.criticalHigh
                && !dataNew.warningHigh
                && !dataNew.warningLow
                && !dataNew.criticalLow) {
            // With none of the four new limits switched on there is no proposal to offer, so the
            // dialog is disposed and the reference search is skipped.
            dispose();
            return;
        }

        //Vytvořím si seznamy daných view a viewLayout které chceme projít a provést změnu
        Map<String, List<String>> mapView = new HashMap<>();
        // Keyed by view or layout name with its prefix removed. Each value lists the ids of
        // elements in that file whose animations reference the tag, so each file is opened once
        // however many of its elements are involved.
        Map<String, List<String>> mapViewLayout = new HashMap<>();

        // The tag name maps to an alias, and the alias maps to the tag unit. That unit's
        // references drive the whole search, and its getTag value is what animations are compared
        // against.
        String alias = project.getData().db.getDbTag().get(tag);
        TagUnitNew tagUnit = project.getData().db.getDbAlias().get(alias);

        // Outer keys name a source with a prefix, such as "view:Main", "viewLayout:Top" or
        // "recipe:Mix". Inner keys are element ids for views and layouts. The Integer values are
        // not read here.
        Map<String, Map<String, Integer>> reference = tagUnit.getReferences();

        // A fresh list on every load, so no rows from an earlier load can remain.
        changes = new LinkedList<>();

        //Hledám reference všech elementů které jsou animovány ve view, viewLayout a recepturách
        for (Map.Entry<String, Map<String, Integer>> entrySet1 : reference.entrySet()) {
            String nameRef = entrySet1.getKey();
            Map<String, Integer> items = entrySet1.getValue();

            for (Map.Entry<String, Integer> entrySet2 : items.entrySet()) {
                String name = entrySet2.getKey();

                // Testing "view:" first does not catch layouts, because in "viewLayout:Top" the
                // fifth character is 'L', not ':'. substring(5) drops the five-character prefix,
                // so "view:Main" becomes "Main".
                if (nameRef.startsWith("view:")) {//nalezen záznam z view view:nameView
                    //name = id objektu který je animován touto animací
                    List<String> listView = mapView.get(nameRef.substring(5));
                    // The list for a view is created on first use and put back under the same key.
                    // Several animated elements of one view therefore end up in a single list.
                    if (listView == null) {
                        listView = new ArrayList<>();
                    }
                    listView.add(name);
                    mapView.put(nameRef.substring(5), listView);
                } else if (nameRef.startsWith("viewLayout:")) {//nalezen záznam z view view:nameViewLayout
                    //name = id objektu který je animován touto animací
                    List<String> listViewLayout = mapViewLayout.get(nameRef.substring(11));
                    // substring(11) drops "viewLayout:", which is eleven characters long, so
                    // "viewLayout:Top" becomes "Top". That name is later read from the Layouts
                    // folder.
                    if (listViewLayout == null) {
                        listViewLayout = new ArrayList<>();
                    }
                    listViewLayout.add(name);
                    mapViewLayout.put(nameRef.substring(11), listViewLayout);
                } else if (nameRef.startsWith("recipe:")) {//nalezen záznam z receptury recipe:nameRecipe

                    // substring(7) strips "recipe:", and the recipe is then found by exact name
                    // among the project's recipes.
                    for (recipe reci : project.getData().recipes) {
                        if (reci.name.equals(nameRef.substring(7))) {

                            // Only items bound to this tag with type 0 get a row. Items of any
                            // other type are passed over even when their tag matches.
                            for (int i = 0; i < reci.items.size(); i++) {
                                recipeItem item = reci.items.get(i);
                                if (item.tag.equals(tag) && item.type == 0) {

                                    // Recipe rows carry the formatted recipe name, the item name
                                    // and an empty animation label. applyChanges later finds their
                                    // ticks under that empty label.
                                    List<String> change = new LinkedList<>();
                                    change.add(String.format(bundle.getString("RECIPE"), nameRef.substring(7))); //název Receptury
                                    change.add(item.name); // název položky v recetuře
                                    change.add(""); // název animace v receptuře

                                    // The defaults are the short range, 32767.0 and -32768.0. They
                                    // are used whenever the item's params give no max or min.
                                    Double maxLimit = Short.MAX_VALUE * 1.0d;
                                    Double minLimit = Short.MIN_VALUE * 1.0d;

                                    // Any failure while reading params is swallowed and the
                                    // defaults stay. This covers unparsable JSON, and also null
                                    // params, for which Gson returns null options and the field
                                    // access then throws.
                                    try {
                                        recipesEditorOptions options = new Gson().fromJson(item.params, recipesEditorOptions.class);
                                        if (options.min != null) {
                                            minLimit = options.min;
                                        }
                                        if (options.max != null) {
                                            maxLimit = options.max;
                                        }
                                    } catch (Exception ex) {

                                    }

                                    // Each proposal cell reads "current -> new" and is empty when
                                    // that limit is off. With a params max of 100 and a
                                    // criticalHighValue of "90", the cell reads "100.0 -> 90";
                                    // with no max in params it reads "32767.0 -> 90".
                                    if (dataNew.criticalHigh) {
                                        change.add(maxLimit.toString() + " -> " + dataNew.criticalHighValue);
                                    } else {
                                        change.add("");
                                    }
                                    if (dataNew.warningHigh) {
                                        change.add(maxLimit.toString() + " -> " + dataNew.warningHighValue);
                                    } else {
                                        change.add("");
                                    }
                                    // Columns 5 and 6 repeat the current maximum and minimum
                                    // unchanged. These are the cells a user ticks to leave a bound
                                    // as it is.
                                    change.add(maxLimit.toString());
                                    change.add(minLimit.toString());
                                    if (dataNew.warningLow) {
                                        change.add(minLimit.toString() + " -> " + dataNew.warningLowValue);
                                    } else {
                                        change.add("");
                                    }
                                    if (dataNew.criticalLow) {
                                        change.add(minLimit.toString() + " -> " + dataNew.criticalLowValue);
                                    } else {
                                        change.add("");
                                    }
                                    // The row is added before any editor is closed, so it exists
                                    // even if the window handling below were to fail.
                                    changes.add(change);

                                    //Recepturu vždy zavřít a uložit
                                    Set<? extends Mode> modeSet = WindowManager.getDefault().getModes();
                                    // Every open RecipeTopComponent of this same project is saved
                                    // and then closed; the exact class comparison leaves out
                                    // subclasses. This runs once per matching item. Afterwards no
                                    // recipe editor of this project remains open while
                                    // applyChanges may rewrite item params and call writeRecipes.
                                    for (Mode m : modeSet) {
                                        TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(m);
                                        for (TopComponent component : opened) {
                                            if (component.getClass() == RecipeTopComponent.class) {
                                                if (((RecipeTopComponent) component).getProject().equals(project)) {
                                                    ((RecipeTopComponent) component).SaveRecipe();
                                                    component.close();
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // Only the first recipe carrying the referenced name is scanned.
                            break;
                        }
                    }
                }
            }
        }

        // Each view is read from its name plus .svg in the project folder. The first column holds
        // the VIEW pattern filled with that name, which applyChanges strips again to rebuild the
        // same path.
        if (!mapView.isEmpty()) {
            for (Map.Entry<String, List<String>> entrySet : mapView.entrySet()) {
                String key = entrySet.getKey();
                List<String> value = entrySet.getValue();

                collectAnimChanges(changes,
                        String.format(bundle.getString("VIEW"), key),
                        tagUnit,
                        new File(project.getPathProj(), key + ".svg"),
                        value, dataNew);
            }
        }
        // Layouts follow the same scheme, under the Layouts subfolder and with the VIEWLAYOUT
        // pattern.
        if (!mapViewLayout.isEmpty()) {
            for (Map.Entry<String, List<String>> entrySet : mapViewLayout.entrySet()) {
                String key = entrySet.getKey();
                List<String> value = entrySet.getValue();

                collectAnimChanges(changes,
                        String.format(bundle.getString("VIEWLAYOUT"), key),
                        tagUnit,
                        new File(project.getPathProj(), "Layouts" + File.separator + key + ".svg"),
                        value, dataNew);
            }
        }

        if (!changes.isEmpty()) {
            // The model is built only when rows exist; otherwise the dialog is disposed in the
            // else branch below.
            tableModel = new ChangeLimitTableModel(changes, dataOld, dataNew);

            jTableChanges.setModel(tableModel);
            jTableChanges.setGridColor(ProjectDataConstants.tableGridColor);
            // Ends a cell edit when focus leaves the table, so an edit in progress does not stay
            // open while a button such as Set is pressed.
            jTableChanges.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            // Columns must stay where they are. The renderers, the hiding below and applyChanges
            // all address the limit columns by their view index.
            jTableChanges.getTableHeader().setReorderingAllowed(false);
            // No sorting is allowed, because the renderer and applyChanges use the view row index
            // directly as an index into the tick lists and into changes.
            jTableChanges.setRowSorter(null);

            // Sizing runs before the LimitCellRenderer instances are set. Widths are therefore
            // measured with a default text renderer, and the sizer adds 25 pixels to columns 3 and
            // up to leave room for the check boxes.
            new ColumnsAutoSizer().sizeColumnsToFit(jTableChanges);

            //Specifický renderer pro "CELU" tabulku
            TableColumn columnHH = jTableChanges.getColumnModel().getColumn(3);
            // Column 3 + k draws tick position k. Column 3 uses position 0 (critical high), 4 uses
            // 1 (warning high), 5 uses 2, 6 uses 3, 7 uses 4 (warning low) and 8 uses 5 (critical
            // low).
            columnHH.setCellRenderer(new LimitCellRenderer(0));
            // The column of a disabled limit is collapsed to zero width and its quick-select
            // button is hidden. applyChanges reads a zero-width column as unticked, so a tick left
            // there is never applied.
            if (!dataNew.criticalHigh) {//zani mez ---> hide
                columnHH.setMinWidth(0);
                columnHH.setMaxWidth(0);
                jButtonHH.setVisible(false);
            }
            TableColumn columnH = jTableChanges.getColumnModel().getColumn(4);
            columnH.setCellRenderer(new LimitCellRenderer(1));
            if (!dataNew.warningHigh) {//zani mez ---> hide
                columnH.setMinWidth(0);
                columnH.setMaxWidth(0);
                jButtonH.setVisible(false);
            }

            // The columns that repeat the current maximum and minimum are never hidden, so keeping
            // a bound remains possible whichever limits are on.
            TableColumn columnHU = jTableChanges.getColumnModel().getColumn(5);
            columnHU.setCellRenderer(new LimitCellRenderer(2));

            TableColumn columnLU = jTableChanges.getColumnModel().getColumn(6);
            columnLU.setCellRenderer(new LimitCellRenderer(3));

            TableColumn columnL = jTableChanges.getColumnModel().getColumn(7);
            columnL.setCellRenderer(new LimitCellRenderer(4));
            if (!dataNew.warningLow) {//zani mez ---> hide
                columnL.setMinWidth(0);
                columnL.setMaxWidth(0);
                jButtonL.setVisible(false);
            }
            TableColumn columnLL = jTableChanges.getColumnModel().getColumn(8);
            columnLL.setCellRenderer(new LimitCellRenderer(5));
            if (!dataNew.criticalLow) {//zani mez ---> hide
                columnLL.setMinWidth(0);
                columnLL.setMaxWidth(0);
                jButtonLL.setVisible(false);
            }

        } else {
            // No source produced a row for this tag, so there is nothing to show and the dialog
            // closes.
            dispose();
        }
    }

    //Metoda pro zjištění změn (projetí celým view například a viewLayout)
    private void collectAnimChanges(List<List<String>> changes,
            String nameView,
            TagUnitNew tagUnit,
            File viewFile, List<String> elements,
            LimitsData dataNew) {

        try {
            // When the file is open in the editor, the document comes from its handle, looked up
            // by the file's URI string, so that editor's in-memory state is what gets read.
            // Otherwise the file is parsed from disk with the parser class Batik reports.
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
            SVGDocument doc = null;
            // The same URI string serves both as the handle lookup key and as the location parsed
            // from disk.
            SVGHandle handle = Editor.getEditor().getHandlesManager().getHandle(Utilities.toURI(viewFile).toASCIIString());
            if (handle != null) {
                doc = handle.getCanvas().getDocument();
            } else {
                doc = f.createSVGDocument(Utilities.toURI(viewFile).toASCIIString());
            }

            //Pokud dokumet neexistuje nic nemusím dělat
            if (doc == null) {
                // Without a document this file contributes no rows.
                return;
            }

            // Ids that are no longer present in the document are skipped without a row.
            for (String elementID : elements) {
                Element el = doc.getElementById(elementID);
                if (el != null) {
                    // The label counts as an animation list only when it starts with { and ends
                    // with }; any other label yields no rows.
                    String label = MS.getAttributeMS(el, "label");
                    if (label.startsWith("{") && label.endsWith("}")) {

                        java.lang.reflect.Type listType = new TypeToken<List<attrPomClass>>() {
                        }.getType();
                        // Wrapping the label in brackets turns a comma-joined run of objects such
                        // as {...},{...} into a JSON array. Only the attr field of each
                        // attrPomClass is used, to choose the animation kind at that position.
                        List<attrPomClass> list = new Gson().fromJson("[" + label + "]", listType);

                        // getParseAnimace yields the same animations as objects in the same order.
                        // Index i in both lists must therefore describe one and the same
                        // animation.
                        LinkedList<Object> listPar = new Utility().getParseAnimace(label);

                        for (int i = 0; i < list.size(); i++) {

                            // Each parsed object is turned back into JSON and then read into the
                            // class for its kind, which gives typed access to that kind's fields.
                            String json = new Gson().toJson(listPar.get(i));

                            // Animation kinds not listed in this switch produce no rows.
                            switch (list.get(i).attr) {
                                // A color animation holds a list of entries, each with its own
                                // tag, and only entries bound to this tag become rows.
                                case "color": {
                                    AttrColor colorPar = new Gson().fromJson(json, AttrColor.class);
                                    if (colorPar.list != null) {

                                        for (int j = 0; j < colorPar.list.size(); j++) {
                                            AttrColorInside listIn = colorPar.list.get(j);
                                            if (listIn.tag.equals(tagUnit.getTag())) {

                                                List<String> change = new LinkedList<>();
                                                change.add(nameView); // název view kde se daný objekt vyskytuje
                                                change.add(elementID); // název ObjektID
                                                // Entries are numbered from 1 by their position in
                                                // the list, so the third entry is labelled with the
                                                // animColor text followed by 3. applyAnimLimits
                                                // rebuilds exactly this label to find the ticks.
                                                change.add(bundle.getString("animColor") + (j + 1));

                                                // For color entries, datamax acts as the upper bound
                                                // and data as the lower bound in every column of the
                                                // row.
                                                if (dataNew.criticalHigh) {
                                                    change.add(listIn.datamax + " -> " + dataNew.criticalHighValue);
                                                } else {
                                                    change.add("");
                                                }
                                                if (dataNew.warningHigh) {
                                                    change.add(listIn.datamax + " -> " + dataNew.warningHighValue);
                                                } else {
                                                    change.add("");
                                                }
                                                change.add(listIn.datamax);
                                                change.add(listIn.data);
                                                if (dataNew.warningLow) {
                                                    change.add(listIn.data + " -> " + dataNew.warningLowValue);
                                                } else {
                                                    change.add("");
                                                }
                                                if (dataNew.criticalLow) {
                                                    change.add(listIn.data + " -> " + dataNew.criticalLowValue);
                                                } else {
                                                    change.add("");
                                                }
                                                changes.add(change);

                                            }
                                        }
                                    }
                                    break;
                                }
                                // An opacity animation bound to the tag gives one row, with bounds
                                // from max and min and the plain animOpac label.
                                case "opac": {
                                    AttrOpacity opacPar = new Gson().fromJson(json, AttrOpacity.class);
                                    if (opacPar.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animOpac"));

                                        if (dataNew.criticalHigh) {
                                            change.add(opacPar.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(opacPar.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(opacPar.max);
                                        change.add(opacPar.min);
                                        if (dataNew.warningLow) {
                                            change.add(opacPar.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(opacPar.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);

                                    }
                                    break;
                                }
                                // opac2 follows the same row shape as opac, using its own class
                                // and the animOpac2 label.
                                case "opac2": {
                                    AttrOpacity2 opac2 = new Gson().fromJson(json, AttrOpacity2.class);

                                    if (opac2.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animOpac2"));

                                        if (dataNew.criticalHigh) {
                                            change.add(opac2.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(opac2.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(opac2.max);
                                        change.add(opac2.min);
                                        if (dataNew.warningLow) {
                                            change.add(opac2.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(opac2.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);
                                    }
                                    break;
                                }
                                // Rotation rows take their bounds from max and min under the
                                // animRotate label.
                                case "rotate": {
                                    AttrRotate rotate = new Gson().fromJson(json, AttrRotate.class);
                                    if (rotate.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animRotate"));

                                        if (dataNew.criticalHigh) {
                                            change.add(rotate.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(rotate.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(rotate.max);
                                        change.add(rotate.min);
                                        if (dataNew.warningLow) {
                                            change.add(rotate.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(rotate.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);
                                    }
                                    break;
                                }
                                // A slider can bind two tags: the first uses max and min under
                                // animSliderH, the second uses max2 and min2 under animSliderV.
                                // Each is checked separately, so one slider can yield zero, one or
                                // two rows.
                                case "slider": {
                                    AttrSlider slider = new Gson().fromJson(json, AttrSlider.class);

                                    if (slider.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animSliderH"));

                                        //Slider X
                                        if (dataNew.criticalHigh) {
                                            change.add(slider.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(slider.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(slider.max);
                                        change.add(slider.min);
                                        if (dataNew.warningLow) {
                                            change.add(slider.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(slider.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);
                                    }
                                    // tag2 may be absent, so it is null-checked before the
                                    // comparison.
                                    if (slider.tag2 != null) {
                                        if (slider.tag2.equals(tagUnit.getTag())) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            change.add(bundle.getString("animSliderV"));

                                            //Slider Y
                                            if (dataNew.criticalHigh) {
                                                change.add(slider.max2 + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(slider.max2 + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(slider.max2);
                                            change.add(slider.min2);
                                            if (dataNew.warningLow) {
                                                change.add(slider.min2 + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(slider.min2 + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    break;
                                }
                                // Circle sector rows take their bounds from max and min under the
                                // animCircleSector label.
                                case "circleSector": {
                                    AttrCircleSector cs = new Gson().fromJson(json, AttrCircleSector.class);

                                    if (cs.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animCircleSector"));

                                        if (dataNew.criticalHigh) {
                                            change.add(cs.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(cs.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(cs.max);
                                        change.add(cs.min);
                                        if (dataNew.warningLow) {
                                            change.add(cs.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(cs.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);
                                    }
                                    break;
                                }
                                // Bar rows take their bounds from max and min under the animBar
                                // label.
                                case "bar": {
                                    AttrBar bar = new Gson().fromJson(json, AttrBar.class);

                                    if (bar.tag.equals(tagUnit.getTag())) {

                                        List<String> change = new LinkedList<>();
                                        change.add(nameView); // název view kde se daný objekt vyskytuje
                                        change.add(elementID); // název ObjektID
                                        change.add(bundle.getString("animBar"));

                                        if (dataNew.criticalHigh) {
                                            change.add(bar.max + " -> " + dataNew.criticalHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.warningHigh) {
                                            change.add(bar.max + " -> " + dataNew.warningHighValue);
                                        } else {
                                            change.add("");
                                        }
                                        change.add(bar.max);
                                        change.add(bar.min);
                                        if (dataNew.warningLow) {
                                            change.add(bar.min + " -> " + dataNew.warningLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        if (dataNew.criticalLow) {
                                            change.add(bar.min + " -> " + dataNew.criticalLowValue);
                                        } else {
                                            change.add("");
                                        }
                                        changes.add(change);
                                    }
                                    break;
                                }
                                case "move": {
                                    AttrMove move = new Gson().fromJson(json, AttrMove.class);

                                    // isX and isY decide which directions are considered at all. X
                                    // rows use tag, max and min; Y rows use tagY, maxY and minY.
                                    if (move.isX()) {
                                        if (move.tag.equals(tagUnit.getTag())) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            change.add(bundle.getString("animMoveX"));

                                            if (dataNew.criticalHigh) {
                                                change.add(move.max + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(move.max + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(move.max);
                                            change.add(move.min);
                                            if (dataNew.warningLow) {
                                                change.add(move.min + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(move.min + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    // A move animation can yield both an X row and a Y row when
                                    // both directions are on and both are bound to this tag.
                                    if (move.isY()) {
                                        if (move.tagY.equals(tagUnit.getTag())) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            change.add(bundle.getString("animMoveY"));

                                            if (dataNew.criticalHigh) {
                                                change.add(move.maxY + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(move.maxY + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(move.maxY);
                                            change.add(move.minY);
                                            if (dataNew.warningLow) {
                                                change.add(move.minY + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(move.minY + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    break;
                                }
                                // Set actions come in three lists: click, up and down. An action
                                // yields a row only when it is bound to the tag and its setType is
                                // numeric, incdec or slider; its bounds are data.valueMax and
                                // data.valueMin.
                                case "setlist": {
                                    AttrSetList setList = new Gson().fromJson(json, AttrSetList.class);
                                    for (int j = 0; j < setList.listClick.size(); j++) {
                                        AttrSet attr = setList.listClick.get(j);

                                        if (attr.tag.equals(tagUnit.getTag())
                                                && (attr.data.setType.equals("numeric")
                                                || attr.data.setType.equals("incdec")
                                                || attr.data.setType.equals("slider"))) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            // Numbering restarts at 1 in each list. The bundle
                                            // prefix for click, up or down is what keeps labels
                                            // distinct within one element.
                                            change.add(bundle.getString("animSetClick") + (j + 1));

                                            if (dataNew.criticalHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(attr.data.valueMax);
                                            change.add(attr.data.valueMin);
                                            if (dataNew.warningLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    // Up actions follow the click rule, labelled with animSetUp
                                    // and their 1-based position.
                                    for (int j = 0; j < setList.listUp.size(); j++) {
                                        AttrSet attr = setList.listUp.get(j);

                                        if (attr.tag.equals(tagUnit.getTag())
                                                && (attr.data.setType.equals("numeric")
                                                || attr.data.setType.equals("incdec")
                                                || attr.data.setType.equals("slider"))) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            change.add(bundle.getString("animSetUp") + (j + 1));

                                            if (dataNew.criticalHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(attr.data.valueMax);
                                            change.add(attr.data.valueMin);
                                            if (dataNew.warningLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    // Down actions follow the same rule, labelled with
                                    // animSetDown.
                                    for (int j = 0; j < setList.listDown.size(); j++) {
                                        AttrSet attr = setList.listDown.get(j);

                                        if (attr.tag.equals(tagUnit.getTag())
                                                && (attr.data.setType.equals("numeric")
                                                || attr.data.setType.equals("incdec")
                                                || attr.data.setType.equals("slider"))) {

                                            List<String> change = new LinkedList<>();
                                            change.add(nameView); // název view kde se daný objekt vyskytuje
                                            change.add(elementID); // název ObjektID
                                            change.add(bundle.getString("animSetDown") + (j + 1));

                                            if (dataNew.criticalHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.criticalHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.warningHigh) {
                                                change.add(attr.data.valueMax + " -> " + dataNew.warningHighValue);
                                            } else {
                                                change.add("");
                                            }
                                            change.add(attr.data.valueMax);
                                            change.add(attr.data.valueMin);
                                            if (dataNew.warningLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.warningLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            if (dataNew.criticalLow) {
                                                change.add(attr.data.valueMin + " -> " + dataNew.criticalLowValue);
                                            } else {
                                                change.add("");
                                            }
                                            changes.add(change);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The document is written back by the same route it was loaded through: the editor's
            // save manager for an open file, otherwise printed straight to the file.
            if (handle != null) {
                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);
            } else {
                XMLPrinter.printXML(doc, viewFile);
            }
        } catch (Exception ex) {
            // Any failure in this file is printed and ends its scan. loadChanges still goes on
            // with the next file.
            data.printStackTrace(ex);
        }
    }

    /**
     * Draws a limit cell as a check box whose text is the cell string and whose state comes from
     * the model's tick list. One instance is set on each limit column, carrying that column's tick
     * position.
     */
    private final class LimitCellRenderer implements TableCellRenderer {

        /**
         * The same check box is reconfigured and returned for every cell it draws.
         */
        private JCheckBox checkBox = new JCheckBox();
        /**
         * Tick position 0 to 5. The method's own column parameter shadows this field, so the field
         * is read as this.column and the parameter's view index is ignored.
         */
        private int column;

        public LimitCellRenderer(int column) {
            this.column = column;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Background and foreground come from the look-and-feel keys for selected and normal
            // state, so a selected row stays visible through the check box.
            if (isSelected) {
                checkBox.setBackground(UIManager.getColor("JCheckBox.selectionBackground"));
                checkBox.setForeground(UIManager.getColor("JCheckBox.selectionForeground"));
            } else {
                checkBox.setBackground(UIManager.getColor("JCheckBox.background"));
                checkBox.setForeground(UIManager.getColor("JCheckBox.foreground"));
            }

            // Cell values are the strings from changes, so the cast holds; a disabled proposal has
            // an empty string and shows a box without text.
            checkBox.setText((String) value);
            // The row index goes straight into listCheck, which is correct only because the table
            // has no row sorter.
            List<Boolean> rowChecks = tableModel.listCheck.get(row);
            checkBox.setSelected(rowChecks.get(this.column));

            return checkBox;
        }

    }

    //Automatické rozšíření jednotlivých sloupců v animační tabulce
    public class ColumnsAutoSizer {

        /**
         * Uses a default margin of 15 pixels.
         */
        public void sizeColumnsToFit(JTable table) {
            sizeColumnsToFit(table, 15);
        }

        /**
         * Measures each column's header and cells, shrinks the totals to fit the table, applies
         * them, and then later lowers the minimums back to header size.
         */
        public void sizeColumnsToFit(JTable table, int columnMargin) {
            JTableHeader tableHeader = table.getTableHeader();

            // Header widths come from the header's font, so nothing can be measured without a
            // header.
            if (tableHeader == null) {
                // can't auto size a table without a header
                return;
            }

            // oldList holds each column's floor, the header text width plus margin; dataList holds
            // each column's target width.
            final int[] oldList = new int[table.getColumnCount()];
            final int[] dataList = new int[table.getColumnCount()];

            FontMetrics headerFontMetrics = tableHeader.getFontMetrics(tableHeader.getFont());

            for (int col = 0; col < table.getColumnCount(); ++col) {
                int width = 0;

                // Get width of column header
                String caption = table.getColumnName(col).toString();

                // Header text width in the header font, measured in pixels.
                width = headerFontMetrics.stringWidth(caption);
                // The floor must come from the header alone, before cell widths are mixed in.
                oldList[col] = width + columnMargin;
                // Get maximum width of column data

                TableCellRenderer renderer = table.getColumnModel().getColumn(col).getCellRenderer();

                // A column without its own renderer is measured with a default text renderer.
                if (renderer == null) {
                    renderer = new DefaultTableCellRenderer();
                }

                // Width grows to the widest rendered cell. Each value goes through the renderer
                // with selection and focus off, over every model row.
                for (int row = 0; row < table.getModel().getRowCount(); ++row) {
                    Component comp = renderer.getTableCellRendererComponent(table, table.getModel().getValueAt(row, col), false, false, row, col);
                    width = (int) Math.max(width, comp.getPreferredSize().getWidth());
                }

                //Upravíme kvůli checkboxu N, R, UW, LW, L
                if (col >= 3) {
                    // Columns 3 and up get 25 extra pixels for the check box beside the text. For
                    // example, with margin 15, a 40 px header and a widest cell of 100 px in
                    // column 4, the floor is 55 and the target is max(125, 55) + 15 = 140.
                    width += 25;
                }

                // Set the width
                dataList[col] = Math.max(width, oldList[col]) + columnMargin;
            }

            // Targets are trimmed to the table's current width before they are applied.
            fitWidths(table, oldList, dataList);

            // A positive target becomes both the minimum and the current width, so layout cannot
            // shrink the column right away.
            for (int a = 0; a < oldList.length; a++) {
                if (dataList[a] > 0) {
                    table.getColumnModel().getColumn(a).setMinWidth(dataList[a]);
                    table.getColumnModel().getColumn(a).setWidth(dataList[a]);
                }
            }

            // Wait for the repaint event before finalizing the minWidth.
            SwingUtilities.invokeLater(new Runnable() {
                // The anonymous runnable copies the table and the floors through an instance
                // initializer, since a runnable takes no constructor arguments.
                private JTable sizedTable;
                private int[] minWidths;

                {
                    // oldList is the same array fitWidths used for its floors, so the minimums
                    // restored later are header width plus margin.
                    sizedTable = table;
                    minWidths = oldList;
                }

                @Override
                public void run() {
                    // Runs after the events already queued. The minimums then fall back to the
                    // header-based floors, so the initial widths stay but the user can later
                    // narrow columns down to their header size.
                    for (int a = 0; a < sizedTable.getColumnCount(); a++) {
                        sizedTable.getColumnModel().getColumn(a).setMinWidth(minWidths[a]);
                    }
                }
            });
        }

        private void fitWidths(JTable table, int[] oldList, int[] dataList) {
            // Skipped while the table has no width, which leaves the full targets in place.
            if (table.getWidth() > 0) {
                // Each pass takes one pixel from the widest column until the total fits or 10000
                // passes have run. With a width of 300 and targets 140, 100 and 90 (sum 330),
                // thirty passes bring the first column to 110 and the sum to 300.
                for (int counter = 0; (Arrays.stream(dataList).sum() > table.getWidth()) && (counter < 10000); counter++) {
                    int max = 0;
                    int pos = 0;
                    for (int a = 0; a < dataList.length; a++) {
                        if (dataList[a] > max) {
                            max = dataList[a];
                            pos = a;
                        }
                    }
                    // The clamp keeps a column at or above its floor. A widest column already at
                    // its floor gets its pixel back, so from then on only the pass limit ends the
                    // loop.
                    dataList[pos]--;
                    dataList[pos] = Math.max(dataList[pos], oldList[pos]);
                }
            }
        }
    }

    //Metoda pro proovedení změny (projetí celým view například a viewLayout)
    private void applyAnimLimits(String anim, File viewFile, Map<String, Map<String, List<Boolean>>> values) {

        try {
            // Loads the document the same way collectAnimChanges does, so an open file is edited
            // in the editor's document rather than on disk.
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
            SVGDocument doc = null;
            // Must resolve to the same file collectAnimChanges read, because element ids and
            // labels are matched against the rows it built.
            SVGHandle handle = Editor.getEditor().getHandlesManager().getHandle(Utilities.toURI(viewFile).toASCIIString());
            if (handle != null) {
                doc = handle.getCanvas().getDocument();
            } else {
                doc = f.createSVGDocument(Utilities.toURI(viewFile).toASCIIString());
            }

            //Pokud dokumet neexistuje nic nemusím dělat
            if (doc == null) {
                return;
            }

            // Set when any animation in this file changed; it decides whether the tag database is
            // written at the end.
            boolean change = false;

            // values maps element id to animation label to the six ticks of that row.
            for (Map.Entry<String, Map<String, List<Boolean>>> entrySet : values.entrySet()) {
                String elementID = entrySet.getKey();
                Map<String, List<Boolean>> value = entrySet.getValue();

                // Elements no longer in the document are skipped.
                Element el = doc.getElementById(elementID);
                if (el != null) {
                    // The label is parsed exactly as in collectAnimChanges, so positions and
                    // labels line up with the rows built there.
                    String label = MS.getAttributeMS(el, "label");
                    if (label.startsWith("{") && label.endsWith("}")) {

                        java.lang.reflect.Type listType = new TypeToken<List<attrPomClass>>() {
                        }.getType();
                        // The bracket-wrapped array gives each animation's kind by position.
                        List<attrPomClass> list = new Gson().fromJson("[" + label + "]", listType);

                        // Same parallel list as in collectAnimChanges; index i pairs the kind with
                        // its object.
                        LinkedList<Object> listPar = new Utility().getParseAnimace(label);

                        // The new label is rebuilt from every animation in its original order,
                        // comma-joined without brackets, which is the same shape as the label that
                        // was read.
                        String newLabel = "";
                        // The attribute is written only when this is true, so untouched elements
                        // keep their original label text byte for byte.
                        boolean changeInTag = false;

                        for (int i = 0; i < list.size(); i++) {

                            // By default the animation is written back as the re-serialized
                            // original; json is replaced only when this animation changed.
                            String json = new Gson().toJson(listPar.get(i));

                            // Kinds not handled here keep their original JSON in the rebuilt
                            // label.
                            switch (list.get(i).attr) {
                                case "color": {
                                    AttrColor colorPar = new Gson().fromJson(json, AttrColor.class);
                                    if (colorPar.list != null) {

                                        boolean changeColor = false;
                                        for (int j = 0; j < colorPar.list.size(); j++) {

                                            // The key must match collectAnimChanges exactly: the
                                            // animColor text plus the entry's 1-based position.
                                            // Entries that had no row get null and are left alone.
                                            List<Boolean> valList = value.get(bundle.getString("animColor") + (j + 1));
                                            if (valList != null) {

                                                AttrColorInside listIn = colorPar.list.get(j);
                                                // Upper bound: position 0 (critical high) takes
                                                // precedence over position 1 (warning high). If only
                                                // position 2 is ticked, or neither 0 nor 1, the
                                                // maximum stays. With 0 and 1 both true,
                                                // criticalHighValue is used.
                                                if (valList.get(0)) {
                                                    //criticalHigh
                                                    String newValue = applyLimitValue(project, anim, elementID, listIn.datamax, dataNew.criticalHighValue);
                                                    // applyLimitValue runs before the comparison, so its
                                                    // reference updates happen whether or not the field
                                                    // then changes; the field is only replaced when the
                                                    // text differs.
                                                    if (!listIn.datamax.equals(newValue)) {
                                                        listIn.datamax = newValue;
                                                        changeColor = true;
                                                    }
                                                } else if (valList.get(1)) {
                                                    //warningHigh
                                                    String newValue = applyLimitValue(project, anim, elementID, listIn.datamax, dataNew.warningHighValue);
                                                    if (!listIn.datamax.equals(newValue)) {
                                                        listIn.datamax = newValue;
                                                        changeColor = true;
                                                    }
                                                }
                                                // Lower bound: position 4 (warning low) is checked
                                                // before position 5 (critical low), so with both
                                                // true warningLowValue is used. Position 3 alone
                                                // leaves the minimum as it is.
                                                if (valList.get(4)) {
                                                    //warningLow
                                                    String newValue = applyLimitValue(project, anim, elementID, listIn.data, dataNew.warningLowValue);
                                                    if (!listIn.data.equals(newValue)) {
                                                        listIn.data = newValue;
                                                        changeColor = true;
                                                    }
                                                } else if (valList.get(5)) {
                                                    //criticalLow
                                                    String newValue = applyLimitValue(project, anim, elementID, listIn.data, dataNew.criticalLowValue);
                                                    if (!listIn.data.equals(newValue)) {
                                                        listIn.data = newValue;
                                                        changeColor = true;
                                                    }
                                                }
                                            }
                                        }

                                        // Only a changed color animation is re-serialized with its
                                        // declared class, and that updated JSON goes into the
                                        // rebuilt label.
                                        if (changeColor) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(colorPar, AttrColor.class);
                                        }
                                    }
                                    break;
                                }
                                case "opac": {
                                    // The lookup is null when this element had no opacity row, and
                                    // then the animation is left untouched.
                                    List<Boolean> valList = value.get(bundle.getString("animOpac"));
                                    if (valList != null) {
                                        AttrOpacity opacPar = new Gson().fromJson(json, AttrOpacity.class);

                                        boolean changeOpac = false;

                                        // Same upper and lower precedence as for color, applied to
                                        // max and min.
                                        if (valList.get(0)) {
                                            //criticalHigh
                                            String newValue = applyLimitValue(project, anim, elementID, opacPar.max, dataNew.criticalHighValue);
                                            if (!opacPar.max.equals(newValue)) {
                                                opacPar.max = newValue;
                                                changeOpac = true;
                                            }
                                        } else if (valList.get(1)) {
                                            //warningHigh
                                            String newValue = applyLimitValue(project, anim, elementID, opacPar.max, dataNew.warningHighValue);
                                            if (!opacPar.max.equals(newValue)) {
                                                opacPar.max = newValue;
                                                changeOpac = true;
                                            }
                                        }

                                        if (valList.get(4)) {
                                            //warningLow
                                            String newValue = applyLimitValue(project, anim, elementID, opacPar.min, dataNew.warningLowValue);
                                            if (!opacPar.min.equals(newValue)) {
                                                opacPar.min = newValue;
                                                changeOpac = true;
                                            }
                                        } else if (valList.get(5)) {
                                            //criticalLow
                                            String newValue = applyLimitValue(project, anim, elementID, opacPar.min, dataNew.criticalLowValue);
                                            if (!opacPar.min.equals(newValue)) {
                                                opacPar.min = newValue;
                                                changeOpac = true;
                                            }
                                        }
                                        if (changeOpac) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(opacPar, AttrOpacity.class);
                                        }
                                    }
                                    break;
                                }
                                case "opac2": {
                                    // opac2 uses its own label and class but the same precedence
                                    // on max and min.
                                    List<Boolean> valList = value.get(bundle.getString("animOpac2"));
                                    if (valList != null) {
                                        AttrOpacity2 opac2 = new Gson().fromJson(json, AttrOpacity2.class);
                                        boolean antiChange = false;
                                        if (valList.get(0)) {
                                            //criticalHigh
                                            String newValue = applyLimitValue(project, anim, elementID, opac2.max, dataNew.criticalHighValue);
                                            if (!opac2.max.equals(newValue)) {
                                                opac2.max = newValue;
                                                antiChange = true;
                                            }
                                        } else if (valList.get(1)) {
                                            //warningHigh
                                            String newValue = applyLimitValue(project, anim, elementID, opac2.max, dataNew.warningHighValue);
                                            if (!opac2.max.equals(newValue)) {
                                                opac2.max = newValue;
                                                antiChange = true;
                                            }
                                        }
                                        if (valList.get(4)) {
                                            //warningLow
                                            String newValue = applyLimitValue(project, anim, elementID, opac2.min, dataNew.warningLowValue);
                                            if (!opac2.min.equals(newValue)) {
                                                opac2.min = newValue;
                                                antiChange = true;
                                            }
                                        } else if (valList.get(5)) {
                                            //criticalLow
                                            String newValue = applyLimitValue(project, anim, elementID, opac2.min, dataNew.criticalLowValue);
                                            if (!opac2.min.equals(newValue)) {
                                                opac2.min = newValue;
                                                antiChange = true;
                                            }
                                        }
                                        if (antiChange) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(opac2, AttrOpacity2.class);
                                        }
                                    }
                                    break;
                                }
                                case "rotate": {
                                    // Rotation uses the same precedence on max and min under
                                    // animRotate.
                                    List<Boolean> valList = value.get(bundle.getString("animRotate"));
                                    if (valList != null) {
                                        AttrRotate rotate = new Gson().fromJson(json, AttrRotate.class);
                                        boolean antiChange = false;

                                        if (valList.get(0)) {
                                            //criticalHigh
                                            String newValue = applyLimitValue(project, anim, elementID, rotate.max, dataNew.criticalHighValue);
                                            if (!rotate.max.equals(newValue)) {
                                                rotate.max = newValue;
                                                antiChange = true;
                                            }
                                        } else if (valList.get(1)) {
                                            //warningHigh
                                            String newValue = applyLimitValue(project, anim, elementID, rotate.max, dataNew.warningHighValue);
                                            if (!rotate.max.equals(newValue)) {
                                                rotate.max = newValue;
                                                antiChange = true;
                                            }
                                        }
                                        if (valList.get(4)) {
                                            //warningLow
                                            String newValue = applyLimitValue(project, anim, elementID, rotate.min, dataNew.warningLowValue);
                                            if (!rotate.min.equals(newValue)) {
                                                rotate.min = newValue;
                                                antiChange = true;
                                            }
                                        } else if (valList.get(5)) {
                                            //criticalLow
                                            String newValue = applyLimitValue(project, anim, elementID, rotate.min, dataNew.criticalLowValue);
                                            if (!rotate.min.equals(newValue)) {
                                                rotate.min = newValue;
                                                antiChange = true;
                                            }
                                        }
                                        if (antiChange) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(rotate, AttrRotate.class);
                                        }
                                    }
                                    break;
                                }
                                case "slider": {
                                    // Both slider labels are looked up, and the object is parsed
                                    // if either row exists.
                                    List<Boolean> valListH = value.get(bundle.getString("animSliderH"));
                                    List<Boolean> valListV = value.get(bundle.getString("animSliderV"));

                                    if (valListH != null || valListV != null) {

                                        AttrSlider slider = new Gson().fromJson(json, AttrSlider.class);
                                        boolean antiChangeSlider = false;

                                        // The first direction edits max and min.
                                        if (valListH != null) {
                                            if (valListH.get(0)) {
                                                //criticalHigh
                                                String newValue = applyLimitValue(project, anim, elementID, slider.max, dataNew.criticalHighValue);
                                                if (!slider.max.equals(newValue)) {
                                                    slider.max = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            } else if (valListH.get(1)) {
                                                //warningHigh
                                                String newValue = applyLimitValue(project, anim, elementID, slider.max, dataNew.warningHighValue);
                                                if (!slider.max.equals(newValue)) {
                                                    slider.max = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            }
                                            if (valListH.get(4)) {
                                                //warningLow
                                                String newValue = applyLimitValue(project, anim, elementID, slider.min, dataNew.warningLowValue);
                                                if (!slider.min.equals(newValue)) {
                                                    slider.min = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            } else if (valListH.get(5)) {
                                                //criticalLow
                                                String newValue = applyLimitValue(project, anim, elementID, slider.min, dataNew.criticalLowValue);
                                                if (!slider.min.equals(newValue)) {
                                                    slider.min = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            }
                                        }

                                        // The second direction edits max2 and min2.
                                        if (valListV != null) {
                                            if (valListV.get(0)) {
                                                //criticalHigh
                                                String newValue = applyLimitValue(project, anim, elementID, slider.max2, dataNew.criticalHighValue);
                                                if (!slider.max2.equals(newValue)) {
                                                    slider.max2 = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            } else if (valListV.get(1)) {
                                                //warningHigh
                                                String newValue = applyLimitValue(project, anim, elementID, slider.max2, dataNew.warningHighValue);
                                                if (!slider.max2.equals(newValue)) {
                                                    slider.max2 = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            }
                                            if (valListV.get(4)) {
                                                //warningLow
                                                String newValue = applyLimitValue(project, anim, elementID, slider.min2, dataNew.warningLowValue);
                                                if (!slider.min2.equals(newValue)) {
                                                    slider.min2 = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            } else if (valListV.get(5)) {
                                                //criticalLow
                                                String newValue = applyLimitValue(project, anim, elementID, slider.min2, dataNew.criticalLowValue);
                                                if (!slider.min2.equals(newValue)) {
                                                    slider.min2 = newValue;
                                                    antiChangeSlider = true;
                                                }
                                            }
                                        }
                                        // A single re-serialization carries the edits of both
                                        // directions.
                                        if (antiChangeSlider) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(slider, AttrSlider.class);
                                        }
                                    }
                                    break;
                                }
                                case "circleSector": {
                                    // Circle sector uses the same precedence on max and min.
                                    List<Boolean> valList = value.get(bundle.getString("animCircleSector"));

                                    if (valList != null) {

                                        AttrCircleSector circle = new Gson().fromJson(json, AttrCircleSector.class);

                                        boolean changeCir = false;

                                        if (valList.get(0)) {
                                            //criticalHigh
                                            String newValue = applyLimitValue(project, anim, elementID, circle.max, dataNew.criticalHighValue);
                                            if (!circle.max.equals(newValue)) {
                                                circle.max = newValue;
                                                changeCir = true;
                                            }
                                        } else if (valList.get(1)) {
                                            //warningHigh
                                            String newValue = applyLimitValue(project, anim, elementID, circle.max, dataNew.warningHighValue);
                                            if (!circle.max.equals(newValue)) {
                                                circle.max = newValue;
                                                changeCir = true;
                                            }
                                        }
                                        if (valList.get(4)) {
                                            //warningLow
                                            String newValue = applyLimitValue(project, anim, elementID, circle.min, dataNew.warningLowValue);
                                            if (!circle.min.equals(newValue)) {
                                                circle.min = newValue;
                                                changeCir = true;
                                            }
                                        } else if (valList.get(5)) {
                                            //criticalLow
                                            String newValue = applyLimitValue(project, anim, elementID, circle.min, dataNew.criticalLowValue);
                                            if (!circle.min.equals(newValue)) {
                                                circle.min = newValue;
                                                changeCir = true;
                                            }
                                        }
                                        if (changeCir) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(circle, AttrCircleSector.class);
                                        }
                                    }
                                    break;
                                }
                                case "bar": {
                                    // Bar uses the same precedence on max and min.
                                    List<Boolean> valList = value.get(bundle.getString("animBar"));

                                    if (valList != null) {

                                        AttrBar bar = new Gson().fromJson(json, AttrBar.class);

                                        boolean changeBar = false;

                                        if (valList.get(0)) {
                                            //criticalHigh
                                            String newValue = applyLimitValue(project, anim, elementID, bar.max, dataNew.criticalHighValue);
                                            if (!bar.max.equals(newValue)) {
                                                bar.max = newValue;
                                                changeBar = true;
                                            }
                                        } else if (valList.get(1)) {
                                            //warningHigh
                                            String newValue = applyLimitValue(project, anim, elementID, bar.max, dataNew.warningHighValue);
                                            if (!bar.max.equals(newValue)) {
                                                bar.max = newValue;
                                                changeBar = true;
                                            }
                                        }
                                        if (valList.get(4)) {
                                            //warningLow
                                            String newValue = applyLimitValue(project, anim, elementID, bar.min, dataNew.warningLowValue);
                                            if (!bar.min.equals(newValue)) {
                                                bar.min = newValue;
                                                changeBar = true;
                                            }
                                        } else if (valList.get(5)) {
                                            //criticalLow
                                            String newValue = applyLimitValue(project, anim, elementID, bar.min, dataNew.criticalLowValue);
                                            if (!bar.min.equals(newValue)) {
                                                bar.min = newValue;
                                                changeBar = true;
                                            }
                                        }
                                        if (changeBar) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(bar, AttrBar.class);
                                        }
                                    }
                                    break;
                                }
                                case "move": {
                                    // X ticks edit max and min, Y ticks edit maxY and minY. isX
                                    // and isY are not checked again here; ticks only exist for
                                    // directions collectAnimChanges found.
                                    List<Boolean> valListX = value.get(bundle.getString("animMoveX"));
                                    List<Boolean> valListY = value.get(bundle.getString("animMoveY"));

                                    if (valListX != null || valListY != null) {

                                        AttrMove move = new Gson().fromJson(json, AttrMove.class);
                                        boolean changeMove = false;

                                        if (valListX != null) {
                                            if (valListX.get(0)) {
                                                //criticalHigh
                                                String newValue = applyLimitValue(project, anim, elementID, move.max, dataNew.criticalHighValue);
                                                if (!move.max.equals(newValue)) {
                                                    move.max = newValue;
                                                    changeMove = true;
                                                }
                                            } else if (valListX.get(1)) {
                                                //warningHigh
                                                String newValue = applyLimitValue(project, anim, elementID, move.max, dataNew.warningHighValue);
                                                if (!move.max.equals(newValue)) {
                                                    move.max = newValue;
                                                    changeMove = true;
                                                }
                                            }
                                            if (valListX.get(4)) {
                                                //warningLow
                                                String newValue = applyLimitValue(project, anim, elementID, move.min, dataNew.warningLowValue);
                                                if (!move.min.equals(newValue)) {
                                                    move.min = newValue;
                                                    changeMove = true;
                                                }
                                            } else if (valListX.get(5)) {
                                                //criticalLow
                                                String newValue = applyLimitValue(project, anim, elementID, move.min, dataNew.criticalLowValue);
                                                if (!move.min.equals(newValue)) {
                                                    move.min = newValue;
                                                    changeMove = true;
                                                }
                                            }
                                        }

                                        if (valListY != null) {
                                            if (valListY.get(0)) {
                                                //criticalHigh
                                                String newValue = applyLimitValue(project, anim, elementID, move.maxY, dataNew.criticalHighValue);
                                                if (!move.maxY.equals(newValue)) {
                                                    move.maxY = newValue;
                                                    changeMove = true;
                                                }
                                            } else if (valListY.get(1)) {
                                                //warningHigh
                                                String newValue = applyLimitValue(project, anim, elementID, move.maxY, dataNew.warningHighValue);
                                                if (!move.maxY.equals(newValue)) {
                                                    move.maxY = newValue;
                                                    changeMove = true;
                                                }
                                            }
                                            if (valListY.get(4)) {
                                                //warningLow
                                                String newValue = applyLimitValue(project, anim, elementID, move.minY, dataNew.warningLowValue);
                                                if (!move.minY.equals(newValue)) {
                                                    move.minY = newValue;
                                                    changeMove = true;
                                                }
                                            } else if (valListY.get(5)) {
                                                //criticalLow
                                                String newValue = applyLimitValue(project, anim, elementID, move.minY, dataNew.criticalLowValue);
                                                if (!move.minY.equals(newValue)) {
                                                    move.minY = newValue;
                                                    changeMove = true;
                                                }
                                            }
                                        }
                                        if (changeMove) {
                                            changeInTag = true;
                                            change = true;
                                            json = new Gson().toJson(move, AttrMove.class);
                                        }
                                    }
                                    break;
                                }
                                case "setlist": {
                                    // Each of the three action lists is looked up by its own
                                    // prefix and 1-based position, matching the row labels.
                                    boolean changeSet = false;
                                    AttrSetList setList = new Gson().fromJson(json, AttrSetList.class);
                                    for (int j = 0; j < setList.listClick.size(); j++) {
                                        List<Boolean> valList = value.get(bundle.getString("animSetClick") + (j + 1));
                                        if (valList != null) {
                                            AttrSet attr = setList.listClick.get(j);
                                            // applySetLimits edits the AttrSet inside setList in
                                            // place, so re-serializing setList below carries every
                                            // change.
                                            boolean antiChangeSet = applySetLimits(attr, valList, anim, elementID);
                                            if (antiChangeSet) {
                                                changeSet = true;
                                            }
                                        }
                                    }
                                    for (int j = 0; j < setList.listUp.size(); j++) {
                                        List<Boolean> valList = value.get(bundle.getString("animSetUp") + (j + 1));
                                        if (valList != null) {
                                            AttrSet attr = setList.listUp.get(j);
                                            boolean antiChangeSet = applySetLimits(attr, valList, anim, elementID);
                                            if (antiChangeSet) {
                                                changeSet = true;
                                            }
                                        }
                                    }
                                    for (int j = 0; j < setList.listDown.size(); j++) {
                                        List<Boolean> valList = value.get(bundle.getString("animSetDown") + (j + 1));
                                        if (valList != null) {
                                            AttrSet attr = setList.listDown.get(j);
                                            boolean antiChangeSet = applySetLimits(attr, valList, anim, elementID);
                                            if (antiChangeSet) {
                                                changeSet = true;
                                            }
                                        }
                                    }

                                    // The whole set list is re-serialized once if any of its
                                    // actions changed.
                                    if (changeSet) {
                                        changeInTag = true;
                                        change = true;
                                        json = new Gson().toJson(setList, AttrSetList.class);
                                    }

                                    break;
                                }
                            }

                            // A comma goes before every entry except the first, so two animations
                            // A and B give "A,B".
                            if (!newLabel.isEmpty()) {
                                newLabel = newLabel + ",";
                            }
                            newLabel = newLabel + json;
                        }

                        if (changeInTag) {
                            // Written under the namespace-qualified label attribute, and only when
                            // something in this element changed.
                            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", newLabel);
                        }
                    }
                }
            }
            // Saved by the same route it was loaded through.
            if (handle == null) {
                XMLPrinter.printXML(doc, viewFile);
            } else {
                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);
            }

            //Db bude potřeba uložit
            if (change) {
                // The tag database is written only when at least one animation in this file
                // changed.
                project.getData().writeTagDb();
            }
        } catch (Exception ex) {
            // A failure in this file is printed; applyChanges still goes on with the remaining
            // sources.
            data.printStackTrace(ex);
        }
    }

    private boolean applySetLimits(AttrSet attr, List<Boolean> valList, String anim, String elementID) {
        // Applies one set action's ticks to data.valueMax and data.valueMin with the same
        // precedence as animations. It returns whether either changed, so the caller knows to
        // re-serialize the list.
        boolean changeSet = false;

        // Position 0 (critical high) wins over position 1 (warning high) for the maximum.
        if (valList.get(0)) {
            //criticalHigh
            String newValue = applyLimitValue(project, anim, elementID, attr.data.valueMax, dataNew.criticalHighValue);
            if (!attr.data.valueMax.equals(newValue)) {
                attr.data.valueMax = newValue;
                changeSet = true;
            }
        } else if (valList.get(1)) {
            //warningHigh
            String newValue = applyLimitValue(project, anim, elementID, attr.data.valueMax, dataNew.warningHighValue);
            if (!attr.data.valueMax.equals(newValue)) {
                attr.data.valueMax = newValue;
                changeSet = true;
            }
        }
        // Position 4 (warning low) wins over position 5 (critical low) for the minimum.
        if (valList.get(4)) {
            //warningLow
            String newValue = applyLimitValue(project, anim, elementID, attr.data.valueMin, dataNew.warningLowValue);
            if (!attr.data.valueMin.equals(newValue)) {
                attr.data.valueMin = newValue;
                changeSet = true;
            }
        } else if (valList.get(5)) {
            //criticalLow
            String newValue = applyLimitValue(project, anim, elementID, attr.data.valueMin, dataNew.criticalLowValue);
            if (!attr.data.valueMin.equals(newValue)) {
                attr.data.valueMin = newValue;
                changeSet = true;
            }
        }
        // False when nothing was ticked or every new value equalled the old one.
        return changeSet;
    }

    private static String applyLimitValue(Project project, String nameView, String objectID, String oldValue, String newValue) {
        //pokud je stará hodnota tag musím snížit jeho počet
        if (!data.isNumber(oldValue)) {
            // A non-numeric old bound is a tag name, so this source and object lose one reference
            // to it. nameView is the prefixed source string such as "view:Main", the same form as
            // the keys in a tag's references.
            project.getData().db.decreaseReferenceTag(oldValue, nameView, objectID);
        }

        // The new value is returned unchanged; only the reference bookkeeping depends on its kind.
        String scale = newValue;
        //pokud je hodnota string musím zvednout počet
        if (!data.isNumber(scale)) {
            // A non-numeric new value is a tag name and gains a reference. With old "TagA" and new
            // "80", TagA loses one and nothing is added; with old "50" and new "TagB", TagB gains
            // one.
            project.getData().db.increaseReferenceTag(scale, nameView, objectID);
        }
        // Callers compare this result with the old field to decide whether anything changed.
        return scale;
    }

    //Metoda pro aplikování změn z tabulky na aktuální view nebo viewLayout
    private void applyChanges() {
        // Nested grouping: formatted source, then element id or item name, then animation label,
        // then the six ticks.
        Map<String, Map<String, Map<String, List<Boolean>>>> listNames = new HashMap<>();

        for (int i = 0; i < changes.size(); i++) {

            List<Boolean> value = new LinkedList<>();
            // One boolean per column from index 3 onward, so position q - 3 matches the tick
            // position the renderer draws.
            for (int q = 3; q < jTableChanges.getColumnCount(); q++) {

                // Columns are read by view index, which matches model order only because
                // reordering was switched off in loadChanges.
                TableColumn tCol = jTableChanges.getColumnModel().getColumn(q);
                //Skrytý sloupec se bere jako nezvolený
                if (tCol.getWidth() > 0 && tableModel.listCheck.get(i).get(q - 3)) {
                    value.add(true);
                } else {
                    value.add(false);
                }
            }

            // Rows of the same source and element share one inner map. getValueAt reads the view,
            // which has the same row order as changes because there is no sorter.
            Map<String, Map<String, List<Boolean>>> value1 = listNames.get((String) jTableChanges.getValueAt(i, 0));
            if (value1 == null) {
                value1 = new HashMap<>();
                listNames.put((String) jTableChanges.getValueAt(i, 0), value1);
            }

            Map<String, List<Boolean>> value2 = value1.get((String) jTableChanges.getValueAt(i, 1));
            if (value2 == null) {
                value2 = new HashMap<>();
                value1.put((String) jTableChanges.getValueAt(i, 1), value2);
            }
            // A later row with the same three keys replaces the earlier row's ticks.
            value2.put((String) jTableChanges.getValueAt(i, 2), value);
        }

        // Each source is handled once, with all its elements and ticks together.
        for (Map.Entry<String, Map<String, Map<String, List<Boolean>>>> entrySet : listNames.entrySet()) {
            String anim = entrySet.getKey();
            Map<String, Map<String, List<Boolean>>> value = entrySet.getValue();

            // A source kind is recognised by the prefix its bundle pattern produces with an empty
            // name, and the rest of the text is taken as the name, which works only if the
            // placeholder sits at the end. The checks run VIEW, then VIEWLAYOUT, then RECIPE, so a
            // prefix that begins a later one would be caught by the earlier branch.
            if (anim.startsWith(String.format(bundle.getString("VIEW"), ""))) {
                String name = anim.substring(String.format(bundle.getString("VIEW"), "").length());
                // "view:" + name rebuilds the reference key form that applyLimitValue passes on
                // for reference bookkeeping.
                applyAnimLimits("view:" + name, new File(project.getPathProj(), name + ".svg"), value);
            } else if (anim.startsWith(String.format(bundle.getString("VIEWLAYOUT"), ""))) {
                String name = anim.substring(String.format(bundle.getString("VIEWLAYOUT"), "").length());
                // Layouts use the "viewLayout:" form and the Layouts folder, mirroring
                // loadChanges.
                applyAnimLimits("viewLayout:" + name, new File(project.getPathProj(), "Layouts" + File.separator + name + ".svg"), value);
            } else if (anim.startsWith(String.format(bundle.getString("RECIPE"), ""))) {
                String name = anim.substring(String.format(bundle.getString("RECIPE"), "").length());
                // Recipe limits are stored in the item params held in project data, not in an SVG
                // file.
                for (recipe reci : project.getData().recipes) {
                    if (reci.name.equals(name)) {

                        // Keys at this level are recipe item names, taken from the second column.
                        Iterator<Map.Entry<String, Map<String, List<Boolean>>>> iterator = value.entrySet().iterator();
                        // Each item entry of the recipe is handled here.
                        while (iterator.hasNext()) {
                            Map.Entry<String, Map<String, List<Boolean>>> next = iterator.next();
                            String nameItem = next.getKey();
                            Map<String, List<Boolean>> value1 = next.getValue();
                            // Recipe rows have an empty third column, so their ticks sit under the
                            // empty label.
                            List<Boolean> booleans = value1.get("");

                            for (int i = 0; i < reci.items.size(); i++) {
                                recipeItem item = reci.items.get(i);
                                // The first item with that name and type 0 is edited; the break
                                // below stops the search there.
                                if (item.name.equals(nameItem) && item.type == 0) {

                                    recipesEditorOptions opt = null;
                                    try {
                                        // A parse failure leaves opt null, and a fresh options
                                        // object replaces it. If a value then changes, params is
                                        // rewritten from that fresh object.
                                        opt = new Gson().fromJson(item.params, recipesEditorOptions.class);
                                    } catch (Exception ex) {

                                    }
                                    // Also covers null params, for which Gson returns null without
                                    // throwing.
                                    if (opt == null) {
                                        opt = new recipesEditorOptions();
                                    }

                                    boolean antiChange = false;
                                    if (booleans != null) {
                                        // Same precedence as for animations, but only numeric new
                                        // values are used. A tag name cannot go into the recipe's
                                        // Double bounds, so such a tick is ignored.
                                        if (booleans.get(0)) {
                                            //criticalHigh
                                            if (data.isNumber(dataNew.criticalHighValue)) {
                                                // The string is parsed as a double, so "90" is
                                                // stored as 90.0.
                                                opt.max = Double.valueOf(dataNew.criticalHighValue);
                                                antiChange = true;
                                            }
                                        } else if (booleans.get(1)) {
                                            //warningHigh
                                            if (data.isNumber(dataNew.warningHighValue)) {
                                                opt.max = Double.valueOf(dataNew.warningHighValue);
                                                antiChange = true;
                                            }
                                        }
                                        // Position 4 (warning low) wins over position 5 (critical
                                        // low) for min.
                                        if (booleans.get(4)) {
                                            //warningLow
                                            if (data.isNumber(dataNew.warningLowValue)) {
                                                opt.min = Double.valueOf(dataNew.warningLowValue);
                                                antiChange = true;
                                            }
                                        } else if (booleans.get(5)) {
                                            //criticalLow
                                            if (data.isNumber(dataNew.criticalLowValue)) {
                                                opt.min = Double.valueOf(dataNew.criticalLowValue);
                                                antiChange = true;
                                            }
                                        }
                                        if (antiChange) {
                                            //Zaho musíme sejvnout
                                            item.params = new Gson().toJson(opt, recipesEditorOptions.class);
                                            // Recipes are written to storage after each changed
                                            // item.
                                            project.getData().writeRecipes();
                                        }
                                    }
                                    // Only the first matching item is edited.
                                    break;
                                }
                            }
                        }
                        // Only the first recipe with this name is considered.
                        break;
                    }
                }
            }
        }
        // The dialog closes once every source has been processed, whether or not anything changed.
        dispose();
    }

    private static void showOnlineHelp() {
        // Opens the help page with a fixed help id.
        openHelp.openHelp("8");
    }

    private void selectHH() {
        // Ticks critical high in every row and clears the other two upper positions, leaving the
        // lower positions alone. fireTableDataChanged makes the table redraw every check box.
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(0, true);
            listBool.set(1, false);
            listBool.set(2, false);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Ticks warning high in every row and clears positions 0 and 2.
     */
    private void selectH() {
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(0, false);
            listBool.set(1, true);
            listBool.set(2, false);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Ticks position 2 in every row, so applyChanges leaves every maximum as it is.
     */
    private void selectHU() {
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(0, false);
            listBool.set(1, false);
            listBool.set(2, true);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Ticks warning low in every row and clears positions 3 and 5.
     */
    private void selectL() {
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(3, false);
            listBool.set(4, true);
            listBool.set(5, false);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Ticks critical low in every row and clears positions 3 and 4.
     */
    private void selectLL() {
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(3, false);
            listBool.set(4, false);
            listBool.set(5, true);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Ticks position 3 in every row, so applyChanges leaves every minimum as it is.
     */
    private void selectLU() {
        for (List<Boolean> listBool : tableModel.listCheck) {
            listBool.set(3, true);
            listBool.set(4, false);
            listBool.set(5, false);
        }
        tableModel.fireTableDataChanged();
    }

    //init komponent
    private void initComponents() {

        // Close, Set and help buttons come preconfigured from CustomButton; the six limit buttons
        // are plain JButtons.
        jButtonClose = new CustomButton().Cancel();
        jScrollPaneChanges = new JScrollPane();
        jTableChanges = new AlternateJTable();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonHH = new JButton();
        jButtonH = new JButton();
        jButtonHU = new JButton();
        jButtonL = new JButton();
        jButtonLL = new JButton();
        jButtonLU = new JButton();

        // Closing the window disposes the dialog without applying anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.title")); // NOI18N
        // Minimum dialog size of 400 by 200 pixels.
        setMinimumSize(new java.awt.Dimension(400, 200));

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed();
            }
        });

        // A 4 by 4 placeholder model that loadChanges replaces as soon as rows exist.
        jTableChanges.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // The table sits in a scroll pane, so a long list of rows scrolls instead of growing the
        // dialog.
        jScrollPaneChanges.setViewportView(jTableChanges);

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyChanges();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonHH, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonHH.text")); // NOI18N
        jButtonHH.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonHH.toolTipText")); // NOI18N
        jButtonHH.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonHH.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectHH();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonH, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonH.text")); // NOI18N
        jButtonH.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonH.toolTipText")); // NOI18N
        jButtonH.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonH.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectH();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonHU, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonHU.text")); // NOI18N
        jButtonHU.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonHU.toolTipText")); // NOI18N
        jButtonHU.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonHU.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectHU();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonL, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonL.text")); // NOI18N
        jButtonL.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonL.toolTipText")); // NOI18N
        jButtonL.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonL.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectL();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonLL, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonLL.text")); // NOI18N
        jButtonLL.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonLL.toolTipText")); // NOI18N
        jButtonLL.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonLL.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectLL();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonLU, org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonLU.text")); // NOI18N
        jButtonLU.setToolTipText(org.openide.util.NbBundle.getMessage(ChangeLimitsJDialog.class, "ChangeLimitsJDialog.jButtonLU.toolTipText")); // NOI18N
        jButtonLU.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonLU.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectLU();
            }
        });

        // The table fills the top and stretches. The bottom row has help on the left, a flexible
        // gap, the three upper buttons, then LU, L and LL, then Set and Close, with 18-pixel gaps
        // between the groups.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPaneChanges, GroupLayout.DEFAULT_SIZE, 980, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jButtonHH)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonH)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonHU)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonLU)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonL)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonLL)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonSet)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonClose, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addContainerGap()
                )
        );

        // Set and Close share one width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonClose, jButtonSet});

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonH, jButtonHH, jButtonHU});

        // The lower quick-select buttons share one width, as do the upper three.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonL, jButtonLL, jButtonLU});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPaneChanges, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(8, 8, 8)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(jButtonSet)
                                                                .addComponent(jButtonHH)
                                                                .addComponent(jButtonH)
                                                                .addComponent(jButtonHU)
                                                                .addComponent(jButtonL)
                                                                .addComponent(jButtonLL)
                                                                .addComponent(jButtonLU)
                                                        )
                                                        .addComponent(jButtonClose)
                                                )
                                                .addGap(8, 8, 8)
                                        )
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonOnlineHelp)
                                                .addContainerGap()
                                        )
                                )
                )
        );

        // Every button in the bottom row gets the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonClose, jButtonH, jButtonHH, jButtonHU, jButtonL, jButtonLL, jButtonLU, jButtonOnlineHelp, jButtonSet});

        // Sizes and lays out the dialog during construction, before the queued loadChanges runs.
        pack();
    }

    private void jButtonCloseActionPerformed() {
        // Closes without applying any ticks.
        dispose();
    }

}// End class
