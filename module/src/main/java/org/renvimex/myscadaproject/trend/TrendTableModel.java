/*
 * Supplies a read-only Swing table of the tags of the trend held by the given
 * TrendAdvTopComponent, one row per entry of tatc.trend.tags. Each cell call splits the tag's
 * reference string on '|' into a datalog name and a numeric tag id, and resolves the matching
 * datalog tag from the project data. Description and unit are replaced by entries from the tag's
 * translation list for tatc.language when present. The constructor fixes a display mode from the
 * trend's chart settings, and that mode decides the header and the content of the last column.
 */
package org.renvimex.myscadaproject.trend;

import java.awt.Color;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.check.CheckTagGui;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdvTag;

public class TrendTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle");
    /**
     * The first header is blank because column 0 shows the row number; the last entry is
     * overwritten per instance when the trend is a point chart.
     */
    private final String[] colName = {"", bundle.getString("DATALOG"), bundle.getString("TAG/ALIAS"), bundle.getString("DESCRIPTION"), bundle.getString("UNIT"), bundle.getString("COLOR"),
        bundle.getString("SECOND-AXIS"), bundle.getString("TYPE")};
    /**
     * Classes match colName by index; column 5 reports Color because getValueAt returns a
     * java.awt.Color there when the stored color parses.
     */
    private final Class[] types = {String.class, String.class, String.class, String.class, String.class, java.awt.Color.class, String.class, String.class};
    private final Project project;
    private final TrendAdvTopComponent tatc;
    /**
     * Mode set once in the constructor: 0 by default, 1 for a box chart, 2 when chartType is 1;
     * only mode 2 changes what column 7 shows.
     */
    private int type = 0;

    public TrendTableModel(Project project, TrendAdvTopComponent tatc) {
        this.project = project;
        this.tatc = tatc;
        // The box chart test comes first and returns early, so a box chart keeps the TYPE header
        // even when chartType is also 1.
        if (tatc.trend.boxChart) {
            type = 1;
            return;
        }
        if (tatc.trend.chartType.intValue() == 1) {
            type = 2;
            colName[colName.length - 1] = bundle.getString("POINT");
        }

    }

    @Override
    public int getRowCount() {
        // Reads the live tag list on every call rather than keeping a copy.
        return tatc.trend.tags.size();
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public String getColumnName(int column) {
        if (column < colName.length) {
            return colName[column];
        } else {
            return "";
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex < types.length) {
            return types[columnIndex];
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        trendAdvTag tag;
        // A null entry in the tag list gives null for every column of that row.
        if ((tag = tatc.trend.tags.get(rowIndex)) != null) {
            // For a reference such as "Log1|5", sT[0] is "Log1", which is looked up as a datalog
            // by name, and sT[1] is "5", matched against the id of each tag in that datalog.
            String[] sT = tag.tag.split("\\|");
            ProjectData.datalogTag datalogTag = null;
            int index;
            if ((index = project.getData().datalogsIndex(sT[0])) >= 0) {
                ProjectData.datalog datalog;
                for (ProjectData.datalogTag datalogT : (datalog = project.getData().datalogs.datalogs.get(index)).tags) {
                    int id = -1;
                    try {
                        // A non-numeric id leaves id at -1, so the loop keeps comparing against
                        // -1; the parse runs once per datalog tag.
                        id = Integer.parseInt(sT[1]);
                    } catch (NumberFormatException nfe) {
                    }
                    if (datalogT.id == id) {
                        datalogTag = datalogT;
                        break;
                    }
                }
            }
            switch (columnIndex) {
                case 0:
                    return String.valueOf(rowIndex + 1);
                case 1:
                    return sT[0];
                case 2:
                    // With no matching datalog tag, this column is blank while column 1 still
                    // shows the datalog part of the reference.
                    if (datalogTag == null) {
                        return "";
                    } else {
                        // A datalog tag with an empty tag field shows its own name; otherwise the
                        // tag and alias are combined by data.getTagAliasForShow.
                        return datalogTag.tag.isEmpty() ? datalogTag.name : data.getTagAliasForShow(datalogTag.tag, datalogTag.alias);
                    }
                case 3:
                    String desc = (tag.desc == null ? "" : tag.desc);
                    // Element 0 of the translation list for the current language replaces the
                    // description; any exception during the lookup leaves the untranslated text.
                    if (!tatc.language.isEmpty() && tag.translation != null) {
                        try {
                            java.util.List<String> list;
                            if ((list = tag.translation.get(tatc.language)) != null) {
                                if (list.size() > 0) {
                                    desc = list.get(0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    return desc;
                case 4:
                    String unit = (tag.unit == null ? "" : tag.unit);
                    if (!tatc.language.isEmpty() && tag.translation != null) {
                        try {
                            java.util.List<String> list;
                            if ((list = tag.translation.get(tatc.language)) != null) {
                                // The unit is element 1 of the same list, so a list holding only a
                                // description leaves the untranslated unit.
                                if (list.size() >= 2) {
                                    unit = list.get(1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    return unit;
                case 5:
                    // The normalized string is read as '#' plus three hex pairs: "#FF8000" gives
                    // Color(255, 128, 0).
                    String color = CheckTagGui.checkColor(tag.color, 6);
                    try {
                        return new Color(Integer.valueOf(color.substring(1, 3), 16), Integer.valueOf(color.substring(3, 5), 16), Integer.valueOf(color.substring(5, 7), 16));
                    } catch (NumberFormatException nfe) {
                        // When the hex pairs do not parse, the raw stored color string is returned
                        // instead of a Color.
                        return tag.color;
                    }
                case 6:
                    String axis;
                    // A negative secondAxis means no second axis; an index that cannot be resolved
                    // shows "???".
                    if (tag.secondAxis.intValue() >= 0) {
                        try {
                            axis = tatc.trend.secondAxes.get(tag.secondAxis).name;;
                        } catch (Exception e) {
                            axis = "???";
                        }
                    } else {
                        axis = bundle.getString("NONE");
                    }
                    return axis;
                case 7:
                    String type;
                    // The local variable type shadows the field, so the mode must be read through
                    // this.
                    if (this.type == 2) {
                        switch (tag.type) {
                            case "p":
                            case "P": {
                                type = bundle.getString("SHOW");
                                break;
                            }
                            default: {
                                type = bundle.getString("HIDE");
                            }
                        }
                    } else {
                        // Outside mode 2, letters other than a, d or p (either case) give an empty
                        // cell.
                        switch (tag.type) {
                            case "a":
                            case "A": {
                                type = bundle.getString("TYPE-ANALOG");
                                break;
                            }
                            case "d":
                            case "D": {
                                type = bundle.getString("TYPE-DIGITAL");
                                break;
                            }
                            case "p":
                            case "P": {
                                type = bundle.getString("TYPE-POINT");
                                break;
                            }
                            default: {
                                type = "";
                            }
                        }
                    }
                    return type;
            }
        }
        return null;
    }
}
