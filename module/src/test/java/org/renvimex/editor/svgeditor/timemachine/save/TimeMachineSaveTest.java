/*
 * Builds a time machine effect in memory, writes it with TM_global.saveToFile, reads it into a
 * fresh TM_global and exports the same file through SaveForSVG with an id map. The checks cover
 * the stored fill colour and the mapped trigger text in the export. A second test checks which
 * effect stays active after removing one listed before it.
 */
package org.renvimex.editor.svgeditor.timemachine.save;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.editor.svgeditor.timemachine.TM_ValuesArray;
import org.renvimex.editor.svgeditor.timemachine.TM_XY;

/**
 * Time machine: an effect made in the time machine is saved to the view's .eff file (what
 * TM_ControlBar.save does), opened again (TM_ControlBar.initGUI) and exported for the device with
 * the element ids mapped (what Download does with SaveForSVG).
 */
class TimeMachineSaveTest {

    @TempDir
    Path tmp;

    @Test
    void timeMachineEffectIsSavedReopenedAndExportedWithMappedIds() {
        File eff = tmp.resolve("Main.eff").toFile();
        TM_global gtm = new TM_global();
        gtm.addEffect("Blink");
        TMSAVE_item item = gtm.getEffect("Blink");
        item.type = 2; // started by a tag: value@id of the element
        // The trigger is value 5 on element h1; with h1 mapped below to "a1;p_", the export is
        // expected to contain p_5@a1, so the part after the semicolon comes first as a prefix and
        // the part before it replaces the id.
        item.vals = "5@h1";
        TM_XY red = new TM_XY();
        red.val = "#ff0000";
        TM_ValuesArray fill = new TM_ValuesArray();
        fill.vals = new LinkedHashMap<>();
        // The key 1000 is the step time; the reopened effect is read with the same key, so the map
        // key has to survive the round trip.
        fill.vals.put(1000, red);
        item.fills.put("rect1", fill);
        item.fillsInitTimes.put("rect1", 0);
        gtm.saveToFile(eff);

        TM_global reopened = new TM_global();
        reopened.loadFromFile(eff);
        assertTrue(reopened.getEffectNames().contains("Blink"), reopened.getEffectNames().toString());
        assertEquals("#ff0000", reopened.getEffect("Blink").fills.get("rect1").vals.get(1000).val);

        HashMap<String, String> ids = new HashMap<>();
        ids.put("h1", "a1;p_");
        String json = SaveForSVG.loadFromFile(eff, ids);
        assertNotNull(json, "the saved effects are exported");
        assertTrue(json.contains("p_5@a1"), json);
        // The export is required to leave out the start-time map, which exists only on the editor
        // side of the effect.
        assertFalse(json.contains("fillsInitTimes"), json);
    }

    @Test
    void removingAnEarlierEffectKeepsTheActiveEffect() {
        TM_global gtm = new TM_global();
        gtm.addEffect("Blink");
        gtm.addEffect("Move");
        gtm.addEffect("Fade");
        gtm.addEffect("Spin");
        // Fade is third of four effects. If the active effect were kept by position, removing
        // Blink would leave Spin at that place; the assertion requires Fade.
        gtm.setActiveEffect("Fade");
        gtm.removeEffect("Blink");
        assertEquals("Fade", gtm.activeEffect().name);
    }
}
