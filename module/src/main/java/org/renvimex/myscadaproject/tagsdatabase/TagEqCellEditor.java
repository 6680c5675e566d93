/*
 * A table cell editor for the engineering unit column that shows a button opening a modal
 * TagEqJDialog. It works on a JXTable, on an Outline, or on the top component's outline.
 * getTableCellEditorComponent stores the row and decides whether editing is allowed.
 * actionPerformed then opens the dialog, saves through the table or top component, and stops
 * editing. The row field is the state shared between these calls.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.windows.WindowManager;

final public class TagEqCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

  private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
  private JButton button;
  private TagEqJDialog dialog;
  private JXTable table = null;
  private Outline outline = null;
  private TagsDatabaseTopComponent tc = null;
  /**
   * Set by getTableCellEditorComponent and read later by getCellEditorValue and actionPerformed,
   * so they always act on the last row handed to the editor.
   */
  private int row = 0;

  /**
   * Each constructor sets table or outline before calling TagEqCellEditorPom, because that field
   * decides which component the dialog is built for.
   */
  public TagEqCellEditor(JXTable table, Project project) {
    this.table = table;
    TagEqCellEditorPom(project);
  }

  public TagEqCellEditor(Outline outline, Project project) {
    this.outline = outline;
    TagEqCellEditorPom(project);
  }

  public TagEqCellEditor(TagsDatabaseTopComponent tc) {
    this.tc = tc;
    this.outline = tc.getOutline();
    TagEqCellEditorPom(tc.getProject());
  }

  /**
   * If the dialog constructor throws, the exception is swallowed and dialog stays null. Later
   * editor requests then return null through the catch in getTableCellEditorComponent.
   */
  public final void TagEqCellEditorPom(Project project) {
    button = new JButton();
    // actionPerformed reacts only to this command string.
    button.setActionCommand("eeee");
    button.addActionListener(this);
    button.setBorderPainted(false);
    if (table != null) {
      try {
        dialog = new TagEqJDialog(WindowManager.getDefault().getMainWindow(), true, table, project);
      } catch (Exception e) {
      }
    } else if (outline != null) {
      try {
        dialog = new TagEqJDialog(WindowManager.getDefault().getMainWindow(), true, outline, project);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final Object getCellEditorValue() {
    try {
      TagUnitNew tun = new TagUnitNew("alias", "tag");
      if (table != null) {
        // The unit is read from column 8 in a JXTable and column 7 in an Outline. A non-String
        // cell throws ClassCastException, and the caught exception makes the method return an
        // empty string.
        tun.setEngunit((String) table.getValueAt(row, 8));
      } else if (outline != null) {
        tun.setEngunit((String) outline.getValueAt(row, 7));
      }
      if (!ProjectData.EngUnitForScriptConn) {
        if (tun.getTag().endsWith("@script")) {
          return bundle.getString("UNAVAILABLE");
        }
      }
      return tun.getEngunitType();
    } catch (Exception e) {
    }
    return "";
  }

  @Override
  public final Component getTableCellEditorComponent(JTable table,
      Object value, boolean isSelected, int row, int column) {
    // Only the selected row gets an editor; clicks on other rows return null and leave the cell
    // unedited.
    if (table.getSelectedRow() == row) {

      this.row = row;

      if (tc != null) {
        try {
          // The tag name sits in column 1 when the top component is in alias mode and in column 0
          // otherwise.
          Object ov = table.getValueAt(row, tc.isAlias() ? 1 : 0);
          String v = null;
          if (ov.equals(String.class)) {
            v = (String) ov;
          } else if (ov instanceof Node.Property) {
            v = (String) ((Node.Property) ov).getValue();
          } else {
            v = ov.toString();
          }
          // running-hours script tags have no editable engineering unit
          String addMesFormat = "^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$";
          // For example, "RunningHours_Pump.Motor.Count@script" matches, so no editor is returned
          // for that row.
          if (v.matches(addMesFormat)) {
            return null;
          }
        } catch (Exception e) {
          data.printStackTrace(e);
        }
      }

      try {
        // With script units disabled, a row the dialog rejects in setRow gets no editor. If dialog
        // is null, the exception is caught and null is returned.
        if (!dialog.setRow(row) && !ProjectData.EngUnitForScriptConn) {
          return null;
        }
        return button;
      } catch (Exception e) {
        return null;
      }
    }

    return null;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if ((e.getActionCommand()).equals("eeee")) {
      // Set when either the name column or the alias column of the row ends with "@script".
      boolean OPC2ScritpFlag = false;
      if (table != null) {
        try {
          String name = (String) table.getValueAt(row, 2);
          if (name.endsWith("@script")) {
            OPC2ScritpFlag = true;
          }
        } catch (Exception ex) {
        }
      } else if (outline != null) {
        try {
          Object ov = outline.getValueAt(row, 0);
          String name = ov.toString();
          if (name.endsWith("@script")) {
            OPC2ScritpFlag = true;
          }
        } catch (Exception ex) {
        }
        try {
          Object ov = outline.getValueAt(row, 1);
          // Only an exact PropertySupport.Reflection cell is read here; other cell types leave the
          // flag unchanged.
          if (ov.getClass().equals(PropertySupport.Reflection.class)) {
            String name = (String) ((PropertySupport.Reflection) ov).getValue();
            if (name.endsWith("@script")) {
              OPC2ScritpFlag = true;
            }
          }
        } catch (Exception ex) {
        }
      }

      if (ProjectData.EngUnitForScriptConn || !OPC2ScritpFlag) {
        // The dialog is modal, so this call blocks until it closes. The following save steps
        // therefore see the unit the user picked.
        dialog.setVisible(true);

        if (table != null) {
          table.firePropertyChange("IDXTableChangedSave#", false, true);
        }
        if (tc != null) {
          // The order matters: the unit is checked and applied first, then saved, then the
          // property sheet is refreshed.
          tc.checkEngUnit(row, dialog.getEngUnit());
          tc.dataFromTableSave();
          tc.refreshProperties();
        }
      }

      fireEditingStopped();

      // In JXTable mode outline is null; the resulting exception is swallowed.
      try {
        outline.requestFocus();
      } catch (Exception ex) {
      }

      if (!ProjectData.EngUnitForScriptConn && OPC2ScritpFlag) {
        if (table != null) {
          // Column 6 of the JXTable is marked as unavailable for script tags when script units are
          // turned off.
          table.setValueAt(bundle.getString("UNAVAILABLE"), row, 6);
        }
      }

    }
  }
}
