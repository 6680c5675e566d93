/*
 * A NetBeans Explorer node for one folder level of the tag database tree. Its children come from a
 * StringChildFactory built over the same TreeNode, the same outline and the same project. The node
 * shows its name and a filtered tag count in its property sheet. It hands out the add, document
 * and OPC import cookies only for projects of type ProjectData.TypeProject. refresh passes work to
 * a child factory, so the subtree can be rebuilt without replacing this node.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;

/**Class of a tree node in the Explorer Window*/
public class StringNode extends AbstractNode {

  private String name = "AAA";
  private TreeNode<String> treeNode = null;
  /**
   * The factory passed in by whoever created this node. The same instance is also handed to the
   * StringChildFactory that builds this node's children. refresh falls back to it when there is no
   * StringNode child.
   */
  private ChildFactory childFactory = null;
  private Project project;
  private boolean alias;
  private TagsDatabaseTopComponent topComponent = null;

  public StringNode(ChildFactory childFactory, TreeNode<String> treeNode, String name, boolean alias,
      Outline outline, Project project,
      TagsDatabaseTopComponent topComponent) {
    // Children.create with false builds the children synchronously. The child factory gets the
    // same outline, project and top component, so every level shares them.
    super(Children.create(new StringChildFactory(childFactory, treeNode, alias, outline, project, topComponent), false));
    this.childFactory = childFactory;
    this.treeNode = treeNode;
    this.name = name;
    this.alias = alias;
    this.project = project;
    this.topComponent = topComponent;
    this.setIconBaseWithExtension("org/renvimex/myscadaproject/icon/directory.png");
  }

  /**
   * All other fields keep their initial values here, so treeNode stays null and getTagsCount
   * returns 0.
   */
  public StringNode(Children children) {
    super(children);
  }

  public boolean canRename() {
    return true;
  }

  /**
   * Prefers the factory of the first child when that child is a StringNode. If there are no
   * children, or the first child is another node type, the index or cast exception is swallowed
   * and this node's own factory is used.
   */
  public void refresh() {
    ChildFactory childFactory = this.childFactory;
    try {
      StringNode sn = (StringNode) getChildren().getNodes()[0];
      childFactory = sn.childFactory;
    } catch (Exception e) {
    }

    // The exact class is compared, so a subclass of either factory is not refreshed.
    if (childFactory.getClass().equals(ConnectionChildFactory.class)) {
      ((ConnectionChildFactory) childFactory).refresh();
    } else if (childFactory.getClass().equals(StringChildFactory.class)) {
      ((StringChildFactory) childFactory).refresh();
    }

  }

  public TreeNode<String> getTreeNode() {
    return treeNode;
  }

  public ChildFactory getChildFactory() {
    return childFactory;
  }

  public boolean getIsAlias() {
    return alias;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * fireNameChange lets the Explorer view and property sheet pick up the new name. canRename
   * returning true routes in-place renames here.
   */
  @Override
  public void setName(String name) {
    String oldName = this.name;
    this.name = name;
    fireNameChange(oldName, name);
  }

  @Override
  public String getDisplayName() {
    return name;
  }

  /**
   * Walks the tree depth first, visiting children before this level's own tags. Each tag accepted
   * by the top component filter is added. The map is keyed by tag name, so a tag found twice
   * counts once. For example, tags A and B under one child and A again under another give a size
   * of 2.
   */
  private void collectFilteredTags(TreeNode<String> tn, LinkedHashMap<String, String> resultUnits) {
    if (tn != null) {
      if (tn.getChildCount() > 0) {
        List<TreeNode<String>> l = tn.getChildren();
        for (TreeNode<String> nl : l) {
          collectFilteredTags(nl, resultUnits);
        }
      }

      if (tn.getTagsCount() > 0) {
        LinkedList<TreeTagUnit> tul = tn.getTags();
        boolean addTag = false;
        for (TreeTagUnit unit : tul) {
          addTag = topComponent.filter_isFilteredTag(unit);
          if (addTag) {
            resultUnits.put(unit.getTag(), unit.getAlias());
          }
        }
      }
    }
  }

  /**
   * Any failure during the walk, for example from the filter, yields 0 instead of an exception in
   * the sheet.
   */
  public Integer getTagsCount() {
    try {
      LinkedHashMap<String, String> resultUnits = new LinkedHashMap<String, String>();
      collectFilteredTags(treeNode, resultUnits);
      
      return resultUnits.size();
    } catch (Exception e) {
    }
    return 0;
  }

  @Override
  public void setDisplayName(String displayName) {
    super.setDisplayName(displayName);
  }

  @Override
  protected Sheet createSheet() {
    ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");

    Sheet sheet = Sheet.createDefault();
    Sheet.Set set = Sheet.createPropertiesSet();

    set.setDisplayName(bundle.getString("LEVEL"));
    set.setShortDescription(bundle.getString("LEVEL"));
    set.setName("level");

    try {
      // Binds to getName and setName as a bean property, so edits in the sheet go through setName
      // and fire the name change.
      PropertySupport.Reflection n = new PropertySupport.Reflection(this, String.class, "name");
      n.setName("name");
      n.setDisplayName(bundle.getString("NAME"));
      n.setShortDescription(bundle.getString("NAME"));
      set.put(n);

      // A null setter makes the count read-only; it is recomputed through getTagsCount each time
      // it is read.
      PropertySupport.Reflection nx = new PropertySupport.Reflection(this, Integer.class, "getTagsCount", null);
      nx.setName("tagsCount");
      nx.setDisplayName(bundle.getString("TAGS-COUNT"));
      nx.setShortDescription(bundle.getString("TAGS-COUNT"));
      set.put(nx);
    } catch (NoSuchMethodException e) {
      data.printStackTrace(e);
    }

    sheet.put(set);
    return sheet;
  }

  /**
   * Method for define context menu of action. E.g. Refresh, Add group etc..
   */
  @Override
  public Node.Cookie getCookie(Class clazz) {
    if ((clazz == AddTagsDbCookie.class)) {
      if (project.getType() == ProjectData.TypeProject) {
        return new AddTagsDbCookie(project);
      }
    } else if (clazz == TagDbDocCookie.class) {
      if (project.getType() == ProjectData.TypeProject) {
        return new TagDbDocCookie(project);
      }
    } else if ((clazz == ImportOpc2TagDBCookie.class)) {
      if (project.getType() == ProjectData.TypeProject) {
        // The import cookie also needs OPC UA among the possible connection types and at least one
        // OPC connection in the project data. Otherwise the request falls through to the
        // superclass.
        List<ProjectData.TypeDev> lType = Arrays.asList(ProjectData.typeConArrayPosible);
        if (lType.contains(ProjectData.TYPE_OPCUA)) {
          if (project != null) {
            if (!project.getData().getSpojeniOPC().isEmpty()) {
              return new ImportOpc2TagDBCookie(project);
            }
          }
        }
      }
    }

    return super.getCookie(clazz);
  }
}
