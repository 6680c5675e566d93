/*
 * Drives the property-window animation editors end to end through GuiDriver, which runs steps on
 * the event thread, waits for conditions and finds windows and components. The first test goes
 * from the property sheet's colour row through the colour editor and its tag dialog to the saved
 * view and the tag's references. The other two build AnimMoveJPanel and AnimTagJDialog directly on
 * a drawn rectangle's data. Every test starts from GuiDriver.projectWithView on the JUnit
 * temporary directory, opens the view "Main" and then takes its handle from
 * GuiDriver.viewInEditor.
 */
package org.renvimex.editor.svgeditor.propertyview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.beans.FeatureDescriptor;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import objects.AttrColorInside;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.windows.WindowManager;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.equation.EquationJPanel;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimColorJPanel;
import org.renvimex.editor.svgeditor.gui.AnimMoveJPanel;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

/**
 * With a view open in the editor and a rectangle selected, the property window shows the
 * element's animations; the colour animation's custom editor (AnimColorJPanel) gets its tag as an
 * equation through AnimTagJDialog, a colour and "stroke"; after the editor's save the view file
 * holds the colour animation, and the tag is referenced in the tag database.
 */
class AnimationGuiTest {

    /**
     * JUnit fills this with a new temporary directory for each test, so the projects the tests
     * create never share files.
     */
    @TempDir
    Path tmp;

    @Test
    void colourAnimationByAnEquationIsSetInThePropertyWindowAndSaved() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        // The tag must exist in the project before the equation below names it; the last assertion
        // checks that the saved view refers to it.
        p.getData().db.addValue("Motor", "MW10@PLC1", "", "", "", "");
        Editor ed = Editor.getEditor();
        // Polls until the editor has created its property window, since the docking step below
        // works on it.
        GuiDriver.waitFor("the property window", () -> ed.props != null);
        GuiDriver.onEdt(() -> {
            // what GUIResourcesAction does; the test window manager has no mode for it of its own
            if (WindowManager.getDefault().findMode(ed.props) == null) {
                // Docks the property window into the first mode the window manager lists, so
                // open() has a place to show it.
                WindowManager.getDefault().getModes().iterator().next().dockInto(ed.props);
            }
            ed.props.open();
            return new Utility().openView(p, "Main");
        });
        SVGHandle h = GuiDriver.viewInEditor();

        // the user clicks into the view and selects a drawn rectangle
        Element r = GuiDriver.onEdt(() -> {
            // The view's frame is made active before drawing, as the user's click into it would.
            h.getSVGFrame().requestActive();
            Element e = new RectangleShape(ed).createElement(h, new Rectangle2D.Double(10, 10, 50, 50));
            h.getSelection().handleSelection(e, false, false);
            return e;
        });
        // The id is kept so the same element can be found in the saved view at the end.
        String id = r.getAttribute("id");

        // the property window lists the colour animation of the element; its "..." opens the editor
        JTable sheet = GuiDriver.onEdt(() -> GuiDriver.find(ed.props, JTable.class, JTable::isShowing));
        assertNotNull(sheet, "the property window shows the selection's animations");
        int row = -1;
        // Column 0 holds the property descriptors; the loop stops at the first row whose
        // descriptor is named animColorSet, and row stays -1 if there is none.
        for (int i = 0; i < sheet.getRowCount() && row < 0; i++) {
            if ("animColorSet".equals(((FeatureDescriptor) sheet.getValueAt(i, 0)).getName())) {
                row = i;
            }
        }
        assertTrue(row >= 0, "a colour animation row");
        // A final copy of the row index, so the lambda below can use it.
        int colourRow = row;
        GuiDriver.onEdt(() -> {
            sheet.setRowSelectionInterval(colourRow, colourRow);
            return null;
        });
        // Fires the sheet's own invokeCustomEditor binding, as its "..." button would. As with
        // every action here that opens a window, it is posted with later instead of onEdt, and the
        // window is looked up afterwards with GuiDriver.window.
        GuiDriver.later(() -> sheet.getActionMap().get("invokeCustomEditor")
                .actionPerformed(new ActionEvent(sheet, ActionEvent.ACTION_PERFORMED, "invokeCustomEditor")));
        AnimColorJPanel colours = GuiDriver.window(AnimColorJPanel.class);
        JTable rules = GuiDriver.find(colours, JTable.class, x -> true);
        // The colour editor starts with a single rule row; the rule's tag is read later from row
        // 0, column 0.
        GuiDriver.waitFor("the first colour rule", () -> rules.getRowCount() == 1);

        // the tag button opens the tag dialog; its equation tab gives the tag
        GuiDriver.later(() -> GuiDriver.find(colours, AbstractButton.class, b -> "Tag".equals(b.getText())).doClick());
        AnimTagJDialog tagDialog = GuiDriver.window(AnimTagJDialog.class);
        GuiDriver.onEdt(() -> {
            EquationJPanel eq = GuiDriver.find(tagDialog, EquationJPanel.class, x -> true);
            // The equation panel sits in one tab of the dialog; the tab holding its parent is
            // selected, so it is the active one when OK is pressed.
            JTabbedPane tabs = GuiDriver.find(tagDialog, JTabbedPane.class, t -> t.indexOfComponent(eq.getParent()) >= 0);
            tabs.setSelectedComponent(eq.getParent());
            eq.setText("adr(MW10@PLC1)*2");
            // The isShowing filter picks the OK button that is on screen out of any other buttons
            // labelled OK.
            GuiDriver.find(tagDialog, AbstractButton.class, b -> "OK".equals(b.getText()) && b.isShowing()).doClick();
            return null;
        });
        GuiDriver.waitFor("the tag dialog closed", () -> !tagDialog.isShowing());
        // The rule shows the typed equation with a leading "=": "adr(MW10@PLC1)*2" becomes
        // "=adr(MW10@PLC1)*2".
        GuiDriver.waitFor("the rule's tag", () -> "=adr(MW10@PLC1)*2".equals(rules.getValueAt(0, 0)));

        // colour and stroke, then OK
        GuiDriver.onEdt(() -> {
            // The colour field is found among the visible text fields by its starting value
            // #000000.
            JTextField colour = GuiDriver.find(colours, JTextField.class, t -> t.isShowing() && "#000000".equals(t.getText()));
            colour.setText("#ff0000");
            GuiDriver.find(colours, AbstractButton.class, b -> "Stroke".equals(b.getText())).doClick();
            return null;
        });
        GuiDriver.click(colours, "OK");
        GuiDriver.waitFor("the colour editor closed", () -> !colours.isShowing());
        // Fails if any dialog is still showing after OK, such as a question the colour editor
        // raised.
        for (Window w : Window.getWindows()) {
            assertTrue(!(w instanceof javax.swing.JDialog) || !w.isShowing(), "no question left open: " + w);
        }

        // GuiDriver.savedElement gives the animation data of the element with this id as the
        // editor saved it.
        animObject back = GuiDriver.savedElement(h, id);
        assertTrue(back.getAnimColor(), "the saved element has a colour animation");
        assertEquals(1, back.attrColor.list.size());
        AttrColorInside rule = back.attrColor.list.get(0);
        assertEquals("=adr(MW10@PLC1)*2", rule.tag);
        // The rule type "1" is the one the Stroke button set, as the assertion message states.
        assertEquals("1", rule.type, "stroke");
        assertEquals("#ff0000", rule.param);
        // The range was never edited, so 0.0 and 100.0 are the values the colour editor stored for
        // a new rule by itself.
        assertEquals("0.0", rule.data);
        assertEquals("100.0", rule.datamax);
        assertTrue(p.getData().db.getTagUnitForTag("MW10@PLC1").getReferences().size() > 0, "the view refers to the tag");
    }

    @Test
    void moveDialogKeepsTheStoredXLengthOnOk() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        animObject anim = GuiDriver.onEdt(() -> {
            Element e = new RectangleShape(Editor.getEditor()).createElement(h, new Rectangle2D.Double(10, 10, 50, 50));
            animObject a = Editor.getEditor().elementOperations.getAnimObject(e, h);
            // The move animation is set up with both flags at "1" and a stored X length of 400.0,
            // which OK must leave as it is.
            a.attrMove.isXY = "1";
            a.attrMove.isX = "1";
            a.attrMove.lengthX = "400.0";
            return a;
        });

        // what the move animation's "..." in the property window opens (MoveAnimPropertyEditor)
        GuiDriver.later(() -> new AnimMoveJPanel(WindowManager.getDefault().getMainWindow(), true, anim).setVisible(true));
        AnimMoveJPanel move = GuiDriver.window(AnimMoveJPanel.class);
        GuiDriver.click(move, "OK");
        GuiDriver.waitFor("the move dialog closed", () -> !move.isShowing());
        assertEquals("400.0", anim.attrMove.lengthX);
    }

    @Test
    void tagDialogOfAComponentWithAChartIndexShowsTheComponentsTag() throws Exception {
        Project p = GuiDriver.projectWithView(tmp);
        GuiDriver.onEdt(() -> new Utility().openView(p, "Main"));
        SVGHandle h = GuiDriver.viewInEditor();
        AnimTagJDialog dialog = GuiDriver.onEdt(() -> {
            Element e = new RectangleShape(Editor.getEditor()).createElement(h, new Rectangle2D.Double(10, 10, 50, 50));
            // The component data is JSON listing the variable "level" with the value "MW10@PLC1";
            // the dialog below is built for "level".
            e.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData",
                    "{\"list\":[{\"variableName\":\"level\",\"value\":\"MW10@PLC1\"}]}");
            animComponent comp = new animComponent();
            comp.projekt = p;
            comp.setElementAkt(e);
            // The dialog is built on the event thread but never made visible; its fields are
            // searched as they stand after construction.
            return new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), false, "Tag", true, comp, "level", 0);
        });

        // The expected field holds only the part before "@": "MW10@PLC1" shows as "MW10".
        assertNotNull(GuiDriver.find(dialog, JTextField.class, t -> "MW10".equals(t.getText())), "the dialog shows the component's tag");
        GuiDriver.onEdt(() -> {
            // Disposed on the event thread, because no user action ever closes it.
            dialog.dispose();
            return null;
        });
    }
}
