/*
 * Renders cells of an outline tree-table by unwrapping node properties to their values, handing
 * each value to the table's default renderer for its class, and then repainting the result's
 * colours. The background alternates by row parity between two colours picked for a light or dark
 * look-and-feel, and the selection colour overrides both. For tag cells, text containing "@" is
 * validated: text starting with "=" must pass the equation check and then the tag check for every
 * tag found in it, while other text is checked as one tag. A failed check paints the text in the
 * bad-syntax colour unless the row is selected.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;
import org.netbeans.swing.outline.DefaultOutlineCellRenderer;
import org.openide.nodes.Node;

public class TreeTableCellRenderer extends DefaultOutlineCellRenderer {

    private final Project project;
    /**
     * When true, cell text is validated as a tag or equation; when false, the renderer only
     * applies the row colouring.
     */
    private final boolean isTag;

    public TreeTableCellRenderer(Project project, boolean isTag) {
        this.project = project;
        this.isTag = isTag;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component comp = null;

        Object newValue = value;
        // Reading the property's value lets the renderer be chosen by the value's own class; if
        // reading fails, the property object itself is rendered.
        if (value instanceof Node.Property) {
            try {
                newValue = ((Node.Property) value).getValue();
            } catch (IllegalAccessException | InvocationTargetException ex1) {
                data.printStackTrace(ex1);
            }
        }

        boolean isBadSyntax = false;

        if (newValue != null) {
            Class c = newValue.getClass();
            // JTable falls back through superclasses to the Object renderer; if it still yields
            // null, comp stays null and null is returned.
            TableCellRenderer objComp = table.getDefaultRenderer(c);
            if (objComp != null) {
                comp = objComp.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
                if (isTag) {
                    String tagName = newValue.toString();
                    // Only text containing "@" is validated, so plain text is never flagged; e.g.
                    // "=a@p+1" goes through the equation check first and then the tag check.
                    if (tagName.contains("@")) {
                        if (tagName.startsWith("=")) {
                            String analyzeString = Check.checkEquationString(tagName, false, false);
                            // A non-empty result from the equation check is taken as an error
                            // text, so the tags are not checked further.
                            if (analyzeString != null && !analyzeString.isEmpty()) {
                                isBadSyntax = true;
                            } else if (!areTagsValid(tagName)) {
                                isBadSyntax = true;
                            }
                        } else if (!areTagsValid(tagName)) {
                            isBadSyntax = true;
                        }
                    }
                }
            }
        } else {
            // Null values go to the outline's own renderer instead of a class-based one.
            comp = super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
        }

        if (comp != null) {
            // Example: an unselected row 3 under a light look-and-feel gets tableLightRowColor2,
            // and row 4 gets tableLightRowColor1.
            Color bkcol = isSelected ? UIManager.getColor("Table.selectionBackground") : (new Utility().isLaFLight() ? (row % 2 == 0 ? ProjectDataConstants.tableLightRowColor1 : ProjectDataConstants.tableLightRowColor2) : (row % 2 == 0 ? ProjectDataConstants.tableDarkRowColor1 : ProjectDataConstants.tableDarkRowColor2));
            comp.setBackground(bkcol);                   
            // The selection foreground wins over the bad-syntax colour, so a bad tag is not
            // highlighted while its row is selected.
            comp.setForeground(isSelected ? UIManager.getColor("Table.selectionForeground") : (isBadSyntax ? ProjectData.colorTagBadSyntax : UIManager.getColor("Table.foreground")));
        }

        return comp;
    }

    /**
     * Returns false at the first tag that fails; returns true when all pass, when no tags are
     * found, or when an exception is thrown (after logging it).
     */
    private boolean areTagsValid(String tagNameInput) {
        try {
            List<String> listTags = new ArrayList<>();
            if (tagNameInput.startsWith("=")) { //Equation start with "="
                // Equations are scanned for their tags; any other text counts as a single tag.
                listTags = data.findTags(tagNameInput, false);
            } else {
                listTags.add(tagNameInput);
            }
            for (String tagNameOrg : listTags) {
                String tagName = tagNameOrg;
                String deviceType = ProjectData.TYPE_Unknown.name;
                ProjectData.spojeniAll con = null;
                if (tagName.contains("@")) {
                    // The limit of 2 splits only at the first "@": "T1@plc@x" gives the tag "T1"
                    // and the connection name "plc@x".
                    String[] splitStr = tagName.split("@", 2);
                    tagName = splitStr[0];
                    // Without "@" or with an unknown connection, con stays null and the tag is
                    // checked against the unknown device type.
                    con = data.getSpojeni(project.getPathProj() + "/neco", splitStr[1]);
                }
                if (con != null) {
                    // Database and IoT types are matched first; otherwise typeConArrayPosible is
                    // searched by type number, and no match keeps the unknown type.
                    if (con.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                        deviceType = ProjectData.TYPE_Database.name;
                    } else if (con.getPlcType().intValue() == ProjectData.TYPE_IoT.no) {
                        deviceType = ProjectData.TYPE_IoT.name;
                    } else {
                        for (ProjectData.TypeDev td : ProjectData.typeConArrayPosible) {
                            if (td.no == con.getPlcType().intValue()) {
                                deviceType = td.name;
                                break;
                            }
                        }
                    }
                }

                //check if tag has right syntax
                if (!CheckTag.checkTag(tagName, deviceType)) {
                    return false;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return true;
    }

}
