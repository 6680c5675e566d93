/*
 * Builds a display tree of tag-database entries under a "/" root. Each visible connection alias
 * becomes a top-level child. Each entry of the alias map is then copied into a TreeTagUnit and
 * hung under its alias, nested by the dot-separated segments of either the map key or the tag
 * name. Any exception stops the build and keeps whatever was added so far.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JRadioButton;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.TreeNode;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;

public class generateTreeForTagDB
{

    /**
     * Root built once in the constructor; getRoot hands out this same instance.
     */
    private final TreeNode<String> tree;

    public generateTreeForTagDB(Project project, JRadioButton groupByFile)
    {
        tree = new TreeNode<>("/");
        try {
            // najdi všechny aliasy (jako parents pro stavbu stromu)
            List<ProjectData.spojeniAll> sp = project.getData().getSpojeNonHide();

            for (ProjectData.spojeniAll spojeniAll : sp) {
                tree.addChild(spojeniAll.getAlias());
            }

            // db vyhledávaní podle aliasu nebo zakřížkovaného filu
            TreeNode coParent = null;
            // jméno souboru předpis tag
            TagDatabase tagDb = project.getData().db;

            Map<String, TagUnitNew> spata = tagDb.getDbAlias();

            Set set = spata.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry) i.next();
                String nameFile = (String) me.getKey();
                TagUnitNew tagUnitNew = (TagUnitNew) me.getValue();
                TreeTagUnit treeTagUnit = new TreeTagUnit(tagUnitNew.getAlias(), tagUnitNew.getTag());

                treeTagUnit.copyParams(tagUnitNew);
                treeTagUnit.setUsageCount(treeTagUnit.getReferenceNo());
                // Only tags with exactly one "@" are placed; e.g. "Motor.Speed@PLC1" gives name
                // "Motor.Speed" and alias "PLC1", while tags without "@" are skipped.
                String[] tt = treeTagUnit.getTag().split("@");
                if (tt.length == 2) {
                    String etyci = "";
                    // When grouping by file, the map key sets the path instead of the tag name.
                    if (groupByFile.isSelected() == true) {
                        etyci = nameFile;
                    } else {
                        etyci = tt[0];
                    }

                    // Entries whose alias has no top-level node, such as hidden connections, are
                    // dropped.
                    coParent = tree.getChild(tt[1]);
                    if (coParent != null) {
                        if (etyci != null && !etyci.isEmpty()) {
                            String[] stry2 = etyci.split("\\.");
                            // chybějící větve stromu se vytvoří
                            TreeNode coc = coParent;
                            // The last segment never becomes a node: "Line1.Motor.Speed" yields
                            // Line1 then Motor, and the tag is added to Motor; a single segment
                            // puts the tag on the alias node itself.
                            for (int e = 0; e < (stry2.length - 1); e++) {
                                TreeNode coc2 = coc.getChild(stry2[e]);
                                // Existing branches are reused, so tags sharing a prefix share
                                // nodes.
                                if (coc2 == null) {
                                    TreeNode node = new TreeNode(stry2[e]);
                                    coc.addChild(node);
                                    coc = node;
                                } else {
                                    coc = coc2;
                                }
                            }
                            coc.addTag(treeTagUnit);
                        } else {
                            coParent.addTag(treeTagUnit);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // chyba při stavbě stromu se ignoruje
        }
    }

    public TreeNode<String> getRoot()
    {
        return tree;
    }
}
