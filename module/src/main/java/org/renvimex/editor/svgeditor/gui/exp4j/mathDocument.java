package org.renvimex.editor.svgeditor.gui.exp4j;

import java.util.Hashtable;
import org.renvimex.datamodule.math.mathDocumentInt;
import org.renvimex.datamodule.project.Project;

/**
 * Document of the equation field of the tag dialog: the text is coloured as an equation
 * (variables, functions, numbers, tag references; unknown names in red), without a project.
 */
public class mathDocument extends mathDocumentInt {

    /**
     * @param variables known variable names (the keys)
     * @param functions known function names (the keys)
     * @param caseSensitive match names with their letter case
     * @param alwaysEquation the whole text is an equation (no leading "=" needed)
     */
    public mathDocument(Hashtable variables, Hashtable functions, boolean caseSensitive, boolean alwaysEquation) {
        // The project is always null for this document; the cast gives that null the Project type
        // when the superclass constructor is chosen.
        super(variables, functions, caseSensitive, alwaysEquation, (Project) null);
    }
}
