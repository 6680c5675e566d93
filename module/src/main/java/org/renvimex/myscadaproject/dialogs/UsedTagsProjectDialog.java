/*
 * Shows, in a Swing dialog, every tag used in a project, and lets the user export the tags to CSV
 * and list the font families in use. The constructor first shows a one-column table that displays
 * a wait message. It then queues an event-thread job that collects the project's tags and replaces
 * the table model with four columns. That call is handed two fields, a string list and a font map,
 * which the Save and Fonts actions read later. Save stays disabled until the job finishes without
 * error. Clicks on the table header flip one shared direction flag and re-sort whatever model is
 * current.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJXTable;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class UsedTagsProjectDialog extends JDialog {

    /**
     * Set after initComponents; read only by the deferred tag-loading job.
     */
    private Project project = null;
    /**
     * Passed to getProjectTags and later written to the CSV exactly as stored, with nothing added
     * between entries, so any line breaks must come from the entries themselves.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Passed to getProjectTags; showUsedFonts uses only its keys, as font family names, and never
     * reads the values.
     */
    private HashMap<String, String> familyMap = new HashMap<String, String>();
    /**
     * One direction flag for every column: it starts false and is flipped before each sort, so the
     * first click sorts ascending, and a click on a different column still flips it.
     */
    private boolean ascending = false;

    /** Creates new form UsedTagsProjectDialog
     * @param parent
     * @param modal
     * @param project 
     */
    public UsedTagsProjectDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        // Must run before the table and buttons are touched below, since it is what creates them.
        initComponents();

        this.project = project;

        Utility.setEditorIcon(this);

        // Enabled again only by the loading job, and only if that job finishes without an
        // exception.
        jButtonSave.setEnabled(false);

        this.setFocusable(true);

        // Zero rows and one column, so the placeholder table shows only its header, which carries
        // the wait message.
        Object[][] rows = new Object[0][1];

        final String[] colName = {(bundle.getString("FINDING-TAGS-PLEASE-WAITING"))};

        final DefaultTableModel tableModel = new DefaultTableModel(rows, colName) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            @Override
            public Class getColumnClass(int column) {
                return String.class;
            }
        };

        jXTableInfo.setModel(tableModel);
        jXTableInfo.setGridColor(ProjectDataConstants.tableGridColor);

        jXTableInfo.getTableHeader().addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = jXTableInfo.getColumnModel();
                // The index is a view position, or -1 when the click falls outside every column.
                // It is passed to the sort unchanged, and it matches the model column because
                // header reordering is switched off below.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                ascending = !ascending;
                // Reads the model at click time, so clicks after loading sort the four-column
                // model, not the placeholder.
                ProjectDataConstants.sortAllRowsBy((DefaultTableModel) jXTableInfo.getModel(), viewColumn, ascending);
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        jXTableInfo.getTableHeader().setReorderingAllowed(false);

        jXTableInfo.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // The tag search runs on a later event-thread turn, so the constructor returns and the
        // dialog can appear with its wait header first. The search itself still blocks the event
        // thread while it runs.
        SwingUtilities.invokeLater(new Runnable() {

            UsedTagsProjectDialog dial = null;

            {
                // The instance initializer keeps a reference to the enclosing dialog so run() can
                // dispose of it.
                dial = UsedTagsProjectDialog.this;
            }

            @Override
            public void run() {
                try {
                    org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();

                    // The main window, not this dialog, is passed as the parent window for the
                    // search.
                    Object[][] projectTags = utility.getProjectTags(project, list, null, null, null, null, familyMap, WindowManager.getDefault().getMainWindow());

                    // On a null result the dialog is disposed, but the code still goes on to build
                    // an empty four-column model and enable Save.
                    if (projectTags == null) {
                        dial.dispose();
                        projectTags = new Object[0][4];
                    }

                    // Four headings, one for each of the four columns a result row is expected to
                    // have.
                    final String[] colName = {(bundle.getString("PLACING")),
                        (bundle.getString("TAG")),
                        (bundle.getString("CONNECTION")),
                        (bundle.getString("ELEMENT-ID"))};

                    final DefaultTableModel tableModel = new DefaultTableModel(projectTags, colName) {
                        @Override
                        public boolean isCellEditable(int row, int column) {
                            return false;
                        }

                        @Override
                        public String getColumnName(int column) {
                            return colName[column];
                        }

                        @Override
                        public Class getColumnClass(int column) {
                            return String.class;
                        }
                    };

                    // Replaces the placeholder model, and with it the wait-message header.
                    jXTableInfo.setModel(tableModel);
                    jXTableInfo.setGridColor(ProjectDataConstants.tableGridColor);

                    jButtonSave.setEnabled(true);
                } catch (Exception e) {
                    // A failure is logged only: the wait header stays and Save remains disabled.
                    data.printStackTrace(e);
                }
            }
        });
    }
    /**
     * Instance initializers run right after super(parent, modal) and before the rest of the
     * constructor, so bundle is already set when the constructor reads it, even though it is
     * declared later.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPaneInfo = new JScrollPane();
        jXTableInfo = new AlternateJXTable();
        jButtonClose = new CustomButton().Cancel();
        jButtonSave = new JButton();
        jButtonFonts = new JButton();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes of the dialog, just as the Close button does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.title")); // NOI18N

        jXTableInfo.setModel(new DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "Info"
            }
        ) {
            Class[] types = new Class [] {
                String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPaneInfo.setViewportView(jXTableInfo);

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        jButtonSave.setText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonSave.text")); // NOI18N
        jButtonSave.setToolTipText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonSave.toolTipText")); // NOI18N
        jButtonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveUsedTagsCsv();
            }
        });

        jButtonFonts.setText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonFonts.text")); // NOI18N
        jButtonFonts.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showUsedFonts();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(UsedTagsProjectDialog.class, "UsedTagsProjectDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openOnlineHelp();
            }
        });

        // The table stretches to fill the dialog. A flexible gap pushes Save, Fonts and Close to
        // the right, and the help button stays on the left.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneInfo, GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSave)
                .addGap(18, 18, 18)
                .addComponent(jButtonFonts)
                .addGap(18, 18, 18)
                .addComponent(jButtonClose)
                .addContainerGap())
        );

        // Gives Save and Fonts the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonFonts, jButtonSave});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneInfo, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonFonts)
                        .addComponent(jButtonSave))
                    .addComponent(jButtonOnlineHelp, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        // Gives all four buttons the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonFonts, jButtonOnlineHelp, jButtonSave});

        pack();
    }

    /**
     * Asks for a target file, then writes a header row followed by every entry of list, in UTF-8.
     * No extension is added if the user types a name without one.
     */
    private void saveUsedTagsCsv() {
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle((bundle.getString("SAVE-USED-TAGS")));
        fileChooser.setFileFilter(new FileNameExtensionFilter((bundle.getString("CSV-FILE")), "csv"));

        // Cancelling or closing the chooser leaves the method without writing anything.
        if (fileChooser.showSaveDialog(org.openide.windows.WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            BufferedWriter outputStreamWriter = null;

            try {
                outputStreamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileChooser.getSelectedFile()), "UTF-8"));

                // Semicolon-separated labels, in the same order as the table's columns.
                outputStreamWriter.write("View;Tag;Connection;Element ID\n");

                for (String s : list) {
                    outputStreamWriter.write(s, 0, s.length());
                }

                outputStreamWriter.flush();
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            // Closing sits outside the write block so it is attempted even after a write failure;
            // any exception it raises is ignored.
            try {
                outputStreamWriter.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows an information message that lists font family names from familyMap, or a "no fonts"
     * message when the map is empty.
     */
    private void showUsedFonts() {
        if (familyMap.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                    (bundle.getString("VIEWS-HASN'T-ANY-FONT")), (bundle.getString("USED-FONTS"))
                    , JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100")
                    );
            return;
        }

        String s = "";
        int i = 0;

        // HashMap order is unspecified, so which names appear, and in what order, can differ
        // between runs.
        for (Map.Entry entry : familyMap.entrySet()) {
            s += "\n" + ((String) entry.getKey());
            i++;

            // The counter rises after each append, so the check first passes at i = 11: eleven
            // names are shown, and then a "..." line is added once.
            if (i > 10) {
                s += "\n...";
                break;
            }
        }

        // String.format inserts the newline-joined names into the bundle's message template.
        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                String.format((bundle.getString("VIEWS-HAS-THIS-FONT")), s), (bundle.getString("USED-FONTS"))
                , JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100")
                );
    }

    private static void openOnlineHelp() {
        // Opens help through openHelp, using this dialog's fixed topic id.
        openHelp.openHelp("116");
    }

    // Variables declaration - do not modify                     
    private JButton jButtonClose;
    private JButton jButtonFonts;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSave;
    private JScrollPane jScrollPaneInfo;
    /**
     * Declared as JXTable but created as AlternateJXTable; its model is replaced first by the
     * constructor and again by the loading job.
     */
    private JXTable jXTableInfo;
    // End of variables declaration                   

}
