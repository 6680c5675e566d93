/*
 * Property sheet editor for one named field of a TagObj, most often one of the four limit values.
 * Reading and writing go through tagObject.getTag and setTag with the setter name as the key. The
 * cell is painted with a coloured syntax bar and a syntax check of the value. A NetBeans in-place
 * string editor is registered, and for enabled limits a modal AnimTagJDialog is offered as the
 * custom editor.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.check.CheckTagGui;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.editor.svgeditor.editors.InplaceStringDropEditor;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class MinmaxPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
{

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    /**
     * The tag whose field is shown and edited; every read and write goes through it.
     */
    private TagObj tagObject = null;
    /**
     * Created lazily on the first request and reused after that.
     */
    private InplaceEditor ed = null;
    /**
     * The property key passed to getTag and setTag and used to pick the limit flag and the custom
     * editor.
     */
    public String setter = "";
    /**
     * Chooses number colouring and the non-bold font in paintValue; the two-argument constructor
     * leaves it false.
     */
    private Boolean numeric = Boolean.FALSE;

    /**
     * Create with plain text
     */
    public MinmaxPropertyEditor(TagObj edit, String setter)
    {
        this.tagObject = edit;
        this.setter = setter;
    }

    /**
     * Create with plain text or numeric value
     */
    public MinmaxPropertyEditor(TagObj edit, String setter, Boolean numeric)
    {
        this.tagObject = edit;
        this.setter = setter;
        this.numeric = numeric;
    }

    @Override
    public String getAsText()
    {
        // Every case returns the same result as the final line, so every setter resolves to
        // tagObject.getTag(setter).
        switch (setter)
        {
            case "limitCriticalHighValue":
                return tagObject.getTag("limitCriticalHighValue");
            case "limitWarningHighValue":
                return tagObject.getTag("limitWarningHighValue");
            case "limitWarningLowValue":
                return tagObject.getTag("limitWarningLowValue");
            case "limitCriticalLowValue":
                return tagObject.getTag("limitCriticalLowValue");
        }
        return tagObject.getTag(setter);
    }

    @Override
    public void setAsText(String str)
    {
        // As in getAsText, each case writes to the same key as the final line, setTag(str,
        // setter).
        switch (setter)
        {
            case "limitCriticalHighValue":
                tagObject.setTag(str, "limitCriticalHighValue");
                return;
            case "limitWarningHighValue":
                tagObject.setTag(str, "limitWarningHighValue");
                return;
            case "limitWarningLowValue":
                tagObject.setTag(str, "limitWarningLowValue");
                return;
            case "limitCriticalLowValue":
                tagObject.setTag(str, "limitCriticalLowValue");
                return;
        }
        tagObject.setTag(str, setter);
    }

    @Override
    public void setValue(Object obj)
    {
    }

    // INPLACE
    /**
     * This sets up custom editor
     */
    @Override
    public Component getCustomEditor()
    {
        // The dialog receives the tag object and the setter name, so it edits the same field as
        // the in-place editor.
        return new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, bundle.getString("TAG"), true, tagObject, setter);
    }

    @Override
    public boolean supportsCustomEditor()
    {
        // The custom editor is offered only for the four limit setters, and only while the
        // matching limit flag on the tag is true; any other setter gets none.
        switch (setter)
        {
            case "limitCriticalHighValue":
                return tagObject.getLimitCriticalHigh();
            case "limitWarningHighValue":
                return tagObject.getLimitWarningHigh();
            case "limitWarningLowValue":
                return tagObject.getLimitWarningLow();
            case "limitCriticalLowValue":
                return tagObject.getLimitCriticalLow();
        }
        return false;
    }

    @Override
    public boolean isPaintable()
    {
        return true;
    }

    @Override
    public void paintValue(Graphics g, Rectangle r)
    {
        Color old = g.getColor();
        // A colour channel sum above 380 counts as a light background and picks the Sel colour
        // variants. For example, white (255, 255, 255) sums to 765 and gets them, while black sums
        // to 0 and does not.
        boolean light = old.getRed() + old.getGreen() + old.getBlue() > 380;
        // Both branches read tagObject.getTag(setter), because getAsText resolves every setter to
        // that call.
        String text = numeric ? getAsText() : tagObject.getTag(setter);
        String empty = "";
        CheckTagGui.FormulaParseRes st;
        // A leading "=" marks a formula: the bar takes the function colour and the text takes the
        // OK-syntax colour.
        if (text.startsWith("="))
        {
            g.setColor(light ? ProjectData.colorTagFunctionSel : ProjectData.colorTagFunction);
            g.fillRect(2, 2, 5, r.height - 4);					// paint syntax color
            g.setColor(light ? ProjectData.colorTagOKSyntaxSel : ProjectData.colorTagOKSyntax);
        }
        else if (numeric && data.isNumber(text))
        {
            g.setColor(light ? ProjectData.colorTagNumberSel : ProjectData.colorTagNumber);
            g.fillRect(2, 2, 5, r.height - 4);					// paint syntax color
        }
        else
        {
            g.setColor(light ? ProjectData.colorTagOKSyntaxSel : ProjectData.colorTagOKSyntax);
            g.fillRect(2, 2, 5, r.height - 4);					// paint syntax color
            if (!numeric)
            {
                Font f = g.getFont();            // BOLD font
                g.setFont(f.deriveFont(Font.BOLD));
            }
        }
        // Values starting with "*" skip the syntax check; for all others, a failed parse switches
        // the text colour to the bad-syntax colour.
        if (!text.startsWith("*"))
        {
            st = CheckTagGui.formulaParse(tagObject.getProject(), text, bundle.getString("TAG"), empty, true, false, false);		// syntax check
            if (!st.ok)
                g.setColor(ProjectData.colorTagBadSyntax);
        }

        // paint value
        g.drawString(getAsText(), r.x + 10, r.y + 15);
        // Only the colour is restored; the font set above stays on the Graphics.
        g.setColor(old);
    }

    // INPLACE EDITOR
    /**
     * This sets up inplace editor
     */
    @Override
    public void attachEnv(PropertyEnv env)
    {
        // Registering this object as the factory makes the property sheet call getInplaceEditor
        // instead of using its default text field.
        env.registerInplaceEditorFactory(this);
    }

    @Override
    public InplaceEditor getInplaceEditor()
    {
        // vytvori inplace editor
        if (ed == null)
        {
            // The editor is seeded with the text at the time of first creation; later calls return
            // the same instance without reseeding.
            ed = new InplaceStringDropEditor(getAsText());
        }
        return ed;
    }

}
