/*
 * Variant of SetAnimPropertyEditor that shows getAnimSetDown and opens AnimSetJPanel with index 2;
 * obj still comes from the inherited attachEnv.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;

import org.renvimex.editor.svgeditor.gui.AnimSetJPanel;
import org.openide.windows.WindowManager;

public class SetAnimPropertyEditor3  extends SetAnimPropertyEditor
{

    @Override
    public String getAsText()
    {
        return obj.getAnimSetDown();
    }
    
    @Override
    public Component getCustomEditor()
    {
        AnimSetJPanel panel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true,obj,2);
        panel.isLoading=false;
        return panel;
    }
    
   

}
