package org.renvimex.datamodule.tagpanel;

import java.util.Map;

import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;

/**
 * Tooltip text that shows the type of a tag of the tag database and its parameters (string
 * length, boolean texts, multiple-choice values ...).
 */
public class TagTypeTooltip {

    private TagTypeTooltip() {
    }

    /**
     * The tooltip for a tag given by its alias or by its full name ("name@connection"); null when
     * the tag database has no such tag.
     */
    public static String getTooltip(Project project, String aliasOrTag) {
        // A null or empty name, or no project, gives no tooltip without touching the tag database.
        if (project == null || aliasOrTag == null || aliasOrTag.isEmpty()) {
            return null;
        }
        try {
            // An alias is looked up directly; otherwise getDbTag maps a full tag name to its
            // alias, which is then looked up again.
            Map<String, TagUnitNew> byAlias = project.getData().db.getDbAlias();
            TagUnitNew tu = byAlias.get(aliasOrTag);
            if (tu == null) {
                String alias = project.getData().db.getDbTag().get(aliasOrTag);
                if (alias != null) {
                    tu = byAlias.get(alias);
                }
            }
            if (tu == null) {
                return null;
            }
            TagObj obj = new TagObj();
            obj.setProject(project);
            obj.setTreeTagUnit(new TreeTagUnit(tu));
            String param = obj.getParameter();
            StringBuilder sb = new StringBuilder("<html><b>");
            // Type and parameter are escaped because the text is rendered as HTML; a '<' in a
            // parameter would otherwise open a tag.
            sb.append(escape(obj.getType())).append("</b>");
            if (param != null && !param.isEmpty()) {
                sb.append("<br>").append(escape(param));
            }
            sb.append("</html>");
            return sb.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    private static String escape(String s) {
        // '&' must be replaced first, or the "&lt;" produced next would become "&amp;lt;".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
