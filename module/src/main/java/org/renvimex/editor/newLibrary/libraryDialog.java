package org.renvimex.editor.newLibrary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.ResourceBundle;
import javax.swing.JDialog;
import javax.swing.JFrame;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Window of the symbol library: the built-in library, the user library and the master
 * components of the project (NewLibraryInternalPanel). It shows itself when created; later it is
 * hidden and shown again with {@link #reset}. In selection mode (used to pick a replacement
 * component) it is modal and hands the choice to the calling panel.
 */
public class libraryDialog extends JDialog {

    public static final int WIDTH = 860;
    public static final int HEIGHT = 560;
    private NewLibraryInternalPanel panel;
    private final boolean selectionOnly;

    public libraryDialog(JFrame parent, Point location, File projectDir, boolean selectionOnly, NewLibraryInternalPanel forSelection) {
        this(parent, location, projectDir, selectionOnly, forSelection, null);
    }

    /**
     * @param location top-left corner on the screen (null: centred on relativeTo or the parent)
     * @param projectDir the project whose master components are listed
     * @param selectionOnly only pick a component for forSelection
     * @param relativeTo the component the dialog is centred on when location is null
     */
    public libraryDialog(JFrame parent, Point location, File projectDir, boolean selectionOnly, NewLibraryInternalPanel forSelection, Component relativeTo) {
        // Modality follows selectionOnly. In selection mode the setVisible(true) at the end blocks
        // until the dialog is hidden, so the constructor returns only after the choice is made.
        super(parent, selectionOnly);
        this.selectionOnly = selectionOnly;
        setTitle(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("LIBRARY-TITLE"));
        // Closing only hides the window, so reset can show the same instance and panel again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setLayout(new BorderLayout());
        panel = new NewLibraryInternalPanel(WIDTH, HEIGHT, this, projectDir, selectionOnly, forSelection);
        add(panel, BorderLayout.CENTER);
        pack();
        place(parent, location, relativeTo);
        // Only the normal library is stored in the tool bar, so a selection dialog never takes its
        // place there.
        if (!selectionOnly) {
            try {
                if (Editor.getEditor() != null && Editor.getEditor().mainGUIbar != null) {
                    Editor.getEditor().mainGUIbar.LibraryDialog = this;
                }
            } catch (Exception ignored) {
                // editor without tool bars
            }
        }
        // This must stay last: for a modal dialog this call blocks until the dialog is hidden.
        setVisible(true);
    }

    private void place(JFrame parent, Point location, Component relativeTo) {
        if (location != null) {
            // The dialog is offset 20 px right and down from the given point, e.g. (100, 50) gives
            // (120, 70).
            setLocation(location.x + 20, location.y + 20);
        } else {
            setLocationRelativeTo(relativeTo != null ? relativeTo : parent);
        }
    }

    /** Shows the library again for another view or project. */
    public void reset(JFrame parent, Point location, File projectDir) {
        // A null projectDir keeps the project shown before.
        if (projectDir != null) {
            panel.projectDir = projectDir;
        }
        // With no location, the dialog is centred on the parent.
        place(parent, location, null);
        panel.reset();
        if (!isVisible()) {
            setVisible(true);
        }
        toFront();
    }

    public NewLibraryInternalPanel getPanel() {
        return panel;
    }

    public boolean isSelectionOnly() {
        return selectionOnly;
    }
}
