package org.renvimex.editor.svgeditor.animations;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.editors.SetAnimPropertyEditor4;
import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.cookies.SaveCookie;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Property node shown for the canvas selection: general info (message, selected count), document
 * data read live from the current handle's SVG, and plugin sets when something is selected.
 */
public class animSelectionNode extends AbstractNode implements PropertyChangeListener {
    /**
     * Message to be shown in properties panel.
     */
    private String message = "";

    /**
     * Number of elements selected.
     */
    private Integer selectedItems = 0;

    /**
     * Return HelpCtx value.
     * 
     * @return New help context value as HelpCtx.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * Method for getting cookie - save button in toolbar.
     * 
     * @param type
     *            Class type.
     * @return cookie, or superclass cookie, if type is not SaveCookie.
     */
    @Override
    public Node.Cookie getCookie(final Class type) {
        // Every failure, including a missing editor or handle, falls back to the superclass
        // cookie, so save is simply not offered.
        try {
            // Pro null typ vracime rovnou superclass cookie.
            if (type == null) {
                return super.getCookie(type);
            }

            // Without a current handle (no open document) no SaveCookie is returned.
            if (type == SaveCookie.class && Editor.getEditor().getHandlesManager().getCurrentHandle() != null) {

                // Pokud byl dokument modifikovan vracime savecookie pro
                // moznost ulozeni.
                if (Editor.getEditor().getHandlesManager().getCurrentHandle().isModified()) {
                    return new SaveCookie() {
                        public final void save() {
                            Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(
                                    Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
                        }
                    };
                }

            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return super.getCookie(type);
    }

    // **** GETERY A SETERY PRO PROPERTY SHEET ****

    /**
     * Return message value.
     * 
     * @return New message value as String.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set new message value.
     * 
     * @param message
     *            New message value as String.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Return selected items.
     * 
     * @return New selectedItems value as Integer.
     */
    public Integer getSelectedItems() {
        return selectedItems;
    }

    /**
     * Method for getting opacity of background.
     * 
     * @return Opacity of background represented as Double value. If no opacity
     *         is set, returns 1.0.
     */
    public Double getBGOpacity() {
        // Get document.
        SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        // Get element pozadiNoSeL, which holds background and its properties.
        Element eBackground = doc.getElementById("pozadiNoSeL");
        // A missing background element or an empty fill-opacity reads as fully opaque. A
        // non-numeric value throws NumberFormatException to the caller.
        if (eBackground != null) {
            // Get fill-opacity attribute.
            String strOpacity = eBackground.getAttributeNS(null, "fill-opacity");
            if (strOpacity != null && !strOpacity.isEmpty()) {
                // Return opacity value.
                return (Double.valueOf(strOpacity));
            }
        }

        return 1.0;
    }

    /**
     * Set opacity of background.
     * 
     * @param bgOpacity
     *            Double value for opacity.
     */
    public void setBGOpacity(Double bgOpacity) {
        // Get document.
        SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        // Get element pozadiNoSeL, which holds background and its properties.
        Element eBackground = doc.getElementById("pozadiNoSeL");
        // Without the background element the new opacity is silently dropped, and the handle is
        // not marked modified here.
        if (eBackground != null) {
            // Set opacity to rectangle.
            eBackground.setAttributeNS(null, "fill-opacity", bgOpacity + "");
        }
    }

    /**
     * Method for getting filename from current handle.
     * 
     * @return Filename of file associated to current handle.
     */
    public String getFileName() {
        // Get short name from current handle.
        String str = Editor.getEditor().getHandlesManager().getCurrentHandle().getShortName();

        try {
            // Try to URL-decode name as UTF-8.
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            data.printStackTrace(ex);
        }

        // Return get file name.
        return str;
    }

    /**
     * Method for getting width of document opened in current handle.
     * 
     * @return Width of the document opened in current handle.
     */
    public String getWidth() {
        SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        SVGSVGElement ele = doc.getRootElement();
        // Returned as raw attribute text, so units such as "px" or a percentage pass through
        // unchanged.
        return ele.getAttributeNS(doc.getNamespaceURI(), "width");
    }

    /**
     * Method for getting height of document opened in current handle.
     * 
     * @return Height of the document opened in current handle.
     */
    public String getHeight() {
        SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        SVGSVGElement ele = doc.getRootElement();
        return ele.getAttributeNS(doc.getNamespaceURI(), "height");
    }

    /**
     * Method for getting background color.
     * 
     * @return Returns background color of current canvas.
     */
    public Color getBgColor() {
        Color colBackground = Color.white;

        // Get document.
        SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        // Get element pozadiNoSeL, which holds background and its properties.
        Element eBackground = doc.getElementById("pozadiNoSeL");
        if (eBackground != null) {
            // Get style attribute.
            String str = eBackground.getAttributeNS(doc.getNamespaceURI(), "style");
            // Split style attribute on particular properies.
            String colorStringSplit[] = str.split(";");
            String colorString = "";
            // Find fill property.
            for (String colorStringSplit1 : colorStringSplit) {
                if (colorStringSplit1.contains("fill")) {
                    // Split property name and value.
                    String colorStringSplit2[] = colorStringSplit1.split(":");
                    // Get string value of color.
                    colorString = colorStringSplit2[1];
                }
            }

            // Fill colorString.
            while (colorString.length() < 7) {
                colorString += "0";
            }

            // Check size of string. Must be longer or equal to 7 and starting
            // with #.
            if (colorString.length() >= 7 && colorString.startsWith("#")) {
                // Red
                int r = Integer.valueOf(colorString.substring(1, 3), 16);
                // Green
                int g = Integer.valueOf(colorString.substring(3, 5), 16);
                // Blue
                int b = Integer.valueOf(colorString.substring(5, 7), 16);
                // Get color from RGB values.
                colBackground = new Color(r, g, b);
            } else {
                // Just set white color.
                colBackground = Color.white;
            }
        }
        // Return background color.
        return colBackground;
    }

    /**
     * Set new background color.
     * 
     * @param colBackground
     *            Background color.
     */
    public void setBgColor(Color colBackground) {
        // Get String formated in the right format (RGB).
        String strCol = String.format("#%02X%02X%02X", colBackground.getRed(), colBackground.getGreen(), colBackground.getBlue());
        // Change background color.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().changeBackgrounColor(strCol);
        // Set handle as modified.
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
    }

    /**
     * Method for getting filename of background image.
     * 
     * @return Filename of background image.
     */
    public String getBgFile() {
        // Any failure, or a missing element or attribute, yields the localized NOT-SET text
        // instead of a file name.
        try {
            // Get document.
            SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
            if (doc != null) {
                // Get element pozadi2NoSeL, which holds background image.
                Element eBackground = doc.getElementById("pozadi2NoSeL");
                if (eBackground != null) {
                    // Get bgImage attribute.
                    String strFile = eBackground.getAttributeNS(doc.getNamespaceURI(), "bgImage");
                    if (strFile != null && !strFile.isEmpty()) {
                        return strFile;
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
    }

    /**
     * Returns true, if there is bacground image, false if not.
     */
    public Boolean getHasBfFile() {
        try {
            // Get document.
            SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();

            if (doc != null) {
                // Get element pozadi2NoSeL, which holds background image.
                Element eBackground = doc.getElementById("pozadi2NoSeL");
                if (eBackground != null) {
                    // Get bgImage attribute.
                    String strFile = eBackground.getAttributeNS(doc.getNamespaceURI(), "bgImage");
                    if (strFile != null && !strFile.isEmpty()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Method to set or unset the has file. If not set, it deletes the
     * background image.
     * 
     * @param bHasBfFile
     *            New bHasBfFile value as Boolean.
     */
    public void setHasBfFile(Boolean bHasBfFile) {
        try {
            // Setting true does nothing: an image is added through the bgImage editor, not through
            // this flag.
            if (bHasBfFile) {
                // Nothing done.
            } else {
                // Remove file.
                SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();

                Element eBackground = doc.getElementById("pozadi2NoSeL");
                if (eBackground != null) {
                    // Get the previous background value.
                    String bgPrevious = getBgFile();
                    // Remove background image from canvas.
                    SVGSVGElement rootElement = doc.getRootElement();
                    rootElement.removeChild(eBackground);
                    // Refresh canvas.
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                    // Set document as modified
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    // Propertychange event
                    this.firePropertyChange("bgImage", bgPrevious, ResourceBundle.getBundle(
                            "org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
                }

            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * animSelectionNode default constructor.
     */
    public animSelectionNode() {
        super(new MyAnimSelectionChildren());
        setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SELECTION"));
    }

    /**
     * animSelectionNode constructor creates node with properties for selected
     * object.
     * 
     * @param message
     *            Message to be shown in properties panel.
     * @param selectedItems
     *            Number of selected items.
     */
    public animSelectionNode(String message, Integer selectedItems) {
        // A null selectedItems makes createSheet fail on the unboxing in the selectedItems check.
        super(new MyAnimSelectionChildren());
        setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SELECTION"));
        this.message = message;
        this.selectedItems = selectedItems;
    }

    /**
     * Method for creating new properties sheet for animations item.
     * 
     * @return New property sheet set for animations.
     */
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set ps = Sheet.createPropertiesSet();
        Sheet.Set psDoc;

        // Same lock as animComponentNode.createSheet.
        synchronized (Editor.getEditor().getProperties().zamekSvgviewDrop) {
            // Property pro properties sheet a jeho prvky.
            ps.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GENERAL"));
            ps.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                    "GENERAL-INFO"));
            ps.setName("set");

            // Document
            psDoc = Sheet.createPropertiesSet();
            psDoc.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                    .getString("DOCUMENT"));
            psDoc.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                    "CANVAS-INFO"));
            psDoc.setName("document");

            try {
                // Set message string - to show information in properties panel
                PropertySupport.Reflection prop1 = new PropertySupport.Reflection(this, String.class, "getMessage", null);
                prop1.setName("info");
                prop1.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("INFO"));
                prop1.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "GENERAL-INFORMATION"));
                ps.put(prop1);
                // Set selected items
                PropertySupport.Reflection prop2 = new PropertySupport.Reflection(this, Integer.class, "getSelectedItems", null);
                prop2.setName("selecteditems");
                prop2.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "ITEMS-SELECTED"));
                prop2.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "NUMBER-OF-ITEMS-CURRENTLY-SELECTED"));
                ps.put(prop2);

            } catch (NoSuchMethodException ex) {
                data.printStackTrace(ex);
            }

            sheet.put(ps);

            try {
                // Prvni radek v document - nazev souboru.
                PropertySupport.Reflection docFileName = new PropertySupport.Reflection(this, String.class, "getFileName", null);
                docFileName.setName("filename");
                docFileName.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "NAME"));
                docFileName.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("FILE-NAME"));
                psDoc.put(docFileName);

                // Sirka canvasu.
                PropertySupport.Reflection canvasWidth = new PropertySupport.Reflection(this, String.class, "getWidth", null);
                canvasWidth.setName("width");
                canvasWidth.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "WIDTH"));
                canvasWidth.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("CANVAS-WIDTH-IN-PIXELS"));
                psDoc.put(canvasWidth);

                // Vyska canvasu.
                PropertySupport.Reflection canvasHeight = new PropertySupport.Reflection(this, String.class, "getHeight", null);
                canvasHeight.setName("height");
                canvasHeight.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "HEIGHT"));
                canvasHeight.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("CANVAS-HEIGHT-IN-PIXELS"));
                psDoc.put(canvasHeight);

                // Barva canvasu.
                PropertySupport.Reflection canvasColor = new PropertySupport.Reflection(this, Color.class, "bgColor");
                canvasColor.setName("bgColor");
                canvasColor.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "BACKGROUND"));
                canvasColor.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("BACKGROUND-COLOR"));
                psDoc.put(canvasColor);

                // Zda je nastaven pozadovy obrazek.
                PropertySupport.Reflection bgImageWisibility = new PropertySupport.Reflection(this, Boolean.class, "hasBfFile");
                bgImageWisibility.setName("bgImageSet");
                bgImageWisibility.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("SET-BACKGROUND-IMAGE"));
                bgImageWisibility.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("SET-BACKGROUND-IMAGE"));
                psDoc.put(bgImageWisibility);

                // Pozadovy obrazek.
                PropertySupport.Reflection docBGImage = new PropertySupport.Reflection(this, String.class, "getBgFile", null);
                docBGImage.setName("bgImage");
                docBGImage.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "BACKGROUND-IMAGE"));
                docBGImage.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle")
                        .getString("BACKGROUND-IMAGE"));
                // The bgImage row is read-only by reflection (no setter); changes go through the
                // custom property editor.
                docBGImage.setPropertyEditorClass(SetAnimPropertyEditor4.class);
                psDoc.put(docBGImage);

            } catch (NoSuchMethodException ex) {
                data.printStackTrace(ex);
            }

            // ps was already put above; putting it again replaces the set of the same name.
            sheet.put(ps);
            sheet.put(psDoc);

            // Pokud je vybran alespon jeden item tak je tato podminka
            // splnena.
            if (selectedItems > 0) {
                // Pole ve kterem jsou ulozeny vlastnosti dodatecnych
                // rozsireni.
                ArrayList<Object> plugins = propPropSupport.getProps(false);
                for (Object o : plugins) {
                    sheet.put((Sheet.Set) o);
                }

            }
        }
        return sheet;
    }

    /**
     * Method for setting correct change to properties.
     * 
     * @param evt
     *            PropertyChangeEvent.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Forwards events to node listeners so the property sheet refreshes.
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }
}
