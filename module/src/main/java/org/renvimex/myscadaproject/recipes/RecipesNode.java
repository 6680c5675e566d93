package org.renvimex.myscadaproject.recipes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.editor.svgeditor.animations.animDatalog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class RecipesNode extends AbstractNode implements PropertyChangeListener{

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");       //variable to get text from bundle properties
    
    private JXTable table = null;
    public int row = 0;
    
    public RecipeTopComponent tc = null;
    
    public static animDatalog objDlg = new animDatalog();   
    
    private int groupCounter = 0;
    
    public RecipesNode() {
        super(new RecipeNodeChildren());
    }
    
    public RecipesNode(JXTable _table, int _row, RecipeTopComponent _tc) {
        super(new RecipeNodeChildren());
        table = _table;
        row = _row;
        tc = _tc;
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        
        
    }
    
    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set recipe = Sheet.createPropertiesSet();         //RECIPE PROPERTIES
        recipe.setDisplayName(bundle.getString("RECIPE-ITEM"));
        recipe.setShortDescription(bundle.getString("RECIPE-ITEM-DESC"));
        recipe.setName("recipe");
        
        Sheet.Set language = Sheet.createPropertiesSet();         //LANGUAGE PROPERTIES
        language.setDisplayName(bundle.getString("LANGUAGE"));
        language.setShortDescription(bundle.getString("LANGUAGE-SELECT"));
        language.setName("languageSelect");
        
        Sheet.Set limits = Sheet.createPropertiesSet();         //RECIPE LIMITS PROPERTIES
        limits.setDisplayName(bundle.getString("RECIPE-LIMITS"));
        limits.setShortDescription(bundle.getString("RECIPE-LIMITS-DESC"));
        limits.setName("limits");

        // Properties are added only for a valid row of a non-empty table. Otherwise the three sets
        // are still put on the sheet, but they stay empty.
        if (table != null && table.getRowCount() > 0 && row >= 0) {

            try {
                PropertySupport.Reflection p;
                p = new PropertySupport.Reflection(this, String.class, "defName");
                p.setName("propName");
                p.setDisplayName(bundle.getString("NAME"));
                p.setShortDescription(bundle.getString("NAME-DESC"));
                recipe.put(p);  
                
                p = new PropertySupport.Reflection(this, String.class, "description");
                p.setName("propDesc");
                p.setDisplayName(bundle.getString("DESCRIPTION"));
                p.setShortDescription(bundle.getString("DESCRIPTION-DESC"));
                recipe.put(p);  
                
                // The read-only getter form (setter null) is used so that editing goes through the
                // custom property editor instead of a reflective setter. The same pattern applies
                // to tag, scale, parameter, multiple choice and date.
                p = new PropertySupport.Reflection(this, String.class, "getGroup", null);
                p.setName("propGroup");
                p.setDisplayName(bundle.getString("GROUP"));
                p.setShortDescription(bundle.getString("GROUP-DESC"));
                p.setPropertyEditorClass(GroupPropertyEditor.class);
                recipe.put(p);
             
                p = new PropertySupport.Reflection(this, String.class, "getTag", null);
                p.setName("propTag");
                p.setDisplayName(bundle.getString("TAG"));
                p.setShortDescription(bundle.getString("TAG-DESC"));
                p.setPropertyEditorClass(TagPropertyEditor.class);
                recipe.put(p);
                
                p = new PropertySupport.Reflection(this, String.class, "defValue");
                p.setName("defValue");
                p.setDisplayName(bundle.getString("DEFVALUE"));
                p.setShortDescription(bundle.getString("DEFVALUE-DESC"));
                p.setPropertyEditorClass(DefValueEditor.class);
                recipe.put(p);  
                
                p = new PropertySupport.Reflection(this, Boolean.class, "hidden");
                p.setName("propHidden");
                p.setDisplayName(bundle.getString("HIDDEN"));
                p.setShortDescription(bundle.getString("HIDDEN-DESC"));
                recipe.put(p);
                
                p = new PropertySupport.Reflection(this, Boolean.class, "write");
                p.setName("propWrite");
                p.setDisplayName(bundle.getString("WRITE"));
                p.setShortDescription(bundle.getString("WRITE-DESC"));
                recipe.put(p);
                
                p = new PropertySupport.Reflection(this, Boolean.class, "log");
                p.setName("propLog");
                p.setDisplayName(bundle.getString("LOG"));
                p.setShortDescription(bundle.getString("LOG-DESC"));
                recipe.put(p);
                
                p = new PropertySupport.Reflection(this, Boolean.class, "empty");
                p.setName("propEmpty");
                p.setDisplayName(bundle.getString("EMPTY"));
                p.setShortDescription(bundle.getString("EMPTY-DESC"));
                recipe.put(p);

                p = new PropertySupport.Reflection(this, String.class, "format");
                p.setName("formatValue");
                p.setDisplayName(bundle.getString("FORMAT"));
                p.setShortDescription(bundle.getString("FORMAT-DESC"));
                recipe.put(p);
                
                TypeProperty pc = new TypeProperty(bundle.getString("TYPE"));
                recipe.put(pc);
                
                // Only one type-specific group is added, chosen by comparing the localized type
                // name from column 5 with the bundle strings. A row whose type text matches none
                // of them gets only the common properties.
                if (getType().equals(bundle.getString("TYPE-VALUE"))) {
                    
                    p = new PropertySupport.Reflection(this, Integer.class, "dec");
                    p.setName("propDec");
                    p.setDisplayName(bundle.getString("DEC"));
                    p.setShortDescription(bundle.getString("DEC-DESC"));
                    recipe.put(p);

                    p = new PropertySupport.Reflection(this, String.class, "getScale", null);
                    p.setName("propScale");
                    p.setDisplayName(bundle.getString("SCALE"));
                    p.setShortDescription(bundle.getString("SCALE-DESC"));
                    p.setPropertyEditorClass(ScaleEditor.class);
                    recipe.put(p);
                    
                    p = new PropertySupport.Reflection(this, String.class, "msg");
                    p.setName("propMsg");
                    p.setDisplayName(bundle.getString("MSG"));
                    p.setShortDescription(bundle.getString("MSG-DESC"));
                    recipe.put(p);
                    
                    p = new PropertySupport.Reflection(this, Boolean.class, "enable");
                    p.setName("propLimitsEnable");
                    p.setDisplayName(bundle.getString("ENABLE"));
                    p.setShortDescription(bundle.getString("ENABLE-DESC"));
                    limits.put(p);
                    
                    p = new PropertySupport.Reflection(this, Double.class, "min");
                    p.setName("propMin");
                    p.setDisplayName(bundle.getString("MIN"));
                    p.setShortDescription(bundle.getString("MIN-DESC"));
                    limits.put(p);
                        
                    p = new PropertySupport.Reflection(this, Double.class, "max");
                    p.setName("propMax");
                    p.setDisplayName(bundle.getString("MAX"));
                    p.setShortDescription(bundle.getString("MAX-DESC"));
                    limits.put(p);
                    
                    } else if (getType().equals(bundle.getString("TYPE-STRING"))) {
                        
                    p = new PropertySupport.Reflection(this, String.class, "getParameter", null);
                    p.setName("propParam");
                    p.setDisplayName(bundle.getString("PARAMETER"));
                    p.setShortDescription(bundle.getString("PARAMETER-DESC"));
                    p.setPropertyEditorClass(ParamEditor.class);
                    recipe.put(p);
                    
                    p = new PropertySupport.Reflection(this, String.class, "msg");
                    p.setName("propMsg");
                    p.setDisplayName(bundle.getString("MSG"));
                    p.setShortDescription(bundle.getString("MSG-DESC"));
                    recipe.put(p);
                    
                    p = new PropertySupport.Reflection(this, Boolean.class, "enable");
                    p.setName("propLimitsEnable");
                    p.setDisplayName(bundle.getString("ENABLE"));
                    p.setShortDescription(bundle.getString("ENABLE-DESC"));
                    limits.put(p);
                    
                    p = new PropertySupport.Reflection(this, Integer.class, "minLength");
                    p.setName("propMinLength");
                    p.setDisplayName(bundle.getString("MIN-LENGTH"));
                    p.setShortDescription(bundle.getString("MIN-LENGTH-DESC"));
                    limits.put(p);
                        
                    p = new PropertySupport.Reflection(this, Integer.class, "maxLength");
                    p.setName("propMaxLength");
                    p.setDisplayName(bundle.getString("MAX-LENGTH"));
                    p.setShortDescription(bundle.getString("MAX-LENGTH-DESC"));
                    limits.put(p);
                
                    } else if (getType().equals(bundle.getString("TYPE-BOOLEAN"))) {
                  
                    p = new PropertySupport.Reflection(this, String.class, "textFalse");
                    p.setName("propFalse");
                    p.setDisplayName(bundle.getString("TEXT-FALSE"));
                    p.setShortDescription(bundle.getString("TEXT-FALSE-DESC"));
                    recipe.put(p);
                    
                    p = new PropertySupport.Reflection(this, String.class, "textTrue");
                    p.setName("propTrue");
                    p.setDisplayName(bundle.getString("TEXT-TRUE"));
                    p.setShortDescription(bundle.getString("TEXT-TRUE-DESC"));
                    recipe.put(p);
                    
                } else if (getType().equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
                    
                    p = new PropertySupport.Reflection(this, String.class, "getSetText", null);
                    p.setName("propMultiple");
                    p.setDisplayName(bundle.getString("MULTIPLE"));
                    p.setShortDescription(bundle.getString("MULTIPLE-DESC"));
                    p.setPropertyEditorClass(MultipleChoicePropertyEditor.class);
                    recipe.put(p);
                
                    } else if (getType().equals(bundle.getString("TYPE-TIME"))) {
                    
                    p = new PropertySupport.Reflection(this, String.class, "getDateParameter", null);
                    p.setName("propDate");
                    p.setDisplayName(bundle.getString("PARAMETER"));
                    p.setShortDescription(bundle.getString("PARAMETER-DESC"));
                    recipe.put(p);
                    
                    }
                
                LanguageSelectionProperty languageProperties = new LanguageSelectionProperty();
                language.put(languageProperties);
                
            } catch (NoSuchMethodException ex) {
                data.printStackTrace(ex);
            }
        }

        sheet.put(recipe);
        sheet.put(limits);
        sheet.put(language);
        
        return sheet;
    }
    
    public String getParams() {
        return (String)table.getValueAt(row, 9);
    }
    
    public void setParams(String s) {
        table.setValueAt(s, row, 9);
    }
    
    public String getParamsLangs() {
        return (String)table.getValueAt(row, 13);
    }
    
    public void setParamsLangs(String s) {
        table.setValueAt(s, row, 13);
    }
    
    public String getDefName() {
        return (String)table.getValueAt(row, 1);
    }
    
    public void setDefName(String s) {
        table.setValueAt(s, row, 1);
    }
    
    public String getGroup() {
        return (String)table.getValueAt(row, 2);
    }
    
    public void setGroup(String s) {
        if (s != null) table.setValueAt(s, row, 2);
    }
    
    /**
     * Writes straight to the recipe item instead of the table cell, then fires a row update so the
     * table shows the change. Any failure is ignored silently.
     */
    public void setGroup(String s, Map<String, String> m) {
        try {
            ProjectData.recipeItem recipeItem = tc.recipe.items.get(row);
            
            if (recipeItem != null) {
                recipeItem.group = s;
                recipeItem.groupLangs = m;
                
                DefinitionTableModel model = (DefinitionTableModel)table.getModel();
                model.fireTableRowsUpdated(row, row);
            }
        } catch (Exception ex) {
            
        }
    }
    
    /**
     * Rebuilds groupsMap from the tree and resets the counter first so the keys start at 0. groups
     * is cleared so that only the map describes the groups.
     */
    public void setGroupDef(DefaultMutableTreeNode top) {
        tc.recipe.groupsMap.clear();
        groupCounter = 0;
        collectGroupPaths(top, tc.recipe.groupsMap);
        
        tc.recipe.groups = null;
    }
    
    /**
     * Depth-first walk that records one path per leaf, keyed by a running counter. The root is
     * skipped because the loop starts at index 1. A path stops at the first node without user
     * data. For example, root→A→B plus root→C gives {0:[A,B], 1:[C]}.
     */
    private void collectGroupPaths(DefaultMutableTreeNode node, LinkedHashMap<Integer, LinkedList<ProjectData.recipeGroupData>> tmpGroups) {
        if (node.getChildCount() == 0) {		// leaf node: store its path below the root
            LinkedList<ProjectData.recipeGroupData> path = new LinkedList<ProjectData.recipeGroupData>();
            
            TreeNode[] treePath = node.getPath();

            for (int i = 1; i < treePath.length; i++) {
                DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode) treePath[i];
                
                ProjectData.recipeGroupData recipeGroupData = (ProjectData.recipeGroupData)pathNode.getUserObject();
                if (recipeGroupData != null) path.add(recipeGroupData);
                else break;
            }
            
            tmpGroups.put(groupCounter++, path);
        } else {						
            for (int i = 0; i < node.getChildCount(); i++) {
                collectGroupPaths((DefaultMutableTreeNode) node.getChildAt(i), tmpGroups);
            }
        }
    }
    
    /**
     * Inverse of collectGroupPaths. Paths that share a leading text are merged into one branch. A
     * path stops at its first blank text, and a null text throws. Nodes hold copies of the group
     * data, so editing the tree never touches the map entries.
     */
    public DefaultMutableTreeNode groupMapToNode(LinkedHashMap<Integer, LinkedList<ProjectData.recipeGroupData>> recipeGroupMap) {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new ProjectData.recipeGroupData());
        
        if (recipeGroupMap != null) {
            for (Map.Entry<Integer, LinkedList<ProjectData.recipeGroupData>> entry : recipeGroupMap.entrySet()) {
                DefaultMutableTreeNode currentNode = rootNode;
                
                Map.Entry<Integer, LinkedList<ProjectData.recipeGroupData>> pair = entry;
                LinkedList<ProjectData.recipeGroupData> path = pair.getValue();
               
                if (path != null) {
                    for (ProjectData.recipeGroupData recipeData : path) {
                        if (recipeData.text.trim().isEmpty()) break;

                        boolean found = false;
                        for (int i = 0; i < currentNode.getChildCount(); i++) {
                            DefaultMutableTreeNode child = (DefaultMutableTreeNode) currentNode.getChildAt(i);
                            ProjectData.recipeGroupData data = (ProjectData.recipeGroupData) child.getUserObject();
                            if (data == null) continue;

                            // Children are matched by exact text, so names that differ only in
                            // case or surrounding spaces become separate siblings.
                            if (recipeData.text.equals(data.text)) {
                                currentNode = child;
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new ProjectData.recipeGroupData(recipeData));
                            currentNode.add(newNode);
                            currentNode = newNode;
                        }
                    }
                }
            }
        }
        return rootNode;
    }
    
    public String getDescription() {
        return (String)table.getValueAt(row, 3);
    }
    
    public void setDescription(String s) {
        table.setValueAt(s, row, 3);
    }
    
    public String getTag() {
        return (String)table.getValueAt(row, 4);
    }
    
    public void setTag(String s) {        
        table.setValueAt(s, row, 4);
    }
    
    public String getDefValue() {
        return (String)table.getValueAt(row, 6);
    }
    
    public void setDefValue(String s) {
        table.setValueAt(s, row, 6);
    }
    
    public String getFormat() {
        return (String)table.getValueAt(row, 12);
    }
    
    public void setFormat(String s) {
        table.setValueAt(s, row, 12);
    }
    
    public Boolean getHidden() {
        return (Boolean)table.getValueAt(row, 7);
    }
    
    public void setHidden(Boolean b) {
        table.setValueAt(b, row, 7);
    }
    
    public Boolean getLog() {
        return (Boolean)table.getValueAt(row, 10);
    }
    
    public void setLog(Boolean b) {
        table.setValueAt(b, row, 10);
    }

    public Boolean getEmpty() {
        return (Boolean)table.getValueAt(row, 11);
    }
    
    public void setEmpty(Boolean b) {
        table.setValueAt(b, row, 11);
    }
    
    public Boolean getWrite() {
        return (Boolean)table.getValueAt(row, 8);
    }
    
    public void setWrite(Boolean b) {
        table.setValueAt(b, row, 8);
    }
    
    public String getType() {
        return (String)table.getValueAt(row, 5);
    }
        
    /**
     * Changing the type rewrites column 9 with defaults for the new type, so any earlier limits or
     * editor options for this row are lost. The JSON shape depends on the type: an options object
     * for string, a two-element list for boolean, an empty map for multiple choice, and the
     * literal "interval" for time. Value type leaves column 9 untouched. The numeric codes 0 to 4
     * follow the same order as the type combo in TypeInplaceEditor.reset.
     */
    public void setType(String s) {
        String newType = s;
        
        String type = (String)table.getValueAt(row, 5);
        // Returns early when the type is unchanged, so reselecting the same entry never resets the
        // stored options. A null in column 5 throws here.
        if (!type.equals(s)) {

            table.setValueAt(s, row, 5);

            if (newType.equals(bundle.getString("TYPE-VALUE"))) {
                try {
                    // Failures are swallowed, for example when tc.recipe.items has no entry at
                    // this row, so the table cell can change while the item type does not.
                    tc.recipe.items.get(row).type = 0;
                } catch (Exception ex) {}
            } else if (newType.equals(bundle.getString("TYPE-STRING"))) {
                ProjectData.recipesEditorOptions recipesEditorOptions;
                try {
                    tc.recipe.items.get(row).type = 1;
                } catch (Exception ex) {}

                recipesEditorOptions = new ProjectData.recipesEditorOptions();
                recipesEditorOptions.minLength = 1;
                recipesEditorOptions.maxLength = 30;

                recipesEditorOptions.params = new ProjectData.paramsData();
                recipesEditorOptions.params.name = "automatic";
                recipesEditorOptions.params.length = 30;

                table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
            } else if (newType.equals(bundle.getString("TYPE-BOOLEAN"))) {
                try {
                    tc.recipe.items.get(row).type = 2;
                } catch (Exception ex) {}

                LinkedList<String> boolLimits = new LinkedList<>();
                boolLimits.add("false");
                boolLimits.add("true");
                // Gson writes this as a JSON array such as ["false","true"]. getTextFalse and
                // getTextTrue read index 0 and index 1 of it when no language is selected.
                table.setValueAt(new Gson().toJson(boolLimits, LinkedList.class), row, 9);
            } else if (newType.equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
                try {
                    tc.recipe.items.get(row).type = 3;
                } catch (Exception ex) {}

                LinkedHashMap<Integer, String> multipleLimits = new LinkedHashMap<>();          
                table.setValueAt(new Gson().toJson(multipleLimits, LinkedHashMap.class), row, 9);
            } else if (newType.equals(bundle.getString("TYPE-TIME"))) {
                try {
                    tc.recipe.items.get(row).type = 4;
                } catch (Exception ex) {}

                table.setValueAt("interval", row, 9);
            }

            // Both calls run only after the cell and the item type are updated. showProperties
            // rebuilds the sheet so that createSheet offers the property set for the new type.
            tc.checkData();
            tc.showProperties();  
        }
    }
    
    public Boolean getEnable() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.limitsEnable != null) return recipesEditorOptions.limitsEnable;            
        } catch (Exception ex) {}

        return false;
    }
    
    /**
     * Like the other option setters, this merges one field into the options JSON in column 9 and
     * keeps the other fields as they were.
     */
    public void setEnable(Boolean b) {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
                    
        recipesEditorOptions.limitsEnable = b;
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    /**
     * When min is missing or the cell cannot be parsed, the defaults are -32768 and 32767, the
     * range of a signed 16-bit integer.
     */
    public Double getMin() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.min != null) return recipesEditorOptions.min;            
        } catch (Exception ex) {}

        return -32768.0;
    }
    
    public void setMin(Double d) {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
                    
        recipesEditorOptions.min = d;
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    public Double getMax() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.max != null) return recipesEditorOptions.max;            
        } catch (Exception ex) {}

        return 32767.0;
    }
    
    public void setMax(Double d) {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
                    
        recipesEditorOptions.max = d;
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    public Integer getDec() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.decimalPlaces != null) return recipesEditorOptions.decimalPlaces;            
        } catch (Exception ex) {}
        
        return 0;
    }
    
    /**
     * Negative values are ignored without any message.
     */
    public void setDec(Integer i) {
        if (i >= 0) {
            ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));

            recipesEditorOptions.decimalPlaces = i;
            table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
        }
    }
    
    public String getScale() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            // Only reports whether scaleA is set. The scale values themselves are edited through
            // ScaleEditor.
            if (recipesEditorOptions.scaleA != null) return bundle.getString("SET2");           
        } catch (Exception ex) {}
        
        return bundle.getString("NOTSET");
    }
    
    public Integer getMinLength() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.minLength != null) return recipesEditorOptions.minLength;            
        } catch (Exception ex) {}
        
        return 1;
    }
    
    /**
     * minLength is accepted only when it does not exceed the stored maxLength. The comparison
     * unboxes maxLength and throws if it is unset.
     */
    public void setMinLength(Integer i) {
        if (i >= 0) {
            ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
            
            if (i <= recipesEditorOptions.maxLength) { 
                recipesEditorOptions.minLength = i;
                table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
            }
        }
    }
    
    public Integer getMaxLength() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.maxLength != null) return recipesEditorOptions.maxLength;            
        } catch (Exception ex) {}
        
        return 30;
    }
    
    /**
     * maxLength must be positive and at least minLength. It also updates params.length and the
     * shared static objDlg string settings, so the dialog follows the last row edited.
     */
    public void setMaxLength(Integer i) {
        if (i > 0) {
            ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
            
            if (i >= recipesEditorOptions.minLength) { 
                recipesEditorOptions.maxLength = i;
                
                if (recipesEditorOptions.params == null) {
                    recipesEditorOptions.params = new ProjectData.paramsData();
                    recipesEditorOptions.params.name = "automatic";
                }
                recipesEditorOptions.params.length = i;
                    
                ProjectData.paramsData stringTypeParams = objDlg.getStringTypeData();
                stringTypeParams.length = i;
                objDlg.setStringType(stringTypeParams);

                table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
            }
        }
    }
    
    public String getMsg() {
        try {
            ProjectData.recipesEditorOptions recipesEditorOptions = 
                    (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                    ProjectData.recipesEditorOptions.class);
        
            if (recipesEditorOptions.msg == null) return "";            
            else return recipesEditorOptions.msg;
            
        } catch (Exception ex) {}
        
        return "";
    }
    
    public void setMsg(String m) {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
        
        recipesEditorOptions.msg = m;
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    /**
     * With a language selected, the text comes from the per-language map in column 13, falling
     * back to "false". Without a language, column 9 is tried first as a BoolData object and then
     * as a plain list. Any failure returns "false".
     */
    public String getTextFalse() {
        try {
            if (!tc.language.isEmpty()) {
                Type type = new TypeToken<Map<String, LinkedList<String>>>(){}.getType();
                Map<String, LinkedList<String>> boolLimitsTmp = (Map<String, LinkedList<String>>)(new Gson()).fromJson((String)table.getValueAt(row, 13), type);
                if (boolLimitsTmp == null) boolLimitsTmp = new HashMap<String, LinkedList<String>>();

                LinkedList<String> boolLimits = boolLimitsTmp.get(tc.language);
                if (boolLimits == null) {
                    boolLimits = new LinkedList<String>();
                    boolLimits.add("false");
                    boolLimits.add("true");
                }

                if(boolLimits.size() > 0) return boolLimits.get(0);
            } else {
                BoolData recipesEditorOptions = 
                        (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                        BoolData.class);

                // When column 9 holds a JSON array, parsing it as BoolData throws, so the list
                // branch below is only reached when the object parse succeeds with an empty text.
                if (recipesEditorOptions != null && !recipesEditorOptions.textFalse.isEmpty()) return recipesEditorOptions.textFalse;


                Type type = new TypeToken<LinkedList<String>>(){}.getType();
                LinkedList<String> boolLimits = (LinkedList<String>)(new Gson()).fromJson((String)table.getValueAt(row, 9), type);
                if (boolLimits != null && boolLimits.size() > 0) return boolLimits.get(0);

                
            }
        } catch (Exception ex) {data.printStackTrace(ex);}
        
        return "false";
    }
    
    /**
     * The old text is read before writing so that tc.checkData runs only on a real change. It
     * receives the old and new values, for example to update stored recipe values that used the
     * old text.
     */
    public void setTextFalse(String s) {
        
        String oldTextFalse = getTextFalse();
        
        if (!tc.language.isEmpty()) {
            Map<String, LinkedList<String>> boolLimitsTmp;
            try {
                Type type = new TypeToken<Map<String, LinkedList<String>>>(){}.getType();
                boolLimitsTmp = (Map<String, LinkedList<String>>)(new Gson()).fromJson((String)table.getValueAt(row, 13), type);
                if (boolLimitsTmp == null) boolLimitsTmp = new HashMap<String, LinkedList<String>>();
            } catch (Exception ex) {boolLimitsTmp = new HashMap<String, LinkedList<String>>(); }
            
            LinkedList<String> boolLimits = boolLimitsTmp.get(tc.language);
            if (boolLimits == null) {
                boolLimits = new LinkedList<String>();
                boolLimitsTmp.put(tc.language, boolLimits);
            }

            // Index 0 holds the false text. An empty list gets it appended, so the false text can
            // be written before the true text exists.
            if(boolLimits.size() > 0) boolLimits.set(0, s);
            else boolLimits.add(s);

            table.setValueAt(new Gson().toJson(boolLimitsTmp, HashMap.class), row, 13);
        } else {
            BoolData recipesEditorOptions;
            try {
                recipesEditorOptions = 
                        (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                        BoolData.class);
            } catch (Exception ex) { recipesEditorOptions = new BoolData(); }

            recipesEditorOptions.textFalse = s;
            // In the no-language path column 9 is always rewritten as a BoolData object, even when
            // it held the list form written by setType.
            table.setValueAt(new Gson().toJson(recipesEditorOptions, BoolData.class), row, 9);
        }
        
        if (!oldTextFalse.equals(s)) tc.checkData(row, oldTextFalse, s);
    }
    
    public String getTextTrue() {
        try {
            if (!tc.language.isEmpty()) {
                Type type = new TypeToken<Map<String, LinkedList<String>>>(){}.getType();
                Map<String, LinkedList<String>> boolLimitsTmp = (Map<String, LinkedList<String>>)(new Gson()).fromJson((String)table.getValueAt(row, 13), type);
                if (boolLimitsTmp == null) boolLimitsTmp = new HashMap<String, LinkedList<String>>();

                LinkedList<String> boolLimits = boolLimitsTmp.get(tc.language);
                if (boolLimits == null) {
                    boolLimits = new LinkedList<String>();
                    boolLimits.add("false");
                    boolLimits.add("true");
                }

                if(boolLimits.size() >= 2) return boolLimits.get(1);
            } else {
                BoolData recipesEditorOptions = 
                        (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                        BoolData.class);

                if (recipesEditorOptions != null && !recipesEditorOptions.textTrue.isEmpty()) return recipesEditorOptions.textTrue;


                Type type = new TypeToken<LinkedList<String>>(){}.getType();
                LinkedList<String> boolLimits = (LinkedList<String>)(new Gson()).fromJson((String)table.getValueAt(row, 9), type);
                if (boolLimits != null && boolLimits.size() >= 2) return boolLimits.get(1);

                
            } 
        } catch (Exception ex) {}
        
        return "true";
    }
    
    public void setTextTrue(String s) {
        
        String oldTextTrue = getTextTrue();
        
        if (!tc.language.isEmpty()) {
            Map<String, LinkedList<String>> boolLimitsTmp;
            
            try {
                Type type = new TypeToken<Map<String, LinkedList<String>>>(){}.getType();
                boolLimitsTmp = (Map<String, LinkedList<String>>)(new Gson()).fromJson((String)table.getValueAt(row, 13), type);
                if (boolLimitsTmp == null) boolLimitsTmp = new HashMap<String, LinkedList<String>>();
            } catch (Exception ex) {boolLimitsTmp = new HashMap<String, LinkedList<String>>(); }
            
            LinkedList<String> boolLimits = boolLimitsTmp.get(tc.language);
            if (boolLimits == null) {
                boolLimits = new LinkedList<String>();
                boolLimitsTmp.put(tc.language, boolLimits);
            }

            // Index 1 holds the true text. For a list of 0 or 1 entries, index 0 is padded first
            // so the true text lands at index 1. For example, [] becomes ["false", s].
            if(boolLimits.size() >= 2) boolLimits.set(1, s);
            else {
                // keep an existing false text at index 0
                if (boolLimits.isEmpty()) boolLimits.add("false");
                boolLimits.add(s);
            }

            table.setValueAt(new Gson().toJson(boolLimitsTmp, HashMap.class), row, 13);
        } else {
            BoolData recipesEditorOptions;
            try {
                recipesEditorOptions = 
                        (new Gson()).fromJson((String)table.getValueAt(row, 9), 
                        BoolData.class);
            } catch (Exception ex) { recipesEditorOptions = new BoolData(); }

            recipesEditorOptions.textTrue = s;
            table.setValueAt(new Gson().toJson(recipesEditorOptions, BoolData.class), row, 9);
        }
        
        if (!oldTextTrue.equals(s)) tc.checkData(row, oldTextTrue, s);
    }
    
    public String getSetText() {
       return bundle.getString("SET");
    }
        
    public String getDateParameter() {
        
        return bundle.getString("TYPE-INTERVAL");
    }
    
    public void setDateParameter(String s) {
                
        table.setValueAt(s, row, 9);
    }
    
    public ProjectData.recipesEditorOptions getRecipesEditorOptions() {
        return parseEditorOptions((String)table.getValueAt(row, 9));
    }
    
    /**
     * Turns the stored subType into a display name. A missing or unknown code shows the localized
     * "automatic" label. It must stay in step with the name mapping in setParameter.
     */
    public String getParameter() {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
        String tmpParam;
        
        if (recipesEditorOptions.subType == null) recipesEditorOptions.subType = -1;
        switch (recipesEditorOptions.subType) {
            case 0: tmpParam = bundle.getString("GENERAL");
                break;
            case 1: tmpParam = "EtherNet/IP";
                break;
            case 2: tmpParam = "Siemens";
                break;
            case 3: tmpParam = "Modbus";
                break;
            case 4: tmpParam = "OPC";
                break;
            default: tmpParam = bundle.getString("AUTOMATIC");
                break;
        }
        
        return tmpParam;
    }
    
    /**
     * Copies the chosen parameters and derives subType from the name without regard to case.
     * maxLength follows params.length, and minLength is clamped so it never exceeds it. For
     * example, length 10 with minLength 12 gives minLength 10.
     */
    public void setParameter(ProjectData.paramsData params) {        
        
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
        
        if (recipesEditorOptions.params == null) recipesEditorOptions.params = new ProjectData.paramsData();
        
        recipesEditorOptions.params.name = params.name;
        recipesEditorOptions.params.length = params.length;
        recipesEditorOptions.params.lengthText = params.lengthText;
        recipesEditorOptions.params.ends = params.ends;
        recipesEditorOptions.params.bits = params.bits;
        
        switch (params.name.toLowerCase()) {
            case "general" : recipesEditorOptions.subType = 0; break;
            case "ethernet/ip" : recipesEditorOptions.subType = 1; break;
            case "siemens" : recipesEditorOptions.subType = 2; break;
            case "modbus" : recipesEditorOptions.subType = 3; break;
            case "opc" : recipesEditorOptions.subType = 4; break;
            default: recipesEditorOptions.subType = -1; break;
        }
        
        recipesEditorOptions.maxLength = params.length;
        if (recipesEditorOptions.minLength == null) recipesEditorOptions.minLength = 1;
        if (recipesEditorOptions.minLength > recipesEditorOptions.maxLength) recipesEditorOptions.minLength = recipesEditorOptions.maxLength;
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    public ProjectData.paramsData getParamsData() {
        ProjectData.recipesEditorOptions recipesEditorOptions = parseEditorOptions((String)table.getValueAt(row, 9));
        
        return recipesEditorOptions.params;
    }
    
    public ProjectData.recipesEditorOptions getEditorOptions() {             
        return parseEditorOptions((String)table.getValueAt(row, 9));
    }
    
    public void setEditorOptions(ProjectData.recipesEditorOptions recipesEditorOptions) {
        table.setValueAt(new Gson().toJson(recipesEditorOptions, ProjectData.recipesEditorOptions.class), row, 9);
    }
    
    public void checkData(String oldTextFalse, String newTextFalse) {
        tc.checkData(row, oldTextFalse, newTextFalse);
    }
    
    /**
     * Always returns a non-null options object: unparsable JSON and a JSON null both fall back to
     * a fresh instance, so callers can set fields without a null check. A caller that then
     * serializes writes the defaults back over whatever the cell held before.
     */
    private static ProjectData.recipesEditorOptions parseEditorOptions(String s) {
        ProjectData.recipesEditorOptions recipesEditorOptions;
        try {
            recipesEditorOptions = 
                    (new Gson()).fromJson(s, 
                    ProjectData.recipesEditorOptions.class);
        } catch (Exception ex) {recipesEditorOptions = null;}
        
        if (recipesEditorOptions == null) recipesEditorOptions = new ProjectData.recipesEditorOptions();
        
        return recipesEditorOptions;
    }    
    
    /**
     * Shown as a combo of the type names. setValue does nothing because the combo listener calls
     * setType directly.
     */
    private final class TypeProperty extends PropertySupport.ReadWrite {

        public TypeProperty(String name) {
            super("_type", String.class, bundle.getString("TYPE"), name + " " + bundle.getString("TYPE"));
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            return new TypeEditor();
        }        

        @Override
        public final Object getValue() {
            return getType();
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void setValue(Object val) {
            
        }

        private final class TypeEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            @Override
            public final String getAsText() {
                return (String) getValue();
            }

            @Override
            public final void setAsText(String s) {
                setValue(s);
            }
            
            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }
            
            private InplaceEditor inplaceEditor = null;            
            
            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new TypeInplaceEditor();
                }
                
                return inplaceEditor;
            }
            
            private final class TypeInplaceEditor implements InplaceEditor {

                private final JComboBox<String> combo = new JComboBox<String>();
                /**
                 * Set while reset refills the combo, so the first entry that addItem selects does
                 * not change the type; reset then shows the row's own type.
                 */
                private boolean updatingItems = false;

                @SuppressWarnings("unused")
                private PropertyEditor editor = null;
                private PropertyModel model;            
                
                private TypeInplaceEditor() {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);                    
                    // Any selection outside reset, including the one made programmatically, calls
                    // setType. setType returns early when the type is unchanged.
                    combo.addActionListener(new ActionListener() {
                        @Override
                        public final void actionPerformed(ActionEvent evt) {
                            try {
                                if (!updatingItems) {
                                    setType(combo.getModel().getSelectedItem().toString());
                                }
                            } catch (Exception e) {}
                        }
                    });
                    reset();
                }                                

                @Override
                public final void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
		    return combo;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }              
                
                @Override
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    
                    return combo.getSelectedItem();
                }                                

                @Override
                public final void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }
                
                @Override
                public final void reset() {                    
                    updatingItems = true;
                    combo.removeAllItems();
                    combo.addItem(bundle.getString("TYPE-VALUE"));
                    combo.addItem(bundle.getString("TYPE-STRING"));
                    combo.addItem(bundle.getString("TYPE-BOOLEAN"));
                    combo.addItem(bundle.getString("TYPE-MULTIPLE-CHOICE"));
                    combo.addItem(bundle.getString("TYPE-TIME"));
                    combo.setSelectedItem(getType());
                    updatingItems = false;
                }

                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }
                
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }
                
                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }
                
                @Override
                public final void setPropertyModel(PropertyModel propertyModel) {
                    model = propertyModel;
                }
                
		@Override
                public final boolean isKnownComponent(Component component) {
                    if ((component == combo) || combo.isAncestorOf(component)) {
                        return true;
                    }

                    return false;
                }
                
		@Override
                public final void addActionListener (ActionListener al) {
                }

                @Override
                public final void removeActionListener(ActionListener al) {
                }               
            }
        }      
    }
    
    public class LanguageSelectionProperty extends PropertySupport.ReadWrite<String> {

        public LanguageSelectionProperty() {
            super("languageSelection", String.class, bundle.getString("LANGUAGE"), 
                    bundle.getString("LANGUAGE-SELECT"));
        }

        @Override
        public String getValue() {        
            return getLanguage();
        }
        
        @Override
        public PropertyEditor getPropertyEditor() {
            return new LanguageEditor();
        }

        @Override
        public void setValue(String o) {
            setLanguage(o);
        }
        
        /**
         * Accepts the display form "Name (code)" and stores only the code. The default label maps
         * to the empty string, which means no language. For example, "German (de)" gives "de".
         */
        public void setLanguage(String s) {
            if (s == null) {
                s = "";
            }
            
            if (s.contains(" (")) {
                s = StringUtils.substringBetween(s, " (", ")");
            } else {
                if (s.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
                    s = "";
                }
            }
            
            tc.setLanguage(s);
        }
        
        /**
         * Inverse of setLanguage: builds "value (key)" from the translations. When the language is
         * empty or unknown, the default label is shown.
         */
        public String getLanguage() {
            if (!tc.language.isEmpty()) {
                for (Map.Entry<String, String> entry : tc.project.getData().translations.entrySet()) {
                    Map.Entry<String, String> pair = entry;
                    String key = pair.getKey();

                    if (key.equals(tc.language)) {                        
                        String value = pair.getValue();
                        return value + " (" + key + ")";
                    }
                }
            }
            
            return bundle.getString("DEFAULT");
        }
        
        private final class LanguageEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            @Override
            public final String getAsText() {
                String translation = (String) getValue();
                if (translation == null || translation.isEmpty()) {
                    translation = bundle.getString("DEFAULT");
                }
                
                return translation;
            }

            @Override
            public final void setAsText(String s) {
                setValue(s);
            }
            
            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }
            
            private InplaceEditor inplaceEditor = null;            
            
            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new LanguageInplaceEditor();
                }
                
                return inplaceEditor;
            }
            
            private final class LanguageInplaceEditor implements InplaceEditor {

                private final JComboBox<String> combo = new JComboBox<String>();
                /**
                 * Set while reset refills the combo, so the item events fired by removeAllItems
                 * and addItem do not change the language.
                 */
                private boolean updatingItems = false;

                @SuppressWarnings("unused")
                private PropertyEditor editor = null;
                private PropertyModel model;            
                
                private LanguageInplaceEditor() {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);                    
                    combo.addItemListener(new ItemListener() {
                        @Override
                        public final void itemStateChanged(final ItemEvent itemEvent) {
                            try {
                                if (!updatingItems) {
                                    String language = combo.getSelectedItem().toString();
                                    setLanguage(language);
                                }
                            } catch (Exception ex) { data.printStackTrace(ex); }
                        }
                    });
                }                                

                @Override
                public final void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
		    return combo;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }              
                
                @Override
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    
                    return combo.getSelectedItem();
                }                                

                @Override
                public final void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    
                    // Index 0 is always the default entry added first in reset, so it maps to no
                    // language.
                    if (combo.getSelectedIndex() == 0) {
                        setLanguage("");
                    } else {
                        String language = combo.getSelectedItem().toString();
                        setLanguage(language);
                    }
                    ((JComponent)combo.getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }
                
                @Override
                public final void reset() {                    
                    updatingItems = true;
                    combo.removeAllItems();
                    combo.addItem(bundle.getString("DEFAULT"));

                    for (Map.Entry<String, String> entry : tc.project.getData().translations.entrySet()) {
                        Map.Entry<String, String> pair = entry;
                        String key = pair.getKey();
                        String value = pair.getValue();

                        combo.addItem(value + " (" + key + ")");
                    }
                    updatingItems = false;
                }

                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }
                
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }
                
                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }
                
                @Override
                public final void setPropertyModel(PropertyModel propertyModel) {
                    model = propertyModel;
                }
                
		@Override
                public final boolean isKnownComponent(Component component) {
                    if ((component == combo) || combo.isAncestorOf(component)) {
                        return true;
                    }

                    return false;
                }
                
		@Override
                public final void addActionListener (ActionListener al) {
                }

                @Override
                public final void removeActionListener(ActionListener al) {
                }               
            }
        }
    }
}
