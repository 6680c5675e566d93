/*
 * Draws a fixed preview of a dividing line across a rectangle and greys out one of the two parts.
 * Callers place the preview box with setSize and pass the two line ends with setBod. Both of those
 * calls repaint, while setColor takes effect only at the next repaint. Painting maps the end
 * fractions into the box and lets DivideArea build the shaded polygon.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

public class AreaLabel extends JLabel {
	
	public AreaLabel() {
		setText("");
	}

	/**
	 * Sets the preview box inside the label, not the component bounds; a zero or negative width or
	 * height is ignored and the previous box stays.
	 */
	public void setSize(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			repaint();
		}
	}

	public void setColor(Color colorCut1, Color colorCut2) {
		this.colorCut1 = colorCut1;
		this.colorCut2 = colorCut2;
	}

	/**
	 * Values are copied into the existing array rather than keeping the caller's arrays; ends are
	 * fractions of the box, so 0.5 is its middle.
	 */
	public void setBod(Double satart[], Double end[], boolean selRightArea) {
		body[0][0] = satart[0];
		body[0][1] = satart[1];
		body[1][0] = end[0];
		body[1][1] = end[1];
		this.selRightArea = selRightArea;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Nothing is drawn below 91 pixels in either dimension, and an exception during painting
		// leaves the partial drawing as it is.
		if (getWidth() > 90 && getHeight() > 90)
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

				// рамка
				g2.setColor(Color.LIGHT_GRAY);
				// Grey midlines of the box; h / 2 is integer division, so h = 101 puts the line at
				// y + 50.
				g2.draw(new Line2D.Double(x, y + h / 2, x + w, y + h / 2));
				g2.draw(new Line2D.Double(x + w / 2, y, x + w / 2, y + h));
				// линия разделения
				g2.setStroke(new BasicStroke(3.0f));
				g2.setStroke(new BasicStroke(3.0f));
				g2.setColor(colorCut1);
				// The line is drawn twice, 3 pixels wide in colorCut1 and then 2 pixels wide in
				// colorCut2 on top, so the first color shows as an edge. With x = 10, w = 200 and
				// an end at 0.25, x1 is 60.
				int x1 = (int) (x + w * body[0][0]);
				int y1 = (int) (y + h * body[0][1]);
				int x2 = (int) (x + w * body[1][0]);
				int y2 = (int) (y + h * body[1][1]);
				g2.draw(new Line2D.Double(x1, y1, x2, y2));
				g2.setStroke(new BasicStroke(2.0f));
				g2.setColor(colorCut2);
				x1 = (int) (x + w * body[0][0]);
				y1 = (int) (y + h * body[0][1]);
				x2 = (int) (x + w * body[1][0]);
				y2 = (int) (y + h * body[1][1]);
				g2.draw(new Line2D.Double(x1, y1, x2, y2));

				// selRightArea is negated before it reaches DivideArea, so true here shades the
				// part DivideArea builds for false.
				Area area = DivideArea.getDivideArea(body, new Rectangle2D.Double(x, y, w, h), !selRightArea);

				// заливка
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
				g2.setColor(new Color(150, 150, 150));
				g2.fill(area);

				ui.update(g, this);
			} catch (Exception e) {
				// painting errors are ignored
			}
	}

	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	private Color colorCut1 = Color.BLACK;
	private Color colorCut2 = Color.WHITE;
	private boolean selRightArea = true;
	private Double body[][] = { { 0d, 0d }, { 1d, 1d } };

}
