package org.renvimex.editor.svgeditor.newEffects.easing;

import java.util.ResourceBundle;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Easing of a time group of an effect. Entry 0 is the default easing of the runtime (stored as
 * an empty text), then the named easings of {@link Easing#NAMES}.
 */
public class easingCombo extends JComboBox<String> {

    public easingCombo() {
        super();
    }

    /** Fills the list. */
    public void initMe() {
        DefaultComboBoxModel<String> m = new DefaultComboBoxModel<String>();
        // Index 0 shows translated text while its stored value is empty, so map by index, never by
        // the shown string.
        m.addElement(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/newEffects/Bundle").getString("EASING-DEFAULT"));
        for (String n : Easing.NAMES) {
            m.addElement(n);
        }
        setModel(m);
        setSelectedIndex(0);
    }
}
