/*
 * Fills the fields from the element's attrSlider, which is created empty when missing, and on OK
 * checks the tags with CheckTag.formulaParse before writing anything back. The second tag and
 * range fields are enabled only for the two-handle kinds, combo index 2 and 3. Writing is
 * bracketed by unregistering and then registering the object's tag database references, so the
 * counts follow the tags that end up stored.
 */
package org.renvimex.editor.svgeditor.gui;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import objects.AttrSlider;

/**
 * Slider animation of an element: the tag written by the slider, its range, the slider kind
 * (horizontal or vertical, one or two handles), the length of the track and, for two handles,
 * the second tag and range.
 */
public class AnimSliderJPanel extends AnimDialogBase {

    private final animObject obj;
    private final JTextField jTextTag = new JTextField(24);
    private final JTextField jTextMin = new JTextField(8);
    private final JTextField jTextMax = new JTextField(8);
    private final JComboBox<String> jComboType = new JComboBox<String>(new String[]{
        bundle.getString("SLIDER-TYPE-0"), bundle.getString("SLIDER-TYPE-1"),
        bundle.getString("SLIDER-TYPE-2"), bundle.getString("SLIDER-TYPE-3")});
    private final JTextField jTextLength = new JTextField(8);
    private final JTextField jTextTag2 = new JTextField(24);
    private final JTextField jTextMin2 = new JTextField(8);
    private final JTextField jTextMax2 = new JTextField(8);

    public AnimSliderJPanel(java.awt.Frame parent, boolean modal, animObject obj) {
        super(parent, modal, bundle.getString("SLIDER-TITLE"));
        this.obj = obj;
        if (obj.attrSlider == null) {
            obj.attrSlider = new AttrSlider();
        }
        AttrSlider s = obj.attrSlider;
        addRow(bundle.getString("SLIDER-TAG"), jTextTag);
        addRow(bundle.getString("SLIDER-MIN"), jTextMin);
        addRow(bundle.getString("SLIDER-MAX"), jTextMax);
        addRow(bundle.getString("SLIDER-TYPE"), jComboType);
        addRow(bundle.getString("SLIDER-LENGTH"), jTextLength);
        addRow(bundle.getString("SLIDER-TAG2"), jTextTag2);
        addRow(bundle.getString("SLIDER-MIN2"), jTextMin2);
        addRow(bundle.getString("SLIDER-MAX2"), jTextMax2);
        jTextTag.setText(obj.getAttrSliderTag());
        jTextMin.setText(s.min);
        jTextMax.setText(s.max);
        int type = 0;
        try {
            type = Integer.parseInt(s.type);
        } catch (Exception ex) {
            type = 0;
        }
        // A stored kind that is not a number from 0 to 3 shows as the first kind.
        jComboType.setSelectedIndex(type >= 0 && type < 4 ? type : 0);
        jTextLength.setText(s.length);
        jTextTag2.setText(s.tag2 == null ? "" : s.tag2);
        jTextMin2.setText(s.min2 == null ? "" : s.min2);
        jTextMax2.setText(s.max2 == null ? "" : s.max2);
        // The listener is added after the initial selection, and updateSecond runs once by hand to
        // set the enabled state for the stored kind.
        jComboType.addActionListener(e -> updateSecond());
        updateSecond();
        finish();
    }

    private boolean twoHandles() {
        return jComboType.getSelectedIndex() >= 2;
    }

    private void updateSecond() {
        jTextTag2.setEnabled(twoHandles());
        jTextMin2.setEnabled(twoHandles());
        jTextMax2.setEnabled(twoHandles());
    }

    private String checkTag(String text, String name) {
        // Returns empty for a blank tag, null after showing the parse error, or else the checked
        // text trimmed; apply treats null as a reason to keep the dialog open.
        if (text.trim().isEmpty()) {
            return "";
        }
        CheckTag.FormulaParseRes res = CheckTag.formulaParse(text, name, ProjectData.TYPE_All.name, true, false, false);
        if (!res.ok) {
            JOptionPane.showMessageDialog(this, res.errorText, res.errorTitle, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return res.text.trim();
    }

    private static boolean isNumberOrTag(String s) {
        // Only a non-blank value is required; the text itself, number or tag, is not checked.
        return !s.trim().isEmpty();
    }

    @Override
    protected boolean apply() {
        String tag = checkTag(jTextTag.getText(), bundle.getString("SLIDER-TAG"));
        if (tag == null) {
            return false;
        }
        // For one-handle kinds the second tag is not checked and counts as empty.
        String tag2 = twoHandles() ? checkTag(jTextTag2.getText(), bundle.getString("SLIDER-TAG2")) : "";
        if (tag2 == null) {
            return false;
        }
        if (!isNumberOrTag(jTextMin.getText()) || !isNumberOrTag(jTextMax.getText())) {
            JOptionPane.showMessageDialog(this, bundle.getString("SLIDER-RANGE-ERROR"), getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // References are released before the fields change, while the old tags are still stored.
        obj.unregisterTagDBreferences();
        AttrSlider s = obj.attrSlider;
        s.min = jTextMin.getText().trim();
        s.max = jTextMax.getText().trim();
        s.type = String.valueOf(jComboType.getSelectedIndex());
        s.length = jTextLength.getText().trim().isEmpty() ? "1" : jTextLength.getText().trim();
        if (twoHandles() && !tag2.isEmpty()) {
            s.tag2 = tag2;
            // A blank second range takes the first one; e.g. min 0 with min2 blank stores min2 as
            // 0.
            s.min2 = jTextMin2.getText().trim().isEmpty() ? s.min : jTextMin2.getText().trim();
            s.max2 = jTextMax2.getText().trim().isEmpty() ? s.max : jTextMax2.getText().trim();
        } else {
            // Without a second handle or second tag, every second-handle value, including its
            // alias, is cleared.
            s.tag2 = null;
            s.alias2 = null;
            s.min2 = null;
            s.max2 = null;
        }
        // setAttrSliderTag resolves the alias and writes the SVG
        obj.setAttrSliderTag(tag);
        // References are registered after setAttrSliderTag, so the new first tag is counted too.
        obj.registerTagDBreferences();
        return true;
    }
}
