/*
 * Rewrites the references in an equation string between the adr(tag) and alias(name) forms, using
 * the project's tag database. Each replace method finds its marker case-insensitively and takes
 * the text up to the next ')'. It swaps in the looked-up counterpart and resumes on the rewritten
 * string one character past the match.
 */
package org.renvimex.datamodule.tagdb;

import java.util.ArrayList;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

public class EquationConverter {

    /**
     * Both directions start from the same input. E.g. with tag T1 registered as alias A1,
     * "adr(T1)+alias(A1)" gives "alias(A1)+alias(A1)" at index 0 and "adr(T1)+adr(T1)" at index 1.
     */
    public static String[] convertEquation(Project project, String equation) {
        String ret[] = new String[2];

        ArrayList<String> tags = data.findTags(equation, false);
        ArrayList<String> aliases = data.findAliases(equation, false);

        String tagsStr = replaceTag(project, equation, tags);
        String aliasStr = replaceAlias(project, equation, aliases);

        ret[0] = tagsStr;
        ret[1] = aliasStr;

        return ret;
    }

    public static String replaceTag(Project project, String equation, ArrayList<String> tags) {
        String retEquatrion = equation;
        int iStart = equation.toLowerCase().indexOf("adr(");
        int iEnd = 0;
        // Caps the scan at 1000 iterations; after that the string rewritten so far is returned.
        int deathCount = 1000;
        while (iStart >= 0 && (--deathCount >= 0)) {
            if (iStart >= 0) {
                iEnd = equation.indexOf(")", iStart);
                if (iEnd <= 0) {
                    return retEquatrion;
                }
                String tag = equation.substring(iStart + 4, iEnd).trim();

                // Names with two '$' and only digits between them, such as x$12$y, are skipped, as
                // are names not in the tags list; a failed or empty lookup also leaves the
                // reference unchanged.
                if ((!tag.matches("^.*\\$[0-9]*\\$.*$"))
                        && (tags.contains(tag))) {
                    try {
                        TagUnit alias;

                        if (((alias = project.getData().db.getTagUnitForTag(tag))
                                != null)) {

                            // The alias may still contain "adr(" and parentheses; they are stripped
                            retEquatrion = equation.substring(0, iStart)
                                    + "alias" + "("
                                    + alias.getAlias().replace("adr(", "")
                                    .replace("(", "").replace(")", "")
                                    + equation.substring(iEnd, equation.length());

                            // Later searches run on the rewritten text. E.g. "2*adr(T1)" with
                            // alias A1 becomes "2*alias(A1)", and the next search starts at index
                            // 3.
                            equation = retEquatrion;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            iStart = equation.toLowerCase().indexOf("adr(", iStart + 1);

        }

        return retEquatrion;
    }

    public static String replaceAlias(Project project, String equation, ArrayList<String> aliases) {
        String retEquatrion = equation;
        int iStart = equation.toLowerCase().indexOf("alias(");
        int iEnd = 0;
        while (iStart >= 0) {
            if (iStart >= 0) {
                iEnd = equation.indexOf(")", iStart);
                if (iEnd <= 0) {
                    return retEquatrion;
                }
                String alias = equation.substring(iStart + 6, iEnd).trim();

                if (aliases.contains(alias)) {
                    try {
                        TagUnit tag;

                        if (((tag = project.getData().db.getTagUnitForAlias(alias))
                                != null)) {

                            // The kept suffix starts at iEnd, so the original ')' closes the new
                            // adr( reference; e.g. "alias(A1)+1" becomes "adr(T1)+1".
                            retEquatrion = equation.substring(0, iStart)
                                    + "adr(" + tag.getTag()
                                    + equation.substring(iEnd, equation.length());

                            equation = retEquatrion;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            iStart = equation.toLowerCase().indexOf("alias(", iStart + 1);

        }

        return retEquatrion;
    }
}
