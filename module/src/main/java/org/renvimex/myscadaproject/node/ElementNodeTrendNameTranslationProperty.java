/*
 * Editable node property for the name translation, in one language, of the advanced trend named
 * like the node's element. The language key is the property's own "langName" attribute, and writes
 * go straight to the stored trend settings.
 */
package org.renvimex.myscadaproject.node;

import java.util.HashMap;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.trends.trendAdv;
import org.openide.nodes.PropertySupport;

final class ElementNodeTrendNameTranslationProperty extends PropertySupport.ReadWrite<String> {

    /**
     * Returns an empty string when no trend matches (negative index), when the language has no
     * entry, or when the lookup throws, e.g. on a null map.
     */
    private String readTranslation() {
        String lang = (String)getValue("langName");
        int i = projectData.trendyAdvIndex(node.element.getName());
        if(i>=0){
            trendAdv trendAdv;
            trendAdv = projectData.trendyAdv.get(i);
            try{
                String get = trendAdv.translationName.get(lang);
                if (get==null) get = "";
                return (get);
            }catch(Exception ex){ return ("");}
        }
        return ("");
    }
    
    @Override
    public void setValue(String val) {
        String lang = (String)this.getValue("langName");
        int i = this.projectData.trendyAdvIndex(this.node.element.getName());
        if(i>=0){
            trendAdv trendAdv;
            trendAdv = this.projectData.trendyAdv.get(i);
            // The map is created on the first write; writeTrendsAdv then saves the trends. If no
            // trend matches, the value is dropped.
            if (trendAdv.translationName == null) {
                trendAdv.translationName = new HashMap<>();
            }
            trendAdv.translationName.put(lang, val);
            this.projectData.writeTrendsAdv();
        }   
    }

    @Override
    public String getValue() {
        return this.readTranslation();
    }
    
    /** The project data */
    private ProjectData projectData;
    /**
     * The parent node.
     */
    private ElementNode node;

    ElementNodeTrendNameTranslationProperty(ElementNode node, String name, Class<String> type, String display_name, String short_description, ProjectData projectData){
        super (name, type, display_name, short_description);
        this.node = node;
        this.projectData = projectData;
    }

}
