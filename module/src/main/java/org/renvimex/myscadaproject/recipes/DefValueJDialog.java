/*
 * Edits one default-value cell of a recipe JTable in a dialog. The constructor builds four editor
 * panels and hides them all. It then reads the cell at (row, column), the item type at column - 1
 * and a Boolean flag at column + 5, and shows only the panel that matches the type. That panel is
 * prefilled from the cell and, for boolean and multiple-choice items, from the item's JSON params.
 * Set turns the visible editor back into a String, writes it into the same cell and raises the
 * public set flag; the empty-value button writes an empty string; Close ends cell editing and
 * disposes without writing.
 */
package org.renvimex.myscadaproject.recipes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.myscadaproject.buttons.CustomButton;

public class DefValueJDialog extends JDialog {

    /** Creates new form DefValueJDialog */
    public DefValueJDialog(java.awt.Frame parent, boolean modal, RecipeTopComponent rtc,
            JTable table, int row, int column, DefValueCellEditor editor) {
        // Field initializers, including bundle, run right after this call and before the rest of
        // the constructor body, so the resource bundle is ready for the type comparisons below.
        super(parent, modal);

        buttonGroupBoolean = new javax.swing.ButtonGroup();

        //CLOSE BUTTONS
        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        jPanelValue = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jSpinnerValue = new javax.swing.JSpinner();
        jPanelString = new javax.swing.JPanel();
        jTextFieldString = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jPanelBoolean = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jRadioButtonFalse = new javax.swing.JRadioButton();
        jRadioButtonTrue = new javax.swing.JRadioButton();
        jPanelMultipleChoice = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jComboBoxMultipleChoice = new javax.swing.JComboBox<String>();
        // The "OK" label given here is replaced further down by the localized text from the
        // bundle.
        jButtonSetEmpty = new CustomButton("OK");

        // Closing with the window button disposes the dialog without stopping cell editing or
        // writing anything, so set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.title")); // NOI18N
        // A fixed preferred size for the whole dialog; pack() below uses it, so the window keeps
        // this size whichever single panel ends up visible.
        setPreferredSize(new java.awt.Dimension(450, 155));

        //CLOSE BUTTON
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);

        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeDialog();
            }
        });

        //SET BUTTON
        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);

        jButtonSet.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyValue();
            }
        });

        //ONLINE-HELP BUTTON
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);

        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jLabel1.text")); // NOI18N

        // The spinner is unbounded (null minimum and maximum), starts at 0.0 and steps by 1.0. The
        // model holds Double values, which applyValue relies on when it casts getValue() to
        // Double.
        jSpinnerValue.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerValue.setFocusable(false);

        javax.swing.GroupLayout jPanelValueLayout = new javax.swing.GroupLayout(jPanelValue);
        jPanelValue.setLayout(jPanelValueLayout);
        jPanelValueLayout.setHorizontalGroup(
                jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelValueLayout.createSequentialGroup()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerValue))
                );
        jPanelValueLayout.setVerticalGroup(
                jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelValueLayout.createSequentialGroup()
                .addGroup(jPanelValueLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jSpinnerValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 9, Short.MAX_VALUE))
                );

        jTextFieldString.setText(org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jTextFieldString.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jLabel2.text")); // NOI18N

        javax.swing.GroupLayout jPanelStringLayout = new javax.swing.GroupLayout(jPanelString);
        jPanelString.setLayout(jPanelStringLayout);
        jPanelStringLayout.setHorizontalGroup(
                jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelStringLayout.createSequentialGroup()
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldString))
                );
        jPanelStringLayout.setVerticalGroup(
                jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelStringLayout.createSequentialGroup()
                .addGroup(jPanelStringLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jTextFieldString, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jLabel3.text")); // NOI18N

        buttonGroupBoolean.add(jRadioButtonFalse);
        // False is the default selection; the constructor switches to True only when the cell text
        // equals the true label.
        jRadioButtonFalse.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonFalse, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jRadioButtonFalse.text")); // NOI18N

        buttonGroupBoolean.add(jRadioButtonTrue);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTrue, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jRadioButtonTrue.text")); // NOI18N

        javax.swing.GroupLayout jPanelBooleanLayout = new javax.swing.GroupLayout(jPanelBoolean);
        jPanelBoolean.setLayout(jPanelBooleanLayout);
        jPanelBooleanLayout.setHorizontalGroup(
                jPanelBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelBooleanLayout.createSequentialGroup()
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonFalse)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonTrue)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jPanelBooleanLayout.setVerticalGroup(
                jPanelBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelBooleanLayout.createSequentialGroup()
                .addGroup(jPanelBooleanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jRadioButtonFalse)
                .addComponent(jRadioButtonTrue))
                .addGap(0, 8, Short.MAX_VALUE))
                );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jLabel4.text")); // NOI18N

        // These are placeholder items; for multiple-choice items the constructor clears them and
        // loads the real labels from the item's params.
        jComboBoxMultipleChoice.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxMultipleChoice.setFocusable(false);

        javax.swing.GroupLayout jPanelMultipleChoiceLayout = new javax.swing.GroupLayout(jPanelMultipleChoice);
        jPanelMultipleChoice.setLayout(jPanelMultipleChoiceLayout);
        jPanelMultipleChoiceLayout.setHorizontalGroup(
                jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelMultipleChoiceLayout.createSequentialGroup()
                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxMultipleChoice, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jPanelMultipleChoiceLayout.setVerticalGroup(
                jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelMultipleChoiceLayout.createSequentialGroup()
                .addGroup(jPanelMultipleChoiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(jComboBoxMultipleChoice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 11, Short.MAX_VALUE))
                );

        jButtonSetEmpty.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetEmpty, org.openide.util.NbBundle.getMessage(DefValueJDialog.class, "DefValueJDialog.jButtonSetEmpty.text")); // NOI18N
        jButtonSetEmpty.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setEmptyValue();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
                .addComponent(jButtonSetEmpty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonClose))
                .addComponent(jPanelValue, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelString, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelBoolean, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelMultipleChoice, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );

        // Gives Close, Set and the empty-value button the same width; the help button keeps its
        // own 30-pixel width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonClose, jButtonSet, jButtonSetEmpty});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanelString, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanelBoolean, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanelMultipleChoice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jButtonClose)
                .addComponent(jButtonSet)
                .addComponent(jButtonSetEmpty, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonOnlineHelp))
                .addContainerGap())
                );

        // All four buttons share one height, so the bottom row lines up.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonClose, jButtonOnlineHelp, jButtonSet, jButtonSetEmpty});

        // pack() runs while all four panels are still visible; because the preferred size is
        // fixed, hiding three of them afterwards does not change the window size.
        pack();

        // Target cell, recipe view and editor are kept for the button actions, which write back to
        // this same cell.
        this.table = table;
        this.rtc = rtc; //RecipeTopComponent, used to read the item params
        this.row = row;
        this.column = column;
        this.editor = editor;

        // Every editor starts hidden; the if-else chain below shows at most one, and none when the
        // type text matches no bundle entry.
        jPanelValue.setVisible(false);
        jPanelString.setVisible(false);
        jPanelBoolean.setVisible(false);
        jPanelMultipleChoice.setVisible(false);

        // The cell must hold a String, since the cast here fails on any other type.
        Object obj = table.getValueAt(row, column); //take current value STRING
        String value = (String) obj;
        // The item type sits one column left of the edited cell, so column must be at least 1 and
        // that cell must hold a String.
        obj = table.getValueAt(row, column - 1); //take current value STRING for ITEM TYPE
        String typere = (String) obj;
        // The flag sits five columns right of the edited cell. It must be a Boolean, and a null
        // there throws when it is unboxed for setVisible.
        obj = table.getValueAt(row, column + 5); //take current value BOOL for DEFAULT value
        Boolean lock = (Boolean) obj;
        jButtonSetEmpty.setVisible(lock); //[VALUE CLEAR] button is shown only when this flag is set

        // Types are matched by their localized bundle text, so the type strings in the table must
        // come from the same Bundle.
        if (typere.equals(bundle.getString("TYPE-VALUE"))) {

            //TYPE: VALUE
            jPanelValue.setVisible(true);

            // Text that is null or not a number throws here and is ignored, leaving the spinner at
            // 0.0. For example, "12.5" shows 12.5 and "abc" shows 0.0.
            try {
                jSpinnerValue.setValue(Double.valueOf(value));
            } catch (Exception ex) {
                //no action
            }
        } else if (typere.equals(bundle.getString("TYPE-STRING"))) {

            //TYPE: STRING
            jPanelString.setVisible(true);
            jTextFieldString.setText(value);

        } else if (typere.equals(bundle.getString("TYPE-BOOLEAN"))) {

            //TYPE: BOOLEAN
            jPanelBoolean.setVisible(true);

            // These default labels are used when params hold no BoolData. They are also what the
            // cell text is compared with below.
            String textFale = "false";
            String textTrue = "true";

            try {
                Gson gson = new Gson();

                BoolData bd;

                // The table row is used directly as the index into rtc.recipe.items, so the
                // table's row order must match the items list. Gson returns null for null params,
                // which keeps the default labels; malformed JSON throws and is only logged by the
                // catch.
                if ((bd = gson.fromJson(rtc.recipe.items.get(row).params, BoolData.class)) != null) {

                    textFale = bd.textFalse;
                    textTrue = bd.textTrue;
                }
            } catch (Exception ex) //if set wrong params, set: textFalse=false, textTrue=true
            {
                data.printStackTrace(ex);
            }

            jRadioButtonFalse.setText(textFale);
            jRadioButtonTrue.setText(textTrue);

            // This is an exact, case-sensitive match against the true label; any other text,
            // including the false label, leaves False selected.
            if (value.equals(textTrue)) {
                jRadioButtonTrue.setSelected(true);
            }
        } else if (typere.equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
            //TYPE: MULTIPLE-CHOICE

            jPanelMultipleChoice.setVisible(true);

            // The placeholder items are dropped so that only the labels from params are listed.
            jComboBoxMultipleChoice.removeAllItems();

            try {
                java.lang.reflect.Type type = new TypeToken<Map<Double, String>>() {
                }.getType();
                // params must be a JSON object whose keys parse as numbers and whose values are
                // labels. For example, {"1":"Low","2":"High"} adds Low and High. Only the labels
                // reach the combo box; the numeric keys are dropped. Null params give a null map,
                // entrySet then throws, the catch logs it, and the list stays empty.
                Map<Double, String> mc = new Gson().fromJson(rtc.recipe.items.get(row).params, type);

                for (Map.Entry<Double, String> entry : mc.entrySet()) {
                    jComboBoxMultipleChoice.addItem(entry.getValue());
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            // The entry whose label equals the cell text is selected; if no label matches, the
            // selection is not changed.
            jComboBoxMultipleChoice.setSelectedItem(value);
        }

        // Runs after the panels are set up, so the dialog is placed over the parent frame at its
        // final size.
        setLocationRelativeTo(parent);
    }

    /**
     * Ends the table's edit session and disposes without writing a value, so set stays false and
     * text stays empty for the caller.
     */
    private void closeDialog() {

        if (editor != null) {
            editor.stopCellEditing();
        }

        dispose();
    }

    /**
     * Reads the item type again from column - 1 rather than reusing the constructor's reading. If
     * the type matches none of the four bundle entries, text stays empty and an empty string is
     * written.
     */
    private void applyValue() {

        String obj;

        obj = (String) table.getValueAt(row, column - 1);
        String typere = obj;
        text = "";

        // Double.toString formats the spinner value, so 12.5 is written as "12.5" and a whole 3 as
        // "3.0".
        if (typere.equals(bundle.getString("TYPE-VALUE"))) {
            //TYPE: VALUE
            text = ((Double) jSpinnerValue.getValue()).toString();
        } else if (typere.equals(bundle.getString("TYPE-STRING"))) {
            //TYPE: STRING
            text = jTextFieldString.getText();
        } else if (typere.equals(bundle.getString("TYPE-BOOLEAN"))) {
            //TYPE: BOOLEAN

            String textTrue = "true";

            try {
                Gson gson = new Gson();

                BoolData bd;

                if ((bd = gson.fromJson(rtc.recipe.items.get(row).params, BoolData.class)) != null) {
                    textTrue = bd.textTrue;
                }

            } catch (Exception ex) //if set wrong params, keep textTrue=true
            {
                data.printStackTrace(ex);
            }

            // Boolean items are stored as "1" for True and "0" for False, not as the labels shown
            // on the radio buttons.
            if (jRadioButtonTrue.isSelected()) {
                text = "1";
            } else {
                text = "0";
            }
        } else if (typere.equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
            //TYPE: MULTIPLE-CHOICE
            text = (String) jComboBoxMultipleChoice.getSelectedItem();
        }

        // Editing is stopped before the write, so setValueAt is the last change this method makes
        // to the cell. For a multiple-choice item with an empty list, the selected item is null
        // and null is written.
        if (editor != null) {
            editor.stopCellEditing();
        }
        table.setValueAt(text, row, column);

        // set is raised only here and in setEmptyValue; together with text it lets the caller read
        // the outcome once the dialog is disposed.
        set = true;
        dispose();
    }

    /**
     * Opens the dialog's help page through openHelp with a fixed topic id; the method uses no
     * instance state, so it is static.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("208");
    }

    /**
     * Writes an empty string into the cell, raises set and closes. text keeps its empty initial
     * value, so the caller sees set true with text empty. The button is only visible when the flag
     * five columns right is true.
     */
    private void setEmptyValue() {
        table.setValueAt("", row, column);
        set = true;
        dispose();
    }
    /**
     * This bundle supplies the localized type names that the constructor and applyValue compare
     * with the type column.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    /**
     * Gives access to recipe.items, whose params are read for boolean and multiple-choice items,
     * indexed by table row.
     */
    private final RecipeTopComponent rtc;
    /**
     * Table and cell coordinates are fixed for the life of the dialog; every read and write goes
     * to this one cell and its neighbours.
     */
    private JTable table;
    private int row;
    private int column;
    /**
     * May be null; closeDialog and applyValue check it before stopping editing.
     */
    private DefValueCellEditor editor;
    /**
     * True only after Set or the empty-value button; it stays false after Close or the window
     * button.
     */
    public boolean set = false;
    /**
     * Holds the String last written by applyValue and stays empty in every other case.
     */
    public String text = "";
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupBoolean;
    private JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonSetEmpty;
    private javax.swing.JComboBox<String> jComboBoxMultipleChoice;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanelBoolean;
    private javax.swing.JPanel jPanelMultipleChoice;
    private javax.swing.JPanel jPanelString;
    private javax.swing.JPanel jPanelValue;
    private javax.swing.JRadioButton jRadioButtonFalse;
    private javax.swing.JRadioButton jRadioButtonTrue;
    private javax.swing.JSpinner jSpinnerValue;
    private javax.swing.JTextField jTextFieldString;
    // End of variables declaration//GEN-END:variables
}
