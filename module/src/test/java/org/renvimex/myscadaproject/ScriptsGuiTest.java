/*
 * Drives the project tree's script actions end to end through GuiDriver, and checks what they
 * leave on disk and on screen. Each action's actionPerformed runs through GuiDriver.later so the
 * test thread stays free to find and drive the dialog or editor it opens. Every test starts from a
 * fresh Project in a JUnit temp folder, made the only entry of data.projects, with the IsChoice6
 * gate forced on. The gate's earlier value is saved before each test and restored after it, when
 * data.projects is also emptied and the opened TopComponents are closed. Two helpers type a name
 * into an add dialog and poll the window registry for the editor of a given file.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.spi.project.ProjectManagerImplementation;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.myscadaproject.action.AddPythonAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.DebugDialog;
import org.renvimex.myscadaproject.action.OpenScriptAction;
import org.renvimex.myscadaproject.action.PrepareDebugScriptAction;
import org.renvimex.myscadaproject.action.PythonGenerateAction;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.cookie.PythonCookie;
import org.renvimex.myscadaproject.dialogs.AddPythonDialog;
import org.renvimex.myscadaproject.dialogs.AddScriptDialog;
import org.renvimex.myscadaproject.dialogs.OpenScriptJDialog;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.PartNode;

/**
 * Server scripts through the project tree's actions: a timed JS script is added, opened in the
 * script editor and debugged with node; a Python script is added and the Python
 * connector generated.
 */
class ScriptsGuiTest {

    /**
     * JUnit makes a new folder for each test: the project lives under tmp/plant and the Python
     * output under tmp/gen.
     */
    @TempDir
    Path tmp;

    private Project project;
    /**
     * IsChoice6 is static state, so its value from before the test is kept here and put back in
     * reset; otherwise the forced true would leak into later tests.
     */
    private boolean choice6;

    @BeforeEach
    void newProject() {
        project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        // The static project list holds only this test's project; reset replaces it with an empty
        // array.
        data.projects = new Project[]{project};
        choice6 = ProjectData.debugMode.IsChoice6;
        ProjectData.debugMode.IsChoice6 = true;   // the script jobs are behind this gate
    }

    @AfterEach
    void reset() throws Exception {
        ProjectData.debugMode.IsChoice6 = choice6;
        data.projects = new Project[0];
        // Swing components are touched on the event dispatch thread; the lambda returns null
        // because onEdt is given a task that yields a value, as editorOf uses it.
        GuiDriver.onEdt(() -> {
            for (TopComponent t : TopComponent.getRegistry().getOpened()) {
                t.close();
            }
            return null;
        });
    }

    /**
     * Takes the first JTextField of the dialog (the predicate accepts any), sets its text on the
     * event thread, clicks the button labelled Add, then waits until the dialog no longer shows,
     * so callers check files only after the dialog is gone.
     */
    private static void typeAndAdd(JDialog d, String name) throws Exception {
        JTextField field = GuiDriver.find(d, JTextField.class, x -> true);
        GuiDriver.onEdt(() -> {
            field.setText(name);
            return null;
        });
        GuiDriver.click(d, "Add");
        GuiDriver.waitFor("the dialog closed", () -> !d.isShowing());
    }

    /**
     * Polls until the registry holds an opened JSEditorTopComponent whose getFile equals the given
     * File. File.equals compares path names, not the file on disk, so the caller must build the
     * path in the same form the editor holds. The match is handed out of the lambda through an
     * AtomicReference.
     */
    private static JSEditorTopComponent editorOf(File file) throws Exception {
        AtomicReference<JSEditorTopComponent> found = new AtomicReference<>();
        GuiDriver.waitFor("an editor of " + file.getName(), () -> {
            try {
                return GuiDriver.onEdt(() -> {
                    for (TopComponent t : TopComponent.getRegistry().getOpened()) {
                        if (t instanceof JSEditorTopComponent && file.equals(((JSEditorTopComponent) t).getFile())) {
                            found.set((JSEditorTopComponent) t);
                            return true;
                        }
                    }
                    return false;
                });
            } catch (Exception ex) {
                // The polled condition cannot throw a checked exception, so a failure on the event
                // thread is rethrown unchecked.
                throw new IllegalStateException(ex);
            }
        });
        return found.get();
    }

    /** The node the designer runs for debugging sits in its debug folder (bundled); here it is the system's. */
    private static void installNode() throws Exception {
        // The wrapper is placed under the debug folder at the bundled node's path, so the debug
        // action runs it; mkdirs also succeeds quietly when the folder already exists.
        File bin = new File(data.getDebugDir(), ProjectData.NodeDirLinux64 + File.separator + "bin");
        bin.mkdirs();
        File node = new File(bin, "node");
        // a free inspector port, so the run does not clash with another debugger on 9229
        Files.writeString(node.toPath(), "#!/bin/sh\nexec node --inspect-port=0 \"$@\"\n");
        // Without the execute bit the shell wrapper could not be launched; it execs the system
        // node and passes every argument through.
        node.setExecutable(true);
    }

    @Test
    void timedScriptIsAddedOpenedAndDebuggedWithNode() throws Exception {
        // the preparation opens the script folder as an IDE project: the application ships the
        // project system's implementation (projectapi-nb), a test needs it on its class path
        Assumptions.assumeTrue(Lookup.getDefault().lookup(ProjectManagerImplementation.class) != null,
                "org-netbeans-modules-projectapi-nb is not on the test class path");
        File scripts = new File(project.getPathProj(), "Scripts");

        // The action runs later so the test thread can then fetch the AddScriptDialog it shows and
        // type the name.
        GuiDriver.later(() -> new AddScriptAction(new AddScriptCookie(project, "Timed", "", "Timed")).actionPerformed(null));
        typeAndAdd(GuiDriver.window(AddScriptDialog.class), "pump");
        File pump = new File(scripts, "pump.js");
        assertTrue(pump.isFile());
        assertTrue(new File(scripts, "package.json").isFile(), "the script folder is prepared as a node project");
        // Adding the script also opens it in an editor; closing that editor here makes the later
        // editorOf check prove that the Open action reopened it.
        editorOf(pump).close();

        GuiDriver.later(() -> new OpenScriptAction(new OpenScriptCookie(project, "pump.js", "", "")).actionPerformed(null));
        OpenScriptJDialog open = GuiDriver.window(OpenScriptJDialog.class);
        GuiDriver.click(open, "Script editor");
        assertTrue(editorOf(pump) != null);

        // pump.js becomes a module exporting run and main.js requires it, giving the debug run a
        // small program spread over two files.
        Files.writeString(pump.toPath(), "exports.run = function () { return 42; };\n");
        Files.writeString(new File(scripts, "main.js").toPath(), "console.log('pump ' + require('./pump.js').run());\n");
        installNode();
        GuiDriver.later(() -> new PrepareDebugScriptAction(new PrepareDebugCookie(project, "Timed")).actionPerformed(null));
        DebugDialog debug = GuiDriver.window(DebugDialog.class);
        JTextArea output = GuiDriver.find(debug, JTextArea.class, x -> true);
        // Node prints this line when its inspector starts, so seeing it in the dialog's text area
        // shows that the wrapper node was launched for debugging.
        GuiDriver.waitFor("the debugger", () -> output.getText().contains("Debugger listening on ws://"));
        assertTrue(new File(scripts, "renvimex.js").isFile(), "the runtime script is prepared for the debug run");
        assertTrue(new File(scripts, "nbproject/project.xml").isFile());

        // The debug dialog is closed and the test waits until it is gone before reset closes the
        // remaining components.
        GuiDriver.click(debug, "Close");
        GuiDriver.waitFor("the debug window closed", () -> !debug.isShowing());
    }

    @Test
    void openFromTheMenuOfAScriptInATimedFolderOpensThatScript() throws Exception {
        // The script sits one folder down, in Scripts/sub, so the Open action must resolve the
        // sub-folder's path.
        File scripts = new File(project.getPathProj(), "Scripts");
        File script = new File(scripts, "sub" + File.separator + "a.js");
        script.getParentFile().mkdirs();
        Files.writeString(script.toPath(), "// in sub\n");
        // The cast assumes every child of the Scripts category is an ElementNode; get() throws,
        // failing the test, if no Timed element is found.
        Node timed = Arrays.stream(new CategoryNode(new Category("Scripts", "", project, false)).getChildren().getNodes(true))
                .filter(n -> ((ElementNode) n).element.getName().equals("Timed")).findFirst().get();
        Node sub = Arrays.stream(timed.getChildren().getNodes(true))
                .filter(n -> ((PartNode) n).part.getName().equals("sub")).findFirst().get();
        // a.js is the only file in sub, so the first child node is taken as its node.
        Action open = Arrays.stream(sub.getChildren().getNodes(true)[0].getActions(false))
                .filter(a -> a instanceof OpenScriptAction).findFirst().get();

        GuiDriver.later(() -> open.actionPerformed(null));
        OpenScriptJDialog dialog = GuiDriver.window(OpenScriptJDialog.class);
        GuiDriver.click(dialog, "Script editor");
        editorOf(script);
        // If the path had been resolved without the sub folder, the editor would have created an
        // empty a.js directly in Scripts.
        assertFalse(new File(scripts, "a.js").exists(), "no empty script is made beside the folder");
    }

    @Test
    void pythonScriptIsAddedAndTheConnectorGenerated() throws Exception {
        // the Scripts category of the project tree offers the Python element, with its Add action
        CategoryNode scripts = new CategoryNode(new Category("Scripts", "", project, false));
        Node python = Arrays.stream(scripts.getChildren().getNodes(true))
                .filter(n -> ((ElementNode) n).element.getName().equals("Python")).findFirst().orElse(null);
        assertNotNull(python, "the Scripts category offers Python");
        Action add = Arrays.stream(python.getActions(false)).filter(a -> a instanceof AddPythonAction).findFirst().get();
        GuiDriver.later(() -> add.actionPerformed(null));
        typeAndAdd(GuiDriver.window(AddPythonDialog.class), "calc");
        File calc = new File(project.getPathProj(), "Python" + File.separator + "calc.py");
        assertTrue(calc.isFile());
        editorOf(calc);

        // the connector builder is shipped in the designer's python folder; here a small one
        // that checks the files it is given
        File builderDir = new File(data.getPythonScriptDir());
        Files.writeString(new File(builderDir, "mybuilder.py").toPath(),
                "import json, os, sys\n"
                + "for f in sys.argv[1:]:\n"
                + "    json.load(open(f))\n"
                + "os.makedirs('renvimex', exist_ok=True)\n"
                + "open('renvimex/__init__.py', 'w').write('# ' + ' '.join(sys.argv[1:]))\n"
                + "print('Connector build sucessful')\n");
        // A variables table Pump with one tag is saved through writeScripts before generation, so
        // the generator has script variables on disk to hand over.
        ProjectData.scriptVariables table = new ProjectData.scriptVariables();
        table.name = "Pump";
        ProjectData.scriptVariablesTag speed = new ProjectData.scriptVariablesTag();
        speed.name = "speed";
        speed.tag = "speed";
        speed.number = "1";
        table.tags.add(speed);
        project.getData().scripts.variablesScript.add(table);
        project.getData().writeScripts();
        File out = tmp.resolve("gen").toFile();
        // The output setting points the generation at tmp/gen, where the connector is looked for.
        project.getData().settings.pythonGeneratePath = out.getPath();

        // the Python toolbar of the Scripts category acts on the category's PythonCookie
        PythonCookie cookie = scripts.getLookup().lookup(PythonCookie.class);
        GuiDriver.later(() -> new PythonGenerateAction(cookie).actionPerformed(null));
        // The test answers the message dialog with OK; answer returns that dialog's message text
        // for the comparison below.
        String message = GuiDriver.answer(JOptionPane.OK_OPTION);
        File connector = new File(out, "renvimex");
        // The expected text is the PythonGenerated pattern from the module bundle formatted with
        // the connector folder's absolute path, so the check follows changes to the bundle's
        // wording.
        assertEquals(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/python/Bundle").getString("PythonGenerated"),
                connector.getAbsolutePath()), message);
        assertEquals("# datalogs.json cas.json variablesTables.json", Files.readString(new File(connector, "__init__.py").toPath()));
        // The progress window is matched by its simple class name; the test waits until no showing
        // window carries that name.
        GuiDriver.waitFor("the progress closed", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getClass().getSimpleName().equals("PythonGenerateJDialog")) {
                    return false;
                }
            }
            return true;
        });
    }
}
