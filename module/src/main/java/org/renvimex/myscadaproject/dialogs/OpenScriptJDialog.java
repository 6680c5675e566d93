/*
 * Offers three buttons. The internal editor button is enabled only for JS files, the system button
 * only when java.awt.Desktop is supported, and Cancel only closes. Both open actions dispose the
 * dialog first and then try to open the file; on failure they show an error with the file's
 * absolute path, parented to the dialog's owner. The project is only kept for getProject.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.toolbar.openScript;

/**
 * Asks how a server script of the project is opened: in the script editor of the designer (JS
 * scripts only) or in the editor the system associates with the file.
 */
public class OpenScriptJDialog extends JDialog {

    /**
     * Holds the title, message, button and error texts. It is static because it is the same for
     * every instance.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final Project project;
    private final File file;
    private final boolean isJS;

    public OpenScriptJDialog(java.awt.Frame parent, boolean modal, Project project, File file, boolean isJS) {
        super(parent, modal);
        this.project = project;
        this.file = file;
        this.isJS = isJS;
        initComponents();
    }

    private void initComponents() {
        setTitle(bundle.getString("OPEN-SCRIPT-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The bundle text is a format pattern that receives the bare file name.
        JLabel label = new JLabel(String.format(bundle.getString("OPEN-SCRIPT-TEXT"), file.getName()));
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        add(label, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton internal = new JButton(bundle.getString("OPEN-SCRIPT-INTERNAL"));
        internal.setEnabled(isJS);
        internal.addActionListener(e -> openInternal());
        JButton system = new JButton(bundle.getString("OPEN-SCRIPT-SYSTEM"));
        system.setEnabled(Desktop.isDesktopSupported());
        system.addActionListener(e -> openSystem());
        JButton cancel = new JButton(bundle.getString("OPEN-SCRIPT-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(internal);
        buttons.add(system);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        // Enter goes to the internal editor for JS files and to the system editor otherwise, even
        // when that button is disabled.
        getRootPane().setDefaultButton(isJS ? internal : system);
        pack();
    }

    private void openInternal() {
        dispose();
        // A null result from openScriptFile is treated as failure. Because the dialog is already
        // disposed, the message is shown over its parent instead.
        if (new openScript().openScriptFile(file, false, true, false) == null) {
            JOptionPane.showMessageDialog(getParent(), String.format(bundle.getString("OPEN-SCRIPT-ERROR"), file.getAbsolutePath()),
                    bundle.getString("OPEN-SCRIPT-TITLE"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void openSystem() {
        dispose();
        try {
            Desktop d = Desktop.getDesktop();
            // Prefers the desktop "edit" action and falls back to "open". Any exception, such as
            // an unsupported action or a missing file, is logged and reported in the same error
            // message.
            if (d.isSupported(Desktop.Action.EDIT)) {
                d.edit(file);
            } else {
                d.open(file);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
            JOptionPane.showMessageDialog(getParent(), String.format(bundle.getString("OPEN-SCRIPT-ERROR"), file.getAbsolutePath()),
                    bundle.getString("OPEN-SCRIPT-TITLE"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public Project getProject() {
        return project;
    }
}
