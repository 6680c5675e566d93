package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditor;

import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.openide.nodes.PropertySupport;

/**
 * Tag property of a component animation, picked by its position in the component's list.
 */
public class propertiesTagSupportReadWriteComponent extends PropertySupport.ReadWrite {

    /**
     * Component animation this property belongs to.
     */
    private animComponent component = null;
    /**
     * Must be a valid position in the component's list; getPropertyEditor indexes that list with
     * it.
     */
    private final Integer tagIndex;

    /**
     * Create a tag property of a component animation
     *
     * @param client parental animation instance
     * @param index index of the tag in the component's list
     */
    public propertiesTagSupportReadWriteComponent(animComponent client, Integer index) {
        // Declared as String so the tag is shown and edited as text.
        super("Status", String.class,
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"),
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG,ADDRESS"));
        component = client;
        tagIndex = index;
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

        // Unlike the animation tag property, this returns the plain display name.
        return super.getDisplayName();
    }

    public void setDesc() {
        // A null tag makes the startsWith check below throw.
        String tagValue = component.getTag(tagIndex);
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
            // Unlike the animation tag property, text starting with '*' is not accepted here and
            // falls through to these messages.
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
        return new TagAnimPropertyEditorComponent(component, component.getAttrComponent().list.get(tagIndex).variableName);
    }

    @Override
    public Object getValue() {
        return component.getTag(tagIndex);
    }
}
