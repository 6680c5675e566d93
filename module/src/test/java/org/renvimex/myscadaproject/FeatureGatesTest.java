/*
 * Checks that the copy actions for recipes, timelines and running-hours counters obey the static
 * gate flags, and drives the timeline and running-hours editors directly. Each test gets a fresh
 * project in its own temporary folder, holding one recipe with two items, one timeline and one
 * counter, all written to disk. The shared static gate object is saved before each test and
 * restored after it, so a test that opens the gates does not affect the tests that run later. Copy
 * results are judged by opening a second Project on the same folder, so only what reached the disk
 * counts.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.CopyRecipeAction;
import org.renvimex.myscadaproject.action.CopyRunninghoursAction;
import org.renvimex.myscadaproject.action.CopyTimelineAction;
import org.renvimex.myscadaproject.cookie.CopyRecipeCookie;
import org.renvimex.myscadaproject.cookie.CopyRunninghoursCookie;
import org.renvimex.myscadaproject.cookie.CopyTimelineCookie;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.Element;

/**
 * Recipes, timelines and running hours sit behind ProjectData.debugMode gates. With
 * the gate closed (the default) the tree's actions change nothing (they show the licence dialog
 * instead); with the gate open a recipe with items, a timeline and a running-hours counter are
 * copied and read back with the project.
 */
class FeatureGatesTest {

    /**
     * JUnit makes a new folder for each test and removes it afterwards, so projects never see each
     * other's files.
     */
    @TempDir
    Path tmp;

    /**
     * Kept so a test can open a second Project on the same files and read back what the actions
     * wrote.
     */
    private String dir;
    private Project project;
    /**
     * The static gate object, shared by every test in the JVM; tests set its flags directly.
     */
    private ProjectData.DebugMode gates;
    /**
     * Flag values seen before the test; resetGates writes them back.
     */
    private boolean recipes, choice1, choice2;

    @BeforeEach
    void makeProject() {
        dir = tmp.resolve("plant").toString();
        project = projectWithData(dir);
        // the designer's data (read at start) brings the gates of the home folder
        gates = ProjectData.debugMode;
        recipes = gates.IsRecipes;
        choice1 = gates.IsChoice1;
        choice2 = gates.IsChoice2;
    }

    @AfterEach
    void resetGates() {
        gates.IsRecipes = recipes;
        gates.IsChoice1 = choice1;
        gates.IsChoice2 = choice2;
    }

    /**
     * Each list is written to disk right after it is filled, so a project reopened from dir finds
     * exactly one recipe, one timeline and one counter; copyAll and the tests use the names Bread,
     * Shift and Pump.
     */
    private Project projectWithData(String dir) {
        Project project = new Project(dir, ProjectData.TypeProject);
        ProjectData.recipe r = new ProjectData.recipe("Bread");
        for (String item : new String[]{"Flour", "Water"}) {
            ProjectData.recipeItem i = new ProjectData.recipeItem();
            i.name = item;
            // Each item's tag is its name with a PLC1_ prefix, e.g. PLC1_Flour.
            i.tag = "PLC1_" + item;
            r.items.add(i);
        }
        project.getData().recipes.add(r);
        project.getData().writeRecipes();
        project.getData().timeline.add(new ProjectData.Timeline("Shift"));
        project.getData().writeTimeline();
        project.getData().runninghours.add(new ProjectData.Runninghours("Pump"));
        project.getData().writeRunninghours();
        return project;
    }

    /**
     * The recipe cookie takes the project and recipe name directly, while the timeline and counter
     * cookies take tree elements, so both of those are built under one Category.
     */
    private static void copyAll(Project project) {
        new CopyRecipeAction(new CopyRecipeCookie(project, "Bread")).actionPerformed(null);
        Category cat = new Category("Timeline", "", project, false);
        new CopyTimelineAction(new CopyTimelineCookie(new Element(cat, "Shift", "", true))).actionPerformed(null);
        new CopyRunninghoursAction(new CopyRunninghoursCookie(new Element(cat, "Pump", "", true))).actionPerformed(null);
    }

    @Test
    void closedGatesCopyNothing() {
        gates.IsRecipes = false;
        gates.IsChoice1 = false;
        gates.IsChoice2 = false;
        copyAll(project);

        // A reread count of one in each list means no copy was written.
        ProjectData read = new Project(dir, ProjectData.TypeProject).getData();
        assertEquals(1, read.recipes.size());
        assertEquals(1, read.timeline.size());
        assertEquals(1, read.runninghours.size());
    }

    @Test
    void openGatesCopyRecipeWithItemsTimelineAndRunninghours() {
        gates.IsRecipes = true;
        gates.IsChoice1 = true;
        gates.IsChoice2 = true;
        copyAll(project);

        ProjectData read = new Project(dir, ProjectData.TypeProject).getData();
        // Copies follow their originals and carry a _copy suffix.
        assertEquals(List.of("Bread", "Bread_copy"), read.recipes.stream().map(r -> r.name).collect(Collectors.toList()));
        // Index 1 is the copy; matching item names show that the items were copied along with the
        // recipe.
        assertEquals(List.of("Flour", "Water"), read.recipes.get(1).items.stream().map(i -> i.name).collect(Collectors.toList()));
        assertEquals(List.of("Shift", "Shift_copy"), read.timeline.stream().map(t -> t.name).collect(Collectors.toList()));
        assertEquals(List.of("Pump", "Pump_copy"), read.runninghours.stream().map(t -> t.name).collect(Collectors.toList()));
    }

    @Test
    void theTimelineEditorOpensForANameTheProjectHasNoTimelineFor() {
        // The project has no timeline named Night; building the editor must still not throw.
        assertDoesNotThrow(() -> new org.renvimex.myscadaproject.timeline.TimelineTopComponent(project, "Night"));
    }

    @Test
    void eachSeverityControlAloneMarksTheTimelineEditorModified() throws Exception {
        // Set before any editor is built, so each editor starts with the alarm controls enabled.
        project.getData().timeline.get(0).alarms.active = true; // the alarm section's controls are enabled
        for (String control : new String[]{"jSpinnerAlarmsSeverityMax", "jCheckBoxAlarmsSeverityMin", "jCheckBoxAlarmsSeverityMax"}) {
            org.renvimex.myscadaproject.timeline.TimelineTopComponent tc = new org.renvimex.myscadaproject.timeline.TimelineTopComponent(project, "Shift");
            // Waiting on an empty task lets any work the editor queued during construction finish
            // first, so it cannot reset the mark after the control has been changed.
            javax.swing.SwingUtilities.invokeAndWait(() -> { }); // the editor's deferred start clears its mark
            // The controls are private fields, reached by reflection under these exact field
            // names.
            java.lang.reflect.Field f = tc.getClass().getDeclaredField(control);
            f.setAccessible(true);
            Object c = f.get(tc);
            // The change runs on the EDT like a user edit: the spinner gets a new value, and each
            // checkbox is clicked once to flip it.
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                if (c instanceof javax.swing.JSpinner) ((javax.swing.JSpinner) c).setValue(5);
                else ((javax.swing.JCheckBox) c).doClick();
            });
            // The control name is the failure message, so a failure names the control that left
            // the mark unset.
            assertEquals(true, tc.isModified(), control);
            tc.deleteSaveAllCookies();
        }
    }

    @Test
    void aNewCounterWithAWarningGetsItsAlarmAndARenameMovesItsScriptTags() {
        ProjectData.Runninghours pump = project.getData().runninghours.get(0);
        org.renvimex.myscadaproject.runninghours.DataTableModel model = new org.renvimex.myscadaproject.runninghours.DataTableModel(
                project, pump, new org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent(project, "Pump"));
        // the warning is ticked on the entry row, then the counter is named and renamed
        model.setValueAt(true, 0, 3);
        model.setValueAt("Motor A", 0, 1);
        model.setValueAt("Motor B", 0, 1);

        // Ticking the warning gives the item an alarm id; exactly one alarm with that id and the
        // running-hours flag must exist.
        int alarmId = pump.items.get(0).warningAlmID;
        assertEquals(1, project.getData().alarmyCAS.alarms.stream().filter(a -> a.id == alarmId && a.runninghours).count());
        // The counter's script variables are found under RunningHours_ plus the counter name.
        ProjectData.scriptVariables sv = project.getData().scripts.variablesScript.get(project.getData().scriptVariablesScriptIndex("RunningHours_Pump"));
        List<String> names = sv.tags.stream().map(t -> t.name).collect(Collectors.toList());
        assertEquals(5, names.size());
        // The renamed counter's tag uses the new name with its space turned into an underscore:
        // Motor B becomes Motor_B.
        assertEquals(true, names.contains("RunningHours_Pump.Motor_B.Count"));
    }

    @Test
    void aCounterTagShownByItsAliasStaysWhenTheFieldLosesFocusUnedited() {
        ProjectData.Runninghours pump = project.getData().runninghours.get(0);
        // The counter holds a raw address, and the alias Level is registered for that address, so
        // the field displays Level.
        pump.tag = "MW10@PLC1";
        project.getData().db.addValue("Level", "MW10@PLC1", "", "", "", "");
        org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent tc = new org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent(project, "Pump");
        org.renvimex.tables.editors.jTextTag field = org.renvimex.GuiDriver.find(tc, org.renvimex.tables.editors.jTextTag.class, f -> true);
        assertEquals("Level", field.getText());
        // the user clicks into the field and then elsewhere
        for (java.awt.event.FocusListener l : field.getFocusListeners()) {
            l.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
        }
        assertEquals("MW10@PLC1", pump.tag);
        assertEquals("Level", field.getText());
    }
}
