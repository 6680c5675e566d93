package org.renvimex.datamodule.check;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;

/**
 * Tag, formula and colour checks for dialogs and property editors that work on a given project
 * (not on the view open in the editor): the connection type of each tag is taken from the
 * project's connection named after "@" in the tag.
 */
public class CheckTagGui {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/check/Bundle");

    /**
     * Result of {@link #formulaParse}.
     */
    public static class FormulaParseRes {
        /** kind of the error */
        public String errorTitle;
        /** text of the error */
        public String errorText;
        /** where the error is (position in the text) */
        public int carretPosition;
        /** the formula or tag */
        public String text;
        /** the checked text */
        public String textOK;
        /** true when everything is right */
        public boolean ok;
        /** message of the equation check; empty when the equation is right */
        public String eqRresult = "";
    }

    /**
     * Connection type of a tag: the type of the project's connection named after the last "@" of
     * the tag ("temp@plc1" uses plc1). Without "@" the type is unknown, which accepts any text.
     */
    private static String connTypeOf(Project project, String tag) {
        // A tag written as adr(...) in a formula is unwrapped first, in any letter case:
        // "ADR(temp@plc1)" gives "temp@plc1".
        String t = tag.trim();
        if (t.toLowerCase().startsWith("adr(") && t.endsWith(")")) {
            t = t.substring(4, t.length() - 1);
        }
        // The last "@" counts, so "a@b@plc1" takes plc1 as its connection.
        int i = t.lastIndexOf('@');
        String conn = i >= 0 ? t.substring(i + 1).trim() : "";
        return CheckFunction.returnConnType(project, conn);
    }

    /**
     * Uses the plain title key when no name is given, otherwise formats keyForS with the name.
     */
    private static String title(String key, String keyForS, String name) {
        return (name == null || name.isEmpty()) ? bundle.getString(key) : String.format(bundle.getString(keyForS), name);
    }

    /**
     * Checks a tag or a formula ("=" followed by an equation in which tags are written adr(tag)).
     *
     * @param project project whose connections give the tag types
     * @param text tag or formula
     * @param name what is checked, for the error title ("Tag"); may be empty
     * @param connType connection type name to check the tags against; empty or null takes each
     * tag's own connection from the project
     * @param aktFormula true when formulas are allowed
     * @param noCheck true to accept the text without a check
     * @param isVariant true for variant views, where the equation may be empty
     */
    public static FormulaParseRes formulaParse(Project project, String text, String name, String connType, boolean aktFormula, boolean noCheck, boolean isVariant) {
        FormulaParseRes res = new FormulaParseRes();
        res.ok = true;
        res.text = text;
        res.textOK = text;
        res.eqRresult = "";
        // With noCheck or a null text the result stays ok, and text and textOK are the input as
        // given.
        if (noCheck || text == null) {
            return res;
        }
        if (aktFormula && text.startsWith("=")) {
            // tt is the equation without its leading "="; the tag search below runs on the full
            // text.
            String tt = text.substring(1);
            for (String sTag : CheckFunction.findTags(text)) {
                // An explicit connType overrides the connection written in each tag.
                String type = (connType == null || connType.trim().isEmpty()) ? connTypeOf(project, sTag) : connType;
                // Each found tag is expected in the form adr(...): the four-character prefix and
                // the closing bracket are cut off before the check.
                String inner = withoutOwnConn(sTag.substring(4, sTag.length() - 1), connType);
                if (!CheckTag.checkTag(inner, type)) {
                    res.ok = false;
                    res.errorTitle = title("TAG'S-NAME-ERROR", "TAG'S-NAME-ERROR-FOR-S", name);
                    res.errorText = String.format(bundle.getString("BAD-TAG'S-NAME-S-PLEASE-CORRECT-IT"), text);
                    // The caret goes to the first occurrence of the tag, or 0 when it is not
                    // found.
                    res.carretPosition = Math.max(0, text.indexOf(sTag));
                    return res;
                }
            }
            // The equation is checked only after every tag passed; its message also serves as the
            // error text.
            res.eqRresult = Check.checkEquationString(tt, isVariant, new ArrayList<String>(), false);
            res.ok = res.eqRresult == null || res.eqRresult.isEmpty();
            if (!res.ok) {
                res.errorTitle = title("FORMULA-ERROR", "FORMULA-ERROR-FOR-S", name);
                res.errorText = res.eqRresult;
                return res;
            }
            // Only the totals are compared, so bracket order is not checked; () is tested before
            // [], so at most one of these errors is reported.
            if (count(text, '(') != count(text, ')')) {
                res.ok = false;
                res.errorTitle = title("()-ERROR", "()-ERROR-FOR", name);
                res.errorText = String.format(bundle.getString("FORMULA-S-HAVE-ODD-NUMBER-OF-()"), text);
            } else if (count(text, '[') != count(text, ']')) {
                res.ok = false;
                res.errorTitle = title("[]-ERROR", "[]-ERROR-FOR-S", name);
                res.errorText = String.format(bundle.getString("FORMULA-S-HAVE-ODD-NUMBER-OF-[]"), text);
            } else {
                res.text = "=" + tt;
            }
        } else if (!text.isEmpty()) {
            String type = (connType == null || connType.trim().isEmpty()) ? connTypeOf(project, text) : connType;
            String tag = withoutOwnConn(text, connType);
            if (!CheckTag.checkTag(tag, type)) {
                res.ok = false;
                res.errorTitle = title("TAG-ENTRY-ERROR", "ERROR-IN-TAG-NAME-FOR-S", name);
                res.errorText = String.format(bundle.getString("TAG-ENTRY-ERROR-S-PLEASE-CORRECT-IT"), text);
            }
        }
        return res;
    }

    /**
     * Without a connection type to check against, a tag's own last "@conn" is cut off.
     */
    private static String withoutOwnConn(String tag, String connType) {
        int at = tag.lastIndexOf('@');
        // at > 0 keeps a text that starts with "@"; "temp@plc1" gives "temp" only when no connType
        // is given.
        if (at > 0 && (connType == null || connType.trim().isEmpty())) {
            return tag.substring(0, at);
        }
        return tag;
    }

    private static int count(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    /**
     * Cleans a colour text to "#" and hex digits: other characters are dropped and zeros appended
     * until there are more than digits characters ("12g" with 6 gives "#120000").
     */
    public static String checkColor(String cc, int digits) {
        if (cc == null) {
            cc = "";
        }
        cc = cc.trim();
        // The added "#" lets the loop start at index 1; any other "#" is dropped as a non-hex
        // character.
        if (!cc.startsWith("#")) {
            cc = "#" + cc;
        }
        StringBuilder res = new StringBuilder("#");
        for (int i = 1; i < cc.length(); i++) {
            char c = cc.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                res.append(c);
            }
        }
        // Pads to at least digits hex digits after "#" but never shortens; digits of 0 or less
        // pads nothing.
        while (res.length() <= digits) {
            res.append('0');
        }
        return res.toString();
    }

    /**
     * Cleans a colour text to "#rrggbb": "#abc" becomes "#aabbcc", other lengths are padded with
     * zeros or cut to six digits.
     */
    public static String checkColor(String cc) {
        // Digits 0 only cleans, so a text with exactly three hex digits can be recognised below.
        String res = checkColor(cc == null ? "" : cc, 0);
        if (res.length() == 4) {
            StringBuilder s = new StringBuilder("#");
            for (int i = 1; i < 4; i++) {
                s.append(res.charAt(i)).append(res.charAt(i));
            }
            return s.toString();
        }
        // Other lengths are padded to six digits and cut: "#12345678" gives "#123456", "" gives
        // "#000000", "#abcd" gives "#abcd00".
        return checkColor(res, 6).substring(0, 7);
    }
}
