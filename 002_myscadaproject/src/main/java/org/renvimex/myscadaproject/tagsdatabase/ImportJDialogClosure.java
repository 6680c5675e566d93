/*
 * Runs one import request for a file or directory path and then refreshes the owning
 * ImportJDialog. The path, import type, encoding and connection alias are fixed at construction,
 * and run reads them once. run hands the file to one of the dialog's static access helpers, chosen
 * by the type and the file extension. The dialog's controls are reset afterwards whether or not
 * anything was imported.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.io.File;
import java.io.FileFilter;

/**
 * Runs the import of the selected file or directory and refreshes the dialog afterwards.
 */
final class ImportJDialogClosure implements Runnable {

    private final ImportJDialog dialog;
    private final String filePath;
    private final int importType;
    private final String encoding;
    private final String connectionAlias;

    ImportJDialogClosure(ImportJDialog dialog, String filePath, int importType, String encoding, String connectionAlias) {
        this.dialog = dialog;
        this.filePath = filePath;
        this.importType = importType;
        this.encoding = encoding;
        this.connectionAlias = connectionAlias;
    }

    @Override
    public final void run() {
        File file;
        // A path that does not exist imports nothing, but the refresh below still runs.
        if((file = new File(filePath)).exists()) {
            // Type 1 passes the path on without checking its extension, type 2 picks a helper by
            // extension, and any other value imports nothing.
            switch(importType) {
            case 1:
                ImportJDialog.access$000(dialog, file, encoding);
                break;

            case 2:
                if(file.isFile()) {
                    // Names are lowercased first, so "TAGS.TIA" matches too. A file with any other
                    // extension is skipped without notice.
                    if(file.getName().toLowerCase().endsWith(".tia") || file.getName().toLowerCase().endsWith(".db") || file.getName().toLowerCase().endsWith(".txt"))
                        ImportJDialog.access$100(dialog, file, encoding, connectionAlias);
                    else
                    if(file.getName().toLowerCase().endsWith(".xlsx"))
                        ImportJDialog.access$200(dialog, file, encoding);
                } else
                if(file.isDirectory()) {
                    File afile[];
                    // A null result from listFiles skips the loop.
                    if((afile = file.listFiles(new FileFilter() {

                        @Override
                        public final boolean accept(File file1) {
                            if(file1.isFile()) {
                                // Only regular files ending in .tia, .txt or .xlsx pass, so .db
                                // files and subdirectories inside the directory are not imported.
                                if(file1.getName().toLowerCase().endsWith(".tia") || file1.getName().toLowerCase().endsWith(".txt") || file1.getName().toLowerCase().endsWith(".xlsx"))
                                    return true;
                            }
                            return false;
                        }
                    })) != null) {
                        File afile1[] = afile;
                        int j = (afile1).length;
                        for(int i = 0; i < j; i++) {
                            File file2;
                            if((file2 = afile1[i]).getName().toLowerCase().endsWith(".tia") || file2.getName().toLowerCase().endsWith(".txt"))
                                ImportJDialog.access$100(dialog, file2, encoding, connectionAlias);
                            else
                            if(file2.getName().toLowerCase().endsWith(".xlsx"))
                                ImportJDialog.access$200(dialog, file2, encoding);
                        }

                    }
                }
                break;

            default:
                break;
            }
        }
        // The refresh runs on every path through run.
        ImportJDialog.access$300(dialog);
        dialog.jLabelInfo.setVisible(false);
        dialog.jScrollPaneTags.setVisible(true);
        // With zero tags, all four buttons are disabled.
        dialog.jButtonAdd.setEnabled(!dialog.tags.isEmpty());
        dialog.jButtonSelect.setEnabled(!dialog.tags.isEmpty());
        dialog.jButtonDeselect.setEnabled(!dialog.tags.isEmpty());
        dialog.jButtonSelectSelected.setEnabled(!dialog.tags.isEmpty());
    }
}
