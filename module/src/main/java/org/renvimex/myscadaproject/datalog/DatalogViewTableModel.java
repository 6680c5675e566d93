/*
 * Presents the datalog views that belong to one datalog as a Swing table, plus one trailing blank
 * row for entering a new view. `reinit` copies the project's views whose `datalog` field matches
 * this datalog's name into `datalogViews`, and row indexes refer to that list. `getValueAt`
 * formats each view for display, using language-specific names and descriptions when the top
 * component has a language selected. `setValueAt` validates an edit, writes it into the view and
 * records undo through the top component. When the blank row receives a name, `setValueAt` adds
 * that row's view to the project list, rebuilds the list and starts a fresh blank row.
 */
package org.renvimex.myscadaproject.datalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

/**
 * Table Model for Datalog Views
 *
 */
public class DatalogViewTableModel extends AbstractTableModel {
    
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle"); // NOI18N
    /**
     * When true, `setValueAt` records no undo entries and makes no second `tc.modify()` call when
     * a view is added.
     */
    public Boolean noUndo = false;
    /**
     * Header texts by column index; the same indexes are used by `types` and by the switch cases
     * in `getValueAt` and `setValueAt`. Column 0 has an empty header.
     */
    private final String[] colName  = { "", 
                                        bundle.getString("NAME"), 
                                        bundle.getString("DESCRIPTION"), 
                                        bundle.getString("USEDID"), 
                                        bundle.getString("ShowInMenu"), 
                                        bundle.getString("HIDEID"), 
                                        bundle.getString("HIDEDATE"), 
                                        bundle.getString("DISPLAYAS"), 
                                        bundle.getString("ACCESSES")};
    /**
     * Column classes reported to the table; JTable's default renderers show the `Boolean` columns
     * 4 to 6 as check boxes.
     */
    private final Class[] types = new Class[] { Integer.class, 
                                                String.class, 
                                                String.class, 
                                                String.class, 
                                                Boolean.class, 
                                                Boolean.class, 
                                                Boolean.class, 
                                                String.class, 
                                                String.class};

    private final DatalogTopComponent tc;
    private final Project project;
    /**
     * Only the views of this datalog, rebuilt by `reinit`; row n of the table is element n here.
     */
    public List<datalogView> datalogViews = null;
    /**
     * View shown in the trailing blank row; edits collect here until a name makes it a real view,
     * after which it is replaced by a new instance.
     */
    private datalogView newline = new datalogView();
    private final ProjectData.datalog datalog;

    /**
     * Constructor
     *
     * @param project
     * @param datalog
     * @param tc
     */
    public DatalogViewTableModel(Project project, ProjectData.datalog datalog, DatalogTopComponent tc) {
        this.project = project;
        this.datalog = datalog;
        this.tc = tc;
        // Fills `datalogViews` before the table asks for rows or values.
        this.reinit();
    }

    @Override
    public int getRowCount() {
        // Adds one row for the blank entry line, so three views give four rows and row 3 is the
        // new-view row.
        return datalogViews != null ? datalogViews.size()+1 : 1;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is the only read-only column.
        return column > 0 ? true : false;
    }

    @Override
    public String getColumnName(int colIndex) {
        String name;
        // An index past the headers yields an empty name instead of an array exception.
        if (colIndex<colName.length)
            name = colName[colIndex];
        else
            name = "";
        
        return name;
    }
    
    @Override
    public Class getColumnClass(int colIndex) {
        Class type;
        if (colIndex<colName.length)
            type = types[colIndex];
        else
            type = String.class;
        
        return type;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        datalogView dlgView;
        // A row index equal to the list size is the blank row, so it shows the contents of
        // `newline`.
        if (rowIndex<datalogViews.size())
            dlgView = datalogViews.get(rowIndex);
        else
            dlgView = newline;

        switch(columnIndex) {
            case 0 -> {
                return "";
            }
            case 1 -> {
                // With a language selected, the translation stored under the language suffix is
                // shown; a missing or empty translation falls back to the base name.
                if (tc.language!=null && !tc.language.isEmpty()) {
                    String sVal = dlgView.nameLangs.get(this.languageSuffix());
                    if(sVal!=null && !sVal.isEmpty()) {
                        return sVal;
                    } else {
                        return dlgView.name;
                    }
                } else {
                    return dlgView.name;
                }
            }
            case 2 -> {
                if (tc.language != null && !tc.language.isEmpty()) {
                    String sVal = dlgView.descLangs.get(this.languageSuffix());
                    if(sVal!=null && !sVal.isEmpty()) {
                        return sVal;
                    } else {
                        return dlgView.desc;
                    }
                } else {
                    return dlgView.desc;
                }
            }
            case 3 -> {
                // Tag ids from `dlgTags` are joined with commas, so ids 3, 7 and 12 show as
                // "3,7,12". Without `dlgTags`, the `toString()` text of `datalogTags` is used with
                // spaces and square brackets stripped, so "[1, 2]" shows as "1,2".
                if (dlgView.dlgTags != null) {
                    String dlgTagsText = "";
                    for (dlgTagsData dt : dlgView.dlgTags) {
                        if(!dlgTagsText.isEmpty()) {
                            dlgTagsText = dlgTagsText + ",";
                        }
                        dlgTagsText = dlgTagsText + dt.id.toString();
                    }
                    return dlgTagsText;
                } else if (dlgView.datalogTags != null) {
                    return dlgView.datalogTags.toString().replaceAll("[ \\[\\]]", "");
                } else {
                    return "";
                }
            }
            case 4 -> {
                return dlgView.showInMenu;
            }
            case 5 -> {
                return dlgView.hideID;
            }
            case 6 -> {
                return dlgView.hideDate;
            }
            case 7 -> {
                // A 3D flag wins over `display`; a `display` of "chart" in any letter case shows
                // as chart, and any other or blank value shows as table.
                if (dlgView.is3d) {
                    return bundle.getString("3DCHART");
                } else if (!dlgView.display.isBlank()) {
                    switch(dlgView.display.toLowerCase()) {
                        case "chart" -> {
                            return bundle.getString("CHART");
                        }
                        default ->{}
                    }
                }
                return bundle.getString("TABLE");
            }
            case 8 -> {
                // Because `&&` binds tighter than `||`, each range check is its own term. An
                // access level of 0 to 9 or any non-empty group list counts as set, while for
                // example levels -1 and 10 with empty group lists count as not set.
                if (dlgView.viewAcess >= 0 && dlgView.viewAcess <= 9 || 
                    dlgView.writeAcess >= 0 && dlgView.writeAcess <= 9 ||
                    !dlgView.AccessReadGroupIDs.isEmpty() || 
                    !dlgView.AccessWriteGroupIDs.isEmpty()) {
                    return bundle.getString("SET");
                }
                return bundle.getString("NOTSET");
            }
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The old value is the displayed text, so for columns 1 and 2 it may be a translation; it
        // is compared with the new value and handed to undo as is.
        Object oldValue = getValueAt(rowIndex, columnIndex);
        Boolean newDlgView = false;
        
        //Edit line with existing datalog view or creation of a new one
        datalogView dlgView;
        if (rowIndex<datalogViews.size()) {
            dlgView = datalogViews.get(rowIndex);
        } else {
            newDlgView = true;
            dlgView = newline;
        }
        
        // This compares contents, so an equal but separate string does not count as a change.
        if (!Objects.equals(oldValue, aValue)) {
            // Marks the component modified as soon as the value differs, before the name checks
            // below run.
            tc.modify();
            switch (columnIndex) {
                case 1 -> {
                    // Rejects names that start with digits followed by an underscore, e.g.
                    // "12_temp"; "temp_12" passes.
                    if (((String)aValue).matches("^[0-9]+_.*")) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), 
                                bundle.getString("NameBadStart"), 
                                bundle.getString("AddDlgViewName"), 
                                JOptionPane.INFORMATION_MESSAGE, 
                                new OptionPaneDialogs().getIcon("bad100"));
                    } else {
                        //Check if view name exists
                        boolean bFound = false;
                        
                        // With a language selected and a base name already present, the text goes
                        // only into `nameLangs` under the suffix, and the duplicate check below is
                        // skipped.
                        if(tc.language!=null && !tc.language.isEmpty() && dlgView.name!=null) {
                            //change view name language 
                            bFound = true;
                            dlgView.nameLangs.put(this.languageSuffix(), (String)aValue);
                        } 
                        
                        if (!bFound) {
                            // The duplicate check runs over every view in the project, not only
                            // this datalog's views, using exact case-sensitive equality.
                            for (datalogView dv : project.getData().datalogViews) {
                                if (dv.name.equals((String)aValue)) {
                                    bFound=true;
                                    break;
                                }
                            }
                            if (bFound) {
                                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), 
                                    String.format(bundle.getString("AddDlgViewNameText"), (String)aValue), 
                                    bundle.getString("AddDlgViewName"), 
                                    JOptionPane.INFORMATION_MESSAGE, 
                                    new OptionPaneDialogs().getIcon("bad100"));
                            } else {
                                dlgView.name = (String)aValue;
                            }
                        }
                    }
                }
                case 2 -> {
                    if(tc.language!=null && !tc.language.isEmpty()) {
                        // A view with no base description gets the first translated text as its
                        // base value.
                        if (dlgView.desc==null) {
                            dlgView.desc = (String)aValue; // preset default
                        }
                        //change description language 
                        dlgView.descLangs.put(this.languageSuffix(), (String)aValue);
                    } else {
                        dlgView.desc = (String)aValue;
                    }
                }
                // These casts rely on columns 4 to 6 being declared `Boolean` in `types`.
                case 4 -> { dlgView.showInMenu = (Boolean)aValue; }
                case 5 -> { dlgView.hideID = (Boolean)aValue; }
                case 6 -> { dlgView.hideDate = (Boolean)aValue; }
                case 8 -> {
                    if (dlgView.viewAcess >= 0 && dlgView.viewAcess <= 9) {
                    
                    }
                }
            }
            
            // The blank row becomes a real view only once its name is non-blank; edits made before
            // that stay on `newline`.
            if (newDlgView) {
                //new DatalogView
                if(!dlgView.name.trim().isEmpty()) {
                    //set datalog name to datalogView
                    dlgView.datalog = datalog.name;  
                    // The undo entry is obtained before the view is added to the project, and is
                    // told about the new view only after `reinit` has rebuilt `datalogViews`.
                    DatalogTopComponent.MyAbstractUndoableEditDatalogView undoEdit = null;
                    if(!noUndo) {
                        undoEdit = tc.addUndoDatalogView();
                        tc.modify();
                    }
                    //add datalogView
                    project.getData().datalogViews.add(dlgView);
                    //update datalogViews
                    this.reinit();
                    if (undoEdit!=null) {
                        undoEdit.addNewView();
                    }
                    //next line for next view
                    newline = new datalogView();    
                    // Fires a full data change because the row count has grown; `newline` is reset
                    // first so the trailing row shows blank.
                    this.fireTableDataChanged();
                    //refresh collection for refresh of view table
                    this.reinit();
                    // Passes the new view count, read from the list after it is rebuilt.
                    tc.refreshView(datalogViews.size());
                } else {
                    // edit or delete name
                    if (!noUndo && rowIndex < datalogViews.size()) {
                        // Only rows backed by an existing view get a cell-level undo entry; the
                        // blank row's index equals the list size and is excluded.
                        tc.addUndoView(oldValue,  aValue, rowIndex, columnIndex);
                    }
                }
            } else {
                if (!noUndo && rowIndex < datalogViews.size()) {
                    tc.addUndoView(oldValue, aValue, rowIndex, columnIndex);
                }
            }
            // Fires for every accepted change, including name edits that were rejected with a
            // message.
            this.fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
    
    /**
     * Retrieves the language suffix from the selected language text
     */
    private String languageSuffix() {
        // Takes the second space-separated word without parentheses, so "English (en)" gives "en",
        // while text without a space is used whole. Callers check that `tc.language` is non-null
        // before calling.
        String language = tc.language;
        if(language.contains(" ")) {
            String[] parts = language.split(" ");
            language = parts[1].replace("(", "").replace(")", "");
        }
        return language;
    }
    
    public final void reinit() {
        // Builds a new filtered list from the project's views, so it must be called again after
        // the project list changes for rows to line up with it.
        this.datalogViews = (ArrayList<datalogView>) (project.getData().datalogViews.stream()
                .filter(dv -> dv.datalog.equals(datalog.name))
                .collect(Collectors.toList()));
    }
}
