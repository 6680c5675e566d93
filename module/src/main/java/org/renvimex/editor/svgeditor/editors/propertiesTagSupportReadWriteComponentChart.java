package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditor;

import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.openide.nodes.PropertySupport;

/**
 * Tag property of one chart in an animation, picked by chart index and tag index.
 */
public class propertiesTagSupportReadWriteComponentChart extends PropertySupport.ReadWrite {

    /**
     * The animation this property instance belongs to.
     */
    private animObject animation = null;
    private final Integer tagIndex;
    /**
     * Both indexes must be valid for the animation's chart list; the editor indexes that list with
     * them.
     */
    private final Integer chartIndex;

    /**
     * Constructor for the data entry
     *
     * @param zAnimation parental animation instance
     * @param index index of the tag in the chart's list
     * @param index_chart index of the chart
     */
    public propertiesTagSupportReadWriteComponentChart(animObject zAnimation, Integer index, Integer index_chart) {
        // Declared as String so the tag is shown and edited as text.
        super("Status", String.class,
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"),
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG,ADDRESS"));
        animation = zAnimation;
        tagIndex = index;
        chartIndex = index_chart;
        /* Set help page */
        setValue("helpID", "org.renvimex.manual.enter");
    }

    /**
     * The value is not stored here; only the description is refreshed
     */
    @Override
    public void setValue(Object val) {

        /* Set description */
        setDesc();
    }

    /**
     * Get HTML name of label in cell property editor
     *
     * @return HTML string of cell name
     */
    @Override
    public String getHtmlDisplayName() {

        /* Set description */
        setDesc();

        return super.getDisplayName();
    }

    public void setDesc() {
        // A null tag makes the startsWith check below throw.
        String tagValue = animation.getTagChart(chartIndex, tagIndex);
        String tagType = svglib.returnConnType();
        /* Check tag address format */
        CheckTag.FormulaParseRes is = CheckTag.formulaParse(tagValue,
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("BAR-TAG"),
                tagType,
                true,
                false,
                false);
        /* Valid tag ? */
        if (is.ok) {
            /* Yes, show the entry hint */
            setShortDescription(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ENTER-TAG-(ADDRESS)-VALUE-TO-ENTER-AN-EQUATION-START-WITH-THE-SIGN-TAG-EXAMPLE"));
        } else {
            // Text starting with '*' is not accepted here and falls through to these messages.
            if (tagValue.startsWith("=")) {
                String totalMessage = "<html>" + java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("YOU-MIGHT-HAVE-AN-ERROR-IN-EQUATION-PLEASE-CHECK-IT-DATA-WILL-BE-SAVED-EQUATION-EXAMPLE");
                if ((is.eqRresult != null) && (!is.eqRresult.isEmpty())) {
                    totalMessage += "<br>" + java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ERROR") + is.eqRresult;
                }
                totalMessage += "</html>";
                setShortDescription(totalMessage);

                // This second call replaces the description set just above, so the parse error
                // text built there is never shown.
                setShortDescription("<html>" + java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("YOU-MIGHT-HAVE-AN-ERROR-IN-EQUATION-PLEASE-CHECK-IT-DATA-WILL-BE-SAVED-EQUATION-EXAMPLE") + "</html>");
            } else {
                /* Show a error */
                setShortDescription(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("YOU-MIGHT-HAVE-AN-ERROR-IN-TAG-(ADDRESS)-ENTRY-PLEASE-CHECK-YOUR-CONNECTION-TYPE-AND-ENTERED-VALUE-DATA-WILL-BE-SAVED"));
            }

        }
    }

    /**
     * Property will create a own data entry editor
     *
     * @return property editor
     */
    @Override
    public PropertyEditor getPropertyEditor() {
        /* Create own tag property editor */
        return new TagAnimPropertyEditorComponentChart(animation,
                animation.getAttrComponentListOnly(chartIndex).list.get(tagIndex).variableName,
                chartIndex);
    }

    @Override
    public Object getValue() {
        // The chart index comes first, then the tag index within that chart.
        return animation.getTagChart(chartIndex, tagIndex);
    }
}
