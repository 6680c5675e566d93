package org.renvimex.myscadaproject.tagsdatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.AddTagJDialog;
import org.renvimex.datamodule.tagdb.ImportSiemensJDialog;
import org.renvimex.datamodule.tagdb.TagReferencesForViews;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.datamodule.tagdb.generateTreeForTagDB;
import org.renvimex.datamodule.tagpanel.AnimTagJPanel;
import org.renvimex.datamodule.tagpanel.TagTypeTooltip;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.ohen.ohenDialog;
import org.renvimex.tables.editors.TagCellEditor;
import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.etable.QuickFilter;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.OutlineView;
import org.openide.explorer.view.Visualizer;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Registers the window with the NetBeans window system under the id TagsDatabaseTopComponent.
 * PERSISTENCE_NEVER keeps it out of the saved window layout, so it is not reopened in a new
 * session. As ExplorerManager.Provider it exposes its own explorerManager, which also backs the
 * lookup built at the end of the setup method.
 */
@TopComponent.Description(preferredID = "TagsDatabaseTopComponent", iconBase = "org/renvimex/myscadaproject/icon/database.png", //NOI18N
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class TagsDatabaseTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Bundle for column headers, filter items and dialog texts. The code compares header names and
     * combo box items with these strings, so the same keys must be used wherever a value is
     * compared, for example ALL for the type filter and USAGECOUNT for the usage column.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");

    /**
     * Stays null when the no-argument constructor is used. rebuildTree returns at once in that
     * case, and many other paths dereference it inside try blocks, so most features do nothing
     * without a project.
     */
    private Project project = null;
    private OutlineView outlineView;
    private Outline outline;
    /**
     * Source tree built from the project's tag database and the alias radio button. Its root is
     * handed to ConnectionChildFactory, and each setTree call replaces it with a fresh instance.
     */
    private generateTreeForTagDB tree;
    private ConnectionChildFactory connectionChildFactory;
    private Node rootNode;
    /**
     * Tree path and node of the selected row, refreshed only by updateSelectedNode. The mouse
     * click handler, checkEngUnit and the rename command read nodeSel. showAddTagDialog walks it
     * up the parent chain, which leaves it null until the next selection change.
     */
    private TreePath treePathSel;
    private Node nodeSel = null;
    /**
     * Cell editors installed by setTree. treeEditorTag edits column 0 in both modes, while
     * treeEditorAlias exists only in alias mode and edits column 1. Both are replaced on each
     * setTree and have their listeners removed when the window closes.
     */
    private TreeEditor treeEditorTag = null;
    private TreeEditor treeEditorAlias = null;
    /**
     * Set by saveNodeData when at least one TagNode is found, so dataFromTableSave writes the
     * database file only if the tree held a tag.
     */
    private boolean isSave = false;
    /**
     * Cell of the last mouse click made with a valid selection, -1 when there is none; select()
     * uses the row to restore the selection.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;
    /**
     * Alias or tag, without its connection part, that rebuildTree selects after recreating the
     * tree. collectTags and selectTagLater set it; an empty or unmatched value makes rebuildTree
     * fall back to row 0.
     */
    private String selPath = "";
    /**
     * timer polls the database for changes every second and timerServices runs every 100 ms. Both
     * are created in componentOpened and stopped and nulled in componentClosed.
     */
    private Timer timer = null;
    private Timer timerServices = null;
    private final ExplorerManager explorerManager = new ExplorerManager();

    /**
     * Popup shown on a right click in any filter field. filter_popupFilterPos holds the index of
     * the field that opened it and is used by the clear-filter item.
     */
    private JPopupMenu filter_popupFilter;
    private int filter_popupFilterPos = 0;
    /**
     * Records which mode the first two filter texts belong to. onAliasSelected and onTagSelected
     * swap the texts only when the mode really changes, so a repeated click on the selected radio
     * button does nothing.
     */
    private boolean filter_isAlias = true;

    /**
     * One filter widget per filterable column, in column order. Index i is placed under table
     * column i by layoutFilterFields and read by getFilterText(i). Indexes 0 and 1 filter the two
     * name columns, 2 the unit, 3 the read scale, 4 the write scale, 5 the type (combo box) and 6
     * the usage count (numeric text). Field initializers run before the constructor body, so these
     * widgets exist before the setup method adds them to jPanelFilter.
     */
    private final Object[] filter_Objects = {
        new filter_textTextField(0),
        new filter_textTextField(1),
        new filter_textTextField(2),
        new filter_textTextField(3),
        new filter_textTextField(4),
        new filter_scaleComboBox(5),
        new filter_intTextField(6)};

    /**
     * Creates a window without a project; the tooltip then uses the generic hint text.
     */
    public TagsDatabaseTopComponent() {
        TagsDatabaseTopComponentPom();
    }

    /**
     * Stores the project before building the UI, because the setup method reads it for the
     * tooltip, setTree and the saved column widths.
     */
    public TagsDatabaseTopComponent(Project project) {
        this.project = project;
        TagsDatabaseTopComponentPom(); 
    }

    /**
     * Builds the whole window in a fixed order. It creates and wires the toolbar widgets, lays
     * them out, configures the Outline and its listeners, and calls setTree to fill the table. It
     * then adds the filter widgets and their popup, and finally sets the initial sort and the
     * lookup. setTree needs outline and the radio buttons to exist, and the sort setup needs the
     * columns that setTree creates.
     */
    public void TagsDatabaseTopComponentPom() {

        buttonGroupTreeType = new javax.swing.ButtonGroup();
        jRadioButtonAlias = new javax.swing.JRadioButton();
        jRadioButtonTag = new javax.swing.JRadioButton();
        jButtonExpand = new CustomButton("expand-icon-16");
        jButtonAddTag = new CustomButton().Add();
        jButtonReferences = new CustomButton("gear20");
        jButtonImportRockwell = new CustomButton("down");
        jButtonImportOPC = new CustomButton("down");
        jButtonDeleteTag = new CustomButton("delete24");
        jButtonImportSiemens = new CustomButton("down");
        jScrollPaneTable = new javax.swing.JScrollPane();
        jPanelTable = new javax.swing.JPanel();
        jButtonAllColumns = new CustomButton("FitWidth");
        jScrollPaneFilter = new javax.swing.JScrollPane();
        jPanelFilter = new javax.swing.JPanel();
        jButtonCollapse = new CustomButton("collapse-icon-16");

        // Other components send commands to this window as property changes, packing the command
        // and its arguments into the property name; onPropertyChange decodes them.
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                onPropertyChange(evt);
            }
        });

        // The button group keeps the alias and tag radios exclusive. The alias default set here is
        // overridden further down from GlobalData.Data.showAlias before the first setTree call.
        buttonGroupTreeType.add(jRadioButtonAlias);
        jRadioButtonAlias.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonAlias, NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jRadioButtonAlias.text")); // NOI18N
        jRadioButtonAlias.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jRadioButtonAlias.toolTipText")); // NOI18N
        jRadioButtonAlias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAliasSelected();
            }
        });

        buttonGroupTreeType.add(jRadioButtonTag);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTag, NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jRadioButtonTag.text")); // NOI18N
        jRadioButtonTag.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jRadioButtonTag.toolTipText")); // NOI18N
        jRadioButtonTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTagSelected();
            }
        });

        jButtonExpand.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/expand-icon-16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExpand, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonExpand.text")); // NOI18N
        jButtonExpand.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonExpand.toolTipText")); // NOI18N
        jButtonExpand.setFocusPainted(false);
        jButtonExpand.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonExpand.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonExpand.setOpaque(false);
        jButtonExpand.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandSelected();
            }
        });

        jButtonAddTag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddTag, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonAddTag.text")); // NOI18N
        jButtonAddTag.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonAddTag.toolTipText")); // NOI18N
        jButtonAddTag.setFocusPainted(false);
        jButtonAddTag.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonAddTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddTag();
            }
        });

        jButtonReferences.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/gear20.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonReferences, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonReferences.text")); // NOI18N
        jButtonReferences.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonReferences.toolTipText")); // NOI18N
        jButtonReferences.setFocusPainted(false);
        jButtonReferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showReferences();
            }
        });

        jButtonImportRockwell.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImportRockwell, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportRockwell.text")); // NOI18N
        jButtonImportRockwell.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportRockwell.toolTipText")); // NOI18N
        jButtonImportRockwell.setFocusPainted(false);
        jButtonImportRockwell.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonImportRockwell.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onImportRockwell();
            }
        });

        jButtonImportOPC.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImportOPC, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportOPC.text")); // NOI18N
        jButtonImportOPC.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportOPC.toolTipText")); // NOI18N
        jButtonImportOPC.setFocusPainted(false);
        jButtonImportOPC.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonImportOPC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onImportOpc();
            }
        });

        jButtonDeleteTag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls16.png"))); // NOI18N
        jButtonDeleteTag.setText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonDeleteTag.text")); // NOI18N
        jButtonDeleteTag.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonDeleteTag.toolTipText")); // NOI18N
        jButtonDeleteTag.setFocusPainted(false);
        jButtonDeleteTag.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonDeleteTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDeleteTag();
            }
        });

        jButtonImportSiemens.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImportSiemens, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportSiemens.text")); // NOI18N
        jButtonImportSiemens.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportSiemens.toolTipText")); // NOI18N
        jButtonImportSiemens.setActionCommand(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonImportSiemens.actionCommand")); // NOI18N
        jButtonImportSiemens.setFocusPainted(false);
        jButtonImportSiemens.setMargin(new java.awt.Insets(2, 6, 2, 6));
        jButtonImportSiemens.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onImportSiemens();
            }
        });

        // The table scroll pane only hosts jPanelTable, which later switches to BorderLayout so
        // the OutlineView fills it; these sizes only bound the designer layout.
        jScrollPaneTable.setMaximumSize(new java.awt.Dimension(3000, 1500));
        jScrollPaneTable.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanelTable.setAutoscrolls(true);
        // Any resize of the table panel runs saveColumnWidths, which hands free horizontal space
        // to the first two columns and stores the widths in the project settings.
        jPanelTable.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                onColumnResized();
            }
        });

        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 343, Short.MAX_VALUE)
        );

        jScrollPaneTable.setViewportView(jPanelTable);

        jButtonAllColumns.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/FitWidth.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAllColumns, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonAllColumns.text")); // NOI18N
        jButtonAllColumns.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonAllColumns.toolTipText")); // NOI18N
        jButtonAllColumns.setFocusPainted(false);
        jButtonAllColumns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fitWidthColumns();
            }
        });

        // The filter strip shows no scroll bars of its own. Its horizontal bar is still set by the
        // viewport listener added later, so the filter fields scroll in step with the table
        // columns.
        jScrollPaneFilter.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jScrollPaneFilter.border.title"))); // NOI18N
        jScrollPaneFilter.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setMaximumSize(new java.awt.Dimension(1600, 1500));

        // A very wide panel lets layoutFilterFields place fields far to the right when the columns
        // are wide; the fields are positioned by explicit bounds, not by the layout.
        jPanelFilter.setMaximumSize(new java.awt.Dimension(10000, 20));
        jPanelFilter.setPreferredSize(new java.awt.Dimension(10000, 20));

        javax.swing.GroupLayout jPanelFilterLayout = new javax.swing.GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 27, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        jButtonCollapse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/collapse-icon-16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCollapse, org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonCollapse.text")); // NOI18N
        jButtonCollapse.setToolTipText(org.openide.util.NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabaseTopComponent.jButtonCollapse.toolTipText")); // NOI18N
        jButtonCollapse.setFocusPainted(false);
        jButtonCollapse.setMargin(new java.awt.Insets(2, 6, 2, 6));
        // A mouse listener is used instead of an action listener because onCollapseClicked must
        // tell the right button (collapse all) from the other buttons (collapse the selected
        // node).
        jButtonCollapse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onCollapseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jRadioButtonAlias)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonTag)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCollapse)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonExpand)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonAddTag)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDeleteTag)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonImportRockwell)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImportOPC)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonImportSiemens)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 205, Short.MAX_VALUE)
                        .addComponent(jButtonAllColumns, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonReferences, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPaneTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );

        // Gives the add and delete buttons one shared width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAddTag, jButtonDeleteTag});

        // Gives the three import buttons one shared width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonImportOPC, jButtonImportRockwell, jButtonImportSiemens});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCollapse)
                    .addComponent(jRadioButtonTag, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jRadioButtonAlias, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonExpand)
                    .addComponent(jButtonAddTag)
                    .addComponent(jButtonDeleteTag)
                    .addComponent(jButtonImportRockwell)
                    .addComponent(jButtonImportOPC)
                    .addComponent(jButtonImportSiemens)
                    .addComponent(jButtonAllColumns, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonReferences, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(jScrollPaneFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jScrollPaneTable, javax.swing.GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );

        // All toolbar controls share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAddTag, jButtonAllColumns, jButtonCollapse, jButtonDeleteTag, jButtonExpand, jButtonImportOPC, jButtonImportRockwell, jButtonImportSiemens, jButtonReferences, jRadioButtonAlias, jRadioButtonTag});

        setName(NbBundle.getMessage(TagsDatabaseTopComponent.class, "CTL_TagsDatabaseTopComponent")); // NOI18N
        // With a project, the tooltip shows the project path joined to the localized database name
        // with the platform file separator.
        if (project != null){setToolTipText(project.getPathProj() +java.io.File.separator+ NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabase"));}
        else setToolTipText(NbBundle.getMessage(TagsDatabaseTopComponent.class, "HINT_TagsDatabaseTopComponent")); // NOI18N
        // The references button is shown only when ProjectData.DEBUG is set.
        jButtonReferences.setVisible(ProjectData.DEBUG);
        if (GlobalData.Data.showAlias){jRadioButtonAlias.setSelected(true);}
        else jRadioButtonTag.setSelected(true);

        // Replaces the designer's GroupLayout so the OutlineView added later fills the whole
        // panel.
        jPanelTable.setLayout(new BorderLayout());

        outlineView = new OutlineView();
        outline = outlineView.getOutline();
        outline.setRootVisible(false);
        // Only one contiguous range of rows can be selected, which lets the delete actions work on
        // several tags at once.
        outline.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        outline.getTableHeader().setReorderingAllowed(false);
        // Ends cell editing when the table loses focus, so a half-typed value is not left open
        // while focus moves to a dialog or another window.
        outline.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Columns keep their own widths and the table scrolls horizontally; free space is handed
        // out by saveColumnWidths instead.
        outline.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        outline.setAutoscrolls(true);
        outlineView.setPopupAllowed(false);

        // Copies expand and collapse events into the TreeNode flags of connection and folder
        // nodes. expandAllNode, refreshTree and addTag rely on these flags to restore the same
        // expansion after the nodes are recreated. Only exact classes match, so tag rows and
        // subclasses are ignored.
        outlineView.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                Node n = Visualizer.findNode(event.getPath().getLastPathComponent());
                if (n.getClass().equals(ConnectionNode.class)) ((ConnectionNode)n).getTreeNode().setIsExpanded(true);
                else if (n.getClass().equals(StringNode.class)) ((StringNode)n).getTreeNode().setIsExpanded(true);
            }
            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                Node n = Visualizer.findNode(event.getPath().getLastPathComponent());
                if (n.getClass().equals(ConnectionNode.class)) ((ConnectionNode)n).getTreeNode().setIsExpanded(false);
                else if (n.getClass().equals(StringNode.class)) ((StringNode)n).getTreeNode().setIsExpanded(false);
            }
        });

        // Sets a per-cell tooltip for tag rows as the pointer moves. The row and column under the
        // pointer are found by adding up row heights and column widths by hand.
        outline.addMouseMotionListener(new MouseMotionListener(){
            private TagsDatabaseTopComponent owner = TagsDatabaseTopComponent.this;
            
            @Override
            public void mouseDragged(MouseEvent e) {}
            
            @Override
            public void mouseMoved(MouseEvent e) {
                String tip = null;
                TreePath tp;
                int h = 0;
                int x = e.getPoint().x;
                int i, j;
                int row = 0;

                // Finds the view row under the pointer by summing row heights. With rows 16 pixels
                // high and y = 40, h goes 16, 32, 48, so the loop stops at row 2. A pointer
                // exactly on a boundary (y == h) stays on the upper row.
                h = owner.outline.getRowHeight(row);
                while( (e.getPoint().y > h) && (row < owner.outline.getRowCount())){
                    h += owner.outline.getRowHeight(++row);
                }

                // Below the last row the method returns without touching the tooltip, so the
                // previous tip stays set.
                if( row >= owner.outline.getRowCount()){
                    return;
                }
                try {
                    // The layout cache is indexed by model row, so the view row is converted
                    // first; sorting and the quick filter make the two differ.
                    tp = owner.outline.getLayoutCache().getPathForRow(owner.outline.convertRowIndexToModel(row));
                    if (tp != null) {
                        Node n = Visualizer.findNode(tp.getLastPathComponent());
                        if (n.getClass().equals(TagNode.class)) {
                            j = 0;
                            for(i=0; i<owner.outline.getColumnCount(); i++){
                                // The assignment inside the test moves j to the right edge of
                                // column i, so the check is start <= x < end. With widths 120 and
                                // 150 and x = 200, column 0 fails (j becomes 120) and column 1
                                // matches (120 <= 200 < 270).
                                if((x >= j) && (x < (j += owner.outline.getTableHeader().getColumnModel().getColumn(i).getWidth()))){
                                    switch(i){
                                        case 1:
                                            // Column 1 holds the tag only in alias mode. A tooltip
                                            // appears only when checkTagSyntax rejects the tag,
                                            // and the BADSYNTAX message names it.
                                            if (owner.isAlias()){
                                                Object o = owner.outline.getValueAt(row, 1);
                                                if (o.getClass().equals(PropertySupport.Reflection.class)) {
                                                    String tag = (String)((PropertySupport.Reflection)o).getValue();
                                                    boolean badSyntax = !checkTagSyntax(tag);
                                                    if (badSyntax) tip = String.format(bundle.getString("BADSYNTAX"), tag);
                                                }
                                            }
                                            break;
                                        case 3:
                                            // The alias comes from column 0 in alias mode and from
                                            // the column 1 property in tag mode, and is then
                                            // looked up in the database's alias map.
                                            String alias = "";
                                            if (owner.isAlias()) {
                                                alias = owner.outline.getValueAt(row, 0).toString();
                                            } else {
                                                Object o = owner.outline.getValueAt(row, 1);
                                                if (o.getClass().equals(PropertySupport.Reflection.class)) {
                                                    alias = (String)((PropertySupport.Reflection)o).getValue();
                                                }
                                            }
                                            TagUnitNew tag;
                                            if (!alias.isEmpty() && (tag = owner.project.getData().db.getDbAlias().get(alias)) != null) {
                                                String eng = tag.getEngunit().trim();
                                                // Decodes the read scale text. A value starting with
                                                // ## is shown as the rest of the text. A value
                                                // #a#b#c is shown as a*Tag/b+c, with the plus left
                                                // out when c already starts with a minus: #2#10#-5
                                                // gives 2*Tag/10-5 and #2#10#5 gives 2*Tag/10+5.
                                                // Fewer than three parts after the first # give no
                                                // tooltip.
                                                if (eng.startsWith("##")) tip = eng.substring(2);
                                                else if (eng.startsWith("#")) {
                                                    String []spl = eng.substring(1).split("#");
                                                    if (spl != null && spl.length >= 3){
                                                        tip = spl[0] +"*Tag/"+ spl[1] + (spl[2].startsWith("-") ? "" : "+") + spl[2];
                                                    }
                                                }
                                            }
                                            break;
                                        case 4:
                                            alias = "";
                                            if (owner.isAlias()) {
                                                alias = owner.outline.getValueAt(row, 0).toString();
                                            } else {
                                                Object o = owner.outline.getValueAt(row, 1);
                                                if (o.getClass().equals(PropertySupport.Reflection.class)) {
                                                    alias = (String)((PropertySupport.Reflection)o).getValue();
                                                }
                                            }
                                            if (!alias.isEmpty() && (tag = owner.project.getData().db.getDbAlias().get(alias)) != null) {
                                                if (!tag.getPath().isEmpty()) {
                                                    // The tag's path is a JSON array of strings. Its
                                                    // second element holds the write scale in the same
                                                    // encoding as the read scale, so the same decoding
                                                    // is repeated.
                                                    Type type = new TypeToken<LinkedList<String>>() {}.getType();
                                                    Gson g = new Gson();
                                                    LinkedList<String> arr = g.fromJson(tag.getPath(), type);
                                                    if (arr != null && arr.size() >= 2) {
                                                        String eng = arr.get(1);
                                                        if (eng.startsWith("##")) tip = eng.substring(2);
                                                        else if (eng.startsWith("#")){
                                                            String []spl = eng.substring(1).split("#");
                                                            if (spl != null && spl.length >= 3){
                                                                tip = spl[0] +"*Tag/"+ spl[1] + (spl[2].startsWith("-") ? "" : "+") + spl[2];
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        case 5:
                                            alias = "";
                                            // Here the variable named alias receives the tag
                                            // column in both modes (column 1 in alias mode, column
                                            // 0 in tag mode), and that value is what
                                            // TagTypeTooltip receives.
                                            if (owner.isAlias()) {
                                                Object o = owner.outline.getValueAt(row, 1);
                                                if (o.getClass().equals(PropertySupport.Reflection.class)) {
                                                    alias = (String)((PropertySupport.Reflection)o).getValue();
                                                }
                                            } else {
                                                alias = owner.outline.getValueAt(row, 0).toString();
                                            }
                                            if (!alias.isEmpty()){
                                                tip = TagTypeTooltip.getTooltip(owner.project, alias);
                                            }
                                            break;
                                        case 6:
                                            // The usage-count cell shows the HTML reference table
                                            // built by getFilterText, or nothing when the tag has
                                            // no references.
                                            String text = owner.getFilterText(row, true);
                                            if (!text.isEmpty()){
                                                tip = text;
                                            }
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {}

                // Any exception in the search leaves tip null, and a null tooltip text removes the
                // tooltip from the table.
                owner.outline.setToolTipText(tip);
            }
         });

        // Handles two kinds of click. A click on the usage-count column opens the references
        // dialog, and a click on the empty-header edit column starts editing the name cell. Clicks
        // without a valid selection are ignored, and exceptions are swallowed, so a failure leaves
        // the table unchanged.
        outline.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent me) {
                try {
                    int selectedRow = outline.getSelectedRow();
                    int selectedColumn = outline.getSelectedColumn();
                    if (selectedRow < 0 || selectedColumn < 0) return;
                    TagsDatabaseTopComponent.this.selectedRow = selectedRow;
                    TagsDatabaseTopComponent.this.selectedColumn = selectedColumn;
                    // The column is identified by its header text, so the header must stay equal
                    // to the USAGECOUNT bundle string set in setTree.
                    if (outline.getColumnName(TagsDatabaseTopComponent.this.selectedColumn).equals(bundle.getString("USAGECOUNT"))) {
                        Object o;
                        if (isAlias()) o = outline.getValueAt(outline.getSelectedRow(), 1);
                        else o = outline.getValueAt(outline.getSelectedRow(), 0);
                        String tag;
                        if(o.equals(String.class)) tag = (String)o;
                        else if (o instanceof Node.Property) tag = (String)((Node.Property)o).getValue();
                        else tag = o.toString();
                        // Passes the plain-text references (asHtml false): one line per view, with
                        // a tab before its element list.
                        String references = getFilterText(TagsDatabaseTopComponent.this.selectedRow, false);
                        boolean isOpen = false;
                        // An existing UsageCountJDialog is found by class name among all windows
                        // and reused. It is shown again if hidden, focused and given the new table
                        // data, even when the references text is empty.
                        for(Window win : Window.getWindows()){
                            if(win.getClass().getName().startsWith("org.renvimex.myscadaproject.tagsdatabase.UsageCountJDialog")){
                                isOpen = true;
                                if(!win.isVisible()) win.setVisible(true);
                                win.requestFocus();
                                ((UsageCountJDialog)win).setTable(references, tag);
                                break;
                            }
                        }
                        // A new non-modal dialog is created only when the tag has references. It
                        // is placed at the left edge of the project window and centred vertically
                        // in the main window: a project window at y = 100, a main window 800 high
                        // and a dialog 400 high give y = 100 + (800 - 400) / 2 = 300.
                        if(! isOpen && !(references.isEmpty())){
                            UsageCountJDialog dialog = new UsageCountJDialog(WindowManager.getDefault().getMainWindow(),false,project, references, tag);
                            TopComponent tcp =  WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                            if (tcp != null) {
                                Point ps = tcp.getLocationOnScreen();
                                Dimension ds = WindowManager.getDefault().getMainWindow().getSize();
                                Dimension dd = dialog.getPreferredSize();
                                dialog.setLocation(ps.x, ps.y + ((ds.height - dd.height) / 2));
                            }
                            dialog.setVisible(true);
                        }
                        return;
                    }
                    // Column 9 (editTag) is the only column with an empty header. nodeSel was
                    // already updated by the selection listener during the press, so only tag rows
                    // start editing.
                    if(outline.getColumnName(TagsDatabaseTopComponent.this.selectedColumn).equals("") && nodeSel.getClass().equals(TagNode.class)){
                        Object o;
                        if (isAlias()) o = outline.getValueAt(outline.getSelectedRow(), 1);
                        else o = outline.getValueAt(outline.getSelectedRow(), 0);
                        String tag;
                        if(o.equals(String.class)) tag = (String)o;
                        else if (o instanceof Node.Property) tag = (String)((Node.Property)o).getValue();
                        else tag = o.toString();
                        // Running-hours script tags such as RunningHours_x.y.Count@script are
                        // never opened for editing from here.
                        if (tag.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$"))  return;
                        // The name cell is column 0 in tag mode and column 1 in alias mode,
                        // matching the editor each mode installs in setTree.
                        if(! isAlias()){treeEditorTag.editTag(outline, outline.getSelectedRow(), 0);}
                        else treeEditorAlias.editTag(outline, outline.getSelectedRow(), 1);
                    }
                } catch (Exception e) {}
            }
            @Override 
            public void mousePressed(MouseEvent me) {}
            @Override 
            public void mouseReleased(MouseEvent me) {}
            @Override 
            public void mouseEntered(MouseEvent me) {}
            @Override 
            public void mouseExited(MouseEvent me) {}
        });

        // Saves the widths when the mouse is released on the header, which is where resizing a
        // column by dragging ends.
        outline.getTableHeader().addMouseListener(new MouseListener() {
            @Override 
            public void mouseClicked(MouseEvent me) {}
            @Override 
            public void mousePressed(MouseEvent me) {}
            @Override 
            public void mouseReleased(MouseEvent me) {
                saveColumnWidths();
            }
            @Override 
            public void mouseEntered(MouseEvent me) {}
            @Override 
            public void mouseExited(MouseEvent me) {}
        });

        // Keeps nodeSel current on every selection change. The expand button needs updating only
        // when the selected node changes, but the delete button depends on the whole selected
        // range and is always recomputed.
        outline.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent lse) {
                if (updateSelectedNode()) {
                    updateExpandButton();
                }
                updateDeleteButton();
            }
        });
        
        // A margin change fires while a column is being resized, so the filter fields follow the
        // column edges during the drag.
        outline.getColumnModel().addColumnModelListener(new TableColumnModelListener(){
            @Override
            public void columnAdded(TableColumnModelEvent tcme) {
            }
            @Override
            public void columnRemoved(TableColumnModelEvent tcme) {
            }
            @Override
            public void columnMoved(TableColumnModelEvent tcme) {
            }
            @Override
            public void columnMarginChanged(ChangeEvent ce) {
                layoutFilterFields();
            }
            @Override
            public void columnSelectionChanged(ListSelectionEvent lse) {
            }
        });
        
        // Insert opens the add-tag dialog, and Delete or Backspace deletes the selected tags; the
        // keys are handled on release.
        outline.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent ke) {
            }
            @Override
            public void keyPressed(KeyEvent ke) {
            }
            @Override
            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_INSERT) {
                    showAddTagDialog();
                } else if (ke.getKeyCode() == KeyEvent.VK_DELETE || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    deleteSelectedTags();
                }
            }
        });

        jPanelTable.add(outlineView, BorderLayout.CENTER);
        // Fills the table before the filter widgets are added. The filters start empty, so no
        // quick filter is needed yet.
        setTree();

        // Copies the table's horizontal scroll position to the filter strip on every viewport
        // change, so each filter field stays above its column.
        outlineView.getViewport().addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent ce) {
                jScrollPaneFilter.getHorizontalScrollBar().setValue(outlineView.getHorizontalScrollBar().getValue());
            }

        });

        // Each filter widget is named after its index. The combo box is made unfocusable so
        // keyboard focus stays on the text fields and the table.
        jPanelFilter.removeAll();
        for(int i=0; i<filter_Objects.length; i++){
            if(filter_Objects[i].getClass().equals(filter_intTextField.class) || filter_Objects[i].getClass().equals(filter_textTextField.class)){
                ((JTextField)filter_Objects[i]).setName(String.valueOf(i));
            }else if(filter_Objects[i].getClass().equals(filter_scaleComboBox.class)){
                ((JComboBox)filter_Objects[i]).setName(String.valueOf(i));
                ((JComboBox)filter_Objects[i]).setFocusable(false);
            }
            jPanelFilter.add((Component)filter_Objects[i]);
        }

        filter_popupFilter = new JPopupMenu();
        JMenuItem menuItem;
        // Clears only the filter that opened the popup, resetting the combo box to ALL, then
        // reapplies the remaining filters.
        menuItem = new JMenuItem(bundle.getString("CLEAR-FILTER"));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    Object comp = filter_Objects[filter_popupFilterPos];
                    if(comp.getClass().equals(filter_intTextField.class) || comp.getClass().equals(filter_textTextField.class)){
                        ((JTextField)comp).setText("");
                    } else if(comp.getClass().equals(filter_scaleComboBox.class)){
                        ((JComboBox)comp).setSelectedItem(bundle.getString("ALL"));
                    }
                    applyQuickFilter();
                } catch (Exception e) {}
            }
        });
        filter_popupFilter.add(menuItem);

        // Clears all seven filters and reapplies them, which removes the quick filter entirely.
        menuItem = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                for(Object comp : filter_Objects){
                    if(comp.getClass().equals(filter_intTextField.class) || comp.getClass().equals(filter_textTextField.class)){
                        ((JTextField)comp).setText("");
                    } else if(comp.getClass().equals(filter_scaleComboBox.class)){
                        ((JComboBox)comp).setSelectedItem(bundle.getString("ALL"));
                    }
                }
                applyQuickFilter();
            }
        });
        filter_popupFilter.add(menuItem);

        filter_popupFilter.add(new JSeparator());
        // The cancel item has no listener; choosing it only closes the popup.
        menuItem = new JMenuItem(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("CANCEL"));
        filter_popupFilter.add(menuItem);

        // Sets a JVM-wide system property that asks Arrays.sort on object arrays to use the legacy
        // merge sort. It affects every later sort of that kind in the process, not only this
        // table.
        System.setProperty("java.util.Arrays.useLegacyMergeSort",  "true");
        ETableColumnModel tcm = (ETableColumnModel)outline.getColumnModel();
        // Sorts the tree column ascending as the initial order; setTree later installs
        // TagNameComparator on columns 0 and 1 for nested rows.
        tcm.setColumnSorted((ETableColumn)tcm.getColumn(0), true, 1);

        // Publishes the explorer manager's selected nodes and this window's action map in its
        // lookup.
        associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
    
    public Project getProject() {
        return project;
    }
    
    public Outline getOutline() {
        return outline;
    }

    public Node getNodeSel() {
        return nodeSel;
    }
    
    /**
     * Alias mode is read from the radio button. In alias mode the tree groups by alias (column 0)
     * and column 1 shows the tag; in tag mode the two swap.
     */
    public boolean isAlias() {
        return jRadioButtonAlias.isSelected();
    }
    
    /**
     * Replaces the whole node tree and reconfigures every column. It builds a new source tree and
     * child factory, sets them as the explorer root, defines the ten columns, installs renderers
     * and editors, and reapplies saved widths. Expansion in the Outline is lost, so callers such
     * as rebuildTree and refreshTree re-expand afterwards; addTag instead edits the live tree
     * without calling this.
     */
    public void setTree() {
        tree = new generateTreeForTagDB(project, jRadioButtonAlias);
        connectionChildFactory = new ConnectionChildFactory(outline, project, tree.getRoot(), isAlias(), this);
        // The false flag asks Children.create to compute the child nodes synchronously rather than
        // in the background.
        Children children = Children.create(connectionChildFactory, false);
        rootNode = new AbstractNode(children);
        explorerManager.setRootContext(rootNode);
        try {
            // Selecting the invisible root keeps the explorer selection defined; a veto is
            // ignored.
            explorerManager.setSelectedNodes(new Node[] { rootNode });
        } catch (PropertyVetoException ex) {
        }
        
        // Property-name and display-name pairs for the nine property columns. With the tree column
        // in front they make ten columns: 0 tree, 1 alias or tag, 2 unit, 3 read scale, 4 write
        // scale, 5 type, 6 usage count, 7 engunit (zero width), 8 tags count and 9 the edit button
        // with an empty header. All index-based code in this class depends on this order.
        String[] fields = {"alias", bundle.getString("ALIAS"), "unit", bundle.getString("UNIT"), "engunitType", bundle.getString("READSCALE"), "writeScale", bundle.getString("WRITESCALE"),
            "typeStr", bundle.getString("TYPE"), "usageCount", bundle.getString("USAGECOUNT"), "engunit", "TempForEngunit", "tagsCount", bundle.getString("TAGS"), "editTag", ""};
        
        // In alias mode the tree shows aliases, so column 1 switches to the tag property and
        // header.
        if(isAlias()) {fields[0] = "tag"; fields[1] = bundle.getString("TAG");}
        outlineView.setPropertyColumns(fields);
        outline.getColumnModel().getColumn(0).setHeaderValue(bundle.getString(isAlias() ? "ALIAS" : "TAG"));

        updateColumnRenderers();

        // set editor
        try {
            // Saved widths are used only when their count equals the current column count;
            // otherwise every column keeps its default.
            Integer[] widths = project.getData().settings.tagDBTableWidth;
            TableColumnModel tcm = outline.getColumnModel(); 
            if(widths != null && widths.length != tcm.getColumnCount()) widths = null;
            
            // TREE COLUMN
            if(treeEditorTag != null) treeEditorTag.removeListeners();
            // Listeners of the old editors are removed before new ones are created, so a replaced
            // editor no longer reacts to the shared outline.
            if(treeEditorAlias != null){treeEditorAlias.removeListeners(); treeEditorAlias = null;}
            treeEditorTag = new TreeEditor(new TagCellEditor(), outline, project, isAlias(), this);
            TableColumn col1 = tcm.getColumn(0);
            col1.setCellEditor(treeEditorTag);
            if(widths != null) col1.setPreferredWidth(widths[0]);
            
            // TAG OR ALIAS
            col1 = tcm.getColumn(1);
            // In alias mode column 1 holds the tag and is edited by a second TreeEditor whose flag
            // is false. In tag mode it holds the alias and uses AliasCellEditor.
            if(isAlias()){
                treeEditorAlias = new TreeEditor(new TagCellEditor(), outline, project, !isAlias(), this);
                col1.setCellEditor(treeEditorAlias);
            }
            else{
                AliasCellEditor aliasCellEditor = new AliasCellEditor(this, project);
                col1.setCellEditor(aliasCellEditor);
            }
            if(widths != null) col1.setPreferredWidth(widths[1]);

            // UNIT
            col1 = tcm.getColumn(2);
            UnitCellEditor unitCellEditor = new UnitCellEditor(this, outline);
            col1.setCellEditor(unitCellEditor);        
            // Bounds of 50 to 300 pixels; the width of 80 applies only when no saved preferred
            // width replaces it.
            col1.setMinWidth(50);
            col1.setMaxWidth(300);
            col1.setWidth(80);
            if(widths != null) col1.setPreferredWidth(widths[2]);
            
            // READ SCALE
            col1 = tcm.getColumn(3);
            TagEqCellEditor engunitCellEditor = new TagEqCellEditor(this);
            col1.setCellEditor(engunitCellEditor);
            col1.setMinWidth(100);
            col1.setMaxWidth(300);
            if(widths != null) col1.setPreferredWidth(widths[3]);
            
            // WRITE SCALE
            col1 = tcm.getColumn(4);
            ScaleEditor scaleEditor = new ScaleEditor(this);
            col1.setCellEditor(scaleEditor);
            col1.setMinWidth(100);
            col1.setMaxWidth(300);
            if(widths != null) col1.setPreferredWidth(widths[4]);
            
            // TYPE
            col1 = tcm.getColumn(5);
            TypeEditor typeEditor = new TypeEditor(outline, this);
            col1.setCellEditor(typeEditor);
            // Equal minimum and maximum pin the type column at 100 pixels. The same pattern fixes
            // columns 6, 8 and 9 below.
            col1.setMinWidth(100);
            col1.setMaxWidth(100);

            // USAGE COUNT
            col1 = tcm.getColumn(6);
            NotEditor notEditor = new NotEditor(outline);
            col1.setCellEditor(notEditor);
            col1.setMinWidth(45);
            col1.setMaxWidth(45);
            
            // TEMP FOR ENGUNIT
            col1 = tcm.getColumn(7);
            // A minimum and maximum of 0 hide the engunit helper column while its values stay in
            // the row.
            col1.setMinWidth(0);
            col1.setMaxWidth(0);

            // TAGS COUNT
            col1 = tcm.getColumn(8);
            col1.setMinWidth(45);
            col1.setMaxWidth(45);
            
            // EDIT TAG
            col1 = tcm.getColumn(9);
            col1.setMinWidth(20);
            col1.setMaxWidth(20);
        }catch(Exception e){}

        // fit and save column widths once the table is laid out
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // saveColumnWidths needs the real laid-out widths. timer.start() resumes the
                    // change poll; before componentOpened has run, timer is still null and the
                    // exception is only logged.
                    saveColumnWidths();
                    timer.start();
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        });

        // Uses nodeSel as it stands; the selection listener updates the button again once a row is
        // selected.
        updateExpandButton();
        
        // Both name columns order sibling rows with TagNameComparator, which compares the last
        // dot-separated part in natural order.
        ETableColumnModel tcm = (ETableColumnModel)outline.getColumnModel();
        ((ETableColumn)tcm.getColumn(0)).setNestedComparator(new TagNameComparator());
        ((ETableColumn)tcm.getColumn(1)).setNestedComparator(new TagNameComparator());
    }
    
    /**
     * Restores the row of the last valid click; an index outside the current table is ignored.
     */
    public void select(){
        if(selectedRow < 0 || selectedColumn < 0) return;
        try{outline.setRowSelectionInterval(selectedRow, selectedRow);}catch(Exception e){}
    }

    /**
     * Adds the row's entry as connection.name. The connection is the part after the first @ of the
     * tag, and the name is the alias or the tag according to the saved tree mode. For tag
     * DB1.Temp@conn1 with alias Boiler.Temp in alias mode, the entry is conn1.Boiler.Temp. A tag
     * without @ gives no prefix, non-tag rows add nothing and duplicates are skipped.
     */
    private void addRowTagPath(List<String>list, int i){
        TreePath tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i));
        Node n;
        if (tp != null) {
            n = Visualizer.findNode(tp.getLastPathComponent());
            if (n.getClass().equals(TagNode.class)) {
                String []spl = ((TagNode)n).getBean().getTag().split("@");
                String connectionPrefix = "";
                if(spl != null && spl.length >= 2) connectionPrefix = spl[1] + ".";
                String ptag;
                if (project.getData().settings.tagDbTreeByAlias) ptag = connectionPrefix + ((TagNode)n).getBean().getAlias();
                else ptag = connectionPrefix + ((TagNode)n).getBean().getTag();
                if(!list.contains(ptag)) list.add(ptag);
            }
        }
    }

    /**
     * Asks the selected tag node, if there is one, to refresh its properties so changed values
     * redraw.
     */
    public void refreshProperties(){
        int selRow = outline.getSelectedRow();
        TreePath tp;
        Node n;
        if (selRow >= 0 && (tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(selRow))) != null) {
            n = Visualizer.findNode(tp.getLastPathComponent());
            if (n.getClass().equals(TagNode.class)) {
                ((TagNode)n).refreshProperties();
            }
        }
    }

    /**
     * Selects the first connection row whose connection name equals cName; only rows visible at
     * the moment are searched.
     */
    public void selectConnection(String cName){
        for(int i = 0;i < outline.getRowCount(); i++){
            try {
                TreePath tp;
                Node n;
                if((tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i))) != null){
                    n = Visualizer.findNode(tp.getLastPathComponent());
                    if(n.getClass().equals(ConnectionNode.class)){
                        if(((ConnectionNode)n).getConnName().equals(cName)){
                            outline.setRowSelectionInterval(i, i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {}
        }
    }

    public void showTag(String tag){
        selectTagLater(tag, false);
    }

    /**
     * Schedules the selection on the event thread. The connection is the part after @, or script
     * when there is none. connection.tag is added to the visible paths so its folders get
     * expanded, and selPath becomes the tag's alias in alias mode or the tag itself. Then the tree
     * is rebuilt, and with isEdit true the row is opened for editing.
     */
    private void selectTagLater(String tag, final boolean isEdit){
        final String fTag = tag;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String item = "script";
                String []spl;
                List<String> list;

                if ((spl = fTag.split("@")) != null && spl.length >= 2) item = spl[1];
                list = collectTags("", "");
                if(! list.contains(item + "." + fTag)) list.add(item + "." + fTag);
                // getDbTag maps the tag to its alias. A tag not in the database gives null, and
                // rebuildTree then falls back to row 0.
                if (isAlias()) selPath = project.getData().db.getDbTag().get(fTag);
                else selPath = fTag;
                rebuildTree("", "", list, isEdit);
            }
        });
    }
    
    public void switchTree(){
        switchTree("", "", null);
    }

    public void switchTree(List<String> list){
        switchTree("", "", list);
    }

    /**
     * sPath and selPath let a caller redirect the reselection: if the selected row's name equals
     * sPath, selPath is selected instead after the rebuild.
     */
    public void switchTree(String sPath, String selPath, List<String> list){
        rebuildTree(sPath, selPath, list, false);
    }

    /**
     * Rebuilds the tree while keeping what the user saw. It saves the tree mode, remembers the
     * sorted column, turns the visible tag paths into a set of prefixes and calls setTree. It then
     * reapplies the sort, expands every node whose path is in the set and selects the row named by
     * the field selPath. The selPath parameter only reaches collectTags and is separate from the
     * field of the same name.
     */
    private void rebuildTree(String sPath, String selPath, List<String> list, boolean isEdit){
        if(project == null)return;
        // The mode is written to the settings on every rebuild; addRowTagPath and the selection
        // search below read it back from there.
        project.getData().settings.tagDbTreeByAlias = isAlias();
        project.getData().writeSettings();
        int sortColumn = -1;
        boolean ascending = false;
        try {
            // remember the sorted column
            for(int i=0; i< outline.getColumnModel().getColumnCount(); i++) {
                ETableColumn etc = (ETableColumn)outline.getColumnModel().getColumn(i);
                if(etc.isSorted()) {
                    sortColumn = i;
                    ascending = etc.isAscending();
                    break;
                }
            }
        } catch (Exception ex) {}
        
        // Without a supplied list, the visible paths are collected now, which also sets the field
        // selPath from the current selection.
        if (list == null) list = collectTags(sPath, selPath);
        
        Map<String, String> map = new LinkedHashMap<>();
        String sp[], pth;
        int i;
        for(String it: list){
            // Each path adds all of its prefixes to the map: conn1.Boiler.Line1.Temp gives conn1,
            // conn1.Boiler, conn1.Boiler.Line1 and conn1.Boiler.Line1.Temp. A comma splits like a
            // dot.
            sp = it.split("\\.|,");
            if (sp == null || sp.length <= 0) continue;
            pth = "";
            for (i=0; i<sp.length; i++){
                // When the second part repeats the first it is skipped, so conn1.conn1.Temp yields
                // conn1 and conn1.Temp.
                if (i == 1 && sp[0].equals(sp[1])) {
                    continue;
                }
                if (!pth.isEmpty()) pth += ".";
                pth += sp[i];
                map.put(pth, "");
            }
        }
        
        setTree();
        
        if (sortColumn >= 0) {
            // Reapplies the remembered sort to the columns that setTree rebuilt.
            applySortColumn(sortColumn, ascending);
        }
        
        expandMatchingNodes(rootNode, "", map);
        
        int selRow = 0;
        TreePath tp;
        
        // Looks for the tag row whose alias (tree by alias) or tag equals selPath. Only rows
        // visible after the expansion are searched, and no match leaves selRow at 0.
        for(i = 0; i < outline.getRowCount(); i++){
            try {
                tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i));
                if (tp != null) {
                    Node n = Visualizer.findNode(tp.getLastPathComponent());
                    if (n.getClass().equals(TagNode.class)) {
                        if (project.getData().settings.tagDbTreeByAlias) {
                            if (((TagNode)n).getBean().getAlias().equals(this.selPath)) {
                                selRow = i;
                                break;
                            }
                        } else if (((TagNode)n).getBean().getTag().equals(this.selPath)) {
                            selRow = i;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {}
        }
        
        try{
            final int finalRow = selRow;
            // The selection is applied by a single-shot timer 200 ms later, not immediately. When
            // isEdit is set, the timer also refreshes nodeSel and opens the name cell of a tag row
            // for editing.
            Timer tt = new Timer(200, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    outline.setRowSelectionInterval(finalRow, finalRow);
                    outline.scrollRectToVisible(outline.getCellRect(finalRow, 0, true));
                    outline.requestFocus();
                    if (isEdit) {
                        try {
                            updateSelectedNode();
                            if(nodeSel.getClass().equals(TagNode.class)){
                                if(isAlias()) {treeEditorAlias.editTag(outline, outline.getSelectedRow(), 1);}
                                else treeEditorTag.editTag(outline, outline.getSelectedRow(), 0);
                            }
                        } catch (Exception e2) {}
                    }
                }
            });
            tt.setRepeats(false);
            tt.start();
        }catch(Exception e){}
        // Resets the database's changed state, which the one-second poll in componentOpened checks
        // with hasChanged.
        project.getData().db.resetChanged();
        updateDeleteButton();
        // Reapplies the current filter fields to the rebuilt table.
        applyQuickFilter();
    }
    
    /**
     * Clears all sorted columns, sorts the remembered column again if it still exists, and fires a
     * change for all rows so the Outline sorts again.
     */
    private void applySortColumn(int sortColumn, boolean ascending) {
        ETableColumnModel tcm = (ETableColumnModel)outline.getColumnModel();
        int count = tcm.getColumnCount();
        tcm.clearSortedColumns();
        if (sortColumn < count) {
            TableColumn col = tcm.getColumn(sortColumn);
            tcm.setColumnSorted((ETableColumn)col, ascending, 1);
        }
        TableModel mdl = outline.getModel();
        outline.tableChanged(new TableModelEvent(mdl, 0, mdl.getRowCount()));
    }
    
    /**
     * Returns the connection.name entries of all visible tag rows, with the selected row's entry
     * first. It also sets selPath to that entry without its connection part: for
     * conn1.Boiler.Temp, selPath becomes Boiler.Temp.
     */
    private List<String> collectTags(String sPath, String selPath) {
        // vrati seznam aliasu ktere ma treeNode
        List<String> list = new ArrayList<>();
        int selRow = -1;
        // selPath is cleared first, so with no selected tag row rebuildTree selects row 0.
        this.selPath = "";

        if((selRow = outline.getSelectedRow()) >= 0){
            addRowTagPath(list, selRow);
            try{
                // zde vezme hodnotu pro vyber treeNode
                this.selPath = list.get(0).split("\\.|,", 2)[1];
            }catch(Exception e){}
            // A caller that passes a matching sPath and a non-empty selPath replaces the
            // reselection target.
            if(!sPath.isEmpty() && !selPath.isEmpty() && this.selPath.equals(sPath)) this.selPath = selPath;
        }
        for(int i=0; i<outline.getRowCount(); i++){
            addRowTagPath(list, i);
        }
        return list;
    }

    /**
     * Works like rebuildTree but also keeps expanded folders and connections that have no visible
     * tag below them. Each visible row contributes its full dotted path, built by walking up to
     * its connection, and collapsed folders are skipped. Then setTree recreates the nodes,
     * matching paths are expanded and the row whose tree path equals path is selected.
     */
    public void refreshTree(final String path){
        List<String> list = new ArrayList<>();

        for(int i=0; i<outline.getRowCount(); i++){
            TreePath tp;
            if((tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i))) != null) {
                Node n = Visualizer.findNode(tp.getLastPathComponent());
                String pathRow = "";
                if (!n.getClass().equals(ConnectionNode.class)) {
                    if (n.getClass().equals(TagNode.class)) {
                        // For a tag row only the last dot-separated part of the node name is used,
                        // because the folders above it supply the rest of the path.
                        if (((TagNode)n).getName().contains(".")) {
                            String [] spl = ((TagNode)n).getName().split("\\.|,");
                            if (spl != null && spl.length > 0) pathRow = spl[spl.length -1];
                            else pathRow = ((TagNode)n).getName();
                        } else pathRow = ((TagNode)n).getName();
                    }
                     else if (n.getClass().equals(StringNode.class)) {
                        if (!((StringNode)n).getTreeNode().getIsExpanded()) continue;
                        pathRow = ((StringNode)n).getName();
                    }
                    // Prepends folder names up to the first connection node, whose alias becomes
                    // the first part. Temp under Line1 under Boiler under conn1 gives
                    // conn1.Boiler.Line1.Temp.
                    Node pr = n.getParentNode();
                    while (pr != null) {
                        if (pr.getClass().equals(ConnectionNode.class)) {
                            pathRow = ((ConnectionNode)pr).getBean().getAlias() + "." + pathRow;
                            break;
                        }
                        else if (pr.getClass().equals(StringNode.class)) {
                            pathRow = ((StringNode)pr).getName() + "." + pathRow;
                            pr = pr.getParentNode();
                            continue;
                        }
                    }
                    list.add(pathRow);
                } else if (((ConnectionNode)n).getTreeNode().getIsExpanded()) {
                    list.add(((ConnectionNode)n).getBean().getAlias());
                }
            }
        }
        
        // Every prefix of every path is marked for expansion, as in rebuildTree but without
        // skipping a repeated first part.
        Map<String, String> map = new HashMap<>();
        String sp[], pth;
        for(String it : list){
            sp = it.split("\\.|,");
            if(sp != null && sp.length > 0){
                pth = "";
                for(String s : sp){
                    if(!pth.isEmpty()) pth += ".";
                    pth += s;
                    map.put(pth, "");
                }
            }
        }
        
        setTree();
        expandMatchingNodes(rootNode, "", map);

        for(int i=0; i<outline.getRowCount(); i++){
            try {
                TreePath tp;
                String s;
                // The row's tree path is compared through its string form: a path printed as [,
                // conn1, Boiler] yields conn1.Boiler, which is then compared with path.
                if((tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i))) != null &&
                        (s = org.apache.commons.lang.StringUtils.substringBetween(tp.toString(), "[, ", "]").replace(", ", ".")).equals(path)){
                    outline.setRowSelectionInterval(i, i);
                    outline.scrollRectToVisible(outline.getCellRect(i, 0, true));

                    break;
                }
            } catch (Exception ex) {}
        }
    }
    
    /**
     * Walks the whole node tree depth-first. A connection restarts the path with its alias, a
     * folder appends its name and tag nodes keep their parent's path. A node whose path is in map
     * is expanded, and every child is visited whether expanded or not.
     */
    private void expandMatchingNodes(Node node, String parentPath, Map<String, String> map) {
        String thisPath = parentPath;
        if (node.getClass().equals(ConnectionNode.class)) {
            thisPath = ((ConnectionNode) node).getBean().getAlias();
        } else if (node.getClass().equals(StringNode.class)) {
             thisPath = parentPath + "." + ((StringNode) node).getName();
        }

        if (!thisPath.isEmpty() && map.get(thisPath) != null) {
            outlineView.expandNode(node);
        }

        Children children = node.getChildren();
        if (children != null && children.getNodesCount() > 0) {
            for (Node child : node.getChildren().getNodes()) {
                expandMatchingNodes(child, thisPath, map);
            }
        }
    }
    
    /**
     * Each column gets its own TreeTableCellRenderer; only the tag column (1 in alias mode, 0 in
     * tag mode) is created with highlight set.
     */
    private void updateColumnRenderers() {
        TableColumnModel tcm = outline.getColumnModel();
        for(int i = 0; i < outline.getColumnCount(); i++) {
            TableColumn col = tcm.getColumn(i);
            boolean highlight = false;
            if(isAlias()) highlight = (i == 1);
            else highlight = (i == 0);
            TreeTableCellRenderer treeTableCellRenderer = new TreeTableCellRenderer(project, highlight);
            col.setCellRenderer(treeTableCellRenderer);
        }
    }

    /**
     * Returns false as soon as one tag fails CheckTag.checkTag for its connection type. A value
     * starting with = is treated as an expression, and every tag found in it is checked; any other
     * value is a single tag. An exception is logged and counts as valid, so no syntax tooltip
     * appears.
     */
    private boolean checkTagSyntax(String tags) {
        try {
            List<String> alltags = new ArrayList<>();
            if (tags.startsWith("=")) {
                alltags = data.findTags(tags, false);
            } else {
                alltags.add(tags);
            }
            for(String tag : alltags) {
                String typeOPCstr = ProjectData.TYPE_Unknown.name;
                ProjectData.spojeniAll s = null;
                // The part after the first @ names the connection, looked up through
                // data.getSpojeni with a path under the project directory; the part before it is
                // the tag that is checked.
                if(tag.contains("@")) {
                    String []spl = tag.split("@", 2);
                    tag = spl[0];
                    s = data.getSpojeni(project.getPathProj() + "/neco", spl[1]);
                }
                // The type name is Database or IoT for those two connection types, otherwise the
                // first entry of typeConArrayPosible with the same number. Without a known
                // connection, TYPE_Unknown is used.
                if (s != null){
                    if (s.getPlcType() == ProjectData.TYPE_Database.no) {
                        typeOPCstr = ProjectData.TYPE_Database.name;
                    } else if (s.getPlcType() == ProjectData.TYPE_IoT.no) {
                        typeOPCstr = ProjectData.TYPE_IoT.name;
                    } else {
                        for(ProjectData.TypeDev td : ProjectData.typeConArrayPosible){
                            if(td.no == s.getPlcType()){
                                typeOPCstr = td.name;
                                break;
                            }
                        }
                    }
                }
                if (!CheckTag.checkTag(tag, typeOPCstr)) return false;
            }
            return true;
        } catch (Exception e){
            data.printStackTrace(e);
        }
        return true;
    }

   /**
    * Marks running-hours script tags as protected. Outside debug mode every matching tag is
    * protected; in debug mode only tags whose group and item still exist in the project's
    * runninghours list. For RunningHours_Pump.Motor.Count@script, the split gives
    * RunningHours_Pump and Motor, substring(13) drops the 13-character RunningHours_ prefix, and
    * Pump and Motor are looked up. An exception counts as protected.
    */
   private boolean isRunningHoursTag(String tag) {
        if (tag.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
            if(!ProjectData.DEBUG) return true;
            try {
                String []ss;
                if ((ss = tag.split("\\.")) != null && ss.length >= 2) {
                    boolean ok = false;
                    ss[0] = ss[0].substring(13);
                    for (ProjectData.Runninghours rh : project.getData().runninghours) {
                        if (rh.name.equals(ss[0])) {
                            for (ProjectData.RunninghoursItem rhi : rh.items) {
                                if (rhi.name.equals(ss[1])) {
                                    ok = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    return ok;
                }
            } catch(Exception e) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables the delete button when at least one selected row yields a deletable tag. A folder or
     * connection row counts when collectTagNodes finds a deletable tag in it that passes the
     * filters. A tag row counts when it is not protected and its adjusted usage is zero. If
     * anything throws, the button stays enabled.
     */
    private void updateDeleteButton() {
        boolean canDelete = true;
        try {
            // enabled when at least one selected row contains a deletable tag
            boolean deletable = false;
            for (int idx : outline.getSelectedRows()) {
                if (idx >= 0){
                    Node n = getNodeAtRow(idx);
                    if(n.getClass().equals(ConnectionNode.class) || n.getClass().equals(StringNode.class)){
                        LinkedHashMap<String, String> aliases = new LinkedHashMap<>();
                        LinkedHashMap<String, String> cantDel = new LinkedHashMap<>();
                        collectTagNodes(n.getChildren().getNodes(), aliases, cantDel);
                        if (!aliases.isEmpty()) {
                            deletable = true;
                            break;
                        }
                    }else if(n.getClass().equals(TagNode.class)){
                        String tag = ((TagNode)n).obj.getTag();
                        if(!isRunningHoursTag(tag)) {
                            TreeTagUnit tu = ((TagNode)n).getBean();
                            // Each non-null entry that getCasAlarms returns for the tag's limits
                            // lowers the usage count. Usage 3 with two such entries leaves 1, so
                            // the tag stays undeletable.
                            int usage = tu.getUsageCount();
                            if (usage > 0) {
                                TagObj obj = new TagObj();
                                obj.setProject(project);
                                obj.setTreeTagUnit(tu);
                                ProjectData.alarmCAS[] cass = obj.getCasAlarms(obj.getLimits(), tag);
                                for(ProjectData.alarmCAS cas : cass){
                                    if(cas != null) usage--;
                                }
                            }
                            if (usage == 0) {
                                deletable = true;
                                break;
                            }
                        }
                    }
                }
            }
            canDelete = deletable;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        jButtonDeleteTag.setEnabled(canDelete);
    }

    /**
     * For a read scale of the form #a#b#c with three non-empty parts, the inverse from
     * getInverseScale becomes the write scale of the selected tag. An empty inverse leaves the
     * write scale unchanged, and nodeSel must be a TagNode here.
     */
    public void checkEngUnit(int row, String engunit) {
        String inverseScale;
        if (engunit.matches("^#.+#.+#.+$") && !(inverseScale = new Utility().getInverseScale(engunit)).isEmpty()) {
            ((TagNode)nodeSel).getBean().setWriteScale(inverseScale);
        }
    }

    /**
     * Writes every tag of the tree back to the database model, then saves the file once if any tag
     * was found.
     */
    public void dataFromTableSave() {
        isSave = false;
        saveNodeData(rootNode);
        if (isSave) {
            project.getData().writeTagDb();
        }
    }

    /**
     * For a tag node, the entry is added when neither its alias nor its tag exists. Otherwise the
     * stored unit is copied as the old state, overwritten with the node's values, and old and new
     * are passed to UtilityDB.changeParameters. Every tag node sets isSave, changed or not, and a
     * failing child is logged without stopping its siblings.
     */
    private void saveNodeData(Node node) {
        // writes the tags of the node and its children back to the tag database
        if (node.getClass().equals(TagNode.class)) {
            TagNode tagNode = (TagNode)node;
            String alias = tagNode.obj.getAlias();
            String tag = tagNode.obj.getTag();
            if (!project.getData().db.hasAnyValue(alias, tag)) {
                project.getData().db.addValue(alias, tag, tagNode.obj.getDescription(), tagNode.obj.getUnit(), tagNode.obj.getFormat(), tagNode.obj.getEngunitText());
            } else {
                // oldUnit is filled before the stored unit is changed, so changeParameters sees
                // the values both before and after.
                TagUnitNew oldUnit = new TagUnitNew(alias, tag);
                TagUnitNew unit = project.getData().db.getTagUnitForAlias(alias);
                oldUnit.copyParams(unit);
                unit.setAlias(alias);
                unit.setTag(tag);
                unit.setDescription(tagNode.obj.getDescription());
                unit.setUnit(tagNode.obj.getUnit());
                unit.setFormat(tagNode.obj.getFormat());
                unit.setEngunit(tagNode.obj.getEngunitText());
                unit.setType(tagNode.obj.getTypeNo());
                unit.setSubType(tagNode.obj.getSubType());
                unit.setPath(tagNode.obj.getPath());
                UtilityDB.changeParameters(oldUnit, unit, project, new OptionPaneDialogs().getIcon("info100"));
            }
            isSave = true;
        }
        try {
            for (Node child : node.getChildren().getNodes()) {
                try {
                    saveNodeData(child);
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        } catch (Exception e) {}
    }
    
    /**
     * Re-expands only nodes whose TreeNode is flagged as expanded and stops descending at the
     * first collapsed connection or folder. Other node types, such as the root, are passed
     * through.
     */
    public void expandAllNode(Node node){
        // rozbali uzel
        if (node.getClass().equals(ConnectionNode.class)) {
            if(!((ConnectionNode)node).getTreeNode().getIsExpanded()) return;
            outlineView.expandNode(node);
        } else if (node.getClass().equals(StringNode.class)) {
            if(!((StringNode)node).getTreeNode().getIsExpanded()) return;
            outlineView.expandNode(node);
        }
        Children children = node.getChildren();
        if (children != null && children.getNodesCount() > 0) {
            for (Node child : node.getChildren().getNodes()) {
                expandAllNode(child);
            }
        }
    }
    
    /**
     * Compares by identity: selecting the same node object again does not count as new.
     */
    private boolean updateSelectedNode() {
        // vraci pravdu kdyz je vybrani nove
        Node newNodeSel = null;
        int row;
        if ((row = outline.getSelectedRow()) >= 0) {
            int modelRow = outline.convertRowIndexToModel(row);
            treePathSel = outline.getLayoutCache().getPathForRow(modelRow);
            if(treePathSel != null) newNodeSel = Visualizer.findNode(treePathSel.getLastPathComponent());
        } else{
            treePathSel = null;
        }
        boolean ret = false;
        if(nodeSel != newNodeSel) ret = true;
        nodeSel = newNodeSel;
        return ret;
    }
    
    /**
     * Returns null when the view row has no tree path.
     */
    private Node getNodeAtRow(int row) {
        int modelRow = outline.convertRowIndexToModel(row);
        TreePath tp;
        if ((tp = outline.getLayoutCache().getPathForRow(modelRow)) == null) {
            return null;
        }
        return Visualizer.findNode(tp.getLastPathComponent());
    }
    
    /**
     * Expand is enabled only when the selected node has children.
     */
    private void updateExpandButton() {
        if (nodeSel != null) jButtonExpand.setEnabled(!nodeSel.isLeaf());
        else jButtonExpand.setEnabled(false);
    }
    
    /**
     * Inserts one new tag into the live tree without calling setTree. The connection is the part
     * after the first @ of tag, the name parts come from the alias or the tag by mode, and every
     * part but the last is a folder. Existing folders are followed and expanded; from the first
     * absent part on, new expanded TreeNodes are added. The unit goes into the deepest folder, the
     * deepest existing node is refreshed and the new row is selected.
     */
    public void addTag(String tag, String alias){
        // prida 1 tag
        // tag = key in tagdb
        String sp[] = tag.split("@");
        if(sp != null && sp.length > 1){
            String cnName = sp[1];
            for(Node cn : rootNode.getChildren().getNodes()){
                if(!cn.getDisplayName().equals(cnName)) continue;
                String s[];
                if(isAlias()) s = alias.split("\\.|,");
                else s = tag.split("\\.|,");
                ((ConnectionNode)cn).getTreeNode().setIsExpanded(true);
                Node lastFound = cn;
                Node n = cn;
                // For alias Boiler.Line1.Temp with only Boiler present, Boiler is followed, Line1
                // is created under it, Temp is the tag and Boiler becomes lastFound.
                if(s != null && s.length > 0){
                    boolean b = true;
                    for(int i = 0; i < s.length - 1; i++){
                        if(b){
                            boolean match = false;
                            for(Node nn : n.getChildren().getNodes()){
                                if(nn.getDisplayName().equals(s[i])){
                                    match = true;
                                    n = nn;
                                    lastFound = nn;
                                    ((StringNode)nn).getTreeNode().setIsExpanded(true);
                                    outlineView.expandNode(n);
                                    break;
                                }
                            }
                            // Once a part is absent, b stays false and all later parts are created
                            // instead of searched.
                            if(!match) b = false;
                        }
                        if(!b) {
                            if (n.getClass().equals(ConnectionNode.class)) {
                                ConnectionNode cNode = (ConnectionNode)n;
                                cNode.getTreeNode().setIsExpanded(true);
                                TreeNode tn = new TreeNode(s[i]);
                                tn.setIsExpanded(true);
                                cNode.getTreeNode().addChild(tn);
                                n = new StringNode(cNode.getChildFactory(), tn, s[i], isAlias(), outline, project, this);
                            } else {
                                StringNode sNode = (StringNode)n;
                                sNode.getTreeNode().setIsExpanded(true);
                                TreeNode tn = new TreeNode(s[i]);
                                tn.setIsExpanded(true);
                                sNode.getTreeNode().addChild(tn);
                                n = new StringNode(sNode.getChildFactory(), tn, s[i], isAlias(), outline, project, this);
                            }
                        }
                    }
                }
                // The unit is added to the TreeNode model only; the refresh of lastFound below
                // makes the new nodes appear.
                TreeTagUnit unit = new TreeTagUnit(alias, tag);
                if(n.getClass().equals(ConnectionNode.class)) ((ConnectionNode)n).getTreeNode().addTag(unit);
                else if(n.getClass().equals(StringNode.class))((StringNode)n).getTreeNode().addTag(unit);
                String pathSel;
                if (isAlias()) pathSel = alias;
                else pathSel = tag;
                Node pn = lastFound.getParentNode();
                String dn = lastFound.getDisplayName();
                if(lastFound.getClass().equals(ConnectionNode.class)) ((ConnectionNode)lastFound).refresh();
                else if(lastFound.getClass().equals(StringNode.class)) ((StringNode)lastFound).refresh();
                // Siblings of lastFound get their stored expansion restored. When lastFound itself
                // is reached, the visible rows are searched for the new alias or tag and the first
                // match is selected.
                for(Node nn : pn.getChildren().getNodes()){
                    expandAllNode(nn);
                    if(nn.getDisplayName().equals(dn)){
                        for(int i=0; i<outline.getRowCount(); i++){
                            try {
                                TreePath tp;
                                if((tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i))) != null) {
                                    Node n1 = Visualizer.findNode(tp.getLastPathComponent());
                                    if (n1.getClass().equals(TagNode.class)) {
                                        TreeTagUnit t = ((TagNode)n1).getBean();
                                        if(isAlias()) {
                                            if(t.getAlias().equals(pathSel)){
                                                outline.setRowSelectionInterval(i, i);
                                                break;
                                            }
                                        } else if(t.getTag().equals(pathSel)){
                                            outline.setRowSelectionInterval(i, i);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {}
                        }
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Opens the modal add-tag dialog prefilled from the selection, then rebuilds the tree. A
     * connection row supplies only the connection. A folder row supplies the connection and the
     * folder path with a trailing dot. A tag row supplies its connection and the parent part of
     * its tag and alias.
     */
    private void showAddTagDialog(){
        String connection = "";
        TreeTagUnit bean = null;
        String path = "";
        String alias = "";
        if(nodeSel != null){
            if(nodeSel.getClass().equals(ConnectionNode.class)){
                connection = ((ConnectionNode)nodeSel).getDisplayName();
            }else if(nodeSel.getClass().equals(StringNode.class)){
                String p = "";
                // The path is built upward: folders Boiler and Line1 give Line1. and then
                // Boiler.Line1. The walk leaves nodeSel null, so a placeholder TagObj is used
                // below.
                do{
                    if(nodeSel.getClass().equals(ConnectionNode.class)){
                        connection = ((ConnectionNode)nodeSel).getDisplayName();
                    }else if(nodeSel.getClass().equals(StringNode.class)){
                        p = ((StringNode)nodeSel).getName()+"."+p;
                    }
                    nodeSel = nodeSel.getParentNode();
                }while(nodeSel != null);
                if(isAlias()) alias = p;
                else path = p;
            }else if(nodeSel.getClass().equals(TagNode.class)){
                bean = ((TagNode)nodeSel).getBean();
                String []spl = bean.getTag().split("@");
                connection = spl[1];

                // computing of starting tag
                try {if(spl[0].contains(".")) path = spl[0].substring(0, spl[0].lastIndexOf(".")+1);} catch(Exception ex){}
                // For tag DB1.Temp@conn1 the connection is conn1 and the tag prefix is DB1.; alias
                // Boiler.Temp gives the alias prefix Boiler.; names without a dot give empty
                // prefixes.
                try {if(bean.getAlias().contains(".")) alias = bean.getAlias().substring(0, bean.getAlias().lastIndexOf(".")+1);} catch(Exception ex){}
            }
        }
        // The starting tag is the path plus @ and the connection, for example DB1.@conn1, or empty
        // when no connection was found.
        JTextField engunit = new JTextField(path + "@"+connection);
        if(connection.isEmpty()) engunit.setText("");
        String type = "Tag";
        String subType = "";

        TagObj obj = null;
        // A selected tag is copied as the template; otherwise a placeholder unit is used.
        if(nodeSel != null && nodeSel.getClass().equals(TagNode.class)) obj = new TagObj(((TagNode)nodeSel).obj);
        else {
            obj = new TagObj();
            obj.setTreeTagUnit(new TreeTagUnit("alias", "tag"));
        }

        AnimTagJPanel panel = new AnimTagJPanel(engunit, type, subType, project.getPathProj() + java.io.File.separator + "neco", false, false, false, false, "");
        AddTagJDialog addTagDialog = new AddTagJDialog(WindowManager.getDefault().getMainWindow(), true, this, project, obj, panel, connection, alias, bean, false, false, true, -1, -1);
        panel.addTagJDialog = addTagDialog;
        TopComponent tcp =  WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(tcp != null) addTagDialog.setLocationRelativeTo(tcp.getRootPane());    
        // setVisible blocks until the modal dialog closes, so the rebuild and the project tree
        // update run after the user has finished.
        addTagDialog.setVisible(true);
        switchTree();
        if(ProjectData.ShowProjectTreeCount){
            org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
            u.showElement(project, "Tags Database");
        }
        outline.requestFocus();
    }
    
    /**
     * Sorts the tags of the selected rows into two maps, each keyed by alias with the tag as value
     * and kept in selection order: aliases for deletable tags and cantDel for the rest. It then
     * asks for confirmation and calls deleteTags. Folder and connection rows contribute all their
     * tags that pass the filters, and protected running-hours tags are skipped entirely.
     */
    private void deleteSelectedTags() {
        LinkedHashMap<String, String> aliases = new LinkedHashMap<>();
        LinkedHashMap<String, String> cantDel = new LinkedHashMap<>();
        for (int idx : outline.getSelectedRows()) {
            if (idx >= 0) {
                Node n = getNodeAtRow(idx);
                if(n.getClass().equals(ConnectionNode.class) || n.getClass().equals(StringNode.class)){
                    collectTagNodes(n.getChildren().getNodes(), aliases, cantDel);
                }else if(n.getClass().equals(TagNode.class)){
                    String tag = ((TagNode)n).obj.getTag();
                    if(isRunningHoursTag(tag)) continue;
                    TreeTagUnit tu = ((TagNode)n).getBean();
                    String alias = ((TagNode)n).obj.getAlias();
                    int usage = tu.getUsageCount();
                    if (usage > 0) {
                        TagObj obj = new TagObj();
                        obj.setProject(project);
                        obj.setTreeTagUnit(tu);
                        ProjectData.alarmCAS[] cass = obj.getCasAlarms(obj.getLimits(), tag);
                        for(ProjectData.alarmCAS cas : cass){
                            if(cas != null) usage--;
                        }
                    }
                    if (usage == 0) aliases.put(alias, tag);
                    else cantDel.put(alias, tag);
                }
            }
        }
        
        boolean isDelete = false;
        // When there is something to delete, modified view editors of the same project are
        // collected first. The user must agree to have them saved; otherwise nothing is deleted.
        if(! aliases.isEmpty()){
            List<String> views = new ArrayList<>();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if(t.getClass() == svgviewTopComponent.class){
                        Project prj = ((svgviewTopComponent)t).getProject();
                        if(prj != null && project.equals(prj)){
                            if(((svgviewTopComponent)t).svgHandle.isModified()){
                                views.add(((svgviewTopComponent)t).getTitle());
                            }
                        }
                    }
                }
            }
            if(!views.isEmpty()){
                String viewsStr = "";
                for(String ss : views){
                    // Titles are joined until the next one would push the text past 180
                    // characters; then , ... is appended.
                    if(viewsStr.length() + ss.length() > 180){viewsStr += ", ...";break;}
                    if(! viewsStr.isEmpty()) viewsStr +=  ", ";
                    viewsStr += ss;
                }
                OptionPaneDialogs opt = new OptionPaneDialogs();
                if(opt.ConfirmDialog(this, String.format(bundle.getString("DELETE-TAGS-VIEWS"), " " + viewsStr), bundle.getString("DELETE-TAGS"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100")) == JOptionPane.NO_OPTION) return;
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if(t.getClass() == svgviewTopComponent.class){
                            Project prj = ((svgviewTopComponent)t).getProject();
                            if(prj != null && project.equals(prj)){
                                if(((svgviewTopComponent)t).svgHandle.isModified()){
                                    // Saves each modified view of this project and clears its
                                    // modified flag.
                                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)t).svgHandle, false, null);
                                   ((svgviewTopComponent)t).svgHandle.setModified(false);
                                }
                            }
                        }
                    }
                }
            }
            
            String aliasesStr = "";
            for(Map.Entry<String, String> entry: aliases.entrySet()){
                // The tag list in the question is cut with , ... once it passes 130 characters;
                // the count shown is always the full number of entries.
                if(aliasesStr.length() > 130) {aliasesStr += ", ...";break;}
                if(! aliasesStr.isEmpty()) aliasesStr +=  ", ";
                aliasesStr += entry.getValue();
            }
            OptionPaneDialogs opt = new OptionPaneDialogs();
            if(opt.ConfirmDialog(this, String.format(bundle.getString("DELETE-TAGS-TEXT"), aliases.size(), aliasesStr), bundle.getString("DELETE-TAGS"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100")) == JOptionPane.YES_OPTION) {
                deleteTags(aliases);
                isDelete = true;
            }
            if(ProjectData.ShowProjectTreeCount){
                org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
                u.showElement(project, "Tags Database");
            }
            outline.requestFocus();
        }
        
        // The list of tags kept because they are still used is shown only when something was
        // deleted, with each tag quoted and the list cut after about 80 characters.
        if (isDelete && !cantDel.isEmpty()) {
            String aliasesStr = "";
            for(Map.Entry<String, String> entry: cantDel.entrySet()){
                String t = entry.getValue();
                if(aliasesStr.length() >= 80) {
                    aliasesStr += ", ...";
                    break;
                }
                if (!aliasesStr.isEmpty())  aliasesStr += ",";
                aliasesStr += "\"" + t + "\"";
            }
            OptionPaneDialogs msg = new OptionPaneDialogs();
            msg.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("TAGS-NOT-DELETED"), aliasesStr),
                    bundle.getString("DELETE-TAGS"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
        }
    }
    
    /**
     * Deletes each entry after checking its usage again against the stored unit rather than the
     * tree node. A tag still referenced beyond its own getCasAlarms entries is kept and named in
     * the message. Before removal, checkLimitsAlarms is called with its last flag true. The
     * database file is written and the tree rebuilt once, after all entries, and the previously
     * selected row index is selected again.
     */
    private void deleteTags(LinkedHashMap<String, String> aliases) {
        int selRow = outline.getSelectedRow();
        boolean changed = false;
        String sErr = "";
        for (Map.Entry<String, String> entry: aliases.entrySet()){
            try {
                String alias  = entry.getKey();
                String tag = entry.getValue();
                boolean remove = true;
                TagUnitNew tu = project.getData().db.getTagUnitForAlias(alias);
                int usage = tu.getUsageCount();
                if (usage > 0) {
                    TagObj obj = new TagObj();
                    obj.setProject(project);
                    obj.setTreeTagUnit(new TreeTagUnit(tu));
                    ProjectData.alarmCAS[] cass = obj.getCasAlarms(obj.getLimits(), tag);
                    for(ProjectData.alarmCAS cas : cass){
                        if(cas != null) usage--;
                    }
                }
                if (usage > 0) {
                    remove = false;
                    // Kept tags are listed until the text reaches 80 characters, then , ... is
                    // appended once.
                    if (sErr.length() < 80) {
                        if (!sErr.isEmpty()) {
                            sErr += ",";
                        }
                        sErr += "\"" + tag + "\"";
                    }
                    else if (!sErr.endsWith(", ...")) {
                        sErr += ", ...";
                    }
                }
                if (remove) {
                    TagObj obj = new TagObj();
                    obj.setProject(project);
                    obj.setTreeTagUnit(new TreeTagUnit(tu));
                    LimitsData lim = obj.getLimits();
                    obj.checkLimitsAlarms(project, tag, alias, lim, true);
                    project.getData().db.removeValue(alias, tag);
                    changed = true;
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        if (changed) {
            project.getData().writeTagDb();
            switchTree();
            try {outline.setRowSelectionInterval(selRow, selRow);}catch(Exception ex){}
        }
        if(!sErr.isEmpty()){
            OptionPaneDialogs msg = new OptionPaneDialogs();
            msg.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("TAGS-NOT-DELETED"), sErr),bundle.getString("DELETE-TAGS"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
        }
        outline.requestFocus();
    }
    
    /**
     * Scans nodes recursively. Undeletable tags go to cantDel whether or not they pass the
     * filters. Deletable tags go to aliases only if filter_isFilteredTag accepts them, so tags
     * hidden by the filters inside a selected folder are not deleted. Protected tags are skipped,
     * and a failing node is ignored.
     */
    private void collectTagNodes(Node[] nodes, LinkedHashMap<String, String> aliases, LinkedHashMap<String, String> cantDel) {
        for (Node n : nodes) {
            try {
                if (n.getClass().equals(TagNode.class)) {
                    String tag = ((TagNode)n).obj.getTag();
                    if(isRunningHoursTag(tag)) continue;
                    String alias = ((TagNode)n).obj.getAlias();
                    TreeTagUnit tu = ((TagNode)n).getBean();
                    int usage = tu.getUsageCount();
                    if (usage > 0) {
                        TagObj obj = new TagObj();
                        obj.setProject(project);
                        obj.setTreeTagUnit(tu);
                        ProjectData.alarmCAS[] cass = obj.getCasAlarms(obj.getLimits(), tag);
                        for(ProjectData.alarmCAS cas : cass){
                            if(cas != null) usage--;
                        }
                    }
                    boolean remove = !(usage > 0);
                    if (!remove) {
                        cantDel.put(alias, tag);
                    } else {
                        boolean filter = filter_isFilteredTag(tu);
                        if(filter){aliases.put(alias, tag);}
                    }
                } else{
                    Children children = n.getChildren();
                    if (children != null && children.getNodesCount() > 0) {
                        collectTagNodes(n.getChildren().getNodes(), aliases, cantDel);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Builds one line per view from the tag's view references, in the form
     * view;"obj</td><td>n","obj2</td><td>m". Objects with a null or zero count are left out, and a
     * view with none left gives no line. A map holding view:Main with rect1 counted 2 gives
     * view:Main;"rect1</td><td>2".
     */
    private static String buildReferenceText(TagUnitNew t) {
        String txt = "";
        TagReferencesForViews trv = t.getTrView();
        if (trv == null) trv = new TagReferencesForViews();
        HashMap<String, HashMap<String, Integer>> views = (HashMap) trv.getViews();
        for (String view: views.keySet()) {
            try {
                HashMap<String, Integer> objs = views.get(view);
                String sobjs = "";
                for (String obj: objs.keySet()) {
                    Integer num = objs.get(obj);
                    if (num != null && num > 0) {
                        if (!sobjs.isEmpty()) {
                            sobjs += ",";
                        }
                        sobjs += String.format("\"%s\"", obj + "</td><td>" + num);
                    }
                }
                if (!sobjs.isEmpty()) {
                    if (!txt.isEmpty()) {
                        txt += "\n";
                    }
                    txt += view + ";";
                    txt += sobjs;
                }
            } catch(Exception e) {}
        }
        return txt;
    }

    /**
     * Turns a tag row's references into either an HTML table (for tooltips) or plain lines of the
     * form view, tab, elements (for the usage dialog). Non-tag rows and tags without references
     * give an empty string. For views stored as SVG files, each element id is extended with the
     * ids of its enclosing component groups.
     */
    private String getFilterText(int row, boolean asHtml) {
        String txt = "";
        TreePath tp;
        Node n;
        try {
            if ((tp = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(row))) != null) {
                n = Visualizer.findNode(tp.getLastPathComponent());
                if (n.getClass().equals(TagNode.class)) {
                    String alias = "";
                    if (isAlias()) alias = outline.getValueAt(row, 0).toString();
                    else {
                        Object o = outline.getValueAt(row, 1);
                        if (o.getClass().equals(PropertySupport.Reflection.class)) {
                            alias = (String)((PropertySupport.Reflection)o).getValue();
                        }
                    }
                    // The alias is read as in the tooltip handler: column 0 in alias mode, the
                    // column 1 property in tag mode.
                    TagUnitNew t = project.getData().db.getDbAlias().get(alias);
                    if (t != null) {
                        String txt1 = buildReferenceText(t);
                        if (!txt1.isEmpty()) {
                            String sl[] = txt1.split("\n");
                            if (sl != null && sl.length > 0) {
                                int count = 0;
                                for (String l : sl) {
                                    String sobj[];
                                    if ((sobj = l.split(";", 2)) != null) {
                                        if (sobj.length == 2) {
                                            // resolve the element ids of the view
                                            if (sobj[0].startsWith("view")) {
                                                File srcView = null;
                                                // view:name refers to name.svg in the project
                                                // directory and viewLayout:name to name.svg in its
                                                // Layouts folder; any other prefix starting with
                                                // view keeps its raw element list.
                                                if (sobj[0].startsWith("view:")) {
                                                    srcView = new File(project.getPathProj(), sobj[0].substring(5) + ".svg");
                                                } else if (sobj[0].startsWith("viewLayout:")) {
                                                    srcView = new File(project.getPathProj(), "Layouts" + File.separator + sobj[0].substring(11) + ".svg");
                                                }
                                               
                                                if (srcView != null) {
                                                    String parser = XMLResourceDescriptor.getXMLParserClassName();
                                                    SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                                                    SVGDocument doc = null;
                                                    SVGHandle viewHandle;
                                                    String fileUri = Utilities.toURI(srcView).toASCIIString();
                                                    // A view already open in the editor is read from the
                                                    // editor's current document; otherwise the file is
                                                    // parsed with Batik.
                                                    if ((viewHandle = Editor.getEditor().getHandlesManager().getHandle(fileUri)) != null) {
                                                        doc = viewHandle.getCanvas().getDocument();
                                                    } else {
                                                        doc = f.createSVGDocument(Utilities.toURI(srcView).toASCIIString());
                                                    }
                                                    if (doc != null) {
                                                        List<String> listFull = new LinkedList<>();
                                                        List<String> listTooltip = new LinkedList<>();
                                                        String[] elements;
                                                        if ((elements = sobj[1].split(",")) != null && elements.length > 0) {
                                                            for (String e : elements) {
                                                                if (e.startsWith("\"") && e.endsWith("\"")) {
                                                                    // vytahnuti id elementu
                                                                    e = e.substring(1, e.length() -1);
                                                                    String parts[];
                                                                    String num = "1";
                                                                    // Each quoted entry is split into the element id and
                                                                    // its count; an entry without a count gets 1.
                                                                    if (e.contains("</td><td>") && (parts = e.split("</td><td>", 2)) != null && parts.length == 2) {
                                                                        e = parts[0];
                                                                        num = parts[1];
                                                                    }
                                                                    String eFull = e;
                                                                    // vytahnuti id elementu ohranicujiciho skupiny co se zobrazuji v trView
                                                                    Element el = doc.getElementById(e);
                                                                    
                                                                    // Walks up from the element to the first ancestor
                                                                    // that carries the componentData attribute in the
                                                                    // namespace tested. If that is an ancestor rather
                                                                    // than the element itself, its id is put in front of
                                                                    // both names, and eFull also collects every
                                                                    // non-empty id in between. For rect1 in group g5 in
                                                                    // component c1, e becomes c1 / rect1 and eFull
                                                                    // becomes c1 / g5 / rect1. An id that is not found
                                                                    // leaves both names unchanged.
                                                                    try {
                                                                        boolean isDirectlyRoddel = true;
                                                                        while (el != null) {
                                                                            String id = el.getAttribute("id");
                                                                            if (el.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) {
                                                                                if (!isDirectlyRoddel) {
                                                                                    e = id + " / " + e;
                                                                                    eFull = id + " / " + eFull;
                                                                                }
                                                                                break;
                                                                            }
                                                                            else if (!isDirectlyRoddel && !id.trim().isEmpty()) eFull = id + " / " + eFull;
                                                                            el = (Element)el.getParentNode();
                                                                            isDirectlyRoddel = false;
                                                                        }
                                                                    } catch (Exception ex) {}
                                                                    listFull.add(e + "</td><td>" + num);
                                                                    listTooltip.add(eFull + "</td><td>" + num);
                                                                }
                                                            }
                                                        }
                                                        // The element list is rewritten as the short names,
                                                        // the marker >>##<<, then the full names; the HTML
                                                        // branch shows only the part before the marker.
                                                        sobj[1] = "";
                                                        for(String item : listFull){
                                                            if(!item.isBlank()){
                                                                if (!sobj[1].isEmpty())  sobj[1] += ",";
                                                                sobj[1] += "\"" + item + "\"";
                                                            }
                                                        }
                                                        sobj[1] += ">>##<<";
                                                        for(String item : listTooltip){
                                                            if(!item.trim().isEmpty()){
                                                                sobj[1] += ",\"" + item + "\"";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (asHtml) {
                                            if (sobj.length == 2) {
                                                String elems = sobj[1];
                                                if (elems.contains(">>##<<")) {
                                                    elems = elems.substring(0, elems.indexOf(">>##<<"));
                                                }
                                                String shown = elems.replace("\",\"", "\", \"");
                                                boolean shortened = false;
                                                int lastIndexOf;
                                                // shorten long lists at the last element separator
                                                while (shown.length() > 200 && (lastIndexOf = shown.lastIndexOf("\", \"")) > 1) {
                                                    // Lists longer than 200 characters are cut at the
                                                    // last separator, keeping its closing quote and
                                                    // comma. This repeats until the list is short enough
                                                    // or only one element is left, and ... marks the
                                                    // cut.
                                                    shown = shown.substring(0, lastIndexOf + 2);
                                                    shortened = true;
                                                }
                                                if (shortened) {
                                                    shown += "...";
                                                }
                                                txt += "<tr><td>" + sobj[0] + "</td><td>" + shown + "</td></tr>";
                                            } else if (sobj.length == 1) {
                                                txt += "<tr><td>" + sobj[0] + "</td><td></td></tr>";
                                            }
                                            // At most 21 view rows are shown; after that, one row
                                            // of dots is added and the loop stops.
                                            if (++count > 20) {
                                                txt += "<tr><td>...</td><td>...</td></tr>";
                                                break;
                                            }
                                            // Quotes are stripped and the separator " / " becomes
                                            // "/" in the HTML text built so far.
                                            txt = txt.replace("\"", "").replace(" / ", "/");
                                        } else if (sobj.length == 2) {
                                            txt += sobj[0] + "\t" + sobj[1] + "\n";
                                        } else if (sobj.length == 1) {
                                            txt += sobj[0] + "\n";
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The HTML result gets a gray header row from the OBJECT, ELEMENT and NUM
                    // strings. The element cells already contain </td><td> before each count,
                    // which forms the third column.
                    if (asHtml && !txt.isEmpty()) {
                        txt = "<html><table><font color=\"gray\"><tr><td>" + bundle.getString("OBJECT") + "</td><td>"
                                + bundle.getString("ELEMENT") + "</td><td>" + bundle.getString("NUM") + "</td></tr></font>"
                                + txt + "</table><br>.</html>";
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return txt;
    }
    
    
    /**
     * Sum of the current widths of all columns, hidden ones included.
     */
    private int getColumnsWidth(){
        TableColumnModel tcm = outline.getColumnModel();
        int widthCol = 0;
        for(int i=0; i<tcm.getColumnCount(); i++){
          widthCol += tcm.getColumn(i).getWidth();
        }
        return widthCol;
    }
    
    /**
     * Width available to the columns: the OutlineView width minus the vertical scroll bar when it
     * is showing.
     */
    private int getViewWidth(){
        int widthView = outlineView.getWidth();
        if(outlineView.getVerticalScrollBar().isShowing()) widthView -= outlineView.getVerticalScrollBar().getWidth();
        return widthView;
    }
    
    private void saveColumnWidths() {
        // zjisteni celkove sirky styloupcu
        int widthCol = getColumnsWidth();
        int widthView = getViewWidth();

        TableColumnModel tcm = outline.getColumnModel();
        // pridani volneho mista
        if(widthCol < widthView){
            // The free space is split evenly between the first two columns. With a 1000-pixel view
            // and 800 pixels of columns, each gets 100 more; an odd remainder of one pixel is left
            // unused.
            int d = (widthView - widthCol) / 2;
            int col1 =  d + tcm.getColumn(0).getWidth();
            int col2 =  d + tcm.getColumn(1).getWidth();

            tcm.getColumn(0).setPreferredWidth(col1);
            tcm.getColumn(0).setWidth(col1);
            tcm.getColumn(1).setPreferredWidth(col2);
            tcm.getColumn(1).setWidth(col2);

            outline.repaint();
        }
        // ulozeni sirky sloupcu
        Integer[] colWidths = new Integer[tcm.getColumnCount()];
        for(int i=0; i < tcm.getColumnCount(); i++) colWidths[i] =  tcm.getColumn(i).getWidth();
        boolean b = false;
        // Widths are written to the project settings only when one of them differs from the stored
        // value or the column count changed, which avoids a settings write on every resize event.
        if (project.getData().settings.tagDBTableWidth != null && project.getData().settings.tagDBTableWidth.length == colWidths.length){
            for(int i=0; i < colWidths.length; i++){
                if (colWidths[i].intValue() != project.getData().settings.tagDBTableWidth[i].intValue()) {
                    b = true;
                    break;
                }
            }
        }
        else b = true;
        if(b) {
            project.getData().settings.tagDBTableWidth = colWidths;
            project.getData().writeSettings();
        }

        // The fit button is shown only while the columns are wider than the view.
        jButtonAllColumns.setVisible(getColumnsWidth() > getViewWidth());
    }

    /**
     * Every non-empty filter must match, and the text filters are case-sensitive substring tests.
     * Filters 0 and 1 test the alias or the tag according to the mode, so each filter follows its
     * column.
     */
    public boolean filter_isFilteredTag(TreeTagUnit tag){
        // true pokud tag vyhovuje filtrum a ma byt zobrazen
        String s;

        // alias or tag (tag, alias)
        if (!(s = getFilterText(0)).isEmpty()) {
            if(isAlias()){
                if(!tag.getAlias().contains(s)) return false;
            }
            else if(!tag.getTag().contains(s)) return false;
        }

        // alias or tag (alias, tag)
        if (!(s = getFilterText(1)).isEmpty()) {
            if(isAlias()){
                if(!tag.getTag().contains(s)) return false;
            }
            else if(!tag.getAlias().contains(s)) return false;
        }

        // Unit filter
        if (!(s = getFilterText(2)).isEmpty()) {
            if(!tag.getUnit().contains(s)) return false;
        }

        // ENG filter
        if (!(s = getFilterText(3)).isEmpty()) {
            if(!tag.getEngunitType().contains(s)) return false;
        }

        // Scale filter
        if (!(s = getFilterText(4)).isEmpty()) {
            if(!tag.getWriteScale().contains(s)) return false;
        }

        // Type filter
        if (!(s = getFilterText(5)).isEmpty() && !s.equals(bundle.getString("ALL"))) {
            if(!tag.getTypeStr().contains(s)) return false;
        }

        // Usage filter
        if (!(s = getFilterText(6)).isEmpty()) {
            try {
                int find = -1;
                // The usage filter removes every <, > and = and parses the rest. Text that is not
                // a number, or a negative number, accepts all tags. Two-character operators are
                // tested before their one-character prefixes: >=3 rejects a reference count of 2,
                // <>3 rejects 3, and a bare 3 accepts only exactly 3.
                try {find = Integer.parseInt(s.replaceAll("[<>=]", ""));}
                catch(NumberFormatException ex){};
                if(find < 0) return true;
                if(s.startsWith(">=")) {if(tag.getReferenceNo() < find) return false;}
                else if(s.startsWith("<=")) {if(tag.getReferenceNo() > find) return false;}
                else if(s.startsWith("<>")) {if(tag.getReferenceNo() == find) return false;}
                else if(s.startsWith(">")) {if(tag.getReferenceNo() <= find) return false;}
                else if(s.startsWith("<")) {if(tag.getReferenceNo() >= find) return false;}
                else if(s.startsWith("=")) {if(tag.getReferenceNo() != find) return false;}
                else {
                    if(tag.getReferenceNo() == find) return true;
                    return false;
                }
            }catch(Exception e) {
                return true;
            }
        }

        return true;
    }

    /**
     * Returns the text of filter idx, with the combo box's ALL item mapped to an empty string; an
     * index out of range or any failure gives an empty string.
     */
    private String getFilterText(int idx) {
        String ret = "";
        try {
            Object obj = filter_Objects[idx];
            if(obj.getClass().equals(filter_intTextField.class)) return ((JTextField)obj).getText();

            else if(obj.getClass().equals(filter_textTextField.class)) return ((JTextField)obj).getText();

            else if(obj.getClass().equals(filter_scaleComboBox.class)){
                ret = (String)((JComboBox)obj).getSelectedItem();
                if(ret.equals(bundle.getString("ALL"))) ret = "";
            }
        } catch (Exception e) {}
        return ret;
    }
    
    /**
     * With every filter empty, the quick filter is removed. Otherwise a filter on column 0 tests
     * only values that are TagNodes, so connection and folder rows always stay, even when none of
     * their tags match.
     */
    private void applyQuickFilter(){
        try{
            boolean isfilter = false;
            for(int i=0; i<filter_Objects.length; i++){if(!getFilterText(i).isEmpty()){isfilter = true; break;}}
            if(! isfilter) {outline.unsetQuickFilter(); return;}

            QuickFilter qf =  new QuickFilter() {
                @Override
                public boolean accept(Object value) {
                    // only tag rows are filtered
                    if(value instanceof TagNode){
                        return filter_isFilteredTag(((TagNode)value).getBean());
                    }else return true;
                }
            };
            outline.setQuickFilter(0, qf);
        } catch (Exception e) {}
    }

    /**
     * Places filter component i under column i. x is the sum of the widths before it, and each
     * field is 3 pixels narrower than its column and 22 pixels high. With widths 150 and 120,
     * field 0 sits at 0 with width 147 and field 1 at 150 with width 117. Columns past the seventh
     * have no component, and the resulting exception is absorbed by the catch.
     */
    private void layoutFilterFields(){
        TableColumnModel tcm = outline.getColumnModel();
        Rectangle r = jPanelFilter.getBounds();
        int x = 0;

        for(int i=0; i<tcm.getColumnCount(); i++){
            try{
                if(jPanelFilter.getComponent(i).getClass().equals(filter_intTextField.class) || jPanelFilter.getComponent(i).getClass().equals(filter_textTextField.class)){
                    JTextField c = (JTextField)jPanelFilter.getComponent(i);
                    Dimension d = c.getPreferredSize();
                    d.width = tcm.getColumn(i).getWidth() - 3;
                    d.height = 22;
                    c.setSize(d);
                    c.setLocation(x, r.y);
                }
                else if(jPanelFilter.getComponent(i).getClass().equals(filter_scaleComboBox.class)){
                    JComboBox c = ((JComboBox)jPanelFilter.getComponent(i));
                    Dimension d = c.getPreferredSize();
                    d.width = tcm.getColumn(i).getWidth() - 3;
                    d.height = 22;
                    c.setSize(d);
                    c.setLocation(x, r.y);
                }
                x += tcm.getColumn(i).getWidth();
            } catch(Exception ex){}
        }
    }

    /**
     * Numeric filter field. After each key that is not pure navigation, its text is passed through
     * filterCorrectTextInt, the caret is put back and the filter is reapplied. A right click opens
     * the shared filter popup for its column.
     */
    private class filter_intTextField extends JTextField {
        public filter_intTextField(final int column) {
            super();

            setToolTipText(bundle.getString("FILTER-INT"));
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

            addKeyListener(new KeyListener(){
                private JTextField tf = filter_intTextField.this;

                @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    if ( ke.getKeyCode() != KeyEvent.VK_LEFT &&
                         ke.getKeyCode() != KeyEvent.VK_RIGHT &&
                         ke.getKeyCode() != KeyEvent.VK_DOWN &&
                         ke.getKeyCode() != KeyEvent.VK_UP &&
                         ke.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                         ke.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                         ke.getKeyCode() != KeyEvent.VK_HOME &&
                         ke.getKeyCode() != KeyEvent.VK_END) {
                         int pos = tf.getCaretPosition();
                         setText(new org.renvimex.myscadaproject.Utility().filterCorrectTextInt(getText()));
                         // setText moves the caret, so the old position is restored; if the text
                         // got shorter than that position, the call fails and is ignored.
                         try {tf.setCaretPosition(pos);}
                         catch(Exception ex) {}
                         applyQuickFilter();
                    }
                }
            });

            addMouseListener(new MouseListener(){
                private int filterColumn = column;
                private JTextField tf = filter_intTextField.this;

                @Override
                public void mouseClicked(MouseEvent e) {
                     if(e.getButton() == MouseEvent.BUTTON3){

                        filter_popupFilterPos = filterColumn;
                        filter_popupFilter.show(tf, e.getX(), e.getY());
                    }
                }
                @Override
                public void mousePressed(MouseEvent e) {
                }
                @Override
                public void mouseReleased(MouseEvent e) {
                }
                @Override
                public void mouseEntered(MouseEvent e) {
                }
                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Text filter field: every non-navigation key release reapplies the quick filter, so filtering
     * follows typing.
     */
    private class filter_textTextField extends JTextField {
        public filter_textTextField(final int column) {
            super();
            setText("");
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            addKeyListener(new KeyListener(){
            @Override
                public void keyTyped(KeyEvent ke) {
                }

                @Override
                public void keyPressed(KeyEvent ke) {
                }

                @Override
                public void keyReleased(KeyEvent ke) {
                    if ( ke.getKeyCode() != KeyEvent.VK_LEFT &&
                         ke.getKeyCode() != KeyEvent.VK_RIGHT &&
                         ke.getKeyCode() != KeyEvent.VK_DOWN &&
                         ke.getKeyCode() != KeyEvent.VK_UP &&
                         ke.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                         ke.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                         ke.getKeyCode() != KeyEvent.VK_HOME &&
                         ke.getKeyCode() != KeyEvent.VK_END) {
                        applyQuickFilter();
                    }
                }
            });

            addMouseListener(new MouseListener(){
                private int filterColumn = column;
                private JTextField tf = filter_textTextField.this;
                @Override
                public void mouseClicked(MouseEvent e) {
                    if(e.getButton() == MouseEvent.BUTTON3){
                        filter_popupFilterPos = filterColumn;
                        filter_popupFilter.show(tf, e.getX(), e.getY());
                    }
                }
                @Override
                public void mousePressed(MouseEvent e) {
                }
                @Override
                public void mouseReleased(MouseEvent e) {
                }
                @Override
                public void mouseEntered(MouseEvent e) {
                }
                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Type filter. The first item, ALL, means no filter, and the others are matched as substrings
     * of the tag's type text. The item listener fires for both the deselected and the selected
     * item, so the filter is applied twice per change.
     */
    class filter_scaleComboBox extends JComboBox<String> {
        public filter_scaleComboBox(final int column) {
            super();

            addItem(bundle.getString("ALL"));
            addItem(bundle.getString("VALUE"));
            addItem(bundle.getString("STRING"));
            addItem(bundle.getString("DATE"));
            addItem(bundle.getString("BOOLEAN"));
            addItem(bundle.getString("MULTIPLECHOICE"));
            setSelectedItem(bundle.getString("ALL"));
            setRenderer(new filter_CenterRenderer());
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
            setUI(new TagsDatabaseTopComponentHiddenArrowComboBoxUI(this, TagsDatabaseTopComponent.this));
            addItemListener(new ItemListener(){
                @Override
                public void itemStateChanged(ItemEvent e) {
                    applyQuickFilter();
                }
            });
            addMouseListener(new MouseListener(){
                private int filterColumn = column;
                private JComboBox tf = filter_scaleComboBox.this;
                @Override
                public void mouseClicked(MouseEvent e) {
                    if(e.getButton() == MouseEvent.BUTTON3){
                        filter_popupFilterPos = filterColumn;
                        filter_popupFilter.show(tf, e.getX(), e.getY());
                    }
                }
                @Override
                public void mousePressed(MouseEvent e) {
                }
                @Override
                public void mouseReleased(MouseEvent e) {
                }
                @Override
                public void mouseEntered(MouseEvent e) {
                }
                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    // centers the text in the combo box cells
    class filter_CenterRenderer extends DefaultListCellRenderer {
        public filter_CenterRenderer() {
            super();
            setOpaque(true);
            setHorizontalAlignment(DefaultListCellRenderer.CENTER);
            setVerticalAlignment(DefaultListCellRenderer.CENTER);
        }

        /**
         * Only the text is set, so selection and focus are not drawn, and a value that is not a
         * String leaves the previous text.
         */
        @Override
        public Component getListCellRendererComponent(JList list,
        Object value, int index, boolean isSelected, boolean cellHasFocus) {
            try {
                setText((String)value);
            }
            catch (Exception e) {};
            return this;
        }
    }
    
    private final class TagNameComparator implements Comparator<Object> {
        // compares tags, aliases and folder names by their last "." part, naturally
        
        private TagsDatabaseTopComponent outer = TagsDatabaseTopComponent.this;
        
        private TagNameComparator(){
            super();
        }
        
        /**
         * Two tag nodes compare by alias or tag according to the mode, two folders by name and two
         * strings directly. Any other pair, including a tag and a folder, compares as equal.
         */
        @Override
        public int compare(Object n1, Object n2) {
            if(n1.getClass().equals(TagNode.class) && n2.getClass().equals(TagNode.class)) {
                if(outer.isAlias()) return splitNatural(((TagNode)n1).getBean().getAlias(), ((TagNode)n2).getBean().getAlias());
                else return splitNatural(((TagNode)n1).getBean().getTag(), ((TagNode)n2).getBean().getTag());
            }
            else if(n1.getClass().equals(StringNode.class) && n2.getClass().equals(StringNode.class)) {
                return splitNatural(((StringNode)n1).getName(), ((StringNode)n2).getName());
            }
            else if(n1.getClass().equals(String.class) && n2.getClass().equals(String.class)){
                return compareNatural((String)n1, (String)n2);
            }
            return 0;
        }
        
        private int splitNatural(String s1, String s2) {
            // compares only the last part after "."
            try {
                // A name without a dot is compared whole. For Boiler.Item10 and Line.Item9 only
                // Item10 and Item9 are compared, and a tag's @connection part stays in its last
                // part.
                String []spl1 = s1.split("\\.");
                String []spl2 = s2.split("\\.");
                return compareNatural(spl1[spl1.length -1], spl2[spl2.length -1]);
            } catch(Exception e){data.printStackTrace(e);}
            return 0;
        }
        private int compareNatural(String s1, String s2){
            // numbers are compared by their numeric value, text case-insensitively
            try {
                // Tokens are compared pair by pair: numbers by value, text case-insensitively, and
                // a number against text as strings. Item10 against Item9 gives [Item, 10] and
                // [Item, 9]; the texts are equal and 10 > 9, so the result is positive.
                List<Object> token1 = tokenize(s1);
                List<Object> token2 = tokenize(s2);
                int i = 0;
                while (i < token1.size()) {
                    if (i < token2.size()) {
                        // if both have the same type,
                        if (token1.get(i).getClass().equals(token2.get(i).getClass())) {
                            // if both are numbers
                            if( token1.get(i).getClass().equals(Integer.class)){
                                int compare = ((Integer)token1.get(i)).compareTo((Integer)token2.get(i));
                                if (compare != 0) {
                                    return compare;
                                }
                            }
                            // if both are strings
                            else if (token1.get(i).getClass().equals(String.class))
                            {
                                int compare = ((String)token1.get(i)).toLowerCase().compareTo(token2.get(i).toString().toLowerCase());
                                if (compare != 0) {
                                    return compare;
                                }
                            }
                        }
                        // first of current values is a number and second a string
                        else if (token1.get(i).getClass().equals(Integer.class)) {
                            return token1.get(i).toString().compareTo(((String)token2.get(i)).toLowerCase());
                        }
                        // first of current values is a string and second a number
                        else return ((String)token1.get(i)).toLowerCase().compareTo(token2.get(i).toString());
                    } else if (token1.get(i).getClass().equals(Integer.class)) {
                        // When the second name runs out first, the remaining token is compared
                        // with the empty string, so a longer name with an equal start sorts after
                        // the shorter one.
                        return token1.get(i).toString().compareTo("");
                    }
                    else return ((String)token1.get(i)).toLowerCase().compareTo("");
                    i++;
                }
                // When the first name runs out, the second is longer, and the result is negative
                // unless its next token is empty.
                if (i < token2.size()) {
                    if (token2.get(i).getClass().equals(Integer.class)) {
                        return "".compareTo(token2.get(i).toString());
                    }
                    else return "".compareTo(((String)token2.get(i)).toLowerCase());
                }
            } catch(Exception e){data.printStackTrace(e);}
            return 0;
        }
        /**
         * Splits a name into alternating text and number tokens using two splits, one on digit
         * runs and one on non-digit runs. For 12ab the splits give ["", ab] and [12]; the leading
         * empty text is skipped and the tokens are [12, ab]. For a1b they give [a, b] and ["", 1];
         * the leading empty number is skipped and the tokens are [a, 1, b].
         */
        private static List<Object> tokenize(String s) {
            LinkedList<Object> tokens = new LinkedList<>();
            String[] stringArray = s.split("[0-9]+");
            String[] intArray = s.split("[^0-9]+");
            int ideStr = 0;
            int idInt = 0;
            boolean isIns = true;
            
            if (stringArray == null || intArray == null) {
                return tokens;
            }
            
            // the string begins with a number
            if (stringArray.length == 0 || stringArray[0].isEmpty()) {
                // An all-digit name splits on digit runs into an empty array and also takes this
                // branch.
                ideStr++;
                while (isIns) {
                    isIns = false;
                    if (idInt < intArray.length) {
                        try {
                            // A digit run too large for an int throws and is dropped from the
                            // tokens.
                            tokens.add(Integer.valueOf(intArray[idInt++]));
                        } catch(Exception ex) {};
                        isIns = true;
                    }
                    if (ideStr < stringArray.length) {
                        tokens.add(stringArray[ideStr++]);
                        isIns = true;
                    }
                }
            }
            else {
                idInt++;
                while (isIns) {
                    isIns = false;
                    if (ideStr < stringArray.length) {
                        tokens.add(stringArray[ideStr++]);
                        isIns = true;
                    }
                    if (idInt < intArray.length) {
                        try {tokens.add(Integer.valueOf(intArray[idInt++]));}catch(Exception ex) {};
                        isIns = true;
                    }
                }
            }
            return tokens;
        }
    }
    
    private void onAliasSelected() {
        if(!filter_isAlias){
            // When the mode changes to alias, the texts of the first two filters are swapped
            // before the rebuild, so a text that filtered tags keeps filtering tags after the
            // columns trade places.
            filter_isAlias = true;
            // exchange filter
            String firstFilterText = ((JTextField)filter_Objects[0]).getText();
            ((JTextField)filter_Objects[0]).setText(((JTextField)filter_Objects[1]).getText());
            ((JTextField)filter_Objects[1]).setText(firstFilterText);
        }
        switchTree();
    }

    private void onTagSelected() {
        if(filter_isAlias){
            // The same swap in the other direction, guarded by filter_isAlias so it happens once
            // per change.
            filter_isAlias = false;
            // exchange filter
            String firstFilterText = ((JTextField)filter_Objects[0]).getText();
            ((JTextField)filter_Objects[0]).setText(((JTextField)filter_Objects[1]).getText());
            ((JTextField)filter_Objects[1]).setText(firstFilterText);
        }
        switchTree();
    }

    /**
     * Expands every descendant of the selected node whatever its stored flag; the expansion
     * listener then marks each of them as expanded.
     */
    private void expandSelected() {
        int row = outline.getSelectedRow();
        if (row >= 0) {
            try {
                Node nn = getNodeAtRow(row);
                expandNodes(nn.getChildren().getNodes());
            } catch (Exception e) {}
            outline.setRowSelectionInterval(row, row);
            outline.requestFocus();
            updateExpandButton();
        }
    }
    
    private void expandNodes(Node[] children) {
        for (Node c : children) {
            outlineView.expandNode(c);
            Children ccc = c.getChildren();
            if (ccc != null && ccc.getNodesCount() > 0) {expandNodes(ccc.getNodes());}
        }
    }

    private void onAddTag() {
        showAddTagDialog();
    }

    /**
     * Shows the modal reference dialog for the project and returns focus to the table.
     */
    private void showReferences() {
        final ShowTagDBReferenceJDialog dlg = new ShowTagDBReferenceJDialog(WindowManager.getDefault().getMainWindow(), true, project);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        outline.requestFocus();
    }

    /**
     * Decodes the commands sent as property changes. The name carries the command and its fields,
     * separated by #, >>#;#<< or >;<. The second field must equal the project name, or the command
     * is ignored. Commands cover saving the table, renaming a tag or alias, refreshing properties,
     * adding or deleting tags, rebuilding the tree, showing or editing a tag, and one parameter
     * change.
     */
    private void onPropertyChange(java.beans.PropertyChangeEvent evt) {
        if (evt.getPropertyName().startsWith("TagsDatabaseTopComponent#")) {
            String []sval; // save the table data
            // TagsDatabaseTopComponent#name splits into exactly two fields; a project name
            // containing # fails the length check and the command is ignored.
            if ((sval = evt.getPropertyName().split("#")) != null && sval.length == 2 && sval[1].equals(project.getName())) {
                dataFromTableSave();
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentTag>>#;#<<")) {
            String []sval;
            // Fields: prefix, project, old value, new value. The rename goes through a fresh
            // TreeEditor, after which the tree is saved and rebuilt. Then the first row whose name
            // column equals the old value is selected.
            if ((sval = evt.getPropertyName().split(">>#;#<<")) != null && sval.length == 4 && sval[1].equals(project.getName())) {
                String oldVal = sval[2];
                String newVal = sval[3];
                TreeEditor treeEditor = new TreeEditor(new TagCellEditor(), outline, project, isAlias(), this);
                treeEditor.changeTag(project, nodeSel, outline, outline.getSelectedRow(), isAlias() ? 1 : 0, newVal, oldVal, true);
                dataFromTableSave();
                switchTree();
                outline.requestFocus();
                try {
                    for(int i = 0; i < outline.getRowCount(); i++){
                        Object o;
                        if (isAlias()) o = outline.getValueAt(i, 1);
                        else o = outline.getValueAt(i, 0);
                        String tag;
                        if (o == null) continue; // a connection or folder row has no alias
                        if(o.equals(String.class)) tag = (String)o;
                        else if (o instanceof Node.Property) tag = (String)((Node.Property)o).getValue();
                        else tag = o.toString();
                        if(tag.equals(oldVal)){
                            outline.setRowSelectionInterval(i, i);
                            break;
                        }
                    }
                } catch (Exception e) {data.printStackTrace(e);}
                refreshProperties();
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentAlias>>#;#<<")) {
            String []sval;
            // Same fields as a tag rename. UtilityDB.changeAlias reports success, and only then is
            // the alias cell set, the database written and the tree rebuilt.
            if ((sval = evt.getPropertyName().split(">>#;#<<")) != null && sval.length == 4 && sval[1].equals(project.getName())) {
                String oldVal = sval[2];
                String newVal = sval[3];
                if (UtilityDB.changeAlias(newVal, oldVal, project)) {
                    outline.setValueAt(oldVal, outline.getSelectedRow(), isAlias() ? 0 : 1);
                    project.getData().writeTagDb();
                    switchTree();
                    try {
                        for(int i = 0; i < outline.getRowCount(); i++){
                            Object o;
                            if (isAlias()) o = outline.getValueAt(i, 0);
                            else o = outline.getValueAt(i, 1);
                            String tag;
                            if (o == null) continue; // a connection or folder row has no alias
                            if(o.equals(String.class)) tag = (String)o;
                            else if (o instanceof Node.Property) tag = (String)((Node.Property)o).getValue();
                            else tag = o.toString();
                            if(tag.equals(oldVal)){
                                outline.setRowSelectionInterval(i, i);
                                break;
                            }
                        }
                    } catch (Exception e) {data.printStackTrace(e);}
                    refreshProperties();
                }
                outline.requestFocus();
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentRefresh")) {
            refreshProperties();
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentAddTag#")) {
            String []sval;
            if ((sval = evt.getPropertyName().split("#")) != null && sval.length == 2 && sval[1].equals(project.getName())) {
                showAddTagDialog();
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentDeleteTag#")) {
            String []sval;
            if ((sval = evt.getPropertyName().split("#")) != null && sval.length == 2 && sval[1].equals(project.getName())) {
                deleteSelectedTags();
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentSwitchTree")) {
            switchTree();
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentShowTag>;<")) {
            String []sval;
            if ((sval = evt.getPropertyName().split(">;<")) != null && sval.length == 3 && sval[1].equals(project.getName())) {
                showTag(sval[2]);
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentEditTag>;<")) {
            String []sval;
            if ((sval = evt.getPropertyName().split(">;<")) != null && sval.length == 3 && sval[1].equals(project.getName())) {
                selectTagLater(sval[2], true);
            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseChangeParameter>;<")) {
            // project, attribute, tag, alias, first value, second value
            String []sval;
            // Makes two copies of the stored unit, sets the named attribute to the first value in
            // one and the second value in the other, and passes them to changeParameters in that
            // order. An unknown attribute leaves both copies equal, and a non-numeric type value
            // stops at the first conversion that fails.
            if ((sval = evt.getPropertyName().split(">;<")) != null && sval.length == 7 && sval[1].equals(project.getName())) {
                TagUnitNew tu1 = new TagUnitNew(sval[4], sval[3]);
                TagUnitNew tu2 = new TagUnitNew(sval[4], sval[3]);
                TagUnitNew tag = project.getData().db.getTagUnitForAlias(sval[4]);
                tu1.copyParams(tag);
                tu2.copyParams(tu1);
                switch(sval[2]) {
                    case "desc" :
                        tu1.setDescription(sval[5]);
                        tu2.setDescription(sval[6]);
                        break;
                    case "format" :
                        tu1.setFormat(sval[5]);
                        tu2.setFormat(sval[6]);
                        break;
                    case "unit" :
                        tu1.setUnit(sval[5]);
                        tu2.setUnit(sval[6]);
                        break;
                    case "engunit" :
                        tu1.setEngunit(sval[5]);
                        tu2.setEngunit(sval[6]);
                        break;
                    case "type" :
                        try {
                            tu1.setType(Integer.valueOf(sval[5]));
                            tu2.setType(Integer.valueOf(sval[6]));
                        }catch(Exception ex){}
                        break;
                    case "path" :
                        tu1.setPath(sval[5]);
                        tu2.setPath(sval[6]);
                        break;
                }
                UtilityDB.changeParameters(tu1, tu2, project, new OptionPaneDialogs().getIcon("info100"));
            }
        }
    }

    /**
     * Opens the import dialog only when the debug-mode choice is set, a project exists and it has
     * connections of the matching kind; otherwise ohenDialog is shown.
     */
    private void onImportRockwell() {
        if(ProjectData.debugMode.IsChoice5 && project != null && ! project.getData().getSpojeniRockwell().isEmpty()){
            ImportSetJDialog isj = new ImportSetJDialog(WindowManager.getDefault().getMainWindow(), true, project);
            isj.setLocationRelativeTo(TagsDatabaseTopComponent.this);
            isj.setVisible(true);
        }
        else{
            ohenDialog ohen = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            ohen.setVisible(true);
        }
    }

    /**
     * Without a project, or without connections of the matching kind, ohenDialog is shown;
     * otherwise the import dialog opens next to the project window.
     */
    private void onImportOpc() {
        if(project == null || project.getData().getSpojeniOPC().isEmpty()){
            ohenDialog ohen = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            ohen.setVisible(true);
        }
        else {
            ImportFromOpcJDialog ifo = new ImportFromOpcJDialog(WindowManager.getDefault().getMainWindow(), true, project);
            TopComponent tcp =  WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(tcp != null) ifo.setLocationRelativeTo(tcp.getRootPane());
            ifo.setVisible(true);
        }
    }

    private void onDeleteTag() {
        deleteSelectedTags();
    }

    /**
     * Same rule as the first import, with a tree rebuild once the modal dialog closes.
     */
    private void onImportSiemens() {
        if(ProjectData.debugMode.IsChoice5 && project != null && ! project.getData().getSpojeniTIA().isEmpty()){
            ImportSiemensJDialog isj = new ImportSiemensJDialog(WindowManager.getDefault().getMainWindow(), true, project);
            TopComponent tcp =  WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(tcp != null) isj.setLocationRelativeTo(tcp.getRootPane());

            isj.setVisible(true);
            switchTree();
        }
        else{
            ohenDialog ohen = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            ohen.setVisible(true);
        }
    }

    private void onColumnResized() {
        saveColumnWidths();
    }

    /**
     * Shrinks the first five columns to 30, 30, 80, 100 and 100 pixels and lets saveColumnWidths
     * give the free space to the first two. With columns 5 to 9 fixed at 100, 45, 0, 45 and 20 and
     * a 900-pixel view without a scroll bar, the columns total 550. Each of the first two columns
     * then gets 175 more and ends at 205.
     */
    private void fitWidthColumns() {
        TableColumnModel tcm = outline.getColumnModel();
        TableColumn col = tcm.getColumn(0);
        col.setWidth(30);
        col.setPreferredWidth(30);

        col = tcm.getColumn(1);
        col.setWidth(30);
        col.setPreferredWidth(30);

        col = tcm.getColumn(2);
        col.setWidth(80);
        col.setPreferredWidth(80);

        col = tcm.getColumn(3);
        col.setWidth(100);
        col.setPreferredWidth(100);

        col = tcm.getColumn(4);
        col.setWidth(100);
        col.setPreferredWidth(100);

        saveColumnWidths();
    }

    /**
     * The right button collapses every top-level node and clears the selection; any other button
     * collapses only the selected node. Collapsing fires the expansion listener, which clears only
     * that node's flag.
     */
    private void onCollapseClicked(MouseEvent e) {
        if(e.getButton() == MouseEvent.BUTTON3){
            // right button = collapse all
            Children children = rootNode.getChildren();
            if (children != null && children.getNodesCount() > 0) {
                Node[] nn = rootNode.getChildren().getNodes();
                if(nn != null) {
                    for (Node nnn : nn) {
                        outlineView.collapseNode(nnn);
                    }
                }
            }
            outline.getSelectionModel().clearSelection();
            updateExpandButton();
        }else {
            int row = outline.getSelectedRow();
            if (row >= 0) {
                try {
                    outlineView.collapseNode(getNodeAtRow(row));
                } catch (Exception ex) {}
                outline.requestFocus();
                updateExpandButton();
            }
        }
    }
    
    @Override
    public void componentOpened() {
        // Every second, a changed database triggers a rebuild, and the row at the same index (or
        // row 0) is selected again; after the rebuild that index may hold a different tag.
        // rebuildTree calls resetChanged, so one change causes one rebuild.
        timer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if(project != null && project.getData().db.hasChanged() ){
                        int selRow = outline.getSelectedRow();
                        if(selRow < 0) selRow = 0;
                        switchTree();
                        outline.setRowSelectionInterval(selRow, selRow);
                    }
                } catch (Exception ex) {
                }
            }
        });
        timer.setRepeats(true);
        timer.start();
        
        // Every 100 ms while this window is open, any visible window whose class name starts with
        // the NetBeans NbPresenter class is hidden and disposed.
        timerServices = new Timer(100, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // closes visible NetBeans presenter dialogs
                for (Window w : Window.getWindows()) {
                    if(w.getClass().getName().startsWith("org.netbeans.core.windows.services.NbPresenter")){
                        if(w.isVisible() ){
                            if(ProjectData.DEBUG) System.out.println("Close " + w.getName() + ":" + w.getClass());
                            w.setVisible(false);
                            w.dispose();
                        }
                    }
                }
            }
        });
        timerServices.setRepeats(true);
        timerServices.start();

        // Delete stays disabled until the selection listener finds a deletable tag.
        jButtonDeleteTag.setEnabled(false);
    }
    
    @Override
    public void componentClosed() {
        // Stops and drops both timers and removes the editors' listeners, so nothing keeps polling
        // or editing after the window closes; componentOpened creates new timers on the next open.
        if(timerServices != null) {timerServices.stop(); timerServices.setRepeats(false); timerServices = null;}
        if(timer != null) {timer.stop(); timer.setRepeats(false); timer = null;}
        if(treeEditorTag != null) {treeEditorTag.removeListener(); treeEditorTag.removeListeners(); treeEditorTag = null;}
        if(treeEditorAlias != null) {treeEditorAlias.removeListener(); treeEditorAlias.removeListeners(); treeEditorAlias = null;}
    }
    
    @Override
    public void componentActivated() {
        // On each activation, the import buttons are shown only for connection kinds the project
        // has, and a row is selected. The visible paths are collected and the tree is rebuilt from
        // them later on the event thread. The project's Tags Database category node is then
        // selected in the project window and becomes this window's explorer root.
        if(project != null){
            jButtonImportRockwell.setVisible(!project.getData().getSpojeniRockwell().isEmpty());
            jButtonImportOPC.setVisible(!project.getData().getSpojeniOPC().isEmpty());
            jButtonImportSiemens.setVisible(!project.getData().getSpojeniTIA().isEmpty());
        }
        Utility u = new Utility();
        u.hideAddedTopComponents();

        if(outline.getSelectedRow() < 0 ){
            try {
                outline.setRowSelectionInterval(0, 0);
            } catch (Exception ex) {}
        }
        outline.requestFocus();

        // The paths are taken before the rebuild is queued, so the rebuild restores what was
        // visible at activation.
        List<String> list = collectTags("", "");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                switchTree(list);
            }
        });
        if (project != null) {
            TopComponent tcProject =  WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(tcProject!=null){
                ExplorerManager em = ((ProjectTopComponent)tcProject).getExplorerManager();
                Node rootIDE = em.getRootContext();
                Children ch = rootIDE.getChildren();
                for(Node p : ch.getNodes()){
                    // Project nodes are matched by project path, then the child named Tags
                    // Database is taken, but only when its category's project type equals
                    // ProjectData.TypeProject.
                    if(((ProjectNode)p).project.getPathProj().equals(project.getPathProj())) {
                        Children chProj = p.getChildren();
                        for(Node c: chProj.getNodes()){
                            if(c.getName().equals("Tags Database")){
                                if((((CategoryNode)c).category.getProject()).getType() == ProjectData.TypeProject){
                                    try {em.setSelectedNodes(new Node[] { c });} catch (PropertyVetoException ex) {}

                                    // The explorer root set by setTree is replaced by that
                                    // category node, which therefore appears in this window's
                                    // lookup as the selected node.
                                    explorerManager.setRootContext(c);
                                    try {explorerManager.setSelectedNodes(new Node[] { c });} catch (PropertyVetoException ex) {}

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    void writeProperties(java.util.Properties p) {
        // Only a version entry is written; readProperties reads nothing.
        p.setProperty("version", "1.0");
    }
    
    void readProperties(java.util.Properties p) {
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroupTreeType;
    private javax.swing.JButton jButtonAddTag;
    private javax.swing.JButton jButtonAllColumns;
    private javax.swing.JButton jButtonCollapse;
    private javax.swing.JButton jButtonDeleteTag;
    private javax.swing.JButton jButtonExpand;
    private javax.swing.JButton jButtonImportOPC;
    private javax.swing.JButton jButtonImportRockwell;
    private javax.swing.JButton jButtonImportSiemens;
    private javax.swing.JButton jButtonReferences;
    private javax.swing.JPanel jPanelFilter;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JRadioButton jRadioButtonAlias;
    private javax.swing.JRadioButton jRadioButtonTag;
    private javax.swing.JScrollPane jScrollPaneFilter;
    private javax.swing.JScrollPane jScrollPaneTable;
    // End of variables declaration
    
}
