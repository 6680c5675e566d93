/*
 * Dialog that registers a new alias-to-tag pair in the project's tag database. The constructor
 * builds the form and prefills alias and tag from the given tag text. It picks the connection from
 * the second '@'-separated piece, or from connectionAlias. It sets exit when the input is empty,
 * is '*', has no alias part, or names a connection the project lacks. showDialog shows the dialog
 * only if exit is unset; OK stores a new pair through addValue and writeTagDb and sets result,
 * while Cancel clears the values. getAliasVal and getTagVal expose what was entered.
 */
package org.renvimex.datamodule.tagdb;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

public class RegisterTag extends javax.swing.JDialog {

	private String aliasVal = "";
	private String tagVal = "";
	/**
	 * Becomes true only after the pair has been added and the database written; showDialog returns
	 * it.
	 */
	private Boolean result = false;
	private Project project = null;
	/**
	 * Shared by both key listeners. The first key release in either field only clears it, so Enter
	 * and Escape act from the second release on.
	 */
	boolean start = true;
	/**
	 * Set by the constructor when the input cannot be registered; showDialog then returns false
	 * without showing anything.
	 */
	private boolean exit = false;

	/**
	 * For a modal dialog, setVisible blocks until dispose, so the returned result reflects OK or
	 * Cancel. The queued one-shot 500 ms timer calls toFront once the dialog is up.
	 */
	public Boolean showDialog() {
		
		if (!exit) {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					javax.swing.Timer	t = new javax.swing.Timer(500, new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent evt) {
							// bring the dialog to the front shortly after it is shown
							toFront();
						}
					});
					t.setRepeats(false);
					t.start();
				}
			});

			setVisible(true);
		}
		return result;
	}


	/**
	 * Creates new form RegisterTag
	 */
	public RegisterTag(java.awt.Frame parent, boolean modal, Project project, String tag, String connectionAlias, Boolean fixedTag) {	
		super(parent, modal);

		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jTextFieldAlias = new javax.swing.JTextField();
		jTextFieldTag = new javax.swing.JTextField();
		buttonOK = new javax.swing.JButton();
		buttonCancel = new javax.swing.JButton();

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.title")); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.jLabel1.text")); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.jLabel2.text")); // NOI18N
		jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.jTextFieldAlias.text")); // NOI18N

		jTextFieldAlias.addKeyListener(new java.awt.event.KeyAdapter() {

			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
			}

			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {

				// OK is enabled only while this field has text.
				buttonOK.setEnabled(!jTextFieldAlias.getText().isEmpty());
				if (start ) {
					start = false;
				} else {
					if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) && (!jTextFieldAlias.getText().isEmpty())) {
						buttonOK.doClick();
					} else if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)) {
						buttonCancel.doClick();
					}
				}
			}
		});

		jTextFieldTag.setText(org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.jTextFieldTag.text")); // NOI18N
		jTextFieldTag.addKeyListener(new java.awt.event.KeyAdapter() {

			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
			}

			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				buttonOK.setEnabled(!jTextFieldTag.getText().isEmpty());
				if (start ) {
					start = false;
				} else {
					if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) && (!jTextFieldTag.getText().isEmpty())) {
						buttonOK.doClick();
					} else if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)) {
						buttonCancel.doClick();
					}
				}
			}
		});

		buttonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/OK.png")));
		org.openide.awt.Mnemonics.setLocalizedText(buttonOK, org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.buttonOK.text")); // NOI18N
		buttonOK.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				aliasVal = jTextFieldAlias.getText();
				tagVal = jTextFieldTag.getText();

				try {

					// If either value already exists, the alias is checked first to choose the
					// message. When neither hasAlias nor hasTag matches, nothing is shown and the
					// dialog stays open.
					if (project.getData().db.hasAnyValue(aliasVal, tagVal)) {
						String message = "";

						if (project.getData().db.hasAlias(aliasVal)) {
							message = ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("ALIAS-USED");
						} else if (project.getData().db.hasTag(tagVal)) {
							message = ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("TAG-USED");
						}

						if (!message.isEmpty()) {
							javax.swing.JOptionPane.showMessageDialog(RegisterTag.this,
									message,
									ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("DO-NOT-ADD"),
									javax.swing.JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(RegisterTag.this.getClass().getResource("/org/renvimex/datamodule/dialog/bad100.png")));
						}


					} else {

						// The pair is added before the file is written. result is set and the
						// dialog closed only when both succeed; otherwise the exception text is
						// shown and the dialog stays open.
						project.getData().db.addValue(aliasVal, tagVal);
						project.getData().writeTagDb();

						result = true;
						dispose();

					}

				} catch (Exception e) {
					javax.swing.JOptionPane.showMessageDialog(RegisterTag.this,
							e.toString(),
							ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("DO-NOT-ADD"),
							javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		buttonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/cls.png")));
		org.openide.awt.Mnemonics.setLocalizedText(buttonCancel, org.openide.util.NbBundle.getMessage(RegisterTag.class, "RegisterTag.buttonCancel.text")); // NOI18N
		buttonCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// After Cancel both getters return null; closing the window instead leaves them as
				// empty strings.
				aliasVal = null;
				tagVal = null;
				dispose();

			}
		});

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel1).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jTextFieldTag).add(jTextFieldAlias))).add(layout.createSequentialGroup().add(buttonOK).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 244, Short.MAX_VALUE).add(buttonCancel))).addContainerGap()));

		layout.linkSize(new java.awt.Component[]{buttonCancel, buttonOK}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(jTextFieldAlias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jTextFieldTag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2)).add(18, 18, 18).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(buttonOK).add(buttonCancel)).addContainerGap()));

		layout.linkSize(new java.awt.Component[]{buttonCancel, buttonOK}, org.jdesktop.layout.GroupLayout.VERTICAL);



		pack();

		this.project = project;

		// Test vstupních hodnot
		String t = tag.trim();

		// Input that is empty or just "*" after trimming marks the dialog as not to be shown; the
		// rest of the setup still runs.
		if (t.isEmpty() || (t.equals("*"))) {
			exit = true;
		}

		String connection = connectionAlias;
		// Fixed tag: the tag field is locked and only the alias is edited, defaulting to the text
		// before the first '@'; e.g. "T1@PLC" gives alias T1 and connection PLC.
		if (fixedTag) {
			jTextFieldTag.setEnabled(false);
			jTextFieldTag.setText(t);
			jTextFieldAlias.setText(t);
			String[] _t;
			if ((_t = t.split("@")) != null && _t.length > 0) {
				jTextFieldAlias.setText(_t[0]);
				// A tag starting with '@' has no alias part, so the dialog will not be shown.
				if (_t[0].isEmpty()) {
					exit = true;
				}
			}

			// A blank second piece keeps connectionAlias and rebuilds the tag text. E.g. "T1@ @X"
			// splits into "T1", " ", "X", and the tag becomes T1@ followed by connectionAlias.
			// Since split drops trailing empty pieces, "T1@" yields one piece and stays as typed.
			if ((_t != null) && _t.length > 1) {
				if (_t[1].trim().isEmpty()) {
					jTextFieldTag.setText(_t[0] + "@" + connectionAlias);
				} else {
					connection = _t[1];
				}
			}

			jTextFieldAlias.grabFocus();

			// ted je dulezity, aby zobrazeny alias nebyl pouzity jinde
			String checkedAlias = jTextFieldAlias.getText();
			boolean updated = false;
			int deathCnt = 10000;
			// The suggested alias is passed through data.addIndex2Text until the database no
			// longer knows it, at most 10000 times; after that the last candidate is shown even if
			// it is taken.
			while ((project.getData().db.hasAlias(checkedAlias)) && (--deathCnt >= 0)) {
				updated = true;
				checkedAlias = data.addIndex2Text(checkedAlias);
			}
			if (updated) {
				jTextFieldAlias.setText(checkedAlias);
			}

		} else {
			// Free tag: the alias field is locked to the full input text and only the tag is
			// edited.
			jTextFieldAlias.setEnabled(false);
			jTextFieldTag.setText(t);
			jTextFieldAlias.setText(t);
			String[] _t;

			if ((_t = t.split("@")) != null && _t.length > 1) {
				if (_t[1].trim().isEmpty()) {
					jTextFieldTag.setText(_t[0] + "@" + connectionAlias);
				} else {
					connection = _t[1];
				}
			} else {
				// Input without '@' gets connectionAlias appended; e.g. "T1" with "PLC" shows tag
				// T1@PLC and alias T1.
				jTextFieldTag.setText(t + "@" + connectionAlias);
			}
			jTextFieldTag.grabFocus();
		}

		boolean exitWhile = false;
		// The chosen connection must equal the alias of one of the project's connections.
		// Otherwise exit is set and an information box names the tag text and the connection.
		for (ProjectData.spojeni spoj : project.getData().getSpoje()) {
			if (spoj.alias.equals(connection)) {
				exitWhile = true;				
				break;
			}
		}

		if (!exitWhile) {
			exit = true;
			javax.swing.JOptionPane.showMessageDialog(this,
					String.format(ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("CONN-ERROR-INFO"), jTextFieldTag.getText(), connection),
					ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("CONN-ERROR"),
					javax.swing.JOptionPane.INFORMATION_MESSAGE, new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/dialog/bad100.png")));

		}

		setLocationRelativeTo(parent);

		// Enter on a focused OK button is bound to the same press and release actions that Space
		// uses, so it clicks the button like Space.
		buttonOK.registerKeyboardAction(buttonOK.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
		buttonOK.registerKeyboardAction(buttonOK.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
		buttonCancel.registerKeyboardAction(buttonOK.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false)), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
		buttonCancel.registerKeyboardAction(buttonOK.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);

		// Centres the dialog again once the events already queued have run, after the constructor
		// has returned.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				RegisterTag.this.setLocationRelativeTo(parent);
			}
		});


	}

	/**
	 * Empty before OK, the field text after OK, null after Cancel; the same holds for getTagVal.
	 */
	public String getAliasVal() {
		return aliasVal;
	}

	public String getTagVal() {
		return tagVal;
	}

	// Variables declaration - do not modify
	private javax.swing.JButton buttonCancel;
	private javax.swing.JButton buttonOK;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JTextField jTextFieldAlias;
	private javax.swing.JTextField jTextFieldTag;
	// End of variables declaration                   
}
