/*
 * Edits the list of secondary axes of one advanced trend. A table on the left lists every axis,
 * and the controls on the right edit the selected one. The constructor copies the trend's axes
 * into the working list secondAxes. Each edit handler writes one field of the selected entry,
 * rebuilds the table model with refreshTable and selects the row again. The block flag is shared
 * by loadSelectedAxis, the table mouse handlers and the change handlers, and it stops control
 * events fired by the code itself from being written back. OK runs saveSecondAxes, which checks
 * tag references and names before it replaces trend.secondAxes and writes the trends.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class SecondAxesJDialog extends javax.swing.JDialog {

    /**
     * initComponents must run before the fields are set, because refreshTable and loadSelectedAxis
     * use the table and controls it creates. selSecondAxis is only stored here. saveSecondAxes
     * later compares it with the number of axes left, and a value above that count blocks saving.
     */
    public SecondAxesJDialog(java.awt.Frame parent, boolean modal, Project project, trendAdv trend, int selSecondAxis) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.trend = trend;
        this.selSecondAxis = selSecondAxis;

        Utility.setEditorIcon(this);

        // Work on a separate list of copies so adding, deleting and editing axes leaves
        // trend.secondAxes as it is until OK passes validation.
        secondAxes = new ArrayList<ProjectData.trendAdvDlgAxis>();
        for(ProjectData.trendAdvDlgAxis sa:trend.secondAxes)
            secondAxes.add(new ProjectData.trendAdvDlgAxis(sa));
        
        refreshTable();
        
        // Selects the first axis. With an empty list, setRowSelectionInterval(0,0) throws an
        // IllegalArgumentException, which is swallowed. loadSelectedAxis then takes its
        // no-selection branch and disables the spinners and check boxes.
        try{jTableSecondAxes.setRowSelectionInterval(0, 0);} catch (Exception ex){}
        loadSelectedAxis();
        
        // Positioning is deferred to the event queue, and the dialog is centred over the window
        // component registered as ProjectTopComponent. If that component is not found, the dialog
        // keeps the position it already has.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TopComponent pj=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if(pj!=null)
                    SecondAxesJDialog.this.setLocationRelativeTo(pj.getRootPane());
            }
        });
    }

    /**
     * Rebuilds the whole table from secondAxes with a new model, which clears the table's row
     * selection, so each caller that needs the current row selects it again afterwards. Model row
     * p always matches list index p, which is what lets every handler use the selected row as an
     * index into secondAxes.
     */
    private void refreshTable(){
        Object[][] data=new Object[secondAxes.size()][5];
        int p=0;
        for(ProjectData.trendAdvDlgAxis s:secondAxes){
            data[p][0]=s.name;
            data[p][1]=s.min;
            data[p][2]=s.max;
            data[p][3]=s.autoscale;
            data[p][4]=s.secondAxisRight;
            p++;
        };
        final String[] colNameInput = {
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECONDAXES-NAME"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECONDAXES-MIN"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECONDAXES-MAX"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECONDAXES-AUTOSCALE"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECONDAXES-ONRIGHT")
        };
        DefaultTableModel dataModel=new DefaultTableModel(data, colNameInput){
            // No cell can be edited in place, so the table only displays values, and all edits go
            // through the controls on the right.
            public boolean isCellEditable(int rowIndex, int mColIndex) {return false;}
            @Override
            public String getColumnName(int columnIndex) {return colNameInput[columnIndex];}
            // The Boolean column classes make the autoscale and on-right columns render as check
            // boxes.
            Class[] types = new Class[] {Integer.class, Double.class, Double.class, Boolean.class, Boolean.class};
            @Override
            public Class getColumnClass(int col){return types[col];}
        };
        jTableSecondAxes.setModel(dataModel);
              
        jTableSecondAxes.getTableHeader().setReorderingAllowed(false);
        jTableSecondAxes.setGridColor(ProjectDataConstants.tableGridColor);
        jTableSecondAxes.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // The two Boolean columns are fixed at 80 pixels by equal minimum and maximum widths, and
        // the three other columns share the remaining width.
        TableColumn column = null;
        column = jTableSecondAxes.getColumnModel().getColumn(3);
        column.setMinWidth(80); column.setMaxWidth(80); column.setWidth(80);column.setPreferredWidth(70);
        column = jTableSecondAxes.getColumnModel().getColumn(4);
        column.setMinWidth(80); column.setMaxWidth(80);column.setWidth(80);column.setPreferredWidth(80);
    }

    /**
     * Copies the selected axis into the edit controls. block is raised for the whole method
     * because setValue and setSelected fire the spinner change listeners and check box item
     * listeners. Without it, those handlers would write the same values straight back and rebuild
     * the table each time. With no selection, the controls are reset to 0, 100 and unchecked.
     */
    private void loadSelectedAxis(){
        block=true;
        int row=jTableSecondAxes.getSelectedRow();
        if(row>=0){
            setEditControlsEnabled(true);
            ProjectData.trendAdvDlgAxis axis=secondAxes.get(row);
            jTextFieldName.setText(axis.name);
            jSpinnerMin.setValue(axis.min);
            jSpinnerMax.setValue(axis.max);
            jCheckBoxAutoscale.setSelected(axis.autoscale);
            jCheckBoxOnRight.setSelected(axis.secondAxisRight);
        }else{
            setEditControlsEnabled(false);
            jTextFieldName.setText("");
            // These are Integer values, while the spinner models start with Double values. The
            // change handlers cast getValue() to Double, and their catch drops the change if that
            // cast fails.
            jSpinnerMin.setValue(0);
            jSpinnerMax.setValue(100);
            jCheckBoxAutoscale.setSelected(false);
            jCheckBoxOnRight.setSelected(false);
        }
        block=false;
    }
    
    /**
     * The name field is not part of this set, so it stays enabled with no axis selected.
     * onNameChanged then does nothing because getSelectedRow is -1.
     */
    private void setEditControlsEnabled(boolean enabled){
        jSpinnerMin.setEnabled(enabled);
        jSpinnerMax.setEnabled(enabled);
        jCheckBoxAutoscale.setEnabled(enabled);
        jCheckBoxOnRight.setEnabled(enabled);
    }
    
    //*****************************************************************************
    private void saveSecondAxes(){
        //No tag may refer to an axis that no longer exists:
        int selAxisError=-1;
        // Validation runs in a fixed order: first selSecondAxis and the trend's tags are checked
        // against the new axis count, then the names. The first failure shows a message and
        // returns, leaving the dialog open and trend.secondAxes unchanged. If selSecondAxis is
        // above the count, the tags are skipped; for example, with 2 axes and selSecondAxis 3,
        // selAxisError is 2 and the message shows 3.
        if(this.selSecondAxis<=secondAxes.size()){
            for(trendAdvTag ta:trend.tags)
                if(ta.secondAxis.intValue()>=secondAxes.size()){
                    selAxisError=ta.secondAxis;
                    break;
                }
        }else
            selAxisError=this.selSecondAxis-1;

        if(selAxisError>=0){
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-TAG-SECOND-AXIS-OVER"),selAxisError+1),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECOND-AXES-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE,
                new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        //Nimata enakega imena:
        boolean found=false;
        // The map serves only as a set of names already seen. A name that is empty after trimming,
        // or that exactly equals an earlier one, rejects the whole list. Comparison is
        // case-sensitive and uses the stored text, so "Temp" and "temp" both pass.
        HashMap<String,Integer> names=new HashMap<String,Integer>();
        for(ProjectData.trendAdvDlgAxis axis:secondAxes)
            if(axis.name.trim().isEmpty() || names.get(axis.name)!=null){
                found=true;
                break;
            }else
                names.put(axis.name, 0);
        if(found){
            // selAxisError is still -1 when this point is reached, so the number formatted into
            // this message is 0.
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-TAG-SECOND-AXIS-SAME"),selAxisError+1),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SECOND-AXES-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE,
                new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        //V sploh vse okay:
        trend.secondAxes=new ArrayList<ProjectData.trendAdvDlgAxis>();
        // The working entries themselves, not copies, go into a fresh list assigned to the trend.
        // Only after that are the trends written through the project data and the dialog closed.
        // Either earlier return skips all three steps.
        for(ProjectData.trendAdvDlgAxis axis:secondAxes)
            trend.secondAxes.add(axis);
        project.getData().writeTrendsAdv();
        dispose();
    }    
    //*****************************************************************************
    private void addAxis(){
        // The new axis takes its name from the AXIS bundle pattern, formatted with the count plus
        // one; with two axes already present, the number passed is 3. Appending makes the new axis
        // the last table row, which is then selected so its values load into the controls.
        secondAxes.add(new ProjectData.trendAdvDlgAxis(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AXIS"),secondAxes.size()+1)));
        refreshTable();
        try{jTableSecondAxes.setRowSelectionInterval(jTableSecondAxes.getRowCount()-1, jTableSecondAxes.getRowCount()-1);} catch (Exception ex){}
        loadSelectedAxis();
    }
    
    /**
     * Removes the selected axis and keeps a selection at the same position, moving it up one row
     * when the last row was deleted. For example, deleting row 2 of 3 leaves 2 rows and selects
     * row 1. Deleting the only axis sets row to -1, the selection call throws and is ignored, and
     * the controls are cleared. Tags are not changed here, and saveSecondAxes checks their axis
     * numbers against the smaller count.
     */
    private void deleteAxis(){
        if(jTableSecondAxes.getRowCount()>0){
            int row=jTableSecondAxes.getSelectedRow();
            if(row<0)
                return;
            secondAxes.remove(row);
            refreshTable();
            if(row>=jTableSecondAxes.getRowCount())
                row=jTableSecondAxes.getRowCount()-1;
            try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
            loadSelectedAxis();
        }
    }

    private void onTableClicked(){loadSelectedAxis();}   
    
    /**
     * Arrow keys move the selection without a mouse click. The key release arrives after the table
     * has moved its selection, so reloading here shows the newly selected axis.
     */
    private void onTableKeyReleased(KeyEvent evt){
        if((evt.getKeyCode()==KeyEvent.VK_UP)||(evt.getKeyCode()==KeyEvent.VK_DOWN))
            loadSelectedAxis();
    }
    
    /**
     * Runs on every change of the maximum spinner. The value is written only when block is down
     * and a row is selected. Any exception from the Double cast or the write is dropped, leaving
     * the entry unchanged. refreshTable clears the selection, so the row is selected again;
     * otherwise the next edit would find no selected row and be lost.
     */
    private void onMaxChanged(){
        if(!block){
            int row=jTableSecondAxes.getSelectedRow();
            if(row>=0)
                try{
                    double max=(Double)jSpinnerMax.getValue();
                    secondAxes.get(row).max=max;
                    refreshTable();
                    try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
                }catch(Exception n){}
        }
    }

    /**
     * Follows the spinner handlers' pattern: write one field of the selected entry, rebuild, then
     * select again. The item listener also fires when loadSelectedAxis calls setSelected, which is
     * why block is checked first.
     */
    private void onAutoscaleChanged(){
        if(!block){
            int row=jTableSecondAxes.getSelectedRow();
            if(row>=0){
                secondAxes.get(row).autoscale=jCheckBoxAutoscale.isSelected();
                refreshTable();
                try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
            }
        }
    }
    
    /**
     * Stores the on-right check box into secondAxisRight of the selected entry, using the same
     * write, rebuild and reselect order.
     */
    private void onOnRightChanged(){
        if(!block){
            int row=jTableSecondAxes.getSelectedRow();
            if(row>=0){
                secondAxes.get(row).secondAxisRight=jCheckBoxOnRight.isSelected();
                refreshTable();
                try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
            }
        }
    }
    
    /**
     * Called on each key release in the name field, so the table follows the typing. The stored
     * name is trimmed while the field keeps what was typed; for example, typing "Temp " stores
     * "Temp".
     */
    private void onNameChanged(){
        if(!block){
            int row=jTableSecondAxes.getSelectedRow();
            if(row>=0){
                secondAxes.get(row).name=jTextFieldName.getText().trim();
                refreshTable();
                try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
            }
        }
    }
    
    /**
     * Works like onMaxChanged but for the minimum. Nothing here compares min with max, so a
     * minimum above the maximum is stored as entered.
     */
    private void onMinChanged(){
        if(!block){
            int row=jTableSecondAxes.getSelectedRow();
            if(row>=0)
                try{
                    double min=(Double)jSpinnerMin.getValue();
                    secondAxes.get(row).min=min;
                    refreshTable();
                    try{jTableSecondAxes.setRowSelectionInterval(row, row);} catch (Exception ex){}
                }catch(Exception n){}
        }
    }

    
    /**
     * Raises block while a mouse button is held on the table. Change events that the edit controls
     * fire while focus and selection move to another row are therefore not written into that row.
     * onTableReleased lowers block again, and the click event that follows runs loadSelectedAxis
     * to fill the controls for the new row.
     */
    private void onTablePressed(){
        block=true;
    }
    private void onTableReleased(){
        block=false;
    }
    
    /** This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPaneSecondAxes = new DividerJSplitPane();
        jPanelSecondAxes = new javax.swing.JPanel();
        jScrollPaneSecondAxes = new javax.swing.JScrollPane();
        jTableSecondAxes = new AlternateJTable();
        jButtonSecondAxesAdd = new CustomButton("Add-icon");
        jButtonSecondAxesDelete = new CustomButton("cls");
        jPanelSetting = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jCheckBoxAutoscale = new javax.swing.JCheckBox();
        jCheckBoxOnRight = new javax.swing.JCheckBox();
        jSpinnerMin = new javax.swing.JSpinner();
        jSpinnerMax = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jButtonCancel = new CustomButton().Cancel();
        jButtonOK = new CustomButton().OK();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing through the window frame disposes the dialog the same way Cancel does, so the
        // trend is not changed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(600, 250));
        setPreferredSize(new java.awt.Dimension(750, 300));

        jSplitPaneSecondAxes.setDividerLocation(450);

        jScrollPaneSecondAxes.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jScrollPaneSecondAxes.border.title"))); // NOI18N

        // Placeholder model from the form layout. refreshTable in the constructor replaces it
        // before the dialog is shown.
        jTableSecondAxes.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Double.class, java.lang.Double.class, java.lang.Boolean.class, java.lang.Boolean.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // Single selection makes getSelectedRow the only row any handler needs to consider.
        jTableSecondAxes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Press and release bracket the block flag, and the click that follows loads the selected
        // axis into the controls.
        jTableSecondAxes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onTableClicked();
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                onTablePressed();
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                onTableReleased();
            }
        });
        jTableSecondAxes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onTableKeyReleased(evt);
            }
        });
        jScrollPaneSecondAxes.setViewportView(jTableSecondAxes);

        jButtonSecondAxesAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSecondAxesAdd, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonSecondAxesAdd.text")); // NOI18N
        jButtonSecondAxesAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAxis();
            }
        });

        jButtonSecondAxesDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSecondAxesDelete, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonSecondAxesDelete.text")); // NOI18N
        jButtonSecondAxesDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAxis();
            }
        });

        javax.swing.GroupLayout jPanelSecondAxesLayout = new javax.swing.GroupLayout(jPanelSecondAxes);
        jPanelSecondAxes.setLayout(jPanelSecondAxesLayout);
        jPanelSecondAxesLayout.setHorizontalGroup(
            jPanelSecondAxesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneSecondAxes, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
            .addGroup(jPanelSecondAxesLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jButtonSecondAxesAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSecondAxesDelete)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelSecondAxesLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonSecondAxesAdd, jButtonSecondAxesDelete});

        jPanelSecondAxesLayout.setVerticalGroup(
            jPanelSecondAxesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSecondAxesLayout.createSequentialGroup()
                .addComponent(jScrollPaneSecondAxes, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addGap(4, 4, 4)
                .addGroup(jPanelSecondAxesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSecondAxesAdd)
                    .addComponent(jButtonSecondAxesDelete))
                .addGap(4, 4, 4))
        );

        jPanelSecondAxesLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonSecondAxesAdd, jButtonSecondAxesDelete});

        jSplitPaneSecondAxes.setLeftComponent(jPanelSecondAxes);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAutoscale, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jCheckBoxAutoscale.text")); // NOI18N
        jCheckBoxAutoscale.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // Item events fire for user clicks and for setSelected calls from loadSelectedAxis alike,
        // so onAutoscaleChanged relies on block to tell them apart.
        jCheckBoxAutoscale.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onAutoscaleChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOnRight, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jCheckBoxOnRight.text")); // NOI18N
        jCheckBoxOnRight.setMargin(new java.awt.Insets(2, 0, 2, 2));
        jCheckBoxOnRight.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onOnRightChanged();
            }
        });

        // Both spinner models hold Double values with no minimum or maximum and a step of 1. This
        // matches the Double casts in onMinChanged and onMaxChanged.
        jSpinnerMin.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerMin.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onMinChanged();
            }
        });

        jSpinnerMax.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(100.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerMax.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onMaxChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jLabel3.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jTextFieldName.text")); // NOI18N
        // Key release drives the name update, so each keystroke rewrites the selected entry and
        // rebuilds the table.
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onNameChanged();
            }
        });

        javax.swing.GroupLayout jPanelSettingLayout = new javax.swing.GroupLayout(jPanelSetting);
        jPanelSetting.setLayout(jPanelSettingLayout);
        jPanelSettingLayout.setHorizontalGroup(
            jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSettingLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxOnRight)
                    .addComponent(jCheckBoxAutoscale)
                    .addGroup(jPanelSettingLayout.createSequentialGroup()
                        .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelSettingLayout.createSequentialGroup()
                                .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jSpinnerMax, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                                    .addComponent(jSpinnerMin, javax.swing.GroupLayout.Alignment.LEADING))
                                .addGap(0, 113, Short.MAX_VALUE))
                            .addComponent(jTextFieldName))))
                .addContainerGap())
        );
        jPanelSettingLayout.setVerticalGroup(
            jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSettingLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSettingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jSpinnerMax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxAutoscale)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxOnRight)
                .addContainerGap(99, Short.MAX_VALUE))
        );

        jSplitPaneSecondAxes.setRightComponent(jPanelSetting);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel closes the dialog without calling writeTrendsAdv. Added, deleted or
                // edited axes are never copied into the trend.
                dispose();
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonOK.text")); // NOI18N
        // The dialog closes only when saveSecondAxes passes both checks. On failure, a message is
        // shown and the edits stay in the working list for correction.
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSecondAxes();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(SecondAxesJDialog.class, "SecondAxesJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jSplitPaneSecondAxes)
                .addGap(5, 5, 5))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOK)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel)
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jSplitPaneSecondAxes)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonOK))
                    .addComponent(jButtonOnlineHelp))
                .addGap(5, 5, 5))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private static void showOnlineHelp(){
        openHelp.openHelp("112");
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSecondAxesAdd;
    private javax.swing.JButton jButtonSecondAxesDelete;
    private javax.swing.JCheckBox jCheckBoxAutoscale;
    private javax.swing.JCheckBox jCheckBoxOnRight;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanelSecondAxes;
    private javax.swing.JPanel jPanelSetting;
    private javax.swing.JScrollPane jScrollPaneSecondAxes;
    private javax.swing.JSpinner jSpinnerMax;
    private javax.swing.JSpinner jSpinnerMin;
    private javax.swing.JSplitPane jSplitPaneSecondAxes;
    private javax.swing.JTable jTableSecondAxes;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
    private Project project=null;
    /**
     * The trend whose secondAxes list is copied at start, whose tags are checked on OK, and whose
     * list is replaced when the checks pass.
     */
    private trendAdv trend=null;
    /**
     * Working entries edited by the dialog, where index i matches table row i after each
     * refreshTable. After a successful OK, the trend holds these same entries.
     */
    private List<ProjectData.trendAdvDlgAxis> secondAxes=null;
    /**
     * Starts true, so any listener call made during construction is ignored until the first
     * loadSelectedAxis finishes and lowers it.
     */
    private boolean block=true;
    /**
     * Read only in saveSecondAxes, where a value greater than the final axis count stops the save.
     */
    private int selSecondAxis=0;

}
