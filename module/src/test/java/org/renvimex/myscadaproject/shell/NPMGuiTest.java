/*
 * Runs an npm install through the designer's NPM dialog on a package folder under the temp
 * directory. The system npm is used through a small shell launcher placed where the designer looks
 * for its own npm, with an offline cache in the temp folder. Each test sets the global project
 * list and a debug flag before it runs and restores both afterwards.
 */
package org.renvimex.myscadaproject.shell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.NPMAction;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;

/**
 * The node_modules node's NPM action opens the npm dialog on the project's Scripts folder;
 * a package typed there is installed into Scripts/node_modules and recorded in the command history.
 */
class NPMGuiTest {

    @TempDir
    Path tmp;

    private Project project;
    /**
     * Keeps the flag's earlier value so reset can put it back.
     */
    private boolean choice6;

    @BeforeEach
    void newProject() {
        project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        // The designer finds projects through this shared array, so the test's project is placed
        // there.
        data.projects = new Project[]{project};
        choice6 = ProjectData.debugMode.IsChoice6;
        ProjectData.debugMode.IsChoice6 = true;   // the script jobs are behind this gate
    }

    @AfterEach
    void reset() {
        // Runs after each test, even a failed one, so the changed flag and project list do not
        // leak into other tests.
        ProjectData.debugMode.IsChoice6 = choice6;
        data.projects = new Project[0];
    }

    /**
     * The designer runs the npm bundled in its debug folder; here it is the system's, kept offline
     * and with its cache in the temp folder.
     */
    private void installNpm() throws Exception {
        File npm = null;
        // Looks for an executable npm in each PATH folder and stops at the first one found.
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File f = new File(dir, "npm");
            if (f.canExecute()) {
                npm = f;
                break;
            }
        }
        // Without npm the test is skipped as an unmet assumption, not failed.
        Assumptions.assumeTrue(npm != null, "npm is not on the PATH");
        // The launcher goes where the designer looks for npm: the NodeDirLinux64 bin folder inside
        // the debug folder.
        File bin = new File(data.getDebugDir(), ProjectData.NodeDirLinux64 + File.separator + "bin");
        bin.mkdirs();
        File launcher = new File(bin, "npm");
        // The script exports a temp cache, offline mode and no audit, fund or update notices, then
        // runs the real npm with the same arguments. Offline mode works here because the package
        // is a local folder.
        Files.writeString(launcher.toPath(), "#!/bin/sh\n"
                + "export npm_config_cache='" + tmp.resolve("npm-cache") + "' npm_config_offline=true"
                + " npm_config_audit=false npm_config_fund=false npm_config_update_notifier=false\n"
                + "exec '" + npm.getAbsolutePath() + "' \"$@\"\n");
        launcher.setExecutable(true);
    }

    @Test
    void aLocalPackageIsInstalledIntoTheScriptsFolder() throws Exception {
        installNpm();
        // A minimal package with a name, version and main file, so npm can install it from the
        // folder path alone.
        Path pkg = Files.createDirectories(tmp.resolve("pump-helper"));
        Files.writeString(pkg.resolve("package.json"), "{\"name\": \"pump-helper\", \"version\": \"1.0.0\", \"main\": \"index.js\"}\n");
        Files.writeString(pkg.resolve("index.js"), "exports.rpm = function () { return 1450; };\n");

        // The action opens a modal dialog, so it runs later and the next line waits for the
        // dialog.
        GuiDriver.later(() -> new NPMAction(new AddScriptCookie(project, "Timed", "node_modules", "", "",
                "Timed")).actionPerformed(null));
        NPMDialog d = GuiDriver.window(NPMDialog.class);
        String command = "npm install " + pkg;
        GuiDriver.onEdt(() -> {
            d.text.setText(command);
            return null;
        });
        GuiDriver.click(d, "Execute");
        String processing = ResourceBundle.getBundle("org/renvimex/myscadaproject/shell/Bundle").getString("PROCESSING");
        // The run has ended when Execute is enabled again and the info area shows something other
        // than the PROCESSING text.
        GuiDriver.waitFor("npm to end", () -> d.jButtonExecute.isEnabled() && !d.jTextAreaInfo.getText().equals(processing));
        GuiDriver.onEdt(() -> null);   // the project tree's update after the install has run

        File scripts = new File(project.getPathProj(), "Scripts");
        String output = d.jTextAreaInfo.getText();
        // npm's output is passed as the failure message, so a failed install shows what npm
        // printed.
        assertTrue(new File(scripts, "node_modules/pump-helper/index.js").isFile(), output);
        assertTrue(Files.readString(new File(scripts, "package.json").toPath()).contains("\"pump-helper\""), output);
        assertTrue(output.contains("added 1 package"), output);
        // The command typed is also stored as the last entry of the project's npm command history.
        assertEquals(command, project.getData().npmListCommand.get(project.getData().npmListCommand.size() - 1));

        GuiDriver.click(d, "Close");
        GuiDriver.waitFor("the dialog closed", () -> !d.isShowing());
    }
}
