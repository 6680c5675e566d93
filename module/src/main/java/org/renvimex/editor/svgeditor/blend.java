/*
 * Adds or removes an SVG feBlend filter on each selected element of the current handle, in both
 * cases through an undo/redo action list. Adding gives each element a child filter element whose
 * id is BLEND_ plus the element's id, marked by a renvimex BLEND attribute holding the mode
 * number. Every other child element gets a filter url reference, and the element itself gets
 * enable-background=new. findBlendElement locates that marked child again, and both add and remove
 * register paired Runnables with UndoRedoAction, one building the filter and one stripping it.
 */
package org.renvimex.editor.svgeditor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.actions.clipboard.ClipboardModule;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class blend {

    public int blur = 10;
    public double color = 0.2;
    public int dx = 20;
    public int dy = 20;
    public int widht = 200;
    public int height = 200;
    public boolean black = true;

    /**
     * A number of 0 removes the blend, and any other number adds it. Numbers 1 to 5 choose a blend
     * mode, and anything else falls back to multiply.
     */
    public void setBlend(int number) {
        
            if (number==0)
                removeBlend();
            else
                addBlend(number);
    }
   
    /**
     * Snapshots the selection into its own set and maps each element to its blend filter, which
     * may be null, before anything changes. The restoring Runnable uses this map to reattach the
     * same filter element.
     */
    public void removeBlend() {
        Set<Element> _nodes = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
        final HashMap<Element, Element> dd= new HashMap();
        
        final Set<Element> nodes = new HashSet<Element>();
        for (Element e :_nodes ) {
                nodes.add(e);
        }
           Element f=null;
           for ( Element k : nodes ) {
                    f =  findBlendElement(k);
                    dd.put(k, f);
           }         
        Runnable undoAction = new Runnable() {
            // Removal: finds the filter again at run time, unregisters its resources and detaches
            // it. It then strips the filter attribute and filter style property from each child
            // element, and the enable-background attribute from each selected element.
            public void run() {                
                for ( Element node : nodes ) {
                    Element ff =  findBlendElement(node);
                    if (ff!=null) {
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager().unregisterAllUsedResource(ff);
                        ff.getParentNode().removeChild(ff);
                    }
                    NodeList nl = node.getChildNodes();
                    for ( int j = 0; j < nl.getLength(); ++j ) {
                        Node n = nl.item(j);
                        if ( n instanceof Element ) {
                            Element e = (Element) n;
                            e.removeAttributeNS(null, "filter");
                            getStyleFromElement style = new getStyleFromElement(e);
                            style.removeGeneral(e, "filter");
                        }
                    }
                }
                for (Element node: _nodes){
                    Element e = node;
                    e.removeAttribute("enable-background");
                }
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            }
        
        };
        // Restore: reappends the saved filter element, points each child element at its id through
        // url(#id) and registers that child as a resource user. Elements whose map entry is null
        // are skipped for this step but still get enable-background=new.
        Runnable redoAction = new Runnable() {
            public void run() {
                for ( Element node : nodes ) {
                    Element ff =  dd.get(node);
                    if (ff!=null) {
                        node.appendChild(ff);
                        String idFilter = ff.getAttribute("id");
                        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                        NodeList nl = node.getChildNodes();
                        for ( int j = 0; j < nl.getLength(); ++j ) {
                            Node n = nl.item(j);
                            if ( n instanceof Element ) {
                                Element e = (Element) n;
                                e.setAttributeNS(null, "filter", "url(#" + idFilter + ")");
                                handle.getSvgResourcesManager().registerUsedResource(e);
                            }
                        }
                    }
                }
                for (Element e: nodes){
                    e.setAttributeNS(null, "enable-background","new");
                }
                SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                handle.getCanvas().refreshCanvasContent(true, true, null);
            }
        };
        // An empty resource set is passed, and the one-action list is then handed to the current
        // handle's undo/redo manager.
        HashSet newResources = new HashSet();
        UndoRedoAction action = new UndoRedoAction("blend", undoAction, redoAction, undoAction, newResources);
        UndoRedoActionList list = new UndoRedoActionList("blend", false);
        list.add(action);
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        handle.getUndoRedo().addActionList(list, true);
  }
    
  public void addBlend(int c) {
        // The document and its namespace are captured as finals, so the Runnables build their
        // nodes in this document.
        final Document document = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getCanvas().getDocument();
        final String documentNS = document.getDocumentElement().getNamespaceURI();
        
        Set<Element> _nodes = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
        final Set<Element> nodes = new HashSet<Element>();
        for (Element e :_nodes ) {
                nodes.add(e);
        }
        
        // Copied into a final local so that the anonymous Runnables can read it.
        final int filter=c;
        Runnable undoAction = new Runnable() {
            // Builds the blend. For each element, an existing blend filter is removed first, so
            // adding again replaces it instead of adding a second one.
            public void run() {
                    final String documentNS = document.getDocumentElement().getNamespaceURI();
                    for ( Element node : nodes ) {
                            Element newElement = document.createElementNS(documentNS, "filter");
                            Element ff =  findBlendElement(node);
                            if (ff!=null) ff.getParentNode().removeChild(ff);
                            // feBlend's BackgroundImage input relies on SVG 1.1 background
                            // accumulation, which enable-background=new on the element starts.
                            node.setAttributeNS(null, "enable-background", "new");
                            // An element with id rect12, for example, gets a filter with id
                            // BLEND_rect12.
                            String idFilter = "BLEND_" + node.getAttribute("id");
                            newElement.setAttributeNS(null, "id", idFilter);
                            newElement.setAttributeNS("http://www.renvimex.org", "renvimex:BLEND", filter+"");
                            Element e = document.createElementNS(documentNS, "feBlend");
                            e.setAttributeNS(null, "in2", "BackgroundImage");
                            // The element's own graphic is blended over what is already drawn
                            // behind it. The modes below map 1 to normal, 2 to multiply, 3 to
                            // screen, 4 to darken and 5 to lighten, with any other number giving
                            // multiply.
                            e.setAttributeNS(null, "in", "SourceGraphic");
                            //pierwsza
                             if (filter==1)
                                 e.setAttributeNS(null, "mode", "normal");
                             //druga
                             else if(filter==2)
                                 e.setAttributeNS(null, "mode", "multiply");
                             //trzecia
                             else if(filter==3)
                                 e.setAttributeNS(null, "mode", "screen");
                             //czwarta
                             else if(filter==4)
                                 e.setAttributeNS(null, "mode", "darken");
                             //piata
                             else if(filter==5)
                                 e.setAttributeNS(null, "mode", "lighten");
                             else
                                e.setAttributeNS(null, "mode", "multiply");   
                             newElement.appendChild(e);
                        node.appendChild(newElement);
                        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                        NodeList nl = node.getChildNodes();
                        for ( int j = 0; j < nl.getLength(); ++j ) {
                            Node n = nl.item(j);
                            if ( n instanceof Element ) {
                                Element el = (Element) n;
                                // The new filter is skipped here so that it does not reference
                                // itself.
                                if (el!= newElement){
                                    el.setAttributeNS(null, "filter", "url(#" + idFilter + ")");
                                    handle.getSvgResourcesManager().registerUsedResource(el);
                                }
                            }
                        }
                        // Registers the filter as a resource and refreshes the nodes that use its
                        // id.
                        handle.getSvgResourcesManager().registerUsedResource(newElement);
                        handle.getSvgResourcesManager().refreshNodesUsingResource(newElement.getAttribute("id"));
                    }
                    Editor ed=Editor.getEditor();
                // After all the filters are attached, the selection is cut and pasted back through
                // the Clipboard module, and then the canvas is repainted.
                ClipboardModule clip = (ClipboardModule) ed.getModule("Clipboard");
                clip.cut();
                clip.paste(true, false);
                SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                handle.getCanvas().refreshCanvasContent(true, true, null);
                }
            
        };
        Runnable redoAction = new Runnable() {
            // Strips the blend: detaches the marked filter and clears the filter attribute of each
            // child element, and the enable-background attribute of each originally selected
            // element. Unlike removeBlend, it does not unregister resources first.
            public void run() {
                final String documentNS = document.getDocumentElement().getNamespaceURI();
                for ( Element node : nodes ) {
                    Element ff =  findBlendElement(node);
                    if (ff!=null) ff.getParentNode().removeChild(ff);
                    NodeList nl = node.getChildNodes();
                    for ( int j = 0; j < nl.getLength(); ++j ) {
                        Node n = nl.item(j);
                        if ( n instanceof Element ) {
                            Element e = (Element) n;
                            e.removeAttributeNS(null, "filter");
                            getStyleFromElement style = new getStyleFromElement(e);
                            style.removeGeneral(node, "filter");
                        }
                    }
                    }
                for (Element e: _nodes){
                    e.removeAttribute("enable-background");
                }
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            }
        };
        HashSet newResources = new HashSet();
        UndoRedoAction action = new UndoRedoAction("shadow", undoAction, redoAction, undoAction, newResources);
        UndoRedoActionList list = new UndoRedoActionList("shadow", false);
        list.add(action);
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        handle.getUndoRedo().addActionList(list, true);
    }
        /**
     * Search the child element that carries the blend marker attribute
     */
    private static Element findBlendElement (Element node) {
        // Scans only direct children and keeps the last marked one, so with two marked children
        // the second is returned. A null node or no match gives null.
        if (node != null) {
            Element blend = null;
            NodeList nl = node.getChildNodes();
            for (int j=0; j<nl.getLength(); ++j) {
                Node n = nl.item(j);
                if (n instanceof Element) {
                    Element e = (Element)n;
                    Boolean isBlend = e.hasAttributeNS("http://www.renvimex.org", "BLEND");
                    if (isBlend) blend = e;
                }
            }
            if (blend!=null) return blend;
            else return null;
        } else return null;
    }
}
