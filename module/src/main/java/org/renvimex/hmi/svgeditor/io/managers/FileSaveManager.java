package org.renvimex.hmi.svgeditor.io.managers;

import java.io.File;

import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.w3c.dom.svg.SVGDocument;

/**
 * Saves the document of a view.
 */
public class FileSaveManager {

    private final Editor editor;

    public FileSaveManager(Editor editor) {
        this.editor = editor;
    }

    /**
     * Saves the document to its file (the guides of the view with it) and marks it unmodified.
     *
     * @param showMonitor show a progress monitor for a long save
     * @param frame the view (its guides are stored), or null for the handle's own view
     */
    public void saveHandleDocument(SVGHandle handle, boolean showMonitor, Object frame) {
        if (handle == null || handle.getDocument() == null) {
            return;
        }
        // Anything other than a view window falls back to the handle's own view.
        svgviewTopComponent view = frame instanceof svgviewTopComponent ? (svgviewTopComponent) frame : handle.getSVGFrame();
        if (view != null) {
            try {
                // A failure to store the guides is ignored, and the document is still written.
                view.SaveVoditka();
            } catch (Exception ex) {
                // guides are optional
            }
        }
        write(handle.getDocument(), new File(handle.getPath()), showMonitor);
        // Reached only after write returns; if write throws, the document stays modified and
        // saved() is not called.
        handle.setModified(false);
        saved();
    }

    /** Writes the document of the handle to another file; the handle keeps its file and state. */
    public void saveHandleDocumentToFile(SVGHandle handle, File file) {
        try {
            if (handle != null && handle.getDocument() != null && file != null) {
                write(handle.getDocument(), file, false);
            }
        } finally {
            // In finally, so the flag is cleared even when nothing was written or write throws.
            saved();
        }
    }

    /**
     * The time machine asks for a save, then sets {@link Editor#savingFile} and waits until the
     * save clears it. The file is written already, so the flag is cleared as soon as it is set
     * (looked for during a short while, as the caller sets it after this call returns).
     */
    private void saved() {
        editor.savingFile = false;
        // Watches for up to 5000 ms, checking every 10 ms; a daemon thread, so it does not keep
        // the program running.
        Thread done = new Thread(() -> {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                if (editor.savingFile) {
                    editor.savingFile = false;
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    // An interrupt ends the watch without clearing the flag.
                    return;
                }
            }
        }, "save done");
        done.setDaemon(true);
        done.start();
    }

    private void write(SVGDocument doc, File file, boolean showMonitor) {
        SaveMonitor monitor = showMonitor ? new SaveMonitor(Editor.getParent(), null, 0, XMLPrinter.getNodesCount(doc)) : null;
        XMLPrinter.printXML(doc, file, monitor);
    }
}
