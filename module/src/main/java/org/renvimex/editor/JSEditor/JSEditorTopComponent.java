/*
 * Hosts a JavaScript script editor inside a NetBeans window: an RSyntaxTextArea holding one file's
 * text, a tree of insertable helper functions with tooltips and HTML descriptions, a find,
 * replace, undo and redo toolbar, and a debug toolbar that starts a bundled node binary and an
 * inspector process on a generated script. The two-argument constructor fills the function tree
 * before initComponents, because the JTree is built from the `top` field there; it then loads the
 * file and fills the device list. componentOpened chooses the right-hand panel from the file
 * suffix: a variables panel for names that map to ".svg.mem", and a trigger help panel for
 * everything else. The isChanged flag, updateTitle and an EditorSavable placed in the lookup
 * together track unsaved edits. saveFile, discardChanges, componentClosed and handleSave are the
 * points that clear that state.
 */
package org.renvimex.editor.JSEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.editors.VariablesEditorJSPanel;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.syntax.CheckJS;
import org.renvimex.syntax.dialogs.SyntaxSettingJDialog;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registered with the never-persist type, so the window system does not restore this window
 * between sessions. Each instance is tied to one project and one file passed to its constructor.
 */
@TopComponent.Description(preferredID = "JSEditorTopComponent", persistenceType = TopComponent.PERSISTENCE_NEVER, iconBase = "org/renvimex/editor/svgeditor/gui/script.png")
public final class JSEditorTopComponent extends TopComponent implements TreeSelectionListener, ExplorerManager.Provider {

    /**
     * Helper for debug runs: it deletes and writes the debug temp files, sets environment
     * variables and builds the combined source of all project scripts.
     */
    private Utility datamoduleUtility = new Utility();
    /**
     * Returned by getExplorerManager and merged into this window's lookup together with the action
     * map.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Produces the generated module text that start writes next to script.js before node is
     * launched.
     */
    private RenvimexJS renvimexJS;
    /**
     * Package-visible and created in the two-argument constructor only after initComponents. The
     * button listeners wired there dereference it only when clicked, not while they are being
     * built.
     */
    RSyntaxTextArea textArea = null;
    private Project project = null;
    private File file = null;
    /**
     * True while the text differs from what was last read or written. updateTitle bolds the title
     * and enables the save button from this flag, and componentClosed asks to save while it is
     * set.
     */
    private boolean isChanged = false;
    /**
     * Root of the function tree. It has to be built before initComponents, which creates the JTree
     * from it; the no-argument constructor leaves it null.
     */
    private DefaultMutableTreeNode top = null;
    /**
     * Maps a tree label to its tooltip and is passed to TooltipTreeCellRenderer. Keys are plain
     * labels, so two nodes with the same label share the tooltip written last.
     */
    private HashMap tipTable = new HashMap();
    /**
     * Maps a tree label to an HTML description shown in jHLP. As in tipTable, a later put under
     * the same label replaces the earlier one.
     */
    private HashMap descTable = new HashMap();
    /**
     * Help label taken from TriggerHelpPanel in componentOpened. It stays null for SVG-bound
     * scripts, and every description update checks for that and skips the label.
     */
    private JLabel jHLP = null;
    /**
     * Text that a drag from the tree exports and that a double-click inserts. updateSelection sets
     * it to a leaf's code, or to its label when the code is empty, and to "" for a category or
     * when nothing is selected.
     */
    private String popisek = "";
    /**
     * Inspector and script processes started by start. The Run button's handler destroys them and
     * sets them back to null, and it uses a non-null processInspector as the sign that a debug run
     * is active.
     */
    private Process processInspector = null;
    private Process processScript = null;
    /**
     * Output of the inspector (stdout) and of the script (stderr), captured when the processes
     * start. Both are nulled during teardown, before the processes are destroyed.
     */
    public InputStream processInspectorInputStream = null;
    public InputStream processScriptInputStream = null;
    /**
     * NODE_PATH value saved by start before it points the variable at the bundled modules. Null
     * means there is nothing to restore after the run.
     */
    private String node_path = null;
    /**
     * When non-null, start wraps the script in setInterval using getTriggerPeriod. start sets it
     * back to null after building the source.
     */
    private ProjectData.scriptData scrdebug = null;
    private static final Icon scriptIcon = ImageUtilities.loadImageIcon("org/renvimex/editor/svgeditor/gui/script.png", true);
    /**
     * Backs the AbstractLookup half of this window's lookup. An EditorSavable sits in it only
     * while there are unsaved edits, and the lookup checks in ensureSavable and
     * refreshFunctionList rely on that.
     */
    private InstanceContent instanceContent = new InstanceContent();
    /**
     * The savable currently registered for this editor, or null. Each place that drops it removes
     * it from instanceContent and unregisters it, so both registries stay in step.
     */
    private EditorSavable mySavable = null;
    /**
     * Right-hand panel chosen in componentOpened. checkSyntax decides how to report lint results
     * by the exact class of this panel.
     */
    private Container contentRigth = null;
    /**
     * Line index for each entry of jComboBoxFunction, in the same order as the combo items. The
     * combo's action listener uses the selected index to pick the line. It stays null until
     * refreshFunctionList runs.
     */
    private ArrayList<Integer> functionLine;
    /**
     * Set in componentOpened for scripts bound to an SVG. Only in that mode does
     * refreshFunctionList replace the text when the init or periodic function is missing.
     */
    private boolean isViewJS = false;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonPrevious;
    private javax.swing.JButton jButtonRedo;
    private javax.swing.JButton jButtonReplace;
    private javax.swing.JButton jButtonRun;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSyntax;
    private javax.swing.JButton jButtonSyntaxSetting;
    private javax.swing.JButton jButtonUndo;
    private javax.swing.JButton jButtonUserDir;
    private javax.swing.JComboBox jComboBoxDevice;
    private javax.swing.JComboBox jComboBoxFunction;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelFunction;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelDebug;
    private javax.swing.JPanel jPanelEditor;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JScrollPane jScrollPaneStrom;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JToolBar.Separator jSeparatorSyntax;
    javax.swing.JSplitPane jSplitPaneEditor;
    private javax.swing.JSplitPane jSplitPaneVariables;
    private javax.swing.JTextField jTextFieldFind;
    private javax.swing.JTextField jTextFieldUserDir;
    private javax.swing.JToolBar jToolBarDebug;
    private javax.swing.JToolBar jToolBarEditor;
    private JTree strom;

    /**
     * Builds only the form and the module generator. Project, file, top and textArea stay null,
     * and none of the tree, editor, file or device setup of the two-argument constructor runs.
     */
    public JSEditorTopComponent() {
        initComponents();
        renvimexJS = new RenvimexJS();
        setName(NbBundle.getMessage(JSEditorTopComponent.class, "CTL_JSEditorTopComponent"));
        setToolTipText(NbBundle.getMessage(JSEditorTopComponent.class, "HINT_JSEditorTopComponent"));
    }

    /**
     * Main constructor. The order of steps matters: the tree data comes before initComponents, the
     * text area and file load come after it, and the lookup is associated last.
     */
    public JSEditorTopComponent(final Project project, final File file) {
        this.project = project;
        this.file = file;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
        // The root label comes from the bundle; addFunctionNodes hangs the categories and, for
        // project scripts, the API branch under it.
        top = new DefaultMutableTreeNode(bundle.getString("UsefullFunctionsList"));
        addFunctionNodes(top);
        // Creates strom from the now filled `top`; calling this before addFunctionNodes would
        // leave the tree without the entries.
        initComponents();
        renvimexJS = new RenvimexJS();
        setName(NbBundle.getMessage(JSEditorTopComponent.class, "CTL_JSEditorTopComponent"));
        setToolTipText(NbBundle.getMessage(JSEditorTopComponent.class, "HINT_JSEditorTopComponent"));

        // One selected node at a time, so getLastSelectedPathComponent names the node whose code
        // and description are used. Each selection change then runs updateSelection(false).
        strom.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        strom.addTreeSelectionListener(this);
        // The debug output folder starts at the global script output directory; the user can
        // change it with the folder button, and start reads the field when it writes the generated
        // module.
        jTextFieldUserDir.setText(data.getScriptOutputDir());

        // The syntax check button and its separator are hidden when checking is off; checkSyntax
        // makes the same test and returns at once.
        if (ProjectData.CheckSyntaxJS == false) {
            this.jButtonSyntax.setVisible(false);
            this.jSeparatorSyntax.setVisible(false);
        }

        // Every property change of this component reaches the listener; only "renvimexRedrawTable"
        // reloads the variable tables, and all other names are ignored.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent pce) {
                String propName = pce.getPropertyName();
                if (!propName.equals("renvimexRedrawTable")) {
                    return;
                }
                setTable();

            }
        });

        // Presses outside any row (row -1) are ignored. A double-click inserts the selected leaf's
        // code through updateSelection(true). Any press on a row then shows the selected node's
        // description, for branch nodes too.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public final void mousePressed(MouseEvent me) {
                int selRow = strom.getRowForLocation(me.getX(), me.getY());
                if (selRow == -1) {
                    return;
                }
                if (me.getClickCount() == 2) {
                    updateSelection(true);
                }
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) strom.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }
                String label = (String) node.getUserObject();
                if (jHLP != null) {
                    String desc = (String) descTable.get(label);
                    try {
                        // The description loses everything from "<head>" through "</head>", the 7
                        // characters of the closing tag included, so "<html><head>s</head><body>b"
                        // shows as "<html><body>b". Without "<head>" the index is -1 and substring
                        // throws; the catch keeps the text unchanged. A null description throws as
                        // well and ends up clearing the label.
                        int start = desc.indexOf("<head>");
                        int end = desc.indexOf("</head>");
                        desc = desc.substring(0, start) + desc.substring(end + 7);
                    } catch (Exception ex) {
                    }
                    jHLP.setText(desc);
                }

            }
        };
        strom.addMouseListener(mouseAdapter);

        // The tree's own key handling has already moved the selection when the key is released, so
        // Up and Down only refresh the description here. Insertion happens only on double-click.
        KeyListener keyListener = new KeyListener() {
            @Override
            public final void keyTyped(KeyEvent e) {
            }

            @Override
            public final void keyPressed(KeyEvent e) {

            }

            @Override
            public final void keyReleased(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) strom.getLastSelectedPathComponent();
                    if (node == null) {
                        return;
                    }
                    String label = (String) node.getUserObject();
                    if (jHLP != null) {
                        String desc = (String) descTable.get(label);
                        try {
                            int start = desc.indexOf("<head>");
                            int end = desc.indexOf("</head>");
                            desc = desc.substring(0, start) + desc.substring(end + 7);
                        } catch (Exception ex) {
                        }
                        jHLP.setText(desc);
                    }
                }

            }
        };
        strom.addKeyListener(keyListener);

        // A drag from the tree copies popisek as plain text. Because the selection listener keeps
        // popisek current, dragging a category exports an empty string, and dragging a leaf
        // exports its code.
        TransferHandler transferHandler = new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY_OR_MOVE;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                return new StringSelection(popisek);
            }
        };
        strom.setTransferHandler(transferHandler);
        strom.setDragEnabled(true);

        // The tree must be registered with ToolTipManager; otherwise the tooltips the renderer
        // builds from tipTable would never be shown.
        ToolTipManager.sharedInstance().registerComponent(strom);
        TooltipTreeCellRenderer renderer = new TooltipTreeCellRenderer(tipTable);
        strom.setCellRenderer(renderer);

        // JavaScript highlighting with folding. The text area starts editable, and
        // refreshFunctionList sets it editable again after it replaces the text.
        textArea = new RSyntaxTextArea(10, 1);
        textArea.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_JAVASCRIPT);
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        textArea.setEditable(true);
        // Ctrl+F copies the current selection into the find field and moves focus there. With
        // nothing selected, getSelectedText gives null and the field is cleared.
        KeyListener keyListenerEditor = new KeyListener() {
            @Override
            public final void keyTyped(KeyEvent e) {
            }

            @Override
            public final void keyPressed(KeyEvent e) {
            }

            @Override
            public final void keyReleased(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_F) && ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
                    jTextFieldFind.setText(textArea.getSelectedText());
                    jTextFieldFind.requestFocus();
                }
            }
        };
        textArea.addKeyListener(keyListenerEditor);

        // The file has to be loaded after the text area exists and before the scroll pane wraps
        // it. readFile also clears isChanged and refreshes the title.
        readFile();
        RTextScrollPane sp = new RTextScrollPane(textArea);
        sp.setFoldIndicatorEnabled(true);
        jPanelEditor.add(sp);

        // Sets the first title and, through isChanged, disables the save button until the first
        // edit.
        updateTitle();

        // offer only devices of the supported types for debugging
        jComboBoxDevice.removeAllItems();
        List<ProjectData.device> dvs = data.devices;
        for (ProjectData.device d : dvs) {
            if (d.type.equals(ProjectData.typeDeviceArray[3].name) || d.type.equals(ProjectData.typeDeviceArray[4].name) || d.type.equals(ProjectData.typeDeviceArray[7].name))
                            jComboBoxDevice.addItem(d.alias);
        }
        // Buttons start disabled because the text area has no undo history right after loading.
        updateUndoRedo();
        // The window's lookup merges the explorer lookup, which carries the action map, with
        // instanceContent. That way an EditorSavable added later shows up in getLookup().
        associateLookup(new ProxyLookup(new Lookup[]{ExplorerUtils.createLookup(mgr,
            getActionMap()), new AbstractLookup(instanceContent)}));
        // Queued on the event thread, so it runs only after the constructor returns and the window
        // has been laid out.
        SwingUtilities.invokeLater(new DividerResetTask(this));  
    }
  
    public final Project getProject() {
        return project;
    }
    
    public final File getFile() {
        return file;
    }

    /**
     * FindScriptFunctions fills textArea from the file. Afterwards the editor counts as unchanged,
     * and an existing savable is left in place.
     */
    public final void readFile() {
        FindScriptFunctions fsf = new FindScriptFunctions();
        fsf.readScriptFile(textArea, file);
        isChanged = false;
        updateTitle();
    }
  
    /**
     * Forwards the device and tag only when the right panel is exactly a VariablesEditorJSPanel;
     * with the trigger help panel the call does nothing.
     */
    public final void selectRowTag(String dev, String tag) {
        Component compRight = jSplitPaneVariables.getRightComponent();
        if (compRight.getClass().equals(VariablesEditorJSPanel.class)) {
            ((VariablesEditorJSPanel) compRight).selectRowTag(dev, tag);
        }
    }

    /**
     * Builds "project/subfolder - file" for the tab, assuming the file's folder lies inside the
     * project path. For example, with project path /p/proj named proj and file
     * /p/proj/Scripts/a.js, pt is "/Scripts" and the title is "proj/Scripts - a.js". A file
     * directly in /p/proj gives "proj - a.js", and one in the sample folder gives
     * "proj/scriptSamples - a.js".
     */
    private void updateTitle() {
        String path = file.getParent();
        String projPath = project.getPathProj();
        String symbol = path;
        String projName = project.getName();
        if (symbol.equals(data.getSampleDir())) {
            projName += File.separator + "scriptSamples";
        } else if (!symbol.equals(projPath)) {
            String pt = symbol.substring(projPath.length());
            // A separator is added only when neither side already has one, so the result never
            // contains a doubled separator.
            if (projName.endsWith(File.separator) || pt.startsWith(File.separator)) {
            } else {
                projName += File.separator;
            }
            projName += symbol.substring(projPath.length());
        }
        String nm = projName + " - " + file.getName();
        // Unsaved edits show the name in bold through HTML, and the save button follows the same
        // flag.
        if (isChanged == true) {
            nm = "<html><b>" + nm + "</b></html>";
        }
        setName(nm);
        jButtonSave.setEnabled(isChanged);
    }

    /**
     * Writes only when changed; the text is stored as UTF-8, replacing the file. On a write error
     * it stays marked changed and the savable is kept.
     */
    public final void saveFile() {
        if (isChanged == true) {
            BufferedWriter bufferedWriter = null;
            try {
                // FileOutputStream truncates the existing file, so the whole text is written again
                // on each save.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getAbsolutePath()), "UTF-8"));
                String s = textArea.getText();
                bufferedWriter.write(s);
                bufferedWriter.flush();
            } catch (IOException ex) {
                // Returning here skips the code below, so the flag, the bold title and the savable
                // all still report unsaved edits.
                data.printStackTrace(ex);
                return;
            } finally {
                // Closed in finally so the file handle is released on failure too; a failed close
                // is ignored.
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (Exception e) {
                }
            }
            // Only after a completed write is the editor marked clean and the savable dropped, so
            // the NetBeans save-all list no longer shows this file.
            isChanged = false;
            updateTitle();
            if (mySavable!=null){
                instanceContent.remove(mySavable);
                mySavable.unregisterSavable();
                mySavable=null;
            }
        }
    }

    /**
     * Keeps the current text but drops the undo history, clears the changed flag and withdraws the
     * savable. Nothing is written to disk.
     */
    public final void discardChanges() {
        textArea.discardAllEdits();
        isChanged = false;
        if (mySavable!=null){
            instanceContent.remove(mySavable);
            mySavable.unregisterSavable();
            mySavable=null;
        }
    }
    
    /**
     * Selection changes update popisek and the help text but never insert code; only the mouse
     * listener's double-click passes true.
     */
    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        updateSelection(false);
    }

    /**
     * Only ".svg.js" files get a VariablesEditorJSPanel on the right, so the reload runs for them
     * alone. Load, table set-up and default connection run in that order. Any exception, a failed
     * cast among them, is swallowed.
     */
    public final void setTable() {
        try {
            if (file.getName().toLowerCase().endsWith(".svg.js")) {
                Component compRight = jSplitPaneVariables.getRightComponent();
                ((VariablesEditorJSPanel) compRight).loadData();
                ((VariablesEditorJSPanel) compRight).setTables();
                ((VariablesEditorJSPanel) compRight).setDefConnection();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds one branch labelled `text` and walks the XML children. An element's "text" attribute
     * becomes the tooltip, "textRaw" the label, and "file" names a resource under jsonNode/ read
     * as the UTF-8 description. Nodes without attributes, such as text nodes, add nothing. An
     * element with any child nodes, whitespace text included, recurses as a branch; otherwise it
     * becomes a leaf.
     */
    private void addApiNodes(DefaultMutableTreeNode parent, String text, String toolTip, String description, NodeList childNodes) {
        if (childNodes != null) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(text);
            parent.add(node);
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
            // Each tooltip is prefixed with the localised API-FUNCTION text and a colon.
            tipTable.put(text, bundle.getString("API-FUNCTION")+": "+toolTip);
            descTable.put(text, description);
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node n = childNodes.item(i);
                NamedNodeMap nnm = n.getAttributes();
                if (nnm != null) {
                    String p_text = "";
                    String p_toolTip = "";
                    String p_description = "";
                    String p_filename = "";
                    for (int j = 0; j < nnm.getLength(); j++) {
                        String nName = nnm.item(j).getNodeName();
                        String nValue = nnm.item(j).getNodeValue();
                        if (nName.equals("text")) {
                            p_text = nValue;
                        } else if (nName.equals("textRaw")) {
                            p_toolTip = nValue;
                        } else if (nName.equals("file")) {
                            p_filename = nValue;
                            if ((p_filename != null) && (p_filename.isEmpty() == false)) {
                                try {
                                    InputStream is = getClass().getResourceAsStream("jsonNode/" + p_filename);
                                    try {
                                        // A missing resource or a failed read is logged and leaves
                                        // p_description empty, since it is assigned only after a
                                        // successful read.
                                        p_description = IOUtils.toString(is, "UTF-8");
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                    is.close();
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                        }
                    }
                    NodeList nl2 = n.getChildNodes();
                    if ((nl2 != null) && (nl2.getLength() != 0)) {
                        // The arguments are passed as (label, tooltip), so the recursive branch is
                        // labelled with textRaw and shows text as its tooltip, the same way the
                        // leaves below are built.
                        addApiNodes(node, p_toolTip, p_text, p_description, nl2);
                    } else {
                        node.add(new DefaultMutableTreeNode(p_toolTip));
                        tipTable.put(p_toolTip,  bundle.getString("API-FUNCTION")+": "+p_text);
                        descTable.put(p_toolTip, p_description);
                    }
                }
            }
        }
    }

    /**
     * Parses the bundled node-toc.xml and hangs its top-level children under a node labelled
     * API-FUNCTION. normalize merges adjacent text nodes first. Any parse failure is logged and
     * leaves the tree without the API branch.
     */
    private void loadApiTree(DefaultMutableTreeNode top) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().parse(getClass().getResourceAsStream("jsonNode/node-toc.xml"));
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getDocumentElement().getChildNodes();
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
            addApiNodes(top, bundle.getString("API-FUNCTION"), bundle.getString("API-FUNCTION"), bundle.getString("API-FUNCTION-FROM-NODEJS"), nodeList);

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Chooses which function catalogue to show. A file counts as a project script when the project
     * window is open and the file's folder ends with "Scripts" or "Scripts/UserFiles"; for
     * example, /p/proj/Scripts/a.js qualifies. Project scripts get dataGlobal plus the API tree,
     * and all others get data only.
     */
    private void addFunctionNodes(DefaultMutableTreeNode top) {
        boolean isViewProject = false;
        TopComponent projectView = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        File fltmp = null;
        if (projectView != null) {
            if (file.getAbsolutePath().isEmpty() == false) {
                fltmp = new File(file.getAbsolutePath());
                if ((fltmp.getParent().endsWith(File.separatorChar + "Scripts"))
                        || (fltmp.getParent().endsWith(File.separatorChar + "Scripts" + File.separatorChar + "UserFiles"))
                        ) {
                    isViewProject = true;
                }
            }
        }
        ScriptsFunctions sf = new ScriptsFunctions();
        ArrayList<ScriptsFunctions.CategoryData> datat;
        if (isViewProject) {
            datat = sf.dataGlobal;
        } else {
            datat = sf.data;
        }
        if (datat != null) {
            for (ScriptsFunctions.CategoryData dc : datat) {
                // Categories carry an empty code, so selecting one sets popisek to "" in
                // updateSelection; functions carry the text that a double-click inserts.
                DefaultMutableTreeNode cat = new MyMutableTreeNode(dc.category, "");
                top.add(cat);
                tipTable.put(dc.category, dc.toolTip);
                descTable.put(dc.category, dc.description);
                for (ScriptsFunctions.FunctData f : dc.funct) {
                    MyMutableTreeNode node = new MyMutableTreeNode(f.funct, f.code);
                    cat.add(node);
                    tipTable.put(f.funct, f.toolTip);
                    descTable.put(f.funct, f.description);
                }
            }
        }
        if (isViewProject == true) {
            // fltmp is always set when isViewProject is true, so the API tree is loaded for every
            // project script.
            if (fltmp != null) {
                loadApiTree(top);
            }
        }

    }

    /**
     * Tree node that carries the code inserted for a function. updateSelection casts to this type,
     * so the root and the API-branch nodes, which are plain DefaultMutableTreeNodes, make the cast
     * throw; the catch then leaves popisek and the help text as they were.
     */
    class MyMutableTreeNode extends DefaultMutableTreeNode {

        public MyMutableTreeNode(Object userObject, String code) {
            super(userObject);
            this.code = code;
        }
        public String code = "";
    }

    /**
     * For a leaf, popisek becomes the node's code, or its label when the code is empty, and the
     * description is looked up under that key. A double-click also replaces the editor's
     * selection, or inserts at the caret, with popisek. Branches reset popisek to "".
     */
    private void updateSelection(Boolean isdbClick) {
        try {
            MyMutableTreeNode node = (MyMutableTreeNode) strom.getLastSelectedPathComponent();
            if (node == null) {
                popisek = "";
                return;
            }

            if (node.isLeaf()) {
                popisek = node.code;
                if ((popisek == null) || (popisek.isEmpty() == true)) {
                    popisek = (String) node.getUserObject();
                }
                String desc = (String) descTable.get(popisek);
                try {
                    int start = desc.indexOf("<head>");
                    int end = desc.indexOf("</head>");
                    desc = desc.substring(0, start) + desc.substring(end + 7);
                } catch (Exception ex) {
                }
                if (jHLP != null) {
                    jHLP.setText(desc);
                }
                if (isdbClick && (popisek.isEmpty() == false)) {
                    textArea.replaceSelection(popisek);
                }
            } else {
                popisek = "";
            }
        } catch (Exception ex) {
        }
        return;
    }

    /**
     * Collects request lines for the generated module. The first entry is a header describing the
     * line layout; view, datalog and script-memory entries follow, sharing the write list and the
     * tag-to-alias map. An exception stops the collection, and whatever was gathered so far is
     * returned.
     */
    private ArrayList<String> buildTrqList() {
        ArrayList<String> arrayString = new ArrayList<String>();
        try {
            HashMap mapTagAlias = new HashMap();
            ArrayList tagForOptimBrut = data.getSpojeWrites(project, mapTagAlias);
            arrayString.add("trqID'connID'refresh'tag~count;tag#A#B#C~count;tag##equation~count;...['alarm1;alarm2;...['datalogNumber]]");
            VisuFile.getTrqListView(project, arrayString, tagForOptimBrut, mapTagAlias);
            VisuFile.getTrqListDatalog(project, arrayString, tagForOptimBrut, mapTagAlias);
            VisuFile.getTrqListScriptMem(project, arrayString, tagForOptimBrut, mapTagAlias);
        } catch (Exception ex) {
        }
        return arrayString;
    }

    /**
     * Prepares and launches a debug run. A fixed config object comes first, followed by either all
     * project scripts or this editor's text wrapped so that the generated module loads,
     * initialises its tables and runs the code after 5000 ms. The generated module and script.js
     * are written into the debug temp folder, and node is started twice: once for the inspector
     * and once for the script, paused on its first line with --debug-brk.
     */
    public final void start(boolean allScripts) {
        try {
            String fileSrc = "\n\n__renviMexConfig = {'dbglev':0,'tcp':1,'fcgi':1,'pFolder':'/visudata/public','rowLimit':500000,'transTime':1,"
                    + "'read_checkperiod':20,'log_port':11014,'read_tPort':11012,'read_fPort':'11013','stact_fPort':'11011','stack_tPort':'11010','binFolder':'/visudata/bin',"
                    + "'wwwFolder':'/www','hmiFolder':'/etc/hmi','http_port':80,'https_port':443,'userFtp':0,'userFtpDir':'/Data/LiteData/user','scriptInfoPort':11015,"
                    + "'scriptCmdPort':11016,'modemCmdPort':11017,'os':''};\n\n";
            if (allScripts == true) {
                fileSrc += datamoduleUtility.getScriptsJs(project, true);
            } else {
                // A single script is wrapped to load the generated renvimex module, start it, and
                // run the user code after 5000 ms so the tables can initialise first.
                StringBuilder sb = new StringBuilder();
                sb.append("\nexports.timed={};\n");
                sb.append("\nmyscada=require('./myscada');\n");
                sb.append("\nmyscada.run();\n");
                sb.append("\nmyscada.initTable();\n\n");
                sb.append("\nsetTimeout(function () {\n\n");
                // With a debug script set, the body repeats every getTriggerPeriod milliseconds
                // inside the 5000 ms timeout; otherwise it runs once.
                if (scrdebug != null) {
                    sb.append("setInterval(function() {\n");
                    sb.append(textArea.getText());
                    sb.append("\n").append("}, ").append(getTriggerPeriod()).append(");\n");
                } else {
                    sb.append(textArea.getText());
                }
                sb.append("\n}, 5000);\n");
                fileSrc += sb.toString();
            }
            if ((fileSrc != null) && (fileSrc.isEmpty() == false)) {
                // The temp folder is cleared first, so files from an earlier run do not remain
                // next to the new ones.
                datamoduleUtility.deleteDir(data.getDebugTmpDir());
                String fline = this.renvimexJS.getRenvimexJS(project, buildTrqList(), new RenvimexJS().getRenvimexStream(), true);
                // point the generated code at the selected device
                String address="127.0.0.1";
                List<ProjectData.device> dvs = data.devices;
                for (ProjectData.device d : dvs) {
                    if (d.alias.equals((String)jComboBoxDevice.getSelectedItem())){
                        address=d.ip;
                        break;
                    }
                }
             fline=fline.replace("127.0.0.1", address);
                
                String uf = project.getPathProj() + "/Scripts/UserFiles";
                // Paths get forward slashes on every OS before they are put into the JavaScript
                // string literals; a backslash there would start an escape sequence. Each
                // placeholder is replaced only when it appears with an empty value.
                uf = uf.replace("\\", "/");
                fline = fline.replace("__mySCADADebugUserFiles=\"\";", "__renviMexDebugUserFiles=\"" + uf + "\";");
                String inc = data.getDebugTmpDir();
                inc = inc.replace("\\", "/");
                fline = fline.replace("__mySCADADebugIncludes=\"\";", "__renviMexDebugIncludes=\"" + inc + "\";");
                String output = jTextFieldUserDir.getText();
                output = output.replace("\\", "/");
                fline = fline.replace("__mySCADADebugOutput=\"\";", "__renviMexDebugOutput=\"" + output + "\";");

                datamoduleUtility.setFileText(data.getDebugTmpDir() + File.separator + "renvimex", fline);

                scrdebug = null;
                String tstMem = file.getName().replace(".js", "");
                datamoduleUtility.setFileText(data.getDebugTmpDir() + File.separator + "script.js", fileSrc);
                try {
                    String outPathFolder = data.getDebugTmpDir() + File.separator;
                    try {
                        File folder = new File(outPathFolder);
                        folder.mkdir();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                String debugNode = null;
                String mdl = System.getProperty("sun.arch.data.model");
                // The binary is chosen by OS: node.exe on Windows, nodemac on macOS, and nodelin64
                // or nodelin32 on Linux depending on the JVM data model. On any other OS debugNode
                // stays null and no process starts, so the Run handler finds processInspector null
                // and shows the debug error.
                if ((OS.isWindows() == true) || (OS.isWindowsVista() == true)) //windows
                {
                    debugNode = data.getDebugDir() + File.separator + "node" + ".exe";
                } else if (OS.isMacOSX() == true) //mac
                {
                    debugNode = data.getDebugDir() + File.separator + "nodemac";
                } else if (OS.isLinux() == true) //linux
                {
                    if (mdl.equals("64") == true) {
                        debugNode = data.getDebugDir() + File.separator + "nodelin64";
                    } else {
                        debugNode = data.getDebugDir() + File.separator + "nodelin32";
                    }
                }

                if ((debugNode != null) && (debugNode.isEmpty() == false)) {
                    try {
                        // The current NODE_PATH is saved only when it differs from the bundled
                        // modules folder, and then it is replaced. If it already points there,
                        // node_path is cleared so that the Run handler restores nothing.
                        node_path = System.getenv("NODE_PATH");
                        if (data.getNodeModulesDir().equals(node_path) == false) {
                            datamoduleUtility.setEnv("NODE_PATH", data.getNodeModulesDir());
                        } else {
                            node_path = null;
                        }
                    } catch (java.lang.Exception ex) {
                        data.printStackTrace(ex);
                    }


                    //inspektor
                    // The command is passed as separate arguments, so folders with spaces in their
                    // path are kept whole.
                    processInspector = Runtime.getRuntime().exec(new String[]{debugNode, data.getDebugDir() + File.separator + "node-inspector/bin/inspector.js"});
                    // The inspector's stdout and the script's stderr are kept in the public stream
                    // fields.
                    processInspectorInputStream = processInspector.getInputStream();

                    if (processInspector != null) {
                        processScript = Runtime.getRuntime().exec(new String[]{debugNode, "--debug-brk", data.getDebugTmpDir() + File.separator + "script.js"});
                        processScriptInputStream = processScript.getErrorStream();
                    }
                }

            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

    }

    /**
     * Turns scrdebug.trigger into milliseconds and may only be called with scrdebug set.
     * "periodic;5" gives 5000, "periodic;x" gives 1000 because the parse falls back to 1,
     * "periodic" alone keeps the 1000 default, "defined" gives 10000, and any other value keeps
     * 1000.
     */
    private int getTriggerPeriod() {
        int period = 1000; // used when no trigger period is given
        String versionsParsed[] = scrdebug.trigger.split(";"); //periodic;time / defined
        if ((versionsParsed != null) && (versionsParsed.length > 0)) {
            if (versionsParsed[0].equalsIgnoreCase("periodic")) {
                if (versionsParsed.length >= 2) {
                    int ttt = 0;
                    try {
                        ttt = Integer.parseInt(versionsParsed[1]);
                    } catch (Exception ex) {
                        ttt = 1;
                    }
                    // The period is read as whole seconds, so "periodic;-2" passes through as
                    // -2000.
                    period = ttt * 1000;
                }
            } else if (versionsParsed[0].equalsIgnoreCase("defined")) {
                period = 10000;
            }
        }
        return period;
    }

    /**
     * Searches the find field's text literally, case-insensitive, not as a whole word, from the
     * caret forward or backward. SearchEngine selects a match it finds; the result reports whether
     * one was found.
     */
    private boolean findText(boolean forward) {
        SearchContext context = new SearchContext();
        String text = jTextFieldFind.getText();
        context.setSearchFor(text);
        context.setMatchCase(false);
        context.setRegularExpression(false);
        context.setSearchForward(forward);
        context.setWholeWord(false);

        return SearchEngine.find(textArea, context).wasFound();
    }
    
    /**
     * Called after changes made through the editor's own listeners and refreshFunctionList, so the
     * toolbar matches the text area's undo and redo stacks.
     */
    private void updateUndoRedo(){
        jButtonUndo.setEnabled(textArea.canUndo());
        jButtonRedo.setEnabled(textArea.canRedo());
    }

    /**
     * Lints the editor text and reports through the right panel. With a variables panel, the
     * script's ".svg.mem" file is passed and no project: "/a/b.svg.js" loses its last two
     * characters and becomes "/a/b.svg.mem", ".svg" gains ".mem", and other names pass "". With a
     * trigger panel, the project is passed and no file. Any issue count above zero fills the
     * panel's syntax table; zero hides it and shows an OK dialog.
     */
    public final void checkSyntax(){
if (ProjectData.CheckSyntaxJS==false) return;
        String fileSave="";
        int typEditor=0;
        Project prj=null;
        if (contentRigth!=null){
            if (contentRigth.getClass().equals(VariablesEditorJSPanel.class)){
                typEditor=1;
                if (file!=null) {              
                    fileSave = file.getAbsolutePath();
                    if (fileSave.toLowerCase().endsWith(".svg.js")) {
                        String tm = fileSave.substring(0, fileSave.length() - 2);
                        fileSave = tm + "mem";
                    } else if (fileSave.toLowerCase().endsWith(".svg")) {
                        fileSave = fileSave + ".mem";
                    } else if (!fileSave.toLowerCase().endsWith(".svg.mem")) {
                        fileSave = "";
                    }
                }
            }
            else if (contentRigth.getClass().equals(TriggerHelpPanel.class)){
                typEditor=3;
                prj=project;
            }
        }
        ArrayList vysledek =CheckJS.lint(textArea.getText(), fileSave,prj);
        
        // The number of reported issues decides between showing the table and the success message.
        int syntCount=svglib.getSyntaxNo(project, vysledek);
        if (syntCount>0){
        if (contentRigth!=null){
            switch(typEditor){
                case 1:
                    ((VariablesEditorJSPanel)contentRigth).setSyntaxVisible(true);
                    ((VariablesEditorJSPanel)contentRigth).setTableSyntax(textArea, vysledek);
                    break;     
                case 3:
                    ((TriggerHelpPanel)contentRigth).setSyntaxVisible(true);
                    ((TriggerHelpPanel)contentRigth).setTableSyntax(textArea, vysledek);    
                    break;
            }
        }
        }
        else{
        if (contentRigth!=null){
            switch(typEditor){
                case 1:
                    ((VariablesEditorJSPanel)contentRigth).setSyntaxVisible(false);
                    break;     
                case 3:
                    ((TriggerHelpPanel)contentRigth).setSyntaxVisible(false);
                    break;
            }
        }            
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
                      JOptionPane.showMessageDialog(this,
                            bundle.getString("JAVASCRIPT-SYNTAX-OK"),
                            bundle.getString("JAVASCRIPT-SYNTAX"),JOptionPane.INFORMATION_MESSAGE,ResourcesManager.getIcon("InfoDialog",false));
        }
        
    }
    /**
     * Builds the form's components and wires their listeners.
     */
    private void initComponents() {

        jSeparator6 = new javax.swing.JSeparator();
        jSplitPaneEditor = new javax.swing.JSplitPane();
        jSplitPaneVariables = new javax.swing.JSplitPane();
        jScrollPaneStrom = new javax.swing.JScrollPane();
        // The tree is built from `top` as it is at this moment, which is why the constructor fills
        // `top` before calling initComponents.
        strom = new JTree(top);
        jPanelRight = new javax.swing.JPanel();
        jPanelMain = new javax.swing.JPanel();
        jPanelEditor = new javax.swing.JPanel();
        jToolBarEditor = new javax.swing.JToolBar();
        jButtonSyntax = new javax.swing.JButton();
        jButtonSyntaxSetting = new javax.swing.JButton();
        jSeparatorSyntax = new javax.swing.JToolBar.Separator();
        jButtonSave = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JToolBar.Separator();
        jButtonUndo = new javax.swing.JButton();
        jButtonRedo = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        jLabelFunction = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jTextFieldFind = new javax.swing.JTextField();
        jComboBoxFunction = new org.renvimex.datamodule.controls.WideComboBox();
        jSeparator7 = new javax.swing.JSeparator();
        jButtonNext = new javax.swing.JButton();
        jButtonPrevious = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButtonReplace = new javax.swing.JButton();
        jToolBarDebug = new javax.swing.JToolBar();
        jPanelDebug = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxDevice = new javax.swing.JComboBox();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldUserDir = new javax.swing.JTextField();
        jButtonUserDir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        jButtonRun = new javax.swing.JButton();

        // The split is vertical: the editor is on top and the function tree with its side panel is
        // below.
        jSplitPaneEditor.setDividerLocation(210);
        jSplitPaneEditor.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jSplitPaneVariables.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jSplitPaneVariables.border.title_1"))); // NOI18N
        jSplitPaneVariables.setDividerLocation(300);

        jScrollPaneStrom.setViewportView(strom);

        jSplitPaneVariables.setLeftComponent(jScrollPaneStrom);

        GroupLayout jPanelRightLayout = new GroupLayout(jPanelRight);
        jPanelRight.setLayout(jPanelRightLayout);
        jPanelRightLayout.setHorizontalGroup(
            jPanelRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 399, Short.MAX_VALUE)
        );
        jPanelRightLayout.setVerticalGroup(
            jPanelRightLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 73, Short.MAX_VALUE)
        );

        // Empty placeholder; componentOpened swaps in the variables panel or the trigger help
        // panel.
        jSplitPaneVariables.setRightComponent(jPanelRight);

        jSplitPaneEditor.setBottomComponent(jSplitPaneVariables);

        jPanelEditor.setLayout(new java.awt.BorderLayout());

        jToolBarEditor.setRollover(true);

        jButtonSyntax.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/check.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSyntax, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSyntax.text")); // NOI18N
        jButtonSyntax.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSyntax.toolTipText")); // NOI18N
        jButtonSyntax.setFocusable(false);
        jButtonSyntax.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSyntax.setMaximumSize(new java.awt.Dimension(25, 23));
        jButtonSyntax.setMinimumSize(new java.awt.Dimension(25, 23));
        jButtonSyntax.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonSyntax.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSyntax.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkSyntax();
            }
        });
        jToolBarEditor.add(jButtonSyntax);

        jButtonSyntaxSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Options.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSyntaxSetting, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSyntaxSetting.text")); // NOI18N
        jButtonSyntaxSetting.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSyntaxSetting.toolTipText")); // NOI18N
        jButtonSyntaxSetting.setFocusable(false);
        jButtonSyntaxSetting.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSyntaxSetting.setMaximumSize(new java.awt.Dimension(25, 23));
        jButtonSyntaxSetting.setMinimumSize(new java.awt.Dimension(25, 23));
        jButtonSyntaxSetting.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonSyntaxSetting.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSyntaxSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SyntaxSettingJDialog jdialog=new SyntaxSettingJDialog(WindowManager.getDefault().getMainWindow(), true,project);
                TopComponent stc =WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (stc !=null)jdialog.setLocationRelativeTo(stc.getRootPane());
                jdialog.setVisible(true);

            }
        });
        jToolBarEditor.add(jButtonSyntaxSetting);
        jToolBarEditor.add(jSeparatorSyntax);

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/Save24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSave, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSave.text_1")); // NOI18N
        jButtonSave.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonSave.toolTipText_2")); // NOI18N
        jButtonSave.setFocusPainted(false);
        jButtonSave.setMaximumSize(new java.awt.Dimension(30, 23));
        jButtonSave.setMinimumSize(new java.awt.Dimension(30, 23));
        jButtonSave.setPreferredSize(new java.awt.Dimension(30, 23));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Drops the savable only when the save left the editor clean; after a failed write
                // it stays registered.
                saveFile();
                if (mySavable!=null && !isChanged){
                    instanceContent.remove(mySavable);
                    mySavable.unregisterSavable();
                    mySavable=null;
                }
            }
        });
        jToolBarEditor.add(jButtonSave);
        jToolBarEditor.add(jSeparator5);

        jButtonUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/undo.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUndo, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonUndo.text")); // NOI18N
        jButtonUndo.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonUndo.toolTipText")); // NOI18N
        jButtonUndo.setFocusPainted(false);
        jButtonUndo.setFocusable(false);
        jButtonUndo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonUndo.setMaximumSize(new java.awt.Dimension(22, 23));
        jButtonUndo.setMinimumSize(new java.awt.Dimension(22, 23));
        jButtonUndo.setPreferredSize(new java.awt.Dimension(22, 23));
        jButtonUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Undo and redo go straight to the text area's history.
                textArea.undoLastAction();
            }
        });
        jToolBarEditor.add(jButtonUndo);

        jButtonRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/redo.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRedo, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonRedo.text")); // NOI18N
        jButtonRedo.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonRedo.toolTipText")); // NOI18N
        jButtonRedo.setFocusPainted(false);
        jButtonRedo.setFocusable(false);
        jButtonRedo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRedo.setMaximumSize(new java.awt.Dimension(22, 23));
        jButtonRedo.setMinimumSize(new java.awt.Dimension(22, 23));
        jButtonRedo.setPreferredSize(new java.awt.Dimension(22, 23));
        jButtonRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textArea.redoLastAction();
            }
        });
        jToolBarEditor.add(jButtonRedo);
        jToolBarEditor.add(jSeparator1);

        jLabelFunction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/function16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFunction, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jLabelFunction.text")); // NOI18N
        jLabelFunction.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jLabelFunction.toolTipText")); // NOI18N
        jToolBarEditor.add(jLabelFunction);

        jPanel1.setMinimumSize(new java.awt.Dimension(30, 20));
        jPanel1.setPreferredSize(new java.awt.Dimension(30, 20));

        jTextFieldFind.setText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jTextFieldFind.text")); // NOI18N
        jTextFieldFind.setMaximumSize(new java.awt.Dimension(5000, 18));
        jTextFieldFind.setMinimumSize(new java.awt.Dimension(6, 18));
        jTextFieldFind.setPreferredSize(new java.awt.Dimension(6, 18));
        jTextFieldFind.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // Enter searches forward. When nothing is found after the caret, the caret moves
                // to offset 0 and the search runs once more, wrapping around the document.
                if (evt.getKeyCode()==KeyEvent.VK_ENTER){
                    boolean isFind=findText(true);
                    if (isFind==false){
                        textArea.select(0, 0);
                        isFind=findText(true);
                    }
                }
            }
        });

        jComboBoxFunction.setFocusable(false);
        // The function list is rebuilt from the current text each time the popup opens, which
        // keeps functionLine in step with the combo items.
        jComboBoxFunction.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                refreshFunctionList();
            }
        });
        jComboBoxFunction.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                // The tooltip shows the selected function name; it falls back to none when reading
                // the selection fails.
                String tip=null;
                try{
                    tip=(String)jComboBoxFunction.getSelectedItem();
                }
                catch(Exception ex){
                    tip=null;
                }
                jComboBoxFunction.setToolTipText(tip);
            }
        });
        // Selects the chosen function's name in the text. For the line "  function init() {", the
        // text between "function" and "(" trims to "init", found at index 11, so offsets 11 to 15
        // from the line start get selected. When the name is not found, the selection starts at
        // the line start. Lines without that pattern throw, and the catch ignores them.
        jComboBoxFunction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    int index = jComboBoxFunction.getSelectedIndex();
                    if (index >= 0) {
                        int selectedLine = functionLine.get(index);
                        String text = textArea.getText();
                        // The line text runs up to one character before the line's end offset,
                        // dropping its newline.
                        text = text.substring(textArea.getLineStartOffset(selectedLine), textArea.getLineEndOffset(selectedLine) - 1);
                        String name = StringUtils.substringBetween(text, "function", "(").trim();
                        int pos = textArea.getLineStartOffset(selectedLine);
                        int lengthName = text.indexOf(name);
                        if (lengthName <= 0) {
                        } else {
                            pos = pos + lengthName;
                        }
                        textArea.setSelectionStart(pos);
                        textArea.setSelectionEnd(pos + name.length());
                    }
                } catch (Exception ex) {
                }
            }
        });

        jSeparator7.setOrientation(javax.swing.SwingConstants.VERTICAL);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jComboBoxFunction, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldFind, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator7, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldFind, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBoxFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jToolBarEditor.add(jPanel1);

        jButtonNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowDown.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonNext, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonNext.text")); // NOI18N
        jButtonNext.setToolTipText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonNext.toolTipText")); // NOI18N
        jButtonNext.setFocusPainted(false);
        jButtonNext.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonNext.setMinimumSize(new java.awt.Dimension(130, 23));
        jButtonNext.setPreferredSize(new java.awt.Dimension(130, 23));
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findText(true);
            }
        });
        jToolBarEditor.add(jButtonNext);

        jButtonPrevious.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/arrowUp.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonPrevious, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonPrevious.text")); // NOI18N
        jButtonPrevious.setFocusPainted(false);
        jButtonPrevious.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonPrevious.setMinimumSize(new java.awt.Dimension(130, 23));
        jButtonPrevious.setPreferredSize(new java.awt.Dimension(130, 23));
        jButtonPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                findText(false);
            }
        });
        jToolBarEditor.add(jButtonPrevious);
        jToolBarEditor.add(jSeparator2);

        jButtonReplace.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/textreplace22.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonReplace, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonReplace.text")); // NOI18N
        jButtonReplace.setFocusPainted(false);
        jButtonReplace.setMaximumSize(new java.awt.Dimension(150, 23));
        jButtonReplace.setMinimumSize(new java.awt.Dimension(100, 23));
        jButtonReplace.setPreferredSize(new java.awt.Dimension(100, 23));
        jButtonReplace.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ReplaceJDialog jdialog=new ReplaceJDialog(WindowManager.getDefault().getMainWindow(), true,textArea,jTextFieldFind.getText());
                TopComponent stc =WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (stc !=null)jdialog.setLocationRelativeTo(stc.getRootPane());
                jdialog.setVisible(true);
            }
        });
        jToolBarEditor.add(jButtonReplace);

        jPanelEditor.add(jToolBarEditor, java.awt.BorderLayout.PAGE_START);

        jToolBarDebug.setRollover(true);

        jPanelDebug.setMaximumSize(new java.awt.Dimension(32767, 24));
        jPanelDebug.setMinimumSize(new java.awt.Dimension(250, 24));
        jPanelDebug.setPreferredSize(new java.awt.Dimension(250, 24));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jLabel1.text_1")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(70, 23));
        jLabel1.setMinimumSize(new java.awt.Dimension(70, 23));
        jLabel1.setPreferredSize(new java.awt.Dimension(70, 23));

        jComboBoxDevice.setMaximumRowCount(20);
        // Placeholder items; the constructor clears them and adds the matching device aliases.
        jComboBoxDevice.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDevice.setFocusable(false);
        jComboBoxDevice.setMaximumSize(new java.awt.Dimension(32767, 23));
        jComboBoxDevice.setMinimumSize(new java.awt.Dimension(56, 23));
        jComboBoxDevice.setPreferredSize(new java.awt.Dimension(56, 23));

        GroupLayout jPanelDebugLayout = new GroupLayout(jPanelDebug);
        jPanelDebug.setLayout(jPanelDebugLayout);
        jPanelDebugLayout.setHorizontalGroup(
            jPanelDebugLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDebugLayout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxDevice, 0, 174, Short.MAX_VALUE))
        );
        jPanelDebugLayout.setVerticalGroup(
            jPanelDebugLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDebugLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanelDebugLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxDevice, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1))
        );

        jToolBarDebug.add(jPanelDebug);
        jToolBarDebug.add(jSeparator4);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jLabel2.text")); // NOI18N
        jLabel2.setMaximumSize(new java.awt.Dimension(120, 23));
        jLabel2.setMinimumSize(new java.awt.Dimension(120, 23));
        jLabel2.setPreferredSize(new java.awt.Dimension(120, 23));
        jToolBarDebug.add(jLabel2);

        jTextFieldUserDir.setText(org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jTextFieldUserDir.text")); // NOI18N
        jToolBarDebug.add(jTextFieldUserDir);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonUserDir, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonUserDir.text")); // NOI18N
        jButtonUserDir.setFocusable(false);
        jButtonUserDir.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonUserDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only folders can be picked, and the field changes only when the chooser is
                // approved.
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
                fc.setDialogTitle(bundle.getString("CHOOSE-DIRECTORY"));

                int result = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
                if(result ==JFileChooser.APPROVE_OPTION){
                    jTextFieldUserDir.setText(fc.getSelectedFile().getAbsolutePath());
                }
            }
        });
        jToolBarDebug.add(jButtonUserDir);
        jToolBarDebug.add(jSeparator3);

        jButtonRun.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/Play24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRun, org.openide.util.NbBundle.getMessage(JSEditorTopComponent.class, "JSEditorTopComponent.jButtonRun.text_1")); // NOI18N
        jButtonRun.setFocusPainted(false);
        jButtonRun.setFocusable(false);
        jButtonRun.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonRun.setMaximumSize(new java.awt.Dimension(90, 23));
        jButtonRun.setMinimumSize(new java.awt.Dimension(90, 23));
        jButtonRun.setPreferredSize(new java.awt.Dimension(90, 23));
        // Saves before debugging so the run uses the stored text, then asks how to run. A choice
        // of 0 cancels and 2 also saves every open editor of the same project. If processInspector
        // is set, a run dialog is shown, and once it returns the environment and temp folder are
        // restored and both processes are stopped. Otherwise a debug error message is shown.
        jButtonRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFile();
                if (mySavable!=null && !isChanged){
                    instanceContent.remove(mySavable);
                    mySavable.unregisterSavable();
                    mySavable=null;
                }
                String content=textArea.getText();
                boolean isEmptyFile;
                // An empty editor is reported to the choose dialog as a separate case.
                if (content==null) isEmptyFile=true; else
                if (content.isEmpty()) isEmptyFile=true; else isEmptyFile=false;
                ChooseDebugJDialog dialog=new ChooseDebugJDialog(WindowManager.getDefault().getMainWindow(), true,JSEditorTopComponent.this,isEmptyFile);
                TopComponent stc =WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (stc !=null)dialog.setLocationRelativeTo(stc.getRootPane());
                dialog.setVisible(true);
 
                // 0 = cancelled, 2 = save all open scripts of the project first
                if (dialog.button==0) return;
                // Walks the open windows in every mode and saves only editors of exactly this
                // class that belong to the same project.
                if (dialog.button==2){
                    Set<? extends Mode> modes=WindowManager.getDefault().getModes();
                    for(Mode m:modes){
                        TopComponent tcarray[] = WindowManager.getDefault().getOpenedTopComponents(m);
                        for (TopComponent tc:tcarray){
                            if (tc.getClass().equals(JSEditorTopComponent.class)){
                                if (project.equals(((JSEditorTopComponent)tc).getProject())){
                                    ((JSEditorTopComponent)tc).saveFile();
                                }
                            }
                        }
                    }
                }
                // Everything below runs after rundialog.setVisible returns and tears the run down
                // in a fixed order: NODE_PATH is restored, the temp folder is deleted, then the
                // script and the inspector are stopped.
                if (processInspector!=null){
                        RunDebugJDialog rundialog=new RunDebugJDialog(WindowManager.getDefault().getMainWindow(), true,JSEditorTopComponent.this);
                        TopComponent stc1 =WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (stc1 !=null)rundialog.setLocationRelativeTo(stc1.getRootPane());
                        rundialog.setVisible(true);    

                        try{
                        if (node_path != null) {
                            datamoduleUtility.setEnv("NODE_PATH", node_path);
                        }
                        }
                        catch(java.lang.Exception ex){
                            data.printStackTrace(ex);
                        }
                        datamoduleUtility.deleteDir(data.getDebugTmpDir());
                        // The script process is stopped before the inspector; each is given up to
                        // 5 seconds to exit. A failure is logged and the next step still runs.
                        try {
                            processScriptInputStream=null;
                            processScript.destroy();
                            processScript.waitFor(5, TimeUnit.SECONDS);
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }                 
                        try {
                            processInspectorInputStream=null;
                            processInspector.destroy(); 
                            processInspector.waitFor(5, TimeUnit.SECONDS);
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }                 



                        // Clearing both fields marks that no debug run is active.
                        processScript = null;
                        processInspector = null;
                        return;

                }
                    ResourceBundle bundle1 = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle");
                    JOptionPane.showMessageDialog(JSEditorTopComponent.this,
                        bundle1.getString("JAVASCRIPT-DEBUG-ERROR"),
                        bundle1.getString("JAVASCRIPT-DEBUG"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false)); 

            }
        });
        jToolBarDebug.add(jButtonRun);

        jPanelEditor.add(jToolBarDebug, java.awt.BorderLayout.PAGE_END);

        GroupLayout jPanelMainLayout = new GroupLayout(jPanelMain);
        jPanelMain.setLayout(jPanelMainLayout);
        jPanelMainLayout.setHorizontalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelEditor, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
        );
        jPanelMainLayout.setVerticalGroup(
            jPanelMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelEditor, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
        );

        jSplitPaneEditor.setLeftComponent(jPanelMain);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneEditor)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneEditor, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
        );
    }

    /**
     * Rescans the text, fills jComboBoxFunction and records each function's line. For SVG-bound
     * scripts, a missing init or periodic function makes checkInitPeriodic's text replace the
     * editor content; the list is then rescanned and the editor is marked changed with one savable
     * registered.
     */
    private void refreshFunctionList() {
        FindScriptFunctions fsf = new FindScriptFunctions();
        functionLine = fsf.setScriptFunction(jComboBoxFunction, textArea.getText());
        if (isViewJS == true) {
            if ((fsf.isFunctionInit == false) || (fsf.isFunctionPeriodic == false)) {
                String text = fsf.checkInitPeriodic(textArea.getText());
                textArea.setText(text);
                textArea.setEditable(true);
                functionLine = fsf.setScriptFunction(jComboBoxFunction, textArea.getText());
                isChanged = true;
                updateTitle();
                // The lookup test keeps a single savable per editor even when the text is replaced
                // several times.
                if (getLookup().lookup(EditorSavable.class) == null) {
                    mySavable=new EditorSavable();
                    instanceContent.add(mySavable);
                }
                updateUndoRedo();
            }

        }
    }

    @Override
    public final void componentOpened() {

        // The panel file name is the file name with its last two characters cut and "mem" added:
        // "a.svg.js" becomes "a.svg.mem", which selects the variables panel, hides the debug
        // toolbar and turns on isViewJS. "/p/Scripts/t.js" becomes "/p/Scripts/t.mem", which
        // selects the trigger help panel and its label.
        String title = file.getAbsolutePath();
        String fileTmp = title.substring(0, title.length() - 2);
        String fileSave = fileTmp + "mem";
        // The derived file name is also published as the "file" client property of this component.
        putClientProperty("file", fileSave);                    
        if (fileSave.toLowerCase().endsWith(".svg.mem")) {
            isViewJS = true;
            VariablesEditorJSPanel panel = new VariablesEditorJSPanel(fileSave);
            contentRigth = panel;
            jSplitPaneVariables.setRightComponent(contentRigth);
            jToolBarDebug.setVisible(false);

        } else {
            TriggerHelpPanel panel = new TriggerHelpPanel(fileSave, project);
            jHLP = panel.jLabelHelp;
            contentRigth = panel;
            jSplitPaneVariables.setRightComponent(contentRigth);
        }
        // Runs after isViewJS is set, so an SVG-bound script may gain its init or periodic
        // function as soon as it opens.
        refreshFunctionList();
        
        // Closes every open window whose class name ends with svgpropTopComponent,
        // svgcomponentTopComponent or layersTopComponent.
        Set<? extends Mode> modes=WindowManager.getDefault().getModes();
        for(Mode m:modes){
            TopComponent tcarray[] = WindowManager.getDefault().getOpenedTopComponents(m);
            for (TopComponent tc:tcarray){
                Class c=tc.getClass();
                String s=c.toString();
                boolean isClose=false;
                if (s.endsWith("svgpropTopComponent")==true) isClose=true; 
                else if (s.endsWith("svgcomponentTopComponent")==true) isClose=true;  
                else if (s.endsWith("layersTopComponent")==true) isClose=true; 
                if (isClose==true) tc.close();
            }
        }
    }

    @Override
    public final void componentClosed() {
        // Unsaved edits prompt once. Yes saves; any other answer withdraws the savable without
        // writing, so those edits are lost.
        if (isChanged) {
            int result = JOptionPane.showConfirmDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("THE-FILE-S-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), file.getName()),
                ResourceBundle.getBundle("org/renvimex/editor/JSEditor/Bundle").getString("CLOSING-THE-FILE"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,ResourcesManager.getIcon("InfoSave",false));
            if (result == JOptionPane.OK_OPTION) {
                saveFile();
            } else {
                if (mySavable!=null){
                    instanceContent.remove(mySavable);
                    mySavable.unregisterSavable();
                    mySavable = null;
                }
            }
        }
        // The variables panel is told to stop editing whether or not the text was saved.
        Component compRight = jSplitPaneVariables.getRightComponent();
        if (compRight.getClass().equals(VariablesEditorJSPanel.class)) {
            ((VariablesEditorJSPanel) compRight).stopEditing();
        }
        
    }

    @Override
    public final void componentActivated() {
        // Focus goes to the text area and the caret is scrolled into view; a failure to map the
        // caret position is ignored.
        if (textArea != null) {
            textArea.requestFocus();
            try {
                Rectangle rect = textArea.modelToView(textArea.getCaretPosition());
                textArea.scrollRectToVisible(rect);
            } catch (Exception es) {
            };

        }

    }

    final void writeProperties(java.util.Properties p) {
        // Writes only a version marker.
        p.setProperty("version", "1.0");
    }

    final void readProperties(java.util.Properties p) {
        // Reads the version marker; nothing else is restored from the properties.
        String version = p.getProperty("version");
    }

    @Override
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }


    /**
     * Savable that puts this editor into the NetBeans save machinery while it has unsaved edits,
     * and doubles as its own icon, drawn with the script icon.
     */
    class EditorSavable extends AbstractSavable implements Icon {

        private JSEditorTopComponent editor;

        EditorSavable() {
            editor = JSEditorTopComponent.this;
            // Registration happens on construction, so each creator also has to add the instance
            // to instanceContent and later remove and unregister it.
            this.register();
        }

        @Override
        protected String findDisplayName() {
            // The display name is the window name, which is HTML-bold while edits are unsaved.
            return editor.getName();
        }
        public final void unregisterSavable(){
            unregister();
        }

        /**
         * After a successful write this savable is removed from the lookup and unregistered;
         * after a failed write it stays.
         */
        @Override
        protected void handleSave() throws IOException {
            editor.saveFile();
            // A failed write leaves isChanged set. The exception, carrying the file path, tells
            // the save machinery that the save did not complete.
            if (editor.isChanged) throw new IOException(editor.file.getAbsolutePath());
            editor.instanceContent.remove(this);
            editor.mySavable=null;
            unregister();
        }



        @Override
        public boolean equals(Object obj) {
            // Two savables are equal when they belong to the same editor, and hashCode uses the
            // same editor. AbstractSavable relies on this pair to keep one registration per
            // editor.
            if (obj instanceof EditorSavable) {
                EditorSavable me = this;
                return (me.editor == ((EditorSavable) obj).editor);
            }
            return false;
        }

        @Override
        public int hashCode() {
            EditorSavable me = this;
            return me.editor.hashCode();
        }
        // I'm using the icon from the editor

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            scriptIcon.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return scriptIcon.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return scriptIcon.getIconHeight();
        }
    }

    /**
     * Marks the document unsaved on edits; every update sets the flag and title and keeps a
     * savable and undo state current.
     */
    final class ScriptDocumentListener implements DocumentListener {
        private JSEditorTopComponent editor;   
        ScriptDocumentListener(){
            editor=JSEditorTopComponent.this;
        }
        @Override
        public final void insertUpdate(DocumentEvent e) {
            ensureSavable();
        }

        @Override
        public final void removeUpdate(DocumentEvent e) {
            ensureSavable();
        }

        @Override
        public final void changedUpdate(DocumentEvent e) {
            ensureSavable();
        }
        
        /**
         * Marks the editor changed and refreshes its title. A savable is created only when the
         * lookup holds none, so repeated edits keep a single one. Undo and redo buttons are
         * refreshed last, after the document change is recorded.
         */
        private void ensureSavable(){
            this.editor.isChanged = true;
            this.editor.updateTitle();
            if (getLookup().lookup(EditorSavable.class) == null) {
                this.editor.mySavable= new EditorSavable();
                instanceContent.add(this.editor.mySavable);
            }
            this.editor.updateUndoRedo();
        }
    }
}
