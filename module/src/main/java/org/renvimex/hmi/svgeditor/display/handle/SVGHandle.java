package org.renvimex.hmi.svgeditor.display.handle;

import java.io.File;
import java.net.URI;
import java.util.LinkedList;

import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.canvas.SVGScrollPane;
import org.renvimex.hmi.svgeditor.display.canvas.dom.SVGDOMNormalizer;
import org.renvimex.hmi.svgeditor.display.handle.manager.SVGResourcesManager;
import org.renvimex.hmi.svgeditor.display.selection.Selection;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedo;
import org.renvimex.layers.InternalLayerObjects;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * One open SVG document: its file, its canvas (in a scroll pane), its selection, its undo/redo
 * stack, its layers and the managers that work on its elements.
 */
public class SVGHandle {

    /** The file URI string of the document: the key of the handle in the handles manager. */
    private String name;
    /** The absolute file path of the document. */
    private String path;
    /** True when the document is a library (master) component. */
    public boolean isMasterComponent;
    private boolean modified = false;
    private boolean drawingAreaMode = false;

    private SVGScrollPane scrollPane;
    private svgviewTopComponent svgFrame;
    private Selection selection;
    private final UndoRedo undoRedo;
    private final TransformsManager transformsManager;
    private final SVGElementsManager svgElementsManager;
    private SVGResourcesManager svgResourcesManager;
    private final SVGDOMNormalizer svgDOMNormalizer;

    /** The layers of the document, bottom first (see LayerObject). */
    public LinkedList<InternalLayerObjects> layers = new LinkedList<InternalLayerObjects>();
    private int activeLayerIndex = 0;

    /**
     * @param pathOrName a file path or a file URI string
     * @param isMasterComponent whether the document is a library component
     */
    public SVGHandle(String pathOrName, Boolean isMasterComponent) {
        // A null flag counts as false.
        this.isMasterComponent = isMasterComponent != null && isMasterComponent;
        setName(pathOrName);
        this.undoRedo = new UndoRedo(this);
        this.transformsManager = new TransformsManager(this);
        this.svgElementsManager = new SVGElementsManager(this);
        this.svgResourcesManager = new SVGResourcesManager(this);
        this.svgDOMNormalizer = new SVGDOMNormalizer(this);
    }

    public SVGHandle(File file) {
        this(file.getAbsolutePath(), Boolean.FALSE);
    }

    /** The file URI string, as used by Utilities.toFile(new URI(getName())). */
    public String getName() {
        return name;
    }

    /** Sets the name from a URI string or a plain path; the path follows. */
    public void setName(String nameOrPath) {
        if (nameOrPath == null) {
            return;
        }
        String oldName = this.name;
        File file = null;
        try {
            // Only "file:" strings are read as URIs. A string that fails to parse as one is taken
            // as a plain path.
            if (nameOrPath.startsWith("file:")) {
                file = new File(new URI(nameOrPath));
            }
        } catch (Exception ex) {
            file = null;
        }
        if (file == null) {
            file = new File(nameOrPath);
        }
        this.path = file.getAbsolutePath();
        // The name is always the ASCII URI of the absolute file, for example a space becomes %20.
        // The same file spelled as a path or as a URI therefore gives the same key.
        this.name = file.toURI().toASCIIString();
        Editor editor = Editor.getEditor();
        // The key is moved only when the manager holds this handle under the old name. In the
        // constructor oldName is null, so nothing is moved.
        if (oldName != null && !oldName.equals(this.name) && editor != null
                && editor.getHandlesManager().getHandle(oldName) == this) {
            editor.getHandlesManager().rename(this, oldName);
        }
    }

    /** The last part of the name without ".svg", still URL encoded ("Main%20Screen"). */
    public String getShortName() {
        String n = name != null ? name : "";
        // "file:/C:/views/Main%20Screen.svg" gives "Main%20Screen". The ".svg" suffix is matched
        // in any case.
        int i = n.lastIndexOf('/');
        if (i >= 0) {
            n = n.substring(i + 1);
        }
        if (n.toLowerCase().endsWith(".svg")) {
            n = n.substring(0, n.length() - 4);
        }
        return n;
    }

    /** The name of the view: the file name without ".svg". */
    public String getViewName() {
        try {
            return java.net.URLDecoder.decode(getShortName(), "UTF-8");
        } catch (Exception ex) {
            return getShortName();
        }
    }

    /** While on, the rectangle tool draws active areas instead of rectangles. */
    public boolean isDrawingAreaMode() {
        return drawingAreaMode;
    }

    public void setDrawingAreaMode(boolean drawingAreaMode) {
        this.drawingAreaMode = drawingAreaMode;
    }

    public String getPath() {
        return path;
    }


    public boolean isModified() {
        return modified;
    }

    /**
     * Marks the document changed (or saved) and refreshes the title of its window; a changed
     * document gets a savable in the lookup of its window (Save and Save All).
     */
    public void setModified(boolean modified) {
        // changed is taken before the field is set, so the label is refreshed only when the flag
        // flips. modify() runs on every call with true.
        boolean changed = this.modified != modified;
        this.modified = modified;
        if (svgFrame != null) {
            try {
                if (modified) {
                    svgFrame.modify();
                }
                if (changed) {
                    svgFrame.setSVGFrameLabel(path);
                }
            } catch (Exception ex) {
                // the window may be closing
            }
        }
    }

    public SVGScrollPane getScrollPane() {
        return scrollPane;
    }

    public void setScrollPane(SVGScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public SVGCanvas getCanvas() {
        // This is null before a scroll pane is set and after close(). getDocument, getSelection
        // and the geometry code then return null.
        return scrollPane != null ? scrollPane.getSVGCanvas() : null;
    }

    public SVGDocument getDocument() {
        SVGCanvas canvas = getCanvas();
        return canvas != null ? canvas.getDocument() : null;
    }

    /** The view window showing this document. */
    public svgviewTopComponent getSVGFrame() {
        return svgFrame;
    }

    public void setSVGFrame(svgviewTopComponent svgFrame) {
        this.svgFrame = svgFrame;
    }

    public Selection getSelection() {
        // The selection is made on first use once a canvas exists. Before that, this returns null.
        if (selection == null && getCanvas() != null) {
            selection = new Selection(this);
        }
        return selection;
    }

    public UndoRedo getUndoRedo() {
        return undoRedo;
    }

    public TransformsManager getTransformsManager() {
        return transformsManager;
    }

    public SVGElementsManager getSvgElementsManager() {
        return svgElementsManager;
    }

    public SVGResourcesManager getSvgResourcesManager() {
        return svgResourcesManager;
    }

    public SVGDOMNormalizer getSvgDOMNormalizer() {
        return svgDOMNormalizer;
    }

    // ------------------------------------------------------------------ layers

    /** Reads the layers of the loaded document (the handle must be the current one). */
    public void loadLayers() {
        layers.clear();
        LayerObject.loadLayers(layers, this);
        // The active index is kept below the top special layers. With 6 layers and 2 special ones,
        // the highest allowed index is 3. With too few layers it becomes 0.
        if (activeLayerIndex >= layers.size() - LayerObject.topSpecialLayers) {
            activeLayerIndex = Math.max(0, layers.size() - 1 - LayerObject.topSpecialLayers);
        }
    }

    public LinkedList<InternalLayerObjects> getLayers() {
        return layers;
    }

    public int getActiveLayerIndex() {
        return activeLayerIndex;
    }

    public void setActiveLayerIndex(int index) {
        this.activeLayerIndex = index;
    }

    public InternalLayerObjects getActiveLayer() {
        // An index out of range falls back to the last layer, or to null when there are none.
        if (activeLayerIndex >= 0 && activeLayerIndex < layers.size()) {
            return layers.get(activeLayerIndex);
        }
        return layers.isEmpty() ? null : layers.getLast();
    }

    /** The group element of the active layer, or the root element when there are no layers. */
    public Element getActiveLayerElement() {
        InternalLayerObjects layer = getActiveLayer();
        if (layer != null && layer.getEl() != null) {
            return layer.getEl();
        }
        SVGDocument doc = getDocument();
        return doc != null ? doc.getRootElement() : null;
    }

    /** The group of the active areas layer, or null. */
    public Element getActiveAreaLayer() {
        SVGDocument doc = getDocument();
        return doc != null ? LayerObject.getActiveAreaLayerElement(doc) : null;
    }

    // ------------------------------------------------------------------ closing

    /** Frees the document: selection, painters, canvas; the handle is removed from the manager. */
    public void close() {
        // The handle leaves the manager, and listeners are told, before scrollPane and svgFrame
        // are set to null. The resources manager is null from here on.
        if (selection != null) {
            selection.dispose();
            selection = null;
        }
        undoRedo.clear();
        if (svgResourcesManager != null) {
            svgResourcesManager.dispose();
            svgResourcesManager = null;
        }
        if (scrollPane != null) {
            scrollPane.dispose();
        }
        Editor editor = Editor.getEditor();
        if (editor != null) {
            editor.getHandlesManager().removeHandle(this);
        }
        scrollPane = null;
        svgFrame = null;
    }

    @Override
    public String toString() {
        return name;
    }
}
