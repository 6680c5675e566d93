/*
 * Counts references per view: each view name maps to an inner map from id to an Integer count, and
 * the methods below create, adjust, rename, copy and drop those entries. The id methods that add,
 * rename, remove or decrement first make sure the view has an inner map, creating an empty one
 * when the view is absent or mapped to null. They therefore leave an empty view behind even when
 * nothing else changes.
 */
package org.renvimex.datamodule.tagdb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class TagReferencesForViews implements Serializable{
    
    /**
     * Keyed by view name; each value is a raw map from id to its reference count, so counts are
     * cast back to Integer on read.
     */
    private HashMap<String, HashMap> views = new HashMap<>();

    
    /**
     * Replaces all content with a copy of tro that has a fresh inner map for each view while
     * sharing the id keys and count values; a view whose inner map fails to copy, such as one
     * mapped to null, is skipped by the empty catch.
     */
    public void Copy(TagReferencesForViews tro){
        getViews().clear();
        
        HashMap tmpViews = tro.getViews();
        Iterator<String> viewIterator = tmpViews.keySet().iterator();
        while(viewIterator.hasNext()){
            String viewName = viewIterator.next();
            try{
                HashMap tmpIds = (HashMap) tmpViews.get(viewName);
                HashMap totalIds = new HashMap();
                Iterator<String> wId_iterator =tmpIds.keySet().iterator();
                while (wId_iterator.hasNext()) {
                    String id;
                    totalIds.put((id = wId_iterator.next()),tmpIds.get(id));
                }
                views.put(viewName, totalIds);
            }catch(Exception nei){
                //eat it
            }
        }
    }
    
    /**
     * Makes one view match tro: the view is removed here and, only if tro has a non-null map for
     * it, replaced by a shallow clone, so a view missing in tro ends up missing here too.
     */
    public void CopyForView(TagReferencesForViews tro, String viewname){
        HashMap tmpIds  = tro.getViews().get(viewname);
        views.remove(viewname);
        if(tmpIds!=null){
            views.put(viewname, (HashMap) tmpIds.clone());
        }
    }
   
    public void increaseReference(String view, String id){
        if (!views.containsKey(view)) {
            HashMap tmpMap = new HashMap();
            getViews().put(view, tmpMap);
        }
        HashMap tmpIds = getViews().get(view);
        if (tmpIds == null) {
            tmpIds = new HashMap();
            getViews().remove(view);
            getViews().put(view, tmpIds);
        }
        String key = id;
        // A first reference stores 1 and later ones add one, so two calls for the same id leave 2.
        if(tmpIds.containsKey(key)){
            Integer ctrl = (Integer) tmpIds.get(key);
            ctrl = ctrl+1;
            tmpIds.remove(key);
            tmpIds.put(key, ctrl);
        }else{
            tmpIds.put(key, 1);
        }
        
    }
    
    
    /**
     * Moves the whole id map under newView, replacing any map already held there; an unknown
     * oldView changes nothing.
     */
    public void changeView(String oldView, String newView){
        if(views.containsKey(oldView)){
            HashMap tmpIds = views.get(oldView);
            views.remove(oldView);
            views.put(newView, tmpIds);
        }
    }

    
    public void changeID(String view, String oldId, String newId){
        if (!views.containsKey(view)) {
            HashMap tmpMap = new HashMap();
            getViews().put(view, tmpMap);
        }
        HashMap tmpIds = getViews().get(view);
        if (tmpIds == null) {
            tmpIds = new HashMap();
            getViews().remove(view);
            getViews().put(view, tmpIds);
        }
        
        String key = oldId;
        String keyto = newId;
        // The count moves to newId as is, overwriting whatever newId held; an unknown oldId leaves
        // the map unchanged.
        if(tmpIds.containsKey(key)){
            Integer ctrl = (Integer) tmpIds.get(key);
            tmpIds.remove(key);
            tmpIds.put(keyto,ctrl);
        }
    }
    
    public void removeView(String view){
        if(views.containsKey(view)){
            views.remove(view);
        }
    }
    
    public void removeID(String view, String id){
         if (!views.containsKey(view)) {
            HashMap tmpMap = new HashMap();
            getViews().put(view, tmpMap);
        }
        HashMap tmpIds = getViews().get(view);
        if (tmpIds == null) {
            tmpIds = new HashMap();
            getViews().remove(view);
            getViews().put(view, tmpIds);
        }
        
        String key = id;
        if(tmpIds.containsKey(key)){
            tmpIds.remove(key);
        }
    }
    
    public void decreaseReference(String view, String id){
        if (!views.containsKey(view)) {
            HashMap tmpMap = new HashMap();
            getViews().put(view, tmpMap);
        }
        HashMap tmpIds = getViews().get(view);
        if (tmpIds == null) {
            tmpIds = new HashMap();
            getViews().remove(view);
            getViews().put(view, tmpIds);
        }
        String key = id;
        if(tmpIds.containsKey(key)){
            Integer ctrl = (Integer) tmpIds.get(key);
            ctrl = ctrl-1;
            // A count of 1 is removed rather than stored as 0, so a count of 3 becomes 2 and a
            // count of 1 disappears; an unknown id is ignored.
            if(ctrl==0){
                tmpIds.remove(key);
            }else{
                tmpIds.remove(key);
                tmpIds.put(key, ctrl);
            }
            
        }
    }

    /**
     * @return the views
     */
    public HashMap<String, HashMap> getViews() {
        // Returns the live map, so changes made by callers act on this object directly.
        return views;
    }

    /**
     * @param views the views to set
     */
    public void setViews(HashMap<String, HashMap> views) {
        this.views = views;
    }
    
}
