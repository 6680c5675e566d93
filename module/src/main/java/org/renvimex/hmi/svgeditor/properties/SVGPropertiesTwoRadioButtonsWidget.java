/*
 * Shows the first two possible values of the property as radio buttons in one ButtonGroup; each
 * button shows its label and commits its key.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * One of two values (the first two of the description) as radio buttons.
 */
public class SVGPropertiesTwoRadioButtonsWidget extends SVGPropertiesWidget {

    public SVGPropertiesTwoRadioButtonsWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    public javax.swing.JComponent getComponent() {
        if (component == null) {
            javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 0));
            javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
            String current = getInitialValue();
            int count = 0;
            for (final java.util.Map.Entry<String, String> e : propertyItem.getPossibleValues().entrySet()) {
                // The counter stops at the third entry, so any further values are ignored.
                if (count++ == 2) {
                    break;
                }
                // A button starts selected only when its key equals the initial value; if neither
                // key matches, no button is selected.
                javax.swing.JRadioButton button = new javax.swing.JRadioButton(e.getValue(), e.getKey().equals(current));
                button.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent ev) {
                        // Clicking the button that is already chosen sends an equal value, which
                        // valueChanged ignores.
                        valueChanged(e.getKey());
                    }
                });
                group.add(button);
                panel.add(button);
            }
            component = panel;
        }
        return component;
    }
}
