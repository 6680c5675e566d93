package org.renvimex.tables.editors;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;

import org.renvimex.datamodule.definition.EquationDef;
import org.renvimex.datamodule.math.mathDocumentInt;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svglib.tagStuff;

/**
 * TextField which enables to add variables / functions (with use of the
 * mathDocumentInt document)
 * 
 */
@SuppressWarnings("serial")
public class jTextTag extends JTextPane
        implements TableCellRenderer {

    /**
     * Known variable names are read once per instance and used for highlighting in the document.
     */
    private final ArrayList<String> variables = tagStuff.getVariables(false, "");
    private mathDocumentInt rovnice = null;
    private Project project = null;

    /**
     * Public constructor
     */
    public jTextTag() {
        super();
        initme(null);
    }

    /**
     * Public constructor
     * 
     * @param text
     */
    public jTextTag(String text) {
        super();
        initme(text);
    }

    /**
     * Public constructor
     * 
     * @param _project
     */
    public jTextTag(Project _project) {
        super();
        this.project = _project;
        initme(null);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value,
            boolean isSelected, boolean isFocused, int row, int column) {
        // Renders with this same instance, so a table showing it shares one component for all
        // cells; each call sets that cell's value into it.
        setText(value == null ? "" : value.toString());
        setToolTipText(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("ENTER-TAG-OR-EQUATION-EQUATION-STARTS-WITH-AND-CAN-CONTAIN-ONE-TAG-TO-REFERENCE-A-TAG-IN-EQUATION-USE-ADR(TAG)"));
        return (this);
    }

    /**
     * Replaces the document each time, so earlier text is discarded unless passed in as text.
     */
    public final void initme(String text) {
        //known variables
        Hashtable<String, Object> functions_hash = new Hashtable<>();
        // Only the keys matter; one shared placeholder serves as value for every variable name.
        Object o = new Object();
        for (String var : variables) {
            functions_hash.put(var, o);
        }
        //special functions
        Hashtable h = EquationDef.functionsListHash();
        // Without initial text the document gets the project, which is null unless the Project
        // constructor set it; with text it gets the text instead.
        if (text == null) {
            this.rovnice = new mathDocumentInt(
                    functions_hash,
                    h,
                    false, false, this.project);
        } else {
            this.rovnice = new mathDocumentInt(
                    functions_hash,
                    h,
                    false, false, text);
        }
        this.setDocument(this.rovnice);
    }
}
