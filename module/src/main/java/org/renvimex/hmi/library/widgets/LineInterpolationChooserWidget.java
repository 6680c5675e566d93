/*
 * Offers a combo box for picking how points of a line are drawn, showing each choice as a small
 * black sketch instead of text. The constructor calls build, which wraps each interpolationTypes
 * entry in a ComboItem, installs ComboCellRenderer and creates a listener that writes the selected
 * text into currentValue and calls notifyListeners. The listener is attached only by init, which
 * also detaches it while setting the selection, so init must run once before user changes are
 * reported. The renderer builds its GeneralPath shapes once, and for each cell translates the one
 * matching the item text into the middle of the cell.
 */
package org.renvimex.hmi.library.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.renvimex.datamodule.data;

public class LineInterpolationChooserWidget extends Widget
{

	private JComboBox combo;

	private ActionListener comboListener;

	protected static String[] interpolationTypes =
	{ "dot", "square", "triangle" };

	/**
	 * Constructor
	 */
	public LineInterpolationChooserWidget()
	{
		super();
		build();
	}

	/**
	 * Cleans the variables and removes the listeners
	 */
	public void dispose()
	{
		super.dispose();
		// Detaches the selection listener so later combo events no longer change currentValue or
		// notify.
		combo.removeActionListener(comboListener);
	}

	/**
	 * Initialize the interpolation combo box
	 */
	public void init(String type)
	{
		// Defaults to the first type; if type matches no entry this value stays, while the combo's
		// shown selection is left as it was.
		currentValue = LineInterpolationChooserWidget.interpolationTypes[0];

		// If nothing has been given, select the first type by default
		if ((type == null) || type.equals(""))
		{
			type = LineInterpolationChooserWidget.interpolationTypes[0];
		}

		// Removed while the selection is set so the programmatic change sends no notification;
		// re-added at the end so exactly one registration remains after repeated init calls.
		combo.removeActionListener(comboListener);

		// Init the settings
		int i = 0;
		for (String item : LineInterpolationChooserWidget.interpolationTypes)
		{
			if (item.equals(type))
			{
				combo.setSelectedIndex(i);
				currentValue = LineInterpolationChooserWidget.interpolationTypes[i];
				break;
			}
			i++;
		}

		combo.addActionListener(comboListener);
	}

	protected void build()
	{
		// Generate the interpolation combo box
		ComboItem[] items = new ComboItem[LineInterpolationChooserWidget.interpolationTypes.length];
		int i = 0;
		for (String type : LineInterpolationChooserWidget.interpolationTypes)
		{
			items[i++] = new ComboItem(type);
		}


		// Combo
		combo = new JComboBox(items);
		combo.setRenderer(new ComboCellRenderer());

		// Listener
		comboListener = new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// Empty when nothing is selected, never the previous value.
				currentValue = "";
				if (combo.getSelectedItem() != null) {
					currentValue = ((ComboItem) combo.getSelectedItem())
							.getValue();
				}
				notifyListeners();
			}
		};

		// Layout
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));


		// Adding
		add(combo);
	}


	/**
	 * Enables or disables the widget and its combo box
	 * @param enable
	 *            true= enable
	 *            false= disable
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		// Disabling a Swing container does not disable its children, so the combo is toggled
		// explicitly.
		combo.setEnabled(enable);
	}

	public class ComboItem
	{

		private ComboItem(String val)
		{
			value = val;
		}

		private String value = "";

		public String getValue()
		{
			return value;
		}

		public String toString()
		{
			return value;
		}

	}

	public class ComboCellRenderer implements ListCellRenderer
	{

		/**
		 * Shapes are drawn inside this 18x8 box; width / 3 is 6 and its double (<< 1) is 12, so
		 * the sample points are x = 0, 6, 12, 18 at y = 0, 8, 4, 8, with y growing downward.
		 */
		private final Dimension size = new Dimension(18, 8);
		private GeneralPath dotPath = new GeneralPath();
		private GeneralPath squarePath;
		private GeneralPath trianglePath;
		private GeneralPath curvePath;

		public ComboCellRenderer()
		{
			super();

			// Dot
			dotPath.moveTo(0, 0);
			// Each moveTo/lineTo pair is a one-pixel tick at one sample point, giving separate
			// dots rather than a joined line.
			dotPath.lineTo(0, 1);
			dotPath.moveTo(size.width / 3, size.height);
			dotPath.lineTo(size.width / 3, size.height - 1);
			dotPath.moveTo((size.width / 3) << 1, size.height / 2);
			dotPath.lineTo((size.width / 3) << 1, size.height / 2 - 1);
			dotPath.moveTo(size.width, size.height);
			dotPath.lineTo(size.width, size.height - 1);

			// Square
			squarePath = new GeneralPath();
			// Steps through the same points with horizontal then vertical runs: (0,0) to (6,0),
			// down to (6,8), across to (12,8), up to (12,4), across to (18,4), down to (18,8).
			squarePath.moveTo(0, 0);
			squarePath.lineTo(size.width / 3, 0);
			squarePath.lineTo(size.width / 3, size.height);
			squarePath.lineTo((size.width / 3) << 1, size.height);
			squarePath.lineTo((size.width / 3) << 1, size.height / 2);
			squarePath.lineTo(size.width, size.height / 2);
			squarePath.lineTo(size.width, size.height);

			// Triangle
			trianglePath = new GeneralPath();
			// Straight segments joining the four sample points directly, giving a zig-zag.
			trianglePath.moveTo(0, 0);
			trianglePath.lineTo(size.width / 3, size.height);
			trianglePath.lineTo((size.width / 3) << 1, size.height / 2);
			trianglePath.lineTo(size.width, size.height);

			// Curve
			curvePath = new GeneralPath();
			curvePath.moveTo(0, 0);
			curvePath.quadTo(size.width / 3, (size.height / 2) * 3, size.width / 2, (size.height * 3) / 4);
			curvePath.quadTo((size.width / 3) << 1, 0, size.width, size.height);
		}

		/**
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
		{
			String interpolationType = "";

			// get value
			if (value != null)
			{
				// Trimmed before matching; a null value leaves an empty type, so the cell paints
				// only its background.
				interpolationType = ((ComboItem) value).getValue().trim();
			}

			// Final copy so the anonymous panel can read it when it paints later.
			final String interpolationType1 = interpolationType;

			// Create panel
			JPanel p = new JPanel()
			{

				protected void paintComponent(Graphics g)
				{

					// Super
					super.paintComponent(g);

					// New graphics
					Graphics2D g2 = (Graphics2D) g.create();
					g2.setColor(Color.black);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

					// Center
					Point center = new Point((getWidth() - size.width) / 2, (getHeight() - size.height) / 2);


					// Draw
					Shape path = null;
					// Chosen by literal text; a type not named here leaves path null and nothing
					// is drawn over the background.
					if (interpolationType1.equals("dot"))
					{
						path = dotPath;
					} else if (interpolationType1.equals("square"))
					{
						path = squarePath;
					} else if (interpolationType1.equals("triangle"))
					{
						path = trianglePath;
					} else if (interpolationType1.equals("curve"))
					{
						path = curvePath;
					}

					// createTransformedShape returns a new shape, so the cached paths stay at the
					// origin instead of drifting on each repaint. In the 17x17 cell the offset is
					// (0, 4), from (17 - 18) / 2 and (17 - 8) / 2 in integer arithmetic.
					if (path != null)
					{
						// Translate
						AffineTransform transform = AffineTransform.getTranslateInstance(center.x, center.y);


						// Transform
						try
						{
							path = transform.createTransformedShape(path);
						} catch (Exception e)
						{
							// On failure path still holds the untranslated shape, which is then
							// drawn at the cell's top-left corner.
							data.printStackTrace(e);
						}


						// Draw
						g2.draw(path);
					}

					// Dispose
					g2.dispose();
				}
			};

			// Adapt colors
			if (isSelected)
			{
				// Selection colours reach the screen through the background painted by
				// super.paintComponent; the sketch stays black.
				p.setBackground(list.getSelectionBackground());
				p.setForeground(list.getSelectionForeground());
			} else
			{
				p.setBackground(list.getBackground());
				p.setForeground(list.getForeground());
			}

			// Return
			p.setPreferredSize(new Dimension(17, 17));
			// A new panel is built on every call, with a 17x17 preferred size so rows and the
			// combo's display area fit the sketch.
			return p;

		}

	}

}
