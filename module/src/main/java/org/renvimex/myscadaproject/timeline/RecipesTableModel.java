/*
 * Lists recipes as table rows and lets the user toggle two flags per recipe, set and edit, each
 * followed by a style column. Row order and names come from the recipes list, while the flags and
 * styles live in the separate recipesDef list, matched to a recipe by equal name on every read and
 * write. Toggling a flag adds, updates or removes the matching settings object and then calls the
 * top component's modify method.
 */
package org.renvimex.myscadaproject.timeline;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;

public class RecipesTableModel extends AbstractTableModel {

    private final java.util.ResourceBundle bundle;
    private final String[] colName;
    private final Class[] types;

    private final TimelineTopComponent tc;
    private final java.util.List<ProjectData.recipe> recipes;
    private final java.util.List<ProjectData.TimelineRecipe> recipesDef;

    public RecipesTableModel(TimelineTopComponent tc, java.util.List<ProjectData.recipe> recipes, java.util.List<ProjectData.TimelineRecipe> recipesDef) {
        bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/timeline/Bundle");
        String[] fieldNames = {
            bundle.getString("NAME"),
            bundle.getString("WRITEPLC"),
            bundle.getString("Style"),
            bundle.getString("EDITS"),
            bundle.getString("Style")
        };
        Class[] fieldTypes = {
            String.class,
            Boolean.class,
            ProjectData.TimelineStyle.class,
            Boolean.class,
            ProjectData.TimelineStyle.class
        };
        colName = fieldNames;
        types = fieldTypes;
        this.tc = tc;
        this.recipes = recipes;
        this.recipesDef = recipesDef;
     }

    @Override
    public int getRowCount() { return recipes.size(); }

    @Override
    public int getColumnCount() { return colName.length; }

    @Override
    public boolean isCellEditable(int row, int column) {
        boolean result = false;
        // A style cell can be edited only while the flag to its left is true, and the name column
        // never; for example, with set false, column 2 is locked.
        if( column == 2 ) {
            result = (Boolean)getValueAt(row, 1);
        } else if( column == 4 ) {
            result = (Boolean)getValueAt(row, 3);
        } else if( column > 0 ){
            result = true;
        }
        
        return result;
    }

    @Override
    public String getColumnName(int column) {
        String result;
        if( column < colName.length ) result = colName[column];
        else result = "";
        return result;
    }

    @Override
    public Class getColumnClass(int column) {
        Class result;
        if( column <types.length ) result = types[column];
        else result = String.class;
        return result;
    }
    @Override
    public Object getValueAt(int row, int column) {
        Object result = null;
        ProjectData.recipe r;
        if( (r = recipes.get(row)) != null ) {
            ProjectData.TimelineRecipe tr = null;
            // Linear search by name; a recipe with no settings object leaves tr null and falls
            // back to the defaults below.
            for( ProjectData.TimelineRecipe t: recipesDef ) {
                if( t.name.equals(r.name) ) {
                    tr = t;
                    break;
                }
            }
            switch( column ) {
                case 0: result = r.name;
                    break;
                case 1: if( tr != null ) result = tr.set;
                        else result = Boolean.FALSE;
                    break;
                // Without settings, a new style is built from a fresh TimelineRecipe's default, so
                // the style cell still gets a style object to render.
                case 2: if( tr != null ) result = tr.styleWrite;
                        else result = new ProjectData.TimelineStyle(new ProjectData.TimelineRecipe().styleWrite);
                    break;
                case 3: if( tr != null ) result = tr.edit;
                        else result = Boolean.FALSE;
                    break;
                case 4: if( tr != null ) result = tr.styleEdit;
                        else result = new ProjectData.TimelineStyle(new ProjectData.TimelineRecipe().styleEdit);
                    break;
            }
        }
        return result;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Object old = getValueAt(row, column);
        // Only a value that is the very same object as the current one returns early; otherwise
        // the switch runs.
        if( old == value ) return;
        ProjectData.recipe r;
        if( (r = recipes.get(row)) != null ) {
            ProjectData.TimelineRecipe tr = null;
            for( ProjectData.TimelineRecipe t: recipesDef ) {
                if( t.name.equals(r.name) ) {
                    tr = t;
                    break;
                }
            }
            switch( column ) {
                // Checking creates and registers a settings object if none exists; unchecking
                // removes it only when the edit flag is also off, so an entry stays in recipesDef
                // while either flag is true. For example, with set true and edit false, unchecking
                // removes the entry.
                case 1: if( (Boolean)value ) {
                        if( tr == null ) {
                            tr = new ProjectData.TimelineRecipe();
                            tr.name = r.name;
                            recipesDef.add(tr);
                        }
                        tr.set = true;
                    } else if( tr != null ) {
                        if( !tr.edit ) {
                            recipesDef.remove(tr);
                        } else {
                            tr.set = false;
                        }
                    }
                    // modify runs even when unchecking found no settings object to change.
                    tc.modify();
                    break;
                // Style columns leave the model unchanged in this method.
                case 2: break;
                case 3: if( (Boolean)value ) {
                        if( tr == null ) {
                            tr = new ProjectData.TimelineRecipe();
                            tr.name = r.name;
                            recipesDef.add(tr);
                        }
                        tr.edit = true;
                    } else if( tr != null ) {
                        // Mirrors column 1: the entry is dropped only when the set flag is off
                        // too.
                        if( !tr.set ) {
                            recipesDef.remove(tr);
                        } else {
                            tr.edit = false;
                        }
                    }
                    tc.modify();
                    break;
                case 4: break;
            }
        }
    }
}
