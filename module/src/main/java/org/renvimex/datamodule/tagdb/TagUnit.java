/*
 * Describes one tag: its name, alias, display settings (type, format, engineering unit, unit,
 * description) and two per-view reference tables. trView is transient and serves as the working
 * table, while idsView is serialized and tracks views not named with a "view:" or "viewLayout:"
 * prefix. Reference changes go to trView first and, for those prefix-free views, to idsView as
 * well. copyIdsData rebuilds trView from idsView, and saveIdsData and discardIdsData sync a single
 * view in either direction.
 */
package org.renvimex.datamodule.tagdb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

public class TagUnit implements Serializable{
    
    
    private String tag;
    private String alias;
    private Integer items     = 1;

    private Integer usageCount = 0;
    private Integer type = 0;
    private String format = "#.#";
    private String engunit = "";
    private String unit = "";
    private String description ="";
    private TagReferencesForViews idsView = null;
    /**
     * Deserialization does not run this initializer, so the field arrives null; the reporting
     * methods and copyIdsData create an empty table in that case.
     */
    private transient TagReferencesForViews trView = new TagReferencesForViews();
                
    /**
     * index becomes the alias and newtag the tag; both reference tables start empty.
     */
    public TagUnit(String index, String newtag){
        super();
        tag = newtag;
        alias =index;
        trView = new TagReferencesForViews();
        idsView = new TagReferencesForViews();
    }
    
    /**
     * Overwrites every view in trView with the content of idsView, creating trView first when it
     * is null after deserialization.
     */
    public void copyIdsData(){
        if(trView==null){
            trView = new TagReferencesForViews();
        }
        trView.Copy(idsView);
    }
    
    /**
     * Reverse of copyIdsData: idsView receives all of trView, including prefixed views that
     * increaseReference keeps out of it.
     */
    public void copyTrData(){
        if (idsView ==null){
            idsView = new TagReferencesForViews();
        }
        idsView.Copy(trView);
    }
    
    /**
     * Commits one view's working counts to idsView; discardIdsData below does the opposite,
     * restoring that view in trView from idsView, and a view absent on the source side is removed
     * on the target.
     */
    public void saveIdsData(String IdSource){
        idsView.CopyForView(trView, IdSource);
    }
    
    public void discardIdsData(String IdSource){
        trView.CopyForView(idsView, IdSource);
    }
    
    public String getTag() {
        return tag;
    }
    
    public void increaseReference(String view, String id){
       trView.increaseReference(view, id);
       // The early return leaves idsView untouched for these views, so their counts reach it only
       // through saveIdsData or copyTrData.
       if(view.startsWith("view:")||view.startsWith("viewLayout:")){
           return;
       }
       idsView.increaseReference(view,id);
    }
    
    public void changeView(String oldView, String newView){
        trView.changeView(oldView, newView);
        idsView.changeView(oldView, newView);
    }
    
    /**
     * Renames an id only in trView, so idsView keeps the old id until the view is saved with
     * saveIdsData or copied with copyTrData.
     */
    public void changeID(String view, String oldId, String newId){
        trView.changeID(view, oldId, newId);
    }

    public void removeView(String view){
        trView.removeView(view);
        idsView.removeView(view);
    }
    
    /**
     * Like changeID, this touches trView only.
     */
    public void removeID(String view, String id){
        trView.removeID(view, id);
    }
    
    public void decreaseReference(String view, String id){
        trView.decreaseReference(view, id);
        if(view.startsWith("view:")||view.startsWith("viewLayout:")){
            return;
        }
        idsView.decreaseReference(view,id);
    }

    public void setTag(String newtag) {
        this.tag = newtag;
    }

    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }

    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * @return the items
     */
    public Integer getItems() {
        return items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(Integer items) {
        this.items = items;
    }

    /**
     * @return the usageCount
     */
    public Integer getUsageCount() {
        return usageCount;
    }

    /**
     * @param usageCount the usageCount to set
     */
    public void setUsageCount(Integer usageCount) {
        this.usageCount = usageCount;
    }

    /**
     * Copies the display settings but not the tag, alias, items, usageCount or references.
     */
    public void copyParams(TagUnit tu){
        setType(tu.getType());
        setFormat(tu.getFormat());
        setEngunit(tu.getEngunit());
        setUnit(tu.getUnit());
        setDescription(tu.getDescription());
    }


    /**
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the engunit
     */
    public String getEngunit() {
        // Only values starting with "#" are returned; anything else reads as an empty string.
        String testString = new String(engunit);
        if (testString.startsWith("#")) {
            return engunit;
        } else {
            return "";
        }
    }
    
    /**
     * Classifies the trimmed engunit by its leading hash marks into a localized label from the
     * Bundle resource; "##" must be tested before "#" because every "##" value also starts with
     * "#".
     */
    public String getEngunitType(){
       String testString = new String(engunit).trim();
       if(testString.startsWith("##")){
           return ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("EQUATION");
       }else if(testString.startsWith("#")){
           return ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("SCALE");
       }else{
           return ResourceBundle.getBundle("org/renvimex/datamodule/tagdb/Bundle").getString("NOTSET");
       }
    }

    /**
     * @param engunit the engunit to set
     */
    public void setEngunit(String engunit) {
        // Any value not starting with "#" is stored as an empty string, so getEngunitType then
        // reports NOTSET.
        String testString = new String(engunit);
        if (testString.startsWith("#")) {
            this.engunit = engunit;
        } else {
            this.engunit = "";
        }
    }
    

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Adds up every count in every view of trView; for views A {x:2, y:1} and B {z:3} the result
     * is 6. A view whose map is null is skipped by the empty catch.
     */
    public Integer getReferenceNo(){
        Integer retValue = 0;
        if(trView==null){
            trView = new TagReferencesForViews();
        }
        HashMap tmp = trView.getViews();
        Set<String> idSet = tmp.keySet();
        Iterator<String> it = idSet.iterator();
        while(it.hasNext()){
            String viewName = it.next();
            try{
                HashMap IDs = (HashMap) tmp.get(viewName);
                Set<String> aidSet = IDs.keySet();
                Iterator<String> ait = aidSet.iterator();
                while(ait.hasNext()){
                    String ID = ait.next();
                    retValue += (Integer) IDs.get(ID);
                }
            }catch(Exception e){
                
            }
        }
        return retValue;
    }
    
    /**
     * Builds one line per view that has at least one positive count, as the view name, a semicolon
     * and the quoted ids joined by commas, with lines separated by newlines; views A {x:2, y:0}
     * and B {z:1} give A;"x" and B;"z" on two lines, in HashMap iteration order.
     */
    public String getReferenceString(){
        String retValue = "";
        if(trView==null){
            trView = new TagReferencesForViews();
        }
        HashMap tmp = trView.getViews();
        Set<String> idSet = tmp.keySet();
        Iterator<String> it = idSet.iterator();
        while(it.hasNext()){
            String viewName = it.next();
            try{
                HashMap IDs = (HashMap) tmp.get(viewName);
                Set<String> aidSet = IDs.keySet();
                Iterator<String> ait = aidSet.iterator();
                String tmpViewString = "";
                while(ait.hasNext()){
                    String ID = ait.next();
                    Integer ctrl;
                    if((ctrl = (Integer) IDs.get(ID))!=null && ctrl > 0){
                        tmpViewString += tmpViewString.isEmpty() ? "" :",";
                        tmpViewString += String.format("\"%s\"",ID);
                    }
                }
                if(!tmpViewString.isEmpty()){
                    retValue += retValue.isEmpty() ? "": "\n";
                    retValue += String.format("%s;",viewName);
                    retValue +=tmpViewString;
                }
                
            }catch(Exception e){
                
            }
        }
        return retValue;
    }

    /**
     * Returns the live map of trView, not a copy.
     */
    public HashMap getReferences(){
        if(trView==null){
            trView = new TagReferencesForViews();
        }
        return trView.getViews();
    }
    
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Both tables are replaced, so references held to the old tables no longer reflect this tag.
     */
    public void removeAllReferences(){
        trView = new TagReferencesForViews();
        idsView = new TagReferencesForViews();
    }

    public void setTrView(TagReferencesForViews trView) {
        this.trView = trView;
    }

    public void setIdsView(TagReferencesForViews idsView) {
        this.idsView = idsView;
    }

    /**
     * @return the trView
     */
    public TagReferencesForViews getTrView() {
        return trView;
    }

    /**
     * @return the idsView
     */
    public TagReferencesForViews getIdsView() {
        return idsView;
    }
}
