/*
 * A table model that shows one row for each view in a backing list whose datalog field equals the
 * given name. reinit rebuilds the filtered list from the backing list and fires a full refresh, so
 * its owner calls it after adding or removing views. The rows hold the same view objects as the
 * backing list, so edits made through setValueAt reach that list directly. Columns 1, 2 and 4 to 6
 * are written here; columns 3, 7 and 8 only produce summary text, and setValueAt stores nothing
 * for them.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class RecipeDatalogViewTableModel extends AbstractTableModel {

    public RecipeDatalogViewTableModel(Project project, String name, List<datalogView> datalogViewsOrg) {
        this.project = project;
        this.name = name;
        this.datalogViewsOrg = datalogViewsOrg;
        reinit();
    }

    @Override
    public int getRowCount() {
        return datalogViews != null ? datalogViews.size() : 0;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Column 0, the ID marker, is read-only; every other column reports as editable, though
        // setValueAt stores nothing for columns 3, 7 and 8.
        if (columnIndex > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getColumnName(int index) {
        return (index < colName.length) ? colName[index] : "";
    }

    @Override
    public Class getColumnClass(int index) {
        // Returning Boolean for columns 4 to 6 lets JTable's default renderer and editor show
        // those columns as checkboxes; an index past the array falls back to String.
        return (index < colName.length) ? types[index] : String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        datalogView view = datalogViews.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return "";
            case 1:
                return view.name;
            case 2:
                return view.desc;
            case 3:
                // For used IDs, the ids in dlgTags, joined by commas, come first; otherwise the
                // text of the datalogTags list is used with spaces and brackets removed, so [3, 7,
                // 12] becomes 3,7,12.
                if (view.dlgTags != null) {
                    String tags = "";
                    for (dlgTagsData dlgTag : view.dlgTags) {
                        if (!tags.isEmpty()) {
                            tags += ",";
                        }
                        tags += dlgTag.id.toString();
                    }
                    return tags;
                } else if (view.datalogTags != null) {
                    return view.datalogTags.toString().replaceAll("[ \\[\\]]", "");
                } else {
                    return "";
                }
            case 4:
                return view.showInMenu;
            case 5:
                return view.hideID;
            case 6:
                return view.hideDate;
            case 7:
                // 3D takes priority over the display string; a display of chart in any letter case
                // gives the chart label, and any other value, blank or not, gives the table label.
                if (view.is3d) {
                    return bundle.getString("3DCHART");
                } else if (!view.display.isBlank()) {
                    switch (view.display.toLowerCase()) {
                        case "chart":
                            return bundle.getString("CHART");
                    }
                }
                return bundle.getString("TABLE");
            case 8:
                // Access counts as set when either level lies in 0 to 9 or either group list is
                // non-empty; for example, viewAcess -1 with writeAcess 4 gives SET2, while both
                // levels outside 0 to 9 with empty lists give NOTSET.
                if ((view.viewAcess.intValue() >= 0 && view.viewAcess.intValue() <= 9)
                        || (view.writeAcess.intValue() >= 0 && view.writeAcess.intValue() <= 9)
                        || !view.AccessReadGroupIDs.isEmpty()
                        || !view.AccessWriteGroupIDs.isEmpty()) {
                    return bundle.getString("SET2");
                } else {
                    return bundle.getString("NOTSET");
                }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        // The old value is compared by reference, so only the very same object skips the update;
        // an equal but distinct string still goes through.
        Object oldValue = getValueAt(row, col);
        datalogView view = datalogViews.get(row);
        if (oldValue == aValue) {
            return;
        }
        switch (col) {
            case 1:
                boolean containsName = false;
                // A view that already has a name is renamed without the project-wide check; only a
                // view with a null name is checked against the project's views, and the dialog's
                // confirm catches duplicates later.
                if (view.name != null) {
                    containsName = true;
                    view.name = (String) aValue;
                }
                // check if data view name exists
                if (!containsName) {
                    for (datalogView dataView : project.getData().datalogViews) {
                        if (dataView.name.equals((String) aValue)) {
                            containsName = true;
                            break;
                        }
                    }
                    // When the name clashes, a message is shown and the view's name stays null.
                    if (containsName) {
                        OptionPaneDialogs objDlg = new OptionPaneDialogs();
                        objDlg.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("AddDlgViewNameText"), (String) aValue),
                                bundle.getString("AddDlgViewName"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new OptionPaneDialogs().getIcon("bad100"));
                    } else {
                        view.name = (String) aValue;
                    }
                }
                break;
            case 2:
                view.desc = (String) aValue;
                break;
            case 4:
                view.showInMenu = (Boolean) aValue;
                break;
            case 5:
                view.hideID = (Boolean) aValue;
                break;
            case 6:
                view.hideDate = (Boolean) aValue;
                break;
        }
        // Fired even when nothing was stored, for example after a rejected name or for an
        // unhandled column, so the cell repaints with its current value.
        fireTableCellUpdated(row, col);
    }

    /**
     * It is final because the constructor calls it, so a subclass cannot change what happens
     * during construction.
     */
    public final void reinit() {
        // A new list is built on every call and holds the same view objects; views whose datalog
        // differs are left out.
        datalogViews = datalogViewsOrg.stream().filter((view) -> (view.datalog.equals(name))).collect(Collectors.toList());
        fireTableDataChanged();
    }

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");

    /**
     * The order here fixes the column indexes that getValueAt, setValueAt, types and the dialog's
     * width setup all use.
     */
    private final String[] colName = new String[]{"",
        bundle.getString("NAME"),
        bundle.getString("DESCRIPTION"),
        bundle.getString("USEDID"),
        bundle.getString("ShowInMenu"),
        bundle.getString("HIDEID"),
        bundle.getString("HIDEDATE"),
        bundle.getString("DISPLAYAS"),
        bundle.getString("ACCESSES")};

    private final Class[] types = new Class[]{
        java.lang.Integer.class,
        java.lang.String.class,
        java.lang.String.class,
        java.lang.String.class,
        java.lang.Boolean.class,
        java.lang.Boolean.class,
        java.lang.Boolean.class,
        java.lang.String.class,
        java.lang.String.class};

    private final Project project;
    private final String name;

    /**
     * Public so that the dialog can read the filtered rows; it is replaced on every reinit, so a
     * reference to an older list goes stale.
     */
    public List<datalogView> datalogViews = null;
    private final List<datalogView> datalogViewsOrg;

}
