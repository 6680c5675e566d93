/*
 * Covers a project's views: adding, copying, deleting, renaming, reordering and importing an SVG
 * file. Each view is an SVG written into the project's data folder from one template and then
 * registered with Utility.addView; every check reads a new Project built on the same folder, so
 * only saved state counts. Copy and delete are also checked on the companion ".svg.js" file, and
 * rename on links to the view in other views and in the startup setting. The import test collects
 * Throwables logged to the data logger and fails if any appear.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.CopyViewAction;
import org.renvimex.myscadaproject.action.ViewDownAction;
import org.renvimex.myscadaproject.action.ViewUpAction;
import org.renvimex.myscadaproject.cookie.CopyViewCookie;
import org.renvimex.myscadaproject.cookie.ViewDownCookie;
import org.renvimex.myscadaproject.cookie.ViewUpCookie;

/**
 * Views of a project: add, copy, delete, rename, reorder and import, through the
 * same Utility calls and actions the project tree uses. Every change must reach the project's
 * files, so each check reads the project back from disk.
 */
class ViewsTest {

    /**
     * The body is passed to String.format as an argument, so quotes and braces in it need no
     * escaping.
     */
    private static final String SVG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\""
            + " width=\"800\" height=\"600\" viewBox=\"0 0 800 600\">%s</svg>";

    @TempDir
    Path tmp;

    private Project project;
    private final Utility u = new Utility();

    @BeforeEach
    void newProject() {
        project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
    }

    private void addView(String name, String body) throws Exception {
        // The SVG goes into the folder the project's data reads views from, before the view is
        // registered.
        Files.write(new File(project.getData().cesta, name + ".svg").toPath(),
                String.format(SVG, body).getBytes(StandardCharsets.UTF_8));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = name;
        ob.desc = "desc of " + name;
        u.addView(project, ob);
    }

    private ProjectData reread() {
        return new Project(project.getPathProj(), ProjectData.TypeProject).getData();
    }

    private String names(ProjectData d) {
        StringBuilder b = new StringBuilder();
        for (ProjectData.obrazovka o : d.obrazovky) {
            // A comma goes before every name except the first, giving e.g.
            // "Main,Main_copy,Main_copy2".
            b.append(b.length() == 0 ? "" : ",").append(o.name);
        }
        return b.toString();
    }

    @Test
    void addedViewIsKeptWithItsSettings() throws Exception {
        addView("Main", "");
        ProjectData d = reread();
        assertEquals("Main", names(d));
        assertEquals("desc of Main", d.obrazovky.get(0).desc);
        assertTrue(u.viewExist(project, "Main"));
        // viewExist treats a name with the "[PAR]" suffix as the same view as the name without it.
        assertTrue(u.viewExist(project, "Main[PAR]"), "[PAR] is the same view name");
    }

    @Test
    void copyMakesAFreeNameWithFilesAndSettings() throws Exception {
        addView("Main", "<rect id=\"r1\" width=\"5\" height=\"5\"/>");
        // The companion script is written before copying, so both copies are expected to get their
        // own ".svg.js" file.
        Files.write(new File(project.getData().cesta, "Main.svg.js").toPath(), "var a=1;".getBytes());
        new CopyViewAction(new CopyViewCookie(project, "Main")).actionPerformed(null);
        new CopyViewAction(new CopyViewCookie(project, "Main")).actionPerformed(null);

        ProjectData d = reread();
        assertEquals("Main,Main_copy,Main_copy2", names(d));
        // Index 2 is the second copy; it keeps the source's description.
        assertEquals("desc of Main", d.obrazovky.get(2).desc);
        assertTrue(new String(Files.readAllBytes(new File(d.cesta, "Main_copy.svg").toPath())).contains("r1"));
        assertEquals("var a=1;", new String(Files.readAllBytes(new File(d.cesta, "Main_copy2.svg.js").toPath())));
    }

    @Test
    void aSecondCopyOfAParameterViewGetsAFreeName() throws Exception {
        // For a name ending in "[PAR]" the copy suffix goes before that ending: Pump_copy[PAR],
        // then Pump_copy2[PAR].
        addView("Pump[PAR]", "");
        new CopyViewAction(new CopyViewCookie(project, "Pump[PAR]")).actionPerformed(null);
        new CopyViewAction(new CopyViewCookie(project, "Pump[PAR]")).actionPerformed(null);
        assertEquals("Pump[PAR],Pump_copy[PAR],Pump_copy2[PAR]", names(reread()));
    }

    @Test
    void deleteRemovesTheViewAndItsFiles() throws Exception {
        addView("Main", "");
        addView("Second", "");
        // Only Second gets a script file, so its deletion is checked on the ".svg.js" file too.
        Files.write(new File(project.getData().cesta, "Second.svg.js").toPath(), "x".getBytes());
        u.closeView(project, "Second");

        assertEquals("Main", names(reread()));
        assertFalse(new File(project.getData().cesta, "Second.svg").exists());
        assertFalse(new File(project.getData().cesta, "Second.svg.js").exists());
    }

    @Test
    void renameMovesFilesAndRewritesLinksInOtherViews() throws Exception {
        addView("Main", "");
        // A link in another view that opens Main; after the rename it is expected to name Pump.
        String link = "{\"attr\":\"open\",\"command\":\"\",\"openData\":{\"type\":\"win\",\"screen\":\"Main\"}}";
        addView("Menu", "<rect id=\"btn\" width=\"5\" height=\"5\" inkscape:label='" + link + "'/>");
        // The startup value has a prefix before the view name; the rename must keep the prefix and
        // change only the name, giving "v;Pump".
        project.getData().settings.startupScreen = "v;Main";
        project.getData().writeSettings();

        u.renameViewName(project, null, "Main", "Pump");

        ProjectData d = reread();
        // The renamed view keeps its place in the list, first.
        assertEquals("Pump,Menu", names(d));
        assertTrue(new File(d.cesta, "Pump.svg").exists());
        assertFalse(new File(d.cesta, "Main.svg").exists());
        assertEquals("v;Pump", d.settings.startupScreen);
        String menu = new String(Files.readAllBytes(new File(d.cesta, "Menu.svg").toPath()), StandardCharsets.UTF_8);
        assertTrue(menu.contains("Pump"), menu);
    }

    @Test
    void upAndDownReorderTheSavedList() throws Exception {
        addView("A", "");
        addView("B", "");
        addView("C", "");
        // Trace: A,B,C, then up on C gives A,C,B, then down on A gives C,A,B.
        new ViewUpAction(new ViewUpCookie(project, "C")).actionPerformed(null);
        assertEquals("A,C,B", names(reread()));
        new ViewDownAction(new ViewDownCookie(project, "A")).actionPerformed(null);
        assertEquals("C,A,B", names(reread()));
        // Up on the first view leaves the order unchanged.
        new ViewUpAction(new ViewUpCookie(project, "C")).actionPerformed(null);
        assertEquals("C,A,B", names(reread()), "the first view stays first");
    }

    @Test
    void importedSvgFileBecomesAView() throws Exception {
        File src = tmp.resolve("outside").toFile();
        src.mkdirs();
        Files.write(new File(src, "Boiler.svg").toPath(),
                String.format(SVG, "<circle id=\"c\" r=\"3\"/>").getBytes(StandardCharsets.UTF_8));
        List<Throwable> errors = new ArrayList<>();
        // Collects only records that carry a Throwable, and only while the import runs.
        Handler h = new Handler() {
            public void publish(LogRecord r) { if (r.getThrown() != null) errors.add(r.getThrown()); }
            public void flush() { }
            public void close() { }
        };
        Logger log = Logger.getLogger(org.renvimex.datamodule.data.class.getName());
        log.addHandler(h);
        try {
            // ImportViewAction: the chosen file without ".svg", no source project, no view name
            u.importView(new File(src, "Boiler").getAbsolutePath(), null, project, "", null, null);
        } finally {
            // Detached in finally so the handler never stays on the shared logger.
            log.removeHandler(h);
        }
        // Checked after detaching, so any error text shows in the failure message.
        assertEquals("[]", errors.toString(), "the import stops on an error before it updates the tree");

        ProjectData d = reread();
        assertEquals("Boiler", names(d));
        // The imported view's file in the project holds the source's content.
        assertTrue(new String(Files.readAllBytes(new File(d.cesta, "Boiler.svg").toPath())).contains("circle"));
    }
}
