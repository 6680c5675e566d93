package org.renvimex.hmi.svgeditor;

import java.util.Iterator;

import org.w3c.dom.Node;

/**
 * Depth-first, document-order walk over the nodes below root. The root itself is never returned.
 */
public class NodeIterator implements Iterator<Node>
{
    private Node root;
    private Node current;
    private boolean moved = false;

    public NodeIterator(Node root)
    {
        this.root = root;
        this.current = root;
    }

    /**
     * Each call moves the cursor. Calling hasNext twice without next skips a node, so call them
     * strictly in pairs.
     */
    @Override
    public boolean hasNext()
    {
        // Advances to the next node in document order below the root;
        // next() then returns that node
        if (root != null)
        {
            // look for the first child
            if(current != null && current.hasChildNodes())
            {
                current = current.getFirstChild();
                moved = true;
            }
            // Then look for sibling
            else if(current != null && current != root && current.getNextSibling() != null)
            {
                current = current.getNextSibling();
                moved = true;
            }
            // When the end has been reached, go up the tree
            else if (current != null)
            {
                // Climbs until some ancestor has a next sibling. Stopping at root keeps the walk
                // inside the subtree even if root has siblings.
                while(current != null && current != root && current.getNextSibling() == null)
                {
                    current = current.getParentNode();

                }

                if(current != null && current != root)
                {
                    current = current.getNextSibling();
                    moved = true;
                }
                else
                    moved = false;
            }
            else
                moved = false;
        }
        else
            moved = false;

        return moved;
    }

    @Override
    public Node next()
    {
        // Returns the node hasNext moved to. It does not advance.
        return current;
    }

    @Override
    public void remove()
    {
        
    }
}
