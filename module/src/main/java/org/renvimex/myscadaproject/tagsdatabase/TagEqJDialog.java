/*
 * Dialog for editing one tag's engineering-unit conversion, which is stored as a single string:
 * empty for none, "#a#b#c" for three scale numbers, or "##" followed by an equation text. The
 * source is a JXTable row, an Outline row, a TagObj, or a tag/unit string pair, depending on the
 * constructor. For the table and outline sources, setRow must be called before the dialog is
 * shown, while the TagObj constructor calls setUnit itself. Either method decodes the string into
 * one of three tabs. The Set button encodes the selected tab back into the string and writes it to
 * the source. Tags whose part after "@" is "script" are refused unless
 * ProjectData.EngUnitForScriptConn is true.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.definition.EquationDef;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.math.mathDocumentInt;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.PropertySupport;

/**
 * Komponenta řešení scaling factor a engineering units
 * 
 */
public final class TagEqJDialog extends javax.swing.JDialog {

    /**
     * Table source; when non-null, setRow reads columns 2 and 8 and the Set button writes column
     * 8.
     */
    private JXTable table = null;
    /**
     * Outline source; setRow reads columns 1 and 6. The TagObj constructor also fills it, but the
     * Set button writes to obj first.
     */
    private Outline  outline = null;    
    /**
     * TagObj source; only setUnit reads it, and the Set button writes its engineering unit when no
     * table is set.
     */
    private TagObj obj = null;
    /**
     * Reference to this dialog, used as the parent of the refusal message box.
     */
    private TagEqJDialog tejd;
    /**
     * Row last passed to setRow; the Set button writes back to this same row.
     */
    private int row = -1;
    /**
     * Current encoded engineering-unit string and tag name. The string constructor fills them
     * directly, and setRow or setUnit reload them from the source.
     */
    private String engunit = "", tag = "";
    /**
     * Equation editor placed in the equation tab. Its text is the part after "##".
     */
    private EquationPanel panelEq;
    /**
     * Becomes true only when the Set button finished. Cancel or closing the window leaves it
     * false, so callers can tell whether a value was chosen.
     */
    public  boolean set = false;
     /**
     * Konstruktor JXTable
     * @param parent mateřská instance okna (JFrame)
     * @param modal boolean modalita
     * @param table tabulka
     */
    public TagEqJDialog(	java.awt.Frame parent, boolean modal, JXTable table, Project project) {
        // The components must be built before initEquationPanel, because it adds the editor to
        // jPanelEquation.
        super(parent, modal);
        initComponents();
        this.table = table;
        // No unit is loaded here; the caller must call setRow with a row index before showing the
        // dialog.
        initEquationPanel(parent, project);
    }


    /**
     * Konstruktor TagObj
     * @param parent mateřská instance okna (JFrame)
     * @param modal boolean modalita
     * @param  obj
     */
    public TagEqJDialog(	java.awt.Frame parent, boolean modal, TagObj obj) {
        super(parent, modal);
        initComponents();
        this.obj = obj;
        // The outline comes from the tag object. Set still writes through obj, because obj is
        // checked before outline.
        this.outline = obj.getOutline();
        initEquationPanel(parent, obj.getProject());
        // If the tag is refused as a script connection, setUnit has already shown a message and
        // cleared the unit. The dialog is then disposed through the event queue rather than inside
        // the constructor.
        if (!setUnit()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    TagEqJDialog.this.dispose();
                }
            });

        }
    }

    /**
     * Konstruktor Outline
     * @param parent mateřská instance okna (JFrame)
     * @param modal boolean modalita
     * @param outline tabulka
     */
     public TagEqJDialog( java.awt.Frame parent, boolean modal, Outline outline, Project project) {
        super(parent, modal);
        initComponents();
        // As with the table constructor, setRow must be called before showing.
        this.outline = outline;
        initEquationPanel(parent, project);
    }

   /**
     * Konstruktor String
     * @param parent mateřská instance okna (JFrame)
     * @param modal boolean modalita
     * @param  tag, engunit
     */
    public TagEqJDialog(	java.awt.Frame parent, boolean modal, String tag, String engunit, Project project) {
        super(parent, modal);
        initComponents();
        // No external model is written by this variant. After the dialog closes, the caller reads
        // the result with getEngUnit and checks the set flag.
        this.tag     = tag;
        this.engunit = engunit;
        initEquationPanel(parent, project);
    }

    /**
     * Builds the equation editor over a math document made from an empty variable table and the
     * equation function list, adds it to the equation tab at its preferred size, and centres the
     * dialog over the parent window.
     */
    private void initEquationPanel( java.awt.Frame parent, Project project) {
         tejd = this;
         panelEq =  new EquationPanel();
         panelEq.init(null, new mathDocumentInt(new Hashtable(), EquationDef.functionsListHash(), false, true, project), true);
         panelEq.setSize(panelEq.getPreferredSize());
         jPanelEquation.add(panelEq);
         this.setLocationRelativeTo(parent);
         
    }

    /**
     * Vrací zpět aktulaní engineering unit
     * @return engineering unit
     */
    public final String getEngUnit() {
        // Returns the last encoded string. After Set, this is the newly written value, which may
        // be "" when the scale is neutral or the equation is blank.
        return engunit;
    }

    /**
     * Loads the tag and unit of one row into the tabs and returns false when the row is a refused
     * script tag. Any exception, such as a non-string cell or a null value, is logged, and the
     * method then returns true.
     */
    public final boolean setRow(int row) {
        this.row = row;
         String[] tag_dev;
        try {
        // tag column
        if (table != null) {
          tag = (String) table.getValueAt(row, 2);
          } else 
          if (outline != null) {
          // Outline cells may hold a node property object instead of a plain value. The test
          // checks for exactly PropertySupport.Reflection, and its getValue supplies the tag
          // string.
          Object value = outline.getValueAt(row, 1);                    
          if (value.getClass().equals(PropertySupport.Reflection.class)) {
              tag = (String)((PropertySupport.Reflection)value).getValue();
          } else {
              tag = (String) outline.getValueAt(row, 1);
          }
          } 
        // Splits off the connection part, for example "temp@script" gives ["temp", "script"]. A
        // tag without "@" gives a single part and is always accepted.
        tag_dev = tag.split("@");
          // Loading proceeds when script units are enabled globally, when there is no "@", or when
          // the second part is anything other than "script".
          if (ProjectData.EngUnitForScriptConn || tag_dev.length<=1 || !tag_dev[1].equals("script")) {
              // engineering unit column
              if (table != null) {
                engunit  = (String) table.getValueAt(row, 8);
              } else 
              if (outline != null) {
              Object value = outline.getValueAt(row, 6);                    
              if (value.getClass().equals(PropertySupport.Reflection.class)) {
                  engunit = (String)((PropertySupport.Reflection)value).getValue();
              } else {
                    engunit = (String) outline.getValueAt(row, 6);
              }
              } 
            // Resets the editor and spinners to the neutral values (1, 1, 0) first, so nothing
            // from a previously loaded row remains.
            panelEq.setText("");
            jSpinnerA.setValue(1.0);
            jSpinnerB.setValue(1.0);
            jSpinnerC.setValue(0.0);

            // "##" must be tested before "#", because an equation string also begins with "#" and
            // would otherwise be parsed as scale numbers.
            if (engunit.trim().startsWith("##")) {
                jTabbedPaneSel.setSelectedComponent(jPanelEquation);
                panelEq.setText(engunit.substring(2));
            } else 
              if (engunit.trim().startsWith("#")) {
                jTabbedPaneSel.setSelectedComponent(jPanelScale);
                  // For "#2.0#0.5#10.0", substring(1) gives "2.0#0.5#10.0", and the split yields
                  // three parts for spinners A, B and C.
                  String[] tempStr = engunit.substring(1).split("#");
                  // Only exactly three parts are used. Any other count selects the scale tab while
                  // leaving the neutral 1, 1, 0 values in the spinners.
                  if ((tempStr != null) && (tempStr.length == 3)) {
                      Utility util = new Utility();
                      Double temp;
                      // Each part that fails to parse falls back on its own to its neutral value,
                      // so "#x#2#3" yields A=1.0, B=2.0, C=3.0.
                      try {temp = util.string2Double(tempStr[0]);} catch (Exception e) { temp=1.0;}
                      jSpinnerA.setValue(temp);
                      try {temp = util.string2Double(tempStr[1]);} catch (Exception e) { temp=1.0;}
                      jSpinnerB.setValue(temp);
                      try {temp = util.string2Double(tempStr[2]);} catch (Exception e) { temp=0.0;}
                      jSpinnerC.setValue(temp);
                  }
            } else {
                // Any other non-empty text, as well as an empty string, selects the not-set tab.
                // Saving from that tab later replaces the text with "".
                jTabbedPaneSel.setSelectedComponent(jPanelNotSet);
            }
          } else {
               // Refusal path for script connections: the user is informed with localised texts
               // from the package bundle, and the row's unit is cleared.
               JOptionPane.showMessageDialog(tejd, ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ENGUNIT-DISABLE-DESC"),ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ENGUNIT-DISABLE"),
                        JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); 
                  if (table != null) {
                    // In the table, column 6 receives the localised "not set" text and column 8,
                    // the encoded unit, is emptied. The outline uses columns 3 and 6 for the same
                    // purpose.
                    table.setValueAt(ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("NOTSET"), row, 6);
                    table.setValueAt("", row, 8);
                  } else 
                 if (outline != null) {
                    outline.setValueAt(ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("NOTSET"), row, 3);
                    outline.setValueAt("", row, 6);
            
                  }
              return false;
          }
          
        } catch (Exception e) {
               data.printStackTrace(e);
         }
          return true;
     }

    /**
     * TagObj counterpart of setRow, using the same script check and decoding. It does nothing and
     * returns true when no tag object was given.
     */
    public final boolean setUnit() {
        Utility util;
        if (obj != null) {
           try {
            // The tag and unit come from the object instead of table cells. The split and prefix
            // rules match setRow exactly.
            tag = obj.getTag();
            
            String[] tag_dev = tag.split("@");
            if (ProjectData.EngUnitForScriptConn || tag_dev.length<=1 || !tag_dev[1].equals("script")) {
            engunit = obj.getEngunit();
            panelEq.setText("");
            jSpinnerA.setValue(1.0);
            jSpinnerB.setValue(1.0);
            jSpinnerC.setValue(0.0);

            // Same order as in setRow: the "##" equation prefix is tested before the "#" scale
            // prefix.
            if (engunit.trim().startsWith("##")) {
                jTabbedPaneSel.setSelectedComponent(jPanelEquation);
                panelEq.setText(engunit.substring(2));
            } else 
              if (engunit.trim().startsWith("#")) {
                jTabbedPaneSel.setSelectedComponent(jPanelScale);
                  String[] tempStr = engunit.substring(1).split("#");
                  // A string with other than three "#"-separated numbers keeps the neutral spinner
                  // values.
                  if ((tempStr != null) && (tempStr.length == 3)) {
                      util = new Utility();
                      Double temp;
                      try {temp = util.string2Double(tempStr[0]);} catch (Exception e) { temp=1.0;}
                      jSpinnerA.setValue(temp);
                      try {temp = util.string2Double(tempStr[1]);} catch (Exception e) { temp=1.0;}
                      jSpinnerB.setValue(temp);
                      try {temp = util.string2Double(tempStr[2]);} catch (Exception e) { temp=0.0;}
                      jSpinnerC.setValue(temp);
                  }
            } else {
                jTabbedPaneSel.setSelectedComponent(jPanelNotSet);
            }
            } else {
               JOptionPane.showMessageDialog(tejd, ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ENGUNIT-DISABLE-DESC"),ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ENGUNIT-DISABLE"),
                        JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); 
               // A refused tag loses its stored unit immediately, even though the dialog is about
               // to be disposed.
               obj.setEngunit("");
              return false;
          
            }

           } catch (Exception e) {
               // Exceptions, such as a null tag or unit from the object, are logged, and the
               // method returns true.
               data.printStackTrace(e);
           }
        }
        return true;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButtonCancel = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();
        jTabbedPaneSel = new javax.swing.JTabbedPane();
        jPanelNotSet = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanelScale = new javax.swing.JPanel();
        jPanelScaleOffset3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerA = new javax.swing.JSpinner();
        jSpinnerB = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerC = new javax.swing.JSpinner();
        jPanelEquation = new javax.swing.JPanel();
        jButtonOnlineHelp = new javax.swing.JButton();

        // Closing the window behaves like Cancel: nothing is written and set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.title")); // NOI18N
        // The minimum size leaves room for the three 90-pixel spinners and the equation editor.
        setMinimumSize(new java.awt.Dimension(820, 320));
        setPreferredSize(new java.awt.Dimension(820, 368));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanelNotSetLayout = new javax.swing.GroupLayout(jPanelNotSet);
        jPanelNotSet.setLayout(jPanelNotSetLayout);
        jPanelNotSetLayout.setHorizontalGroup(
            jPanelNotSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNotSetLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 635, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelNotSetLayout.setVerticalGroup(
            jPanelNotSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelNotSetLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(234, Short.MAX_VALUE))
        );

        // The order of the tabs is not-set, scale, equation. Both the load code and the Set button
        // select tabs by panel, not by index.
        jTabbedPaneSel.addTab(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jPanelNotSet.TabConstraints.tabTitle"), jPanelNotSet); // NOI18N

        jPanelScaleOffset3.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jPanelScaleOffset3.border.title"))); // NOI18N

        jLabel2.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jLabel2.text")); // NOI18N

        // The spinners have no bounds and a step of 1.0. Their initial values 1, 1, 0 are the
        // neutral scale that the Set button turns into "".
        jSpinnerA.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(1.0d)));

        jSpinnerB.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), null, null, Double.valueOf(1.0d)));

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jLabel3.text")); // NOI18N

        // The third spinner defaults to 0.0, unlike the other two, because it is the additive part
        // of the neutral triple.
        jSpinnerC.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));

        javax.swing.GroupLayout jPanelScaleOffset3Layout = new javax.swing.GroupLayout(jPanelScaleOffset3);
        jPanelScaleOffset3.setLayout(jPanelScaleOffset3Layout);
        jPanelScaleOffset3Layout.setHorizontalGroup(
            jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleOffset3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(260, Short.MAX_VALUE))
        );
        jPanelScaleOffset3Layout.setVerticalGroup(
            jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleOffset3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelScaleOffset3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jSpinnerA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jSpinnerB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanelScaleLayout = new javax.swing.GroupLayout(jPanelScale);
        jPanelScale.setLayout(jPanelScaleLayout);
        jPanelScaleLayout.setHorizontalGroup(
            jPanelScaleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelScaleOffset3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelScaleLayout.setVerticalGroup(
            jPanelScaleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScaleLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelScaleOffset3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(183, Short.MAX_VALUE))
        );

        jTabbedPaneSel.addTab(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jPanelScale.TabConstraints.tabTitle"), jPanelScale); // NOI18N

        javax.swing.GroupLayout jPanelEquationLayout = new javax.swing.GroupLayout(jPanelEquation);
        jPanelEquation.setLayout(jPanelEquationLayout);
        jPanelEquationLayout.setHorizontalGroup(
            jPanelEquationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 647, Short.MAX_VALUE)
        );
        jPanelEquationLayout.setVerticalGroup(
            jPanelEquationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 259, Short.MAX_VALUE)
        );

        jTabbedPaneSel.addTab(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jPanelEquation.TabConstraints.tabTitle"), jPanelEquation); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(TagEqJDialog.class, "TagEqJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonSet)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonCancel)
                .addContainerGap())
            .addComponent(jTabbedPaneSel)
        );

        // The Set and Cancel buttons get equal widths, and the next linkSize call gives all three
        // buttons equal heights.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jTabbedPaneSel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>//GEN-END:initComponents

private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    // Closes without writing anything, so the source and the set flag are unchanged.
    this.dispose();
}//GEN-LAST:event_jButtonCancelActionPerformed

/**
 * Encodes the selected tab into engunit, writes it to the source and closes the dialog.
 */
private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed

    if (jTabbedPaneSel.getSelectedComponent().equals(jPanelNotSet)) {
        engunit = "";
    } else
      if (jTabbedPaneSel.getSelectedComponent().equals(jPanelScale)) {
      // Double.toString forms the parts. For example, A=2.0, B=0.5, C=10.0 gives "#2.0#0.5#10.0",
      // which setRow and setUnit decode back into the same spinner values.
      engunit = "#" + ((Double) jSpinnerA.getValue()).toString();
      Double temp =  (Double) jSpinnerB.getValue();
      // A second factor whose magnitude is below ProjectData.ZeroLimit is stored as 1.0. For
      // example, A=2.0, B=0.0, C=0.0 gives "#2.0#1.0#0.0".
      if (Math.abs(temp) < ProjectData.ZeroLimit) {temp = 1.0;}
      engunit += "#" + temp.toString();         
      engunit += "#" + ((Double) jSpinnerC.getValue()).toString();
      // The neutral triple is stored as an empty string, the same as the not-set tab.
      if (engunit.equals("#1.0#1.0#0.0")) engunit = "";
    } else
      if (jTabbedPaneSel.getSelectedComponent().equals(jPanelEquation)) {
          // A blank equation counts as not set. Otherwise the untrimmed editor text is stored
          // after "##".
          if (panelEq.getText().trim().isEmpty()) {
            engunit = "";
          } else {
              engunit = "##" + panelEq.getText();
          }
    }

    // engineering unit column
    if (table != null) {
    // Targets are checked in a fixed order: table, then tag object, then outline. A dialog from
    // the string constructor writes nothing and leaves the result in engunit.
    table.setValueAt(engunit, row, 8);
    } else
    if (obj != null) {
    obj.setEngunit(engunit);
    } else
    if (outline != null) {
    try {
    // Failures while writing to the outline are silently ignored, and the dialog still reports
    // success through the set flag.
    outline.setValueAt(engunit, row, 6);
    } catch (Exception e) {
    }
    }
    set = true;
    this.dispose();
}//GEN-LAST:event_jButtonSetActionPerformed

private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    // Opens the help page for this dialog by its help identifier.
    openHelp.openHelp("133");
}//GEN-LAST:event_jButtonOnlineHelpActionPerformed


    /**
     * Equation editor that validates input against the variable list from tagStuff instead of a
     * fixed set of names.
     */
    class EquationPanel extends org.renvimex.editor.equation.EquationJPanel {

        private EquationPanel() {
        }

        /**
         * Delegates to Check.checkEquationString, passing the current variables from
         * tagStuff.getVariables. The result is passed back to the editor unchanged.
         */
        protected String checkEquationString(String equation) {
            return org.renvimex.datamodule.math.Check.checkEquationString(equation,
                                                                         true,
                                                                         tagStuff.getVariables(false, "", true),
                                                                         true);
        }
    }
 // Variables declaration - do not modify//GEN-BEGIN:variables
 private javax.swing.JButton jButtonCancel;
 private javax.swing.JButton jButtonOnlineHelp;
 private javax.swing.JButton jButtonSet;
 private javax.swing.JLabel jLabel1;
 private javax.swing.JLabel jLabel2;
 private javax.swing.JLabel jLabel3;
 private javax.swing.JPanel jPanelEquation;
 private javax.swing.JPanel jPanelNotSet;
 private javax.swing.JPanel jPanelScale;
 private javax.swing.JPanel jPanelScaleOffset3;
 /**
  * Spinners A, B and C hold the first, second and third numbers of the "#a#b#c" form, in that
  * order.
  */
 private javax.swing.JSpinner jSpinnerA;
 private javax.swing.JSpinner jSpinnerB;
 private javax.swing.JSpinner jSpinnerC;
 /**
  * Tab set whose selected panel decides which encoding the Set button produces.
  */
 private javax.swing.JTabbedPane jTabbedPaneSel;
 // End of variables declaration//GEN-END:variables


}
