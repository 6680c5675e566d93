package org.renvimex.hmi.svgeditor.io.managers;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.svg.SVGDocument;

/**
 * Opens SVG files in view windows and reloads the document of a view.
 */
public class FileOpenManager {

    private final Editor editor;

    public FileOpenManager(Editor editor) {
        this.editor = editor;
    }

    /**
     * Opens the file in a view window; an open file only gets its window activated.
     *
     * @param isComponent the file is a library component
     * @param inBackground the window is not activated
     */
    public void open(final File file, final boolean isComponent, final boolean inBackground) {
        if (file == null) {
            return;
        }
        // Calls from other threads are passed on to the event thread, so handles and windows are
        // only touched there; such a call returns before the file is opened.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    open(file, isComponent, inBackground);
                }
            });
            return;
        }
        // The key is the absolute file as a URI string, so the same file reached by another path
        // finds the open view.
        String name = file.getAbsoluteFile().toURI().toASCIIString();
        SVGHandle existing = editor.getHandlesManager().getHandle(name);
        // A handle without a view window does not count as open: a new handle and window are made.
        if (existing != null && existing.getSVGFrame() != null) {
            if (!inBackground) {
                existing.getSVGFrame().requestActive();
            }
            return;
        }
        final SVGHandle handle = new SVGHandle(file.getAbsolutePath(), isComponent);
        editor.getHandlesManager().addHandle(handle);
        svgviewTopComponent frame = new svgviewTopComponent();
        frame.setData(handle);
        // the view's file as a URI string (getFilePath, the saved window state)
        frame.setFile(handle.getName());
        handle.setSVGFrame(frame);
        frame.setSVGFrameLabel(handle.getPath());
        frame.open();
        if (!inBackground) {
            frame.requestActive();
        }
        // The current handle, layers and selection are set up only after the canvas has rendered.
        whenRendered(handle, new Runnable() {
            @Override
            public void run() {
                if (editor.getHandlesManager().getCurrentHandle() == handle) {
                    // addHandle made it current before the view window listened: tell the window now
                    editor.getHandlesManager().handleChanged();
                } else {
                    editor.getHandlesManager().setCurrentHandle(handle);
                }
                handle.loadLayers();
                handle.getSelection();
                if (editor.layersWindow != null) {
                    // A failure here is ignored, so it does not stop the opening.
                    try {
                        editor.layersWindow.process();
                    } catch (Exception ex) {
                        // the layers window is not open
                    }
                }
            }
        });
    }

    /** Runs the task on the event thread once, after the next rendering of the handle's canvas. */
    private static void whenRendered(final SVGHandle handle, final Runnable task) {
        final SVGCanvas canvas = handle.getCanvas();
        // Without a canvas the task is queued at once and does not wait for a rendering.
        if (canvas == null) {
            SwingUtilities.invokeLater(task);
            return;
        }
        canvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
            @Override
            public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                // The listener removes itself, so the task runs once and not on every later
                // rendering.
                canvas.removeGVTTreeRendererListener(this);
                SwingUtilities.invokeLater(task);
            }

            @Override
            public void gvtRenderingFailed(GVTTreeRendererEvent e) {
                canvas.removeGVTTreeRendererListener(this);
                // After a failed rendering the task never runs; only the reloading flag is
                // cleared, so it does not stay set.
                Editor.getEditor().reloadingFile = false;
            }
        });
    }

    /** Reads an SVG file. */
    public static SVGDocument readDocument(File file) throws java.io.IOException {
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        // Parse failures come out of this call as exceptions.
        return factory.createSVGDocument(file.getAbsoluteFile().toURI().toString());
    }

    /** Shows the file again in the view (the changes not saved are lost). */
    public void reload(File file, Object unused, svgviewTopComponent frame) {
        reloadInternal(file, unused, frame, true, true, true);
    }

    /**
     * Shows the content of the file in the view of the frame: the view keeps its name and file.
     * {@link Editor#reloadingFile} is true until the new content is rendered and its layers are
     * read.
     *
     * @param clearUndo forget the undo/redo steps of the view
     * @param keepModified keep the modified state of the view (else it becomes unmodified)
     * @param refresh refresh the selection and the windows afterwards
     */
    public void reloadInternal(File file, Object unused, svgviewTopComponent frame, boolean clearUndo, boolean keepModified, boolean refresh) {
        reloadInternal(file, unused, frame, clearUndo, keepModified, refresh, false, false);
    }

    public void reloadInternal(final File file, Object unused, final svgviewTopComponent frame, final boolean clearUndo,
            final boolean keepModified, final boolean refresh, boolean unused1, boolean unused2) {
        // Without a frame the current view is reloaded. Nothing happens when there is no view,
        // canvas or file, and the reloading flag is then not set.
        final SVGHandle handle = frame != null ? frame.svgHandle : editor.getHandlesManager().getCurrentHandle();
        if (handle == null || handle.getCanvas() == null || file == null) {
            return;
        }
        editor.reloadingFile = true;
        // Read before the document is replaced, so keepModified can restore it once the new
        // content has rendered.
        final boolean modified = handle.isModified();
        try {
            SVGDocument doc = readDocument(file);
            if (handle.getSelection() != null) {
                // The selection is cleared before the document is replaced, as it holds elements
                // of the old document.
                handle.getSelection().clearSelection();
            }
            handle.getCanvas().setDocument(doc);
            whenRendered(handle, new Runnable() {
                @Override
                public void run() {
                    try {
                        handle.loadLayers();
                        if (clearUndo) {
                            handle.getUndoRedo().clear();
                        }
                        // For example, a modified view reloaded with keepModified true stays
                        // modified; in every other case it becomes unmodified.
                        handle.setModified(keepModified && modified);
                        if (refresh && handle.getSelection() != null) {
                            handle.getSelection().refreshSelection(true);
                        }
                    } finally {
                        // In finally, so the flag is cleared even when loading the layers or
                        // clearing the undo steps throws.
                        editor.reloadingFile = false;
                    }
                }
            });
        } catch (Exception ex) {
            // No rendering will clear the flag after this failure, so it is cleared here; the
            // failure is logged, not thrown.
            editor.reloadingFile = false;
            Logger.getLogger(FileOpenManager.class.getName()).log(Level.WARNING, "cannot reload " + file, ex);
        }
    }
}
