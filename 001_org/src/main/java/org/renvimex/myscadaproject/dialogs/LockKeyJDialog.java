/*
 * Lets the user assign a key combination to one entry of the project's obrazovky list, found by
 * name: a key code plus Shift, Ctrl, Alt and Cmd flags. The constructor copies that entry into the
 * working object screen, and every control edits only that copy. The check boxes write their flag
 * straight into it, the register button fills it from a PressKeyJDialog, and the clear button
 * resets it. After any change made in code, loadKeyFields must run again so the label, text field
 * and check boxes show the copy's current state. Only the Set button copies screen back into the
 * project entry and calls writeSVG; Close and the window close button drop the edits.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LockKeyJDialog extends JDialog {
    private JButton jButtonClear;
    private JButton jButtonClose;
    private JButton jButtonRegister;
    private JButton jButtonSet;
    private JCheckBox jCheckBoxAlt;
    private JCheckBox jCheckBoxCmd;
    private JCheckBox jCheckBoxCtrl;
    private JCheckBox jCheckBoxShift;
    private JLabel jLabelCmdMac;
    private JLabel jLabelCmdWin;
    private JLabel jLabelKey;
    private JTextField jTextFieldKey;
    private Project project = null;
    private String name;
    /**
     * Working copy that all controls edit. It starts as a new default object and stays that way
     * when no entry matches name, so Set then has no entry to overwrite.
     */
    private ProjectData.obrazovka screen = new ProjectData.obrazovka();
    
    /**
     * name selects the entry in project.getData().obrazovky to edit; project must not be null,
     * since its data is read at once.
     */
    public LockKeyJDialog(final Frame parent, final boolean modal, final Project project, final String name) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.name = name;
        // An index below zero means no entry has this name; the dialog still opens and shows the
        // defaults of the fresh screen object.
        int index = project.getData().obrazovkyIndex(name);
        if (index >= 0) {
            ProjectData.obrazovka src = (ProjectData.obrazovka) project.getData().obrazovky.get(index);
            if (src != null) {
                // Copying rather than keeping src keeps edits out of the project until Set is
                // pressed, so closing the dialog leaves the entry as it was.
                screen.copy(src);
            }
        }
        // Must come after the copy, because it reads screen to fill the controls.
        loadKeyFields();
        // Positioning is deferred to the event queue, so it runs after the constructor returns. If
        // no window with that ID is found, the dialog keeps its default location.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    setLocationRelativeTo(tc.getRootPane());
                }
            }
        });
    }

    /**
     * Pushes the state of screen into the controls. The stored key is a decimal string holding a
     * KeyEvent code. For example, "65" gives a label built from the KeyCode format with 65, and
     * the text field shows KeyEvent.getKeyText(65), the name of the A key.
     */
    private void loadKeyFields() {
        int key = 0;
        try {
            key = Integer.parseInt(screen.key);
        } catch(Exception e) {}
        // The KeyCode text must hold a format specifier that accepts an int, or String.format
        // throws.
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
        jLabelKey.setText(String.format(bundle.getString("KeyCode"), key));
        jTextFieldKey.setText(KeyEvent.getKeyText(key));
        jCheckBoxShift.setSelected(screen.keyShift);
        jCheckBoxCtrl.setSelected(screen.keyCtrl);
        jCheckBoxAlt.setSelected(screen.keyAlt);
        jCheckBoxCmd.setSelected(screen.keyCmd);
    }

    /**
     * Keeps screen.keyCmd in step with the Cmd check box. With false, it is called from the box's
     * own listener after Swing has already flipped the box, so it only reads it. With true, it is
     * called from the Win and Mac icon labels, which flip nothing themselves, so it inverts the
     * value and writes it back to the box. For example, an unchecked box becomes checked and
     * keyCmd becomes true.
     */
    private void toggleCmdKey(boolean switchFlag) {
        screen.keyCmd = jCheckBoxCmd.isSelected();
        if (switchFlag) {
            screen.keyCmd = !screen.keyCmd;
            jCheckBoxCmd.setSelected(screen.keyCmd);
        }
    }
    
    /**
     * Builds the controls and wires their listeners. It runs before project and name are assigned,
     * but the listeners only read those fields later, on user action.
     */
    private void initComponents() {
        jButtonClose = new JButton();
        jButtonSet = new JButton();
        jTextFieldKey = new JTextField();
        jLabelKey = new JLabel();
        jCheckBoxShift = new JCheckBox();
        jCheckBoxCtrl = new JCheckBox();
        jCheckBoxAlt = new JCheckBox();
        jCheckBoxCmd = new JCheckBox();
        jLabelCmdWin = new JLabel();
        jLabelCmdMac = new JLabel();
        jButtonRegister = new JButton();
        jButtonClear = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // Disposes without writing screen back, so all edits are dropped.
                dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // The entry is looked up again by name at click time instead of reusing the
                // constructor's index.
                int index = project.getData().obrazovkyIndex(name);
                if (index >= 0) {
                    ProjectData.obrazovka dst = (ProjectData.obrazovka) project.getData().obrazovky.get(index);
                    if (dst != null) {
                        // Only this step carries the working copy into the project.
                        dst.copy(screen);
                    }
                }
                // writeSVG runs even when no entry matched the name, and always before the dialog
                // closes.
                project.getData().writeSVG();
                dispose();
            }
        });

        // Read-only: the key is set only through the register and clear buttons, never typed.
        jTextFieldKey.setEditable(false);
        jTextFieldKey.setFont(new java.awt.Font("SansSerif", 1, 12));
        jTextFieldKey.setText(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jTextFieldKey.text")); // NOI18N

        jLabelKey.setFont(new java.awt.Font("Tahoma", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabelKey, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelKey.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShift, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxShift.text")); // NOI18N
        jCheckBoxShift.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // Each modifier box writes its state straight into the working copy; nothing
                // reaches the project until Set.
                screen.keyShift = jCheckBoxShift.isSelected();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCtrl, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxCtrl.text")); // NOI18N
        jCheckBoxCtrl.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                screen.keyCtrl = jCheckBoxCtrl.isSelected();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlt, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxAlt.text")); // NOI18N
        jCheckBoxAlt.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                screen.keyAlt = jCheckBoxAlt.isSelected();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCmd, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jCheckBoxCmd.text")); // NOI18N
        jCheckBoxCmd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // Passes false because the click has already toggled the box.
                toggleCmdKey(false);
            }
        });

        jLabelCmdWin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/winkey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdWin, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelCmdWin.text")); // NOI18N
        jLabelCmdWin.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A label click does not toggle the box, so toggleCmdKey inverts it; the Mac label
                // below does the same.
                toggleCmdKey(true);
            }
        });

        jLabelCmdMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/mackey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdMac, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jLabelCmdMac.text")); // NOI18N
        jLabelCmdMac.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggleCmdKey(true);
            }
        });

        jButtonRegister.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/key.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRegister, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonRegister.text")); // NOI18N
        jButtonRegister.setToolTipText(org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonRegister.toolTipText")); // NOI18N
        jButtonRegister.setFocusPainted(false);
        jButtonRegister.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // All five key fields are copied from the other dialog's key object right after
                // setVisible returns. loadKeyFields then refreshes the controls to match.
                PressKeyJDialog dialog = new PressKeyJDialog(WindowManager.getDefault().getMainWindow(), true);
                dialog.setLocationRelativeTo(LockKeyJDialog.this);
                dialog.setVisible(true);
                screen.key = dialog.key.key;
                screen.keyShift = dialog.key.shift;
                screen.keyCtrl = dialog.key.ctrl;
                screen.keyAlt = dialog.key.alt;
                screen.keyCmd = dialog.key.cmd;
                loadKeyFields();
            }
        });

        jButtonClear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/clsall.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClear, org.openide.util.NbBundle.getMessage(LockKeyJDialog.class, "LockKeyJDialog.jButtonClear.text")); // NOI18N
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The key is reset to "0", which loadKeyFields parses back to code 0, and every
                // modifier is cleared. Like the other edits, this stays in the copy until Set.
                screen.key = "0";
                screen.keyShift = false;
                screen.keyCtrl = false;
                screen.keyAlt = false;
                screen.keyCmd = false;
                loadKeyFields();
            }
        });

        // The clear, Set and Close buttons sit on the bottom row, with the clear button pushed
        // left by a stretchable gap. Above them, the key text and code label sit beside a
        // 35-pixel-wide register button, with the modifier row between the two.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonClear)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(30, 30, 30)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jCheckBoxShift)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxCtrl)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxAlt)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxCmd)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelCmdWin)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelCmdMac))
                            .addComponent(jTextFieldKey, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jLabelKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRegister, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives the three bottom buttons the same width; the vertical link below does the same for
        // their height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {jButtonClear, jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextFieldKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jLabelKey, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonRegister, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBoxShift)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxCtrl)
                        .addComponent(jCheckBoxAlt))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jCheckBoxCmd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelCmdWin, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelCmdMac, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 22, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonSet)
                    .addComponent(jButtonClear))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jButtonClear, jButtonClose, jButtonSet});

        pack();
    }
}
