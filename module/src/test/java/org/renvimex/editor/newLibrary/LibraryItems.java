package org.renvimex.editor.newLibrary;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.renvimex.GuiDriver;

/** The items (categories, components) of a library window, as its tests find and press them. */
final class LibraryItems {

    private LibraryItems() {
    }

    /** The label of the library item with this name, or null. */
    static JLabel label(Container c, String name) {
        // item labels hold the name wrapped in html, so "Pump" is matched as "<html>Pump</html>"
        String text = "<html>" + name + "</html>";
        return GuiDriver.find(c, JLabel.class, l -> text.equals(l.getText()));
    }

    /** Presses the library item with this name (what a click on its picture does). */
    static void press(Container c, String name) throws Exception {
        // the label appears only after the window fills, so it is waited for first
        GuiDriver.waitFor(name, () -> label(c, name) != null);
        JLabel l = label(c, name);
        GuiDriver.onEdt(() -> {
            // only MOUSE_PRESSED is sent, with button 1 and one click at 2,2; the items act on the
            // press
            l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}
