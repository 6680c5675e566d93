/*
 * Recomputes shared static selection state from the current editor handle for other toolbar code
 * to read. HandleSelection resets every field, counts the selected elements, marks each layer
 * holding a selected element, collects distinct selectionGroup IDs and detects whether the
 * selection spans several parent nodes; it then asks the layers window, if open, to show the
 * marked layers. getLayer and getLayerIndex prefer the single layer found by the last
 * HandleSelection and fall back to the handle's active layer, so they follow a selection change
 * only after HandleSelection runs again.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.util.ArrayList;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.layers.InternalLayerObjects;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SelectionHandler {

    static public int selectedElements = 0;
    static public boolean multipleLayers = false;
    public static InternalLayerObjects selectedLayer = null;
    public static int selectedLayerIndex = -1;
    public static ArrayList<String> multiSelectionGroupIDs = new ArrayList<String>(); //pouzivane na gumbove nastavenie UNION, SUBTRACT, atd..
    public static Boolean multiSelectionElementsOnly = false;//pouzivane na gumbove nastavenie UNION, SUBTRACT, atd..
    
    public static void HandleSelection() {
        SVGHandle currentHandle;
        multipleLayers = false;
        selectedElements = 0;
        selectedLayer = null;
        selectedLayerIndex = -1;
        multiSelectionGroupIDs.clear();
        // Starts true and turns false only when a selected element has no group ID, so an empty
        // selection leaves it true.
        multiSelectionElementsOnly = true;

        if ((currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle()) != null) {
            if (currentHandle.getSelection() != null) {
                if (currentHandle.getSelection().getSelectedElements() != null) {
                    selectedElements = currentHandle.getSelection().getSelectedElements().size();
                    // Unmarks every layer first so layers from the previous selection do not stay
                    // marked.
                    for (int i = 0; i < currentHandle.layers.size(); i++) {
                        InternalLayerObjects lay = currentHandle.layers.get(i);
                        lay.isInSelection = false;
                    }

                    if (currentHandle.getSelection().getSelectedElements().size() > 0) {
                        Node previousParent = null;
                        Set<Element> selectedElements = currentHandle.getSelection().getSelectedElements();
                        for (Element element : selectedElements) {
                                //zoznam ID vyberanych a vybranych prvkov by sme chceli dat do pola
                                String gr = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "selectionGroup");
                                // Reads the attribute by namespace first, then by its literal
                                // prefixed name if that gives nothing.
                                if ((gr==null)||(gr.isEmpty())){
                                    gr = element.getAttribute("inkscape:selectionGroup");
                                }
                                if ((gr == null) || (gr.isEmpty())) {
                                    multiSelectionElementsOnly = false;
                                } else {
                                    // IDs are kept once each, in first-seen order.
                                    if (!multiSelectionGroupIDs.contains(gr)) {
                                        multiSelectionGroupIDs.add(gr);
                                    }
                                }

                            Node elementParent = element.getParentNode();
                            // Parents are compared by reference with the first element's parent;
                            // one mismatch sets multipleLayers for the rest of the loop.
                            if (previousParent == null) {
                                previousParent = elementParent;
                            }
                            if (previousParent != elementParent) {
                                multipleLayers = true;
                            }

                            // Layers are matched to the parent's id attribute ignoring case.
                            String layId = ((Element) elementParent).getAttribute("id");
                            for (int i = 0; i < currentHandle.layers.size(); i++) {
                                InternalLayerObjects lay = currentHandle.layers.get(i);
                                if (lay.getIdString().equalsIgnoreCase(layId)) {
                                    lay.isInSelection = true;
                                    // Example: with A in L1 and B in L2, B's step sets
                                    // multipleLayers first, so selectedLayer stays L1 and is
                                    // cleared after the loop.
                                    if (!multipleLayers) {
                                        selectedLayer = lay;
                                        selectedLayerIndex = i;
                                    }
                                }
                            }
                        }

                        if (multipleLayers) {
                            selectedLayer = null;
                            selectedLayerIndex = -1;
                        }
                    }
                }
            }
        }
        // Failures while refreshing the layers window are dropped so selection handling still
        // completes.
        if (Editor.getEditor().layersWindow != null) {
            try {
                Editor.getEditor().layersWindow.showSelectedLayers();
            } catch (Exception ex) {
            }
        }

    }

    static public int getLayerIndex() {
        // -1 means no single selected layer, so the active layer index is used; if that lookup
        // throws, -1 is returned.
        int layIndex = selectedLayerIndex;
        if (layIndex == -1) {
            try {
                SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                layIndex = currentHandle.getActiveLayerIndex();
            } catch (Exception ex) {
            }
        }
        return layIndex;
    }

    static public InternalLayerObjects getLayer() {
        // The active layer is the fallback when no single selected layer is known; any exception
        // yields null.
        InternalLayerObjects lay = null;
        try {
            SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            lay = currentHandle.getActiveLayer();
            if (selectedLayer != null) {
                lay = selectedLayer;
            }
        } catch (Exception ex) {
        }
        return lay;
    }
}
