package org.renvimex.editor.svgeditor.gui;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.editor.svgeditor.animations.animObject;

/**
 * Custom editor of the target of an open animation: lists what the chosen open type can open
 * (the views with "previous window" first, the documents, the trends or the datalog views of the
 * project); picking an entry sets it on the animation.
 */
public class AnimOpenScreenJPanel extends JPanel {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle");
    private final animObject obj;
    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(model);
    /**
     * This flag never guards anything, because the listener is added after the preselection and
     * the flag is cleared straight after. isStart alone holds back picks until the owner clears
     * it.
     */
    private boolean loading = true;
    /** True while the editor is being set up; a pick sets the target only once this is false. */
    public boolean isStart = true;

    public AnimOpenScreenJPanel(animObject obj) {
        super(new BorderLayout(4, 4));
        this.obj = obj;
        add(new JLabel(obj.getAttrOpenType()), BorderLayout.NORTH);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(320, 300));
        fill();
        // The stored value is selected before the listener exists, so this selection is not
        // written back. A value that is not in the list leaves nothing selected.
        list.setSelectedValue(obj.getAttrOpenVal(), true);
        list.addListSelectionListener(e -> {
            // Intermediate events while the selection is still changing are skipped, so only the
            // final pick is stored. A cleared selection stores nothing.
            if (!loading && !isStart && !e.getValueIsAdjusting() && list.getSelectedValue() != null) {
                this.obj.setAttrOpenVal(list.getSelectedValue());
            }
        });
        loading = false;
    }

    private void fill() {
        // Without a project or its data the list stays empty.
        ProjectData pd = obj.projekt == null ? null : obj.projekt.getData();
        if (pd == null) {
            return;
        }
        Integer type = obj.getAttrOpenTypeInt();
        // A null open type falls to the default branch and lists the views.
        switch (type == null ? 0 : type) {
            case 3:
                for (ProjectData.document d : pd.documents) {
                    model.addElement(d.name);
                }
                break;
            case 2:
            case 4:
                for (trendAdv t : pd.trendyAdv) {
                    model.addElement(t.name);
                }
                break;
            case 7:
                for (datalogView d : pd.datalogViews) {
                    model.addElement(d.name);
                }
                break;
            case 6:
            case 8:
            case 9:
                // These open types list no targets, so the list stays empty.
                break;
            default:
                // The localized bundle text is itself the list entry, so picking it stores that
                // text as the target.
                model.addElement(bundle.getString("OPEN-PreviousWindow"));
                for (ProjectData.obrazovka o : pd.obrazovky) {
                    model.addElement(o.name);
                }
        }
    }
}
