package org.renvimex.myscadaproject.xls;

import java.awt.HeadlessException;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/** What the xls tests share: the headless progress dialog and a project with one PLC connection. */
final class XlsTestSupport {

    private XlsTestSupport() {
    }

    /**
     * The export and import report progress to their ExportImportDialog. A window cannot be made
     * headless, so the dialog object is allocated without its constructor and given the progress
     * bar and label that the methods use.
     */
    static ExportImportDialog progressDialog() throws Exception {
        Field uf = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Object unsafe = uf.get(null);
        ExportImportDialog d = (ExportImportDialog) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, ExportImportDialog.class);
        d.jProgressBarInfo = new JProgressBar();
        Field label = ExportImportDialog.class.getDeclaredField("jLabelSave");
        label.setAccessible(true);
        label.set(d, new JLabel());
        return d;
    }

    /** A project made by the program, with the connection PLC1 that the tags name. */
    static Project project(Path dir, String name) {
        Project p = new Project(dir.resolve(name).toFile().getAbsolutePath(), ProjectData.TypeProject);
        ProjectData.spojeniAll c = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        c.spojPlc.alias = "PLC1";
        p.getData().addSpoj(c);
        p.getData().writeSPOJe();
        return p;
    }

    interface Step {
        void run() throws Exception;
    }

    /**
     * Runs an import that ends by showing its summary in a message box on the calling thread.
     * Headless, that box fails (HeadlessException, or an error inside JOptionPane because its
     * parent is the dialog made without a constructor) after the import has done its work; any
     * other failure is passed on.
     */
    static void ignoringEndMessage(Step s) throws Exception {
        try {
            s.run();
        } catch (RuntimeException e) {
            boolean fromMessageBox = e instanceof HeadlessException;
            for (StackTraceElement f : e.getStackTrace()) {
                fromMessageBox |= f.getClassName().equals("javax.swing.JOptionPane");
            }
            if (!fromMessageBox) {
                throw e;
            }
        }
    }
}
