/*
 * Edits one tag of an animation component, picked by the setter key, for a property sheet, as text
 * or through a modal tag dialog. Values are read from and written to the target on each call.
 * Painting parses every tag against the current connection type from svglib and draws it black
 * when it parses and red when it does not.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.openide.windows.WindowManager;

public class TagAnimPropertyEditorComponent
        extends PropertyEditorSupport {

    /**
     * The component this editor instance targets.
     */
    private animComponent animTarget = null;
    /**
     * Key sent with each getTag and setTag call to select the component's tag.
     */
    public String setter = "";
    private BufferedImage icon = null;

    public TagAnimPropertyEditorComponent(animComponent animTarget, String setter) {
        this.animTarget = animTarget;
        this.setter = setter;
        try {
            // A failed read is logged and leaves icon null; the = indent in paintValue still
            // applies.
            icon = ImageIO.read(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/fx_icon2.png"));
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    @Override
    public String getAsText() {
        String newValue = animTarget.getTag(setter);
        return newValue;
    }

    @Override
    public void setAsText(String text) {
        animTarget.setTag(text, setter);
    }

    /**
     * Ignored; getAsText always reads the current tag from the target.
     */
    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        AnimTagJDialog animD = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"), true, animTarget, setter);
        return animD;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public boolean isPaintable() {
        return true;
    }

    @Override
    public void paintValue(Graphics gfx, Rectangle box) {
        Color cSave = gfx.getColor();
        String tagsave = animTarget.getTag(setter);
        int delta = 0;
        // Needs a non-null tag; an = prefix draws the icon and shifts the text 17 pixels right.
        if (tagsave.startsWith("=")) {
            if (icon != null) {
                gfx.drawImage(icon, 2, 2, null);
            }
            delta = 17;
        }
        
        
        String serverType = svglib.returnConnType();
        
        // No * prefix bypasses this check here, so every tag is validated before drawing.
        CheckTag.FormulaParseRes f = CheckTag.formulaParse(tagsave, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("BAR-TAG"), serverType, true, false, false);
        if(f.ok)
            gfx.setColor(Color.BLACK);
        else 
            gfx.setColor(Color.RED);

        gfx.drawString(getAsText(), box.x + delta, box.y + 15);

        gfx.setColor(cSave);
    }
    


}
