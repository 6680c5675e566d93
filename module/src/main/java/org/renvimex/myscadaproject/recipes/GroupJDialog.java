/*
 * Lets the user edit a tree of recipe groups and choose one of them as the recipe's group. The
 * constructor builds the tree from the recipe's group map, or, if that map gives no groups, from
 * the recipe's semicolon-separated group paths, and then selects the group the recipe already
 * uses. Selecting a node fills the name field and points the translations table at that node's
 * translation map. Typing in the name field renames the node in place and rebuilds the tree model.
 * Set turns the selected node into one semicolon-joined path per project language, hands those
 * paths and the edited tree to the recipes node, marks the recipe modified and raises the public
 * set flag.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public class GroupJDialog extends javax.swing.JDialog{

    /**
     * Supplies the default name given to newly added groups.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    /**
     * Replaced by rebuildTreeModel after each structural change. expandTreeRecursively walks this
     * model, so the model must wrap the current groupsDef before any expansion.
     */
    private DefaultTreeModel treeModel;
    /**
     * Gives access to the recipe (tc.recipe), to the project's language list (tc.project) and to
     * the setters that receive the result.
     */
    private final RecipesNode recipesNode;
    private Icon rootIcon = null;
    private Icon groupIcon = null;
    /**
     * Root of the group tree: its children are the top-level groups, and each node carries a
     * ProjectData.recipeGroupData. The constructor replaces it with the tree built from the
     * recipe's group map, and all add, delete and rename actions then edit it in place.
     */
    private DefaultMutableTreeNode groupsDef = new DefaultMutableTreeNode();
    /**
     * Its translation map is swapped for the selected node's map by refreshGroupFields.
     */
    private GroupTableModel groupTableModel = null;
    /**
     * Becomes true only after Set or the empty-group button commits a result.
     */
    public boolean set = false;
    
    public GroupJDialog(java.awt.Frame parent, boolean modal, RecipesNode recipesNode) {
        super(parent, modal);
        // Must run first, because it creates every Swing field that the following lines configure.
        initComponents();
        this.recipesNode = recipesNode;
        this.rootIcon = new OptionPaneDialogs().getIcon("root");
        this.groupIcon = new OptionPaneDialogs().getIcon("group");
        final GroupCellRenderer groupCellRenderer = new GroupCellRenderer();
        this.jTreeGroups.setRootVisible(false);
        this.jTreeGroups.setCellEditor(null);
        this.jTreeGroups.setCellRenderer(groupCellRenderer);
        this.jTreeGroups.setSelectionInterval(0, 0);
        this.jTreeGroups.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Selection changes only toggle the subgroup and delete buttons. The name field and the
        // table are refreshed by the mouse and key handlers and by selectGroupPath.
        this.jTreeGroups.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                updateButtonVisibility();
            }
        });
        this.groupTableModel = new GroupTableModel(recipesNode.tc);
        this.groupsDef = recipesNode.groupMapToNode(recipesNode.tc.recipe.groupsMap);
        // The recipe's flat path list is used only when the group map yields no top-level groups,
        // so a map that has groups always takes precedence.
        if ((groupsDef.getChildCount() == 0) && (recipesNode.tc.recipe.groups != null) && (!recipesNode.tc.recipe.groups.isEmpty())) {
            this.loadGroupsFromRecipe();
        }
        // Must come after the tree is built so that the model wraps the final groupsDef.
        // selectGroupPath below expands nodes through treeModel, which is set here.
        this.rebuildTreeModel();
        // Reopens the dialog on the group the recipe already has. That group is given as a
        // semicolon-separated path of base texts.
        this.selectGroupPath(recipesNode.tc.getSelectedGroupDef());
        this.updateButtonVisibility();
        // Replaces the placeholder table model created in initComponents.
        this.jTableTranslations.setModel(this.groupTableModel);
        // With no sorter, rows stay in the order the model supplies them.
        this.jTableTranslations.setRowSorter(null);
        this.jTableTranslations.getTableHeader().setReorderingAllowed(false);
        this.jTableTranslations.setGridColor(ProjectDataConstants.tableGridColor);
        // Stops a cell edit when the table loses focus, so a value typed into the table is not
        // left pending when the user clicks elsewhere, such as on Set.
        this.jTableTranslations.putClientProperty("terminateEditOnFocusLost", true);
        this.jTableTranslations.putClientProperty("terminateEditOnFocusLost", true);
        // The first column is held between 60 and 150 pixels wide and starts at 90.
        TableColumn id = this.jTableTranslations.getColumnModel().getColumn(0);
        id.setMinWidth(60);
        id.setMaxWidth(150);
        id.setPreferredWidth(90);
        this.setLocationRelativeTo(parent);
    }

    /**
     * Creates a fresh model instead of firing change events. Setting a new model on a JTree drops
     * its expansion state and selection, so callers re-expand and reselect afterwards.
     */
    private void rebuildTreeModel(){
        this.treeModel = new DefaultTreeModel(groupsDef);
        this.jTreeGroups.setModel(treeModel);
    }
    
    /**
     * Returns the selected group's path in the given language. It returns an empty string when
     * nothing is selected or when the path cannot be built.
     */
    private String getSelectedTranslatedPath(String language){
        final TreePath treePath = this.jTreeGroups.getSelectionPath();
        if(treePath != null){
            try {
                final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                return buildTranslatedPath(language, defaultMutableTreeNode);
            } catch (Exception ex) {
            }
        }
        return "";
    }
    
    /**
     * Joins the text of every node from the root down to the given node with semicolons. For each
     * node it prefers the translation for the language and falls back to the base text when that
     * translation is missing or empty. A node without group data adds no text. For nodes Pumps and
     * Inlet, language "" gives "Pumps;Inlet". Any exception, such as a node holding another kind
     * of object, ends the walk and returns the part built so far.
     */
    private static String buildTranslatedPath(String language, DefaultMutableTreeNode defaultMutableTreeNode){
        String path = "";
        try {
            for(TreeNode g: defaultMutableTreeNode.getPath()){
                // The separator is added only once the path already holds text, so the result
                // never starts with a semicolon.
                if(!path.isEmpty()) path += ";";
                final ProjectData.recipeGroupData recipeGroupData = (ProjectData.recipeGroupData)((DefaultMutableTreeNode)g).getUserObject();
                if(recipeGroupData != null){
                    String text = recipeGroupData.translation.get(language);
                    if((text == null) || (text.isEmpty())) text = recipeGroupData.text;
                    path += text;
                }
            }
        } catch (Exception ex) {
        }
        return path;
    }
    
    /**
     * Draws each node as its group's base text on one reused opaque label, so the selection
     * colours inherited from DefaultTreeCellRenderer fill the label's background.
     */
    private class GroupCellRenderer extends DefaultTreeCellRenderer {

        private final JLabel label;

        public GroupCellRenderer() {
            label = new JLabel();
            label.setOpaque(true);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            final DefaultMutableTreeNode tn = (DefaultMutableTreeNode) value;
            try {
                final ProjectData.recipeGroupData pr = (ProjectData.recipeGroupData) tn.getUserObject();
                if(pr != null) label.setText(pr.text);
            } catch (Exception e) {
                // When the user object is not group data, the node's own string form is shown
                // instead.
                label.setText(tn.toString());
            }
            if (selected) {
                label.setBackground(backgroundSelectionColor);
                label.setForeground(textSelectionColor);
            } else {
                label.setBackground(backgroundNonSelectionColor);
                label.setForeground(textNonSelectionColor);
            }
            // Level 0 is the root node; every deeper node gets the group icon.
            if (tn.getLevel() == 0) {
                label.setIcon(rootIcon);
            } else {
                label.setIcon(groupIcon);
            }
            return label;
        }
    }
    
    /**
     * Shows the selected node's base text in the name field and gives the translations table model
     * that node's own map instance, not a copy. The field is cleared first, so it stays empty when
     * there is no selection or when the node has no group data.
     */
    private void refreshGroupFields(){
        this.jTextFieldGroup.setText("");
        final TreePath treePath = this.jTreeGroups.getSelectionPath();
        if(treePath != null){
            try {
                final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                if(defaultMutableTreeNode != null){
                    final ProjectData.recipeGroupData pr = (ProjectData.recipeGroupData) defaultMutableTreeNode.getUserObject();
                    if(pr != null){
                        this.jTextFieldGroup.setText(pr.text);
                        this.groupTableModel.translation = pr.translation;
                        // Makes the table redraw all its rows from the newly assigned map.
                        this.groupTableModel.fireTableDataChanged();
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
    }
    
    /**
     * Commits the selected group. The path built from base texts becomes the group, and each
     * project language gets its translated path, or the base path where the translated path is
     * blank. With nothing selected the base path is empty, so nothing is saved and the dialog
     * stays open.
     */
    private void saveGroup(){
        final String text = this.getSelectedTranslatedPath("");
        if(!text.trim().isEmpty()){
            final Map<String, String> map = new HashMap();
            // Only the keys of the project's translations map are used, as the list of languages.
            for(Map.Entry<String, String> m: this.recipesNode.tc.project.getData().translations.entrySet()){
                final String language = m.getKey();
                final String translatedPath = this.getSelectedTranslatedPath(language);
                if(!translatedPath.trim().isEmpty()) map.put(language, translatedPath);
                else map.put(language, text);
            }
            recipesNode.setGroup(text, map);
            // The whole edited tree is handed back along with the choice, so added, renamed and
            // deleted groups are kept as well.
            recipesNode.setGroupDef(groupsDef);
            recipesNode.tc.modify();
            this.set = true;
            this.dispose();
        }
    }
    
    /**
     * Removes the selected node and all its subgroups from its parent, then reselects the node
     * that came before it in preorder. That node is the last descendant of its previous sibling
     * or, for a first child, its parent.
     */
    private void deleteSelectedGroup(){
        final TreePath treePath = this.jTreeGroups.getSelectionPath();
        if(treePath != null){
            try {
                final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                // Read before removal, because afterwards the node has no parent and so no
                // previous node.
                final DefaultMutableTreeNode previousNode = defaultMutableTreeNode.getPreviousNode();
                final TreeNode[] treeNodes = defaultMutableTreeNode.getPath();
                // A path of one element is the root itself, which has no parent to remove it from.
                if(treeNodes.length >= 2){
                    final DefaultMutableTreeNode out = (DefaultMutableTreeNode) treeNodes[treeNodes.length - 2];
                    out.remove(defaultMutableTreeNode);
                    this.rebuildTreeModel();
                    if(previousNode != null){
                        // The reselection runs later on the event thread, after this handler
                        // returns. It looks the node up by its base-text path, so where siblings
                        // share a name the first match at each level is chosen.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                final String selectThis = buildTranslatedPath("", previousNode);
                                selectGroupPath(selectThis);
                            }
                        });
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Adds a new top-level group directly under the root, whatever is selected.
     */
    private void addGroup3(){
        this.addNewGroupNode(this.groupsDef);
    }
    
    /**
     * Adds a new group under the selected one and does nothing when no node is selected.
     */
    private void addSubgroup(){
        final TreePath treePath = this.jTreeGroups.getSelectionPath();
        if(treePath != null){
            try {
                final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                if(defaultMutableTreeNode != null){
                    this.addNewGroupNode(defaultMutableTreeNode);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Adding a subgroup and deleting a group both need a selected node, so their buttons are
     * hidden without one. The add-group button stays visible.
     */
    private void updateButtonVisibility() {
        final TreePath selectionPath = this.jTreeGroups.getSelectionPath();
        this.jButtonAddSubgroup.setVisible(selectionPath != null);
        this.jButtonDeleteGroup.setVisible(selectionPath != null);
    }
    
    /**
     * Walks down from the root one semicolon-separated segment at a time, expanding nodes as it
     * goes, and selects the node where the walk ends. A segment with no matching child leaves the
     * walk at the current node, and the next segment is then looked up among the same children, so
     * "Pumps;Missing" selects Pumps. If no segment matches, the root is selected. The fields are
     * refreshed in every case, including an empty path, which changes no selection.
     */
    private void selectGroupPath(String groupPath) {
        String[] p;
        if(!groupPath.isEmpty() && (p = groupPath.split(";")) != null){
            if(p != null && p.length > 0){
                DefaultMutableTreeNode defaultMutableTreeNode = groupsDef;
                for (String text : p) {
                    defaultMutableTreeNode = expandTreeNodes(defaultMutableTreeNode, text);
                }
                this.jTreeGroups.setSelectionPath(toTreePath(defaultMutableTreeNode));
                this.jTreeGroups.scrollPathToVisible(toTreePath(defaultMutableTreeNode));
            }
        }
        this.refreshGroupFields();
    }
    
    // Expands the node and returns its child with the given text, or the node itself if there is none
    private DefaultMutableTreeNode expandTreeNodes(DefaultMutableTreeNode node, String text){
        expandTreeNodes(node);
        for (int i = 0; i < node.getChildCount(); ++i) {
            final DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getChildAt(i);
            final ProjectData.recipeGroupData userObject = (ProjectData.recipeGroupData) c.getUserObject();
            if (userObject != null && userObject.text.equals(text)) {
                return c;
            }
        }
        return node;
    }
    
    /**
     * Adds a child named with the bundle's NEWGROUP text, using that same text as its translation
     * for every project language, then selects the child and loads it into the fields. Nothing is
     * added while the node already has a direct child with that name, so a second new group can
     * only be added after the first one is renamed.
     */
    private void addNewGroupNode(DefaultMutableTreeNode node){
        final String newGroupName = bundle.getString("NEWGROUP");
        final boolean exist = checkForExistingTitle(node, newGroupName);
        if(!exist){
            final ProjectData.recipeGroupData data = new ProjectData.recipeGroupData(newGroupName);
            for(Map.Entry<String, String> m: this.recipesNode.tc.project.getData().translations.entrySet()){
                final String language = m.getKey();
                data.translation.put(language, newGroupName);
            }
            final DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(data);
            node.add(newChild);
            // The model is rebuilt before expanding, because expandTreeRecursively walks
            // treeModel. The rebuild also discards the earlier expansion state.
            this.rebuildTreeModel();
            expandTreeNodes(newChild);
            this.jTreeGroups.setSelectionPath(toTreePath(newChild));
            this.jTreeGroups.scrollPathToVisible(toTreePath(newChild));
            this.refreshGroupFields();
        }
    }
    
    /**
     * Checks only the node's direct children and compares base texts exactly, case included.
     */
    private static boolean checkForExistingTitle(DefaultMutableTreeNode node, String groupName){
        boolean exist = false;
        for(int i=0; i<node.getChildCount(); i++){
            final DefaultMutableTreeNode newChild = (DefaultMutableTreeNode)node.getChildAt(i);
            final ProjectData.recipeGroupData gd = (ProjectData.recipeGroupData)newChild.getUserObject();
            if(gd.text.equals(groupName)){
               exist = true;
               break;
            }
        }
        return exist;
    }
    
    /**
     * Builds groupsDef from the recipe's semicolon-separated group paths. At each level it reuses
     * an existing child with the same base text and creates any that are missing. For the paths
     * "A;B" and "A;C", one node A is created with children B and C. New nodes get the segment text
     * as their translation for every project language.
     */
    private void loadGroupsFromRecipe(){
        for(String p: this.recipesNode.tc.recipe.groups){
            String[] pp;
            // String.split drops trailing empty strings, so "A;B;" adds the same nodes as "A;B".
            // An empty segment inside a path, as in "A;;B", becomes a group with empty text.
            if((pp = p.split(";")) != null){
                if(pp != null && pp.length > 0){
                    DefaultMutableTreeNode defaultMutableTreeNode = groupsDef;
                    for(String tt: pp){
                        DefaultMutableTreeNode out = defaultMutableTreeNode;
                        boolean child_exist = false;
                        for(int i=0; i<out.getChildCount(); i++){
                            final DefaultMutableTreeNode child = (DefaultMutableTreeNode)out.getChildAt(i);
                            final ProjectData.recipeGroupData userObject = (ProjectData.recipeGroupData) child.getUserObject();
                            if (userObject != null && userObject.text.equals(tt)) {
                                out = child;
                                child_exist = true;
                                break;
                            }
                        }
                        if(child_exist == false){
                            final ProjectData.recipeGroupData data = new ProjectData.recipeGroupData(tt);
                            for(Map.Entry<String, String> m: this.recipesNode.tc.project.getData().translations.entrySet()){
                                final String language = m.getKey();
                                data.translation.put(language, tt);
                            }
                            final DefaultMutableTreeNode child = new DefaultMutableTreeNode(data);
                            out.add(child);
                            out = child;
                        }
                        // The next segment is looked up under the node just found or created.
                        defaultMutableTreeNode = out;
                    }
                }
            }
        }
    }
    
    /**
     * Expands the node's path and every node below it. Any exception is swallowed, so a failure
     * only leaves nodes unexpanded.
     */
    private void expandTreeNodes(Object node) {
        if (node != null) {
            try {
                expandTreeRecursively(toTreePath(node), node);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Recurses through treeModel rather than through the node's own children, so it sees the tree
     * only as the current model does. Expanding a path whose last node is a leaf has no effect.
     */
    private void expandTreeRecursively(TreePath path, Object node) {
        try {
            this.jTreeGroups.expandPath(path);
            for (int i = 0; i < this.treeModel.getChildCount(node); i++) {
                final Object child = this.treeModel.getChild(node, i);
                expandTreeRecursively(path.pathByAddingChild(child), child);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Builds a root-first TreePath by following parent links upward from the node and inserting
     * each parent at the front. For Inlet under Pumps under the root, the result is root, Pumps,
     * Inlet. A null node gives null.
     */
    private static TreePath toTreePath(Object value) {
        final LinkedList<Object> list = new LinkedList<>();
        if (value != null) {
            TreeNode node = (TreeNode) value;
            list.add(node);
            while ((node = node.getParent()) != null) {
                list.add(0, node);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return new TreePath(list.toArray());
    }
    
    /**
     * The selection listener only updates the buttons, so a click reloads the fields here.
     */
    private void onTreeMouseClicked() {
        this.refreshGroupFields();
    }
    
    /**
     * Reloads the fields after keyboard navigation; keys outside this list leave the fields as
     * they are.
     */
    private void onTreeKeyReleased(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_HOME || evt.getKeyCode() == KeyEvent.VK_END){
            this.refreshGroupFields();
        }
    }
    
    /**
     * Renames the selected group on every key release. The field text becomes the node's base
     * text, and a node without group data gets a new one. The tree is then rebuilt, re-expanded at
     * that node and reselected. Translations are not touched, so they keep their old values.
     */
    private void onTextKeyReleased(KeyEvent evt) {
        // These keys only move the caret and change no text, so they skip the rebuild.
        if(evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_HOME || evt.getKeyCode() == KeyEvent.VK_END) return;
        final TreePath treePath = this.jTreeGroups.getSelectionPath();
        if(treePath != null){
            try {
                final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                if(defaultMutableTreeNode != null){
                    ProjectData.recipeGroupData pr = (ProjectData.recipeGroupData) defaultMutableTreeNode.getUserObject();
                    if(pr == null) pr = new ProjectData.recipeGroupData("");
                    pr.text = this.jTextFieldGroup.getText();
                    // The caret position is saved before refreshGroupFields writes the text back
                    // into the field, which can move the caret. It is restored at the end so
                    // typing continues where it was.
                    final int i = this.jTextFieldGroup.getCaretPosition();
                    defaultMutableTreeNode.setUserObject(pr);
                    this.rebuildTreeModel();
                    expandTreeNodes(defaultMutableTreeNode);
                    this.jTreeGroups.setSelectionPath(toTreePath(defaultMutableTreeNode));
                    this.jTreeGroups.scrollPathToVisible(toTreePath(defaultMutableTreeNode));
                    this.refreshGroupFields();
                    jTextFieldGroup.setCaretPosition(i);
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Commits an empty group, with an empty path for every project language, which clears the
     * recipe's group. It still hands back the edited tree and marks the recipe modified.
     */
    private void clearGroupTranslations(){
        final Map<String, String> map = new HashMap();
        for(Map.Entry<String, String> m: this.recipesNode.tc.project.getData().translations.entrySet()){
            final String language = m.getKey();
            map.put(language, "");
        }
        this.recipesNode.setGroup("", map);
        recipesNode.setGroupDef(groupsDef);
        recipesNode.tc.modify();
        this.set = true;
        this.dispose();
    }
    
    /**
     * Opens the help with a fixed topic key.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("123");
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonAddGroup = new CustomButton("Plus16");
        jButtonAddSubgroup = new CustomButton("Plus16");
        jButtonDeleteGroup = new CustomButton("Minus16");
        jButtonEmpty = new CustomButton("OK");
        jSplitPaneMain = new DividerJSplitPane();
        jPanelGroup = new javax.swing.JPanel();
        jScrollPaneTranslations = new javax.swing.JScrollPane();
        jTableTranslations = new AlternateJTable();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldGroup = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTreeGroups = new javax.swing.JTree();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window only disposes it, so nothing is committed and set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(600, 400));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddGroup, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonAddGroup.text")); // NOI18N
        jButtonAddGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddGroupActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddSubgroup, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonAddSubgroup.text")); // NOI18N
        jButtonAddSubgroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddSubgroupActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeleteGroup, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonDeleteGroup.text")); // NOI18N
        jButtonDeleteGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteGroupActionPerformed(evt);
            }
        });

        jButtonEmpty.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEmpty, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonEmpty.text")); // NOI18N
        jButtonEmpty.setToolTipText(org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonEmpty.toolTipText")); // NOI18N
        jButtonEmpty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEmptyActionPerformed(evt);
            }
        });

        // The tree pane on the left starts 360 pixels wide.
        jSplitPaneMain.setDividerLocation(360);

        jScrollPaneTranslations.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jScrollPaneTranslations.border.title"))); // NOI18N

        // Placeholder rows and titles, replaced by the group table model in the constructor.
        jTableTranslations.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneTranslations.setViewportView(jTableTranslations);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jLabel1.text")); // NOI18N

        jTextFieldGroup.setText(org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jTextFieldGroup.text")); // NOI18N
        // Each key release in the name field renames the selected group through onTextKeyReleased.
        jTextFieldGroup.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldGroupKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout jPanelGroupLayout = new javax.swing.GroupLayout(jPanelGroup);
        jPanelGroup.setLayout(jPanelGroupLayout);
        jPanelGroupLayout.setHorizontalGroup(
            jPanelGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTranslations, javax.swing.GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
            .addGroup(jPanelGroupLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldGroup))
        );
        jPanelGroupLayout.setVerticalGroup(
            jPanelGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelGroupLayout.createSequentialGroup()
                .addGroup(jPanelGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTranslations, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE))
        );

        jSplitPaneMain.setRightComponent(jPanelGroup);

        // Clicks and key releases on the tree reload the name field and the translations for the
        // new selection.
        jTreeGroups.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTreeGroupsMouseClicked(evt);
            }
        });
        jTreeGroups.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTreeGroupsKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTreeGroups);

        jSplitPaneMain.setLeftComponent(jScrollPane1);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(GroupJDialog.class, "GroupJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonAddGroup)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonAddSubgroup)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDeleteGroup)
                        .addGap(0, 375, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonEmpty)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
            .addComponent(jSplitPaneMain)
        );

        // The subgroup and delete buttons share one width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAddSubgroup, jButtonDeleteGroup});

        // Set, Empty and Close share one width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonEmpty, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jSplitPaneMain)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonDeleteGroup)
                    .addComponent(jButtonAddGroup)
                    .addComponent(jButtonAddSubgroup))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonSet)
                            .addComponent(jButtonEmpty))
                        .addComponent(jButtonClose))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        // The four bottom buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonEmpty, jButtonOnlineHelp, jButtonSet});

        // The three tree buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAddGroup, jButtonAddSubgroup, jButtonDeleteGroup});

        // Sizes the dialog to its components' preferred sizes, never below the 600 by 400 minimum
        // set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Closes the dialog without committing anything, so set stays false.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Has no effect while no group is selected.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        this.saveGroup();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonDeleteGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteGroupActionPerformed
        this.deleteSelectedGroup();
    }//GEN-LAST:event_jButtonDeleteGroupActionPerformed

    /**
     * Commits no group at all instead of the selection.
     */
    private void jButtonEmptyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEmptyActionPerformed
        this.clearGroupTranslations();
    }//GEN-LAST:event_jButtonEmptyActionPerformed

    private void jTreeGroupsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTreeGroupsKeyReleased
        this.onTreeKeyReleased(evt);
    }//GEN-LAST:event_jTreeGroupsKeyReleased

    private void jTextFieldGroupKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldGroupKeyReleased
        this.onTextKeyReleased(evt);
    }//GEN-LAST:event_jTextFieldGroupKeyReleased

    /**
     * Adds a top-level group even while a node is selected.
     */
    private void jButtonAddGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddGroupActionPerformed
        this.addGroup3();
    }//GEN-LAST:event_jButtonAddGroupActionPerformed

    private void jButtonAddSubgroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddSubgroupActionPerformed
        this.addSubgroup();
    }//GEN-LAST:event_jButtonAddSubgroupActionPerformed

    private void jTreeGroupsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeGroupsMouseClicked
        this.onTreeMouseClicked();
    }//GEN-LAST:event_jTreeGroupsMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAddGroup;
    private javax.swing.JButton jButtonAddSubgroup;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDeleteGroup;
    private javax.swing.JButton jButtonEmpty;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanelGroup;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPaneTranslations;
    private javax.swing.JSplitPane jSplitPaneMain;
    /**
     * Bound to groupTableModel in the constructor and shows the selected group's translations.
     */
    private javax.swing.JTable jTableTranslations;
    /**
     * Holds the selected group's base text; typing here renames the group.
     */
    private javax.swing.JTextField jTextFieldGroup;
    /**
     * Shows groupsDef with its root hidden and allows only one selected node at a time.
     */
    private javax.swing.JTree jTreeGroups;
    // End of variables declaration//GEN-END:variables
}
