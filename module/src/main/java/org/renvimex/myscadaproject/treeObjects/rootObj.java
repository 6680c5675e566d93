/*
 * Supplies values for the tree's root node: counts taken from the static data.projects array and
 * data.devices collection, and a fixed SET caption from the Bundle resource. It holds no state, so
 * each call reads the current data.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.util.ResourceBundle;

import org.renvimex.datamodule.data;

//------------------------------------------------
//------------------------------------------------
public class rootObj {
//------------------------------------------------
    
//------------------------------------------------
    public Integer getProjectsCount() {
//------------------------------------------------
        return data.projects.length;
    }
//------------------------------------------------
    public Integer getDevicesCount()
//------------------------------------------------
    {
        return data.devices.size();
    }
    
//------------------------------------------------
    public String getSetString()
//------------------------------------------------
    {
        // The bundle is looked up on each call. getFonts below returns the same SET text.
        return  ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle" ).getString("SET");
    }
    
    
    
//------------------------------------------------
    public String getFonts()
//------------------------------------------------
    {
       return  ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle" ).getString("SET");       
    }


    
}
