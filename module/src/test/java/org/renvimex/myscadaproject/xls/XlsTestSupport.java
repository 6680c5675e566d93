package org.renvimex.myscadaproject.xls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * What the xls dialog tests share: a project with one PLC connection, and the ExportImportDialog
 * opened as the export and import actions open it, with its file chooser and questions answered.
 */
final class XlsTestSupport {

    private XlsTestSupport() {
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

    /** Makes and shows a modal dialog on the event thread; the dialog is set once it has closed. */
    static <T extends JDialog> AtomicReference<T> shown(Supplier<T> make) {
        AtomicReference<T> closed = new AtomicReference<>();
        GuiDriver.later(() -> {
            T d = make.get();
            d.setVisible(true);
            closed.set(d);
        });
        return closed;
    }

    /** Picks the file in the file chooser that the ExportImportDialog shows. */
    static void choose(File file) throws Exception {
        AtomicReference<JFileChooser> fc = new AtomicReference<>();
        GuiDriver.waitFor("the file chooser", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && fc.get() == null) {
                    fc.set(GuiDriver.find(w, JFileChooser.class, x -> true));
                }
            }
            return fc.get() != null;
        });
        GuiDriver.onEdt(() -> {
            fc.get().setSelectedFile(file);
            fc.get().approveSelection();
            return null;
        });
    }

    /** Opens the dialog as the actions do (new ExportImportDialog(main window, true, ...)), picks the file. */
    static AtomicReference<ExportImportDialog> run(int type, boolean export, Project p, String item, File file) throws Exception {
        AtomicReference<ExportImportDialog> closed = shown(() -> new ExportImportDialog(null, true, type, export, p, item, false));
        choose(file);
        return closed;
    }

    /** Answers the messages in turn, waits until the dialog has closed and returns the messages. */
    static List<String> finish(AtomicReference<? extends JDialog> closed, Object... answers) throws Exception {
        List<String> messages = new ArrayList<>();
        for (Object a : answers) {
            messages.add(GuiDriver.answer(a));
        }
        GuiDriver.waitFor("the dialog closed", () -> closed.get() != null);
        return messages;
    }

    /** Exports the item to the file and declines to open it. */
    static void export(int type, Project p, String item, File file) throws Exception {
        finish(run(type, true, p, item, file), JOptionPane.NO_OPTION);
        assertTrue(file.isFile());
    }

    /** Imports the file into the item, answering the questions and the summary; returns their texts. */
    static List<String> importing(int type, Project p, String item, File file, Object... answers) throws Exception {
        return finish(run(type, false, p, item, file), answers);
    }
}
