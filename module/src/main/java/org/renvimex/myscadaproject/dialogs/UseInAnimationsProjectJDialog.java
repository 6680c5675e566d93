/*
 * Builds a dialog that collects, on a background thread, a project usage map keyed "kind:name" and
 * shows it as five-column rows: type, name, datalog view, location and semicolon-separated element
 * IDs. The constructor lays out the form, starts the thread and returns at once.
 * collectAnimationUsages fills one row list in fixed passes by key prefix, then hands all Swing
 * updates to the event dispatch thread, which replaces the progress bar with either a message or
 * the table. Repeated clicks on a row cycle a teal highlight through that row's element IDs,
 * tracked by zobrazenRow and zobrazenEl.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Dialog zobrazenia režimom projekt
 */
public class UseInAnimationsProjectJDialog extends JDialog {

    /**
     * Its strings serve two roles: display text, and some of the key prefixes that
     * collectAnimationUsages matches against the usage map. Changing a bundle value therefore
     * changes which entries are listed, not just how they are labelled.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

    /**
     * Projekt
     */
    private final Project project;

    /**
     * Vlákno na naplnenie tabuľky s
     * parametrami použitými v komponentoch
     */
    private final Thread thread;

    /**
     * Riadok ktorý je momentálne zvýraznený
     */
    private int zobrazenRow = -1;

    /**
     * Index elementu ktorý je momentálne zvýraznený
     */
    private int zobrazenEl = 0;

    /**
     * Konštruktor
     *
     * @param parent parent
     * @param modal modal
     * @param project projekt
     */
    @SuppressWarnings("this-escape")
    public UseInAnimationsProjectJDialog(Frame parent, boolean modal, Project project)
    {
        // The parent frame and the modal flag go straight to JDialog; the project must be stored
        // before the thread starts because the thread reads it.
        super(parent, modal);

        this.project = project;

        // Runs before setTitle below, so the project-specific title replaces the plain title that
        // initComponents sets.
        initComponents();

        Utility.setEditorIcon(this);

        // The bundle title is a format string whose placeholder receives the project name.
        setTitle(String.format(bundle.getString("UseInAnimationsProjectJDialog.title"), project.getName()));
        // The result table stays hidden until the background pass finds at least one row; until
        // then the labels and the indeterminate progress bar are shown.
        jScrollPaneResult.setVisible(false);

        // A plain thread keeps the potentially long scan off the event dispatch thread, so the
        // dialog can appear and show progress while it runs.
        thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    // Any exception escaping the scan is swallowed here, so the dialog would
                    // simply keep showing the progress bar.
                    collectAnimationUsages();
                } catch (Exception ignore) {
                }
            }
        });
        // Started inside the constructor, before the dialog is shown, so the scan may already be
        // running when the caller calls setVisible.
        thread.start();
    }

    /**
     * Pozberá všetky prvky v projekte, ktoré
     * používajú parametre a vytvorí zoznam, ktorý
     * zobrazí v tabuľke
     */
    private void collectAnimationUsages()
    {
        // The returned map is keyed "kind:name"; each value maps a location string to the element
        // IDs found there. jLabelInfo is handed over so the helper can use it while it scans.
        Map<String, Map<String, String>> usedOpensTmp = new org.renvimex.myscadaproject.Utility().getUsedOpens(project, jLabelInfo);
        // Every row is a list of exactly five strings in column order, the shape
        // UseInAnimationsProjectTableModel needs before getValueAt returns anything.
        List<List<String>> rows = new LinkedList<>();

        // prejdi uzly: "View:"
        try {
            // Each pass below walks the whole map again and keeps only its own prefix. Each pass
            // has its own try block, so a failure in one pass keeps the rows added so far and
            // still runs the later passes.
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                // The limit of 2 splits only at the first colon, so "View:a:b" gives "View" and
                // "a:b". A key without a colon gives one part and is skipped below.
                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                String type = ss[0].replace(":", "");

                String locationTmp = ss[1];
                // The prefix is the localized "View" text, not a literal, so matching depends on
                // the bundle value.
                if (!key.startsWith(bundle.getString("View")))
                    continue;
                // Entries whose location equals the localized "showparent" text are left out of
                // the table.
                if (locationTmp.equals(bundle.getString("showparent")))
                    continue;
                addUsageRows(rows, usages, type, locationTmp);
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "ParamView:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                String type = ss[0].replace(":", "");
                String locationTmp = ss[1];
                // Same handling as the View pass, but matched on the localized "ParamView" prefix.
                if (!key.startsWith(bundle.getString("ParamView")))
                    continue;
                addUsageRows(rows, usages, type, locationTmp);
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "LayoutView:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                // Matched on a literal prefix rather than a bundle string.
                if (!key.startsWith("LayoutView:"))
                    continue;

                // uprac otvory
                Map<String, String> rowsNew = new HashMap<>();
                // Each usage key is prefixed with the localized "View" text so the location column
                // reads as a view. The element IDs are kept unchanged.
                for (Map.Entry<String, String> usage : usages.entrySet()) {
                    String sT = usage.getKey();
                    String eT = usage.getValue();
                    // Within one key, usage keys are unique, so each put adds a new entry and none
                    // is overwritten.
                    rowsNew.put(bundle.getString("View") + sT, eT);
                }

                // pridaj riadky
                addUsageRows(rows, rowsNew, bundle.getString("Layout"), key.substring(11));
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "Layout:"
        try {
            // Regroups the layout usages by usage key. For example, "Layout:L1" holding
            // {"View:Main" -> "e1;e2"} becomes {"View:Main" -> {"<Layout>:L1" -> "e1;e2"}}, where
            // <Layout> is the localized text.
            Map<String, Map<String, String>> rowsConc = new HashMap<>();
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                if (!key.startsWith("Layout:"))
                    continue;

                // The number 7 is the length of "Layout:", so "Layout:L1" yields the localized
                // layout word followed by ":L1".
                String layoutKey = bundle.getString("Layout") + ":" + key.substring(7);
                for (Map.Entry<String, String> usage : usages.entrySet()) {
                    String sT = usage.getKey();
                    String eT = usage.getValue();

                    // Creates the inner map the first time a usage key is seen, then keeps adding
                    // to it across all layout entries.
                    Map<String, String> tmp = rowsConc.get(sT);
                    if (tmp == null)
                        tmp = new HashMap<>();
                    String eTOrig = tmp.get(layoutKey);
                    if (eTOrig == null)
                        eTOrig = "";
                    // Adds a separator only when there is already text, so the first value gets no
                    // leading semicolon. For example, "e1" followed by "e2" becomes "e1;e2".
                    if (!eTOrig.isBlank())
                        eTOrig += ";";
                    // The put happens even for a newly created inner map, which is why
                    // rowsConc.put follows it.
                    tmp.put(layoutKey, eTOrig + eT);
                    rowsConc.put(sT, tmp);
                }
            }

            // vloz rows zo zoznamu rowsConc
            for (Map.Entry<String, Map<String, String>> entry : rowsConc.entrySet()) {
                // The regrouped usage key, such as "View:Main", supplies the type and name
                // columns; the layout key becomes the location column.
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                // Usage keys without a colon are dropped here, so their layout usages never reach
                // the table.
                if (ss.length != 2)
                    continue;

                String type = ss[0].replace(":", "");
                String locationTmp = ss[1];
                // For the example above this adds the row [View, Main, "", <Layout>:L1, e1;e2].
                addUsageRows(rows, usages, type, locationTmp);
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "Document:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                String type = ss[0].replace(":", "");
                String locationTmp = ss[1];
                // Matched on the localized "Document" prefix; the rows are built the same way as
                // in the View pass.
                if (!key.startsWith(bundle.getString("Document")))

                    continue;
                addUsageRows(rows, usages, type, locationTmp);
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "REC:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                // Recipe usages get a fixed localized type and leave the datalog view column
                // empty.
                if (!key.startsWith("REC:"))
                    continue;
                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;
                for (Map.Entry<String, String> usage : usages.entrySet()) {
                    String sT = usage.getKey();
                    String eT = usage.getValue();
                    List<String> row = new LinkedList<>();
                    row.add(bundle.getString("UsedInRecipe"));
                    row.add(ss[1]);
                    row.add("");
                    row.add(sT);
                    row.add(eT);
                    rows.add(row);
                }
            }

            // vytvor zoznam datalogov receptov
            List<String> rekDlgs = new LinkedList<>();
            // Recipe datalogs are recognised by name: the recipe name plus "_changes". For a
            // recipe "Mix" this gives "Mix_changes".
            for (Object rc : project.getData().recipes)
                rekDlgs.add(((ProjectData.recipe) rc).name + "_changes");

            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                // Only datalog-view entries whose view name is listed under a recipe datalog
                // produce rows here. Other datalog views are handled by the DLG pass below.
                if (!key.startsWith(bundle.getString("OPEN-TYPE-dlg") + ":"))
                    continue;
                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                String val = ss[1];
                // The raw cast lets the element type of datalogViews be read as datalogView. A
                // wrong element type would throw ClassCastException and end this pass.
                for (datalogView dv : (java.util.List<datalogView>) (java.util.List) project.getData().datalogViews) {
                    // Every datalog view with that name adds its own rows, so views sharing a name
                    // each contribute a full set.
                    if (dv.name.equals(val) && rekDlgs.contains(dv.datalog)) {
                        for (Map.Entry<String, String> usage : usages.entrySet()) {
                            String sT = usage.getKey();
                            String eT = usage.getValue();
                            List<String> row = new LinkedList<>();
                            row.add(bundle.getString("UsedInRecipe"));

                            // meno receptu bez prípony "_changes"
                            row.add(dv.datalog.substring(0, dv.datalog.length() - 8));

                            // The name column above is the recipe name, cut 8 characters, the
                            // length of "_changes", from the datalog name; "Mix_changes" becomes
                            // "Mix".
                            row.add(dv.name);
                            row.add(sT);
                            row.add(eT);
                            rows.add(row);
                        }
                    }
                }
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "AdvTrend:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                String[] ss = key.split(":", 2);
                if (ss == null)
                    continue;
                if (ss.length != 2)
                    continue;

                String type = ss[0].replace(":", "");
                String locationTmp = ss[1];
                // Matched on the localized "AdvTrend" prefix; the rows are built the same way as
                // in the View pass.
                if (!key.startsWith(bundle.getString("AdvTrend")))
                    continue;
                addUsageRows(rows, usages, type, locationTmp);
            }
        } catch (Exception ignore) {}

        // prejdi uzly: "DLG:"
        try {
            for (Map.Entry<String, Map<String, String>> entry : usedOpensTmp.entrySet()) {
                String key = entry.getKey();
                Map<String, String> usages = entry.getValue();

                // The literal "DLG:" keys name a datalog directly and leave the view column empty.
                // Keys with the localized datalog prefix instead name a view, which is resolved
                // through datalogViews below.
                if (key.startsWith("DLG:")) {

                    String[] ss = key.split(":", 2);
                    if (ss == null)
                        continue;

                    if (ss.length != 2)
                        continue;
                    for (Map.Entry<String, String> usage : usages.entrySet()) {
                        String sT = usage.getKey();
                        String eT = usage.getValue();
                        List<String> row = new LinkedList<>();
                        row.add(bundle.getString("UsedInDatalog"));
                        row.add(ss[1]);
                        row.add("");
                        row.add(sT);
                        row.add(eT);
                        rows.add(row);
                    }
                } else if (key.startsWith(bundle.getString("UsedInDatalog") + ":")) {
                    // Reached only for keys starting with the localized "UsedInDatalog" text plus
                    // a colon.
                    String[] ss = key.split(":", 2);
                    if (ss == null)
                        continue;
                    if (ss.length != 2)
                        continue;

                    String val = ss[1];
                    // Unlike the recipe pass, any datalog view with a matching name qualifies. A
                    // view that also appears under a recipe datalog may therefore show up in both
                    // passes.
                    for (datalogView dv : (java.util.List<datalogView>) (java.util.List) project.getData().datalogViews) {
                        if (dv.name.equals(val)) {
                            for (Map.Entry<String, String> usage : usages.entrySet()) {
                                String sT = usage.getKey();
                                String eT = usage.getValue();
                                List<String> row = new LinkedList<>();
                                row.add(bundle.getString("UsedInDatalog"));

                                // je to datalog
                                row.add(dv.datalog);
                                // Column 1 holds the view's datalog and column 2 holds the view
                                // name itself.
                                row.add(dv.name);
                                row.add(sT);
                                row.add(eT);
                                rows.add(row);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {}

        // These Swing calls are handed to the event dispatch thread.
        javax.swing.SwingUtilities.invokeLater(() -> {
        // The progress bar is hidden in both outcomes; everything here touches Swing components,
        // so it must run on the event dispatch thread.
        jProgressBarLooking.setVisible(false);
        // An empty result keeps the table hidden and reuses jLabelLooking to show the "nothing
        // found" text.
        if (rows.isEmpty()) {
            jLabelInfo.setVisible(false);
            jLabelLooking.setText(bundle.getString("NoAnim"));
        } else {
            // The model wraps the same row list, so later setValueAt calls edit these lists in
            // place.
            UseInAnimationsProjectTableModel model = new UseInAnimationsProjectTableModel(rows);
            // Replaces the four-by-four placeholder model from initComponents.
            jTableResult.setModel(model);
            jTableResult.setGridColor(ProjectDataConstants.tableGridColor);

            // Disable column drag
            jTableResult.getTableHeader().setReorderingAllowed(false);

            // Disable sort
            jTableResult.setRowSorter(null);
        
            // Nastav šírky stĺpcov
            TableColumn tm = jTableResult.getColumnModel().getColumn(0);
            // Only the first column, the type, is limited; the remaining columns share whatever
            // width is left.
            tm.setMinWidth(50);
            tm.setMaxWidth(120);
            tm.setWidth(70);
            
            jLabelInfo.setVisible(false);
            jLabelLooking.setVisible(false);
            // The table is shown only now that it holds real rows.
            jScrollPaneResult.setVisible(true);
        }
        });
    }

    /**
     * Pridá riadky do zoznamu riadkov
     * pripravených na zobrazenie v tabuľke
     *
     * @param rows zoznam riadkov
     * @param usages zoznam riadkov s otvorom
     * @param type typ prvku
     * @param name meno prvku
     */
    private static void addUsageRows(List<List<String>> rows, Map<String, String> usages, String type, String name)
    {
        
        // Adds one row per usage, in the map's iteration order. An empty map adds nothing.
        for (Map.Entry<String, String> usage : usages.entrySet()) {
            String sT = usage.getKey();
            String eT = usage.getValue();
            List<String> row = new LinkedList<>();
            // Column 2, the datalog view, is always empty for rows built here.
            row.add(type);
            row.add(name);
            row.add("");
            row.add(sT);
            row.add(eT);
            rows.add(row);
        }
    }

    /**
     * Zatvorí dialog
     */
    private void closeDialog()
    {
        try {
            // Sends an interrupt request to the scanning thread; the dialog is disposed next
            // whether or not the scan stops.
            thread.interrupt();
        } catch (Exception e) {
        }
        // Only the Close button goes through this method. The title-bar close button disposes the
        // dialog directly because of DISPOSE_ON_CLOSE.
        dispose();
    }

    /**
     * Metóda sa vykoná po kliku na riadok v tabuľke.
     * Vykoná zvýraznenie ďalšieho elementu v riadku
     */
    private void cycleHighlightedElement()
    {
        // Any failure here is printed and the click is ignored.
        try {
            // Zisti riadok ktorý je označený
            int row = jTableResult.getSelectedRow();

            // Bol už tento riadok označený predtým
            if (zobrazenRow == row) {

                // Ak je vybraný riadok v tabuľke
                if (row >= 0) {
                    // Preveď riadok so zoznamom elementov na pole
                    String rowS = (String) jTableResult.getValueAt(row, 4);
                    // Counts the elements in the selected row's ID cell. The highlight markup
                    // contains no semicolon, so the count is the same whether or not the cell is
                    // already highlighted.
                    String[] ss = rowS.split(";");

                    // Inkrementuj index elementu
                    zobrazenEl++;

                    // Skontroluj rozsah indexu
                    if (zobrazenEl >= ss.length)
                        zobrazenEl = 0;
                }
            } else {
                // Clicking a different row, or clearing the selection to -1, restarts the cycle at
                // the first element.
                zobrazenRow = row;
                zobrazenEl = 0;
            }

            // Ak je vybraný riadok
            if (row >= 0) {
                // Zisti či riadok obsahuje prvky na zvýraznenie
                String rowS = (String) jTableResult.getValueAt(row, 4);
                // A row with no element IDs changes nothing, and existing highlights elsewhere
                // stay as they are.
                if (!rowS.isBlank()) {
                    // Prejdi všetky riadky v tabuľke
                    for (int i = 0; i < jTableResult.getRowCount(); i++) {
                        // Zisti hodnotu v bunke
                        String val = (String) jTableResult.getValueAt(i, 4);
                        // Strips the html wrapper so the cell text can be split. Every row is
                        // rebuilt, and at most one of them carries a highlight.
                        val = val.replace("<html>", "").replace("</html>", "");

                        // Ak je riadok označený
                        if (i == zobrazenRow) {
                            // Removes any earlier highlight before choosing the new element. For
                            // example, with "a;b;c", four clicks on the same row highlight a, b, c
                            // and then a again.
                            val = val.replace("<b><span style=\"background-color:teal\">", "").replace("</span></b>", "");
                            String[] ss = val.split(";");
                            // Guards the index when the cell held fewer elements than counted,
                            // resetting to the first element.
                            if (zobrazenEl <= 0 || zobrazenEl >= ss.length)
                                zobrazenEl = 0;

                            // Vyber element na zvýraznenie
                            String val2 = "";
                            // Rebuilds the list with the same separators, wrapping only the chosen
                            // element in bold teal.
                            for (int j = 0; j < ss.length; j++) {
                                if (!val2.isEmpty()) {
                                    val2 += ";";
                                }
                                if (j != zobrazenEl) {
                                    val2 += ss[j];
                                    continue;
                                }
                                val2 += "<b><span style=\"background-color:teal\">" + ss[j] + "</span></b>";
                            }
                            // The model's setValueAt only stores the value and fires no event, so
                            // the explicit update below is what makes the table repaint.
                            jTableResult.setValueAt("<html>" + val2 + "</html>", i, 4);
                            ((UseInAnimationsProjectTableModel) jTableResult.getModel()).fireTableRowsUpdated(i, i);
                        } else {
                            // Records whether this row lost a highlight, so only rows that really
                            // changed are repainted.
                            int upd = 0;
                            if (val.contains("<b><span style=\"background-color:teal\">")) {
                                upd = 1;
                            }
                            val = val.replace("<b><span style=\"background-color:teal\">", "").replace("</span></b>", "");
                            // Every other row is rewritten with the html wrapper even when its
                            // text did not change.
                            jTableResult.setValueAt("<html>" + val + "</html>", i, 4);
                            if (upd != 0)
                                ((UseInAnimationsProjectTableModel) jTableResult.getModel()).fireTableRowsUpdated(i, i);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Zobrazí rozhranie na online pomoc
     * v prehliadači
     */
    private static void showOnlineHelp()
    {
        // Opens the help topic identified by this fixed string.
        openHelp.openHelp("123");
    }

    /**
     * This method is called from within the constructor
     * to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Raw Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // CustomButton supplies the preconfigured Cancel and OnlineHelp buttons; the later calls
        // only adjust their icon and text.
        jButtonClose = new CustomButton().Cancel();
        jLabelLooking = new JLabel();
        jLabelInfo = new JLabel();
        jProgressBarLooking = new JProgressBar();
        jScrollPaneResult = new JScrollPane();
        jTableResult = new AlternateJTable();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing through the window frame disposes the dialog without calling closeDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // This title is temporary; the constructor replaces it with the project-specific one right
        // after this method returns.
        setTitle(org.openide.util.NbBundle.getMessage(UseInAnimationsProjectJDialog.class, "UseInAnimationsProjectJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 300));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(UseInAnimationsProjectJDialog.class, "UseInAnimationsProjectJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        // The Close button is the only path that also interrupts the scanning thread.
        jButtonClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                closeDialog();
            }
        });

        jLabelLooking.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelLooking.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelLooking, org.openide.util.NbBundle.getMessage(UseInAnimationsProjectJDialog.class, "UseInAnimationsProjectJDialog.jLabelLooking.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(UseInAnimationsProjectJDialog.class, "UseInAnimationsProjectJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarLooking.setForeground(new java.awt.Color(75, 173, 221));
        // Indeterminate, because the scan reports no measurable progress.
        jProgressBarLooking.setIndeterminate(true);

        // A placeholder model that is never shown, because the scroll pane is hidden until
        // collectAnimationUsages installs the real model.
        jTableResult.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // A click cycles the highlight; mouseClicked fires after the press has already updated the
        // selection that cycleHighlightedElement reads.
        jTableResult.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                cycleHighlightedElement();
            }
        });
        jScrollPaneResult.setViewportView(jTableResult);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(UseInAnimationsProjectJDialog.class, "UseInAnimationsProjectJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                showOnlineHelp();
            }
        });

        // GroupLayout arranges the labels, progress bar, table and buttons in one column.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The help button sits on the left and the Close button on the right, with a stretchable
        // gap between them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose))
                    .addComponent(jProgressBarLooking, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelLooking, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPaneResult))
                .addContainerGap())
        );
        // Only the top label and the table grow vertically; the info label and progress bar keep a
        // fixed height of 18.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jLabelLooking, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelInfo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarLooking, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneResult, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addComponent(jButtonClose))
                .addGap(6, 6, 6))
        );

        // Gives both buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonOnlineHelp});

        // Sizes the dialog to its preferred layout, but never below the 500 by 300 minimum set
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    private JButton jButtonOnlineHelp;
    private JLabel jLabelInfo;
    private JLabel jLabelLooking;
    private JProgressBar jProgressBarLooking;
    /**
     * Hidden at first by the constructor and shown only when rows are found.
     */
    private JScrollPane jScrollPaneResult;
    /**
     * Its model is replaced once results arrive; it has no row sorter, so view and model row
     * indices match.
     */
    private JTable jTableResult;
    // End of variables declaration//GEN-END:variables
}
