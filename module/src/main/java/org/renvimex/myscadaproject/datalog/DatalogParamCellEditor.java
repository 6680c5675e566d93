/*
 * Edits one datalog row's parameter through a button cell. When editing starts, the row's stored
 * tag settings are copied into the shared TagObj, and a click opens a modal dialog whose panel
 * edits that TagObj. After the dialog closes, editing is stopped and the TagObj's results are
 * written back into the row's datalogTag and the table model, then the whole table is refreshed.
 * The row and column remembered at edit start link the two steps, so getTableCellEditorComponent
 * must run before the button is clicked.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.panels.ParamValueJPanel;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * One instance serves the whole column: the same button is returned for every cell, and the TagObj
 * and model given to the constructor are reused for every edit.
 */
public class DatalogParamCellEditor extends AbstractCellEditor implements ActionListener,TableCellEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");

    public DatalogParamCellEditor(final DatalogTableModel dtm, TagObj tagObj) {
        super();
        this.dtm = dtm;
        this.tagObj = tagObj;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        // The "edit" action command is the only one actionPerformed reacts to.
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }
    /**
     * table, row and col are captured when editing starts and read again after the dialog closes,
     * so a click always acts on the last cell that began editing.
     */
    private final JButton button;private JTable table = null;
    private int row  = 0;
    private int col  = 0;private JDialog dlg = null;
    private final TagObj tagObj;
    private final DatalogTableModel dtm;
    @Override
    public Object getCellEditorValue() {return "";}
    @Override
    public Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int col) {
        this.table = table;this.row = row;this.col = col;
        DatalogTableModel model = (DatalogTableModel) table.getModel();
        ProjectData.datalogTag dt = null;
        // A row at or beyond the end of the tag list is the pending new line, so its settings come
        // from tagnewline instead.
        if(row < dtm.datalog.tags.size()){
            dt = dtm.datalog.tags.get(row);
        }else{
            dt = dtm.tagnewline;
        }
        TreeTagUnit un = new TreeTagUnit(dt.alias,dt.tag);
        un.setType(dt.type);
        tagObj.setTreeTagUnit(un);
        // The parameter value for this column is kept three columns to its right.
        Object str = model.getValueAt(row, col+3);
        switch (dt.type) {
            case 1:
               tagObj.setParam(str);
               break;
            case 0:
                tagObj.setSaveAs(dt.difference);
                // A blank highlighter is replaced by "[]" and written into the row itself, so
                // simply opening the editor can change the stored row.
                if(dt.highLighter == null || dt.highLighter.trim().isEmpty()){
                    dt.highLighter = "[]";
                }
                tagObj.setHighLighter(dt.highLighter);
                tagObj.setDiffColor(dt.diffColor);
                tagObj.setParam(dt.subType);
                break;
            case 2:
               // date/time sub type to panel selection index
               switch(dt.subType){
                    // The stored subType is remapped to the panel's selection index: 0 becomes 2,
                    // 1 becomes 0, 2 becomes 1 and 3 stays 3. Any other value leaves the TagObj's
                    // previous param in place.
                    case 0:
                        tagObj.setParam(2);
                        break;
                    case 1:
                        tagObj.setParam(0);
                        break;
                    case 2:
                        tagObj.setParam(1);
                        break;
                    case 3:
                        tagObj.setParam(3);
                        break;
                }
               break;
            case 3:
                BoolData o = new BoolData();
                if(str != null)
                {
                    // Only a value whose class is exactly LinkedHashMap is converted. Any other
                    // value, or null, gives the panel an empty BoolData.
                    if(str.getClass().equals(LinkedHashMap.class)){
                        o = Utility.DatalogToBoolData((LinkedHashMap<String, org.renvimex.datamodule.objects.MultipleChoiceData>) str);
                    }

                }
                tagObj.setParam(o);
               break;
            case 4:
                tagObj.setParam(str);
                break;
            }
        return button;
    }
    /**
     * Holds the current dialog's panel so the colour listener can reach it.
     */
    private JPanel panel = null;
    @Override
    public void actionPerformed(ActionEvent e) {
        String atc = e.getActionCommand();
        if ("edit".equals(atc))
        {
            dlg = new JDialog();
            dlg.setSize(450, 350);
            dlg.setMinimumSize(new java.awt.Dimension(400, 350));
            dlg.setLayout(new BorderLayout());
            dlg.setTitle(bundle.getString("SET-PARAMETER"));
            org.renvimex.datamodule.Utility.setEditorIcon(dlg);
            // The colour listener is added only for type 0, whose panel is built in the default
            // branch below as a ParamValueJPanel, so the cast inside it matches.
            if(tagObj.getTypeNo() == 0){

                dlg.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    @Override
                    public void propertyChange(java.beans.PropertyChangeEvent evt) {
                        if(evt.getPropertyName().startsWith("paramJPanelEditColorNew#"))
                        {
                            try{
                                // The property name carries "#tag#r,g,b,a". For example,
                                // "paramJPanelEditColorNew#2#255,0,0,128" sets highlighter 2 to
                                // red with alpha 128. Extra parts are ignored, and a number that
                                // fails to parse drops the event silently.
                                String[] s0 = evt.getPropertyName().split("#");
                                if(s0 != null && s0.length>=3){
                                    String[] sg = s0[2].split(",");
                                    if(sg != null && sg.length>=4)
                                    {
                                        Color c = new Color(Integer.valueOf(sg[0]),Integer.valueOf(sg[1]),Integer.valueOf(sg[2]),Integer.valueOf(sg[3]));
                                        int tg = Integer.valueOf(s0[1]);
                                        ((ParamValueJPanel) panel).setHighLighterColor(tg,c);
                                    }
                                }
                            }catch(Exception ex){

                            }
                        }
                    }
                });
            }
            switch (tagObj.getTypeNo()) {
                case 1:
                    panel = new org.renvimex.datamodule.panels.ParamStringJPanel(tagObj,true);
                    break;
                case 2:
                    panel = new org.renvimex.datamodule.panels.ParamDateJPanel(tagObj, true,true);
                    break;
                case 3:
                    panel = new org.renvimex.datamodule.panels.ParamBooleanJPanel(tagObj,true);
                    break;
                case 4:
                    panel = new org.renvimex.datamodule.panels.ParamMultipleChoiceJPanel(tagObj, true);
                    break;
                default:
                    // The default branch covers type 0 and any unknown type. The dialog is widened
                    // to 620 for this panel.
                    panel = new org.renvimex.datamodule.panels.ParamValueJPanel(tagObj, true, true, true);
                    dlg.setSize(620, 350);
                    break;
            }
            panel.setSize(400, 330);
            JButton btn = new JButton(bundle.getString("CLOSE"),new OptionPaneDialogs().getIcon("cls"));
            btn.setSize(40, 30);btn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    dlg.dispose();
                }
            });
            dlg.add(panel,BorderLayout.CENTER);
            // The dialog is centred on the project window when that window is found; otherwise it
            // keeps its default position.
            dlg.add(btn, BorderLayout.SOUTH);TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(win != null){
            dlg.setLocationRelativeTo(win.getRootPane());}
            // A modal setVisible blocks until the dialog is disposed, so the write-back below runs
            // only after the user closes it. fireEditingStopped first ends the edit, which makes
            // the table store the editor value into the button cell.
            dlg.setModal(true);dlg.setVisible(true);fireEditingStopped();
            //sets new value to table model
            DatalogTableModel model = (DatalogTableModel) table.getModel();
            ProjectData.datalogTag dt = null;
            // The row is resolved the same way as at edit start, using the row captured then.
            if(row < dtm.datalog.tags.size()){
                dt = dtm.datalog.tags.get(row);
            }else{
                dt = dtm.tagnewline;
            }
            switch (dt.type) {
                case 3:
                    model.setValueAt(Utility.BoolDataToDatalog(tagObj.getBoolParam()), row, col+3);
                break;
                case 0:
                    // Type 0 writes to the fixed columns 13 and 14, whatever the edited column
                    // was.
                    model.setValueAt(tagObj.getSaveAs(), row, 13);
                    model.setValueAt(tagObj.getHighLighter(), row, 14);
                    dt.highLighter = tagObj.getHighLighter();
                    dt.diffColor = tagObj.getDiffColor();
                    dt.subType = tagObj.getIntegerParam();
                break;
                case 1:
                    ProjectData.paramsData pm = tagObj.getStringParam();
                    dt.subType = -1;
                        // Each of five recognised panel names, compared ignoring case, maps in
                        // order to subType 0 through 4. Any other name leaves -1.
                        if(pm.name.equalsIgnoreCase("general")){
                            dt.subType = 0;
                        }else if(pm.name.equalsIgnoreCase("ethernet/ip")){
                            dt.subType = 1;
                        }else if(pm.name.equalsIgnoreCase("siemens")){
                            dt.subType = 2;
                        }else if(pm.name.equalsIgnoreCase("modbus")){
                            dt.subType = 3;
                        }else if (pm.name.equalsIgnoreCase("opc")){
                            dt.subType = 4;
                        }
                    model.setValueAt(pm, row, col+3);
                break;
                case 2:
                    // panel selection index back to date/time sub type
                    switch(tagObj.getIntegerParam()){
                        // This reverses the load mapping: for example, index 0 goes back to
                        // subType 1 and index 2 back to 0. Type 2 updates only the row, not the
                        // table model.
                        case 0:
                            dt.subType = 1;
                        break;
                        case 1:
                            dt.subType = 2;
                        break;
                        case 2:
                            dt.subType = 0;
                        break;
                        case 3:
                            dt.subType = 3;
                        break;
                    }
                break;
                case 4:
                    model.setValueAt(tagObj.getMapParam(),row, col+3);
                break;

            }
            // The whole table is refreshed because up to three columns, plus the row object, may
            // have changed.
            model.fireTableDataChanged();
        }
    }
}
