/*
 * Adds a layout view to a project. The constructor fills the size, connection and refresh defaults
 * from the project, and the Add button runs addLayoutView. That method cleans and checks the name,
 * then writes an empty SVG of the chosen size, built by buildSvg, into the Layouts folder of the
 * project. It records the view through the project Utility, selects it in the tree, refreshes the
 * open layout editors of the same project and finally opens the new view once the dialog is gone.
 * Any failure after the name checks is shown in a message, and the dialog stays open.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

/**
 * Modal dialog that adds a layout view: asks for its name, description, size, refresh and
 * connection, writes an empty SVG of that size into the project's Layouts folder, registers the
 * view in the project's layout views (writeLayoutSVG), selects it in the tree and opens it in the
 * editor.
 */
public class AddLayoutViewDialog extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * The project that receives the view: it supplies the defaults in the constructor, and the
     * folder, view list and tree node used by addLayoutView.
     */
    private final Project project;

    public AddLayoutViewDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        // The buttons must exist before initComponents, which only sets their icon, text and
        // listener.
        jButtonClose = new CustomButton().Cancel();
        jButtonAdd = new CustomButton().Add();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        initComponents();
        Utility.setEditorIcon(this);

        ProjectData.NewViewSize size = null;
        // The default size is stored as JSON text in the project settings. A parse error is
        // ignored and, like a missing value, falls back to a new NewViewSize.
        try {
            size = new Gson().fromJson(project.getData().settings.newViewSize, ProjectData.NewViewSize.class);
        } catch (Exception ex) {
        }
        if (size == null) {
            size = new ProjectData.NewViewSize();
        }
        // A size without a width or height starts at 1024 x 768. Both spinners accept 1 to 10000
        // in steps of 1 and hold Integer values, which addLayoutView casts directly.
        jSpinnerWidth.setModel(new SpinnerNumberModel(size.width == null ? 1024 : size.width.intValue(), 1, 10000, 1));
        jSpinnerHeight.setModel(new SpinnerNumberModel(size.height == null ? 768 : size.height.intValue(), 1, 10000, 1));

        jComboBoxConnection.removeAllItems();
        // Only the connections returned by getSpojeNonHide are offered, by alias, and the selected
        // alias becomes the connection of the new view.
        for (ProjectData.spojeniAll spoj : project.getData().getSpojeNonHide()) {
            jComboBoxConnection.addItem(spoj.getAlias());
        }
        // With two or more aliases the second one is preselected; with only one, the combo keeps
        // the item it selected automatically when that item was added.
        if (jComboBoxConnection.getItemCount() > 1) {
            jComboBoxConnection.setSelectedIndex(1);
        }
        jComboBoxRefresh.removeAllItems();
        for (Integer r : ProjectData.refreshArray) {
            jComboBoxRefresh.addItem(r.toString());
        }
        // The refresh entries are the values of refreshArray as text. "1000" is chosen only when
        // that text is among them; otherwise the first entry stays selected.
        jComboBoxRefresh.setSelectedItem("1000");
        // Enter runs addLayoutView just as a click on Add does.
        getRootPane().setDefaultButton(jButtonAdd);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabelDesc = new javax.swing.JLabel();
        jTextFieldDesc = new javax.swing.JTextField();
        jLabelWidth = new javax.swing.JLabel();
        jSpinnerWidth = new javax.swing.JSpinner();
        jLabelHeight = new javax.swing.JLabel();
        jSpinnerHeight = new javax.swing.JSpinner();
        jLabelRefresh = new javax.swing.JLabel();
        jComboBoxRefresh = new javax.swing.JComboBox<>();
        jLabelConnection = new javax.swing.JLabel();
        jComboBoxConnection = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelName, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelName.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelDesc, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelDesc.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelWidth, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelWidth.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelHeight, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelHeight.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelRefresh, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelRefresh.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelConnection, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jLabelConnection.text")); // NOI18N
        jTextFieldName.setColumns(24);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLayoutView();
            }
        });
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddLayoutViewDialog.class, "AddLayoutViewDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openHelp.openHelp("89");
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Automatic gaps space the rows and the two columns, so the loop below only has to place
        // the components.
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        javax.swing.JLabel[] labels = {jLabelName, jLabelDesc, jLabelWidth, jLabelHeight, jLabelRefresh, jLabelConnection};
        java.awt.Component[] fields = {jTextFieldName, jTextFieldDesc, jSpinnerWidth, jSpinnerHeight, jComboBoxRefresh, jComboBoxConnection};
        javax.swing.GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
        javax.swing.GroupLayout.ParallelGroup fieldColumn = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
        javax.swing.GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
        // Each label goes into the label column and its field into the field column, and each pair
        // forms one baseline-aligned row. The fields keep their preferred height, so the dialog
        // never stretches them vertically. The two arrays must have the same length and matching
        // order.
        for (int i = 0; i < labels.length; i++) {
            labelColumn.addComponent(labels[i]);
            fieldColumn.addComponent(fields[i]);
            rows.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labels[i])
                    .addComponent(fields[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
        }
        // The button row follows the six field rows after an 18 pixel gap, inside the same
        // sequence that serves as the vertical group.
        rows.addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOnlineHelp)
                        .addComponent(jButtonAdd)
                        .addComponent(jButtonClose));
        // Horizontally the label and field columns sit side by side. Below them the help button
        // keeps a width of 30, while a gap that can grow pushes Add and Close to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGroup(labelColumn).addGroup(fieldColumn))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 120, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)));
        layout.setVerticalGroup(rows);
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});
        pack();
    }

    private void addLayoutView() {
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        // The name is trimmed before removeDoubleSpace, so leading and trailing blanks never reach
        // the file name.
        String name = u.removeDoubleSpace(jTextFieldName.getText().trim());
        // Names containing any of , ; : @ # $ % ^ & * = + < > ? \ / | [ ] are not refused
        // outright. Yes removes every run of those characters, so "Hall:1/A" becomes "Hall1A"; any
        // other answer sends focus back to the field.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|\\[\\]]*$")) {
            int n = new OptionPaneDialogs().ConfirmDialog(this,
                    String.format(bundle.getString("VIEW-NAME-S-CONTAINS-BAD-CHARACTER-S"), name, ",;:@#$%^&*=+<>?\\/|[]"),
                    bundle.getString("AddLayoutViewDialog.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    new OptionPaneDialogs().getIcon("info100"));
            if (n != JOptionPane.YES_OPTION) {
                jTextFieldName.requestFocus();
                return;
            }
            name = name.replaceAll("[,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|\\[\\]]+", "");
        }
        // Emptiness is checked after the removal, so a name such as "::" that loses every
        // character is refused here.
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("YOU-MUST-FILL-THE-NAME"),
                    bundle.getString("NOT-ADD-VIEW"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();
            return;
        }
        // A name counts as taken when viewExist reports it, or when any layout view already has it
        // regardless of case. For example, "Main" is refused if "main" is a layout view.
        boolean exists = u.viewExist(project, name);
        for (ProjectData.obrazovka o : project.getData().layoutObr) {
            if (o.name.equalsIgnoreCase(name)) {
                exists = true;
                break;
            }
        }
        if (exists) {
            new OptionPaneDialogs().MessageDialog(this,
                    String.format(bundle.getString("FILE-WITH-NAME-S-EXISTS-YOU-MUST-FILL-DIFFERENT-NAME"), name),
                    bundle.getString("NOT-ADD-VIEW"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();
            return;
        }
        try {
            File dir = new File(project.getPathProj(), "Layouts");
            dir.mkdirs();
            File file = new File(dir, name + ".svg");
            // The file is Layouts/<name>.svg under the project path, written as UTF-8 from the
            // spinner values; the folder is created first when it is missing.
            FileUtils.writeStringToFile(file, buildSvg((Integer) jSpinnerWidth.getValue(), (Integer) jSpinnerHeight.getValue()), "UTF-8");
            ProjectData.obrazovka ob = new ProjectData.obrazovka();
            ob.name = name;
            ob.desc = jTextFieldDesc.getText();
            // With no refresh entry selected, entry 4 of refreshArray is used instead of index -1.
            int r = jComboBoxRefresh.getSelectedIndex();
            ob.refresh = ProjectData.refreshArray[r < 0 ? 4 : r];
            ob.connection = (String) jComboBoxConnection.getSelectedItem();
            ob.zoomEnabled = true;
            ob.viewAcess = -1;
            ob.writeAcess = -1;
            // Zoom is enabled and both access fields start at -1 when the view is registered; it
            // is then selected under the Layouts node by its name.
            u.addLayoutView(project, ob);
            u.selectNode(project, "Layouts", "Layout Views", name, null, ProjectData.TypeProject);
            // open layout editors of the project offer the new view in their combos
            for (org.openide.windows.Mode mode : org.openide.windows.WindowManager.getDefault().getModes()) {
                for (org.openide.windows.TopComponent tc : org.openide.windows.WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc instanceof org.renvimex.myscadaproject.layout.LayoutTopComponent
                            && project.equals(((org.renvimex.myscadaproject.layout.LayoutTopComponent) tc).getProject())) {
                        ((org.renvimex.myscadaproject.layout.LayoutTopComponent) tc).setData();
                    }
                }
            }
            // name is reassigned above, so the Runnable needs this final copy.
            final String viewName = name;
            // The dialog is disposed first, and the view is opened in a later event, after this
            // handler and the modal dialog have returned.
            dispose();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    u.openLayoutView(project, viewName);
                }
            });
        } catch (Exception ex) {
            // A failure while writing the file or registering the view is logged and shown with
            // its message; the dialog stays open so the user can try again.
            data.printStackTrace(ex);
            new OptionPaneDialogs().MessageDialog(this, ex.getMessage(), bundle.getString("NOT-ADD-VIEW"),
                    JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
        }
    }

    /**
     * The empty view of AddViewDialog (template.svg beside this class) in the given size.
     */
    private String buildSvg(int width, int height) {
        // template stays null when reading fails, which selects the built-in template below.
        String template = null;
        // template.svg is read from the package of this class line by line, each line ending with
        // '\n'. A missing resource makes the reader fail and lands in the catch.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("template.svg"), StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            template = sb.toString();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // An empty or missing resource is replaced by a minimal SVG with four %s slots.
        if (template == null || template.isEmpty()) {
            template = "<svg width=\"%s\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" viewBox=\"0 0 %s.0 %s.0\" height=\"%s\" preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\"><defs/></svg>";
        }
        String w = Integer.toString(width);
        String h = Integer.toString(height);
        // The template takes the values in the order width, viewBox width, viewBox height, height.
        // For 1024 x 768 the fallback yields width="1024", viewBox="0 0 1024.0 768.0" and
        // height="768". A resource template must use the same four slots and no other bare % sign;
        // otherwise String.format misplaces the values or throws.
        return String.format(template, w, w, h, h);
    }

    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JComboBox<String> jComboBoxConnection;
    private javax.swing.JComboBox<String> jComboBoxRefresh;
    private javax.swing.JLabel jLabelConnection;
    private javax.swing.JLabel jLabelDesc;
    private javax.swing.JLabel jLabelHeight;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelRefresh;
    private javax.swing.JLabel jLabelWidth;
    private javax.swing.JSpinner jSpinnerHeight;
    private javax.swing.JSpinner jSpinnerWidth;
    private javax.swing.JTextField jTextFieldDesc;
    private javax.swing.JTextField jTextFieldName;
}
