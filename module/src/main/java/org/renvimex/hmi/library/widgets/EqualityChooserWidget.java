/*
 * Offers a combo box for picking one of five comparison operators, each shown as an icon, and
 * evaluates an operator against two numbers. The constructor calls build, which fills the combo
 * with ComboItem wrappers of equalityTypes, installs ComboCellRenderer and creates a listener that
 * copies the selection into currentValue and calls notifyListeners. That listener is attached only
 * by init, so init must run once after construction before user selections are tracked.
 * checkCondition is static and needs no instance.
 */
package org.renvimex.hmi.library.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.renvimex.hmi.library.Icons;

public class EqualityChooserWidget extends Widget
{

	private JComboBox combo;

	private ActionListener comboListener;

	public static String[] equalityTypes =
	{ "<", "<=", "=", ">=", ">" };

	/**
	 * Indexed in step with equalityTypes: icons[k] is the picture for equalityTypes[k], an order
	 * the renderer relies on.
	 */
	private static ImageIcon[] icons = new ImageIcon[equalityTypes.length];

	static
	{
		icons[0] = Icons.getIcon("Inf", false);
		icons[1] = Icons.getIcon("InfEq", false);
		icons[2] = Icons.getIcon("Eq", false);
		icons[3] = Icons.getIcon("SupEq", false);
		icons[4] = Icons.getIcon("Sup", false);
	}

	/**
	 * Constructor
	 */
	public EqualityChooserWidget()
	{
		super();
		build();
	}

	/**
	 * @return boolean refering the result between the value and a limit value
	 * @param value
	 *            = the value to check
	 * @param limitValue
	 *            = the limit value
	 * @param equalityType
	 *            = the type of equality
	 */
	public static boolean checkCondition(double value, double limitValue, String equalityType)
	{
		// Matches the operator by exact string equality; a null equalityType throws
		// NullPointerException, and unknown text such as "!=" falls through to false. A NaN value
		// or limit gives false for every operator, since every double comparison with NaN is
		// false.
		if (equalityType.equals(equalityTypes[0]))
		{
			if (value < limitValue)
				return true;
			else
				return false;

		} else if (equalityType.equals(equalityTypes[1]))
		{
			if (value <= limitValue)
				return true;
			else
				return false;

		} else if (equalityType.equals(equalityTypes[2]))
		{
			// Exact double comparison, so 0.1 + 0.2 against 0.3 returns false.
			if (value == limitValue)
				return true;
			else
				return false;

		} else if (equalityType.equals(equalityTypes[3]))
		{
			if (value >= limitValue)
				return true;
			else
				return false;

		} else if (equalityType.equals(equalityTypes[4]))
		{
			if (value > limitValue)
				return true;
			else
				return false;

		}

		return false;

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
	 * Initialize the equality combo box
	 */
	public void init(String type)
	{
		// Set up front so a type matching no entry still leaves a valid operator, while the combo
		// then keeps whatever selection it already showed.
		currentValue = equalityTypes[0];

		// If nothing has been given, select the first type by default
		if ((type == null) || type.equals(""))
		{
			type = equalityTypes[0];
		}

		// Detached so setSelectedIndex below does not fire actionPerformed for a programmatic
		// change; re-adding it at the end leaves exactly one registration even when init is called
		// repeatedly.
		combo.removeActionListener(comboListener);

		// Init the settings
		int i = 0;
		for (String item : equalityTypes)
		{
			if (item.equals(type))
			{
				combo.setSelectedIndex(i);
				currentValue = equalityTypes[i];
				break;
			}
			i++;
		}

		combo.addActionListener(comboListener);
	}

	protected void build()
	{
		// Generate the equality combo box
		ComboItem[] items = new ComboItem[equalityTypes.length];
		int i = 0;
		for (String type : equalityTypes)
		{
			items[i++] = new ComboItem(type);
		}

		// Combo
		combo = new JComboBox(items);
		combo.setRenderer(new ComboCellRenderer());

		// Listener
		comboListener = new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				// Reset first so a null selection is reported as an empty string rather than the
				// previous operator.
				currentValue = "";
				if (combo.getSelectedItem() != null)
				{
					currentValue = ((ComboItem) combo.getSelectedItem()).getValue();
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

		private final Dimension size = new Dimension(18, 8);

		public ComboCellRenderer()
		{
			super();
		}

		/**
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
		{
			String equalityType = "";

			// get value
			if (value != null)
			{
				// Trimmed before matching, so padded text still finds its icon; a null value
				// leaves an empty type and the cell paints only its background.
				equalityType = ((ComboItem) value).getValue().trim();
			}

			// Final copy so the anonymous panel can read it when it paints later.
			final String equalityType1 = equalityType;

			// Create panel
			JPanel p = new JPanel() {

				protected void paintComponent(Graphics g) {

					// Super
					super.paintComponent(g);

					// New graphics
					Graphics2D g2 = (Graphics2D) g.create();
					g2.setColor(Color.black);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

					// Center
					Point center = new Point((getWidth() - size.width) / 2, (getHeight() - size.height) / 2);


					// Draw
					Image image = null;
					// The icon is placed using the fixed 18x8 box, not the image's own size; in
					// the 17x17 cell this gives x = (17 - 18) / 2 = 0 in integer division and y =
					// (17 - 8) / 2 = 4.
					if ( equalityType1.equals(equalityTypes[0]))
					{
						image = icons[0].getImage();
					}
					else if ( equalityType1.equals(equalityTypes[1]))
					{
						image = icons[1].getImage();
					}
					else if ( equalityType1.equals(equalityTypes[2]))
					{
						image = icons[2].getImage();
					}
					else if ( equalityType1.equals(equalityTypes[3]))
					{
						image = icons[3].getImage();
					}
					else if ( equalityType1.equals(equalityTypes[4]))
					{
						image = icons[4].getImage();
					}
					
					if ( image != null)
					{
						g2.drawImage(image,center.x, center.y,null);
					}

					// Dispose
					g2.dispose();
				}
			};

			// Adapt colors
			if (isSelected) {
				// Selection colours reach the screen through the background painted by
				// super.paintComponent; the icon itself is unaffected.
				p.setBackground(list.getSelectionBackground());
				p.setForeground(list.getSelectionForeground());
			} else {
				p.setBackground(list.getBackground());
				p.setForeground(list.getForeground());
			}

			// Return
			p.setPreferredSize(new Dimension(17, 17));
			// A new panel is built on every call, with a 17x17 preferred size so rows and the
			// combo's display area fit the icon.
			return p;

		}

	}

}
