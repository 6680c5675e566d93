/*
 * Shows a tag's engineering unit in the property sheet and opens TagEqJDialog as its custom
 * editor. attachEnv must run first: it takes the first bean as a TagNode and keeps its TagObj,
 * which getAsText and supportsCustomEditor both read.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.objects.TagObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class EngUnitPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor
{
  
  private PropertyEnv env;
  private TagObj tagObj = null;
  private TagEqJDialog dialog;
  

  public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] nodes = env.getBeans();
        TagNode node = (TagNode)nodes[0];
        tagObj = node.obj;
    }
         

  @Override
  public String getAsText() {
    return tagObj.getEngunit();
  }
  
  
  /**
   * Text entry is ignored. The unit comes from tagObj, not from the property value.
   */
  @Override
  public void setAsText(String text) {
    
  }
    
  
  /**
   * Values set by the sheet are dropped as well, since getAsText always reads tagObj.
   */
  @Override
  public void setValue(Object value) {
    
  }
  
  
  @Override
  public Component getCustomEditor() {
    // Builds a new dialog on every call, bound to the attached tag's object.
    dialog = new TagEqJDialog(WindowManager.getDefault().getMainWindow(), true, tagObj);
    return dialog;
  } 
  
  
  
  @Override
  public boolean supportsCustomEditor()
  {
    // Tags of the script connection get no custom editor.
    if( !tagObj.getTag().endsWith( "@script" ) )
      return true;
    else return false;
  }
  
}
