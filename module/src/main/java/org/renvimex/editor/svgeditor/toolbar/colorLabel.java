/*
 * A fixed 24×12 label with a black border that shows a colour as its background. On click it opens
 * a ColorChooser seeded with ColorManager's current stroke colour when fore is true, or its
 * current colour otherwise. A non-null choice is written both to this label and back to that same
 * ColorManager setting.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.renvimex.hmi.svgeditor.ColorManager;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;

public class colorLabel extends JLabel {

  /**
   * Selects stroke colour (true) or plain colour (false) for both reading and writing; it is
   * unboxed on every click, so it must not be null.
   */
  Boolean fore;

  public colorLabel(Boolean jeForeground) {
    this.fore = jeForeground;

    this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    
    final Dimension dim = new Dimension(24, 12);
    this.setMinimumSize(dim);
    this.setMaximumSize(dim);
    this.setPreferredSize(dim);

    // A JLabel paints its background only when opaque, so without this the colour set by myColor
    // would not show.
    this.setOpaque(true);
    this.addMouseListener(new MouseListener() {

      @Override
      public final void mouseClicked(final MouseEvent event) {
        final ColorChooser myColorChooser = new ColorChooser(null);
        Color myJava_awt_Color = null;
        if (colorLabel.this.fore.booleanValue()) {
          myJava_awt_Color = ColorManager.getCurrentStrokeColor();
        } else { myJava_awt_Color = ColorManager.getCurrentColor(); }
        final Color mojejavacolor = myColorChooser.showColorChooserDialog(myJava_awt_Color);
        // A null result from the dialog leaves both the label and ColorManager unchanged.
        if (mojejavacolor != null) {
          colorLabel.this.myColor(mojejavacolor);
          if (colorLabel.this.fore.booleanValue()) {
            ColorManager.mySetCurrentStrokeColor(mojejavacolor);
          } else { ColorManager.mySetCurrentColor(mojejavacolor); }
        }
      }

      @Override public final void mouseEntered(final MouseEvent event) {
      }
      @Override public final void mouseExited(final MouseEvent event) {
      }
      @Override public final void mousePressed(final MouseEvent event) {
      }
      @Override public final void mouseReleased(final MouseEvent event) {
      }
    });
  }

  /**
   * Changes only the displayed swatch; ColorManager is not touched here.
   */
  public void myColor(final Color jeColor) {
    this.setBackground(jeColor);
  }

}
