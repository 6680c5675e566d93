/*
 * Offers as fill sources the variables of the type 4 entries in the component data of the current
 * document, preselects the element's current replacement, and on OK writes it back through
 * setCompReplacementFill. The first combo entry is the localized no-change text, which is written
 * as an empty string.
 */
package org.renvimex.editor.svgeditor.gui;

import com.google.gson.Gson;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import objects.AttrComponent;
import objects.AttrComponentInside;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.svg.SVGDocument;

/**
 * Fill of an element of a component taken from a colour parameter of the component, with a
 * brightness in percent (100 keeps the colour). Stored in the element as
 * "variable,brightness"; "no change" keeps the drawn fill.
 */
public class AnimComponentReplaceFillColor extends AnimDialogBase {

    private final String nochange = bundle.getString("NOCHANGE");
    private final animObject obj;
    private final JComboBox<String> jComboVariable = new JComboBox<String>();
    private final JSpinner jSpinnerBrightness = new JSpinner(new SpinnerNumberModel(100, 1, 500, 1));

    public AnimComponentReplaceFillColor(java.awt.Frame parent, boolean modal, animObject obj) {
        super(parent, modal, bundle.getString("REPLACEFILL-TITLE"));
        this.obj = obj;
        jComboVariable.addItem(nochange);
        try {
            SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
            // The component description is JSON in the componentData attribute of the root
            // element, parsed with Gson. Any read or parse error is logged and leaves only the
            // no-change entry.
            String json = doc.getRootElement().getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
            if (json != null && !json.isEmpty()) {
                AttrComponent aco = new Gson().fromJson(json, AttrComponent.class);
                if (aco != null && aco.list != null) {
                    for (AttrComponentInside ins : aco.list) {
                        if (ins.type != null && ins.type == 4) {
                            jComboVariable.addItem(ins.variableName);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        String[] cur = obj.getCompReplacementFillArray();
        if (cur != null && cur.length > 0 && !cur[0].isEmpty()) {
            boolean found = false;
            for (int i = 0; i < jComboVariable.getItemCount(); i++) {
                if (cur[0].equals(jComboVariable.getItemAt(i))) {
                    found = true;
                }
            }
            // A stored variable that is no longer in the component data is still added, so the
            // current setting shows and is kept unchanged on OK.
            if (!found) {
                jComboVariable.addItem(cur[0]);
            }
            jComboVariable.setSelectedItem(cur[0]);
            if (cur.length > 1) {
                // A second part that is not an integer falls back to 100; e.g. "vColor,80" gives
                // 80 and "vColor,abc" gives 100.
                try {
                    jSpinnerBrightness.setValue(Integer.valueOf(cur[1].trim()));
                } catch (Exception ignored) {
                    jSpinnerBrightness.setValue(100);
                }
            }
        }
        addRow(bundle.getString("ReplacementVariable"), jComboVariable);
        addRow(bundle.getString("Brightness"), jSpinnerBrightness);
        finish();
    }

    @Override
    protected boolean apply() {
        String v = (String) jComboVariable.getSelectedItem();
        if (v == null || v.equals(nochange)) {
            obj.setCompReplacementFill("");
        } else {
            // For example, variable vColor at 80 percent is stored as vColor,80.
            obj.setCompReplacementFill(v + "," + jSpinnerBrightness.getValue());
        }
        return true;
    }
}
