/*
 * Lets the property sheet show and edit the move-animation setting of an animation object.
 * attachEnv pulls that object out of the first edited bean, getAsText reads its move setting, and
 * getCustomEditor wraps the same object in a modal AnimMoveJPanel, so changes go through the
 * panel.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimMoveJPanel;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class MoveAnimPropertyEditor  extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * The node attached to this editor instance.
     */
    private animObject animation=null;
     
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // The first bean must be an animNode; an empty bean array or another type makes attachEnv
     // throw before animation is set.
     animNode tmp=((animNode)beans[0]);

        animation=tmp.obj;

        try{
        // Failures of this element check are swallowed; animation is already assigned by then, so
        // the editor stays usable.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().checkElements();
        }catch(Exception err){
            return;
        }

 }

    public MoveAnimPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        return animation.getAnimMoveSet();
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
        AnimMoveJPanel panel = new AnimMoveJPanel(WindowManager.getDefault().getMainWindow(), true,animation);
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
