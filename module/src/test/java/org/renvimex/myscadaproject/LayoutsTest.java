/*
 * Adds layouts and layout views to a fresh project, picks a layout view as the top part of a
 * layout through the layout editor's combo box, and copies both kinds of item through the tree
 * actions. Each check reads a new Project built on the same folder, so only what was written to
 * disk counts. A log handler on the data logger collects every logged Throwable during each test,
 * and the after-each step fails the test if any were collected. The handler is attached before
 * each test and detached before that check runs.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.CopyLayoutAction;
import org.renvimex.myscadaproject.action.CopyLayoutViewAction;
import org.renvimex.myscadaproject.cookie.CopyLayoutCookie;
import org.renvimex.myscadaproject.cookie.CopyLayoutViewCookie;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;

/**
 * Layouts and layout views: added the way AddLayoutDialog / AddLayoutViewDialog
 * add them, a layout view picked as the top of a layout in the layout editor, and copies of both.
 * The results are read back from the project's files; errors the program logs fail the test.
 */
class LayoutsTest {

    @TempDir
    Path tmp;

    private Project project;
    private final Utility u = new Utility();
    private final List<Throwable> errors = new ArrayList<>();
    /**
     * Only records that carry a Throwable are collected; plain log messages are ignored.
     */
    private final Handler handler = new Handler() {
        public void publish(LogRecord r) { if (r.getThrown() != null) errors.add(r.getThrown()); }
        public void flush() { }
        public void close() { }
    };

    @BeforeEach
    void newProject() {
        project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        // Attached per test and removed in noErrors, so collected errors never leak from one test
        // into the next.
        Logger.getLogger(data.class.getName()).addHandler(handler);
    }

    @AfterEach
    void noErrors() {
        // Detaching before the assertion keeps the handler from staying on the shared logger when
        // the assertion fails.
        Logger.getLogger(data.class.getName()).removeHandler(handler);
        // Comparing against "[]" puts the text of every collected error into the failure message.
        assertEquals("[]", errors.toString());
    }

    /**
     * The returned Layout is the same object held in the project's list, so later edits to it are
     * saved by another writeLayouts call.
     */
    private Layout addLayout(String name) {
        Layout layout = new Layout(name, "desc");
        project.getData().layouts.list.add(layout);
        project.getData().writeLayouts();
        return layout;
    }

    /**
     * The SVG is written first, into a Layouts folder created if missing, and only then registered
     * with Utility.addLayoutView.
     */
    private void addLayoutView(String name) throws Exception {
        File dir = new File(project.getPathProj(), "Layouts");
        dir.mkdirs();
        Files.write(new File(dir, name + ".svg").toPath(),
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"800\" height=\"60\"/>".getBytes(StandardCharsets.UTF_8));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = name;
        ob.desc = "header";
        u.addLayoutView(project, ob);
    }

    /**
     * A new Project on the same path reads the files again, so in-memory state the test changed
     * cannot hide a missing write.
     */
    private ProjectData reread() {
        return new Project(project.getPathProj(), ProjectData.TypeProject).getData();
    }

    @Test
    void layoutViewPickedAsTopOfALayoutIsSaved() throws Exception {
        Layout layout = addLayout("Main");
        addLayoutView("Header");

        LayoutTopComponent editor = new LayoutTopComponent();
        editor.setData(project, layout);
        // The combo box is a private field, so reflection reaches it; selecting an item is
        // expected to trigger the editor's own save of the layout's top.
        Field f = LayoutTopComponent.class.getDeclaredField("jComboBoxViewTop");
        f.setAccessible(true);
        ((JComboBox<?>) f.get(editor)).setSelectedItem("Header");

        ProjectData d = reread();
        assertEquals("Header", d.layoutObr.get(0).name);
        assertEquals("header", d.layoutObr.get(0).desc);
        assertEquals(1, d.layouts.list.size());
        assertEquals("Header", d.layouts.list.get(0).top.fileName);
        assertTrue(d.layouts.list.get(0).top.enabled);
        // Views and layout views share one namespace: viewExist reports a layout view name as
        // taken.
        assertTrue(u.viewExist(project, "Header"), "a layout view name is taken for views too");
    }

    @Test
    void copiesOfLayoutAndLayoutViewGetFreeNames() throws Exception {
        Layout layout = addLayout("Main");
        // The original gets a top layout view before it is copied, and the change is saved, so the
        // copies can be checked for keeping it.
        layout.top = new org.renvimex.datamodule.layouts.LayoutInt();
        layout.top.fileName = "Header";
        project.getData().writeLayouts();
        addLayoutView("Header");

        // Two copies of the same source: the first is expected as Main_copy and the second,
        // finding that name taken, as Main_copy2.
        new CopyLayoutAction(new CopyLayoutCookie(project, "Main")).actionPerformed(null);
        new CopyLayoutAction(new CopyLayoutCookie(project, "Main")).actionPerformed(null);
        new CopyLayoutViewAction(new CopyLayoutViewCookie(project, "Header")).actionPerformed(null);

        ProjectData d = reread();
        assertEquals(3, d.layouts.list.size());
        assertEquals("Main_copy", d.layouts.list.get(1).name);
        assertEquals("Main_copy2", d.layouts.list.get(2).name);
        // Index 2 is the second copy; it still points at the Header layout view.
        assertEquals("Header", d.layouts.list.get(2).top.fileName);
        assertEquals(2, d.layoutObr.size());
        assertEquals("Header_copy", d.layoutObr.get(1).name);
        // Copying a layout view also copies its SVG file under the new name in the Layouts folder.
        assertTrue(new File(project.getPathProj(), "Layouts" + File.separator + "Header_copy.svg").exists());
    }
}
