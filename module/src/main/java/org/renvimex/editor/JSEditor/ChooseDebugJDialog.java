/*
 * Shows a dialog that asks how to start debugging for the owning JSEditorTopComponent: full,
 * single, or not at all. The constructor builds the layout and hides the waiting label. A Complete
 * or Single click records the choice in button and calls startDebug, which swaps the buttons for
 * the label, runs jse.start on the event thread and then disposes the dialog. Cancel, or closing
 * the window, disposes it with button left at ButtonCancel.
 */
package org.renvimex.editor.JSEditor;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;

/**
 * The class contains the UI for the debug dialog. It allows the user to choose between different debug modes.
 */
public class ChooseDebugJDialog extends javax.swing.JDialog {

	private JButton jButtonCancel;
	private JButton jButtonComplete;
	private JButton jButtonSingle;
	private JLabel jLabel1;
	/**
	 * Hidden until startDebug shows it in place of the buttons.
	 */
	private JLabel jLabelInit;

	/**
	 * Owner whose start method runs the debug session, called from startDebug.
	 */
	private final JSEditorTopComponent jse;

	/**
	 * Values of button: Complete and Single are set by their click handlers, and ButtonCancel is
	 * the starting value, which stays when the dialog is cancelled or closed.
	 */
	public static final int ButtonCancel = 0;
	public static final int ButtonSingle = 1;
	public static final int ButtonComplete = 2;

	/**
	 * the button that was pushed
	 */
	public int button;

	/**
	 * Creates new form ChooseDebugJDialog
	 *
	 * @param parent the {@link java.awt.Frame} into which this dialog will be embedded
	 * @param modal  <tt>true</tt> if the dialog should be modal, otherwise <tt>false</tt>
	 * @param jse    the {@link JSEditorTopComponent} that 'owns' this dialog
	 * @param hide   <tt>true</tt> if the 'single line debugging' button should not
	 *               be displayed
	 */
	public ChooseDebugJDialog(final java.awt.Frame parent, final boolean modal,
			final JSEditorTopComponent jse, final boolean hide) {
		// Right after this, button is set to ButtonCancel, so a dialog closed by its window frame
		// reports a cancel.
		super( parent, modal);

        // ----------------------- BEGIN: initComponents (without super()) -----------------------
        button = ButtonCancel;
        jLabel1 = new javax.swing.JLabel();
        jButtonComplete = new javax.swing.JButton();
        jButtonSingle = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelInit = new javax.swing.JLabel();

        // Closing the window frame disposes the dialog, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.title")); // NOI18N
        setResizable(false);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/JSEditor/resources/debug200.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.jLabel1.text")); // NOI18N

        jButtonComplete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/JSEditor/resources/Text Documents.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonComplete, org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.jButtonComplete.text")); // NOI18N
        jButtonComplete.setFocusPainted(false);
        jButtonComplete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonComplete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonCompleteActionPerformed(evt);
            }
        });

        jButtonSingle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/JSEditor/resources/Text Document.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSingle, org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.jButtonSingle.text")); // NOI18N
        jButtonSingle.setFocusPainted(false);
        jButtonSingle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonSingle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonSingleActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls2.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Font style 0 is plain.
        jLabelInit.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        jLabelInit.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInit, org.openide.util.NbBundle.getMessage(ChooseDebugJDialog.class, "ChooseDebugJDialog.jLabelInit.text")); // NOI18N

        // The debug icon label sits at the left, and the init label and the three buttons form a
        // column at the right; linkSize gives the buttons the width of the widest one.
        final GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInit)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonCancel, GroupLayout.Alignment.TRAILING)
                            .addComponent(jButtonComplete, GroupLayout.Alignment.TRAILING)
                            .addComponent(jButtonSingle, GroupLayout.Alignment.TRAILING))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonComplete, jButtonSingle});

        // Vertically the buttons are stacked under the init label, 18 pixels apart, with Complete
        // and Cancel held at 32 pixels high; the flexible top gap pushes the column down.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelInit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSingle)
                .addGap(18, 18, 18)
                .addComponent(jButtonComplete, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // pack runs while every component is still visible, so the size leaves room for the init
        // label and the single button even when they are hidden below.
        pack();
        // ----------------------- END: initComponents -----------------------

		// remember the top component
		this.jse = jse;

		// hide the init label
		jLabelInit.setVisible(false);

		// With hide set, only Complete and Cancel can be chosen.
		if (hide)
			jButtonSingle.setVisible(false);
	}

    /**
     * Starts debugging of the code; the dialog is disposed afterwards
     */
    private void startDebug(final boolean full) {
            // make the buttons invisible
            jButtonSingle.setVisible(false);
            // With all three buttons hidden, no second click can start another run while start is
            // pending.
            jButtonComplete.setVisible(false);
            jButtonCancel.setVisible(false);
            
            // show the init label
            jLabelInit.setVisible(true);

            // start the debug
            SwingUtilities.invokeLater(new Runnable() {
                // invokeLater queues this behind the current click event, so the hidden buttons
                // and the shown label can be painted before start runs on the event thread.
                public void run() {
                    try {
						// full is true from the Complete button and false from Single.
						jse.start(full);
                    }
                    catch (final Exception e) {
                        // report the exception
                        data.printStackTrace(e);
                    }
                    // the dialog can always be closed
                    dispose();
                }
            });
    }

    /**
     * button is set before startDebug, so it already holds the choice when the dialog is disposed
     * and a modal show returns.
     */
    private void jButtonCompleteActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCompleteActionPerformed
        button = ButtonComplete;

        startDebug(true);
}//GEN-LAST:event_jButtonCompleteActionPerformed

    private void jButtonSingleActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSingleActionPerformed
        button = ButtonSingle;

        startDebug(false);
}//GEN-LAST:event_jButtonSingleActionPerformed

    /**
     * Cancel starts nothing and leaves button at ButtonCancel.
     */
    private void jButtonCancelActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
}//GEN-LAST:event_jButtonCancelActionPerformed

}
