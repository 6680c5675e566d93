/*
 * Edits a numeric property with a JSpinner from getMinimum() to 1e6 in steps of 1, and commits
 * each spinner change as text formatted by EditorToolkit.format.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * A number (a spinner); lengths may keep their unit.
 */
public class SVGPropertiesNumberChooserWidget extends SVGPropertiesWidget {

    public SVGPropertiesNumberChooserWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    protected double getMinimum() {
        // Value type "positivenumberchooser" starts at 0; any other type allows values down to
        // -1e6.
        return "positivenumberchooser".equals(propertyItem.getPropertyValueType()) ? 0 : -1e6;
    }

    @Override
    public javax.swing.JComponent getComponent() {
        if (component == null) {
            double value = 0;
            try {
                // Falls back to 0 when the initial text cannot be converted. Math.max then lifts
                // the start value to the minimum, as SpinnerNumberModel requires, so -5 on a
                // positive chooser starts at 0.
                value = org.renvimex.hmi.svgeditor.EditorToolkit.getPixelledNumber(getInitialValue());
            } catch (Exception ex) {
                value = 0;
            }
            final javax.swing.JSpinner spinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(Math.max(getMinimum(), value), getMinimum(), 1e6, 1.0));
            spinner.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    valueChanged(org.renvimex.hmi.svgeditor.EditorToolkit.format(((Number) spinner.getValue()).doubleValue()));
                }
            });
            component = spinner;
        }
        return component;
    }
}
