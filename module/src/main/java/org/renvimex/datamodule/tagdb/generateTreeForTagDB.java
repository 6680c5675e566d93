package org.renvimex.datamodule.tagdb;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JRadioButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.ImportData;
import org.renvimex.datamodule.objects.NodeData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;

/**
 * Builds the trees of the tag database.
 * <ul>
 * <li>From a project: one child per visible connection alias, each tag filed under its alias by
 * the dotted path of its name (or of its alias when grouping by alias is chosen).</li>
 * <li>From tags read for import: a Swing tree of NodeData, the connection at the top and groups
 * by the dotted path of the tag names.</li>
 * </ul>
 */
public class generateTreeForTagDB {

    private TreeNode<String> tree = null;
    private DefaultMutableTreeNode rootTag = null;
    private int tagsNo = 0;

    public generateTreeForTagDB(Project project, JRadioButton groupByAlias) {
        tree = new TreeNode<>("/");
        try {
            List<ProjectData.spojeniAll> sp = project.getData().getSpojeNonHide();
            for (ProjectData.spojeniAll spojeniAll : sp) {
                tree.addChild(spojeniAll.getAlias());
            }
            TagDatabase tagDb = project.getData().db;
            Iterator<Map.Entry<String, TagUnitNew>> it = tagDb.getDbAlias().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, TagUnitNew> me = it.next();
                String alias = me.getKey();
                TagUnitNew tagUnitNew = me.getValue();
                TreeTagUnit unit = new TreeTagUnit(tagUnitNew);
                unit.setUsageCount(unit.getReferenceNo());
                // only tags of the form "name@connection" have a place in the tree
                String[] tt = unit.getTag().split("@");
                if (tt.length != 2) {
                    continue;
                }
                TreeNode parent = tree.getChild(tt[1]);
                if (parent == null) {
                    continue;
                }
                String path = (groupByAlias != null && groupByAlias.isSelected()) ? alias : tt[0];
                if (path != null && !path.isEmpty()) {
                    String[] parts = path.split("\\.");
                    TreeNode node = parent;
                    // the last part is the tag's own name, the ones before it are groups
                    for (int e = 0; e < parts.length - 1; e++) {
                        TreeNode child = node.getChild(parts[e]);
                        if (child == null) {
                            child = new TreeNode(parts[e]);
                            node.addChild(child);
                        }
                        node = child;
                    }
                    node.addTag(unit);
                } else {
                    parent.addTag(unit);
                }
            }
        } catch (Exception ex) {
            // a tree that could not be built completely shows what was built
        }
    }

    public generateTreeForTagDB(Map<String, ImportData> tags, String processor, String connection,
            boolean showAlias, boolean showType, String typeFilter) {
        NodeData rootData = new NodeData();
        rootData.show = (processor != null && !processor.isEmpty()) ? processor : connection;
        rootTag = new DefaultMutableTreeNode(rootData);
        String suffix = "@" + connection;
        for (Map.Entry<String, ImportData> entry : tags.entrySet()) {
            ImportData data = entry.getValue();
            if (typeFilter != null && !typeFilter.isEmpty()
                    && (data.dataType == null || !data.dataType.startsWith(typeFilter))) {
                continue;
            }
            String name = data.tag;
            if (name.endsWith(suffix)) {
                name = name.substring(0, name.length() - suffix.length());
            }
            String[] parts = name.split("\\.");
            DefaultMutableTreeNode node = rootTag;
            for (int i = 0; i < parts.length - 1; i++) {
                node = groupNode(node, parts[i]);
            }
            NodeData leaf = new NodeData();
            String shown = showAlias ? data.alias : parts[parts.length - 1];
            if (showType && data.dataType != null && !data.dataType.isEmpty()) {
                shown += " (" + data.dataType + ")";
            }
            leaf.show = shown;
            leaf.tag = data.tag;
            leaf.alias = data.alias;
            leaf.type = data.dataType;
            leaf.selected = data.selected != null && data.selected;
            if (data.tun != null) {
                leaf.format = data.tun.getFormat();
                leaf.path = data.tun.getPath();
            }
            node.add(new DefaultMutableTreeNode(leaf));
            tagsNo++;
        }
        countTags(rootTag);
    }

    private static DefaultMutableTreeNode groupNode(DefaultMutableTreeNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            NodeData nd = (NodeData) child.getUserObject();
            if (nd.tag.isEmpty() && name.equals(nd.show)) {
                return child;
            }
        }
        NodeData nd = new NodeData();
        nd.show = name;
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(nd);
        parent.add(child);
        return child;
    }

    /**
     * Writes the number of tags below each group into its showNo; returns that number.
     */
    private static int countTags(DefaultMutableTreeNode node) {
        NodeData nd = (NodeData) node.getUserObject();
        if (node.getChildCount() == 0) {
            return nd.tag.isEmpty() ? 0 : 1;
        }
        int n = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            n += countTags((DefaultMutableTreeNode) node.getChildAt(i));
        }
        nd.showNo = n;
        return n;
    }

    public TreeNode<String> getRoot() {
        return tree;
    }

    public DefaultMutableTreeNode getRootTag() {
        return rootTag;
    }

    public int getTagsNo() {
        return tagsNo;
    }
}
