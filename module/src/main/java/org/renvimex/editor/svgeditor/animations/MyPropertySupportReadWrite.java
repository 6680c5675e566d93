/*
 * Exposes one string entry of an animComponent, chosen by index, as a typed node property. The
 * type comes from the class of a sample value. getValue and setValue convert between the stored
 * string and String, Integer, Double, Color or Boolean.
 */
package org.renvimex.editor.svgeditor.animations;

import java.awt.Color;
import java.util.ResourceBundle;

import org.openide.nodes.PropertySupport;

public class MyPropertySupportReadWrite extends PropertySupport.ReadWrite {
	private animComponent _object = null;
	private Integer _index;
	private Object _typeSample;

	MyPropertySupportReadWrite(animComponent object, Integer index, Object typeSample) {
		// Every instance is registered under the name "Status", with the same bundle text as both
		// display name and short description.
		super("Status", typeSample.getClass(), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-USERS"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-USERS"));
		_object = object;
		_index = index;
		_typeSample = typeSample;

	}

	@Override
	public Object getValue() {
		String value = _object.getV(_index);
		if (_typeSample.getClass() == String.class) {
			return value;
		} else if (_typeSample.getClass() == Integer.class) {
			return Integer.valueOf(value);
		} else if (_typeSample.getClass() == Double.class) {
			return Double.valueOf(value);
		} else if (_typeSample.getClass() == java.awt.Color.class) {
			Color color;
			// Colour text must begin with "#RRGGBB": "#FF8000" gives (255, 128, 0). Shorter text,
			// or text without "#", yields white.
			if (value.length() >= 7 && value.startsWith("#")) {
				color = new Color(
						Integer.valueOf(value.substring(1, 3), 16),
						Integer.valueOf(value.substring(3, 5), 16),
						Integer.valueOf(value.substring(5, 7), 16));
			} else {
				color = new Color(255, 255, 255);
			}
			return color;
		} else if (_typeSample.getClass() == Boolean.class) {
			// Only the trimmed text "1" reads as true; "0", "true" or empty text read as false.
			return value.trim().equals("1");
		}

		// Sample types outside the five handled ones get the raw string.
		return _object.getV(_index);
	}

	@Override
	public void setValue(Object value) {
		if (_typeSample.getClass() == String.class) {
			_object.setV(_index, (String) value);
		} else if (_typeSample.getClass() == Color.class) {
			Color color = (Color) value;
			// Colours are written back as uppercase "#RRGGBB", so (255, 128, 0) becomes "#FF8000"
			// and alpha is dropped.
			_object.setV(_index, String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
		} else if (_typeSample.getClass() == Integer.class) {
			Integer i = (Integer) value;
			_object.setV(_index, String.valueOf(i));
		} else if (_typeSample.getClass() == Double.class) {
			_object.setV(_index, value.toString());
		} else if (_typeSample.getClass() == Boolean.class) {
			Boolean b = (Boolean) value;
			if (b) {
				_object.setV(_index, "1");
			} else {
				_object.setV(_index, "0");
			}
		}

	}
}
