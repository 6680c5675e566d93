/*
 * Maps the value type of an SVGPropertyItem to the Swing widget class that edits it.
 * getPropertyComponents is a single chain of exact, case-sensitive string comparisons, and listMe
 * applies it to each item of a list.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.Iterator;
import java.util.LinkedList;

import org.renvimex.hmi.svgeditor.properties.SVGPropertiesComboWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesEditableComboWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesEntryWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesFontChooserWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesFontSizeChooserWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesIdModifierWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesMarkerChooserWidgetNew;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesNumberChooserWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesNumberChooserWidgetWithTransform;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesPreserveAspectRatioChooser;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesRenderChooserWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesSliderWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesTwoRadioButtonsWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesValidatedEntryWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertiesWidget;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;

public class propertiesWidgets {

    /**
     * Entries that are not SVGPropertyItem fail the cast and are skipped instead of ending the
     * loop.
     */
    public void listMe(LinkedList propertyList) {
        if (propertyList != null) {

            for (Iterator it = propertyList.iterator(); it.hasNext();) {
                SVGPropertyItem item = null;
                try {
                    item = (SVGPropertyItem) it.next();
                } catch (Exception ex) {
                    item = null;
                }

                if (item != null) {
                    String propertyName = item.getPropertyName();
                    SVGPropertiesWidget widget = propertiesWidgets.getPropertyComponents(item);
                }
            }
        }
    }

    /**
     * Returns null for a null item, a null or empty value type, or any type not listed, so callers
     * must handle a missing widget. Matching uses equals, so "Combo" does not select the combo
     * widget, unlike the case-insensitive "renderchooser" test in propPropSupport.getProps.
     */
    public static SVGPropertiesWidget getPropertyComponents(SVGPropertyItem item) {
        SVGPropertiesWidget widget = null;

        if (item != null) {
            // get the type of the value
            String valueType = item.getPropertyValueType();
            if (valueType != null && !valueType.equals("")) {

                // render mode chooser
                if (valueType.equals("renderchooser")) {
                    widget = new SVGPropertiesRenderChooserWidget(item);
                }
                else if (valueType.equals("combo")) {
                    widget = new SVGPropertiesComboWidget(item);
                }
                else if (valueType.equals("editablecombo")) {
                    widget = new SVGPropertiesEditableComboWidget(item);
                } // marker chooser
                else if (valueType.equals("markerchooser")) {
                    widget = new SVGPropertiesMarkerChooserWidgetNew(item);
                } else if (valueType.equals("slider")) {
                    widget = new SVGPropertiesSliderWidget(item);
                }
                else if (valueType.equals("tworadiobuttons")) {
                    widget = new SVGPropertiesTwoRadioButtonsWidget(item);
                } // entry
                else if (valueType.equals("entry")) {
                    widget = new SVGPropertiesEntryWidget(item);
                }
                else if (valueType.equals("validatedentry")) {
                    widget = new SVGPropertiesValidatedEntryWidget(item);
                } // element ID modifier
                else if (valueType.equals("idmodifier")) {
                    widget = new SVGPropertiesIdModifierWidget(item);
                }
                else if (valueType.equals("fontchooser")) {
                    widget = new SVGPropertiesFontChooserWidget(item);
                }
                else if (valueType.equals("fontsizechooser")) {
                    widget = new SVGPropertiesFontSizeChooserWidget(item);
                }
                else if (valueType.equals("positivenumberchooser") || valueType.equals("numberchooser")) {
                    // The geometry names x, y, width and height get the WithTransform variant.
                    // These match the four names whose values propPropSupport.getValue takes from
                    // the selection bounding box. A name such as "X" with type numberchooser gets
                    // it too, since the name test ignores case.
                    if (item.getPropertyName().equalsIgnoreCase("x") || item.getPropertyName().equalsIgnoreCase("y") ||
                            item.getPropertyName().equalsIgnoreCase("width") || item.getPropertyName().equalsIgnoreCase("height")) {
                        widget = new SVGPropertiesNumberChooserWidgetWithTransform(item);
                    } else {
                        widget = new SVGPropertiesNumberChooserWidget(item);
                    }
                } // AspectRatioChooser...
                else if (valueType.equals("preserveaspectratiochooser")) {
                    widget = new SVGPropertiesPreserveAspectRatioChooser(item);
                }
            }
        }

        return widget;
    }
}
