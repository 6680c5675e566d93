/*
 * Keeps the dialog's work in the shared data.fontsTTF.deleteCustom map (file name to absolute
 * path) and in the fontsAdded flag. Add changes the fonts folder at once, while Delete only
 * toggles marks; Set or Cancel then decides what stays, and either one re-runs data.fontsTTF.init
 * once the set of fonts has changed. The table model reads the folder only when it is created, so
 * Add rebuilds the model through loadTable, whereas Delete only repaints rows. Closing the window
 * takes the Cancel path.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The designer's custom TrueType fonts (the folder data.getFontsCustomDir()), offered in the
 * editors next to the bundled fonts. Add copies chosen .ttf files into that folder at once. Delete
 * marks or unmarks the selected fonts (column "X", kept in data.fontsTTF.deleteCustom); Set
 * deletes the marked files and registers the fonts again, Cancel drops the marks made here. A
 * file that cannot be deleted stays marked.
 */
public class CustomFontsJDialog extends javax.swing.JDialog {

    /**
     * Provides the title, the add-error message and other localized texts.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Replaced by each loadTable call. LookRenderer and Delete index its fonts and files arrays by
     * model row, so those arrays must line up with the rows.
     */
    private FontsTableModel fontsTableModel;
    /** The marks as they were when the dialog opened, restored by Cancel. */
    private final Map<String, String> marksBefore = new HashMap<>(data.fontsTTF.deleteCustom);
    /**
     * Set as soon as one file has been copied. Copied files stay in the folder even on Cancel, so
     * both Set and Cancel must re-register the fonts when it is true, even if no file was deleted.
     */
    private boolean fontsAdded = false;

    /**
     * Creates new form CustomFontsJDialog
     */
    public CustomFontsJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        loadTable();

        // Deferred until after the constructor has packed the dialog. If the project window is not
        // found, the dialog keeps its default position, and any error is only logged.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * The model lists the folder when it is built, so it is built again after every change.
     */
    private void loadTable() {
        fontsTableModel = new FontsTableModel();
        jTableFonts.setModel(fontsTableModel);
        // A new model makes the table rebuild its columns, so the renderer and the 30-pixel width
        // of column 3 (equal minimum and maximum) have to be set again after each setModel.
        jTableFonts.getColumnModel().getColumn(2).setCellRenderer(new LookRenderer());
        jTableFonts.getColumnModel().getColumn(3).setMinWidth(30);
        jTableFonts.getColumnModel().getColumn(3).setMaxWidth(30);
        // Brings Delete's enabled state in line with the selection after the model was replaced.
        updateButtons();
    }

    private void updateButtons() {
        jButtonDelete.setEnabled(jTableFonts.getSelectedRowCount() > 0);
    }

    /**
     * Shows the font name in the font itself; a file that is no font shows an empty cell.
     */
    private final class LookRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Converts the view row to a model row in case the table is sorted. An index outside
            // the fonts array, or a null entry, falls back to the table's own font.
            int r = table.convertRowIndexToModel(row);
            Font f = (r >= 0 && r < fontsTableModel.fonts.length) ? fontsTableModel.fonts[r] : null;
            c.setFont(f != null ? f : table.getFont());
            return c;
        }
    }

    /**
     * Does nothing if the chooser is cancelled. Each selected file is checked, copied into the
     * custom folder (a file of the same name is overwritten) and unmarked. Files that fail are
     * listed one per line in a single error message. The table is reloaded in every case.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("TrueType (*.ttf)", "ttf"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File dir = new File(data.getFontsCustomDir());
        // The result of mkdirs is not checked; if the folder is still missing, the copy throws and
        // the file is reported as failed.
        dir.mkdirs();
        StringBuilder failed = new StringBuilder();
        for (File file : chooser.getSelectedFiles()) {
            try {
                // Only files that really hold a TrueType font are taken.
                Font.createFont(Font.TRUETYPE_FONT, file);
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Unmarks the name, so Set does not delete a file that was just added under a
                // marked name.
                data.fontsTTF.deleteCustom.remove(file.getName());
                fontsAdded = true;
            } catch (Exception ex) {
                data.printStackTrace(ex);
                failed.append(file.getName()).append('\n');
            }
        }
        if (failed.length() > 0) {
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("CustomFontsJDialog.addError") + "\n" + failed,
                    getTitle(), javax.swing.JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
        }
        loadTable();
    }

    /**
     * Toggles the mark on each selected font: when remove returns null the file was unmarked and
     * is marked now. For example, selecting a marked A and an unmarked B unmarks A and marks B. No
     * file is touched until Set.
     */
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        for (int row : jTableFonts.getSelectedRows()) {
            int r = jTableFonts.convertRowIndexToModel(row);
            File file = fontsTableModel.files[r];
            if (data.fontsTTF.deleteCustom.remove(file.getName()) == null) {
                data.fontsTTF.deleteCustom.put(file.getName(), file.getAbsolutePath());
            }
            // Repaints just that row so its mark column shows the new state.
            fontsTableModel.fireTableRowsUpdated(r, r);
        }
    }

    /**
     * Loops over a copy because marks are removed from the map inside the loop.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        boolean changed = fontsAdded;
        for (Map.Entry<String, String> e : new HashMap<>(data.fontsTTF.deleteCustom).entrySet()) {
            File file = new File(e.getValue());
            try {
                // A file that is already gone counts as deleted, so its mark is dropped. An
                // IOException keeps the mark and leaves changed as it was for that file.
                Files.deleteIfExists(file.toPath());
                data.fontsTTF.deleteCustom.remove(e.getKey());
                changed = true;
            } catch (IOException ex) {
                data.printStackTrace(ex);
            }
        }
        // Fonts are registered again only if a file was added or at least one delete succeeded.
        if (changed) {
            data.fontsTTF.init();
        }
        dispose();
    }

    /**
     * Restores the marks saved at opening. Added files cannot be undone here, so the fonts are
     * re-registered when any were added.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        data.fontsTTF.deleteCustom.clear();
        data.fontsTTF.deleteCustom.putAll(marksBefore);
        if (fontsAdded) {
            data.fontsTTF.init();
        }
        dispose();
    }

    private void initComponents() {
        jScrollPaneFonts = new javax.swing.JScrollPane();
        jTableFonts = new javax.swing.JTable();
        jButtonAdd = new CustomButton().Add();
        jButtonDelete = new CustomButton().Del();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();

        // The frame's close button does nothing by itself, so the window listener below can route
        // closing through Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("CustomFontsJDialog.title"));
        setMinimumSize(new java.awt.Dimension(600, 300));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // The Cancel handler ignores its event, so null is passed.
                jButtonCancelActionPerformed(null);
            }
        });

        jTableFonts.setRowHeight(28);
        jTableFonts.getTableHeader().setReorderingAllowed(false);
        // Enables Delete only while at least one row is selected.
        jTableFonts.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                updateButtons();
            }
        });
        jScrollPaneFonts.setViewportView(jTableFonts);

        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The flexible gap between Delete and Cancel pushes Cancel and Set to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneFonts, javax.swing.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonAdd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDelete)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonCancel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneFonts, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDelete)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );

        // Enter presses Set.
        getRootPane().setDefaultButton(jButtonSet);
        pack();
    }

    private javax.swing.JScrollPane jScrollPaneFonts;
    private javax.swing.JTable jTableFonts;
    private JButton jButtonAdd;
    private JButton jButtonDelete;
    private JButton jButtonCancel;
    private JButton jButtonSet;
}
