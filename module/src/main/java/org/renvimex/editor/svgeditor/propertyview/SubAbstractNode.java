/*
 * Shows one slice of an animNode's properties: the node shares the source node's obj and obj2, and
 * createSheet copies over only those of the source's property sets whose "myTYPE" value fits the
 * filter string given at construction. Property changes from obj and obj2 are fired again as this
 * node's own changes, so a property sheet showing the slice updates when either object changes.
 */
package org.renvimex.editor.svgeditor.propertyview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.WeakListeners;

public class SubAbstractNode extends animNode implements PropertyChangeListener{
    
    private animNode sourceNode;
    private String filterType="PROP";
    
    
    /**
     * The listeners are wrapped by WeakListeners, so obj and obj2 hold this node only weakly and
     * do not keep it alive after the views drop it.
     */
    public SubAbstractNode(animNode srcNode,String inWhat) {
        sourceNode=srcNode;
        obj=srcNode.obj;
        obj2=srcNode.obj2;
        filterType=inWhat;
        obj.addPropertyChangeListener(WeakListeners.propertyChange(this,obj));
        obj2.addPropertyChangeListener(WeakListeners.propertyChange(this,obj2));
    }
    
    @Override
    protected Sheet createSheet() {
        String pr;
        Sheet sh = Sheet.createDefault();
        Node.PropertySet[] sets = sourceNode.getPropertySets();
        // The filters map as follows: "PROP" takes sets with no myTYPE or with "component", "anim"
        // takes "anim" in any case or "effect", "sets" takes "sets", and "component" takes "rep";
        // any other filter yields an empty sheet, and the cast needs each matching set to be a
        // Sheet.Set.
        for (int i=0;i<sets.length;i++){
            // keep only the property sets whose "myTYPE" matches this node's filter
            
            pr=(String)sets[i].getValue("myTYPE");
            if (filterType.equals("PROP") && pr==null){
                sh.put((Sheet.Set)sets[i]);
            }
            else
            if (filterType.equals("PROP") && pr.equals("component")){
                sh.put((Sheet.Set)sets[i]);
            }
            else
            if (pr!=null && (pr.equalsIgnoreCase("anim") || pr.equals("effect")) && filterType.equals("anim")){
                sh.put((Sheet.Set)sets[i]);
            }
            else
            if (pr!=null && pr.equalsIgnoreCase("sets") && filterType.equals("sets")){
                sh.put((Sheet.Set)sets[i]);
            }
             else
            if (pr!=null && pr.equalsIgnoreCase("rep") && filterType.equals("component")){
                sh.put((Sheet.Set)sets[i]);
            }
            
        }
        return sh;
    }
    
    
    @Override
    public void propertyChange(PropertyChangeEvent evt){
        try{
              firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
        }
        catch(Exception e){}
        
    }
    
}
