/*
 * Edits a project's color palette, a set of one-line CSS class rules, together with four
 * light/dark settings. The working palette lives in the colors list of ColorGroup and ColorEntry
 * objects. parseColorsCss fills it from CSS text, two tables show and edit it, and
 * loadPreviewDocument paints it into an SVG preview read from a class resource. Every embedded and
 * user look is parsed once into a flat map in comboData, so selectMatchingLook can point the combo
 * box at the look that holds every palette value. Picking a look in the combo box replaces the
 * palette, and the block flag keeps programmatic combo changes from doing so.
 */
package org.renvimex.myscadaproject.css;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.lang.StringUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckTagGui;
import org.renvimex.datamodule.css.Colors;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.editor.svgeditor.gui.GuiColorTableCellRenderer;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Files are written only by saveColorsCss: from the constructor when the project has no colors.css
 * yet, by Set into the project directory, and by Save to the path chosen in SaveCustomJDialog.
 * Project settings are written only by Set, so closing the dialog or pressing Cancel drops every
 * palette and radio button change.
 */
public class ProjectLookJDialog extends JDialog {
    
    /**
     * Supplies the title format, table headings, the localized names of embedded looks and the
     * DESC- and TYPE- keys; getString throws MissingResourceException for an absent key, which
     * only the description and type lookups catch.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/css/Bundle");
    /**
     * Set once in the constructor; it provides the settings object, its writeSettings call and the
     * directory that holds colors.css.
     */
    private Project project = null;
    /**
     * Preview document, rebuilt from the resource on every loadPreviewDocument call and handed to
     * the canvas by updatePreviewBackground; it is null before the first load.
     */
    private SVGDocument doc = null;
    /**
     * Lazily built cache of the embedded colors.css, mapping class name to property to raw value;
     * getDefaultColors fills it on first use and never clears it.
     */
    private Map<String,Map<String,String>> defColors = null;
    /**
     * Working palette: parseColorsCss assigns a new list instead of clearing this one, which lets
     * addLookEntry parse a look and then put the saved reference back unchanged.
     */
    private List<ColorGroup> colors = new ArrayList<>();
    /**
     * Kept parallel to the combo box items, so entry i describes item i; reloadLookList clears and
     * refills both together.
     */
    private List<ComboEntry> comboData = new ArrayList<>();
    /**
     * True while the code itself changes the combo items or selection, so the item listener only
     * updates button visibility and does not load a look over the working palette.
     */
    private boolean block = true;
    
    /**
     * One CSS class rule. The name is the class name after the dot, such as bgBlue1 or
     * slick-row.even. An empty description keeps the group out of both tables, yet it is still
     * saved, previewed and compared when looks are matched.
     */
    private final class ColorGroup {
        public String name = "";
        public String description = "";
        /**
         * Properties in the order found in the CSS text, followed by defaults the text did not
         * set; getColorValue always reads the first of them.
         */
        public List<ColorEntry> entries = null;
        
        public ColorGroup(String n, String d, List<ColorEntry> e) {
            this.name = n;
            this.description = d;
            this.entries = e;
        }
    }
    
    /**
     * Snapshot of one look for matching: index equals the item's position in the combo box, custom
     * is true for files from the user look directory, and colorMap maps "group;property" keys to
     * hex values.
     */
    private final class ComboEntry {
        public int index;
        public boolean custom;
        public Map<String,String> colorMap;
        
        public ComboEntry(int i, boolean c, Map<String,String> cm) {
            this.index = i;
            this.custom = c;
            this.colorMap = cm;
        }
    }
    
    /**
     * One property of a group. Values built by parseColorsCss are always "#RRGGBB" in uppercase;
     * table edits and color choices overwrite the value through setColorValue.
     */
    private final class ColorEntry {
        public String name = "";
        public String value = "";
        
        public ColorEntry(String n, String v) {
            this.name = n;
            this.value = v;
        }
    }
    
    /**
     * Raw comparator that casts both arguments to ColorGroup and orders by description with
     * String.compareTo, which is case sensitive; groups with an empty description therefore sort
     * before every described group.
     */
    private final class ColorNameComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            ColorGroup cn1 = (ColorGroup)o1;
            ColorGroup cn2 = (ColorGroup)o2;
            return cn1.description.compareTo(cn2.description);
        }
    }
    
    /**
     * The combo box items are ColorLabel components themselves, so the renderer hands back the
     * item as the cell; any other value, including null when nothing is selected, gets a fresh
     * empty ColorLabel.
     */
    private final class ColorLabelRenderer implements ListCellRenderer {
        private ProjectLookJDialog dialog;
        
        public ColorLabelRenderer(){
            // The outer dialog instance is kept so that placeholder labels can be built with the
            // inner class constructor.
            this.dialog = ProjectLookJDialog.this;
        }
        
        @Override
        public final Component getListCellRendererComponent(final JList list, final Object value, final int indx, final boolean isSelected, final boolean hasFocus) {
            // The test compares exact classes, so only ColorLabel instances pass and every other
            // value is drawn as "???" on a gray swatch.
            if (value==null || !value.getClass().equals(ColorLabel.class))
                return dialog.new ColorLabel();
            // The same component serves the list cell and the closed combo box, and the selection
            // and focus flags are not used, so a row looks the same whether selected or not.
            return (ColorLabel)value;
        }
    }
    
    /**
     * Combo box item that paints its own swatch and text. It also carries what the combo listener
     * needs to reload the look: the file name or resource name and whether it comes from the user
     * look directory.
     */
    private class ColorLabel extends JLabel {
        /**
         * Placeholder text shown for labels built with the empty constructor.
         */
        private String text = "???";
        private java.awt.Color color = ProjectData.colorGray;
        private String file = "";
        private boolean custom = false;
        
        public ColorLabel(){}
        
        /**
         * Hex variant of the constructor; parseHexColor accepts text with or without the hash sign
         * and pads short values, so it does not throw on odd input.
         */
        public ColorLabel(String txt, String col, String file, boolean cstm){
            this.text = txt;
            this.color = parseHexColor(col);
            this.file = file;
            this.custom = cstm;
            // A fixed preferred size of 100 by 25 pixels gives paintComponent a height of 25
            // unless the combo box sizes it otherwise.
            this.setPreferredSize(new Dimension(100,25));
        }
        
        public ColorLabel(String txt, java.awt.Color col, String file, boolean cstm){
            this.text = txt;
            this.color = col;
            this.file = file;
            this.custom = cstm;
            this.setPreferredSize(new Dimension(100,25));
        }
        
        /**
         * Resource name for embedded looks, absolute path for user looks; an empty value makes the
         * combo listener skip loading.
         */
        public String getFile(){
            return this.file;
        }
        
        public boolean getCustom(){
            return this.custom;
        }
        
        /**
         * The overridden getText is what paintComponent draws, and the delete handler builds the
         * file name from it, so for user looks it must equal the file's base name.
         */
        @Override
        public String getText() {
            return this.text;
        }
        
        @Override
        public void paintComponent(Graphics g1) {
            // Any exception while painting is swallowed, which can leave the cell partly drawn.
            try {
                Graphics2D g = (Graphics2D) g1;
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setColor(color);
                int margin = 0;
                // With the preferred height of 25 the margin is 2 and the swatch is a 21 by 21
                // square at y 2; at a height of 22 or less the margin is 0 and the swatch fills
                // the full height.
                if (getHeight()>22) margin = 2;
                g.fillRoundRect(0, margin, this.getHeight()-(2*margin), this.getHeight()-(2*margin),3,3);
                g.setColor(UIManager.getColor("ComboBox.foreground"));
                FontMetrics fm = g.getFontMetrics();
                Rectangle2D rect = fm.getStringBounds(this.text, g);
                // The text starts 5 pixels right of a square as wide as the label is high. The
                // cast binds before the division, so for a height of 25 and string bounds 15 high
                // the baseline is 11 plus 10 over 2, giving 16.
                g.drawString(text, this.getHeight()+5, 11+(int)(this.getHeight()-rect.getHeight())/2);
                g.dispose();
            } catch (Exception ex) {}
        }
    }
    
    /**
     * Order matters: the widgets must exist before settings are copied into them, all looks are
     * parsed before the working palette is loaded, and matching runs last because it needs both.
     */
    public ProjectLookJDialog(java.awt.Frame parent, boolean modal, Project prj) {
        super(parent, modal);
        initComponents();
        
        this.project = prj;
        Utility.setEditorIcon(this);
        String _Title = bundle.getString("CustomizeLookTitle");
        // The bundle string is a format pattern that receives the project name.
        this.setTitle(String.format(_Title, prj.getName()));
        
        // load saved settings
        jRadioButtonTopLight.setSelected(this.project.getData().settings.customLightTop);
        // Each Light and Dark pair shares a ButtonGroup, and setting both from one boolean keeps
        // exactly one of them selected.
        jRadioButtonTopDark.setSelected(!this.project.getData().settings.customLightTop);
        
        jRadioButtonToolbarLight.setSelected(this.project.getData().settings.customLightToolbar);
        jRadioButtonToolbarDark.setSelected(!this.project.getData().settings.customLightToolbar);
        
        jRadioButtonFilterLight.setSelected(this.project.getData().settings.customLightFilter);
        jRadioButtonFilterDark.setSelected(!this.project.getData().settings.customLightFilter);
        
        jRadioButtonInfoLight.setSelected(this.project.getData().settings.customLightInfo);
        jRadioButtonInfoDark.setSelected(!this.project.getData().settings.customLightInfo);
        
        // load colors from all available files
        reloadLookList(false);
        // Set after the list is built; the items are ColorLabel components that this renderer
        // returns as they are.
        jComboBoxDefaultColor.setRenderer(new ColorLabelRenderer());
        
        // A static document state means the canvas only renders, so every preview change loads a
        // new document and passes it to setDocument.
        jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_STATIC);
        // Despite the name this hides the right side of the split pane, which holds the color
        // tables, and sets the divider width to zero.
        setPreviewVisible(false);
        
        // custom prepared css
        try {
            // Prefers the project's own colors.css; any exception in this block is swallowed,
            // leaving whatever palette was parsed up to that point.
            if (new File(this.project.getPathProj()+File.separator+"colors.css").exists()) {
                // The parsed text replaces the colors list, and default values from the embedded
                // colors.css fill in properties the project file lacks.
                parseColorsCss(new Utility().getFileText(this.project.getPathProj()+File.separator+"colors.css"));
            } else {
                // A project without its own file starts from the embedded default palette, loaded
                // by resource name through Colors.
                loadColorsFrom("colors.css",false);
                // Written immediately, so later openings take the first branch; nothing is written
                // if the parsed palette is empty.
                this.saveColorsCss(this.project.getPathProj()+File.separator+"colors.css");
            }
        } catch (Exception e){}
        // Each table fill also reloads the preview, so the preview is rebuilt by both fills and
        // again by selectMatchingLook.
        fillColorsTable();
        fillAlarmColorsTable();
        
        // set the right value in a combo-box
        selectMatchingLook();
        // From here on, a change of the combo selection made by the user loads the chosen look
        // over the palette.
        block = false;
    }
    
    /**
     * Rebuilds the combo box and comboData from the embedded looks and then the user's .css files.
     * block is held for the duration, so removing and adding items does not trigger reloads. The
     * colors field keeps the working palette.
     */
    private void reloadLookList(boolean matchLook) {
        // removeAllItems and addItem fire item events, and block makes the listener ignore their
        // look loading.
        block = true;
        // Used as a set of lowercased localized names of embedded looks; the values are empty
        // strings.
        Map<String,String> embeddedNames = new HashMap();
        comboData.clear();
        jComboBoxDefaultColor.removeAllItems();
        // add localized look name for embedded looks
        for (ProjectData.TypeCustomLook cs : ProjectData.customLook) {
            // addLookEntry returns the localized name, which is also the label text shown in the
            // combo box.
            String name = addLookEntry(cs.file,cs.name,false);
            embeddedNames.put(name.toLowerCase(),"");
        }
        // add other looks from the user directory
        for (File fle : data.loadFiles(data.getCustomLookDir(), "css")) {
            // skip user files named like an embedded look
            String name = embeddedNames.get(data.getFileName(fle).toLowerCase());
            // A user file whose base name equals an embedded look's localized name, ignoring case,
            // is left out, so both entries never appear together under the same name.
            if (name==null)
                addLookEntry(fle.getAbsolutePath(),data.getFileName(fle),true);
        }
        // Cleared before matching because selectMatchingLook sets and clears block itself around
        // the one selection change it makes.
        block = false;
        // Callers that have changed the look files pass true, so the combo box ends on the look
        // equal to the kept palette or on the first entry.
        if (matchLook) {
            selectMatchingLook();
        }
    }
    
    /**
     * Parses one look by letting loadColorsFrom replace colors, flattens the result into a
     * "group;property" map, then restores the saved working palette. The swatch takes the first
     * bgBlue1 value, or gray when that group is missing, since parseColor of an empty string finds
     * no Color field and keeps the gray default.
     */
    private String addLookEntry(String fileName, String lookName, boolean custom) {
        // Only the reference is kept; parseColorsCss assigns a new list, so this object is left
        // untouched while the look is parsed.
        List<ColorGroup> current = colors;
        loadColorsFrom(fileName,custom);
        Map<String,String> tmp = new HashMap<>();
        java.awt.Color c = ProjectData.colorGray;
        // An empty name adds an entry with an empty map, which selectMatchingLook accepts only
        // when the palette has no entries at all.
        if (!fileName.isEmpty()) {
            c = parseColor(getColorValue("bgBlue1"));
            for (ColorGroup c1 : colors) {
                for (ColorEntry e : c1.entries) {
                    // Keys join group and property with a semicolon, for example
                    // "bgBlue1;background-color", matching the lookup in selectMatchingLook.
                    tmp.put(c1.name + ";" + e.name, e.value);
                }
            }
        }
        // The index is the list size before the add, which is also the position of the combo item
        // added below.
        comboData.add(new ComboEntry(comboData.size(),custom,tmp));
        // Puts back the working palette after parsing replaced it.
        colors = current;
        String name = lookName;
        // For embedded looks the name is a bundle key; a missing key throws
        // MissingResourceException out of this method and out of reloadLookList.
        if (custom==false) name = bundle.getString(lookName);
        ColorLabel cl = new ColorLabel(name, c, fileName,custom);
        jComboBoxDefaultColor.addItem(cl);
        return name;
    }
    
    /**
     * Refreshes the three swatch labels and the preview, then selects the first look whose map
     * holds every palette entry with the same value, compared without case. Extra keys in a look
     * do not prevent a match, but a palette property the look lacks does.
     */
    private void selectMatchingLook(){
        refreshColorLabels();
        loadPreviewDocument();
        // set the right value in a combo-box
        int selectedIndx = 0;
        for (ComboEntry e : comboData) {
            boolean match = true;
            for (ColorGroup c : colors) {
                for (ColorEntry d : c.entries) {
                    String val = e.colorMap.get(c.name + ";" + d.name);
                    // A null value means the look does not define that property at all, which
                    // counts as a mismatch.
                    if (val==null || !d.value.equalsIgnoreCase(val)) {
                        match = false;
                        break;
                    }
                }
                if (!match) break;
            }
            if (match) {
                selectedIndx = e.index;
                break;
            }
        }
        // Only a real change is applied; block keeps the listener from reloading the look, though
        // it still updates the Delete and Save buttons.
        if (jComboBoxDefaultColor.getSelectedIndex()!=selectedIndx) {
            block = true;
            jComboBoxDefaultColor.setSelectedIndex(selectedIndx);
            block = false;
        }
    }
    
    /**
     * Shows or hides the right-hand tables panel. When shown, the divider gets the standard width
     * of a new JSplitPane and is placed so the canvas keeps the SVG's aspect ratio at the pane
     * height.
     */
    private void setPreviewVisible(boolean visible) {
        jSplitPaneValues.getRightComponent().setVisible(visible);
        if (visible) {
            jSplitPaneValues.setDividerSize(new JSplitPane().getDividerSize());
            try {
                Element e = doc.getRootElement();
                // Integer.parseInt fails on values with units such as "800px" or on empty
                // attributes, which moves control to the fallback below.
                int svgWidth = Integer.parseInt(e.getAttribute("width"));
                int svgHeight = Integer.parseInt(e.getAttribute("height"));
                // For an 800 by 600 SVG in a 900 by 450 pane this gives 800 times 450 over 600,
                // that is 600; multiplication comes first to keep integer precision.
                int svgWidth2height = svgWidth * jSplitPaneValues.getSize().height / svgHeight;
                // keep at least 300 px for the tables on the right
                if (svgWidth2height+300>jSplitPaneValues.getSize().width) svgWidth2height = jSplitPaneValues.getSize().width-300;
                // Continuing the example, 600 plus 300 is not more than 900, so the divider stays
                // at 600; in an 850-wide pane it would move to 550.
                jSplitPaneValues.setDividerLocation(svgWidth2height);
            } catch (Exception ex){
                // The divider is placed at an x equal to the pane height, a square area for the
                // canvas.
                jSplitPaneValues.setDividerLocation(jSplitPaneValues.getSize().height);
            }
        } else {
            // A zero divider width removes the splitter handle while the tables panel is hidden.
            jSplitPaneValues.setDividerSize(0);
        }
    }
    
    /**
     * Parses a fresh copy of the preview resource on every call, so earlier style changes never
     * pile up. It then sets fill or stroke of fixed element ids from the first value of the
     * matching palette groups, and lets updatePreviewBackground hand the document to the canvas.
     */
    private void loadPreviewDocument() {
        try {
            // Reset first, so a failed parse leaves doc null rather than an old document.
            doc = null;
            // The resource is looked up relative to this class's package.
            InputStream inputStream = this.getClass().getResourceAsStream("pallete_preview.svg");
            // create a SVGDocument
            try {
                // Batik's configured SAX parser class, used by the SVG document factory.
                String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                doc = (SVGDocument) f.createDocument(parser, inputStream);
            } catch(Exception ex) {}
            // The stream is closed here after parsing, inside the outer try, whose catch swallows
            // any failure.
            inputStream.close();
        } catch (Exception ex) {}
        
        // formatovat odpovídající částí
        // stylování vhodného elementu SVG souboru
        Element e = doc.getElementById("XMLID_2_");
        // The whole style attribute is replaced, so any earlier inline style on the element is
        // dropped; a missing group gives the text "fill:;".
        e.setAttribute("style", "fill:" + getColorValue("textWhite") + ";");
        e = doc.getElementById("XMLID_5_");
        e.setAttribute("style", "fill:" + getColorValue("textWhite") + ";");
        e = doc.getElementById("XMLID_9_");
        e.setAttribute("style", "fill:" + getColorValue("textBlack") + ";");
        e = doc.getElementById("XMLID_23_");
        e.setAttribute("style", "fill:" + getColorValue("textGray2") + ";");
        e = doc.getElementById("XMLID_19_");
        e.setAttribute("style", "fill:" + getColorValue("textGray4") + ";");
        e = doc.getElementById("XMLID_20_");
        e.setAttribute("style", "fill:" + getColorValue("textGray4") + ";");
        e = doc.getElementById("XMLID_29_");
        e.setAttribute("style", "fill:" + getColorValue("textBlue1") + ";");
        e = doc.getElementById("XMLID_45_");
        e.setAttribute("style", "fill:" + getColorValue("textBlue1") + ";");
        e = doc.getElementById("XMLID_10_");
        // These elements take the value as a stroke color rather than a fill.
        e.setAttribute("style", "stroke:" + getColorValue("borderGray3") + ";");
        e = doc.getElementById("XMLID_13_");
        e.setAttribute("style", "stroke:" + getColorValue("borderGray3") + ";");
        e = doc.getElementById("dialog_x5F_header_2_");
        // Class names with a dot are looked up as they stand, since group names keep the full text
        // after the leading dot.
        e.setAttribute("style", "fill:" + getColorValue("slick-row.even") + ";");
        e = doc.getElementById("dialog_x5F_header_5_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.even") + ";");
        e = doc.getElementById("dialog_x5F_header_9_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.even") + ";");
        e = doc.getElementById("dialog_x5F_header_7_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.even") + ";");
        e = doc.getElementById("dialog_x5F_header_3_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.odd") + ";");
        e = doc.getElementById("dialog_x5F_header_4_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.odd") + ";");
        e = doc.getElementById("dialog_x5F_header_8_");
        e.setAttribute("style", "fill:" + getColorValue("slick-row.odd") + ";");
        e = doc.getElementById("XMLID_47_");
        e.setAttribute("style", "stroke:" + getColorValue("borderRightBlack") + ";");
        // getElementById needs an exact match, so these ids must match the resource text character
        // for character, including non-ASCII letters.
        e = doc.getElementById("horní_lišta");
        e.setAttribute("style", "fill:" + getColorValue("bgBlue1") + ";");
        e = doc.getElementById("dolní_lišta");
        e.setAttribute("style", "fill:" + getColorValue("bgGray2") + ";");
        e = doc.getElementById("line_x5F_slider");
        e.setAttribute("style", "stroke:" + getColorValue("bgGray3") + ";");
        e = doc.getElementById("path0001");
        e.setAttribute("style", "stroke:" + getColorValue("bgGray4") + ";");
        e = doc.getElementById("dialog_x5F_header");
        e.setAttribute("style", "fill:" + getColorValue("bgBlue4") + ";");
        e = doc.getElementById("button_x5F_ok");
        e.setAttribute("style", "fill:" + getColorValue("bgBlue5") + ";");
        e = doc.getElementById("button_x5F_cancel");
        e.setAttribute("style", "fill:" + getColorValue("bgGray1") + ";");
        e = doc.getElementById("button_x5F_slider");
        e.setAttribute("style", "fill:" + getColorValue("bgBlue6") + ";");
        e = doc.getElementById("dialog_x5F_header_1_");
        e.setAttribute("style", "fill:" + getColorValue("bgBlue7") + ";");
        e = doc.getElementById("XMLID_23_");
        e.setAttribute("style", "fill:" + getColorValue("textGray2") + ";");
        e = doc.getElementById("XMLID_46_");
        // The alarm groups appear in the preview as well as on the alarm tab.
        e.setAttribute("style", "fill:" + getColorValue("almred") + ";");
        e = doc.getElementById("XMLID_49_");
        e.setAttribute("style", "fill:" + getColorValue("almred2") + ";");
        e = doc.getElementById("XMLID_50_");
        e.setAttribute("style", "fill:" + getColorValue("almpink") + ";");
        e = doc.getElementById("XMLID_51_");
        e.setAttribute("style", "fill:" + getColorValue("almblack") + ";");
        e = doc.getElementById("XMLID_53_");
        e.setAttribute("style", "fill:" + getColorValue("almblue") + ";");
        e = doc.getElementById("XMLID_55_");
        e.setAttribute("style", "fill:" + getColorValue("almgreen") + ";");
        e = doc.getElementById("XMLID_56_");
        e.setAttribute("style", "fill:" + getColorValue("almgray") + ";");
        
        // The background step runs last because it calls setDocument, which renders all the style
        // changes above.
        updatePreviewBackground(jCheckBoxReverse.isSelected()); 
    }
    
    /**
     * Takes the look and feel's panel background, inverting each channel when reverse is true, so
     * (238, 238, 238) becomes (17, 17, 17). The color goes to the canvas, the background element
     * and the embedded style text, then the document is handed to the canvas.
     */
    private void updatePreviewBackground(boolean reverse) {
        java.awt.Color c = UIManager.getColor("Panel.background");
        if (reverse) {
            c = new java.awt.Color(255-c.getRed(),255-c.getGreen(),255-c.getBlue());
        }
        // SVGColorsManager converts the color into the text form written into the SVG style.
        String val = SVGColorsManager.getColorString(c);
        this.jSVGCanvasPreview.setBackground(c);
        Element e = doc.getElementById("pozadiNoSeL");
        e.setAttribute("style", "stroke:" + val + ";fill:" + val + ";");
        e = doc.getElementById("renviMexFontCSSs");
        String txt = e.getTextContent();
        // String.replace is literal and case sensitive, so only the exact uppercase "#FFFFFF" in
        // the style text is swapped.
        txt = txt.replace("#FFFFFF", val);
        e.setTextContent(txt);
        // Needed on every change, since the static canvas does not pick up later document edits.
        this.jSVGCanvasPreview.setDocument(doc);
    }
    
    /**
     * Returns the first entry value of the last group whose name matches exactly, or an empty
     * string when none does; for a group with one property that is its only value.
     */
    private String getColorValue(String name) {
        String ret = "";
        for (ColorGroup c : colors) {
            if (c.name.equals(name)) {
                ret = c.entries.get(0).value;
            }
        }
        return ret;
    }
    
    /**
     * Builds the table of general groups, meaning described groups whose names do not start with
     * "alm" or "highlited". A first pass counts rows to size the array exactly, and a second fills
     * columns for name, description, property, hex text and Color.
     */
    private void fillColorsTable() {
        String title[] = new String[]{bundle.getString("NAME"),bundle.getString("DESC"),bundle.getString("COLORTYPE"),bundle.getString("COLORTEXT"),bundle.getString("COLOR")};
        int count = 0;
        for (ColorGroup c : colors) {
            // This filter must stay equal to the one in the second loop, or the row count would
            // not fit the rows written.
            if (!c.description.isEmpty() && !c.name.startsWith("alm") && !c.name.startsWith("highlited")) {
                count += c.entries.size();
            }
        }
        // Each row has five columns; columns 0 and 2 are later hidden yet read back when an edit
        // is applied.
        Object[][] data = new Object[count][5];
        int j = 0;
        for (ColorGroup c : colors) {
            if (!c.description.isEmpty() && !c.name.startsWith("alm") && !c.name.startsWith("highlited")) {
                for (ColorEntry d : c.entries) {
                    if (j<data.length) {
                        data[j][0] = c.name;
                        data[j][1] = c.description;
                        // Groups with several properties get a suffix from the bundle key "TYPE-"
                        // plus the property text before its first dash, so "background-color"
                        // looks up "TYPE-background"; a missing key leaves the plain description.
                        if (c.entries.size()>1) {
                            try {
                                String tmp = d.name.split("-")[0];
                                data[j][1] += " " + bundle.getString("TYPE-" + tmp);
                            } catch (Exception e){}
                        }
                        data[j][2] = d.name;
                        data[j][3] = d.value;
                        // A Color object for column 4, drawn by GuiColorTableCellRenderer.
                        data[j][4] = parseColor(d.value);
                        j++;
                    }
                }
            }
        }
        DefaultTableModel model =
                new DefaultTableModel(data,title){
                    @Override
                    public boolean isCellEditable(int row, int column){
                        // Only the hex text and swatch columns report themselves editable.
                        return (column>=3)?true:false;
                    }
                    @Override
                    public String getColumnName(int column){
                        return title[column];
                    }
                    // getColumnClass picks JTable's default renderers and editors; column 4 has
                    // its renderer set explicitly below.
                    final Class[] columnClasses = new Class[]{
                        java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.awt.Color.class
                    };
                    @Override
                    public Class getColumnClass(int columnIndex) {
                        return columnClasses[columnIndex];
                    }
                };
        // A new model makes JTable rebuild its columns, which drops widths, editors and renderers,
        // so every fill sets them again below.
        jTableColors.setModel(model);
        // Column positions are fixed because the handlers and hidden columns use model column
        // numbers as view positions.
        jTableColors.getTableHeader().setReorderingAllowed(false);
        jTableColors.setGridColor(ProjectDataConstants.tableGridColor);
        // Tells JTable to stop editing when focus leaves the table, so a half-typed value still
        // reaches the hex editor.
        jTableColors.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // A new text field for every fill, whose focus loss ends editing and so applies the typed
        // value.
        JTextField tf = new JTextField();
        tf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Focus loss ends a pending edit; Enter is handled by the cell editor itself.
                applyTableEdit(jTableColors);
            }
        });
        // name and type columns are hidden but still present in the model
        TableColumn column = jTableColors.getColumnModel().getColumn(0);
        // Minimum and maximum width of zero hide the group name column while keeping it in the
        // model.
        column.setMinWidth(0); column.setMaxWidth(0);
        column = jTableColors.getColumnModel().getColumn(2);
        column.setMinWidth(0); column.setMaxWidth(0);
        column = jTableColors.getColumnModel().getColumn(3);
        // The hex editor applies committed text to the palette from stopCellEditing.
        column.setCellEditor(createHexEditor(tf, jTableColors));
        column.setMinWidth(90); column.setMaxWidth(90);
        column = jTableColors.getColumnModel().getColumn(4);
        // Draws the Color object in column 4 as a swatch.
        column.setCellRenderer(new GuiColorTableCellRenderer());
        column.setMinWidth(40); column.setMaxWidth(40);
        
        // Each rebuild of the table also rebuilds the preview, so it reflects any palette change
        // made before the call.
        loadPreviewDocument();
    }
    
    /**
     * Same steps as fillColorsTable with the opposite name filter: described groups whose names
     * start with "alm" or "highlited". The two tables therefore never share a group.
     */
    private void fillAlarmColorsTable() {
        String title[] = new String[]{bundle.getString("NAME"),bundle.getString("DESC"),bundle.getString("COLORTYPE"),bundle.getString("COLORTEXT"),bundle.getString("COLOR")};
        int count = 0;
        for (ColorGroup c : colors) {
            // Must mirror the filter of the second loop so the counted rows match the filled rows.
            if (!c.description.isEmpty() && (c.name.startsWith("alm") || c.name.startsWith("highlited"))) {
                count += c.entries.size();
            }
        }
        Object[][] data = new Object[count][5];
        int j = 0;
        for (ColorGroup c : colors) {
            if (!c.description.isEmpty() && (c.name.startsWith("alm") || c.name.startsWith("highlited"))) {
                for (ColorEntry d : c.entries) {
                    if (j<data.length) {
                        data[j][0] = c.name;
                        data[j][1] = c.description;
                        // Same TYPE- suffix rule as the general table, keyed by the text before
                        // the first dash.
                        if (c.entries.size()>1) {
                            try {
                                String tmp = d.name.split("-")[0];
                                data[j][1] += " " + bundle.getString("TYPE-" + tmp);
                            } catch (Exception e){}
                        }
                        data[j][2] = d.name;
                        data[j][3] = d.value;
                        data[j][4] = parseColor(d.value);
                        j++;
                    }
                }
            }
        }
        DefaultTableModel model =
                new DefaultTableModel(data,title){
                    @Override
                    public boolean isCellEditable(int row, int column){
                        // Same editability as the general table: hex text and swatch columns only.
                        return (column>=3)?true:false;
                    }
                    @Override
                    public String getColumnName(int column){
                        return title[column];
                    }
                    final Class[] columnClasses = new Class[]{
                        java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.awt.Color.class
                    };
                    @Override
                    public Class getColumnClass(int columnIndex) {
                        return columnClasses[columnIndex];
                    }
                };
        // Replacing the model rebuilds the columns, which is why widths, editor and renderer are
        // set again below.
        jTableColorsAlarms.setModel(model);
        jTableColorsAlarms.getTableHeader().setReorderingAllowed(false);
        jTableColorsAlarms.setGridColor(ProjectDataConstants.tableGridColor);
        // Ends an edit when the table loses focus.
        jTableColorsAlarms.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        JTextField tf = new JTextField();
        tf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Focus loss ends any pending edit so the hex editor applies it.
                applyTableEdit(jTableColorsAlarms);
            }
        });
        // name and type columns are hidden but still present in the model
        TableColumn column = jTableColorsAlarms.getColumnModel().getColumn(0);
        // Hidden group name column, read back by applyTableEdit and the double-click handler.
        column.setMinWidth(0); column.setMaxWidth(0);
        column = jTableColorsAlarms.getColumnModel().getColumn(2);
        column.setMinWidth(0); column.setMaxWidth(0);
        column = jTableColorsAlarms.getColumnModel().getColumn(3);
        // Each table gets its own hex editor so the applied edit rebuilds the right table.
        column.setCellEditor(createHexEditor(tf, jTableColorsAlarms));
        column.setMinWidth(90); column.setMaxWidth(90);
        column = jTableColorsAlarms.getColumnModel().getColumn(4);
        column.setCellRenderer(new GuiColorTableCellRenderer());
        column.setMinWidth(40); column.setMaxWidth(40);
        
        // Rebuilds the preview after the alarm rows are refreshed.
        loadPreviewDocument();
    }
    
    /**
     * Ends a pending edit of the table, so the cell editor applies it to the palette.
     */
    private void applyTableEdit(JTable table) {
        // Stopping the edit runs the hex editor's stopCellEditing, which applies the value;
        // exceptions are swallowed.
        try {
            if (table.isEditing()) table.getCellEditor().stopCellEditing();
        } catch (Exception ex){}
    }
    
    /**
     * Hex column editor that applies the committed value of the row that was being edited.
     */
    private DefaultCellEditor createHexEditor(final JTextField tf, final JTable table) {
        // DefaultCellEditor over the given text field whose stopCellEditing also applies the
        // committed value to the palette.
        return new DefaultCellEditor(tf) {
            @Override
            public boolean stopCellEditing() {
                // The row is read before the superclass call because stopping the edit removes the
                // editor and JTable then reports no editing row.
                int row = table.getEditingRow();
                // When the superclass refuses to stop, editing continues and nothing is applied.
                if (!super.stopCellEditing()) return false;
                // Runs after the superclass has written the typed text into the model, where
                // applyTableEdit reads it back.
                applyTableEdit(table, row);
                return true;
            }
        };
    }
    
    /**
     * Normalizes the edited hex text, writes it back to the cell and the palette, then rebuilds
     * only the edited table and reselects the matching look. The row is the row that was being
     * edited, and an invalid row ends up in the swallowed exception.
     */
    private void applyTableEdit(JTable table, int row) {
        try {
            // Column 3 holds the hex text just committed by the cell editor.
            String txt = (String)table.getValueAt(row, 3);
            // The text passes through CheckTagGui.checkColor, and its result is what reaches the
            // cell and the palette.
            txt = CheckTagGui.checkColor(txt);
            // The write-back only updates the old model; the rebuild below reads the value from
            // the palette.
            table.setValueAt(txt, row, 3);
            // The hidden columns 0 and 2 give the group name and property that identify the
            // palette entry.
            setColorValue(txt,(String)table.getValueAt(row, 0),(String)table.getValueAt(row, 2));
            // Only the edited table is rebuilt, as the other holds disjoint groups; JTable
            // equality is identity.
            if (table.equals(jTableColors)) fillColorsTable();
            else if (table.equals(jTableColorsAlarms)) fillAlarmColorsTable();
            // The edited palette may now match another look, or none, in which case index 0 is
            // chosen without reloading.
            selectMatchingLook();
        } catch (Exception ex){}
    }
    
    /**
     * Accepts "#" hex passed through CheckTagGui.checkColor, "rgb(r,g,b)" and names of public
     * Color fields such as red or RED. Unknown text gives colorGray, and a channel outside 0 to
     * 255 makes the Color constructor throw IllegalArgumentException out of this method.
     */
    private static java.awt.Color parseColor (String val) {
        val = val.trim();
        java.awt.Color col = ProjectData.colorGray;
        if (val.startsWith("#")) {
            val = CheckTagGui.checkColor(val);
            // Channels come from fixed positions 1 to 3, 3 to 5 and 5 to 7 of the checked text.
            col = new java.awt.Color(
                Integer.valueOf(val.substring(1,3),16), // red
                Integer.valueOf(val.substring(3,5),16), // green
                Integer.valueOf(val.substring(5,7),16)  // blue
            );
        } else if (val.toLowerCase().startsWith("rgb(")) {
            // Drops "rgb(" and the last character. Text such as "rgba(" fails the prefix test and
            // falls to the name lookup.
            val = val.substring(4,val.length()-1);
            String[] val2 = val.split(",");
            int red = 190;
            int green = 190;
            int blue = 190;
            if (val2!=null) {
                // Missing or non-numeric channels stay at 190, so "rgb(10, 20)" gives (10, 20,
                // 190).
                if (val2.length>0) try {red = Integer.parseInt(val2[0].trim());} catch (Exception e){red=190;}
                if (val2.length>=2) try {green = Integer.parseInt(val2[1].trim());} catch (Exception e){green=190;}
                if (val2.length>=3) try {blue = Integer.parseInt(val2[2].trim());} catch (Exception e){blue=190;}
            }
            col = new java.awt.Color(red,green,blue);
        } else {
            // look up a named color constant of java.awt.Color
            java.lang.reflect.Field field;
            try {
                // The field name must match exactly; an unknown name keeps the gray set above.
                field = Color.class.getField(val);
                col = (java.awt.Color)field.get(null);
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {}
        }
        // A null result is replaced by the lighter gray.
        if (col==null) col = ProjectData.colorLightGray;
        return col;
    }

    /**
     * Writes the value into the first group with the given name and the first of its properties
     * with the given name, both compared case sensitively; an unmatched pair changes nothing.
     */
    private void setColorValue(String value, String name, String attr) {
        for (ColorGroup c : colors) {
            if (c.name.equals(name)) {
                for (ColorEntry d : c.entries) {
                    if (d.name.equals(attr)) {
                        d.value = value;
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Opens the color chooser preset to the parsed text. A chosen color is written back as
     * uppercase "#RRGGBB", while a null result leaves the text unchanged, which callers detect by
     * comparing the text.
     */
    private void chooseColor(JTextField tf) {
        String col = tf.getText();
        java.awt.Color c;
        c = parseColor(col.trim());
        ColorChooser ncc = new ColorChooser(null);
        c = ncc.showColorChooserDialog(c);
        if (c!=null) {
            // The format matches toHex, so callers can compare the result with a toHex value as
            // plain strings.
            tf.setText(String.format("#%02X%02X%02X",c.getRed(),c.getGreen(),c.getBlue()));
        }
    }
    
    /**
     * Replaces the working palette with the parsed look: user files are read from their path,
     * embedded looks by resource name through Colors. An empty name leaves the palette untouched.
     */
    private void loadColorsFrom(String fileName, boolean customDir) {
        if (!fileName.isEmpty()) {
            String txt;
            if (customDir) txt = new DownloadUtility().readFileToString(fileName);
            else txt = new Colors().getColors(fileName);
            parseColorsCss(txt);
        }
    }
    
    /**
     * Parses the embedded colors.css once into defColors and returns a fresh map of the defaults
     * for one class, empty when the class is absent. Callers may remove from it without touching
     * the cache.
     */
    private Map<String,String> getDefaultColors(String className) {
        if (this.defColors==null) {
            this.defColors = new HashMap<>();
            String txt = new Colors().getColors("colors.css");
            if (txt!=null && !txt.isEmpty()) {
                String[] lines = txt.split("\n");
                for (String line : lines) {
                    if (line.trim().startsWith(".")) {
                        // A rule must sit on one line, for example ".bgBlue1 {background-color:
                        // #112233 !important;}", which yields the name "bgBlue1"; tabs count as
                        // spaces.
                        String[] val = line.trim().substring(1).replace("\t", " ").split(" ",2);
                        // Two parts are required, so a line without whitespace after the name,
                        // such as ".x{...}", is skipped.
                        if (val!=null && val.length==2) {
                            String name = val[0];
                            try {
                                // substringBetween returns null when a brace is missing, and the
                                // exception that follows is caught below, skipping the line.
                                String style = StringUtils.substringBetween(line, "{", "}");
                                // Removes "!important" in any letter case, leaving only the
                                // property value.
                                style = style.replaceAll("!(i|I)(m|M)(p|P)(o|O)(r|R)(t|T)(a|A)(n|N)(t|T)", "");
                                style = style.trim();
                                if (style!=null && !style.isEmpty()) {
                                    String[] tmp = style.split(";");
                                    if (tmp!=null && tmp.length>0) {
                                        Map<String,String> map = new HashMap<>();
                                        for (String val2 : tmp) {
                                            if (val2.trim().isEmpty()) continue;
                                            // Only the text between the first and second colon is
                                            // kept as the value.
                                            String[] data = val2.split(":");
                                            if (data!=null && data.length>=2) {
                                                String key = data[0].trim();
                                                String value = data[1].trim();
                                                if (!key.isEmpty() && !value.isEmpty()) {
                                                    map.put(key, value);
                                                }
                                            }
                                        }
                                        // A later line with the same class name replaces the
                                        // earlier map.
                                        this.defColors.put(name,map);
                                    }
                                }
                            } catch (Exception e){}
                        }
                    }
                }
            }
        }
        // return a copy so that callers may modify it freely
        Map<String,String> defVals = this.defColors.get(className);
        // A class with no defaults yields an empty map; the copy keeps the cached map unchanged.
        if (defVals==null) defVals = new HashMap<>();
        return new HashMap<>(defVals);
    }

    private void parseColorsCss(String txt) {
        // A new list rather than a cleared one, which addLookEntry relies on to restore the
        // previous palette.
        colors  = new ArrayList<>();
        if (txt!=null && !txt.isEmpty()) {
            String[] lines = txt.split("\n");
            for (String line : lines) {
                // Same one-line rule format as getDefaultColors; lines not starting with a dot,
                // comments included, are ignored.
                if (line.trim().startsWith(".")) {
                    String[] val = line.trim().substring(1).replace("\t", " ").split(" ",2);
                    if (val!=null && val.length==2) {
                        String name = val[0];
                        // Defaults for this class, a copy that the loop below shrinks as
                        // properties are found.
                        Map<String,String> defVals = this.getDefaultColors(name);
                        List<ColorEntry> entries = new ArrayList<>();
                        try {
                            String style = StringUtils.substringBetween(line, "{", "}");
                            style = style.replaceAll("!(i|I)(m|M)(p|P)(o|O)(r|R)(t|T)(a|A)(n|N)(t|T)", "");
                            style = style.trim();
                            if (style!=null && !style.isEmpty()) {
                                String[] tmp = style.split(";");
                                if (tmp!=null && tmp.length>0) {
                                    for (String val2 : tmp) {
                                        if (val2.trim().isEmpty()) continue;
                                        String[] data = val2.split(":");
                                        if (data!=null && data.length>=2) {
                                            String key = data[0].trim();
                                            String value = data[1].trim();
                                            if (!key.isEmpty() && !value.isEmpty()) {
                                                // Removing the key first keeps the defaults loop
                                                // from adding the property a second time.
                                                defVals.remove(key); // value found
                                                java.awt.Color col = parseColor(value);
                                                // Every value is normalized through parseColor, so
                                                // named and rgb() colors become "#RRGGBB" and are
                                                // saved in that form.
                                                ColorEntry en = new ColorEntry(key,String.format("#%02X%02X%02X",col.getRed(),col.getGreen(),col.getBlue()));
                                                entries.add(en);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e){}
                        // add default values that were not found
                        for (Map.Entry<String,String> entry : defVals.entrySet()) {
                            // Defaults come from a HashMap, so the order in which missing
                            // properties are appended is not fixed.
                            String key = entry.getKey();
                            String value = entry.getValue();
                            if (!key.isEmpty() && !value.isEmpty()) {
                                java.awt.Color col = parseColor(value);
                                ColorEntry en = new ColorEntry(key,String.format("#%02X%02X%02X",col.getRed(),col.getGreen(),col.getBlue()));
                                entries.add(en);
                            }
                        }
                        // add to the list of colors
                        if (!entries.isEmpty()) {
                            // Dots in class names become dashes in the bundle key, so
                            // "slick-row.even" looks up "DESC-slick-row-even". A missing key
                            // leaves the description empty, so the group is kept but not listed.
                            String desc = "";
                            try {
                                desc = bundle.getString("DESC-" + name.replace(".","-"));
                            } catch (MissingResourceException ex) {}
                            // Two rules with the same class give two groups; getColorValue reads
                            // the last in list order and setColorValue writes the first.
                            colors.add(new ColorGroup(name,desc,entries));
                        }
                    }
                }
            }
        }
        // sort by description
        Collections.sort(colors, new ColorNameComparator());
    }
    
    /**
     * Writes each non-empty group as one line ".name {prop: value !important;...}", except the two
     * slick-row groups, which are written without "!important". This is the one-line form that
     * parseColorsCss reads back.
     */
    private void saveColorsCss(String fileName) {
        String txt = "";
        for (ColorGroup c : colors) {
            // A group without properties would give an empty rule, so it is left out.
            if (c.entries.isEmpty()) continue;
            // The space after the name is required by the parser, which splits the name from the
            // rest at the first space.
            txt += "." + c.name + " {";
            for (ColorEntry d : c.entries) {
                if (c.name.equalsIgnoreCase("slick-row.even") || c.name.equalsIgnoreCase("slick-row.odd")) {
                    txt += d.name + ": " + d.value + ";";
                } else {
                    txt += d.name + ": " + d.value + " !important;";
                }
            }
            txt += "}\n";
        }
        // An empty palette writes nothing, leaving any existing file as it was.
        if (!txt.isEmpty()) {
            new Utility().setFileText(fileName,txt);
        }
    }
    
    /**
     * Opens the chooser from a swatch label and copies a changed color into fixed groups: primary
     * into bgBlue1 and bgBlue6, secondary into bgBlue4, bgBlue5, bgBlue7 and the borderBlue6
     * border, and text into textWhite.
     */
    private void editLabelColor(JLabel lbl) {
        // prepare preconditions
        java.awt.Color col = lbl.getBackground();
        // The label's current background, written as uppercase hex so it can be compared with the
        // chooser's output.
        JTextField tf = new JTextField(toHex(col));
        // open a colorpicker
        chooseColor(tf);
        // what changed, change related colors - css preview colors
        if (!tf.getText().equals(toHex(col))) {
            lbl.setBackground(parseHexColor(tf.getText()));
            if (lbl.equals(jLabelColorPrimary)) {
                setColorValue(tf.getText(),"bgBlue1","background-color");
                setColorValue(tf.getText(),"bgBlue6","background-color");
            } else if (lbl.equals(jLabelColorSecondary)) {
                setColorValue(tf.getText(),"bgBlue4","background-color");
                setColorValue(tf.getText(),"bgBlue5","background-color");
                setColorValue(tf.getText(),"bgBlue7","background-color");
                setColorValue(tf.getText(),"borderBlue6","border-color");
            } else if (lbl.equals(jLabelColorText)) {
                setColorValue(tf.getText(),"textWhite","color");
            }
            // refresh also colors table and select the right look again
            fillColorsTable();
            // Only the general table is rebuilt, since every group written above is a non-alarm
            // group; a look is then matched again.
            selectMatchingLook();
        }
    }
    
    /**
     * Each swatch shows the first value of the group that editLabelColor writes first for it.
     */
    private void refreshColorLabels() {
        jLabelColorPrimary.setBackground(parseColor(getColorValue("bgBlue1")));
        jLabelColorSecondary.setBackground(parseColor(getColorValue("bgBlue4")));
        jLabelColorText.setBackground(parseColor(getColorValue("textWhite")));
    }
    
    /**
     * On a double click, the row is found by dividing y by the row height, and the column by
     * adding view column widths from the left. Only the swatch column 4 acts: it opens the chooser
     * on the row's hex text and applies a changed color.
     */
    private void handleTableDoubleClick(MouseEvent evt, JTable table) {
        if (evt.getClickCount()==2) {
            int row = -1;
            if (table.getRowHeight()!=0) {
                // With rows 16 pixels high, y 40 gives 40 over 16, row 2.
                row = evt.getPoint().y / table.getRowHeight();
            }
            if (row>=0 && row<table.getRowCount()) {
                int position = evt.getPoint().x;
                int columnWidth = 0;
                for (int i=0;i<table.getColumnCount();i++) {
                    // Hidden columns are zero wide, so no x falls inside them and the search moves
                    // past.
                    if (position>=columnWidth && position<columnWidth+table.getTableHeader().getColumnModel().getColumn(i).getWidth()) {
                        switch(i) {
                            case 4: {
                                // Column 3 holds the row's hex text, the chooser's starting color.
                                String col = (String)table.getValueAt(row,3);
                                JTextField tf = new JTextField(col);
                                chooseColor(tf);
                                // Cancel or the same uppercase hex leaves the text equal, and then
                                // nothing is applied.
                                if (!tf.getText().equals(col)) {
                                    // Hidden columns 0 and 2 name the group and property to
                                    // update.
                                    setColorValue(tf.getText(),(String)table.getValueAt(row, 0),(String)table.getValueAt(row, 2));
                                    if (table.equals(jTableColors)) fillColorsTable();
                                    else if (table.equals(jTableColorsAlarms)) fillAlarmColorsTable();
                                    selectMatchingLook();
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Stops at the column under the pointer, whether or not it acted.
                        break;
                    }
                    columnWidth += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
                }
            }
        }
    }
    
    /**
     * Two uppercase hex digits per channel, alpha ignored, so Color(255, 128, 0) becomes
     * "#FF8000".
     */
    private static String toHex(java.awt.Color col) {
        return String.format("#%02X%02X%02X",col.getRed(),col.getGreen(),col.getBlue());
    }
    
    /**
     * Strips the hash and every non-hex character, pads with zeros on the right to six digits and
     * reads the first six, so "#abc" becomes "abc000", that is (171, 192, 0). A parse failure
     * keeps the gray default.
     */
    private static java.awt.Color parseHexColor(String val) {
        val = val.replace("#","");
        val = val.replaceAll("[^0-9a-fA-F]+", "");
        while (val.length()<6) val += "0";
        java.awt.Color col = ProjectData.colorGray;
        try {
            col = new java.awt.Color(
                Integer.valueOf(val.substring(0,2),16), // red
                Integer.valueOf(val.substring(2,4),16), // green
                Integer.valueOf(val.substring(4,6),16)  // blue
            );
        } catch (Exception ex){}
        return col;
    }
    
    /**
     * Finds the row by adding each row's height until it passes the pointer's y, and the column by
     * adding view column widths. Over the description column the tooltip shows the row's property
     * name from column 2, and anywhere else it is cleared.
     */
    private static void updateCellTooltip(JTable table, java.awt.event.MouseEvent evt) {
        String tip = null;
        int columnWidth = 0;
        int row = 0;
        int rowHeight = table.getRowHeight(row);
        int position = evt.getPoint().x;
        // With rows 16 high and y 40 the running total goes 16, 32, 48, ending on row 2.
        while (evt.getPoint().y > rowHeight && row < table.getRowCount()) {
            rowHeight += table.getRowHeight(++row);
        }
        if (row < table.getRowCount()) {
            try {
                for (int i=0;i<table.getColumnCount();i++) {
                    if (position>=columnWidth && position<columnWidth+table.getTableHeader().getColumnModel().getColumn(i).getWidth()) {
                        switch(i) {
                            // Only column 1 gets a tooltip, taken from the hidden property column.
                            case 1: tip = (String)table.getValueAt(row,2); break;
                        }
                        break;
                    }
                    columnWidth += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
                }
            } catch (Exception ex){}
        }
        // A null tip removes the tooltip, so moving off the description column clears it.
        table.setToolTipText(tip);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Four groups, one per Light and Dark pair, keep each pair mutually exclusive.
        buttonGroupTop = new javax.swing.ButtonGroup();
        buttonGroupToolbar = new javax.swing.ButtonGroup();
        buttonGroupFilter = new javax.swing.ButtonGroup();
        buttonGroupInfo = new javax.swing.ButtonGroup();
        // Buttons come from CustomButton factories, which the layout below treats as plain
        // JButtons.
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        // The split pane's left side is the SVG canvas and its right side the tables panel.
        jSplitPaneValues = new DividerJSplitPane();
        jPanelTables = new javax.swing.JPanel();
        jTabbedPaneColors = new javax.swing.JTabbedPane();
        jScrollPaneColorsAlarms = new javax.swing.JScrollPane();
        // Both tables are AlternateJTable instances whose models are replaced by the fill methods.
        jTableColorsAlarms = new AlternateJTable();
        jScrollPaneColors = new javax.swing.JScrollPane();
        jTableColors = new AlternateJTable();
        // Batik canvas that shows the preview document.
        jSVGCanvasPreview = new JSVGCanvas();
        jPanelMenus = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jRadioButtonTopLight = new javax.swing.JRadioButton();
        jRadioButtonTopDark = new javax.swing.JRadioButton();
        jRadioButtonToolbarLight = new javax.swing.JRadioButton();
        jRadioButtonToolbarDark = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jRadioButtonFilterLight = new javax.swing.JRadioButton();
        jRadioButtonFilterDark = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        jRadioButtonInfoLight = new javax.swing.JRadioButton();
        jRadioButtonInfoDark = new javax.swing.JRadioButton();
        jCheckBoxColorTable = new javax.swing.JCheckBox();
        // Holds ColorLabel items after reloadLookList; the placeholder strings set below are
        // removed there.
        jComboBoxDefaultColor = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabelColorPrimary = new javax.swing.JLabel();
        jLabelColorSecondary = new javax.swing.JLabel();
        jLabelColorText = new javax.swing.JLabel();
        jButtonCustomDelete = new CustomButton().Del();
        jButtonCustomSave = new CustomButton("Save24");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jCheckBoxReverse = new javax.swing.JCheckBox();

        // Closing only disposes the dialog, dropping unsaved palette edits the same way Cancel
        // does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Minimum size that keeps the tables panel wide enough for setPreviewVisible's 300-pixel
        // reserve.
        setMinimumSize(new java.awt.Dimension(865, 550));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        // Cancel disposes without saving anything.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        // Set saves the settings and the palette, then closes.
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        // Starting divider position, overwritten by setPreviewVisible when the tables are shown.
        jSplitPaneValues.setDividerLocation(400);

        jScrollPaneColorsAlarms.setBorder(null);

        // Placeholder model replaced by fillAlarmColorsTable in the constructor.
        jTableColorsAlarms.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Pointer movement updates the tooltip over the description column.
        jTableColorsAlarms.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTableColorsAlarmsMouseMoved(evt);
            }
        });
        // Clicks go to the double-click handler, which acts only on two clicks over the swatch
        // column.
        jTableColorsAlarms.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableColorsAlarmsMouseClicked(evt);
            }
        });
        jScrollPaneColorsAlarms.setViewportView(jTableColorsAlarms);

        // The alarm tab is added first, so it is tab index 0.
        jTabbedPaneColors.addTab(org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jScrollPaneColorsAlarms.TabConstraints.tabTitle"), jScrollPaneColorsAlarms); // NOI18N

        jScrollPaneColors.setBorder(null);

        // Placeholder model replaced by fillColorsTable in the constructor.
        jTableColors.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Same tooltip handling as the alarm table.
        jTableColors.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTableColorsMouseMoved(evt);
            }
        });
        // Same double-click handling as the alarm table.
        jTableColors.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableColorsMouseClicked(evt);
            }
        });
        jScrollPaneColors.setViewportView(jTableColors);

        // The general colors tab is added second.
        jTabbedPaneColors.addTab(org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jScrollPaneColors.TabConstraints.tabTitle"), jScrollPaneColors); // NOI18N

        // The tables panel holds only the tabbed pane, stretched in both directions.
        javax.swing.GroupLayout jPanelTablesLayout = new javax.swing.GroupLayout(jPanelTables);
        jPanelTables.setLayout(jPanelTablesLayout);
        jPanelTablesLayout.setHorizontalGroup(
            jPanelTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneColors, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanelTablesLayout.setVerticalGroup(
            jPanelTablesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneColors, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
        );

        // This right component is what setPreviewVisible hides and shows.
        jSplitPaneValues.setRightComponent(jPanelTables);

        javax.swing.GroupLayout jSVGCanvasPreviewLayout = new javax.swing.GroupLayout(jSVGCanvasPreview);
        jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
        jSVGCanvasPreviewLayout.setHorizontalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jSVGCanvasPreviewLayout.setVerticalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // The canvas on the left takes the whole width while the tables panel is hidden.
        jSplitPaneValues.setLeftComponent(jSVGCanvasPreview);

        // Titled panel grouping the four Light and Dark choices.
        jPanelMenus.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jPanelMenus.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel1.text")); // NOI18N

        // Light is selected here by default; the constructor then overwrites every pair from the
        // saved settings.
        buttonGroupTop.add(jRadioButtonTopLight);
        jRadioButtonTopLight.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTopLight, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonTopLight.text")); // NOI18N
        jRadioButtonTopLight.setFocusPainted(false);

        buttonGroupTop.add(jRadioButtonTopDark);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTopDark, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonTopDark.text")); // NOI18N
        jRadioButtonTopDark.setFocusPainted(false);

        buttonGroupToolbar.add(jRadioButtonToolbarLight);
        jRadioButtonToolbarLight.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonToolbarLight, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonToolbarLight.text")); // NOI18N
        jRadioButtonToolbarLight.setFocusPainted(false);

        buttonGroupToolbar.add(jRadioButtonToolbarDark);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonToolbarDark, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonToolbarDark.text")); // NOI18N
        jRadioButtonToolbarDark.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel3.text")); // NOI18N

        buttonGroupFilter.add(jRadioButtonFilterLight);
        jRadioButtonFilterLight.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonFilterLight, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonFilterLight.text")); // NOI18N
        jRadioButtonFilterLight.setFocusPainted(false);

        buttonGroupFilter.add(jRadioButtonFilterDark);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonFilterDark, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonFilterDark.text")); // NOI18N
        jRadioButtonFilterDark.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel4.text")); // NOI18N

        buttonGroupInfo.add(jRadioButtonInfoLight);
        jRadioButtonInfoLight.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonInfoLight, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonInfoLight.text")); // NOI18N
        jRadioButtonInfoLight.setFocusPainted(false);

        buttonGroupInfo.add(jRadioButtonInfoDark);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonInfoDark, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jRadioButtonInfoDark.text")); // NOI18N
        jRadioButtonInfoDark.setFocusPainted(false);

        // Lays out the four choices in two rows, each row holding two label and radio pair blocks.
        javax.swing.GroupLayout jPanelMenusLayout = new javax.swing.GroupLayout(jPanelMenus);
        jPanelMenus.setLayout(jPanelMenusLayout);
        jPanelMenusLayout.setHorizontalGroup(
            jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMenusLayout.createSequentialGroup()
                .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jLabel1)
                        .addGap(5, 5, 5))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelMenusLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)))
                .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addComponent(jRadioButtonTopLight)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonTopDark))
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addComponent(jRadioButtonToolbarLight)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonToolbarDark)))
                .addGap(25, 25, 25)
                .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(5, 5, 5)
                .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addComponent(jRadioButtonFilterLight)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonFilterDark))
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addComponent(jRadioButtonInfoLight)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonInfoDark)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelMenusLayout.setVerticalGroup(
            jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMenusLayout.createSequentialGroup()
                .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelMenusLayout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel3)
                                .addComponent(jRadioButtonFilterLight)
                                .addComponent(jRadioButtonFilterDark))
                            .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel1)
                                .addComponent(jRadioButtonTopLight)
                                .addComponent(jRadioButtonTopDark))))
                    .addGroup(javax.swing.GroupLayout.Alignment.CENTER, jPanelMenusLayout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addGroup(jPanelMenusLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonToolbarDark, javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jRadioButtonToolbarLight, javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jRadioButtonInfoDark, javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jRadioButtonInfoLight, javax.swing.GroupLayout.Alignment.CENTER))))
                .addContainerGap(8, Short.MAX_VALUE))
        );

        // This checkbox shows or hides the tables panel through setPreviewVisible.
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxColorTable, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jCheckBoxColorTable.text")); // NOI18N
        jCheckBoxColorTable.setFocusPainted(false);
        // The checkbox state alone decides visibility, so the panel starts hidden with the box
        // cleared.
        jCheckBoxColorTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxColorTableActionPerformed(evt);
            }
        });

        // Up to 20 looks show in the popup before it scrolls.
        jComboBoxDefaultColor.setMaximumRowCount(20);
        // Placeholder strings, removed by reloadLookList before they are rendered.
        jComboBoxDefaultColor.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Not focusable, so the combo box changes only by mouse.
        jComboBoxDefaultColor.setFocusable(false);
        jComboBoxDefaultColor.setMinimumSize(new java.awt.Dimension(56, 25));
        jComboBoxDefaultColor.setPreferredSize(new java.awt.Dimension(56, 25));
        // The listener fires for the deselected and the selected item, and the handler reads the
        // current selection each time.
        jComboBoxDefaultColor.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxDefaultColorItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel6.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabel7.text")); // NOI18N

        // Each swatch label's background is its color, and a click opens the chooser through
        // editLabelColor.
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorPrimary, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabelColorPrimary.text")); // NOI18N
        jLabelColorPrimary.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelColorPrimary.setMinimumSize(new java.awt.Dimension(30, 20));
        // A JLabel paints its background only when opaque, which is what shows the swatch color.
        jLabelColorPrimary.setOpaque(true);
        jLabelColorPrimary.setPreferredSize(new java.awt.Dimension(30, 20));
        jLabelColorPrimary.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelColorPrimaryMouseClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorSecondary, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabelColorSecondary.text")); // NOI18N
        jLabelColorSecondary.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelColorSecondary.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelColorSecondary.setOpaque(true);
        jLabelColorSecondary.setPreferredSize(new java.awt.Dimension(30, 20));
        jLabelColorSecondary.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelColorSecondaryMouseClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelColorText, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jLabelColorText.text")); // NOI18N
        jLabelColorText.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelColorText.setMinimumSize(new java.awt.Dimension(30, 20));
        jLabelColorText.setOpaque(true);
        jLabelColorText.setPreferredSize(new java.awt.Dimension(30, 20));
        jLabelColorText.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelColorTextMouseClicked(evt);
            }
        });

        // Shown only when a user look is selected, by the combo listener.
        jButtonCustomDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCustomDelete, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonCustomDelete.text")); // NOI18N
        jButtonCustomDelete.setFocusPainted(false);
        jButtonCustomDelete.setMargin(new java.awt.Insets(2, 0, 2, 6));
        // Deletes the selected user look after confirmation.
        jButtonCustomDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCustomDeleteActionPerformed(evt);
            }
        });

        // Shown only when the first combo entry is selected, which is also the entry chosen when
        // no look matches.
        jButtonCustomSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Save24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCustomSave, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonCustomSave.text")); // NOI18N
        jButtonCustomSave.setFocusPainted(false);
        jButtonCustomSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCustomSaveActionPerformed(evt);
            }
        });

        // Opens the online help topic.
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // Inverts the preview background by reloading the preview.
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxReverse, org.openide.util.NbBundle.getMessage(ProjectLookJDialog.class, "ProjectLookJDialog.jCheckBoxReverse.text")); // NOI18N
        jCheckBoxReverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxReverseActionPerformed(evt);
            }
        });

        // Content layout: combo box and swatches on top, the split pane in the middle, settings
        // panel and buttons at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneValues)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelMenus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30)
                                .addComponent(jButtonCustomSave)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonSet)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonCancel))
                            .addComponent(jCheckBoxReverse)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jComboBoxDefaultColor, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addComponent(jButtonCustomDelete)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addGap(6, 6, 6)
                        .addComponent(jLabelColorPrimary, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelColorSecondary, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel7)
                        .addGap(6, 6, 6)
                        .addComponent(jLabelColorText, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBoxColorTable)))
                .addContainerGap())
        );

        // Set and Cancel share one width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelColorPrimary, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxDefaultColor, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelColorSecondary, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabelColorText, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(jCheckBoxColorTable)
                    .addComponent(jButtonCustomDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addComponent(jSplitPaneValues)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jPanelMenus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addComponent(jCheckBoxReverse)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonCancel)
                                .addComponent(jButtonSet)
                                .addComponent(jButtonCustomSave))
                            .addComponent(jButtonOnlineHelp))
                        .addGap(6, 6, 6))))
        );

        // The four bottom buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonCustomSave, jButtonOnlineHelp, jButtonSet});

        // Sizes the dialog to its preferred layout, no smaller than the minimum set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the Light buttons are read, since the shared groups make Dark their complement.
     * Settings are written before the palette is saved, and the dialog is then closed.
     */
    private void saveSettings() {
        project.getData().settings.customLightTop = jRadioButtonTopLight.isSelected();
        project.getData().settings.customLightToolbar = jRadioButtonToolbarLight.isSelected();
        project.getData().settings.customLightFilter = jRadioButtonFilterLight.isSelected();
        project.getData().settings.customLightInfo = jRadioButtonInfoLight.isSelected();
        project.getData().writeSettings();
        // The palette always goes to colors.css in the project directory, whichever look is
        // selected.
        saveColorsCss(project.getPathProj()+File.separator+"colors.css");
        this.dispose();
    }
    
    /**
     * Double clicks on the general table go to the shared handler.
     */
    private void jTableColorsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableColorsMouseClicked
        handleTableDoubleClick(evt,jTableColors);
    }//GEN-LAST:event_jTableColorsMouseClicked
    /**
     * Double clicks on the alarm table go to the shared handler.
     */
    private void jTableColorsAlarmsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableColorsAlarmsMouseClicked
        handleTableDoubleClick(evt,jTableColorsAlarms);
    }//GEN-LAST:event_jTableColorsAlarmsMouseClicked
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // Set saves both the menu settings and the palette.
        saveSettings();
    }//GEN-LAST:event_jButtonSetActionPerformed
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Cancel writes nothing; the palette edits are lost.
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed
    private void jCheckBoxColorTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxColorTableActionPerformed
        // Shows the tables panel when checked, and hides it to give the canvas full width.
        this.setPreviewVisible(jCheckBoxColorTable.isSelected());
    }//GEN-LAST:event_jCheckBoxColorTableActionPerformed
    private void jComboBoxDefaultColorItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxDefaultColorItemStateChanged
        // Loads the selected look over the working palette only when the change came from the
        // user; an entry with an empty file is not loaded. Both fills rebuild the preview, and the
        // swatches are refreshed. The Save button is then shown only for index 0, which the
        // matcher also picks for an unmatched palette.
        if (!block) {
            // load and refresh colors and preview
            ColorLabel lbl = (ColorLabel)jComboBoxDefaultColor.getSelectedItem();
            String file = lbl.getFile();
            if (!file.isEmpty()) {
                this.loadColorsFrom(file,lbl.getCustom());
                this.fillColorsTable();
                this.fillAlarmColorsTable();
                this.refreshColorLabels();
            }
        }
        // delete button visible only with customized files
        try {
            // With no selection the index is -1 and get throws; the catch leaves the Delete button
            // as it was.
            ComboEntry cmb = comboData.get(jComboBoxDefaultColor.getSelectedIndex());
            jButtonCustomDelete.setVisible(cmb.custom);
        } catch (Exception ex){}
        // save button visible only with the first entry selected
        jButtonCustomSave.setVisible(jComboBoxDefaultColor.getSelectedIndex()==0);
    }//GEN-LAST:event_jComboBoxDefaultColorItemStateChanged
    /**
     * Opens the chooser for the primary swatch.
     */
    private void jLabelColorPrimaryMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorPrimaryMouseClicked
        editLabelColor(jLabelColorPrimary);
    }//GEN-LAST:event_jLabelColorPrimaryMouseClicked
    /**
     * Opens the chooser for the secondary swatch.
     */
    private void jLabelColorSecondaryMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorSecondaryMouseClicked
        editLabelColor(jLabelColorSecondary);
    }//GEN-LAST:event_jLabelColorSecondaryMouseClicked
    /**
     * Opens the chooser for the text swatch.
     */
    private void jLabelColorTextMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorTextMouseClicked
        editLabelColor(jLabelColorText);
    }//GEN-LAST:event_jLabelColorTextMouseClicked
    private void jButtonCustomSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCustomSaveActionPerformed
        // The modal dialog blocks until it closes; an empty path afterwards means no file was
        // chosen.
        SaveCustomJDialog dialog = new SaveCustomJDialog(WindowManager.getDefault().getMainWindow(),true);
        // The dialog is centered over the project window when one is found, and left at its
        // default position otherwise.
        TopComponent component = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (component!=null) dialog.setLocationRelativeTo(component.getRootPane());
        dialog.setVisible(true);
        if (!dialog.path.isEmpty()) {
            // The whole working palette is written to the chosen path in the one-line format.
            this.saveColorsCss(dialog.path);
            // Reloading the list keeps the working palette, and the matching look is then selected.
            this.reloadLookList(true);
        }
    }//GEN-LAST:event_jButtonCustomSaveActionPerformed
    private void jButtonCustomDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCustomDeleteActionPerformed
        // Only user looks can be deleted, so the label's custom flag is checked first.
        ColorLabel lbl = (ColorLabel)jComboBoxDefaultColor.getSelectedItem();
        if (lbl!=null && lbl.getCustom()) {
            // The message is a bundle format pattern that receives the look name.
            int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(),
                String.format(bundle.getString("DELETE-CUSTOM-TEXT"),lbl.getText()),
                bundle.getString("DELETE-CUSTOM"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
            if (n==JOptionPane.YES_OPTION) {
                // The file name is the label text plus ".css", the same base name the combo box
                // shows for user looks.
                File fl = new File(data.getCustomLookDir(), lbl.getText()+".css");
                try {
                    // File.delete reports failure by returning false, which is not checked, so the
                    // list is reloaded either way.
                    fl.delete();
                } catch (Exception ex) {}
                // After a deletion, reloading reparses every look. The working palette is kept,
                // and the selection is then matched against it.
                this.reloadLookList(true);
            }
        }
    }//GEN-LAST:event_jButtonCustomDeleteActionPerformed
    /**
     * Help is opened through a static helper.
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed
    private static void showOnlineHelp() {
        // Passes a fixed topic id to the help opener.
        openHelp.openHelp("76");
    }
    /**
     * Updates the general table's tooltip.
     */
    private void jTableColorsMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableColorsMouseMoved
        updateCellTooltip(jTableColors, evt);
    }//GEN-LAST:event_jTableColorsMouseMoved
    /**
     * Updates the alarm table's tooltip.
     */
    private void jTableColorsAlarmsMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableColorsAlarmsMouseMoved
        updateCellTooltip(jTableColorsAlarms, evt);
    }//GEN-LAST:event_jTableColorsAlarmsMouseMoved
    /**
     * A full reload is needed because the background color is written into the document only when
     * it is built.
     */
    private void jCheckBoxReverseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxReverseActionPerformed
        loadPreviewDocument();
    }//GEN-LAST:event_jCheckBoxReverseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupFilter;
    private javax.swing.ButtonGroup buttonGroupInfo;
    private javax.swing.ButtonGroup buttonGroupToolbar;
    private javax.swing.ButtonGroup buttonGroupTop;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCustomDelete;
    private javax.swing.JButton jButtonCustomSave;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxColorTable;
    private javax.swing.JCheckBox jCheckBoxReverse;
    /**
     * Raw combo box whose items are ColorLabel components.
     */
    private javax.swing.JComboBox jComboBoxDefaultColor;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    /**
     * Swatch labels whose backgrounds mirror the bgBlue1, bgBlue4 and textWhite values.
     */
    private javax.swing.JLabel jLabelColorPrimary;
    private javax.swing.JLabel jLabelColorSecondary;
    private javax.swing.JLabel jLabelColorText;
    private javax.swing.JPanel jPanelMenus;
    private javax.swing.JPanel jPanelTables;
    private javax.swing.JRadioButton jRadioButtonFilterDark;
    private javax.swing.JRadioButton jRadioButtonFilterLight;
    private javax.swing.JRadioButton jRadioButtonInfoDark;
    private javax.swing.JRadioButton jRadioButtonInfoLight;
    private javax.swing.JRadioButton jRadioButtonToolbarDark;
    private javax.swing.JRadioButton jRadioButtonToolbarLight;
    private javax.swing.JRadioButton jRadioButtonTopDark;
    private javax.swing.JRadioButton jRadioButtonTopLight;
    /**
     * Static canvas showing the preview document.
     */
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview;
    private javax.swing.JScrollPane jScrollPaneColors;
    private javax.swing.JScrollPane jScrollPaneColorsAlarms;
    /**
     * Split pane between the canvas and the tables panel.
     */
    private javax.swing.JSplitPane jSplitPaneValues;
    private javax.swing.JTabbedPane jTabbedPaneColors;
    /**
     * General colors table; its model is rebuilt after every edit.
     */
    private javax.swing.JTable jTableColors;
    /**
     * Alarm colors table; its model is rebuilt after every alarm edit.
     */
    private javax.swing.JTable jTableColorsAlarms;
    // End of variables declaration//GEN-END:variables
}
