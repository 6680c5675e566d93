package org.renvimex.datamodule.table;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.tagdb.TreeTagUnit;

/**
 * Named node of the tag database tree. Its children are further nodes (groups, connections)
 * followed by the tags filed directly under it. The type parameter T is not used by any member.
 */
public class TreeNode<T> {

    private String name = "";
    private final List<TreeNode<T>> children;
    private TreeNode parent = null;
    private final LinkedList<TreeTagUnit> tags = new LinkedList<>();
    private boolean isExpanded = false;

    public TreeNode(String name) {
        this.children = new ArrayList<>();
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void addChild(TreeNode child) {
        child.parent = this;
        this.children.add(child);
    }

    public void addChild(String name) {
        TreeNode<T> node = new TreeNode<>(name);
        node.parent = this;
        this.children.add(node);
    }

    public void addChildren(List<TreeNode<T>> children) {
        for (TreeNode<T> child : children) {
            child.parent = this;
        }
        this.children.addAll(children);
    }

    /**
     * Removes child (the same node object) from the children of this node; true when it was one.
     */
    public boolean removeChild(TreeNode child) {
        boolean removed = this.children.remove(child);
        if (removed && child != null && child.parent == this) {
            child.parent = null;
        }
        return removed;
    }

    public List<TreeNode<T>> getChildren() {
        return this.children;
    }

    public int getCildrenCount() {
        return this.children.size();
    }

    public int getChildCount() {
        return this.children.size();
    }

    /**
     * First child with this name, or null.
     */
    public TreeNode getChild(String name) {
        for (TreeNode<T> node : this.children) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public TreeNode getChild(Integer index) {
        return this.children.get(index);
    }

    public int getIndexOfChild(TreeNode child) {
        return this.children.indexOf(child);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String new_name) {
        this.name = new_name;
    }

    public void addTag(TreeTagUnit what) {
        tags.add(what);
    }

    public boolean removeTag(TreeTagUnit what) {
        return tags.remove(what);
    }

    public LinkedList<TreeTagUnit> getTags() {
        return this.tags;
    }

    public int getTagsCount() {
        return this.tags.size();
    }

    public TreeTagUnit getTag(int pos) {
        return this.tags.get(pos);
    }

    /**
     * Position of the tag among this node's tags, or -1 when it is not filed here.
     */
    public int getIndexOfTag(TreeTagUnit what) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i) == what || tags.get(i).equals(what)) {
                return i;
            }
        }
        return -1;
    }

    public TreeNode getParent() {
        return parent;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    @Override
    public String toString() {
        return name;
    }
}
