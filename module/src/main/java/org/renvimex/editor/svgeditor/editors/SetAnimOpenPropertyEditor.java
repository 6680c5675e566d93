/*
 * Edits the link an animation object opens through the shared LinkJDialog. getCustomEditor shows
 * that modal dialog immediately, writes the chosen link back to the static obj set by attachEnv,
 * then returns a CloseJDialog to the property sheet.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.editors.CloseJDialog;
import org.renvimex.datamodule.editors.LinkJDialog;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class SetAnimOpenPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
    
    /**
     * Static and shared by all instances; the most recent attachEnv call wins.
     */
    public static animObject obj=null;
    
    private PropertyEnv env;

     

    public void attachEnv(PropertyEnv env) {

     this.env = env;

     Object beans[] = this.env.getBeans ();

     obj=((animNode)beans[0]).obj;

 }

    public SetAnimOpenPropertyEditor(){
    

    }

    @Override
    public String getAsText()
    {
        
        return obj.getAnimSetOpen();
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
        // Project data stays null when obj or its project is missing, and the dialog is then built
        // with null.
        ProjectData pd=null;
        if(obj!=null && obj.projekt!=null){
            pd=obj.projekt.getData();
        }
        
        // The dialog opens with the current link text, the current frame's layout-view flag and
        // the area shape data ids.
        LinkJDialog linkDialog =new LinkJDialog(WindowManager.getDefault().getMainWindow(), true,pd,0,false,obj.getAnimOpenText(),Color.GRAY,true,Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isLayoutView(),AreaShape.getAreaShapeDataIDs());

        // Positioned over the project window only when that window is found.
        TopComponent topProject = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (topProject != null) {
            linkDialog.setLocationRelativeTo(topProject.getRootPane());
        }
        
        // disable editor key handling while the modal dialog is open
        try{
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=false;
        }catch(Exception err){}
        
        

        // Modal, so this call blocks until the user closes the dialog.
        linkDialog.setVisible(true);

        // Only a confirmed dialog changes the animation object; the text passes through
        // getLinkFromCASAlarmLinkColorText with false before it is stored.
        if(linkDialog.set){
            String firstLink=linkDialog.getText();
            firstLink=data.getLinkFromCASAlarmLinkColorText(firstLink, false);
            obj.setAnimOpenText(firstLink);

        }
        
        // the link was already edited above; the returned dialog only closes the property sheet editor
        CloseJDialog panel = new CloseJDialog(WindowManager.getDefault().getMainWindow(), true);
        
        return panel;
        
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
    
    

}
