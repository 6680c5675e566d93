/*
 * Shows an animation object's fill replacement value and edits it in a modal
 * AnimComponentReplaceFillColor dialog built over the same object.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimComponentReplaceFillColor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SetAttrCompReplaceFillPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
        
    /**
     * One static field for all instances; each attachEnv overwrites it, so getAsText reflects the
     * most recently attached node.
     */
    public static animObject obj=null;
    
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // The first bean must be an animNode, otherwise the cast throws.
     obj=((animNode)beans[0]).obj;

 }

    public SetAttrCompReplaceFillPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        // Throws if obj is still null, that is before any attachEnv.
        return obj.getCompReplacementFill();
    }
    
    @Override
    public void setAsText(String text)
    {
    
    }
    
    @Override
    public void setValue(Object value)
    {
    
    }
    
    @Override
    public Component getCustomEditor()
    {
        AnimComponentReplaceFillColor panel = new AnimComponentReplaceFillColor(WindowManager.getDefault().getMainWindow(), true,obj);
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
    
    

}
