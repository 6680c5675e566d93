/*
 * Lets the user map each stop of the selected element's fill gradient to a component variable and
 * a brightness value, and stores the result on the animation object. populateTable reads the stop
 * colors from the current editor handle, the component list from JSON on the SVG root, and the
 * object's saved replacement list. It then builds a four-column table with a combo editor for
 * variables and a spinner editor for brightness. saveReplacements reads the table back row by row
 * into one flat list, with all replacement names first and then all brightness values. OK calls
 * saveReplacements and closes, while the inner table class calls it and then rebuilds the table.
 */
package org.renvimex.editor.svgeditor.gui;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import objects.AttrComponent;
import objects.AttrComponentInside;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Dialog for setting Gradient Colors by components
 */
public class AnimComponentReplaceFillColorInGradient extends javax.swing.JDialog {
    /**
     * Localized "no change" label. It is the combo's first entry and the table shows it for an
     * empty saved name, while saveReplacements writes it back as an empty string.
     */
    private final String nochangestr = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NOCHANGE");
    /**
     * Stop colors of the fill gradient in document order. The list is cleared on each
     * populateTable call so a rebuild does not append to older entries.
     */
    private final LinkedList<Color> colors = new LinkedList();    // Color List

    /**
     * Animation object whose gradient replacement list is read when filling the table and replaced
     * when saving.
     */
    private final animObject obj;
        
    /**
     * Component data parsed from the document root. It is only assigned when the JSON is
     * non-empty, so a later rebuild without JSON keeps the earlier value.
     */
    private AttrComponent aco = null;

    /**
     * populateTable must run after initComponents, because it replaces the model of the table
     * created there and sets editors on that table's columns.
     */
    public AnimComponentReplaceFillColorInGradient(java.awt.Frame parent, boolean modal, animObject obj) {
        super(parent, modal);
        this.obj = obj;
        initComponents();
        populateTable();
        // Positioning is deferred to the event queue. If the project window is not found, the
        // dialog keeps its default location.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                WindowManager wmgr = WindowManager.getDefault();
                TopComponent tc = wmgr.findTopComponent("ProjectTopComponent");
                if (tc != null)
                    setLocationRelativeTo(tc.getRootPane());
            }
        });
    }

    /**
     * Fills the table with the gradient stop colors and their replacements
     */
    private void populateTable(){
        // Header texts, which the model below returns from getColumnName.
        final String[] colName = {
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("COLORINDEX"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("COLOR"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ReplacementVariable"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("Brightness")};

        // Fills List
        // Fill Colorlist
        colors.clear();
        // Number of gradient stops found. It sets the table row count and the offset where
        // brightness values start in the saved list.
        int colorcount = 0;
        
        // Fill element of the element currently selected in the active editor handle. When it is
        // null no stops are read and the table gets zero rows.
        Element obj_url_fill = new getStyleFromElement(Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().elementAkt).getFillElement();
        if (obj_url_fill != null) {
            NodeList objs = obj_url_fill.getChildNodes();
            for(int i=0;i<objs.getLength();i++) {
                Node fobj = objs.item(i);
                // Only element children are considered, so text nodes between the stops are
                // skipped.
                if(fobj instanceof Element) {
                    Element obj = (Element) fobj;
                    // Stops are recognized by the runtime class name of the DOM element. The local
                    // obj here is the stop element, not the dialog's animation object.
                    if(obj.getClass().toString().endsWith ("SVGOMStopElement")){  
                            getStyleFromElement bsty=new getStyleFromElement(obj);
                            Color cc = SVGColorsManager.getColor(bsty.stopColor);
                            colorcount++;
                            colors.add(cc);
                    }
                }
            }
        }
        
        // One row per stop, holding a label, the stop color, a replacement variable and a
        // brightness value.
        Object rows[][] = new Object[colorcount][4];
        
         // Component data stored on the document root
        final SVGDocument svgdoc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        final SVGSVGElement root = svgdoc.getRootElement();
        // The component definitions are kept as JSON in an attribute of the SVG root in the
        // Inkscape namespace.
        final String json = root.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        final Gson gson = new Gson();
        
        if (json != null && !json.isEmpty()) {
            aco = gson.fromJson(json, AttrComponent.class);
        }

        // For n stops, entries 0..n-1 of the saved list are variable names, where an empty name
        // means no change, and entries n..2n-1 are brightness values.
        LinkedList<String> compRepl = obj.getCompReplacementGradFillArray();

        for(int i=0;i<colorcount;i++){
            rows[i][0] = "Color " + (i+1) + ":";

            // Color
            if(colors!=null && colors.size()>i){
                rows[i][1] = colors.get(i);
            }
            else{
                rows[i][1]=Color.white;
            }
            
            // Example with 2 stops and the list ["varA", "", "120", "100"]: row 1 gets varA and
            // row 2 gets the no-change label.
            if(compRepl!=null && compRepl.size()>i && !compRepl.get(i).isEmpty()){
                String var = compRepl.get(i);
                rows[i][2] = var;
            }else{
                rows[i][2] = nochangestr;
            }
            
            // brightness values follow the replacement variables in the list
            int br=100;
            // Brightness for row i sits at colorcount + i. In the example, row 1 reads index 2 and
            // gets 120. A missing or non-numeric entry keeps the default 100.
            if(compRepl!=null && compRepl.size()>colorcount+i ){
                try{
                    br=Integer.valueOf(compRepl.get(colorcount+i));
                }catch(Exception e){}
            }
            rows[i][3]=br;
        }
        
        
        // Only the variable and brightness columns are editable, while the label and color columns
        // are display only.
        jTableConn.setModel(new DefaultTableModel(rows, colName) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if(columnIndex>1)
                    return true;
                else
                    return false;
            }

            public String getColumnName(int column) {
                return colName[column];
            }

            Class[] types = new Class[]{
                String.class, String.class, String.class, Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }           
        });       
        
        // Without a sorter, view row i stays stop i, which the positional list built in
        // saveReplacements relies on.
        jTableConn.setRowSorter(null);

        // Fixed width and centered renderer for column 1
        try {
            TableColumn column = null;
            column = jTableConn.getColumnModel().getColumn(0);
            column.setMinWidth(60);
            column.setMaxWidth(60);
            column.setCellRenderer(new IDCenterTableCellRenderer());
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        
        
        // Combobox with empty option
        JComboBox combo = new JComboBox();
        
        combo.setFocusable(false);
        combo.addItem(nochangestr);
        
        // After the no-change entry, only components of type 4 are offered as replacements.
        if(aco != null && aco.list != null)
            for(AttrComponentInside ins : aco.list) // 4- gradient
                if(ins.type == 4)
                    combo.addItem(ins.variableName);
        
        // When the combo editor becomes visible, a focus request for it is put on the event queue
        // so it runs after the current event.
        combo.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                JComponent source = (JComponent) e.getSource();
                SwingUtilities.invokeLater(new Runnable() {
                    private JComponent target = source;
                    @Override
                    public void run() {
                        target.requestFocus();
                    }
                });
            }
        });
        
         // Additional Settings
        TableColumn column = jTableConn.getColumnModel().getColumn(1);
        // The color column uses a custom renderer and is held at a fixed 50 pixel width.
        TableCellRenderer ccr = new ColorTableCellRenderer();
        column.setCellRenderer(ccr);
        
        column.setMinWidth(50);
        column.setMaxWidth(50);
        column.setWidth(50);
        column.setPreferredWidth(50);   
        
        column = jTableConn.getColumnModel().getColumn(2);
        column.setCellEditor(new DefaultCellEditor(combo));
        
        column = jTableConn.getColumnModel().getColumn(3);
        // Brightness column editor. The value 100 here is also the default used above and the
        // value saveReplacements treats as unchanged.
        TableCellEditor vce = new SpinnerTableCellEditor(100, 1, 500, 1);
        column.setCellEditor(vce);
        
        // A minimum and maximum of 70 hold the brightness column at 70 pixels.
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column.setWidth(0);
        column.setPreferredWidth(70); 
    }
    
    /**
     * Rebuilds the object's replacement list from the table. Rows with a non-blank value add a
     * name, and the no-change label is added as an empty string. Brightness values go into a
     * second list that is appended after all names. Example: two rows with varA and no change,
     * both at brightness 100, give ["varA", "", "100", "100"].
     */
    private void saveReplacements() {
        Boolean changed = false;
        LinkedList<String> cols = new LinkedList<String>();
        LinkedList<String> bright = new LinkedList<String>();
        for(int i=0;i<jTableConn.getRowCount();i++){
            String replacement = (String) jTableConn.getValueAt(i, 2);
            if (replacement != null && !replacement.trim().isEmpty()) {
                if (nochangestr.equals(replacement)) {
                    cols.add("");
                } else {
                    if(!replacement.isEmpty())
                        changed = true;
                    cols.add(replacement);
                }
                // last row
                if (i == jTableConn.getRowCount()-1) {
                    ((ConnXTable) jTableConn).setShowLastRow();
                }
            }
            // The brightness column is declared Integer, so this cast matches the values set by
            // populateTable and by the spinner.
            Integer br = (Integer) jTableConn.getValueAt(i, 3);
            if (br != null && !br.toString().trim().isEmpty()) {
                bright.add(br.toString());
                if (br!=100) {
                    changed = true;
                }
            }
        }
        
        // If no row names a variable and every brightness is 100, the list is set to null instead
        // of stored, so untouched defaults leave nothing on the object.
        if(changed){
            for(String ss : bright)
                cols.add(ss);
            obj.setCompReplacementGradFillArray(cols);
        }
        else{
            obj.setCompReplacementGradFillArray(null);
        }
    }

    /**
     * Table used by this dialog. Its save hook writes the replacements and then rebuilds the model
     * from what was stored.
     */
    class ConnXTable extends IDXTable {

        public ConnXTable(int initTable, Integer maxrow, String tabName, Project project, String tab, String tableName, String columnText) {
            super(initTable, maxrow, tabName, project, tab, tableName, columnText);
        }

        @Override
        protected void tableSave() {
            saveReplacements();
            // Rebuilding after the save shows the list as it was written. For example, a row saved
            // as an empty name reappears with the localized no-change label.
            populateTable();
        }

        /**
         * Relabels column 0 from the given row to the end with "$n$" markers using 1-based row
         * numbers, then sets the model again.
         */
        @Override
        protected void insertRow(int idx) {
            DefaultTableModel table = (DefaultTableModel) getModel();
            for (int i=idx;i<jTableConn.getRowCount();i++) {
                table.setValueAt("$"+(i+1)+"$"+"  ", i, 0);
            }
            setModel(table);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneConn = new javax.swing.JScrollPane();
        // The table is created as ConnXTable so that saveReplacements can cast it and call
        // setShowLastRow.
        jTableConn = new ConnXTable(24, -1, "", null, null,null, "");
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AnimComponentReplaceFillColorInGradient.class, "AnimComponentReplaceFillColorInGradient.title")); // NOI18N

        // Placeholder 4x4 model, which populateTable replaces with one row per stop.
        jTableConn.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableConn.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jScrollPaneConn.setViewportView(jTableConn);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AnimComponentReplaceFillColorInGradient.class, "AnimComponentReplaceFillColorInGradient.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(AnimComponentReplaceFillColorInGradient.class, "AnimComponentReplaceFillColorInGradient.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneConn, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOK)
                        .addGap(54, 54, 54)
                        .addComponent(jButtonCancel)
                        .addGap(11, 11, 11)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneConn, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOK))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without saving, so changes made in the table are dropped.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Saves the table into the animation object before closing.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        saveReplacements();
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JScrollPane jScrollPaneConn;
    private javax.swing.JTable jTableConn;
    // End of variables declaration//GEN-END:variables

}
