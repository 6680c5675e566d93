/*
 * A NetBeans window with a help tree on the left and, after a script file is set, a variables
 * editor for the matching .mem file on the right. Opening or activating the window rebuilds that
 * editor from the file field and closes open windows whose class names end in certain suffixes.
 * Losing focus or closing stops editing in the panel. Firing the "renvimexRedrawTable" property
 * reloads the panel's data, default connection and tables, and dragging from the tree copies node
 * text through MyTransferHandler.
 */
package org.renvimex.myscadaproject;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.editors.HelpNode;
import org.renvimex.editor.svgeditor.editors.VariablesEditorJSPanel;
import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.util.NbBundle;
import org.openide.util.NbBundle.Messages;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@ConvertAsProperties(
        dtd = "-//org.renvimex.myscadaproject.ui//VariablesTables//EN",
        autostore = false)
@TopComponent.Description(
        preferredID = "VariablesTablesTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@Messages({
    "CTL_VariablesTablesAction=VariablesTables",
    "CTL_VariablesTablesTopComponent=mem Window",
    "HINT_VariablesTablesTopComponent=This is a mem window"
})
public final class VariablesTablesTopComponent extends TopComponent {

    public Project project = null; // current project
    // Must be set before the window is opened or activated; while it is null, initVars and
    // setTable fail inside their try blocks and change nothing.
    public File file = null; //.js opened file
    private DefaultMutableTreeNode top = null;
    private final HelpNode helpNode = new HelpNode();
    // Holds the editor panel last created by initVars.
    private Container contentRigth = null;
    private boolean isViewJS = false; //js file view

    public VariablesTablesTopComponent() {
        
        // The root is built first because the JTree below is constructed directly from it.
        top = helpNode.createNodes();
        jSplitPaneVariables = new javax.swing.JSplitPane();
        jScrollPaneStrom = new javax.swing.JScrollPane();
        strom = new javax.swing.JTree(top);
        jPanelRight = new javax.swing.JPanel();

        jSplitPaneVariables.setBorder(null);
        jSplitPaneVariables.setDividerLocation(300);

        jScrollPaneStrom.setViewportView(strom);

        jSplitPaneVariables.setLeftComponent(jScrollPaneStrom);

        // jPanelRight is only a placeholder until initVars puts an editor panel in the right side
        // of the split pane.
        javax.swing.GroupLayout jPanelRightLayout = new javax.swing.GroupLayout(jPanelRight);
        jPanelRight.setLayout(jPanelRightLayout);
        jPanelRightLayout.setHorizontalGroup(
                jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 407, Short.MAX_VALUE)
        );
        jPanelRightLayout.setVerticalGroup(
                jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 96, Short.MAX_VALUE)
        );

        jSplitPaneVariables.setRightComponent(jPanelRight);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPaneVariables, javax.swing.GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jSplitPaneVariables, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
        );

        // tool tree
        strom.setDragEnabled(true);
        // With dragging enabled, a dragged leaf carries its code string to any text drop target.
        strom.setTransferHandler(new MyTransferHandler());
        // Single selection keeps the drag source to one node.
        strom.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        setName(NbBundle.getMessage(VariablesTablesTopComponent.class, "CTL_VariablesTablesTopComponent"));
        setToolTipText(NbBundle.getMessage(VariablesTablesTopComponent.class, "HINT_VariablesTablesTopComponent"));

        // redraw the tables on request
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Firing the "renvimexRedrawTable" property on this component reloads the right
                // panel's tables.
                if (evt.getPropertyName().equals("renvimexRedrawTable")) {
                    setTable();
                }
            }
        });

    }

    public void setTable() {
        try {
            // The match ignores case, so "Screen.SVG.js" qualifies, while a plain "screen.js"
            // leaves the tables untouched.
            if (file.getName().toLowerCase().endsWith(".svg.js")) {
                // rightPanel: load data, default DB connection and its tables
                VariablesEditorJSPanel rightPanel = (VariablesEditorJSPanel) jSplitPaneVariables.getRightComponent();
                rightPanel.loadData();
                // The order matters: data is loaded first, then the default connection is chosen,
                // and that connection's name selects which tables are set.
                String sConnection = rightPanel.setDefConnection();
                rightPanel.setTables(sConnection);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void componentOpened() {
        super.componentOpened();
        // Opening and every later activation both rebuild the right panel, so it always reflects
        // the current file field.
        initVars();
    }

    @Override
    public void componentActivated() {
        super.componentActivated();
        initVars();
    }

    public void initVars() {
        try {
            String scriptFileName = file.getAbsolutePath();
            // Drops the last two characters and appends "mem", so "/p/screen.svg.js" becomes
            // "/p/screen.svg.mem".
            String fileName = scriptFileName.substring(0, scriptFileName.length() - 2) + "mem";
            // Stores the .mem path on this component under the client property key "file".
            putClientProperty("file", fileName); //paste important info into TC object           
            isViewJS = true;
            // If any step above throws, the previous right component stays in place.
            contentRigth = new VariablesEditorJSPanel(fileName);
            jSplitPaneVariables.setRightComponent(contentRigth);
        } catch (Exception e) {
        }
        
        // close properties 
        for (Mode m : WindowManager.getDefault().getModes()) {
            TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(m);
            for (int i = 0; i < opened.length; i++) {
                TopComponent topComponent = opened[i];
                String tcName = topComponent.getClass().toString();                
                // Class.toString gives "class " plus the full name, so endsWith matches on the end
                // of the class name.
                if (tcName.endsWith("svgpropTopComponent")|| tcName.endsWith("svgcomponentTopComponent") || tcName.endsWith("layersTopComponent")) {
                   topComponent.close();
                }
                   
            }
        }
        
    }

    @Override
    public void componentClosed() {
        // Editing in the panel is stopped whenever the window loses focus or closes, before the
        // superclass handles the event.
        stopRightPanelEditing();
        super.componentClosed();
    }

    @Override
    public void componentDeactivated() {
        stopRightPanelEditing();
        super.componentDeactivated();
    }

    private void stopRightPanelEditing() {
        // This local reads the component actually shown on the right rather than the field of the
        // same name.
        Component contentRigth = jSplitPaneVariables.getRightComponent();
        // Only an exact VariablesEditorJSPanel is matched, so the placeholder panel is skipped.
        if (contentRigth.getClass().equals(VariablesEditorJSPanel.class)) {
            ((VariablesEditorJSPanel) contentRigth).stopEditing();
        }
    }

    // With autostore off, these two methods handle persistence, and only a version marker is
    // saved.
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    // Variables declaration - do not modify 
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JScrollPane jScrollPaneStrom;
    private javax.swing.JSplitPane jSplitPaneVariables;
    private javax.swing.JTree strom;
    // End of variables declaration 

}
