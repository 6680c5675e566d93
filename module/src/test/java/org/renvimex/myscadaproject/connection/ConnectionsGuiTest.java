/*
 * Deletes a connection through the Connections window, the way a user would. Two TYPE_MB
 * connections are saved to a project folder, and the window is built on the event thread with the
 * second table row selected. Its Delete button is clicked from a later event, so the modal
 * question can be answered Yes. The test waits until PLC1 is gone from the project data, then
 * reads the folder afresh to see PLC1 removed and PLC2 kept.
 */
package org.renvimex.myscadaproject.connection;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/** A connection deleted in the Connections window with its own Delete button and question. */
class ConnectionsGuiTest {

    @TempDir
    Path tmp;

    @Test
    void aConnectionDeletedInTheWindowIsGoneFromTheProjectFolder() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        data.projects = new Project[]{project};
        for (String alias : new String[]{"PLC1", "PLC2"}) {
            ProjectData.spojeniAll c = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
            c.spojPlc.alias = alias;
            project.getData().addSpoj(c);
        }
        project.getData().writeSPOJe();

        ConnectionsTopComponent tc = GuiDriver.onEdt(() -> {
            ConnectionsTopComponent t = new ConnectionsTopComponent();
            t.showConnections(project);
            // row 0 is the automatic "script" connection
            GuiDriver.find(t, JTable.class, x -> true).setRowSelectionInterval(1, 1);
            // enableButtons is called after the selection is set in code, so the Delete button
            // follows the selection.
            t.enableButtons();
            return t;
        });
        // the question is modal: the button is pressed later on the event thread
        GuiDriver.later(() -> GuiDriver.find(tc, JButton.class, b -> "Delete".equals(b.getText())).doClick());
        // answer returns the question's text, which must name PLC1, the connection on the selected
        // row.
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("PLC1"));
        GuiDriver.waitFor("the connection deleted", () -> project.getData().getSpoj("PLC1") == null);
        // An empty task on the event thread lets events queued by the deletion finish before the
        // folder is read.
        GuiDriver.onEdt(() -> null);

        ProjectData read = new Project(dir, ProjectData.TypeProject).getData();
        assertNull(read.getSpoj("PLC1"));
        assertNotNull(read.getSpoj("PLC2"));
    }
}
