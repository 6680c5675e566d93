/*
 * Builds the top node of the project tree: a titled node with a help context, a popup menu that
 * puts new, open and import project actions ahead of the inherited ones, and a property sheet with
 * read-only project and device counts. It answers the same three cookie types. It accepts a
 * dragged ProjectNode dropped on it by moving that project inside data.projects next to the
 * project named by GlobalData.getElementMove, then saving the array and refreshing the tree with
 * that project selected.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.ImportProjectAction;
import org.renvimex.myscadaproject.action.NewProjectAction;
import org.renvimex.myscadaproject.action.OpenProjectAction;
import org.renvimex.myscadaproject.cookie.ImportProjectCookie;
import org.renvimex.myscadaproject.cookie.NewProjectCookie;
import org.renvimex.myscadaproject.cookie.OpenProjectCookie;
import org.renvimex.myscadaproject.treeObjects.rootObj;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.PasteType;

public class RootNode extends AbstractNode {
    public RootNode(Children children) {
        super(children);
        setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("PROJECT"));
        setIconBaseWithExtension("org/renvimex/myscadaproject/icon/FlowBlock.png");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.projects");
    }

    /**
     * Wraps the same bundle text as the display name in bold tags, so the tree shows it in bold.
     */
    public String getHtmlDisplayName() {
        return new StringBuilder().append("<b>").append(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("PROJECT")).append("</b>").toString();
    }

    public Action[] getActions( boolean context ) {
        Action[] bas;
        bas = super.getActions(context);
        // A fresh action and cookie instance is created on every call.
        Action[] as = {
                new NewProjectAction(new NewProjectCookie(null)),
                null,
                new OpenProjectAction(new OpenProjectCookie()),
                new ImportProjectAction(new ImportProjectCookie(null)),
                null
        };

        /* Add action names that you want to add to the
           popup menu. Use null for a separator.
        */

        Action[] all = new Action[bas.length + as.length];
        // Own actions are copied first, so they head the menu above the inherited entries.
        System.arraycopy(as, 0, all, 0, as.length);
        System.arraycopy(bas, 0, all, as.length, bas.length);

        return all;
    }

    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault(); // "Sheet" is object that containing sets of properties
        Sheet.Set ss = Sheet.createPropertiesSet(); //"Set" is named group of properties, use any implementation
        ss.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("PROJECT")); //Name of the tab
        ss.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECTS-INFO"));
        ss.setName("set"); //always set this - this name is used internally
        // Both properties are read by reflection from one rootObj instance; the null setter name
        // makes them read-only.
        rootObj ro = new rootObj();
        try {
            PropertySupport.Reflection pr = new PropertySupport.Reflection(ro, Integer.class, "getProjectsCount", null);
            pr.setName("projectsCount");
            pr.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-PROJECTS"));
            pr.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-PROJECTS-IN-A-RENVIMEX-EDITOR"));
            ss.put(pr);
            pr = new PropertySupport.Reflection(ro, Integer.class, "getDevicesCount", null);
            pr.setName("devicesCount");
            pr.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DEVICES"));
            pr.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DEVICES-IN-A-RENVIMEX-EDITOR"));
            ss.put(pr);
        } catch (NoSuchMethodException e) {
            data.printStackTrace(e);
        }
        sheet.put(ss);
        return sheet;
    }

    /**
     * Returns a new cookie object on each request for the three project cookies; any other type
     * falls through to AbstractNode.
     */
    public Cookie getCookie(Class type) {
        if (type == NewProjectCookie.class) {
            return new NewProjectCookie(null);
        } else if (type == OpenProjectCookie.class) {
            return new OpenProjectCookie();
        } else if (type == ImportProjectCookie.class) {
            return new ImportProjectCookie(null);
        }
        return super.getCookie(type);
    }

    @Override
    public PasteType getDropType(final Transferable t, final int action, int index) {
        // The drop is considered only if the transferable holds a node under mask 7 and, for the
        // actual action, that node is exactly a ProjectNode, not a subclass.
        final Node node = NodeTransfer.node(t, 7);
        if (node != null) {

            final Node n = NodeTransfer.node(t, action);
            if (n != null && n.getClass().equals(ProjectNode.class)) {
                return new PasteType() {

                    public Transferable paste() {
                        // Nothing is moved unless the low bit of action is set; the paste always
                        // returns null.
                        if ((action & 1) != 0) {

                            Project n1, n3 = ((ProjectNode) n).project, n2 = null;

                            // find n2
                            int index1 = -1, index2 = -1;
                            // n2 is the first project whose name equals the value from
                            // GlobalData.getElementMove("", 3); if none matches, the drop does
                            // nothing.
                            for (Project project : data.projects) {
                                if (project.getName().equals(GlobalData.getElementMove("", 3))) {
                                    n2 = project;
                                    break;
                                }
                            }

                            if (n2 != null) {

                                // find indexes in projects
                                for (int i = 0; i < data.projects.length; i++) {
                                    Project project = data.projects[i];
                                    // Identity comparison: index1 is the dragged project's slot
                                    // and index2 is the slot of n2.
                                    if (n3 == project) {
                                        index1 = i;
                                    }
                                    if (n2 == project) {
                                        index2 = i;
                                    }
                                }

                                // not the same
                                if (index1 >= 0 && index2 >= 0 && index1 != index2) {
                                    // Dropping a later project onto an earlier one puts it at
                                    // index2 and pushes n2 and the items between back one.
                                    // Example: [A,B,C,D] with D dragged onto B gives n1=B, slot
                                    // 1=D, slot 3=C, slot 2=B, so [A,D,B,C].
                                    if (index1 > index2) {
                                        // swap
                                        n1 = data.projects[index2];
                                        data.projects[index2] = data.projects[index1];
                                        for (int i = index1; i > (index2 + 1); i--) {
                                            data.projects[i] = data.projects[i - 1];
                                        }
                                        data.projects[index2 + 1] = n1;
                                    } else {
                                        // swap
                                        n1 = data.projects[index2];
                                        // Dragging an earlier project onto a later one moves it
                                        // into index2, shifts the items between down one, and puts
                                        // n2 at index2-1. Example: [A,B,C,D] with A dragged onto D
                                        // gives slot 3=A, slot 0=B, slot 1=C, slot 2=D, so
                                        // [B,C,D,A].
                                        data.projects[index2] = data.projects[index1];
                                        for (int i = index1; i < (index2 - 1); i++) {
                                            data.projects[i] = data.projects[i + 1];
                                        }
                                        data.projects[index2 - 1] = n1;
                                    }

                                    // The reordered array is persisted through data.saveProjects,
                                    // then the tree is repainted and n2 selected.
                                    data.saveProjects(data.projects);

                                    // show changes in tree
                                    Utility u = new Utility();
                                    u.repaintStrom();
                                    u.selectNode(n2, null, null, null, null, 0);
                                }
                            }
                        }
                        return null;
                    }
                };
            }
        }
        return null;
    }
}
