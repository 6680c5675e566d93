/*
 * Property named Status whose value type is taken from the default value's class; it reads its
 * value from an SVG property item and picks its editor from that type.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.ResourceBundle;

import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.nodes.PropertySupport;

public class propertiesPropertySupportReadWrite extends PropertySupport.ReadWrite {

    private SVGPropertyItem item = null;
    private Object defaultValue = "";


    public  propertiesPropertySupportReadWrite(final SVGPropertyItem item, Object def) {
        // def must be non-null, as its class sets the property type; the same bundle text serves
        // as display name and short description.
        super("Status", def.getClass(), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("NUMBER-OF-USERS"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("NUMBER-OF-USERS"));
        this.item = item;
        defaultValue = def;
    }

    @Override
    public Object getValue() {
        try {
            String text=propPropSupport.getValue(item);
            // Exact #rrggbb text becomes a Color, e.g. #FF8000 gives Color(255, 128, 0).
            if(text!=null && text.matches("#[0-9a-fA-F]{6}"))
                return new Color(Integer.valueOf(text.substring(1, 3), 16), Integer.valueOf(text.substring(3, 5), 16), Integer.valueOf(text.substring(5, 7), 16));

            try{
                // Other text is looked up as item_ followed by the text; a non-empty result that
                // differs from the key replaces the text, and any lookup exception falls back to
                // the raw text.
                String loc="item_"+text;
                String locations=ResourcesManager.bundle.getString(loc);
                if(!locations.isEmpty() && !locations.equals(loc))
                    return locations;
                else
                    return text;

            }catch(Exception ex){
                
            }

            return text;
        }catch (Exception ex) {
            // If reading the item fails, the general value is returned, or the item's default when
            // that is empty.
            String str=item.getGeneralPropertyValue();
            if(str.isEmpty())
                str=item.getDefaultPropertyValue();
            return str;
        }
    }

    @Override
    public void setValue(Object obj) {
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        Class tempObj=defaultValue.getClass();
        // A String default gets the text editor, any other type the colour editor; a new editor
        // bound to item is made on each call.
        if(tempObj==String.class){
            propertiesEditor run = new propertiesEditor();
            run.obj=this.item;
            return (PropertyEditor) run;
        }
        else{
            svgColorEditor run = new svgColorEditor();
            run.obj=this.item;
            return (PropertyEditor) run;
        }
    }
}
