/*
 * Shows one project document in a window by embedding a PDFJPanel built from the project path and
 * the document name, and keeps the project explorer's selection in step with it. The
 * three-argument constructor builds the panel and wires this component's lookup to its own
 * ExplorerManager. componentActivated then walks the ProjectTopComponent explorer tree to the
 * matching node under the project's "Documents" child and selects it in both managers.
 * componentClosed releases the panel's file. getPath and getFilePath forward to the panel, or
 * return an empty string when the no-argument constructor left it unbuilt.
 */
package org.renvimex.myscadaproject.Document;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.renvimex.datamodule.panels.PDFJPanel;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Never persisted by the window system, so a document window is not restored with the saved window
 * layout.
 */
@TopComponent.Description(
        preferredID = "DocumentTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/HelpBook.png", 
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class DocumentTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Created by initComponents; the document constructor replaces its GroupLayout with a
     * BorderLayout so the PDF panel fills it.
     */
    private JPanel jPanelMain;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Document/Bundle");

    /**
     * Builds an empty window with no project, name or PDF panel, so getPath and getFilePath return
     * "" and componentActivated does nothing.
     */
    public DocumentTopComponent() {
        initComponents();
        setName(bundle.getString("CTL_DocumentTopComponent"));
        setToolTipText(bundle.getString("HINT_DocumentTopComponent"));

    }
    /**
     * Stays null unless the document constructor ran; getPath, getFilePath and componentClosed
     * each check for null before using it.
     */
    private PDFJPanel pjp = null;
    /**
     * Together with name, identifies the document to find in the project explorer; null after the
     * no-argument constructor.
     */
    private Project project;
    private String name;

    /**
     * initComponents must run first because it creates jPanelMain, which then gets the
     * BorderLayout and the PDFJPanel; allpages is only passed through to PDFJPanel.
     */
    public DocumentTopComponent(Project project, String name, boolean allpages) {
        initComponents();

        this.project = project;
        this.name = name;
        setName(bundle.getString("CTL_DocumentTopComponent"));
        setToolTipText(bundle.getString("HINT_DocumentTopComponent"));

        pjp = new PDFJPanel(project.getPathProj(), name, allpages);
        jPanelMain.setLayout(new BorderLayout());
        jPanelMain.add(pjp, BorderLayout.CENTER);
        
        // mgr is set by a field initializer, which runs before this constructor body, so it
        // already exists here although it is declared further down; the lookup exposes its
        // selection and this component's action map.
        associateLookup (ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    
    
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Returns "" rather than null when no panel exists, so callers can compare the result without
     * a null check.
     */
    public String getPath() {
        if (pjp == null) {
            return "";
        }
        return pjp.getPath();
    }

    public String getFilePath() {
        if (pjp == null) {
            return "";
        }
        return pjp.getFilePath();
    }

    
    

    /**
     * Gives jPanelMain a preferred size of 416 by 303 that may grow without limit, and lays out
     * this component so that panel fills it both ways.
     */
    private void initComponents() {

        jPanelMain = new JPanel();

        GroupLayout panelLayout = new GroupLayout(jPanelMain);
        jPanelMain.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 416, Short.MAX_VALUE));
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 303, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    @Override
    public void componentOpened() {
    }

    /**
     * Closes the file held by the PDF panel when the window closes; the empty window has nothing
     * to close.
     */
    @Override
    public void componentClosed() {
        if (pjp != null) {
            pjp.closeFile();
        }
    }

    /**
     * Its root and selection are set to the matching document node each time the window is
     * activated.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    
    /**
     * Walks three levels: root children are cast to ProjectNode and matched by project path, then
     * the child named "Documents", then its children cast to ElementNode and matched by element
     * name. A root child of another type makes the cast throw.
     */
    @Override
    public void componentActivated() {
        if(project != null) {
            TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (pr != null) {
                ExplorerManager pmgr = ((ProjectTopComponent) pr).getExplorerManager();
                
                Children mainChildren = pmgr.getRootContext().getChildren();
                Node[] mainElements = mainChildren.getNodes();
                for (Node m : mainElements) {
                    
                    ProjectNode tnod = (ProjectNode) m;
                    // Projects are compared by path string, so a different Project object with the
                    // same path still matches.
                    if(tnod.project.getPathProj().equals(project.getPathProj())) {
                        Children subChildren = m.getChildren();
                        Node[] subElements = subChildren.getNodes();
                        for (Node n : subElements) {
                            if(n.getName().equals("Documents")) {
                                Children phaseChildren = n.getChildren();
                                Node[] phaseElements = phaseChildren.getNodes();
                                for (Node p : phaseElements) {
                                    ElementNode node = (ElementNode) p;
                                    if(node.element.getName().equals(name)) {
                                                        
                                        // select the matching document node in both explorers
                                        mgr.setRootContext(p);
                                        // The same one-element array goes to both managers; a
                                        // vetoed selection is ignored and the other manager is
                                        // still updated.
                                        Node[] arr = new Node[1];
                                        arr[0] = p;
                                        try {
                                            mgr.setSelectedNodes(arr);
                                        } catch (PropertyVetoException ex) {

                                        }
                                        
                                        try {
                                            pmgr.setSelectedNodes(arr);
                                        } catch (PropertyVetoException ex) {

                                        }
                                        // Stops at the first match, so a later project or document
                                        // with the same name is never visited.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores only a fixed version string.
     */
    void writeProperties(java.util.Properties p) {
        String version = "1.0";
        p.setProperty("version", version);
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Returns the same manager that the document constructor wired into the lookup.
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

}
