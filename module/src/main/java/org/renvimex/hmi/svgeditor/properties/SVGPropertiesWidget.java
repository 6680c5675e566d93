package org.renvimex.hmi.svgeditor.properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The editor of one property: by default a text field that sets the value when Enter is pressed
 * or the field loses the focus. Subclasses give other components.
 */
public class SVGPropertiesWidget {

    protected final SVGPropertyItem propertyItem;
    protected JComponent component;

    public SVGPropertiesWidget(SVGPropertyItem propertyItem) {
        this.propertyItem = propertyItem;
    }

    /** The value shown first: the common value, or the default. */
    protected String getInitialValue() {
        String v = propertyItem.getGeneralPropertyValue();
        // An empty common value counts as missing, so the default is shown instead.
        return v == null || v.isEmpty() ? propertyItem.getDefaultPropertyValue() : v;
    }

    /** Sets the value when it changed. */
    protected void valueChanged(String value) {
        // Sets nothing when the value equals the common value. This keeps a focus loss after Enter
        // from setting it a second time.
        if (value != null && !value.equals(propertyItem.getGeneralPropertyValue())) {
            propertyItem.changePropertyValue(value);
        }
    }

    /** True when the value may be set (subclasses check it). */
    protected boolean isValid(String value) {
        return true;
    }

    /** A text field bound to the property. */
    protected JComponent createTextField() {
        final JTextField field = new JTextField(getInitialValue(), 12);
        ActionListener commit = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (isValid(field.getText())) {
                    valueChanged(field.getText());
                } else {
                    // On Enter, invalid text is replaced by the initial value. On focus loss, it
                    // is left as typed and nothing is set.
                    field.setText(getInitialValue());
                }
            }
        };
        field.addActionListener(commit);
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (isValid(field.getText())) {
                    valueChanged(field.getText());
                }
            }
        });
        return field;
    }

    public JComponent getComponent() {
        // Built once and kept, so repeated calls return the same component.
        if (component == null) {
            component = createTextField();
        }
        return component;
    }

    public SVGPropertyItem getPropertyItem() {
        return propertyItem;
    }
}
