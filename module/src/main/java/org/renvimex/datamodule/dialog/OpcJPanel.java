/*
 * A Swing panel for choosing one of the project's OPC UA connections, browsing its node tree and
 * reading tag values. All OPC work goes through an external command-line tool whose output lines
 * are parsed. Choosing a connection copies its address, credentials and certificate file names
 * into fields, then a worker thread browses the root. Clicking a tree node browses that node:
 * child folders go into the tree and tags go into the list. Clicking a list entry reads its value
 * into the value label, and a double click notifies the registered listeners. An owning dialog can
 * also open TCP sockets to the server, read a batch of tags as a JSON reply, stop the running tool
 * and release everything with closePanelData.
 */
package org.renvimex.datamodule.dialog;

import java.awt.Component;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang3.StringUtils;
import com.google.gson.Gson;
import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.events.OpcEvent;
import org.renvimex.datamodule.events.OpcEventListener;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Swing events arrive on the event dispatch thread, while browses, connection loads and value
 * reads each run on a new thread. Their results reach the tree and the value label through
 * SwingUtilities.invokeLater.
 */
public class OpcJPanel extends JPanel {

    private javax.swing.JComboBox jComboBoxOPC;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelRefresh;
    private javax.swing.JLabel jLabelValue;
    private javax.swing.JList jListTags;
    private javax.swing.JPanel jPanelTags;
    private javax.swing.JProgressBar jProgressBarLoad;
    private javax.swing.JScrollPane jScrollPaneDir;
    private javax.swing.JScrollPane jScrollPaneTags;
    private javax.swing.JSplitPane jSplitPaneData;
    private javax.swing.JTextField jTextFieldTag;
    private javax.swing.JTree jTreeDir;
    /**
     * Root of the tree. selectConnection sets its user object to the connection alias, and
     * browseNode browses it without a -t node whatever that text is.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
    /**
     * Alias of the loaded connection. selectConnection skips a reload when the selected alias
     * equals it, so refresh and closePanelData clear it to force one.
     */
    private String alias = "";
    /**
     * These four fields hold the server address, the "user:password" value and the certificate and
     * key file names of the loaded connection; buildArguments reads them on every tool run.
     */
    private String path = "";
    private String user = "";
    private String certificate = "";
    private String privateKey = "";
    private Project project = null;
    /**
     * True while selectConnection's worker loads the root; tree clicks start no browse meanwhile.
     */
    private boolean block = false;
    /**
     * Set when a node is about to collapse and reset at the end of every tree click, so only the
     * click that collapsed a node skips its browse.
     */
    private boolean blockClick = false;
    /**
     * True while a connection load or a tree browse runs. Both check it before starting, so a
     * second one is not started meanwhile, and their threads reset it when done, even after an
     * exception.
     */
    private boolean readed = false;
    private final List<OpcEventListener> listeners = new ArrayList<>();
    /**
     * Static, so every panel in the JVM shares it. It holds the alias last loaded and is used to
     * preselect that connection when a new panel gets no known selectedAlias.
     */
    private static String lastAlias = "";
    /**
     * True until the main constructor has filled the combo box, so the item events raised while
     * items are added start no load.
     */
    private boolean start = true;
    private Icon rootIcon = null;
    private Icon dirIcon = null;
    private Icon fileIcon = null;

    /**
     * A tag (or folder) chosen in the panel for import: the OPC node text used with -t, the name
     * shown for it (the import's alias), and whether it is a folder.
     */
    public static class nodeData {
        public String tag = "";
        public String alias = "";
        /**
         * Set by getSelectedTags from the " 1" marker of the list entry.
         */
        public boolean hasChild = false;

        public nodeData(String tag, String alias, boolean hasChild) {
            this.tag = tag;
            this.alias = alias;
            this.hasChild = hasChild;
        }
    }

    /**
     * One tag of a {@link TagsData} reply. type: 0 byte, 1 char, 2 word, 3 int, 4 dword, 5 dint,
     * 6 real, 7 string, 8 int64, 9 S5 time, other values unknown.
     */
    public static class TagData {
        public String tagName = "";
        /**
         * Stays -1 until readTags fills it; typeOfValue only ever returns 0, 5, 6, 7 or 8.
         */
        public int type = -1;
        public String value = "";
    }

    /** Reply of {@link #readTags}: status 1 when the tags were read. */
    public static class TagsData {
        /**
         * The early returns of readTags leave this 0, so a missing server connection or a missing
         * tool reads as a failure.
         */
        public int status = 0;
        public String msg = "";
        public List<TagData> tags = new ArrayList<>();
    }

    /** Status part of a reply (msg holds the error text when status is not 1). */
    public static class StatusData {
        public int status = 0;
        public String msg = "";
    }

    private JButton importButton = null;
    private JButton stopButton = null;
    /**
     * Process of the current runTool call. It is volatile because stopRead reads it on another
     * thread to destroy it.
     */
    private volatile Process runningProcess = null;
    /**
     * Checked between the tags of readTags. Set by stopRead, and cleared when a read or a browse
     * starts.
     */
    private volatile boolean stopped = false;
    /**
     * Sockets opened by openTCP and not yet closed. Access is guarded by synchronizing on the
     * list, and closePanelData closes them all together.
     */
    private final List<Socket> sockets = new ArrayList<>();

    /**
     * Panel for importing tags: the buttons of the owner are enabled by the panel (import when
     * tags are shown and nothing is loading, stop while loading).
     *
     * @param proj project whose OPC connections are listed
     * @param selectedAlias connection alias to preselect (may be null)
     * @param multiSelection true to let several tags / folders be selected
     * @param selectedTag tag to show in the tag field at start (may be null)
     * @param importButton owner's import button (may be null)
     * @param stopButton owner's stop button (may be null)
     * @param importMode true when the panel serves an import (the import button follows the
     * tag list)
     */
    public OpcJPanel(final Project proj, String selectedAlias, boolean multiSelection, String selectedTag,
            JButton importButton, JButton stopButton, boolean importMode) {
        // The base constructor builds the form and already starts loading the chosen connection
        // before the settings below are applied.
        this(proj, selectedAlias);
        // Outside import mode this stays null, so updateButtons never touches the import button.
        this.importButton = importMode ? importButton : null;
        this.stopButton = stopButton;
        // Lets several list entries and several tree nodes be selected instead of one.
        if (multiSelection) {
            jListTags.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            jTreeDir.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        if (selectedTag != null && !selectedTag.isEmpty()) {
            jTextFieldTag.setText(selectedTag);
        }
        // Reads the progress bar's state, which browseNode makes indeterminate while a browse
        // runs, so import stays off and stop on during that time.
        updateButtons(jProgressBarLoad.isIndeterminate());
    }

    /**
     * Posts the update to the event dispatch thread, so worker threads may call it. The list size
     * is read when the runnable runs, so a call made after browseNode sets its model sees the new
     * list.
     */
    private void updateButtons(final boolean busy) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (importButton != null) {
                    // Example: busy false with 3 entries enables import; busy true or an empty
                    // list disables it.
                    importButton.setEnabled(!busy && jListTags.getModel().getSize() > 0);
                }
                if (stopButton != null) {
                    stopButton.setEnabled(busy);
                }
            }
        });
    }

    /** Node text of a browse entry: marker and the last "(...)" group removed. */
    private static String entryTag(String value) {
        // Markers are " 1" for a folder and " 2" for a tag. Example: "ns=2;s=Tank (Level) 2" first
        // loses " 2", then the group "Level" plus 3 characters for " (" and ")", giving
        // "ns=2;s=Tank".
        if (value.endsWith(" 1") || value.endsWith(" 2")) {
            value = value.substring(0, value.length() - 2);
        }
        final String[] groups = StringUtils.substringsBetween(value, "(", ")");
        if (groups != null && groups.length > 0) {
            final String last = groups[groups.length - 1];
            // The cut counts on the last group closing the string with one space before it. For
            // the value above, 19 − (5 + 3) leaves 11 characters.
            value = value.substring(0, value.length() - last.length() - 3);
        }
        return value;
    }

    /** Name of a browse entry: its last "(...)" group, or the node text when there is none. */
    private static String entryAlias(String value) {
        // Works on a copy so entryTag still gets the untouched value. Example: "ns=2;s=Tank
        // (Level) 2" gives "Level". "ns=2;s=Pump 1" and "Pump () 1" have no usable group and fall
        // back to entryTag, giving "ns=2;s=Pump" and "Pump".
        String v = value;
        if (v.endsWith(" 1") || v.endsWith(" 2")) {
            v = v.substring(0, v.length() - 2);
        }
        final String[] groups = StringUtils.substringsBetween(v, "(", ")");
        if (groups != null && groups.length > 0 && !groups[groups.length - 1].trim().isEmpty()) {
            return groups[groups.length - 1].trim();
        }
        return entryTag(value);
    }

    /**
     * The tags chosen for import: the selected entries of the tag list; with none selected, every
     * tag shown for the selected folder.
     */
    public List<nodeData> getSelectedTags() {
        final List<nodeData> result = new ArrayList<>();
        List<?> values = jListTags.getSelectedValuesList();
        // An empty selection stands for the whole list, so an import without a choice takes every
        // tag shown; an empty list gives an empty result.
        if (values.isEmpty()) {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < jListTags.getModel().getSize(); i++) {
                all.add(jListTags.getModel().getElementAt(i));
            }
            values = all;
        }
        for (Object o : values) {
            final String s = String.valueOf(o);
            // hasChild follows the " 1" folder marker, so entries ending " 2" or carrying no
            // marker count as tags.
            result.add(new nodeData(entryTag(s), entryAlias(s), s.endsWith(" 1")));
        }
        return result;
    }

    /** Alias of the OPC connection shown in the panel. */
    public String getConnection() {
        final Object sel = jComboBoxOPC.getSelectedItem();
        // Falls back to the loaded alias when the combo box has nothing selected; that alias is ""
        // before any load and after closePanelData.
        return sel == null ? alias : (String) sel;
    }

    /**
     * Opens a TCP connection to the OPC UA server of the chosen connection (host and port of its
     * opc.tcp:// address, port 4840 when none is given). Null when the server cannot be reached.
     */
    public Socket openTCP() {
        try {
            // Spaces are escaped so URI accepts the address. A malformed address throws and ends
            // in the catch, which returns null.
            final URI uri = new URI(path.trim().replace(" ", "%20"));
            final String host = uri.getHost();
            // URI reports -1 when no port is given, hence the 4840 default.
            final int port = uri.getPort() > 0 ? uri.getPort() : 4840;
            // An address that parses but has no host, such as a bare name, cannot be connected to.
            if (host == null) {
                return null;
            }
            final Socket socket = new Socket();
            // Waits at most 3000 ms. A timeout or a refusal throws and leads to null.
            socket.connect(new InetSocketAddress(host, port), 3000);
            // Registered so closePanelData can close it later. connectOPC removes its own probe
            // socket again after closing it.
            synchronized (sockets) {
                sockets.add(socket);
            }
            return socket;
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
    }

    /**
     * Runs the OPC tool with the given arguments and returns its output lines. The run can be
     * ended by {@link #stopRead()}; it is ended after 10 s in any case.
     */
    private List<String> runTool(List<String> args) throws IOException, InterruptedException {
        final List<String> lines = new ArrayList<>();
        // Error output is merged into standard output, so the returned lines hold both streams in
        // one list.
        final Process exec = new ProcessBuilder(args).redirectErrorStream(true).start();
        // Published before the wait so stopRead can destroy the process from another thread. The
        // finally clears it even when the wait is interrupted.
        runningProcess = exec;
        try {
            if (!exec.waitFor(10, TimeUnit.SECONDS)) {
                exec.destroy();
            }
            // Output is read only after the process has ended or been destroyed, so all lines
            // arrive at once; a destroyed process still yields what it wrote before.
            final BufferedReader in = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String s;
            while ((s = in.readLine()) != null) {
                lines.add(s);
            }
        } finally {
            runningProcess = null;
        }
        return lines;
    }

    /**
     * Starts the OPC tool and returns a reader on its output. Waits at most 3 seconds, then the
     * output is read while the process goes on; a process still running 10 s after its start is
     * ended (as in runTool), so the reading cannot block forever.
     */
    private static BufferedReader startTool(List<String> args) throws IOException, InterruptedException {
        // Unlike runTool, error output is not merged and the process is never stored in
        // runningProcess, so stopRead does not end it; only standard output is read.
        final Process exec = Runtime.getRuntime().exec(args.toArray(new String[0]));
        if (!exec.waitFor(3, TimeUnit.SECONDS)) {
            java.util.concurrent.CompletableFuture.delayedExecutor(7, TimeUnit.SECONDS).execute(exec::destroy);
        }
        return new BufferedReader(new InputStreamReader(exec.getInputStream()));
    }

    /** Tag type from a read value: true/false boolean (byte), whole number, real, else string. */
    private static int typeOfValue(String v) {
        // Examples: "TRUE" gives 0, "42" gives 5, "3000000000" gives 8, "1.5", "1e3" and "NaN"
        // give 6, and "" and "abc" give 7.
        final String t = v.trim();
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
            return 0;
        }
        try {
            final long l = Long.parseLong(t);
            // Whole numbers inside the int range map to 5 and larger ones inside the long range to
            // 8. Digits beyond the long range fall through to the real check.
            return (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) ? 5 : 8;
        } catch (NumberFormatException e) {
            // not whole
        }
        try {
            Double.parseDouble(t);
            return 6;
        } catch (NumberFormatException e) {
            return 7;
        }
    }

    /**
     * Reads the tags of a batch (quoted, comma-separated: "\"a\",\"b\"") through the OPC tool
     * and returns a {@link TagsData} reply as JSON: status 1 with every tag that could be read and
     * the type of its value, or status 0 with the error in msg when the server connection is
     * closed or the tool cannot run.
     */
    public String readTags(Socket socket, String parTags) {
        final Gson gson = new Gson();
        final TagsData reply = new TagsData();
        // A socket closed earlier, or null from a failed openTCP, gives status 0 without running
        // the tool.
        if (socket == null || socket.isClosed() || !socket.isConnected()) {
            reply.msg = "OPC UA server " + path + " is not connected";
            return gson.toJson(reply);
        }
        // Cleared at the start, so a stopRead issued before this call does not cancel it.
        stopped = false;
        updateButtons(true);
        try {
            // Matches each double-quoted item, where a backslash escapes the next character;
            // separators between items are ignored. Example: the text "a","b\"c" yields the tags a
            // and b"c. Only \" is unescaped; other backslash pairs stay as written.
            final Matcher m = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"").matcher(parTags == null ? "" : parTags);
            // stopped is checked before each tag, so stopRead ends the batch after the current
            // tool run, which it also destroys.
            while (m.find() && !stopped) {
                final String tag = m.group(1).replace("\\\"", "\"");
                final List<String> args = buildArguments(tag);
                // Null only when no system branch of buildArguments matches. The finally still
                // resets the buttons on this early return.
                if (args == null) {
                    reply.msg = "no OPC tool for this system";
                    return gson.toJson(reply);
                }
                for (String s : runTool(args)) {
                    // Only the first read line counts for each tag, and its value is everything
                    // after the last " = ". Example: "Readed tag: ns=2;s=Tank = 12" gives value
                    // "12" and type 5.
                    if (s.startsWith("Readed tag:")) {
                        final TagData td = new TagData();
                        td.tagName = tag;
                        final int i = s.lastIndexOf(" = ");
                        td.value = i >= 0 ? s.substring(i + 3) : "";
                        td.type = typeOfValue(td.value);
                        reply.tags.add(td);
                        break;
                    } else if (s.startsWith("ERROR")) {
                        reply.msg = s;
                    }
                }
            }
            // Status is 0 only when nothing was read and an error was seen. A batch where some
            // tags failed still reports 1, with the read tags and the last error in msg. Text with
            // no quoted items gives 1 with no tags.
            reply.status = (reply.tags.isEmpty() && !reply.msg.isEmpty()) ? 0 : 1;
        } catch (IOException | InterruptedException e) {
            // Status becomes 0 even if some tags were already read; those stay in the tags list of
            // the JSON.
            reply.status = 0;
            reply.msg = e.getMessage();
        } finally {
            // Runs on every exit, including the early return for a missing tool.
            updateButtons(false);
        }
        return gson.toJson(reply);
    }

    /**
     * Checks the connection to the OPC UA server again; the text contains "Connect OK" when the
     * server answers, else the reason.
     */
    public String connectOPC() {
        // Only a TCP reach test: no tool is run and no credentials are checked.
        final Socket s = openTCP();
        if (s == null) {
            return "Connect failed: " + path;
        }
        try {
            s.close();
        } catch (IOException e) {
            // closed anyway
        }
        // Removed so the closed probe socket is not left in the list that closePanelData walks.
        synchronized (sockets) {
            sockets.remove(s);
        }
        return "Connect OK";
    }

    /** Stops a running browse or read. */
    public void stopRead() {
        // Only the process of runTool is destroyed here. Tools started by startTool for browses
        // and value reads run until their own timeout.
        stopped = true;
        final Process p = runningProcess;
        if (p != null) {
            p.destroy();
        }
        updateButtons(false);
    }

    /**
     * Releases what the panel holds when its dialog closes: stops the tool, closes the server
     * connections and empties the tree and the list.
     */
    public void closePanelData() {
        // Order: stop the running tool, close every socket under the list lock, then clear the
        // view on the event dispatch thread.
        stopRead();
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closed anyway
                }
            }
            // Cleared so a later call does not close the same sockets again.
            sockets.clear();
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                root.removeAllChildren();
                treeModel.reload(root);
                jListTags.setModel(new DefaultListModel());
                // Clearing the alias lets a later selectConnection load the same connection again.
                alias = "";
            }
        });
    }

    /**
     * Creates new form OpcJPanel
     *
     * @param proj project whose OPC connections are listed
     * @param selectedAlias connection alias to preselect
     */
    public OpcJPanel(final Project proj, String selectedAlias) {
        initComponents();

        project = proj;

        // Loaded from the classpath; the two renderers read these fields for root, folder and tag
        // rows.
        rootIcon = new ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/root.png"));
        dirIcon = new ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/dir.png"));
        fileIcon = new ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/tag.png"));

        boolean exist = false;
        // Copied before the combo box is refilled. lastAlias itself changes only when a load
        // starts in selectConnection.
        final String lastAlias1 = lastAlias;
        // Removes the placeholder items set by initComponents.
        jComboBoxOPC.removeAllItems();

        // Each addItem may raise an item event, but selectConnection does nothing while start is
        // true.
        for (ProjectData.spojeni s : project.getData().getSpojeniOPC()) {
            jComboBoxOPC.addItem(s.alias);
            if (selectedAlias != null && selectedAlias.equals(s.alias)) {
                exist = true;
            }
        }

        // Preference order is the requested alias if the project has it, then the alias last
        // loaded, then the first item. A lastAlias no longer in the project leaves the selection
        // as it is, which is the first item because the model selects the first element added.
        if (exist) {
            jComboBoxOPC.setSelectedItem(selectedAlias);
        } else if (!lastAlias1.isEmpty()) {
            jComboBoxOPC.setSelectedItem(lastAlias1);
        } else if (jComboBoxOPC.getItemCount() > 0) {
            jComboBoxOPC.setSelectedIndex(0);
        }

        // The visible root row shows the connection alias, and selecting row 0 selects it.
        jTreeDir.setRootVisible(true);
        jTreeDir.setCellRenderer(new FileTreeCellRenderer());
        jTreeDir.setSelectionInterval(0, 0);
        // Single selection by default; the other constructor can widen it.
        jTreeDir.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        jListTags.setCellRenderer(new TagsListCellRenderer());

        // Item events may load from now on. The call below loads the selected connection once, and
        // readed is false so the guard lets it through.
        start = false;
        readed = false;
        selectConnection();
    }

    /**
     * Builds and lays out the components and wires each listener to its handler below. The combo
     * box items set here are placeholders that the constructor replaces.
     */
    private void initComponents() {
        jComboBoxOPC = new JComboBox<>();
        jLabel1 = new JLabel();
        jSplitPaneData = new JSplitPane();
        jScrollPaneDir = new JScrollPane();
        // The tree is bound to treeModel, so changes to root appear once the model is notified.
        jTreeDir = new JTree(treeModel);
        jPanelTags = new JPanel();
        jScrollPaneTags = new JScrollPane();
        jListTags = new JList<>();
        jTextFieldTag = new JTextField();
        jLabel2 = new JLabel();
        jLabelValue = new JLabel();
        jProgressBarLoad = new JProgressBar();
        jLabelRefresh = new JLabel();

        setFocusable(false);
        // Whenever any ancestor is resized, the panel takes its parent's size.
        addHierarchyBoundsListener(new HierarchyBoundsListener() {
            @Override
            public void ancestorMoved(HierarchyEvent evt) {
            }

            @Override
            public void ancestorResized(HierarchyEvent evt) {
                formAncestorResized(evt);
            }
        });

        jComboBoxOPC.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxOPC.setFocusable(false);
        // Fires for both the deselected and the selected item of one change. selectConnection
        // loads only when the selected alias differs from the loaded one and no load runs, so the
        // repeat call does nothing.
        jComboBoxOPC.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxOPCItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jLabel1.text"));

        // The tree gets the first 250 pixels of width.
        jSplitPaneData.setDividerLocation(250);

        jTreeDir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTreeDirMouseClicked(evt);
            }
        });
        // Only collapsing is handled, to suppress the browse that the same click would otherwise
        // start.
        jTreeDir.addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillCollapse(TreeExpansionEvent evt) {
                jTreeDirTreeWillCollapse(evt);
            }

            @Override
            public void treeWillExpand(TreeExpansionEvent evt) {
            }
        });
        jTreeDir.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeDirValueChanged(evt);
            }
        });
        jScrollPaneDir.setViewportView(jTreeDir);

        jSplitPaneData.setLeftComponent(jScrollPaneDir);

        // Single selection unless the other constructor asks for several.
        jListTags.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListTags.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jListTagsMouseClicked(evt);
            }
        });
        jScrollPaneTags.setViewportView(jListTags);

        jTextFieldTag.setText(NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jTextFieldTag.text"));
        jTextFieldTag.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextFieldTagKeyReleased(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jLabel2.text"));

        Mnemonics.setLocalizedText(jLabelValue, NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jLabelValue.text"));

        final GroupLayout jPanelTagsLayout = new GroupLayout(jPanelTags);
        jPanelTags.setLayout(jPanelTagsLayout);
        jPanelTagsLayout.setHorizontalGroup(jPanelTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneTags, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(jTextFieldTag)
                .addGroup(jPanelTagsLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanelTagsLayout.setVerticalGroup(jPanelTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelTagsLayout.createSequentialGroup()
                        .addComponent(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelTagsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(jLabelValue))));

        jSplitPaneData.setRightComponent(jPanelTags);

        jLabelRefresh.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/refresh16.png")));
        Mnemonics.setLocalizedText(jLabelRefresh, NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jLabelRefresh.text"));
        jLabelRefresh.setToolTipText(NbBundle.getMessage(OpcJPanel.class, "OpcJPanel.jLabelRefresh.toolTipText"));
        jLabelRefresh.setFocusable(false);
        jLabelRefresh.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jLabelRefreshMouseClicked(evt);
            }
        });

        // The combo row sits on top, the split pane fills the middle and the progress bar sits at
        // the bottom; only the split pane grows vertically.
        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxOPC, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabelRefresh))
                                .addComponent(jProgressBarLoad, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                                .addComponent(jSplitPaneData))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelRefresh, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jComboBoxOPC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSplitPaneData, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                        .addGap(2, 2, 2)
                        .addComponent(jProgressBarLoad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    private void formAncestorResized(HierarchyEvent evt) {
        setSize(getParent().getSize());
    }

    private void jComboBoxOPCItemStateChanged(ItemEvent evt) {
        selectConnection();
    }

    private void jTreeDirMouseClicked(MouseEvent evt) {
        // blockClick is set when this click collapsed a node, and such a click browses nothing.
        if (!blockClick) {
            // The browse uses the selected node, which is not necessarily the node under the
            // pointer.
            final TreePath selPath = jTreeDir.getSelectionPath();

            if (selPath != null) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();

                // block covers a connection load, and readed covers any load or browse. readed is
                // set here on the event thread before the worker starts, so a quick second click
                // starts nothing.
                if (!block && !readed) {
                    readed = true;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                browseNode(node);
                            } catch (Exception e) {
                                // no action
                            }
                            // Reset after browseNode even when it threw, so later clicks work
                            // again.
                            readed = false;
                        }
                    }).start();
                }
            }
        }
        // Reset after every click, so only the click that caused the collapse is ignored.
        blockClick = false;
    }

    private void jTreeDirTreeWillCollapse(TreeExpansionEvent evt) {
        // a click that collapses a node must not start a browse
        blockClick = true;
    }

    private void jTreeDirValueChanged(TreeSelectionEvent evt) {
    }

    private void jListTagsMouseClicked(MouseEvent evt) {
        try {
            // Null when nothing is selected. The NullPointerException that follows ends in the
            // catch and is only logged.
            String value = (String) jListTags.getSelectedValue();

            // Same stripping as entryTag: first the marker, then the last "(...)" group, leaving
            // the OPC node text.
            if (value.endsWith(" 1") || value.endsWith(" 2")) {
                value = value.substring(0, value.length() - 2);
            }

            final String[] paths = StringUtils.substringsBetween(value, "(", ")");

            if (paths != null && paths.length > 0) {
                final String last = paths[paths.length - 1];
                value = value.substring(0, value.length() - last.length() - 3);
            }

            jTextFieldTag.setText(value);
            // Every click starts a value read, including the first click of a double click.
            readTagValue();

            // A double click notifies each listener with the node text and the selected connection
            // alias.
            if (evt.getClickCount() == 2) {
                final OpcEvent event = new OpcEvent(this, value, (String) jComboBoxOPC.getSelectedItem());

                for (OpcEventListener listener : listeners) {
                    listener.opcEventOccurred(event);
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private void jTextFieldTagKeyReleased(KeyEvent evt) {
        // Every key release starts a read. readTagValue shows a result only if the field still
        // holds the text it was read for, so results for older text are dropped.
        readTagValue();
    }

    private void jLabelRefreshMouseClicked(MouseEvent evt) {
        // Forgetting the loaded alias makes selectConnection reload the current connection instead
        // of skipping it; a load already running still blocks it.
        alias = "";
        selectConnection();
    }

    public synchronized void addOpcEventListener(OpcEventListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public String getSelTag() {
        try {
            // Example: field text "ns=2;s=Tank" with connection "Plant" gives "ns=2;s=Tank@Plant";
            // an empty field gives null.
            final String tag = jTextFieldTag.getText();

            if (tag == null || tag.isEmpty()) {
                return null;
            } else {
                return tag + "@" + (String) jComboBoxOPC.getSelectedItem();
            }
        } catch (Exception e) {
            // NOP
        }
        return null;
    }

    public void expandNode(DefaultMutableTreeNode node) {
        try {
            // getPath runs from the tree root to the node, and expanding it also expands the
            // ancestors. A node without children is a leaf and stays as it is.
            final TreeNode[] path = node.getPath();

            if (path != null) {
                final TreePath paths = new TreePath(path);
                jTreeDir.expandPath(paths);
            }
        } catch (Exception e) {
            // NOP
        }
    }

    private String buildCommand(String selectedPath) {
        // Joins the arguments with single spaces; null when buildArguments finds no tool.
        final List<String> args = buildArguments(selectedPath);
        return args == null ? null : String.join(" ", args);
    }

    private List<String> buildArguments(String selectedPath) {
        String cmd = null;

        // This JVM property picks the 64-bit or the 32-bit Linux build; any value other than "64"
        // takes the 32-bit one.
        final String sun_arch = System.getProperty("sun.arch.data.model");

        // Systems matching none of these branches leave cmd null and get no arguments.
        if (OS.isWindows() || OS.isWindowsVista()) {
            cmd = data.getPlccmdWinDir() + File.separator + "plccmd.exe";
        } else if (OS.isMacOSX()) {
            cmd = data.getPlccmdMacDir() + File.separator + "plccmdstatic";
        } else if (OS.isLinux()) {
            if (sun_arch.equals("64")) {
                cmd = data.getPlccmdLin64Dir() + File.separator + "plccmd_simplestatic64";
            } else {
                cmd = data.getPlccmdLin32Dir() + File.separator + "plccmd_simplestatic32";
            }
        }

        if (cmd == null || cmd.isEmpty()) {
            return null;
        }

        // A new list on each call, so browseNode can append -b without affecting other callers.
        final List<String> args = new ArrayList<>();
        args.add(cmd);
        // Example: address A, user "op:pw", node "ns=2;s=Tank" and no certificate give [tool, -p,
        // OPCUA, -P, A, -u, op:pw, -t, ns=2;s=Tank].
        args.add("-p");
        args.add("OPCUA");
        args.add("-P");
        args.add(path);

        if (!user.isEmpty()) {
            args.add("-u");
            args.add(user);
        }
        // An empty node leaves out -t; the root browse and an empty tag field rely on this.
        if (!selectedPath.isEmpty()) {
            args.add("-t");
            args.add(selectedPath);
        }
        // Certificate and key are file names inside the project directory, joined to its path
        // here.
        if (!certificate.isEmpty()) {
            args.add("-F");
            args.add(project.getPathProj() + File.separator + certificate);
        }
        if (!privateKey.isEmpty()) {
            args.add("-K");
            args.add(project.getPathProj() + File.separator + privateKey);
        }
        return args;
    }

    private void selectConnection() {
        // Does nothing during construction; see start.
        if (!start) {
            // The connection is looked up by the alias shown in the combo box; if none matches,
            // nothing happens.
            for (ProjectData.spojeni s : project.getData().getSpojeniOPC()) {
                final String value = (String) jComboBoxOPC.getSelectedItem();

                if (s.alias.equals(value)) {
                    // Loads only a connection other than the loaded one, and only when no load or
                    // browse runs; otherwise the selection changes without a reload.
                    if (!s.alias.equals(alias) && !readed) {
                        // Recorded at once, so the next panel preselects it even if this load
                        // fails.
                        lastAlias = s.alias;
                        readed = true;
                        alias = s.alias;
                        path = s.path;
                        // The tool gets name and password as one -u value. With no user name, the
                        // password is not passed at all.
                        user = (s.opcuauser.isEmpty() ? "" : s.opcuauser + ":" + s.opcuapass); //#user:password
                        // Only the connection's flags are checked here; the files are taken as
                        // <alias>.cer and <alias>.key, for example "Plant.cer", which
                        // buildArguments joins to the project path.
                        certificate = (s.certificate.isEmpty() ? "" : s.alias + ".cer");
                        privateKey = (s.privateKey.isEmpty() ? "" : s.alias + ".key");

                        // The root load runs off the event thread because browseNode waits on the
                        // tool.
                        final Thread createAndShowGUI = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Set for the whole load so tree clicks do not browse
                                    // meanwhile; it is cleared afterwards even if the load threw.
                                    block = true;

                                    try {
                                        root.removeAllChildren();
                                        // The root row shows the alias, and browseNode browses the
                                        // root without -t whatever its text is.
                                        root.setUserObject(alias);
                                        browseNode(root);
                                        treeModel.reload(root);
                                        // Reselects the root row after the reload.
                                        jTreeDir.setSelectionInterval(0, 0);
                                    } catch (Exception uiEx) {
                                        // no action
                                    }
                                    block = false;
                                } catch (Exception uiEx) {
                                    // no action
                                }
                                // Reset last, so the guard here and in tree clicks opens again.
                                readed = false;
                            }
                        });
                        createAndShowGUI.start();
                    }
                    break;
                }
            }
        }
    }

    private void browseNode(DefaultMutableTreeNode node) {
        // Called on worker threads. The tree is disabled, the bar spins and the buttons switch to
        // busy while the tool runs.
        jTreeDir.setEnabled(false);
        jProgressBarLoad.setIndeterminate(true);
        stopped = false;
        updateButtons(true);

        // Начитываем дерево тегов
        final DefaultListModel model = new DefaultListModel();
        // Children are gathered here and put into the tree on the event dispatch thread.
        final List<DefaultMutableTreeNode> children = new ArrayList<>();
        boolean found = false;

        try {

            // The node text is stripped of marker and "(...)" name exactly as in entryTag.
            String val = (String) node.getUserObject();

            if (val.endsWith(" 1") || val.endsWith(" 2")) {
                val = val.substring(0, val.length() - 2);
            }

            final String[] paths = StringUtils.substringsBetween(val, "(", ")");

            if (paths != null && paths.length > 0) {
                final String selectedPath = paths[paths.length - 1];
                val = val.substring(0, val.length() - selectedPath.length() - 3);
            }

            String cmd;
            String selectedPath = "";

            // The root, or a node whose text strips to nothing, is browsed without -t.
            if (node != root && !val.isEmpty()) {
                selectedPath = val;
            }

            final List<String> args = buildArguments(selectedPath);

            if (args != null) {
                // -b is what sets a browse run apart from a value read, which uses the same
                // arguments without it.
                args.add("-b");
                cmd = String.join(" ", args);

                // Up to 3 tries. A try counts when its output contains the "List of root node:"
                // header, and tries without it collect nothing, so the lists hold the lines of one
                // successful try only.
                for (int reads = 0; reads < 3; reads++) {

                    if (ProjectData.DEBUG) System.out.println("...... cmd: " + cmd);

                    final BufferedReader stdInput = startTool(args);

                    String s;
                    boolean find = false;

                    while ((s = stdInput.readLine()) != null) {
                        if (ProjectData.DEBUG) System.out.println(s);

                        // Every line after the header is one entry. Lines ending " 2" are tags for
                        // the list; all others, including " 1" folders, become child nodes in the
                        // tree.
                        if (find) {
                            if (s.endsWith(" 2")) {
                                model.addElement(s);
                            } else {
                                children.add(new DefaultMutableTreeNode(s));
                            }
                        } else if (s.startsWith("List of root node:")) {
                            find = true;
                        } else if (s.startsWith("ERROR: Browse: '")) {
                            break;
                        }
                    }

                    if (find) {
                        found = true;
                        break;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            data.printStackTrace(e);
        }

        final boolean expand = found;
        // The tree is changed only on the event dispatch thread. Old children are replaced by the
        // new ones, even by none when every try failed, and the node is expanded only after a
        // successful browse.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                node.removeAllChildren();
                for (DefaultMutableTreeNode child : children) {
                    node.add(child);
                }
                treeModel.nodeStructureChanged(node);
                if (expand) {
                    expandNode(node);
                }
            }
        });

        jTreeDir.setEnabled(true);
        jProgressBarLoad.setIndeterminate(false);

        jTreeDir.repaint();
        // The list is replaced as a whole; after a failed browse it is empty, which also keeps
        // import disabled.
        jListTags.setModel(model);
        updateButtons(false);
    }

    private void readTagValue() {
        // Resets the label to its default text first, so the value of a previous tag is not shown
        // for the new one.
        jLabelValue.setText(ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle").getString("OpcJPanel.jLabelValue.text"));

        // Captured on the calling thread; an empty text builds arguments without -t.
        final String tag = jTextFieldTag.getText();

        // One new thread per call, so several reads may run at once, each ended by the startTool
        // timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> args = buildArguments(tag);

                    if (args != null) {

                        final BufferedReader stdInput = startTool(args);

                        String s;

                        while ((s = stdInput.readLine()) != null) {
                            // Only the first read line is used, and a line ending with " = "
                            // carries no value and leaves the default text. Example: "Readed tag:
                            // ns=2;s=Tank = 12.5" splits into two parts, and "12.5" is shown.
                            if (s.startsWith("Readed tag:")) {
                                if (!s.endsWith(" = ")) {
                                    final String[] values = s.split(" = ");

                                    if (values != null && values.length > 0) {
                                        final String value = values[values.length - 1];
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shown only if the field still holds the tag this
                                                // read was for.
                                                if (tag.equals(jTextFieldTag.getText())) {
                                                    jLabelValue.setText(value);
                                                }
                                            }
                                        });
                                    }
                                }
                                break;
                            }
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // no action
                }
            }
        }).start();
    }

    /**
     * Draws each list entry with its marker removed but its "(...)" name kept, using one shared
     * label. The colors come from a tree renderer so the list matches the tree.
     */
    class TagsListCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = -7799441088157759804L;
        private final JLabel label;
        private final DefaultTreeCellRenderer dtcr = new DefaultTreeCellRenderer();

        public TagsListCellRenderer() {
            label = new JLabel();
            label.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String s = (String) value;

            // Entries ending " 2" are tags and get the tag icon.
            if (s.endsWith(" 2")) {
                label.setIcon(OpcJPanel.this.fileIcon);
            }
            if (s.endsWith(" 1") || s.endsWith(" 2")) {
                s = s.substring(0, s.length() - 2);
            }

            // Set the text.
            label.setText(s);

            // Set the colors.
            if (isSelected) {
                label.setBackground(dtcr.getBackgroundSelectionColor());
                label.setForeground(dtcr.getTextSelectionColor());
            } else {
                label.setBackground(dtcr.getBackgroundNonSelectionColor());
                label.setForeground(dtcr.getTextNonSelectionColor());
            }
            return label;
        }
    }

    /**
     * Draws tree nodes with one shared label. The root row gets the root icon, entries ending " 2"
     * get the tag icon and all others get the folder icon.
     */
    class FileTreeCellRenderer extends DefaultTreeCellRenderer {

        private final JLabel label;

        FileTreeCellRenderer() {
            label = new JLabel();
            label.setOpaque(true);
        }

        @Override
        public Component getTreeCellRendererComponent(
                JTree jtree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            String s = (String) node.getUserObject();
            boolean dir = true;

            if (s.endsWith(" 2")) {
                dir = false;
            }
            if (s.endsWith(" 1") || s.endsWith(" 2")) {
                s = s.substring(0, s.length() - 2);
            }

            // Set the text.
            label.setText(s);

            // Set the colors.
            if (selected) {
                // These color fields are inherited from DefaultTreeCellRenderer, which fills them
                // from the look and feel.
                label.setBackground(backgroundSelectionColor);
                label.setForeground(textSelectionColor);
            } else {
                label.setBackground(backgroundNonSelectionColor);
                label.setForeground(textNonSelectionColor);
            }

            // Compared with the model root, so the alias row keeps the root icon whatever its text
            // ends with.
            if (jtree.getModel().getRoot().equals(node)) {
                label.setIcon(OpcJPanel.this.rootIcon);
            } else if (dir) {
                label.setIcon(OpcJPanel.this.dirIcon);
            } else {
                label.setIcon(OpcJPanel.this.fileIcon);
            }

            return label;
        }
    }

}
