/*
 * Checks JS text with no JS engine: one pass over the characters, then name checks from a memory
 * file and from the project's script tables. lint is the entry point. It runs scan on the script,
 * then checkMem on the lines of the file, then tests each project tag name against RESERVED. All
 * findings go into one shared list in that order. scan keeps a stack of open brackets and the last
 * non-blank character, which decides whether a '/' opens a regular expression. An unclosed block
 * comment or template literal ends the scan at once, so brackets still open at that point are not
 * reported.
 */
package org.renvimex.syntax;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * A light syntax check of the JS of views and server scripts, done without a JS engine: it
 * scans the text and reports unclosed strings, template literals and comments, brackets that do
 * not match, and memory variables (of the view's .svg.mem file) or project script variables
 * named with a JS reserved word. Each finding is a {@link checkData} with its 1-based row and
 * column.
 */
public final class CheckJS {

    /** Words a variable of a view or script may not be named with. */
    public static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
            "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do",
            "else", "enum", "export", "extends", "false", "finally", "for", "function", "if", "import", "in",
            "instanceof", "new", "null", "return", "super", "switch", "this", "throw", "true", "try",
            "typeof", "var", "void", "while", "with", "yield", "let", "static", "implements", "interface",
            "package", "private", "protected", "public", "await", "arguments", "eval", "undefined", "NaN",
            "Infinity"));

    /** One finding of the check. */
    public static class checkData {

        /**
         * row and col are 1-based positions when they come from scan. checkMem gives the file's
         * line number with col 0, and project variable findings use 0 for both.
         */
        public Integer row = 0;
        public Integer col = 0;
        public String error = "";

        public checkData() {
        }

        public checkData(int row, int col, String error) {
            this.row = row;
            this.col = col;
            this.error = error;
        }

        @Override
        public String toString() {
            // For example, row 3 and col 7 give "3:7 Unterminated string".
            return row + ":" + col + " " + error;
        }
    }

    private CheckJS() {
    }

    /**
     * Checks a script.
     *
     * @param script the JS text
     * @param memFile the .svg.mem file of the view whose variables are checked (may be null or
     * empty)
     * @param project the project whose script variable names are checked (may be null)
     * @return the findings, in the order of the text
     */
    public static ArrayList<checkData> lint(String script, String memFile, Project project) {
        ArrayList<checkData> ret = new ArrayList<checkData>();
        if (script != null) {
            scan(script, ret);
        }
        if (memFile != null && !memFile.isEmpty()) {
            checkMem(memFile, ret);
        }
        // Script and PLC variable tables are joined so their tags get the same check. Names are
        // trimmed before the lookup, so " this " is reported as this, and null names are skipped.
        if (project != null && project.getData() != null && project.getData().scripts != null) {
            List<org.renvimex.datamodule.ProjectData.scriptVariables> tables = new ArrayList<>();
            tables.addAll(project.getData().scripts.variablesScript);
            tables.addAll(project.getData().scripts.variablesPLC);
            for (org.renvimex.datamodule.ProjectData.scriptVariables t : tables) {
                for (org.renvimex.datamodule.ProjectData.scriptVariablesTag v : t.tags) {
                    if (v.name != null && RESERVED.contains(v.name.trim())) {
                        ret.add(new checkData(0, 0, "Reserved word used as variable name: " + v.name.trim() + " (" + t.name + ")"));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A file that does not exist adds no finding. A read error is printed, and the findings added
     * before it stay in the list.
     */
    private static void checkMem(String memFile, List<checkData> ret) {
        File f = new File(memFile);
        if (!f.exists()) {
            return;
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"))) {
            String line;
            int row = 0;
            while ((line = br.readLine()) != null) {
                row++;
                // The second ';'-separated field of each line is the variable name, and lines
                // without a ';' are skipped. With "x;for", that row reports "for" as reserved.
                // With "x;1abc", the name fails the pattern because its first character must be a
                // letter, '_' or '$'. An empty name passes both checks.
                String[] s = line.split(";");
                if (s.length > 1) {
                    String name = s[1].trim();
                    if (RESERVED.contains(name)) {
                        ret.add(new checkData(row, 0, "Reserved word used as variable name: " + name));
                    } else if (!name.isEmpty() && !name.matches("^[A-Za-z_$][A-Za-z0-9_$]*$")) {
                        ret.add(new checkData(row, 0, "Invalid variable name: " + name));
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Records an opening bracket with its position, so a later mismatch or a leftover opener can
     * name the line it came from.
     */
    private static final class Open {

        final char ch;
        final int row;
        final int col;

        Open(char ch, int row, int col) {
            this.ch = ch;
            this.row = row;
            this.col = col;
        }
    }

    /** Scans strings, comments, regular expressions and brackets. */
    private static void scan(String s, List<checkData> ret) {
        Deque<Open> stack = new ArrayDeque<Open>();
        int row = 1;
        int col = 0;
        int n = s.length();
        char lastSignificant = 0;
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            // col is raised before the newline test and then reset to 0, so the first character of
            // each row gets column 1.
            col++;
            if (c == '\n') {
                row++;
                col = 0;
                continue;
            }
            // Skips to the newline without consuming it. The i-- makes the next pass land on the
            // newline so the row count still advances.
            if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
                while (i < n && s.charAt(i) != '\n') {
                    i++;
                }
                i--;
                continue;
            }
            // An unterminated block comment is reported at its start and ends the scan. Otherwise
            // the loop walks row and col over the whole comment so that later findings keep the
            // right row.
            if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
                int sr = row;
                int sc = col;
                int end = s.indexOf("*/", i + 2);
                if (end < 0) {
                    ret.add(new checkData(sr, sc, "Unterminated comment"));
                    return;
                }
                for (int k = i; k < end + 2; k++) {
                    if (s.charAt(k) == '\n') {
                        row++;
                        col = 0;
                    } else {
                        col++;
                    }
                }
                col--;
                i = end + 1;
                continue;
            }
            // The finding is placed at the opening quote. A backslash skips the escaped character,
            // and a newline or the end of text leaves the string unclosed, after which the scan
            // goes on.
            if (c == '\'' || c == '"') {
                int sr = row;
                int sc = col;
                int k = i + 1;
                boolean closed = false;
                while (k < n) {
                    char d = s.charAt(k);
                    if (d == '\\') {
                        k += 2;
                        continue;
                    }
                    if (d == '\n') {
                        break;
                    }
                    if (d == c) {
                        closed = true;
                        break;
                    }
                    k++;
                }
                if (!closed) {
                    ret.add(new checkData(sr, sc, "Unterminated string"));
                    // A backslash at the last character moves k to n+1, so k is clamped to n. For
                    // "'ab\n", k stops at the newline (3), so i becomes 2 and the next pass counts
                    // that newline.
                    k = Math.min(k, n);
                    col += k - i - 1;
                    i = k - 1;
                } else {
                    col += k - i;
                    i = k;
                }
                // A quote is not in the regexAllowed set, so a '/' right after a string is read as
                // division.
                lastSignificant = c;
                continue;
            }
            // Template literals may span lines, so row and col advance inside the loop. An
            // unclosed one is reported at the backtick and stops the scan.
            if (c == '`') {
                int sr = row;
                int sc = col;
                int k = i + 1;
                boolean closed = false;
                while (k < n) {
                    char d = s.charAt(k);
                    if (d == '\\') {
                        k += 2;
                        col += 2;
                        continue;
                    }
                    if (d == '\n') {
                        row++;
                        col = 0;
                    } else {
                        col++;
                    }
                    if (d == '`') {
                        closed = true;
                        break;
                    }
                    k++;
                }
                if (!closed) {
                    ret.add(new checkData(sr, sc, "Unterminated template literal"));
                    return;
                }
                i = k;
                lastSignificant = c;
                continue;
            }
            // A '/' opens a regular expression only after no significant character or after
            // punctuation, as in "x = /a]/". In "a / b" the '/' follows 'a' and is not a regex. A
            // '/' inside [...] does not close it. A regex that is not closed on its line falls
            // through and is handled as an ordinary character.
            if (c == '/' && regexAllowed(lastSignificant)) {
                int k = i + 1;
                boolean inClass = false;
                boolean closed = false;
                while (k < n && s.charAt(k) != '\n') {
                    char d = s.charAt(k);
                    if (d == '\\') {
                        k += 2;
                        continue;
                    }
                    if (d == '[') {
                        inClass = true;
                    } else if (d == ']') {
                        inClass = false;
                    } else if (d == '/' && !inClass) {
                        closed = true;
                        break;
                    }
                    k++;
                }
                if (closed) {
                    col += k - i;
                    i = k;
                    // Setting lastSignificant to a letter makes a '/' straight after the regex
                    // read as division.
                    lastSignificant = 'a';
                    continue;
                }
            }
            if (c == '(' || c == '[' || c == '{') {
                stack.push(new Open(c, row, col));
            } else if (c == ')' || c == ']' || c == '}') {
                char want = c == ')' ? '(' : c == ']' ? '[' : '{';
                if (stack.isEmpty()) {
                    ret.add(new checkData(row, col, "Unexpected '" + c + "'"));
                } else if (stack.peek().ch != want) {
                    Open o = stack.peek();
                    ret.add(new checkData(row, col, "Expected '" + closing(o.ch) + "' to match '" + o.ch + "' from line " + o.row + " and instead saw '" + c + "'"));
                    stack.pop();
                } else {
                    stack.pop();
                }
            }
            if (!Character.isWhitespace(c)) {
                lastSignificant = c;
            }
        }
        // Openers are popped from the top, so leftovers are reported innermost first: "({" reports
        // '{' before '('.
        while (!stack.isEmpty()) {
            Open o = stack.pop();
            ret.add(new checkData(o.row, o.col, "Unmatched '" + o.ch + "'"));
        }
    }

    /**
     * A value of 0 means nothing significant has been seen yet, which is the start of the text.
     */
    private static boolean regexAllowed(char last) {
        return last == 0 || "(,=:[!&|?{};+-*%<>~^".indexOf(last) >= 0;
    }

    /**
     * Called only with an opener taken from the stack, so any character other than '(' or '[' is
     * mapped to '}'.
     */
    private static char closing(char open) {
        return open == '(' ? ')' : open == '[' ? ']' : '}';
    }
}
