/*
 * Popup panel that edits three snap settings kept as public fields of the editor: snapToPoints,
 * inteligentSnap and snapDistance. load copies the fields into the controls. Every change of a
 * control calls store, which writes all three back at once. The loading flag keeps the listener
 * calls fired during load from writing half-loaded values back into the editor.
 */
package org.renvimex.editor.svgeditor;

import java.awt.FlowLayout;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Popup panel of the snap settings of the view editor: snapping to the points of other elements,
 * the smart guides, and the snap distance in screen pixels.
 */
public class snapPointsSettingsForm extends JPanel {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle");
    private final JCheckBox jCheckPoints = new JCheckBox(bundle.getString("SNAP-POINTS"));
    private final JCheckBox jCheckGuides = new JCheckBox(bundle.getString("SNAP-GUIDES"));
    /**
     * Distance defaults to 8, with a range of 1 to 100 in steps of 1. The model holds doubles,
     * matching snapDistance.
     */
    private final JSpinner jSpinnerDistance = new JSpinner(new SpinnerNumberModel(8.0, 1.0, 100.0, 1.0));
    /**
     * True only while load sets the controls.
     */
    private boolean loading = false;

    public snapPointsSettingsForm() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        add(jCheckPoints);
        add(jCheckGuides);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        row.add(new JLabel(bundle.getString("SNAP-DISTANCE")));
        row.add(jSpinnerDistance);
        add(row);
        jCheckPoints.addActionListener(e -> store());
        jCheckGuides.addActionListener(e -> store());
        jSpinnerDistance.addChangeListener(e -> store());
        // Runs after the listeners are attached, which is why store must check the loading flag.
        load();
    }

    /** Shows the current settings of the editor. */
    public void load() {
        // With no editor the controls keep their built-in defaults.
        if (Editor.getEditor() == null) {
            return;
        }
        loading = true;
        try {
            jCheckPoints.setSelected(Editor.getEditor().snapToPoints);
            jCheckGuides.setSelected(Editor.getEditor().inteligentSnap);
            jSpinnerDistance.setValue(Editor.getEditor().snapDistance);
        } finally {
            loading = false;
        }
    }

    private void store() {
        if (loading || Editor.getEditor() == null) {
            return;
        }
        Editor.getEditor().snapToPoints = jCheckPoints.isSelected();
        Editor.getEditor().inteligentSnap = jCheckGuides.isSelected();
        // The spinner value is read through Number, so any numeric type the model holds is
        // accepted.
        Editor.getEditor().snapDistance = ((Number) jSpinnerDistance.getValue()).doubleValue();
    }
}
