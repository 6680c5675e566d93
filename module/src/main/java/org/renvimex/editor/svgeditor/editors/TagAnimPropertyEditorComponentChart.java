/*
 * Edits the tag of one chart entry of an animation object, picked by chartIndex and the setter
 * key, for a property sheet, as text or through the modal tag dialog. Each read and write goes to
 * the target's chart tags with the same index and key, and painting checks the tag as a formula
 * against the current connection type, drawing it black or red.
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
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.openide.windows.WindowManager;

public class TagAnimPropertyEditorComponentChart
        extends PropertyEditorSupport {

    /**
     * Per instance, so each editor keeps its own target alongside its own chartIndex.
     */
    private animObject animTarget = null;
    public String setter = "";
    private BufferedImage icon = null;
    /**
     * Index of the chart entry whose tag is shown; passed to getTagChart, setTagChart and the
     * dialog alike so all three work on the same entry.
     */
    private Integer chartIndex = 0;

    public TagAnimPropertyEditorComponentChart(animObject animTarget, String setter, Integer chartIndex) {
        this.animTarget = animTarget;
        this.setter = setter;
        this.chartIndex = chartIndex;
        try {
            // On failure the error is logged and icon stays null, so no image is drawn.
            icon = ImageIO.read(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/fx_icon2.png"));
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    @Override
    public String getAsText() {
        String newValue = animTarget.getTagChart(chartIndex, setter);
        return newValue;
    }

    @Override
    public void setAsText(String text) {
        animTarget.setTagChart(chartIndex, text, setter);
    }

    /**
     * Ignored; the value always comes from getTagChart.
     */
    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        AnimTagJDialog animD = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"), true, animTarget, setter, chartIndex);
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
        String tagsave = animTarget.getTagChart(chartIndex, setter);
        int delta = 0;
        // The tag must be non-null; an = prefix adds the icon and moves the text 17 pixels right.
        if (tagsave.startsWith("=")) {
            if (icon != null) {
                gfx.drawImage(icon, 2, 2, null);
            }
            delta = 17;
        }
        
        
        String serverType = svglib.returnConnType();
        CheckTag.FormulaParseRes f = CheckTag.formulaParse(tagsave, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("BAR-TAG"), serverType, true, false, false);
        if(f.ok)
            gfx.setColor(Color.BLACK);
        else 
            gfx.setColor(Color.RED);

        // Text baseline sits 15 pixels below the box top, offset by delta.
        gfx.drawString(getAsText(), box.x + delta, box.y + 15);

        gfx.setColor(cSave);
    }
    
}
