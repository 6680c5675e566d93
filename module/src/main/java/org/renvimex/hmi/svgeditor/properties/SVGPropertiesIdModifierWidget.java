/*
 * Validates typed ids for the base text field. Re-entering the current shared value always passes.
 * Any other value passes only when exactly one element is selected and there is a current handle
 * whose elements manager's checkId accepts it.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * The id of an element: a new id must be free and well formed.
 */
public class SVGPropertiesIdModifierWidget extends SVGPropertiesWidget {

    public SVGPropertiesIdModifierWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected boolean isValid(String value) {
        org.renvimex.hmi.svgeditor.display.handle.SVGHandle handle = org.renvimex.hmi.svgeditor.Editor.getEditor() != null
                ? org.renvimex.hmi.svgeditor.Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        if (value.equals(propertyItem.getGeneralPropertyValue())) {
            return true;
        }
        return propertyItem.getNodeList().size() == 1 && handle != null && handle.getSvgElementsManager().checkId(value);
    }
}
