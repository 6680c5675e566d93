/*
 * Lets the property sheet show and edit the sound-animation setting of an animation object through
 * a modal AnimSoundJPanel. attachEnv picks the object from the first bean and runs the current
 * handle's element check.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimSoundJPanel;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SoundAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * The node attached to this editor instance.
     */
    private animObject animation=null;
    private PropertyEnv env;
    /**
     * Holds the most recently created panel; each getCustomEditor call replaces it.
     */
    private AnimSoundJPanel soundPanel=null;
    
    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     // The first bean must be an animNode, or the cast throws.
     animNode tmp=((animNode)beans[0]);

        animation=tmp.obj;

        // Unlike the move and slider editors, no try block surrounds this check, so any exception
        // it raises leaves attachEnv.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().checkElements();

 }

    public SoundAnimPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
     
        
        return animation.getAnimSoundSet();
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
        soundPanel = new AnimSoundJPanel(WindowManager.getDefault().getMainWindow(), true,animation);
        return soundPanel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
