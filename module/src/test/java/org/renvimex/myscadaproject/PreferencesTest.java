package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.openide.util.NbPreferences;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;

/**
 * Designer preferences: the language LanguageDialog saves to locale.loc is the one the module
 * Installer applies at the next start; the look and feel Utility.makeLaF picks is stored where
 * the platform reads it at start.
 */
class PreferencesTest {

    /**
     * Installer.restored() changes the JVM-wide default locale, so the locale found at
     * construction is put back after each test.
     */
    private final Locale before = Locale.getDefault();

    @AfterEach
    void restore() {
        Locale.setDefault(before);
        // Without this, a locale.loc left by one test would be applied by the next test's
        // restored().
        new File(data.getRenvimexDataDir(), "locale.loc").delete();
    }

    /** Writes locale.loc as LanguageDialog.saveLocale does (null = system default). */
    private static void saveLocale(Locale loc) throws Exception {
        // The file holds one serialized Locale object, or null for "system default".
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(data.getRenvimexDataDir() + File.separator + "locale.loc"))) {
            oos.writeObject(loc);
        }
    }

    @Test
    void theSavedLanguageIsAppliedAtStart() throws Exception {
        // Takes the last listed language; an empty languages array would throw here.
        Locale chosen = ProjectData.languages[ProjectData.languages.length - 1];
        saveLocale(chosen);
        new Installer().restored();
        assertEquals(chosen, Locale.getDefault());
    }

    @Test
    void theSystemDefaultChoiceKeepsTheLanguage() throws Exception {
        // A known non-default locale first, so the test can see that a saved null leaves the
        // default as it was.
        Locale.setDefault(Locale.GERMANY);
        saveLocale(null);
        new Installer().restored();
        assertEquals(Locale.GERMANY, Locale.getDefault());
    }

    @Test
    void theDarkLookIsStoredForTheNextStart() {
        // the restart question is a message box: headless it throws after the choice is stored
        assertThrows(java.awt.HeadlessException.class, () -> new Utility().makeLaF(false));
        assertEquals("com.formdev.flatlaf.FlatDarkLaf", NbPreferences.root().node("laf").get("laf", null));
    }
}
