/*
 * Backs the Swing table where the user picks which datalog or recipe items a datalog view uses,
 * and how each is grouped, collapsed and aggregated. The constructor builds one dlgTagsData row
 * per source item and copies settings from the view's saved entries, matched by id. It puts rows
 * the view already holds first, in the view's order, and the rest after them. getValueAt,
 * isCellEditable and setValueAt all work on that same row list, and each rescans it for a used,
 * grouped row. So whether aggregate and collapse can be shown or edited depends on the other rows.
 */
package org.renvimex.myscadaproject.datalog;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;

public class DatalogViewsDialogTableModel extends AbstractTableModel {

       public Boolean noUndo = false;
       private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
       /**
        * Column 0 has an empty header and getValueAt returns null for it; the other headers are
        * localized from the bundle.
        */
       private final String[] colName = {"", bundle.getString("USED"), bundle.getString("ID"), bundle.getString("NAME"), bundle.getString("TAG"), bundle.getString("GROUPBY"), bundle.getString("COLLAPSED"), bundle.getString("AGGREGATE")};
       /**
        * Column classes in the same order as colName; getColumnClass bounds its index by colName's
        * length, so both arrays must keep the same length.
        */
       private final Class[] types = {Integer.class, Boolean.class, Integer.class, String.class, String.class, Boolean.class, Boolean.class, String.class};
       /**
        * While this is null, getRowCount reports zero rows even though dlgTags may already hold
        * rows.
        */
       private datalogView datalogView = null;
       /**
        * Only set when editing a view of a recipe; its colName setting then controls what the name
        * column shows.
        */
       private ProjectData.recipe recipe = null;
       /**
        * Rows in display order; getValueAt and setValueAt index straight into this list by table
        * row.
        */
       public List<dlgTagsData> dlgTags = null;

       /**
        * A non-null datalog takes precedence and recipe is then only used for name formatting;
        * with neither, dlgTags ends up empty.
        */
       public DatalogViewsDialogTableModel(ProjectData.datalog datalog, ProjectData.recipe recipe, datalogView datalogView) {
              this.recipe = recipe;
              this.datalogView = datalogView;

              List<dlgTagsData> tempTags = new ArrayList<>();
              dlgTagsData tmpTag;

              if (datalog != null) {
                     for (ProjectData.datalogTag t : datalog.tags) {
              tmpTag = new dlgTagsData(t.id);
                            if (datalogView != null) {
                                   for (dlgTagsData dlgTag: datalogView.dlgTags) {
                                          // Ids are compared with intValue because comparing the
                                          // Integer objects with == would compare references, not
                                          // numbers.
                                          if (dlgTag.id.intValue() == t.id.intValue()) {
                                                 tmpTag.group = dlgTag.group;
                                                 tmpTag.collapsed = dlgTag.collapsed;
                                                 tmpTag.aggregate = dlgTag.aggregate;
                                                 // Only source tags that the saved view lists are
                                                 // marked used here, with that view's group, collapse
                                                 // and aggregate settings.
                                                 tmpTag.used = true;
                                                 break;
                                          }
                                   }
                            }
                            tmpTag.name = t.name;
                            tmpTag.desc = t.description;
                            tmpTag.tag = t.tag;
                            tempTags.add(tmpTag);
                     }
              } else if (recipe != null) {
                     // Recipe items carry no id, so they are numbered from 1 in list order; saved
                     // view entries therefore point at items by position, and reordering the
                     // recipe changes which item each saved setting attaches to.
                     int id = 1;
                     for (ProjectData.recipeItem ri : recipe.items) {
              tmpTag = new dlgTagsData(id);
                            if (datalogView != null) {
                                   for (dlgTagsData dlgTag : datalogView.dlgTags) {
                                          if (dlgTag.id.intValue() == id) {
                                                 tmpTag.group = dlgTag.group;
                                                 tmpTag.collapsed = dlgTag.collapsed;
                                                 tmpTag.aggregate = dlgTag.aggregate;
                                                 tmpTag.used = true;
                                                 break;
                                          }
                                   }
                            }
                            tmpTag.name = ri.name;
                            tmpTag.desc = ri.description;
                            tmpTag.tag = ri.tag;
                            tempTags.add(tmpTag);
                            id++;
                     }
              }

              dlgTags = new ArrayList<>();

              // Saved view entries set the leading order. Example: tag ids 1, 2, 3 with a saved
              // view [3, 1] give rows 3, 1, 2. A saved entry with no matching source item adds no
              // row.
              if (datalogView != null) {
                     for (dlgTagsData dlgTag : datalogView.dlgTags) {
                             for (dlgTagsData tmp : tempTags) {
                            if (tmp.id.intValue() == dlgTag.id.intValue()) {
                                   dlgTags.add(tmp);
                                   // Removing from tempTags while looping over it is only
                                   // tolerated because of the break right after. Removal also
                                   // means a repeated id in the saved view cannot add the same row
                                   // twice.
                                   tempTags.remove(tmp);
                                   break;
                            }
                     }
                     }
              }

              // Tags not in the saved view follow, in source order.
              for (dlgTagsData tmp : tempTags) {
                     dlgTags.add(tmp);
              }
       }
       @Override
       public int getRowCount() {
              if (datalogView != null) {
                     return dlgTags.size();
              } else
                     return 0;
       }
       @Override
       public int getColumnCount() {
              return colName.length;
       }
       @Override
       public boolean isCellEditable(int i, int i1) {
              // The Used column stays editable on every row, so an unused row can be switched on.
              if (i1 == 1) {
                     return true;
              }
              dlgTagsData dlgTag = dlgTags.get(i);
              if (dlgTag.used != null && dlgTag.used) {
                     switch (i1) {
                            case 5: // groupby 
                                   // possible edit
                                   return true;
                            // Collapse can only be edited on a row that is itself grouped.
                            case 6: // group collapsed
                                   // possible edit
                                   return dlgTag.group;
                            // Aggregate becomes editable on a used row only once some used row in
                            // the whole table is grouped.
                            case 7: // aggregate list
                                   // check if any item has "group by" selected
                                   boolean anyGroup = false;
                                   for (dlgTagsData dt : dlgTags) {
                                          if (dt.used != null && dt.used && dt.group != null && dt.group) {
                                                 // group is selected, which means that
                                                 // aggregate should be set too
                                                 anyGroup = true;
                                                 break;
                                          }
                                   }
                                   return (anyGroup ? dlgTag.used : false);
                            default:
                                   return false;
                     }
              } else {
                     return false;
              }
       }
       @Override
       public String getColumnName(int i) {
              if (i < colName.length) {
                     return colName[i];
              } else {
                     return "";
              }
       }
       @Override
       public Class getColumnClass(int i) {
              if (i < colName.length) {
                     return types[i];
              } else {
                     return String.class;
              }
       }
       @Override
       public Object getValueAt(int i, int i1) {
              dlgTagsData dlgTag = dlgTags.get(i);
              String tmp = "";
              boolean anyGroup = false;
              // Computed for every cell read, so each call costs one pass over all rows.
              for (dlgTagsData dt : dlgTags) {
                     if (dt.used != null && dt.used && dt.group) {
                            // group is selected, which means that
                            // aggregate will be displayed
                            anyGroup = true;
                            break;
                     }
              }
              switch (i1) {
                     case 1: // used
                            // A null used flag is displayed as unchecked.
                            return (dlgTag.used != null && dlgTag.used ? true : false);
                     case 2: // id
                            return dlgTag.id;
                     case 3: // name
                            // For recipes, a non-blank description changes the label: colName 1
                            // shows the description alone, and 2 joins both. Example: name "T1",
                            // description "Temp", colName 2 gives "T1 Temp"; any other colName, or
                            // a blank description, keeps the name.
                            if (recipe != null) {
                                   tmp = dlgTag.name;
                                   if (!dlgTag.desc.trim().isEmpty()) {
                                          if (recipe.colName == 1)
                                                 tmp = dlgTag.desc;
                                          else if (recipe.colName == 2)
                                                 tmp = tmp + " " + dlgTag.desc;
                                   }
                                   return tmp;
                            } else {
                                   return dlgTag.name;
                            }
                     case 4: // tag
                            return dlgTag.tag;
                     case 5: // groupby
                            // Unused rows always show group-by unchecked, whatever is stored.
                            return (dlgTag.used != null && dlgTag.used ? dlgTag.group : Boolean.FALSE);
                     case 6: //collapsed
                            return (dlgTag.used != null && dlgTag.group && dlgTag.used ? dlgTag.collapsed : Boolean.FALSE);
                     case 7: // aggregate
                            // Stored aggregate codes 0 to 4 map to localized labels. Unknown codes
                            // show the NONE label, as does any row while the row is unused or no
                            // used row is grouped.
                            if (dlgTag.used != null && anyGroup && dlgTag.used) {
                                   switch (dlgTag.aggregate) {
                                          case 0:
                                                 return bundle.getString("NONE");
                                          case 1:
                                                 return bundle.getString("SUM");
                                          case 2:
                                                 return bundle.getString("AVG");
                                          case 3:
                                                 return bundle.getString("MIN");
                                          case 4:
                                                 return bundle.getString("MAX");
                                          default:
                                                 return bundle.getString("NONE");
                                   }
                            } else {
                                   return bundle.getString("NONE");
                            }
                     default:
                            return null;
              }
       }

       @Override
       public void setValueAt(Object o, int i, int i1) {
              // The current displayed value is compared by reference with the incoming one; if it
              // is the same object, nothing is written and no event fires.
              Object old = getValueAt(i, i1);
              dlgTagsData item = dlgTags.get(i);
              boolean anyGroup;

              if (old != o) {
                     // anyGroup reflects the state before this edit, so turning on group-by does
                     // not itself unlock the collapse or aggregate write in the same call.
                     anyGroup = false;
                     for (dlgTagsData dt : dlgTags) {
                            if (dt.used != null && dt.used && dt.group) {
                                   // group is selected, which means that
                                   // aggregate will be displayed
                                   anyGroup = true;
                                   break;
                            }
                     }

                     // Columns 0, 2, 3 and 4 store nothing, but a change still fires a cell
                     // update.
                     switch (i1) {
                            case 1: // used
                                   item.used = (Boolean) o;
                                   break;
                            case 5: // groupby
                                   if (item.used != null && item.used) {
                                          item.group = (Boolean) o;
                                   }
                                   break;
                            case 6: //collapsed
                                   if (item.used != null && anyGroup && item.used) {
                                          item.collapsed = (Boolean) o;
                                   }
                                   break;
                            case 7: // aggregate
                                   if (item.used != null && anyGroup && item.used) {
                                          // The localized label is mapped back to its code 0 to 4;
                                          // a string matching no label leaves the stored aggregate
                                          // as it was.
                                          if (((String) o).equals(bundle.getString("NONE"))) {
                                                 item.aggregate = 0;
                                          } else if (((String) o).equals(bundle.getString("SUM"))) {
                                                 item.aggregate = 1;
                                          } else if (((String) o).equals(bundle.getString("AVG"))) {
                                                 item.aggregate = 2;
                                          } else if (((String) o).equals(bundle.getString("MIN"))) {
                                                 item.aggregate = 3;
                                          } else if (((String) o).equals(bundle.getString("MAX"))) {
                                                 item.aggregate = 4;
                                          }
                                   }
                                   break;
                            default:
                     }
                     // Notifies listeners for this single cell only.
                     fireTableCellUpdated(i, i1);
              }
       }
}
