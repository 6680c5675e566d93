/*
 * Dialog that summarizes a project check by counting the errors and warnings in the check result,
 * then showing either a green all-clear message or a red message with both counts. The caller
 * chooses whether it is modal. The show button always opens the check-project top component
 * through CheckProject. Cancel makes one of two CheckProject calls, chosen by how the dialog was
 * opened, and the help button opens online help. The project, result and origin flag are kept in
 * final fields so these button handlers can use them after construction.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.openide.util.NbBundle;

public class CheckProjectResultDialog extends javax.swing.JDialog {
    private final Project project;
    /**
     * Check result as given by the caller; it is never changed here, only counted and handed on to
     * CheckProject.
     */
    private final Map<String, Map<String, List<String[]>>> result;
    private final boolean fromTopComponent;

    /**
     * Creates new form CheckProjectResultDialog
     *
     * @param parent the parent frame
     * @param modal should the dialog be modal
     *
     * @param project Project reference
     * @param result Result of check (containing warnings and errors)
     * @param fromTopComponent Is true if the dialog was called from a top component
     */
    public CheckProjectResultDialog(java.awt.Frame parent, boolean modal,
            Project project, Map<String, Map<String, List<String[]>>> result, boolean fromTopComponent) {
        super(parent, modal);
        // Must come first: the steps below write to jLabelInfo and jButtonShow, which only exist
        // once the form is built, and they overwrite the label text set there.
        initComponents();
        this.project = project;
        this.result = result;
        this.fromTopComponent = fromTopComponent;
        Utility.setEditorIcon(this);

        final CheckProject.errorNoStruct errors;
        errors = CheckProject.getErrorNo(result);

        // With zero problems the show button is hidden, leaving cancel and help as the only ways
        // out.
        if (errors.all == 0) {
            jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CHECK-OK"), project.getName()));
            jLabelInfo.setForeground(new Color(0, 150, 0));
            jButtonShow.setVisible(false);
        } else {
            // Arguments go in the order project name, error count, warning count, so the bundle
            // string's placeholders must follow that order.
            jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CHECK-FOUND-ERROR"), project.getName(),
                    errors.errors, errors.warnings));
            jLabelInfo.setForeground(new Color(150, 0, 0));
        }

        // Asks for focus on the show button, which is hidden when no problems were found.
        jButtonShow.requestFocus();


    }

    /**
     * Runs only from the cancel button; both branches pass the same project and result to
     * CheckProject before the dialog is disposed.
     */
    private void cancelAndClose() {
        if (fromTopComponent) {
            CheckProject.showCheckProjectTopComponent(project, result);
        } else {
            CheckProject.isCheckProjectTopComponent(project, result);
        }
        this.dispose();
    }

    /**
     * Always opens the check-project top component, whatever the origin flag.
     */
    private void showAndClose() {
        CheckProject.showCheckProjectTopComponent(project, result);
        this.dispose();
    }


    /**
     * Uses no dialog state, so it is static; the help topic key is fixed.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("72");
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // The constructor text is replaced just below by the localized text and icon.
        jButtonShow = new org.renvimex.myscadaproject.buttons.CustomButton("question");
        // The field type is JButton, so whatever Cancel() returns is stored as a plain button.
        jButtonCancel = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jLabelInfo = new javax.swing.JLabel();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

        // Closing from the window frame disposes the dialog without calling cancelAndClose, so
        // CheckProject is not called on that path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.title")); // NOI18N
        setResizable(false);

        // getResource returns null if the icon file is missing from the classpath, and building
        // the ImageIcon from it then fails, so these icon paths must exist.
        jButtonShow.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/question.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonShow, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonShow.text")); // NOI18N
        jButtonShow.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showAndClose();
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setHideActionText(true);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelAndClose();
            }
        });

        // Style 0 is plain text, at size 18.
        jLabelInfo.setFont(new java.awt.Font("SansSerif", 0, 18));
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text only; the constructor always replaces it.
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jLabelInfo.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                openOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The help button is fixed at 30 pixels on the left, and a stretchable gap of at least 166
        // pixels pushes show and cancel to the right with 18 pixels between them. The label spans
        // the full width above.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 166, Short.MAX_VALUE)
                        .addComponent(jButtonShow)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Show and cancel get equal widths, so the longer localized text sets both.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonShow});

        // The label prefers 192 pixels of height and takes any extra space. The two main buttons
        // share a baseline beneath it, with a 6 pixel bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonShow))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(6, 6, 6))
        );

        // All three buttons are forced to one height, so the 30 pixel wide help button lines up
        // with the text buttons.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonShow});

        // Sizes the dialog to its preferred layout; since resizing is disabled, this is the final
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonShow;
    /**
     * Carries the summary message, whose text and color are set in the constructor.
     */
    private JLabel jLabelInfo;
    // End of variables declaration//GEN-END:variables
}
