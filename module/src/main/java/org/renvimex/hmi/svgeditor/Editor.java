package org.renvimex.hmi.svgeditor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.renvimex.editor.svgeditor.animations.ElementOperations;
import org.renvimex.editor.svgeditor.propertyview.mypropTopComponent;
import org.renvimex.editor.svgeditor.svgcomponentTopComponent;
import org.renvimex.editor.svgeditor.svglib.properties;
import org.renvimex.editor.svgeditor.timemachine.TM_ControlBar;
import org.renvimex.editor.svgeditor.toolbar.newGUIToolbar;
import org.renvimex.editor.svgeditor.toolbar.optionBar;
import org.renvimex.hmi.svgeditor.buttons.LiveViewLabel;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.hmi.svgeditor.display.handle.HandlesManager;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.io.IOManager;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.layers.layersTopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The SVG editor: one instance for the whole program (see {@link #getEditor()}). It holds the
 * open documents (through the handles manager), the modules (selection, clipboard, shapes...),
 * the shared tool bars and the editing options. Views are shown by svgviewTopComponent, which
 * embeds the canvas of an {@link SVGHandle}.
 */
public class Editor {

    /**
     * Set by each constructor, so getEditor returns the Editor built last, or null before any is
     * built.
     */
    private static Editor editor;

    /** True when the newer tool bars (newGUIToolbar + optionBar) are used. */
    public static boolean newGUI = true;

    /** Whether the editor runs inside the runtime animations designer. */
    public static boolean isRtdaAnimationsVersion = false;

    /** Builds the menu bar and tool bars from the loaded modules. */
    public static ModuleManager moduleManager;

    private static ColorChooser colorChooser;

    public EditorData editorData;

    private final HandlesManager handlesManager;
    private final SVGModuleLoader moduleLoader;
    private final IOManager ioManager;
    private final ResourcesManager resourcesManager;
    private final SelectionManager selectionManager = new SelectionManager();
    private final ClipboardManager clipboardManager = new ClipboardManager();
    private final SquareModeManager squareModeManager = new SquareModeManager();
    private final RemanentModeManager remanentModeManager = new RemanentModeManager();
    private final ClosePathModeManager closePathModeManager = new ClosePathModeManager();
    private final ConstraintLinesModeManager constraintLinesModeManager = new ConstraintLinesModeManager();
    private final ResourceImageManager resourceImageManager = new ResourceImageManager();
    private properties props0;

    // shared GUI parts, made by initNoGUI
    public newGUIToolbar mainGUIbar;
    public optionBar optionGUIbar;
    public TM_ControlBar TM_bar;
    public JPanel toolbarPanel;
    public LiveViewLabel buttonLiveView;
    public layersTopComponent layersWindow;
    public svgcomponentTopComponent componentVariables;
    public mypropTopComponent props;
    public ElementOperations elementOperations;

    // editing options
    private boolean rotateInDiscreteInterval = false;
    public double rotateInDiscreteIntervalAngle = Math.toRadians(15);
    public double snapDistance = 8;
    public boolean snapToPoints = false;
    public boolean inteligentSnap = false;
    public boolean isLayer = true;
    public String lineDash = "none";
    public String lineThickness = "1";
    public String shapeSelectedEl;
    public volatile boolean reloadingFile = false;
    public volatile boolean savingFile = false;
    private boolean embedImages = false;

    public Editor(EditorData editorData) {
        // A null argument is replaced by empty data, so editorData is never null after
        // construction.
        this.editorData = editorData != null ? editorData : new EditorData();
        // Set before the managers below are built, so code they run while being built already
        // reaches this editor through getEditor(). The managers made in field initializers are
        // built before this line.
        editor = this;
        resourcesManager = new ResourcesManager(this);
        handlesManager = new HandlesManager(this);
        moduleLoader = new SVGModuleLoader(this);
        ioManager = new IOManager(this);
    }

    public static Editor getEditor() {
        return editor;
    }

    /** The main window of the program, the owner of the editor's dialogs. */
    public static Frame getParent() {
        // Any failure, errors included, gives null, so callers must accept dialogs with no owner
        // frame.
        try {
            return WindowManager.getDefault().getMainWindow();
        } catch (Throwable t) {
            return null;
        }
    }

    public static ColorChooser getColorChooser() {
        // Made on first use with the editor current at that moment; it is kept even if another
        // Editor is built later.
        if (colorChooser == null) {
            colorChooser = new ColorChooser(editor);
        }
        return colorChooser;
    }

    /**
     * Initializes the editor without a frame of its own: modules, shared tool bars and windows.
     * The documents are shown later by the view top components.
     */
    public void initNoGUI() {
        // Always replaces the properties object, even one made earlier by getProperties().
        props0 = new properties(this);
        moduleLoader.loadModules();
        // Static, so each call of initNoGUI replaces the manager for all editors. It is made after
        // loadModules because it reads the loaded modules.
        moduleManager = new ModuleManager(this);
        for (Module module : moduleLoader.getModules()) {
            try {
                // A module that fails to initialize is logged and stays in the module list; the
                // remaining modules still initialize.
                module.initialize();
            } catch (Exception ex) {
                Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "module init", ex);
            }
        }
        // Runs after every module is initialized, since it collects the menu items the modules
        // provide.
        moduleManager.initializeParts();
        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.PAGE_AXIS));
        // Each part has its own try, so one failing part leaves only its own field null. Callers
        // must allow for null tool bars and labels.
        try {
            buttonLiveView = new LiveViewLabel();
        } catch (Exception ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "live view", ex);
        }
        try {
            mainGUIbar = new newGUIToolbar();
            mainGUIbar.createToolbars();
        } catch (Exception ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "tool bar", ex);
        }
        try {
            optionGUIbar = new optionBar();
        } catch (Exception ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "option bar", ex);
        }
        try {
            TM_bar = new TM_ControlBar();
        } catch (Exception ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "time machine bar", ex);
        }
        try {
            elementOperations = new ElementOperations();
        } catch (Exception ex) {
            Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "element operations", ex);
        }
        // The windows are Swing components, so they are made on the event dispatch thread.
        Runnable windows = new Runnable() {
            @Override
            public void run() {
                try {
                    layersWindow = new layersTopComponent();
                    componentVariables = new svgcomponentTopComponent();
                    props = new mypropTopComponent();
                } catch (Exception ex) {
                    Logger.getLogger(Editor.class.getName()).log(Level.WARNING, "editor windows", ex);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            windows.run();
        } else {
            // Off that thread the windows are made later, so layersWindow, componentVariables and
            // props can still be null when initNoGUI returns.
            SwingUtilities.invokeLater(windows);
        }
    }

    public HandlesManager getHandlesManager() {
        return handlesManager;
    }

    public SVGModuleLoader getSVGModuleLoader() {
        return moduleLoader;
    }

    /** The module registered under the given name ("SelectionModule", "Clipboard", ...). */
    public Module getModule(String name) {
        return moduleLoader.getModule(name);
    }

    public IOManager getIOManager() {
        return ioManager;
    }

    public ResourcesManager getResourcesManager() {
        return resourcesManager;
    }

    public properties getProperties() {
        // Made lazily when asked for before initNoGUI; initNoGUI then replaces it.
        if (props0 == null) {
            props0 = new properties(this);
        }
        return props0;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public SquareModeManager getSquareModeManager() {
        return squareModeManager;
    }

    public RemanentModeManager getRemanentModeManager() {
        return remanentModeManager;
    }

    public ClosePathModeManager getClosePathModeManager() {
        return closePathModeManager;
    }

    public ConstraintLinesModeManager getConstraintLinesModeManager() {
        return constraintLinesModeManager;
    }

    public ResourceImageManager getResourceImageManager() {
        return resourceImageManager;
    }

    public boolean getrotateInDiscreteInterval() {
        return rotateInDiscreteInterval;
    }

    public void setRotateInDiscreteInterval(boolean value) {
        rotateInDiscreteInterval = value;
    }

    public boolean shouldEmbedImages() {
        return embedImages;
    }


    /** Name of the view being edited (the file name without ".svg"), used in tag references. */
    public String getView() {
        // "Main.svg" and "Main.SVG" both give "Main". Another extension is kept, so "Main.xml"
        // stays "Main.xml". No document or no path gives "".
        SVGHandle handle = handlesManager.getCurrentHandle();
        if (handle != null && handle.getPath() != null) {
            String name = new File(handle.getPath()).getName();
            if (name.toLowerCase().endsWith(".svg")) {
                name = name.substring(0, name.length() - 4);
            }
            return name;
        }
        return "";
    }


    /** The name of the file without its extension ("Main.svg" gives "Main"). */
    public String getFileName(File file) {
        String name = file.getName();
        // Only a dot after the first character counts. "a.b.svg" gives "a.b", and ".svg" or "Main"
        // come back unchanged.
        int i = name.lastIndexOf('.');
        return i > 0 ? name.substring(0, i) : name;
    }

    /** Opens the SVG file in a view window (or brings its window to front when already open). */
    public void openFile(File file) {
        openFile(file, false, false);
    }

    public void openFile(File file, boolean isComponent) {
        openFile(file, isComponent, false);
    }

    /**
     * @param isComponent the file is a library component (master component)
     * @param inBackground load without activating the window
     */
    public void openFile(File file, boolean isComponent, boolean inBackground) {
        ioManager.getFileOpenManager().open(file, isComponent, inBackground);
    }

    /** Saves the current document to its file. */
    public void saveFile() {
        SVGHandle handle = handlesManager.getCurrentHandle();
        // Does nothing when no document is current.
        if (handle != null) {
            ioManager.getFileSaveManager().saveHandleDocument(handle, false, null);
        }
    }

    // ----------------------------------------------------------------- inner types

    /** Start-up data of the editor. */
    public static class EditorData {
        /** Logger whose tags the tag combos offer, or null. */
        public DataLogger conLogger;

        public EditorData() {
        }
    }

    /** A data logger reachable over the network, whose tags can be picked. */
    public static class DataLogger {
        public String ip;
        public String serial;
        public String alias;

        public DataLogger() {
        }

        public DataLogger(String ip, String serial, String alias) {
            this.ip = ip;
            this.serial = serial;
            this.alias = alias;
        }
    }

    /**
     * The selection modes: 0 none, 1 regular selection, 2 selection of items (points), 3 zone
     * zoom, 4 drawing of a shape.
     */
    public static class SelectionManager {
        public static final int NONE_MODE = 0;
        public static final int REGULAR_MODE = 1;
        public static final int ITEMS_MODE = 2;
        public static final int ZOOM_MODE = 3;
        public static final int DRAWING_MODE = 4;
        /**
         * Regular selection is the starting mode and the one resetSelection returns to.
         */
        private int selectionMode = REGULAR_MODE;
        private AbstractShape drawingShape;

        public int getSelectionMode() {
            return selectionMode;
        }

        public AbstractShape getDrawingShape() {
            return drawingShape;
        }

        public void setSelectionMode(int mode, AbstractShape shape) {
            this.selectionMode = mode;
            this.drawingShape = shape;
            // The mode is stored even when there is no editor or document. Only the current
            // document's selection is told; other open documents keep their own mode.
            SVGHandle handle = editor != null ? editor.getHandlesManager().getCurrentHandle() : null;
            if (handle != null && handle.getSelection() != null) {
                handle.getSelection().setSelectionMode(mode, shape);
            }
        }

        public void resetSelection() {
            setSelectionMode(REGULAR_MODE, null);
        }
    }

    /** Elements copied or cut by the clipboard module. */
    public static class ClipboardManager {
        private final LinkedList<Node> content = new LinkedList<Node>();

        public LinkedList<Node> getClipboardContent() {
            // Returns the live list, not a copy, so a caller's changes alter the clipboard itself.
            return content;
        }

        /**
         * Replaces the whole content, and null empties it. The same Node objects are kept; they
         * are not cloned.
         */
        public void setClipboardContent(Collection<? extends Node> nodes) {
            content.clear();
            if (nodes != null) {
                content.addAll(nodes);
            }
        }
    }

    /** Square mode: rectangles become squares and ellipses circles while drawing. */
    public static class SquareModeManager {
        private boolean squareMode = false;
        /** Set by the tool bar when the next drawing should start in square mode. */
        public boolean futureSquareModeSet = false;

        public boolean isSquareMode() {
            return squareMode;
        }

        public void setSquareMode(boolean squareMode) {
            this.squareMode = squareMode;
        }
    }

    /** Remanent mode: a drawing tool stays active after a shape is drawn. */
    public static class RemanentModeManager {
        private boolean remanentMode = false;

        public boolean isRemanentMode() {
            return remanentMode;
        }

        public void setRemanentMode(boolean remanentMode) {
            this.remanentMode = remanentMode;
        }
    }

    public static class ClosePathModeManager {
        private boolean closePath = false;

        public boolean shouldClosePath() {
            return closePath;
        }

        public void setShouldClosePath(boolean closePath) {
            this.closePath = closePath;
        }
    }

    /** Constraint lines: moves and lines snap to multiples of 45 degrees. */
    public static class ConstraintLinesModeManager {
        private boolean constraintLines = false;

        public boolean constraintLines() {
            return constraintLines;
        }

        public void setConstraintLines(boolean constraintLines) {
            this.constraintLines = constraintLines;
        }
    }

    /** Small pictures of resources (gradients, patterns...) for combos and lists, as labels. */
    public static class ResourceImageManager {

        /**
         * Renders the resource with the given id of the handle's document as a small image, filling
         * a rectangle with it.
         */
        public javax.swing.JComponent getResourceRepresentation(SVGHandle handle, String resourceId, boolean useSmallImage, Object unused) {
            // Images are 16 or 32 pixels square.
            int size = useSmallImage ? 16 : 32;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            // The label shows the same image that is painted below, so painting after building the
            // label still shows up.
            javax.swing.JLabel label = new javax.swing.JLabel(new javax.swing.ImageIcon(image));
            // With no document or no id, the label shows a blank, fully transparent image.
            if (handle == null || resourceId == null) {
                return label;
            }
            try {
                // An id not found in the document gives null, which resourcePaint turns into plain
                // light gray.
                Element resource = handle.getCanvas().getDocument().getElementById(resourceId);
                java.awt.Graphics2D g = image.createGraphics();
                g.setPaint(resourcePaint(resource, size));
                g.fillRect(0, 0, size, size);
                g.setColor(java.awt.Color.gray);
                // The border is drawn at size - 1 because drawRect covers width + 1 pixels; this
                // keeps it inside the image.
                g.drawRect(0, 0, size - 1, size - 1);
                g.dispose();
            } catch (Exception ex) {
                // nothing to show
            }
            return label;
        }

        /** A paint for a gradient (its stops from left to right) or a plain color resource. */
        private static java.awt.Paint resourcePaint(Element resource, int size) {
            java.util.List<Float> fractions = new java.util.ArrayList<Float>();
            java.util.List<java.awt.Color> colors = new java.util.ArrayList<java.awt.Color>();
            if (resource != null) {
                // Only direct children named "stop" count. The local name is used when the DOM is
                // namespace aware, and the node name otherwise.
                for (Node n = resource.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "stop".equals(((Element) n).getLocalName() != null ? ((Element) n).getLocalName() : n.getNodeName())) {
                        Element stop = (Element) n;
                        String color = stop.getAttribute("stop-color");
                        String style = stop.getAttribute("style");
                        // A stop-color in the style attribute wins over the stop-color attribute.
                        // "stop-color:#ff0000;stop-opacity:1" gives "#ff0000"; 11 is the length of
                        // "stop-color:".
                        int i = style.indexOf("stop-color:");
                        if (i >= 0) {
                            color = style.substring(i + 11).split(";")[0].trim();
                        }
                        java.awt.Color c = org.renvimex.hmi.library.color.SVGColorsManager.getColor(color);
                        float f = 0;
                        try {
                            String off = stop.getAttribute("offset").trim();
                            // "50%" and "0.5" both give 0.5. Values outside 0..1 are not clamped.
                            f = off.endsWith("%") ? Float.parseFloat(off.substring(0, off.length() - 1)) / 100f : Float.parseFloat(off);
                        } catch (Exception ex) {
                            // A missing or unreadable offset puts the first stop at 0 and every
                            // later one at 1.
                            f = fractions.isEmpty() ? 0 : 1;
                        }
                        // LinearGradientPaint needs strictly increasing fractions. A stop not
                        // above the previous one is moved 0.001 past it, so 0.5 after 0.5 becomes
                        // 0.501. After a stop at 1 nothing can go higher, so the stop is dropped.
                        if (!fractions.isEmpty() && f <= fractions.get(fractions.size() - 1)) {
                            f = Math.min(1f, fractions.get(fractions.size() - 1) + 0.001f);
                            if (f <= fractions.get(fractions.size() - 1)) {
                                continue;
                            }
                        }
                        fractions.add(f);
                        // A color that cannot be read is drawn black.
                        colors.add(c != null ? c : java.awt.Color.black);
                    }
                }
            }
            // A gradient needs two stops. One stop paints its color flat, and no stops paint light
            // gray.
            if (colors.size() >= 2) {
                float[] fr = new float[fractions.size()];
                for (int i = 0; i < fr.length; i++) {
                    fr[i] = fractions.get(i);
                }
                // Runs from left to right across the image, from x = 0 to x = size.
                return new java.awt.LinearGradientPaint(0, 0, size, 0, fr, colors.toArray(new java.awt.Color[0]));
            }
            return colors.size() == 1 ? colors.get(0) : java.awt.Color.lightGray;
        }
    }

}
