/*
 * Tests the preview of a view by reading its pixels. A red rectangle is inserted after the defs
 * element of the Main view file in a fresh project. The preview action is then run with the
 * open-view cookie of the view's node, and all windows are searched for the dialog titled with the
 * file name. The image in that dialog's label is sampled at points scaled from the 800 by 600
 * view: inside the rectangle, on the top-left background and to the right of the rectangle.
 */
package org.renvimex.myscadaproject.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;

/**
 * The preview button of a view (OpenPreviewAction, with the cookie of the view's node)
 * opens the view in the editor, waits for it to be drawn and shows a picture of it: the
 * picture has the view's proportions and shows its elements where they stand.
 */
class OpenPreviewGuiTest {

    @TempDir
    Path tmp;

    @Test
    void thePreviewShowsTheDrawnView() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        Path svg = new File(p.getPathProj(), "Main.svg").toPath();
        String view = new String(Files.readAllBytes(svg), StandardCharsets.UTF_8);
        // The replace works only if the saved view contains the literal text <defs/>; otherwise
        // the file is unchanged and the red pixel check fails.
        Files.write(svg, view.replace("<defs/>", "<defs/><rect id=\"r\" x=\"100\" y=\"100\" width=\"200\" height=\"150\" style=\"fill:#ff0000\"/>")
                .getBytes(StandardCharsets.UTF_8));
        String icon = "org/renvimex/myscadaproject/icon/view.png";
        // This builds the node that the project tree shows for view Main in the Views category;
        // its cookie is what the preview button receives.
        OpenViewCookie cookie = new ElementNode(new Element(new Category("Views", icon, p, false), "Main", icon, true))
                .getCookie(OpenViewCookie.class);
        assertNotNull(cookie, "a view's node offers the cookie of the preview button");

        GuiDriver.onEdt(() -> {
            // This block returns once the action has run on the event thread, but the dialog may
            // appear later, so it is found by polling.
            new OpenPreviewAction(cookie).actionPerformed(null);
            return null;
        });
        // The polling lambda cannot assign to a local variable, so it passes the found dialog out
        // through this reference.
        AtomicReference<JDialog> preview = new AtomicReference<>();
        GuiDriver.waitFor("the preview", () -> {
            for (Window w : Window.getWindows()) {
                // A window counts only if it is a showing dialog whose title is the view's file
                // name, so hidden or unrelated windows are skipped.
                if (w instanceof JDialog && w.isShowing() && "Main.svg".equals(((JDialog) w).getTitle())) {
                    preview.set((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        JLabel picture = GuiDriver.find(preview.get(), JLabel.class, l -> l.getIcon() instanceof ImageIcon);
        // The cast expects the icon to wrap a BufferedImage; disposing the dialog afterwards
        // leaves the pixels held here untouched.
        BufferedImage img = (BufferedImage) ((ImageIcon) picture.getIcon()).getImage();
        GuiDriver.onEdt(() -> {
            preview.get().dispose();
            return null;
        });

        // 800 x 600 at the editor's zoom; the red rectangle covers 100..300 x 100..250
        assertEquals(800.0 / 600.0, img.getWidth() / (double) img.getHeight(), 0.02);
        // s is the number of image pixels per view unit; for a 1600 pixel wide image s is 2, so
        // the rectangle centre at 200,175 is sampled at 400,350.
        double s = img.getWidth() / 800.0;
        // getRGB returns the alpha in the top byte, and masking with 0xffffff drops it, so only
        // the colour is compared.
        assertEquals(0xff0000, img.getRGB((int) (200 * s), (int) (175 * s)) & 0xffffff, "the rectangle");
        assertEquals(0xffffff, img.getRGB((int) (50 * s), (int) (50 * s)) & 0xffffff, "the background");
        assertEquals(0xffffff, img.getRGB((int) (400 * s), (int) (175 * s)) & 0xffffff, "beside the rectangle");
    }
}
