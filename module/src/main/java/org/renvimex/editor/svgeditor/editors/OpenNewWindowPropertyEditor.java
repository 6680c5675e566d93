/*
 * Displays the open-new-window info of an animation object and edits it through a modal
 * AnimOpenNewWindowJDialog.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimOpenNewWindowJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class OpenNewWindowPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * Static, so every instance of this editor shares it: the latest attachEnv call decides which
     * animation object getAsText and getCustomEditor use.
     */
    public static animObject obj=null;
    
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // Takes the animation object of the first bean, which must be an animNode.
     obj=((animNode)beans[0]).obj;

 }

    public OpenNewWindowPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        return obj.getAnimOpenNewWindowInfo();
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
        // The dialog is constructed with obj itself, the same object getAsText reads from.
        AnimOpenNewWindowJDialog panel = new AnimOpenNewWindowJDialog(WindowManager.getDefault().getMainWindow(), true,obj);
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
    
    

}
