/*
 * Represents one connection in the tags tree as a bean node whose children are built by
 * StringChildFactory from the same tree node. The property sheet offers the connection name,
 * edited through an in-place combo box of existing aliases, and a count of the tags that pass the
 * top component's filter. Picking an alias in the combo calls setConnName, which rewrites every
 * tag named "tag@connection" to use the chosen alias. It does so only after checking that no new
 * name clashes with the tag database or the datalog, then renames through TreeEditor.changeTag and
 * rebuilds the tree.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.renvimex.tables.editors.TagCellEditor;
import org.netbeans.swing.outline.Outline;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.windows.WindowManager;

public class ConnectionNode extends BeanNode<ProjectData.spojeniAll>
{

  private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
  private final ProjectData.spojeniAll connection;
  private final TreeNode<String> treeNode;
  private final ConnectionChildFactory childFactory;
  private final boolean allowEdit;
  private final Outline outline;
  private final Project project;
  private final TagsDatabaseTopComponent topComponent;
  /**
   * Alias shown as the display name; setConnName replaces it after a successful rename.
   */
  private String connName;





  public ConnectionNode(ConnectionChildFactory childFactory, TreeNode<String> treeNode, ProjectData.spojeniAll connection, boolean allowEdit, Outline outline, Project project, TagsDatabaseTopComponent topComponent) throws IntrospectionException
  {
    // Passing false makes StringChildFactory build the children synchronously when they are
    // requested.
    super(connection, Children.create(new StringChildFactory(childFactory, treeNode, allowEdit, outline, project, topComponent), false));
    this.childFactory = childFactory;
    this.treeNode = treeNode;
    this.connection = connection;
    this.allowEdit = allowEdit;
    this.outline = outline;
    this.project = project;
    this.topComponent = topComponent;
    connName = this.connection.getAlias();
    setDisplayName(connName);

    // An unknown type marks a placeholder created for a tree entry that has no real connection.
    if( (connection.getPlcType() == ProjectData.TYPE_Unknown.no) )
      setIconBaseWithExtension( "org/renvimex/myscadaproject/icon/connectRed.png" );
    else
      setIconBaseWithExtension(  "org/renvimex/myscadaproject/icon/connect.png" );
    // getSheet builds the sheet through createSheet; removing the set named "properties" leaves
    // the "connection" set built there.
    getSheet().remove("properties");
  }



  public void refresh()
  {
    // Refreshes the whole factory, so the sibling connection nodes are rebuilt as well.
    childFactory.refresh();
  }



  public ConnectionChildFactory getChildFactory()
  {
    return childFactory;
  }



  @Override
  public ProjectData.spojeniAll getBean()
  {
    return connection;
  }



  public TreeNode<String> getTreeNode()
  {
    return treeNode;
  }



  public String getConnName()
  {
    return connName;
  }



  /**
   * Walks the subtree depth-first, collecting a node's children before its own tags. When filter is
   * set, only tags accepted by the top component's filter are kept, as full tag name to alias; a repeated tag
   * name overwrites the earlier value.
   */
  private void collectTags(TreeNode<String> treeNode, LinkedHashMap<String, String> tags, boolean filter)
  {
    if (treeNode != null) {
      if (treeNode.getChildCount() > 0) {
        for (TreeNode<String> n : treeNode.getChildren()) {
          collectTags(n, tags, filter);
        }
      }

      if (treeNode.getTagsCount() > 0) {
        for (TreeTagUnit t : treeNode.getTags()) {
          boolean filter_isFilteredTag = !filter || topComponent.filter_isFilteredTag(t);
          if (filter_isFilteredTag) {
            tags.put(t.getTag(), t.getAlias());
          }
        }
      }
    }
  }



  /**
   * Counts the distinct tag names under this connection that pass the current filter; any
   * exception yields 0. The tags-count property reads this method through reflection.
   */
  public Integer getTagsCount()
  {
    try {
      LinkedHashMap<String, String> tags = new LinkedHashMap<String, String>();
      collectTags(treeNode, tags, true);

      return tags.size();
    } catch (Exception e) {
      return 0;
    }
  }



  /**
   * Change connection alias
   *
   * @param name new connection alias
   */
  public void setConnName(String name)
  {
    // Enforce name change only if really needed
    if( name.trim().isEmpty() ) return;
    // don't allow to modify script connection
    if (getDisplayName().equals("script")) return;
    // don't need to change a name to the same one
    if( getDisplayName().equals(name) ) return;

    LinkedHashMap<String, String> tagsOld = new LinkedHashMap<String, String>();
    // Collection ignores the current filter, so all tags of the connection are considered for
    // renaming.
    collectTags(treeNode, tagsOld, false);

    List<String> keyExist = new ArrayList<String>();
    List<String> keyExistDatalog = new ArrayList<String>();
    Map<String, String> tagsToRename = new HashMap<String, String>();

    String nameNew;
    for (Map.Entry<String, String> t : tagsOld.entrySet()) {
      String mapKey = t.getKey();
      // For example, "temp@plc1" with name "plc2" becomes "temp@plc2". Only the part before the
      // first "@" is kept, so "a@b@c" becomes "a@plc2". A name with no "@", or one like "temp@",
      // splits into one piece and is skipped.
      String[] tag = mapKey.split("@");
      if (tag != null && tag.length >= 2) {
        nameNew = tag[0] + "@" + name;
      } else {
        // tag without "@connection" part needs no renaming
        continue;
      }

      // Conflicts are gathered for every tag before anything changes, so a single clash cancels
      // the whole rename.
      if (project.getData().db.hasTag(nameNew)) {
        keyExist.add(nameNew);
      } else {
        // The datalog check runs only for names not already in the database; a non-empty result
        // counts as a clash.
        Map<?, ?> ret = UtilityDB.testTagInDatalog(mapKey, nameNew.trim(), project);
        if (!ret.isEmpty()) {
          keyExistDatalog.add(nameNew);
        } else {
          // zmen nazov tagu
          tagsToRename.put(mapKey, nameNew);
        }
      }
    }

    // Database clashes are reported before datalog clashes, and either one returns with no tag and
    // no name changed.
    if (!keyExist.isEmpty()) {
      new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
              bundle.getString("CHANGE-CONNECTION-ERROR-INFO"),
              bundle.getString("CHANGE-CONNECTION-ERROR"), JOptionPane.INFORMATION_MESSAGE,
              new OptionPaneDialogs().getIcon("bad100"));
      return;
    }

    if (!keyExistDatalog.isEmpty()) {
      new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
              bundle.getString("CHANGE-CONNECTION-ERROR-DATALOG-INFO"),
              bundle.getString("CHANGE-CONNECTION-ERROR"), JOptionPane.INFORMATION_MESSAGE,
              new OptionPaneDialogs().getIcon("bad100"));
      return;
    }

    // When no tag needs renaming the node keeps its old name, so a connection without "@" tags
    // cannot be renamed this way.
    if (!tagsToRename.isEmpty()) {
      this.connName = name;
      setDisplayName(name);

      String newTag;
      // zmen nazov tagu
      TreeEditor te = new TreeEditor(new TagCellEditor(), outline, project, allowEdit, topComponent);
      // One TreeEditor is shared by all renames, and each changeTag call handles one old-to-new
      // tag pair.
      for (Map.Entry<String, String> t : tagsToRename.entrySet()) {
        String mapKey = t.getKey();
        newTag = t.getValue();

        // create refactoring of tag name
        te.changeTag(project, null, outline, 0, 0, mapKey, newTag, false);
      }
      // The tree is rebuilt once after all renames, then the connection is reselected under its
      // new alias.
      topComponent.switchTree();
      topComponent.selectConnection(name);
      outline.requestFocus();
    }
  }



  @Override
  protected Sheet createSheet()
  {
    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    Sheet s = Sheet.createDefault();
    Sheet.Set ss = Sheet.createPropertiesSet();
    ss.setDisplayName(bundle.getString("CONNECTION"));
    ss.setShortDescription(bundle.getString("CONNECTION"));
    ss.setName("connection");
    try {
      // required props
      Node.Property<?> p;
      p = new NameProperty(bundle.getString("NAME"));
      ss.put(p);


      // A null setter makes the tags count read-only; its value comes from getTagsCount.
      p = new PropertySupport.Reflection<Integer>(this, Integer.class, "getTagsCount", null);
      p.setName("tagsCount");
      p.setDisplayName(bundle.getString("TAGS-COUNT"));
      p.setShortDescription(bundle.getString("TAGS-COUNT"));
      ss.put(p);

    } catch (Exception e) {
      data.printStackTrace(e);
    }

    s.put(ss);
    return s;
  }



  @Override
  public Node.Cookie getCookie(Class type)
  {
    // The cookies for adding tags and for tag documentation are offered only for TypeProject
    // projects. OPC import also needs OPC UA among the possible connection types and at least one
    // OPC connection.
    if (type == AddTagsDbCookie.class && project.getType() == ProjectData.TypeProject) {
      return new AddTagsDbCookie(this.project);
    } else if (type == TagDbDocCookie.class && project.getType() == ProjectData.TypeProject) {
      return new TagDbDocCookie(this.project);
    } else if (type == ImportOpc2TagDBCookie.class && project.getType() == ProjectData.TypeProject &&
            Arrays.asList(ProjectData.typeConArrayPosible).
                    contains(ProjectData.TYPE_OPCUA) && project != null && !project.getData().getSpojeniOPC().isEmpty()) {
      return new ImportOpc2TagDBCookie(this.project);
    }

    return super.getCookie(type);
  }





  /**
   * Property odpovedajuca za menu prisluchajuce spojeniu (nazov spojenia)
   */
  private final class NameProperty extends PropertySupport.ReadWrite<String>
  {



    /**
     * The bundle text serves as both display name and description; the property key is "name".
     */
    public NameProperty(String s)
    {
      super("name", String.class, s, s);
    }



    @Override
    public final PropertyEditor getPropertyEditor()
    {
      // A new editor is returned on each call, so the cached in-place editor lives per editor
      // instance.
      return new NamePropertyEditor();
    }



    @Override
    public final boolean canWrite()
    {
      return !connName.equals("script"); // don't allow to modify script connection
    }



    /**
     * Writes from the sheet are dropped; renaming goes through the combo editor, which calls
     * setConnName directly.
     */
    @Override
    public final void setValue(String val)
    {

    }



    @Override
    public final String getValue()
    {
      return connName;
    }

    /**
     * PropertyEditor pre NameProperty. Vytvori combobox v Table na zmenu nazvu spojenia
     */
    private final class NamePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
    {



      @Override
      public final String getAsText()
      {
        return (String) getValue();
      }



      @Override
      public final void setAsText(String str)
      {
        setValue(str);
      }



      private InplaceEditor inplaceEditor = null;



      @Override
      public final void attachEnv(PropertyEnv env)
      {
        // Registering as factory makes the property sheet use the combo from getInplaceEditor
        // instead of a text field.
        env.registerInplaceEditorFactory(this);
      }



      @Override
      public final InplaceEditor getInplaceEditor()
      {
        if (inplaceEditor == null) {
          // Created on first use and reused for later edits through this editor.
          inplaceEditor = new InplaceComboEditor();
        }
        return inplaceEditor;
      }



      @Override
      public final boolean supportsCustomEditor()
      {
        return false;
      }

      /**
       * InplaceEditor pre NamePropertyEditor
       */
      private final class InplaceComboEditor implements InplaceEditor
      {


        private final JComboBox<String> comboBox = new JComboBox<String>();
        private PropertyEditor editor = null;
        private PropertyModel model;
        private InplaceComboEditor owner = this;



        private InplaceComboEditor()
        {
          comboBox.setFocusable(false);
          comboBox.setMaximumRowCount(20);
          comboBox.addActionListener(new ActionListener()
          {
            @Override
            public final void actionPerformed(ActionEvent actionEvent)
            {
              try {
                // The visible-popup check matters because removeAllItems, addItem and
                // setSelectedItem in reset also fire action events. Those must not trigger a
                // rename; only a pick from the open list should.
                if (owner.comboBox.isPopupVisible() && owner.comboBox.getSelectedItem() != null) {
                  setConnName(owner.comboBox.getModel().getSelectedItem().toString());
                }
              } catch (NullPointerException ex) {
              }
            }
          });
          reset();
        }



        @Override
        public final void connect(PropertyEditor pe, PropertyEnv pe1)
        {
          editor = pe;
          // reset runs after editor is set so that the current alias can be preselected.
          reset();
        }



        @Override
        public final JComponent getComponent()
        {
          return comboBox;
        }



        @Override
        public final void clear()
        {
          this.editor = null;
          model = null;
        }



        @Override
        public final Object getValue()
        {
          comboBox.repaint();
          comboBox.updateUI();
          ((JComponent) comboBox.getParent()).requestFocus();

          return comboBox.getSelectedItem();
        }



        @Override
        public final void setValue(Object o)
        {
          comboBox.setSelectedItem(o);
          comboBox.repaint();
          comboBox.updateUI();
          // Setting a value renames the connection at once, not on commit.
          setConnName(comboBox.getSelectedItem().toString());
          ((JComponent) comboBox.getParent()).requestFocus();
        }



        @Override
        public final boolean supportsTextEntry()
        {
          return true;
        }



        @Override
        public final void reset()
        {
          comboBox.removeAllItems();
          // Lists the aliases from getSpojeNonHide but skips "script", so it can never be picked
          // as a target.
          for (ProjectData.spojeniAll nazov : project.getData().getSpojeNonHide()) {
            // nenechame zmenit nazov atomatickemu scriptu
            if( nazov.getAlias().equals("script") ) continue;
            comboBox.addItem(nazov.getAlias());
          }

          try {
            // During construction editor is still null, so this throws and the catch leaves the
            // default selection; connect calls reset again once editor is set.
            String alias = (String) editor.getValue();
            if (alias != null) {
              comboBox.setSelectedItem(alias);
            }
          } catch (Exception e) {
          }
        }



        @Override
        public final KeyStroke[] getKeyStrokes()
        {
          return new KeyStroke[]
                  {};
        }



        @Override
        public final PropertyEditor getPropertyEditor()
        {
          return editor;
        }



        @Override
        public final PropertyModel getPropertyModel()
        {
          return model;
        }



        @Override
        public final void setPropertyModel(PropertyModel pm)
        {
          model = pm;
        }



        @Override
        public final boolean isKnownComponent(Component component)
        {
          // Also matches components inside the combo, so they count as part of the editor.
          return component == comboBox || comboBox.isAncestorOf(component);
        }



        @Override
        public final void addActionListener(ActionListener al)
        {
        }



        @Override
        public final void removeActionListener(ActionListener al)
        {
        }

      }

    }
  }
}
