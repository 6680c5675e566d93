package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import org.openide.nodes.PropertySupport;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animObject;

/**
 * A choice parameter of a component (type 7) or of a chart element of a component (type 6),
 * shown as a drop-down list. The stored value is "selected;option0;option1;...", with selected
 * the 0-based index of the chosen option.
 */
public class ComboComponentEditor extends PropertySupport.ReadWrite<String> {

    private final animObject chartObject;
    private final animComponent component;
    private final int index;
    private final int chartIndex;

    /**
     * @param chartObject the element whose chart element holds the parameter (null for a
     * component parameter)
     * @param component the component holding the parameter (null for a chart parameter)
     * @param index index of the parameter in its list
     * @param chartIndex index of the chart element
     */
    public ComboComponentEditor(animObject chartObject, animComponent component, int index, int chartIndex) {
        super("combo" + index, String.class, "", "");
        this.chartObject = chartObject;
        this.component = component;
        this.index = index;
        this.chartIndex = chartIndex;
    }

    private String raw() {
        // A component parameter takes precedence. When component is null, chartObject must be set.
        // A missing value reads as "0", which means index 0 with no options.
        String v = component != null ? component.getV(index) : chartObject.getChartV(chartIndex, index);
        return v == null ? "0" : v;
    }

    private void store(String v) {
        if (component != null) {
            component.setV(index, v);
        } else {
            chartObject.setChartV(chartIndex, index, v);
        }
    }

    /** The options of the list. */
    public String[] getOptions() {
        String[] arr = raw().split(";");
        // "1;red;green" splits into ["1","red","green"], giving the options ["red","green"]. "0"
        // gives none. Math.max keeps ";" (which splits to an empty array) at zero options.
        String[] ret = new String[Math.max(0, arr.length - 1)];
        System.arraycopy(arr, 1, ret, 0, ret.length);
        return ret;
    }

    /**
     * A missing or non-numeric index counts as 0.
     */
    private int selected() {
        try {
            return Integer.parseInt(raw().split(";")[0].trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public String getValue() {
        String[] o = getOptions();
        int s = selected();
        // An index outside the options shows as "".
        return s >= 0 && s < o.length ? o[s] : "";
    }

    @Override
    public void setValue(String val) {
        String[] o = getOptions();
        int s = -1;
        for (int i = 0; i < o.length; i++) {
            if (o[i].equals(val)) {
                s = i;
                break;
            }
        }
        // A value that is not one of the options leaves the stored string unchanged.
        if (s < 0) {
            return;
        }
        // Only the index is rewritten and the option order is kept. For example, choosing "green"
        // in "0;red;green" stores "1;red;green".
        StringBuilder sb = new StringBuilder(String.valueOf(s));
        for (String opt : o) {
            sb.append(';').append(opt);
        }
        store(sb.toString());
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return new PropertyEditorSupport() {
            @Override
            public String[] getTags() {
                // Returning tags makes the property sheet show a drop-down list instead of a text
                // field.
                return getOptions();
            }

            @Override
            public String getAsText() {
                Object v = getValue();
                return v == null ? "" : v.toString();
            }

            @Override
            public void setAsText(String text) {
                setValue(text);
            }
        };
    }
}
