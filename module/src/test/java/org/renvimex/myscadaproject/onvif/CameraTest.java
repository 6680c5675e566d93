package org.renvimex.myscadaproject.onvif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.renvimex.datamodule.ProjectData;

/**
 * The checks of CameraTestJDialog on a camera without addresses (a camera answering them is tested
 * against the camera stand-in in CameraGuiTest).
 */
class CameraTest {

    @Test
    void aCameraWithoutStreamNorSnapshotSaysSo() {
        List<String> log = new ArrayList<>();
        ProjectData.CameraInfo info = new ProjectData.CameraInfo();
        // The stream check runs first, so its message is the first entry in the log.
        CameraTestJDialog.checkStream(info, log::add);
        // Without a snapshot address no picture is returned.
        assertNull(CameraTestJDialog.loadSnapshot(info, log::add));
        assertEquals(List.of("The camera has no stream address.", "The camera has no snapshot address."), log);
    }
}
