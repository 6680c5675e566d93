/*
 * Edits the alias column of the tags table and checks the typed alias against the project's tag
 * database when editing stops. getTableCellEditorComponent records the table and row and loads the
 * current alias from column 1 into the text field. stopCellEditing compares the new text with that
 * saved alias. If the alias is already taken it restores the old value; otherwise it announces the
 * rename through a property change on the top component.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

public class AliasCellEditor extends DefaultCellEditor
{

  private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
  private final JTextField textField;
  private final TagsDatabaseTopComponent tc;
  private final Project project;
  /**
   * Alias shown when editing began; if tc is null it keeps the value from the previous edit.
   */
  private String aliasOld = "";
  /**
   * Only getTableCellEditorComponent sets table and row, so stopCellEditing must come after it.
   */
  private int row = -1;
  private JTable table;


  public AliasCellEditor(TagsDatabaseTopComponent tc, Project pr)
  {
    super(new JTextField());
    textField = new JTextField();
    this.tc = tc;
    this.project = pr;
  }



  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    this.table = table;
    this.row = row;

    if (tc != null) {
      try {
        // Column 1 holds the alias; a Node.Property cell is unwrapped through its getValue.
        Object o = table.getValueAt(row, 1);

        if (o.equals(String.class)) {
          aliasOld = (String) o;
        } else if (o instanceof Node.Property) {
          Node.Property prop = (Node.Property) o;
          aliasOld = (String) prop.getValue();
        } else {
          aliasOld = o.toString();
        }

        textField.setText(aliasOld);
      } catch (Exception e) {
        data.printStackTrace(e);
      }
    }
    return textField;
  }



  @Override
  public boolean isCellEditable(EventObject oEvent)
  {
    return true;
  }



  @Override
  public Object getCellEditorValue()
  {
    return textField.getText();
  }



  @Override
  public boolean stopCellEditing()
  {
    // The super call comes first because it commits getCellEditorValue to the table, so the
    // restore below has to follow it to overwrite a duplicate alias.
    boolean ok = super.stopCellEditing();
    String aliasNew = textField.getText();
    if (!aliasNew.equals(aliasOld)) {
      if (project.getData().db.hasAlias(aliasNew)) {
        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("SET-ALIAS-ERROR-INFO"), aliasNew, aliasOld), bundle.getString("SET-ALIAS-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
        table.setValueAt(aliasOld, row, 1);
        textField.setText(aliasOld);
      } else {
        // The property name carries the project name, new alias and old alias joined by the
        // separator; the differing true and false values stop the change being dropped as equal.
        tc.firePropertyChange("TagsDatabaseTopComponentAlias" + ">>#;#<<" + project.getName() + ">>#;#<<" + aliasNew + ">>#;#<<" + aliasOld, true, false);
      }
    }
    return ok;
  }


}
