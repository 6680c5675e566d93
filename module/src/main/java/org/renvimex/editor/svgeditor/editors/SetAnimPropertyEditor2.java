/*
 * Variant of SetAnimPropertyEditor that shows getAnimSetUp and opens AnimSetJPanel with index 1,
 * keeping the inherited attachEnv and shared static obj.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;

import org.renvimex.editor.svgeditor.gui.AnimSetJPanel;
import org.openide.windows.WindowManager;

public class SetAnimPropertyEditor2 extends SetAnimPropertyEditor
{
    
    @Override
    public String getAsText()
    {
        return obj.getAnimSetUp();
    }
    
    @Override
    public Component getCustomEditor()
    {
        AnimSetJPanel panel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true,obj,1);
        panel.isLoading=false;
        return panel;
    }
    
    
   

}
