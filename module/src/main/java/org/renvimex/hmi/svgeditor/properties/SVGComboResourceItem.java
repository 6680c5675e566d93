/*
 * Represents one choice in a resource combo box: getValue returns the value stored for it,
 * toString supplies the label shown, and getResourceImage returns a preview component. With an
 * element, the preview comes from the editor's resource image manager, keyed by that element's id
 * attribute; without one, a transparent empty panel keeps the slot filled.
 */
package org.renvimex.hmi.svgeditor.properties;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

public class SVGComboResourceItem {

	private String value;
	private String text;
	private JComponent resourceImage = null;

	public SVGComboResourceItem(SVGHandle handle, String value, String text, Element element) {
		this.value = value;
		this.text = text;
		if (element != null) {
			resourceImage = Editor.getEditor().getResourceImageManager().getResourceRepresentation(handle, element.getAttribute("id"), true, null);
		} else {
			resourceImage = new JPanel();
			resourceImage.setOpaque(false);
		}
	}

	public String getValue() {
		return value;
	}

	public JComponent getResourceImage() {
		return resourceImage;
	}

	/**
	 * Returns the display text rather than the value, so a combo box that renders entries with
	 * toString shows the label.
	 */
	@Override
	public String toString() {
		return text;
	}
}
