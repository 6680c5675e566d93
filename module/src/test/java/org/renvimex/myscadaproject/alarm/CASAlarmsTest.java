/*
 * Checks the CAS alarm window and the project's alarm storage. Alarms are added to a project,
 * written with writeCASAlarms, and read back by building a new Project on the same folder. The
 * window, built on the event thread, splits the alarms between its analog and digital table
 * models. Edits, deletes and id changes made through those models reach the project's data.
 * Reading also gives alarms that share an id distinct ids, and the same ones on every read.
 */
package org.renvimex.myscadaproject.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.api.actions.Savable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

/**
 * The alarm window splits the project's alarms into its analog and digital tables, an
 * edit in a table is saved by SaveCASAlarms and read back with the project.
 */
class CASAlarmsTest {

    @TempDir
    Path tmp;

    @Test
    void analogAndDigitalAlarmsAreEditedInTheWindowAndSaved() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        ProjectData.alarmCAS analog = new ProjectData.alarmCAS();
        analog.id = 1;
        analog.tag = "PLC1_T1";
        analog.message = "Too hot";
        analog.max = 80.0;
        ProjectData.alarmCAS digital = new ProjectData.alarmCAS();
        digital.id = 2;
        digital.tag = "PLC1_D1";
        digital.message = "Door open";
        digital.setDigital(true);
        project.getData().alarmyCAS.alarms.add(analog);
        project.getData().alarmyCAS.alarms.add(digital);
        project.getData().writeCASAlarms();

        Project opened = new Project(dir, ProjectData.TypeProject);
        CASAlarmsTopComponent[] tc = new CASAlarmsTopComponent[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            tc[0] = new CASAlarmsTopComponent(opened);
            // Column 4 of each table model holds the message. Each table has one row here, because
            // the digital flag sends each alarm to its own table.
            assertEquals("Too hot", tc[0].tmAnalog.getValueAt(0, 4));
            assertEquals("Door open", tc[0].tmDigital.getValueAt(0, 4));
            tc[0].tmAnalog.setValueAt("Far too hot", 0, 4);
            tc[0].tmDigital.setValueAt("Door left open", 0, 4);
            // File > Save and Ctrl+S act on the savable in the window's lookup
            assertNotNull(tc[0].getLookup().lookup(Savable.class));
            tc[0].SaveCASAlarms();
        });

        // Read again from disk: the analog alarm comes back first and the digital one second, each
        // with its edited message.
        Project reread = new Project(dir, ProjectData.TypeProject);
        assertEquals(2, reread.getData().alarmyCAS.alarms.size());
        assertEquals("Far too hot", reread.getData().alarmyCAS.alarms.get(0).message);
        assertEquals("Door left open", reread.getData().alarmyCAS.alarms.get(1).message);
    }

    @Test
    void alarmsWithTheSameIdGetDistinctIdsWhenRead() {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        for (String tag : new String[]{"PLC1_A", "PLC1_B"}) {
            ProjectData.alarmCAS a = new ProjectData.alarmCAS();
            // Both alarms are written with id 5.
            a.id = 5;
            a.tag = tag;
            project.getData().alarmyCAS.alarms.add(a);
        }
        project.getData().writeCASAlarms();

        Project reread = new Project(dir, ProjectData.TypeProject);
        // After reading, the ids differ, and a second read gives the second alarm the same id as
        // the first read did, so the renumbering is stable.
        assertNotEquals(reread.getData().alarmyCAS.alarms.get(0).id, reread.getData().alarmyCAS.alarms.get(1).id);
        assertEquals(reread.getData().alarmyCAS.alarms.get(1).id,
                new Project(dir, ProjectData.TypeProject).getData().alarmyCAS.alarms.get(1).id);
    }
    @Test
    void selectAllAndDeleteRemovesTheAnalogAlarms() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        ProjectData.alarmCAS analog = new ProjectData.alarmCAS();
        analog.id = 1;
        analog.tag = "PLC1_T1";
        ProjectData.alarmCAS digital = new ProjectData.alarmCAS();
        digital.id = 2;
        digital.tag = "PLC1_D1";
        digital.setDigital(true);
        project.getData().alarmyCAS.alarms.add(analog);
        project.getData().alarmyCAS.alarms.add(digital);
        project.getData().writeCASAlarms();

        Project opened = new Project(dir, ProjectData.TypeProject);
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            CASAlarmsTopComponent tc = new CASAlarmsTopComponent(opened);
            // select-all also selects the add row at the end of the table
            javax.swing.JTable table = new javax.swing.JTable(tc.tmAnalog);
            table.selectAll();
            tc.tmAnalog.copySelectedRows(table); // Cut copies the rows before it deletes them
            // Deleting every selected row, the add row included, returns true and removes only the
            // analog alarm, which leaves the digital one.
            assertEquals(true, tc.tmAnalog.removeSelectedRows(table));
            assertEquals(1, opened.getData().alarmyCAS.alarms.size());
            assertEquals("PLC1_D1", opened.getData().alarmyCAS.alarms.get(0).tag);
        });
    }

    @Test
    void anIdUsedByAnAlarmOfTheOtherKindIsRefused() throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        ProjectData.alarmCAS analog = new ProjectData.alarmCAS();
        analog.id = 1;
        ProjectData.alarmCAS digital = new ProjectData.alarmCAS();
        digital.id = 2;
        digital.setDigital(true);
        project.getData().alarmyCAS.alarms.add(analog);
        project.getData().alarmyCAS.alarms.add(digital);
        // Setting the digital alarm's id column to 1, which the analog alarm already uses, is
        // refused, so its id stays 2.
        javax.swing.SwingUtilities.invokeAndWait(() -> new CASAlarmsTopComponent(project).tmDigital.setValueAt(1, 0, 0));
        assertEquals(2, digital.id);
    }

    @Test
    void renumberingAnAlarmRewritesItsIdInAggregateChangeEntries() throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        ProjectData.aggregate agg = new ProjectData.aggregate("Agg");
        ProjectData.aggregateChange change = new ProjectData.aggregateChange();
        // A change entry on the CAS alarms datalog whose name lists the alarm ids 3 and 1.
        change.datalog = "CAS alarms";
        change.name = "3,1";
        agg.change.add(change);
        project.getData().aggregates.data.add(agg);
        javax.swing.SwingUtilities.invokeAndWait(() ->
                assertEquals(true, new CASAlarmsTopComponent(project).tmAnalog.changeDatalogsAlarmID(1, 7)));
        assertEquals("3,7", change.name);
    }
}
