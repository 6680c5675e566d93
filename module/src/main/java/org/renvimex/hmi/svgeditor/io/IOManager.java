/*
 * Groups the three file managers of one editor: the constructor builds an open, a save and a
 * preview manager on the same editor.
 */
package org.renvimex.hmi.svgeditor.io;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.renvimex.hmi.svgeditor.io.managers.FilePreviewManager;
import org.renvimex.hmi.svgeditor.io.managers.FileSaveManager;

/**
 * Opening, saving and previewing of documents.
 */
public class IOManager {

    private final FileOpenManager fileOpenManager;
    private final FileSaveManager fileSaveManager;
    private final FilePreviewManager filePreviewManager;

    /**
     * The getters return these same instances each time, so callers share one manager of each
     * kind.
     */
    public IOManager(Editor editor) {
        fileOpenManager = new FileOpenManager(editor);
        fileSaveManager = new FileSaveManager(editor);
        filePreviewManager = new FilePreviewManager(editor);
    }

    public FileOpenManager getFileOpenManager() {
        return fileOpenManager;
    }

    public FileSaveManager getFileSaveManager() {
        return fileSaveManager;
    }

    public FilePreviewManager getFilePreviewManager() {
        return filePreviewManager;
    }
}
