package org.renvimex.editor.svgeditor.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.openide.util.HelpCtx;
import org.openide.windows.WindowManager;

public class AddVariableJSDialog  extends javax.swing.JDialog  implements org.openide.util.HelpCtx.Provider {
	/**
	 * Set only by the Add button; the caller tests it after the modal dialog closes.
	 */
	public boolean add = false;
	/**
	 * Set only by the Edit button.
	 */
	public boolean edit = false;
	/**
	 * Row being edited, or negative for a new variable; it decides whether Add or Edit is shown.
	 */
	private final int sel;
	/**
	 * Type code, e.g. "I", "OS" or "Q": first letter is the kind, optional "S" means string.
	 */
	private final String type;
    /**
     * Result of Add or Edit: [0] type code rebuilt from the controls, [1] alias, [2] value; it
     * stays null on Cancel.
     */
    public String[] data = null;
	/** Creates new form AddVariableJSDialog */
	public AddVariableJSDialog(java.awt.Frame parent, boolean modal, int sel, JTable table, String type) {
		super(parent, modal);
		// initComponents creates every widget, so it must run before any widget is touched below.
		initComponents();
		this.sel = sel;
		this.type = type;
		setFocusable(true);

        // Only output kinds O and Q show the update checkbox; in edit mode it starts checked for
        // Q.
        jCheckBoxUpdate.setVisible(type.startsWith("O") || type.startsWith("Q"));
		// Exactly one of Add or Edit is visible, chosen by the sign of sel.
		jButtonAdd.setVisible(sel<0);
		jButtonEdit.setVisible(sel>=0);
        String sTr = "";
		// Edit mode prefills from row sel of the table: column 0 is the alias and column 1 the
		// value. Both cells are cast to String.
		if(sel>=0){
			sTr = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("EDIT");
            jCheckBoxUpdate.setSelected(type.startsWith("Q"));
			jTextFieldAlias.setText((String)table.getValueAt(sel, 0));
			jTextFieldValue.setText((String)table.getValueAt(sel, 1));
            // The length check guards substring(1). For example "OS" selects String, while "O" or
            // "I" leaves Number selected.
            if(type.length()>1 && type.substring(1).startsWith("S"))jRadioButtonString.setSelected(true);
            else jRadioButtonNumber.setSelected(true);
		}else{
			sTr = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ADD");
		}
		// The title is built as ADD or EDIT, a space, the kind word, then "-VARIABLE", all from
		// the bundle. It replaces the title set in initComponents. For sel=-1 and type "M" it is
		// ADD + " " + MEMORY + -VARIABLE; an unknown first letter gets no kind word.
		sTr +=" ";
		if(type.startsWith("I"))sTr +=ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("INPUT");
		else if(type.startsWith("O")||type.startsWith("Q"))sTr +=ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("OUTPUT");
		else if(type.startsWith("M"))sTr +=ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("MEMORY");
		setTitle(sTr+ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("-VARIABLE"));

        // For every kind except M the alias cannot be typed into; clicking it opens a tag picker
        // instead.
        if(!type.startsWith("M")){
            jTextFieldAlias.setFocusable(false);
            jTextFieldAlias.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    // A scratch field carries the alias into the picker, so the real field changes
                    // only when the picker reports apply.
                    JTextField alias = new JTextField(jTextFieldAlias.getText());
                    String varFile = tagStuff.getVarFile( null);
                    // Every ".mem" occurrence is stripped from the variable file name before it
                    // goes to the picker.
                    varFile=varFile.replace(".mem", "");
                    AnimTagJDialog dlg = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, alias,
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VARIABLE-TAG"), "", varFile, false, true, false);
                    dlg.setLocationRelativeTo(AddVariableJSDialog.this);
                    dlg.setVisible(true);
                    if(dlg.apply){
                        jTextFieldAlias.setText(alias.getText());
                    }
                }
            });
        }
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
        buttonGroupValue = new javax.swing.ButtonGroup();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldAlias = new javax.swing.JTextField();
        jTextFieldValue = new javax.swing.JTextField();
        jCheckBoxUpdate = new javax.swing.JCheckBox();
        jRadioButtonNumber = new javax.swing.JRadioButton();
        jRadioButtonString = new javax.swing.JRadioButton();

        // Closing the window disposes it like Cancel, with both flags false and data null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // This bundle title is overwritten by the constructor.
        setTitle(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.title")); // NOI18N
        setResizable(false);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/add24.png"))); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        jButtonEdit.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jLabel1.text")); // NOI18N

        jLabel2.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jLabel2.text")); // NOI18N

        jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jTextFieldAlias.text")); // NOI18N
        // This listener and the ones on the value field and the Number radio call handlers with
        // empty bodies.
        jTextFieldAlias.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextFieldAliasKeyTyped(evt);
            }
        });

        jTextFieldValue.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jTextFieldValue.text")); // NOI18N
        jTextFieldValue.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextFieldValueKeyTyped(evt);
            }
        });

        jCheckBoxUpdate.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jCheckBoxUpdate.text")); // NOI18N

        // Number and String share one group so exactly one is selected; Number is the default used
        // by add mode and by edit mode without "S".
        buttonGroupValue.add(jRadioButtonNumber);
        jRadioButtonNumber.setSelected(true);
        jRadioButtonNumber.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jRadioButtonNumber.text")); // NOI18N
        jRadioButtonNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jRadioButtonNumberMouseClicked(evt);
            }
        });

        buttonGroupValue.add(jRadioButtonString);
        jRadioButtonString.setText(org.openide.util.NbBundle.getMessage(AddVariableJSDialog.class, "AddVariableJSDialog.jRadioButtonString.text")); // NOI18N

        // The layout uses the swing-layout GroupLayout: a row of buttons under two label/field
        // rows, an 18 px gap after the labels, and the radios above the checkbox.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jButtonAdd)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonEdit)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jButtonCancel))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jTextFieldValue)
                            .add(jTextFieldAlias)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jCheckBoxUpdate)
                                    .add(layout.createSequentialGroup()
                                        .add(jRadioButtonNumber)
                                        .add(24, 24, 24)
                                        .add(jRadioButtonString)))
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );

        // The three buttons are forced to the same width here and to the same height at the end of
        // the vertical layout.
        layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonEdit}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jTextFieldAlias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextFieldValue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jRadioButtonNumber)
                    .add(jRadioButtonString))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jCheckBoxUpdate)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 8, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonAdd)
                    .add(jButtonEdit)
                    .add(jButtonCancel))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonEdit}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // pack sizes the dialog to its preferred layout; setResizable(false) keeps that size.
        pack();
    }

/**
 * The type code is rebuilt from the controls. For O and Q the checkbox picks Q or O; other kinds
 * keep their first letter. "S" is appended when String is selected. For example type "O" with the
 * box checked and String chosen gives "QS", and "M" with Number gives "M". An empty type would
 * throw at substring(0,1).
 */
private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {
	add=true;
	data = new String[3];
	if(type.startsWith("O")||type.startsWith("Q"))data[0] = jCheckBoxUpdate.isSelected()?"Q":"O";
	else data[0] = type.substring(0,1);
    if(jRadioButtonString.isSelected())data[0]+="S";
	data[1] = jTextFieldAlias.getText();
	data[2] = jTextFieldValue.getText();
    // dispose ends the modal wait, so the caller resumes and reads add and data.
    dispose();
}

    private void jRadioButtonNumberMouseClicked(java.awt.event.MouseEvent evt) {
}

    private void jTextFieldAliasKeyTyped(java.awt.event.KeyEvent evt) {
}

    private void jTextFieldValueKeyTyped(java.awt.event.KeyEvent evt) {
}

/**
 * Leaves add, edit and data untouched, so the caller sees no result.
 */
private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
	dispose();
}

/**
 * Builds data exactly as Add does but sets edit; the row index is not stored in data, so the
 * caller must use the sel it passed.
 */
private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {
	edit=true;
	data = new String[3];
	if(type.startsWith("O")||type.startsWith("Q"))data[0] = jCheckBoxUpdate.isSelected()?"Q":"O";
	else data[0] = type.substring(0,1);
    if(jRadioButtonString.isSelected())data[0]+="S";
	data[1] = jTextFieldAlias.getText();
	data[2] = jTextFieldValue.getText();
	dispose();
}


    private javax.swing.ButtonGroup buttonGroupValue;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JCheckBox jCheckBoxUpdate;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JRadioButton jRadioButtonNumber;
    private javax.swing.JRadioButton jRadioButtonString;
    private javax.swing.JTextField jTextFieldAlias;
    private javax.swing.JTextField jTextFieldValue;

    /**
     * Help topic for the script manual page.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.script");
    }


}
