package org.renvimex.myscadaproject.tagsdatabase;

import java.util.ResourceBundle;

import javax.swing.JRadioButton;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TreeTagUnit;

/**
 * Tree/table model of the tag database: tree nodes form the hierarchy, tags are the leaves.
 */
public class treeTableModel extends AbstractTreeTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    
    final private String[] columnNames;
    final private generateTreeForTagDB tree;
    
    // Creates a new instance of treeTableModel
    treeTableModel(final Project projectobjects, final String[] columns, final JRadioButton alldimensions) 
    {
        // The array is stored as given, not copied, so its length fixes the column count.
        columnNames = columns;        
        // The tree is built once, from the project and the radio button passed in. This model
        // never rebuilds it afterwards.
        tree = new generateTreeForTagDB(projectobjects, alldimensions);
    }
    
    /**
    * Returns the column class
    * 
    * @return the class of the column values, always String
    */
    @Override
    public Class<?> getColumnClass(final int column) 
    {
        // Every cell is reported as String, including the raw sub-type fallback in getValueAt.
        return String.class;
    }    
   
    /**
    * Returns the column count
    * 
    * @return number of columns
    */
    @Override
    public int getColumnCount() 
    {
        return columnNames.length;
    }  
    
    /**
    * Returns the column name
    * @param column the number of the corresponding column
    *
    * @return the corresponding column name
    */
    @Override
    public String getColumnName(final int column)
    {
        // A negative column gives an empty name. An index at or past the number of columns throws
        // ArrayIndexOutOfBoundsException.
        if (column >= 0) 
        {
            return columnNames[column];
        } 
        else 
        {
            return "";
        }
    }
    
    @Override
    public int getHierarchicalColumn() 
    {
        // Column 0 draws the tree, which is why tags return an empty string there.
        return 0;
    }
    
    /**
    * Returns the value for the object at column
    *
    * @param node is the tree node object creates the information 
    * needed to render the tree/table nodes and tag unit cells.
    * @param col the column index
    * @return The table cell information
    */
    @Override
    public Object getValueAt(final Object node, final int col) 
    {
        if (!(node instanceof TreeNode)) 
        {
            // Every object that is not a TreeNode is treated as a tag. Any other type throws
            // ClassCastException.
            final TreeTagUnit tag = (TreeTagUnit) node;            
            switch (col) 
            {              
                case(0):                    
                    return "";
                case(1):
                    return tag.getAlias(); 
                case(2):
                    return tag.getTag();
                case(3):
                    //Description
                    return tag.getDescription(); 
                case(4):
                    return tag.getUnit();
                case(5):
                    //Format
                    return tag.getFormat();
                case(6):
                    return tag.getEngunit(); 
                case(7):
                    //Type
                    switch(tag.getType())
                    {
                        case 0:
                            // A missing bundle key makes getString throw MissingResourceException
                            // instead of returning an empty value.
                            return bundle.getString("VALUE");
                        case 1:
                            return bundle.getString("STRING"); 
                        case 2:
                            return bundle.getString("DATE"); 
                        case 3:
                            return bundle.getString("BOOLEAN"); 
                    }
                    // An unknown type falls through to the sub-type lookup
                case(8):
                    // Sub-type names not found for a type fall through to the next type's names
                    switch(tag.getType())
                    {
                        case 0:
                            switch(tag.getSubType())
                            {
                                case 0:
                                    return bundle.getString("DECIMAL"); 
                                case 1:
                                    return bundle.getString("HEXADECIMAL"); 
                                case 2:
                                    return bundle.getString("OCTAL"); 
                                case 3:
                                    return bundle.getString("BINARY"); 
                            }
                        // Execution reaches here from case 0 when a VALUE sub-type is above 3, so
                        // a sub-type such as 4 is shown with the STRING name.
                        case 1:
                            switch(tag.getSubType())
                            {
                                case 0:
                                    return bundle.getString("AUTOMATIC"); 
                                case 1:
                                    return bundle.getString("GENERAL"); 
                                case 2:
                                    return bundle.getString("ETHERNETIP"); 
                                case 3:
                                    return bundle.getString("SIEMENS"); 
                                case 4:
                                    return bundle.getString("MODBUS"); 
                                case 5:
                                    return bundle.getString("OPC"); 
                            }
                        case 2:
                            switch(tag.getSubType())
                            {
                                case 0:
                                    return bundle.getString("DATE"); 
                                case 1:
                                    return bundle.getString("TIME"); 
                                case 2:
                                    return bundle.getString("DATETIME"); 
                            }
                        case 3:
                            return bundle.getString("BOOLEAN");
                    }
                    // This is reached when the sub-type has no name under its own type or any
                    // later type in the chain. The raw sub-type value is returned, not a bundle
                    // text.
                    return tag.getSubType();
                case(9):
                    //Reference Number
                    return tag.getReferenceNo();
            } 

            // This is returned for column indexes outside 0 to 9.
            return "";
        } 
        else 
        {
            final TreeNode test = (TreeNode) node;
            if (col == 0)
            {
                // Group rows only show their name, and only in the hierarchical column.
                return test.getName();
            } else 
            {
                return "";
            }
        }
    }

    /**
    * Sets the new node<->value -set calls when table cell has been edited
    *
    * @param node the node object
    * @param value the new value
    * @param col the column number
    */
    @Override
    public void setValueAt(final Object value, final Object node, final int col)
    {
        if (!(node instanceof TreeNode)) 
        {
            final TreeTagUnit tag = (TreeTagUnit) node;            
            switch(col)
            {
                // Column 0 is the tree column, and its edits are ignored for tags.
                case(0):
                    break;
                case(1):
                    //Alias
                    tag.setAlias((String)value);
                    break;                    
                case(2):
                    //Tag
                   tag.setTag((String)value);
                   break;
                case(3):
                    //Description
                    tag.setDescription((String) value);
                    break;                  
                case(4):
                    tag.setUnit((String) value);
                    break;                  
                case(5):
                    //Format
                    tag.setFormat((String) value);
                    break;                  
                case(6):
                    //Eng.Unit
                    tag.setEngunit((String) value);
                    break;
                // The type is matched against the same localized bundle texts that getValueAt
                // shows. If the editor offers any other text, nothing matches and the type stays
                // unchanged.
                case(7):
                    //Type                    
                    if (((String) value).equals(bundle.getString("VALUE")))
                    {
                        tag.setType(0); 
                        
                        // VALUE sub-types only run from 0 to 3 (decimal to binary). A larger
                        // sub-type left over from a STRING tag is reset to 0 so it still has a
                        // name.
                        if (tag.getSubType() > 3)
                        {
                            tag.setSubType(0);
                        }
                    }
                    else if (((String) value).equals(bundle.getString("STRING")))
                    {
                        // The sub-type is kept as it is, because every VALUE and DATE sub-type
                        // number is also a valid STRING sub-type.
                        tag.setType(1); 
                    }
                    else if (((String) value).equals(bundle.getString("DATE")))
                    {
                        tag.setType(2); 
                        
                        // DATE sub-types only run from 0 to 2. Any larger sub-type is reset to 0.
                        if (tag.getSubType() > 2)
                        {
                            tag.setSubType(0);
                        }
                    }
                    else if (((String) value).equals(bundle.getString("BOOLEAN")))
                    {
                        tag.setType(3);
                    }
                    break;
                  
                 case(8):
                     //Subtype
                     switch(tag.getType())
                     {
                         case 0:
                             if (((String) value).equals(bundle.getString("DECIMAL")))
                             {
                                 tag.setSubType(0);
                             }
                             else if (((String) value).equals(bundle.getString("HEXADECIMAL")))
                             {
                                 tag.setSubType(1);
                             }
                             else if (((String) value).equals(bundle.getString("OCTAL")))
                             {
                                 tag.setSubType(2); 
                             }
                             else if (((String) value).equals(bundle.getString("BINARY")))
                             {
                                 tag.setSubType(3);
                             }
                             break;
                         case 1:
                             if (((String) value).equals(bundle.getString("AUTOMATIC")))
                             {
                                 tag.setSubType(0);
                             }
                             else if (((String) value).equals(bundle.getString("GENERAL")))
                             {
                                 tag.setSubType(1);
                             }
                             else if (((String) value).equals(bundle.getString("ETHERNETIP")))
                             {
                                 tag.setSubType(2);
                             }
                             else if (((String) value).equals(bundle.getString("SIEMENS")))
                             {
                                 tag.setSubType(3);
                             }
                             else if (((String) value).equals(bundle.getString("MODBUS")))
                             {
                                 tag.setSubType(4);
                             }
                             else if (((String) value).equals(bundle.getString("OPC")))
                             {
                                 tag.setSubType(5);
                             }
                             break;
                         case 2:
                             if (((String) value).equals(bundle.getString("DATE")))
                             {
                                 tag.setSubType(0);
                             }
                             else if (((String) value).equals(bundle.getString("TIME")))
                             {
                                 tag.setSubType(1);
                             }
                             else if (((String) value).equals(bundle.getString("DATETIME")))
                             {
                                 tag.setSubType(2);
                             }
                             break;
                         // A BOOLEAN tag has a single sub-type, so any edit sets it to 0.
                         case 3:
                             tag.setSubType(0);                             
                     }
                     break;
                 // The reference number is shown as editable, but edits to it are dropped here.
                 case(9):
                     break;
            }
        }
        else
        {
            //Do nothing, don't change group name
        }
    }

    /**
    * Returns true if the value for given node/col is editable
    * 
    * @param node the node object
    * @param col the column
    *
    * @return  {@code true} or {@code false} if selected node and column is editable
    */
    @Override
    public boolean isCellEditable(final Object node, final int col) 
    {
        // Group rows are never editable, so group names cannot be changed from the table.
        if ((node instanceof TreeNode))
        {
            return false;
        }
        else
        {
            // Column 0 holds the tree and is never editable for tags. All other tag columns,
            // including 9, report as editable.
            if (col > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    @Override
    public Object getRoot() 
    {
        return tree.getRoot();
    }

    /**
    * Return child node <-> value - get calls
    *
    * @param node the node object
    * @param index the node index
    * @return The child node
    */
    @Override
    public Object getChild(final Object node, final int index) 
    {
        // The node is cast without a check, so the caller must pass only tree nodes here. Tag
        // leaves never reach this method because isLeaf reports them as leaves.
        final TreeNode parent = (TreeNode)node;
        
        // Children are ordered with the child tree nodes first and the tags after them. For
        // example, with 2 child nodes and 3 tags, indexes 0 and 1 return nodes, and index 3
        // returns tag 3 - 2 = 1.
        if (parent.getCildrenCount() <= index)
        {
            //Tags are listed after the child tree nodes,
            //so the index is shifted by the children count
            return parent.getTag(index-parent.getCildrenCount()); 
        }
        
        return ((TreeNode)node).getChild(index);
    }

    /**
    * Returns the node<->children count
    *
    * @param node the node object
    * @return the number of child tree nodes plus the number of tags
    */
    @Override
    public int getChildCount(final Object node) 
    {
        final TreeNode parent = (TreeNode)node;
        // This count must match the index layout used in getChild: child tree nodes first, then
        // tags. If the two disagree, the table will ask for indexes that do not exist.
        int childscount = parent.getChildCount(); //Child tree nodes
         
        childscount = childscount + parent.getTagsCount(); //Tags behave like child items.
        
        return childscount;
    }

    /**
    * Returns true if the node object is a tag
    *
    * @param node the node object
    * @return true when the node is not a tree node.
    */
    @Override
    public boolean isLeaf(final Object node) 
    {
        if (!(node instanceof TreeNode)) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }    

    /**
    * Returns the index of the child
    *
    * @param nodeparent the tree node object.
    * @param node the selected tree node object.
    * @return the corresponding index
    */
    public int getIndexOfChild(final Object nodeparent, final Object node)
    {
        final TreeNode parent = (TreeNode) nodeparent;
        
        if (node instanceof TreeNode)
        {
            // Tree nodes and tags are looked up in separate collections of the parent, chosen by
            // the runtime type of the child.
            return parent.getIndexOfChild((TreeNode) node);
        }
        final int tagindex = parent.getIndexOfTag((TreeTagUnit)node);
        //Tags are listed after the child tree nodes, as in getChild
        return tagindex < 0 ? tagindex : parent.getCildrenCount() + tagindex;
    }   

    /**
     * Values are changed through setValueAt; nothing is done here.
     */
    public void valueForPathChanged(final TreePath path, final Object newvalue) 
    {                
    }

    /**
     * Listeners are not stored, so this model never sends tree change events to a view.
     */
    public void addTreeModelListener(final TreeModelListener listener) 
    {        
    }
    public void removeTreeModelListener(final TreeModelListener listener) 
    {        
    }    
}
