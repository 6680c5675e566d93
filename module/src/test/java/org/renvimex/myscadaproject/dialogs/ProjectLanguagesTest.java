package org.renvimex.myscadaproject.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/** The project languages dialog (ProjectLanguagesJDialog.onSet) sets the languages of a project. */
class ProjectLanguagesTest {

    @TempDir
    Path tmp;

    @Test
    void anAddedLanguageAndANewDefaultAreSavedAndReadBack() {
        // Empty, so the created project is at index 0.
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        Project p = data.projects[0];
        // the dialog reads the stored default first (it must have one)
        assertEquals(1, p.getData().translationsDefault.size());

        // what "Set" stores: the chosen default and the checked languages, then writeTranslations
        p.getData().translationsDefault = new HashMap<>(Map.of("de", "Deutsch"));
        // Mutable HashMap copies; the equality checks below compare content only, so Map.of works
        // there.
        p.getData().translations = new HashMap<>(Map.of("en", "English", "fr", "français"));
        p.getData().writeTranslations();

        assertTrue(new File(p.getPathProj(), ProjectData.FILE_TRANSLATIONS).isFile());
        // A new Project over the folder sees only what writeTranslations wrote.
        Project reread = new Project(p.getPathProj(), ProjectData.TypeProject);
        assertEquals(Map.of("de", "Deutsch"), reread.getData().translationsDefault);
        assertEquals(Map.of("en", "English", "fr", "français"), reread.getData().translations);
    }
}
