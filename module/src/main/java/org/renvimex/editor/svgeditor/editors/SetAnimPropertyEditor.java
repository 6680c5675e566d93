/*
 * Shows and edits the click set-animation value of an animation object with a modal AnimSetJPanel,
 * and serves as the base for the up and down variants, which reuse its attachEnv and static obj.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimSetJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SetAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    
    /**
     * Static, so this class and every subclass share one object, set by whichever attachEnv ran
     * last.
     */
    public static animObject obj=null;
    
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

      this.env = env;

     Object beans[] = this.env.getBeans ();

     obj=((animNode)beans[0]).obj;

    }

    public SetAnimPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        return obj.getAnimSetClick();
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
        // The trailing 0 pairs this panel with getAnimSetClick; the subclasses pass 1 and 2.
        // isLoading is cleared only after construction.
        AnimSetJPanel panel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true,obj,0);
        panel.isLoading=false;
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
    
    

}
