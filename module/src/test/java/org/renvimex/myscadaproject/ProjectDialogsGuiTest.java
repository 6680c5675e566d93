/*
 * GUI tests that open project dialogs as the designer does and work them through their own
 * controls. Most tests build an empty project in a temporary folder, start the dialog with
 * GuiDriver.later, wait for its window, change controls inside GuiDriver.onEdt, click buttons by
 * their text, and wait for the window to close before checking files or model objects. Buttons and
 * fields are found by text, current value or a model row rather than by field name. The
 * custom-look and application-data tests write into the designer's home folders, which sit outside
 * the temporary folder.
 */
package org.renvimex.myscadaproject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.WindowManager;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.files.MakeDataJDialog;
import org.renvimex.myscadaproject.action.AppDataAction;
import org.renvimex.myscadaproject.action.DeleteUnusedImagesAction;
import org.renvimex.myscadaproject.action.ProjectLookAction;
import org.renvimex.myscadaproject.cookie.DeleteUnusedImagesCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.css.ProjectLookJDialog;
import org.renvimex.myscadaproject.css.SaveCustomJDialog;
import org.renvimex.myscadaproject.datalog.ResetDatalogIdDialog;
import org.renvimex.myscadaproject.dialogs.AddDeviceDialog;
import org.renvimex.myscadaproject.dialogs.AddViewDialog;
import org.renvimex.myscadaproject.dialogs.CorrectAliasesJDialog;
import org.renvimex.myscadaproject.dialogs.DeleteUnusedImagesJDialog;
import org.renvimex.myscadaproject.dialogs.SecondAxesJDialog;

/** The project dialogs opened by their actions and driven by their own buttons. */
class ProjectDialogsGuiTest {

    @TempDir
    Path tmp;

    /**
     * data.projects is static; clearing it first makes the project created here sit at index 0.
     */
    private Project newProject() {
        data.projects = new Project[0];
        new Utility().createEmptyProject(null, tmp.resolve("plant").toString());
        return data.projects[0];
    }

    /**
     * Text is compared with equals, so the label must match exactly, including case.
     */
    private static AbstractButton button(java.awt.Container c, String text) {
        return GuiDriver.find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** A colour edited in the table is saved as a custom look and set as the project's colors.css. */
    @Test
    void anEditedLookIsSavedAsCustomLookAndSetForTheProject() throws Exception {
        Project p = newProject();
        // Started through later so the test thread stays free to find and drive the window that
        // the action opens.
        GuiDriver.later(() -> new ProjectLookAction(new ProjectLookCookie(p)).actionPerformed(null));
        ProjectLookJDialog d = GuiDriver.window(ProjectLookJDialog.class);

        // The colour table is the one whose model has a row named bgBlue1 in column 0.
        JTable table = GuiDriver.find(d, JTable.class, t -> indexOf(t, "bgBlue1") >= 0);
        // Column 3 holds the colour value; postActionEvent fires the editor's action as if Enter
        // were pressed, which commits the text to the cell.
        GuiDriver.onEdt(() -> {
            int row = indexOf(table, "bgBlue1");
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, 3);
            JTextField tf = (JTextField) table.getEditorComponent();
            tf.setText("#123456");
            tf.postActionEvent();
            return null;
        });

        AbstractButton save = button(d, "Custom save");
        // The custom save button is shown only after a colour has changed, so the test waits until
        // it is showing.
        GuiDriver.waitFor("custom save offered", save::isShowing);
        // Clicked through later because the click opens another dialog.
        GuiDriver.later(save::doClick);
        SaveCustomJDialog s = GuiDriver.window(SaveCustomJDialog.class);
        GuiDriver.onEdt(() -> {
            GuiDriver.find(s, JTextField.class, x -> true).setText("Mine");
            return null;
        });
        GuiDriver.click(s, "Save");
        // The file is named after the text entered in the save dialog, plus .css.
        File custom = new File(data.getCustomLookDir(), "Mine.css");
        GuiDriver.waitFor("custom look written", custom::exists);
        assertTrue(Files.readString(custom.toPath()).contains(".bgBlue1 {background-color: #123456 !important;}"));

        // The test clicks whichever top-bar option is not current, so the saved value changes from
        // any start: if light is true it clicks Top dark and expects false when the project is
        // reread.
        boolean light = p.getData().settings.customLightTop;
        GuiDriver.click(d, light ? "Top dark" : "Top light");
        GuiDriver.click(d, "Set");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        // Set writes the chosen look into colors.css in the project folder.
        String css = Files.readString(Path.of(p.getPathProj(), "colors.css"));
        assertTrue(css.contains(".bgBlue1 {background-color: #123456 !important;}"), css);
        Project reread = new Project(p.getPathProj(), ProjectData.TypeProject);
        assertEquals(!light, reread.getData().settings.customLightTop, "the choice of the top bar is kept");
    }

    /**
     * Returns -1 when no row has the name in model column 0, which lets the table search at the
     * top of the look test skip tables without that row.
     */
    private static int indexOf(JTable t, String name) {
        for (int i = 0; i < t.getRowCount(); i++) {
            if (name.equals(t.getModel().getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }

    /** The images no view refers to are deleted, the used one stays. */
    @Test
    void unusedImagesAreDeletedAndUsedOnesStay() throws Exception {
        Project p = newProject();
        // The view is registered and written before Main.svg is replaced with an SVG whose only
        // image points at images/pump.png.
        ProjectData.obrazovka view = new ProjectData.obrazovka();
        view.name = "Main";
        p.getData().obrazovky.add(view);
        p.getData().writeSVG();
        Files.writeString(Path.of(p.getPathProj(), "Main.svg"), "<svg xmlns=\"http://www.w3.org/2000/svg\" "
                + "xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"100\" height=\"100\">"
                + "<g id=\"layer1\"><image id=\"i1\" xlink:href=\"images/pump.png\" width=\"5\" height=\"5\"/></g></svg>");
        Path images = Files.createDirectories(Path.of(p.getPathProj(), ProjectData.directoryDataEveryImages));
        Path used = Files.write(images.resolve("pump.png"), new byte[]{1});
        // Both images are one byte; only pump.png is referenced by a view.
        Path unused = Files.write(images.resolve("old.png"), new byte[]{1});

        GuiDriver.later(() -> new DeleteUnusedImagesAction(new DeleteUnusedImagesCookie(p)).actionPerformed(null));
        DeleteUnusedImagesJDialog d = GuiDriver.window(DeleteUnusedImagesJDialog.class);
        AbstractButton delete = button(d, "Delete");
        // The Delete button becomes visible once the unused images have been listed.
        GuiDriver.waitFor("unused images listed", delete::isVisible);
        GuiDriver.click(d, "Delete");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        assertFalse(Files.exists(unused));
        assertTrue(Files.exists(used));
    }

    /** A click into the empty datalog list of the datalog id reset (a project without datalogs) does nothing. */
    @Test
    void aClickIntoTheEmptyListOfTheDatalogIdResetDoesNothing() throws Exception {
        Project p = newProject();
        GuiDriver.later(() -> new ResetDatalogIdDialog(WindowManager.getDefault().getMainWindow(), true, p).setVisible(true));
        ResetDatalogIdDialog d = GuiDriver.window(ResetDatalogIdDialog.class);
        JList<?> list = GuiDriver.find(d, JList.class, l -> l.getModel().getSize() == 0);
        GuiDriver.onEdt(() -> {
            // A single left click at 10,10 on a list with no rows; the test passes if nothing
            // throws and Close still shuts the dialog.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        GuiDriver.click(d, "Close");
        GuiDriver.waitFor("closed", () -> !d.isShowing());
    }

    /** An axis edited in the second axes dialog of a trend stays as it was when the dialog is cancelled. */
    @Test
    void editsOfASecondAxisAreDroppedOnCancel() throws Exception {
        Project p = newProject();
        trendAdv t = new trendAdv();
        t.name = "Temps";
        // The axis has max 100, and its other fields keep the values the asserts below expect
        // after Cancel.
        ProjectData.trendAdvDlgAxis axis = new ProjectData.trendAdvDlgAxis("Pressure");
        axis.max = 100.0;
        t.secondAxes.add(axis);
        new Utility().addTrend(p, t);

        GuiDriver.later(() -> new SecondAxesJDialog(WindowManager.getDefault().getMainWindow(), true, p, t, 0).setVisible(true));
        SecondAxesJDialog d = GuiDriver.window(SecondAxesJDialog.class);
        GuiDriver.onEdt(() -> {
            // Spinners are told apart by their current values, 0.0 for the minimum and 100.0 for
            // the maximum, and the dialog's single checkbox is flipped.
            GuiDriver.find(d, JSpinner.class, s -> Double.valueOf(0.0).equals(s.getValue())).setValue(50.0);
            GuiDriver.find(d, JSpinner.class, s -> Double.valueOf(100.0).equals(s.getValue())).setValue(150.0);
            GuiDriver.find(d, JCheckBox.class, x -> true).doClick();
            return null;
        });
        GuiDriver.click(d, "Cancel");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        // Cancel must leave the axis object exactly as it was before the dialog opened.
        assertEquals(0.0, axis.min);
        assertEquals(100.0, axis.max);
        assertEquals(true, axis.autoscale);
        assertEquals(false, axis.secondAxisRight);
    }

    /** The application data is created again in the designer's home. */
    @Test
    void applicationDataIsCreatedAgain() throws Exception {
        // The five folders the action is expected to create; each must be a folder after the
        // dialog closes.
        File[] parts = {new File(data.getFontsDir()), new File(data.getWWWDir()), new File(data.getSoundDefaultDir()),
            new File(data.getHomeDir(), "components"), new File(data.getHomeDir(), "onvif")};
        for (File f : parts) {
            f.delete();
        }
        GuiDriver.later(() -> new AppDataAction().actionPerformed(null));
        // Queued before the test waits for the dialog, so the action's question is answered with
        // option 0 when it appears.
        GuiDriver.answer(0);
        MakeDataJDialog d = GuiDriver.window(MakeDataJDialog.class);
        AbstractButton close = button(d, "Close");
        // Close becomes enabled when every part has finished; the loader count afterwards must be
        // zero.
        GuiDriver.waitFor("all parts done", close::isEnabled);
        GuiDriver.click(d, "Close");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        for (File f : parts) {
            assertTrue(f.isDirectory(), f.toString());
        }
        assertEquals(0, org.renvimex.files.loader.getRunning());
    }

    /** An edited device's web login is hashed with the user name that is stored with it. */
    @Test
    void anEditedDeviceIsHashedWithItsStoredUserName() throws Exception {
        // A single existing device with user name root; the dialog opens on index 0 to edit this
        // entry.
        ProjectData.device dev = new ProjectData.device();
        dev.alias = "line 1";
        dev.type = "myPRO";
        dev.ip = "127.0.0.1";
        dev.connType = 1;
        dev.httpName = "root";
        List<ProjectData.device> devices = new ArrayList<>(List.of(dev));
        GuiDriver.later(() -> new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, 0, devices).setVisible(true));
        AddDeviceDialog d = GuiDriver.window(AddDeviceDialog.class);
        GuiDriver.onEdt(() -> {
            // Only the visible password field is filled.
            GuiDriver.find(d, JPasswordField.class, JPasswordField::isVisible).setText("pw");
            return null;
        });
        GuiDriver.click(d, "Edit");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        // httpHash must be Base64 of the user name, a colon and the password, here root:pw.
        assertEquals(dev.httpName + ":pw", new String(Base64.getDecoder().decode(dev.httpHash)));
    }

    /** After a device size is turned to portrait, a linked width change keeps the portrait shape. */
    @Test
    void theLinkedSizeKeepsTheShapeOfTheNewOrientation() throws Exception {
        Project p = newProject();
        GuiDriver.later(() -> new AddViewDialog(WindowManager.getDefault().getMainWindow(), true, p).setVisible(true));
        AddViewDialog d = GuiDriver.window(AddViewDialog.class);
        // The preset is 1366x768, and Portrait turns it to 768x1366, so the width spinner reads
        // 768.
        GuiDriver.click(d, "Mac 1366x768");
        GuiDriver.click(d, "Portrait");
        String size = GuiDriver.onEdt(() -> {
            GuiDriver.find(d, JSpinner.class, s -> Integer.valueOf(768).equals(s.getValue())).setValue(600);
            return GuiDriver.find(d, JLabel.class, l -> l.getText() != null && l.getText().matches("\\d+x\\d+")).getText();
        });
        GuiDriver.click(d, "Cancel");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        // The linked height is 600 × 1366 / 768 = 1067.19, shown as 600x1067, so the portrait
        // shape is kept.
        assertEquals("600x1067", size);
    }

    /** Of two tags of one element that share a duplicate alias, only the one given a new alias is renamed. */
    @Test
    void aCorrectedAliasRenamesOnlyItsOwnTagInAnElement() throws Exception {
        // Element t1 binds two tags from different devices under the same alias Temp, while the
        // tag database lists Temp only for the PLC1 address.
        Project p = newProject();
        ProjectData.obrazovka view = new ProjectData.obrazovka();
        view.name = "Main";
        p.getData().obrazovky.add(view);
        p.getData().writeSVG();
        Path svg = Files.writeString(Path.of(p.getPathProj(), "Main.svg"), "<svg xmlns=\"http://www.w3.org/2000/svg\" "
                + "xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" width=\"100\" height=\"100\"><text id=\"t1\" "
                + "inkscape:label='{\"attr\":\"text\",\"tag\":\"MW10@PLC1\",\"alias\":\"Temp\"},{\"attr\":\"get\",\"tag\":\"MW10@PLC2\",\"alias\":\"Temp\"}'>0</text></svg>");
        p.getData().db.addValue("Temp", "MW10@PLC1");
        // Each usage row gives the place, the address, the device and the element id.
        Map<String, List<String[]>> usages = Map.of("Temp", List.of(
                new String[]{"view: Main", "MW10", "PLC1", "t1"}, new String[]{"view: Main", "MW10", "PLC2", "t1"}));
        GuiDriver.later(() -> new CorrectAliasesJDialog(WindowManager.getDefault().getMainWindow(), true, p, usages).setVisible(true));
        CorrectAliasesJDialog d = GuiDriver.window(CorrectAliasesJDialog.class);
        GuiDriver.click(d, "Correct");
        GuiDriver.waitFor("closed", () -> !d.isShowing());

        // Reads the label back from the file on disk; the PLC1 binding keeps Temp and only the
        // PLC2 binding becomes Temp_2.
        String label = org.renvimex.attr.MS.getAttributeMS(new org.renvimex.datamodule.Utility().getSvg(svg.toFile()).getElementById("t1"), "label");
        assertTrue(label.contains("\"tag\":\"MW10@PLC1\",\"alias\":\"Temp\""), label);
        assertTrue(label.contains("\"tag\":\"MW10@PLC2\",\"alias\":\"Temp_2\""), label);
    }
}
