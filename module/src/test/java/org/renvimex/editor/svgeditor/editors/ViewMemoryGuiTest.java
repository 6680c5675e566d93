package org.renvimex.editor.svgeditor.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.buttons.ShadowLabel;
import org.renvimex.myscadaproject.Utility;

/**
 * Memory variables: with a view open in the editor, the view's memory button
 * (ShadowLabel) opens the variables editor; a memory variable typed into its Memory tab (name,
 * then value) is kept in the view's .svg.mem file as an M line, and the editor opened again reads
 * it back. A JS reserved word as a name is refused with a message and not kept.
 */
class ViewMemoryGuiTest {

    @TempDir
    Path tmp;

    @Test
    @Timeout(value = 90, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aMemoryVariableIsKeptInTheViewsMemFileAndReadBack() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        GuiDriver.viewInEditor();
        // the memory file is named after the view file with ".mem" added
        File mem = new File(p.getPathProj(), "Main.svg.mem");

        JDialog d = open();
        JTable t = memoryTable(d);
        // the last row is the empty row for a new variable; column 1 is the name
        edit(t, t.getRowCount() - 1, 1, "speed");
        // a new name is kept at once, with the value 0
        GuiDriver.waitFor("the name kept", () -> text(mem).contains("M;speed;0"));
        // once named, the variable is row 0; column 2 is its value, and "5" is kept as 5.0
        edit(t, 0, 2, "5");
        GuiDriver.waitFor("the value kept", () -> text(mem).contains("M;speed;5.0"));

        // a reserved word is refused
        int row = GuiDriver.onEdt(() -> t.getRowCount() - 1);
        GuiDriver.onEdt(() -> {
            t.editCellAt(row, 1);
            ((JTextComponent) t.getEditorComponent()).setText("function");
            return null;
        });
        // ending the edit shows the refusal message, so it goes through later and the message is
        // answered
        GuiDriver.later(() -> t.getCellEditor().stopCellEditing());
        String told = GuiDriver.answer(JOptionPane.OK_OPTION);
        assertTrue(told.contains("function"), told);
        // after OK the edit is over and the name cell is empty again
        GuiDriver.waitFor("the refused name taken back", () -> {
            try {
                return GuiDriver.onEdt(() -> !t.isEditing() && "".equals(t.getValueAt(t.getRowCount() - 1, 1)));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        close(d);
        // the whole file is this one line; the refused name added nothing
        assertEquals("M;speed;5.0", text(mem).trim(), "only the memory variable is kept");

        // opened again, the editor reads the variable back
        JDialog again = open();
        JTable back = memoryTable(again);
        GuiDriver.onEdt(() -> {
            assertEquals("speed", back.getValueAt(0, 1));
            // the value comes back as the double 5.0, not the text "5"
            assertEquals(5.0, back.getValueAt(0, 2));
            return null;
        });
        close(again);
    }

    /** A click on the view's memory button; returns its dialog. */
    private static JDialog open() throws Exception {
        // a new ShadowLabel is made here; its release opens the variables editor for the view in
        // the editor
        ShadowLabel button = GuiDriver.onEdt(ShadowLabel::new);
        // MOUSE_RELEASED: the memory button acts on the release
        GuiDriver.later(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false)));
        JDialog d = GuiDriver.window(JDialog.class);
        assertTrue(d.getContentPane() instanceof VariablesEditorJSPanel, "the variables editor opens");
        return d;
    }

    /** The table of the Memory tab, that tab chosen. */
    private static JTable memoryTable(JDialog d) throws Exception {
        VariablesEditorJSPanel.MemoryXTable t = GuiDriver.find(d, VariablesEditorJSPanel.MemoryXTable.class, x -> true);
        JTabbedPane tabs = GuiDriver.find(d, JTabbedPane.class, x -> true);
        GuiDriver.onEdt(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // the Memory tab is found as the tab that holds the table, not by its title
                if (SwingUtilities.isDescendingFrom(t, tabs.getComponentAt(i))) {
                    tabs.setSelectedIndex(i);
                }
            }
            return null;
        });
        GuiDriver.waitFor("the memory table", t::isShowing);
        return t;
    }

    /** Types the text into the cell and ends the edit, as Enter does. */
    private static void edit(JTable t, int row, int column, String value) throws Exception {
        GuiDriver.onEdt(() -> {
            t.editCellAt(row, column);
            Component c = t.getEditorComponent();
            ((JTextComponent) c).setText(value);
            // ending the edit commits the value, as Enter does
            return t.getCellEditor().stopCellEditing();
        });
    }

    private static void close(JDialog d) throws Exception {
        GuiDriver.onEdt(() -> {
            // WINDOW_CLOSING is what the title bar's close sends
            d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        GuiDriver.waitFor("the dialog closed", () -> !d.isShowing());
    }

    private static String text(File f) {
        try {
            // a missing or unreadable file reads as "", so the waits keep polling until the line
            // is written
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException ex) {
            return "";
        }
    }
}
