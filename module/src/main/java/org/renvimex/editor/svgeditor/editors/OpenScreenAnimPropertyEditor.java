package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimOpenScreenJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Property editor for setting "attrOpenVal" animation attribute
 * @see java.beans.PropertyEditor
 */
public class OpenScreenAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * The node attached to this editor instance.
     */
    private animObject animation=null;
     
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // Only the first selected bean is used, and it must be an animNode.
     animNode tmp=((animNode)beans[0]);

        animation=tmp.obj;

 }

    public OpenScreenAnimPropertyEditor(){
    

    }

    /**Formats the value of this property as String*/
    @Override
    public String getAsText()
    {
        return animation.getAttrOpenVal();
    }
    
    /**Stores the String value of the property*/
    @Override
    public void setAsText(String text)
    {
      // Unlike the sibling editors, typed text is written straight to the animation object.
      animation.setAttrOpenVal(text);
    }
    
    /**Not implemented*/
    @Override
    public void setValue(Object value)
    {
    
    }
    
    /**
     * Returns custom editor for editing the value
     * @return AnimOpenScreenJPanel instance as custom editor 
     */
    @Override
    public Component getCustomEditor()
    {
        // No owner window is passed here, unlike the dialog-based editors.
        AnimOpenScreenJPanel panel = new AnimOpenScreenJPanel(animation);
        // Cleared after construction and before the panel is handed to the property sheet.
        panel.isStart=false;
        return panel;
    }
    
    /**
     * Returns true because of a custom editor exists
     * @return true
     */
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
