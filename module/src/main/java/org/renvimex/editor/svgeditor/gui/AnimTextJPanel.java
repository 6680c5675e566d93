/*
 * Edits a working copy of an animation object's text attribute, which holds a tag expression and a
 * list of "value=text" entries shown as table rows. The constructor copies the object's AttrText
 * into attrText, and populateTable rebuilds the table model from it. addItem and deleteItem first
 * write the table back through syncTableToAttrText, then change the list and rebuild the table.
 * The tag field is checked by resolveTag when it loses focus or after the tag picker applies. OK
 * writes everything back, updates tag references for non-component objects, copies the result onto
 * the object and saves it to SVG; Cancel only disposes.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import objects.AttrText;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.tables.editors.jTextTag;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class AnimTextJPanel extends javax.swing.JDialog {
    
    public boolean isLoading = true;
    /**
     * Object being edited: read for isComponent, projekt, tagDbPrefix and its stored attrText, and
     * given a new attrText on OK.
     */
    private animObject obj = null;
    /**
     * Working copy edited by the dialog; the object's own attrText is replaced only in the OK
     * handler, so Cancel leaves it unchanged.
     */
    private AttrText attrText = null;
    /**
     * True while the tag field has been focused and not yet checked; the focus-lost timer, Cancel
     * and OK each clear it, so resolveTag runs at most once per edit from these paths.
     */
    private boolean editTag = false;
    
    public AnimTextJPanel(java.awt.Frame parent, boolean modal, animObject object)
    {
        super(parent, modal);
        initComponents();
        obj = object;
        attrText = new AttrText();
        // Copying rather than sharing the object's AttrText keeps table edits away from the object
        // until OK.
        attrText.copy(object.attrText);
        
        populateTable();
        
        // Ends a pending cell edit when the table loses focus, so a value still being typed
        // reaches the model.
        jTableText.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // Deferred so that positioning happens after construction; if the project window is not
        // found, the default location is kept.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                TopComponent componentProject = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (componentProject != null) {
                    AnimTextJPanel.this.setLocationRelativeTo(componentProject.getRootPane());
                }
            }
        });
    }
    
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jButtonAddText = new javax.swing.JButton();
        jButtonDeleteText = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableText = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextPaneTag = new jTextTag();
        jButtonTag = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.title"));
        setMinimumSize(new java.awt.Dimension(377, 329));

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jLabel1.text"));

        jButtonAddText.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jButtonAddText.text"));
        jButtonAddText.setFocusPainted(false);
        jButtonAddText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddTextActionPerformed(evt);
            }
        });

        jButtonDeleteText.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jButtonDeleteText.text"));
        jButtonDeleteText.setFocusPainted(false);
        jButtonDeleteText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteTextActionPerformed(evt);
            }
        });

        // Placeholder model only; populateTable replaces it with the real three-column model.
        jTableText.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableText.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPane1.setViewportView(jTableText);

        jTextPaneTag.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                editTag=true;
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                
                // The check runs 100 ms later on the event thread, once only; if Cancel or OK has
                // already cleared editTag by then, the timer does nothing.
                Timer timer = new Timer(100, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (editTag==true) {
                            editTag=false;
                            resolveTag();
                        }
                    }
                });
                timer.setRepeats(false);
                timer.start();
                
            }
        });
        jTextPaneTag.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                
                // Enter and Tab are typed into the text pane, so they are stripped out again to
                // keep the tag on one line without tabs.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER){
                    jTextPaneTag.setText(jTextPaneTag.getText().replace("\n", ""));
                    
                } else if  (evt.getKeyCode() == KeyEvent.VK_TAB){
                    try  {
                        // Example: caret at 5 just after an inserted tab, the text becomes one
                        // character shorter and the caret goes back to 4; it never goes below 0,
                        // and any exception from an out-of-range caret is ignored.
                        int x=jTextPaneTag.getCaretPosition();
                        jTextPaneTag.setText(jTextPaneTag.getText().replace("\t", ""));
                        if(x>0) x--;
                        jTextPaneTag.setCaretPosition(x);
                    } catch (Exception ex) {}
                }
            }
        });
        jScrollPane2.setViewportView(jTextPaneTag);

        jButtonTag.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jButtonTag.text"));
        jButtonTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTagActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png")));
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jButtonCancel.text"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png")));
        jButtonOK.setText(org.openide.util.NbBundle.getMessage(AnimTextJPanel.class, "AnimTextJPanel.jButtonOK.text"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonTag, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonAddText)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDeleteText)
                        .addGap(61, 174, Short.MAX_VALUE))))
            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOK)
                .addGap(78, 78, 78)
                .addComponent(jButtonCancel)
                .addContainerGap())
        );

        // OK and Cancel share one width here and one height at the vertical link below.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonTag, javax.swing.GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonDeleteText)
                    .addComponent(jButtonAddText))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOK))
                .addGap(8, 8, 8))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

    }
    
     private void jButtonAddTextActionPerformed(java.awt.event.ActionEvent evt) {
        addItem();
    }

    private void jButtonDeleteTextActionPerformed(java.awt.event.ActionEvent evt) {
        deleteItem();
    }

    private void jButtonTagActionPerformed(java.awt.event.ActionEvent evt) {
        // The picker edits a separate JTextField seeded with the current tag; its text is copied
        // back into the tag pane only when the picker reports apply as true.
        JTextField jTextTag = new JTextField(jTextPaneTag.getText());
        AnimTagJDialog diologTag = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, jTextTag,
                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("COLOR-TAG"),
                "", Editor.getEditor().getHandlesManager().getCurrentHandle().getPath(), false, true, obj.isComponent, !obj.isComponent);
        diologTag.setLocationRelativeTo(this);
        diologTag.setVisible(true);
        if ((diologTag.apply==true)) {
            jTextPaneTag.setText(jTextTag.getText());
            resolveTag();
        }
        
    }
    
    /**
     * Checks only non-component objects with a non-empty trimmed tag, showing the tag database
     * dialog for the current screen's connection (empty when there is no screen). A true result
     * from that dialog restores the object's stored tag and returns false, which makes OK stay
     * open. Otherwise the applied tag sets are shown as an alias, and any exception leaves the
     * text as it was. Components and empty tags return true at once.
     */
    private boolean resolveTag() {
        String tag = jTextPaneTag.getText().trim();
        
        if (obj.isComponent==false) {
            if (tag.isEmpty()==false) {
                
                String connection = "";
                ProjectData.obrazovka screen = CheckTag.aktSpojeni();
                if (screen != null) {
                    connection = screen.connection;
                }
                Boolean tagModified = TagDatabaseDialog.showDialog(obj.projekt, tag, connection);
                if(tagModified){
                    // a true result restores the tag stored in the object
                    jTextPaneTag.setText(obj.attrText.tag);
                    return false;
                }
                try {
                    String[] tagConnCond = TagDatabaseDialog.applyTagSets(obj.projekt, TagDatabaseDialog.tagModifiedConn);
                    jTextPaneTag.setText(data.getTagAliasForShow(tagConnCond[0], tagConnCond[1]));
                } catch (Exception ex) {
                }
            }
        }
        return true;
    }
    
    /**
     * Rebuilds the table from attrText. Column 0 is never editable and always blank, column 1
     * holds the value and column 2 the text. Column 1 reports Double for non-components, so JTable
     * edits it as a number, and String for components.
     */
    private void populateTable(){

        jTextPaneTag.setText(attrText.tag);

        int count = 0;
        if(attrText!=null && attrText.map!=null) count = attrText.map.size();


        final String[] colName = {ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ERR"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TAG-VALUE"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("TAG-TEXT")};

        DefaultTableModel modelTab = new DefaultTableModel(new Object[count][3], colName) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (columnIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public String getColumnName(int column) {
                return colName[column];
            }
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Double.class, java.lang.String.class
            };
            Class[] typesCE = new Class[]{
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                if (obj.isComponent) {
                    return typesCE[columnIndex];
                } else {
                    return types[columnIndex];
                }
            }
        };
        jTableText.setModel(modelTab);
        javax.swing.table.TableColumn column = null;
        // The first two columns get fixed widths of 45 and 80 pixels; the text column takes the
        // rest.
        column = jTableText.getColumnModel().getColumn(0);
        column.setMinWidth(45);
        column.setMaxWidth(45);
        column = jTableText.getColumnModel().getColumn(1);
        column.setMinWidth(80);
        column.setMaxWidth(80);


        for (int i = 0; (i < 3) && (i < jTableText.getColumnCount()); i++) {
            javax.swing.table.TableColumn col = jTableText.getColumnModel().getColumn(i);
            if (i == 0) {
                // Column 0 gets the red-text renderer, the others the black-text one.
                col.setCellRenderer(new EditTableCellRendererRed());
            } else {
                col.setCellRenderer(new EditTableCellRenderer());
            }
        }
        
        jTableText.getTableHeader().setReorderingAllowed(false);       


        // Rows are filled as strings even in the Double column; syncTableToAttrText accepts both
        // kinds. Example: "2.5=Alarm" gives value "2.5" and text "Alarm", "5" gives value "5" and
        // empty text, and an empty entry or "=" gives a blank row.
        if(count>0){
            String[] flds;
            for (int i = 0; i < attrText.map.size(); ++i) {
               if (  attrText.map.get(i).isEmpty()
                	  || attrText.map.get(i).compareTo("=")==0 ) {
                   jTableText.setValueAt("", i, 0);
                   jTableText.setValueAt("", i, 1);
                   jTableText.setValueAt("", i, 2);
                   continue;
               }
               flds = attrText.map.get(i).split("=");
               jTableText.setValueAt("", i, 0);
               jTableText.setValueAt(flds[0].replaceFirst("=", ""), i, 1);
               jTableText.setValueAt((flds.length>1) ? flds[1]:"", i, 2);
            }
        }
    }
 
    /**
     * Writes the table back first so unsaved edits are kept, then appends an entry derived from
     * the last one. Example: last "2=Run" parses to 3.0 and adds "3.0=Run"; a non-numeric "abc=X"
     * is added again unchanged; a last entry that does not split into exactly two parts, or an
     * empty list, adds "0=tag". The rebuilt table then selects the new last row.
     */
    public void addItem() {
        
        if (attrText == null) {
            attrText = new AttrText();
        }
        
        syncTableToAttrText();
                
        if (attrText.map.size() > 0) {
            String[] vals = attrText.map.get(attrText.map.size()-1).split("=");
            if (vals.length == 2) {
                try {
                    double val = Double.parseDouble(vals[0]) + 1;
                    vals[0] = String.valueOf(val);
                    attrText.map.add(vals[0] + "="+vals[1]);
                } catch (NumberFormatException ex) {
                    attrText.map.add(vals[0] + "="+vals[1]);
                }
            } else {
                attrText.map.add("0=tag");
            }
        }else{
            attrText.map.add("0=tag");
        }
              
        populateTable();
        jTableText.setRowSelectionInterval(jTableText.getRowCount() - 1, jTableText.getRowCount() - 1);
    }
   
    public void deleteItem() {
        // Nothing happens without a selected row or when the selection lies beyond the stored
        // list.
        if (jTableText.getSelectedRow() < 0 || attrText == null || attrText.map == null || attrText.map.size() <= jTableText.getSelectedRow())
            return;

        // The selected index is read after the write-back, which rebuilds only the list and leaves
        // the table selection as it was.
        syncTableToAttrText();
        
        attrText.map.remove(jTableText.getSelectedRow());
        populateTable();
        
    }
    
    /**
     * Stops any active cell edit so its value is included, stores the tag as the trimmed text
     * returned by CheckTag.formulaParse, then rebuilds the list row by row. Double values are
     * formatted by Utility.double2StringWithoutZeros; String values are used as they are, so a
     * blank row becomes "=". Rows whose value cell is neither a Double nor a String, such as null,
     * are left out. Always returns true.
     */
    private boolean syncTableToAttrText() {
                
        if (jTableText.isEditing()){
            jTableText.getCellEditor().stopCellEditing();
        }
        
        if (attrText != null) {
            
            String tag = jTextPaneTag.getText();
            String resolvedTag = CheckTag.formulaParse(tag, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("BAR-TAG"), ProjectData.TYPE_All.name, true, false, false).text.trim();

            attrText.tag = resolvedTag.trim();

            attrText.map.clear();

            for (int i = 0; i < jTableText.getRowCount(); ++i) {
                if (jTableText.getValueAt(i, 1) instanceof java.lang.Double) {
                    attrText.map.add(String.format("%s=%s", new Utility().double2StringWithoutZeros((Double) jTableText.getValueAt(i, 1)), (String) jTableText.getValueAt(i, 2)));
                } else if (jTableText.getValueAt(i, 1) instanceof java.lang.String) {
                    attrText.map.add(String.format("%s=%s", (String) jTableText.getValueAt(i, 1), (String) jTableText.getValueAt(i, 2)));
                }
            }

        }       
        return true;
        
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Clearing the flag keeps a pending focus-lost timer from calling resolveTag after the
        // dialog is gone.
        editTag=false;
        dispose();
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        
        // When the tag field was being edited and the list is not empty, the tag is checked first;
        // a false result keeps the dialog open without saving.
        if(editTag==true) {
            editTag=false;
            if (attrText.map.isEmpty()==false) {
                if(resolveTag()==false) return;
            }
            
        }
        
        syncTableToAttrText();
        
        if (obj.isComponent==false){
        
            // With a new tag and at least one entry, the reference moves from the old tag to the
            // new one under the prefix and current view for this object's id; otherwise an old
            // non-empty tag only loses its reference. An empty old tag with no new reference
            // changes nothing.
            if (attrText.tag.isEmpty() == false && attrText.map.isEmpty()==false) {
                obj.projekt.getData().db.changeReference(obj.attrText.tag, attrText.tag, obj.tagDbPrefix + Editor.getEditor().getView(), obj.getId());
            } else if (obj.attrText.tag.isEmpty() == false) {
                obj.projekt.getData().db.decreaseReference(obj.attrText.tag, obj.tagDbPrefix + Editor.getEditor().getView(), obj.getId());
            }
        }
            
        // A fresh AttrText filled by copy keeps the object separate from the dialog's working copy
        // before it is saved to SVG and the current handle is marked modified.
        obj.attrText = new AttrText();
        obj.attrText.copy(attrText);
        obj.saveToSVG();
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        
        dispose();
        
    }
    
    
    private javax.swing.JButton jButtonAddText;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDeleteText;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonTag;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTableText;
    private javax.swing.JTextPane jTextPaneTag;

   
}
