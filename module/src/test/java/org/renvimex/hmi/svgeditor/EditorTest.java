/*
 * Exercises the editor without its windows. newView writes a fresh view file from the add-view
 * template, and open loads it into a new Editor. Each test then draws or inserts content through
 * the editor's shape, layer, selection and animation classes. Most tests save with the file save
 * manager and read the file back with FileOpenManager.readDocument to check what was stored;
 * others check the live document straight away. Static helpers such as setFill, the LayerObject
 * calls and ScaleSelection take no handle, so the tests rely on open having made their handle
 * current, and they select elements before calling these helpers. Tests that need a project set
 * the static data.projects and clear it again in finally.
 */
package org.renvimex.hmi.svgeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.explorer.propertysheet.InplaceEditor;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.EffectTag;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.editors.propertiesPropertySupportReadWrite;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.importSVG;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.layers.LayerObject;
import org.renvimex.hmi.svgeditor.display.canvas.SVGScrollPane;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.io.managers.FileOpenManager;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.hmi.svgeditor.shape.path.PathShape;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.renvimex.editor.svgeditor.toolbar.SelectionHandler;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * A new view (the add-view template) is opened in the editor the way FileOpenManager does
 * it (handle + scroll pane, without the window), a rectangle is drawn, moved and filled, the fill
 * is undone, and the view is saved; the file read back holds the drawn and moved rectangle.
 */
class EditorTest {

    /**
     * JUnit fills this with a new temporary directory for each test; view files and projects are
     * created under it.
     */
    @TempDir
    Path tmp;

    /**
     * Writes <name>.svg under the temporary directory from the add-view template, a format string
     * filled with four integers, and returns the file. The template must be on the test class
     * path.
     */
    private File newView(String name) throws Exception {
        String template;
        try (InputStream in = getClass().getResourceAsStream("/org/renvimex/myscadaproject/dialogs/template.svg")) {
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File f = tmp.resolve(name + ".svg").toFile();
        // Written as UTF-8, the same charset the template was decoded with.
        Files.write(f.toPath(), String.format(template, 800, 800, 600, 600).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Registers the handle and builds a scroll pane for it. Only once the canvas's update manager
     * exists is the handle made current and its layers loaded, because the document is worked on
     * only after the canvas has built it.
     */
    private SVGHandle open(Editor editor, File f) throws InterruptedException {
        editor.initNoGUI();
        SVGHandle handle = new SVGHandle(f);
        editor.getHandlesManager().addHandle(handle);
        new SVGScrollPane(handle);
        // FileOpenManager works on the document once the canvas has built it
        for (int i = 0; i < 500 && handle.getCanvas().getUpdateManager() == null; i++) {
            Thread.sleep(10);
        }
        // Made current so the static layer, selection and property helpers the tests call act on
        // this handle.
        editor.getHandlesManager().setCurrentHandle(handle);
        handle.loadLayers();
        return handle;
    }

    @Test
    void drawMoveFillUndoAndSave() throws Exception {
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        assertNotNull(handle.getDocument(), "the view file is loaded");

        RectangleShape rect = new RectangleShape(editor);
        Element r = rect.createElement(handle, new Rectangle2D.Double(10, 20, 30, 40));
        assertNotNull(r.getParentNode(), "the rectangle is in the document");

        // The move gets its own action list in the undo history, so the undo below takes back only
        // the later fill.
        UndoRedoActionList move = new UndoRedoActionList("move", false);
        move.add(rect.translate(handle, Collections.singleton(r), new Point2D.Double(100, 50)));
        handle.getUndoRedo().addActionList(move, true);

        handle.getSelection().handleSelection(r, false, false);
        // setFill works on the current selection, which is why the rectangle is selected first.
        getSetSelectedItemsProperties.setFill("#ff0000");
        assertTrue(r.getAttribute("style").contains("#ff0000"), r.getAttribute("style"));
        handle.getUndoRedo().undo();
        assertFalse(r.getAttribute("style").contains("#ff0000"), "undo takes the fill back");
        // Still modified after the undo, because the move remains in the history.
        assertTrue(handle.isModified());

        // Saving clears the modified flag of the handle.
        editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);
        assertFalse(handle.isModified());

        SVGDocument saved = FileOpenManager.readDocument(f);
        NodeList rects = saved.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect");
        assertEquals(1, rects.getLength());
        Element s = (Element) rects.item(0);
        Rectangle2D bounds = rect.getShape(handle, s, true).getBounds2D();
        // A rectangle drawn at (10, 20) with size 30 × 40 and moved by (100, 50) must be saved at
        // (110, 70) with the same size.
        assertEquals(new Rectangle2D.Double(110, 70, 30, 40), bounds);
        assertFalse(s.getAttribute("style").contains("#ff0000"));
        assertFalse(s.getAttribute("id").isEmpty(), "drawn elements get an id (animations refer to it)");
    }

    @Test
    void fillAndOpacityAreSetInTheirOwnStyleEntries() throws Exception {
        File f = newView("Styled");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(10, 20, 30, 40));
        // The style names fill-opacity before fill, so setFill must replace only the fill entry
        // and leave fill-opacity:0.5 untouched, even though that entry starts with "fill".
        r.setAttributeNS(null, "style", "fill-opacity:0.5;opacity:1;fill:#00ff00");

        handle.getSelection().handleSelection(r, false, false);
        getSetSelectedItemsProperties.setFill("#ff0000");
        assertEquals("fill-opacity:0.5;opacity:1;fill:#ff0000", r.getAttribute("style"));

        // The same check for a layer: changing layer 0's opacity to 0.3 alters only the opacity
        // entry, from 1 to 0.3, and fill-opacity:0.5 stays.
        Element layer = LayerObject.getLayerWithIndex(0);
        layer.setAttributeNS(null, "style", "fill-opacity:0.5;opacity:1");
        LayerObject.changeOpacityForLayer(0, 0.3);
        assertEquals("fill-opacity:0.5;opacity:0.3", layer.getAttribute("style"));
    }

    @Test
    void rotateAnimationIsSavedInTheViewAndReadBack() throws Exception {
        // A project under the temporary directory is put into the static data.projects while the
        // test runs; finally clears it, so later tests do not see it.
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        try {
            // The view is placed in the project's directory as Main.svg, copied from a template
            // view written under another name.
            File f = new File(project.getPathProj(), "Main.svg");
            Files.copy(newView("tmpl").toPath(), f.toPath());
            Editor editor = new Editor(new Editor.EditorData());
            SVGHandle handle = open(editor, f);
            Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
            String id = r.getAttribute("id");

            // the view window's animObject (svgviewTopComponent.setData) for the selected element
            animObject anim = new animObject(handle);
            // Waits until everything already posted to the event thread has run, before the
            // element is handed to the animation object.
            SwingUtilities.invokeAndWait(() -> { });
            anim.setElementAkt(r, handle);
            // The rotate animation is set on the live element by tag name; the save below writes
            // the document with it.
            anim.setAttrRotateTag("Motor1");
            editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);

            SVGDocument saved = FileOpenManager.readDocument(f);
            Element s = saved.getElementById(id);
            // The saved element's inkscape label must mention rotate, and a second animation
            // object reading that element must report the rotate animation with tag Motor1.
            assertTrue(s.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label").contains("rotate"),
                    s.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label"));
            animObject again = new animObject(handle);
            SwingUtilities.invokeAndWait(() -> { });
            again.setElementAkt(s, handle);
            assertTrue(again.getAnimRotate());
            assertEquals("Motor1", again.getAttrRotateTag());
        } finally {
            data.projects = null;
        }
    }

    @Test
    void layersAddHideAndMergeAreSaved() throws Exception {
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        // a new view gets a Background layer and the (top, special) active area layer
        assertEquals(2, handle.getLayers().size());
        // Adds a layer named Top above index 0, so it becomes index 1, between Background and the
        // active area layer.
        LayerObject.createLayerAboveIndex(0, "Top");
        handle.setActiveLayerIndex(1);
        Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
        // New shapes go into the layer chosen with setActiveLayerIndex.
        assertEquals(handle.getLayers().get(1).getEl(), r.getParentNode(), "drawn into the active layer");
        LayerObject.visibilityLayerToggle(1);
        // Top is hidden first. The flags then pick layers 0 and 1, Background and Top, to merge
        // into one layer named Merged, leaving the active area layer out.
        LayerObject.mergeLayers(new boolean[]{true, true, false}, "Merged");
        editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);

        SVGDocument saved = FileOpenManager.readDocument(f);
        NodeList groups = saved.getRootElement().getElementsByTagNameNS("http://www.w3.org/2000/svg", "g");
        int layers = 0;
        Element merged = null;
        // A g counts as a layer only when isElementLayer says so, and the merged one is found by
        // its inkscape layerlabel.
        for (int i = 0; i < groups.getLength(); i++) {
            Element g = (Element) groups.item(i);
            if (LayerObject.isElementLayer(g)) {
                layers++;
                if ("Merged".equals(g.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "layerlabel"))) {
                    merged = g;
                }
            }
        }
        // Three layers existed before the merge, so two remain: Merged and the active area layer.
        assertEquals(2, layers, "Background and Top became one layer");
        assertNotNull(merged);
        // The rectangle drawn into Top ends up inside Merged.
        assertEquals(1, merged.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength());
    }

    @Test
    void libraryComponentIsInsertedAsOneGroup() throws Exception {
        File lib = tmp.resolve("lib").toFile();
        lib.mkdirs();
        File pump = new File(lib, "Pump.svg");
        // A small library file holding a 40 × 40 rect and a circle, both with ids starting
        // prefix_id_.
        Files.write(pump.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"40\">"
                + "<rect id=\"prefix_id_body\" x=\"0\" y=\"0\" width=\"40\" height=\"40\" style=\"fill:#0000ff\"/>"
                + "<circle id=\"prefix_id_wheel\" cx=\"20\" cy=\"20\" r=\"10\"/></svg>").getBytes(StandardCharsets.UTF_8));
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);

        // what dropping a library item on the view does (svgviewTopComponent / NewLibraryInternalPanel)
        importSVG.importSVG(pump.getAbsolutePath(), 100f, 50f);
        editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);

        SVGDocument saved = FileOpenManager.readDocument(f);
        NodeList groups = saved.getElementsByTagNameNS("http://www.w3.org/2000/svg", "g");
        Element comp = null;
        for (int i = 0; i < groups.getLength(); i++) {
            // The component is the g whose id starts with Comp; if several match, the last one in
            // document order is kept.
            if (((Element) groups.item(i)).getAttribute("id").startsWith("Comp")) {
                comp = (Element) groups.item(i);
            }
        }
        assertNotNull(comp, "the component is one group");
        assertEquals(1, comp.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength());
        assertEquals(1, comp.getElementsByTagNameNS("http://www.w3.org/2000/svg", "circle").getLength());
        // Dropping the four letters of Comp leaves the copy's prefix; the source id prefix_id_body
        // is expected back as that prefix followed by body.
        String id = comp.getAttribute("id").substring(4);
        assertNotNull(saved.getElementById(id + "body"), "the component's ids get the copy's prefix");
        // Inserting also leaves a Pump.inf file beside the library file.
        assertTrue(new File(lib, "Pump.inf").isFile(), "the library keeps the component's info");
    }

    @Test
    void effectAddedToAnElementIsSavedInTheView() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        try {
            File f = new File(project.getPathProj(), "Main.svg");
            Files.copy(newView("tmpl").toPath(), f.toPath());
            Editor editor = new Editor(new Editor.EditorData());
            SVGHandle handle = open(editor, f);
            Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
            String id = r.getAttribute("id");

            // what the effects dialog's "add to selection" does (effectsDialogMain.applyToSelection)
            animObject anim = editor.elementOperations.getAnimObject(r, handle);
            EffectTag t = new EffectTag();
            t.id = "ef1";
            t.effect = "Blink";
            t.tag = "Motor1";
            t.action = "1";
            // The effect's output is the rectangle itself, named by its id.
            t.outputIDs = id;
            // params is a JSON string; the read-back must return it character for character.
            t.params = "{\"calls\":[[{\"opacity\":0.0},0.5]]}";
            anim.effectListTag.list.add(t);
            anim.saveToSVG();
            editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);

            SVGDocument saved = FileOpenManager.readDocument(f);
            Element s = saved.getElementById(id);
            animObject again = new animObject(handle);
            SwingUtilities.invokeAndWait(() -> { });
            again.setElementAkt(s, handle);
            assertTrue(again.getEffectActive(), s.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label"));
            EffectTag back = again.effectListTag.list.get(0);
            assertEquals("Blink", back.effect);
            assertEquals("Motor1", back.tag);
            assertEquals(id, back.outputIDs);
            assertEquals(t.params, back.params);
        } finally {
            data.projects = null;
        }
    }

    @Test
    void colourAnimationByAnEquationIsSavedAndReadBack() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        try {
            File f = new File(project.getPathProj(), "Main.svg");
            Files.copy(newView("tmpl").toPath(), f.toPath());
            Editor editor = new Editor(new Editor.EditorData());
            SVGHandle handle = open(editor, f);
            Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
            String id = r.getAttribute("id");

            // what AnimColorJPanel's OK does (collectColors + save) for one row "=adr(Motor1)*2", 0..100, stroke
            animObject anim = editor.elementOperations.getAnimObject(r, handle);
            // The equation is parsed the way the colour panel does it, and the test stops with the
            // parser's error text if it is not accepted.
            CheckTag.FormulaParseRes parsed = CheckTag.formulaParse("=adr(Motor1)*2", "Tag", ProjectData.TYPE_All.name, true, false, false);
            assertTrue(parsed.ok, parsed.errorText);
            AttrColorInside row = new AttrColorInside();
            // The rule stores the parser's trimmed text, not the typed equation.
            row.tag = parsed.text.trim();
            row.data = "0";
            row.datamax = "100";
            // Type 1 with two colours in param, separated by ";", over the range 0 to 100.
            row.type = "1";
            row.param = "#ff0000;#00ff00";
            AttrColor colours = new AttrColor();
            colours.list.add(row);
            // A fresh AttrColor is filled by copy from the built list, and saveToSVG then writes
            // it into the element.
            anim.attrColor = new AttrColor();
            anim.attrColor.copy(colours);
            anim.saveToSVG();
            editor.getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);

            SVGDocument saved = FileOpenManager.readDocument(f);
            animObject again = new animObject(handle);
            SwingUtilities.invokeAndWait(() -> { });
            again.setElementAkt(saved.getElementById(id), handle);
            assertTrue(again.getAnimColor());
            AttrColorInside back = again.attrColor.list.get(0);
            // The stored tag is turned back into the equation with formulaAssemble before it is
            // compared.
            assertEquals("=adr(Motor1)*2", svglib.formulaAssemble(back.tag), "the panel shows the equation again");
            assertEquals("1", back.type);
            assertEquals("#ff0000;#00ff00", back.param);
        } finally {
            data.projects = null;
        }
    }

    @Test
    void selectionInTwoAdjacentLayersMovesOneLayerUpAndNotIntoTheActiveArea() throws Exception {
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        // After this the layers are 0 Background, 1 Top and 2 the active area layer; low is drawn
        // in layer 0 and top in layer 1.
        LayerObject.createLayerAboveIndex(0, "Top");
        handle.setActiveLayerIndex(0);
        Element low = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
        handle.setActiveLayerIndex(1);
        Element top = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(20, 0, 10, 10));
        Set<Element> both = new HashSet<Element>();
        both.add(low);
        both.add(top);
        handle.getSelection().handleSelection(both);
        // Both rectangles are selected, and SelectionHandler.HandleSelection is run before the
        // layer move.
        SelectionHandler.HandleSelection();

        // Moving the selection up by one layer puts low into Top. top is already in the highest
        // user layer and stays there, because the only layer above it is the active area.
        LayerObject.moveSelectionLayerUp();

        Element topLayer = handle.getLayers().get(1).getEl();
        assertEquals(topLayer, low.getParentNode(), "one layer up, not two");
        assertEquals(topLayer, top.getParentNode(), "the top user layer stays the highest one");
    }

    @Test
    void undoOfAStylePropertyGivesBackThePlainAttribute() throws Exception {
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
        // The stroke width starts as a plain presentation attribute, not as a style entry.
        r.setAttributeNS(null, "stroke-width", "3");
        // A property description of type style for stroke-width, created without a namespace and
        // applied to the one-element node list below.
        Element description = handle.getDocument().createElementNS(null, "property");
        description.setAttribute("name", "stroke-width");
        description.setAttribute("type", "style");
        description.setAttribute("label", "Stroke width");
        LinkedList<Element> nodes = new LinkedList<Element>();
        nodes.add(r);

        // Setting 5 writes stroke-width into the style attribute.
        new SVGPropertyItem(null, nodes, description).changePropertyValue("5");
        assertEquals("5", SVGPropertyItem.getStyleProperty(r.getAttribute("style"), "stroke-width"));
        handle.getUndoRedo().undo();

        // Undo must restore the plain attribute to its old value of 3.
        assertEquals("3", r.getAttribute("stroke-width"), "undo gives the old value back");
    }

    @Test
    void movedPathKeepsItsHorizontalLineAndExponentNumbers() throws Exception {
        File f = newView("Main");
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, f);
        Element p = handle.getDocument().createElementNS("http://www.w3.org/2000/svg", "path");
        // The path mixes an absolute H command with a number in exponent form, 5e-1 = 0.5.
        p.setAttributeNS(null, "d", "M10 10 H30 L40 5e-1");
        // Appended straight to the active layer instead of being drawn through a shape.
        LayerObject.getActiveLayer().appendChild(p);
        PathShape paths = new PathShape(editor);

        UndoRedoActionList move = new UndoRedoActionList("move", false);
        move.add(paths.translate(handle, Collections.singleton(p), new Point2D.Double(100, 50)));
        handle.getUndoRedo().addActionList(move, true);

        // Moving by (100, 50) takes M10 10 to (110, 60), H30 to (130, 60) and L40 0.5 to (140,
        // 50.5). The bounds therefore run from x 110 to 140 and y 50.5 to 60, giving width 30 and
        // height 9.5.
        assertEquals(new Rectangle2D.Double(110, 50.5, 30, 9.5), paths.getShape(handle, p, false).getBounds2D(), p.getAttribute("d"));
    }

    @Test
    void gradientsWithCoordinatesThatDoNotParseKeepTheirUnits() throws Exception {
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, newView("Main"));
        SVGDocument doc = handle.getDocument();
        Element defs = doc.createElementNS("http://www.w3.org/2000/svg", "defs");
        // A defs element is inserted as the root's first child, so the rectangles can refer to the
        // gradients with fill:url(#...).
        doc.getRootElement().insertBefore(defs, doc.getRootElement().getFirstChild());
        Element radial = doc.createElementNS("http://www.w3.org/2000/svg", "radialGradient");
        radial.setAttributeNS(null, "id", "rg");
        radial.setAttributeNS(null, "gradientUnits", "userSpaceOnUse");
        // cx is a percentage, although the gradient's units are userSpaceOnUse.
        radial.setAttributeNS(null, "cx", "50%");
        radial.setAttributeNS(null, "cy", "20");
        radial.setAttributeNS(null, "r", "10");
        Element linear = doc.createElementNS("http://www.w3.org/2000/svg", "linearGradient");
        linear.setAttributeNS(null, "id", "lg");
        // Only x2 is set on the linear gradient; x1, y1 and y2 are absent.
        linear.setAttributeNS(null, "gradientUnits", "userSpaceOnUse");
        linear.setAttributeNS(null, "x2", "40");
        defs.appendChild(radial);
        defs.appendChild(linear);
        // One rectangle is filled with each gradient.
        new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 40, 20)).setAttributeNS(null, "style", "fill:url(#rg)");
        new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 20, 40, 20)).setAttributeNS(null, "style", "fill:url(#lg)");

        // what inserting a library item does once it is in the view (importSVG)
        svglib.gradientControl();

        assertEquals("userSpaceOnUse", radial.getAttribute("gradientUnits"), "cx 50% is left in user space");
        assertEquals("userSpaceOnUse", linear.getAttribute("gradientUnits"), "the missing x1 is left in user space");
    }

    @Test
    void eachTextPropertyEditorShowsItsOwnItem() throws Exception {
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, newView("Main"));
        Element r = new RectangleShape(editor).createElement(handle, new Rectangle2D.Double(0, 0, 10, 10));
        r.setAttributeNS(null, "style", "stroke-width:3;opacity:0.5");
        LinkedList<Element> nodes = new LinkedList<Element>();
        nodes.add(r);
        // Both editors are made before either is read, so the checks show that making the second
        // did not change what the first displays.
        PropertyEditor[] editors = new PropertyEditor[2];
        String[] names = {"stroke-width", "opacity"};
        // the property sheet asks each text property of the selection for its editor in turn
        for (int i = 0; i < 2; i++) {
            Element description = handle.getDocument().createElementNS(null, "property");
            description.setAttribute("name", names[i]);
            description.setAttribute("type", "style");
            description.setAttribute("label", names[i]);
            // Each editor comes from a read-write property support that wraps its own property
            // item for the same rectangle.
            editors[i] = new propertiesPropertySupportReadWrite(new SVGPropertyItem(null, nodes, description), "").getPropertyEditor();
        }

        // Each in-place editor shows its own style entry: 3 for stroke-width and 0.5 for opacity.
        assertEquals("3", ((InplaceEditor.Factory) editors[0]).getInplaceEditor().getValue());
        assertEquals("0.5", ((InplaceEditor.Factory) editors[1]).getInplaceEditor().getValue());
    }

    @Test
    void scaleWithAReferencePointScalesByItsFactors() throws Exception {
        Editor editor = new Editor(new Editor.EditorData());
        SVGHandle handle = open(editor, newView("Main"));
        RectangleShape rect = new RectangleShape(editor);
        Element r = rect.createElement(handle, new Rectangle2D.Double(10, 20, 30, 40));
        // ScaleSelection works on the current selection, which is why the rectangle is selected
        // first.
        handle.getSelection().handleSelection(r, false, false);

        Aritmetics.ScaleSelection(2.0, 3.0, 0.0, 0.0);

        // Width 30 × 2 = 60 and height 40 × 3 = 120, while the corner stays at (10, 20).
        assertEquals(new Rectangle2D.Double(10, 20, 60, 120), rect.getShape(handle, r, true).getBounds2D());
    }
}
