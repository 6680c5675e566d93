/*
 * Presents one tag entry (a TreeTagUnit) as a renamable tree node named by either its alias or its
 * tag, and builds a property sheet whose entries read from and write to a TagObj bound to that
 * unit, its outline and its project. The TagObj can be created in createSheet, which the comment
 * there says may run from the superclass constructor, or else in the constructor; either way the
 * constructor then rebinds it to its own arguments. refreshProperties fires change events so open
 * views reload values from the TagObj. The four limit groups appear only for tags whose TagObj
 * type number is zero. Tags matching the RunningHours pattern lose write access on the guarded
 * properties.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.BeanNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 * <code>BeanNode</code> for the <code>TreeTagUnit</code> object.
 * 
 */
public class TagNode extends BeanNode{

    private ResourceBundle bundle = null;
    private final TreeTagUnit tree_unit;
    /**
     * Chooses which field of the unit is the node's name: true means alias, false means tag; it
     * drives getName, getDisplayName, setName and the tooltip.
     */
    private boolean useAlias=false;
    private final ChildFactory childFactory;
    /**
     * Has no initializer, so a TagObj assigned by createSheet during super() survives field
     * initialization; the null check in the constructor depends on this.
     */
    public TagObj obj;

    public TagNode(ChildFactory f, TreeTagUnit tree_unit, boolean useAlias, Outline outline, Project project) throws java.beans.IntrospectionException {
        super(tree_unit);        
        bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
        this.childFactory = f;
        this.tree_unit=tree_unit;
        this.useAlias=useAlias;
        
        
        // createSheet may already have built a TagObj during super(); that one is kept so the
        // sheet properties stay bound to it, otherwise a fresh one is built here.
        if(obj==null){
            obj=new TagObj();
        }
        // Rebinds the TagObj to this node's own unit, outline and project, replacing the static
        // fallbacks createSheet may have used.
        obj.setTreeTagUnit(tree_unit);
        obj.setOutline(outline);
        obj.setProject(project);
        
        // The name not used as the display name becomes the tooltip; for alias "Pump1" and tag
        // "T1" with useAlias true, the node shows "Pump1" with tooltip "T1", and with useAlias
        // false the reverse.
        this.setDisplayName(useAlias?tree_unit.getAlias():tree_unit.getTag());
        this.setShortDescription(useAlias?tree_unit.getTag():tree_unit.getAlias());

        this.setIconBaseWithExtension("org/renvimex/myscadaproject/icon/tag.png");

        // Only the main properties set and its properties are marked hidden; the four limit sets,
        // when present, keep their visibility.
        Sheet.Set set= this.getSheet().get(Sheet.PROPERTIES);
        set.setHidden(true);
        for(Node.Property p:set.getProperties()){
            p.setHidden(true);
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean canRename() {
        // Renaming is routed by setName to either the alias or the tag of the unit, depending on
        // useAlias.
        return true;
    }
   
    // Notifies listeners that all displayed tag properties may have changed
    public void  refreshProperties() {
        // Each event name must equal the name given to the matching sheet property in createSheet
        // for views to pick up the new value; the old values are fixed placeholders, not the
        // previous values.
        firePropertyChange("_alias", "", obj.getAlias());
        firePropertyChange("_tag", "", obj.getTag());
        firePropertyChange("_desc", "", obj.getDescription());
        firePropertyChange("_unit", "", obj.getUnit());
        firePropertyChange("_format", "", obj.getFormat());
        
        firePropertyChange("_engunit", "", obj.getEngunit());
        firePropertyChange("_writeScale", "", obj.getWriteScaleText());
         
        firePropertyChange("_type", "", obj.getType());
        firePropertyChange("_paramProperty", "", obj.getParameter());
        firePropertyChange("_usageCount", 0, obj.getUsageCount());


        firePropertyChange("limitCriticalHigh", false, obj.getLimitCriticalHigh());
        firePropertyChange("limitCriticalHighAlarm", false, obj.getLimitCriticalHighAlarm());
        firePropertyChange("limitCriticalHighValue", "", obj.getLimitCriticalHighValue());
        firePropertyChange("hh", "", obj.getLimitCriticalHighColor());

        firePropertyChange("limitWarningHigh", false, obj.getLimitWarningHigh());
        firePropertyChange("limitWarningHighAlarm", false, obj.getLimitWarningHighAlarm());
        firePropertyChange("limitWarningHighValue", "", obj.getLimitWarningHighValue());
        firePropertyChange("h", "", obj.getLimitWarningHighColor());

        firePropertyChange("limitWarningLow", false, obj.getLimitWarningLow());
        firePropertyChange("limitWarningLowAlarm", false, obj.getLimitWarningLowAlarm());
        firePropertyChange("limitWarningLowValue", "", obj.getLimitWarningLowValue());
        firePropertyChange("l", "", obj.getLimitWarningLowColor());

        firePropertyChange("limitCriticalLow", false, obj.getLimitCriticalLow());
        firePropertyChange("limitCriticalLowAlarm", false, obj.getLimitCriticalLowAlarm());
        firePropertyChange("limitCriticalLowValue", "", obj.getLimitCriticalLowValue());
        firePropertyChange("ll", "", obj.getLimitCriticalLowColor());

    }
    
    public void refresh(){

        // Uses exact class equality, so subclasses of these two factories, and any other factory
        // type, are left untouched.
        if(childFactory.getClass().equals(ConnectionChildFactory.class)){
            ((ConnectionChildFactory)childFactory).refresh();
        }else if(childFactory.getClass().equals(StringChildFactory.class)){
            ((StringChildFactory)childFactory).refresh();
        }
    }

    public ChildFactory getChildFactory(){
        return childFactory;
    }

    public boolean getIsAlias(){
        return this.useAlias;
    }

    @Override
    public TreeTagUnit getBean(){
        return this.tree_unit;
    }

    @Override
    public String getName() {
        // Read from the unit each call, so after setName the new name is returned without extra
        // state.
        return useAlias?tree_unit.getAlias():tree_unit.getTag();
    }

    @Override
    public void setName(String n) {
        // Fired with the old name before the unit changes, since getName reads the unit and would
        // otherwise already return the new name.
        fireNameChange(getName(), n);
        if(useAlias){
            tree_unit.setAlias(n);
        }else{
            tree_unit.setTag(n);
        }

    }

    @Override
    public String getDisplayName(){
        return useAlias?tree_unit.getAlias():tree_unit.getTag();
    }

    public TreeTagUnit getTreeTagUnit(){
        return this.tree_unit;
    }
    
  @Override
    protected Sheet createSheet() {
        
        if(obj==null){
            obj=new TagObj();
            // If this runs before the constructor body, this node's own unit and project fields
            // are not yet assigned, so the static fields of StringChildFactory are used until the
            // constructor rebinds the TagObj.
            obj.setProject(StringChildFactory.project);
            obj.setTreeTagUnit(StringChildFactory.treeTagUnit);
        }
        // createSheet may run from the superclass constructor, before fields are initialized
        if(bundle==null){
            bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
        }
        
        // The default sheet's PROPERTIES set becomes the main tag set; it is renamed to "tagprop"
        // and the limit sets get their own names because Sheet.put replaces any set with the same
        // name, and createPropertiesSet gives every new set that same default name.
        Sheet sheet = Sheet.createDefault();
        Sheet.Set s = sheet.get(Sheet.PROPERTIES);
        s.setDisplayName(bundle.getString("TAGPROPERTIES"));
        s.setShortDescription(bundle.getString("TAGPROPERTIES"));
        s.setName("tagprop");
        
        Sheet.Set s_limitWL = Sheet.createPropertiesSet();
        s_limitWL.setDisplayName(bundle.getString("LimitWarningLow"));
        s_limitWL.setShortDescription(bundle.getString("LimitWarningLow"));
        s_limitWL.setName("limitWL");

        Sheet.Set s_limitWH = Sheet.createPropertiesSet();
        s_limitWH.setDisplayName(bundle.getString("LimitWarningHigh"));
        s_limitWH.setShortDescription(bundle.getString("LimitWarningHigh"));
        s_limitWH.setName("limitWH");

        Sheet.Set s_limitCL = Sheet.createPropertiesSet();
        s_limitCL.setDisplayName(bundle.getString("LimitCriticalLow"));
        s_limitCL.setShortDescription(bundle.getString("LimitCriticalLow"));
        s_limitCL.setName("limitCL");

        Sheet.Set s_limitCH = Sheet.createPropertiesSet();
        s_limitCH.setDisplayName(bundle.getString("LimitCriticalHigh"));
        s_limitCH.setShortDescription(bundle.getString("LimitCriticalHigh"));
        s_limitCH.setName("limitCH");

        try {
            // Getter and setter are found from the property name "alias" on TagObj; the subclass
            // removes write access for RunningHours tags.
            PropertySupport.Reflection ss = new TagReflectionProperty(obj, String.class, "alias");
            ss.setName("_alias");
            ss.setDisplayName(bundle.getString("ALIAS"));
            ss.setShortDescription(bundle.getString("ALIAS"));
            s.put(ss);
            
            // Shown under the name "_tag", the same name refreshProperties uses, replacing the
            // "Status" name set in its constructor.
            TagNameProperty sn = new TagNameProperty(obj);
            sn.setName("_tag");
            sn.setDisplayName(bundle.getString("TAG"));
            sn.setShortDescription(bundle.getString("TAG"));
            s.put(sn);
            
            // Plain reflection, so the description stays writable even for RunningHours tags.
            PropertySupport.Reflection sd = new PropertySupport.Reflection(obj, String.class, "description");
            sd.setName("_desc");
            sd.setDisplayName(bundle.getString("DESCRIPTION"));
            sd.setShortDescription(bundle.getString("DESCRIPTION"));
            s.put(sd);
            PropertySupport.Reflection sp = new TagReflectionProperty(obj, String.class, "unit");
            sp.setName("_unit");
            sp.setDisplayName(bundle.getString("UNIT"));
            sp.setShortDescription(bundle.getString("UNIT"));
            s.put(sp);

            PropertySupport.Reflection sf = new TagReflectionProperty(obj, String.class, "format");
            sf.setName("_format");
            sf.setDisplayName(bundle.getString("FORMAT"));
            sf.setShortDescription(bundle.getString("FORMAT"));
            s.put(sf);

            // A null setter name makes this property read-only through reflection; its value is
            // shown through EngUnitPropertyEditor.
            PropertySupport.Reflection se = new PropertySupport.Reflection(obj, String.class, "getEngunit", null);
            se.setName("_engunit");
            se.setDisplayName(bundle.getString("READSCALE"));
            se.setShortDescription(bundle.getString("READSCALE"));
            se.setPropertyEditorClass(EngUnitPropertyEditor.class);
            s.put(se);

            PropertySupport.Reflection ew = new PropertySupport.Reflection(obj, String.class, "getWriteScaleText", null);
            ew.setName("_writeScale");
            ew.setDisplayName(bundle.getString("WRITESCALE"));
            ew.setShortDescription(bundle.getString("WRITESCALE"));
            ew.setPropertyEditorClass(WriteScalePropertyEditor.class);
            s.put(ew);

            // With no setter, the inherited canWrite is already false, so the RunningHours check
            // cannot change the outcome here.
            PropertySupport.Reflection st = new TagReflectionProperty(obj, String.class, "getType", null);
            st.setName("_type");
            st.setDisplayName(bundle.getString("TYPE"));
            st.setShortDescription(bundle.getString("TYPE"));
            s.put(st);

            PropertySupport.Reflection sprop = new TagReflectionProperty(obj, String.class, "getParameter", null);
            sprop.setName("_paramProperty");
            sprop.setDisplayName(bundle.getString("PARAMETER"));
            sprop.setShortDescription(bundle.getString("PARAMETER"));
            sprop.setPropertyEditorClass(ParameterPropertyEditor.class);
            s.put(sprop);


            // Usage count is getter-only and is fired by refreshProperties with 0 as its
            // placeholder old value.
            PropertySupport.Reflection sjv = new PropertySupport.Reflection(obj, Integer.class, "getUsageCount",null);
            sjv.setName("_usageCount");
            sjv.setDisplayName(bundle.getString("USAGECOUNT"));
            sjv.setShortDescription(bundle.getString("USAGECOUNT"));
            s.put(sjv);

            // Every limit property is getter-only, and each short description fills the
            // LimitNotEdit text with the field's own label.
            PropertySupport.Reflection sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitCriticalHigh",null);

            sl1lh.setName("limitCriticalHigh");
            sl1lh.setDisplayName(bundle.getString("ACTIVE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ACTIVE")));
            s_limitCH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitCriticalHighAlarm",null);
            sl1lh.setName("limitCriticalHighAlarm");
            sl1lh.setDisplayName(bundle.getString("ALARM"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ALARM")));
            s_limitCH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitCriticalHighValue",null);
            sl1lh.setName("limitCriticalHighValue");
            sl1lh.setDisplayName(bundle.getString("VALUE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("VALUE")));
            s_limitCH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitCriticalHighColor",null);
            sl1lh.setName("limitCriticalHighColor");
            sl1lh.setDisplayName(bundle.getString("COLOR"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("COLOR")));
            s_limitCH.put(sl1lh);

            
            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitWarningHigh",null);
            sl1lh.setName("limitWarningHigh");
            sl1lh.setDisplayName(bundle.getString("ACTIVE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ACTIVE")));
            s_limitWH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitWarningHighAlarm",null);
            sl1lh.setName("limitWarningHighAlarm");
            sl1lh.setDisplayName(bundle.getString("ALARM"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ALARM")));
            s_limitWH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitWarningHighValue",null);
            sl1lh.setName("limitWarningHighValue");
            sl1lh.setDisplayName(bundle.getString("VALUE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("VALUE")));
            s_limitWH.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitWarningHighColor",null);
            sl1lh.setName("limitWarningHighColor");
            sl1lh.setDisplayName(bundle.getString("COLOR"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("COLOR")));
            s_limitWH.put(sl1lh);
            
            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitWarningLow",null);
            sl1lh.setName("limitWarningLow");
            sl1lh.setDisplayName(bundle.getString("ACTIVE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ACTIVE")));
            s_limitWL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitWarningLowAlarm",null);
            sl1lh.setName("limitWarningLowAlarm");
            sl1lh.setDisplayName(bundle.getString("ALARM"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ALARM")));
            s_limitWL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitWarningLowValue",null);
            sl1lh.setName("limitWarningLowValue");
            sl1lh.setDisplayName(bundle.getString("VALUE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("VALUE")));
            s_limitWL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitWarningLowColor",null);
            sl1lh.setName("limitWarningLowColor");
            sl1lh.setDisplayName(bundle.getString("COLOR"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("COLOR")));
            s_limitWL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitCriticalLow",null);
            sl1lh.setName("limitCriticalLow");
            sl1lh.setDisplayName(bundle.getString("ACTIVE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ACTIVE")));
            s_limitCL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, Boolean.class, "getLimitCriticalLowAlarm",null);
            sl1lh.setName("limitCriticalLowAlarm");
            sl1lh.setDisplayName(bundle.getString("ALARM"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("ALARM")));
            s_limitCL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitCriticalLowValue",null);
            sl1lh.setName("limitCriticalLowValue");
            sl1lh.setDisplayName(bundle.getString("VALUE"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("VALUE")));
            s_limitCL.put(sl1lh);

            sl1lh = new PropertySupport.Reflection(obj, String.class, "getLimitCriticalLowColor",null);
            sl1lh.setName("limitCriticalLowColor");
            sl1lh.setDisplayName(bundle.getString("COLOR"));
            sl1lh.setShortDescription(String.format(bundle.getString("LimitNotEdit"),bundle.getString("COLOR")));
            s_limitCL.put(sl1lh);


        } catch (NoSuchMethodException ex) {
            data.printStackTrace(ex);
        }
        sheet.put(s);
        
        // Limit groups are added only for type number 0; for any other type the sheet holds just
        // the main tag set.
        if(obj.getTypeNo()==0) {        
            sheet.put(s_limitCH);
            sheet.put(s_limitWH);
            sheet.put(s_limitWL);
            sheet.put(s_limitCL);
        }
        return sheet;
    }

    @Override
    public Node.Cookie getCookie(Class type) {
        // A new cookie is created on each call and only for projects of ProjectData.TypeProject;
        // otherwise the request falls through to the superclass.
        if (type == AddTagsDbCookie.class) {
            if(obj.getProject().getType()==ProjectData.TypeProject) {
                return new AddTagsDbCookie(obj.getProject());
            }
        }
        else if (type == TagDbDocCookie.class) {
            if(obj.getProject().getType()==ProjectData.TypeProject) {
                return new TagDbDocCookie(obj.getProject());
            }
        }
        else if (type == ImportOpc2TagDBCookie.class) {
            // OPC import is offered only when OPC UA is among the possible connection types and
            // the project data holds at least one OPC connection.
            if(obj.getProject().getType()==ProjectData.TypeProject && Arrays.asList(ProjectData.typeConArrayPosible).contains(ProjectData.TYPE_OPCUA)) {
                if(obj.getProject()!=null&&!obj.getProject().getData().getSpojeniOPC().isEmpty()){
                    return new ImportOpc2TagDBCookie(obj.getProject());
                }
            }
        }

        return super.getCookie(type);
    }
    
    
    /**
     * Reflection property that is writable only when the inherited rules allow it and the tag is
     * not a RunningHours script tag.
     */
    private final class TagReflectionProperty extends PropertySupport.Reflection<String> {

        private TagNode owner;

        public TagReflectionProperty(TagObj instance, Class<String> valueType, String name) throws NoSuchMethodException {
            super(instance, valueType, name);
            owner = TagNode.this;
        }

        public TagReflectionProperty(TagObj instance, Class<String> valueType, String name, String bundleNameKey) throws NoSuchMethodException {
            super(instance, valueType, name,bundleNameKey);
            owner = TagNode.this;
        }

        @Override
        public final boolean canWrite() {

            // Checked against the unit's current tag on each call;
            // "RunningHours_M1.Pump.Count@script" matches and is read-only, while
            // "RunningHours_M1.Pump.Total@script" does not match because the last part must be one
            // of the five listed suffixes.
            if (owner.tree_unit.getTag().matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                return false;
            }else{
                return super.canWrite();
            }
        }
    }

    
    /**
     * Tag property whose value always comes from the TagObj and whose editing goes through
     * TagPropertyEditor unless the tag is a RunningHours script tag.
     */
    private final class TagNameProperty extends PropertySupport.ReadWrite<String> {

        private TagNode owner;
        private TagObj tags=null;
        

        public TagNameProperty(TagObj tags) {
            // The display name and description come from the bundle, which is already loaded by
            // the time createSheet builds this property.
            super("Status", String.class, bundle.getString("TAG"), bundle.getString("TAG-(ADDRESS)"));
            this.owner = TagNode.this;
            this.tags=tags;
        }
        @Override
        public final String getHtmlDisplayName() {
            return TagNode.this.bundle.getString("HTML-TAG-(ADDRESS)");
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // Returning null drops the custom editor for RunningHours tags, matching canWrite
            // below.
            if (owner.tree_unit.getTag().matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")){
                return null;
            }
            else {
                // A new editor bound to the same TagObj is built on each request.
                return new TagPropertyEditor(tags);
            }
        }        

        @Override
        public final boolean canWrite() {

            if (owner.tree_unit.getTag().matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                return false;
            }else{
                return true;
            }
        }
     
        @Override
        public void setValue(String val){
        }

        @Override
        public String getValue(){
            // Read from the TagObj each time rather than cached, so the value shown follows the
            // TagObj's current tag.
            return tags.getTag();
        }
    }
  
}
