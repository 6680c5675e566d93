/*
 * Counts the tags a project uses. One connection aliased PLC1 gets a datalog with two tags on it.
 * The project is written, saved to the project list and made the only open project.
 * Download.prepareProject(null) then runs, and getTrqTagsSum over getTrqStruct must give 2.
 */
package org.renvimex.myscadaproject.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.download.Download;

/** The tag count of a project for licence sizing, as ProjectLinksJDialog works it out. */
class ProjectLinksTest {

    @TempDir
    Path tmp;

    @Test
    void everyTagTheProjectReadsIsCounted() throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        ProjectData.spojeniAll conn = new ProjectData.spojeniAll(ProjectData.TYPE_MB.no);
        conn.spojPlc.alias = "PLC1";
        project.getData().spoje.add(conn);
        ProjectData.datalog dlg = new ProjectData.datalog();
        dlg.name = "Temperatures";
        // The datalog names its connection by the alias set on the connection, PLC1.
        dlg.connection = "PLC1";
        for (String t : new String[]{"HR0", "HR1"}) {
            ProjectData.datalogTag tag = new ProjectData.datalogTag();
            tag.name = t;
            tag.tag = t;
            dlg.tags.add(tag);
        }
        project.getData().datalogs.datalogs.add(dlg);
        project.getData().writeProject();
        // Saved to the project list and also set as the open array before Download reads the
        // project.
        data.saveProjects(new Project[]{project});
        data.projects = new Project[]{project};

        Download download = new Download(project, false);
        download.prepareProject(null);

        // The two datalog tags HR0 and HR1 give a sum of 2.
        assertEquals(2, download.getTrqTagsSum(download.getTrqStruct()));
    }
}
