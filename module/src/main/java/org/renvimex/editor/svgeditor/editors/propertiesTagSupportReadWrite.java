package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditor;

import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.openide.nodes.PropertySupport;

/**
 * Tag address property of an animation; the value lives in the animation and is looked up by key
 * on every read.
 */
public class propertiesTagSupportReadWrite extends PropertySupport.ReadWrite {

    /**
     * Animation of this instance; reads and editors of this instance use that animation.
     */
    private final animObject animation;
    private final String tagAddress;

    /**
     * Constructor for animation data entry
     *
     * @param zAnimation parental animation instance
     * @param lTagAddress key of the tag in the animation
     */
    public propertiesTagSupportReadWrite(animObject zAnimation, String lTagAddress) {
        // Declared as String so the tag is shown and edited as text.
        super("Status", String.class,
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"),
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG-(ADDRESS)"));
        /* Parental instance */
        animation = zAnimation;
        /* Tag instance */
        tagAddress = lTagAddress;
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

        // The display name comes from the bundle, while the tooltip is refreshed as a side effect
        // of painting the name.
        return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("HTML-TAG-(ADDRESS)");
    }

    public void setDesc() {
        // A null tag makes the startsWith checks below throw.
        String tagValue = animation.getTag(tagAddress);
        // The tag is checked against the current connection type, so the same text can pass or
        // fail after that type changes.
        String tagType = svglib.returnConnType();
        /* Check tag address format */
        CheckTag.FormulaParseRes is = CheckTag.formulaParse(tagValue,
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("BAR-TAG"),
                tagType,
                true,
                false,
                false);
        /* Valid tag, or starting with '*' ? */
        if ((is.ok) || (tagValue.startsWith("*"))) {
            /* Yes, show the entry hint */
            setShortDescription(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ENTER-TAG-(ADDRESS)-VALUE-TO-ENTER-AN-EQUATION-START-WITH-THE-SIGN-TAG-EXAMPLE"));
        } else {
            // Only text starting with '=' is treated as an equation and gets its parse error
            // appended.
            if (tagValue.startsWith("=")) {
                // The message is wrapped in html tags so the appended error can use a line break.
                String totalMessage = "<html>" + java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("YOU-MIGHT-HAVE-AN-ERROR-IN-EQUATION-PLEASE-CHECK-IT-DATA-WILL-BE-SAVED-EQUATION-EXAMPLE");
                if ((is.eqRresult != null) && (!is.eqRresult.isEmpty())) {
                    totalMessage += "<br>" + java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ERROR") + is.eqRresult;
                }
                totalMessage += "</html>";
                setShortDescription(totalMessage);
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
        return new TagAnimPropertyEditor(animation, tagAddress);
    }

    /**
     * Get tag address value
     *
     * @return tag address value
     */
    @Override
    public Object getValue() {
        return animation.getTag(tagAddress);
    }
}
