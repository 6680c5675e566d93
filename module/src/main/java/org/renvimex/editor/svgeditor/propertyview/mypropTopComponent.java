/*
 * A window that shows the properties of the nodes in the global selection. It listens to the
 * global context for Node instances, and resultChanged passes each one to showNode. showNode shows
 * a plain node in one property sheet. A node marked "complex" is split into tabbed SubAbstractNode
 * views instead, with a panel below them whose two combo boxes set the view and write access
 * levels of the current frame's animObject. showNode sets those combos back from the object, and
 * the block flags keep that from being written back.
 */
package org.renvimex.editor.svgeditor.propertyview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.explorer.propertysheet.PropertySheetView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;

@TopComponent.Description(preferredID = "mypropTopComponent",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class mypropTopComponent extends TopComponent implements LookupListener{
    
    /**
     * True when the window's mode name contains "SlidingSide"; resultChanged then shows the last
     * nodes again when the lookup reports none.
     */
    private Boolean isSlidingSide=false;
    
    /**
     * propertySheetView serves plain nodes; 2, 3 and 4 hold the "PROP", "anim" and "sets" slices,
     * and 5 holds the "component" slice, shown only for component frames.
     */
    private final PropertySheetView propertySheetView;
    private final PropertySheetView propertySheetView2;
    private final PropertySheetView propertySheetView3;
    private final PropertySheetView propertySheetView4;
    private final PropertySheetView propertySheetView5;
    
    /**
     * Tabs in order: anim, sets, props; index 3 holds the component tab and exists only while the
     * frame is a component, which showNode detects by the tab count.
     */
    private final JTabbedPane TP=new JTabbedPane();
    
    /**
     * Also listened to, but resultChanged reads only lookupResult, so a String change just shows
     * the current nodes again.
     */
    private Lookup.Result<String> result=null;
    
    private Lookup.Result lookupResult = null;
    
    public JComboBox cbread;
    public JComboBox cbwrite;
    
    /**
     * Raised while showNode selects a combo entry itself, since setSelectedIndex fires the action
     * listener, which would otherwise write the level back to the object.
     */
    private Boolean blockRead=false;
    private Boolean blockWrite=false;
    
    /**
     * Last non-empty node collection seen by resultChanged.
     */
    Collection<? extends Node> lastNodes=null;
    
    /**
     * Takes the first child of the sheet view as a JPanel and removes that panel's last child; if
     * there is no child or it is not a panel, the exception is ignored and the view stays as it
     * was.
     */
    private static void removeLastChild(PropertySheetView ps) {
        try{
            Component comp = ps.getComponent(0);
            JPanel panel = (JPanel) comp;
            int count = panel.getComponentCount();
            Component last = panel.getComponent(count - 1);
            panel.remove(last);
            
        }
        catch(Exception e){}
    }
    
    public mypropTopComponent() {
        
        initComponents();
        WindowManager.getDefault().invokeWhenUIReady(new Runnable(){
            @Override
            public void run(){
                // The name and tooltip are set only once the window system UI is ready, not during
                // construction.
                setName(ResourceBundle.getBundle("org.renvimex.editor.svgeditor.propertyview/Bundle").getString("CTL_mypropTopComponent"));
                setToolTipText(ResourceBundle.getBundle("org.renvimex.editor.svgeditor.propertyview/Bundle").getString("HINT_mypropTopComponent"));
            }
        });
        // The window system reads this client property and offers no close for this window.
        putClientProperty("netbeans.winsys.tc.closing_disabled",Boolean.TRUE);
        propertySheetView = new PropertySheetView();
        propertySheetView2 = new PropertySheetView();
        propertySheetView3 = new PropertySheetView();
        propertySheetView4 = new PropertySheetView();
        propertySheetView5 = new PropertySheetView();
        
        removeLastChild(propertySheetView);
        removeLastChild(propertySheetView2);
        removeLastChild(propertySheetView3);
        removeLastChild(propertySheetView4);
        removeLastChild(propertySheetView5);
                
        TP.addTab(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"),propertySheetView3);
        TP.addTab(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"),propertySheetView4);
        TP.addTab(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("PROPS"),propertySheetView2);

        // Replaces the GroupLayout from initComponents; showNode adds children with the CENTER and
        // SOUTH constraints, which need a BorderLayout.
        setLayout(new BorderLayout());
    }
    
    private void initComponents() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 195, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 314, Short.MAX_VALUE));
    }
    
    @Override
    public void componentOpened() {
        isSlidingSide=WindowManager.getDefault().findMode(this).getName().contains("SlidingSide");
        
        // Both results come from the actions global context, and a change in either calls
        // resultChanged.
        result = Utilities.actionsGlobalContext().lookupResult(String.class); 
        result.addLookupListener(this);
        
        Lookup.Template<?> template = new Lookup.Template<Node>(Node.class);
        lookupResult = Utilities.actionsGlobalContext().lookup(template);
        lookupResult.addLookupListener(this);
    }
    
    @Override
    public void componentActivated() {
        isSlidingSide=WindowManager.getDefault().findMode(this).getName().contains("SlidingSide");
    }
    
    @Override
    public void componentClosed() {
    }
    
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }
    
    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }
    
    /**
     * Each call builds a new panel and replaces cbread and cbwrite with new combos. showNode calls
     * this before it sets their indexes, so it always sets the combos it has just shown.
     */
    public final JPanel getAccessPanel(){
         JPanel p;
         p=new JPanel();
         p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
         JLabel la=new JLabel();
         URL u=getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/users.png");
         la.setIcon(new ImageIcon(u));
         la.setFont(getCreationString.FONT);
         cbread=new JComboBox();
         cbread.setFocusable(false);
         cbread.setFont(getCreationString.FONT);
         cbread.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("VIEW-TOOLTIP"));
         cbread.setMaximumRowCount(15);
         cbwrite=new JComboBox();
         cbwrite.setFocusable(false);
         cbwrite.setFont(getCreationString.FONT);
         cbwrite.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("WRITE-TOOLTIP"));
         cbwrite.setMaximumRowCount(15);
         
         String roregion;
         roregion=ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("VIEW");
         cbread.addItem(roregion+ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("ALL"));
         // Index 0 is the "ALL" entry and indexes 1 to 10 are levels 0 to 9.
         for (int i=0;i<=9;i++){
           cbread.addItem(roregion+i);
         }
         
         roregion=ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("WRITE");
         cbwrite.addItem(roregion+ResourceBundle.getBundle("org/renvimex/editor/svgeditor/propertyview/Bundle").getString("ALL"));
         for (int i=0;i<=9;i++){
           cbwrite.addItem(roregion+i);
         }
         
         cbread.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 if (!blockRead){
                     animObject ao=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getAnimObject();
                     if (ao!=null){
                         try{
                            // The stored level is the index minus one: "ALL" at index 0 gives
                            // "-1", and the entry at index 4 gives "3".
                            ao.setAccessView((cbread.getSelectedIndex()-1)+"");
                         }
                         catch(Exception ex){}
                     }
                 }
              }
         });
         
         cbwrite.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 if (!blockWrite){
                     animObject ao=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getAnimObject();
                     if (ao!=null){
                         try{
                             ao.setAccessWrite((cbwrite.getSelectedIndex()-1)+"");
                         }                         
                         catch(Exception ex){}
                     }
                 }
              }
         });
         
         p.add(Box.createRigidArea(new Dimension(4, 0)));
         p.add(la);
         p.add(Box.createRigidArea(new Dimension(4, 0)));
         p.add(cbread);
         p.add(cbwrite);
         
         return p;
    }
    
    /**
     * Wraps the current frame's animObject and animComponent in a new animNode and shows it; a
     * current handle must exist, since it is used without a null check.
     */
    public final void refresh(){
        
            animObject obj=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getAnimObject();
            animComponent objc=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getAnimComponentObject();
            animNode n=new animNode(obj,objc);
            showNode(n);
        
    }
    
    public void resultChanged(LookupEvent event){
    
        Collection<? extends Node> lnodes = lookupResult.allInstances();
        
        try{        
                // In a sliding window, an empty lookup falls back to the last nodes seen, so the
                // sheet keeps them instead of staying unchanged.
                if (isSlidingSide && (lnodes==null || lnodes.isEmpty()) && lastNodes!=null && !lastNodes.isEmpty()){
                    lnodes=lastNodes;
                }
        }
        catch(Exception e){}
        
        if (lnodes!=null && !lnodes.isEmpty()){
            lastNodes=lnodes;
        }
        
        // An empty collection that gets no fallback changes nothing: the window keeps its last
        // content.
        if (lnodes!=null && !lnodes.isEmpty()){
            
          // showNode replaces the window content on each call, so with several nodes the last one
          // in the collection ends up shown.
          for (Iterator<? extends Node> iter = lnodes.iterator(); iter.hasNext();){
              Node n=iter.next();
              showNode(n);
          }
            
        }
        }
    
    /**
     * Nodes that are not AbstractNode are ignored.
     */
    private void showNode(Node n){

        if (n instanceof AbstractNode){
                
                // Any failure while reading the time-machine flag leaves it false.
                Boolean isT=false;
                try{
                    if (Editor.getEditor().getHandlesManager().getCurrentHandle()!=null)
                        isT=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                }
                catch(Exception ex){}
                
                // The tabbed view needs all three: the frame is not in time-machine mode, the node
                // is marked "complex", and a current handle exists. Other nodes fall to the single
                // sheet below.
                if (!isT && n.getValue("myNodeType")!=null && n.getValue("myNodeType").equals("complex") && Editor.getEditor().getHandlesManager().getCurrentHandle()!=null){
                    // The content is rebuilt on each call, and getAccessPanel makes new combos
                    // each time.
                    this.removeAll();
                    this.add(TP,BorderLayout.CENTER);
                    this.add(getAccessPanel(),BorderLayout.SOUTH);
                    this.validate();
                    this.repaint();
                    // The cast needs every "complex" node to be an animNode; the three slices
                    // share that node's objects and differ only in their filter.
                    SubAbstractNode sn=new SubAbstractNode((animNode)n,"PROP");
                    Node []nodes=new Node[1];                        
                    nodes[0]=sn;                        
                    propertySheetView2.setNodes(nodes);
                    
                    sn=new SubAbstractNode((animNode)n,"anim");
                    nodes=new Node[1];                        
                    nodes[0]=sn;                        
                    propertySheetView3.setNodes(nodes);
                    
                    sn=new SubAbstractNode((animNode)n,"sets");
                    nodes=new Node[1];                        
                    nodes[0]=sn;                        
                    propertySheetView4.setNodes(nodes);   
                    
                    if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent()){
                        
                        // A count of 3 means the component tab is absent, so it is added once and
                        // not again on later calls.
                        if (TP.getTabCount()==3){                    
                            TP.addTab(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REP."),propertySheetView5);
                            TP.validate();
                        }
                        
                        sn=new SubAbstractNode((animNode)n,"component");
                        nodes=new Node[1];                        
                        nodes[0]=sn;                        
                        propertySheetView5.setNodes(nodes);
                    
                    }
                    else{
                        // For a frame that is not a component, the component tab at index 3 is
                        // dropped if it is present.
                        if (TP.getTabCount()>3){
                            TP.removeTabAt(3);
                            TP.validate();
                        }
                        
                    }
                    
                    animObject ao=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getAnimObject();
                    if (ao!=null){// show the object's access levels in the combo boxes
                        try{

                            // Levels are strings mapped to combo indexes by adding one: "-1"
                            // selects index 0 ("ALL") and "5" selects index 6. A level that is not
                            // a number throws before either flag is raised, and both combos stay
                            // on their first entry.
                            String av=ao.attrAccessView.level;
                            String aw=ao.attrAccessWrite.level;
                            Integer iav=Integer.parseInt(av);
                            Integer iaw=Integer.parseInt(aw);
                            Integer iav2=iav+1;
                            Integer iaw2=iaw+1;
                            
                            // The flag is raised around the selection so that the action listener
                            // skips writing the level back.
                            blockRead=true;
                            cbread.setSelectedIndex(iav2);
                            blockRead=false;
                            
                            blockWrite=true;
                            cbwrite.setSelectedIndex(iaw2);
                            blockWrite=false;
                            
                        }
                        catch(Exception e){
                        }
                    }


                    try{
                        // Only the first selected element is checked. A non-empty componentData
                        // attribute in the inkscape namespace selects tab 2 (props), and an empty
                        // selection throws, which is ignored and leaves the tab unchanged.
                        Element el=Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements().iterator().next();
                        String comp=el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
                        if (comp!=null && !comp.isEmpty())
                            TP.setSelectedIndex(2);
                        
                    }
                    catch(Exception ex){}
                    
                }
                else{
                    
                    // Plain branch: the whole node goes, unfiltered, into the single sheet, which
                    // fills the window with no tabs or access panel.
                    this.removeAll();
                    this.add(propertySheetView,BorderLayout.CENTER);
                    
                    this.validate();
                    this.repaint();
                    Node []nodes=new Node[1];
                    
                    nodes[0]=n;
                    
                    propertySheetView.setNodes(nodes);
                }
            }   
        
      
    }
}
