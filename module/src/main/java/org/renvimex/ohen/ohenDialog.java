/*
 * Each construction first reruns the licence check and shows its stored result, so the dialog
 * reflects the file on disk when it opens. showState turns a check result into a bold state line
 * and a details text that lists only the fields that are set, the file path and, when refused, the
 * reason. The load button runs a file chooser and passes the choice to ohen.install. A valid
 * result is shown and confirmed; a refused one only shows its reason, so the details keep showing
 * the installed licence.
 */
package org.renvimex.ohen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.NbBundle;

/**
 * Licence dialog. Shows whether the designer is licensed and what the installed licence says, or
 * why it was refused, and lets the user pick a licence file. A file that ohen cannot verify is
 * refused and not installed. Shown by the functions that need a licence and by the "licence"
 * property of the root node.
 */
@SuppressWarnings("serial")
public class ohenDialog extends javax.swing.JDialog {

    private JLabel jLabelInfo;
    private JLabel jLabelState;
    private JScrollPane jScrollPaneDetails;
    private JTextArea jTextAreaDetails;
    private JButton jButtonLoad;
    private JButton jButtonClose;

    /**
     * Creates new form ohenDialog
     */
    public ohenDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Builds the components first, because showState writes into them.
        initComponents();
        // Checked again so the dialog shows the licence file as it is now.
        new ohen().run();
        // Read right after run, so it holds the result of this check.
        showState(ohen.getState());
        // Called after initComponents has packed the dialog, so centring uses its final size.
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        jLabelInfo = new JLabel();
        jLabelState = new JLabel();
        jScrollPaneDetails = new JScrollPane();
        jTextAreaDetails = new JTextArea();
        jButtonLoad = new JButton();
        jButtonClose = new JButton();

        // Closing the window disposes the dialog, the same as the close button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ohenDialog.class, "ohenDialog.title")); // NOI18N
        setMinimumSize(new Dimension(480, 300));
        setPreferredSize(new Dimension(520, 280));

        jLabelInfo.setText(NbBundle.getMessage(ohenDialog.class, "ohenDialog.jLabelInfo.text")); // NOI18N

        // The state line is bold and two points larger than the label's default font.
        jLabelState.setFont(jLabelState.getFont().deriveFont(Font.BOLD, jLabelState.getFont().getSize2D() + 2f));

        // Read-only, word-wrapped details; 40 columns by 6 rows sets its preferred size inside the
        // scroll pane.
        jTextAreaDetails.setEditable(false);
        jTextAreaDetails.setLineWrap(true);
        jTextAreaDetails.setWrapStyleWord(true);
        jTextAreaDetails.setColumns(40);
        jTextAreaDetails.setRows(6);
        jTextAreaDetails.setMargin(new Insets(4, 6, 4, 6));
        jScrollPaneDetails.setViewportView(jTextAreaDetails);

        // An ampersand in the bundle text marks the mnemonic letter.
        org.openide.awt.Mnemonics.setLocalizedText(jButtonLoad, NbBundle.getMessage(ohenDialog.class, "ohenDialog.jButtonLoad.text")); // NOI18N
        jButtonLoad.setFocusPainted(false);
        jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadLicence();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(ohenDialog.class, "ohenDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        // Enter closes the dialog instead of loading, so a stray Enter never opens the file
        // chooser.
        getRootPane().setDefaultButton(jButtonClose);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The labels and the details stretch to the full width; a flexible gap pushes the two
        // buttons to the right, Load before Close.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelState, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPaneDetails, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonLoad)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        // From top to bottom: info, a 12-pixel gap, state, the details (which take any extra
        // height), then both buttons aligned on one baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addGap(12, 12, 12)
                .addComponent(jLabelState)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneDetails, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonLoad)
                    .addComponent(jButtonClose))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Fills the state line and the details from a check result.
     */
    private void showState(ohen.Licence lic) {
        jLabelState.setText(NbBundle.getMessage(ohenDialog.class, lic.valid ? "ohenDialog.licensed" : "ohenDialog.unlicensed"));
        StringBuilder sb = new StringBuilder();
        // Holder, id and issue date appear only when not empty. A result refused before the file
        // was read has all of them empty, so only the file and reason lines show, for example when
        // the file is missing.
        if (!lic.holder.isEmpty()) {
            sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.holder", lic.holder)).append('\n');
        }
        if (!lic.licenceId.isEmpty()) {
            sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.licenceId", lic.licenceId)).append('\n');
        }
        if (!lic.issued.isEmpty()) {
            sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.issued", lic.issued)).append('\n');
        }
        // The expiry line appears for every valid licence, with the no-expiry text when the field
        // is empty. For a refused licence it appears only when a date was read, so an expired
        // licence shows its date.
        if (lic.valid || !lic.expires.isEmpty()) {
            sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.expires",
                    lic.expires.isEmpty() ? NbBundle.getMessage(ohenDialog.class, "ohenDialog.noExpiry") : lic.expires)).append('\n');
        }
        // A result without a file (run caught an exception) shows the path of the expected licence
        // file in the home folder instead.
        sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.file",
                lic.file != null ? lic.file.getAbsolutePath() : ohen.getLicenceFile().getAbsolutePath())).append('\n');
        // Only refused results add a reason line; valid results carry an empty reason.
        if (!lic.valid) {
            sb.append(NbBundle.getMessage(ohenDialog.class, "ohenDialog.reason", lic.reason)).append('\n');
        }
        jTextAreaDetails.setText(sb.toString());
        // Moves the caret to the start so the scroll pane shows the first lines.
        jTextAreaDetails.setCaretPosition(0);
    }

    /**
     * Lets the user pick a licence file; it is installed only when it verifies.
     */
    private void loadLicence() {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(NbBundle.getMessage(ohenDialog.class, "ohenDialog.chooser.title"));
        fc.setFileFilter(new FileNameExtensionFilter(NbBundle.getMessage(ohenDialog.class, "ohenDialog.chooser.filter"), "lic"));
        fc.setAcceptAllFileFilterUsed(true);
        // The chooser opens in the user's home folder, not the designer's home folder where the
        // installed licence is kept; both the .lic filter and all files are offered.
        fc.setCurrentDirectory(new File(System.getProperty("user.home")));
        // Cancelling, or ending with no selection, returns with nothing changed.
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null) {
            return;
        }
        // install verifies first and copies only a valid file; on success it reruns the check and
        // returns that new state, which is what gets shown below.
        ohen.Licence result = ohen.install(fc.getSelectedFile());
        if (result.valid) {
            showState(result);
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(ohenDialog.class, "ohenDialog.installed"),
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // The installed licence (if any) is unchanged; the refused file's reason is shown.
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(ohenDialog.class, "ohenDialog.refused", result.reason),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
