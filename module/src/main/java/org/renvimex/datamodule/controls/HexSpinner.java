/*
 * Provides a JSpinner editor whose text field shows and accepts numbers in hexadecimal.
 * HexNumberEditor installs HexNumberFormatterFactory, which supplies a HexNumberFormatter to
 * convert between text and Integer.
 */
package org.renvimex.datamodule.controls;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.text.DefaultFormatterFactory;

public class HexSpinner {

    public static class HexNumberEditor extends JSpinner.NumberEditor {

        public HexNumberEditor(JSpinner spinner) {
            super(spinner);
            JFormattedTextField ftf = getTextField();
            ftf.setEditable(true);
            ftf.setFormatterFactory(new HexNumberFormatterFactory());
        }

    }

    static class HexNumberFormatterFactory extends DefaultFormatterFactory {

        public HexNumberFormatterFactory() {
            super(new HexNumberFormatter());
        }

    }

    static class HexNumberFormatter extends JFormattedTextField.AbstractFormatter {

        private HexNumberFormatter() {
            super();
        }

        @Override
        public String valueToString(Object value) {
            // Pads the text to at least two digits but does not clamp it: 10 gives "0a" and 300
            // gives "12c".
            String rv = Integer.toHexString(((Number) value).intValue());
            while (rv.length() < 2) {
                rv = "0" + rv;
            }
            return rv;
        }

        @Override
        public Object stringToValue(String string) {
            // Characters that are not hex digits are dropped first, so "0x1F" becomes "01F" and
            // parses to 31. The result is clamped to 0..255, so "1ff" gives 255. If no hex digits
            // are left, or the digits exceed an int, parseInt throws NumberFormatException.
            int value = Integer.parseInt(string.replaceAll("[^0-9a-fA-F]", ""), 16);
            if (value < 0) {
                value = 0;
            } else if (value > 255) {
                value = 255;
            }
            return value; // Integer value 0-255
        }
    }

}
