/*
 * Edits one layout of a project in a window: four side panels (top, bottom, left, right) each
 * choose a view from the project's view list and set spacing, enabled, scaled, sliding, background
 * and tab size, color and opacity, while a table lists the layout's overlay entries.
 * setData(Project, Layout) fills the controls with the block flag raised, so the listeners that
 * fire while loading do not save; after that, every item and change listener of the side controls
 * ends in saveLayout, which reads all four sides back into the layout and writes the project's
 * layouts. Overlay edits flow the other way: the OverlayXTable hooks call syncOverlayFromTable,
 * which copies table rows into the overlay list by index, drops entries whose view is the none
 * text, turns a view picked in the last row into a new entry, then writes and rebuilds the table.
 * When the window is activated it looks up the matching layout node in the project window's tree
 * and selects it.
 */
package org.renvimex.myscadaproject.layout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * persistenceType 2 is TopComponent.PERSISTENCE_NEVER, so the window system does not store this
 * editor between sessions; its content comes only from setData.
 */
@TopComponent.Description(preferredID = "LayoutTopComponent", persistenceType = 2)
public final class LayoutTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Explorer manager of this window. componentActivated sets its root context and selection to
     * the layout's node, and the constructor puts its selected nodes into this window's lookup.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Owning project, set together with lay by setData(Project, Layout). Its data supplies the
     * view names for every combo and receives writeLayouts after each save or table sync.
     */
    private Project project = null;
    /**
     * The layout being edited. saveLayout replaces or updates its four side objects and
     * syncOverlayFromTable edits its overlay list in place; a side left null means that side shows
     * no view.
     */
    private Layout lay = null;
    /**
     * Raised while controls are filled from code, in refreshViewCombos and setData. While it is
     * true saveLayout does nothing and the view handlers do not auto-tick Enabled, so a
     * half-loaded form is never written back into the layout.
     */
    private boolean block = false;
    /**
     * Backs the last table row, where a new overlay is entered. It is not itself in lay.overlay;
     * syncOverlayFromTable adds a new entry built from it once its view is something other than
     * the none text, then resets its fileName.
     */
    private final LayoutInt layNew = new LayoutInt();

    /**
     * The order matters: initComponents creates the controls the next two calls touch. With
     * project and lay still null here, refreshViewCombos leaves each view combo holding only the
     * none entry and updateSideControls changes nothing; real content arrives with setData.
     */
    public LayoutTopComponent() {
        initComponents();
        refreshViewCombos();
        updateSideControls();
        // The lookup built from mgr and the action map makes the nodes selected in mgr, together
        // with this window's actions, visible to the rest of the platform.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    /**
     * No help context is offered for this window.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Entry point for opening a layout. It stores both references, builds a tooltip of the form
     * project path, then Layout, then the layout name, joined with the platform file separator,
     * and loads every control. Both arguments are dereferenced at once, so neither may be null.
     */
    public void setData(Project project, Layout lay) {
        this.project = project;
        this.lay = lay;
        setToolTipText(project.getPathProj() + File.separator + "Layout" + File.separator + lay.name);
        setData();
    }

    /**
     * Reloads every control from project and lay. The combos are refreshed first so the saved view
     * names exist as items when loadSideSettings selects them; the side controls are then enabled
     * or hidden to match, and the overlay table is rebuilt.
     */
    public void setData() {

        refreshViewCombos();

        if (this.lay != null) {
            // Without block, each setSelected or setValue below fires a listener that calls
            // saveLayout. For example, once the top side is loaded but before the bottom one is, a
            // save would read the bottom controls still showing the previous layout and store them
            // in lay.bottom.
            block = true;

            // top
            loadSideSettings(this.lay.top, jComboBoxViewTop, jCheckBoxEnabledTop, jCheckBoxScaledTop, jCheckBoxSlidingTop, jSpinnerSpacingTop,
                    jCheckBoxBackgroundTop, jComboBoxSizeTop, jLabelColorTop, jSpinnerOpacityTop);

            // bottom
            loadSideSettings(this.lay.bottom, jComboBoxViewBottom, jCheckBoxEnabledBottom, jCheckBoxScaledBottom, jCheckBoxSlidingBottom, jSpinnerSpacingBottom,
                    jCheckBoxBackgroundBottom, jComboBoxSizeBottom, jLabelColorBottom, jSpinnerOpacityBottom);

            // left
            loadSideSettings(this.lay.left, jComboBoxViewLeft, jCheckBoxEnabledLeft, jCheckBoxScaledLeft, jCheckBoxSlidingLeft, jSpinnerSpacingLeft,
                    jCheckBoxBackgroundLeft, jComboBoxSizeLeft, jLabelColorLeft, jSpinnerOpacityLeft);

            // right
            loadSideSettings(this.lay.right, jComboBoxViewRight, jCheckBoxEnabledRight, jCheckBoxScaledRight, jCheckBoxSlidingRight, jSpinnerSpacingRight,
                    jCheckBoxBackgroundRight, jComboBoxSizeRight, jLabelColorRight, jSpinnerOpacityRight);

            // Lowered before the two calls below; neither goes through saveLayout, so nothing is
            // written by the reload itself.
            block = false;
        }

        updateSideControls();
        // The table is rebuilt even when lay is null, then showing only the new-entry row.
        setTable();
    }

    public Project getProject() {
        return project;
    }

    /**
     * Rebuilds the four view combos from the project's view list while keeping each side's current
     * choice. Index 0 is always the none entry, which the rest of the class reads as no view for
     * that side. It lowers block on exit whatever its value was before, so it must run before, not
     * inside, another section that raises block.
     */
    private void refreshViewCombos() {
        // removeAllItems and addItem fire item events; with block raised, the handlers neither
        // tick Enabled nor save a layout while the combos are empty or half filled.
        block = true;
        try {
            // Drop-down lists show up to 15 rows before scrolling; the same value is applied again
            // on every refresh.
            jComboBoxSizeBottom.setMaximumRowCount(15);
            jComboBoxSizeTop.setMaximumRowCount(15);
            jComboBoxSizeLeft.setMaximumRowCount(15);
            jComboBoxSizeRight.setMaximumRowCount(15);
            jComboBoxViewTop.setMaximumRowCount(15);
            jComboBoxViewBottom.setMaximumRowCount(15);
            jComboBoxViewLeft.setMaximumRowCount(15);
            jComboBoxViewRight.setMaximumRowCount(15);

            // The names, not the indices, are remembered, since views may be added or removed and
            // shift every later position.
            String oldTop = (String) jComboBoxViewTop.getSelectedItem();
            String oldBottom = (String) jComboBoxViewBottom.getSelectedItem();
            String oldLeft = (String) jComboBoxViewLeft.getSelectedItem();
            String oldRight = (String) jComboBoxViewRight.getSelectedItem();
            jComboBoxViewTop.removeAllItems();
            jComboBoxViewBottom.removeAllItems();
            jComboBoxViewLeft.removeAllItems();
            jComboBoxViewRight.removeAllItems();

            // The none text comes from the bundle and so depends on the locale; fillOverlayRow and
            // syncOverlayFromTable compare against the same bundle string, which keeps the marker
            // consistent within one run.
            jComboBoxViewTop.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"));
            jComboBoxViewBottom.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"));
            jComboBoxViewLeft.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"));
            jComboBoxViewRight.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"));

            // Without a project only the none entry is offered. The raw double cast lets the list
            // be iterated as ProjectData.obrazovka items; each one's name is added to all four
            // combos in list order, after index 0.
            if (project != null) {
                for (ProjectData.obrazovka obr : (ArrayList<ProjectData.obrazovka>) (ArrayList) project.getData().layoutObr) {
                    jComboBoxViewTop.addItem(obr.name);
                    jComboBoxViewBottom.addItem(obr.name);
                    jComboBoxViewLeft.addItem(obr.name);
                    jComboBoxViewRight.addItem(obr.name);
                }
            }

            // setSelectedItem on a non-editable combo ignores a value that is not among its items,
            // so a view that has left the project leaves that side on the none entry, which
            // addItem selected as the first element. Each restore has its own try so one failure
            // cannot skip the others.
            try {
                jComboBoxViewTop.setSelectedItem(oldTop);
            } catch (Exception e) {
            }
            try {
                jComboBoxViewBottom.setSelectedItem(oldBottom);
            } catch (Exception e) {
            }
            try {
                jComboBoxViewLeft.setSelectedItem(oldLeft);
            } catch (Exception e) {
            }
            try {
                jComboBoxViewRight.setSelectedItem(oldRight);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // Also reached after an exception, because the outer catch only swallows it, so block
        // cannot stay raised by this method.
        block = false;
    }

    /**
     * Applies updateSideEnabled to every side. Skipped when no layout is loaded, so the controls
     * keep whatever enabled and visible state they already had.
     */
    private void updateSideControls() {
        if (lay != null) {
            updateSideEnabled(jComboBoxViewTop, jCheckBoxEnabledTop, jCheckBoxScaledTop, jCheckBoxSlidingTop, jSpinnerSpacingTop,
                    jCheckBoxBackgroundTop, jPanelTabTop);
            updateSideEnabled(jComboBoxViewBottom, jCheckBoxEnabledBottom, jCheckBoxScaledBottom, jCheckBoxSlidingBottom, jSpinnerSpacingBottom,
                    jCheckBoxBackgroundBottom, jPanelTabBottom);
            updateSideEnabled(jComboBoxViewLeft, jCheckBoxEnabledLeft, jCheckBoxScaledLeft, jCheckBoxSlidingLeft, jSpinnerSpacingLeft,
                    jCheckBoxBackgroundLeft, jPanelTabLeft);
            updateSideEnabled(jComboBoxViewRight, jCheckBoxEnabledRight, jCheckBoxScaledRight, jCheckBoxSlidingRight, jSpinnerSpacingRight,
                    jCheckBoxBackgroundRight, jPanelTabRight);
        }
    }

    /**
     * Single write path for the side panels: each side is rebuilt from its controls (null when its
     * combo is on none), the panels are re-enabled to match, and all project layouts are written.
     * It does nothing without a layout or while block is raised. Since it rereads all four sides
     * on any single change, the order in which listeners fire makes no difference to what is
     * stored.
     */
    private void saveLayout() {
        if ((lay != null) && !block) {
            // readSideSettings can return a new object or null, so its result is assigned back
            // instead of relying only on in-place updates.
            lay.top = readSideSettings(lay.top, jComboBoxViewTop, jCheckBoxEnabledTop, jCheckBoxScaledTop, jCheckBoxSlidingTop, jSpinnerSpacingTop,
                    jCheckBoxBackgroundTop, jComboBoxSizeTop, jLabelColorTop, jSpinnerOpacityTop);
            lay.bottom = readSideSettings(lay.bottom, jComboBoxViewBottom, jCheckBoxEnabledBottom, jCheckBoxScaledBottom, jCheckBoxSlidingBottom, jSpinnerSpacingBottom,
                    jCheckBoxBackgroundBottom, jComboBoxSizeBottom, jLabelColorBottom, jSpinnerOpacityBottom);
            lay.left = readSideSettings(lay.left, jComboBoxViewLeft, jCheckBoxEnabledLeft, jCheckBoxScaledLeft, jCheckBoxSlidingLeft, jSpinnerSpacingLeft,
                    jCheckBoxBackgroundLeft, jComboBoxSizeLeft, jLabelColorLeft, jSpinnerOpacityLeft);
            lay.right = readSideSettings(lay.right, jComboBoxViewRight, jCheckBoxEnabledRight, jCheckBoxScaledRight, jCheckBoxSlidingRight, jSpinnerSpacingRight,
                    jCheckBoxBackgroundRight, jComboBoxSizeRight, jLabelColorRight, jSpinnerOpacityRight);
            // Run after reading so that, for example, switching a side to none at once disables
            // its checkboxes and spacing spinner and hides its tab panel.
            updateSideControls();
            // Written on every call, which includes each step of a spinner and each click of a
            // checkbox.
            project.getData().writeLayouts();
        }
    }

    /**
     * Copies one side's settings into its controls. A null side shows the defaults: none view,
     * spacing 0.0, all boxes cleared, size 5, color text default and opacity 0.4. Callers raise
     * block first, because every setter here can fire a listener that would save.
     */
    private static void loadSideSettings(LayoutInt side,
            JComboBox<String> viewCombo,
            JCheckBox enabledCheck,
            JCheckBox scaledCheck,
            JCheckBox slidingCheck,
            JSpinner spacingSpinner,
            JCheckBox backgroundCheck,
            JComboBox<String> sizeCombo,
            JLabel colorLabel,
            JSpinner opacitySpinner) {
        try {
            if (side != null) {
                // A null or empty fileName selects index 0, the none entry. A name that is not in
                // the combo leaves the current selection, since setSelectedItem ignores unknown
                // items on a non-editable combo.
                if ((side.fileName != null) && !side.fileName.isEmpty()) {
                    viewCombo.setSelectedItem(side.fileName);
                } else {
                    viewCombo.setSelectedIndex(0);
                }
                spacingSpinner.setValue(side.spacing);
                enabledCheck.setSelected(side.enabled);
                scaledCheck.setSelected(side.scaled);
                slidingCheck.setSelected(side.sliding);
                backgroundCheck.setSelected(side.background);
                // sizeOfTab is matched as text against the items 1 to 10; a value outside that set
                // leaves the combo as it was, and a null sizeOfTab throws here, so the catch then
                // skips the color and opacity as well.
                sizeCombo.setSelectedItem(side.sizeOfTab.toString());
                // The color is held as the label's text; readSideSettings reads it back from
                // there, so between loading and saving the label is the only place a side's color
                // lives.
                colorLabel.setText(side.colorOfTab);
                opacitySpinner.setValue(side.opacityOfTab);
            } else {
                viewCombo.setSelectedIndex(0);
                spacingSpinner.setValue(0.0D);
                enabledCheck.setSelected(false);
                scaledCheck.setSelected(false);
                slidingCheck.setSelected(false);
                backgroundCheck.setSelected(false);
                // The text 5 matches the size of 5 that readSideSettings falls back to when the
                // selected size cannot be parsed.
                sizeCombo.setSelectedItem("5");
                colorLabel.setText("default");
                opacitySpinner.setValue(0.4D);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Enables a side's checkboxes and spacing spinner only when its view combo is past index 0.
     * Visibility follows a separate rule: the background box shows whenever sliding is checked,
     * and the tab panel with size, color and opacity only when a view is set and sliding is
     * checked. Example: view none with sliding checked shows a disabled background box and hides
     * the tab panel.
     */
    private static void updateSideEnabled(JComboBox<String> viewCombo,
            JCheckBox enabledCheck,
            JCheckBox scaledCheck,
            JCheckBox slidingCheck,
            JSpinner spacingSpinner,
            JCheckBox backgroundCheck,
            JPanel sizePanel) {
        try {
            boolean sideSet = viewCombo.getSelectedIndex() > 0;
            enabledCheck.setEnabled(sideSet);
            scaledCheck.setEnabled(sideSet);
            slidingCheck.setEnabled(sideSet);
            spacingSpinner.setEnabled(sideSet);
            backgroundCheck.setEnabled(sideSet);
            backgroundCheck.setVisible(slidingCheck.isSelected());
            sizePanel.setVisible(sideSet && slidingCheck.isSelected());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the stored form of one side from its controls and returns it; the caller assigns the
     * result back. Index 0 (none) returns null, which drops the side from the layout. Otherwise an
     * existing object is updated in place and a missing one is created with the same values, so
     * both paths store identical settings.
     */
    private static LayoutInt readSideSettings(LayoutInt side,
            JComboBox<String> viewCombo,
            JCheckBox enabledCheck,
            JCheckBox scaledCheck,
            JCheckBox slidingCheck,
            JSpinner spacingSpinner,
            JCheckBox backgroundCheck,
            JComboBox<String> sizeCombo,
            JLabel colorLabel,
            JSpinner opacitySpinner) {
        try {
            if (viewCombo.getSelectedIndex() > 0) {
                // 5 is kept when the selected size text is not an integer, including when nothing
                // is selected, since parseInt(null) also throws NumberFormatException; with 7
                // selected, sizeOfTabInt becomes 7.
                int sizeOfTabInt = 5;
                try {
                    sizeOfTabInt = Integer.parseInt((String) sizeCombo.getSelectedItem());
                } catch (NumberFormatException e) {
                }
                if (side == null) {
                    // The Double casts hold because the spacing and opacity spinners use
                    // SpinnerNumberModel with Double values, as set up in initComponents; a model
                    // with another number type would make these casts throw.
                    side = new LayoutInt((String) viewCombo.getSelectedItem(), enabledCheck.isSelected(), scaledCheck.isSelected(), slidingCheck.isSelected(), (Double) spacingSpinner.getValue(),
                            backgroundCheck.isSelected(), sizeOfTabInt, colorLabel.getText(), (Double) opacitySpinner.getValue());
                } else {
                    // Updated in place, so the object already referenced by the layout keeps its
                    // identity and only its fields change.
                    side.fileName = (String) viewCombo.getSelectedItem();
                    side.spacing = (Double) spacingSpinner.getValue();
                    side.enabled = enabledCheck.isSelected();
                    side.scaled = scaledCheck.isSelected();
                    side.sliding = slidingCheck.isSelected();
                    side.background = backgroundCheck.isSelected();
                    side.sizeOfTab = sizeOfTabInt;
                    side.colorOfTab = colorLabel.getText();
                    side.opacityOfTab = (Double) opacitySpinner.getValue();
                }
            } else {
                side = null;
            }
        } catch (Exception e) {
        }
        // If anything above throws, the catch falls through and returns side as it stood, possibly
        // with only some of its fields already copied.
        return side;
    }

    /**
     * Rebuilds the overlay table from lay.overlay: one row per entry in list order, then a last
     * row showing layNew, where a new overlay is entered. Row i of the table is entry i of the
     * list, which syncOverlayFromTable relies on when copying edits back. Selection, the view
     * editor and column widths are applied again each time because a new model replaces the
     * columns.
     */
    public void setTable() {

        // Column 0 has an empty header and an empty string in each row, drawn by
        // IDTableCellRenderer; the other headers come from the bundle.
        String[] colName = {"", ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("VIEW"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("ENABLED"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("SCALED")
        };
        // Without a layout the table has just the new-entry row.
        Object[][] value = new Object[1][4];
        // Taken before the model is replaced, since the new model starts with no selection.
        int sel = jTableOverlay.getSelectedRow();
        int i = 0;
        if (lay != null) {
            try {
                // One row more than the list, for layNew. After the loop i equals the list size:
                // with three overlays, rows 0 to 2 are filled and i is 3, so layNew lands in the
                // last row.
                value = new Object[lay.overlay.size() + 1][4];
                for (LayoutInt o : (List<LayoutInt>) (List) lay.overlay) {
                    fillOverlayRow(value[i++], o);
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        fillOverlayRow(value[i], layNew);

        DefaultTableModel tm = new DefaultTableModel(value, colName) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Only column 0 is read-only; the view name, enabled and scaled can be edited in
                // the cell.
                if (columnIndex > 0) {
                    return true;
                }
                return false;
            }

            @Override
            public String getColumnName(int col) {
                return colName[col];
            }
            // Boolean column classes make the table draw and edit columns 2 and 3 as checkboxes,
            // so their cells hold Boolean values, which the casts in syncOverlayFromTable expect.
            Class[] types = new Class[]{
                java.lang.String.class,
                java.lang.String.class,
                java.lang.Boolean.class,
                java.lang.Boolean.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        };
        jTableOverlay.setModel(tm);
        // No sorter, so view rows equal model rows and row i still pairs with list entry i.
        jTableOverlay.setRowSorter(null);
        jTableOverlay.setGridColor(ProjectDataConstants.tableGridColor);
        if (sel >= 0) {
            try {
                // Restores the earlier selected row; if the table now has fewer rows the call
                // throws, the catch swallows it and nothing is selected.
                jTableOverlay.setRowSelectionInterval(sel, sel);
            } catch (Exception e) {
            }
        }
        // Cell editor for the view column: the none text first, then every view name, the same
        // order as the side combos. Picking none for an existing row marks that entry for removal
        // on the next sync.
        final JComboBox viewCombo = new JComboBox();
        viewCombo.setFocusable(false);
        viewCombo.setMaximumRowCount(20);
        viewCombo.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"));
        // project is read here without a null check, so setTable requires project to be set, even
        // when lay is null.
        for (ProjectData.obrazovka obr : (ArrayList<ProjectData.obrazovka>) (ArrayList) project.getData().layoutObr) {
            viewCombo.addItem(obr.name);
        }
        // When the editor combo is shown in a cell, focus is requested on the next pass of the
        // event queue, after the table has finished placing the editor.
        viewCombo.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                final JComponent c = (JComponent) e.getSource();
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent runComp = c;

                    @Override
                    public void run() {
                        runComp.requestFocus();
                    }
                });
            }
        });
        TableColumn column;
        // Column 0 is fixed at 20 pixels and the two checkbox columns are capped at 70, leaving
        // the remaining width to the view column.
        column = jTableOverlay.getColumnModel().getColumn(0);
        column.setMinWidth(20);
        column.setMaxWidth(20);
        column.setCellRenderer(new IDTableCellRenderer());
        // Installed on the freshly created column model; a DefaultCellEditor around a combo stops
        // editing as soon as an item is picked, which commits the value to the model.
        jTableOverlay.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(viewCombo));
        jTableOverlay.getColumnModel().getColumn(2).setMaxWidth(70);
        jTableOverlay.getColumnModel().getColumn(3).setMaxWidth(70);
    }

    /**
     * Writes one overlay into a four-cell row: empty ID cell, view name, enabled, scaled. A blank
     * or whitespace-only fileName is shown as the none text, so such an entry is removed on the
     * next sync. A null fileName throws on trim; the error is logged and the row keeps only its
     * first cell.
     */
    private static void fillOverlayRow(Object[] val, LayoutInt l) {
        try {
            int i = 0;
            val[i++] = "";
            if (l.fileName.trim().isEmpty()) {
                val[i++] = ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE");
            } else {
                val[i++] = l.fileName;
            }

            val[i++] = l.enabled;
            val[i++] = l.scaled;

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Opens TabColorJDialog for one side's color label, passing that side's panel title as tab,
     * and centers it over the project window when one is found. saveLayout reads the color from
     * the label text, so it is called only when the dialog reports isSet; closing the dialog
     * without that flag writes nothing.
     */
    private void chooseTabColor(JLabel colorLab, String tab) {
        TabColorJDialog tabColorJDialog = new TabColorJDialog(WindowManager.getDefault().getMainWindow(), true, colorLab, tab);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            // Without a project window the dialog keeps its default position.
            tabColorJDialog.setLocationRelativeTo(tc.getRootPane());
        }
        tabColorJDialog.setVisible(true);
        if (tabColorJDialog.isSet) {
            saveLayout();
        }
    }

    /**
     * IDXTable subclass used as the overlay table. Its overrides of tableSave, removeSelectedRows
     * and tableKeyReleased all route into syncOverlayFromTable, so cell edits reach lay.overlay
     * and the project's layouts.
     */
    private class OverlayXTable extends IDXTable {

        /**
         * All arguments go unchanged to IDXTable.
         */
        public OverlayXTable(int columns, Integer idInd, String title, Project project, String fileName, String idname, String addCond) {
            super(columns, idInd, title, project, fileName, idname, addCond);
        }

        /**
         * Saving the table means copying its rows into lay.overlay and writing the layouts.
         */
        @Override
        protected void tableSave() {
            syncOverlayFromTable();
        }

        @Override
        protected void removeSelectedRows() {
            // Removes one list entry for each selected row, matched by view name. Only the first
            // entry with that name is removed, so two overlays with the same view lose one entry
            // per selected row.
            // The table is copied into the list first, while its rows still pair with the list by
            // index.
            syncOverlayFromTable();
            // Read after the sync; if the sync rebuilt the table, setTable has reselected only the
            // first of the rows that were selected before.
            int[] selectedRows = getSelectedRows();

            for (int selectedRow : selectedRows) {
                // The inner loop breaks right after remove, since continuing a for-each over a
                // list changed during iteration would throw ConcurrentModificationException.
                for (LayoutInt o : (List<LayoutInt>) (List) lay.overlay) {
                    // The new-entry row normally shows the none text, and the sync has just
                    // removed every entry with that name, so selecting that row removes nothing.
                    if (o.fileName.equals((String) jTableOverlay.getValueAt(selectedRow, 1))) {
                        lay.overlay.remove(o);
                        break;
                    }
                }
            }
            // The list is saved and the table rebuilt from it, so no stale row is written back.
            project.getData().writeLayouts();
            setTable();
        }

        /**
         * Every key release copies the table into the layout and writes it, so typed edits are
         * stored without a separate save step.
         */
        @Override
        protected boolean tableKeyReleased(KeyEvent e) {
            syncOverlayFromTable();
            return true;
        }
    }

    /**
     * Copies the overlay table back into lay.overlay in three passes and then writes the layouts.
     * First, rows 0 to rowCount-2 overwrite view, enabled and scaled of the entry with the same
     * index; the last row belongs to layNew and is skipped. Second, entries whose view equals the
     * none text are removed. Third, a view picked in the last row becomes a new entry. Expects lay
     * to be set; it is reached through the OverlayXTable hooks.
     */
    private void syncOverlayFromTable() {
        // Upravení existujících položek podle stavu v tabulce
        for (int i = 0; i < jTableOverlay.getRowCount() - 1; i++) {
            // Each row has its own try, so a row whose cells fail the String or Boolean cast is
            // left unchanged while the other rows are still copied.
            try {
                // Guards rows beyond the list, so a table with more rows than entries cannot index
                // past its end.
                if (i < lay.overlay.size()) {
                    LayoutInt o = lay.overlay.get(i);
                    if (o != null) {
                        o.fileName = (String) jTableOverlay.getValueAt(i, 1);
                        o.enabled = (Boolean) jTableOverlay.getValueAt(i, 2);
                        o.scaled = (Boolean) jTableOverlay.getValueAt(i, 3);
                    }
                }
            } catch (Exception e) {
            }
        }
        // The scan restarts after every removal because a for-each cannot continue past a remove.
        // Example: entries A, none, B, none take three passes, two that remove one entry each and
        // a last one that finds nothing and ends the loop.
        boolean scan = true;
        boolean scanned = false;
        while (scan) {
            scan = false;
            for (LayoutInt o : (List<LayoutInt>) (List) lay.overlay) {
                if (o.fileName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"))) {
                    lay.overlay.remove(o);
                    scan = true;
                    // Records that the table no longer matches the list by index, so it is rebuilt
                    // at the end.
                    scanned = true;
                    break;
                }
            }
        }
        try {
            // The last row is the new-entry row, so its cells are copied into layNew whether or
            // not a view was picked; enabled and scaled set there before picking a view are kept.
            layNew.fileName = (String) jTableOverlay.getValueAt(jTableOverlay.getRowCount() - 1, 1);
            layNew.enabled = (Boolean) jTableOverlay.getValueAt(jTableOverlay.getRowCount() - 1, 2);
            layNew.scaled = (Boolean) jTableOverlay.getValueAt(jTableOverlay.getRowCount() - 1, 3);

            // Any view other than none turns the row into a real entry. A fresh LayoutInt filled
            // through copy(layNew) is added, not layNew itself, which stays as the last row; only
            // fileName is reset, so enabled and scaled carry over to the next new row.
            if (!layNew.fileName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE"))) {
                LayoutInt n = new LayoutInt();
                n.copy(layNew);
                lay.overlay.add(n);
                layNew.fileName = ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("NONE");
                ((OverlayXTable) jTableOverlay).setShowLastRow();
                // Rebuilt so the new entry shows as its own row above a new last row reading none.
                setTable();
            }
        } catch (Exception e) {
        }

        // Written on every sync, even when nothing changed, for example on each key release.
        project.getData().writeLayouts();
        // Rebuilt only when entries were removed, since until then the table rows no longer pair
        // with the list entries by index.
        if (scanned) {
            setTable();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
 WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelTop = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxViewTop = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerSpacingTop = new javax.swing.JSpinner();
        jCheckBoxEnabledTop = new javax.swing.JCheckBox();
        jCheckBoxScaledTop = new javax.swing.JCheckBox();
        jCheckBoxSlidingTop = new javax.swing.JCheckBox();
        jCheckBoxBackgroundTop = new javax.swing.JCheckBox();
        jPanelTabTop = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jComboBoxSizeTop = new javax.swing.JComboBox<>();
        jLabelColorTop = new javax.swing.JLabel();
        jSpinnerOpacityTop = new javax.swing.JSpinner();
        jPanelBottom = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jComboBoxViewBottom = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerSpacingBottom = new javax.swing.JSpinner();
        jCheckBoxEnabledBottom = new javax.swing.JCheckBox();
        jCheckBoxScaledBottom = new javax.swing.JCheckBox();
        jCheckBoxSlidingBottom = new javax.swing.JCheckBox();
        jCheckBoxBackgroundBottom = new javax.swing.JCheckBox();
        jPanelTabBottom = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jComboBoxSizeBottom = new javax.swing.JComboBox<>();
        jLabelColorBottom = new javax.swing.JLabel();
        jSpinnerOpacityBottom = new javax.swing.JSpinner();
        jPanelLeft = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jComboBoxViewLeft = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        jSpinnerSpacingLeft = new javax.swing.JSpinner();
        jCheckBoxEnabledLeft = new javax.swing.JCheckBox();
        jCheckBoxScaledLeft = new javax.swing.JCheckBox();
        jCheckBoxSlidingLeft = new javax.swing.JCheckBox();
        jCheckBoxBackgroundLeft = new javax.swing.JCheckBox();
        jPanelTabLeft = new javax.swing.JPanel();
        jComboBoxSizeLeft = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabelColorLeft = new javax.swing.JLabel();
        jSpinnerOpacityLeft = new javax.swing.JSpinner();
        jLabel16 = new javax.swing.JLabel();
        jPanelRight = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jComboBoxViewRight = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jSpinnerSpacingRight = new javax.swing.JSpinner();
        jCheckBoxEnabledRight = new javax.swing.JCheckBox();
        jCheckBoxScaledRight = new javax.swing.JCheckBox();
        jCheckBoxSlidingRight = new javax.swing.JCheckBox();
        jCheckBoxBackgroundRight = new javax.swing.JCheckBox();
        jPanelTabRight = new javax.swing.JPanel();
        jComboBoxSizeRight = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabelColorRight = new javax.swing.JLabel();
        jSpinnerOpacityRight = new javax.swing.JSpinner();
        jLabel15 = new javax.swing.JLabel();
        jScrollPaneOverlay = new javax.swing.JScrollPane();
        // Built as OverlayXTable while project is still null, so the table's own project argument
        // is null; overlay data is reached through this class's fields instead.
        jTableOverlay = new OverlayXTable(8,-1,"",project,null,null,"0");

        jPanelTop.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelTop.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel1.text")); // NOI18N

        // Initial one-item model; refreshViewCombos replaces its contents in the constructor with
        // the bundle none text and the project's views.
        jComboBoxViewTop.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "none" }));
        jComboBoxViewTop.setFocusable(false);
        // Item events arrive for both the deselected and the newly selected item, so the handler,
        // and with it saveLayout, can run twice per change; both runs read the controls' current
        // state and store the same values.
        jComboBoxViewTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onViewTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel2.text")); // NOI18N

        // Double value, minimum 0, no maximum, step 1; the Double type is what readSideSettings
        // casts spacing to.
        jSpinnerSpacingTop.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        jSpinnerSpacingTop.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onSpacingTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxEnabledTop, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxEnabledTop.text")); // NOI18N
        jCheckBoxEnabledTop.setFocusPainted(false);
        // Like every item and change listener of a side, this ends in saveLayout, which stores all
        // four sides at once.
        jCheckBoxEnabledTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onEnabledTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxScaledTop, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxScaledTop.text")); // NOI18N
        jCheckBoxScaledTop.setFocusPainted(false);
        jCheckBoxScaledTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onScaledTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSlidingTop, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxSlidingTop.text")); // NOI18N
        jCheckBoxSlidingTop.setFocusPainted(false);
        jCheckBoxSlidingTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSlidingTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxBackgroundTop, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxBackgroundTop.text")); // NOI18N
        jCheckBoxBackgroundTop.setFocusPainted(false);
        jCheckBoxBackgroundTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onBackgroundTopChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel9.text")); // NOI18N

        // Size choices are the texts 1 to 10; readSideSettings parses the chosen text to an int
        // and loadSideSettings selects by the same text.
        jComboBoxSizeTop.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
        jComboBoxSizeTop.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jComboBoxSizeTop.toolTipText")); // NOI18N
        jComboBoxSizeTop.setFocusable(false);
        jComboBoxSizeTop.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSizeTopChanged();
            }
        });

        // Opaque white label that shows the side's color as text; clicking it opens the color
        // dialog through pickTopColor.
        jLabelColorTop.setBackground(new java.awt.Color(255, 255, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorTop, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorTop.text")); // NOI18N
        jLabelColorTop.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorTop.toolTipText")); // NOI18N
        jLabelColorTop.setOpaque(true);
        jLabelColorTop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pickTopColor();
            }
        });

        // Opacity from 0.0 to 1.0 in steps of 0.05, starting at 0.4, the same default
        // loadSideSettings shows for a side with no settings.
        jSpinnerOpacityTop.setModel(new javax.swing.SpinnerNumberModel(0.4d, 0.0d, 1.0d, 0.05d));
        jSpinnerOpacityTop.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jSpinnerOpacityTop.toolTipText")); // NOI18N
        jSpinnerOpacityTop.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onOpacityTopChanged();
            }
        });

        // Tab strip of the top side: size label and combo, color label and opacity spinner in one
        // row; updateSideEnabled shows or hides this whole panel.
        javax.swing.GroupLayout jPanelTabTopLayout = new javax.swing.GroupLayout(jPanelTabTop);
        jPanelTabTop.setLayout(jPanelTabTopLayout);
        jPanelTabTopLayout.setHorizontalGroup(
            jPanelTabTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabTopLayout.createSequentialGroup()
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSizeTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelColorTop, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerOpacityTop, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelTabTopLayout.setVerticalGroup(
            jPanelTabTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabTopLayout.createSequentialGroup()
                .addGroup(jPanelTabTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSizeTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelColorTop, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerOpacityTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTabTopLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jLabel9)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Top side: label and view combo on the first row, spacing, the four checkboxes and the
        // tab strip on the second.
        javax.swing.GroupLayout jPanelTopLayout = new javax.swing.GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        jPanelTopLayout.setHorizontalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTopLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxViewTop, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelTopLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerSpacingTop, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxEnabledTop)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxScaledTop)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxSlidingTop)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxBackgroundTop)
                        .addGap(18, 18, 18)
                        .addComponent(jPanelTabTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))).addContainerGap())
        );
        jPanelTopLayout.setVerticalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxViewTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jSpinnerSpacingTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCheckBoxEnabledTop)
                        .addComponent(jCheckBoxScaledTop)
                        .addComponent(jCheckBoxSlidingTop)
                        .addComponent(jCheckBoxBackgroundTop))
                    .addComponent(jPanelTabTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // The bottom panel is laid out like the top one, with its listeners wired to the Bottom
        // handlers.
        jPanelBottom.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelBottom.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel3.text")); // NOI18N

        jComboBoxViewBottom.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "none" }));
        jComboBoxViewBottom.setFocusable(false);
        jComboBoxViewBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onViewBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel4.text")); // NOI18N

        jSpinnerSpacingBottom.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        jSpinnerSpacingBottom.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onSpacingBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxEnabledBottom, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxEnabledBottom.text")); // NOI18N
        jCheckBoxEnabledBottom.setFocusPainted(false);
        jCheckBoxEnabledBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onEnabledBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxScaledBottom, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxScaledBottom.text")); // NOI18N
        jCheckBoxScaledBottom.setFocusPainted(false);
        jCheckBoxScaledBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onScaledBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSlidingBottom, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxSlidingBottom.text")); // NOI18N
        jCheckBoxSlidingBottom.setFocusPainted(false);
        jCheckBoxSlidingBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSlidingBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxBackgroundBottom, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxBackgroundBottom.text")); // NOI18N
        jCheckBoxBackgroundBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onBackgroundBottomChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel10.text")); // NOI18N

        jComboBoxSizeBottom.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
        jComboBoxSizeBottom.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jComboBoxSizeBottom.toolTipText")); // NOI18N
        jComboBoxSizeBottom.setFocusable(false);
        jComboBoxSizeBottom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSizeBottomChanged();
            }
        });

        jLabelColorBottom.setBackground(new java.awt.Color(255, 255, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorBottom, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorBottom.text")); // NOI18N
        jLabelColorBottom.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorBottom.toolTipText")); // NOI18N
        jLabelColorBottom.setOpaque(true);
        jLabelColorBottom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pickBottomColor();
            }
        });

        jSpinnerOpacityBottom.setModel(new javax.swing.SpinnerNumberModel(0.4d, 0.0d, 1.0d, 0.05d));
        jSpinnerOpacityBottom.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jSpinnerOpacityBottom.toolTipText")); // NOI18N
        jSpinnerOpacityBottom.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onOpacityBottomChanged();
            }
        });

        javax.swing.GroupLayout jPanelTabBottomLayout = new javax.swing.GroupLayout(jPanelTabBottom);
        jPanelTabBottom.setLayout(jPanelTabBottomLayout);
        jPanelTabBottomLayout.setHorizontalGroup(
            jPanelTabBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabBottomLayout.createSequentialGroup()
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxSizeBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelColorBottom, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerOpacityBottom, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTabBottomLayout.setVerticalGroup(
            jPanelTabBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabBottomLayout.createSequentialGroup()
                .addGroup(jPanelTabBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSizeBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelColorBottom, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerOpacityBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanelBottomLayout = new javax.swing.GroupLayout(jPanelBottom);
        jPanelBottom.setLayout(jPanelBottomLayout);
        jPanelBottomLayout.setHorizontalGroup(
            jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBottomLayout.createSequentialGroup()
                .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelBottomLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxViewBottom, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelBottomLayout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerSpacingBottom, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxEnabledBottom)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxScaledBottom)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxSlidingBottom)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxBackgroundBottom)
                        .addGap(18, 18, 18)
                        .addComponent(jPanelTabBottom, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))).addContainerGap())
        );
        jPanelBottomLayout.setVerticalGroup(
            jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBottomLayout.createSequentialGroup()
                .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jComboBoxViewBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(jSpinnerSpacingBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCheckBoxEnabledBottom)
                        .addComponent(jCheckBoxScaledBottom)
                        .addComponent(jCheckBoxSlidingBottom)
                        .addComponent(jCheckBoxBackgroundBottom))
                    .addComponent(jPanelTabBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // The left and right panels stack their controls vertically, and their tab panels put
        // size, color and opacity on separate rows with their own labels.
        jPanelLeft.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelLeft.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel5.text")); // NOI18N

        jComboBoxViewLeft.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "none" }));
        jComboBoxViewLeft.setFocusable(false);
        jComboBoxViewLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onViewLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel6.text")); // NOI18N

        jSpinnerSpacingLeft.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        jSpinnerSpacingLeft.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onSpacingLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxEnabledLeft, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxEnabledLeft.text")); // NOI18N
        jCheckBoxEnabledLeft.setFocusPainted(false);
        jCheckBoxEnabledLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onEnabledLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxScaledLeft, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxScaledLeft.text")); // NOI18N
        jCheckBoxScaledLeft.setFocusPainted(false);
        jCheckBoxScaledLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onScaledLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSlidingLeft, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxSlidingLeft.text")); // NOI18N
        jCheckBoxSlidingLeft.setFocusPainted(false);
        jCheckBoxSlidingLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSlidingLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxBackgroundLeft, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxBackgroundLeft.text")); // NOI18N
        jCheckBoxBackgroundLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onBackgroundLeftChanged();
            }
        });

        // Titled border on the left tab panel; the top and bottom tab strips have none.
        jPanelTabLeft.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelTabLeft.border.title"))); // NOI18N

        jComboBoxSizeLeft.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
        jComboBoxSizeLeft.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jComboBoxSizeLeft.toolTipText")); // NOI18N
        jComboBoxSizeLeft.setFocusable(false);
        jComboBoxSizeLeft.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSizeLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel13.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel14.text")); // NOI18N

        jLabelColorLeft.setBackground(new java.awt.Color(255, 255, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorLeft, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorLeft.text")); // NOI18N
        jLabelColorLeft.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorLeft.toolTipText")); // NOI18N
        jLabelColorLeft.setOpaque(true);
        jLabelColorLeft.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pickLeftColor();
            }
        });

        jSpinnerOpacityLeft.setModel(new javax.swing.SpinnerNumberModel(0.4d, 0.0d, 1.0d, 0.05d));
        jSpinnerOpacityLeft.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jSpinnerOpacityLeft.toolTipText")); // NOI18N
        jSpinnerOpacityLeft.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onOpacityLeftChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel16, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel16.text")); // NOI18N

        javax.swing.GroupLayout jPanelTabLeftLayout = new javax.swing.GroupLayout(jPanelTabLeft);
        jPanelTabLeft.setLayout(jPanelTabLeftLayout);
        jPanelTabLeftLayout.setHorizontalGroup(
            jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTabLeftLayout.createSequentialGroup()
                .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelTabLeftLayout.createSequentialGroup()
                        .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13)
                            .addComponent(jLabel14))
                        .addGap(18, 18, 18)
                        .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxSizeLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelColorLeft, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelTabLeftLayout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerOpacityLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(14, 14, 14))
        );
        jPanelTabLeftLayout.setVerticalGroup(
            jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabLeftLayout.createSequentialGroup()
                .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSizeLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(jLabelColorLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelTabLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerOpacityLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)))
        );

        // Left panel: label, view combo, spacing, then the checkboxes and the tab panel stacked
        // top to bottom.
        javax.swing.GroupLayout jPanelLeftLayout = new javax.swing.GroupLayout(jPanelLeft);
        jPanelLeft.setLayout(jPanelLeftLayout);
        jPanelLeftLayout.setHorizontalGroup(
            jPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLeftLayout.createSequentialGroup()
                .addGroup(jPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jSpinnerSpacingLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxViewLeft, 0, 166, Short.MAX_VALUE)
                    .addComponent(jCheckBoxEnabledLeft)
                    .addComponent(jCheckBoxScaledLeft)
                    .addComponent(jCheckBoxSlidingLeft))
                .addGap(6, 6, 6))
            .addGroup(jPanelLeftLayout.createSequentialGroup()
                .addGroup(jPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jCheckBoxBackgroundLeft, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelTabLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelLeftLayout.setVerticalGroup(
            jPanelLeftLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLeftLayout.createSequentialGroup()
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxViewLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerSpacingLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxEnabledLeft)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxScaledLeft)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxSlidingLeft)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxBackgroundLeft)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTabLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // The right panel mirrors the left one, wired to the Right handlers.
        jPanelRight.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelRight.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel7.text")); // NOI18N

        jComboBoxViewRight.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "none" }));
        jComboBoxViewRight.setFocusable(false);
        jComboBoxViewRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onViewRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel8.text")); // NOI18N

        jSpinnerSpacingRight.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        jSpinnerSpacingRight.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onSpacingRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxEnabledRight, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxEnabledRight.text")); // NOI18N
        jCheckBoxEnabledRight.setFocusPainted(false);
        jCheckBoxEnabledRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onEnabledRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxScaledRight, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxScaledRight.text")); // NOI18N
        jCheckBoxScaledRight.setFocusPainted(false);
        jCheckBoxScaledRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onScaledRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSlidingRight, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxSlidingRight.text")); // NOI18N
        jCheckBoxSlidingRight.setFocusPainted(false);
        jCheckBoxSlidingRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSlidingRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxBackgroundRight, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jCheckBoxBackgroundRight.text")); // NOI18N
        jCheckBoxBackgroundRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onBackgroundRightChanged();
            }
        });

        // Titled border on the right tab panel, matching the left one.
        jPanelTabRight.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jPanelTabRight.border.title"))); // NOI18N

        jComboBoxSizeRight.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
        jComboBoxSizeRight.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jComboBoxSizeRight.toolTipText")); // NOI18N
        jComboBoxSizeRight.setFocusable(false);
        jComboBoxSizeRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onSizeRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel11.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel12.text")); // NOI18N

        jLabelColorRight.setBackground(new java.awt.Color(255, 255, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorRight, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorRight.text")); // NOI18N
        jLabelColorRight.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabelColorRight.toolTipText")); // NOI18N
        jLabelColorRight.setOpaque(true);
        jLabelColorRight.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pickRightColor();
            }
        });

        jSpinnerOpacityRight.setModel(new javax.swing.SpinnerNumberModel(0.4d, 0.0d, 1.0d, 0.05d));
        jSpinnerOpacityRight.setToolTipText(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jSpinnerOpacityRight.toolTipText")); // NOI18N
        jSpinnerOpacityRight.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onOpacityRightChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel15, org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jLabel15.text")); // NOI18N

        javax.swing.GroupLayout jPanelTabRightLayout = new javax.swing.GroupLayout(jPanelTabRight);
        jPanelTabRight.setLayout(jPanelTabRightLayout);
        jPanelTabRightLayout.setHorizontalGroup(
            jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabRightLayout.createSequentialGroup()
                .addGroup(jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel15))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxSizeRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelColorRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSpinnerOpacityRight, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanelTabRightLayout.setVerticalGroup(
            jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTabRightLayout.createSequentialGroup()
                .addGroup(jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSizeRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(jLabelColorRight, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelTabRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerOpacityRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)))
        );

        javax.swing.GroupLayout jPanelRightLayout = new javax.swing.GroupLayout(jPanelRight);
        jPanelRight.setLayout(jPanelRightLayout);
        jPanelRightLayout.setHorizontalGroup(
            jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRightLayout.createSequentialGroup()
                .addGroup(jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jSpinnerSpacingRight, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxViewRight, 0, 167, Short.MAX_VALUE)
                    .addComponent(jCheckBoxEnabledRight)
                    .addComponent(jCheckBoxScaledRight)
                    .addComponent(jCheckBoxSlidingRight))
                .addGap(6, 6, 6))
            .addGroup(jPanelRightLayout.createSequentialGroup()
                .addGroup(jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel7)
                    .addComponent(jCheckBoxBackgroundRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTabRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelRightLayout.setVerticalGroup(
            jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRightLayout.createSequentialGroup()
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxViewRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerSpacingRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxEnabledRight)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxScaledRight)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxSlidingRight)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxBackgroundRight)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelTabRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Titled frame for the overlay table, with a minimum of 500 by 100 and a preferred size of
        // 500 by 424.
        jScrollPaneOverlay.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "LayoutTopComponent.jScrollPaneOverlay.border.title"))); // NOI18N
        jScrollPaneOverlay.setMinimumSize(new java.awt.Dimension(500, 100));
        jScrollPaneOverlay.setPreferredSize(new java.awt.Dimension(500, 424));

        // Initial four-by-four model; setTable replaces it with the overlay rows on every rebuild.
        jTableOverlay.setModel(new javax.swing.table.DefaultTableModel(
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
            jTableOverlay.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
            jTableOverlay.setMinimumSize(new java.awt.Dimension(200, 100));
            jTableOverlay.setPreferredSize(new java.awt.Dimension(500, 100));
            jScrollPaneOverlay.setViewportView(jTableOverlay);

            // Top and bottom panels span the full width; between them the left panel, overlay
            // table and right panel sit side by side. The side panels stay at their preferred
            // width, so extra width goes to the overlay table.
            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanelTop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelBottom, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanelLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPaneOverlay, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanelRight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            );
            // Vertically: top panel, then the middle row stretched to fill the height, then the
            // bottom panel.
            layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanelTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jScrollPaneOverlay, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jPanelRight, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelLeft, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanelBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            );

            // Window title comes from the bundle.
            setName(org.openide.util.NbBundle.getMessage(LayoutTopComponent.class, "CTL_LayoutTopComponent")); // NOI18N
        }// </editor-fold>//GEN-END:initComponents

    /**
     * Picking a view ticks Enabled and picking none (index 0) clears it. This is skipped while
     * block is raised, so a loaded layout keeps its stored enabled value. setSelected fires the
     * Enabled listener when the state changes, which saves as well.
     */
    private void onViewTopChanged() {
        if (!block) {
            jCheckBoxEnabledTop.setSelected(jComboBoxViewTop.getSelectedIndex() > 0);
        }
        saveLayout();
    }

    /**
     * The plain handlers simply forward to saveLayout, where a missing layout and a raised block
     * are checked.
     */
    private void onEnabledTopChanged() {
        saveLayout();
    }

    private void onScaledTopChanged() {
        saveLayout();
    }

    private void onSlidingTopChanged() {
        saveLayout();
    }

    private void onSpacingTopChanged() {
        saveLayout();
    }

    /**
     * Same Enabled rule as onViewTopChanged, for the bottom side.
     */
    private void onViewBottomChanged() {
        if (!block) {
            jCheckBoxEnabledBottom.setSelected(jComboBoxViewBottom.getSelectedIndex() > 0);
        }
        saveLayout();
    }

    private void onSpacingBottomChanged() {
        saveLayout();
    }

    private void onEnabledBottomChanged() {
        saveLayout();
    }

    private void onScaledBottomChanged() {
        saveLayout();
    }

    private void onSlidingBottomChanged() {
        saveLayout();
    }

    /**
     * Same Enabled rule, for the left side.
     */
    private void onViewLeftChanged() {
        if (!block) {
            jCheckBoxEnabledLeft.setSelected(jComboBoxViewLeft.getSelectedIndex() > 0);
        }
        saveLayout();
    }

    private void onSpacingLeftChanged() {
        saveLayout();
    }

    private void onEnabledLeftChanged() {
        saveLayout();
    }

    private void onScaledLeftChanged() {
        saveLayout();
    }

    private void onSlidingLeftChanged() {
        saveLayout();
    }

    /**
     * Same Enabled rule, for the right side.
     */
    private void onViewRightChanged() {
        if (!block) {
            jCheckBoxEnabledRight.setSelected(jComboBoxViewRight.getSelectedIndex() > 0);
        }
        saveLayout();
    }

    private void onSpacingRightChanged() {
        saveLayout();
    }

    private void onEnabledRightChanged() {
        saveLayout();
    }

    private void onScaledRightChanged() {
        saveLayout();
    }

    private void onSlidingRightChanged() {
        saveLayout();
    }

    /**
     * A size change needs no extra handling; saveLayout parses the chosen text.
     */
    private void onSizeTopChanged() {
        saveLayout();
    }

    private void onSizeBottomChanged() {
        saveLayout();
    }

    private void onSizeLeftChanged() {
        saveLayout();
    }

    private void onSizeRightChanged() {
        saveLayout();
    }

    /**
     * The title given to the dialog is looked up under the same bundle key NbBundle uses for the
     * top panel's border title.
     */
    private void pickTopColor() {
        chooseTabColor(jLabelColorTop, ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("LayoutTopComponent.jPanelTop.border.title"));
    }

    private void pickBottomColor() {
        chooseTabColor(jLabelColorBottom, ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("LayoutTopComponent.jPanelBottom.border.title"));
    }

    private void pickLeftColor() {
        chooseTabColor(jLabelColorLeft, ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("LayoutTopComponent.jPanelLeft.border.title"));
    }

    private void pickRightColor() {
        chooseTabColor(jLabelColorRight, ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("LayoutTopComponent.jPanelRight.border.title"));
    }

    /**
     * Each spinner step fires a change event, so each step is saved and written.
     */
    private void onOpacityTopChanged() {
        saveLayout();
    }

    private void onOpacityBottomChanged() {
        saveLayout();
    }

    private void onOpacityLeftChanged() {
        saveLayout();
    }

    private void onOpacityRightChanged() {
        saveLayout();
    }

    /**
     * Background only feeds saveLayout; whether the box is visible is governed by the sliding
     * checkbox in updateSideEnabled.
     */
    private void onBackgroundTopChanged() {
        saveLayout();
    }

    private void onBackgroundLeftChanged() {
        saveLayout();
    }

    private void onBackgroundRightChanged() {
        saveLayout();
    }

    private void onBackgroundBottomChanged() {
        saveLayout();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox jCheckBoxBackgroundBottom;
    private javax.swing.JCheckBox jCheckBoxBackgroundLeft;
    private javax.swing.JCheckBox jCheckBoxBackgroundRight;
    private javax.swing.JCheckBox jCheckBoxBackgroundTop;
    private javax.swing.JCheckBox jCheckBoxEnabledBottom;
    private javax.swing.JCheckBox jCheckBoxEnabledLeft;
    private javax.swing.JCheckBox jCheckBoxEnabledRight;
    private javax.swing.JCheckBox jCheckBoxEnabledTop;
    private javax.swing.JCheckBox jCheckBoxScaledBottom;
    private javax.swing.JCheckBox jCheckBoxScaledLeft;
    private javax.swing.JCheckBox jCheckBoxScaledRight;
    private javax.swing.JCheckBox jCheckBoxScaledTop;
    private javax.swing.JCheckBox jCheckBoxSlidingBottom;
    private javax.swing.JCheckBox jCheckBoxSlidingLeft;
    private javax.swing.JCheckBox jCheckBoxSlidingRight;
    private javax.swing.JCheckBox jCheckBoxSlidingTop;
    private javax.swing.JComboBox<String> jComboBoxSizeBottom;
    private javax.swing.JComboBox<String> jComboBoxSizeLeft;
    private javax.swing.JComboBox<String> jComboBoxSizeRight;
    private javax.swing.JComboBox<String> jComboBoxSizeTop;
    private javax.swing.JComboBox<String> jComboBoxViewBottom;
    private javax.swing.JComboBox<String> jComboBoxViewLeft;
    private javax.swing.JComboBox<String> jComboBoxViewRight;
    private javax.swing.JComboBox<String> jComboBoxViewTop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelColorBottom;
    private javax.swing.JLabel jLabelColorLeft;
    private javax.swing.JLabel jLabelColorRight;
    private javax.swing.JLabel jLabelColorTop;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JPanel jPanelTabBottom;
    private javax.swing.JPanel jPanelTabLeft;
    private javax.swing.JPanel jPanelTabRight;
    private javax.swing.JPanel jPanelTabTop;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JScrollPane jScrollPaneOverlay;
    private javax.swing.JSpinner jSpinnerOpacityBottom;
    private javax.swing.JSpinner jSpinnerOpacityLeft;
    private javax.swing.JSpinner jSpinnerOpacityRight;
    private javax.swing.JSpinner jSpinnerOpacityTop;
    private javax.swing.JSpinner jSpinnerSpacingBottom;
    private javax.swing.JSpinner jSpinnerSpacingLeft;
    private javax.swing.JSpinner jSpinnerSpacingRight;
    private javax.swing.JSpinner jSpinnerSpacingTop;
    /**
     * Declared as JTable but always holds the OverlayXTable built in initComponents, which the
     * cast in syncOverlayFromTable depends on.
     */
    private javax.swing.JTable jTableOverlay;
    // End of variables declaration//GEN-END:variables

    @Override
    public void componentOpened() {
    }

    /**
     * Nothing to flush on close: side and overlay changes are written through writeLayouts as they
     * are made.
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Stores only a version key.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * Only the version key is read back; no other state is restored from p.
     */
    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Returns mgr, the manager whose root and selection componentActivated sets.
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * On each activation, calls hideAddedTopComponents on a new Utility and then, when a project
     * is loaded, searches the project window's tree: root, the project node with the same path,
     * its child named Layouts, and the element node with the layout icon and this layout's name.
     * That node becomes mgr's root and selection and is selected in the project window too; the
     * search stops at the first match.
     */
    @Override
    public void componentActivated() {
        Utility u = new Utility();
        u.hideAddedTopComponents();
        if (project != null) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                ExplorerManager expMang = ((ProjectTopComponent) tc).getExplorerManager();

                Node n = expMang.getRootContext();
                Children ch = n.getChildren();
                // Every child of the root is cast to ProjectNode and every child of Layouts to
                // ElementNode; a node of another type would throw ClassCastException here.
                for (Node node : ch.getNodes()) {
                    ProjectNode projectNode = (ProjectNode) node;
                    Project p = projectNode.project;
                    // Projects are matched by path string, so of two project nodes with the same
                    // path the first one is searched.
                    if (p.getPathProj().equals(project.getPathProj())) {
                        ch = node.getChildren();
                        for (Node nn : ch.getNodes()) {
                            if (nn.getName().equals("Layouts")) {
                                ch = nn.getChildren();
                                for (Node nodeN : ch.getNodes()) {
                                    ElementNode elementNode = (ElementNode) nodeN;
                                    Element el = elementNode.element;
                                    // Both the icon path and the name must match. lay is
                                    // dereferenced here, so a set project requires a set lay,
                                    // which setData(Project, Layout) ensures by setting them
                                    // together.
                                    if (el.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png") && el.getName().equals(lay.getName())) {
                                        mgr.setRootContext(nodeN);

                                        Node[] nw = new Node[1];
                                        nw[0] = nodeN;
                                        // A veto on either selection is ignored, so one failing
                                        // does not stop the other.
                                        try {
                                            mgr.setSelectedNodes(nw);
                                        } catch (PropertyVetoException e) {
                                        }

                                        try {
                                            expMang.setSelectedNodes(nw);
                                        } catch (PropertyVetoException e) {
                                        }

                                        // Stops after the first matching node; with no match, mgr
                                        // keeps its previous root context and selection.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}
