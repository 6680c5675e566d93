/*
 * Shows a project's tag database as an outline tree-table, grouped either by alias or by tag, and
 * lets the user expand, add and edit entries. setTree rebuilds the whole node hierarchy and column
 * setup from the project. reloadTreeKeepSelection and refreshTree first capture the visible names,
 * then call setTree, then re-expand through expandMatchingNodes and reselect a row. A
 * tree-expansion listener copies the expanded state into each node's TreeNode so later rebuilds
 * and expandAllNode can read it. A selection listener keeps nodeSel current for the Expand button
 * and the Add Tag dialog, and dataFromTableSave walks the nodes and writes each TagNode back into
 * the project's tag database.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.tables.editors.TagCellEditor;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.OutlineView;
import org.openide.explorer.view.Visualizer;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = "TagsDatabaseNewTopComponent", iconBase = "org/renvimex/myscadaproject/icon/database.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class TagsDatabaseNewTopComponent extends TopComponent implements ExplorerManager.Provider {
    /**
     * Supplies the header texts for the property columns built in setTree.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Stays null when the no-argument constructor is used; the tooltip then falls back to the hint
     * text.
     */
    private Project project = null;
    private OutlineView ov;
    private Outline outline;
    /**
     * Built fresh by each setTree call; its root feeds the child factory that creates the
     * connection nodes.
     */
    private generateTreeForTagDB tree;
    private ConnectionChildFactory ccf;
    /**
     * Invisible root whose children are the connection nodes. setTree replaces it on every call,
     * so handlers read the field each time instead of keeping an old reference.
     */
    private Node rootNode;
    /**
     * Path of the selected row as resolved from the layout cache, or null when nothing is
     * selected.
     */
    private TreePath treePathSel;
    /**
     * Node of the selected row, kept current by the selection listener; passed to the Add Tag
     * dialog and read by updateExpandButton.
     */
    private Node nodeSel = null;
    /**
     * Set by saveTagNode whenever it visits a TagNode; dataFromTableSave resets it and writes the
     * database only when it ends up true.
     */
    private boolean isSave = false;
    /**
     * Its root context is replaced on every setTree, while the lookup built from it is attached
     * only once, at the end of the constructor.
     */
    private final ExplorerManager em = new ExplorerManager();
    private ButtonGroup buttonGroupTreeType;
    private JButton jButtonAddTag;
    private JButton jButtonCollapse;
    private JButton jButtonExpand;
    private JButton jButtonReferences;
    private JLabel jLabelTreeBy;
    private JPanel jPanelTable;
    private JRadioButton jRadioButtonAlias;
    private JRadioButton jRadioButtonTag;

    public TagsDatabaseNewTopComponent() {
        TagsDatabaseNewTopComponentPom();
    }

    public TagsDatabaseNewTopComponent(Project project) {
        this.project = project;
        TagsDatabaseNewTopComponentPom();
    }

    /**
     * Builds the widgets, wires their listeners and the layout, creates the outline view and only
     * then fills it with setTree. The outline must exist before setTree runs, because setTree
     * configures the outline's columns, editors and renderers.
     */
    public final void TagsDatabaseNewTopComponentPom() 
    {
        // Captured so the anonymous listeners below can hand this instance to dialogs and reach
        // its project.
        final TagsDatabaseNewTopComponent component = this;
        buttonGroupTreeType = new ButtonGroup();
        jPanelTable = new JPanel();
        jLabelTreeBy = new JLabel();
        jRadioButtonAlias = new JRadioButton();
        jRadioButtonTag = new JRadioButton();
        jButtonCollapse = new JButton();
        jButtonExpand = new JButton();
        jButtonAddTag = new JButton();
        jButtonReferences = new JButton();

        addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if(propertyName.startsWith("setTag>>#<<" ))
                {
                    String[] arrSplitPN = propertyName.split(">>#<<");
                    if(arrSplitPN != null && arrSplitPN.length == 2)
                    {
                        if(!arrSplitPN[1].equals(component.project.getName()))
                            return;
                    }                    
                }
            }
        });
        
        GroupLayout jPanelTableLayout = new GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 729, Short.MAX_VALUE)
        );
        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 232, Short.MAX_VALUE)
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTreeBy, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jLabelTreeBy.text")); // NOI18N

        buttonGroupTreeType.add(jRadioButtonAlias);
        // Alias grouping is the default on first open; setTree reads this button to choose both
        // the tree mode and the column headers.
        jRadioButtonAlias.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonAlias, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jRadioButtonAlias.text")); // NOI18N
        // Both radio buttons call the same method. Switching mode stores the choice and rebuilds
        // the tree, while trying to keep expansion and selection.
        jRadioButtonAlias.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                reloadTreeKeepSelection();
            }
        });

        buttonGroupTreeType.add(jRadioButtonTag);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTag, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jRadioButtonTag.text")); // NOI18N
        jRadioButtonTag.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) 
            {
                reloadTreeKeepSelection();
            }
        });

        jButtonCollapse.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/collapse16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCollapse, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jButtonCollapse.text")); // NOI18N
        jButtonCollapse.setFocusPainted(false);
        jButtonCollapse.addActionListener(new ActionListener() 
        {
            // Collapses each top-level child of the root. It then clears the selection, which
            // through the selection listener leaves nodeSel null so the Expand button becomes
            // disabled.
            public void actionPerformed(ActionEvent evt) 
            {
            	// Collapse all nodes
                Children ch = rootNode.getChildren();
                if(ch != null && ch.getNodesCount() > 0)
                {
                    for (Node childNodes : ch.getNodes())
                    {
                    	ov.collapseNode(childNodes);
                    	
                    }
                }   
                
                outline.getSelectionModel().clearSelection();
                updateExpandButton();
            }
        });

        jButtonExpand.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/expand16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExpand, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jButtonExpand.text")); // NOI18N
        jButtonExpand.setFocusPainted(false);
        jButtonExpand.setHorizontalTextPosition(SwingConstants.LEFT);
        jButtonExpand.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
            	// The view row is converted to a model row because the layout cache is indexed by
            	// model rows, which differ from view rows once the outline is sorted.
            	int nrSelRow = outline.getSelectedRow();
                if(nrSelRow >= 0) 
                {                  
                    // If resolving the node fails, the expansion is skipped, but the row is still
                    // reselected and the button updated.
                    try
                    {
                    	int nrSelRowConvert = outline.convertRowIndexToModel(nrSelRow);
                    	TreePath treePathSel = outline.getLayoutCache().getPathForRow(nrSelRowConvert);
                    	Node nod = treePathSel == null ? null : Visualizer.findNode(treePathSel.getLastPathComponent());
                    	
	                    Children ch = nod.getChildren();
	        
	                    // Expands every descendant of the selected node, not just its direct
	                    // children.
	                    expandNodes(ch.getNodes());
                    }
                    catch (Exception e) {
                    }
                    // Reselects the same view row index and returns focus to the outline after the
                    // expansion.
                    outline.setRowSelectionInterval(nrSelRow, nrSelRow);
                    outline.requestFocus();
                    
                    updateExpandButton();
                }
            }
        });

        jButtonAddTag.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddTag, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jButtonAddTag.text")); // NOI18N
        jButtonAddTag.setFocusPainted(false);
        jButtonAddTag.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                // The dialog receives this component, the current selection and the grouping mode,
                // so it can work relative to the selected node.
                final AddTagJDialog addTag = new AddTagJDialog(WindowManager.getDefault().getMainWindow(), true, 
        				component, project, nodeSel, jRadioButtonAlias.isSelected());
                // Centres the dialog over the project window when that window can be found;
                // otherwise the dialog keeps its default position.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    addTag.setLocationRelativeTo(tc.getRootPane());
                }
                addTag.setVisible(true);
                outline.requestFocus();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonReferences, NbBundle.getMessage(TagsDatabaseNewTopComponent.class, "TagsDatabaseNewTopComponent.jButtonReferences.text")); // NOI18N
        jButtonReferences.setFocusPainted(false);
        jButtonReferences.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                // Lists where tags of this project are referenced; the button is only visible in
                // debug builds.
                ShowTagDBReferenceJDialog showTagDBReferenceJDialog = new ShowTagDBReferenceJDialog(WindowManager.getDefault().getMainWindow(), true, project);
	            showTagDBReferenceJDialog.setLocationRelativeTo(component);
	            showTagDBReferenceJDialog.setVisible(true);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        .addComponent(jPanelTable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	        .addGroup(layout.createSequentialGroup()
		        .addComponent(jLabelTreeBy)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		        .addComponent(jRadioButtonAlias)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(jRadioButtonTag)
		        .addGap(18, 18, 18)
		        .addComponent(jButtonCollapse)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		        .addComponent(jButtonExpand)
		        .addGap(18, 18, 18)
		        .addComponent(jButtonAddTag)
		        .addGap(0, 0, Short.MAX_VALUE)
	        )
	        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
		        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		        .addComponent(jButtonReferences)
		        .addContainerGap()
        	)
        );

        // Gives the three action buttons one common width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAddTag, jButtonCollapse, jButtonExpand});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        .addGroup(layout.createSequentialGroup()
		        .addContainerGap()
		          
		        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				        .addComponent(jButtonExpand)
				        .addComponent(jButtonCollapse)
				        .addComponent(jButtonAddTag)
			        )
			        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				        .addComponent(jRadioButtonAlias)
				        .addComponent(jLabelTreeBy)
				        .addComponent(jRadioButtonTag)
		        ))

		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		        .addComponent(jPanelTable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		        .addGap(0, 0, 0)
		        .addComponent(jButtonReferences)
        	)
        );

        // Makes all controls in the top row share one height so they line up on a single row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAddTag, jButtonCollapse, jButtonExpand, jLabelTreeBy, jRadioButtonAlias, jRadioButtonTag});
        
        // The window title and tooltip come from the bundle looked up through
        // TagsDatabaseTopComponent. With a project, the tooltip shows the project path followed by
        // the database name.
        setName(NbBundle.getMessage(TagsDatabaseTopComponent.class, "CTL_TagsDatabaseNewTopComponent")); // NOI18N
        if(project != null)
        {
            setToolTipText(project.getPathProj() + File.separator + NbBundle.getMessage(TagsDatabaseTopComponent.class, "TagsDatabase")); // NOI18N
        }
        else
        { 
            setToolTipText(NbBundle.getMessage(TagsDatabaseTopComponent.class, "HINT_TagsDatabaseNewTopComponent")); // NOI18N
        }
                
        jButtonReferences.setVisible(ProjectData.DEBUG);
        
        // Replaces the placeholder GroupLayout set above, so the outline view fills the whole
        // panel.
        jPanelTable.setLayout(new BorderLayout());
        
        ov = new OutlineView();
        outline = ov.getOutline();
        // The root is a bare AbstractNode, so it is hidden and connections appear as top-level
        // rows. Single selection matches the handlers, which only read getSelectedRow.
        outline.setRootVisible(false);
        outline.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // keep the expanded state of the tree info in sync with the view
        ov.addTreeExpansionListener(new TreeExpansionListener() {

			// Only exact ConnectionNode and StringNode classes carry an expanded flag; TagNode and
			// the root are ignored. refreshTree and expandAllNode later rely on this flag to
			// rebuild the view.
			public void treeExpanded(TreeExpansionEvent event) {
				Node n = Visualizer.findNode(event.getPath()
						.getLastPathComponent());
				if (n.getClass().equals(ConnectionNode.class)) {
					((ConnectionNode)n).getTreeNode().setIsExpanded(true);
				} else if (n.getClass().equals(StringNode.class)) {
					((StringNode)n).getTreeNode().setIsExpanded(true);
				}
			}

			// Mirror of treeExpanded: clears the flag so a rebuild leaves this connection or group
			// closed.
			public void treeCollapsed(TreeExpansionEvent event) {
				Node n = Visualizer.findNode(event.getPath()
						.getLastPathComponent());
				if (n.getClass().equals(ConnectionNode.class)) {
					((ConnectionNode)n).getTreeNode().setIsExpanded(false);
				} else if (n.getClass().equals(StringNode.class)) {
					((StringNode)n).getTreeNode().setIsExpanded(false);
				}
			}
		});
        
        // Resolves the selected row the same way as the Expand button. It recomputes the button
        // state only when the selected node object actually changes.
        outline.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

        	public void valueChanged(ListSelectionEvent e) {
		
        		Node n = null;
        		
				int row = outline.getSelectedRow();
				if(row >= 0)
				{
					int irowModel = outline.convertRowIndexToModel(row);
					
					treePathSel = outline.getLayoutCache().getPathForRow(irowModel);
                    n = treePathSel == null ? null : Visualizer.findNode(treePathSel.getLastPathComponent());
				}
				else
				{
					treePathSel = null;
				}
				
				// Compared by identity; both a new node and a move to no selection count as a
				// change.
				boolean changed = nodeSel != n;
				nodeSel = n;
				
				if(changed)
					updateExpandButton();
			}
        });
        
        // The outline view is added to the panel before setTree, so the first population happens
        // inside the visible panel.
        jPanelTable.add(ov, BorderLayout.CENTER);
        
        setTree();
        
        // Publishes the explorer manager's selected nodes and this window's action map through the
        // window's lookup.
        associateLookup(ExplorerUtils.createLookup(em, getActionMap()));
    }
	
    
    @Override
    public HelpCtx getHelpCtx() {
    	// Opens the help topic directly and returns null instead of a help context.
    	openHelp.openHelp("218");
    	return null;
    }
    
    public Project getProject() {
    	return project;
    }
    
    public Outline getOutline() {
    	return outline;
    }
    
    /**
     * Rebuilds everything from the project: a new tree model, a child factory over its root, a new
     * root node installed in the explorer manager, and the property columns with their editors and
     * renderers. Every call drops the previous nodes. Callers that want to keep expansion or
     * selection must capture them first, as reloadTreeKeepSelection and refreshTree do.
     */
    public void setTree()
    {
        tree = new generateTreeForTagDB(project, jRadioButtonAlias);
        ccf = new ConnectionChildFactory(outline, project, tree.getRoot(), jRadioButtonAlias.isSelected(), null);
        // Passing false creates the children synchronously, so the nodes already exist when
        // callers expand or select rows right after setTree returns.
        Children ch = Children.create(ccf, false);

        rootNode = new AbstractNode(ch);

        em.setRootContext(rootNode);

        String sAlias = bundle.getString("ALIAS");
        String sUnit = bundle.getString("UNIT");
        String sEngunit = bundle.getString("ENGUNIT");
        String sType = bundle.getString("TYPE");
        String sUsagecount = bundle.getString("USAGECOUNT");

	    // Alternating bean property names and header texts, the form setPropertyColumns takes. Six
	    // pairs give property columns 1 to 6 beside the tree column 0. The last pair, engunit, is
	    // hidden further down.
	    String [] cols = new String[]{"alias",      sAlias,
            "unit",       sUnit,
            "engunitType",sEngunit,
            "typeStr",    sType,
            "usageCount", sUsagecount,
            "engunit",    "TempForEngunit"};
	    
        // tree shows aliases, so the property column shows the tag
        if(jRadioButtonAlias.isSelected())
        {
            // With alias grouping the first property column switches to the tag, so column 1
            // always holds whichever name the tree does not show.
            cols[0] = "tag";
            cols[1] = bundle.getString("TAG");
        }
        ov.setPropertyColumns(cols);

        // Column 0 is the tree column; its header names the value the tree is grouped by.
        outline.getColumnModel().getColumn(0).setHeaderValue(
                bundle.getString(jRadioButtonAlias.isSelected() ? "ALIAS" : "TAG")); // NOI18N
        
        // Renderers are installed before the editors, on every column currently in the model,
        // including the tree column.
        installColumnRenderers();
        
        // add TagCellEditor for tag/alias columns
        try
        {
            // Indexes here are view columns: 0 tree, 1 tag or alias, 2 unit, 3 engunitType, 4
            // typeStr, 5 usageCount, 6 engunit. If fewer columns exist, getColumn throws and the
            // catch skips the rest of this setup.
            TableColumnModel columnModel = outline.getColumnModel();
            
	        TableColumn column = columnModel.getColumn(0);    	
	    	// The tree column editor gets the alias flag and column 1 gets its inverse, so each
	    	// editor knows whether it edits an alias or a tag.
	    	column.setCellEditor(new TreeEditor(new TagCellEditor(), outline, project, jRadioButtonAlias.isSelected(), null));
	    	column = columnModel.getColumn(1);    	
	    	column.setCellEditor(new TreeEditor(new TagCellEditor(), outline, project, !jRadioButtonAlias.isSelected(), null));
	    	column = columnModel.getColumn(2);    	
	    	// The unit column may shrink to 50 pixels but starts at 80.
	    	column.setMinWidth(50);
	    	column.setWidth(80);
	    	column = columnModel.getColumn(3);    	
	    	column.setCellEditor(new TagEqCellEditor(outline, project));
	    	column.setMinWidth(80);
	    	column.setMaxWidth(80);
	    	column = columnModel.getColumn(4);    	
	    	column.setCellEditor(new TypeEditor(outline, null));
	    	column.setMinWidth(80);
	    	column.setMaxWidth(80);
	    	column = columnModel.getColumn(5);    	
	    	// The usage count column gets NotEditor, so its value is display-only.
	    	column.setCellEditor(new NotEditor(outline));
	    	column.setMinWidth(80);
	    	column.setMaxWidth(80);
			// Width 0 hides the engunit column while its value stays in the model for the other
			// columns to use.
			TableColumn tc = columnModel.getColumn(6);    	
	    	tc.setMinWidth(0);
	    	tc.setMaxWidth(0);
        }
        catch (Exception ex) 
        {
        }
	    
        // Re-evaluates the Expand button against nodeSel after the rebuild.
        updateExpandButton();
    }
    
    /**
     * Add first name with tag name to rows string array
     * @param rows - ArrayList string name with tag name  
     */
    private void addRowTagName(List<String> rows, int row)
    {
    	// The view row is mapped to the layout-cache row. Only TagNode rows add an entry; other
    	// rows, and rows without a path, leave the list unchanged.
    	int irowModel = outline.convertRowIndexToModel(row);
    	
    	TreePath treePath = outline.getLayoutCache().getPathForRow(irowModel);
    	if(treePath == null)
    		return;
    	
        Node nod = Visualizer.findNode(treePath.getLastPathComponent());
        if(nod.getClass().equals(TagNode.class))
        {
	    	String sTagName = ((TagNode)nod).getBean().getTag();
	    	// The connection name follows the '@' in the tag. For tag 'Group.T1@Conn' with alias
	    	// 'A.B', alias mode adds 'Conn.A.B' and tag mode adds 'Conn.Group.T1@Conn'. Without an
	    	// '@' no prefix is added.
	    	String[] tagDescr = sTagName.split("@");
	    	// add first tag description e.g. connection name with .
	    	String sTagDescr = "";
	    	if(tagDescr != null && tagDescr.length >= 2)
	    		sTagDescr = tagDescr[1] + '.';
	    	
	    	// The mode comes from the stored setting, not from the radio button, so callers must
	    	// update the setting before calling this.
	    	if(project.getData().settings.tagDbTreeByAlias)
	    		rows.add(sTagDescr + ((TagNode)nod).getBean().getAlias());
	    	else
	    		rows.add(sTagDescr + ((TagNode)nod).getBean().getTag());
        }	    	
	    	
    }
    
    /**
     * Reload tree and set selected node
     */
    private void reloadTreeKeepSelection()
    {
        // Without a project nothing is stored or rebuilt. The new mode is stored and written
        // before any names are gathered. addRowTagName therefore builds names in the new mode, so
        // they line up with the tree setTree is about to build.
        if(project == null)
            return;
        
        project.getData().settings.tagDbTreeByAlias = jRadioButtonAlias.isSelected();
        project.getData().writeSettings();
        
    	// add all name with tag name
    	List<String> rows = new ArrayList<String>();
    	// get selected tag/alias    	
		int nrSelRow = outline.getSelectedRow();
		// Stays empty when nothing is selected or the selected row is not a TagNode; in the latter
		// case rows is empty and get(0) throws into the catch.
		String sSelName = "";
		if(nrSelRow >= 0) 
		{
			addRowTagName(rows, nrSelRow);
			
			// The selected row is added first, so it is index 0 of rows. Splitting with limit 2
			// drops only the connection and keeps inner dots, so 'Conn.A.B' gives 'A.B'.
			try
			{
				// drop the connection name, e.g. Connection.Group.Tag
				sSelName = rows.get(0).split("\\.", 2)[1];
			}
			catch (Exception e) {
			}
		}
    	// add all name with tag name
    	for (int i = 0; i < outline.getRowCount(); i++)
    		addRowTagName(rows, i);    		
    	// fill Map by rows items
    	Map<String, String> mapRows = new HashMap<String, String>();
        // Every dotted prefix becomes a key: 'Conn.A.B' adds 'Conn', 'Conn.A' and 'Conn.A.B'.
        // expandMatchingNodes builds the same dotted paths for connections and groups, so every
        // group on the way to a tag that was visible before is opened again.
        for (String ch : rows) 
        {
            String [] arch = ch.split("\\.");
            if(arch != null && arch.length > 0)
            {                    
            	String sdot = "";                    
                for (String s : arch) 
                {
    	    		if(!sdot.isEmpty())
    	    			sdot += '.';
    	    		sdot += s;
    	    		mapRows.put(sdot, "");
                }
            }
		}

		// reload tree
        setTree();
        
        // expand nodes
        expandMatchingNodes(rootNode, "", mapRows);

	    // select selected item if is available
		for (int i = 0; i < outline.getRowCount(); i++)
		{
			// A failure on one row only skips that row. The loop stops at the first TagNode whose
			// alias or tag, depending on the stored mode, equals the remembered name, and scrolls
			// that row into view.
			try
			{
				int irowModel = outline.convertRowIndexToModel(i);
				
				TreePath treePath = outline.getLayoutCache().getPathForRow(irowModel);
				if(treePath == null)
					continue;
		        
		        Node nod = Visualizer.findNode(treePath.getLastPathComponent());
		        if(!nod.getClass().equals(TagNode.class))
		        	continue;
		        
		        boolean isSel = false;
		        if(project.getData().settings.tagDbTreeByAlias)
		        	isSel = ((TagNode)nod).getBean().getAlias().equals(sSelName);
		        else
		        	isSel = ((TagNode)nod).getBean().getTag().equals(sSelName);
		        
		        if(isSel)
		        {
		        	outline.setRowSelectionInterval(i, i);
		        	outline.scrollRectToVisible(outline.getCellRect(i, 0, true));
		        	outline.requestFocus();		        	
		        	break;
		        }		        
			}
			catch (Exception e) {
			}
		}
    }
    
    /**
     * Data change reload with check expanded nodes
     */
    public void refreshTree(String editSelTag)
    {
    	// for check which node will be expanded
    	List<String> rows = new ArrayList<String>();
    	
    	// find expanded all nodes
		for (int i = 0; i < outline.getRowCount(); i++)
		{
			// Rebuilds the tree after data edits and restores expansion from the TreeNode flags.
			// For each visible row a dotted path is built from the connection alias and group
			// names. Then setTree and expandMatchingNodes reopen matching paths, and the row whose
			// path text equals editSelTag is selected.
			TreePath treePath = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i));
	    	if(treePath == null)
	    		continue;
    		
    		String sNodName = "";
	        
	        Node nod = Visualizer.findNode(treePath.getLastPathComponent());
	        
	        // An expanded connection adds just its alias; a collapsed one adds nothing, so its
	        // subtree stays closed after the rebuild.
	        if(nod.getClass().equals(ConnectionNode.class))
	        {
	        	if(((ConnectionNode)nod).getTreeNode().getIsExpanded())
	        		rows.add(((ConnectionNode)nod).getBean().getAlias());
	        	continue;
	        }

	        if(nod.getClass().equals(TagNode.class))
	        {
	        	// A TagNode adds only the text after its last dot, e.g. name 'A.B' gives 'B',
	        	// before the parent prefixes are added.
	        	if(((TagNode)nod).getName().contains("."))
	        	{
	        		String[] strTabl = ((TagNode)nod).getName().split("\\.");
	        		if(strTabl != null && strTabl.length > 0)
	        			sNodName += strTabl[strTabl.length - 1];
	        		else
	        			sNodName += ((TagNode)nod).getName();
	        	}	        	
	        	else
	        		sNodName += ((TagNode)nod).getName();
	        }
	        else if(nod.getClass().equals(StringNode.class))
	        {
	    		// Collapsed groups are skipped so that they are not reopened by the rebuild.
	    		if(!((StringNode)nod).getTreeNode().getIsExpanded())
	    			continue;    			
    			sNodName += ((StringNode)nod).getName();	    			
	        }
    		
	    	// Adds group names up the parent chain until the connection is reached. For example,
	    	// tag 'T1' under group 'G' of connection 'Conn' becomes 'Conn.G.T1'.
	    	Node nodParent = nod.getParentNode();
	    	while(nodParent != null)
	    	{
	    		if(nodParent.getClass().equals(ConnectionNode.class))
	    		{
	    			sNodName = ((ConnectionNode)nodParent).getBean().getAlias() + "." + sNodName;
	    			break;	    			
	    		}
	    		else if(nodParent.getClass().equals(StringNode.class))
	    		{
	    			sNodName = ((StringNode)nodParent).getName() + "." + sNodName;
	        		nodParent = nodParent.getParentNode();
	    		}
	    	}
	    	
	    	rows.add(sNodName);
		}
		
    	// fill Map by rows items
    	Map<String, String> mapRows = new HashMap<String, String>();
        // Same prefix expansion as in reloadTreeKeepSelection, so every ancestor path of a
        // recorded row becomes a key.
        for (String ch : rows) 
        {
            String [] arch = ch.split("\\.");
            if(arch != null && arch.length > 0)
            {                    
            	String sdot = "";               	
                for (String s : arch) 
                {
    	    		if(!sdot.isEmpty())
    	    			sdot += '.';
    	    		sdot += s;
    	    		mapRows.put(sdot, "");
                }
            }
		}

		// reload tree
        setTree();
        
        // expand nodes
        expandMatchingNodes(rootNode, "", mapRows);

	    // select selected item if is available
		for (int i = 0; i < outline.getRowCount(); i++)
		{
			try
			{
				TreePath treePath = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i));
		    	if(treePath == null)
		    		continue;
		       
		    	// TreePath.toString joins the components as '[a, b, c]'. The text is expected to
		    	// start with '[, ', that is a root that renders as empty. '[, Conn, G, T1]' then
		    	// becomes 'Conn.G.T1'. Without that prefix substringBetween returns null, replace
		    	// throws, and the catch skips the row.
		    	String sNodName = treePath.toString();
		    	
		    	sNodName = StringUtils.substringBetween(sNodName, "[, ", "]").replace(", ", "."); 
		        		        
		        // editSelTag must use this same dotted form, connection first, for the edited row
		        // to be found.
		        if(sNodName.equals(editSelTag))
		        {
		        	outline.setRowSelectionInterval(i, i);
		        	outline.scrollRectToVisible(outline.getCellRect(i, 0, true));
		        	break;
		        }
			}
			catch (Exception e) {
			}
		}
    }

    // Recursively expand nodes that match patterns in mapRows
    private void expandMatchingNodes(Node node, String currentPath, Map<String, String> mapRows)
    {
    	// The path restarts at each connection alias and grows by '.name' for each group; the root
    	// and TagNodes keep the path of their parent. For connection 'Conn' and group 'G', the
    	// group opens when 'Conn.G' is a key. The recursion visits the children of every node,
    	// expanded or not.
    	if(node.getClass().equals(ConnectionNode.class))    		
    		currentPath = ((ConnectionNode)node).getBean().getAlias();
    	else if(node.getClass().equals(StringNode.class))
    		currentPath += "." + ((StringNode)node).getName();

    	// check if actual node name equals to names in mapRows    	
        if(!currentPath.isEmpty() && mapRows.get(currentPath) != null)
            ov.expandNode(node);

        Children ch = node.getChildren();
        if(ch != null && ch.getNodesCount() > 0)
        {
            for (Node childNodes : ch.getNodes())
            {
            	expandMatchingNodes(childNodes, currentPath, mapRows);
                
            }
        }   
    }
    
	private void installColumnRenderers() {
		// Each column gets its own TreeTableCellRenderer for this project.
		TableColumnModel columnModel = outline.getColumnModel();
		for (int colidx = 0; colidx < outline.getColumnCount(); colidx++) {
			TableColumn column = columnModel.getColumn(colidx);
			column.setCellRenderer(new TreeTableCellRenderer(project, false));
		}
	}
    
    /**
     * Try expand all nodes
     * @param nodes
     */
    private void expandNodes(Node[] nodes)
    {
        // Each node is expanded before the recursion enters its children, walking the whole
        // subtree depth-first.
        for (Node childNodes : nodes)
        {
            ov.expandNode(childNodes);
            
            Children ch = childNodes.getChildren();
            if(ch != null && ch.getNodesCount() > 0)
                expandNodes(ch.getNodes());
            
        }        
    }
    
    /**
     * Save data from Table to Tag db
     */
    public void dataFromTableSave()
    {
    	// Reset so that only this walk decides whether the database is written.
    	isSave = false;
        try
        {
            saveTagNode(rootNode);
        }
        finally
        {
            // Runs in finally, so tags handled before a failure are still written even when
            // saveTagNode throws; the exception then continues to the caller.
            if(isSave == true)
            {
                // write TagDb
                project.getData().writeTagDb();
            }
        }
    }
    
    /**
     * Save data from Table to Tag db, recursive Tag Node
     * @param nod
     */
    private void saveTagNode(Node nod)
    {
    	TagUnitNew bn;
        
    	// Exact class match: only TagNode rows are written, while connection and group nodes just
    	// pass the walk down to their children.
    	if(nod.getClass().equals(TagNode.class))
        {
    		String sAlias = ((TagNode) nod).obj.getAlias();
    		String sTag = ((TagNode) nod).obj.getTag();
        	
    		// A record is added when hasAnyValue reports none for this alias and tag. Otherwise
    		// the record looked up by alias is overwritten field by field, including type and
    		// subtype, which addValue is not given.
    		if(!project.getData().db.hasAnyValue(sAlias, sTag))
    			project.getData().db.addValue(sAlias, sTag, ((TagNode) nod).obj.getDescription(), 
    					((TagNode) nod).obj.getUnit(), ((TagNode) nod).obj.getFormat(), ((TagNode) nod).obj.getEngunitText());
    			
    		else
    		{
                bn = project.getData().db.getTagUnitForAlias(sAlias);
                bn.setAlias(sAlias);
                bn.setTag(sTag);
                bn.setDescription(((TagNode) nod).obj.getDescription());
                bn.setUnit(((TagNode) nod).obj.getUnit());
                bn.setFormat(((TagNode) nod).obj.getFormat());
                bn.setEngunit(((TagNode) nod).obj.getEngunitText());
                bn.setType(((TagNode) nod).obj.getTypeNo());
                bn.setSubType(((TagNode) nod).obj.getSubType());
    		}
        	
        	isSave = true;

        	// Prints a trace line with the tag and both engineering-unit values to standard output
        	// for each saved tag.
        	System.out.println("....... " + ((TagNode) nod).obj.getTag() + " " + ((TagNode) nod).obj.getEngunit() + 
        			" " + ((TagNode) nod).obj.getEngunitText());
        }
        // A failure in one child does not stop its siblings. The first RuntimeException is kept
        // and rethrown after all children are visited, so every reachable tag still gets a save
        // attempt. Exceptions raised while fetching the children are swallowed.
        RuntimeException errChild = null;
        try
        {
            for (Node nodCh : nod.getChildren().getNodes())
            {
                try
                {
                    saveTagNode(nodCh);
                }
                catch (RuntimeException e) {
                    if(errChild == null)
                        errChild = e;
                }
            }
        }
        catch (Exception e) {
        }
        if(errChild != null)
            throw errChild;
    }
    
    /**
     * set node and all node child to expanded
     * @param nod
     */
    public void expandAllNode(Node nod)
    {
    	// don't expand Connection node and sub childs if node not is expanded
    	if(nod.getClass().equals(ConnectionNode.class))
    	{
    		// Uses the stored TreeNode flag rather than the view state, so a collapsed connection
    		// or group ends the descent and its subtree stays closed. Other node classes, such as
    		// the root or TagNode, are not expanded themselves, but their children are still
    		// visited.
    		if(!((ConnectionNode)nod).getTreeNode().getIsExpanded())    				
    			return;
    		else
    			ov.expandNode(nod);
    	}
    	// don't expand String node and sub childs if node not is expanded
    	else if(nod.getClass().equals(StringNode.class))
    	{
    		if(!((StringNode)nod).getTreeNode().getIsExpanded())
    			return;
    		else
    			ov.expandNode(nod);
    	}
        
        Children ch = nod.getChildren();
        if(ch != null && ch.getNodesCount() > 0)
            for (Node nodCh : ch.getNodes())
            {
            	expandAllNode(nodCh);
            }
    }
    
    private void updateExpandButton()
    {
    	// Enabled only when the selected node has children to expand; disabled when nothing is
    	// selected.
    	if(nodeSel != null)
    		jButtonExpand.setEnabled(!nodeSel.isLeaf());
    	else
    		jButtonExpand.setEnabled(false);    		
    }
    
    /**
     * Expand tree by tag Name and select Tag or alias (in depend from parameter)
     * @param sConName - tag name with connection name after '@'
     * @param sTagAF - alias of the tag
     */
    public void addTag(String sConName, String sTagAF)
    {
        // find connection name
        String[] sTabl = sConName.split("@");
        // Without an '@' in sConName nothing happens. Only the first root child whose display name
        // equals the connection is handled; the loop then breaks.
        if(sTabl != null && sTabl.length > 1)
        {
        	String sConnection = sTabl[1];
            Node[] nodChd = rootNode.getChildren().getNodes();
            for (Node nod : nodChd) 
            {
            	if(nod.getDisplayName().equals(sConnection))
            	{
            		
            		String[] sTa = null;
            		// The path to walk is the alias in alias mode and the tag otherwise. Its last
            		// segment is the tag itself and never becomes a group. For example, tag
            		// 'Group.T1@Conn1' gives ['Group', 'T1@Conn1'], and only 'Group' is walked.
            		if(jRadioButtonAlias.isSelected())
            			sTa = sTagAF.split("\\.");
            		else
            			sTa = sConName.split("\\.");
            		
            		((ConnectionNode)nod).getTreeNode().setIsExpanded(true);
	        		
            		Node nodSel = nod;
            		
            		if(sTa != null && sTa.length > 0)
            		{
            			// Once a segment is not found among the existing children, isChange stays
            			// false, and every remaining segment is created as a new group under the
            			// previous one.
            			boolean isChange = true;
            			// only -1 for add tag node as last
            			for (int i = 0; i < (sTa.length - 1); i++) 
	            		{
            				if(isChange)
            				{
            					boolean isFind = false;
		            			for (Node nodCh : nod.getChildren().getNodes()) 
			            		{
			            			if(!nodCh.getDisplayName().equals(sTa[i]))
			            				continue;
		
		            				isFind = true;
		            				nod = nodCh;
		            				// nodSel only advances through existing nodes, never through
		            				// newly created groups. It is the node refreshed and used for
		            				// reselection below.
		            				nodSel = nod;
		            				((StringNode)nod).getTreeNode().setIsExpanded(true);
		            				// expand node
		            				ov.expandNode(nod);
		            				break;
			            		}
		            			if(!isFind)
		            				isChange = false;
            				}
            				if(!isChange)
            				{
		            			// create new String Node 
		            			if(nod.getClass().equals(ConnectionNode.class))
		            			{
		            				((ConnectionNode)nod).getTreeNode().setIsExpanded(true);
		            				
		            				// The new TreeNode is marked expanded and linked into the
		            				// parent's model, so expandAllNode will descend into it.
		            				TreeNode tr = new TreeNode(sTa[i]);
		            				tr.setIsExpanded(true);
		            				((ConnectionNode)nod).getTreeNode().addChild(tr);
		            				nod = new StringNode(((ConnectionNode)nod).getChildFactory(), tr, sTa[i], jRadioButtonAlias.isSelected(), outline, project, null);
		            			}
		            			else
		            			{
		            				((StringNode)nod).getTreeNode().setIsExpanded(true);
		            				
		            				TreeNode tr = new TreeNode(sTa[i]);
		            				tr.setIsExpanded(true);
		            				((StringNode)nod).getTreeNode().addChild(tr);
		            				nod = new StringNode(((StringNode)nod).getChildFactory(), tr, sTa[i], jRadioButtonAlias.isSelected(), outline, project, null);
		            			}
	            			}
	            		}
            		}
            		
            		// The tag is attached to the model of the deepest node reached, whether that
            		// node already existed or was just created.
            		TreeTagUnit ttu = new TreeTagUnit(sTagAF, sConName);
		    
            		if(nod.getClass().equals(ConnectionNode.class))
            			((ConnectionNode)nod).getTreeNode().addTag(ttu);
            		else if(nod.getClass().equals(StringNode.class))
            			((StringNode)nod).getTreeNode().addTag(ttu);
            		
            		String sSel;
            		if(jRadioButtonAlias.isSelected())
            			sSel = sTagAF;
            		else
            			sSel = sConName;

            		// Parent and name are taken before the refresh, so the same position can be
            		// found again among the parent's children afterwards.
            		Node nodPar = nodSel.getParentNode();
            		String sParName = nodSel.getDisplayName();
            		
            		// refresh nodes
            		if(nodSel.getClass().equals(ConnectionNode.class))
            			((ConnectionNode)nodSel).refresh();
            		else if(nodSel.getClass().equals(StringNode.class))
            			((StringNode)nodSel).refresh();
            		
            		// Re-expands each sibling according to its stored flags. For the sibling named
            		// like nodSel, it scans the visible rows for the TagNode whose alias or tag
            		// equals the added value and selects that row.
            		for (Node nodCh : nodPar.getChildren().getNodes()) 
            		{
            			// expand tree nodes
            			expandAllNode(nodCh);
            			// set selection item
            			if(nodCh.getDisplayName().equals(sParName))
            			{
            				// find and select item
                			for (int i = 0; i < outline.getRowCount(); i++)
                			{
                				try 
                				{
                					TreePath treePath = outline.getLayoutCache().getPathForRow(outline.convertRowIndexToModel(i));
                			    	if(treePath == null)
                			    		continue;
                			        
                			    	nod = Visualizer.findNode(treePath.getLastPathComponent());
                			        if(!nod.getClass().equals(TagNode.class))
                			        	continue;
                			        
                			        TreeTagUnit bn = ((TagNode)nod).getBean();
	                        		
	                        		if(jRadioButtonAlias.isSelected())
	                        		{
	                        			if(bn.getAlias().equals(sSel))
	                        			{
	                        				outline.setRowSelectionInterval(i, i);
	                        				break;
	                        			}
	                        		}
	                        		else
	                        		{
	                        			if(bn.getTag().equals(sSel))
	                        			{
	                        				outline.setRowSelectionInterval(i, i);
	                        				break;
	                        			}
	                        		}
                				}
                				catch (Exception e) {
                				}
                			}                					
            			}
    				
            		}
            		
            		break;
            	}		
    		}
        }
        
        
    }
    
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    void writeProperties(Properties p) {
        // Only a version marker is stored for this window.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }
    
    /**
     * Lets explorer views and actions in this window reach em, whose root setTree replaces.
     */
    public ExplorerManager getExplorerManager() {
        return em;
    }

}
