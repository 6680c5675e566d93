/*
 * Shows a dialog around a resourcePanel where the user picks a paint value for an SVG property,
 * and on OK writes that value to the property item's elements while keeping the current handle's
 * resource-usage records in step. The constructor copies the item's element list, picks the panel
 * mode from the property name and builds the buttons. The OK handler first unregisters every
 * element from the resource its old value references, then applies the new value and registers the
 * elements with the new resource only when it is a url reference. Cancel just closes, and with no
 * property item the dialog shows only OK and the second tab.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

public class ResourceDialog extends JDialog{

    private resourcePanel myPanel = null;
    private JButton yesButton = null;
    private JButton noButton = null;
    private SVGPropertyItem propertyItem;
    /**
     * Copy of the property item's element list taken in the constructor; the OK handler uses this
     * same set both to unregister old resources and to register the new one.
     */
    protected LinkedList<Element> nodesList = new LinkedList<Element>();

    public void closeMe(){
        this.setVisible(false);
        this.dispose();
    }

    public ResourceDialog(Frame parent, boolean modal, final SVGPropertyItem propertyItem) {

        super(parent, modal);

        this.setLayout(new BorderLayout());
        this.setResizable(false);
        this.propertyItem = propertyItem;
        this.setTitle( ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("resourcesTitle"));
        // Passed to the resourcePanel constructor; it becomes false only for a property named
        // "stroke" in any letter case, e.g. "Stroke".
        Boolean stroke = true;
        if(this.propertyItem != null){
            nodesList.addAll(this.propertyItem.getNodeList());
            if(this.propertyItem.getPropertyName().toLowerCase().equals("stroke")){
                stroke = false;
            }
        }
        
        myPanel = new resourcePanel(stroke);
        // Hands this dialog to the panel through its rodic field.
        myPanel.rodic = this;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(myPanel, BorderLayout.CENTER);
        JPanel panelButtons = new JPanel();
        yesButton = new JButton("OK");
        yesButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                if(propertyItem != null){
                    SVGHandle handle =  Editor.getEditor().getHandlesManager().getCurrentHandle();
                    // Read before any property change, so the value reflects the panel as the user
                    // left it.
                    String myValue =  myPanel.getValue();
                    // check old value
                    for(Element oldEl :nodesList){
                        if(oldEl != null){
                            // Null elements are skipped; the old value is unwrapped with
                            // Toolkit.toUnURLValue, and null, empty or "none" results mean the
                            // element uses no resource, so nothing is unregistered.
                            String oldValue = propertyItem.getPropertyValue(oldEl);
                            //remove old defs
                            if( (oldValue = Toolkit.toUnURLValue(oldValue)) != null
                                && !oldValue.equals("")
                                && !oldValue.equals("none")
                            ){
                                 handle.getSvgResourcesManager().removeNodeUsingResource(oldValue, oldEl);
                            }
                        }
                    }
                    //add new defs
                    if((myValue != null) &&
                    (!myValue.equals("")) &&
                    (myValue.equals("none") ||
                    myValue.toLowerCase().startsWith("url"))){
                        // Reached only for "none" or a value starting with "url" in any letter
                        // case; plain values such as "#ff0000" go to the else branch below.
                        if(!myValue.equals("none")){
                            // clear the property first so the new value is always applied
                            propertyItem.changePropertyValue("");
                            propertyItem.changePropertyValue(myValue);
                            if(!myValue.equals("")){
                                // Registers the whole element list as users of the resource named
                                // by the unwrapped reference, matching the removals done above.
                                handle.getSvgResourcesManager().addNodesUsingResource(Toolkit.toUnURLValue(myValue), nodesList);
                            }
                        }else{
                            // "none" references no resource, so it is written without any
                            // registration.
                            propertyItem.changePropertyValue(myValue);        
                        }
                    }else{
                        // A null or empty panel value is stored as "none"; any other non-url value
                        // is written unchanged and touches no resource records.
                        if(myValue == null || myValue.isEmpty()){
                            propertyItem.changePropertyValue("none");
                        }else{
                            propertyItem.changePropertyValue(myValue);                            
                        }
                    }
                    // Fires a selection change on the current handle so views that show the
                    // selection refresh with the new value.
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
                }
                // The dialog closes on OK even when there is no property item and nothing was
                // applied.
                ResourceDialog.this.setVisible(false);
                ResourceDialog.this.dispose();
            }
        });
        panelButtons.add(yesButton);
        noButton = new JButton("Cancel");
        noButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                ResourceDialog.this.setVisible(false);
                ResourceDialog.this.dispose();

            }
        });
        
        // Cancel is offered only when a property is being edited; otherwise OK is the sole way
        // out.
        if(this.propertyItem != null){
            panelButtons.add(noButton);
        }
        getContentPane().add(panelButtons, BorderLayout.PAGE_END);
        if(propertyItem == null){
            // Without a property item, tab 1 is selected before tab 0 is disabled, so the visible
            // tab is never the disabled one.
            myPanel.jTabbedPane1.setSelectedIndex(1);
            myPanel.jTabbedPane1.setEnabledAt(0, false);
        }
        // Packing first gives the dialog its final size, which centering relative to the parent
        // needs.
        pack();
        setLocationRelativeTo(parent);

    }
}
