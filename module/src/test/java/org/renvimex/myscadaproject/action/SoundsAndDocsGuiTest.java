/*
 * Exercises the project tree's import, rename and delete actions for sounds, documents and
 * reports, and the sound dialog's playback, each against a fresh project in a temporary folder.
 * Actions that raise a dialog start through GuiDriver.later, and the test thread answers them with
 * GuiDriver helpers or with the local type and waitNoWindow helpers. Views are written as SVG
 * files whose rectangle label holds animation JSON. The label helper reads that text back to check
 * that links follow a rename and disappear on delete. A handler on the data class's logger
 * collects every logged exception, and the after-each step fails the test unless none arrived.
 */
package org.renvimex.myscadaproject.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.DeleteDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteReportCookie;
import org.renvimex.myscadaproject.cookie.DeleteSoundCookie;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.renvimex.myscadaproject.cookie.RenameDocumentCookie;
import org.renvimex.myscadaproject.cookie.RenameSoundCookie;
import org.renvimex.myscadaproject.dialogs.SoundJDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

/**
 * Sounds and documents are imported, renamed and deleted through the project
 * tree's actions and their dialogs; a view that links to the sound or document follows the
 * rename and loses the link when it is deleted. Deleting a report closes only that report's editor.
 */
class SoundsAndDocsGuiTest {

    /**
     * One-rectangle view. The label sits inside single quotes, so the double quotes of the
     * animation JSON need no escaping, and label() reads the text back up to the closing single
     * quote.
     */
    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\""
            + " xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" width=\"800\" height=\"600\">"
            + "<rect id=\"r1\" width=\"10\" height=\"10\" inkscape:label='%s'/></svg>";

    /**
     * Texts of the action package, used to match the exact messages the actions show.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

    @TempDir
    Path tmp;

    private Project project;
    /**
     * Exceptions logged through the data class's logger during a test; noErrors requires this list
     * to stay empty.
     */
    private final List<Throwable> errors = new ArrayList<>();
    private final Handler handler = new Handler() {
        // Only records that carry a throwable are kept; plain log messages are ignored.
        public void publish(LogRecord r) { if (r.getThrown() != null) errors.add(r.getThrown()); }
        public void flush() { }
        public void close() { }
    };

    @BeforeEach
    void newProject() {
        project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        Logger.getLogger(data.class.getName()).addHandler(handler);
    }

    @AfterEach
    void noErrors() {
        Logger.getLogger(data.class.getName()).removeHandler(handler);
        data.projects = new Project[0];
        // Compared as text, so a failure prints every collected exception.
        assertEquals("[]", errors.toString());
    }

    /** A view whose rectangle carries the given animation label. */
    private File addView(String label) throws Exception {
        File f = new File(project.getPathProj(), "Main.svg");
        // Always the same Main.svg in the project folder; the file is written before the view is
        // registered with the project.
        Files.write(f.toPath(), String.format(SVG, label).getBytes(StandardCharsets.UTF_8));
        ProjectData.obrazovka ob = new ProjectData.obrazovka();
        ob.name = "Main";
        new Utility().addView(project, ob);
        return f;
    }

    private Element element(String category, String name) {
        // A bare tree element in the named category of this project, which is enough to build the
        // rename cookies.
        return new Element(new Category(category, "", project, false), name, "", true);
    }

    /** Types text into the input question that shows and presses its OK button. */
    private static void type(String text) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        // Every window is checked, because the question may belong to any owner. Only a showing
        // window that holds a JOptionPane wanting input counts.
        GuiDriver.waitFor("an input question", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? GuiDriver.find(w, JOptionPane.class, JOptionPane::getWantsInput) : null;
                if (p != null) {
                    pane.set(p);
                    return true;
                }
            }
            return false;
        });
        JTextField field = GuiDriver.find(pane.get(), JTextField.class, x -> true);
        GuiDriver.onEdt(() -> {
            field.setText(text);
            return null;
        });
        // Text is set on the event thread. OK is then clicked by the look and feel's own OK label,
        // so the helper does not depend on a fixed button text.
        GuiDriver.click(pane.get(), UIManager.getString("OptionPane.okButtonText"));
    }

    private static void waitNoWindow(Class<? extends Window> type) throws InterruptedException {
        // Waits until no showing window of the given class remains, for example the rename dialog
        // after its work is done.
        GuiDriver.waitFor("no " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A few frames of silent MPEG-1 layer III (128 kbit/s, 44.1 kHz, 417 bytes each). */
    private static byte[] mp3() {
        // Four 417-byte blocks, 1668 bytes in all. The loop writes the same four bytes at the
        // start of each block (offsets 0, 417, 834 and 1251) and leaves the rest zero.
        byte[] b = new byte[417 * 4];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = (byte) 0x90;
            b[i + 3] = (byte) 0x64;
        }
        return b;
    }

    private static String label(File view) throws Exception {
        String s = Files.readString(view.toPath());
        int i = s.indexOf("label=");
        // "label=" is six characters, so charAt(i + 6) is the opening quote, and the text runs
        // from i + 7 to the next matching quote. For label='abc' the result is abc; a file with no
        // label gives the empty string.
        return i < 0 ? "" : s.substring(i + 7, s.indexOf(s.charAt(i + 6), i + 7));
    }

    private boolean hasSound(String name) {
        return project.getData().sounds.stream().anyMatch(s -> s.name.equals(name));
    }

    @Test
    void mp3IsImportedRenamedWithItsViewLinkAndDeleted() throws Exception {
        File src = tmp.resolve("Horn 1.mp3").toFile();
        Files.write(src.toPath(), mp3());
        File sounds = new File(project.getPathProj(), "sounds");

        GuiDriver.later(() -> new ImportSoundAction(new ImportSoundCookie(project)).actionPerformed(null));
        GuiDriver.choose(src);
        // The space in the source name becomes an underscore: Horn 1.mp3 is stored as Horn_1.mp3.
        GuiDriver.waitFor("the imported sound", () -> new File(sounds, "Horn_1.mp3").isFile());
        // A no-op on the event thread, so work that the import queued there has run before the
        // project data is checked.
        GuiDriver.onEdt(() -> null);
        assertTrue(hasSound("Horn_1"));
        // The stored file keeps all 1668 bytes of the source.
        assertEquals(417 * 4, new File(sounds, "Horn_1.mp3").length());
        // the tree's default sounds entry (first under Sounds) is imported into, not deleted or renamed
        Node def = new CategoryNode(new Category("Sounds", "", project, false)).getChildren().getNodes(true)[0];
        assertFalse(Arrays.stream(def.getActions(false)).anyMatch(a -> a instanceof DeleteSoundAction || a instanceof RenameSoundAction));

        // the same file again is refused, a file that is not an MP3 too
        GuiDriver.later(() -> new ImportSoundAction(new ImportSoundCookie(project)).actionPerformed(null));
        GuiDriver.choose(src);
        // Choosing the same file again brings up the "already exists" message, which is
        // acknowledged with OK.
        assertEquals(BUNDLE.getString("SELECTED-SOUND-EXISTS"), GuiDriver.answer(JOptionPane.OK_OPTION));
        File wav = tmp.resolve("beep.wav").toFile();
        Files.write(wav.toPath(), mp3());
        GuiDriver.later(() -> new ImportSoundAction(new ImportSoundCookie(project)).actionPerformed(null));
        // The same MP3 bytes under a .wav name are refused, so the check goes by the file name,
        // not by the content.
        GuiDriver.choose(wav);
        assertEquals(BUNDLE.getString("SELECTED-SOUND-ISN'T-MP3-TYPE"), GuiDriver.answer(JOptionPane.OK_OPTION));
        assertFalse(new File(sounds, "beep.mp3").exists());

        // Two animations on the rectangle: a sound list that links Horn_1.mp3, and an open command
        // unrelated to sounds that must survive the delete.
        File view = addView("{\"attr\":\"soundlist\",\"list\":[{\"attr\":\"sound\",\"soundName\":\"Horn_1.mp3\"}]},"
                + "{\"attr\":\"open\",\"command\":\"v;Other\"}");

        GuiDriver.later(() -> new RenameSoundAction(new RenameSoundCookie(element("Sounds", "Horn_1"), "Horn_1")).actionPerformed(null));
        // The rename drops the space, so Siren 2 becomes Siren2.mp3, and the view's link is
        // rewritten to that name.
        type("Siren 2");
        GuiDriver.waitFor("the renamed sound", () -> new File(sounds, "Siren2.mp3").isFile());
        waitNoWindow(org.renvimex.myscadaproject.dialogs.RenameDialog.class);
        assertFalse(new File(sounds, "Horn_1.mp3").exists());
        assertTrue(label(view).contains("Siren2.mp3"), label(view));
        assertTrue(hasSound("Siren2"));

        GuiDriver.later(() -> new DeleteSoundAction(new DeleteSoundCookie(project, "Siren2")).actionPerformed(null));
        // A sound still linked from a view gets the in-use question, filled in with the sound
        // name. Yes removes the file and its links.
        assertEquals(String.format(BUNDLE.getString("SOUND-S-IS-IN-USED-REMOVE-SOUND-AND-ALL-LINKS-(IN-VIEWS)-TO-IT"), "Siren2"),
                GuiDriver.answer(JOptionPane.YES_OPTION));
        GuiDriver.waitFor("the deleted sound", () -> !new File(sounds, "Siren2.mp3").exists());
        GuiDriver.onEdt(() -> null);
        assertFalse(hasSound("Siren2"));
        // The whole soundlist animation is removed, while the open command stays in the label.
        assertFalse(label(view).contains("soundlist"), label(view));
        assertTrue(label(view).contains("v;Other"), "the other animation stays");
    }

    /** A view open in the editor without unsaved changes is searched too, in its window. */
    @Test
    void aSoundUsedInAnOpenSavedViewIsFoundAndItsLinkRemovedThere() throws Exception {
        File sounds = new File(project.getPathProj(), "sounds");
        sounds.mkdirs();
        Files.write(new File(sounds, "Horn.mp3").toPath(), mp3());
        addView("{\"attr\":\"soundlist\",\"list\":[{\"attr\":\"sound\",\"soundName\":\"Horn.mp3\"}]}");
        // The SVG editor is one shared instance. A headless one is created only if no earlier code
        // has made one.
        if (Editor.getEditor() == null) {
            new Editor(new Editor.EditorData()).initNoGUI();
        }
        GuiDriver.onEdt(() -> new Utility().openView(project, "Main"));
        // Opening counts as finished once the current handle is the project's Main.svg and its
        // document is loaded.
        GuiDriver.waitFor("the view in the editor", () -> {
            SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
            return h != null && h.getName().endsWith("plant/Main.svg") && h.getDocument() != null;
        });
        SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
        GuiDriver.onEdt(() -> {
            // The view's frame is docked into the first window mode, so the view is open in a
            // window when the delete runs.
            WindowManager.getDefault().getModes().iterator().next().dockInto(h.getSVGFrame());
            return null;
        });
        // Not modified yet, so a modified flag seen later can only come from the delete.
        assertFalse(h.isModified());

        GuiDriver.later(() -> new DeleteSoundAction(new DeleteSoundCookie(project, "Horn")).actionPerformed(null));
        assertEquals(String.format(BUNDLE.getString("SOUND-S-IS-IN-USED-REMOVE-SOUND-AND-ALL-LINKS-(IN-VIEWS)-TO-IT"), "Horn"),
                GuiDriver.answer(JOptionPane.YES_OPTION));
        GuiDriver.waitFor("the deleted sound", () -> !new File(sounds, "Horn.mp3").exists());
        GuiDriver.onEdt(() -> null);
        // The link is gone from the open document in memory, which is read on the event thread.
        assertFalse(GuiDriver.onEdt(() -> h.getDocument().getElementById("r1").getAttribute("inkscape:label")).contains("soundlist"));
        assertTrue(h.isModified(), "the window keeps the change for its save");
        GuiDriver.onEdt(() -> {
            // Cleared before close, so the frame has no unsaved change pending when it closes.
            h.setModified(false);
            return h.getSVGFrame().close();
        });
    }

    /** The project's alarm sound is unset when that sound is deleted, also when no view uses it. */
    @Test
    void deletingTheAlarmSoundUnsetsIt() throws Exception {
        File sounds = new File(project.getPathProj(), "sounds");
        sounds.mkdirs();
        Files.write(new File(sounds, "Horn.mp3").toPath(), mp3());
        // The alarm sound is set and saved while no view links Horn.
        project.getData().settings.alarmSound = "Horn";
        project.getData().writeSettings();

        GuiDriver.later(() -> new DeleteSoundAction(new DeleteSoundCookie(project, "Horn")).actionPerformed(null));
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("Horn"));
        GuiDriver.waitFor("the deleted sound", () -> !new File(sounds, "Horn.mp3").exists());
        GuiDriver.onEdt(() -> null);
        // Read back from disk: the settings were rewritten with the alarm sound emptied.
        assertEquals("", new Project(project.getPathProj(), ProjectData.TypeProject).getData().settings.alarmSound);
    }

    /** The sound dialog of a view plays the imported MP3 with its Play button (into a counting device: no sound card here). */
    @Test
    void soundDialogPlaysTheImportedMp3() throws Exception {
        File src = tmp.resolve("Horn.mp3").toFile();
        Files.write(src.toPath(), mp3());
        GuiDriver.later(() -> new ImportSoundAction(new ImportSoundCookie(project)).actionPerformed(null));
        GuiDriver.choose(src);
        GuiDriver.waitFor("the imported sound", () -> hasSound("Horn"));
        addView("");

        AtomicInteger samples = new AtomicInteger();
        AtomicBoolean ended = new AtomicBoolean();
        AtomicReference<JButton> play = new AtomicReference<>();
        AtomicReference<Icon> iconWhilePlaying = new AtomicReference<>();
        // Stands in for the sound card. It counts every written sample, records the Play button's
        // icon at the first write, and marks when the device is closed.
        AudioDeviceFactory recorder = new AudioDeviceFactory() {
            public AudioDevice createAudioDevice() {
                return new AudioDeviceBase() {
                    protected void writeImpl(short[] s, int offs, int len) {
                        samples.addAndGet(len);
                        // compareAndSet keeps only the icon seen at the first write, while
                        // playback is under way.
                        iconWhilePlaying.compareAndSet(null, play.get().getIcon());
                    }
                    protected void closeImpl() { ended.set(true); }
                    public int getPosition() { return 0; }
                };
            }
        };
        // The JavaSound factory is removed from the shared registry, so the player can only get
        // the recorder; the finally block puts JavaSound back.
        FactoryRegistry registry = FactoryRegistry.systemRegistry();
        registry.removeFactoryType(JavaSoundAudioDeviceFactory.class);
        registry.addFactory(recorder);
        try {
            // The dialog is modal, so it is shown through later, and the test thread picks it up
            // with window.
            GuiDriver.later(() -> new SoundJDialog(WindowManager.getDefault().getMainWindow(), true, project, "Main").setVisible(true));
            SoundJDialog d = GuiDriver.window(SoundJDialog.class);
            ResourceBundle texts = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
            GuiDriver.click(d, texts.getString("SoundJDialog.jButtonAdd.text"));
            // Play is found by its bundle text and stored before playback starts, because the
            // recorder reads its icon.
            play.set(GuiDriver.find(d, JButton.class, b -> texts.getString("SoundJDialog.jButtonPlay.text").equals(b.getText())));
            Icon own = play.get().getIcon();
            GuiDriver.onEdt(() -> {
                GuiDriver.find(d, JComboBox.class, x -> true).setSelectedItem("Horn");
                return null;
            });
            GuiDriver.click(d, texts.getString("SoundJDialog.jButtonPlay.text"));
            // The sound ends when the device closes. After that, the button must return to its own
            // icon.
            GuiDriver.waitFor("the end of the sound", ended::get);
            GuiDriver.waitFor("the button's own icon", () -> play.get().getIcon() == own);
            // 4 frames × 1152 samples per channel × 2 channels = 9216 samples.
            assertEquals(4 * 1152 * 2, samples.get(), "all four stereo frames decoded");
            assertNotSame(own, iconWhilePlaying.get(), "the button shows that the sound plays");
            GuiDriver.click(d, texts.getString("SoundJDialog.jButtonClose.text"));
        } finally {
            // The registry is restored even when an assert fails, so later code gets JavaSound
            // output again.
            registry.removeFactory(recorder);
            registry.addFactory(new JavaSoundAudioDeviceFactory());
        }
    }

    @Test
    void documentIsRenamedWithItsViewLinkAndDeleted() throws Exception {
        File src = tmp.resolve("Manual.pdf").toFile();
        Files.writeString(src.toPath(), "%PDF-1.4\n%%EOF\n");
        new Utility().importDocument(src.getPath(), project, new OptionPaneDialogs().getIcon("bad100"));
        File docs = new File(project.getPathProj(), "Documents");
        // The open command names the document followed by :1, which the rename must keep:
        // v;cmdPDF:Manual.pdf:1 becomes v;cmdPDF:Guide.pdf:1.
        File view = addView("{\"attr\":\"open\",\"command\":\"v;cmdPDF:Manual.pdf:1\"}");

        // an empty name renames nothing and leaves no rename dialog up
        GuiDriver.later(() -> new RenameDocumentAction(new RenameDocumentCookie(element("Documents", "Manual.pdf"), "Manual.pdf")).actionPerformed(null));
        type("");
        // A no-op on the event thread, so the action's handling of the empty answer has run before
        // the checks.
        GuiDriver.onEdt(() -> null);
        waitNoWindow(org.renvimex.myscadaproject.dialogs.RenameDialog.class);
        assertTrue(new File(docs, "Manual.pdf").isFile());

        GuiDriver.later(() -> new RenameDocumentAction(new RenameDocumentCookie(element("Documents", "Manual.pdf"), "Manual.pdf")).actionPerformed(null));
        // Typed without an extension. The document keeps .pdf and becomes Guide.pdf, in the
        // project's document list too.
        type("Guide");
        GuiDriver.waitFor("the renamed document", () -> new File(docs, "Guide.pdf").isFile());
        waitNoWindow(org.renvimex.myscadaproject.dialogs.RenameDialog.class);
        assertFalse(new File(docs, "Manual.pdf").exists());
        assertEquals("Guide.pdf", project.getData().documents.get(0).name);
        assertTrue(label(view).contains("v;cmdPDF:Guide.pdf:1"), label(view));

        GuiDriver.later(() -> new DeleteDocAction(new DeleteDocCookie(project, "Guide.pdf")).actionPerformed(null));
        // The confirmation names the document. Yes deletes the file, its list entry and the view's
        // link.
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("Guide.pdf"));
        GuiDriver.waitFor("the deleted document", () -> !new File(docs, "Guide.pdf").exists());
        waitNoWindow(org.renvimex.myscadaproject.dialogs.DeleteDocumentJDialog.class);
        assertEquals(0, project.getData().documents.size());
        assertFalse(label(view).contains("cmdPDF"), label(view));
    }

    /** Deleting one report closes its editor only: the edits open in another report stay. */
    @Test
    void deletingAReportLeavesTheUnsavedEditorOfAnotherReport() throws Exception {
        // Reports are .mrt files in Scripts/UserFiles. Each one gets its own editor, docked into
        // the first mode and opened.
        File dir = new File(project.getPathProj(), "Scripts/UserFiles");
        dir.mkdirs();
        List<webBrowserEditReport> editors = new ArrayList<>();
        for (String name : new String[]{"Daily.mrt", "Weekly.mrt"}) {
            Files.writeString(new File(dir, name).toPath(), "{}");
            editors.add(GuiDriver.onEdt(() -> {
                webBrowserEditReport tc = new webBrowserEditReport();
                tc.initMe(project, false, new File(dir, name));
                WindowManager.getDefault().getModes().iterator().next().dockInto(tc);
                tc.open();
                return tc;
            }));
        }
        // Only the Weekly editor is marked as holding unsaved edits.
        editors.get(1).isModified = true;

        GuiDriver.later(() -> new DeleteReportAction(new DeleteReportCookie(project, "Daily.mrt")).actionPerformed(null));
        assertTrue(GuiDriver.answer(JOptionPane.YES_OPTION).contains("Daily.mrt"));
        GuiDriver.waitFor("the deleted report", () -> !new File(dir, "Daily.mrt").exists());
        GuiDriver.onEdt(() -> null);
        // Daily's editor closes along with its file; Weekly's stays open and keeps its modified
        // flag.
        assertFalse(editors.get(0).isOpened());
        assertTrue(editors.get(1).isOpened(), "the other report's editor stays open");
        assertTrue(editors.get(1).isModified, "with its unsaved edits");
        GuiDriver.onEdt(() -> {
            // The flag is cleared first, so the remaining editor closes with nothing unsaved.
            editors.get(1).isModified = false;
            return editors.get(1).close();
        });
    }
}
