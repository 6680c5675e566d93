/*
 * Edits script data through two top components and checks the result by loading the project from
 * disk again. Each test first writes the starting scripts data, so the component loads it from
 * files. Each then sets Swing state directly, sometimes through private fields read by reflection,
 * and lets the event queue run any save that was posted to it. The tests cover a new variable
 * name, an initial text value shared by two tables, and the HTTP access name and switch next to a
 * stored password hash.
 */
package org.renvimex.myscadaproject.script;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * Script variable tables are edited in ScriptVariableTopComponent and saved; the script access
 * names and switches are edited in ScriptAccessTopComponent and saved without losing the stored
 * password hash.
 */
class ScriptTablesTest {

    @TempDir
    Path tmp;

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void aVariableTypedIntoTheTableIsSaved() throws Exception {
        // A table named Pump with no rows is saved first, so the component opens on stored data.
        String dir = tmp.resolve("plant").toString();
        Project p = new Project(dir, ProjectData.TypeProject);
        ProjectData.scriptVariables table = new ProjectData.scriptVariables();
        table.name = "Pump";
        p.getData().scripts.variablesScript.add(table);
        p.getData().writeScripts();

        ScriptVariableTopComponent tc = new ScriptVariableTopComponent(p, "Pump");
        JTable t = (JTable) field(tc, "jXTableVariable");
        // the cell editor stores the value, then the table's cell listener reports old -> new
        t.setValueAt("speed", 0, 1);
        // The key names a blank old value, the new text "speed" and the cell at row 0, column 1
        // that setValueAt just filled, matching the change the table reports.
        t.putClientProperty("IDXTableChanged#" + " " + "#speed#0#1", Boolean.TRUE);
        // the table writes the value back and saves on the event thread, later
        javax.swing.SwingUtilities.invokeAndWait(() -> { });

        // The saved table has one variable row, named by the typed text.
        ProjectData.scriptVariables back = new Project(dir, ProjectData.TypeProject).getData().scripts.variablesScript.get(0);
        assertEquals("Pump", back.name);
        assertEquals(1, back.tags.size());
        assertEquals("speed", back.tags.get(0).name);
    }

    @Test
    void accessNameAndSwitchAreSavedAndThePasswordKept() throws Exception {
        String dir = tmp.resolve("plant2").toString();
        Project p = new Project(dir, ProjectData.TypeProject);
        // The stored hash of "pw" must be unchanged after the name and switch are saved.
        String hash = new org.renvimex.myscadaproject.Utility().md5Crypt("pw");
        p.getData().scripts.scriptAccesses.http.add(new ProjectData.scriptAccessOne("old", hash, false));
        p.getData().writeScripts();

        // The component gets a freshly loaded project, so it starts from what is on disk.
        ScriptAccessTopComponent tc = new ScriptAccessTopComponent(new Project(dir, ProjectData.TypeProject));
        JTextField name = (JTextField) field(tc, "jTextFieldNameHttp");
        // The surrounding spaces test trimming: the saved name is "web".
        name.setText("  web  ");
        // setText fires no key events, so each key listener is called with a release of B, as
        // typing would trigger.
        for (KeyListener l : name.getKeyListeners()) {
            l.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_B, 'b'));
        }
        ((JCheckBox) field(tc, "jCheckBoxHttp")).doClick();

        ProjectData reread = new Project(dir, ProjectData.TypeProject).getData();
        ProjectData.scriptAccessOne http = reread.scripts.scriptAccesses.http.get(0);
        assertEquals("web", http.name);
        // The switch is stored as the text "1" once clicked on; HTTPS keeps "0".
        assertEquals("1", http.active);
        assertEquals(hash, http.psw);
        assertEquals("0", reread.scripts.scriptAccesses.https.get(0).active);
    }

    @Test
    void aTextInitValueReachesTheOtherTableAsCharacterCodes() throws Exception {
        String dir = tmp.resolve("plant3").toString();
        Project p = new Project(dir, ProjectData.TypeProject);
        // The tag msg@script is put in the tag database, so both tables' text rows can refer to
        // it.
        p.getData().db.addValue("msg", "msg@script", "", "", "", "", 1, "");
        p.getData().writeTagDb();
        for (String name : new String[]{"Pump", "Valve"}) {
            ProjectData.scriptVariables table = new ProjectData.scriptVariables();
            table.name = name;
            table.tags.add(new ProjectData.scriptVariablesTag("text", "msg@script", "", ""));
            p.getData().scripts.variablesScript.add(table);
        }
        p.getData().writeScripts();

        ScriptVariableTopComponent tc = new ScriptVariableTopComponent(p, "Pump");
        JTable t = (JTable) field(tc, "jXTableVariable");
        // Column 4 holds the initial value; "Hi" is typed into Pump's only row.
        t.setValueAt("Hi", 0, 4);
        t.putClientProperty("IDXTableChanged#" + " " + "#Hi#0#4", Boolean.TRUE);
        javax.swing.SwingUtilities.invokeAndWait(() -> { });

        ProjectData reread = new Project(dir, ProjectData.TypeProject).getData();
        // "Hi" is saved as its character codes joined by "|": H is 72 and i is 105. Valve gets the
        // same value although only Pump was edited, because both rows use msg@script.
        assertEquals("72|105", reread.scripts.variablesScript.get(0).tags.get(0).initValue);
        assertEquals("72|105", reread.scripts.variablesScript.get(1).tags.get(0).initValue);
    }
}
