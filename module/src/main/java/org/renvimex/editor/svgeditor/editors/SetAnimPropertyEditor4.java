/*
 * Reports the background image set on the currently edited SVG document and offers an AnimBgJPanel
 * to change it. It ignores its PropertyEnv and reads the canvas document afresh on every getAsText
 * call.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.gui.AnimBgJPanel;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class SetAnimPropertyEditor4 extends PropertyEditorSupport implements ExPropertyEditor
{
    
    public void attachEnv(PropertyEnv env) {

    }

    

    public SetAnimPropertyEditor4(){
    

    }

    @Override
    public String getAsText()
    {
        try{
        SVGDocument document=Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        
        if(document!=null){
        // The image is kept as the bgImage attribute, in the document's namespace, on the element
        // with this fixed id.
        Element el=document.getElementById("pozadi2NoSeL");
        if(el!=null){
            String bgImage=el.getAttributeNS( document.getNamespaceURI() ,"bgImage");
            if(bgImage!=null & !bgImage.isEmpty()){
                return bgImage;
            }
        }
        }
        
        }catch(Exception err){
            // Any failure while reaching the document is printed, and the localized NOT-SET text
            // is returned instead.
            data.printStackTrace(err);
        }
        
        // Reached when there is no document, no such element or an empty attribute.
        return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("NOT-SET");
    }
    
    @Override
    public Component getCustomEditor()
    {
        AnimBgJPanel panel = new AnimBgJPanel();
        return panel;
    }
    
    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
