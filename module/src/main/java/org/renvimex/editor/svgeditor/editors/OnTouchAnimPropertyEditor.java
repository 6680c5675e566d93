/*
 * Shows the on-touch animation setting of an animation object in the property sheet and edits it
 * through a modal AnimOnTouchJPanel. attachEnv must run first, because it is the only place obj
 * gets set from the first bean.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimOnTouchJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class OnTouchAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    
    /**
     * This field belongs to each instance. It is null until attachEnv runs.
     */
    public animObject obj=null;
    
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // Assumes beans holds at least one element and the first is an animNode; otherwise a runtime
     // exception is thrown here.
     obj=((animNode)beans[0]).obj;

 }

    public OnTouchAnimPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        return obj.getAnimOnTouchSet();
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
        // Each call builds a fresh modal panel owned by the main window, bound to the same obj
        // that getAsText reads.
        AnimOnTouchJPanel panel = new AnimOnTouchJPanel(WindowManager.getDefault().getMainWindow(), true,obj);
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
    
    

}
