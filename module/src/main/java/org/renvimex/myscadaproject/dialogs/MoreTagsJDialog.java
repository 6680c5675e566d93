/*
 * Lets the user settle aliases for tags being moved to connection con: each input entry holds an
 * alias and a tag joined by ';;;', and the tag's name before '@' is re-bound to con. Entries whose
 * re-bound tag already exists in the project database are resolved at once into mapOk. The rest go
 * to listPrac and are shown in a table whose alias column is prefilled by uniqueAlias and is the
 * only editable column. A model listener rejects aliases already in the database, and Set copies
 * every row into mapOk and raises set. Callers read the public mapOk and set once the dialog has
 * closed.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.buttons.CustomButton;

public class MoreTagsJDialog extends JDialog {

  
  public MoreTagsJDialog(java.awt.Frame parent, boolean modal, Project pr, ArrayList<String> l, String con) {
    super(parent, modal);
    
    // initComponents must run first, because populateTable replaces the model of the jTableTags it
    // creates.
    initComponents();
    
        
    this.project = pr;
    this.list = l;
    this.conn = con;
    
    Utility.setEditorIcon( this );
   
    for(String alias : this.list)
    {
         // Example: with con "PLC2", the entry "Temp;;;T1@PLC1" gives tmp {"Temp","T1@PLC1"} and
         // ptag "T1@PLC2". Each entry must contain ';;;', or tmp[1] throws
         // ArrayIndexOutOfBoundsException.
         String[] tmp = alias.split(";;;");
         String[] tag = tmp[1].split("@");
         String ptag = tag[0]+"@"+con;
         
         // A tag that is missing under con needs an alias chosen by the user. An existing tag
         // reuses the alias of its stored tag unit.
         if(!pr.getData().db.hasTag(ptag))
         {
             this.listPrac.add(alias);
         }
         else {
             TagUnitNew tv = pr.getData().db.getTagUnitForTag(ptag);
             // The value keeps the input's 'alias;;;tag' shape and is keyed by the original entry,
             // so the caller can map each input to its result.
             this.mapOk.put(alias, tv.getAlias()+";;;"+ptag);
         }
             
         
    }
    
        // Nothing is left to ask. The dispose is queued on the event thread so that it runs after
        // the constructor has returned. A caller that then shows the dialog modally has it closed
        // from inside the modal loop. set is raised first, so the outcome matches pressing Set.
        if(listPrac.isEmpty())
        {
           javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
                set = true;
                MoreTagsJDialog.this.dispose();
            }
           }); 
       
        }
        else{
           
           populateTable();
        
       
        }        
      
  }
  
  private void populateTable()
 {
    
   
    // Both headers come from the dialogs Bundle. colName is final so that the anonymous model
    // below can return it from getColumnName.
    final String[] colName = { ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ALIAS"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TAG")};   
    // There is one row per pending entry. data also records each row's last accepted alias, which
    // the model listener falls back to.
    final Object[][] data = new Object[this.listPrac.size()][colName.length];
    int i = 0;
    for(String alias : this.listPrac)
    {
         String[] tmp = alias.split(";;;");
         String[] tag = tmp[1].split("@"); 
         
         // Passing i hands over the rows already filled, so a prefilled alias also avoids the
         // aliases given to earlier rows.
         data[i][ 0] = uniqueAlias(tmp[0], data, i);
         // The tag column shows the re-bound tag, e.g. "T1@PLC2". applyChanges reads it back
         // unchanged.
         data[i][ 1] = tag[0]+"@"+this.conn;
         
        i++;
     }
   
   DefaultTableModel model = new DefaultTableModel( data, colName){

    @Override
    public boolean isCellEditable(int rowIndex, int mColIndex){
        // Only column 0, the alias, is editable. The tag is fixed by the connection.
        if(mColIndex <= 0 )
            return true;
        else
            return false;
    }

    @Override
    public String getColumnName(int column) {
      
      return colName[column];
      
    }

    @Override
    public Class getColumnClass(int columnIndex) {
      
        return String.class; 
    }
   };
   
   jTableTags.setModel( model );
   jTableTags.setRowSorter( new AddRowTableSorter(jTableTags.getModel()) );
   jTableTags.getTableHeader().setReorderingAllowed(false);
   // With no row sorter, view rows stay in model order. The listener and applyChanges rely on this
   // when they match view row i to data row i and listPrac entry i.
   jTableTags.setRowSorter(null);   
   jTableTags.setGridColor(ProjectDataConstants.tableGridColor );
          
   
   
   // A pending cell edit is committed when the table loses focus, e.g. when Set is clicked, so
   // applyChanges reads the typed alias rather than the old one.
   jTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   
   // an alias already present in the database is reverted to the row's last accepted alias
   jTableTags.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
          
          // The model row index is used as a view row, which is valid because no sorter reorders
          // rows.
          String newAlias = (String)jTableTags.getValueAt(e.getFirstRow(), 0); 
          
          if(project.getData().db.hasAlias(newAlias))
          {
             // Restoring the old value fires this listener again. The restored alias came from
             // data and is normally stored back unchanged.
             jTableTags.setValueAt( data[e.getFirstRow()][0], e.getFirstRow(), 0 );
          }
          else
          {
             // Storing the accepted alias in data lets a later rejected edit fall back to it.
             data[e.getFirstRow()][0] = newAlias;
          }
              
      }  
   }); 
}

  // keeps indexing the alias until it is neither in the database nor in the first m rows
  private String uniqueAlias(String s, Object[][] a, int m)
  {
     try
      {
          // Caps the search. After 10001 rejected candidates, counting the original, the last
          // candidate is returned even if it is taken.
          int i = 10000;

          while(true)
          {
              if(!project.getData().db.hasAlias(s))
              {
                  boolean used = false;

                  // Only rows below m are compared, because later rows of a are still null at this
                  // point.
                  for(int j = 0; j < m; j++)
                  {
                     if(a[j][0].equals(s))
                     {
                        used = true; break;
                     }
                  }

                  if(!used) return s;
              }

              if(--i < 0) return s;
              // Each rejected candidate goes through data.addIndex2Text to form the next one. The
              // loop checks the result again rather than assuming it is free.
              s = data.addIndex2Text(s);
          }

      }
     catch(Exception e )
     { }
     
     // Reached only through the catch, because the loop otherwise exits by return. Any exception
     // returns the current candidate unchecked.
     return s;
  }
  
  private void applyChanges()
  {
    // Row i pairs with listPrac entry i because the rows were built in that order. Each pair is
    // stored in mapOk as 'alias;;;tag'.
    for(int i = 0; i < jTableTags.getRowCount(); i++)
    { 
      this.mapOk.put(listPrac.get(i), jTableTags.getValueAt(i, 0)+";;;"+jTableTags.getValueAt(i, 1));

    }
    
    // set is raised only after every row is stored, so mapOk is complete whenever set is true.
    set = true;
    this.dispose();
  }
  
   private static  void showHelp()
    {
      openHelp.openHelp("105");
    }
   
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTableTags = new AlternateJTable();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(MoreTagsJDialog.class, "MoreTagsJDialog.title")); // NOI18N
        // The same 450x360 value as minimum and preferred size makes pack() open the dialog at
        // that size and stops it shrinking below it.
        setMinimumSize(new java.awt.Dimension(450, 360));
        setPreferredSize(new java.awt.Dimension(450, 360));

        // Placeholder model. populateTable replaces it whenever some entry still needs an alias.
        jTableTags.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        jTableTags.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableTags.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableTagsMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTableTags);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(MoreTagsJDialog.class, "MoreTagsJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(MoreTagsJDialog.class, "MoreTagsJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(MoreTagsJDialog.class, "MoreTagsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(MoreTagsJDialog.class, "MoreTagsJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel)
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(9, 9, 9))
        );

        // Set and Cancel share one width, and all three buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>//GEN-END:initComponents
private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    showHelp();
}//GEN-LAST:event_jButtonOnlineHelpActionPerformed

private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
    this.applyChanges();
}//GEN-LAST:event_jButtonSetActionPerformed

private void jTableTagsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableTagsMouseClicked
}//GEN-LAST:event_jTableTagsMouseClicked

private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
     // Cancel leaves set false, and mapOk holds only the entries the constructor resolved on its
     // own.
     this.dispose();
}//GEN-LAST:event_jButtonCancelActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableTags;
    // End of variables declaration//GEN-END:variables
  
  private Project project = null;
  /**
   * Connection name that is appended after '@' to every re-bound tag.
   */
  private String conn = null;
  private ArrayList<String> list = null;
  /**
   * Entries that still need a user-chosen alias, in table row order.
   */
  private final ArrayList<String> listPrac = new ArrayList<String>();
  /**
   * Maps each original entry to 'alias;;;tag'. It is filled by the constructor for existing tags
   * and by applyChanges for the table rows.
   */
  public HashMap<String, String> mapOk = new HashMap<String, String>();
  /**
   * True once the results are final, either because no entry needed input or because Set was
   * pressed.
   */
  public boolean set = false;

  
         
  
  
}
