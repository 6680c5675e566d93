/*
 * Paints a timeline style cell as one reused label showing the bundle's Style text and, when the
 * style names an image, a small icon loaded from the project's image folder. Colours follow the
 * table's selection state, and the icon is shrunk by scaleIcon before it is set.
 */
package org.renvimex.myscadaproject.timeline;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

public class StyleCellRenderer extends JLabel implements TableCellRenderer {
    private final Project project;
    public StyleCellRenderer(Project project) {
        this.project = project;
    }
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            ProjectData.TimelineStyle s = (ProjectData.TimelineStyle)value;
            if( isSelected ) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
                setForeground(UIManager.getColor("Table.selectionForeground"));
            } else {
                setBackground(UIManager.getColor("Table.background"));
                setForeground(UIManager.getColor("Table.foreground"));
            }
            // The image path is the project path plus /data/every/images/ and the style's image
            // name; a null or empty name clears any icon left from a previously painted cell.
            if( s.image != null && !s.image.isEmpty() ) {
                ImageIcon icon = new ImageIcon(project.getPathProj()+"/data/every/images/"+s.image);
                setIcon(StyleCellRenderer.scaleIcon(icon, 16, 16));
            } else {
                setIcon(null);
            }
        } catch(Exception ex) {
        };
        
        // Opaque is needed so the label actually paints the background chosen above.
        setOpaque(true);
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/timeline/Bundle");
        this.setText(bundle.getString("Style"));
        
        return this;
    }
    // fits the icon into 16x16 keeping its aspect ratio
    private static ImageIcon scaleIcon(ImageIcon icon, int requestWidth, int requestHeight) {
        ImageIcon result = null;
        try {
            int width = icon.getIconWidth();
            int height = icon.getIconHeight();
            // Integer arithmetic clamps the wider side first: 32x8 becomes 16x4, and 20x40 first
            // becomes 16x32, then 8x16 on the inner check. Sizes within 16 on both sides, such as
            // 10x12, are kept.
            if (width > 16) {
                height = (16 * height) / width;
                width = 16;
                if (height > 16) {
                    width = (16 * 16) / height;
                    height = 16;
                }
            } else if (height > 16) {
                width = (16 * width) / height;
                height = 16;
            }
            Image image = icon.getImage(); // transform it
            Image newimg = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH); // scale it the smooth way
            result = new ImageIcon(newimg); // transform it back
        } catch (Exception ex) {
            // On failure the result stays null, and setIcon(null) then shows no icon.
            data.printStackTrace(ex);
        }
        return result;
    }
}
