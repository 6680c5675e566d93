/*
 * Finds every animation "open" that targets an item of the category given by `name` and lists it
 * in a table of item, place and element ids. The constructor builds the window with the table
 * hidden and starts a thread that calls getUsedOpens, filters its nested map into rows, and passes
 * the rows back to the event dispatch thread for showRows. showRows either replaces the waiting
 * text with a no-animations message or fills the table through UseInAnimationsTableModel. The
 * Close button interrupts the search thread and disposes of the window.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Frame;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Lists where the items of a whole category are opened by animations (Use in animations on a
 * category node). name is the category prefix ending in ':' as the opens are keyed by
 * Utility.getUsedOpens ("View:", "DLG:", "REC:" ...). Each row gives the item, the place that
 * opens it and the element ids; the search runs on a background thread.
 */
public class UseInAnimationsCategoryJDialog extends JDialog {

    public UseInAnimationsCategoryJDialog(Frame parent, boolean modal, Project project, String name, Integer type) {
        super(parent, modal);
        this.project = project;
        this.name = name;
        this.type = type;
        initComponents();
        Utility.setEditorIcon(this);
        // The table stays hidden until showRows has results, so only the waiting label and
        // progress bar show at first.
        jScrollPaneResult.setVisible(false);

        // The search runs off the event dispatch thread so the window can paint its progress bar
        // meanwhile; its results reach Swing components only through invokeLater.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<List<String>> rows = findRows();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showRows(rows);
                        }
                    });
                } catch (Exception ex) {
                    // On failure the exception is only logged; showRows is never called, so the
                    // progress bar keeps running until the window is closed.
                    data.printStackTrace(ex);
                }
            }
        });
        thread.start();
    }

    /** Rows [item, place, ids] of every open whose target lies in the category. */
    private List<List<String>> findRows() {
        // The outer key is either "Layout:<layout>", whose inner keys are targets, or a target
        // itself, whose inner keys are places; each inner value holds the element ids.
        Map<String, Map<String, String>> hm = new org.renvimex.myscadaproject.Utility().getUsedOpens(project, jLabelInfo);
        List<List<String>> rows = new LinkedList<>();
        for (Map.Entry<String, Map<String, String>> entry : hm.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("Layout:")) {
                // opens inside a layout: the layout is the place, the inner keys the targets
                String place = bundle.getString("Layout") + ":" + key.substring(7);
                for (Map.Entry<String, String> e : entry.getValue().entrySet()) {
                    // A target matches on its prefix; with name "View:" the key "View:Pumps" gives
                    // the item "Pumps".
                    if (e.getKey().startsWith(name)) {
                        rows.add(row(e.getKey().substring(name.length()), place, e.getValue()));
                    }
                }
            } else if (key.startsWith(name)) {
                String item = key.substring(name.length());
                for (Map.Entry<String, String> e : entry.getValue().entrySet()) {
                    // A place starting with ':' is prefixed by the localized View text, for
                    // example ":Main" becoming that text plus ":Main"; other places are shown as
                    // they are.
                    String place = e.getKey().startsWith(":") ? bundle.getString("View") + e.getKey() : e.getKey();
                    rows.add(row(item, place, e.getValue()));
                }
            }
        }
        return rows;
    }

    private static List<String> row(String item, String place, String ids) {
        List<String> row = new LinkedList<>();
        row.add(item);
        row.add(place);
        // A null id string becomes empty, so every row holds three strings.
        row.add(ids == null ? "" : ids);
        return row;
    }

    private void showRows(List<List<String>> rows) {
        jProgressBarLooking.setVisible(false);
        // With no matches, the info label is hidden and the waiting label switches to the
        // no-animations text, while the table stays hidden.
        if (rows.isEmpty()) {
            jLabelInfo.setVisible(false);
            jLabelLooking.setText(bundle.getString("NoAnim"));
            return;
        }
        UseInAnimationsTableModel model = new UseInAnimationsTableModel(rows);
        jTableResult.setModel(model);
        jTableResult.setGridColor(ProjectDataConstants.tableGridColor);
        jTableResult.getTableHeader().setReorderingAllowed(false);
        // Headers can be clicked to sort rows, but columns cannot be dragged into a new order.
        jTableResult.setAutoCreateRowSorter(true);
        // The trailing ':' is removed for display, so "DLG:" is shown as "DLG" in the Occurs
        // message.
        String category = name.endsWith(":") ? name.substring(0, name.length() - 1) : name;
        jLabelInfo.setText(String.format(bundle.getString("Occurs"), category));
        jLabelLooking.setVisible(false);
        jScrollPaneResult.setVisible(true);
    }

    /** The search thread is stopped before the window goes. */
    private void cancelAndClose() {
        try {
            // interrupt only signals the search thread; the dialog is disposed of without waiting
            // for the thread to end.
            thread.interrupt();
        } catch (Exception ignore) {
        }
        dispose();
    }

    private void initComponents() {
        jButtonClose = new CustomButton().Cancel();
        jLabelLooking = new javax.swing.JLabel();
        jScrollPaneResult = new javax.swing.JScrollPane();
        jTableResult = new AlternateJTable();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarLooking = new javax.swing.JProgressBar();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // The window's close button does nothing, so the shown code closes the dialog only through
        // jButtonClose and cancelAndClose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("UseInAnimationsJDialog.title"));
        setMinimumSize(new java.awt.Dimension(500, 300));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, bundle.getString("UseInAnimationsJDialog.jButtonClose.text"));
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(evt -> cancelAndClose());

        jLabelLooking.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelLooking.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelLooking, bundle.getString("UseInAnimationsJDialog.jLabelLooking.text"));

        jTableResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneResult.setViewportView(jTableResult);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, bundle.getString("UseInAnimationsJDialog.jLabelInfo.text"));

        jProgressBarLooking.setForeground(new java.awt.Color(75, 173, 221));
        jProgressBarLooking.setIndeterminate(true);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, bundle.getString("UseInAnimationsJDialog.jButtonOnlineHelp.text"));
        jButtonOnlineHelp.addActionListener(evt -> openHelp.openHelp("123"));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jProgressBarLooking, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonClose))
                                .addComponent(jLabelLooking, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                                .addComponent(jLabelInfo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                .addComponent(jScrollPaneResult)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jLabelLooking, javax.swing.GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jProgressBarLooking, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneResult, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jButtonClose))
                        .addContainerGap())
        );
        // Gives both buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonClose, jButtonOnlineHelp});
        pack();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelLooking;
    private javax.swing.JProgressBar jProgressBarLooking;
    private javax.swing.JScrollPane jScrollPaneResult;
    private javax.swing.JTable jTableResult;

    /**
     * Field initializers run in source order right after super(), before any constructor
     * statement, so the bundle is ready for initComponents even though it is declared at the end
     * of the class.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final Project project;
    private final String name;
    private final Integer type;
    /**
     * Assigned once in the constructor and read by cancelAndClose to interrupt the search.
     */
    private final Thread thread;
}
