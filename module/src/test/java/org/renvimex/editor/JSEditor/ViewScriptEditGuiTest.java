/*
 * Drives the JS editor through its Swing components. It creates an empty project, adds a view
 * Main, opens Main.svg.js with openScript, inserts a line into periodic and clicks Save. Swing
 * work goes through GuiDriver.onEdt, which returns the value computed on the event dispatch
 * thread. The assertions then check the file on disk, the bold HTML tab name that marks unsaved
 * changes, and the Save button's enabled state.
 */
package org.renvimex.editor.JSEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.toolbar.openScript;
import org.renvimex.myscadaproject.Utility;

/**
 * The script of a view is opened in the JS editor (what OpenViewScriptAction does), a line
 * is typed into its periodic function and the editor's Save writes it to the view's .svg.js; the
 * editor shows the file as changed until then.
 */
class ViewScriptEditGuiTest {

    @TempDir
    Path tmp;

    @Test
    void theViewScriptIsEditedAndSavedInTheScriptEditor() throws Exception {
        // createEmptyProject is expected to register the new project in data.projects, so the
        // array is emptied first and the project is then read back from index 0.
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // A minimal 100 by 100 SVG gives the view Main its file in the project directory before
        // the view is added.
        Files.write(new File(p.getPathProj(), "Main.svg").toPath(),
                "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\"/>".getBytes(StandardCharsets.UTF_8));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = "Main";
        new Utility().addView(p, ob);
        File js = new File(p.getPathProj(), "Main.svg.js");

        JSEditorTopComponent editor = GuiDriver.onEdt(() -> new openScript().openScriptFile(js, true, false, false));
        assertNotNull(editor, "the script editor opens");
        // The predicate accepts any RSyntaxTextArea, so the first one found in the editor is taken
        // as the script text.
        RSyntaxTextArea text = GuiDriver.find(editor, RSyntaxTextArea.class, x -> true);
        String before = GuiDriver.onEdt(text::getText);
        assertTrue(before.contains("function periodic()"), "a new view script starts with init and periodic: " + before);

        GuiDriver.onEdt(() -> {
            // indexOf returns -1 when the header is absent, which would put the offset at 20 (-1
            // plus the 21-character header). The contains check above rules that case out.
            int at = text.getText().indexOf("function periodic() {") + "function periodic() {".length();
            text.insert("\nvar speed = 5;", at);
            return null;
        });
        // Editing alone must mark the tab: its name gains an HTML bold prefix until the file is
        // saved.
        assertTrue(GuiDriver.onEdt(editor::getName).startsWith("<html><b>"), "the tab marks the unsaved change");
        // The button is kept so its enabled state can still be read after the click below.
        JButton save = GuiDriver.find(editor, JButton.class, b -> "Save".equals(b.getText()));
        GuiDriver.click(editor, "Save");

        String saved = new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("function periodic() {\nvar speed = 5;"), saved);
        assertFalse(GuiDriver.onEdt(editor::getName).startsWith("<html>"));
        // After saving, Save is disabled because no change is pending.
        assertEquals(false, GuiDriver.onEdt(save::isEnabled), "nothing left to save");
    }
}
