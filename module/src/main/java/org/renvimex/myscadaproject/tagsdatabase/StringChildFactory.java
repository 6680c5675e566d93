/*
 * Supplies NetBeans child nodes for one TreeNode<String>. createKeys makes one StringNode key per
 * child tree node, or a single key with no tree node for a leaf. createNodesForKey returns each
 * key whose name matches a child, and the call for the last key also appends a TagNode for every
 * tag on this tree node. addNode queues one extra tag unit, which the next node creation adds
 * once. Constructors and node creation also overwrite two static fields that all instances share.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class StringChildFactory extends ChildFactory<Node>  {

    private TreeNode<String> treeNode = null;
    /**
     * Counts keys from the last createKeys call still waiting for createNodesForKey. With 3
     * children it starts at 3, and the third call takes it to 0 and appends the tags.
     */
    private int pendingChildren = 0;
    private final boolean editable;
    private final ChildFactory parentFactory;
    /**
     * Set by addNode and consumed by the first createNodesForKey call after that, which adds it
     * once and then clears it.
     */
    private TreeTagUnit pendingTag = null;
    private final Outline outline;
    private final Project ownProject;
    private final TagsDatabaseTopComponent ownTopComponent;
    
    /**
     * Static and overwritten by every constructor, so all instances share the project of the most
     * recently created factory.
     */
    static public Project project = null;
    
    /**
     * Shared by all instances; holds the tag unit of the TagNode built most recently by any
     * factory.
     */
    public static TreeTagUnit treeTagUnit = null;

    public StringChildFactory(ChildFactory parentFactory, TreeNode<String> treeNode, 
            boolean editable, Outline outline, Project project, TagsDatabaseTopComponent topComponent) {
        this.parentFactory = parentFactory;
        this.treeNode = treeNode;
        this.editable = editable;
        this.outline = outline;
        StringChildFactory.project = project;
        this.ownProject = project;
        this.ownTopComponent = topComponent;
    }
    
    public void refresh () {
        refresh(true);
    }
    
    /**
     * Changes only the backing tree; the displayed children follow on the next refresh.
     */
    public void removeNode (TreeNode node) {
        treeNode.getChildren().remove(node);
    }
    
    public void addNode (TreeTagUnit tagUnit) {
        pendingTag = tagUnit;
        refresh(true);
    }
    
    @Override
    protected boolean createKeys(List<Node> list) {
        if (treeNode != null) {
            if (treeNode.getChildCount() > 0) {
                pendingChildren = treeNode.getChildCount();
                for (TreeNode<String> node : treeNode.getChildren()) {
                    list.add(new StringNode(this, node, node.getName(), editable, outline, ownProject, ownTopComponent));
                }
            } else {
                // A leaf still gets one key so that createNodesForKey runs and can add the tags.
                // That key's own node is not returned, because the name match below needs
                // children.
                pendingChildren = 1;
                list.add(new StringNode(this, null, treeNode.getName(), editable, outline, ownProject, ownTopComponent));
            }
        }
        // True tells ChildFactory that the key list is complete.
        return true;
    }

    @Override
    protected Node[] createNodesForKey(Node node) {
        List<Node> list = new ArrayList<Node>();

        if (treeNode.getChildCount() > 0) {
            for (TreeNode<String> child : treeNode.getChildren()) {
                if (child.getName().equals(node.getName())) {
                    list.add(node);
                    break;
                }
            }
        }
        
        try {
            // The decrement runs on every call, and only the call that reaches zero appends the
            // tags, so they appear after the last child node.
            if (--pendingChildren <= 0) {
                for (TreeTagUnit tagUnit : treeNode.getTags()) {
                    treeTagUnit = tagUnit;
                    list.add(new TagNode(parentFactory, tagUnit, editable, outline, ownProject));
                }
            }
            if (pendingTag != null) {
                treeTagUnit = pendingTag;
                list.add(new TagNode(parentFactory, pendingTag, editable, outline,  ownProject));
                pendingTag = null;
            }
        } catch (IntrospectionException ex) {
            data.printStackTrace(ex); 
        }
        return list.toArray(new Node[list.size()]);
    }
}
