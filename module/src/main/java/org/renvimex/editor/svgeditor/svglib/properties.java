/*
 * Subclass of SVGProperties that reads the tab layout for the selected elements into two public
 * maps. handleProperties asks getXMLProperties for the properties description of the selection and
 * walks its "tab" children. For each named tab it stores a display label in tabMap and the items
 * from getPropertyList in propertyItemsMap, both keyed by tab name in document order.
 * propPropSupport reads these maps right after each call.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.properties.SVGProperties;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class properties extends SVGProperties {

    public properties(Editor editor) {
        super(editor);
    }

    public properties() {
        super();
    }
    public LinkedHashMap tabMap;
    public LinkedHashMap propertyItemsMap;
    final public Object zamekSvgviewDrop = new Object();

    @Override
    public void handleProperties(final LinkedList elements) {
        // Maps are rebuilt only when there is a current handle, a non-empty selection and a
        // properties node. Otherwise the previous maps stay in place and control falls through to
        // the empty-selection message.
        final SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        if (handle != null && elements != null && elements.size() > 0) {

            LinkedList orderedSelectedElements = new LinkedList(elements);
            Node propertiesNode = getXMLProperties(orderedSelectedElements);
            if (propertiesNode != null) {
                tabMap = new LinkedHashMap();
                propertyItemsMap = new LinkedHashMap();
                if (propertiesNode != null) {

                    String tabLabel = "";
                    for (Node tabNode = propertiesNode.getFirstChild(); tabNode != null; tabNode = tabNode.getNextSibling()) {
                        if (tabNode.getNodeName().equals("tab")) {
                            String tabName = ((Element) tabNode).getAttribute("name");
                            if (tabName != null && !tabName.equals("")) {

                                if (bundle != null) {
                                    try {
                                        // The label comes from the resource bundle keyed by tab
                                        // name. A missing key or empty text falls back to the tab
                                        // name, so a tab "fill" with no bundle entry is shown as
                                        // "fill".
                                        tabLabel = bundle.getString(tabName);
                                    } catch (Exception ex) {
                                        tabLabel = null;
                                    }
                                }
                                if (tabLabel == null || tabLabel != null && tabLabel.equals("")) {
                                    tabLabel = tabName;
                                }
                                tabMap.put(tabName, tabLabel);

                                LinkedList list = getPropertyList(orderedSelectedElements, tabNode);
                                propertyItemsMap.put(tabName, list);

                            }
                        }
                    }

                    if (tabMap != null && propertyItemsMap != null && tabMap.size() > 0 && propertyItemsMap.size() > 0) {

                    }
                    return;
                }
            }
        }

        // Chooses the empty-dialog message key by how many nodes are selected: none, one or many.
        // A lookup failure is printed and leaves the text empty.
        if (bundle != null) {
            String t = "";
            try {
                if (selectedNodes.size() <= 0) {
                    t = bundle.getString("property_empty_dialog_none");
                } else if (selectedNodes.size() == 1) {
                    t = bundle.getString("property_empty_dialog_one");
                } else if (selectedNodes.size() > 1) {
                    t = bundle.getString("property_empty_dialog_many");
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            JLabel empty = new JLabel(t);
            empty.setBorder(new EmptyBorder(5, 5, 5, 5));

        }
    }
}
