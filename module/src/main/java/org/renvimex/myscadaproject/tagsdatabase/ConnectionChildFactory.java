/*
 * Builds one ConnectionNode for each child of the given tree node, where each child stands for a
 * connection named by its tree-node name. createKeys looks up each name as a connection in the
 * project data. Names with no connection fall back to a shared list of placeholders.
 * createNodesForKey turns each key node into a fresh ConnectionNode over the same tree node and
 * connection.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class ConnectionChildFactory extends ChildFactory<Node>
{

  private final Project project;
  private final Outline outline;
  private final TreeNode<String> treeNode;
  private final boolean allowEdit;
  private final TagsDatabaseTopComponent topComponent;



  public ConnectionChildFactory(Outline outline, Project project, TreeNode<String> treeNode, boolean allowEdit, TagsDatabaseTopComponent topComponent)
  {
    super();

    this.project = project;
    this.outline = outline;
    this.treeNode = treeNode;
    this.allowEdit = allowEdit;
    this.topComponent = topComponent;
  }



  public void refresh()
  {
    // Passing true asks ChildFactory for an immediate refresh, which reruns createKeys.
    this.refresh(true);
  }



  public void removeNode(TreeNode node)
  {
    // Only the backing tree changes; the displayed nodes follow after the next refresh.
    this.treeNode.getChildren().remove(node);
  }



  @Override
  protected boolean createKeys(List<Node> list)
  {
    ProjectData.spojeniAll conn;
    try {
      if (treeNode.getChildCount() > 0) { //ma este nejaky child = spojeni
        for (TreeNode<String> n : treeNode.getChildren()) {
          conn = project.getData().getSpoj(n.getName());
          // Placeholders are looked up by alias, so repeated createKeys calls reuse one
          // placeholder per name instead of adding another each time.
          if (conn == null) { // connection not exist
            for (ProjectData.spojeniAll c : project.getData().spojeNoExist) {
              if (c.getAlias().equals(n.getName())) {
                conn = c;
                break;
              }
            }
            if (conn == null) {
              // An unknown-type placeholder, which ConnectionNode shows with the red icon.
              conn = new ProjectData.spojeniAll(ProjectData.TYPE_Unknown.no);
              conn.spojPlc.alias = n.getName();
              project.getData().spojeNoExist.add(conn);
            }
          }

          list.add(new ConnectionNode(this, n, conn, allowEdit, outline, project, this.topComponent));
        }

      }
    } catch (IntrospectionException ex) {
      data.printStackTrace(ex);
    }

    // Returning true tells ChildFactory that the key list is complete.
    return true;
  }



  @Override
  protected Node[] createNodesForKey(Node key)
  {
    List c = new ArrayList<>();
    ConnectionNode n = null;
    try {
      // The key node itself is not shown; a new node is built from its tree node and bean.
      n = new ConnectionNode(this, ((ConnectionNode) key).getTreeNode(), ((ConnectionNode) key).getBean(), allowEdit, outline, project, this.topComponent);
    } catch (IntrospectionException ex) {
      data.printStackTrace(ex);
    }
    c.add(n);

    return (Node[]) c.toArray(new Node[c.size()]);
  }





}
