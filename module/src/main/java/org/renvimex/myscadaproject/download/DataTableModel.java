/*
 * Builds a Swing table model that lines up project-side and device-side entries, either users or
 * recipe rows, in three tree columns (project, merged result, device), with checkbox columns
 * between them that copy one side into the result. setData stores the device data, and rebuildRows
 * pairs each entry with its project counterpart, by user name or by recipe id, then orders the
 * rows so that changed and one-sided rows come before identical ones. Each tree cell is built
 * fresh on every getValueAt call, and every node text starts with a one-digit style code that
 * treeCellRenderer strips and turns into colour, weight and icon. The static flag
 * ProjectData.RecipeTopComponentWithNumber chooses between list-shaped and map-shaped recipe rows
 * throughout. The lists datas and datasAll must stay index-aligned so that checkbox updates reach
 * the same row in both.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.swingx.renderer.DefaultTreeRenderer;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.openide.util.ImageUtilities;

/**
 * The five columns are fixed: 0 project tree, 1 the >> checkbox, 2 result tree, 3 the << checkbox,
 * 4 device tree. Only the checkboxes are editable, and editing one rewrites the result side of
 * that row.
 */
public class DataTableModel extends AbstractTableModel {
    /**
     * Supplies the column titles and the field labels in user trees. Every key read here must
     * exist in the bundle, or getString throws MissingResourceException.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle");
    private Project project = null;
    /**
     * showBoldTitle rewrites the header of this dialog's table. The model never holds the table
     * itself and fetches it through the dialog each time.
     */
    private DataMergeTableJDialog mergeDialog = null;
    /**
     * Decides which kind of entry the header counters and hasProjectEntry/hasDeviceEntry look at.
     * rebuildRows does not read it and instead checks which of usersDev and recipeDev is non-null.
     */
    private boolean isUsers = true;
    /**
     * These are the device-side inputs from setData. A non-null usersDev wins over both recipe
     * inputs. recipeDev rows are lists: index 0 is the name, then one value per recipe item, and
     * later entries are read as a numeric id. rcpDev rows are maps keyed "r1", "r2", ... and
     * "myid".
     */
    private List<ProjectData.userOne> usersDev = null;
    private LinkedList<LinkedList<String>> recipeDev = null;
    private List<Map> rcpDev = null;
    private String recipeName = "";
    /**
     * This is the project recipe whose name equals recipeName, looked up again on every rebuild.
     * mapsEqual, dataIsEqual's map branch and the recipe trees dereference it, so those paths need
     * a matched recipe.
     */
    private ProjectData.recipe recipe = null;
    /**
     * Holds one table row: the project, result and device side of one entry. Only one shape is
     * filled per mode: user objects for users, string lists or string maps for recipes depending
     * on the flag. The ID fields are set only in list mode. The same instance can sit in both
     * datas and datasAll.
     */
    public class ShowData{
        /**
         * sameData is true when both sides were present and matched at build time. It makes both
         * checkbox cells read FALSE, makes updateDeviceResult do nothing, and selects the plain
         * recipe icon.
         */
        public ShowData(Boolean sameData){
            this.sameData = sameData;
        }
        public Boolean sameData = false;
        public ProjectData.userOne userProject = null;
        public ProjectData.userOne userDevice = null;
        public ProjectData.userOne userResult = null;
        
        public LinkedList<String> recipeProject = null;
        public LinkedList<String> recipeDevice = null;
        public LinkedList<String> recipeResult = null;
        
        public Map<String,String> recipeProjectRcp = null;
        public Map<String,String> recipeDeviceRcp = null;
        public Map<String,String> recipeResultRcp = null;
        
        public String recipeProjectID = null;
        public String recipeDeviceID = null;
        public String recipeResultID = null;
    }
    /**
     * Holds the visible rows. Both lists receive rows in the same order, and identical rows come
     * last and are left out of datas only while onlyChanged is set. So datas is always a prefix of
     * datasAll holding the same instances, and one index reaches the same row in both.
     */
    public final LinkedList<ShowData> datas = new LinkedList();
    public final LinkedList<ShowData> datasAll = new LinkedList();
    /**
     * Holds one value-to-text map per recipe item for map-mode trees, filled by buildNumToText.
     * Keys are normalized numbers such as "1" rather than "1.0".
     */
    private List<Map<String,String>> numToText = null;
    /**
     * When true, createTree adds a child node per field or recipe item under the root.
     */
    private boolean treeExpanded = false;
    /**
     * When true, identical rows are left out of datas. This is read only while rows are built.
     */
    private boolean onlyChanged = true;
    /**
     * When true, an expanded tree shows only the child nodes flagged as changed.
     */
    private boolean onlyChangedItems = true;
    /**
     * These two flags record which bulk copy was applied last. They also decide whether single
     * user rows start with a result, and which colour the result header gets. A manual checkbox
     * click clears both.
     */
    private boolean allProject = false;
    private boolean allDevice = true;
    /**
     * Set to 0 or 4, this restricts the row count and the rows of that column to entries having a
     * project or device side. -1, the initial value, or any other number shows all rows.
     */
    private int singleColumn = -1;
    /**
     * These are HTML attribute fragments that end with ">", so appending one to "<p" or "<h1"
     * completes the opening tag in the project (blue) or device (green) colour.
     */
    private final String colorPrj = " style=\"color:rgb("+ProjectData.colorBlue.getRed()+","+ProjectData.colorBlue.getGreen()+","+ProjectData.colorBlue.getBlue()+")\">";
    private final String colorDev = " style=\"color:rgb("+ProjectData.colorGreen.getRed()+","+ProjectData.colorGreen.getGreen()+","+ProjectData.colorGreen.getBlue()+")\">";
    /**
     * The result title starts in the device colour because allDevice starts true. showBoldTitle
     * later replaces these titles on the live table columns with counted versions.
     */
    private final String colName[] =
            {bundle.getString("LocalProject"),">>",
            "<html><b><p"+colorDev+bundle.getString("Result")+"</p></b></html>","<<",bundle.getString("Device")};
    /**
     * JTree is the class of the three tree columns and Boolean the class of the two checkbox
     * columns, so the table picks boolean editors for columns 1 and 3.
     */
    private final Class types[] = new Class[]{
               JTree.class, Boolean.class,  JTree.class, Boolean.class, JTree.class 
        };
    /**
     * These icons are shown by treeCellRenderer on user roots (codes 2 and 7) and recipe roots
     * (codes 3, 4, 8, 9).
     */
    private Icon iconUser;
    private Icon iconRecipe;

    public DataTableModel(Project project,DataMergeTableJDialog mergeDialog,boolean isUsers) {
        this.project = project;
        this.mergeDialog = mergeDialog;
        this.isUsers = isUsers;
        // The SVG is tried first, and the PNG with the same base name is used only if loading the
        // SVG throws.
        try{
            iconUser = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/users.svg"));
        }
        catch(Exception ex){
            iconUser = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/users.png"));
        }
        try{
            iconRecipe = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/recipes.svg"));
        }
        catch(Exception ex){
            iconRecipe = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/recipes.png"));
        }
    }
    /**
     * Replaces all device inputs at once and rebuilds both row lists, which also discards any
     * result choices made on earlier rows.
     */
    public void setData(List<ProjectData.userOne> usersDev,
            LinkedList<LinkedList<String>> recipeDev,List<Map> rcpDev,String recipeName){
        this.usersDev = usersDev;
        this.recipeDev = recipeDev;
        this.rcpDev = rcpDev;
        this.recipeName = recipeName;
        rebuildRows();
    }
    public boolean getTreeExpanded(){
        return treeExpanded;
    }
    /**
     * Trees are rebuilt on every getValueAt, so a repaint is enough for the new flag to take
     * effect and no row rebuild is needed.
     */
    public void setTreeExpanded(boolean expanded){
        treeExpanded = expanded;
        fireTableDataChanged();
    }
    public boolean getOnlyChanged(){
        return onlyChanged;
    }
    /**
     * Needs a rebuild because onlyChanged is consulted only while rows are built. The rebuild
     * recreates every row, so results chosen through the checkboxes return to their initial state.
     */
    public void setOnlyChanged(boolean onlyChanged){
        this.onlyChanged = onlyChanged;
        rebuildRows();
        fireTableDataChanged();
    }
    public boolean getOnlyChangedItems(){
        return onlyChangedItems;
    }
    /**
     * Affects only which child nodes createTree adds, so firing a data change is enough.
     */
    public void setOnlyChangedItems(boolean onlyChangedItems){
        this.onlyChangedItems = onlyChangedItems;
        fireTableDataChanged();
    }
    /**
     * Only stores the column; the caller has to trigger a table update for the new row count to be
     * used.
     */
    public void setSingleColumn(int col){
        singleColumn = col;
    }
    /**
     * Each visible row gets updateProjectResult with flag false. So a row with a project side
     * takes a copy of it, an existing result on a project-only row is kept, and device-only rows
     * lose their result. Rows hidden by onlyChanged are not visited.
     */
    public void allProjectToResult(){
        for(int r=0;r<datas.size();r++){
            updateProjectResult(r,2,false);
        }
        allProject = true;
        allDevice = false;
        showBoldTitle();
    }
    /**
     * This is the mirror of allProjectToResult through updateDeviceResult. Identical rows are
     * skipped there, so their result stays as built.
     */
    public void allDeviceToResult(){
        for(int r=0;r<datas.size();r++){
            updateDeviceResult(r,2,false);
        }
        allProject = false;
        allDevice = true;
        showBoldTitle();
    }
    /**
     * Rewrites all five header values from the current rows. The three tree headers show counts in
     * brackets: project entries, filled results and device entries. The arrow headers turn into a
     * coloured "=" when the matching bulk mode is active.
     */
    public void showBoldTitle(){
        try {
            TableColumn tableColumn = mergeDialog.getTable().getColumnModel().getColumn(0);
            int count = 0;
            // The count covers datas, so identical rows hidden by onlyChanged are not counted.
            for(ShowData r : datas) {
                boolean gr = hasProjectEntry(r);
                if (gr) {
                    count++;
                    continue;
                }                    
            }
            String val = bundle.getString("LocalProject") + " (" + count + ")";
            tableColumn.setHeaderValue("<html><b><p"+colorPrj+val+"</p></b></html>");
            tableColumn = mergeDialog.getTable().getColumnModel().getColumn(1);
            // Column 1 shows "=" in the project colour after allProjectToResult; any other state
            // shows the plain arrow.
            if (allProject) {
                tableColumn.setHeaderValue("<html><h1"+colorPrj+"=</h1></html>");
            } else {
                tableColumn.setHeaderValue("<html><h2>&gt&gt</h2></html>");
            }
            tableColumn = mergeDialog.getTable().getColumnModel().getColumn(2);
            count = 0;
            for(ShowData r : datas) {
                // A result counts only in the shape that the mode and flag select, the same way
                // hasProjectEntry decides for the project side.
                boolean gr = isUsers && r.userResult!=null;
                gr = gr || !isUsers && ((!ProjectData.RecipeTopComponentWithNumber && r.recipeResult!=null) 
                        || (ProjectData.RecipeTopComponentWithNumber && r.recipeResultRcp!=null));
                if (gr) {
                    count++;
                    continue;
                }                    
            }
            val = bundle.getString("Result") + " (" + count + ")";
            // The result title takes the colour of the active bulk mode and becomes uncoloured
            // after a manual checkbox click.
            if (allProject) {
                tableColumn.setHeaderValue("<html><b><p" + colorPrj + val + "</p></b></html>");
            } else if (allDevice) {
                tableColumn.setHeaderValue("<html><b><p" + colorDev + val + "</p></b></html>");
            } else {
                tableColumn.setHeaderValue("<html><b><p>" + val + "</p></b></html>");
            }
            tableColumn = mergeDialog.getTable().getColumnModel().getColumn(3);
            if (allDevice) {
                tableColumn.setHeaderValue("<html><h1"+colorDev+"=</h1></html>");
            } else {
                tableColumn.setHeaderValue("<html><h2>&lt&lt</h2></html>");
            }
            tableColumn = mergeDialog.getTable().getColumnModel().getColumn(4);
            count = 0;
            for(ShowData r : datas) {
                boolean gr = hasDeviceEntry(r);
                if (gr) {
                    count++;
                    continue;
                }                    
            }
            val = bundle.getString("Device") + " (" + count + ")";
            tableColumn.setHeaderValue("<html><b><p"+colorDev+val+"</p></b></html>");
            // The header is repainted so the new header values are drawn.
            mergeDialog.getTable().getTableHeader().repaint();
        }
        catch(Exception ex){
        }
    }
    /**
     * Returns 1 when the row's result equals its project side, 2 when it equals only the device
     * side, and 0 otherwise or for an index beyond datas. The project side is tested first, so a
     * row equal to both sides returns 1.
     */
    public int equal(int r){
        if(r < datas.size()){
            ShowData row = datas.get(r);
            // The first else below belongs to the userResult/project test, and the following
            // else-if belongs to this user test. So user sides are checked first, and the recipe
            // shapes are checked only when all three user sides are null.
            if(row.userProject!=null || row.userResult!=null || row.userDevice!=null)
                if(row.userResult!=null && row.userResult.equal(row.userProject)) return 1;
                else{
                    if(row.userResult!=null && row.userResult.equal(row.userDevice)) return 2;
                }
            else if(ProjectData.RecipeTopComponentWithNumber && 
                    (row.recipeProjectRcp!=null || row.recipeResultRcp!=null || row.recipeDeviceRcp!=null)){
                // In map mode the comparison covers keys "r0" through the item count, so the
                // recipe name under "r0" takes part.
                if(mapsEqual(row.recipeResultRcp,row.recipeProjectRcp)) return 1;
                else{
                    if(mapsEqual(row.recipeResultRcp,row.recipeDeviceRcp)) return 2;
                }
            }   
            else if(!ProjectData.RecipeTopComponentWithNumber && 
                    (row.recipeProject!=null || row.recipeResult!=null || row.recipeDevice!=null)){
                if(listsEqual(row.recipeResult,row.recipeProject))  return 1;
                else{
                    if(listsEqual(row.recipeResult,row.recipeDevice))  return 2;
                }
            }
        }
        return 0;
    }
    /**
     * Returns true only when both lists exist and list1 is not longer than list2. Positions are
     * compared only up to list1's size, so extra trailing values in list2 are ignored. A position
     * where either value is null is skipped.
     */
    private static boolean listsEqual(LinkedList<String> list1,
                                      LinkedList<String> list2) {
        boolean result = (list1 != null && list2 != null && list1.size()<=list2.size());
        if(result){
            for(int i=0;i<list1.size();i++){
                String s1 = list1.get(i);
                String s2 = list2.get(i);
                if(s1 != null && s2 != null){
                    // Only whole numbers with zeros after the point are cut, so "5.0" and "5"
                    // match, while "5.50" and "5.5" still differ.
                    if(s1.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                        s1 = s1.split("\\.")[0];
                    }
                    if(s2.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                        s2 = s2.split("\\.")[0];
                    }
                    if(!s1.equals(s2)){
                        result = false;
                        break;
                    }
                }
            }
        }
        return (result);
    }
    /**
     * Compares two recipe maps key by key, treating a key missing on either side as a match. Both
     * maps must exist, and recipe must be set because the item count is read from it.
     */
    private boolean mapsEqual(Map<String,String> map1,
                              Map<String,String> map2) {
        boolean result = map1 != null && map2 != null;
        if(result){
            // The bound is inclusive: with three items the keys "r0" to "r3" are compared, four in
            // all.
            for(int i=0;i<=recipe.items.size();i++){
                String s1 = map1.get("r"+i);
                String s2 = map2.get("r"+i);
                if(s1 != null && s2 != null){
                    if(s1.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                        s1 = s1.split("\\.")[0];
                    }
                    if(s2.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                        s2 = s2.split("\\.")[0];
                    }
                    if(!s1.equals(s2)){
                        result = false;
                        break;
                    }
                }
            }
        }
        return (result);
    }

    /**
     * Returns true when there are no rows, or when every visible row has all three sides present
     * and the result equals both others. A row with only some of its sides set makes the answer
     * false. Rows hidden by onlyChanged are not visited.
     */
    public boolean dataIsEqual(){
        boolean result = (datas==null || datas.isEmpty());
        if(!result){
            result = true;
            for(ShowData row:datas){
                // As in equal, the inner else pairs with the missing-side test, and the else-if
                // below pairs with the user test.
                if(row.userProject!=null || row.userResult!=null || row.userDevice!=null)
                    if(row.userProject==null || row.userResult==null || row.userDevice==null){
                        result = false;
                        break;
                    }
                    else{
                        result = row.userResult.equal(row.userProject);
                        if(result) result = row.userResult.equal(row.userDevice);
                        if(!result) break;
                    }
                else if(ProjectData.RecipeTopComponentWithNumber && recipe.rcp!=null){
                    if(row.recipeProjectRcp==null && row.recipeResultRcp==null && row.recipeDeviceRcp==null) continue;
                    if(row.recipeProjectRcp==null || row.recipeResultRcp==null || row.recipeDeviceRcp==null){
                        result = false;
                        break;
                    }
                    else{
                        result = mapsEqual(row.recipeResultRcp,row.recipeProjectRcp);
                        if(result) result = mapsEqual(row.recipeResultRcp,row.recipeDeviceRcp);
                        if(!result) break;
                    }
                }
                else{
                    if(row.recipeProject==null && row.recipeResult==null && row.recipeDevice==null) continue;
                    if(row.recipeProject==null || row.recipeResult==null || row.recipeDevice==null){
                        result = false;
                        break;
                    }
                    else{
                        result = listsEqual(row.recipeResult,row.recipeProject);
                        if(result) result = listsEqual(row.recipeResult,row.recipeDevice);
                        if(!result) break;
                    }
                }
            }
        }
        return result;
    }
    /** A users row with a project user, or a recipe row with a project recipe of the active kind. */
    private boolean hasProjectEntry(ShowData r){
        return (isUsers && r.userProject!=null) 
                || (!isUsers && ((!ProjectData.RecipeTopComponentWithNumber && r.recipeProject!=null) 
                || (ProjectData.RecipeTopComponentWithNumber && r.recipeProjectRcp!=null)));
    }
    /** A users row with a device user, or a recipe row with a device recipe of the active kind. */
    private boolean hasDeviceEntry(ShowData r){
        return (isUsers && r.userDevice!=null) 
                || (!isUsers && ((!ProjectData.RecipeTopComponentWithNumber && r.recipeDevice!=null) 
                || (ProjectData.RecipeTopComponentWithNumber && r.recipeDeviceRcp!=null)));
    }
    /**
     * With singleColumn 0 or 4 only rows having an entry on that side are counted. Example: five
     * rows of which three have a project side give 3 for column 0. getValueAt maps row numbers the
     * same way.
     */
    @Override
    public int getRowCount() {
        int rows;
        switch(singleColumn){
            case 0:
                rows = 0;
                for(ShowData row : datas) 
                    if(hasProjectEntry(row))
                        rows++;
                break;
            case 4:
                rows = 0;
                for(ShowData row : datas) 
                    if(hasDeviceEntry(row))
                        rows++;
                break;
            default: rows = datas.size();
        }
        return rows;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }
    /**
     * Only the two checkbox columns accept edits; the tree columns are display only.
     */
    @Override
    public boolean isCellEditable(int row, int column){
        if(column==1 || column==3){
            return true;
        }
        else return false;
    }
    /**
     * An index past the five columns yields an empty title rather than an exception.
     */
    @Override
    public String getColumnName(int column){
        if(column < colName.length){
            return colName[column];
        }
        else return "";
    }
    /**
     * An index past the five columns is reported as String.
     */
    @Override
    public Class getColumnClass(int column){
        if(column < colName.length){
            return types[column];
        }
        else return String.class;
    }
    /**
     * Builds the tree shown in column 0, 2 or 4 from the row's side for that column. Any other
     * column, or a side that is null or empty, yields null. A user side takes precedence over a
     * recipe side. Node texts start with the style code that treeCellRenderer reads.
     */
    private JTree createTree(ShowData row,int column){
        ProjectData.userOne user = null;
        LinkedList<String> ss = null ;
        Map<String,String> sm = null;
        switch(column){
            case 0: user = row.userProject; ss = row.recipeProject; sm = row.recipeProjectRcp; break;
            case 2: user = row.userResult;  ss = row.recipeResult;  sm = row.recipeResultRcp;  break;
            case 4: user = row.userDevice;  ss = row.recipeDevice;  sm = row.recipeDeviceRcp;  break;
        }
        if(user!=null){///пользователь
            JTree tree = new JTree();
            // Code 2 is the user icon in the project colour. Code 7 uses the device colour and is
            // given to the device column and to a result whose user has dev set, but only while
            // the number flag is set. A null result user is caught and leaves 2.
            String icon = "2";
            if(ProjectData.RecipeTopComponentWithNumber) try{
                if(column==4 || (column==2 && row.userResult.dev)) icon = "7";
            }
            catch(Exception ex){}
            final DefaultMutableTreeNode userNode = new DefaultMutableTreeNode(icon+user.name);
            // Without treeExpanded the tree holds only the root node.
            if(treeExpanded){
                String color;
                boolean equalAll = false;
                // Fields are compared across all three sides, so a field flagged changed carries
                // the same flag in every column. A row missing any side flags nothing.
                if(row.userProject!=null && row.userResult!=null && row.userDevice!=null) equalAll = true;

                // Code 1 marks a field where the project or the device value differs from the
                // result, and 0 marks an unchanged one. Example: levels 3, 3 and 5 for project,
                // result and device give 1 on the level node in all columns. The device column
                // adds 5, giving 6, drawn green bold.
                color = ((equalAll && (!row.userProject.psw.equals(row.userResult.psw) || !row.userDevice.psw.equals(row.userResult.psw)))? "1" : "0");
                if(!onlyChangedItems || color.equals("1")){
                    try{
                        // Adding 5 moves the code to the device colour while keeping the weight: 0
                        // becomes 5 and 1 becomes 6.
                        if(column==4 || (column==2 && row.userResult.dev)){
                            color = String.valueOf(Integer.valueOf(color) + 5);                        
                        }
                    }
                    catch(Exception ex){}
                    // Only the label and "..." are shown for the password, never its value, though
                    // the node is still flagged when the passwords differ.
                    userNode.add(new DefaultMutableTreeNode(color+bundle.getString("Password:")+"..."));
                }

                color = ((equalAll && (row.userProject.level.intValue()!=row.userResult.level.intValue() || row.userDevice.level.intValue()!=row.userResult.level.intValue()))? "1" : "0");
                if(!onlyChangedItems || color.equals("1")){
                    try{
                        if(column==4 || (column==2 && row.userResult.dev)){
                            color = String.valueOf(Integer.valueOf(color) + 5);                        
                        }
                    }
                    catch(Exception ex){}
                    userNode.add(new DefaultMutableTreeNode(color+bundle.getString("Level:")+user.level));
                }

                // Group lists are compared through their toString forms, so order matters: [1, 2]
                // and [2, 1] count as changed.
                color = ((equalAll && (!row.userProject.groupIDs.toString().equals(row.userResult.groupIDs.toString()) || !row.userDevice.groupIDs.toString().equals(row.userResult.groupIDs.toString())))? "1" : "0");
                if(!onlyChangedItems || color.equals("1")){
                    try{
                        if(column==4 || (column==2 && row.userResult.dev)){
                            color = String.valueOf(Integer.valueOf(color) + 5);                        
                        }
                    }
                    catch(Exception ex){}
                    userNode.add(new DefaultMutableTreeNode(color+bundle.getString("Group:")+user.groupIDs.toString()));
                }

                color = ((equalAll && (!row.userProject.mail.equals(row.userResult.mail) || !row.userDevice.mail.equals(row.userResult.mail)))? "1" : "0");
                if(!onlyChangedItems || color.equals("1")){
                    try{
                        if(column==4 || (column==2 && row.userResult.dev)){
                            color = String.valueOf(Integer.valueOf(color) + 5);                        
                        }
                    }
                    catch(Exception ex){}
                    userNode.add(new DefaultMutableTreeNode(color+bundle.getString("Mail:")+user.mail));
                }

                color = ((equalAll && (!row.userProject.tel.equals(row.userResult.tel) || !row.userDevice.tel.equals(row.userResult.tel)))? "1" : "0");
                if(!onlyChangedItems || color.equals("1")){
                    if(column==4 || (column==2 && row.userResult.dev)){
                        color = String.valueOf(Integer.valueOf(color) + 5);                        
                    }
                    userNode.add(new DefaultMutableTreeNode(color+bundle.getString("Tel:")+user.tel));
                }
            }
            tree.setModel(new DefaultTreeModel(userNode));
            tree.setCellRenderer(treeCellRenderer);
            return tree;
        }
        // A recipe tree needs a non-empty side in the shape that the flag selects. Its root label
        // is the "r0" entry or list element 0.
        if((ProjectData.RecipeTopComponentWithNumber && sm!=null && !sm.isEmpty()) ||
                (!ProjectData.RecipeTopComponentWithNumber && ss!=null && !ss.isEmpty())){///рецепт
            JTree tree = new JTree();
            String icon;
            // The root code is 3 (plain) for an identical row and 4 (bold) for a changed or
            // one-sided one. In map mode the device column, and a result whose "source" is "dev",
            // move to 8 or 9.
            if(row.sameData) icon = "3";
            else icon = "4";
            if(ProjectData.RecipeTopComponentWithNumber) try{
                if(column==4 || (column==2 && row.recipeResultRcp.get("source").equalsIgnoreCase("dev"))){
                    icon = (row.sameData ? "8":"9");
                }
            }
            catch(Exception ex){}
            final DefaultMutableTreeNode recipeNode = 
                    new DefaultMutableTreeNode(icon+(ProjectData.RecipeTopComponentWithNumber ? sm.get("r0"):ss.get(0)));
            if(treeExpanded){
                if(ProjectData.RecipeTopComponentWithNumber){
                    String color;
                    boolean equalAll = false;
                    // Comparison flags appear only when all three maps exist. Otherwise
                    // element1..3 stay empty, every item gets code 0, and with onlyChangedItems
                    // set no item node is shown at all.
                    if(row.recipeProjectRcp!=null && row.recipeResultRcp!=null && row.recipeDeviceRcp!=null) 
                        equalAll = true;

                    // Item i is stored under key "r"+(i+1). Each item has its own try, so an item
                    // whose comparison throws, for example on a missing key, is left out while the
                    // remaining items are still shown.
                    for(int i=0;i<recipe.items.size();i++) try{
                        String element1 = "";
                        String element2 = "";
                        String element3 = "";
                        if(equalAll){
                            element1 = row.recipeProjectRcp.get("r"+(i+1));
                            element2 = row.recipeResultRcp.get("r"+(i+1));
                            element3 = row.recipeDeviceRcp.get("r"+(i+1));
                            if(element1.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element1 = element1.split("\\.")[0];
                            }
                            if(element2.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element2 = element2.split("\\.")[0];
                            }
                            if(element3.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element3 = element3.split("\\.")[0];
                            }
                        }

                        color = ((equalAll && (!element1.equals(element2) || !element3.equals(element2)))? "1" : "0");
                        if(!onlyChangedItems || color.equals("1")){
                            String numText = "";
                            try{
                                // Position i of numToText gives this item's value texts. The value
                                // is normalized like the lookup keys, so "1.00" becomes "1"; for a
                                // Boolean item with default texts the node then ends with "
                                // (true)". A missing map, a missing value or a blank text leaves
                                // numText empty.
                                if(numToText!=null && numToText.get(i)!= null){
                                    Map<String,String> n2tMap = numToText.get(i);
                                    String strVal = sm.get("r"+(i+1));
                                    if(strVal.matches("^[0-9]+\\.0+$")) strVal = strVal.split("\\.")[0];
                                    String textVal = n2tMap.get(strVal);
                                    if(!textVal.isBlank()) numText = " ("+textVal+")";
                                }
                            }
                            catch(Exception ex){}
                            try{
                                if(column==4 || (column==2 && row.recipeResultRcp.get("source").equalsIgnoreCase("dev"))){
                                    color = String.valueOf(Integer.valueOf(color) + 5);                        
                                }
                            }
                            catch(Exception ex){}
                            // The node shows this column's raw value, not the normalized one used
                            // for flags and lookup.
                            recipeNode.add(new DefaultMutableTreeNode(color+recipe.items.get(i).name+": "+sm.get("r"+(i+1))+numText));
                        }
                    }
                    catch(Exception ex){}
                }
                else{
                    boolean equalAll = false;
                    if(row.recipeProject!=null && row.recipeResult!=null && row.recipeDevice!=null) equalAll = true;
                    String color;
                    // k is the value count of the project's first data row, falling back to this
                    // side's list size. Item nodes cover indices 1 to k-1 with names taken from
                    // items.get(i-1). For example k = 4 gives at most three item nodes, since
                    // index 0 is the root label.
                    int k = -1 ;
                    try{
                        k = recipe.datas.get(0).values.size();
                    }
                    catch(Exception ex){}
                    if(k<=0) k = ss.size() ;
                    // Each index has its own try, so indices beyond this side's list or the item
                    // list are skipped without stopping the loop.
                    for(int i=1;i<k;i++) try{
                        String element1 = "";
                        String element2 = "";
                        String element3 = "";
                        if(equalAll){
                            element1 = row.recipeProject.get(i);
                            element2 = row.recipeResult.get(i);
                            element3 = row.recipeDevice.get(i);
                            if(element1.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element1 = element1.split("\\.")[0];
                            }
                            if(element2.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element2 = element2.split("\\.")[0];
                            }
                            if(element3.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                element3 = element3.split("\\.")[0];
                            }
                        }

                        color = ((equalAll && (!element1.equals(element2) || !element3.equals(element2)))? "1" : "0");
                        if(!onlyChangedItems || color.equals("1")){
                            recipeNode.add(new DefaultMutableTreeNode(color+recipe.items.get(i-1).name+": "+ss.get(i)));
                        }
                    }
                    catch(Exception ex){}
                }
            }
            tree.setModel(new DefaultTreeModel(recipeNode));
            tree.setCellRenderer(treeCellRenderer);
            return tree;
        } 
        return null;
    }
    /**
     * Tree columns return a newly built JTree on every call. Checkbox columns return whether the
     * matching arrow applies to the row. A row index at or past datas.size() returns null.
     */
    @Override
    public Object getValueAt(int row, int column) {
        ShowData ud = null;
        if(row < datas.size()){
            ud = datas.get(row);
            // Only the column named by singleColumn is remapped. Example: with singleColumn 0 and
            // row 1, the loop skips rows without a project side and stops at the second row that
            // has one. The bound check above still uses the raw index.
            if(column == singleColumn){
                int index = 0;
                switch(singleColumn){
                    case 0:
                        for(ShowData r : datas)
                            if(hasProjectEntry(r)){
                                if(index==row){
                                    ud=r;
                                    break;
                                }
                                index++;
                            }
                        break;
                    case 4:
                        for(ShowData r : datas)
                            if(hasDeviceEntry(r)){
                                if(index==row){
                                    ud=r;
                                    break;
                                }
                                index++;
                            }
                        break;
                }
            }
            if(ud != null)
            switch(column){
                case 0:///левая таблица
                    return createTree(ud,column);                    
                // Reads TRUE for a row that is not identical and has a project side in the active
                // shape. setValueAt passes this value on as the flag.
                case 1:///крайняя левая крыжка
                    if(!ud.sameData && (ud.userProject!=null || 
                            (!ProjectData.RecipeTopComponentWithNumber && ud.recipeProject!=null) || 
                            (ProjectData.RecipeTopComponentWithNumber && ud.recipeProjectRcp!=null))) 
                        return Boolean.TRUE;
                    else 
                        return Boolean.FALSE;
                case 2:///результирующая колонка
                    return createTree(ud,column);
                // Reads TRUE for a row that is not identical and has a device side in the active
                // shape.
                case 3:///крайняя правая крыжка
                    if(!ud.sameData && (ud.userDevice!=null || 
                            (!ProjectData.RecipeTopComponentWithNumber && ud.recipeDevice!=null) || 
                            (ProjectData.RecipeTopComponentWithNumber && ud.recipeDeviceRcp!=null))) 
                        return Boolean.TRUE;
                    else 
                        return Boolean.FALSE;
                case 4:///правая таблица
                    return createTree(ud,column);
           }
        }
        return null;
    }
    /**
     * The edited value aValue is not read; the flag passed on is the cell's current value from
     * getValueAt. After a per-row choice neither bulk mode applies, so both flags are cleared and
     * the result header loses its colour. The row index is applied to datas directly, without the
     * singleColumn mapping.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if(row < datas.size()){
            switch(column){
                case 1:///крайняя левая крыжка
                    updateProjectResult(row,2,(Boolean)getValueAt(row,column));
                    allProject = false;
                    allDevice = false;
                    showBoldTitle();
                    break;
                case 3:///крайняя правая крыжка
                    updateDeviceResult(row,2,(Boolean)getValueAt(row,column));
                    allProject = false;
                    allDevice = false;
                    showBoldTitle();
                    break;
            }
        }
    }
    /**
     * Sets the result of one row from its project side. flag is the column-1 cell value, or false
     * for the bulk copy. In users mode a project-only row with no result gets a project copy, and
     * a second click with flag TRUE clears it, so the checkbox toggles. A paired row always takes
     * the project copy, and a device-only row loses its result.
     */
    private void updateProjectResult(int row,int column,boolean flag){
        ShowData ud = datas.get(row);
        // Because datas is a prefix of datasAll with shared instances, ud and udAll name the same
        // row object here, and the udAll assignment is the one that remains.
        ShowData udAll = datasAll.get(row);
        if(ud.userProject != null || ud.userDevice!=null){
            if(ud.userDevice==null){
                if(ud.userResult==null){
                    ud.userResult = new ProjectData.userOne(ud.userProject);
                    udAll.userResult = new ProjectData.userOne(udAll.userProject);
                }
                else if(flag){
                    ud.userResult = null;
                    udAll.userResult = null;
                }
            }
            else{
                if(ud.userProject==null){
                    ud.userResult = null;
                    udAll.userResult = null;
                }
                else{
                    ud.userResult = new ProjectData.userOne(ud.userProject);
                    udAll.userResult = new ProjectData.userOne(udAll.userProject);
                }
            }
            // Only the result column is reported as changed.
            fireTableCellUpdated(row,column);
            return;
        }
        else if(!ProjectData.RecipeTopComponentWithNumber 
                && (ud.recipeProject != null || ud.recipeDevice!=null)){
            if(ud.recipeDevice==null){
                if(ud.recipeResult==null){
                    ud.recipeResult = copyList(ud.recipeProject);
                    udAll.recipeResult = copyList(udAll.recipeProject);
                    udAll.recipeResultID = udAll.recipeProjectID;
                }
                else if(flag){
                    ud.recipeResult = null;
                    udAll.recipeResult = null;
                }
            }
            else{
                if(ud.recipeProject!=null || !flag){
                    ud.recipeResult = copyList(ud.recipeProject);
                    udAll.recipeResult = copyList(udAll.recipeProject);
                    udAll.recipeResultID = udAll.recipeProjectID;
                }
            }
            fireTableCellUpdated(row, column);
            return;
        }
        else if(ProjectData.RecipeTopComponentWithNumber 
                && (ud.recipeProjectRcp != null || ud.recipeDeviceRcp!=null)){
            if(ud.recipeDeviceRcp==null){
                if(ud.recipeResultRcp==null){
                    ud.recipeResultRcp = copyMap(ud.recipeProjectRcp);
                    udAll.recipeResultRcp = copyMap(udAll.recipeProjectRcp);
                }
                else if(flag){
                    ud.recipeResultRcp = null;
                    udAll.recipeResultRcp = null;
                }
            }
            else{
                if(ud.recipeProjectRcp!=null || !flag){
                    ud.recipeResultRcp = copyMap(ud.recipeProjectRcp);
                    udAll.recipeResultRcp = copyMap(udAll.recipeProjectRcp);
                }
            }
            fireTableCellUpdated(row, column);
        }
    }
    /**
     * Mirror of updateProjectResult that copies the device side into the result.
     */
    private void updateDeviceResult(int row,int column,boolean flag){
        ShowData ud = datas.get(row);
        // Identical rows are left untouched, which matches the FALSE value their column-3 cell
        // reports.
        if(ud.sameData) return;
        ShowData udAll = datasAll.get(row);
        if(ud.userProject!=null || ud.userDevice!=null){
            if(ud.userProject==null){
                if(ud.userResult==null){
                    ud.userResult = new ProjectData.userOne(ud.userDevice);
                    udAll.userResult = new ProjectData.userOne(udAll.userDevice);
                }
                else if(flag){
                    ud.userResult = null;
                    udAll.userResult = null;
                }
            }
            else{
                if(ud.userDevice==null){
                    ud.userResult = null;
                    udAll.userResult = null;
                }
                else{
                    ud.userResult = new ProjectData.userOne(ud.userDevice);
                    udAll.userResult = new ProjectData.userOne(udAll.userDevice);
                }
            }
            fireTableCellUpdated(row,column);
            return;
        }
        else if(!ProjectData.RecipeTopComponentWithNumber 
                && (ud.recipeProject != null || ud.recipeDevice!=null)){
            if(ud.recipeProject==null){
                if(ud.recipeResult==null){
                    ud.recipeResult = copyList(ud.recipeDevice);
                    udAll.recipeResult = copyList(udAll.recipeDevice);
                    udAll.recipeResultID = udAll.recipeDeviceID;
                }
                else if(flag){
                    ud.recipeResult = null;
                    udAll.recipeResult = null;
                }
            }
            else{
                if(ud.recipeDevice!=null || !flag){
                    ud.recipeResult = copyList(ud.recipeDevice);
                    udAll.recipeResult = copyList(udAll.recipeDevice);
                    udAll.recipeResultID = udAll.recipeDeviceID;
                }
            }
            fireTableCellUpdated(row,column);
            return;
        }
        else if(ProjectData.RecipeTopComponentWithNumber 
                && (ud.recipeProjectRcp != null || ud.recipeDeviceRcp!=null)){
            if(ud.recipeProjectRcp==null){
                if(ud.recipeResultRcp==null){
                    ud.recipeResultRcp = copyMap(ud.recipeDeviceRcp);
                    udAll.recipeResultRcp = copyMap(udAll.recipeDeviceRcp);
                }
                else if(flag){
                    ud.recipeResultRcp = null;
                    udAll.recipeResultRcp = null;
                }
            }
            else{
                if(ud.recipeDeviceRcp!=null || !flag){
                    ud.recipeResultRcp = copyMap(ud.recipeDeviceRcp);
                    udAll.recipeResultRcp = copyMap(udAll.recipeDeviceRcp);
                }
            }
            fireTableCellUpdated(row, column);
        }
    }
    /** Empty, null, "0", "NE" or "false" (any case) read as the false state of a Bool item. */
    private static boolean isFalseText(String v){
        return v==null || v.isEmpty() || v.equals("0") || v.equalsIgnoreCase("NE") || v.equalsIgnoreCase("false");
    }
    /**
     * Builds a new list holding the same strings. A null input makes the loop throw, which is
     * caught, so null comes back.
     */
    private static LinkedList<String> copyList(LinkedList<String> list){
        LinkedList<String> result = null;
        try {
            result = new LinkedList();
            for(String l : list)
                result.add(l);
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }
    /**
     * Builds a new LinkedHashMap with the same entries, keeping the source's iteration order. A
     * null input returns null the same way as copyList.
     */
    private static Map<String,String> copyMap(Map<String,String> old){
        Map<String,String> result = null;
        try {
            result = new LinkedHashMap<>();
            for(Map.Entry<String,String> ent : old.entrySet()) result.put(ent.getKey(), ent.getValue());
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }
    /**
     * User data takes priority over recipe data. The recipe is found by name, and map mode needs
     * both the flag and recipe.rcp. A name with no match leaves recipe null, and no rows are
     * built.
     */
    private void rebuildRows(){
        // Both lists are cleared first, so rows and result choices from the previous data never
        // survive a rebuild.
        datas.clear();
        datasAll.clear();
        if(usersDev != null){
            buildUserRows();
            return;
        }
        if(recipeDev != null){
            recipe = null;
            for(ProjectData.recipe rcp : project.getData().recipes)
                if(rcp.name.equals(recipeName)){
                    recipe = rcp;
                    break;
                }
            if(ProjectData.RecipeTopComponentWithNumber && recipe != null && recipe.rcp != null){
                buildRecipeRcpRows();
                return;
            }
            buildRecipeRows();
            return;
        }
    }
    /**
     * Pairs project users with device users by name. Each pair becomes one row, and a name found
     * on only one side becomes a single row.
     */
    private void buildUserRows(){
        Map<String,ProjectData.userOne> usersProject = new LinkedHashMap();
        Map<String,ProjectData.userOne> usersDevices = new LinkedHashMap();
        // Users are keyed by name in LinkedHashMaps, so a repeated name keeps its first position
        // but holds the last object. The dev marker is written onto the source objects, and
        // createTree reads it from the result user to style results taken from the device.
        for(ProjectData.userOne us : project.getData().users){
            us.dev = false;
            usersProject.put(us.name, us);
        }
        for(ProjectData.userOne us : usersDev){
            us.dev = true;
            usersDevices.put(us.name, us);
        }
        List<String> linkedNames = new LinkedList<>();
        LinkedList<ShowData> differentRows = new LinkedList();
        LinkedList<ShowData> singleRows = new LinkedList();
        LinkedList<ShowData> equalRows = new LinkedList();
        // The first pass turns project-only users into single rows and remembers shared names, so
        // paired rows later keep the project order.
        for(Map.Entry<String,ProjectData.userOne> entU : usersProject.entrySet()){
            String key = entU.getKey();
            if(!usersDevices.containsKey(key)){
                ProjectData.userOne value = entU.getValue();
                ShowData row = new ShowData(false);
                row.userProject = new ProjectData.userOne(value);
                // A single row gets a result only while the matching bulk mode is active. With the
                // initial flags, device-only users arrive with a result and project-only users
                // without one.
                if(allProject) row.userResult = new ProjectData.userOne(value);
                singleRows.add(row);
            }
            else
                linkedNames.add(key);
        }
        for(Map.Entry<String,ProjectData.userOne> entU : usersDevices.entrySet()){
            String key = entU.getKey();
            if(!usersProject.containsKey(key)){
                ProjectData.userOne value = entU.getValue();
                ShowData row = new ShowData(false);
                row.userDevice = new ProjectData.userOne(value);
                if(allDevice) row.userResult = new ProjectData.userOne(value);
                singleRows.add(row);
            }
        }
        for(Map.Entry<String,ProjectData.userOne> entU : usersProject.entrySet()){
            String key = entU.getKey();
            if(linkedNames.contains(key)){
                ProjectData.userOne userProj = entU.getValue();
                ProjectData.userOne userDev = usersDevices.get(key);
                boolean sameTrue;
                // With SHA-512 hashing on and IsAMIT off, either matching non-blank hashes or
                // matching non-blank plain passwords count as the same. Otherwise only the plain
                // passwords are compared. Blank passwords on both sides never count as equal.
                if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                    sameTrue = (!userProj.pswSHA512.isBlank() && userProj.pswSHA512.equals(userDev.pswSHA512) ||
                            !userProj.psw.isBlank() && userProj.psw.equals(userDev.psw));
                } else {
                    sameTrue = (!userProj.psw.isBlank() && userProj.psw.equals(userDev.psw));
                }
                if(sameTrue) sameTrue = (userProj.level.intValue() == userDev.level.intValue());
                if(sameTrue){
                    sameTrue = userProj.mail.equals(userDev.mail);
                    if(sameTrue) sameTrue = userProj.tel.equals(userDev.tel);
                }
                // Groups must match in size and in order, element by element; any earlier mismatch
                // also ends up here as false.
                if(sameTrue && userProj.groupIDs.size()==userDev.groupIDs.size()){
                    for(int i=0;i<userProj.groupIDs.size();i++){
                        if(!userProj.groupIDs.get(i).equals(userDev.groupIDs.get(i))){
                            sameTrue = false;
                            break;
                        }
                    }
                }
                else sameTrue = false;
                ShowData row = new ShowData(sameTrue);
                row.userProject = new ProjectData.userOne(userProj);
                row.userDevice = new ProjectData.userOne(userDev);
                // A paired row starts with the project user as its result, whether or not the two
                // sides match.
                row.userResult = new ProjectData.userOne(userProj);
                if(sameTrue) equalRows.add(row);
                else         differentRows.add(row);
            }
        }
        // Rows are added in the order different pairs, then single users, then identical pairs, so
        // the identical rows form the tail that onlyChanged can drop from datas.
        for(ShowData row : differentRows){
            datas.add(row);
            datasAll.add(row);
        }
        for(ShowData row : singleRows){
            datas.add(row);
            datasAll.add(row);
        }
        for(ShowData row : equalRows){
            if(!onlyChanged) datas.add(row);
            datasAll.add(row);
        }
    }
    /**
     * Rewrites every MultiChoice item (type 3) of the project recipe in place. params is parsed as
     * a map from key to MultipleChoiceData and written back as a map from numeric key to text.
     * paramsLangs receives, per language, a map from numeric key to the first translation. Any
     * failure is printed and leaves that item as it was.
     */
    private void convertChoiceParams(){
        for(ProjectData.recipeItem itm : recipe.items){
            if(itm.type==3){
                try{
                    Type type = new TypeToken<LinkedHashMap<String,MultipleChoiceData>>(){}.getType();
                    LinkedHashMap<String,MultipleChoiceData> params = null;
                    String jsonParams = itm.params;
                    // Each "[null]" becomes [""] before parsing, so a translation list holding
                    // only null yields "" from get(0) instead of null.
                    if(jsonParams.contains("[null]")) jsonParams = jsonParams.replace("[null]", "[\"\"]");
                    params = new Gson().fromJson(jsonParams, type);
                    if(params!=null){
                        LinkedHashMap params2 = new LinkedHashMap();
                        Map langs = new LinkedHashMap();
                        for(Map.Entry<String, MultipleChoiceData> ent : params.entrySet()){
                            String key = ent.getKey();
                            MultipleChoiceData mc = ent.getValue();
                            try{
                                // A key that does not parse as a number is skipped together with
                                // its translations. A key "2" becomes 2.0, which Gson writes back
                                // as the JSON key "2.0".
                                Double keyDouble = Double.valueOf(key);
                                params2.put(keyDouble, mc.text);
                                for(Map.Entry<String, List<String>> trans:mc.translation.entrySet()){
                                    String leng = trans.getKey();
                                    LinkedHashMap<Double, String> lps =  (LinkedHashMap<Double, String>)langs.get(leng);
                                    if(lps==null) lps = new LinkedHashMap<Double, String>();
                                    lps.put(keyDouble, trans.getValue().get(0));
                                    langs.put(leng, lps);
                                }
                            }
                            catch(Exception ex){
                            }
                        }
                        itm.params = new Gson().toJson(params2, Map.class);
                        itm.paramsLangs = new Gson().toJson(langs, Map.class);
                    }                        
                }
                catch(Exception ex){
                    data.printStackTrace(ex);
                }
            }
        }
    }
    /**
     * Fills numToText in item order. Boolean items get a map with keys "0"/"1", MultiChoice items
     * get their numeric keys, and other types get a null placeholder. An item with a null type, or
     * a MultiChoice item with no parsed entries, adds nothing.
     */
    private void buildNumToText(){
        numToText = new LinkedList();
        for(ProjectData.recipeItem itm : recipe.items){
            try{
                if(itm.type!=null) switch(itm.type){
                    default:
                        numToText.add(null);
                        break;
                    case 3://MultiChoice
                        LinkedHashMap<String,String> lhm = new LinkedHashMap();
                        try{
                            Type type = new TypeToken<Map<Double,String>>(){}.getType();
                            Map<Double,String> map = new Gson().fromJson(itm.params, type);
                            if(map!=null && !map.isEmpty()){
                                for(Map.Entry<Double,String> ent : map.entrySet()){
                                    String key = ent.getKey().toString();
                                    // Keys are stored normalized, so 2.0 is stored as "2",
                                    // matching the normalized cell values that createTree looks
                                    // up.
                                    if(key.matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                                        key = key.split("\\.")[0];
                                    }
                                    lhm.put(key,ent.getValue());
                                }
                            }
                        }
                        catch(Exception ex){
                        }
                        if(!lhm.isEmpty())
                            numToText.add(lhm);
                        break;
                    // The defaults "false" and "true" hold unless params parses as a BoolData,
                    // whose texts then replace both.
                    case 2://Boolean
                        lhm = new LinkedHashMap();
                        lhm.put("0", "false");
                        lhm.put("1", "true");
                        try{
                            BoolData bd = new Gson().fromJson(itm.params, BoolData.class);
                            if(bd!=null){
                                lhm.put("0", bd.textFalse);
                                lhm.put("1", bd.textTrue);
                            }
                        }
                        catch(Exception ex){
                            // When params is not a JSON object, for example a JSON array such as
                            // ["Off","On"], BoolData parsing throws and the list form is tried:
                            // the first line is the false text and the second the true text.
                            try{
                                Type type = new TypeToken<LinkedList<String>>(){}.getType();
                                LinkedList<String> lines = new Gson().fromJson(itm.params, type);
                                if(lines!=null && !lines.isEmpty()){
                                    if(lines.size() > 0) lhm.put("0", lines.get(0));
                                    if(lines.size() >= 2) lhm.put("1", lines.get(1));
                                }
                            }
                            catch(Exception ex2){
                            }
                        }
                        numToText.add(lhm);
                        break;
                }
            }
            catch(Exception ex){
                data.printStackTrace(ex);
            }
        }
    }
    /**
     * Builds map-mode rows by pairing project recipe maps with copies of the device maps through
     * their "myid". Every map used gets a "result" code and a "source" entry, and the project maps
     * in recipe.rcp are changed in place.
     */
    private void buildRecipeRcpRows(){
        if(recipe==null || recipe.items==null || recipe.rcp==null) return;
        buildNumToText();
        // Each device map is copied into a new HashMap, so the normalization below changes the
        // copies and not rcpDev's maps.
        List<Map> devRcp = new LinkedList();
        for(Map r : rcpDev){
            Map rc = new java.util.HashMap(r);
            devRcp.add(rc);
        }
        Long minID = -1L;
        for(Map r : devRcp){
            for(Map.Entry<String,String> e:((Map<String,String>)r).entrySet()){
                String k = e.getKey();
                // Only keys "r1" to "r" plus the item count are normalized. "r0" and out-of-range
                // item keys are left as they are, and "result" is excluded by name.
                if(k.startsWith("r") && !k.equalsIgnoreCase("result")){
                    Integer i = Integer.valueOf(k.substring(1));
                    if(i > 0 && i <= recipe.items.size()){
                        String v = e.getValue();
                        switch(recipe.items.get(i-1).type){
                            case 0://Numbers
                                // A non-numeric value for a Numbers item becomes "0".
                                if(!data.isNumber(v)) r.put(k, "0");
                                break;
                            case 2://Boolean
                                if(v!=null){
                                    // A value that is not 0 or 1 with an optional point and zeros
                                    // becomes "0". A value longer than one character is cut to its
                                    // first character, so "1.00" ends up as "1".
                                    if(!v.matches("^(0|1)(\\.0*)?$")) r.put(k, "0");//Проверим что значение ноль или единичка (0 или 0.00)
                                    if(v.length()>1) r.put(k, v.substring(0,1));
                                }
                                break;
                            case 3://MultiChoice
                                // The value must be numeric and one of the keys in params.
                                // Otherwise it becomes the first key, e.g. keys 1.0 and 2.0 with
                                // value "5" give "1.0".
                                if(!data.isNumber(v)){
                                    r.put(k, "0");
                                    v = "0";
                                }
                                try{
                                    Type type = new TypeToken<Map<Double,String>>(){}.getType();
                                    Map<Double,String> map = new Gson().fromJson(recipe.items.get(i-1).params, type);
                                    if(map!=null && !map.containsKey(Double.valueOf(v))){
                                        r.put(k, ((Double)map.keySet().toArray()[0]).toString());
                                    }
                                }
                                catch(Exception ex){
                                    data.printStackTrace(ex);
                                }
                                break;
                        }
                    }
                }
            }
            // A device map without "myid" gets a temporary id -1, -2 and so on, replaced in the
            // second block below.
            if(!r.containsKey("myid")){
                r.put("myid", Long.valueOf(minID--).toString());
            }
        }
        {///Найти неуникальные моиды и исключить их - присвоить уникальные
            // A repeated myid is replaced by one more than the largest numeric myid among the
            // device maps (at least 0). Example: ids "5", "5", "7" turn the second "5" into "8".
            // Project ids are not consulted here.
            List<String> ids = new LinkedList();
            for(Map r : devRcp){
                String id = (String)r.get("myid");
                if(ids.contains(id)){//повтор
                    Long max = 0L;
                    for(Map m : devRcp)//находим максимальный ID чтобы присвоить повтору новый но еще больший
                        try {
                            Long term = Long.valueOf((String)m.get("myid"));//преобр-е в число, если в строке текст - ошибка
                            if (max < term) 
                                max = term;
                        } catch (Exception ex) {
                        }
                    max++;
                    r.put("myid", max.toString());
                    ids.add(max.toString());
                }
                else ids.add(id);
            }
        }
        {///Найти дефектные моиды и исключить их - присвоить абсолютно уникальные
            // Each temporary negative id is replaced by one more than the current device maximum.
            // Every replacement raises that maximum, so ids "3", "-1", "-2" become "3", "4", "5".
            for(Map r : devRcp){
                String id = (String)r.get("myid");
                if(id.startsWith("-")){//временный отрицательный ID
                    Long max = 0L;
                    for(Map m : devRcp)//находим максимальный ID чтобы присвоить новый но еще больший
                        try {
                            Long term = Long.valueOf((String)m.get("myid"));//преобр-е в число, если в строке текст - ошибка
                            if (max < term)
                                max = term;
                        } catch (Exception ex) {
                        }
                    r.put("myid", Long.valueOf(max+1).toString());
                }
            }
        }
        // prj and dev are filled so that the same index holds the two sides of one row: matched
        // pairs first, then project-only maps with null on the device side, then device-only maps
        // with null on the project side.
        LinkedList<Map> prj = new LinkedList();
        LinkedList<Map> dev = new LinkedList();
        String tmp = "";
        // tmp holds one "0" per item, e.g. "000" for three items. A "result" is a leading 3 (same)
        // or 4 (different or one-sided) followed by one flag per item.
        for(int i=0;i<recipe.items.size();i++) tmp += "0";
        for(Map r : recipe.rcp){
            String id = (String)r.get("myid");
            for(Map d : devRcp){
                String iD = (String)d.get("myid");
                if(iD.equals(id)){//найдена строка с ID
                    r.put("result", "3"+tmp);
                    prj.add(r);
                    d.put("result", "3"+tmp);
                    dev.add(d);
                    // The break right after remove ends the loop before its iterator is used
                    // again, which avoids a ConcurrentModificationException.
                    devRcp.remove(d);
                    break;
                }
            }
        }
        for(Map r : recipe.rcp){
            if(!prj.contains(r)){
                r.put("result", "4"+tmp);
                prj.add(r);
                dev.add(null);
            }
        }
        for(Map r : devRcp){
            r.put("result", "4"+tmp);
            dev.add(r);
            prj.add(null);
        }
        // Matched pairs get their real result. Example: three items where only item 2 differs give
        // "4010" on both maps. Values "5.0" and "5" count as equal, and a missing value never
        // flags its item.
        for(Map p : prj){
            if(p == null) continue;
            String id = (String)p.get("myid");
            for(Map d : dev){
                if(d == null) continue;
                String iD = (String)d.get("myid");
                if(iD.equals(id)){//найдена строка с ID
                    String res = "";
                    boolean equal = true;
                    for(int i=1;i<=recipe.items.size();i++){
                        String pr = (String)p.get("r"+i);
                        String dv = (String)d.get("r"+i);
                        if(pr!=null && pr.matches("^[0-9]+\\.0+$"))
                            pr = pr.split("\\.")[0];
                        if(dv!=null && dv.matches("^[0-9]+\\.0+$"))
                            dv = dv.split("\\.")[0];
                        if(pr!=null && dv!=null && !pr.equals(dv)){
                            res +="1";
                            equal = false;
                        }else res +="0";
                    }
                    res = (equal ? "3" : "4")+res;
                    p.put("result", res);
                    d.put("result", res);
                    break;
                }
            }
        }
        LinkedList<ShowData> sames = new LinkedList();
        LinkedList<ShowData> differents = new LinkedList();
        LinkedList<ShowData> ps = new LinkedList();
        LinkedList<ShowData> ds = new LinkedList();
        // Each row takes its sameData state from the device map's result when there is one,
        // otherwise from the project map's.
        int max = Math.max(dev.size(), prj.size());
        for(int i=0;i<max;i++){
            Map d = null;
            if(i < dev.size()){
                d = dev.get(i);
                if(d != null) d.put("source", "dev");
            }
            Map p = null;
            if(i < prj.size()){
                p = prj.get(i);
                if(p != null) p.put("source", "prj");
            }
            boolean couldBeDone = false;
            if(d != null){
                couldBeDone = ((String)d.get("result")).startsWith("3") ? true : false;
            }
            else if(p != null){
                couldBeDone = ((String)p.get("result")).startsWith("3") ? true : false;
            }
            ShowData row = new ShowData(couldBeDone);
            row.recipeProjectRcp = p;
            // The result and device sides hold the same map object, not a copy, until a checkbox
            // replaces the result through copyMap.
            row.recipeResultRcp  = d;
            row.recipeDeviceRcp  = d;
            // Rows with both sides and no item flags are identical. The remaining rows go to
            // differents, project-only or device-only lists.
            if(p!=null && d!=null && 
                    ((String)p.get("result")).substring(1).matches("^0+$") && 
                    ((String)d.get("result")).substring(1).matches("^0+$")) 
                sames.add(row);
            else if(p!=null && d!=null) differents.add(row);
            else if(p!=null)            ps.add(row);
            else if(d!=null)            ds.add(row);
        }
        // The order is project-only, device-only, changed pairs, then identical pairs, which are
        // added to datas only when onlyChanged is off.
        for(ShowData row : ps){
            datas.add(row);
            datasAll.add(row);
        }
        for(ShowData row : ds){
            datas.add(row);
            datasAll.add(row);
        }
        for(ShowData row : differents){
            datas.add(row);
            datasAll.add(row);
        }
        for(ShowData row : sames){
            if(!onlyChanged) datas.add(row);
            datasAll.add(row);
        }
    }
    /**
     * Builds list-mode rows by pairing project data rows with device rows through a numeric id.
     * The device lists in recipeDev are normalized in place before pairing.
     */
    private void buildRecipeRows(){
        Map<String,LinkedList> rows0 = new LinkedHashMap();
        Map<String,LinkedList> rows1 = new LinkedHashMap();
        Map<String,LinkedList> rows1m = new LinkedHashMap();
        List<LinkedList> mardona = new LinkedList();
        if(recipe != null && recipe.items!=null && recipe.datas!=null){
            if (recipe.datas != null) {
                for(int i=0;i<recipe.datas.size();i++){
                    ProjectData.recipeData row = recipe.datas.get(i);
                    // Project rows are keyed by the id at the same index in recipe.dataMyIDs. Rows
                    // with no values are skipped.
                    if(row!=null && !row.values.isEmpty()) rows0.put(recipe.dataMyIDs.get(i), row.values);
                }
            }
            Long minID = -1L;
            // A device row that is null, empty or has a blank name at index 0 is skipped.
            for(LinkedList<String> values : recipeDev){
                if(values==null || values.isEmpty() || values.get(0).isBlank()) continue;
                // The conversion runs before the MultiChoice case below, which reads params as a
                // map from numeric key to text.
                convertChoiceParams();
                Long myID = 0L;
                Long myMyID;
                // Indices 1 to the item count hold item values. Any later non-blank index is
                // parsed as the row id, so the last parseable one wins. Each index has its own
                // try, so one failing value does not stop the row.
                for(int i=1;i < values.size();i++) try{
                    if(i <= recipe.items.size()){
                        ProjectData.recipeItem itm = recipe.items.get(i-1);
                        if(itm.type==null) continue;
                        switch(itm.type){
                            // A non-numeric value for a Numbers item becomes "0".
                            case 0:
                                if(!data.isNumber(values.get(i)))
                                    values.set(i,"0");
                                break;
                            // A numeric value is replaced by its text, e.g. "2" through key 2.0. A
                            // non-numeric value that is not among the texts becomes the first
                            // text. An unmatched number keeps its value.
                            case 3://Multi
                                try{
                                    Type type = new TypeToken<Map<Double,String>>(){}.getType();
                                    Map<Double,String> map = new Gson().fromJson(itm.params, type);
                                    String val = null;
                                    if(data.isNumber(values.get(i)))//было число
                                        val = map.get(Double.valueOf(values.get(i)));
                                    else if(!map.containsValue(values.get(i)))
                                        val = map.get(map.keySet().toArray()[0]);
                                    if(val!=null) values.set(i,val);
                                }
                                catch(Exception exx){
                                }
                                break;
                            // Bool values become the false or true text: from BoolData when params
                            // is an object, otherwise from a JSON list of texts.
                            case 2://Bool
                                try{
                                    BoolData bd = new Gson().fromJson(itm.params, BoolData.class);
                                    if(bd!=null){
                                        if(isFalseText(values.get(i)))
                                            values.set(i,bd.textFalse);
                                        else
                                            values.set(i,bd.textTrue);
                                    }
                                }
                                catch(Exception ex){
                                    try{
                                        Type type = new TypeToken<LinkedList<String>>(){}.getType();
                                        LinkedList<String> lines = new Gson().fromJson(itm.params, type);
                                        if(lines!=null && !lines.isEmpty()){
                                            if(isFalseText(values.get(i)))
                                                values.set(i,lines.get(0));
                                            else if(lines.size()>=2)
                                                values.set(i,lines.get(1));
                                            else
                                                values.set(i,"true");
                                        }
                                        else{
                                            // With no texts in the parameters, the default false
                                            // and true texts are used.
                                            values.set(i,isFalseText(values.get(i)) ? "false" : "true");
                                        }
                                    }
                                    catch(Exception ex2){}
                                }
                                break;
                        }
                    }
                    else{
                        if(!values.get(i).isBlank()) try {
                            myID = Long.valueOf(values.get(i));
                        } catch (Exception ex) {
                        }
                    }
                }
                catch(Exception ex){
                    data.printStackTrace(ex);
                }
                myMyID = myID;
                // A missing or non-positive id gets a fresh negative temporary one, so such rows
                // never collide with each other.
                if(myMyID <= 0) myMyID = minID--;
                // A positive id already taken goes to mardona. The negative ones are collected
                // apart and appended after the others below.
                if(rows1.containsKey(myMyID.toString())){
                    mardona.add(values);
                }
                else if(myMyID < 0){
                    rows1m.put(myMyID.toString(), values);
                }
                else rows1.put(myMyID.toString(), values);
            }
            Long max = 1L;
            // Each row in mardona takes the smallest positive id that is still free, counting from
            // 1. Example: with ids "1" and "2" taken, a duplicate gets "3".
            for(LinkedList ml : mardona){//дефектная запись - записываем в любой свободный ID
                while(rows1.containsKey(max.toString())) max++;
                rows1.put(max.toString(), ml);
            }
            for(Map.Entry<String, LinkedList> ent : rows1m.entrySet())
                rows1.put(ent.getKey(), ent.getValue());
            Map pairs = new LinkedHashMap();
            LinkedList<ShowData> differents = new LinkedList();
            LinkedList<ShowData> singles = new LinkedList();
            LinkedList<ShowData> sames = new LinkedList();
            // A project id that also exists on the device side becomes a pair. Otherwise it is a
            // single row whose result is a copy of the project values.
            for(Map.Entry<String,LinkedList> ent : rows0.entrySet()){
                String key = ent.getKey();
                if(rows1.containsKey(key)){
                    pairs.put(key, key);
                }
                else{
                    LinkedList values = ent.getValue();
                    ShowData row = new ShowData(false);
                    row.recipeProject = copyList(values);
                    row.recipeResult  = copyList(values);
                    row.recipeProjectID = key;
                    row.recipeResultID = key;
                    singles.add(row);
                }
            }
            // A device-only row also starts with a result, a copy of the device values, unlike
            // single users, whose result depends on the bulk mode.
            for(Map.Entry<String,LinkedList> ent : rows1.entrySet()){
                String key = ent.getKey();
                if(rows0.containsKey(key)){
                    pairs.put(key, key);
                }
                else{
                    LinkedList values = ent.getValue();
                    ShowData row = new ShowData(false);
                    row.recipeDevice = copyList(values);
                    row.recipeResult = copyList(values);
                    row.recipeDeviceID = key;
                    row.recipeResultID = key;
                    singles.add(row);
                }
            }
            for(Map.Entry<String,LinkedList> ent : rows0.entrySet()){
                String key = ent.getKey();
                if(pairs.keySet().contains(key)){
                    LinkedList<String> values1 = rows0.get(key);
                    LinkedList<String> values2 = rows1.get(pairs.get(key));
                    boolean sameTrue = true;
                    // Only up to the project row's length is compared. A shorter device row counts
                    // as different.
                    for(int i=0;i<values1.size();i++){
                        if(i >= values2.size()){ sameTrue = false; break; }
                        Object element1 = values1.get(i);
                        Object element2 = values2.get(i);
                        if(element1!=null && ((String)element1).matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                            element1 = ((String)element1).split("\\.")[0];
                        }
                        if(element2!=null && ((String)element2).matches("^[0-9]+\\.0+$")){//убрать точку и нули после неё
                            element2 = ((String)element2).split("\\.")[0];
                        }
                        if(element1!=null && element2!=null && !element1.equals(element2)){
                            sameTrue = false;
                            break;
                        }
                    }
                    // A paired row starts with the project values as its result, whether or not
                    // the two sides match.
                    ShowData row = new ShowData(sameTrue);
                    row.recipeProject = copyList(values1);
                    row.recipeDevice = copyList(values2);
                    row.recipeResult = copyList(values1);
                    row.recipeProjectID = key;
                    row.recipeDeviceID = key;
                    row.recipeResultID = key;
                    if(sameTrue) sames.add(row);
                    else differents.add(row);
                }
            }
            // Rows are added as changed pairs, single rows, then identical pairs, so identical
            // rows stay at the tail that onlyChanged can drop.
            for(ShowData row : differents){
                datas.add(row);
                datasAll.add(row);
            }
            for(ShowData row : singles){
                datas.add(row);
                datasAll.add(row);
            }
            for(ShowData row : sames){
                if(!onlyChanged) datas.add(row);
                datasAll.add(row);
            }
        }
    }
    /**
     * Draws every tree node from its text: the first character is a style code and the rest is the
     * label.
     */
    private final DefaultTreeRenderer treeCellRenderer = new DefaultTreeRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // A new JLabel is made on each call, so no styling carries over between nodes. A value
            // of another class yields an empty label.
            JLabel comp = new JLabel("");
            try{
                if(value.getClass().equals(DefaultMutableTreeNode.class)){
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
                    String str = treeNode.toString();
                    // The leading style code added by createTree is never displayed.
                    comp.setText(str.substring(1));
                    // Each node label is set to 1000 by 20 pixels.
                    Dimension dim = new Dimension(1000,20);
                    comp.setSize(dim);
                    comp.setPreferredSize(dim);
                    Integer ii = 0;
                    try{
                    // A non-digit first character leaves the code at 0.
                    ii = Integer.valueOf(str.substring(0,1));
                    }
                    catch(NumberFormatException ex){}
                    // Green is the starting colour, so the device codes 5 to 9 keep it and only
                    // the lower codes switch to blue.
                    comp.setForeground(ProjectData.colorGreen);
                    // Cases without a break fall into the next one, which pairs each code n with
                    // n+5. Code 0, or any unmatched code, falls from default into 5. The result is
                    // 0 blue plain, 1 blue bold, 2 blue with the user icon, 3 or 4 blue plain or
                    // bold with the recipe icon, and 5 to 9 the same in green.
                    switch(ii){
                        case 1: comp.setForeground(ProjectData.colorBlue); 
                        case 6: comp.setFont(new Font("Tahoma", Font.BOLD, 12));
                                break;
                        case 2: comp.setForeground(ProjectData.colorBlue);
                        case 7: comp.setFont(new Font("Tahoma", Font.PLAIN, 12));
                                comp.setIcon(iconUser);
                                break;
                        case 3: comp.setForeground(ProjectData.colorBlue);
                        case 8: comp.setFont(new Font("Tahoma", Font.PLAIN, 12));
                                comp.setIcon(iconRecipe);
                                break;
                        case 4: comp.setForeground(ProjectData.colorBlue);
                        case 9: comp.setFont(new Font("Tahoma", Font.BOLD, 12));
                                comp.setIcon(iconRecipe);
                            break;
                        default:comp.setForeground(ProjectData.colorBlue);
                        case 5:comp.setFont(new Font("Tahoma", Font.PLAIN, 12));
                            break;
                    }
                }
            }
            catch(Exception ex){
                data.printStackTrace(ex);
            }
            return comp;
        }
    };
}
