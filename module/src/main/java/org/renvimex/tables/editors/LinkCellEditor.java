/*
 * Edits a link cell through a modal dialog: the table shows a button as the editor, and pressing
 * it opens a link dialog for the row's model index with the cell's current text. While the dialog
 * is up, the SVG editor's key shortcuts are switched off. When the dialog closes, its text becomes
 * the cell value, editing stops, and every open top component gets a reload property change.
 */
package org.renvimex.tables.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.editors.LinkJDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LinkCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
   
    private final JButton button;
    /**
     * Row, text and table are set by getTableCellEditorComponent and read when the button is
     * pressed.
     */
    private int row=0;
    private ProjectData data=null;
    private boolean digit=false;
    private String text;
    private Color bgColor=null;
    private JTable table=null;

    public LinkCellEditor(final ProjectData data, final boolean digit, final Color bgColor) {
        super();
        this.data=data;
        this.digit=digit;
        this.bgColor=bgColor;
        button = new JButton();
        button.setBackground(Color.WHITE);
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    /**
     * Editor for a project's alarm table: links of analog (digit false) or digital alarms.
     */
    public LinkCellEditor(final org.renvimex.datamodule.project.Project project, final boolean digit) {
        this(project.getData(), digit, null);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        this.table=table;
        this.row=row;
        
        // The cell value must be a String or null, or this cast throws.
        text=(String) value;
        
        // The same button is returned for every cell and carries no text.
        return button;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if ("edit".equals(e.getActionCommand())) {  
            // The row is converted to a model index so the dialog addresses the data even when the
            // table is sorted or filtered. The dialog is modal, so setVisible below blocks until
            // it closes.
            final LinkJDialog linkJDialog = new LinkJDialog(    WindowManager.getDefault().getMainWindow(),
                                                                true,
                                                                data,table.convertRowIndexToModel(row),digit,
                                                                (String) getCellEditorValue(),
                                                                bgColor,false,false,null);
            TopComponent top=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (top!=null) {
                linkJDialog.setLocationRelativeTo(top.getRootPane());
            }

            // Block shorcuts
            try {
                // Any failure along this chain is ignored and the dialog still opens. The keys are
                // not switched back on here.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=false;
            } catch (final Exception exx) {

            }
            
            linkJDialog.setVisible(true);
            // Stored as the value that the table reads through getCellEditorValue once
            // fireEditingStopped notifies it.
            text=linkJDialog.getText();
            
	    fireEditingStopped(); //Make the renderer reappear.  
        
      for(final Mode mode : WindowManager.getDefault().getModes()){
        for(final TopComponent topC : WindowManager.getDefault().getOpenedTopComponents(mode)){
            // The old and new values differ, so the event is fired on every opened top component
            // in every mode.
            topC.firePropertyChange("CASAlarmsTopComponent_Reload", false, true); 
        }
      }
        }
    }

    @Override
    public Object getCellEditorValue() {
        return text;
    }
}
