/*
 * A modal Swing dialog that edits a duration as years, days, hours, minutes and seconds, and
 * writes it back as a total number of seconds. Each of the three constructors picks a target and
 * splits that target's current seconds into the spinners. The targets are a running-hours item
 * field, a recipe table cell holding a "seconds.fraction" string, or one table cell edited through
 * a DefValueCellEditor. onSet adds the spinners back up using a 365-day year, then routes the
 * result by which target reference is non-null: item first, then tmDataRec, then editor/table.
 * After the dialog is disposed, callers read the public set flag and sec.
 */
package org.renvimex.myscadaproject.runninghours;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.recipes.DefValueCellEditor;

@SuppressWarnings("PMD")
public class CountJDialog extends JDialog {
    /** Creates new form CountJDialog for Runninghours*/
    public CountJDialog(java.awt.Frame parent, boolean modal, ProjectData.Runninghours model, DataTableModel tmData, int indexline, int type) {
        // Components must exist before any spinner or label is touched below, so initComponents
        // runs right after the JDialog setup.
        super(parent, modal);
        initComponents();
        Utility.setEditorIcon(this);
        // The running-hours path writes only whole seconds into the item, so the fraction spinner
        // and its label are hidden.
        jLabelDes.setVisible(false);
        jSpinnerDes.setVisible(false);
        this.type = type;
        // An index at or past the end of model.items makes the dialog edit tmData.datanewline
        // instead of a stored item; onSet then writes into whichever object was chosen here.
        if(indexline<model.items.size())
            item=model.items.get(indexline);
        else
            item=tmData.datanewline;
        final int s;
        // Type 1 selects the warning limit, 2 the error limit, and any other value the count;
        // onSet uses the same mapping, so the two switches must stay in step.
        switch(type) {
            case 1:
                setTitle(bundle.getString("TitleLimitW"));
                jLabelText.setText(String.format(bundle.getString("SetText"),bundle.getString("LimitW")));
                s=item.warningLimit;
                break;
            case 2:
                setTitle(bundle.getString("TitleLimitE"));
                jLabelText.setText(String.format(bundle.getString("SetText"),bundle.getString("LimitE")));
                s=item.errorLimit;
                break;
            default:
                setTitle(bundle.getString("TitleCount"));
                jLabelText.setText(String.format(bundle.getString("SetText"),bundle.getString("PRESET")));
                s=item.count;
                break;
        }
        // convert sec to year, day, h, minute, sec
        int times = s;
        // Example: 31626061 s gives 1 year (31536000), leaving 90061; 1 day (86400), leaving 3661;
        // 1 h, leaving 61; 1 min; and 1 s. Years are fixed at 365 days with no leap days, matching
        // the factor onSet multiplies back.
        int years = times / (60 * 60 * 24 * 365);
        times = times % (60 * 60 * 24 * 365);
        int days = times / (60 * 60 * 24);
        times = times % (60 * 60 * 24);
        int h = times / (60 * 60);
        times = times % (60 * 60);
        int m = times / 60;
        times = times % 60;
        int sec = times;
        jSpinnerYear.setValue(years);
        jSpinnerDay.setValue(days);
        jSpinnerH.setValue(h);
        jSpinnerM.setValue(m);
        jSpinnerS.setValue(sec);
    }
    /** Creates new form CountJDialog for RecipeTable*/
    public CountJDialog(Frame parent, boolean modal, org.renvimex.myscadaproject.recipes.DataTableModel tmDataRec, int row, int column) {
        super(parent, modal);
        initComponents();
        this.tmDataRec=tmDataRec;
        this.row=row;
        this.column=column;
        Utility.setEditorIcon(this);
        setTitle(bundle.getString("TitleTime"));
        jLabelText.setText(bundle.getString("SetTime"));
        try {
            // A cell that does not hold a String throws ClassCastException here, which the catch
            // below absorbs.
            String timevalue = (String) tmDataRec.getValueAt(row, column);
            // time2Double yields the cell's time as a decimal string of seconds; both the whole
            // part and the digits after the point are taken from it below.
            final String s=new org.renvimex.myscadaproject.Utility().time2Double(timevalue);
            // convert sec to year, day, h, minute, sec
            int times = Double.valueOf(s).intValue();
            int years = times / (60 * 60 * 24 * 365);
            times = times % (60 * 60 * 24 * 365);
            int days = times / (60 * 60 * 24);
            times = times % (60 * 60 * 24);
            int h = times / (60 * 60);
            times = times % (60 * 60);
            int m = times / 60;
            times = times % 60;
            int sec = times;
            jSpinnerYear.setValue(years);
            jSpinnerDay.setValue(days);
            jSpinnerH.setValue(h);
            jSpinnerM.setValue(m);
            jSpinnerS.setValue(sec);
            String ss[];
            // The split uses an escaped dot, because an unescaped "." is a regex matching any
            // character. Text after the first dot is parsed as an integer for the fraction
            // spinner, e.g. "3661.250" gives 250.
            ss=s.split("\\.");
            if (ss!=null && ss.length >= 2) {
                jSpinnerDes.setValue(Integer.valueOf(ss[1]));
            }
        } catch (Exception e) {
            // On any failure the error is logged and the spinners keep their zero defaults, so the
            // dialog still opens.
            data.printStackTrace(e);
        }
    }
    /** Creates new form CountJDialog for Value cell */
    public CountJDialog(java.awt.Frame parent, boolean modal, DefValueCellEditor editor, JTable table, int row, int column,int value) {
        super(parent, modal);
        initComponents();
        this.editor = editor;
        this.table = table;
        this.row = row;
        this.column = column;
        // The incoming value is kept so onCancel can write it back unchanged.
        this.value=value;
        Utility.setEditorIcon(this);
        setTitle(bundle.getString("TitleDefValue"));
        jLabelText.setText(bundle.getString("SetDefValue"));
        try {
            // The value is taken as whole seconds; the round trip through double does not change
            // it.
            final double s=(double) value;
            // convert sec to year, day, h, minute, sec
            int times = (int) s;
            int years = times / (60 * 60 * 24 * 365);
            times = times % (60 * 60 * 24 * 365);
            int days = times / (60 * 60 * 24);
            times = times % (60 * 60 * 24);
            int h = times / (60 * 60);
            times = times % (60 * 60);
            int m = times / 60;
            times = times % 60;
            int sec = times;
            jSpinnerYear.setValue(years);
            jSpinnerDay.setValue(days);
            jSpinnerH.setValue(h);
            jSpinnerM.setValue(m);
            jSpinnerS.setValue(sec);
            // This path writes back whole seconds only, so the fraction field is hidden.
            jLabelDes.setVisible(false);
            jSpinnerDes.setVisible(false);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jButtonCancel = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jButtonSet = new org.renvimex.myscadaproject.buttons.CustomButton().Set();
        jLabelText = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerDay = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerH = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jSpinnerM = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerS = new javax.swing.JSpinner();
        jLabelDes = new javax.swing.JLabel();
        jSpinnerDes = new javax.swing.JSpinner();
        jSpinnerYear = new javax.swing.JSpinner();

        // Closing the window this way disposes it without calling onCancel, so set stays false and
        // no cell editor is stopped.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSet();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelText, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabelText.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabel4.text")); // NOI18N

        // The day range 0–364 matches the remainder left after removing 365-day years.
        jSpinnerDay.setModel(new javax.swing.SpinnerNumberModel(0, 0, 364, 1));
        jSpinnerDay.setToolTipText(org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jSpinnerDay.toolTipText")); // NOI18N
        jSpinnerDay.setMinimumSize(new java.awt.Dimension(46, 20));
        jSpinnerDay.setPreferredSize(new java.awt.Dimension(46, 20));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabel3.text")); // NOI18N

        // Hours 0–23 and, below, minutes and seconds 0–59 are exactly the remainders the
        // constructors produce.
        jSpinnerH.setModel(new javax.swing.SpinnerNumberModel(0, 0, 23, 1));
        jSpinnerH.setToolTipText(org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jSpinnerH.toolTipText")); // NOI18N

        jLabel1.setFont(new java.awt.Font("SansSerif", 1, 12));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(8, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(8, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(8, 20));

        jSpinnerM.setModel(new javax.swing.SpinnerNumberModel(0, 0, 59, 1));
        jSpinnerM.setToolTipText(org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jSpinnerM.toolTipText")); // NOI18N

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabel2.text")); // NOI18N
        jLabel2.setMaximumSize(new java.awt.Dimension(8, 20));
        jLabel2.setMinimumSize(new java.awt.Dimension(8, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(8, 20));

        jSpinnerS.setModel(new javax.swing.SpinnerNumberModel(0, 0, 59, 1));
        jSpinnerS.setToolTipText(org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jSpinnerS.toolTipText")); // NOI18N

        jLabelDes.setFont(new java.awt.Font("SansSerif", 1, 12));

        jLabelDes.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelDes, org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jLabelDes.text")); // NOI18N
        jLabelDes.setMaximumSize(new java.awt.Dimension(8, 20));
        jLabelDes.setMinimumSize(new java.awt.Dimension(8, 20));
        jLabelDes.setPreferredSize(new java.awt.Dimension(8, 20));

        // The fraction runs 0–999 in steps of 10; onSet formats it as three digits after the
        // point.
        jSpinnerDes.setModel(new javax.swing.SpinnerNumberModel(0, 0, 999, 10));
        jSpinnerDes.setToolTipText(org.openide.util.NbBundle.getMessage(CountJDialog.class, "CountJDialog.jSpinnerDes.toolTipText")); // NOI18N

        // With at most 60 years, the largest total onSet can build is 1923695999 s, which still
        // fits in an int.
        jSpinnerYear.setModel(new javax.swing.SpinnerNumberModel(0, 0, 60, 1));

        // The spinners and their unit labels share one row under the prompt text, and the two
        // buttons sit right-aligned beneath it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelText)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jSpinnerYear, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addGap(18, 18, 18)
                                .addComponent(jSpinnerDay, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addGap(18, 18, 18)
                                .addComponent(jSpinnerH, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSpinnerM, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSpinnerS, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelDes, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSpinnerDes, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // The two buttons are linked to equal width here and to equal height further down.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelText)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelDes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSpinnerDes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jSpinnerDay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSpinnerH, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSpinnerM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSpinnerS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(jSpinnerYear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
                .addGap(18, 18, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        // pack sizes the dialog while every component is still visible; constructors that hide the
        // fraction controls afterwards do not repack.
        pack();
    }//GEN-END:initComponents

    private void onCancel() {//GEN-FIRST:event_onCancel
	// Only the value-cell constructor sets editor, and it sets table at the same time. Editing is
	// stopped first and the original value written afterwards, so the restored value is the last
	// one the cell receives.
	if (editor != null) {
            editor.stopCellEditing();
            table.setValueAt(value.toString(), row, column);
        }
        dispose();
    }//GEN-LAST:event_onCancel

    private void onSet() {//GEN-FIRST:event_onSet
	// Example: 1 year, 1 day, 1 h, 1 min and 1 s sum to 31536000 + 86400 + 3600 + 60 + 1 =
	// 31626061, the same figure the constructors split apart.
	sec=((Integer) jSpinnerYear.getValue())*31536000+((Integer) jSpinnerDay.getValue())*86400+((Integer) jSpinnerH.getValue())*3600+((Integer) jSpinnerM.getValue())*60+(Integer) jSpinnerS.getValue();
        // item is non-null only when the running-hours constructor was used, so that path takes
        // priority over the table paths.
        if(item!=null) {
            // for DataEntry limits and counters
            switch(type) {
                case 1:
                    item.warningLimit=sec;
                    break;
                case 2:
                    item.errorLimit=sec;
                    break;
                default:
                    item.count=sec;
                    break;
            }
        } else {
            if (tmDataRec != null) { // for Recipe Table (seperate column )
                // The whole seconds and the zero-padded fraction are joined into one string; e.g.
                // sec 3661 with fraction 250 gives "3661.250", and fraction 5 gives "3661.005".
                tmDataRec.setValueAt(sec + String.format(".%03d", (Integer) jSpinnerDes.getValue()), row, column);
            } else {
                // for value cell ( one general cell)
                if (editor != null || table != null) {
                    if (editor != null) editor.stopCellEditing();
                    table.setValueAt(sec.toString(), row, column);
                }
            }
        }
        // set becomes true only through this button, letting the caller tell Set apart from Cancel
        // or a window close; sec keeps the total for every path.
        set=true;
        dispose();
    }//GEN-LAST:event_onSet

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelDes;
    private javax.swing.JLabel jLabelText;
    private javax.swing.JSpinner jSpinnerDay;
    private javax.swing.JSpinner jSpinnerDes;
    private javax.swing.JSpinner jSpinnerH;
    private javax.swing.JSpinner jSpinnerM;
    private javax.swing.JSpinner jSpinnerS;
    private javax.swing.JSpinner jSpinnerYear;
    // End of variables declaration//GEN-END:variables
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/runninghours/Bundle");
    /**
     * The default 0 falls into the count branch of both switches.
     */
    private int type = 0;
    /**
     * row and column address the target cell in the recipe and value-cell paths; the running-hours
     * path leaves them unused.
     */
    private int row,column;
    /**
     * Each target reference stays null unless its constructor sets it, and onSet picks its write
     * path by checking item, then this model, then editor and table.
     */
    private org.renvimex.myscadaproject.recipes.DataTableModel tmDataRec = null;
    private ProjectData.RunninghoursItem item = null;
    private DefValueCellEditor editor = null;
    private JTable table = null;
    /**
     * A boxed Integer, so onCancel can write it back as text with toString.
     */
    private Integer value=0;
    /**
     * Read by the caller after the dialog closes to decide whether to use sec.
     */
    public boolean set = false;
    /**
     * Total seconds from the last Set; it stays 0 if the dialog was cancelled or closed.
     */
    public Integer sec = 0;
}
