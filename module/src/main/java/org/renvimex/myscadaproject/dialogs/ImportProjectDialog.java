/*
 * Runs a two-step Swing wizard that collects a target directory and a .mep file, checks them, and
 * passes both to importProject. The first tab holds the editable directory field and the second
 * holds the editable file field. Each tab also shows the other step's value in a read-only text
 * area. The pathFile field is the shared state: the constructor, chooseFile and the file field's
 * document listener write it, and refresh, chooseFile and goNext read it. refresh() recomputes the
 * title, the Next/Finish label, whether that button is enabled, and the missing-file warning, and
 * every navigation or edit path ends by calling it. initComponents must run before anything
 * touches the widgets, and it leaves the second tab selected, so the dialog opens on the file
 * step.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ImportProjectDialog extends JDialog {

    /**
     * Supplies the runtime texts looked up by key in refresh and goNext: button labels, window
     * titles and message formats. initComponents reads its texts through NbBundle instead.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N
    /**
     * Path of the file to import, kept equal to jTextAreaFile's text. The constructor may set it
     * to a directory, and in that case refresh counts it as missing.
     */
    private String pathFile;
    /**
     * May be null. When set, it supplies the default directory and export path, and goBack hands
     * it on to NewProjectDialog.
     */
    private final Project project;

    /**
     * Creates new form ImportProjectDialog
     */
    public ImportProjectDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        // Must come before the listener registration below, because jTextAreaFile does not exist
        // until initComponents creates it.
        initComponents();
        this.project = project;

        Utility.setEditorIcon(this);

        // All three callbacks route to syncPathFile, so typing, deleting or pasting in the file
        // field updates pathFile and schedules a refresh.
        jTextAreaFile.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                syncPathFile();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                syncPathFile();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                syncPathFile();
            }
        });

        pathFile = "";
        // The downloads directory is the first guess for pathFile. It also serves as the base of
        // the default import directory when no project is given.
        pathFile = data.getDownloadsDir();
        String path = "";
        // Picks the default target directory. With a project, it is the project's own path.
        // Without one, it is the downloads directory plus "import", or the documents directory
        // plus "import" when downloads is empty. For example, downloads "/home/u/Downloads" gives
        // "/home/u/Downloads/import".
        if (project != null) {
            path = project.getPathProj();
        } else {
            if (pathFile.isEmpty()) {
                path = data.getDocDir() + File.separator + "import";
            } else {
                path = pathFile + File.separator + "import";
            }
        }

        // A non-blank export path that exists on disk replaces the default file with
        // exportPath/projectName.mep. For example, "/exp" and "Plant" give "/exp/Plant.mep".
        // Whether that file itself exists is left to refresh.
        if (project != null) {
            if (!project.getData().settings.exportPath.isBlank()) {
                File file = new File(project.getData().settings.exportPath);
                if (file.exists()) {
                    pathFile = project.getData().settings.exportPath + File.separator + project.getName() + ".mep";
                }
            }
        }

        // The directory field has no document listener, so refresh has to be called explicitly
        // after setting it.
        jTextAreaDir.setText(path);
        // Copies pathFile into jTextAreaFile. That edit fires the document listener, which
        // schedules one more refresh.
        refresh();
        jTextAreaDir.requestFocus();
    }

    /**
     * Rebuilds the whole visible state from the two fields and pathFile. It is safe to call
     * repeatedly, and every action ends with it.
     */
    private void refresh() {
        // Only checks that the directory text is non-empty; the directory is not looked up on
        // disk, since the import may create it. Whitespace-only text counts as present here,
        // although goNext trims it.
        boolean dirExists = !jTextAreaDir.getText().isEmpty();
        // Requires a non-blank path that names an existing regular file. For example, a directory
        // such as the downloads folder yields false.
        boolean fileExists = !pathFile.isBlank() && new File(pathFile).exists() && new File(pathFile).isFile();
        // The editable file field feeds pathFile through its document listener, so it is only
        // written when pathFile was changed elsewhere.
        if (!jTextAreaFile.getText().equals(pathFile)) {
            jTextAreaFile.setText(pathFile);
        }
        // Mirrors each step's value into the read-only field on the other tab, so both paths are
        // visible from either step.
        jTextAreaImportDir.setText(jTextAreaDir.getText());
        jTextAreaLocationFile.setText(jTextAreaFile.getText());
        // The warning stays visible whenever the chosen file cannot be found, whichever tab is
        // showing.
        jLabelNotExists.setVisible(!fileExists);

        // The selected tab decides the button's role. On the location tab it is "Next", enabled by
        // a non-empty directory. On the file tab it is "Finish", enabled only when the file
        // exists.
        if (jTabbedPaneStep.getSelectedComponent().equals(jPanelLocation)) {
            jButtonNext.setText(bundle.getString("ImportProjectDialog.jButtonNext.text"));
            jButtonNext.setEnabled(dirExists);
            this.setTitle(bundle.getString("ImportProject-Location"));
        } else {
            jButtonNext.setText(bundle.getString("FINISH"));
            jButtonNext.setEnabled(fileExists);
            this.setTitle(bundle.getString("ImportProject-File"));
        }
    }

    /**
     * Called from inside a document notification. refresh is deferred with invokeLater so that it
     * runs after the event has been dispatched and not while the document is still notifying.
     */
    private void syncPathFile() {
        pathFile = jTextAreaFile.getText();
        SwingUtilities.invokeLater(this::refresh);
    }

    /**
     * Opens a directory chooser starting at the parent of the current directory text. For example,
     * "/home/u/Downloads/import" starts in "/home/u/Downloads". Empty text gives a null parent.
     */
    private void chooseDirectory() {
        File file = new File(jTextAreaDir.getText());
        file = new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-NEW-PROJECT"), true, file.getParent(), null);

        // A null result leaves the field unchanged.
        if (file != null) {
            jTextAreaDir.setText(file.getAbsolutePath());
            refresh();
        }
    }

    /**
     * Offers a single filter for the "mep" extension and starts the chooser at the current
     * pathFile.
     */
    private void chooseFile() {
        ArrayList<FileFilter> l = new ArrayList<>();
        l.add(new FileNameExtensionFilter(bundle.getString("MEP-FILE"), "mep"));

        File file = new org.renvimex.myscadaproject.Utility().vyberFile(bundle.getString("SELECT-IMPORT-FILE"), pathFile, null, false, l, "*.mep", JFileChooser.OPEN_DIALOG, false);
        if (file != null) {
            // Writing pathFile directly is enough, because refresh copies it into jTextAreaFile,
            // and the listener then leaves it unchanged.
            pathFile = file.getAbsolutePath();
            refresh();
        }
    }

    /**
     * On the first tab, Back leaves this wizard: it disposes this dialog and opens
     * NewProjectDialog modally with the same project. It is placed over ProjectTopComponent when
     * that window is found. On any later tab it steps back one tab and focuses the directory
     * field.
     */
    private void goBack() {
        if (jTabbedPaneStep.getSelectedIndex() == 0) {
            this.dispose();
            NewProjectDialog dlg = new NewProjectDialog(WindowManager.getDefault().getMainWindow(), true, project);
            TopComponent topComponent = org.openide.windows.WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (topComponent != null) {
                dlg.setLocationRelativeTo(topComponent.getRootPane());
            }
            dlg.setVisible(true);
        } else {
            jTabbedPaneStep.setSelectedIndex(jTabbedPaneStep.getSelectedIndex() - 1);
            jTextAreaDir.requestFocus();
        }
        refresh();
    }

    /**
     * Tab indices follow the order of addTab in initComponents: 0 is the location step and 1 is
     * the file step. On index 0 the button advances; on index 1 it validates the directory and
     * imports.
     */
    private void goNext() {
        switch (jTabbedPaneStep.getSelectedIndex()) {
            case 0 -> {
                // Whitespace-only directory text does not advance, even though refresh enables the
                // button for it.
                if (!jTextAreaDir.getText().trim().isEmpty()) {
                    jTabbedPaneStep.setSelectedIndex(1);
                    jTextAreaFile.requestFocus();
                }
            }
            case 1 -> {
                String dir = jTextAreaDir.getText();
                // Only the last path segment is checked first. For example, "/data/my#proj" gives
                // "my#proj".
                String file = new File(dir).getName();
                // The pattern matches only names made entirely of characters outside the listed
                // set. A single listed character makes the match fail and leads to the
                // confirmation below.
                if (!file.matches("^[^" + ",;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")) {
                    String s = ",;:@#$%^&*=+<>?\\/|";
                    int vyber = new OptionPaneDialogs().ConfirmDialog(this, String.format(bundle.getString("DIRECTORY-NAME-S-CONTAINS-BAD-CHARACTER-S"), file, s), bundle.getString("ImportProject-Location"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            new OptionPaneDialogs().getIcon("info100"));
                    // Any answer other than Yes, including closing the box, sends the user back to
                    // the location tab without changing anything.
                    if (vyber != JOptionPane.YES_OPTION) {
                        jTabbedPaneStep.setSelectedComponent(jPanelLocation);
                        jTextAreaDir.requestFocus();
                        return;
                    }

                    // Removes every run of the listed characters from the folder name. For
                    // example, "my#proj" becomes "myproj". The field is then set to that name
                    // under the original parent, in canonical form, such as "/data/myproj".
                    file = file.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
                    try {
                        jTextAreaDir.setText(new File(new File(dir).getParent(), file).getCanonicalPath());
                    } catch (Exception ex) {
                        return;
                    }
                }

                // Reads the field again so that the full-path check below sees the cleaned path.
                dir = jTextAreaDir.getText();
                // This check covers the whole path, so its set leaves out ':', '\' and '/', which
                // occur in normal paths. For example, "C:\proj" passes here.
                if (!dir.matches("^[^" + ",;@#\\$%\\^\\&\\*=\\+<>\\?|]*$")) {
                    String s = ",;@#$%^&*=+<>?|";
                    new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("PATH-S-CONTAINS-BAD-CHARACTER-S"), dir, s), bundle.getString("ImportProject-Location"),
                            JOptionPane.ERROR_MESSAGE,
                            new OptionPaneDialogs().getIcon("bad100"));
                    jTabbedPaneStep.setSelectedComponent(jPanelLocation);
                    jTextAreaDir.requestFocus();
                    return;
                }

                // Scans the known projects in order. A project whose path equals the target,
                // ignoring case, ends the scan and the import goes ahead. Before such a match, any
                // project whose name equals the folder name, ignoring case, stops the import. For
                // example, with A at /x/A and B at /y/B, target /x/A imports, while target /z/B is
                // refused at B.
                for (Project p : data.projects) {
                    if (p.getPathProj().equalsIgnoreCase(dir)) {
                        break;
                    }

                    if (p.getName().equalsIgnoreCase(file)) {
                        new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("PROJECT-S-EXISTS"), file), bundle.getString("ImportProject-Location"),
                                JOptionPane.ERROR_MESSAGE,
                                new OptionPaneDialogs().getIcon("bad100"));

                        jTextAreaDir.requestFocus();
                        return;
                    }
                }
                // Uses the directory text after any cleaning. The file is not checked again here,
                // because Finish is enabled only when refresh found pathFile to be an existing
                // file.
                new org.renvimex.myscadaproject.Utility().importProject(pathFile, jTextAreaDir.getText(), new OptionPaneDialogs().getIcon("faq100"));
                this.dispose();
            }
            default -> {
            }
        }
        refresh();
    }

    /**
     * Triggered by mouse clicks on the tab pane. Tab changes made in code, as in goNext and
     * goBack, are followed by those methods' own refresh call instead.
     */
    private void onTabChanged() {
        refresh();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The three wizard buttons share a width through linkSize below. All four bottom buttons
        // share a height.
        jButtonNext = new CustomButton("right16");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonCancel = new CustomButton().Cancel();
        jTabbedPaneStep = new JTabbedPane();
        jPanelLocation = new JPanel();
        jLabel5 = new CustomLabel("disk");
        jLabel4 = new JLabel();
        jButtonDir = new JButton();
        jLabel2 = new JLabel();
        jLabelFile = new JLabel();
        jScrollPaneDir = new JScrollPane();
        jTextAreaDir = new JTextArea();
        jScrollPaneLocationFile = new JScrollPane();
        jTextAreaLocationFile = new JTextArea();
        jPanelFile = new JPanel();
        jLabel6 = new CustomLabel("importFile");
        jLabel1 = new JLabel();
        jButtonFile = new JButton();
        jLabel3 = new JLabel();
        jLabelFileDir = new JLabel();
        jLabelNotExists = new CustomLabel("warning24");
        jScrollPaneFile = new JScrollPane();
        jTextAreaFile = new JTextArea();
        jScrollPaneImportDir = new JScrollPane();
        jTextAreaImportDir = new JTextArea();
        jButtonBack = new CustomButton("left16");

        // Closing the window only disposes the dialog, the same as Cancel; nothing is imported.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(763, 473));

        jButtonNext.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/right16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonNext, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonNext.text")); // NOI18N
        jButtonNext.setFocusPainted(false);
        jButtonNext.setHorizontalTextPosition(SwingConstants.LEFT);
        // One button serves both roles. goNext decides from the selected tab whether to advance or
        // to import.
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                goNext();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHelp();
            }
        });

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        // This listener reacts to mouse clicks, not to selection changes, so only pointer-driven
        // tab switches refresh here.
        jTabbedPaneStep.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onTabChanged();
            }
        });

        jLabel5.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/disk.png"))); // NOI18N
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel5.text")); // NOI18N
        jLabel5.setFocusable(false);

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel4.text")); // NOI18N

        Mnemonics.setLocalizedText(jButtonDir, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonDir.text")); // NOI18N
        jButtonDir.setFocusPainted(false);
        jButtonDir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseDirectory();
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel2.text")); // NOI18N
        jLabel2.setVerticalAlignment(SwingConstants.TOP);

        Mnemonics.setLocalizedText(jLabelFile, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabelFile.text")); // NOI18N

        jScrollPaneDir.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneDir.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaDir.setColumns(20);
        jTextAreaDir.setRows(1);
        jTextAreaDir.setTabSize(2);
        jScrollPaneDir.setViewportView(jTextAreaDir);

        jScrollPaneLocationFile.setBorder(null);
        jScrollPaneLocationFile.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneLocationFile.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // Read-only mirror of the file path, shown on the location tab. refresh writes it, and its
        // gray background sets it apart from the editable fields.
        jTextAreaLocationFile.setEditable(false);
        jTextAreaLocationFile.setBackground(new Color(240, 240, 240));
        jTextAreaLocationFile.setColumns(20);
        jTextAreaLocationFile.setRows(1);
        jTextAreaLocationFile.setTabSize(2);
        jTextAreaLocationFile.setBorder(null);
        jScrollPaneLocationFile.setViewportView(jTextAreaLocationFile);

        // Location tab: the directory row with its chooser button, the mirrored file row, then an
        // icon beside a description label.
        GroupLayout jPanelLocationLayout = new GroupLayout(jPanelLocation);
        jPanelLocation.setLayout(jPanelLocationLayout);
        jPanelLocationLayout.setHorizontalGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelLocationLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelLocationLayout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPaneDir)
                            .addGap(10, 10, 10)
                            .addComponent(jButtonDir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanelLocationLayout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE))
                        .addGroup(jPanelLocationLayout.createSequentialGroup()
                            .addComponent(jLabelFile)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jScrollPaneLocationFile)))
                    .addContainerGap())
            );
        jPanelLocationLayout.setVerticalGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelLocationLayout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(jButtonDir)
                        .addComponent(jScrollPaneDir, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jScrollPaneLocationFile, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelFile))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanelLocationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(65, Short.MAX_VALUE))
            );

        // Added first, so it is tab index 0, which goBack and goNext rely on.
        jTabbedPaneStep.addTab(NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jPanelLocation.TabConstraints.tabTitle"), jPanelLocation); // NOI18N

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/importFile.png"))); // NOI18N
        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel6.text")); // NOI18N
        jLabel6.setFocusable(false);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jButtonFile, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonFile.text")); // NOI18N
        jButtonFile.setFocusPainted(false);
        jButtonFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseFile();
            }
        });

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabel3.text")); // NOI18N
        jLabel3.setVerticalAlignment(SwingConstants.TOP);

        Mnemonics.setLocalizedText(jLabelFileDir, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabelFileDir.text")); // NOI18N

        // Style 1 is Font.BOLD.
        jLabelNotExists.setFont(new Font("SansSerif", 1, 12)); // NOI18N
        jLabelNotExists.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/warning24.png"))); // NOI18N
        Mnemonics.setLocalizedText(jLabelNotExists, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jLabelNotExists.text")); // NOI18N
        jLabelNotExists.setFocusable(false);

        jScrollPaneFile.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFile.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // The only editable file input. Its document listener keeps pathFile in step with what is
        // typed.
        jTextAreaFile.setColumns(20);
        jTextAreaFile.setRows(1);
        jTextAreaFile.setTabSize(2);
        jScrollPaneFile.setViewportView(jTextAreaFile);

        jScrollPaneImportDir.setBorder(null);
        jScrollPaneImportDir.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneImportDir.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // Read-only mirror of the directory, shown on the file tab and filled by refresh.
        jTextAreaImportDir.setEditable(false);
        jTextAreaImportDir.setBackground(new Color(240, 240, 240));
        jTextAreaImportDir.setColumns(20);
        jTextAreaImportDir.setRows(1);
        jTextAreaImportDir.setTabSize(2);
        jTextAreaImportDir.setBorder(null);
        jScrollPaneImportDir.setViewportView(jTextAreaImportDir);

        // File tab: the mirrored directory row, the file row with its chooser button, the
        // missing-file warning, then an icon beside a description label.
        GroupLayout jPanelFileLayout = new GroupLayout(jPanelFile);
        jPanelFile.setLayout(jPanelFileLayout);
        jPanelFileLayout.setHorizontalGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelFileLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelFileLayout.createSequentialGroup()
                            .addComponent(jLabelNotExists)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(jPanelFileLayout.createSequentialGroup()
                            .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanelFileLayout.createSequentialGroup()
                                    .addComponent(jLabel6)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE))
                                .addGroup(jPanelFileLayout.createSequentialGroup()
                                    .addComponent(jLabel1)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jScrollPaneFile)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jButtonFile, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanelFileLayout.createSequentialGroup()
                                    .addComponent(jLabelFileDir)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jScrollPaneImportDir)))
                            .addContainerGap()))
                )
        );
        jPanelFileLayout.setVerticalGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanelFileLayout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jScrollPaneImportDir, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelFileDir))
                    .addGap(6, 6, 6)
                    .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(jButtonFile))
                        .addComponent(jScrollPaneFile, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jLabelNotExists)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                    .addGroup(jPanelFileLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel3)
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE))
                    .addContainerGap())
            );

        // Added second, so it is tab index 1, the step on which the button reads Finish.
        jTabbedPaneStep.addTab(NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jPanelFile.TabConstraints.tabTitle"), jPanelFile); // NOI18N

        // Makes the dialog open on the file step rather than the location step.
        jTabbedPaneStep.setSelectedIndex(1);

        jButtonBack.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/left16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonBack, NbBundle.getMessage(ImportProjectDialog.class, "ImportProjectDialog.jButtonBack.text")); // NOI18N
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                goBack();
            }
        });

        // The tab pane fills the content area above one button row. Help sits at the left, and
        // Back, Next and Cancel are pushed to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonBack)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jButtonNext)
                            .addGap(18, 18, 18)
                            .addComponent(jButtonCancel))
                        .addComponent(jTabbedPaneStep))
                    .addGap(10, 10, 10))
            );

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonBack, jButtonCancel, jButtonNext});

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jTabbedPaneStep)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jButtonOnlineHelp, GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonNext)
                            .addComponent(jButtonCancel)
                            .addComponent(jButtonBack)))
                    .addContainerGap())
            );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonBack, jButtonCancel, jButtonNext, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes a fixed topic key to the help viewer. It reads no dialog state, so it is static.
     */
    private static void showHelp() {
        org.renvimex.datamodule.help.openHelp.openHelp("147");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonBack;
    private JButton jButtonCancel;
    private JButton jButtonDir;
    private JButton jButtonFile;
    private JButton jButtonNext;
    private JButton jButtonOnlineHelp;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelFile;
    private JLabel jLabelFileDir;
    /**
     * Shown by refresh whenever pathFile does not name an existing regular file.
     */
    private JLabel jLabelNotExists;
    private JPanel jPanelFile;
    private JPanel jPanelLocation;
    private JScrollPane jScrollPaneDir;
    private JScrollPane jScrollPaneFile;
    private JScrollPane jScrollPaneImportDir;
    private JScrollPane jScrollPaneLocationFile;
    /**
     * Its selected index drives refresh, goBack and goNext.
     */
    private JTabbedPane jTabbedPaneStep;
    /**
     * Target directory input. It has no listener, so every code path that sets it calls refresh
     * afterwards.
     */
    private JTextArea jTextAreaDir;
    /**
     * Editable file input. Its text and pathFile are kept equal through syncPathFile and refresh.
     */
    private JTextArea jTextAreaFile;
    /**
     * Read-only copy of jTextAreaDir, shown on the file tab.
     */
    private JTextArea jTextAreaImportDir;
    /**
     * Read-only copy of jTextAreaFile, shown on the location tab.
     */
    private JTextArea jTextAreaLocationFile;
    // End of variables declaration//GEN-END:variables
}
