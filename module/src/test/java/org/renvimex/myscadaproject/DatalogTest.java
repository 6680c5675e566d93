/*
 * Checks datalog handling against the files on disk. Each test builds a project in the temporary
 * folder and changes it through Utility and the copy actions. It then constructs a new Project on
 * the same folder, so the assertions read what was written, not what is held in memory. The first
 * test adds a datalog with two tags and a view, copies it and deletes the original; the second
 * adds an aggregate with its script datalog and copies the pair.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.action.CopyAggregateDatalogAction;
import org.renvimex.myscadaproject.action.CopyDatalogAction;
import org.renvimex.myscadaproject.cookie.CopyAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;

/**
 * A datalog with tags and a view, and an aggregate datalog, are added as
 * AddDatalogDialog / AddAggregateJDialog add them, copied by the tree's copy actions and deleted by
 * Utility.closeDatalog (which the delete actions call); the project read again shows each step.
 */
class DatalogTest {

    @TempDir
    Path tmp;

    /**
     * Names in stored order, so the list comparisons also check that each copy follows its
     * original.
     */
    private static List<String> datalogs(Project p) {
        return p.getData().datalogs.datalogs.stream().map(d -> d.name).collect(Collectors.toList());
    }

    @Test
    void datalogWithTagsAndViewIsAddedCopiedAndDeleted() {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        Utility util = new Utility();

        // The id comes from the project's datalog list rather than from a constant.
        ProjectData.datalog dl = new ProjectData.datalog(false, project.getData().datalogs.getEmptyMaxID(), "Energy");
        for (String tag : new String[]{"PLC1_P", "PLC1_Q"}) {
            ProjectData.datalogTag t = new ProjectData.datalogTag();
            t.name = tag;
            t.tag = tag;
            dl.tags.add(t);
        }
        util.addDatalog(project, dl);
        new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(project, "Energy");
        datalogView view = new datalogView();
        view.name = "EnergyView";
        view.datalog = "Energy";
        project.getData().datalogViews.add(view);
        // Written so that the project read again holds the view along with the datalog.
        project.getData().writeDatalogViews();

        // The action is called directly with a null event; it takes the project and the datalog
        // name from the cookie.
        new CopyDatalogAction(new CopyDatalogCookie(project, "Energy")).actionPerformed(null);

        Project reopened = new Project(dir, ProjectData.TypeProject);
        // The copy's name is the source's name with _copy appended.
        assertEquals(List.of("Energy", "Energy_copy"), datalogs(reopened));
        ProjectData.datalog copy = reopened.getData().datalogs.datalogs.get(1);
        assertEquals(List.of("PLC1_P", "PLC1_Q"), copy.tags.stream().map(t -> t.tag).collect(Collectors.toList()));
        // The copy must get its own id, not the source's.
        assertNotEquals(reopened.getData().datalogs.datalogs.get(0).id, copy.id);
        // Copying also duplicates the datalog's view, and the new view points at Energy_copy.
        assertEquals(List.of("Energy", "Energy_copy"),
                reopened.getData().datalogViews.stream().map(v -> v.datalog).collect(Collectors.toList()));

        // Deletion runs on the project read from disk; the deleted datalog's view goes with it,
        // leaving only the copy's view.
        util.closeDatalog(reopened, "Energy");
        Project after = new Project(dir, ProjectData.TypeProject);
        assertEquals(List.of("Energy_copy"), datalogs(after));
        assertEquals(List.of("Energy_copy"),
                after.getData().datalogViews.stream().map(v -> v.datalog).collect(Collectors.toList()));
    }

    @Test
    void aggregateDatalogIsAddedAndCopiedWithItsHiddenScriptDatalog() {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);

        ProjectData.datalog dlg = new ProjectData.datalog(Boolean.FALSE, project.getData().datalogs.getEmptyMaxID(), "Daily");
        // Set up as a hidden script datalog, then added in one call together with the aggregate of
        // the same name.
        dlg.connection = "script";
        dlg.scriptDatalog = true;
        dlg.hideDatalog = true;
        new Utility().addAggregateDatalog(project, new ProjectData.aggregate("Daily"), dlg);

        new CopyAggregateDatalogAction(new CopyAggregateDatalogCookie(project, "Daily")).actionPerformed(null);

        Project reopened = new Project(dir, ProjectData.TypeProject);
        assertTrue(reopened.getData().aggregates.hasName("Daily"));
        assertTrue(reopened.getData().aggregates.hasName("Daily_copy"));
        // The hidden datalog is still listed among the datalogs, and its copy follows it as
        // Daily_copy.
        assertEquals(List.of("Daily", "Daily_copy"), datalogs(reopened));
        // The copy keeps its source's script flag.
        assertTrue(reopened.getData().datalogs.datalogs.get(1).scriptDatalog);
    }
}
