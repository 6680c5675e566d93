/*
 * Shows the zoom point attribute of an animation object as the text of a reference-point property
 * and edits it through a modal AnimReferencePointJPanel built over that object.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimReferencePointJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ReferencePointAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * The node attached to this editor instance.
     */
    private animObject animation=null;
     
    /**
     * Held from attachEnv, where its beans supply the animation object.
     */
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // The cast needs the first bean to be an animNode; with no beans or another type attachEnv
     // throws.
     animNode tmp=((animNode)beans[0]);

        animation=tmp.obj;

 }

    public ReferencePointAnimPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        // Read from the animation object on every call; animation is null until attachEnv runs, so
        // calling this earlier throws.
        return animation.getAttrZoomPoint();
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
        AnimReferencePointJPanel panel = new AnimReferencePointJPanel(WindowManager.getDefault().getMainWindow(), true,animation);
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
