package org.renvimex.hmi.library.display;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.renvimex.hmi.library.Icons;

/**
 * A kind of ArrowIcon class. This class contains two private instances
 * of ImageIcon. It allows the same icon to be combined with a rectangle on the
 * side containing an arrow.
 * 
 */

public class ArrowIcon {
	private static final Color transparentColor = new Color(0, 0, 0, 0);

	public static final Dimension defaultIconSize = new Dimension(16, 16);

	public static final Rectangle arrowIconBounds = new Rectangle(
			defaultIconSize.width, 0, 8, 7);

	public static final int offset = 2;

	private ImageIcon icon;

	private ImageIcon disabledIcon;

	private BufferedImage canvas;

	private Image arrowImage;

	public ArrowIcon() {
		super();
		arrowImage = Icons.getIcon("Arrow", false).getImage();
		// Canvas is 26x16: a 16-pixel icon area, a 2-pixel gap, then the 8-pixel-wide arrow, e.g.
		// 16 + 8 + 2 = 26.
		canvas = new BufferedImage(defaultIconSize.width
				+ arrowIconBounds.width + offset, defaultIconSize.height,
				BufferedImage.TYPE_INT_ARGB);
		// The icon wraps the canvas itself, so later redraws in setIcon change what this icon
		// shows.
		icon = new ImageIcon(canvas);
		disabledIcon = new ImageIcon();

		Graphics2D g2d = (Graphics2D) canvas.getGraphics();
		// The arrow starts at x = 18, past the icon area and gap, and is centred vertically: (16 -
		// 7) / 2 = 4.
		g2d.drawImage(arrowImage, defaultIconSize.width + offset, (defaultIconSize.height - arrowIconBounds.height) / 2, null);
		g2d.dispose();
	}

	/**
	 * set the new icons from a new icon
	 * 
	 * @param i
	 *            the new icon for combining with the drawn arrow; if this is
	 *            null, the icon area of size defaultIconSize is left
	 *            transparent and only the arrow remains
	 */
	public void setIcon(ImageIcon i) {
		Graphics2D g2d = (Graphics2D) canvas.getGraphics();
		// Clear mode wipes only the icon area to full transparency, leaving the arrow untouched.
		g2d.setComposite(AlphaComposite.Clear);
		g2d.setColor(transparentColor);
		g2d.fillRect(0, 0, defaultIconSize.width, defaultIconSize.height);

		if (i != null) {
			// DstOver draws the new image beneath existing pixels; after the clear the area is
			// empty, so it shows fully.
			g2d.setComposite(AlphaComposite.DstOver);
			g2d.drawImage(i.getImage(), 0, 0, null);
		}

		// The disabled image is rebuilt after each change so it matches the current canvas, arrow
		// included.
		disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(canvas));

		g2d.dispose();
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public ImageIcon getDisabledIcon() {
		return disabledIcon;
	}
};
