package org.renvimex.hmi.svgeditor.buttons;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.download.DeviceStandIn;

/**
 * With a view open in the editor, the live view button is on screen in the view's tool
 * bar, where the user starts a live view and picks its device; a click on it puts the saved view
 * on a logger device whose serial number matches the device's system database.
 */
class LiveViewLabelGuiTest {

    @TempDir
    Path tmp;

    @Test
    void theLiveViewButtonIsInTheViewsToolBarAndPutsTheViewOnTheDevice() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        // Only a showing label counts, so a LiveViewLabel in a hidden part of the frame cannot be
        // picked up. The search runs on the EDT.
        LiveViewLabel label = GuiDriver.onEdt(() -> GuiDriver.find(h.getSVGFrame(), LiveViewLabel.class, Component::isShowing));
        assertNotNull(label);

        try (DeviceStandIn device = new DeviceStandIn(tmp.resolve("device").toFile(), null, null, "--serial", "4711")) {
            ProjectData.device logger = device.device("myLOGGER", 0);
            logger.serNo = "4711";
            p.setDeviceLiveView(logger);
            // a click on the button's icon
            GuiDriver.later(() -> {
                // Pressed and released at 8,8, inside the label's bounds.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 8, 8, 1, false, MouseEvent.BUTTON1));
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 8, 8, 1, false, MouseEvent.BUTTON1));
            });
            // The device writes this marker once it holds the live view; the zip is read only
            // after it appears.
            GuiDriver.waitFor("the live view on the device", () -> device.file("liveview.downloaded").exists());
            try (ZipFile zip = new ZipFile(device.file("_liveview.zip"))) {
                assertTrue(zip.stream().anyMatch(e -> e.getName().endsWith("_liveview.svg")), "the view is in the live view package");
            }
            // the live view ends without an error message
            GuiDriver.waitFor("the end of the live view", label::isEnabled);
            // Fails if any showing window holds a JOptionPane, which is how an error message would
            // show.
            assertNull(GuiDriver.onEdt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                    .map(w -> GuiDriver.find(w, JOptionPane.class, x -> true)).filter(x -> x != null).findFirst().orElse(null)));
        }
    }
}
