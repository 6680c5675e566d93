/*
 * Checks script handling without a display. Utility.openScript creates the .svg.js file beside a
 * view in the project root and beside a layout view in Layouts. FindScriptFunctions lists function
 * names while skipping comments and strings, and wraps one function in marker comments.
 */
package org.renvimex.editor.JSEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/**
 * Opening the script of a view or of a layout view (Utility.openScript, what
 * OpenViewScriptAction / OpenLayoutViewScriptAction call) makes the script file beside the view,
 * which the view and the runtime load as <view>.svg.js. (The script editor window itself needs a
 * display: its JTree refuses drag support headless.)
 */
class ViewScriptTest {

    @TempDir
    Path tmp;

    @Test
    void scriptsOfViewAndLayoutViewAreMadeBesideTheirViews() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        File layouts = new File(project.getPathProj(), "Layouts");
        layouts.mkdirs();
        byte[] svg = "<svg xmlns=\"http://www.w3.org/2000/svg\"/>".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(project.getPathProj(), "Main.svg").toPath(), svg);
        Files.write(new File(layouts, "Header.svg").toPath(), svg);
        // The calls run with data.projects holding only this project. The finally block clears it
        // even if openScript throws, so later tests do not inherit it.
        data.projects = new Project[]{project};
        try {
            // The last argument picks the folder: false for the project root and TRUE for Layouts,
            // as the file checks below confirm.
            new Utility().openScript(project, "Main", null, false);
            new Utility().openScript(project, "Header", null, Boolean.TRUE);
        } finally {
            data.projects = null;
        }
        assertTrue(new File(project.getPathProj(), "Main.svg.js").isFile());
        assertTrue(new File(layouts, "Header.svg.js").isFile());
    }

    @Test
    void functionsOfAViewScriptAreFoundPastCommentsAndStrings() {
        // old() sits inside a block comment and must be ignored. The strings hold an apostrophe
        // and an escaped backslash, which could be misread as opening a quote or escaping the
        // closing one. Only init and periodic may be found.
        String script = "/*\nfunction old() {\n}\n*/\n"
                + "function init() {\n  var s = \"it's\";\n  var p = \"C:\\\\\";\n}\n"
                + "function periodic() {\n}\n";
        assertEquals(Arrays.asList("init", "periodic"), new FindScriptFunctions().parseFunction(script, null));
    }

    @Test
    void aFunctionWithItsBraceOnTheNextLineIsMarkedWithItsHeader() {
        String script = "function init()\n{\n}\n";
        // The marker lines enclose the whole function, header included, even when its opening
        // brace stands on its own line.
        assertEquals("// RENVIMEX_STARTFUNC init\nfunction init()\n{\n}\n// RENVIMEX_ENDFUNC init\n",
                new FindScriptFunctions().addFunctionComment(script, "init"));
    }
}
