/*
 * Edits a value in 0..1 with a JSlider of 0..100, committing value/100 formatted by
 * EditorToolkit.format.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * A value from 0 to 1 (opacities) on a slider.
 */
public class SVGPropertiesSliderWidget extends SVGPropertiesWidget {

    public SVGPropertiesSliderWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    public javax.swing.JComponent getComponent() {
        if (component == null) {
            double value = 1;
            try {
                value = Double.parseDouble(getInitialValue());
            } catch (Exception ex) {
                // Unparsable text starts the slider at 1. Values are clamped to 0..1 and scaled,
                // so 0.354 becomes 35.
                value = 1;
            }
            final javax.swing.JSlider slider = new javax.swing.JSlider(0, 100, (int) Math.round(Math.max(0, Math.min(1, value)) * 100));
            slider.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    // Commits only once a drag ends, so a drag yields one change rather than one
                    // per step.
                    if (!slider.getValueIsAdjusting()) {
                        valueChanged(org.renvimex.hmi.svgeditor.EditorToolkit.format(slider.getValue() / 100.0));
                    }
                }
            });
            component = slider;
        }
        return component;
    }
}
