package org.renvimex.property.wwwfxbrowser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.windows.WindowManager;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;

/**
 * STAND-IN: the preview of the runtime pages (CAS alarms online/history, a datalog view, a
 * recipe) was an embedded web browser (JavaFX WebView). JavaFX is not a dependency of this build,
 * so the preview is a Swing dialog: it shows the previewed item as an HTML table (JEditorPane)
 * at the chosen text scale, and the text scale the user ends with is returned to the caller,
 * which stores it as the code has it.
 */
public class Utility {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/property/wwwfxbrowser/PreviewBundle");

    /**
     * True when the previewed page changed the project's data (the caller then saves). This
     * preview only shows the data, so it stays false.
     */
    public boolean saved = false;

    /**
     * Shows the preview of one runtime page, modal.
     *
     * @param project the project
     * @param type "alarms", "dlgview" or "recipe"
     * @param name the page: "Online"/"History" for alarms, else the view or recipe name
     * @param view the datalog view (type "dlgview")
     * @param recipe the recipe (type "recipe")
     * @param textScale the text scale in percent to start with (null gives 100)
     * @return the text scale in percent when the dialog closes
     */
    public Integer showFxBrowserDialog(Project project, String type, String name, datalogView view, ProjectData.recipe recipe,
            Object other, boolean readOnly, Integer textScale, Object arg1, Object arg2) {
        int start = textScale == null || textScale < 50 || textScale > 300 ? 100 : textScale;
        final JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);
        dialog.setTitle(String.format(bundle.getString("Utility.preview.title"), project == null ? "" : project.getName(), name));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html");
        pane.setEditable(false);

        final SpinnerNumberModel scaleModel = new SpinnerNumberModel(start, 50, 300, 10);
        JSpinner scale = new JSpinner(scaleModel);
        Runnable render = () -> {
            pane.setText(html(project, type, name, view, recipe, scaleModel.getNumber().intValue()));
            pane.setCaretPosition(0);
        };
        scale.addChangeListener(e -> render.run());
        render.run();

        JButton close = new JButton(bundle.getString("Utility.close"));
        close.addActionListener(e -> dialog.dispose());
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(new JLabel(bundle.getString("Utility.textScale")));
        bottom.add(scale);
        bottom.add(close);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JScrollPane scroll = new JScrollPane(pane);
        scroll.setPreferredSize(new java.awt.Dimension(800, 500));
        content.add(scroll, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        dialog.setVisible(true);
        return scaleModel.getNumber().intValue();
    }

    private static String esc(Object o) {
        String s = o == null ? "" : o.toString();
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void row(StringBuilder sb, boolean header, Object... cells) {
        sb.append("<tr>");
        for (Object c : cells) {
            sb.append(header ? "<th>" : "<td>").append(esc(c)).append(header ? "</th>" : "</td>");
        }
        sb.append("</tr>");
    }

    private String html(Project project, String type, String name, datalogView view, ProjectData.recipe recipe, int scale) {
        int size = Math.max(6, Math.round(12f * scale / 100f));
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body style='font-family:sans-serif;font-size:").append(size).append("pt'>");
        sb.append("<h3>").append(esc(name)).append("</h3>");
        sb.append("<table border='1' cellspacing='0' cellpadding='3'>");
        if ("alarms".equals(type) && project != null) {
            row(sb, true, bundle.getString("Utility.col.id"), bundle.getString("Utility.col.area"),
                    bundle.getString("Utility.col.message"), bundle.getString("Utility.col.device"));
            for (ProjectData.alarmCAS a : project.getData().alarmyCAS.alarms) {
                if (!Boolean.TRUE.equals(a.hide)) {
                    row(sb, false, a.id, a.area, a.message, a.device);
                }
            }
        } else if ("dlgview".equals(type) && view != null) {
            row(sb, true, bundle.getString("Utility.col.datalog"), bundle.getString("Utility.col.tags"));
            row(sb, false, view.datalog, view.datalogTags == null ? "" : String.join(", ", view.datalogTags));
        } else if ("recipe".equals(type) && recipe != null) {
            row(sb, true, bundle.getString("Utility.col.name"), bundle.getString("Utility.col.group"),
                    bundle.getString("Utility.col.description"), bundle.getString("Utility.col.tag"));
            for (ProjectData.recipeItem item : recipe.items) {
                if (!Boolean.TRUE.equals(item.hidden)) {
                    row(sb, false, item.name, item.group, item.description, item.tag);
                }
            }
        }
        sb.append("</table></body></html>");
        return sb.toString();
    }
}
