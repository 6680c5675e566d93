package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.renvimex.datamodule.ProjectData;

/**
 * Waits for one key press and keeps it in {@link #key}: the key code as a decimal string and the
 * Shift, Ctrl, Alt and Cmd (meta) modifiers held with it. Pressing a modifier alone does not end
 * the dialog. The callers read {@link #key} after the modal dialog closed; when it is closed
 * without a key, {@link #key} holds no key (empty code, no modifiers).
 */
public class PressKeyJDialog extends javax.swing.JDialog {

    /**
     * The captured key combination; only key, shift, ctrl, alt and cmd are set.
     */
    public ProjectData.obrazovkaKey key = new ProjectData.obrazovkaKey();

    public PressKeyJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Tab and the other focus keys must reach the key listener as well.
        setFocusTraversalKeysEnabled(false);
        jLabelInfo.setFocusTraversalKeysEnabled(false);
        KeyAdapter listener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                onKeyPressed(evt);
            }
        };
        addKeyListener(listener);
        // The listener is registered on both the dialog and the label, so a key is caught
        // whichever of them has the focus.
        jLabelInfo.addKeyListener(listener);
        pack();
    }

    private void onKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // A modifier on its own is part of the combination, not the key.
        if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL || code == KeyEvent.VK_ALT
                || code == KeyEvent.VK_META || code == KeyEvent.VK_ALT_GRAPH || code == KeyEvent.VK_UNDEFINED) {
            // VK_UNDEFINED is skipped too, so a press without a key code leaves the dialog
            // waiting.
            return;
        }
        // The AWT key code is stored as decimal text, e.g. KeyEvent.VK_A (65) becomes "65".
        key.key = String.valueOf(code);
        key.shift = evt.isShiftDown();
        key.ctrl = evt.isControlDown();
        key.alt = evt.isAltDown();
        key.cmd = evt.isMetaDown();
        // The event is consumed so no later listener acts on the same key.
        evt.consume();
        // Disposing ends the modal wait, and the caller then reads key.
        dispose();
    }

    private void initComponents() {
        jLabelInfo = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(PressKeyJDialog.class, "PressKeyJDialog.title")); // NOI18N
        setResizable(false);

        jLabelInfo.setFont(jLabelInfo.getFont().deriveFont(java.awt.Font.BOLD, 14f));
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The label takes the focus so that key events reach it. A JLabel is not focusable by
        // default.
        jLabelInfo.setFocusable(true);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(PressKeyJDialog.class, "PressKeyJDialog.jLabelInfo.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addGap(30, 30, 30))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                .addGap(30, 30, 30))
        );

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                // Focus is requested once the window is open, so key presses go to the label from
                // the start.
                jLabelInfo.requestFocusInWindow();
            }
        });
    }

    private javax.swing.JLabel jLabelInfo;
}
