/*
 * Interactive view for placing a cutting line across a rectangle: two draggable ends, drawn as
 * crosses, are kept as fractions of a drawing box, and the part on one side is shaded. Positions
 * arrive as numbers through the scaled setBod overloads or as mouse points through setBod(int,
 * Point, boolean), which slides each end along the box edges. paintComponent rebuilds the hit
 * squares that isBod tests, so hit testing follows the last painted positions. getBody hands out
 * the live array that DivideArea reads when shading.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class CutLabel extends JLabel {

	public CutLabel() {
		setText("");
	}

	/**
	 * Sets the drawing box, not the component bounds; a non-positive width or height is ignored.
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

	public void setColor(Color colorBod1, Color colorBod2, Color colorCut1, Color colorCut2) {
		this.colorBod1 = colorBod1;
		this.colorBod2 = colorBod2;
		this.colorCut1 = colorCut1;
		this.colorCut2 = colorCut2;
	}

	public void setSelectedBod(int snum) {
		selectedBod = snum;
		repaint();
	}

	/**
	 * Returns the index of the first end whose hit square contains the point, or -1; the squares
	 * come from the last paint.
	 */
	public int isBod(Point point) {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].contains(point))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the live row, so writes through it move the end without a repaint.
	 */
	public Double[] getBod(int snum) {
		if (snum >= 0 && snum < body.length)
			return body[snum];
		return null;
	}

	public Double[][] getBody() {
		return body;
	}

	public String getText(int snum) {
		if (snum >= 0 && snum < text.length)
			return text[snum];
		return "";
	}

	public int getBodNumber() {
		return body.length;
	}

	public void setRightArea(boolean selRightArea) {
		this.selRightArea = selRightArea;
		repaint();
	}

	/**
	 * Integer values are thousandths of the box and Double values below are hundredths: 500 and
	 * 50.0 both give 0.5. Only indices 0 and 1 are accepted.
	 */
	public void setBod(int snum, Integer xv, Integer yv) {
		if (snum >= 0 && snum <= 1) {
			body[snum][0] = xv / 1000d;
			body[snum][1] = yv / 1000d;
			repaint();
		}
	}

	public void setBod(int snum, Double xv, Double yv) {
		if (snum >= 0 && snum <= 1) {
			body[snum][0] = xv / 100d;
			body[snum][1] = yv / 100d;
			repaint();
		}
	}

	/**
	 * Point 0 slides along the top edge (x changes) or the left edge (y changes), point 1 along
	 * the bottom or right edge. A point in its own corner picks the edge from selRightArea;
	 * otherwise y == 0, or y == 1 for point 1, keeps it on the horizontal edge. Each move is
	 * skipped when the other point sits on the far edge, e.g. point 0 moves along the top only
	 * while point 1's y is greater than 0. Other btn values only repaint.
	 */
	public void setBod(int btn, Point point, boolean selRightArea) {
		if (btn == 0) {
			if (body[btn][0] == 0 && body[btn][1] == 0) {
				if (selRightArea) {
					if (body[1][1] > 0)
						setBodX(btn, point);
				} else {
					if (body[1][0] > 0)
						setBodY(btn, point);
				}
			} else {
				if (body[btn][1] == 0) {
					if (body[1][1] > 0)
						setBodX(btn, point);
				} else {
					if (body[1][0] > 0)
						setBodY(btn, point);
				}
			}
		} else if (btn == 1) {
			if (body[btn][0] == 1 && body[btn][1] == 1) {
				if (selRightArea) {
					if (body[0][1] < 1)
						setBodX(btn, point);
				} else {
					if (body[0][0] < 1)
						setBodY(btn, point);
				}
			} else {
				if (body[btn][1] == 1) {
					if (body[0][1] < 1)
						setBodX(btn, point);
				} else {
					if (body[0][0] < 1)
						setBodY(btn, point);
				}
			}
		}

		repaint();
	}

	/**
	 * Converts a pixel x into a fraction of the box and clamps it to 0..1: with x = 10 and w =
	 * 100, point.x 60 gives 0.5 and 150 gives 1.
	 */
	private void setBodX(int btn, Point point) {
		body[btn][0] = (point.x - x) / (double) w;
		if (body[btn][0] < 0) {
			body[btn][0] = 0d;
		} else if (body[btn][0] > 1) {
			body[btn][0] = 1d;
		}
	}

	private void setBodY(int btn, Point point) {
		body[btn][1] = (point.y - y) / (double) h;
		if (body[btn][1] < 0) {
			body[btn][1] = 0d;
		} else if (body[btn][1] > 1) {
			body[btn][1] = 1d;
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (getWidth() > 90 && getHeight() > 90)
			try {
				Graphics2D g2 = (Graphics2D) g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

				// рамка
				g2.setColor(Color.LIGHT_GRAY);
				g2.draw(new Line2D.Double(x, y + h / 2, x + w, y + h / 2));
				g2.draw(new Line2D.Double(x + w / 2, y, x + w / 2, y + h));

				// точки
				for (int i = 0; i < body.length; i++) {

					int xp = (int) (x + w * body[i][0]);
					int yp = (int) (y + h * body[i][1]);

					// Each cross is drawn 5 pixels wide in black, then 3 pixels wide in its own
					// color on top, giving a dark outline.
					g2.setStroke(new BasicStroke(5.0f));
					g2.setColor(Color.BLACK);
					drawCross(g2, xp, yp, 16);
					g2.setStroke(new BasicStroke(3.0f));

					if (i == 0)
						g2.setColor(colorBod1);
					else
						g2.setColor(colorBod2);
					drawCross(g2, xp, yp, 16);

					// The hit square spans 8 pixels each way from the cross centre; the open path
					// is treated as closed when contains is tested.
					paths[i] = new Path2D.Double();
					paths[i].moveTo(xp - 8, yp - 8);
					paths[i].lineTo(xp + 8, yp - 8);
					paths[i].lineTo(xp + 8, yp + 8);
					paths[i].lineTo(xp - 8, yp + 8);
				}

				// линия разделения
				g2.setStroke(new BasicStroke(3.0f));
				g2.setColor(colorCut1);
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

				// Shading uses selRightArea as given, so DivideArea returns the polygon on that
				// side of the line.
				Area area = DivideArea.getDivideArea(body, new Rectangle2D.Double(x, y, w, h), selRightArea);

				// заливка

				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
				g2.setColor(new Color(150, 150, 150));
				g2.fill(area);

				ui.update(g, this);

			} catch (Exception e) {
				// painting errors are ignored
			}
	}

	/**
	 * The arm length is fixed at 8 pixels either side of the centre.
	 */
	private static void drawCross(Graphics2D g2, int xp, int yp, int r) {
		g2.draw(new Line2D.Double(xp - 8, yp, xp + 8, yp));
		g2.draw(new Line2D.Double(xp, yp - 8, xp, yp + 8));
	}

	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	private Color colorBod1 = Color.BLACK;
	private Color colorBod2 = Color.BLACK;
	private Color colorCut1 = Color.BLACK;
	private Color colorCut2 = Color.WHITE;
	private Path2D[] paths = new Path2D[2];
	private Double body[][] = { { 0d, 0d }, { 1d, 1d } };
	/**
	 * Labels for the two ends, read from the resource bundle when the label is created; getText
	 * returns an empty string for other indices.
	 */
	private String[] text = new String[] {
			ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftTop"),
			ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightBottom") };
	private int selectedBod = 0;
	private boolean selRightArea = true;

}
