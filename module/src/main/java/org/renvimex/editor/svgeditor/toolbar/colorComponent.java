/*
 * Panel showing the current stroke colour and current colour as two overlapping 25-pixel swatches
 * at fixed positions.
 */
package org.renvimex.editor.svgeditor.toolbar;

import javax.swing.JPanel;

import org.renvimex.hmi.svgeditor.ColorManager;

public class colorComponent extends JPanel{
    public colorLabel colorForeground=new colorLabel(true),
                        colorBackground=new colorLabel(false);
    
    public colorComponent(){
        this.setBorder(null);
        this.setLayout(null);
        colorForeground.setBounds(1, 1, 25, 25);
        // Offset by 13 pixels so both swatches stay visible; the foreground is added first, which
        // puts it on top in Swing's painting order.
        colorBackground.setBounds(14, 14, 25, 25);
        colorForeground.myColor(ColorManager.getCurrentStrokeColor());
        colorBackground.myColor(ColorManager.getCurrentColor());
        this.add(colorForeground);
        this.add(colorBackground);
    }
}
