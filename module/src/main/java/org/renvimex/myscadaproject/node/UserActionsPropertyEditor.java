/*
 * Property sheet editor that shows a fixed label and opens a modal dialog for the project of the
 * first selected node. attachEnv stores that node's project object in a static field, and
 * getCustomEditor reads it, so attachEnv must run first.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.dialogs.ProjectUserActionsJDialog;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class UserActionsPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
  /**
   * Static, so every editor instance shares it; the latest attachEnv call decides which project
   * the dialog opens.
   */
  public static projectObj obj=null;
  private PropertyEnv env;
  @Override
  public void attachEnv(PropertyEnv env) { 
      this.env = env; 
      Object[] obs = env.getBeans();
      // Only the first bean is used, cast to ProjectNode.
      ProjectNode e = (ProjectNode)obs[0];
      obj = e.obj;
  }

  @Override
  public String getAsText() {
      // Returns the same bundle text whatever the value.
      return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USERACTIONS");
  }

  @Override
  public void setAsText(String string) {
    
  }
  @Override
  public void setValue(Object value) {
    
  }
  @Override
  public Component getCustomEditor() {
      // Modal dialog whose parent is the main window.
      return new ProjectUserActionsJDialog(WindowManager.getDefault().getMainWindow(),true,obj.getProject());
  }
  @Override
  public boolean supportsCustomEditor() {
    return true;
  }

}
