/*
 * Repeats the save path of the connection dialogs without showing them. A panel is built from
 * typed values, and its getData result is checked by CheckData with a row index, where -1 means a
 * new connection. The connection is then wrapped in a spojeniAll, added to the project data and
 * written with writeSPOJe. Each step is verified by opening a new Project on the same folder. A
 * duplicate alias is refused, while the connection being edited may keep its own alias.
 */
package org.renvimex.myscadaproject.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel;
import org.renvimex.myscadaproject.dialogs.panels.CheckData;
import org.renvimex.myscadaproject.dialogs.panels.SiemensS7Panel;

/**
 * A PLC and a database connection are added and edited the way
 * AddConnectionJDialog / AddConnectionDBJDialog save them (panel getData(), CheckData, a
 * spojeniAll added to the project, writeSPOJe) and read back from the project folder.
 */
class ConnectionsTest {

    @TempDir
    Path tmp;

    /**
     * Both helpers build a Project on the same plant folder, so reopen sees what earlier steps
     * wrote there.
     */
    private Project newProject() {
        return new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
    }

    private Project reopen() {
        return new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
    }

    @Test
    void plcConnectionIsAddedEditedAndReadBack() {
        Project project = newProject();
        ProjectData.spojeniPlc typed = new ProjectData.spojeniPlc();
        typed.alias = "PLC1";
        typed.ip = "127.0.0.1:102";
        typed.type = "S7-300";
        typed.tiaPLC = "";

        // add (AddConnectionJDialog.saveConnection with sel < 0)
        ProjectData.spojeniPlc fromPanel = new SiemensS7Panel(typed, false, project).getData();
        // The index -1 marks a new connection, so the alias must not already be used in the
        // project.
        assertTrue(CheckData.checkData(null, getClass(), fromPanel, project, -1));
        ProjectData.spojeniAll act = new ProjectData.spojeniAll();
        act.spojPlc = fromPanel;
        project.getData().addSpoj(act);
        project.getData().writeSPOJe();

        ProjectData.spojeniAll read = reopen().getData().getSpoj("PLC1");
        assertNotNull(read);
        // The port typed after the colon no longer appears in ip once the connection is read back.
        assertEquals("127.0.0.1", read.spojPlc.ip);
        assertEquals(ProjectData.TYPE_S7New.no, read.spojPlc.plcType.intValue());
        assertEquals(2, read.spojPlc.slot.intValue()); // S7-300: rack 0, slot 2
        assertNull(read.spojDb);

        // edit (sel = 1, after the automatic "script"): the panel starts from the stored values, the
        // user changes alias and IP
        Project again = reopen();
        // Index 1 skips the automatic script connection at index 0, so this is the PLC saved
        // above.
        ProjectData.spojeniPlc stored = again.getData().getSpojeNonHide().get(1).spojPlc;
        stored.alias = "PLC2";
        stored.ip = "127.0.0.2";
        ProjectData.spojeniPlc edited = new SiemensS7Panel(stored, true, again).getData();
        // Index 1 is the edited connection's own place, so the renamed alias is allowed.
        assertTrue(CheckData.checkData(null, getClass(), edited, again, 1));
        again.getData().getSpojeNonHide().get(1).spojPlc = edited;
        again.getData().writeSPOJe();

        Project last = reopen();
        // There are still two connections, script and the renamed one, because the edit replaced
        // the entry instead of adding one.
        assertEquals(2, last.getData().getSpojeNonHide().size());
        assertNull(last.getData().getSpoj("PLC1"));
        assertEquals("127.0.0.2", last.getData().getSpoj("PLC2").spojPlc.ip);
        // siemensType keeps the model text S7-300, while plcType holds a number.
        assertEquals("S7-300", last.getData().getSpoj("PLC2").siemensType);
    }

    @Test
    void databaseConnectionIsSavedAndReadBack() {
        Project project = newProject();
        ProjectData.spojeniDb typed = new ProjectData.spojeniDb();
        // The alias has surrounding spaces, but it is found as History after reading back, so
        // those spaces are trimmed on the way.
        typed.alias = " History ";
        typed.ip = "localhost";
        typed.dbName = "plant";
        typed.login = "scada";
        typed.psw = "pw";

        ProjectData.spojeniDb fromPanel = new ConnectionDBmySQLJPanel(typed).getData();
        // queryRead is set on the object that getData returned, and it has to be written and read
        // back unchanged.
        fromPanel.queryRead = "SELECT * FROM t";
        assertTrue(CheckData.checkData(null, getClass(), fromPanel, project, -1));
        ProjectData.spojeniAll act = new ProjectData.spojeniAll();
        act.spojDb = fromPanel;
        project.getData().addSpoj(act);
        project.getData().writeSPOJe();

        ProjectData.spojeniAll read = reopen().getData().getSpoj("History");
        assertNotNull(read);
        assertNull(read.spojPlc);
        assertEquals(ProjectData.TYPE_DB_mySQL.no, read.spojDb.dbType.intValue());
        // No port was typed, yet 3306 reads back for this mySQL connection.
        assertEquals(3306, read.spojDb.port.intValue());
        assertEquals("plant", read.spojDb.dbName);
        assertEquals("SELECT * FROM t", read.spojDb.queryRead);
        // writeSPOJe stores the connections in the file named by FILE_CONNECTIONS inside the
        // project folder.
        assertTrue(new File(tmp.resolve("plant").toFile(), ProjectData.FILE_CONNECTIONS).isFile());
    }

    @Test
    void aSecondConnectionWithTheSameAliasIsRefused() {
        Project project = newProject();
        ProjectData.spojeniAll first = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        first.spojPlc.alias = "PLC1";
        // The first connection is added only in memory, which is enough for CheckData to see that
        // the alias is taken.
        project.getData().addSpoj(first);

        ProjectData.spojeniPlc dup = new ProjectData.spojeniPlc();
        dup.alias = "PLC1";
        // CheckData refuses with its error message (a dialog: headless here)
        assertThrows(HeadlessException.class, () -> CheckData.checkData(null, getClass(), dup, project, -1));
        // editing the connection itself keeps its alias
        assertTrue(CheckData.checkData(null, getClass(), dup, project, 1));
    }
}
