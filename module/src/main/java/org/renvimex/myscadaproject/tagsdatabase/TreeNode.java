/*
 * Builds a named tree where each node keeps its children in insertion order, a reference to its
 * parent and its own ordered list of tags. The add methods set a child's parent before appending
 * it, so parent links match the child lists when children are added through them. Child names are
 * not checked for duplicates.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.tagdb.TagUnitNew;

public class TreeNode<T> {
    private String name = "";
    private List<TreeNode> children;
    private TreeNode parent = null;
    private LinkedList<TagUnitNew> tags = new LinkedList<>();
    
    public TreeNode (String name) {
        this.children = new ArrayList<>();
        this.name = name;
    }
    
    public void addChild(TreeNode child) {
        child.parent = this; // Keep a reference to parent
        this.children.add(child);
        
    }
    
    public void addChild(String name) {
        TreeNode node = new TreeNode (name);
        node.parent = this;
        this.children.add(node);

    }
    
    public void addChildren(List<TreeNode> children) {
        for (TreeNode child: children) {
            child.parent = this; // Keep a reference to parent
        }
        
        this.children.addAll(children);        
    }
    
    /**
     * The returned list is the node's own, so children appended to it directly keep whatever
     * parent they had.
     */
    public List<TreeNode> getChildren() {
        return this.children;
    }

    public int getCildrenCount() {
        return this.children.size();
    }    
    
    /**
     * Scans in insertion order and returns the first child whose name equals the argument, or null
     * if none does.
     */
    public TreeNode getChild(String name) {
        for (TreeNode node : this.getChildren()) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        
        return null;
    }
    
    /**
     * An index outside zero to count minus one makes the list lookup throw rather than return
     * null.
     */
    public TreeNode getChild(Integer index) {
        return this.getChildren().get(index);
    }   
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String new_name) {
        this.name = new_name;
    }       
    
    public void addTag(TagUnitNew what) {
        tags.add (what);
    }
    
    public LinkedList<TagUnitNew> getTags() {
        return this.tags;
    }    
    
    public int getTagsCount() {
        return this.tags.size();
    }    
    
    public TagUnitNew getTag(int pos) {
        return this.tags.get(pos);
    }
    
    /**
     * Returns the position of the tag, or -1 when it is not present.
     */
    final int indexOfTag(TagUnitNew what) {
        for (int i=0; i < tags.size(); i++) {
            // The tag's own equals method decides the match, and with duplicates the first
            // position wins.
            if (what.equals(this.tags.get(i))) {
                return i;
            }
        }
        
        // set default
        return -1;
    }  
    
    /**
     * Stays null for a node never added as a child, which marks the root.
     */
    public TreeNode getParent() {
        return parent;
    }    
}
