/*
 * Exposes one string value of an animObject chart as a typed node property, addressed by chart
 * index and by entry index within that chart. The property type comes from a sample value's class.
 * Reads and writes convert between the stored string and String, Integer, Double, Color or
 * Boolean.
 */
package org.renvimex.editor.svgeditor.animations;

import java.awt.Color;
import java.util.ResourceBundle;

import org.openide.nodes.PropertySupport;

public class MyPropertySupportReadWriteChart extends PropertySupport.ReadWrite {
	private animObject _object = null;
	private final Integer _index;
	private Integer _chartIndex;
	private Object _typeSample;

	MyPropertySupportReadWriteChart(animObject object, Integer index, Integer chartIndex, Object typeSample) {
		// Every instance uses the name "Status", with one bundle text as both display name and
		// short description.
		super("Status", typeSample.getClass(), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-USERS"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-USERS"));
		_object = object;
		_index = index;
		_chartIndex = chartIndex;
		_typeSample = typeSample;

	}

	@Override
	public Object getValue() {
		String value = _object.getChartV(_chartIndex, _index);
		if (_typeSample.getClass() == String.class) {
			return value;
		} else if (_typeSample.getClass() == Integer.class) {
			return Integer.valueOf(value);
		} else if (_typeSample.getClass() == Double.class) {
			return Double.valueOf(value);
		} else if (_typeSample.getClass() == java.awt.Color.class) {
			Color color;
			// Accepts text starting "#RRGGBB" and reads three hex pairs: "#00FF10" gives (0, 255,
			// 16). Anything else falls back to white.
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
			// A Boolean is true only when the trimmed stored text equals "1".
			return value.trim().equals("1");
		}

		// Unhandled sample types return the stored string unchanged.
		return _object.getChartV(_chartIndex, _index);
	}

	@Override
	public void setValue(Object value) {
		if (_typeSample.getClass() == String.class) {
			_object.setChartV(_chartIndex, _index, (String) value);
		} else if (_typeSample.getClass() == Color.class) {
			Color color = (Color) value;
			// The colour is stored as uppercase hex without alpha, e.g. (0, 255, 16) becomes
			// "#00FF10".
			_object.setChartV(_chartIndex, _index, String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
		} else if (_typeSample.getClass() == Integer.class) {
			Integer i = (Integer) value;
			_object.setChartV(_chartIndex, _index, String.valueOf(i));
		} else if (_typeSample.getClass() == Double.class) {
			_object.setChartV(_chartIndex, _index, value.toString());
		} else if (_typeSample.getClass() == Boolean.class) {
			Boolean b = (Boolean) value;
			// Booleans are stored as "1" or "0", matching what getValue reads back.
			if (b) {
				_object.setChartV(_chartIndex, _index, "1");
			} else {
				_object.setChartV(_chartIndex, _index, "0");
			}
		}

	}
}
