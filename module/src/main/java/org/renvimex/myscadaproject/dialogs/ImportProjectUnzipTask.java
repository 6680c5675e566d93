/*
 * Runs on a worker thread and unpacks the zip into the target directory. It then hands the tree
 * update to ImportProjectRefreshTask on the event dispatch thread, or shows the exception text in
 * an error box if unpacking fails. The refresh task reads its package-private fields.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;

/**
 * Unpacks an imported project zip and then refreshes the project tree on the
 * event dispatch thread.
 */
final class ImportProjectUnzipTask implements Runnable {

    ImportProjectUnzipTask(ImportProjectMakeDialog owner, Utility dataUtility, File zipFile, File targetDir, Project project, org.renvimex.myscadaproject.Utility utility) {
        this.owner = owner;
        this.dataUtility = dataUtility;
        this.zipFile = zipFile;
        this.targetDir = targetDir;
        this.project = project;
        this.utility = utility;
    }

    @Override
    public void run() {
        try {
            dataUtility.dirFromZip(zipFile.getAbsolutePath(), targetDir.getAbsolutePath());
            SwingUtilities.invokeLater(new ImportProjectRefreshTask(this));
        } catch (final Exception e) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(null, e.toString(), "Import project", JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // Queued after the refresh or error task, so the progress dialog closes only after that
        // task has run; it runs on success and on failure alike.
        SwingUtilities.invokeLater(owner::dispose);
    }

    final ImportProjectMakeDialog owner;
    final Utility dataUtility;
    final Project project;
    final File targetDir;
    private File zipFile;
    final org.renvimex.myscadaproject.Utility utility;
}
