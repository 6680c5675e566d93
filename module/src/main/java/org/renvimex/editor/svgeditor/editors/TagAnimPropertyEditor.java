/*
 * Edits one tag of an animation object, picked by the setter key, for a property sheet: as text,
 * or through a modal tag dialog. Reads and writes go straight to the target, so the editor holds
 * no value of its own. Painting colours the text by a formula check on the tag.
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
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.openide.windows.WindowManager;

public class TagAnimPropertyEditor
        extends PropertyEditorSupport {

    /**
     * Per instance, so each editor keeps the target passed to its own constructor; getAsText and
     * paintValue read that target.
     */
    private animObject animTarget = null;
    /**
     * Key sent with each getTag and setTag call to pick the tag this editor handles.
     */
    public String setter = "";
    private BufferedImage icon = null;

    public TagAnimPropertyEditor(animObject animTarget, String setter) {
        this.animTarget = animTarget;
        this.setter = setter;
        try {
            // On a read failure the error is logged and icon stays null; paintValue then skips the
            // image but still indents.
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
     * Ignored, since the shown value is always read back from the target.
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
        // The tag must be non-null here; one starting with = gets the icon and is drawn 17 pixels
        // right of box.x.
        if (tagsave.startsWith("=")) {
            if (icon != null) {
                gfx.drawImage(icon, 2, 2, null);
            }
            delta = 17;
        }
        String serverType = "";
        
        // Tags starting with * skip the formula check and stay black; others are parsed with an
        // empty server type and turn red when the parse fails.
        if (tagsave.startsWith("*"))
            gfx.setColor(Color.BLACK);
        else 
        {    
          CheckTag.FormulaParseRes f=CheckTag.formulaParse(tagsave, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("BAR-TAG"), serverType, true, false,false);
          if(f.ok)
              gfx.setColor(Color.BLACK);
          else
              gfx.setColor(Color.RED);
        }
        gfx.drawString(getAsText(), box.x + delta, box.y + 15);

        gfx.setColor(cSave);
    }
    


}
