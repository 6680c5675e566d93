/*
 * Builds the SVG editor's option toolbar and keeps its stroke, fill, text-color and font controls
 * in step with either the current selection or the editor's creation defaults. The constructor
 * adds the widgets left to right, loads the font list and finally calls init, which fills every
 * control from getCreationString and the editor's line settings. selectionChanged reads the
 * selected elements' properties through getSetSelectedItemsProperties and, for any part with
 * nothing selected, falls back to the same refresh methods init uses. Every programmatic change to
 * a combo is bracketed by raising its disableAction or isDisabled flag and lowering it afterwards.
 * The resolved colors and gradient ids are also kept in public fields.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

public class optionBar extends JToolBar {

    /**
     * Row height in pixels, chosen once when the class loads: 15 on Mac OS X and 16 elsewhere.
     */
    public static int myheight = 15;
    /**
     * Stays null until addFontFamily runs from the constructor; addFontFamily replaces the chooser
     * rather than reusing it.
     */
    public FontChooser fontFamily = null;

    public FontTypeComboBox fontType;


    public FontSizeComboBox fontSize;

    public ColorComboBox ForegroundComboBox;
    public ColorComboBox BackgroundComboBox;
    public ColorComboBox TextColorComboBox;


    /**
     * Ids taken from url(#id) paint values for fill (B), stroke (F) and text (T). Each is null
     * whenever the matching paint is none, mixed, a plain color or reset to defaults.
     */
    public String resourceB = null;
    public String resourceF = null;
    /**
     * Colors resolved from the selection's stroke and fill. They are cleared to null whenever the
     * matching combo shows none, mixed values or a url reference.
     */
    public Color foregroundColor = null;
    public Color backgroundColor = null;

    /**
     * Text-fill counterpart of foregroundColor and backgroundColor, cleared together with
     * resourceT.
     */
    public Color backgroundTextColor;
    public String resourceT = null;


    public SVGComboBoxLineWidth comboLineWidth;
    public SVGComboBoxLineStroke comboLineType;

    /**
     * All local system fonts sorted by face name, filled only when ProjectData.NewFonts is false;
     * otherwise it stays empty and font lookups use data.fonts.
     */
    private Font[] fonts = new Font[0];

    static {
        // Runs once before any toolbar is built, so every instance sees the same myheight.
        if (!OS.isMacOSX())
            myheight = 16;
    }

    public optionBar() {
        setRollover(true);
        setMargin(new Insets(0, 0, 0, 0));
        // Bevel type 0 is BevelBorder.RAISED.
        setBorder(BorderFactory.createBevelBorder(0));
        setOpaque(true);
        // The system font list is loaded once here, so the family lookups in setFontFamily,
        // selectionChanged and setDefaultFont only scan this array in the old font mode.
        if (!ProjectData.NewFonts) {
            fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
            // Sorts by face name (getName), not by family, so faces of one family sit together and
            // the lookups below take the first matching face in name order.
            Arrays.sort(fonts, new Comparator() {
                @Override
                public final int compare(Object obj1, Object obj2) {
                    Font font = (Font) obj1;
                    Font font1 = (Font) obj2;
                    Font font2 = font;
                    return font.getName().compareTo(font1.getName());
                }
            });
        }
        // Only sets the background property; paintComponent below paints its own fixed gray over
        // the whole bar.
        setBackground(UIManager.getColor("ComboBox.selectedBackground"));

        // Each section label gets the same fixed minimum, maximum and preferred size so the
        // toolbar layout cannot stretch or shrink it.
        smallButtonLabel label = new smallButtonLabel(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("STROKE:"));
        Dimension mysize = new Dimension(45, 12);
        label.setMinimumSize(mysize);
        label.setMaximumSize(mysize);
        label.setPreferredSize(mysize);

        add(label);

        comboLineWidth = new SVGComboBoxLineWidth();
        // Starts on the third width entry; refreshStrokeAndFillSettings, run from init at the end
        // of the constructor, may replace this with the editor's current line thickness.
        comboLineWidth.comboBox.setSelectedIndex(2);
        comboLineWidth.comboBox.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LINE-WIDTH"));
        add(comboLineWidth.comboBox);

        comboLineType = new SVGComboBoxLineStroke();
        comboLineType.comboBox.setSelectedIndex(0);
        comboLineType.comboBox.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LINE-TYPE"));
        add(comboLineType.comboBox);

        ForegroundComboBox = new ColorComboBox(true, true);
        ForegroundComboBox.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LINE-COLOR"));
        add(ForegroundComboBox);

        label = new smallButtonLabel(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("FILL:"));
        mysize = new Dimension(45, 12);
        label.setMinimumSize(mysize);
        label.setMaximumSize(mysize);
        label.setPreferredSize(mysize);

        add(label);


        BackgroundComboBox = new ColorComboBox(true, false);
        BackgroundComboBox.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("FILL-COLOR"));
        add(BackgroundComboBox);


        label = new smallButtonLabel(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("TEXT:"));
        // The text label is 55 pixels wide instead of 45.
        mysize = new Dimension(55, 12);
        label.setMinimumSize(mysize);
        label.setMaximumSize(mysize);
        label.setPreferredSize(mysize);

        add(label);


        TextColorComboBox = new ColorComboBox(true, false, true);
        TextColorComboBox.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("TEXT-COLOR"));
        add(TextColorComboBox);

        // Called at this point so the font chooser sits between the text color combo and the font
        // style combo; a later addFontFamily call puts a new chooser back at the same index.
        addFontFamily();


        fontType = new FontTypeComboBox();
        fontType.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("FONT-STYLE"));
        add(fontType);


        fontSize = new FontSizeComboBox();
        fontSize.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("FONT-SIZE"));
        add(fontSize);


        // Runs before setDefaultFont and init, both of which read font values back from
        // getCreationString.
        getCreationString.setInitFont();

        setDefaultFont();


        // Glue after the last control keeps all controls packed to the left when the bar is wider
        // than they need.
        add(Box.createHorizontalGlue());

        // Must come last, after every combo it touches has been created.
        init();

    }

    /**
     * Resets every control from the creation defaults, first stroke and fill, then text; it
     * ignores the current selection.
     */
    public final void init() {
        refreshStrokeAndFillSettings();
        refreshTextSettings();
    }

    /**
     * Selects the first font whose family (old mode) or registered name (new mode) equals myfont,
     * ignoring case. If nothing matches, the chooser keeps its current item.
     */
    public void setFontFamily(String myfont) {
        Font myf = null;
        if (!ProjectData.NewFonts) {
            for (Font f : fonts)
                if (f.canDisplayUpTo(f.getName()) == -1 && f.getFamily().equalsIgnoreCase(myfont)) {
                    myf = f;
                    break;
                }
        } else {
            try {
                for (String f : data.fonts)
                    if (f.equalsIgnoreCase(myfont)) {
                        // Builds a TrueType font from a temporary copy of the registered font
                        // file. Any failure, including one partway through the loop, is swallowed
                        // and leaves myf null.
                        myf = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(data.fontsTTF.getFontFilePath(f)));
                        break;
                    }
            } catch (Exception e) {
            }
            // Falls back to a logical font name, created plain at 14 points; the size does not
            // matter for matching in the chooser.
            if (myf == null && Arrays.asList(ProjectData.logicalFonts).contains(myfont))
                myf = new Font(myfont, Font.PLAIN, 14);
        }
        if (myf != null) {
            // The flag is raised before setSelectedItem and lowered after, so the chooser can tell
            // this selection apart from one made by the user.
            fontFamily.disableAction = true;
            fontFamily.setSelectedItem(myf);
            fontFamily.repaint();
            fontFamily.disableAction = false;
        }
    }

    /**
     * Creates a fresh FontChooser. If one already exists, it is swapped in place at the same
     * component index; on the first call the new chooser is appended.
     */
    public final void addFontFamily() {

        int index = -1;
        if (fontFamily != null) {
            // Listeners are detached before removal so the discarded chooser no longer reacts to
            // anything.
            fontFamily.removeListeners();
            index = getComponentIndex(fontFamily);
            remove(fontFamily);
        }
        fontFamily = new FontChooser();

        fontFamily.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("FONT"));
        if (index < 0)
            add(fontFamily);
        else
            add(fontFamily, index);


    }


    /**
     * Fills the whole bar with a fixed light gray (0.88 per channel, about 224,224,224) and does
     * not call super, so the background set in the constructor is never painted.
     */
    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy of the Graphics and disposes it, leaving the caller's Graphics state
        // untouched.
        Graphics2D graphic = (Graphics2D) g.create();

        UIManager.getColor("ComboBox.Background");

        graphic.setColor(new Color(0.88f, 0.88f, 0.88f));

        graphic.fillRect(0, 0, getWidth(), getHeight());
        graphic.dispose();

    }

    /**
     * Pushes the properties of the current selection into the controls. Text controls are filled
     * only when text elements are selected, and stroke and fill controls only when any elements
     * are selected. Any part with nothing to show is reset from the creation defaults by the
     * status flags checked at the end.
     */
    public void selectionChanged() {
        Boolean mystrokeStatus = false;
        Boolean mytextStatus = false;
        SVGHandle handle;
        // No handle, or a handle without a selection, means nothing is selected, so both groups
        // are refreshed from defaults.
        if ((handle = Editor.getEditor().getHandlesManager().getCurrentHandle()) == null || handle.getSelection() == null) {
            mystrokeStatus = true;
            mytextStatus = true;
        } else {

            Integer nrSelElements = getSetSelectedItemsProperties.getNumberOfSelectedElements(false);
            Integer nrSelTextElements = getSetSelectedItemsProperties.getNumberOfSelectedElements(true);


            // getNumberOfSelectedElements(true) counts the selected text elements; zero or fewer
            // means the text group falls back to defaults.
            if (nrSelTextElements <= 0) {
                mytextStatus = true;
            } else {
                String mf = getSetSelectedItemsProperties.getFontFamily();
                String ft = getSetSelectedItemsProperties.getFontType();
                String fw = getSetSelectedItemsProperties.getFontWidth();
                String fs = getSetSelectedItemsProperties.getFontSize();


                // Each text property has its own try, so a failure while resolving one of them
                // does not stop the others. An empty or missing value takes the creation default.
                try {
                    if (fs == null || fs.isEmpty())
                        fs = getCreationString.getFontSize() + "";
                } catch (Exception e) {
                }
                selectFontSize(fs);

                try {
                    if (ft == null || ft.isEmpty())
                        ft = getCreationString.getFontType();

                    if (fw == null || fw.isEmpty())
                        fw = getCreationString.getFontWeight();

                    selectFontType(ft, fw);
                } catch (Exception e) {
                }

                try {
                    if (mf == null || mf.isEmpty())
                        mf = getCreationString.getFont();

                    Font myf = null;
                    if (!ProjectData.NewFonts) {
                        for (Font f : fonts)
                            if (f.canDisplayUpTo(f.getName()) == -1 && f.getFamily().equalsIgnoreCase(mf)) {
                                myf = f;
                                break;
                            }
                    } else {
                        try {
                            for (String f : data.fonts)
                                if (f.equalsIgnoreCase(mf)) {
                                    myf = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(data.fontsTTF.getFontFilePath(f)));
                                    break;
                                }
                        } catch (Exception e) {
                        }
                        if (myf == null && Arrays.asList(ProjectData.logicalFonts).contains(mf))
                            myf = new Font(mf, Font.PLAIN, 14);
                    }
                    if (myf != null) {
                        fontFamily.disableAction = true;
                        fontFamily.setSelectedItem(myf);
                        fontFamily.repaint();
                        fontFamily.disableAction = false;
                    }

                } catch (Exception e) {
                }


                // A null text fill is shown as mixed values; the localized NONE value selects
                // index 0; url(...) selects index 1; anything else is resolved to a Color.
                String tc = getSetSelectedItemsProperties.getTextFill();
                if (null != tc) {
                    if (tc.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NONE"))) {
                        TextColorComboBox.isDifferent = false;
                        TextColorComboBox.disableAction = true;
                        TextColorComboBox.setSelectedIndex(0);
                        TextColorComboBox.repaint();
                        resourceT = null;
                        backgroundTextColor = null;
                        TextColorComboBox.disableAction = false;
                    } else {
                        if (tc.toLowerCase().startsWith("url")) {
                            String t = tc;
                            // Pulls the id between the first '#' and the last ')'. For example,
                            // "url(#grad1)" gives v1=4 and v2=10, so t is "grad1". If either mark
                            // is missing or out of order, t stays the whole value.
                            int v1 = tc.indexOf("#");
                            int v2 = tc.lastIndexOf(")");

                            if (v1 > 0 && v2 > v1) {
                                t = tc.substring(v1 + 1, v2);
                            }

                            resourceT = t;
                            TextColorComboBox.disableAction = true;
                            TextColorComboBox.setSelectedIndex(1);
                            TextColorComboBox.repaint();
                            TextColorComboBox.disableAction = false;
                        } else {
                            TextColorComboBox.disableAction = true;
                            // The color chooser resolves the value in the context of the current
                            // handle, and the result is kept in backgroundTextColor as well as
                            // shown.
                            Color c = Editor.getColorChooser().getColor(handle, tc);
                            backgroundTextColor = c;

                            TextColorComboBox.setColor(c);
                            TextColorComboBox.disableAction = false;
                        }
                    }
                } else {
                    // Null means the selection does not share one text fill: isDifferent is set
                    // and index -1 leaves the combo with no selected entry.
                    TextColorComboBox.disableAction = true;
                    TextColorComboBox.isDifferent = true;
                    TextColorComboBox.setSelectedIndex(-1);
                    TextColorComboBox.repaint();
                    resourceT = null;
                    backgroundTextColor = null;
                    TextColorComboBox.disableAction = false;
                }

            }


            // Stroke and fill are read only when the selection holds elements; otherwise
            // mystrokeStatus makes them refresh from defaults.
            if (nrSelElements > 0) {
                String mystroke = getSetSelectedItemsProperties.getStrokeWidth();
                String myDash = getSetSelectedItemsProperties.getDashArray();

                try {
                    if (mystroke != null) {
                        // Maps a width to an entry: "0" or "0.0" gives index 0; a value starting
                        // with "0.5", or exactly "0,5", gives index 1. Any other value is matched
                        // as text with the unit suffix added.
                        if (mystroke.equalsIgnoreCase("0") || mystroke.equalsIgnoreCase("0.0")) {
                            comboLineWidth.disableAction = true;
                            comboLineWidth.comboBox.setSelectedIndex(0);
                            comboLineWidth.comboBox.repaint();
                            comboLineWidth.disableAction = false;
                        } else {
                            if (mystroke.startsWith("0.5") || mystroke.equalsIgnoreCase("0,5")) {
                                comboLineWidth.disableAction = true;
                                comboLineWidth.comboBox.setSelectedIndex(1);
                                comboLineWidth.comboBox.repaint();
                                comboLineWidth.disableAction = false;
                            } else {
                                // For example, "2" becomes "2" plus the localized PT suffix, which
                                // must equal the entry's text for setSelectedItem to match it.
                                mystroke = mystroke + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("PT");
                                comboLineWidth.disableAction = true;
                                comboLineWidth.comboBox.setSelectedItem(mystroke);
                                comboLineWidth.comboBox.repaint();
                                comboLineWidth.disableAction = false;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    if (myDash != null) {
                        // A dash value of "0" selects the first entry; any other value is selected
                        // by its exact string.
                        if (myDash.equalsIgnoreCase("0")) {
                            comboLineType.disableAction = true;
                            comboLineType.comboBox.setSelectedIndex(0);
                            comboLineType.comboBox.repaint();
                            comboLineType.disableAction = false;
                        } else {
                            // The inner try lets disableAction be lowered even when
                            // setSelectedItem throws.
                            try {
                                comboLineType.disableAction = true;
                                comboLineType.comboBox.setSelectedItem(myDash);
                                comboLineType.comboBox.repaint();
                            } catch (Exception e) {

                            }
                            comboLineType.disableAction = false;
                        }
                    }
                } catch (Exception e) {
                }

                String mybackground = getSetSelectedItemsProperties.getFill();
                String mystrokec = getSetSelectedItemsProperties.getStroke();

                // Same three-way handling as the text fill, except that a url stroke selects index
                // 2 and a null stroke (mixed values) selects index 0 with isDifferent set.
                if (null != mystrokec) {
                    if (mystrokec.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NONE"))) {
                        ForegroundComboBox.disableAction = true;
                        ForegroundComboBox.isDifferent = false;
                        ForegroundComboBox.setSelectedIndex(0);
                        ForegroundComboBox.repaint();
                        resourceF = null;
                        foregroundColor = null;
                        ForegroundComboBox.disableAction = false;
                    } else {
                        if (mystrokec.toLowerCase().startsWith("url")) {
                            String t = mystrokec;
                            int v1 = mystrokec.indexOf("#");
                            int v2 = mystrokec.lastIndexOf(")");

                            if (v1 > 0 && v2 > v1) {
                                t = mystrokec.substring(v1 + 1, v2);
                            }

                            resourceF = t;
                            ForegroundComboBox.disableAction = true;
                            ForegroundComboBox.setSelectedIndex(2);
                            ForegroundComboBox.repaint();
                            ForegroundComboBox.disableAction = false;
                        } else {
                            ForegroundComboBox.disableAction = true;
                            Color c = Editor.getColorChooser().getColor(handle, mystrokec);
                            foregroundColor = c;
                            ForegroundComboBox.setColor(c);
                            ForegroundComboBox.disableAction = false;
                        }
                    }
                } else {
                    ForegroundComboBox.disableAction = true;
                    ForegroundComboBox.isDifferent = true;
                    ForegroundComboBox.setSelectedIndex(0);
                    ForegroundComboBox.repaint();
                    resourceF = null;
                    foregroundColor = null;
                    ForegroundComboBox.disableAction = false;
                }


                // Fill follows the stroke rules exactly: NONE gives index 0, url(#id) gives index
                // 2 and stores the id in resourceB, null means mixed values.
                if (null != mybackground) {
                    if (mybackground.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NONE"))) {
                        BackgroundComboBox.isDifferent = false;
                        BackgroundComboBox.disableAction = true;
                        BackgroundComboBox.setSelectedIndex(0);
                        BackgroundComboBox.repaint();
                        resourceB = null;
                        backgroundColor = null;
                        BackgroundComboBox.disableAction = false;
                    } else {
                        if (mybackground.toLowerCase().startsWith("url")) {
                            String t = mybackground;
                            int v1 = mybackground.indexOf("#");
                            int v2 = mybackground.lastIndexOf(")");

                            if (v1 > 0 && v2 > v1) {
                                t = mybackground.substring(v1 + 1, v2);
                            }

                            resourceB = t;
                            BackgroundComboBox.disableAction = true;
                            BackgroundComboBox.setSelectedIndex(2);
                            BackgroundComboBox.repaint();
                            BackgroundComboBox.disableAction = false;
                        } else {
                            BackgroundComboBox.disableAction = true;
                            Color c = Editor.getColorChooser().getColor(handle, mybackground);
                            backgroundColor = c;
                            BackgroundComboBox.setColor(c);
                            BackgroundComboBox.disableAction = false;
                        }
                    }
                } else {
                    BackgroundComboBox.disableAction = true;
                    BackgroundComboBox.isDifferent = true;
                    BackgroundComboBox.setSelectedIndex(0);
                    BackgroundComboBox.repaint();
                    resourceB = null;
                    backgroundColor = null;
                    BackgroundComboBox.disableAction = false;
                }
            } else {
                // No selected elements of any kind, so the stroke and fill controls return to
                // their defaults.
                mystrokeStatus = true;
            }
        }


        // Runs after the branches above, so the defaults are applied only to groups that got no
        // values from the selection.
        if (mystrokeStatus) {
            refreshStrokeAndFillSettings();
        }

        if (mytextStatus) {
            refreshTextSettings();
        }

    }


    /**
     * Clears the stored text paint, then sets style, family and size from getCreationString. The
     * text color checks run in order, and a later one overrides an earlier one.
     */
    private void refreshTextSettings() {

        resourceT = null;
        backgroundTextColor = null;

        selectFontType(getCreationString.getFontType(), getCreationString.getFontWeight());

        setDefaultFont();

        selectFontSize(getCreationString.getFontSize() + "");

        // Neither a default color nor a gradient gives index 0.
        if (getCreationString.getFTextColor() == null && getCreationString.getFTextGrad() == null) {
            TextColorComboBox.disableAction = true;
            TextColorComboBox.isDifferent = false;
            TextColorComboBox.setSelectedIndex(0);
            TextColorComboBox.repaint();
            TextColorComboBox.disableAction = false;
        }
        // Also falls back to index 0 when the text color is marked as not set; the color check
        // that follows still overrides this if a color exists.
        if (!getCreationString.getFTextColorSet()) {
            TextColorComboBox.disableAction = true;
            TextColorComboBox.isDifferent = false;
            TextColorComboBox.setSelectedIndex(0);
            TextColorComboBox.repaint();
            TextColorComboBox.disableAction = false;
        }

        // A default color wins over a gradient; only when there is no color does a gradient select
        // index 1.
        if (getCreationString.getFTextColor() != null) {
            TextColorComboBox.disableAction = true;
            TextColorComboBox.setColor(getCreationString.getFTextColor());
            TextColorComboBox.repaint();
            TextColorComboBox.disableAction = false;
        } else {
            if (getCreationString.getFTextGrad() != null) {
                TextColorComboBox.disableAction = true;
                TextColorComboBox.setSelectedIndex(1);
                TextColorComboBox.repaint();
                TextColorComboBox.disableAction = false;
            }
        }

    }


    /**
     * Clears all stored stroke and fill paint, then applies the creation defaults. A color wins
     * over a gradient, and neither gives index 0. Line width and dash come from the editor's
     * current settings.
     */
    private void refreshStrokeAndFillSettings() {

        resourceB = null;
        backgroundColor = null;
        resourceF = null;
        foregroundColor = null;

        if (getCreationString.getFColor() == null && getCreationString.getFGradWithCheck() == null) {
            ForegroundComboBox.disableAction = true;
            ForegroundComboBox.isDifferent = false;
            ForegroundComboBox.setSelectedIndex(0);
            ForegroundComboBox.repaint();
            ForegroundComboBox.disableAction = false;
        }

        if (getCreationString.getFColor() != null) {
            ForegroundComboBox.disableAction = true;
            ForegroundComboBox.setColor(getCreationString.getFColor());
            ForegroundComboBox.repaint();
            ForegroundComboBox.disableAction = false;

        } else {
            // Gradient defaults are read through getFGradWithCheck and getBGradWithCheck and
            // select index 2, matching the url case in selectionChanged.
            if (getCreationString.getFGradWithCheck() != null) {
                ForegroundComboBox.disableAction = true;
                ForegroundComboBox.setSelectedIndex(2);
                ForegroundComboBox.repaint();
                ForegroundComboBox.disableAction = false;
            }
        }

        if (getCreationString.getBColor() == null && getCreationString.getBGradWithCheck() == null) {
            BackgroundComboBox.disableAction = true;
            BackgroundComboBox.isDifferent = false;
            BackgroundComboBox.setSelectedIndex(0);
            BackgroundComboBox.repaint();
            BackgroundComboBox.disableAction = false;
        }

        if (getCreationString.getBColor() != null) {
            BackgroundComboBox.disableAction = true;
            BackgroundComboBox.setColor(getCreationString.getBColor());
            BackgroundComboBox.repaint();
            BackgroundComboBox.disableAction = false;

        } else {
            if (getCreationString.getBGradWithCheck() != null) {
                BackgroundComboBox.disableAction = true;
                BackgroundComboBox.setSelectedIndex(2);
                BackgroundComboBox.repaint();
                BackgroundComboBox.disableAction = false;
            }
        }

        // Width and dash use the same mapping as in selectionChanged, but read the editor's
        // current line settings instead of element attributes.
        String mystroke = Editor.getEditor().lineThickness;
        String myDash = Editor.getEditor().lineDash;
        try {
            if (mystroke != null) {
                if (mystroke.equalsIgnoreCase("0") || mystroke.equalsIgnoreCase("0.0")) {
                    comboLineWidth.disableAction = true;
                    comboLineWidth.comboBox.setSelectedIndex(0);
                    comboLineWidth.comboBox.repaint();
                    comboLineWidth.disableAction = false;
                } else {
                    if (mystroke.startsWith("0.5") || mystroke.equalsIgnoreCase("0,5")) {
                        comboLineWidth.disableAction = true;
                        comboLineWidth.comboBox.setSelectedIndex(1);
                        comboLineWidth.comboBox.repaint();
                        comboLineWidth.disableAction = false;
                    } else {
                        mystroke = mystroke + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("PT");
                        comboLineWidth.disableAction = true;
                        comboLineWidth.comboBox.setSelectedItem(mystroke);
                        comboLineWidth.comboBox.repaint();
                        comboLineWidth.disableAction = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            if (myDash != null) {
                if (myDash.equalsIgnoreCase("0")) {
                    comboLineType.disableAction = true;
                    comboLineType.comboBox.setSelectedIndex(0);
                    comboLineType.comboBox.repaint();
                    comboLineType.disableAction = false;
                } else {
                    try {
                        comboLineType.disableAction = true;
                        comboLineType.comboBox.setSelectedItem(myDash);
                        comboLineType.comboBox.repaint();
                    } catch (Exception e) {

                    }
                    comboLineType.disableAction = false;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Uses the same lookup as setFontFamily, with the family name from
     * getCreationString.getFont(). If no font matches, the chooser keeps whatever it showed
     * before.
     */
    public final void setDefaultFont() { //it is possible that default font is not in the list, for example "Helvetica".
        String defaultFontName = getCreationString.getFont();

        Font myf = null;
        if (!ProjectData.NewFonts) {
            for (Font f : fonts)
                if (f.canDisplayUpTo(f.getName()) == -1 && f.getFamily().equalsIgnoreCase(defaultFontName)) {
                    myf = f;
                    break;
                }
        } else {
            try {
                for (String f : data.fonts)
                    if (f.equalsIgnoreCase(defaultFontName)) {
                        myf = Font.createFont(Font.TRUETYPE_FONT, data.getTmpFontFile(data.fontsTTF.getFontFilePath(f)));
                        break;
                    }
            } catch (Exception e) {
            }
            if (myf == null && Arrays.asList(ProjectData.logicalFonts).contains(defaultFontName))
                myf = new Font(defaultFontName, Font.PLAIN, 14);
        }
        if (myf != null) {
            fontFamily.disableAction = true;
            fontFamily.setSelectedItem(myf);
            fontFamily.repaint();
            fontFamily.disableAction = false;
        }
    }

    /**
     * Combines style and weight into one index: normal 0, italic 1, oblique 2, plus 3 for bold.
     * Italic with bold gives 4. An unknown or missing style counts as normal. Both are compared
     * with localized bundle strings, ignoring case.
     */
    public void selectFontType(String ft, String fw) {

        int ind = 0;

        if (null != ft && !ft.isEmpty()) {
            if (ft.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NORMAL"))) {
                ind = 0;
            }
            if (ft.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("ITALIC"))) {
                ind = 1;
            }
            if (ft.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("OBLIQUE"))) {
                ind = 2;
            }
        }

        if (null != fw && !fw.isEmpty()) {
            if (fw.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("BOLD"))) {
                ind = ind + 3;
            }
        }
        try {
            // This combo uses isDisabled rather than disableAction, raised around the change. Any
            // exception, such as an index out of range, is swallowed.
            fontType.isDisabled = true;
            fontType.setSelectedIndex(ind);
            fontType.repaint();
            fontType.isDisabled = false;
        } catch (Exception e) {
        }
    }

    /**
     * Selects a size by its text after stripping the localized PT suffix; for example, "12" plus
     * PT becomes "12". Any exception is swallowed, leaving the combo as it was.
     */
    private void selectFontSize(String fs) {
        try {
            fontSize.isDisabled = true;
            fontSize.setSelectedItem(fs.replace(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("PT"), ""));
            fontSize.repaint();
            fontSize.isDisabled = false;
        } catch (Exception e) {
        }
    }

}
