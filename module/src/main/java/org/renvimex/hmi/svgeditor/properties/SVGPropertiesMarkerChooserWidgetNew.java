/*
 * Offers line markers in a combo: the description's values, then "none" if the description lacks
 * it, then one entry per marker element with an id in the current document.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * The markers of lines: the markers the description and the document offer.
 */
public class SVGPropertiesMarkerChooserWidgetNew extends SVGPropertiesComboWidget {

    public SVGPropertiesMarkerChooserWidgetNew(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected java.util.LinkedHashMap<String, String> getValues() {
        java.util.LinkedHashMap<String, String> values = new java.util.LinkedHashMap<String, String>(propertyItem.getPossibleValues());
        if (!values.containsKey("none")) {
            values.put("none", "none");
        }
        org.renvimex.hmi.svgeditor.display.handle.SVGHandle handle = org.renvimex.hmi.svgeditor.Editor.getEditor() != null
                ? org.renvimex.hmi.svgeditor.Editor.getEditor().getHandlesManager().getCurrentHandle() : null;
        if (handle != null && handle.getDocument() != null) {
            org.w3c.dom.NodeList markers = handle.getDocument().getElementsByTagNameNS("*", "marker");
            for (int i = 0; i < markers.getLength(); i++) {
                // Markers are found by local name in any namespace. Each becomes the key
                // "url(#id)" labelled by its id, so id "arrow" gives "url(#arrow)" shown as
                // "arrow". Markers without an id are skipped, since no url can name them.
                String id = ((org.w3c.dom.Element) markers.item(i)).getAttribute("id");
                if (!id.isEmpty()) {
                    values.put("url(#" + id + ")", id);
                }
            }
        }
        return values;
    }
}
