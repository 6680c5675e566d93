package org.renvimex.hmi.svgeditor.buttons;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.Utility;

/**
 * Job 21: with a view open in the editor, the live view button is on screen in the view's tool
 * bar, where the user starts a live view and picks its device.
 */
class LiveViewLabelGuiTest {

    @TempDir
    Path tmp;

    @Test
    void theLiveViewButtonIsInTheViewsToolBar() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        assertNotNull(GuiDriver.onEdt(() -> GuiDriver.find(h.getSVGFrame(), LiveViewLabel.class, Component::isShowing)));
    }
}
