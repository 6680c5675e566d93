/*
 * Combo box of fonts that writes the chosen family either to the defaults for new elements or to
 * the selected elements, and previews the choice on target components. The constructor fills the
 * list from the project's font names or from the system fonts, holding disableAction true until
 * the end so that filling writes nothing. Two listeners react to a choice: the action listener
 * writes the family, the item listener restyles the targets. removeListeners detaches both.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

public class FontChooser extends JComboBox {
	public Boolean disableAction = true;
	private boolean layingOut = false;
	private ActionListener actListener = null;
	private ItemListener itemListener = null;

	public FontChooser(final Component... targets) {
		Font sel = getCreationString.FONT;
		// With no elements selected the family becomes the creation default; otherwise it is
		// written to the selection wrapped in single quotes and the selection is told it changed.
		actListener = new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent actEvt) {
				// disableAction blocks writes while true; the first addItem in the constructor
				// selects an item and fires this listener.
				if (!disableAction) {
					Font font = (Font) FontChooser.this.getSelectedItem();
					String ls = font.getFamily();
					Integer num = getSetSelectedItemsProperties.getNumberOfSelectedElements(true);
					if (num == 0) {
						getCreationString.setFont(ls);
					} else {
						getSetSelectedItemsProperties.setFontFamily("'" + ls + "'");
						Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
					}
				}
			}

		};
		this.addActionListener(actListener);
		setFont(sel);
		Dimension dim = new Dimension(112, optionBar.myheight);

		setMinimumSize(dim);
		setMaximumSize(dim);
		setPreferredSize(dim);

		// Project fonts: each name is loaded once, preferably from its TrueType file, else as a
		// plain 14 point font of that name; a name that throws is left out.
		if (ProjectData.NewFonts) {
			if (data.fonts != null) {
				ArrayList<String> fnd = new ArrayList<String>();
				for (String ls : data.fonts) {
					if (!fnd.contains(ls))
						try {
							fnd.add(ls);
							Font F = null;
							try {
								F = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(data.fontsTTF
										.getFontFilePath(ls)));
							} catch (Exception e) {
							}
							if (F == null) {
								F = new Font(ls, Font.PLAIN, 14);
							}
							addItem((Object) F);
						} catch (Exception e) {
						}
				}
			}
		} else {
			// System fonts sorted by name; a font is kept only if it can display its own name
			// (canDisplayUpTo returns -1), and only the first of each family.
			Font[] l = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

			Arrays.sort(l, new Comparator() {

				@Override
				public final int compare(Object o1, Object o2) {
					Font p1 = (Font) o1;
					Font p2 = (Font) o2;
					return p1.getName().compareTo(p2.getName());
				}

			});
			ArrayList<String> fonts = new ArrayList<String>();
			for (Font f : l) {
				if (f.canDisplayUpTo(f.getName()) == -1 && !fonts.contains(f.getFamily())) {
					addItem((Object) f);
					fonts.add(f.getFamily());
				}
			}
		}
		// One base size per target, filled in on that target's first change.
		final Float[] baseSizes = new Float[targets.length];
		itemListener = new ItemListener() {
			@Override
			public final void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;
				Font f1 = (Font) e.getItem();
				for (int i = 0; i < targets.length; i++) {
					Component component = targets[i];
					try {
						Font src = f1;
						// The target's size at the first change plus 6 is used, so repeated
						// changes keep the same size.
						if (baseSizes[i] == null)
							baseSizes[i] = component.getFont().getSize() + 6f;
						float size = baseSizes[i];
						// A font that cannot display its own name is replaced by 14 point
						// SansSerif before the size is derived.
						if (src.canDisplayUpTo(src.getName()) != -1)
							src = new Font("SansSerif", Font.PLAIN, 14);
						component.setFont(src.deriveFont(size));
					} catch (Exception e2) {
					}
				}
			}
		};
		this.addItemListener(itemListener);
		setRenderer(new FontCellRenderer());
		// Writes are enabled only now, after the items and listeners are in place.
		disableAction = false;
	}

	public void removeListeners(){
		this.removeActionListener(actListener);
		this.removeItemListener(itemListener);
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(112, optionBar.myheight);
	}

	@Override
	public void doLayout() {
		// layingOut marks the span of super.doLayout so that getSize can tell layout calls apart.
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();
		if (!layingOut)
			dim.width = 200;
		return dim;
	}

	@SuppressWarnings("unchecked")
	static final class FontCellRenderer implements ListCellRenderer {

		private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		@Override
		public final Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			// to default to standard rendering
			final Font font = (Font) value;
			final String fontName = font.getFamily();

			Component renderer = null;
			try {
				renderer = defaultRenderer.getListCellRendererComponent(list, fontName, index, isSelected,
						cellHasFocus);
			} catch (Exception e) {
			}
			// An index below 0 is the closed box's own display, which keeps the default font; list
			// rows show the family name in that font, 6 points above the renderer's size.
			if (index < 0 && renderer != null)
				return renderer;

			try {
				Font src = font;
				float size = renderer.getFont().getSize() + 6;
				if (src.canDisplayUpTo(src.getName()) != -1)
					src = new Font("SansSerif", Font.PLAIN, 14);
				renderer.setFont(src.deriveFont(size));
			} catch (Exception e2) {
			}
			return renderer;
		}
	}
}
