/*
 * Combo box of fixed point sizes that writes the chosen size either to the default for new
 * elements or to the selected elements. Every action event calls writeSize, which parses the
 * selected string and respects the isDisabled switch.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import org.jdesktop.swingx.util.OS;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;

public class FontSizeComboBox extends JComboBox {
	public FontSizeComboBox() {
		super();
		setFont(getCreationString.FONT);

		Dimension dim;
		// 40 pixels wide, or 66 on macOS; getPreferredSize repeats this choice.
		if (!OS.isMacOSX())
			dim = new Dimension(40, optionBar.myheight);
		else
			dim = new Dimension(66, optionBar.myheight);

		setMinimumSize(dim);
		setMaximumSize(dim);
		setPreferredSize(dim);

		setBorder(null);
		setOpaque(false);
		addItem("6");
		addItem("7");
		addItem("8");
		addItem("9");
		addItem("10");
		addItem("11");
		addItem("12");
		addItem("13");
		addItem("14");
		addItem("15");
		addItem("16");
		addItem("18");
		addItem("20");
		addItem("22");
		addItem("24");
		addItem("26");
		addItem("28");
		addItem("32");
		addItem("36");
		addItem("40");
		addItem("44");
		addItem("48");
		addItem("54");
		addItem("60");
		addItem("66");
		addItem("72");
		addItem("80");
		addItem("88");
		addItem("96");
		// Added after the items, so filling the list does not trigger writeSize.
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				writeSize();
			}
		});
	}

	/**
	 * Returns -1 when nothing is selected.
	 */
	public int getIndex() {
		return this.getSelectedIndex();
	}

	public Boolean isDisabled = false;

	

	/**
	 * A selection that is not an integer string writes nothing, nor does a call while isDisabled
	 * is true. With no elements selected the size becomes the creation default; otherwise a value
	 * such as 14 is formatted with the bundle's %DPT pattern and applied to the selection before
	 * it is told it changed.
	 */
	public void writeSize() {
		Integer num = 12;
		boolean success = true;
		try {
			String tf = (String) this.getSelectedItem();
			num = Integer.parseInt(tf);
		} catch (Exception ex) {
			success = false;
		}
		if (success && num != null && !isDisabled) {
			Integer count = getSetSelectedItemsProperties.getNumberOfSelectedElements(Boolean.valueOf(true));
			if (count.intValue() == 0) {
				getCreationString.setFontSize(num);
			} else {
				getSetSelectedItemsProperties.setFontSize(String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("%DPT"), num));
				Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim;
		if (!OS.isMacOSX())
			dim = new Dimension(40, optionBar.myheight);
		else
			dim = new Dimension(66, optionBar.myheight);
		return dim;
	}
}
