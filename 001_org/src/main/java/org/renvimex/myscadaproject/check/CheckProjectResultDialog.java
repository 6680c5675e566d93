/*
 * Dialog that summarises a project check. The constructor builds the widgets and counts errors and
 * warnings with CheckProject.getErrorNo. If nothing was found, it shows a green message and hides
 * the Show button; otherwise it shows a red message with the counts. Each button hands the project
 * and result back to CheckProject before disposing the dialog.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Prikaz rezultatov preverjanja projekta.
 */
public class CheckProjectResultDialog extends JDialog {

    private JButton jButtonCancel;
    private JButton jButtonShow;
    private JLabel jLabelInfo;
    private final Project project;
    /**
     * True when the dialog was opened from the check-result component. It decides which
     * CheckProject call Cancel makes.
     */
    private final boolean fromTopComponent;
    /**
     * Check findings as passed in, grouped under two levels of string keys. They are handed on
     * unchanged to CheckProject when a button is pressed.
     */
    private final Map<String, Map<String, List<String[]>>> result;

    public CheckProjectResultDialog(Frame parent, boolean modal, Project project,
            Map<String, Map<String, List<String[]>>> result, boolean fromTopCompponent) {
        super(parent, modal);
        // Must come first: it creates the label and buttons that the lines below use.
        initComponents();
        this.project = project;
        this.result = result;
        this.fromTopComponent = fromTopCompponent;

        // Pridobimo stevilo najdenih napak in opozoril
        CheckProject.errorNoStruct errorValues = CheckProject.getErrorNo(result);

        // Napolnimo podatki
        if (errorValues.all == 0) {
            // Formats the CHECK-OK pattern with the project name as its only argument.
            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").
                    getString("CHECK-OK"), project.getName()));
            // Dark green marks a check with no findings.
            jLabelInfo.setForeground(new Color(0, 150, 0));
            // With nothing to show, only Cancel stays visible.
            jButtonShow.setVisible(false);
        } else {
            // Arguments are passed in this order: project name, error count, warning count.
            jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").
                    getString("CHECK-FOUND-ERROR"), project.getName(), errorValues.errors, errorValues.warnings));
            // Dark red marks a check with findings.
            jLabelInfo.setForeground(new Color(150, 0, 0));
        }
        // Fokus na gumb za prikaz
        jButtonShow.requestFocus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButtonShow = new JButton();
        jButtonCancel = new JButton();
        jLabelInfo = new JLabel();

        // Closing from the window frame only disposes the dialog; neither button handler runs, so
        // no CheckProject call is made.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.title")); // NOI18N
        setResizable(false);

        // If the icon is missing from the classpath, getResource yields null and the ImageIcon
        // constructor fails.
        jButtonShow.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/question.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonShow, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonShow.text")); // NOI18N
        jButtonShow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonShowActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setHideActionText(true);
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Style 0 is Font.PLAIN, at size 18.
        jLabelInfo.setFont(new Font("SansSerif", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; the constructor replaces it.
        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(CheckProjectResultDialog.class, "CheckProjectResultDialog.jLabelInfo.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label spans the full width. Below it, Show sits at the left and Cancel at the right,
        // split by a stretchable gap with a preferred size of 214.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonShow)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 214, Short.MAX_VALUE)
                        .addComponent(jButtonCancel))
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Keeps both buttons the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonShow});

        // The label prefers a height of 192 and may grow. The button row sits below it with a
        // 6-pixel bottom margin.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonShow))
                .addGap(6, 6, 6))
        );
        // Keeps both buttons the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonCancel, jButtonShow});

        // Sizes the dialog to the layout's preferred sizes. Because resizing is off, this size
        // stays.
        pack();
    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {
        // Cancel reopens the check-result component only when the dialog came from it.
        if (fromTopComponent) {
            // Ce so rezultati pregledovani iz gradnika se le ta ponovno napolni
            CheckProject.showCheckProjectTopComponent(project, result);
        } else {
            CheckProject.isCheckProjectTopComponent(project, result);
        }

        // Both branches reach this line, so the dialog stays open until the CheckProject call
        // returns.
        dispose();
    }

    /**
     * Show always opens the check-result component, whatever the dialog was opened from.
     */
    private void jButtonShowActionPerformed(ActionEvent evt) {
        // Odpri gradnik
        CheckProject.showCheckProjectTopComponent(project, result);
        dispose();
    }
}
