/*
 * Shows a project's tag database as an editable tree table, with one filter text field above each
 * column, inside a NetBeans window. The constructor runs initComponents, which builds the widgets
 * and listeners and then calls setTable to install a fresh treeTableModel, the per-column cell
 * editors and the column widths. The inner TagXTable supplies the table's hooks: checking alias
 * and tag edits, writing rows back into project.getData().db, deleting rows that have no
 * references, and showing reference lists. While the window is open, a one-second timer repaints
 * the table whenever the database reports a change. Each activation refreshes the import buttons
 * and selects the project's tags-database node in both explorer managers.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTreeTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTreeTable;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registered under the preferred ID "TagsDatabaseTopComponent" and never persisted, so the window
 * is rebuilt rather than restored between sessions; it also acts as an ExplorerManager.Provider so
 * its lookup follows the node chosen in componentActivated.
 */
@TopComponent.Description(
        preferredID = "TagsDatabaseTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/database.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class TagsDatabaseTopComponentNew extends TopComponent implements ExplorerManager.Provider {

    /**
     * Localized strings for the column headers, menu items and the dialogs raised during
     * validation and deletion.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Model currently shown by jXTableTags; setTable replaces it, and header clicks read its root
     * to walk the tree.
     */
    private treeTableModel tModel;
    private Project project = null;
    /**
     * Scratch unit that tableSave clears and then fills from a row whose alias or tag is still
     * empty; when several rows qualify, only the last one visited remains.
     */
    private org.renvimex.datamodule.tagdb.TagUnitNew tagUnitAdd;
    private JPopupMenu popupFilter;
    /**
     * Created in initComponents and registered in setTable, so both listeners must exist before
     * setTable first runs.
     */
    private TableColumnModelListener listener = null;
    private MouseListener headerMouseListener = null;
    /**
     * Repeating poll timer that lives only between componentOpened and componentClosed.
     */
    private Timer timer = null;
    private boolean first = true;
    /**
     * Header texts for the 11 model columns, in model order; the last one is kept at zero width by
     * setTable, and a header click may append "  ^" or "  v" to a displayed name.
     */
    private final String[] colName={
            bundle.getString("HIERARCHY"),
            bundle.getString("ALIAS"),
            bundle.getString("TAG"),
            bundle.getString("DESCRIPTION"),
            bundle.getString("UNIT"),
            bundle.getString("FORMAT"),
            bundle.getString("ENGUNIT"),
            bundle.getString("TYPE"),
            bundle.getString("PARAMETER"),
            bundle.getString("USAGECOUNT"),
            "TempForEngunit"
    };
    /**
     * Last known width of each column, refreshed after every header mouse release and once after
     * construction.
     */
    private int[] colSizes=new int[colName.length];
    /**
     * One filter field per entry of colName, in the same order; initComponents names each field
     * after its index and places it above its column in columnMarginChanged.
     */
    private final Object[] filterObjects = new Object[]{
        new intTextField(),
        new textTextField(),
        new tagTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new textTextField(),
        new intTextField(),
        new textTextField()
    }; 

    /**
     * Leaves project null; only the Project constructor gives the buttons, settings and table a
     * database to work with.
     */
    public TagsDatabaseTopComponentNew() {
        initComponents();
    }
    public TagsDatabaseTopComponentNew(Project p) {
        project = p;
        initComponents();
    }
    /**
     * Order matters here: the widgets are created first, then the listeners, and only then
     * setTable and the initial width capture, because setTable registers the listener and
     * headerMouseListener fields built earlier in this method.
     */
    private void initComponents() {
        final TagsDatabaseTopComponentNew self = this;

        buttonGroupTreeBy = new javax.swing.ButtonGroup();
        jScrollPaneFilter = new javax.swing.JScrollPane();
        jPanelFilter = new javax.swing.JPanel();
        jButtonReferences = new javax.swing.JButton();
        jButtonImport = new javax.swing.JButton();
        jButtonImportOPC = new javax.swing.JButton();
        jRadioButtonAlias = new javax.swing.JRadioButton();
        jRadioButtonTag = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Built through the outer instance because TagXTable is an inner class whose hooks read
        // jXTableTags, project and tagUnitAdd.
        jXTableTags = self.new TagXTable(8, -1, "1", project, "", jRadioButtonAlias);
        jLabel1 = new javax.swing.JLabel();
        jButtonExpand = new javax.swing.JButton();
        jButtonCollapse = new javax.swing.JButton();

        // Any component that fires "IDXTreeTableChanged" on this window forces the table to
        // repaint from its current model.
        addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(java.beans.PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("IDXTreeTableChanged")) {
                    self.jXTableTags.updateUI();
                }
            }
        });

        // The filter panel is sized wider than any screen, so horizontal scrolling is switched off
        // and the fields are placed by hand instead.
        jScrollPaneFilter.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setViewportBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jScrollPaneFilter.viewportBorder.title"))); // NOI18N

        // Fixing the height at 20 keeps the row of filter fields to a single strip; the widths
        // only have to exceed the total width of the columns.
        jPanelFilter.setMaximumSize(new java.awt.Dimension(3000, 20));
        jPanelFilter.setMinimumSize(new java.awt.Dimension(2000, 20));
        jPanelFilter.setPreferredSize(new java.awt.Dimension(3000, 20));

        javax.swing.GroupLayout jPanelFilterLayout = new javax.swing.GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 3000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 22, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonReferences, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonReferences.text")); // NOI18N
        jButtonReferences.setFocusPainted(false);
        jButtonReferences.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // The dialogs in these handlers are modal (the true argument), so setVisible
                // blocks until the user closes them.
                ShowTagDBReferenceJDialog dialog = new ShowTagDBReferenceJDialog(WindowManager.getDefault().getMainWindow(), true, project);
                dialog.setLocationRelativeTo(self);
                dialog.setVisible(true);
            }
        });

        jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImport, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonImport.text")); // NOI18N
        jButtonImport.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonImport.toolTipText")); // NOI18N
        jButtonImport.setFocusPainted(false);
        jButtonImport.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                ImportChooseJDialog dialog = new ImportChooseJDialog(WindowManager.getDefault().getMainWindow(), true, project);
                dialog.setLocationRelativeTo(self);
                dialog.setVisible(true);
            }
        });

        jButtonImportOPC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImportOPC, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonImportOPC.text")); // NOI18N
        jButtonImportOPC.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonImportOPC.toolTipText")); // NOI18N
        jButtonImportOPC.setFocusPainted(false);
        jButtonImportOPC.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only opens the OPC import when the project has at least one OPC connection;
                // otherwise the click does nothing.
                if(project!=null && !project.getData().getSpojeniOPC().isEmpty()){
                    ImportFromOpcJDialog dialog = new ImportFromOpcJDialog(WindowManager.getDefault().getMainWindow(), true, project);
                    TopComponent topComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

                    if (topComp != null) {
                        dialog.setLocationRelativeTo(topComp.getRootPane());
                    }
                    dialog.setVisible(true);
                    
                }
            }
        });

        // Both radio buttons share buttonGroupTreeBy, so exactly one is selected and the alias
        // button's state alone says which tree grouping is active.
        buttonGroupTreeBy.add(jRadioButtonAlias);
        jRadioButtonAlias.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonAlias, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jRadioButtonAlias.text")); // NOI18N
        jRadioButtonAlias.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                if(project !=null)
                {
                    // The choice is saved to the project settings right away, so the grouping
                    // survives a reload, and the repaint lets the model read the new setting.
                    project.getData().settings.tagDbTreeByAlias=jRadioButtonAlias.isSelected();
                    project.getData().writeSettings();
                    jXTableTags.updateUI();
                }
            }
        });

        buttonGroupTreeBy.add(jRadioButtonTag);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTag, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jRadioButtonTag.text")); // NOI18N
        jRadioButtonTag.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                if(project !=null)
                {
                    // Reads the alias button even in the tag handler: selecting the tag button
                    // clears the alias button, so false is stored.
                    project.getData().settings.tagDbTreeByAlias=jRadioButtonAlias.isSelected();
                    project.getData().writeSettings();
                    jXTableTags.updateUI();
                }
            }
        });

        jXTableTags.setGridColor(new java.awt.Color(204, 204, 204));
        jXTableTags.setShowGrid(true);
        // Builds the tooltip from scratch on every pointer move; a null tip clears any tooltip
        // left over from a previous cell.
        jXTableTags.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(java.awt.event.MouseEvent evt) {
                String tip_=null;
                int x = 0;
                x=evt.getPoint().x;
                int colX=0;
                int col=0;
                int row=0;
                // find the row under the pointer by summing the row heights
                for (int rowY=jXTableTags.getRowHeight(0); evt.getPoint().y>rowY && row < jXTableTags.getRowCount(); rowY+=jXTableTags.getRowHeight(++row)) {}
		// With heights of 16 pixels and y = 40, the search above moves rowY through 16, 32 and 48
		// and stops at row 2; a point below the last row leaves row equal to the row count, and no
		// tooltip is set.
		if(row<jXTableTags.getRowCount()){
                    try
                    {
                        // Finds the column under x by summing the header column widths from the
                        // left, so a column's index on screen is the index tested below.
                        for(int c=0;c<jXTableTags.getColumnCount();c++)
                        {
                            if(x>=colX && x<colX+jXTableTags.getTableHeader().getColumnModel().getColumn(c).getWidth())
                            {
                                col=c;
                                switch(col)
                                {
                                    // The usage-count column lists where the tag is referenced, as
                                    // an HTML table built by buildReferenceTooltip.
                                    case 9:
                                        String tip=buildReferenceTooltip(row);
                                        if(tip.isEmpty() == false) tip_ = tip;
                                    break;
                                    // The column-6 tooltip looks the row up by its alias in column
                                    // 1 and turns the unit's engineering-unit text into readable
                                    // form.
                                    case 6:
                                        org.renvimex.datamodule.tagdb.TagUnitNew tu=
                                            (org.renvimex.datamodule.tagdb.TagUnitNew) project.getData().db.getDbAlias().get((String) jXTableTags.getValueAt(row, 1));
                                        if(tu!=null)
                                        {
                                            String engunit = tu.getEngunit().trim();
                                            String[] arr = null;
                                            // A value starting with "##" shows everything after
                                            // the two marks unchanged; "##abc" gives "abc".
                                            if(engunit.startsWith("##"))
                                            {
                                                tip_=engunit.substring(2);
                                            }
                                            else
                                            if(engunit.startsWith("#"))
                                            {
                                                // A value such as "#2#10#5" splits into 2, 10 and 5
                                                // and shows "2*Tag/10+5"; fewer than three parts, as
                                                // in "#2#10", leave no tooltip.
                                                arr=engunit.substring(1).split("#");
                                                if(arr!=null && arr.length>=3)
                                                {
                                                    tip_=arr[0]+"*Tag/"+arr[1]+"+"+arr[2];
                                                }
                                            }
                                        }
                                    break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            // Reached only for columns left of the pointer, since the matching
                            // column ends the loop with the break above.
                            colX+=jXTableTags.getTableHeader().getColumnModel().getColumn(c).getWidth();
                        }
                    }
                    catch (Exception ex) {}
                    // Any lookup failure inside the try, such as a missing alias, simply leaves
                    // tip_ null and clears the tooltip.
                    jXTableTags.setToolTipText(tip_);
                }
            }
        });
        jScrollPane1.setViewportView(jXTableTags);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jLabel1.text")); // NOI18N
        jButtonExpand.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/expand16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExpand, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonExpand.text")); // NOI18N
        jButtonExpand.setFocusPainted(false);
        jButtonExpand.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonExpand.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                jXTableTags.expandAll();
            }
        });

        jButtonCollapse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/collapse16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCollapse, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "TagsDatabaseTopComponentNew.jButtonCollapse.text")); // NOI18N
        jButtonCollapse.setFocusPainted(false);
        jButtonCollapse.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                jXTableTags.collapseAll();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonImport)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImportOPC)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 171, Short.MAX_VALUE)
                        .addComponent(jButtonReferences)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonAlias)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonTag)
                .addGap(18, 18, 18)
                .addComponent(jButtonCollapse)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonExpand)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Collapse and expand are kept the same size in both directions, whatever their localized
        // texts.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCollapse, jButtonExpand});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonAlias)
                    .addComponent(jLabel1)
                    .addComponent(jRadioButtonTag)
                    .addComponent(jButtonExpand)
                    .addComponent(jButtonCollapse))
                .addGap(1, 1, 1)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonReferences)
                    .addComponent(jButtonImport)
                    .addComponent(jButtonImportOPC))
                .addGap(10, 10, 10))
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCollapse, jButtonExpand});

        setName(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "CTL_TagsDatabaseTopComponent")); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponentNew.class, "HINT_TagsDatabaseTopComponent")); // NOI18N

        // Makes the table stop editing when it loses focus, so a half-typed value goes through the
        // cell editor's normal stop path.
        jXTableTags.putClientProperty("terminateEditOnFocusLost", true);
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        
        // The references dialog is offered only in debug builds of ProjectData.
        jButtonReferences.setVisible(ProjectData.DEBUG);
            
        // Clears the panel first so that its components, taken by index, match filterObjects and
        // therefore the columns in model order.
        jPanelFilter.removeAll();
        for(int i=0;i<filterObjects.length;i++)
        {
            ((JTextField)filterObjects[i]).setName(String.valueOf(i));
            jPanelFilter.add((Component)filterObjects[i]);
        }
            
        // Only margin changes matter: whenever a column is resized, every filter field is moved
        // and resized to stay above its column.
        listener=new TableColumnModelListener() {
            public final void columnAdded(TableColumnModelEvent e){}
            public final void columnRemoved(TableColumnModelEvent e){}
            public final void columnMoved(TableColumnModelEvent e){}
            public final void columnSelectionChanged(ListSelectionEvent e){}
            public final void columnMarginChanged(ChangeEvent e){
                int x, h;
                Rectangle rec = jPanelFilter.getBounds();
                TableColumnModel m = jXTableTags.getColumnModel();
                int nCol = m.getColumnCount();
                x = 0;
                h = rec.y;
                
                for(int i = 0; i < nCol; i++ ) {
                    try
                    {
                        JTextField t = ((JTextField)jPanelFilter.getComponent(i));
                        Dimension d = t.getPreferredSize();
                        // Each field is 3 pixels narrower than its column and shifted 5 pixels
                        // right; with widths 150 and 80, field 0 sits at x = 5 with width 147 and
                        // field 1 at x = 155 with width 77.
                        d.width = m.getColumn(i).getWidth() - 3;
                        d.height = 22;
                        t.setSize(d);
                        t.setLocation( x + 5, h );
                    
                        x += m.getColumn(i).getWidth();
                    }
                    catch(Exception ex)
                    {
                    }
                }
                
                // Revalidation is deferred to the event queue so it runs after the current margin
                // change has finished.
                Runnable runnable = new Runnable() {
                    public final void run() {
                        jPanelFilter.revalidate();
                    }
                };
                SwingUtilities.invokeLater(runnable);
            }
        };
        // Clicking a header cycles that column's marker and asks sortChildren for the matching
        // direction; the releases record the new column widths.
        headerMouseListener =new MouseListener() {
            public final void mouseClicked(MouseEvent e) 
            {
                JTableHeader th=jXTableTags.getTableHeader();
                int col=th.columnAtPoint(e.getPoint());
                // Column 0, the hierarchy tree column, is ignored, as are clicks outside any
                // header, which give -1.
                if(col>0) {
                    TableColumnModel tcm=th.getColumnModel();
                    for(int i=1;i<tcm.getColumnCount();i++) {                                    
                        TableColumn tc=tcm.getColumn(i);
                        String s=(String)tc.getHeaderValue();
                        // Clicked column: no marker becomes "  ^" (ascending), "  ^" becomes "  v"
                        // (descending) and "  v" goes back to "  ^"; every other column from 1 up
                        // loses its marker, so at most one column shows one.
                        if(i==col){
                            if(s.endsWith("  ^")) {
                                tc.setHeaderValue(s.substring(0,s.length()-3)+"  v");
                                sortChildren((org.renvimex.datamodule.table.TreeNode) tModel.getRoot(), col, true);
                            }
                            else if(s.endsWith("  v")) {
                                tc.setHeaderValue(s.substring(0,s.length()-3)+"  ^");
                                sortChildren((org.renvimex.datamodule.table.TreeNode) tModel.getRoot(), col, false);
                            }
                            else {
                                tc.setHeaderValue(s+"  ^");
                                sortChildren((org.renvimex.datamodule.table.TreeNode) tModel.getRoot(), col, false);
                            }
                        }
                        else if(s.endsWith("  ^") || s.endsWith("  v")) tc.setHeaderValue(s.substring(0,s.length()-3));
                    }
                    // updateUI repaints the header and the body so the changed header texts
                    // appear.
                    jXTableTags.updateUI();
                }
            }
            public final void mousePressed(MouseEvent e) {}
            public final void mouseReleased(MouseEvent me)
            {
                // Written at every mouse release over the header, which covers the end of a
                // drag-resize or a column move.
                for(int i=0;i<jXTableTags.getColumnCount();i++) colSizes[i]=jXTableTags.getColumn(i).getWidth();
            }
            public final void mouseEntered(MouseEvent e) {}
            public final void mouseExited(MouseEvent e) {}
        };

        // Context menu shared by all filter fields; "Cancel" has no action and just closes the
        // menu.
        popupFilter=new JPopupMenu();       
        JMenuItem mi;
        mi=new JMenuItem(bundle.getString("CLEAR-FILTERS"));
	popupFilter.add(mi);
        mi.addActionListener(new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Clears every filter field, not only the one that was right-clicked.
                for(Object o : filterObjects) ((JTextField)o).setText("");
            }
        });
        popupFilter.add(new JSeparator());

        mi = new JMenuItem(bundle.getString("CANCEL"));
	popupFilter.add(mi);

        // Publishes the explorer manager's selected nodes and this window's action map through the
        // window's lookup.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

        // Shows the grouping stored in the project settings; the buttons' own listeners are not
        // fired by setSelected.
        if(project != null)
        {
            jRadioButtonAlias.setSelected(project.getData().settings.tagDbTreeByAlias);
            jRadioButtonTag.setSelected(!project.getData().settings.tagDbTreeByAlias);
        }

        // Starts the scratch unit with empty alias and tag; tableSave clears both again on every
        // save.
        tagUnitAdd=new org.renvimex.datamodule.tagdb.TagUnitNew("","");
        
        // setTable dereferences project, so this step needs the constructor that takes a Project.
        setTable();
        setDefConnection();
            
        // Deferred so the widths are captured after the table has been laid out rather than while
        // it is still zero-sized.
        Runnable runnable = new Runnable() {
            public final void run() {
                for(int i=0;i<jXTableTags.getColumnCount();i++) colSizes[i]=jXTableTags.getColumn(i).getWidth();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
    
    
    
    /**
     * Opens help topic "220" as a side effect and returns null, so NetBeans is given no help
     * context of its own.
     */
    public final HelpCtx getHelpCtx() {
	openHelp.openHelp("220");
        return null;
    }
    
    public final Project getProject() { return project; }
    
    /**
     * Forces the table's size to its full content, with height equal to row count times row height
     * and width equal to the summed column widths; errors are ignored.
     */
    public final void setScrollBar() {
        int h,w;

        try{
            h=jXTableTags.getRowCount()*jXTableTags.getRowHeight();
            w=jXTableTags.getColumnModel().getTotalColumnWidth();
            Dimension d=new Dimension(w,h);

            jXTableTags.setPreferredSize(d);
            jXTableTags.setSize(d);
        }
        catch (Exception exc) {}
    }

    /**
     * Each call builds a new treeTableModel from the project and the current grouping button, so
     * edits saved to the database show up in the table after it.
     */
    public final void setTable() {
	tModel = new treeTableModel(project, colName, jRadioButtonAlias);
	jXTableTags.setTreeTableModel(tModel); 
        
        jXTableTags.packAll();
        
        // Re-registers the listeners on the table's current column model and header after the
        // model swap.
        jXTableTags.getColumnModel().addColumnModelListener(listener);
        jXTableTags.getTableHeader().addMouseListener(headerMouseListener);
	
        jXTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        
	final TagsDatabaseTopComponentNew tdtc=this;
        
        // Cell editors are attached by model column index: 1, 3, 4 and 5 use NumberCellEditor(3);
        // 2 is the tag editor; 6 is the engineering-unit editor; 7 the type; 8 the parameter.
        // Columns 0, 9 and 10 keep the table's defaults.
        jXTableTags.getColumnModel().getColumn(1).setCellEditor(new NumberCellEditor(3));
        jXTableTags.getColumnModel().getColumn(2).setCellEditor(new TagActionTableCellEditor(
		new TagCellEditor(),tdtc.project.getPathProj()+File.separatorChar+"neco",false,false));
        jXTableTags.getColumnModel().getColumn(3).setCellEditor(new NumberCellEditor(3));
        jXTableTags.getColumnModel().getColumn(4).setCellEditor(new NumberCellEditor(3));
        jXTableTags.getColumnModel().getColumn(5).setCellEditor(new NumberCellEditor(3));
        jXTableTags.getColumnModel().getColumn(6).setCellEditor(new TagEqCellEditor(jXTableTags, project));
        jXTableTags.getColumnModel().getColumn(7).setCellEditor(new TypeEditor(jXTableTags));
        jXTableTags.getColumnModel().getColumn(8).setCellEditor(new ParameterEditor(jXTableTags, project));

	// The tree column starts at 150 pixels and cannot shrink below 80; column 6 is fixed at 100
	// pixels.
	TableColumn col = jXTableTags.getColumnModel().getColumn(0);
	col.setMinWidth(80);
        col.setWidth(150);
        col = jXTableTags.getColumnModel().getColumn(6);
	col.setMinWidth(100);
	col.setMaxWidth(100);
        // Setting the maximum width to 0 hides the helper column while its values stay readable
        // through getValueAt for saving.
        col = jXTableTags.getColumnModel().getColumn(10);
	col.setMinWidth(0);
	col.setMaxWidth(0);
        
        // Copies each column's width, as set by packAll and the limits above, into its preferred
        // width, so a later layout keeps these widths instead of restoring older preferences.
        List<TableColumn> columns = jXTableTags.getColumns();
        if(columns.size() == jXTableTags.getColumns().size())
        {
            for(int i=0;i<columns.size();i++)
            {
                TableColumn c = jXTableTags.getColumnModel().getColumn(i);
                c.setPreferredWidth(columns.get(i).getWidth());
            }
        } 
    }
    
    public final void setDefConnection() {
    }
    
    /**
     * Builds an HTML table from the unit's reference string, one row per line, headed by the
     * OBJECT and ELEMENT labels. Returns "" when the alias is unknown, has no references or a
     * lookup fails, which callers take to mean "no tooltip".
     */
    private String buildReferenceTooltip(int row)
    {
        String tip="";
        try
        {
            org.renvimex.datamodule.tagdb.TagUnitNew db_tu=(org.renvimex.datamodule.tagdb.TagUnitNew) 
                                project.getData().db.getDbAlias().get((String) jXTableTags.getValueAt(row, 1));
            if(db_tu!=null)
            {
               String reference_s = db_tu.getReferenceString();
               if(reference_s.isEmpty() == false)
               {
                    // Each line becomes a row: "Screen1;Button3" fills both cells; a line without
                    // ";" fills only the first.
                    String referenceA[] = reference_s.split("\n");
                    if(referenceA != null && referenceA.length > 0)
                    {
                        int count = 0;
                        for(String reference : referenceA)
                        {
                            // The limit of 2 splits only at the first ";", so any later semicolons
                            // stay in the second cell.
                            String parts[] = reference.split(";",2);
                            if(parts != null)
                            {
                                if(parts.length == 2) tip += "<tr><td>"+parts[0]+"</td><td>"+parts[1]+"</td></tr>";
                                else if(parts.length == 1) tip += "<tr><td>"+parts[0]+"</td><td>"+""+"</td></tr>";
                                count++;
                                // After the 21st row a "..." row is appended and the loop stops,
                                // which keeps the tooltip at most 22 rows tall.
                                if(count > 20)
                                {
                                    tip += "<tr><td>...</td><td>...</td></tr>";
                                    break;
                                }
                            }
                        }
                    }
               }
            }
            if(tip.isEmpty()==false) tip="<html><table><font color=\"gray\"><tr><td>"+bundle.getString("OBJECT")+"</td><td>"+bundle.getString("ELEMENT")+"</td></tr></font>"+tip+"</table></html>";
        }
        catch(Exception e)
        {
        }
        return tip;
    }
    
    /**
     * Plain-text filter field with a light grey border; right-click opens the shared filter menu
     * at the pointer.
     */
    class textTextField extends JTextField {
        public textTextField()
        {
            setText("");
            setBorder(BorderFactory.createLineBorder(new Color(204,204,204)));

            addKeyListener( new KeyListener() {
                public final void keyTyped( KeyEvent e ) {

                }
                public final void keyPressed( KeyEvent e ) {

                }
                public final void keyReleased( KeyEvent e ) {

                }
            });
            // Only a right button click opens the menu; the key listener above reacts to nothing.
            addMouseListener(new MouseListener() {
                private JTextField textField = textTextField.this;
                public final void mouseClicked(MouseEvent me){
                    if(me.getButton() == MouseEvent.BUTTON3) getOuter().popupFilter.show(textField,me.getX(),me.getY());
                }
                public final void mousePressed(MouseEvent me){}
                public final void mouseReleased(MouseEvent me){}
                public final void mouseEntered(MouseEvent me){}
                public final void mouseExited(MouseEvent me){}
            });
        }
        private TagsDatabaseTopComponentNew getOuter() { return TagsDatabaseTopComponentNew.this; }
    }
    /**
     * Used for the tag column; it behaves exactly like textTextField but has its own type.
     */
    class tagTextField extends textTextField {
        private tagTextField() {
            super();
        }
    }
    /**
     * Filter field for the numeric hierarchy and usage-count columns; every key release rewrites
     * the text through filterCorrectText.
     */
    class intTextField extends JTextField {
        public intTextField()
        {
            setToolTipText(bundle.getString("FILTER-FLOAT"));
            setBorder(BorderFactory.createLineBorder(new Color(204,204,204)));
            final JTextField field=this;
            addKeyListener( new KeyListener() {
                private JTextField textField = field;
                public final void keyTyped( KeyEvent e ) {

                }
                public final void keyPressed( KeyEvent e ) {

                }
                // The caret position is saved first because setText moves the caret to the end of
                // the new text.
                public final void keyReleased( KeyEvent e ) {
                    int pos = textField.getCaretPosition();
                    setText(new org.renvimex.myscadaproject.Utility().filterCorrectText(getText()));
                    // When the filtered text is shorter than the saved position, setCaretPosition
                    // throws; the exception is ignored and the caret stays where setText left it.
                    try {
                        textField.setCaretPosition(pos);
                    } catch (Exception exc) {
                    }
                }
            });
            addMouseListener(new MouseListener() {
                private JTextField textField = field;
                public final void mouseClicked(MouseEvent me){
                    if(me.getButton() == MouseEvent.BUTTON3) getOuter().popupFilter.show(textField,me.getX(),me.getY());
                }
                public final void mousePressed(MouseEvent me){}
                public final void mouseReleased(MouseEvent me){}
                public final void mouseEntered(MouseEvent me){}
                public final void mouseExited(MouseEvent me){}
            });
        }
        private TagsDatabaseTopComponentNew getOuter() { return TagsDatabaseTopComponentNew.this; }
    }
    /**
     * Inner subclass that fills IDXTreeTable's hooks for saving, Escape, duplicate names, edit
     * checks, deletion and clicks, all against this window's project and table.
     */
    class TagXTable extends IDXTreeTable {
        public TagXTable(int p1, Integer id, String s, Project p2, String s1, JRadioButton aliasJRB) {
            super(p1, id, s, p2, s1, aliasJRB);
        }
        /**
         * Writes every table row back into the database: known pairs are updated, new pairs are
         * added, and incomplete rows go to the scratch unit. The database file is written only if
         * something changed, and the table is rebuilt only when new entries were added.
         */
        protected void tableSave() {
            String alias, tag;
            boolean change=false;
            boolean setTable=false;
            tagUnitAdd.setAlias("");
            tagUnitAdd.setTag("");
            for (int i = 0; i < jXTableTags.getRowCount(); i++) {
                try {
                    int ptr=i;
                    // The last row is read at its own index, while every other row index is
                    // converted with convertRowIndexToModel before reading.
                    if(i == jXTableTags.getRowCount() - 1) ptr=i;
                    else ptr=jXTableTags.convertRowIndexToModel(i);
                    alias=((String) jXTableTags.getValueAt(ptr, 1)).trim();
                    tag=((String) jXTableTags.getValueAt(ptr, 2)).trim();
                    // A row goes to the database only when both alias and tag are non-blank after
                    // trimming.
                    if(!alias.isEmpty() && !tag.isEmpty() ) {
                        // A pair not yet in the database is added with description, unit, format
                        // and the hidden column-10 value; adding sets setTable so the rebuilt
                        // model picks up the new entry.
                        if(!project.getData().db.hasAnyValue(alias,tag))
                        {
                            project.getData().db.addValue(alias,
                                    tag,
                                    (String) jXTableTags.getValueAt(ptr, 3),
                                    (String) jXTableTags.getValueAt(ptr, 4),
                                    (String) jXTableTags.getValueAt(ptr, 5),
                                    (String) jXTableTags.getValueAt(ptr, 10));
                            change=true;
                            setTable=true;
                        }
                        else
                        {
                            // Existing entries are found by alias and every field is overwritten
                            // from the row, even when nothing was edited, so any save marks the
                            // database as changed.
                            org.renvimex.datamodule.tagdb.TagUnitNew tu=project.getData().db.getTagUnitForAlias(alias);
                            tu.setAlias((String) jXTableTags.getValueAt(ptr, 1));
                            tu.setTag((String) jXTableTags.getValueAt(ptr, 2));
                            tu.setDescription((String) jXTableTags.getValueAt(ptr, 3));
                            tu.setUnit((String) jXTableTags.getValueAt(ptr, 4));
                            tu.setFormat((String) jXTableTags.getValueAt(ptr, 5));
                            tu.setEngunit((String) jXTableTags.getValueAt(ptr, 10));
                            change=true;
                        }
                       
                    }
                    else 
                    {
                            // Keeps a row whose alias or tag is still blank in tagUnitAdd without
                            // touching the database.
                            tagUnitAdd.setAlias(alias);
                            tagUnitAdd.setTag(tag);
                            tagUnitAdd.setDescription((String) jXTableTags.getValueAt(ptr, 3));
                            tagUnitAdd.setUnit((String) jXTableTags.getValueAt(ptr, 4));
                            tagUnitAdd.setFormat((String) jXTableTags.getValueAt(ptr, 5));
                    }
                    
                } catch (Exception e) {
                    // A failing row is reported and skipped, so one bad row does not stop the rest
                    // from being saved.
                    org.renvimex.datamodule.data.printStackTrace(e);
                }
            }
            if(change) project.getData().writeTagDb();
            if(setTable) setTable();
        }

        /**
         * Escape repaints the table; every key returns true to the base table.
         */
        protected boolean tableKeyReleased(KeyEvent evt) {
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                jXTableTags.updateUI();
            }
            return true;
        }
        
        /**
         * Tells the user that the new alias is already used by another row; the table stays
         * unchanged by this method.
         */
        protected void sameNameColumnInfo(int row, String newText, String sameNameRow) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("SET-ALIAS-ERROR-INFO"), newText, sameNameRow),
                    bundle.getString("SET-ALIAS-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
        }

        /**
         * Checks and normalizes an edited value before it is stored. It returns the value to keep:
         * the cleaned text on success, or sameNameRow when the edit is refused. Only the alias (1)
         * and tag (2) columns are checked; other columns get their text back as is.
         */
        protected String testText(int row, int col, String text, String sameNameRow) {
            try{
                if(col==1) // alias
                {
                    // Runs of "~" are removed and the result trimmed, so " ~Pump~1 " becomes
                    // "Pump1".
                    text = text.replaceAll("[~]+", "");
                    text = text.trim();
                    if(text.isEmpty()) 
                    {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                                                          String.format(bundle.getString("SET-ALIAS-ERROR-EMPTY-INFO"), sameNameRow),
                                                          bundle.getString("SET-ALIAS-ERROR"),
                                                          JOptionPane.INFORMATION_MESSAGE, 
                                                          new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        // A blank alias is refused with a message and the value in sameNameRow is
                        // kept.
                        return sameNameRow;
                    }
                    // If the row already has an alias, the rename goes through
                    // UtilityDB.changeAlias so that the database and its users change together; a
                    // refused rename keeps the old value.
                    if(!sameNameRow.trim().isEmpty()) {
                        if(!UtilityDB.changeAlias(sameNameRow,text.trim(), project)) return sameNameRow;
                    }
                    return text;
                }
                else if(col==2) // tag
                {
                    while(text.trim().startsWith("=")) text=text.substring(1);
                    // A tag has the form name@connection; if the part after "@" is missing or
                    // blank the project's default connection is added, so "DB1.W0" with default
                    // "PLC1" becomes "DB1.W0@PLC1".
                    String s[]=text.split("@");
                    if(s.length < 2 || s[1].trim().isEmpty())
                    {
                        text=s[0]+"@"+project.getData().settings.tagDbConnection;
                        s=text.split("@");
                    }

                    // "~" is removed only from non-OPC tags; OPC item names keep it.
                    boolean OPC=Utility.isTagOPC(project,text);
                    if(OPC==false)
                    {
                        text = text.replaceAll("[~]+", "");
                        s=text.split("@");
                    }
                    // A blank name part, such as "@PLC1", is refused with a message.
                    if(s[0].trim().isEmpty()) {
                                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                                                                              String.format(bundle.getString("SET-TAG-ERROR-EMPTY-INFO"), sameNameRow),
                                                                              bundle.getString("SET-TAG-ERROR"),
                                                                              JOptionPane.INFORMATION_MESSAGE, 
                                                                              new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            return sameNameRow;
                                        }
                    boolean b=false;
                    // The connection part must match the alias of one of the project's
                    // connections; an unknown one is refused with a message naming it.
                    java.util.List ls=project.getData().getSpoje();
                    for(java.util.Iterator i = ls.iterator(); i.hasNext();) {
                        ProjectData.spojeniAll sp=(ProjectData.spojeniAll) i.next();
                        if(sp.getAlias().equals(s[1])) {
                            b=true;
                            break;
                        }
                    }
                    if(!b) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                                                          String.format(bundle.getString("SET-TAG-ERROR-CONN-INFO"), s[1], sameNameRow),
                                                          bundle.getString("SET-TAG-ERROR"),
                                                          JOptionPane.INFORMATION_MESSAGE, 
                                                          new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                        return sameNameRow;
                    }
                    // The tag must differ from every other row's tag; row is a model index,
                    // converted to the view to skip the row being edited.
                    for(int i=0;i<jXTableTags.getRowCount();i++) {
                        if(i != jXTableTags.convertRowIndexToView(row))
                        {
                            String tag = (String) jXTableTags.getValueAt(i, col);
                            if(tag.equals(text)) {
                                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                                                                  String.format(bundle.getString("SET-TAG-ERROR-INFO"), text, sameNameRow),
                                                                  bundle.getString("SET-TAG-ERROR"),
                                                                  JOptionPane.INFORMATION_MESSAGE, 
                                                                  new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                return sameNameRow;
                            }
                        }
                    }

                    // A non-empty map means the tag is referenced by datalogs; the edit is then
                    // refused, and the user may open the first datalog listed.
                    Map<?, ?> map=UtilityDB.testTagInDatalog(sameNameRow,text.trim(), project);
                    if(!map.isEmpty()) {
                        String d="", firstDataLog="";
                        // The message lists at most 11 datalog names; after the 11th, ",..." is
                        // appended and the loop stops.
                        int cnt=0;
                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            String dl = (String) entry.getKey();
                            if(firstDataLog.isEmpty()) firstDataLog = dl;
                            if(!d.isEmpty()) d+=", ";
                            d+=dl;
                            cnt++;
                            if(cnt>10){
                                d+=",...";
                                break;
                            }
                        }                                                                        
                        Object[] options = {
                            bundle.getString("EDIT-DATALOG"), bundle.getString("CANCEL")};

                        int answer = JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(), 
                                                                  String.format(bundle.getString("NEW-TAG-CONN-TEXT"), d),
                                                                  bundle.getString("NEW-TAG"),
                                                                  JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                                  null, options, options[0]);
                        // Only the first option, the datalog button, does anything; cancel or
                        // closing the dialog just refuses the edit.
                        switch (answer) {
                            case 0: // Open Datalog
                                    org.renvimex.myscadaproject.Utility u=new org.renvimex.myscadaproject.Utility();
                                    u.openDatalog(project, firstDataLog);
                                break;
                            default:
                        }
                        // The old value is kept whatever the answer, because the datalog must be
                        // edited first.
                        return sameNameRow;
                    }
                    else {
                        // change datalogs and others
                        if(!UtilityDB.changeTag(sameNameRow,text.trim(), project, false, false)) return sameNameRow;
                        else {
                            // After a successful changeTag the alias cell is refreshed from the
                            // database entry for the new tag, since changeTag may have changed it.
                            String alias_=project.getData().db.getTagUnitForTag(text.trim()).getAlias();
                            jXTableTags.setValueAt(alias_, convertRowIndexToView(row), 1);
                            
                            String sa[] = text.split("@");
                            // Unless ProjectData.EngUnitForScriptConn is set, moving a tag to the
                            // "script" connection clears its parameter (column 8) and resets its
                            // engineering unit (column 6) to the NOTSET text.
                            if(!org.renvimex.datamodule.ProjectData.EngUnitForScriptConn && sa.length>1 && sa[1].equals("script")  )
                            {
                                jXTableTags.setValueAt("", convertRowIndexToView(row), 8);
                                jXTableTags.setValueAt(bundle.getString("NOTSET"), convertRowIndexToView(row), 6);
                            }
                            
                        }
                    }
                }
                return text;
            }
            catch (Exception ex) {
                // Any exception is reported and the edited text is returned unchecked.
                org.renvimex.datamodule.data.printStackTrace(ex);
                return text;
            }
        }

        /**
         * Deletes the selected rows from the database, skipping the last model row and any tag
         * that still has references. Rows are processed from highest to lowest model index, and
         * the database is written and the table rebuilt once, only if something was removed.
         */
        protected void removeSelectedRows() {
            TreeTableModelAdapter tableModel = (TreeTableModelAdapter) jXTableTags.getModel();
            int i[] = jXTableTags.getSelectedRows();
            ArrayList<Integer> rows = new ArrayList<>();
            for (int k : i) {
                int row=convertRowIndexToModel(Integer.valueOf(k));
                // The last model row is excluded, so selecting it never deletes anything.
                if(row < tableModel.getRowCount()-1) rows.add(row);
            }
            // Sorted in reverse, so indices 7, 3 and 5 are visited as 7, 5, 3.
            Collections.sort(rows);
            Collections.reverse(rows);
            boolean change = false;
            String alias, tag;
            String not_deleted_tags = "";
            int ref_no = 0;
            
            for(int row: rows){
                try {
                    alias=((String) tableModel.getValueAt(row, 1)).trim();
                    tag=((String) tableModel.getValueAt(row, 2)).trim();
                    
                    // A tag with a reference count above zero is kept; only the first 10 kept
                    // aliases are named in the message, each as "*alias" in quotes.
                    if(project.getData().db.getTagUnitForAlias(alias).getReferenceNo()>0)
                    {
                        ref_no++;
                        if(ref_no < 11)
                        {
                            if(!not_deleted_tags.isEmpty()) not_deleted_tags+=",";
                            not_deleted_tags += "\"*"+alias+"\"";
                        }
                    }
                    else
                    {
                        project.getData().db.removeValue(alias,tag);
                        change = true;
                    }
                } 
                catch (Exception ex)
                {
                    if (ProjectData.DEBUG) System.err.println("TagsDatabaseTopComponent.removeSelectedRows(): " + ex.getMessage());
                }
            }
            // Writing and rebuilding happen once after the loop, not per row.
            if (change) {
                project.getData().writeTagDb();
                setTable();
            }
            
            // Tells the user which tags were kept because they are still referenced.
            if(!not_deleted_tags.isEmpty()) JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), 
                                                                          String.format(bundle.getString("TAGS-NOT-DELETED"), not_deleted_tags),
                                                                          bundle.getString("DELETE-TAG"),
                                                                          JOptionPane.INFORMATION_MESSAGE, 
                                                                          new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }

        /**
         * A click in the usage-count column shows the same reference table as its tooltip, in a
         * dialog; the match is made by the column's header text.
         */
        protected void tableMouseClicked(MouseEvent evt, int col) {
            String tip="";
            String text=jXTableTags.getColumnName(jXTableTags.getSelectedColumn());
            if(text.equals(bundle.getString("USAGECOUNT")))
            {
                tip = buildReferenceTooltip(jXTableTags.getSelectedRow());
                if(tip.isEmpty() == false)
                {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                                  tip,
                                                  bundle.getString("REFERENCES"),
                                                  JOptionPane.INFORMATION_MESSAGE, 
                                                  ResourcesManager.getIcon("InfoDialog", false));
                }
            }
        }
    }
    
    /**
     * Each open starts a new one-second repeating Swing timer, whose callback runs on the event
     * thread; componentClosed stops it.
     */
    public final void componentOpened() {
        // Polls db.hasChanged and repaints only then; a missing project or any exception makes the
        // tick do nothing.
        timer = new Timer(1000, new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    if (project == null) {
                        return;
                    }
                    if (project.getData().db.hasChanged()) {
                        jXTableTags.updateUI();
                    }
                } catch (Exception ex) {
                }
            }
        });
        timer.setRepeats(true);
        timer.start();
    }

    /**
     * Stops and drops the timer so a closed window no longer polls; a second close does nothing.
     */
    public final void componentClosed() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }
    
    /**
     * Refreshes the import buttons and points this window's explorer manager, and the project
     * window's selection, at the project's tags-database node.
     */
    public final void componentActivated() {
        if (project != null) {
            boolean found = false;
            // The raw List cast lets the untyped list be iterated as spojeniAll entries; hidden
            // connections are not in it.
            for (ProjectData.spojeniAll spo : (List<ProjectData.spojeniAll>) (List) project.getData().getSpojeNonHide()) {
                if (spo.spojPlc != null && (spo.spojPlc.plcType.intValue() == ProjectData.TYPE_S7New.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_S7.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_Control.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_Compact.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_Micro.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_SLC500.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_PLC5.no
                        || spo.spojPlc.plcType.intValue() == ProjectData.TYPE_Micro800.no)) {
                    found = true;
                    break;
                }
            }
            // Import is shown only if a connection has one of the eight listed PLC types;
            // connections without a PLC record are ignored.
            jButtonImport.setVisible(found);

            // OPC import is shown exactly when the project has OPC connections, the same condition
            // its click handler checks.
            jButtonImportOPC.setVisible(!project.getData().getSpojeniOPC().isEmpty());

            // Without the project window nothing is selected, but the buttons above are already
            // updated.
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                ExplorerManager mgrProject = ((ProjectTopComponent) tc).getExplorerManager();
                org.openide.nodes.Node root = mgrProject.getRootContext();
                org.openide.nodes.Node project_node[] = root.getChildren().getNodes();

                for (org.openide.nodes.Node project_node1 : project_node) {
                    Project p_ = ((ProjectNode)project_node1).project;
                    // Project nodes are matched by project path, so the selection follows the
                    // project this window was opened for.
                    if(p_.getPathProj().equals(project.getPathProj()))
                    {
                        org.openide.nodes.Node[] nodes = project_node1.getChildren().getNodes();
                        for (org.openide.nodes.Node node : nodes) {
                            // The category node must be named "Tags Database" and belong to a
                            // project of type 0; the cast assumes every child with that name is a
                            // CategoryNode.
                            if (node.getName().equals("Tags Database") && ((org.renvimex.myscadaproject.node.CategoryNode) node).category.getProject().getType() == 0) {
                                mgr.setRootContext(node);
                                org.openide.nodes.Node[] ns = new org.openide.nodes.Node[1];
                                ns[0] = node;
                                try {
                                    mgr.setSelectedNodes(ns);
                                } catch (java.beans.PropertyVetoException e1) {
                                    // explorer manager veto
                                }
                                try {
                                    mgrProject.setSelectedNodes(ns);
                                } catch (java.beans.PropertyVetoException e1) {
                                    // explorer manager veto
                                }
                                // Stops at the first match; if no node matches, the explorer root
                                // stays as it was.
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // With no project there is nothing to import from OPC; the other import button keeps
            // its current state.
            jButtonImportOPC.setVisible(false);
        }
    }
    
    /**
     * Saves only a "version" property of "1.0".
     */
    final void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    final void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }
    /**
     * Used by ExplorerManager.Provider lookups and by the lookup made in initComponents.
     */
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }
    // walks the tree below the node; the tags themselves are left in their order
    private void sortChildren(org.renvimex.datamodule.table.TreeNode<String> node, int col, boolean sortDescending) {
        node.getTags().isEmpty();
        java.util.List children=node.getChildren();
        // Depth-first: each child is handled before its next sibling, with the same column and
        // direction passed down.
        if(children!=null && !children.isEmpty()) {
            for(java.util.Iterator ic = children.iterator(); ic.hasNext();) {
                org.renvimex.datamodule.table.TreeNode tn=(org.renvimex.datamodule.table.TreeNode) ic.next();
                sortChildren(tn, col, sortDescending);
            }
        }
    }
    /**
     * Widgets created in initComponents; none is usable before the constructor has run it.
     */
    private javax.swing.ButtonGroup buttonGroupTreeBy;
    private javax.swing.JButton jButtonCollapse;
    private javax.swing.JButton jButtonExpand;
    private javax.swing.JButton jButtonImport;
    private javax.swing.JButton jButtonImportOPC;
    private javax.swing.JButton jButtonReferences;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanelFilter;
    private javax.swing.JRadioButton jRadioButtonAlias;
    private javax.swing.JRadioButton jRadioButtonTag;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPaneFilter;
    /**
     * Declared as JXTreeTable but always holding a TagXTable, whose overridden hooks carry the
     * save, check and delete behavior.
     */
    private JXTreeTable jXTableTags;
}
