/*
 * Shows a property as a JComboBox whose items are the labels of getValues(), while the value it
 * commits is the matching key, kept in a parallel list in the same order. Subclasses override
 * getValues() and isEditable() to change what is offered and whether free text is allowed.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * A combo of the values the description allows.
 */
public class SVGPropertiesComboWidget extends SVGPropertiesWidget {

    public SVGPropertiesComboWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    /** Whether a value can be typed. */
    protected boolean isEditable() {
        return false;
    }

    /** The values offered (value to label). */
    protected java.util.LinkedHashMap<String, String> getValues() {
        return propertyItem.getPossibleValues();
    }

    @Override
    public javax.swing.JComponent getComponent() {
        if (component == null) {
            final java.util.List<String> keys = new java.util.ArrayList<String>(getValues().keySet());
            final javax.swing.JComboBox<String> combo = new javax.swing.JComboBox<String>();
            for (String k : keys) {
                combo.addItem(getValues().get(k));
            }
            combo.setEditable(isEditable());
            String current = getInitialValue();
            // The current value is looked up among keys, not labels. A value that is not offered
            // is shown as typed text in an editable combo, and as no selection otherwise.
            int index = keys.indexOf(current);
            if (index >= 0) {
                combo.setSelectedIndex(index);
            } else if (isEditable()) {
                combo.setSelectedItem(current);
            } else {
                combo.setSelectedIndex(-1);
            }
            // The listener is added after the initial selection, so setting it up fires no change.
            // A typed value that matches no item has index -1 and is committed as its text.
            combo.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    int i = combo.getSelectedIndex();
                    if (i >= 0 && i < keys.size()) {
                        valueChanged(keys.get(i));
                    } else if (combo.getSelectedItem() != null) {
                        valueChanged(combo.getSelectedItem().toString());
                    }
                }
            });
            component = combo;
        }
        return component;
    }
}
