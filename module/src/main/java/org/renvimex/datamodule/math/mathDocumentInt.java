package org.renvimex.datamodule.math;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.renvimex.datamodule.project.Project;

/**
 * Styled document for tag and equation fields: while the user types, it colours the known
 * variables, the known functions (a name followed by "("), numbers, the tag references
 * adr(...) / alias(...), and marks unknown names in red.
 * <p>
 * A text starting with "=" is an equation. With {@code alwaysEquation} false a text without "="
 * is a plain tag and stays uncoloured; with true the whole text is always an equation. With
 * {@code caseSensitive} false, names are matched ignoring letter case.
 */
public class mathDocumentInt extends DefaultStyledDocument {

    /**
     * The alternatives are tried in order. Tag references come first so "adr(...)" is not taken as
     * a call. Hex and binary come before decimals so "0x1F" stays one number, not "0" followed by
     * the name "x1F". Names may contain dots.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "((?i:adr|alias)\\s*\\([^)]*\\))"                       // 1 tag reference
            + "|(0[xX][0-9a-fA-F]+|0[bB][01]+|\\d+\\.?\\d*(?:[eE][+-]?\\d+)?|\\.\\d+)" // 2 number
            + "|([A-Za-z_][A-Za-z0-9_.]*)(\\s*\\()?");               // 3 name, 4 call

    private static final Color COLOR_TAG = new Color(0x80, 0x00, 0x80);
    private static final Color COLOR_NUMBER = new Color(0xC0, 0x60, 0x00);
    private static final Color COLOR_FUNCTION = new Color(0x00, 0x40, 0xC0);
    private static final Color COLOR_VARIABLE = new Color(0x00, 0x80, 0x40);
    private static final Color COLOR_UNKNOWN = new Color(0xD0, 0x00, 0x00);

    private final Map<String, Object> variables;
    private final Map<String, Object> functions;
    private final boolean caseSensitive;
    private final boolean alwaysEquation;
    private final Project project;
    private boolean restyling = false;

    /**
     * @param variables known variable names (the keys)
     * @param functions known function names (the keys), EquationDef.functionsListHash()
     * @param caseSensitive true to match names with their letter case
     * @param alwaysEquation true when the whole text is an equation (no leading "=" needed)
     * @param project project the tags belong to (may be null)
     */
    @SuppressWarnings("unchecked")
    public mathDocumentInt(Hashtable variables, Hashtable functions, boolean caseSensitive, boolean alwaysEquation, Project project) {
        super();
        // Null maps become empty ones, so contains() never sees null.
        this.variables = variables == null ? new Hashtable<String, Object>() : variables;
        this.functions = functions == null ? new Hashtable<String, Object>() : functions;
        this.caseSensitive = caseSensitive;
        this.alwaysEquation = alwaysEquation;
        this.project = project;
    }

    /**
     * As the project form, with a first text already in the document.
     */
    public mathDocumentInt(Hashtable variables, Hashtable functions, boolean caseSensitive, boolean alwaysEquation, String text) {
        this(variables, functions, caseSensitive, alwaysEquation, (Project) null);
        if (text != null && !text.isEmpty()) {
            try {
                // The override below schedules the first colouring.
                insertString(0, text, null);
            } catch (BadLocationException ex) {
                // cannot happen at offset 0
            }
        }
    }

    public Project getProject() {
        return project;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offs, str, a);
        scheduleRestyle();
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        scheduleRestyle();
    }

    private void scheduleRestyle() {
        // Edits made while restyle() runs do not schedule another pass.
        if (restyling) {
            return;
        }
        // attributes cannot be changed while the document is write-locked by the edit
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event thread the edit still holds the write lock, so colouring waits for a
            // later event. Off that thread it runs at once.
            SwingUtilities.invokeLater(this::restyle);
        } else {
            restyle();
        }
    }

    private boolean contains(Map<String, Object> map, String name) {
        if (caseSensitive) {
            return map.containsKey(name);
        }
        // Ignoring case means a linear scan over all keys for every name.
        for (String k : map.keySet()) {
            if (k.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static SimpleAttributeSet colour(Color c, boolean bold) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set, c);
        StyleConstants.setBold(set, bold);
        return set;
    }

    /**
     * Colours the whole text again.
     */
    public void restyle() {
        restyling = true;
        try {
            String text = getText(0, getLength());
            // All old colours are cleared first, so deleted tokens and plain tags end up
            // uncoloured.
            setCharacterAttributes(0, text.length(), new SimpleAttributeSet(), true);
            // Leading spaces before "=" still make an equation.
            boolean equation = alwaysEquation || text.trim().startsWith("=");
            if (!equation) {
                return;
            }
            Matcher m = TOKEN.matcher(text);
            while (m.find()) {
                if (m.group(1) != null) {
                    setCharacterAttributes(m.start(1), m.end(1) - m.start(1), colour(COLOR_TAG, true), false);
                } else if (m.group(2) != null) {
                    setCharacterAttributes(m.start(2), m.end(2) - m.start(2), colour(COLOR_NUMBER, false), false);
                } else if (m.group(3) != null) {
                    String name = m.group(3);
                    boolean call = m.group(4) != null;
                    Color c;
                    // A call needs a known function. A bare name needs a known variable. A bare
                    // function name such as "sin" typed before its "(" still gets the function
                    // colour.
                    if (call && contains(functions, name)) {
                        c = COLOR_FUNCTION;
                    } else if (!call && contains(variables, name)) {
                        c = COLOR_VARIABLE;
                    } else if (call) {
                        c = COLOR_UNKNOWN;
                    } else {
                        c = contains(functions, name) ? COLOR_FUNCTION : COLOR_UNKNOWN;
                    }
                    // Only the name is coloured, never the "(", and only functions are bold.
                    setCharacterAttributes(m.start(3), name.length(), colour(c, c == COLOR_FUNCTION), false);
                }
            }
        } catch (BadLocationException ex) {
            // text changed meanwhile; the next edit colours it again
        } finally {
            restyling = false;
        }
    }
}
