package org.renvimex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.renvimex.myscadaproject.Utility;

/**
 * Drives the designer's own dialogs in a test that runs with a display (classes named *GuiTest run
 * with java.awt.headless=false; .ci/run starts Xvfb): a modal dialog is opened later on the event
 * thread, found among the open windows, filled and closed through its own buttons.
 */
public final class GuiDriver {

    /**
     * Upper bound in milliseconds for every waitFor, so a dialog that never appears fails the test
     * after 20 s.
     */
    private static final long TIMEOUT = 20000;

    private GuiDriver() {
    }

    /** Runs r on the event thread later (a modal dialog's setVisible blocks there, not the test). */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Runs c on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // invokeAndWait throws an Error when called on the event thread itself, so onEdt is only
        // for the test thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        // Any Exception from c, checked or runtime, is rethrown on the calling thread as it was.
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Waits until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Polls every 50 ms; the condition runs on the test thread, not the event thread.
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window of the type and returns it. */
    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips hidden or disposed windows that Window.getWindows still lists;
                // the first match in list order wins.
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** The first component of the type under c that matches p, or null. */
    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        // Depth first: a child's subtree is searched before its next sibling; c itself is never
        // tested.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text under c. */
    public static void click(Container c, String text) throws Exception {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    /** Waits for a message or question of JOptionPane, answers it with value and returns its message. */
    public static String answer(Object value) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitFor("a message", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() && w instanceof Container ? find((Container) w, JOptionPane.class, x -> true) : null;
                if (p != null) {
                    pane.set(p);
                    return true;
                }
            }
            return false;
        });
        // a question shown off the event thread is showing before it is done: JOptionPane resets its
        // value when its window has appeared, so the answer waits for that
        synchronized (pane.get().getTreeLock()) {
        }
        // Queued behind whatever the event thread already has pending, so the pane's own reset has
        // run before setValue.
        onEdt(() -> null);
        return onEdt(() -> {
            pane.get().setValue(value);
            // A null message comes back as the text "null".
            return String.valueOf(pane.get().getMessage());
        });
    }

    /**
     * A new project "plant" in dir with the view "Main" made from the program's view template, and
     * the view editor (made without a window of its own).
     */
    public static Project projectWithView(Path dir) throws Exception {
        // Empties the open-project list so the new project is the only one, at index 0.
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, dir.resolve("plant").toString());
        Project p = data.projects[0];
        String template;
        try (InputStream in = GuiDriver.class.getResourceAsStream("/org/renvimex/myscadaproject/dialogs/template.svg")) {
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File f = new File(p.getPathProj(), "Main.svg");
        // The template's four format placeholders get 800, 800, 600 and 600, in that order.
        Files.write(f.toPath(), String.format(template, 800, 800, 600, 600).getBytes(StandardCharsets.UTF_8));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = "Main";
        new Utility().addView(p, ob);
        // Only one editor is made per JVM; later calls reuse it.
        if (Editor.getEditor() == null) {
            new Editor(new Editor.EditorData()).initNoGUI();
        }
        return p;
    }

    /** Waits until the editor shows the view Main of "plant" with its two layers, and returns it. */
    public static SVGHandle viewInEditor() throws InterruptedException {
        Editor ed = Editor.getEditor();
        waitFor("the view in the editor", () -> {
            SVGHandle h = ed.getHandlesManager().getCurrentHandle();
            // A handle for another file, or one whose two layers are not there yet, keeps the wait
            // going.
            return h != null && h.getName().endsWith("plant/Main.svg") && h.layers.size() == 2;
        });
        return ed.getHandlesManager().getCurrentHandle();
    }

    /** Waits for a JOptionPane input question, types the text into it and presses its OK. */
    public static void answerInput(String text) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitFor("the input question", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find(w, JOptionPane.class, JOptionPane::getWantsInput) : null;
                if (p != null) {
                    pane.set(p);
                    return true;
                }
            }
            return false;
        });
        onEdt(() -> {
            // The first text field under the pane is taken as its input field.
            find(pane.get(), JTextField.class, x -> true).setText(text);
            return null;
        });
        // The button is found by its text, so this needs the OK label of the current look and
        // locale.
        click(pane.get(), "OK");
    }

    /** Waits for the file chooser that shows, picks the files in it and approves them. */
    public static void choose(File... files) throws Exception {
        AtomicReference<JFileChooser> chooser = new AtomicReference<>();
        waitFor("a file chooser", () -> {
            for (Window w : Window.getWindows()) {
                JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
                if (c != null) {
                    chooser.set(c);
                    return true;
                }
            }
            return false;
        });
        onEdt(() -> {
            chooser.get().setSelectedFiles(files);
            chooser.get().approveSelection();
            return null;
        });
    }

    /** Saves the view open in the editor and reads the element back from the saved file. */
    public static animObject savedElement(SVGHandle h, String id) throws Exception {
        onEdt(() -> {
            Editor.getEditor().saveFile();
            return null;
        });
        // The element is read from the saved file, not from the editor's document, so it shows
        // what was written.
        animObject back = new animObject(h);
        onEdt(() -> {
            back.setElementAkt(FileOpenManager.readDocument(new File(h.getPath())).getElementById(id), h);
            return null;
        });
        return back;
    }
}
