/*
 * Lets the user pick an L5X file and one of the project's Rockwell-family connections, then hands
 * both to ImportJDialog for the actual import. The constructor builds the components and the
 * GroupLayout, then fills the connection combo from the project. If no connection qualifies, it
 * schedules its own disposal and an information message instead of offering a path. The Import
 * button runs importFile, which checks that the file exists and is UTF-8, asks whether to convert,
 * import as is or cancel, and then disposes this dialog and opens a modal ImportJDialog with the
 * path, the connection alias and the charset. The browse button runs browseFile, which offers only
 * .L5X files.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ImportSetJDialog extends javax.swing.JDialog
{

    /**
     * Creates new form ImportSetJDialog
     */
    public ImportSetJDialog(java.awt.Frame parent, boolean modal, Project pr)
    {
        super(parent, modal);
        // Inside the anonymous listeners and the Runnable, this refers to the inner object, so the
        // dialog is captured here for the Cancel action and the deferred dispose.
        final JDialog self = this;
        // All components are created before any property is set on them, because the listeners and
        // the layout below refer to every field.
        jButtonCancel = new CustomButton().Cancel();
        jButtonImport = new CustomButton("down");
        jLabelFile = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxConnection = new javax.swing.JComboBox<>();
        jTextFieldPath = new javax.swing.JTextField();
        jButtonFile = new javax.swing.JButton();
        jLabelIcon = new CustomLabel("rockwell250");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        // Closing the window disposes it exactly as Cancel does, so nothing is imported.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.title")); // NOI18N
        // The minimum size of 600x275 and the fixed size keep the layout gaps below from
        // collapsing.
        setMinimumSize(new java.awt.Dimension(600, 275));
        setResizable(false);
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonCancel.text")); // NOI18N
        // Cancel only disposes the dialog; no file or encoding check runs.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                self.dispose();
            }
        });
        jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImport, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonImport.text")); // NOI18N
        // Import delegates to importFile, which decides whether the dialog closes.
        jButtonImport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ImportSetJDialog.this.importFile();
            }
        });
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFile, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jLabelFile.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jLabel2.text")); // NOI18N
        // pack() sizes the combo from these initial items, and all of them are removed after
        // pack() and replaced by connection aliases.
        jComboBoxConnection.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxConnection.setFocusable(false);
        jTextFieldPath.setText(org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jTextFieldPath.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonFile, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonFile.text")); // NOI18N
        jButtonFile.setToolTipText(org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonFile.toolTipText")); // NOI18N
        jButtonFile.setFocusPainted(false);
        // The browse button is given a fixed width of 30 in the horizontal layout, so only the
        // path field grows with the dialog.
        jButtonFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ImportSetJDialog.this.browseFile();
            }
        });
        jLabelIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/rockwell250.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelIcon, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jLabelIcon.text")); // NOI18N
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ImportSetJDialog.class, "ImportSetJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                showHelp();
            }
        });
        // Horizontally, each row spans the full width between container gaps: the icon, the file
        // label, the path field with the browse button, the connection label with the combo, and
        // the help, Import and Cancel buttons, with a flexible gap pushing Import and Cancel to
        // the right.
        final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel2)
                                                .addGap(18, 18, 18)
                                                .addComponent(jComboBoxConnection, 0, -1, Short.MAX_VALUE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                                layout.createSequentialGroup()
                                                        .addComponent(jLabelFile)
                                                        .addGap(0, 446, Short.MAX_VALUE))
                                        .addComponent(jLabelIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jTextFieldPath)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jButtonFile, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jButtonImport)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Cancel and Import get one common width, so Import matches Cancel's 93-pixel preferred
        // width or whichever is larger.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { jButtonCancel, jButtonImport });
        // Vertically, the icon is 74 pixels high and is followed by an 18-pixel gap, then the file
        // label, a 7-pixel gap, the path row, an 18-pixel gap, the connection row, a gap of at
        // least 15, and the Import and Cancel row. The help button sits in a parallel column whose
        // leading gap stretches, so it lines up with the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabelIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabelFile)
                                                .addGap(7, 7, 7)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jTextFieldPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jButtonFile))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jComboBoxConnection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jButtonCancel)
                                                        .addComponent(jButtonImport)))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(jButtonOnlineHelp)))
                                .addContainerGap())
        );

        // The three action buttons share one height regardless of their icons or text.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jButtonCancel, jButtonImport, jButtonOnlineHelp });

        // pack() runs before the project is read, so the packed size does not depend on how many
        // connections are listed.
        pack();
        // The project must be stored before the loop below, which reads its connection list
        // through this field.
        project = pr;
        Utility.setEditorIcon(this);
        jComboBoxConnection.removeAllItems();    // vymazat CB

        // only Rockwell connections can be selected
        for (ProjectData.spojeniAll sp : project.getData().getSpojeNonHide())
        {
            // A connection is listed only if its PLC type number equals one of these six
            // ProjectData constants. Any other type is skipped, and an alias that appears twice in
            // the list is added twice.
            if (sp.getPlcType().intValue() == ProjectData.TYPE_Compact.no || sp.getPlcType().intValue() == ProjectData.TYPE_Control.no || sp.getPlcType().intValue() == ProjectData.TYPE_Micro.no || sp.getPlcType().intValue() == ProjectData.TYPE_Micro800.no || sp.getPlcType().intValue() == ProjectData.TYPE_PLC5.no || sp.getPlcType().intValue() == ProjectData.TYPE_SLC500.no)
                jComboBoxConnection.addItem(sp.getAlias());
        }
        // With no matching connection, the dialog cannot import anything. Disposal and the message
        // are deferred with invokeLater so that they run on the event thread after the constructor
        // has returned. The message fills "Rockwell" into the IMPORT-CONN text.
        if (jComboBoxConnection.getItemCount() == 0)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    self.dispose();
                    new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("IMPORT-CONN"), "Rockwell"), bundle.getString("IMPORT-CONN-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                }
            });
            // Returning here leaves the path field with its bundle text, because the default
            // directory below is not set.
            return;
        }
        // The path starts at the platform's default directory, which is also where browseFile
        // starts looking.
        jTextFieldPath.setText(FileSystemView.getFileSystemView().getDefaultDirectory().getPath());           // selected directory
    }

    /**
     * Reads the path as typed or browsed, rejects anything that is not an existing regular file,
     * and settles the charset before opening ImportJDialog. If a check fails or the user cancels,
     * this dialog stays open.
     */
    private void importFile()
    {
        File f = new File(jTextFieldPath.getText());

        // A missing path or a directory shows an error and returns, so the user can correct the
        // path without reopening the dialog.
        if (!f.exists() || !f.isFile())
        {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("IMPORT-ERROR-FILE"), bundle.getString("IMPORT-ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }

        // check file charset
        String charset = "UTF-8";
        // The charset stays "UTF-8" unless the UTF-8 check fails and the file is imported as is,
        // in which case the detected encoding replaces it.
        Utility ut = new Utility();
        // The encoding prompt is shown only when the UTF-8 check fails; a file that passes goes
        // straight to the import with "UTF-8".
        if (!ut.checkFileEncodingUTF8(f))
        {
            // The detected encoding is formatted into the message twice, because the format call
            // supplies it for two placeholders.
            charset = ut.getFileEncoding(f);
            Object[] options =
                    {
                        bundle.getString("Convert"),
                        bundle.getString("Import"),
                        bundle.getString("CANCEL")
                    };

            // The icons are listed in the same order as the three option labels, so index 0 is
            // Convert, 1 is Import and 2 is Cancel.
            Icon options_icons[] =
                    {
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/refresh16.svg")),
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/down.svg")),
                        ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"))
                    };
            
            // Convert is the preselected choice.
            Object element = options[0];
            
            int res = new OptionPaneDialogs().OptionDialog(this, String.format(bundle.getString("IMPORT-ERROR-FILE-NOT-UTF8"), charset, charset), bundle.getString("IMPORT-ERROR"), javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, null, options, element, options_icons);

            // Result 0 is Convert and 1 is Import. Any other value, including the Cancel index 2,
            // falls to default and aborts.
            switch (res)
            {
                case 0:
                    // After setFileEncodingUTF8 runs on the file, the import is told to read it as
                    // UTF-8. For example, a file detected as windows-1250 is passed on with
                    // "UTF-8" here, but keeps "windows-1250" under case 1.
                    ut.setFileEncodingUTF8(f);
                    charset = "UTF-8";
                    break;
                case 1:
                    break;
                default:
                    // Aborting leaves this dialog open and unchanged.
                    return;
            }
        }

        // This dialog is disposed before the modal import dialog opens. Its field values stay
        // readable, so the path and the selected alias below still reflect the user's choices.
        dispose();

        // The path text, the selected connection alias and the settled charset are passed along,
        // and the modal flag means setVisible blocks until the import dialog closes.
        ImportJDialog imp = new ImportJDialog(WindowManager.getDefault().getMainWindow(), true, project, jTextFieldPath.getText(), (String) jComboBoxConnection.getSelectedItem(), charset);
        // When the project window is found, the import dialog is centred on it; otherwise it keeps
        // its default position.
        TopComponent tpc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tpc != null)
        {
            imp.setLocationRelativeTo(tpc.getRootPane());
        }
        imp.setVisible(true);
    }

    /**
     * Opens a file chooser limited to .L5X files, starting from the current path text, and copies
     * the chosen file's absolute path into the field. A null result leaves the field unchanged.
     */
    private void browseFile()
    {
        ArrayList<FileNameExtensionFilter> filters = new ArrayList<>();
        filters.add(new FileNameExtensionFilter(bundle.getString("L5X-FILE"), "L5X"));
        String i = "*.L5X";
        File f = new org.renvimex.myscadaproject.Utility().vyberFile(bundle.getString("SELECT-IMPORT-FILE"), jTextFieldPath.getText(), null, false, filters, i, 0, false);
        if (f != null)
            jTextFieldPath.setText(f.getAbsolutePath());
    }

    /**
     * Metoda pro online HELP
     */
    private static void showHelp()
    {
        // Opens help topic "130".
        org.renvimex.datamodule.help.openHelp.openHelp("130");
    }

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonFile;
    private javax.swing.JButton jButtonImport;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JComboBox<String> jComboBoxConnection;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelFile;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JTextField jTextFieldPath;
    /**
     * Supplies the localized messages and option labels used by importFile and browseFile.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * Set once in the constructor; it is the source of the listed connections and is passed on to
     * ImportJDialog.
     */
    private final Project project;
}
