/*
 * Adds an advanced trend with two tags, then copies it, moves the copy up and deletes the
 * original, checking after each step both the in-memory project and a new Project read from the
 * same folder. The actions all work on one reopened project, while the checks build fresh projects
 * so each step must have been saved. A second test shows how a copy is named when the trend's name
 * already ends in "_copy".
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.action.CopyTrendAdvAction;
import org.renvimex.myscadaproject.action.TrendAdvUpAction;
import org.renvimex.myscadaproject.cookie.CopyTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.TrendAdvUpCookie;

/**
 * An advanced trend with two tags is added (AddTrendAdvDialog -> Utility.addTrend),
 * copied, moved up and deleted (Utility.closeAdvTrend) as the tree's actions do, and each step
 * holds when the project is opened again.
 */
class TrendAdvTest {

    @TempDir
    Path tmp;

    private static List<String> names(Project p) {
        // Trend names in list order, for one-line comparisons.
        return p.getData().trendyAdv.stream().map(t -> t.name).collect(Collectors.toList());
    }

    @Test
    void trendWithTwoTagsIsAddedCopiedMovedAndDeleted() {
        String dir = tmp.resolve("plant").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        Utility util = new Utility();

        trendAdv t = new trendAdv();
        t.name = "Temps";
        for (String tag : new String[]{"PLC1_T1", "PLC1_T2"}) {
            trendAdvTag tt = new trendAdvTag();
            tt.tag = tag;
            t.tags.add(tt);
        }
        util.addTrend(project, t);

        // Reading the folder again shows the trend and both tags were saved, with tag order kept.
        Project reopened = new Project(dir, ProjectData.TypeProject);
        assertEquals(List.of("Temps"), names(reopened));
        assertEquals(List.of("PLC1_T1", "PLC1_T2"),
                reopened.getData().trendyAdv.get(0).tags.stream().map(x -> x.tag).collect(Collectors.toList()));

        new CopyTrendAdvAction(new CopyTrendAdvCookie(reopened, "Temps")).actionPerformed(null);
        assertEquals(List.of("Temps", "Temps_copy"), names(new Project(dir, ProjectData.TypeProject)));
        // The copy in memory carries both tags of its source.
        assertEquals(2, reopened.getData().trendyAdv.get(1).tags.size());

        // Moving the second trend up makes it first: Temps, Temps_copy becomes Temps_copy, Temps.
        new TrendAdvUpAction(new TrendAdvUpCookie(reopened, "Temps_copy")).actionPerformed(null);
        assertEquals(List.of("Temps_copy", "Temps"), names(new Project(dir, ProjectData.TypeProject)));

        util.closeAdvTrend(reopened, "Temps");
        // Each trend has its own <name>.trnd file in the project folder; deleting one trend
        // removes only its file.
        assertFalse(new File(dir, "Temps.trnd").exists());
        assertTrue(new File(dir, "Temps_copy.trnd").exists());
        assertEquals(List.of("Temps_copy"), names(new Project(dir, ProjectData.TypeProject)));
    }

    @Test
    void aTrendOfAProjectInACopiedProjectFolderIsCopiedBesideIt() {
        // The folder name ends in "_copy" too, so this also checks that the folder name does not
        // change how the copy is named.
        String dir = tmp.resolve("plant_copy").toString();
        Project project = new Project(dir, ProjectData.TypeProject);
        trendAdv t = new trendAdv();
        t.name = "Temps_copy";
        new Utility().addTrend(project, t);

        new CopyTrendAdvAction(new CopyTrendAdvCookie(project, "Temps_copy")).actionPerformed(null);
        // A name already ending in "_copy" gets a number, Temps_copy2, rather than a second
        // "_copy".
        assertEquals(List.of("Temps_copy", "Temps_copy2"), names(new Project(dir, ProjectData.TypeProject)));
        assertTrue(new File(dir, "Temps_copy2.trnd").exists());
    }
}
