package org.renvimex.datamodule;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node that carries a piece of code (the text inserted or dragged when it is a leaf). */
public class MyMutableTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    public String code = "";

    public MyMutableTreeNode(Object userObject, String code) {
        super(userObject);
        this.code = (code == null) ? "" : code;
    }
}
