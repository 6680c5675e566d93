/*
 * Lets the user edit which user groups, and what access level, are needed to edit a category
 * object. The constructor copies the object's current level into the combo box and its group names
 * into a list model. Add and Del change only that model. Set copies the model back into the object
 * together with the selected level and closes the dialog. Cancel, or closing the window, discards
 * the staged changes, so the object is written only on Set.
 */
package org.renvimex.myscadaproject.node;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.treeObjects.categoryObj;

/**
 * Dialog to edit the user groups and the access level needed to edit a category object
 *
 */
public class EditUserAccessRightJDialog extends javax.swing.JDialog
	{
	/**
	 * Working copy of the group names shown in the list; it is a raw model, so the Set handler
	 * casts each element back to String.
	 */
	private final DefaultListModel listModel;
	/**
	 * Target whose groups and level are read in the constructor and written only by the Set
	 * handler.
	 */
	private categoryObj obj;
	/**
	 * Constructor to create dialog
	 *
	 * @param parent parent frame
	 * @param modal modality of the dialog
	 * @param obj category object whose access rights are edited
	 */
	public EditUserAccessRightJDialog (java.awt.Frame parent, boolean modal, categoryObj obj)
		{
		super (parent, modal);
		this.listModel = new DefaultListModel ();
		// Creates every widget; it must run before the list and combo box are used below, because
		// those fields are null until then.
		initComponents ();
		this.obj = obj;
		// Swaps out the list's default model so the Add, Del and Set handlers all work on this one
		// shared model.
		jListGroup.setModel (listModel);
		// The level is used directly as an index, since the items are "0" to "9" in order; for
		// example, level 3 selects index 3, which shows "3". This overrides the default of 9 set
		// in initComponents, and per JComboBox a value below -1 or above 9 throws
		// IllegalArgumentException.
		jComboBoxAccessLevel.setSelectedIndex (obj.getEditUserLevel ());
		// Groups are appended in the order the object returns them, and duplicates are kept.
		for (String g : obj.getEditUserGroup ())
			{
			listModel.addElement (g);
			}
		// Runs after pack in initComponents, so the dialog is centred using its final size.
		setLocationRelativeTo (parent);
		}

	/**
	 * Builds the widgets, wires their handlers and lays out the content pane. The list and combo
	 * box it creates are reconfigured by the constructor afterwards.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
	{
        jButtonCancel = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListGroup = new javax.swing.JList();
        jButtonDel = new javax.swing.JButton();
        jButtonAdd = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxAccessLevel = new javax.swing.JComboBox<>();
        jButtonOnlineHelp = new javax.swing.JButton();

        // Closing with the window button only disposes, so it acts like Cancel and leaves the
        // object untouched.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.title")); // NOI18N

        // ImageIcon is given the URL from getResource; that URL is null if the image is absent
        // from the classpath.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Discards all staged edits; nothing is written to the object.
                dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Builds a new list from the model in display order, so the object does not keep a
                // reference to the dialog's model; an empty model writes an empty list.
                LinkedList<String> list = new LinkedList<String> ();
                for (int i = 0; i < listModel.getSize (); i++)
                    {
                    list.add ((String) listModel.elementAt (i));
                    }
                obj.setEditUserGroup (list);
                // The selected index equals the level, so choosing "7" stores 7.
                obj.setEditUserLevel (jComboBoxAccessLevel.getSelectedIndex ());
                // Disposes only after both values are written.
                dispose();
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jPanel1.border.title"))); // NOI18N

        // Single selection means Del removes at most one entry per click.
        jListGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jListGroup);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDel, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonDel.text")); // NOI18N
        jButtonDel.setFocusPainted(false);
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int index;
                // getSelectedIndex returns -1 when nothing is selected, so the guard makes Del a
                // no-op in that case.
                if ((index = jListGroup.getSelectedIndex ()) >= 0) listModel.remove (index);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                String g;
                // showInputDialog returns null when the prompt is cancelled, and empty input is
                // also skipped. Any other text, including whitespace or a name already listed, is
                // added as typed. The prompt text is looked up in the bundle on every click, and a
                // missing key throws MissingResourceException.
                if (((g = JOptionPane.showInputDialog (EditUserAccessRightJDialog.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ENTER-GROUP"))) != null) && (!g.isEmpty ())) listModel.addElement (g);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Across the panel, Add and Del sit side by side, and the scroll pane takes the full width
        // with a minimum of 0.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // Down the panel, the list comes first and the Add and Del buttons share a baseline under
        // it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDel)))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jLabel1.text")); // NOI18N

        // The limit of 20 rows exceeds the ten items, so the whole popup shows without a
        // scrollbar.
        jComboBoxAccessLevel.setMaximumRowCount(20);
        // Ten items whose index equals their numeric text; the constructor and the Set handler
        // both rely on this.
        jComboBoxAccessLevel.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }));
        // Placeholder selection only; the constructor replaces it with the object's level.
        jComboBoxAccessLevel.setSelectedIndex(9);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(EditUserAccessRightJDialog.class, "EditUserAccessRightJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Passes a fixed topic string to openHelp.openHelp; the dialog stays open.
                openHelp.openHelp ("120");
            }
        });

        // The content pane holds the label and combo box row on top, the group panel in the middle
        // and the button row at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jComboBoxAccessLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonSet)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonCancel)))
                        .addGap(0, 5, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives Set and Cancel the same width, whichever label is longer.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxAccessLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // Makes all three buttons one height, so the 30-pixel-wide help button lines up with the
        // two text buttons.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        // Sizes the dialog to its preferred layout; the constructor's positioning call depends on
        // this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    /**
     * Holds the items "0" to "9"; its selected index is read as the access level.
     */
    private javax.swing.JComboBox<String> jComboBoxAccessLevel;
    private javax.swing.JLabel jLabel1;
    /**
     * Declared as JList<String>, but it is created raw and given the raw listModel in the
     * constructor.
     */
    private javax.swing.JList<String> jListGroup;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
	}
