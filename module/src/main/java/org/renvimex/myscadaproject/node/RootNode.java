/*
 * Top node of the project tree. It shows the bundle's PROJECT text in bold and puts project
 * commands ahead of the inherited context-menu actions. Its property sheet shows read-only counts,
 * licence and, optionally, fonts, all read by reflection from a rootObj. Cookie lookups for new,
 * open and import return fresh cookies. A ProjectNode dropped on it moves that project within
 * data.projects, saves the new order, repaints the tree and selects the drop target's project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AppDataAction;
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

public class RootNode
extends AbstractNode {

    /**
     * Supplies every display string of this node, its property sheet and its actions.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

    public RootNode(Children children) {
        super(children);
        setDisplayName(bundle.getString("PROJECT"));
        setIconBaseWithExtension("org/renvimex/myscadaproject/icon/FlowBlock.png");
    }

    @Override
    public HelpCtx getHelpCtx() {
        // No help context is offered for this node.
        return null;
    }

    @Override
    public String getHtmlDisplayName() {
        // Bold markup is added around the same text as the plain display name.
        return "<b>" + bundle.getString("PROJECT") + "</b>";
    }

    @Override
    public Action[] getActions(boolean arg) {
        Action[] vytv = super.getActions(arg);
        // The null entries act as separators in the context menu, grouping new, then open and
        // import, then application data.
        Action[] add = new Action[]{
            new NewProjectAction(new NewProjectCookie(null)),
            null,
            new OpenProjectAction(new OpenProjectCookie()),
            new ImportProjectAction(new ImportProjectCookie(null)),
            null,
            new AppDataAction(),
            null,
        };
        // The result is the custom actions first, followed by the inherited ones. For example, 7
        // added and 3 inherited give 10 slots, with the inherited ones at index 7 onward.
        Action[] novy = new Action[vytv.length + add.length];

        System.arraycopy(add, 0, novy, 0, add.length);
        System.arraycopy(vytv, 0, novy, add.length, vytv.length);
        return novy;
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        set.setDisplayName(bundle.getString("PROJECT"));
        set.setShortDescription(bundle.getString("PROJECTS-INFO"));
        set.setName("set");
        rootObj Root = new rootObj();
        try {
            PropertySupport.Reflection prop;
            // A null setter name makes each property read-only. The getter is called on the
            // rootObj built above.
            prop = new PropertySupport.Reflection(Root, Integer.class, "getProjectsCount", null);
            prop.setName("projectsCount");
            prop.setDisplayName(bundle.getString("NUMBER-OF-PROJECTS"));
            prop.setShortDescription(bundle.getString("NUMBER-OF-PROJECTS-IN-A-RENVIMEX-EDITOR"));
            set.put(prop);

            prop = new PropertySupport.Reflection(Root, Integer.class, "getDevicesCount", null);
            prop.setName("devicesCount");
            prop.setDisplayName(bundle.getString("NUMBER-OF-DEVICES"));
            prop.setShortDescription(bundle.getString("NUMBER-OF-DEVICES-IN-A-RENVIMEX-EDITOR"));
            set.put(prop);

            prop = new PropertySupport.Reflection(Root, String.class, "getSetString", null);
            prop.setName("licence");
            prop.setDisplayName(bundle.getString("LICENCE"));
            prop.setShortDescription(bundle.getString("LICENCE-SETTING"));
            // Licence and fonts values are shown through dedicated property editors.
            prop.setPropertyEditorClass(LicenceModePropertyEditor.class);
            set.put(prop);

            // The fonts row appears only when ProjectData.isCustomFonts is set.
            if (ProjectData.isCustomFonts) {
                prop = new PropertySupport.Reflection(Root, String.class, "getFonts", null);
                prop.setName("fonts");
                prop.setDisplayName(bundle.getString("FONTS"));
                prop.setShortDescription(bundle.getString("FONTS-SETTING"));
                prop.setPropertyEditorClass(FontsPropertyEditor.class);
                set.put(prop);
            }
        } catch (NoSuchMethodException ex) {
            // If a getter is missing, the error is printed. Properties already added stay in the
            // set, and the sheet is still returned.
            data.printStackTrace(ex);
        }
        sheet.put(set);
        return sheet;
    }

    @Override
    public Cookie getCookie(Class clazz) {
        // Each matching lookup builds a new cookie, not a shared instance. Other classes go to the
        // default lookup.
        if (clazz == NewProjectCookie.class) {
            return new NewProjectCookie(null);
        } else if (clazz == OpenProjectCookie.class) {
            return new OpenProjectCookie();
        } else if (clazz == ImportProjectCookie.class) {
            return new ImportProjectCookie(null);
        } else {
            return super.getCookie(clazz);
        }
    }

    @Override
    public PasteType getDropType(final Transferable t, final int flags, int action) {
        // The drop is first checked with a fixed mask, then the node is taken with the drop's own
        // flags. Only an actual ProjectNode, not a subclass, gets a paste type; anything else
        // returns null.
        final Node node = NodeTransfer.node(t, 7);
        if (node != null) {
            final Node _node = NodeTransfer.node(t, flags);
            if (_node != null && _node.getClass().equals(ProjectNode.class)) {
                return new PasteType() {

                    @Override
                    public final Transferable paste() {
                        // The mask 1 equals DnDConstants.ACTION_COPY. Without it, paste returns
                        // null and nothing moves.
                        if ((flags & 1) != 0) {
                            Project projekt = ((ProjectNode) _node).project;
                            Project projekt2 = null;

                            // The target project is found by name from GlobalData.getElementMove
                            // with an empty project name and index 5. If no project matches,
                            // nothing happens.
                            for (Project projekt3 : data.projects) {
                                if (projekt3.getName().equals(GlobalData.getElementMove("", 5))) {
                                    projekt2 = projekt3;
                                    break;
                                }
                            }

                            if (projekt2 != null) {
                                int A = -1, B = -1;
                                // Positions are found by identity, not name, within data.projects.
                                for (int i = 0; i < data.projects.length; i++) {
                                    Project d = data.projects[i];
                                    if (d == projekt) {
                                        A = i;
                                    }
                                    if (d == projekt2) {
                                        B = i;
                                    }
                                }
                                if (A >= 0 && B >= 0) {
                                    // Dropping a project on itself leaves the order, the saved
                                    // file and the selection unchanged.
                                    if (A != B) {
                                        Project pom;
                                        // Example with [p0,p1,p2,p3], A=3 and B=1: p3 takes slot
                                        // 1, p2 shifts to slot 3, p1 goes to slot 2, giving
                                        // [p0,p3,p1,p2].
                                        if (A > B) { //nahoru
                                            pom = data.projects[B];
                                            data.projects[B] = data.projects[A];
                                            for (int i = A; i > (B + 1); i--) {
                                                data.projects[i] = data.projects[i - 1];
                                            }
                                            data.projects[B + 1] = pom;
                                        } else { //dolu
                                            // Example with A=0 and B=2: p0 takes slot 2, p1 shifts
                                            // to slot 0, p2 goes to slot 1, giving [p1,p2,p0,p3].
                                            pom = data.projects[B];
                                            data.projects[B] = data.projects[A];
                                            for (int i = A; i < (B - 1); i++) {
                                                data.projects[i] = data.projects[i + 1];
                                            }
                                            data.projects[B - 1] = pom;
                                        }
                                        // The array was reordered in place, so the same array is
                                        // saved and then shown when the tree is repainted. The
                                        // target project, not the dragged one, is then selected.
                                        data.saveProjects(data.projects);

                                        Utility utility = new Utility();
                                        utility.repaintStrom();
                                        utility.selectNode(projekt2, null, null, null, null, ProjectData.TypeProject);
                                    }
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
