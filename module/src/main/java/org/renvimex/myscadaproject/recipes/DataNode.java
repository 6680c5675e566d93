/*
 * Builds a property-sheet node for one recipe that shows the recipe's name and its number of data
 * entries. The node can be built empty or with a table, a row index and a recipe. Recipe
 * properties appear only when a non-empty table and a non-negative row index were given. Both
 * values are read through reflection getters, and property change events are ignored.
 */
package org.renvimex.myscadaproject.recipes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animDatalog;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class DataNode extends AbstractNode implements PropertyChangeListener {
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    private JXTable table = null;
    private int rowIndex = 0;
    /**
     * Stays null when the no-argument constructor is used.
     */
    private ProjectData.recipe recipe;
    
    /**
     * Leaves the table null, so createSheet returns only the default sheet.
     */
    public DataNode(){
        super(new DataNodeChildren());
    }
    
    public DataNode(JXTable table, int rowIndex, ProjectData.recipe recipe) {
        super(new DataNodeChildren());
        this.table = table;
        this.rowIndex = rowIndex;
        this.recipe = recipe;
        }


    // org.openide.util.HelpCtx.Provider
    public HelpCtx getHelpCtx() {
        return null;
    }

    
    // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent evt) {
    }

    
    @Override
    protected Sheet createSheet() {        
        final Sheet sheet = Sheet.createDefault();
        // The table and row index only gate the sheet. For example, a table with zero rows gives
        // an empty default sheet.
        if(table != null && table.getRowCount() > 0 && rowIndex >= 0){
            Sheet.Set ps = Sheet.createPropertiesSet();
            ps.setDisplayName(bundle.getString("RECIPE-DATA")); // NOI18N
            ps.setShortDescription(bundle.getString("RECIPE-DATA-DESC")); // NOI18N
            ps.setName("recipeData"); // NOI18N

            try {
                PropertySupport.Reflection p;
                // A null setter name makes this property read-only. A misspelled getter name
                // throws NoSuchMethodException.
                p = new PropertySupport.Reflection(this,String.class,"getRecName",null); // NOI18N
                p.setName("propName"); // NOI18N
                p.setDisplayName(bundle.getString("NAME")); // NOI18N
                p.setShortDescription(bundle.getString("NAME-DESC")); // NOI18N
                ps.put(p);
                
                // Integer.class matches the boxed return type of getNo.
                p = new PropertySupport.Reflection(this,Integer.class,"getNo",null); // NOI18N
                p.setName("propNo"); // NOI18N
                p.setDisplayName(bundle.getString("DATA-NO")); // NOI18N
                p.setShortDescription(bundle.getString("DATA-NO-DESC")); // NOI18N
                ps.put(p);
                
            } catch (NoSuchMethodException e) {
                // Any property already added stays in the set, and the set is still put on the
                // sheet below.
                data.printStackTrace(e);
            }
            sheet.put(ps);
        }
        
        return sheet;
    }

    public String getRecName(){
        return recipe.name;
    }
    public Integer getNo(){
        // This is a count, not an index. Three entries show as 3.
        return recipe.datas.size();
    }
        
    /**
     * Created once when the class loads and shared by every DataNode.
     */
    public static animDatalog objDlg = new animDatalog(); 
}
