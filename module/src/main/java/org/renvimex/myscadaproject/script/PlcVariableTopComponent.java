/*
 * Shows one named PLC variable table of a project in an editable JXTable inside a NetBeans window,
 * and keeps the project's script data and tag database in step with edits. setTable finds the
 * matching scriptVariables entry by variableName and binds a VariableTableModel to it. It also
 * installs the sorter, drop handler, column editors and column widths, keeping the sort keys,
 * selected row and widths across rebuilds. The inner VarXTable sends each cell edit through
 * validateText and then through saveTags, which writes the rows back into the entry, saves the
 * scripts and rebuilds the table. A paste snapshots the entry, repairs duplicates with
 * fixDuplicateTags and moves tag references from the old tags to the new ones. On activation the
 * window selects its own node in the project explorer tree.
 */
package org.renvimex.myscadaproject.script;

import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.scriptVariables;
import org.renvimex.datamodule.ProjectData.scriptVariablesTag;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.datamodule.table.VariableTableModel;
import org.renvimex.datamodule.tagStuff;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagpanel.TagTypeTooltip;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.ColorTableCellRenderer;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * PERSISTENCE_NEVER keeps the window system from saving this window between sessions, so each
 * instance is built in code with its project and table name.
 */
@TopComponent.Description(preferredID = "PlcVariableTopComponent", iconBase = "org/renvimex/myscadaproject/icon/scriptVariable.png", persistenceType = TopComponent.PERSISTENCE_NEVER)

public final class PlcVariableTopComponent extends TopComponent implements ExplorerManager.Provider
  {
  /**
   * Holds the titles and texts for every error dialog shown by validation and by VarXTable.
   */
  private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle");
  /**
   * Its root context and selection are set to this table's node in componentActivated, and
   * initComponents exposes them through the lookup.
   */
  private final ExplorerManager mgr = new ExplorerManager();
  /**
   * Created on the first setTable call and reused by every later rebuild, which only rebinds the
   * same model instance to the table.
   */
  private VariableTableModel variableTableModel = null;
  private Project project = null;
  /**
   * Used to look up the entry with scriptVariablesPlcIndex, and prefixed with "script:" to form
   * the reference context in the tag database.
   */
  public String variableName = "";
  /**
   * Passed to VarXTable by buildLayout, so it must be set before initComponents runs.
   */
  private String conn = "script";
  /**
   * When true, setTable hides the tag column and saveTags copies each row's name into its tag;
   * setTable resets it to false on every rebuild.
   */
  private boolean isSql = false;

  // tags
  private final scriptVariablesTag tagAdd = new scriptVariablesTag("", "", "", "");
  /**
   * Snapshot of the entry taken just before a paste, so pasteFromClipboardAfter can drop the
   * references of the tags that were there before.
   */
  private scriptVariables scriptVariablesBefore = null;

  /**
   * Leaves project null, variableName empty and conn as "script" before building the component.
   */
  public PlcVariableTopComponent()
    {
    initComponents();

    }

  /**
   * The fields are assigned before initComponents because buildLayout and setTable read project,
   * variableName and conn.
   */
  public PlcVariableTopComponent(Project project, String name, String connStyle)
    {
    this.project = project;
    this.variableName = name;
    this.conn = connStyle;

    initComponents();

    }

  /**
   * Opens the PLC variable table with the default connection style ("script").
   */
  public PlcVariableTopComponent(Project project, String name)
    {
    // Delegates with the "script" connection style, the same value the field starts with.
    this(project, name, "script");
    }

  /**
   * buildLayout must run first because it creates the table and scroll pane that setTable and
   * setDefConnection use.
   */
  private void initComponents()
    {
    buildLayout();

    // NbBundle reads the title from the Bundle in ScriptVariableTopComponent's package, not from
    // the bundle field.
    setName(NbBundle.getMessage(ScriptVariableTopComponent.class, "CTL_PlcVariableTopComponent"));
    setToolTipText(project.getPathProj() + File.separator + "PLC Variables" + File.separator + this.variableName);
    // The lookup built from mgr and the action map publishes this window's selected nodes to the
    // global context.
    associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

    setTable();
    setDefConnection();

    // Firing a "renvimexRedrawTable" property change on this component rebuilds the table from the
    // project data.
    this.addPropertyChangeListener(new PropertyChangeListener()
      {
      @Override
      public void propertyChange(PropertyChangeEvent evt)
        {
        if (evt.getPropertyName().equals("renvimexRedrawTable"))
          setTable();
        }
      });

    // Replaces the sorter setTable just installed with a new AddRowTableSorter on the same model.
    AddRowTableSorter sorter = new AddRowTableSorter(jXTableVariable.getModel());
    jXTableVariable.setRowSorter(sorter);

    jXTableVariable.setGridColor(ProjectDataConstants.tableGridColor);

    }

  @Override
  public HelpCtx getHelpCtx()
    {
    return null;
    }

  public Project getProject()
    {
    return project;
    }

  /**
   * Does nothing when there is no project or the name matches no entry; otherwise VarXTable gets
   * the entry's connection as its default.
   */
  public void setDefConnection()
    {
    if (project != null)
      {
      int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
      if (varIdx >= 0)
        {
        scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
        ((VarXTable) jXTableVariable).setDefConnection(var.connection);

        }

      }

    }

  /**
   * Only changes the name and the VarXTable view key; the bound model is not replaced.
   */
  public void setTableName(String script)
    {
    this.variableName = script;

    ((VarXTable) jXTableVariable).setView("script:" + variableName);

    }

  /**
   * The first clause implies the second, so a row matches whenever its column 2 text contains str,
   * for example "Motor" matches "Motor@plc1"; only the first match in view order is selected and
   * scrolled into view.
   */
  public void selectRowTag(String str)
    {
    for (int i = 0; i < jXTableVariable.getRowCount(); i++)
      {
      if ((str.startsWith("=") && ((String) jXTableVariable.getValueAt(i, 2)).equals(str))
              || ((String) jXTableVariable.getValueAt(i, 2)).contains(str))
        {
        ((IDXTable) jXTableVariable).selectRow(i);
        jScrollPaneVariable.getViewport().scrollRectToVisible(jXTableVariable.getCellRect(i, 0, true));

        break;

        }

      }
    
    }

  /**
   * Rebinds the model and reinstalls the sorter, drop handler, editors and widths, keeping the
   * previous sort keys, selected row and column widths.
   */
  public void setTable()
    {
      {
      // This local shadows the field; it holds the entry's connection for the tag editor and stays
      // empty when no entry matches.
      String conn;

      scriptVariables var = null;
      conn = "";
      isSql = false;

      // Captured by the drop handler below, so a drop checks against the entry index as of the
      // last rebuild.
      int varIdx = project.getData().scriptVariablesPlcIndex(variableName);

      // A view index, reapplied after the model is rebound.
      int selRow = jXTableVariable.getSelectedRow();

      List sortList = null;
      // Any failure here, such as no sorter yet or a sorter of another class, leaves sortList null
      // so no sort is restored.
      try
        {
        AddRowTableSorter sorter = (AddRowTableSorter) jXTableVariable.getRowSorter();
        sortList = sorter.getSortKeys();

        }

      catch (Exception ex)
        {

        }

      // The old column objects are kept because setModel can rebuild the column model; their
      // widths are copied back at the end.
      final List colWidths = jXTableVariable.getColumns();
      if (varIdx >= 0)
        {
        var = project.getData().scripts.variablesPLC.get(varIdx);
        conn = var.connection;

        }

      // The entry var is only read when the model is first created; later calls keep the existing
      // model.
      if (variableTableModel == null)
        variableTableModel = new VariableTableModel(project, var, true);
      
      jXTableVariable.setModel(variableTableModel);
      jXTableVariable.getTableHeader().setReorderingAllowed(false);
      // The sorter is cleared before the model-bound AddRowTableSorter is installed below, and
      // automatic sorter creation is turned off so Swing does not add its own.
      jXTableVariable.setRowSorter(null);
      jXTableVariable.setAutoCreateRowSorter(false);
      jXTableVariable.setGridColor(ProjectDataConstants.tableGridColor);

      // This Swing client property stops a cell edit when the table loses focus, so a typed value
      // is not left pending.
      jXTableVariable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

      // Accepts string drops only onto column 2 of an existing row, and only for tags whose
      // connection equals the entry's connection.
      jXTableVariable.setTransferHandler(new TransferHandler()
      {
        @Override
        public boolean canImport(TransferHandler.TransferSupport info)
          {
          JTable.DropLocation dropLocation = (JTable.DropLocation) info.getDropLocation();
          int row = dropLocation.getRow();
          int column = dropLocation.getColumn();

          if (row >= 0 && column == 2 && info.isDataFlavorSupported(DataFlavor.stringFlavor))
          {
            try
              {
              String tagStr = (String) info.getTransferable().getTransferData(DataFlavor.stringFlavor);
              tagStr = tagStr.trim();

              // Dropped text starting with "*" is refused.
              if (tagStr.startsWith("*"))
                return false;

              Utility util = new Utility();
              if (util.isTagOrAlias(tagStr))
                {
                if (varIdx < 0)
                  return false;
                
                scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
                // The part after the first "@" is the connection: "Pump@plcA" passes only when the
                // entry's connection is exactly "plcA"; text without "@" throws, the catch
                // swallows it and the drop is refused.
                String conn = tagStr.split("@")[1];
                if (conn.equals(var.connection))
                  return true;
                
                }

              }
              
            catch (Exception E)
              {

              }

          }

          return false;

          }

        @Override
        public boolean importData(TransferHandler.TransferSupport support)
          {
          // Paste and other non-drop transfers are refused here.
          if (!support.isDrop())
            {
            return false;

            }

          // The same checks run again, so importData never writes a value canImport would refuse.
          if (!canImport(support))
            {
            return false;

            }

          JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();

          String tag = "";
          try
            {
            tag = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);

            // Writes the dropped string as received, untrimmed, into the drop row's column 2 in
            // view coordinates.
            jXTableVariable.setValueAt(tag, dropLocation.getRow(), 2);

            }
            
          catch (Exception E)
            {
            return false;

            }

          return true;

          }

      });
      
      // A new sorter is needed because the previous one was removed above; it starts with no row
      // filter.
      final AddRowTableSorter sorter = new AddRowTableSorter(jXTableVariable.getModel());
      sorter.setRowFilter(null);

      jXTableVariable.setRowSorter(sorter);

      // restore sort
      if (sortList != null)
        {
        // A failure while restoring the sort keys is only printed, and the table stays unsorted.
        try
          {
          AddRowTableSorter sorte2 = (AddRowTableSorter) jXTableVariable.getRowSorter();
          sorte2.setSortKeys(sortList);

          }
          
        catch (Exception E)
          {
          data.printStackTrace(E);
          }

        }

      // restore row
      if (selRow >= 0)
        {
        // The old index may be past the end when rows were removed; the exception is swallowed and
        // nothing is selected.
        try
          {
          jXTableVariable.setRowSelectionInterval(selRow, selRow);

          }
        catch (Exception E)
          {
          }

        jScrollPaneVariable.getViewport().scrollRectToVisible(jXTableVariable.getCellRect(selRow, 0, true));

        }

      {
      // Final copies of the flag and the connection read by the column setup below.
      final boolean isSqlFin = isSql;
      final String connFin = conn;
      final PlcVariableTopComponent owner = this;

      TableColumn aColumn;
      // Column 0 is held at exactly 20 pixels and drawn by ColorTableCellRenderer.
      aColumn = jXTableVariable.getColumnModel().getColumn(0);
      aColumn.setMinWidth(20);
      aColumn.setMaxWidth(20);

      aColumn.setCellRenderer(new ColorTableCellRenderer());

      {
      aColumn = owner.jXTableVariable.getColumnModel().getColumn(1);
      // Column 1 holds the variable name and is edited as a plain string.
      aColumn.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));

      aColumn = owner.jXTableVariable.getColumnModel().getColumn(2);
      TagCellEditor editor = new TagCellEditor();
      // The tag editor receives the entry's connection, or an empty string when no entry was
      // found.
      TagActionTableCellEditor actionEditor = new TagActionTableCellEditor(editor, owner.project.getPathProj() + File.separator + "neco", true, true, connFin);
      aColumn.setCellEditor(actionEditor);

      // schovam sloupec
      if (isSqlFin == true)
        {
        // Setting minimum, maximum and current width to 0 hides the column while keeping it in the
        // model.
        aColumn.setMinWidth(0);
        aColumn.setMaxWidth(0);
        aColumn.setWidth(0);

        }
      
      // Column 3 may be resized only between 80 and 100 pixels.
      aColumn = owner.jXTableVariable.getColumnModel().getColumn(3);
      aColumn.setMinWidth(80);
      aColumn.setMaxWidth(100);
      aColumn.setWidth(80);

      // Columns 4 and 5 are hidden at zero width; they carry the alias and tag that saveTags reads
      // and that validateText and tagAliasSave fill.
      aColumn = owner.jXTableVariable.getColumnModel().getColumn(4);
      aColumn.setMinWidth(0);
      aColumn.setMaxWidth(0);
      aColumn.setWidth(0);

      aColumn = owner.jXTableVariable.getColumnModel().getColumn(5);
      aColumn.setMinWidth(0);
      aColumn.setMaxWidth(0);
      aColumn.setWidth(0);

      }

      // vratim sirku sloupcum kterou predtim mely
      if (colWidths.size() == jXTableVariable.getColumns().size())
        {
        for (int i = 0; i < colWidths.size(); i++)
          {
          TableColumn col = jXTableVariable.getColumnModel().getColumn(i);
          col.setPreferredWidth(((TableColumn) colWidths.get(i)).getWidth());

          }

        }

      }

    }

    }

  /**
   * Rebuilds the entry's tags list from the table, saves the scripts and rebuilds the view; it
   * returns at once when no entry matches variableName.
   */
  private void saveTags()
    {
    final int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
    if (varIdx < 0)
      {
      return;

      }

    scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);

    tagAdd.name = "";
    tagAdd.tag = "";

    List<scriptVariablesTag> listScripts = new ArrayList<scriptVariablesTag>();
    for (int i = 0; i < jXTableVariable.getRowCount(); i++)
      {
      // For each row index the loop converts to a model index and reads the name from column 1,
      // the alias from column 4 and the tag from column 5.
      int row = jXTableVariable.convertRowIndexToModel(i);

      String name = (String) jXTableVariable.getValueAt(row, 1);
      String alias = (String) jXTableVariable.getValueAt(row, 4);
      String tag = (String) jXTableVariable.getValueAt(row, 5);

      // prerobim na puvodni tag format
      scriptVariablesTag scriptVariable = new scriptVariablesTag(name, alias, "", tag);
      // With isSql set, the tag text is replaced by the name.
      if (isSql == true)
        scriptVariable.tag = scriptVariable.name;

      // Empty rows are not saved; the last one met is copied into tagAdd.
      if (scriptVariable.isEmpty() == true)
        {
        tagAdd.copy(scriptVariable);

        }

      else
        {
        // When the final row holds data it is saved and VarXTable's setShowLastRow is called.
        if (i == (jXTableVariable.getRowCount() - 1))
          ((VarXTable) jXTableVariable).setShowLastRow();

        listScripts.add(scriptVariable);

        }

      }

    // The new list replaces the old one as a whole, so rows removed from the table disappear from
    // the entry.
    var.tags = listScripts;

    // The scripts are written before the rebuild, so the table is rebuilt from what was saved.
    project.getData().writeScripts();

    setTable();

    }

  /**
   * Only the entry whose name equals variableName adds anything; the tag at list position rowExc
   * is skipped, and each non-blank alias (alias true) or tag (alias false) becomes a key in
   * hashIds.
   */
  private void collectTagNames(HashMap<String, Integer> hashIds, scriptVariables from, int rowExc, boolean alias)
    {
    if (from.name.equals(variableName) == true)
      {
      for (int i = 0; i < from.tags.size(); i++)
        {
        if (i == rowExc)
          continue;

        scriptVariablesTag tag = from.tags.get(i);
        if (alias == true)
          {
          if ((tag.alias != null) && (tag.alias.trim().isEmpty() == false))
            {
            hashIds.put(tag.alias, 1);

            }

          }
          
        else
          {
          if ((tag.tag != null) && (tag.tag.trim().isEmpty() == false))
            {
            hashIds.put(tag.tag, 1);

            }

          }

        }

      }

    }

  /**
   * Returns the value to store: the possibly cleaned str when it is accepted, or before when it is
   * refused after a dialog; columns other than 1 and 2 are returned unchanged.
   */
  private String validateText(int row, int col, String str, String before)
    {
    OptionPaneDialogs opd = new OptionPaneDialogs();

    int type = 0;
    if (col == 1)
      type = 1;

    if (col == 2)
      type = 2;

    if (type == 1)
      {
      // nazev promene
      if (str.matches("\\s+"))
        {
        opd.MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("ALIAS-CONTAINS-ONLY-SPACES"), bundle.getString("ALIAS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

        return before;

        }

      // Builds one alternation of JavaScript and renviMex reserved words, e.g. "a|b|c" after
      // stripping the leading '|'.
      String strRes = "";
      for (String word : ProjectData.javascriptReservedWords)
        {
        strRes = strRes + "|" + word;

        }

      for (String word : ProjectData.renvimexReservedWords)
        {
        strRes = strRes + "|" + word;

        }

      strRes = strRes.substring(1);

      // Characters other than ASCII letters, digits and underscore are removed, so "my var-1"
      // becomes "myvar1", and the cleaned form is what is returned if accepted.
      str = str.replaceAll("[^a-zA-Z0-9_]+", "");

      if (str.isEmpty() == false)
        {
        // The name is lowercased before matching, so "While" is refused if the reserved lists
        // contain "while".
        Pattern pattern = Pattern.compile("^(" + strRes + ")$");
        Matcher matcher = pattern.matcher(str.toLowerCase());
        if (matcher.matches() == true)
          {
          opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIAS-S-IS-RESERVED"), str), bundle.getString("ALIAS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

          return before;

          }

        // The first character must be a letter, so "1speed" and "_speed" are refused.
        if ((str.charAt(0) == ' ') || (Character.isLetter(str.charAt(0)) == false))
          {
          opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIAS-S-MUST-START-WITH-LETTER"), str), bundle.getString("ALIAS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

          return before;

          }

        // A leading capital is refused, so "Speed" fails while "speed" passes; reserved words are
        // checked first, so the reserved-word message wins for a name such as "While".
        if (Character.isUpperCase(str.charAt(0)) == true)
          {
          opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIAS-S-DON'T-START-WITH-UPPER-LETTER"), str), bundle.getString("ALIAS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

          return before;

          }
        
        }

      // kolize nazvu
      Integer found = null;
      HashMap<String, Integer> hashId = new HashMap<String, Integer>();
      // The last table row is left out of the set, as is the row being edited.
      for (int i = 0; i < jXTableVariable.getRowCount() - 1; i++)
        {
        if (i == row)
          continue;

        String name = (String) jXTableVariable.getValueAt(i, 1);
        hashId.put(name, 1);

        }

      if (str.trim().isEmpty() == false)
        {
        // The lookup is exact and case-sensitive, and a blank name skips it.
        found = hashId.get(str);
        if (found != null)
          {
          opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIAS-NAME-S-IS-USED"), str), bundle.getString("ALIAS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

          return before;

          }
        
        }

      }
    
    else if (type == 2)
      {
      HashMap<String, Integer> hashId = new HashMap<String, Integer>();
      for (scriptVariables from : project.getData().scripts.variablesPLC)
        {
        // A value starting with "*" is compared against the existing aliases, any other value
        // against the existing tags, from the matching entry only.
        collectTagNames(hashId, from, row, str.startsWith("*"));

        }

      // mam duplikat jmena promene tag
      Integer found = null;
      if (str != null)
        {
        if (str.trim().isEmpty() == false)
          {
          // Every "*" is removed before the lookup, so "*pump" is checked against an alias "pump".
          found = hashId.get(str.replace("*", ""));

          if (found != null)
            {
            if (str.startsWith("*") == true)
              opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("ALIS-NAME-S-IS-USED"), str), bundle.getString("ALIS-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
            else
              opd.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("TAG-NAME-S-IS-USED"), str), bundle.getString("TAG-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));

            return before;

            }

          }
          
        }

      int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
      if (varIdx >= 0)
        {
        scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
        if (var != null)
          {
          // A true result from the dialog refuses the edit; on success the chosen tag is read from
          // the static TagDatabaseDialog.tagModifiedConn.
          boolean fail = TagDatabaseDialog.showDialog(project, str, var.connection);
          if (fail == true)
            {
            return before;

            }

          String newTag = TagDatabaseDialog.tagModifiedConn;

          // odstranim odkazy
          project.getData().db.changeReference(before, newTag, "script:" + variableName, "script");
          project.getData().writeTagDb();

          try
            {
            // The two returned strings go into the hidden alias and tag columns of the edited row;
            // if this throws, those columns keep their old values.
            String str2[] = TagDatabaseDialog.applyTagSets(project, newTag);

            TableModel model = jXTableVariable.getModel();
            model.setValueAt(str2[0], row, 4);
            model.setValueAt(str2[1], row, 5);

            }
            
          catch (Exception e)
            {

            }

          }
        
        }
      
      }

    return str;

    }
  
  /**
   * Repeats passes over the entry's tags until a pass makes no removal, with at most 10000 passes,
   * and returns true when any tag, connection or name was changed.
   */
  private boolean fixDuplicateTags()
    {
    final int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
    if (varIdx < 0)
      {
      return false;

      }
    
    scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
    if (var == null)
      return false;

    boolean lRet = false;
    boolean loop = true;
    int maxIt = 10000;
    while ((loop == true) && (--maxIt >= 0))
      {
      loop = false;

      HashMap<String, Integer> hashNames = new HashMap<String, Integer>();
      HashMap<String, Integer> hashTags = new HashMap<String, Integer>();

      for (scriptVariablesTag aTag : var.tags)
        {
        scriptVariablesTag tag = aTag;

        // "Motor@plcA" in an entry with connection "plcB" becomes "Motor@plcB"; the comparison
        // ignores case, so "Motor@PLCB" is left as it is.
        String strs[] = tag.tag.split("@");
        // kontroluji pripojeni
        if (strs != null)
          {
          if (strs.length > 1)
            {
            if (strs[1].equalsIgnoreCase(var.connection) == false)
              {
              tag.tag = strs[0] + "@" + var.connection;
              lRet = true;

              }

            }

          }

        Integer found;

        // duplikaty v tech samych tagech
        found = hashTags.get(tag.tag.toLowerCase());
        if (found != null)
          {
          // Removing from the list being iterated means the pass must stop, so break ends it and
          // loop starts a fresh pass with new maps.
          var.tags.remove(tag);
          loop = true;
          lRet = true;

          break;

          }
          
        // Tags are keyed in lower case, so "Motor@plc" and "motor@plc" count as duplicates and the
        // later one is removed.
        hashTags.put(tag.tag.toLowerCase(), 0);

        // dam tag do databaze pokud tam neni, jinak...
        if (project.getData().db.hasTag(tag.tag) == false)
          {
          // A tag missing from the database is added under an alias from the text before "@",
          // which data.addIndex2Text changes until hasAlias is false, with at most 10000 tries;
          // this alone does not set the result.
          String aliasNew = tag.tag;
          if ((strs != null) && (strs.length > 1))
            aliasNew = strs[0];

          int maxIt2 = 10000;
          while ((project.getData().db.hasAlias(aliasNew) == true) && (--maxIt2 >= 0))
            aliasNew = data.addIndex2Text(aliasNew);

          project.getData().db.addValue(aliasNew, tag.tag);

          }

        // duplikaty alisu v tech samych tazich
        found = hashNames.get(tag.name);
        // A repeated name is passed through data.addIndex2Text until it is not in the pass's name
        // map, and the new name is then recorded.
        if (found != null)
          {
          int maxIt2 = 10000;
          while ((hashNames.get(tag.name) != null) && (--maxIt2 >= 0))
            tag.name = data.addIndex2Text(tag.name);

          lRet = true;

          }
          
        hashNames.put(tag.name, 0);

        }

      }
    
    return lRet;

    }

  /**
   * IDXTable subclass whose overridden hooks call back into the outer window for validation,
   * saving, messages, copy and paste.
   */
  private class VarXTable extends IDXTable
    {
    /**
     * The view row selected when a paste starts; pasteFromClipboardAfter passes it to the model as
     * the paste position.
     */
    private int selRow = 0;

    public VarXTable(int viewRows, Integer viewMode, String columnFilter, Project project, String varName, String defConnection, String columnSort)
      {
      super(viewRows, viewMode, columnFilter, project, varName, defConnection, columnSort, true);

      }

    /**
     * Every saved cell edit rewrites the whole tags list through saveTags, whatever the row and
     * column.
     */
    @Override
    protected void tableSave(int row, int col)
      {
      saveTags();

      }

    /**
     * Delegates to validateText; its return value is the text that will be stored.
     */
    protected String testText(int row, int col, String str, String before)
      {
      return validateText(row, col, str, before);
      
      }

    /**
     * Shows the name message for column 1 and the tag message for any other column, formatted with
     * the new value and the other name.
     */
    protected void sameNameColumnInfo(int col, String str, String anothername)
      {
      OptionPaneDialogs opd = new OptionPaneDialogs();

      String mess = bundle.getString("SET-TAG-ERROR-INFO");
      if (col == 1)
        mess = bundle.getString("SET-VAR-NAME-ERROR-INFO");

      opd.MessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(mess, str, anothername), 
                        bundle.getString("VARIABLE-NAME-ERROR"), JOptionPane.INFORMATION_MESSAGE, 
                        new OptionPaneDialogs().getIcon("bad100"));

      }

    /**
     * The model row is converted to a view row because JTable.setValueAt takes view coordinates; a
     * null alias or tag leaves that hidden column unchanged.
     */
    protected void tagAliasSave(int modelRow, int tagCol, String alias, String tag)
      {
      // alias, tag: jsme v kolonne 2
      if ((tagCol == 2) && ((alias != null) || (tag != null)))
        {
        int row = jXTableVariable.convertRowIndexToView(modelRow);
        if (alias != null)
          jXTableVariable.setValueAt(alias, row, 4);
        if (tag != null)
          jXTableVariable.setValueAt(tag, row, 5);

        }

      }
    
    /**
     * The dialog shows "???" as the expected connection when no entry matches variableName.
     */
    protected void aliasDefConnInfo(String alias, String tag)
      {
      OptionPaneDialogs opd = new OptionPaneDialogs();

      String conn = "???";
      int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
      if (varIdx >= 0)
        {
        scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
        conn = var.connection;
        
        }
      
      opd.MessageDialog(WindowManager.getDefault().getMainWindow(),
                          String.format(bundle.getString("TAG-HAS-BAD-CONN"), tag, conn),
                          bundle.getString("TAGCONN-ERROR"),
                          JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));


      }

    protected void copySelectedRows()
      {
      // Copying is done by the model, which reads the selection from the table.
      VariableTableModel model = (VariableTableModel) jXTableVariable.getModel();
      model.copySelectedRows(jXTableVariable);

      }

    /**
     * Runs before a paste; it records the selected row and takes a copy of the entry, or stores
     * null when no entry matches.
     */
    protected void pasteFromClipboardBefore()
      {
      selRow = jXTableVariable.getSelectedRow();

      // ulozim promenne z tabulky
      int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
      if (varIdx >= 0)
        {
        scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);

        scriptVariablesBefore = new scriptVariables();
        scriptVariablesBefore.copy(var);

        }
      
      else
        scriptVariablesBefore = null;

      }

    /**
     * When the model accepts the pasted rows, duplicates are repaired, the table is rebuilt and
     * saved if anything changed, and references move from the snapshot's tags to the current ones.
     */
    protected void pasteFromClipboardAfter()
      {
      VariableTableModel model = (VariableTableModel) jXTableVariable.getModel();
      boolean ok = model.pasteRows(jXTableVariable, selRow);

      if (ok == true)
        {
        boolean dupl = fixDuplicateTags();
        if (dupl == true)
          {
          setTable();
          saveTags();

          }

        // odstranim odkazy na stare promene
        for (scriptVariablesTag oldTag : scriptVariablesBefore.tags)
          {
          // Every tag in the snapshot loses one reference, and the loop below adds one for every
          // current tag, so a tag present before and after is decreased and then increased again.
          project.getData().db.decreaseReference(oldTag.tag, "script:" + variableName, "script");
          
          }

        // nove odkazy na promenne
        int varIdx = project.getData().scriptVariablesPlcIndex(variableName);
        if (varIdx >= 0)
          {
          scriptVariables var = project.getData().scripts.variablesPLC.get(varIdx);
          for (scriptVariablesTag oldTag : var.tags)
            {
            project.getData().db.increaseReference(oldTag.tag, "script:" + variableName, "script");

            }

          }

        // The tag database is written once, after both reference loops.
        project.getData().writeTagDb();

        }

      }

    }

  // construct preview table in scroll panel
  private JScrollPane jScrollPaneVariable;
  private JXTable jXTableVariable;

  private void buildLayout()
    {
    jScrollPaneVariable = new JScrollPane();
    // The table is built with project, the "script:" view key and conn, so these fields must be
    // set before this call.
    jXTableVariable = new VarXTable(15, 2, "1,2", project, "script:" + this.variableName, conn, "1");

    // Tag dialog notifications arrive as property changes on this window and refresh the named
    // row.
    this.addPropertyChangeListener(new PropertyChangeListener()
      {
      @Override
      public void propertyChange(PropertyChangeEvent evt)
        {
        handleTagPropertyChange(evt);
        }
      });

    // This 4 by 4 placeholder model is replaced by the VariableTableModel when setTable runs.
    jXTableVariable.setModel(new DefaultTableModel(
            new Object[][]
              {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
              },
            new String[]
              {
                "Title 1", "Title 2", "Title 3", "Title 4"
              }
    ));
    jXTableVariable.setGridColor(new Color(204, 204, 204));
    jXTableVariable.addMouseMotionListener(new MouseMotionAdapter()
      {
      @Override
      public void mouseMoved(MouseEvent evt)
        {
        updateTooltip(evt);

        }
        
      });

    // After a resize the selected row is scrolled back into view.
    jXTableVariable.addComponentListener(new ComponentAdapter()
      {
      @Override
      public void componentResized(ComponentEvent evt)
        {
        scrollToSelectedRow();

        }

      });

    jScrollPaneVariable.setViewportView(jXTableVariable);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneVariable, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));

    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneVariable, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));

    }

  /**
   * Finds the row and column under the mouse and sets an equation check result or a tag type
   * description as the table tooltip, or clears it.
   */
  private void updateTooltip(MouseEvent evt)
    {
    String tip = null;
    Point p = evt.getPoint();

    int sumW = 0;

    int col = 0;

    int row = 0;
    int rowH = jXTableVariable.getRowHeight(row);
    // Row heights are summed until they pass the mouse y: with 16 pixel rows and y = 40 the sums
    // are 16 and 32, then 48 stops it at row 2.
    while ((p.y > rowH) && (row < jXTableVariable.getRowCount()))
      {
      rowH += jXTableVariable.getRowHeight(++row);

      }
    
    // Row equal to the row count means the pointer is below the last row, and no tooltip is built.
    if (row < jXTableVariable.getRowCount())
      {
      try
        {
        for (col = 0; col < jXTableVariable.getColumnCount(); col++)
          {
          // Column widths are summed the same way; a pointer past the last column leaves col equal
          // to the column count and matches no case.
          if ((p.x >= sumW) && (p.x < (sumW + jXTableVariable.getTableHeader().getColumnModel().getColumn(col).getWidth())))
            break;

          sumW += jXTableVariable.getTableHeader().getColumnModel().getColumn(col).getWidth();

          }

        switch (col)
          {
          case 2:
          {
          String str = (String) jXTableVariable.getValueAt(row, 2);
          str = str.trim();
          // Only a value starting with "=" is passed to Check.checkEquationString, and a non-empty
          // result becomes the tooltip.
          if ((str != null) && (str.isEmpty() == false) && (str.startsWith("=")))
            {
            String strEval = Check.checkEquationString(str, false, tagStuff.getVariables(), tagStuff.getFunctions(), false);
            if ((strEval != null) && (strEval.isEmpty() == false))
              tip = strEval;
            
            }
          
          }
          break;

          case 3:
          {
          // The row found on screen is used as an index into the model's tags list, and only when
          // it is inside that list.
          if (row < variableTableModel.variables.tags.size())
            {
            scriptVariablesTag var = variableTableModel.variables.tags.get(row);
            tip = TagTypeTooltip.getTooltip(project, var.tag);

            }
          
          }
          break;
          
          }
        
        }
      
      catch (Exception ex)
        {
        }

      }

    // A null tip clears any tooltip left from an earlier position.
    jXTableVariable.setToolTipText(tip);

    }

  private void scrollToSelectedRow()
    {
    int row = jXTableVariable.getSelectedRow();
    if (row >= 0)
      {
      jScrollPaneVariable.getViewport().scrollRectToVisible(jXTableVariable.getCellRect(row, 0, true));

      }

    }

  /**
   * Handles property names of the form "AddTagJDialog>>#;#<<" followed by three more fields
   * separated by the same marker; when the second part equals the project name, the row given by
   * the third part is redrawn.
   */
  private void handleTagPropertyChange(PropertyChangeEvent evt)
    {
    String proName = evt.getPropertyName();
    if (proName.startsWith("AddTagJDialog>>#;#<<") == true)
      {
      String[] strs = proName.split(">>#;#<<");
      if ((strs != null) && (strs.length == 4))
        {
        if (strs[1].equals(project.getName()) == true)
          {
          try
            {
            // A third part that is not a number is ignored.
            int row = Integer.parseInt(strs[2]);
            variableTableModel.fireTableRowsUpdated(row, row);

            }
          catch (Exception ex)
            {
            }
          
          }

        }

      }

    }

  @Override
  public void componentOpened()
    {

    }

  @Override
  public void componentClosed()
    {

    }

  /**
   * Walks the project explorer tree from project nodes to "Scripts", then to "PLC Variables
   * Tables", then to the part named variableName, and selects that node both here and in the
   * project explorer.
   */
  @Override
  public void componentActivated()
    {
    super.componentActivated();

    Utility util = new Utility();
    util.hideAddedTopComponents();

    if (project != null)
      {
      TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
      if (tc != null)
        {
        ProjectTopComponent ptc = (ProjectTopComponent) tc;
        ExplorerManager exMan = ptc.getExplorerManager();
        Node rootCont = exMan.getRootContext();
        Children children = rootCont.getChildren();
        Node[] nodes = children.getNodes();

        for (Node nodeProject : nodes)
          {
          ProjectNode projectNode = (ProjectNode) nodeProject;

          Project projectTmp = projectNode.project;
          // Projects are matched by path, not by node identity.
          if (projectTmp.getPathProj().equals(project.getPathProj()) == true)
            {
            // mam projekt
            Children childrens = nodeProject.getChildren();
            Node[] nodes2 = childrens.getNodes();

            for (Node node2 : nodes2)
              {
              if (node2.getName().equals("Scripts") == true)
                {
                // mam Scripts
                Children childrenSc = node2.getChildren();
                Node[] nodes3 = childrenSc.getNodes();

                for (Node node3 : nodes3)
                  {
                  ElementNode elementNode = (ElementNode) node3;

                  if (elementNode.element.getName().equals("PLC Variables Tables") == true)
                    {
                    // mam PLC Variables Tables seznam
                    Children child = node3.getChildren();
                    Node[] nodes4 = child.getNodes();

                    for (Node node4 : nodes4)
                      {
                      PartNode part = (PartNode) node4;
                      Part partProb = part.part;
                      if (partProb.getName().equals(variableName) == true)
                        {
                        // The matched node becomes the root and selection of this window's
                        // manager, which the lookup from initComponents publishes.
                        mgr.setRootContext(node4);

                        Node[] os = new Node[1];
                        os[0] = node4;
                        try
                          {
                          mgr.setSelectedNodes(os);

                          }
                        catch (PropertyVetoException ex)
                          {
                          }

                        try
                          {
                          exMan.setSelectedNodes(os);

                          }
                        catch (PropertyVetoException ex)
                          {
                          }

                        // The search ends at the first matching part node.
                        return;

                        }

                      }

                    }

                  }

                }

              }

            }

          }

        }

      }

    }

  /**
   * Only a version entry of "1.0" is written.
   */
  void writeProperties(Properties p)
    {
    p.setProperty("version", "1.0");
    }

  void readProperties(Properties p)
    {
    // The version is read and its value is discarded.
    p.getProperty("version");
    }

  @Override
  public ExplorerManager getExplorerManager()
    {
    return mgr;

    }

  }
