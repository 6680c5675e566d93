/*
 * A Swing panel that browses three SVG component libraries, one per tab: the built-in library, the
 * user library and the project's MasterComponents folder. It lets the user preview components,
 * edit their parameters, copy, save, create and delete them, and insert them into the editor's
 * current canvas. Tab changes and label clicks call zobraz, which lists the chosen directory,
 * renders or reuses PNG thumbnails and fills a grid of labels. Clicking a label resolves its file
 * through getFileName, then loadPreview shows it in the preview canvas and updatePropertySheet
 * fills the property sheet. The shared state is isMenu (category list or component list), dir (the
 * open category), selectedIndex (position in labels) and document (the previewed SVG). Every
 * preview and edit passes through one fixed temp file, which the save, copy and insert buttons
 * then write out or copy.
 */
package org.renvimex.editor.newLibrary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import objects.AttrComponent;
import objects.AttrComponentInside;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.propertyview.SubAbstractNode;
import org.renvimex.editor.svgeditor.svglib.svgImport.importSVG;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.awt.Mnemonics;
import org.openide.explorer.propertysheet.PropertySheetView;
import org.openide.util.Exceptions;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * The grid's column count is derived from getWidth(), so zobraz gives a sensible layout only after
 * the panel has its real size. The main constructor fixes that size before its first zobraz call.
 */
public class NewLibraryInternalPanel extends javax.swing.JPanel {

    /**
     * Shared helper used by the insert button to read and stamp component attributes. Other
     * handlers create their own local instance instead.
     */
    newLibrarySVGstuff svgstuff = new newLibrarySVGstuff();
    /**
     * Each constructor creates the sheet, but only the main constructor adds it to jPanelProp.
     */
    private final PropertySheetView propertySheetView;

    /**
     * When true, the grid lists category folders and the toolbar offers new and delete category.
     * When false, it lists the SVG components of dir, with a Back tile at label 0. The tab
     * listener resets this flag on every tab change.
     */
    boolean isMenu = true;

    /**
     * Root for the MasterComponents folder and the key that getProject passes to the data module.
     */
    public File projectDir = null;
    /**
     * In selection-only mode the master-components tab and the toolbar are removed, and a
     * component click runs the replace-master-component flow instead of previewing.
     */
    Boolean isSelectionOnly = false;
    /**
     * Records the library file chosen in the selection-only replace flow.
     */
    File selectedFile = null;

    /**
     * These three fields record the arguments of the most recent zobraz call.
     */
    Boolean zobraz1 = false;
    Boolean zobraz2 = false;
    Boolean zobraz3 = false;

    /**
     * Dialog hosting this panel; insert, open, cancel and a completed master save hide it.
     */
    JDialog rodic;

    /**
     * A label with emptyBorder is unselected. The compound raised-over-lowered bevel marks the
     * selected label.
     */
    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
    Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);

    /**
     * In selection-only mode this is the panel whose selected master component gets replaced. Its
     * getFileName(false, true) supplies the target file.
     */
    NewLibraryInternalPanel rodicForSelection = null;

    private JTabbedPane defaultPanel;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButtonBar1;
    private JButton jButtonBar2;
    private JLabel jLabelName;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanelProp;
    private JSVGCanvas jSVGCanvasPreview;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    /**
     * Index into labels, or -1 for none. In component view 0 is the Back tile, so the first
     * component is 1. This is also the ordinal that getFileName uses to find the file.
     */
    public int selectedIndex = -1;
    /**
     * comboImagesComp, comboStringsComp and labels are parallel arrays rebuilt by every zobraz
     * call, all of the same length. comboStringsComp holds folder names in menu mode and file
     * names without ".svg" otherwise.
     */
    private ImageIcon[] comboImagesComp;
    private String[] comboStringsComp;
    private JLabel[] labels;
    /**
     * The open category, used as a relative folder under both the built-in and user library roots.
     * It is replaced by the clicked folder name or by a copy dialog's category.
     */
    String dir = "Buttons";
    /**
     * One listener instance is attached to every label that zobraz creates.
     */
    MyMouseListener myListener = new MyMouseListener();
    /**
     * Thumbnail edge in pixels. zobraz reserves iconSize + 20 = 100 pixels per grid column.
     */
    int iconSize = 80;
    /**
     * Width in pixels kept for the preview and property column whenever a component list is shown.
     */
    int sizeOfRightPanel = 300;

    /**
     * The SVG currently previewed and edited through the property sheet. It is null after a failed
     * load.
     */
    SVGDocument document;

    /** Builds the widgets without sizing or wiring the tab listener. */
    public NewLibraryInternalPanel()
    {
        initComponents();

        // The sheet is not added to jPanelProp here, so a panel built this way shows no property
        // editor and has no tab listener.
        propertySheetView = new PropertySheetView();
    }

    /**
     * Main constructor. Sizes the panel, builds the widgets, attaches the
     * property sheet and the tab listener, and shows the first tab.
     *
     * @param sirka  widget width in pixels
     * @param vyska  widget height in pixels
     * @param rodic  parent dialog, hidden when the panel is done
     * @param projectDir  project directory for loading local components
     * @param isSelectionOnly  whether this is only used for selecting components
     * @param rodicForSelection parent panel for selection-only mode
     */
    public NewLibraryInternalPanel(int sirka, int vyska, JDialog rodic, File projectDir, Boolean isSelectionOnly, NewLibraryInternalPanel rodicForSelection) 
    {
        // All four sizes are pinned to the same dimension, so getWidth() already returns sirka
        // when the first zobraz call computes the grid columns.
        this.setSize(sirka, vyska);
        this.setPreferredSize(new Dimension(sirka, vyska));
        this.setMinimumSize(new Dimension(sirka, vyska));
        this.setMaximumSize(new Dimension(sirka, vyska));

        this.projectDir = projectDir;
        this.rodicForSelection = rodicForSelection;
        this.rodic = rodic;
        // The widgets must exist before the selection-only trimming and the button hiding below.
        initComponents();
        this.isSelectionOnly = isSelectionOnly;

        // Removing tab 2 leaves only the built-in and user tabs. Hiding jPanel6 removes the
        // new-category, delete and import toolbar.
        if (isSelectionOnly)
        {
            defaultPanel.remove(2);
            jPanel6.setVisible(false);
        }
        // Tab 0 is shown first and has no use for these three buttons; updateButtonState applies
        // the same rule later.
        jButton3.setVisible(false);
        jButton4.setVisible(false);
        jButton5.setVisible(false);
        // A divider at the full width hides the right column until a component list is opened.
        jSplitPane1.setDividerLocation(sirka);

        // remove the last child of the property sheet's first component
        propertySheetView = new PropertySheetView();
        // The inner structure of PropertySheetView belongs to the library. If it differs, the
        // exception is swallowed and the sheet is added unchanged.
        try
        {
            Component comp = propertySheetView.getComponent(0);
            JPanel kk = (JPanel)comp;
            Component comp1 = kk.getComponent(kk.getComponentCount()-1);
            kk.remove(comp1);
        }
        catch(Exception ex)
        {}
        jPanelProp.add(propertySheetView);

        // Each tab change maps the tab index to a library. Tabs 0 and 1 always return to their
        // category level, even if a category was open before. Tab 2 has no category level, so
        // isMenu is false and the master components are listed directly.
        ChangeListener listener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                int t = defaultPanel.getSelectedIndex();
                if (t==0)
                {
                    isMenu = true;
                    zobraz(false, false, false);
                }
                else if (t==1)
                {
                    isMenu=true;
                    zobraz(true, false, false);
                }
                else if (t==2)
                {
                    isMenu=false;
                    zobraz(false, false, true);
                }
                updateButtonState();
            }
        };
        defaultPanel.addChangeListener(listener);
        // Builds the initial category grid for tab 0.
        zobraz(false, false, false);
    }

    /** Rebuilds the view and refreshes the button state after an external change. */
    public void reset()
    {
        // Rebuilds the grid for the current tab, keeping isMenu and dir, then reapplies the button
        // and divider rules.
        refreshZobraz();
        updateButtonState();
    }
    
    private void updateDividerLocation()
    {
        // With a width of 900, the component view puts the divider at 600, leaving the 300-pixel
        // right column. Menu and selection-only views push it to 900, which hides the column.
        if (!isMenu && !isSelectionOnly)
            jSplitPane1.setDividerLocation(this.getWidth() - sizeOfRightPanel);
        else
            jSplitPane1.setDividerLocation(this.getWidth());
    }

    private void updateButtonState() 
    {
        // Runs first so every change of tab or isMenu also moves the divider.
        updateDividerLocation();
        int t = defaultPanel.getSelectedIndex();

        // On tab 0 only insert and copy remain. On tab 1 buttons 3 to 5 appear and the toolbar
        // text depends on isMenu. On tab 2 jButton2 starts disabled until processParametereChange
        // re-enables it after a parameter edit.
        if (t == 0)
        {
            jButton3.setVisible(false);
            jButton4.setVisible(false);
            jButton5.setVisible(false);
            jButton1.setEnabled(true);
            jButton2.setEnabled(true);
        }
        else if (t == 1)
        {
            jButton3.setVisible(true);
            jButton4.setVisible(true);
            jButton5.setVisible(true);
            jButton1.setEnabled(true);
            jButton2.setEnabled(true);
            // At the category level the toolbar offers new and delete category, with import
            // hidden. Inside a category it offers back and new component, with import visible.
            if (isMenu)
            {
                jButtonBar1.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("newCategory"));
                jButtonBar2.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("deletecategory"));
                jButton7.setVisible(false);
            }
            else
            {
                jButtonBar1.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("back"));
                jButtonBar2.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("newcomponent"));
                jButton7.setVisible(true);
            }
        }
        else if (t == 2)
        {
            jButton3.setVisible(true);
            jButton4.setVisible(true);
            jButton5.setVisible(true);
            jButton1.setEnabled(true);
            jButton2.setEnabled(false);
        }
        // Tab 2 relabels buttons 3 and 4 for the usage and replace actions. Other tabs restore
        // their default localized texts.
        if (t==2)
        {
            jButton3.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("usage"));
            jButton4.setText(ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("Replace"));
        }
        else
        {
            Mnemonics.setLocalizedText(jButton3, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton3.text")); // NOI18N
            Mnemonics.setLocalizedText(jButton4, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton4.text")); // NOI18N
        }
    }

    /** Builds the split pane with the tabbed icon grids on the left and preview controls on the right. */
    private void initComponents() 
    {

        jSplitPane1 = new JSplitPane();
        defaultPanel = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jButtonBar1 = new JButton();
        jButtonBar2 = new JButton();
        jButton7 = new JButton();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jPanel4 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jPanel5 = new JPanel();
        jPanel3 = new JPanel();
        jButton2 = new JButton();
        jButton1 = new JButton();
        jSVGCanvasPreview = new JSVGCanvas();
        jLabelName = new JLabel();
        jButton6 = new JButton();
        jPanelProp = new JPanel();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();

        setBackground(new Color(255, 255, 255));

        // A resize only moves the divider; the icon grid keeps its column count until the next
        // zobraz.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                updateDividerLocation();
            }
        });

        // Temporary value that the main constructor overrides with the panel width.
        jSplitPane1.setDividerLocation(450);

        defaultPanel.setBackground(new Color(255, 255, 255));
        defaultPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));

        // A placeholder layout; zobraz replaces it with a GridLayout whenever it fills this grid.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 573, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 460, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(jPanel1);

        // Tab 0: the built-in library, displayed in jPanel1.
        defaultPanel.addTab(org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jScrollPane1.TabConstraints.tabTitle"), jScrollPane1); // NOI18N

        jPanel6.setBackground(new Color(255, 255, 255));

        Mnemonics.setLocalizedText(jButtonBar1, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButtonBar1.text")); // NOI18N
        // Toolbar first button. At the category level it creates a category folder; inside a
        // category it acts as Back.
        jButtonBar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (isMenu) {
                    String title = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("newCategory");
                    String newtit = (String) JOptionPane.showInputDialog(
                            NewLibraryInternalPanel.this, ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("newCatMsg"),
                                    title,
                                    JOptionPane.PLAIN_MESSAGE,
                                    null,
                                    null,
                                    "NewCategory");

                    // A cancelled dialog returns null and is ignored, as is an empty name. mkdirs
                    // returns false when the folder already exists or cannot be made, and then the
                    // grid is not rebuilt.
                    if ((newtit != null) && (newtit.length() > 0)) {
                        File adr = new File(data.getLibDir(), newtit);
                        if (adr.mkdirs()) {
                            zobraz(true, false, false);
                        }
                    }
                } else {
                    // Leaves the category and shows the user library's folder list again.
                    isMenu = true;
                    zobraz(true, false, false);
                }
            }
        });

        Mnemonics.setLocalizedText(jButtonBar2, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButtonBar2.text")); // NOI18N
        jButtonBar2.addAncestorListener(new AncestorListener() {
            public void ancestorMoved(AncestorEvent evt) {
            }
            public void ancestorAdded(AncestorEvent evt) {
            }
            public void ancestorRemoved(AncestorEvent evt) {
            }
        });
        // Toolbar second button. At the category level it deletes a chosen user category; inside a
        // category it creates an empty component file.
        jButtonBar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (isMenu) {
                    //    Smaz kategorii!!

                    File tmp1 = new File(data.getLibDir());
                    // The list dialog below is offered only when the user library folder exists
                    // and has entries.
                    File[] tmp = tmp1.listFiles();
                    if ((tmp != null) && (tmp.length > 0)) {
                        try {
                            // Sorting ignores case, so the choices appear alphabetically. A sort
                            // failure is ignored and the listing order is kept.
                            Arrays.sort(tmp, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    return ((File) o1).getName().compareToIgnoreCase(((File) o2).getName());
                                }
                            });
                        } catch (Exception ex) {
                        }
                        // Two passes: the first counts folders to size the array, the second fills
                        // it with folder names.
                        int tt = 0;
                        for (int i = 0; i < tmp.length; i++) {
                            if (tmp[i].isDirectory()) {
                                tt++;
                            }
                        }
                        String[] cat = new String[tt];
                        int t = 0;
                        for (int i = 0; i < tmp.length; i++) {
                            if (tmp[i].isDirectory()) {
                                cat[t] = tmp[i].getName();
                                t++;
                            }
                        }
                        String title = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("deletecategory");
                        // The combo dialog preselects the first category and returns null on
                        // cancel.
                        String newtit = (String) JOptionPane.showInputDialog(
                                null, ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("deletecategorymsg"),
                                        title,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null, cat,
                                        cat[0]);

                        if (newtit != null && !newtit.isEmpty()) {
                            // The whole folder tree is removed. An IOException is ignored and the
                            // grid is rebuilt anyway.
                            for (int i = 0; i < tmp.length; i++) {
                                if (tmp[i].isDirectory() && tmp[i].getName().equals(newtit)) {
                                    try {
                                        FileUtils.deleteDirectory(tmp[i]);
                                    } catch (IOException ex) {
                                    }
                                    zobraz(true, false, false);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    String title = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("titleNewComponentName");
                    String newtit = (String) JOptionPane.showInputDialog(
                            NewLibraryInternalPanel.this, ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("msgNewComponentName"),
                                    title,
                                    JOptionPane.PLAIN_MESSAGE,
                                    null,
                                    null,
                                    "NewComponent");

                    if ((newtit != null) && (newtit.length() > 0)) {
                        // The extension check ignores case: "Pump" becomes "Pump.svg", while
                        // "Pump.SVG" is kept as typed.
                        if (!newtit.toLowerCase().endsWith(".svg")) {
                            newtit += ".svg";
                        }
                        // The new file goes into the open category of the user library. A file of
                        // the same name is overwritten because FileOutputStream truncates it.
                        File adr = new File(data.getLibDir(), dir);
                        File file = new File(adr, newtit);
                        // The format arguments fill width 640, viewBox "0 0 640 480" and height
                        // 480. The unique id is the first ten characters of a random UUID with its
                        // hyphens removed.
                        String svg = String.format("<svg contentScriptType=\"text/ecmascript\" zoomAndPan=\"magnify\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:renvimex=\"http://www.hmi-vendor.example\" contentStyleType=\"text/css\" " + "version=\"1.1\" width=\"%d\" inkscape:textFontSize=\"fsize/elementScale\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" " + "preserveAspectRatio=\"xMidYMid meet\" viewBox=\"0 0 %d %d\" height=\"%d\" xmlns=\"http://www.w3.org/2000/svg\" " + "inkscape:componentData=\"{&quot;name&quot;:&quot;Display&quot;,&quot;desc&quot;:&quot;Digital display&quot;," + "&quot;author&quot;:&quot;Acme Widgets&quot;,&quot;uniqueID&quot;:&quot;%s&quot;}\"><defs/></svg>",
                                640, 640, 480, 480,
                                UUID.randomUUID().toString().replace("-", "").substring(0, 10));
                        BufferedWriter bWriter = null;
                        try {
                            // Writes the template as UTF-8, then rebuilds the grid so the new
                            // component appears with a freshly rendered thumbnail.
                            bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                            bWriter.write(svg, 0, svg.length());
                            bWriter.flush();
                            bWriter.close();
                            zobraz(true, false, false);
                        } catch (IOException ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        });

        Mnemonics.setLocalizedText(jButton7, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton7.text")); // NOI18N
        // Imports into the open category through newLibraryImportComponent, then rebuilds the
        // current tab's grid.
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newLibraryImportComponent nic = new newLibraryImportComponent();
                nic.doImport(dir);
                refreshZobraz();
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jButtonBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jButtonBar2, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(jButton7).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the three toolbar buttons one shared width; the later linkSize call does the same
        // for height.
        jPanel6Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton7, jButtonBar1, jButtonBar2});

        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGap(1, 1, 1).addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jButtonBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton7)))
        );

        jPanel6Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButton7, jButtonBar1, jButtonBar2});

        jPanel4.setBackground(new Color(255, 255, 255));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 573, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 425, Short.MAX_VALUE)
        );

        jScrollPane2.setViewportView(jPanel4);

        // jPanel7 wraps the user-library scroll pane with 7-pixel gaps above and below.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE).addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE).addGap(0, 0, 0)))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 450, Short.MAX_VALUE).addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addGap(7, 7, 7).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE).addGap(7, 7, 7)))
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, 427, Short.MAX_VALUE).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tab 1: the user library, displayed in jPanel4 under the jPanel6 toolbar.
        defaultPanel.addTab(org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N

        jPanel5.setBackground(new Color(255, 255, 255));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 573, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 460, Short.MAX_VALUE)
        );

        jScrollPane3.setViewportView(jPanel5);

        // Tab 2: the project master components, displayed in jPanel5.
        defaultPanel.addTab(org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jScrollPane3.TabConstraints.tabTitle"), jScrollPane3); // NOI18N

        jSplitPane1.setLeftComponent(defaultPanel);

        jPanel3.setBackground(new Color(255, 255, 255));

        Mnemonics.setLocalizedText(jButton2, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton2.text")); // NOI18N
        // jButton2 acts by tab. On tab 0 it copies the built-in component into the user library.
        // On tab 1 it saves the edited component over its library file. On tab 2 it saves the
        // master component after a change review.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (defaultPanel.getSelectedIndex() == 0) {
                    // Writes the current document, including any property edits, to the temp file,
                    // which is the source of the copy.
                    processParametereChange();
                    File orig = getTempSvgFile();

                    File origFile = new File(getFileName(false, false));
                    String dialogFileName = origFile.getName();
                    // The copy dialog opens 30 pixels right of and below the parent's screen
                    // position.
                    Point dialogLocation = new Point(getParent().getLocationOnScreen().x + 30, getParent().getLocationOnScreen().y + 30);
                    copyLibraryComponentDialog cl = new copyLibraryComponentDialog(
                        (JFrame) WindowManager.getDefault().getMainWindow(), true, 
                        dialogFileName,
                        getCategoryName(),
                        dialogLocation);
                    cl.setVisible(true);

                    // outFile stays null when the dialog is cancelled.
                    if (cl.outFile != null) {
                        try {
                            FileUtils.copyFile(orig, cl.outFile);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        
                        // Selecting tab 1 fires the tab listener, which sets isMenu to true and
                        // rebuilds the category grid. The assignments that follow must come after
                        // it so the chosen category's component list is shown instead.
                        defaultPanel.setSelectedIndex(1);
                        dir = cl.category;
                        isMenu = false;
                        zobraz(true, false, false);

                        loadPreview(cl.outFile.getAbsolutePath());
                        updatePropertySheet();
                        
                        if (selectedIndex>=0 && labels.length > selectedIndex)
                            labels[selectedIndex].setBorder(emptyBorder);

                        // Finds the copy's label by name, for example "Valve_2.svg" → "Valve_2".
                        // The search starts at 1 to skip Back, and if nothing matches
                        // selectedIndex keeps its previous value.
                        String dialogFileName3 = cl.outFile.getName().replace(".svg", "");
                        
                        for (int i=1; i < labels.length; i++)
                        {
                            if (comboStringsComp[i] != null && comboStringsComp[i].equals(dialogFileName3))
                            {
                                selectedIndex = i;
                                break;
                            }
                        }
                        if (labels.length > selectedIndex)
                            labels[selectedIndex].setBorder(compound);
                    }
                } 
                else if (defaultPanel.getSelectedIndex() == 1) 
                {
                    // On tab 1 the document is serialized to the temp file and that file is copied
                    // over the selected library SVG. FileUtils.copyFile keeps the temp file's
                    // timestamp by default.
                    File pom = new File(getFileName(true, false));
                    File tmp = getTempSvgFile();
                    XMLPrinter.printXML(document, tmp, null);
                    try {
                        FileUtils.copyFile(tmp, pom);
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                    }

                    // The thumbnail path is the SVG path with ".png". The old PNG is deleted and a
                    // new one is rendered from the temp file at iconSize.
                    String file = pom.getAbsolutePath().replace(".svg", ".png");
                    File f = new File(file);
                    f.delete();
                    renderThumbnail(tmp.getAbsolutePath(), file, iconSize);

                    ImageIcon itemIcon = new ImageIcon(file);

                    labels[selectedIndex].setIcon(itemIcon);
                    labels[selectedIndex].repaint();
                    jPanel4.repaint();
                    refreshZobraz();
                } 
                else if (defaultPanel.getSelectedIndex() == 2) 
                {
                    // On tab 2, NewLibraryShowChanges compares the attributes of the file on disk
                    // (atc) with the edited document (act). The file is overwritten only when that
                    // dialog reports processed.
                    String tmpts = getFileName(false, true);

                    newLibrarySVGstuff svgstuff = new newLibrarySVGstuff();
                    SVGDocument doc = svgstuff.getDoc(tmpts);
                    AttrComponent atc = svgstuff.getAttrComponent(doc);

                    AttrComponent act = svgstuff.getAttrComponent(document);

                    NewLibraryShowChanges skc = new NewLibraryShowChanges((JFrame) WindowManager.getDefault().getMainWindow(),
                    true, act, atc, false);

                    if (skc.processed) 
                    {
                        File pom = new File(getFileName(false, true));

                        File tmp = getTempSvgFile();

                        XMLPrinter.printXML(document, tmp, null);

                        try {
                            FileUtils.copyFile(tmp, pom);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }

                        String file = pom.getAbsolutePath().replace(".svg", ".png");
                        File f = new File(file);
                        f.delete();
                        renderThumbnail(tmp.getAbsolutePath(), file, iconSize);

                        ImageIcon itemIcon = new ImageIcon(file);

                        labels[selectedIndex].setIcon(itemIcon);
                        labels[selectedIndex].repaint();
                        // A confirmed master save also closes the dialog.
                        rodic.setVisible(false);
                    }
                }
            }
        });

        Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton1.text")); // NOI18N
        // jButton1 inserts the previewed component into the editor's current canvas.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Boolean complete = true;

                AttrComponent atc = svgstuff.getAttrComponent(document);

                // Each attribute of type 0 must have a value that is not null, not empty and not
                // "0"; a value of "0" counts as unfilled. Any failing attribute blocks the insert
                // and shows a warning.
                for (int i = 0; i < atc.list.size(); i++) 
                {
                    AttrComponentInside attrInside = atc.list.get(i);

                    if (attrInside.type == 0 && (attrInside.value == null || attrInside.value.isEmpty() || attrInside.value.equals("0"))) 
                    {
                        complete = false;
                    }
                }

                if (complete) 
                {
                    // The canvas import reads this temp file, which holds the previewed document.
                    // For tabs 0 and 1 it is rewritten below with the new unique id.
                    String file = getTempSvgFile().getAbsolutePath();

                    // A component from the built-in or user library gets a unique id, and a copy
                    // is stored in the project's MasterComponents folder. A tab 2 component
                    // already lives there, so it is not copied.
                    if (defaultPanel.getSelectedIndex() != 2) 
                    {
                        String id = svgstuff.addUniqueID(document);

                        File tmp = getTempSvgFile();
                        XMLPrinter.printXML(document, tmp, null);

                        boolean isMain = false;
                        if (defaultPanel.getSelectedIndex() == 1)
                            isMain = true;
                        
                        File orig = new File(getFileName(isMain, false));
                        String fn = orig.getName();
                        // Removes the four-character ".svg" suffix: "Pump.svg" with id "a1b2"
                        // becomes "Pump_a1b2.svg".
                        int t = fn.length();
                        fn = fn.substring(0, t-4);
                        fn = fn + "_" + id + ".svg";

                        File spol = new File(ensureMasterComponentsDir(), fn);
                        try {
                            FileUtils.copyFile(getTempSvgFile(), spol);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    
                    // Computes the drop point as the centre of the visible canvas area, in the
                    // coordinates returned by the transforms manager.
                    SVGCanvas cc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas();
                    Rectangle bound = cc.getScrollPane().getCanvasBounds();
                    Rectangle boundspan = cc.getScrollPane().getViewPortBounds();
                    Rectangle2D bound1 = cc.getSVGHandle().getTransformsManager().getScaledRectangle(new Rectangle2D.Double(0, 0,
                    bound.width,
                    bound.height), true);
                    Rectangle2D bound2 = cc.getSVGHandle().getTransformsManager().getScaledRectangle(new Rectangle2D.Double(-bound.x, -bound.y,
                    boundspan.width,
                    boundspan.height), true);
                    Rectangle2D.Double bt = new Rectangle2D.Double();

                    // When the canvas origin is at or right of the scroll pane origin, the scaled
                    // full-canvas rectangle is used. When it is scrolled left (negative x), the
                    // scaled viewport rectangle starting at -bound.x is used instead. The y axis
                    // follows the same rule below.
                    if (bound.x >= 0) 
                        bt.x = bound1.getX();
                    else 
                        bt.x = bound2.getX();

                    if (bound.x >= 0) 
                        bt.width = bound1.getWidth();
                    else 
                        bt.width = bound2.getWidth();
                    
                    if (bound.y >= 0)
                        bt.y = bound1.getY();
                    else
                        bt.y = bound2.getY();
                    
                    if (bound.y >= 0)
                        bt.height = bound1.getHeight();
                    else
                        bt.height = bound2.getHeight();

                    // The centre is origin plus half the size: x 100 and width 400 give 300.
                    // intValue() truncates any fraction.
                    Double tmp1 = bt.x + (bt.width / 2);
                    Double tmp2 = bt.y + (bt.height / 2);

                    Integer x1 = tmp1.intValue();
                    Integer y1 = tmp2.intValue();

                    SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                    SVGDocument document1 = handle.getCanvas().getDocument();

                    org.renvimex.editor.svgeditor.svglib.importSVG.importSVG(file, x1.floatValue(), y1.floatValue(),
                            null, handle, document1, null, 0, 1d, true);

                    rodic.setVisible(false);
                } 
                else 
                {
                    // Shown when a required attribute is unfilled; the dialog stays open.
                    JOptionPane.showMessageDialog(NewLibraryInternalPanel.this, ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("tagnotfilledmessage"), ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("tagfilled"), JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        // The preview canvas keeps a fixed 193-pixel height in the right column.
        GroupLayout jSVGCanvasPreviewLayout = new GroupLayout(jSVGCanvasPreview);
        jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
        jSVGCanvasPreviewLayout.setHorizontalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE)
        );
        jSVGCanvasPreviewLayout.setVerticalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 193, Short.MAX_VALUE)
        );

        jLabelName.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        Mnemonics.setLocalizedText(jLabelName, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jLabelName.text")); // NOI18N

        Mnemonics.setLocalizedText(jButton6, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton6.text")); // NOI18N
        // Closes the dialog without saving or inserting.
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rodic.setVisible(false);
            }
        });

        // A line-axis BoxLayout lets the single property sheet fill the panel.
        jPanelProp.setLayout(new BoxLayout(jPanelProp, BoxLayout.LINE_AXIS));

        Mnemonics.setLocalizedText(jButton3, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton3.text")); // NOI18N
        // jButton3 acts by tab. On tab 2 it opens NewLibraryShowChanges with its last flag true
        // and saves nothing. On tab 1 it copies the temp file, which holds the previewed document
        // with any edits written by processParametereChange, to a new name or category.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (defaultPanel.getSelectedIndex() == 2) {
                    String tmpts = getFileName(false, true);

                    newLibrarySVGstuff svgstuff = new newLibrarySVGstuff();
                    SVGDocument doc = svgstuff.getDoc(tmpts);
                    AttrComponent atc = svgstuff.getAttrComponent(doc);

                    AttrComponent act = svgstuff.getAttrComponent(document);

                    new NewLibraryShowChanges((JFrame) WindowManager.getDefault().getMainWindow(),
                    true, act, atc, true);
                }
                else if (defaultPanel.getSelectedIndex() == 1) {
                    File orig = getTempSvgFile();

                    File origFile = new File(getFileName(true, false));
                    String dialogFileName = origFile.getName();
                    Point dialogLocation = new Point(getParent().getLocationOnScreen().x + 30, getParent().getLocationOnScreen().y + 30);
                    copyLibraryComponentDialog cl = new copyLibraryComponentDialog(
                        (JFrame) WindowManager.getDefault().getMainWindow(), true, 
                        dialogFileName,
                        getCategoryName(),
                        dialogLocation);
                    cl.setVisible(true);

                    if (cl.outFile != null) {
                        try {
                            FileUtils.copyFile(orig, cl.outFile);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        // The panel stays on tab 1, so no tab-listener reset happens. isMenu is
                        // set to false so the chosen category's components are listed.
                        dir = cl.category;
                        isMenu = false;
                        zobraz(true, false, false);

                        loadPreview(cl.outFile.getAbsolutePath());
                        if (selectedIndex >= 0 && selectedIndex < labels.length)
                            labels[selectedIndex].setBorder(emptyBorder);

                        String dialogFileName3 = cl.outFile.getName().replace(".svg", "");
                        
                        for (int i=1; i < labels.length; i++)
                        {
                            if (comboStringsComp[i] != null && comboStringsComp[i].equals(dialogFileName3))
                            {
                                selectedIndex = i;
                                break;
                            }
                        }
                        labels[selectedIndex].setBorder(compound);
                    }
                }
            }
        });

        Mnemonics.setLocalizedText(jButton4, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton4.text")); // NOI18N
        // On tab 1, jButton4 deletes the selected SVG, leaving its PNG in place; zobraz lists only
        // ".svg" names. The rebuild runs with preLoad, so the first remaining component is
        // previewed and selected.
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (defaultPanel.getSelectedIndex() == 1) {
                    File tmp = new File(getFileName(true, false));
                    tmp.delete();
                    isMenu = false;
                    zobraz(true, true, false);
                } else if (defaultPanel.getSelectedIndex() == 2) {
                    // On tab 2, jButton4 opens libraryDialog at the editor frame's screen
                    // position, passing the frame's project path and this panel.
                    Point pt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getLocationOnScreen();
                    File projects = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProjectPath();
                    libraryDialog libd = new libraryDialog((JFrame) WindowManager.getDefault().getMainWindow(), pt, projects, true, NewLibraryInternalPanel.this);
                }
            }
        });

        Mnemonics.setLocalizedText(jButton5, org.openide.util.NbBundle.getMessage(NewLibraryInternalPanel.class, "NewLibraryInternalPanel.jButton5.text")); // NOI18N
        // jButton5 opens the selected file in the editor and closes the dialog. It does nothing at
        // the category level or on tab 0; tab 2 uses the three-argument openFile.
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!isMenu) {

                    if (defaultPanel.getSelectedIndex() == 1)
                    {
                        File file = new File(getFileName(true, false));
                        Editor.getEditor().openFile(file, true);
                        rodic.setVisible(false);
                    } else if (defaultPanel.getSelectedIndex() == 2) // knihovna master komponent 
                    {

                        File file = new File(getFileName(false, true));

                        Editor.getEditor().openFile(file, true, true);

                        rodic.setVisible(false);
                    }
                }
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelProp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabelName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jSVGCanvasPreview, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jButton3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).addComponent(jButton6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).addComponent(jButton4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jButton1).addComponent(jButton5, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap())
        );

        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton1, jButton2, jButton6});

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(jLabelName).addPreferredGap(ComponentPlacement.RELATED).addComponent(jSVGCanvasPreview, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(jPanelProp, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton3).addComponent(jButton4).addComponent(jButton5)).addGap(2, 2, 2).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2).addComponent(jButton6)).addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel3);

        // The split pane fills the whole panel with no gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE).addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jSplitPane1))
        );
    }
    
    /**
     * Creates projectDir/MasterComponents on first use. A null projectDir makes File resolve the
     * name against the working directory.
     */
    private File ensureMasterComponentsDir()
    {
        File masterComponentsDir = new File(projectDir, "MasterComponents");

        if (!masterComponentsDir.exists()) {
            masterComponentsDir.mkdirs();
        }
        return masterComponentsDir;
    }

    /**
     * Resolves the absolute path of the currently-selected component,
     * looking in the user library, the built-in library or the project master components.
     *
     * @param isMyGraphLibrary true to search the user library
     * @param isProjectLibrary true to search the project master components
     * @return the absolute path, or an empty string if nothing matches
     */
    public String getFileName(Boolean isMyGraphLibrary, Boolean isProjectLibrary) 
    {
        String file = "";
        File tmp1 = null;
        // The user library wins when both flags are true; with neither flag the built-in library
        // is used.
        if (isMyGraphLibrary) {
            tmp1 = new File(data.getLibDir() + File.separatorChar + dir);
        } else if (isProjectLibrary) {
            tmp1 = ensureMasterComponentsDir();
        } else {
            tmp1 = new File(data.getRenvimexLibDir() + File.separatorChar + dir);
        }

        File[] tmp = tmp1.listFiles();

        try {
            // A failed sort is ignored and the unsorted listing is used.
            Arrays.sort(tmp, new Comparator() {

                public int compare(Object o1, Object o2) {
                    return ((File) o1).getName().compareToIgnoreCase(((File) o2).getName());
                }
            });
        } catch (Exception ex) {
        }
        int t = 0;

        // In component view label 0 is Back, so counting starts at 1 to keep the count aligned
        // with label indexes.
        if (!isMenu) {
            t = 1;
        }

        // Only ".svg" names advance the count. With a sorted listing "a.png, a.svg, B.svg" and
        // selectedIndex 2, "a.svg" counts as 1 and "B.svg" as 2, so B.svg is returned.
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].getName().toString().endsWith(".svg")) {
                if (t == selectedIndex) {
                    if (isMyGraphLibrary) {
                        file = data.getLibDir() + File.separatorChar + dir + File.separatorChar + tmp[i].getName();
                    } else if (isProjectLibrary) {
                        file = ensureMasterComponentsDir().getAbsolutePath() + File.separatorChar + tmp[i].getName();
                    } else {
                        file = data.getRenvimexLibDir() + File.separatorChar + dir + File.separatorChar + tmp[i].getName();
                    }
                    break;
                }
                t++;
            }
        }
        return file;
    }

    /**
     * A fixed name in java.io.tmpdir, shared by every instance and call; each load or save
     * overwrites it.
     */
    private static File getTempSvgFile() {
        return new File(System.getProperty("java.io.tmpdir"), "myscadacomp.svg");
    }

    /**
     * A failed copy is only printed, and the temp path is still returned, so the caller parses
     * whatever the temp file already holds. The method pauses 300 ms before returning.
     */
    private String copyToTempFile(String path) {
        File dest = getTempSvgFile();
        try {
            FileUtils.copyFile(new File(path), dest);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
        }
        return dest.getAbsolutePath();
    }

    /**
     * Loads a component into the preview canvas and sets the preview label
     * to the component's file name.
     *
     * @param path  absolute path of the component file
     */
    private void loadPreview(String path) 
    {
        // Builds the display name: "Tank_Level.svg" → "Tank Level".
        String file = new File(path).getName();
        file = file.replace(".svg", "");
        jLabelName.setText(file.replace("_", " "));
        String tmp = copyToTempFile(path);

        // stripSVGOnly runs on the temp copy, not the library file; any failure is ignored.
        try {
            importSVG is = new importSVG(tmp);
            is.stripSVGOnly();
        } catch (Exception ex) {
        }

        try {
            // Batik parses the temp file. Its URI becomes the document URI, so relative references
            // resolve against the temp directory.
            InputStream is = new FileInputStream(tmp);
            String prsClass = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory dfact = new SAXSVGDocumentFactory(prsClass);
            SVGDocument doc = (SVGDocument) dfact.createDocument(prsClass, is);
            doc.setDocumentURI(new File(tmp).toURI().toASCIIString());
            doc.setStrictErrorChecking(false);
            is.close();

            Element root = doc.getRootElement();
            if (root != null) {

                // Without a viewBox, one is built from width and height: width 640 and height 480
                // give "0 0 640 480". The root keeps no viewBox if either attribute is missing.
                String viewboxVal = root.getAttribute("viewBox");
                if (viewboxVal.isEmpty()) {
                    String width = root.getAttribute("width");
                    String height = root.getAttribute("height");
                    if (!width.isEmpty() && !height.isEmpty()) {
                        root.setAttribute("viewBox", "0 0 " + width + " " + height);
                    }
                }
            }
            setPreviewDocument(doc);
        } catch (Exception ex) {
            // After a failed load there is no document, so insert and copy/save are disabled.
            Exceptions.printStackTrace(ex);
            document = null;
            jButton1.setEnabled(false);
            jButton2.setEnabled(false);
        }
    }

    /**
     * Displays the supplied SVG document in the JSVGCanvasPreview.
     *
     * @param doc  SVG document to render
     */
    private void setPreviewDocument(SVGDocument doc) 
    {
        // updateButtonState runs first and re-shows the tab's buttons. The canvas is then cleared,
        // disposed and given the new document as static. document changes only if none of these
        // calls throws.
        updateButtonState();
        try {
            jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_STATIC);
            jSVGCanvasPreview.setDocument(null);
            jSVGCanvasPreview.dispose();
            jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_STATIC);
            jSVGCanvasPreview.setDocument(doc);
            document = doc;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Repopulates the view for the currently selected tab.
     *
     * @return true
     */
    public boolean refreshZobraz() 
    {
        // preLoad is always false here, so the current selection's preview is not replaced. With
        // no selected tab (index -1), nothing is rebuilt.
        if (defaultPanel.getSelectedIndex() == 0) {
            return zobraz(false, false, false);
        } else if (defaultPanel.getSelectedIndex() == 1) {
            return zobraz(true, false, false);
        } else if (defaultPanel.getSelectedIndex() == 2) {
            return zobraz(false, false, true);
        }
        return true;
    }

    /**
     * Scans the selected library and builds its icon grid (categories in menu mode,
     * components otherwise), optionally previewing the first component.
     *
     * @param isMyGraphLibrary  true to list the user library
     * @param preLoad  preview the first component of the list
     * @param isProjectLibrary  true to list the project master components
     * @return true
     */
    public boolean zobraz(Boolean isMyGraphLibrary, Boolean preLoad, Boolean isProjectLibrary) 
    {
        zobraz1 = isMyGraphLibrary;
        zobraz2 = preLoad;
        zobraz3 = isProjectLibrary;

        updateButtonState();

        File tmp1 = null;
        // Directory choice: at the category level, the user or built-in library root. Inside a
        // category, dir under the user or built-in root, or the MasterComponents folder.
        if (isMenu) {
            if (isMyGraphLibrary)
            {
                tmp1 = new File(data.getLibDir());
            }
            else
            {
                tmp1 = new File(data.getRenvimexLibDir());
            }
        } else {
            if (isMyGraphLibrary)
            {
                tmp1 = new File(data.getLibDir() + File.separatorChar + dir);
            }
            else if (isProjectLibrary)
            {
                tmp1 = ensureMasterComponentsDir();
            }
            else
            {
                tmp1 = new File(data.getRenvimexLibDir() + File.separatorChar + dir);
            }
        }
        File[] tmp = tmp1.listFiles();
        try {
            Arrays.sort(tmp, new Comparator() {

                public int compare(Object o1, Object o2) {
                    return ((File) o1).getName().compareToIgnoreCase(((File) o2).getName());
                }
            });
        } catch (Exception ex) {
        }
        // At the category level, entries are ".svg" files plus folders not starting with ".";
        // otherwise only ".svg" files count, plus one slot for Back. A category with three SVGs
        // and three PNGs gives 4.
        int t = 0;
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].getName().endsWith(".svg") || (isMenu && !tmp[i].getName().startsWith(".") && tmp[i].isDirectory())) {
                t++;
            }
        }

        if (!isMenu) {
            t++;
        }

        comboImagesComp = new ImageIcon[t];
        comboStringsComp = new String[t];
        labels = new JLabel[t];
        
        // Column count is width / 100. An 800-pixel panel gives 8 columns for categories, and (800
        // - 300) / 100 = 5 for components.
        int sirka = this.getWidth();
        if (!isMenu)
        {
            sirka = this.getWidth() - sizeOfRightPanel;
        }
            
        int s = sirka / (iconSize + 20);

        // Only the grid of the target library is cleared and re-laid out; the other tabs keep
        // their tiles.
        if (isMyGraphLibrary) {
            jPanel4.removeAll();
            jPanel4.setLayout(new GridLayout(0, s, 10, 10));
        } else if (isProjectLibrary) {
            jPanel5.removeAll();
            jPanel5.setLayout(new GridLayout(0, s, 10, 10));
        } else {
            jPanel1.removeAll();
            jPanel1.setLayout(new GridLayout(0, s, 10, 10));
        }

        // Path of the first entry built, which preLoad previews.
        String tmpPrev = null;

        t = 0;
        // labels[0] is always the Back tile in component view. It is added to jPanel4 or jPanel1
        // but not jPanel5, so the master tab shows no Back tile while index 0 stays reserved and
        // indexes match getFileName.
        if (!isMenu) {
            labels[0] = new JLabel();
            labels[0].setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/newLibrary/back.png")));
            labels[0].setText("Back");
            labels[0].setHorizontalTextPosition(SwingConstants.CENTER);
            labels[0].setVerticalTextPosition(SwingConstants.BOTTOM);
            labels[0].setOpaque(true);
            labels[0].addMouseListener(myListener);
            labels[0].setBackground(Color.white);
            if (isMyGraphLibrary) {
                jPanel4.add(labels[0]);
            } else if (!isProjectLibrary) {
                jPanel1.add(labels[0]);
            }
            t++;
        }
        for (int i = 0; i < tmp.length; i++) {
            try 
            {
                if (tmp[i].getName().endsWith(".svg") || (isMenu && !tmp[i].getName().startsWith(".") && tmp[i].isDirectory())) 
                {
                    // Tiles are built only while an Editor instance exists.
                    if (Editor.getEditor() != null) {
                        String chemin = "";
                        String komponenta = tmp[i].getName();

                        // For a category folder, the last ".svg" in its listing becomes the
                        // folder's thumbnail source. An empty folder leaves chemin empty, which
                        // later selects the placeholder icon.
                        if (isMenu) {
                            File tmp1f = tmp[i];

                            File[] tmp1t = tmp1f.listFiles();

                            if (tmp1t != null) {
                                for (int j = 0; j < tmp1t.length; j++) {
                                    if (tmp1t[j].getName().endsWith(".svg")) {
                                        chemin = tmp1f.listFiles()[j].getAbsolutePath();
                                    }
                                }
                            }
                        } else if (isMyGraphLibrary) 
                        {
                            chemin = data.getLibDir() + File.separatorChar + dir + File.separatorChar + tmp[i].getName();
                        }
                        else if (isProjectLibrary)
                        {
                            chemin = ensureMasterComponentsDir().getAbsolutePath() + File.separatorChar + tmp[i].getName();
                        }
                        else 
                        {
                            chemin = data.getRenvimexLibDir() + File.separatorChar + dir + File.separatorChar + tmp[i].getName();
                        }
                        
                        Boolean failRast = false;
                        
                        if (tmpPrev == null) 
                        {
                            tmpPrev = chemin;
                        }

                        // The thumbnail sits next to the SVG with a ".png" suffix. It is
                        // re-rendered only when missing or older than the SVG, and renderThumbnail
                        // stamps it with the SVG's time.
                        String file = chemin.replace(".svg", ".png");

                        File f1 = new File(file);
                        File f2 = new File(chemin);

                        if (!f1.exists() || f1.lastModified() < f2.lastModified()) 
                        {
                            if (!chemin.isEmpty()) 
                            {
                                renderThumbnail(chemin, file, iconSize);
                            }
                        }

                        // A built-in category folder may hold a category.png that replaces the
                        // generated folder thumbnail.
                        if (isMenu && !isMyGraphLibrary && !isProjectLibrary) 
                        {
                            String rest = f2.getParent();
                            rest += File.separatorChar + "category.png";
                            File f3 = new File(rest);
                            if (f3.exists()) 
                            {
                                file = rest;
                            }
                        }

                        ImageIcon ii = new ImageIcon(file);

                        ii.getImage().flush();

                        try 
                        {
                            File tmpf = new File(file);
                            long l = tmpf.length();
                            // A PNG under 271 bytes is treated as a failed render, and the tile
                            // shows the new.png placeholder.
                            if (l < 271) 
                                failRast = true;
                        } catch (Exception ex) 
                        {
                        }

                        comboImagesComp[t] = ii;
                        
                        if (isMenu)
                            comboStringsComp[t] = komponenta;
                        else
                            comboStringsComp[t] = tmp[i].getName().replace(".svg", "");
                            
                        labels[t] = new JLabel(ii);
                        String tmp2 = comboStringsComp[t];
                        // Spaces and underscores become HTML line breaks: "Tank_Level" shows as
                        // "Tank" over "Level".
                        tmp2 = tmp2.replace(" ", "<br>");
                        tmp2 = tmp2.replace("_", "<br>");
                        labels[t].setText("<html>"+tmp2+"</html>");
                        labels[t].setHorizontalTextPosition(SwingConstants.CENTER);
                        labels[t].setVerticalTextPosition(SwingConstants.BOTTOM);
                        labels[t].setOpaque(true);
                        labels[t].addMouseListener(myListener);
                        labels[t].setBackground(Color.white);
                        if (chemin.isEmpty() || failRast) 
                        {
                            labels[t].setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/newLibrary/new.png")));
                        } else {
                            labels[t].setIcon(ii);
                        }
                        if (isMyGraphLibrary) {
                            jPanel4.add(labels[t]);
                        } else if (isProjectLibrary) {
                            jPanel5.add(labels[t]);
                        } else {
                            jPanel1.add(labels[t]);
                        }

                        t++;
                    }
                }
            } catch (Exception ex) 
            {
                // A failing entry is logged and skipped, and the loop continues with the rest.
                data.printStackTrace(ex);
            }
        }
        if (isMyGraphLibrary) {
            jPanel4.validate();
        } else if (isProjectLibrary) {
            jPanel5.validate();
        } else {
            jPanel1.validate();
        }
        jScrollPane1.validate();
        // tmpPrev is non-null only after at least one entry was built; in component view that
        // entry is at index 1, so labels[1] exists. It becomes the highlighted selection, and its
        // SVG is previewed and fills the property sheet.
        if (preLoad && !isMenu && tmpPrev != null) {
            loadPreview(tmpPrev);
            if (selectedIndex >= 0 && selectedIndex < labels.length)
                labels[selectedIndex].setBorder(emptyBorder);
            selectedIndex = 1;
            labels[1].setBorder(compound);
            updatePropertySheet();
        }
        return true;
    }

    /** Rasterises {@code svgPath} into {@code pngPath} at {@code size}×{@code size}; returns false on failure. */
    private static boolean renderThumbnail(String svgPath, String pngPath, int size) {
        try {
            PNGTranscoder t = new PNGTranscoder();
            try {
                // The source SVG is passed through stripSVGOnly before transcoding; failures there
                // are ignored.
                new importSVG(svgPath).stripSVGOnly();
            } catch (Exception ex) {}
            // Equal width and height hints give a square image of size × size pixels, 80 × 80 with
            // iconSize.
            t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(size));
            t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, new Float(size));
            String URIStr = new File(svgPath).toURL().toString();
            TranscoderInput in = new TranscoderInput(URIStr);
            OutputStream ostream = new java.io.FileOutputStream(pngPath);
            TranscoderOutput out = new TranscoderOutput(ostream);
            t.transcode(in, out);
            ostream.flush();
            ostream.close();
            // Giving the PNG the SVG's timestamp stops zobraz's older-than check from re-rendering
            // it until the SVG changes.
            new File(pngPath).setLastModified(new File(svgPath).lastModified());
            return true;
        } catch (Exception ex) {
            // On failure the error is logged, no timestamp is set and false is returned.
            data.printStackTrace(ex);
        }
        return false;
    }

    /**
     * Called when a component parameter has been edited:
     * updates the preview and enables the save buttons.
     */
    public void processParametereChange() 
    {
        // Redraws the preview from the edited document and writes it to the temp file, which copy,
        // save and insert then read.
        setPreviewDocument(document);
        File tmp = getTempSvgFile();
        XMLPrinter.printXML(document, tmp, null);

        // On tab 2 only jButton2 is re-enabled; insert keeps whatever state updateButtonState set.
        if (defaultPanel.getSelectedIndex() == 2)
        {
            jButton2.setEnabled(true);
        }
        else
        {
            jButton1.setEnabled(true);
            jButton2.setEnabled(true);
        }
    }

    /** Returns the category name with "/All" removed. */
    private String getCategoryName() {
        // "Pumps/All" becomes "Pumps"; a dir without "/All" is returned as it is.
        return dir.replace("/All", "");
    }

    /**
     * Rebuilds the property sheet from the current document's
     * animObject/animComponent tree and assigns it to the view.
     */
    private void updatePropertySheet() 
    {
        // With no document the sheet is emptied, so stale properties are never shown.
        if (document == null) {
            propertySheetView.setNodes(new org.openide.nodes.Node[0]);
            return;
        }
        // The root element is wrapped in an animObject marked as component data and an
        // animComponent that carries the project and a back reference to this panel. The pair
        // becomes one animNode under a "PROP" SubAbstractNode.
        animObject animObj = new animObject();
        animObj.setElementAkt(document.getRootElement(), null);
        animObj.isComponentData = true;
        animComponent animCom = new animComponent();
        animCom.projekt = getProject();
        animCom.setElementAkt(document.getRootElement());
        animCom.newLibraryInternalPanel = this;
        animNode nodeUr = new animNode(animObj, animCom, Boolean.TRUE);

        SubAbstractNode sna = new SubAbstractNode(nodeUr, "PROP");
        propertySheetView.setNodes(new org.openide.nodes.Node[]{sna});
    }

    /** Mouse listener attached to every library label; switches between menu and component views. */
    public class MyMouseListener extends MouseAdapter {

        /**
         * This rodic is the outer panel, so rodic.rodic below is the hosting dialog. The border
         * fields mirror the outer panel's selection borders.
         */
        private NewLibraryInternalPanel rodic = null;
        private EmptyBorder padding;
        private Border raised;
        private Border lowered;
        private Border compound;

        public MyMouseListener() 
        {
            rodic = NewLibraryInternalPanel.this;
            BevelBorder border = new BevelBorder(BevelBorder.RAISED);
            padding = new EmptyBorder(5, 5, 5, 5);
            raised = BorderFactory.createRaisedBevelBorder();
            lowered = BorderFactory.createLoweredBevelBorder();
            compound = BorderFactory.createCompoundBorder(raised, lowered);
        }

        @Override
        public void mousePressed(MouseEvent e) 
        {
            // Only left-button presses act; others are ignored.
            if (e.getButton() == MouseEvent.BUTTON1) 
            {
                // A category click clears the selection, sets dir to the folder name and opens its
                // component list with preLoad. Tab 0 opens it from the built-in library, any other
                // tab from the user library.
                if (rodic.isMenu) {
                    // Open the clicked category
                    rodic.selectedIndex = -1;
                    JLabel l1 = (JLabel) e.getSource();
                    for (int i = 0; i < rodic.labels.length; i++) {
                        if (l1 == rodic.labels[i]) {
                            rodic.isMenu = false;
                            rodic.dir = rodic.comboStringsComp[i];
                            if (defaultPanel.getSelectedIndex() == 0) {
                                rodic.zobraz(false, true, false);
                            } 
                            else 
                            {
                                rodic.zobraz(true, true, false);
                            }
                            break;
                        }
                    }
                } else 
                {
                    // A component click moves the highlight to the clicked label and finds its
                    // index by identity in labels.
                    JLabel l1 = (JLabel) e.getSource();
                    if (rodic.selectedIndex >= 0 && rodic.selectedIndex < rodic.labels.length)
                        rodic.labels[rodic.selectedIndex].setBorder(padding);
                    
                    l1.setBorder(compound);
                    for (int i = 0; i < rodic.labels.length; i++) {
                        if (l1 == rodic.labels[i]) {
                            rodic.selectedIndex = i;
                            break;
                        }
                    }
                    // Index 0 is Back: isMenu becomes true and the current tab's grid is rebuilt.
                    if (rodic.selectedIndex == 0) {
                        isMenu = true;
                        if (defaultPanel.getSelectedIndex() == 0)
                        {
                            rodic.zobraz(false, false, false);
                        }
                        else if (defaultPanel.getSelectedIndex() == 2)
                        {
                            rodic.zobraz(false, false, true);
                        }
                        else
                        {
                            rodic.zobraz(true, false, false);
                        }
                    } else {
                        // Shows the component name with underscores turned into spaces.
                        if (rodic.comboStringsComp.length > rodic.selectedIndex)
                            jLabelName.setText(rodic.comboStringsComp[rodic.selectedIndex].replace("_", " "));
                        
                        String filename = "";
                        if (defaultPanel.getSelectedIndex() == 0)
                            filename = getFileName(false, false);
                        else if (defaultPanel.getSelectedIndex() == 2)
                            filename = getFileName(false, true);
                        else
                            filename = getFileName(true, false);
                        // In selection-only mode f2 is the master component selected in the other
                        // panel. Any open svgview editor on f2 is closed without a save prompt so
                        // f2 can be overwritten; errors there are ignored.
                        if (isSelectionOnly) {
                            File f2 = new File(rodicForSelection.getFileName(false, true));
                            try
                            {
                                for (Mode m : WindowManager.getDefault().getModes())
                                {
                                    for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m))
                                    {
                                        if (tc.getClass() == svgviewTopComponent.class)
                                        {
                                            svgviewTopComponent svg = (svgviewTopComponent)tc;
                                            String fi = svg.getFilePath();
                                            File f = new File(fi);
                                            if (f2.equals(f))
                                            {
                                                svg.svgHandle.setModified(false);
                                                svg.enabledCloseWithoutAskingAboutSave = true;
                                                svg.close();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            catch(Exception ex)
                            {}
                            
                            newLibrarySVGstuff svgstuff = new newLibrarySVGstuff();
                            SVGDocument doc = svgstuff.getDoc(f2.getAbsolutePath());
                            // Keeps f2's unique id so the replacement still carries it.
                            String uid = svgstuff.getUniqueID(doc);
                            
                            selectedFile = new File(filename);
                            newLibraryReplaceMasterComponent nrsc = new newLibraryReplaceMasterComponent((JFrame) WindowManager.getDefault().getMainWindow(),
                            true, f2, selectedFile);
                            
                            // If the replace dialog confirms, the chosen file is copied over f2.
                            // The chosen file is then re-parsed, stamped with the old id and
                            // written to f2, so f2 gets new content with its original id.
                            if (nrsc.change)
                            {
                                ArrayList<String> param = nrsc.keepParams;
                                int aspek = nrsc.aspectRatio;
                                Double scale = nrsc.scale;
                                
                                try 
                                {
                                    FileUtils.copyFile(selectedFile, f2);
                                } 
                                catch (IOException ex) 
                                {
                                    Exceptions.printStackTrace(ex);
                                }
                                SVGDocument rdoc = svgstuff.getDoc(filename);
                                svgstuff.setUniqueID(rdoc, uid);
                                XMLPrinter.printXML(rdoc, f2, null);
                                
                                SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                                
                                // Opens the master-edit dialog with the kept parameters, aspect
                                // ratio and scale from the replace dialog, then hides both
                                // dialogs.
                                newLibraryEditMasterComponent dialog = new newLibraryEditMasterComponent((JFrame) WindowManager.getDefault().getMainWindow(),
                                    true, handle, f2, uid, param, aspek, scale);
                                
                                rodicForSelection.rodic.setVisible(false);
                                rodic.rodic.setVisible(false);
                            }
                            else
                            {
                                // A declined replace only closes this panel's dialog.
                                rodic.rodic.setVisible(false);
                            }
                        } else {
                            // Outside selection-only mode a click previews the file and rebuilds
                            // the property sheet.
                            loadPreview(filename);
                            updatePropertySheet();
                        }
                    }
                }
            }
        }
    }

    /** Returns the project stored in projectDir. */
    public Project getProject() 
    {
        // Looks up the project by the absolute path of projectDir.
        return data.getProject(projectDir.getAbsolutePath());
    }

}
