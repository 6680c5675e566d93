/*
 * Imports OPC UA tags through the designer's dialogs, using an Eclipse Milo server started on a
 * free loopback port before each test. The designer's plccmd launcher and its conf file are set up
 * to run with this JVM's class path. Each import test saves a project holding connection OPC1,
 * then opens the import dialog and browses the folder Plant. It then either imports every tag and
 * checks the tag database reloaded from disk, or removes a variable after browsing and checks that
 * the read error is reported. A third test reads the server's endpoints through the endpoints
 * dialog.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.milo.opcua.sdk.core.AccessLevel;
import org.eclipse.milo.opcua.sdk.server.OpcUaServer;
import org.eclipse.milo.opcua.sdk.server.api.DataItem;
import org.eclipse.milo.opcua.sdk.server.api.ManagedNamespaceWithLifecycle;
import org.eclipse.milo.opcua.sdk.server.api.MonitoredItem;
import org.eclipse.milo.opcua.sdk.server.api.config.OpcUaServerConfig;
import org.eclipse.milo.opcua.sdk.server.identity.AnonymousIdentityValidator;
import org.eclipse.milo.opcua.sdk.server.nodes.UaFolderNode;
import org.eclipse.milo.opcua.sdk.server.nodes.UaVariableNode;
import org.eclipse.milo.opcua.stack.core.Identifiers;
import org.eclipse.milo.opcua.stack.core.security.SecurityPolicy;
import org.eclipse.milo.opcua.stack.core.types.builtin.DataValue;
import org.eclipse.milo.opcua.stack.core.types.builtin.LocalizedText;
import org.eclipse.milo.opcua.stack.core.types.builtin.NodeId;
import org.eclipse.milo.opcua.stack.core.types.builtin.Variant;
import org.eclipse.milo.opcua.stack.core.types.enumerated.MessageSecurityMode;
import org.eclipse.milo.opcua.stack.server.EndpointConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.OpcUaData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.dialogs.panels.EndPointsJDialog;
import org.renvimex.myscadaproject.dialogs.panels.OpcUaPanel;

/**
 * Tags are imported from an OPC UA server. A Milo server on loopback holds a folder
 * "Plant" with three variables; the designer's plccmd (the stand-in of stubs/plccmd, installed
 * into the designer home) browses and reads it for ImportFromOpcJDialog / OpcJPanel and
 * ImportFromOpcTagsJDialog, and for the endpoint list of the OPC UA connection (EndPointsJDialog).
 */
class ImportFromOpcGuiTest {

    @TempDir
    Path tmp;

    /**
     * Server, namespace and port are set in startServerAndInstallPlccmd and used by the tests and
     * by stopServer.
     */
    private OpcUaServer server;
    private Plant plant;
    private int port;

    /** The test's address space: Objects/Plant with Temperature (Double), Count (Int32), Label (String). */
    static final class Plant extends ManagedNamespaceWithLifecycle {
        /**
         * The startup task runs when startup() is called on the namespace, which happens before
         * the server starts.
         */
        Plant(OpcUaServer server) {
            super(server, "urn:test:plant");
            getLifecycleManager().addStartupTask(() -> {
                // The folder gets an inverse Organizes reference to ObjectsFolder, so browsing
                // Objects lists Plant.
                UaFolderNode folder = new UaFolderNode(getNodeContext(), newNodeId("Plant"), newQualifiedName("Plant"), LocalizedText.english("Plant"));
                getNodeManager().addNode(folder);
                folder.addReference(new org.eclipse.milo.opcua.sdk.core.Reference(folder.getNodeId(), Identifiers.Organizes,
                        Identifiers.ObjectsFolder.expanded(), false));
                add(folder, "Temperature", Identifiers.Double, 21.5);
                add(folder, "Count", Identifiers.Int32, 42);
                add(folder, "Label", Identifiers.String, "Line A");
            });
        }

        /**
         * Node ids are strings "Plant/<name>" in this namespace, which the tests see as
         * ns=2;s=Plant/Temperature and so on.
         */
        private void add(UaFolderNode folder, String name, NodeId type, Object value) {
            UaVariableNode v = new UaVariableNode.UaVariableNodeBuilder(getNodeContext())
                    .setNodeId(newNodeId("Plant/" + name))
                    .setAccessLevel(AccessLevel.READ_WRITE)
                    .setUserAccessLevel(AccessLevel.READ_WRITE)
                    .setBrowseName(newQualifiedName(name))
                    .setDisplayName(LocalizedText.english(name))
                    .setDataType(type)
                    .setTypeDefinition(Identifiers.BaseDataVariableType)
                    .build();
            // Each variable starts with the given value; the Variant's type matches the declared
            // data type (Double, Int32, String).
            v.setValue(new DataValue(new Variant(value)));
            getNodeManager().addNode(v);
            folder.addOrganizes(v);
        }

        /**
         * Removes a variable while the server runs, so a later read of its id fails.
         */
        void remove(String name) {
            getNodeManager().removeNode(newNodeId("Plant/" + name));
        }

        /**
         * These monitoring callbacks are left empty.
         */
        @Override
        public void onDataItemsCreated(List<DataItem> items) {
        }

        @Override
        public void onDataItemsModified(List<DataItem> items) {
        }

        @Override
        public void onDataItemsDeleted(List<DataItem> items) {
        }

        @Override
        public void onMonitoringModeChanged(List<MonitoredItem> items) {
        }
    }

    @BeforeEach
    void startServerAndInstallPlccmd() throws Exception {
        // Port 0 lets the system choose a free port, which the server then binds after this socket
        // is closed.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        OpcUaServerConfig config = OpcUaServerConfig.builder()
                .setApplicationUri("urn:test:server")
                .setApplicationName(LocalizedText.english("test server"))
                .setProductUri("urn:test")
                .setIdentityValidator(AnonymousIdentityValidator.INSTANCE)
                .setEndpoints(Set.of(EndpointConfiguration.newBuilder()
                        .setBindAddress("127.0.0.1").setHostname("127.0.0.1").setBindPort(port).setPath("")
                        .setSecurityPolicy(SecurityPolicy.None).setSecurityMode(MessageSecurityMode.None)
                        .addTokenPolicies(OpcUaServerConfig.USER_TOKEN_POLICY_ANONYMOUS)
                        .build()))
                .build();
        server = new OpcUaServer(config);
        plant = new Plant(server);
        plant.startup();
        // Waits up to 20 seconds for the server to listen before any dialog connects.
        server.startup().get(20, TimeUnit.SECONDS);

        // the stand-in's launcher in the designer home, run with this JVM's class path (Milo)
        File dir = new File(data.getPlccmdLin64Dir());
        dir.mkdirs();
        Path launcher = dir.toPath().resolve("plccmd_simplestatic64");
        // The launcher is copied from the stubs folder one level up, which assumes the tests run
        // from the module folder.
        Files.copy(new File("../stubs/plccmd/plccmd_simplestatic64").toPath(), launcher, StandardCopyOption.REPLACE_EXISTING);
        launcher.toFile().setExecutable(true);
        // plccmd.conf names the class path, the PlcCmd.java source and this JVM's java binary,
        // each in single quotes.
        Files.write(dir.toPath().resolve("plccmd.conf"), ("PLCCMD_CLASSPATH='" + testClassPath() + "'\n"
                + "PLCCMD_SOURCE='" + new File("../stubs/plccmd/PlcCmd.java").getCanonicalPath() + "'\n"
                + "PLCCMD_JAVA='" + Path.of(System.getProperty("java.home"), "bin", "java") + "'\n").getBytes(StandardCharsets.UTF_8));
    }

    /** This JVM's class path, with what a launcher's class loader (JUnit console) adds to it. */
    private static String testClassPath() throws Exception {
        // LinkedHashSet keeps the class path order and drops entries that the loaders add again.
        Set<String> cp = new LinkedHashSet<>(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
        // Walks from this class's loader up to the root and adds the URLs of every URLClassLoader.
        for (ClassLoader l = ImportFromOpcGuiTest.class.getClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL u : ((URLClassLoader) l).getURLs()) {
                    cp.add(new File(u.toURI()).getPath());
                }
            }
        }
        return String.join(File.pathSeparator, cp);
    }

    @AfterEach
    void stopServer() throws Exception {
        // Stops in reverse order of startup: server first, then the namespace.
        server.shutdown().get(10, TimeUnit.SECONDS);
        plant.shutdown();
    }

    /** A project with the OPC UA connection OPC1 as the connection dialog's OpcUaPanel forms it. */
    private Project projectWithConnection() throws Exception {
        Project project = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        ProjectData.spojeniPlc typed = new ProjectData.spojeniPlc();
        typed.plcType = ProjectData.TYPE_OPCUA.no;
        typed.alias = "OPC1";
        typed.ip = "127.0.0.1:" + port;
        ProjectData.spojeniAll con = new ProjectData.spojeniAll();
        con.spojPlc = GuiDriver.onEdt(() -> new OpcUaPanel(typed, project).getData());
        assertEquals("opc.tcp://127.0.0.1:" + port + "/None/None", con.spojPlc.path);
        project.getData().addSpoj(con);
        project.getData().writeSPOJe();
        return project;
    }

    /** Opens the import dialog, browses the folder Plant in its tree and returns the dialog. */
    private ImportFromOpcJDialog browsePlant(Project project) throws Exception {
        // The dialog is modal, so it is shown later and the next line waits for it.
        GuiDriver.later(() -> new ImportFromOpcJDialog(null, true, project).setVisible(true));
        ImportFromOpcJDialog d = GuiDriver.window(ImportFromOpcJDialog.class);
        JTree tree = GuiDriver.find(d, JTree.class, t -> true);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // The tree is ready when it is enabled and its root has children from the first browse.
        GuiDriver.waitFor("the server's top level in the tree", () -> tree.isEnabled() && root.getChildCount() > 0);
        DefaultMutableTreeNode folder = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
            // The folder is matched by its full tree label.
            if (n.getUserObject().equals("ns=2;s=Plant (Plant) 1")) {
                folder = n;
            }
        }
        assertNotNull(folder, "Plant is listed as a folder under the connection");
        // a click on the folder browses it, unless the panel is still busy with the top level:
        // then the click is ignored, so it is repeated while the panel is idle
        final TreePath path = new TreePath(folder.getPath());
        JList<?> tags = GuiDriver.find(d, JList.class, l -> true);
        JProgressBar loading = GuiDriver.find(d, JProgressBar.class, b -> true);
        // A one-element array lets the lambda update the time of the last click.
        long[] lastClick = {0};
        GuiDriver.waitFor("the folder's tags", () -> {
            if (tags.getModel().getSize() == 3) {
                return true;
            }
            // The click is repeated at most once a second, and only while the progress bar is not
            // indeterminate.
            if (!loading.isIndeterminate() && System.currentTimeMillis() - lastClick[0] > 1000) {
                lastClick[0] = System.currentTimeMillis();
                GuiDriver.later(() -> {
                    tree.setSelectionPath(path);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
                });
            }
            return false;
        });
        AbstractButton importButton = button(d, "Import");
        GuiDriver.waitFor("the import button", importButton::isEnabled);
        return d;
    }

    /**
     * AbstractButton also covers buttons that are not JButtons, matched by their exact text.
     */
    private static AbstractButton button(java.awt.Container c, String text) {
        return GuiDriver.find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Rows of the tag dialog's table: tag -> type and alias. */
    private static Map<String, String> rows(JTable table) throws Exception {
        // The table is read on the event thread. Each row maps column 2 (tag) to column 1 (type)
        // plus column 3 (alias), for example "MREAD Temperature".
        return GuiDriver.onEdt(() -> {
            Map<String, String> m = new TreeMap<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                m.put((String) table.getValueAt(r, 2), table.getValueAt(r, 1) + " " + table.getValueAt(r, 3));
            }
            return m;
        });
    }

    @Test
    void browsedTagsAreReadAndImportedIntoTheTagDatabase() throws Exception {
        Project project = projectWithConnection();
        ImportFromOpcJDialog d = browsePlant(project);

        // nothing selected in the list: every tag of the folder is read for import
        AbstractButton importButton = button(d, "Import");
        // Import opens the modal tag dialog, so it is clicked later.
        GuiDriver.later(importButton::doClick);
        ImportFromOpcTagsJDialog tagsDialog = GuiDriver.window(ImportFromOpcTagsJDialog.class);
        JButton ok = (JButton) button(tagsDialog, "Import");
        // The Import button becomes visible once the read from the server has finished.
        GuiDriver.waitFor("the tags read from the server", ok::isVisible);
        Map<String, String> expected = new TreeMap<>();
        // Each tag is the node id followed by "@OPC1", the connection's alias; Double, Int32 and
        // String map to MREAD, MDINT and MSTRING.
        expected.put("ns=2;s=Plant/Temperature@OPC1", "MREAD Temperature");
        expected.put("ns=2;s=Plant/Count@OPC1", "MDINT Count");
        expected.put("ns=2;s=Plant/Label@OPC1", "MSTRING Label");
        assertEquals(expected, rows(GuiDriver.find(tagsDialog, JTable.class, t -> true)));

        GuiDriver.later(ok::doClick);
        GuiDriver.waitFor("the import dialog to close", () -> !tagsDialog.isShowing() && !d.isShowing());

        // The project is read from disk again, so the tags checked here are the ones saved by the
        // import.
        Project back = new Project(tmp.resolve("plant").toFile().getAbsolutePath(), ProjectData.TypeProject);
        TagUnitNew temperature = back.getData().db.getTagUnitForAlias("Temperature");
        assertEquals("ns=2;s=Plant/Temperature@OPC1", temperature.getTag());
        // The Double becomes a value tag; the String Label becomes a string tag.
        assertEquals(TagUnitNew.TYPE_VALUE, temperature.getType().intValue());
        assertEquals("ns=2;s=Plant/Count@OPC1", back.getData().db.getTagUnitForAlias("Count").getTag());
        assertEquals(TagUnitNew.TYPE_STRING, back.getData().db.getTagUnitForAlias("Label").getType().intValue());
    }

    @Test
    void aTagThatVanishedAfterBrowsingIsReportedAndNotImported() throws Exception {
        Project project = projectWithConnection();
        ImportFromOpcJDialog d = browsePlant(project);
        // Count was already listed during browsing, so it can still be selected although reading
        // it now fails.
        plant.remove("Count");

        // the user picks Count in the list and imports it
        JList<?> tags = GuiDriver.find(d, JList.class, l -> true);
        GuiDriver.onEdt(() -> {
            for (int i = 0; i < tags.getModel().getSize(); i++) {
                if (tags.getModel().getElementAt(i).equals("ns=2;s=Plant/Count (Count) 2")) {
                    tags.setSelectedIndex(i);
                }
            }
            // The ternary returns null once Count is selected and otherwise fails with the
            // message.
            return tags.getSelectedIndex() >= 0 ? null : fail("Count is listed");
        });
        GuiDriver.later(button(d, "Import")::doClick);
        ImportFromOpcTagsJDialog tagsDialog = GuiDriver.window(ImportFromOpcTagsJDialog.class);
        // Confirms the error message box with OK and returns its text, which names the node id
        // whose read failed.
        String message = GuiDriver.answer(javax.swing.JOptionPane.OK_OPTION);
        assertTrue(message.contains("ERROR: Read: 'ns=2;s=Plant/Count'"), message);
        JButton ok = (JButton) button(tagsDialog, "Import");
        GuiDriver.waitFor("the read to end", ok::isVisible);
        // The failed read leaves no rows, so nothing would be imported.
        assertTrue(rows(GuiDriver.find(tagsDialog, JTable.class, t -> true)).isEmpty());

        GuiDriver.later(button(tagsDialog, "Close")::doClick);
        GuiDriver.waitFor("the tag dialog to close", () -> !tagsDialog.isShowing());
        GuiDriver.later(button(d, "Close")::doClick);
        GuiDriver.waitFor("the import dialog to close", () -> !d.isShowing());
    }

    @Test
    void theConnectionDialogListsTheServersEndpoints() throws Exception {
        // The dialog fills this map with endpoint data, grouped by security mode.
        Map<String, List<OpcUaData>> manual = new HashMap<>();
        EndPointsJDialog dialog = GuiDriver.onEdt(() -> new EndPointsJDialog(null, false, "127.0.0.1", String.valueOf(port), manual));
        // readed becomes true once the dialog has the endpoint list.
        GuiDriver.waitFor("the endpoints", () -> dialog.readed);
        List<OpcUaData> none = manual.get("None");
        // The server has one endpoint: mode None, anonymous login, no user and password, and a URL
        // without a path.
        assertEquals(1, none.size());
        assertEquals("None", none.get(0).mode);
        assertTrue(none.get(0).anonymous);
        assertFalse(none.get(0).userPsw);
        assertEquals("opc.tcp://127.0.0.1:" + port, none.get(0).url);
        // The dialog is disposed on the event thread because it was created there.
        GuiDriver.onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }
}
