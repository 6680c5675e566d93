package org.renvimex.datamodule.objects;

/**
 * Holds only the project id and prefix, the small subset of the settings in InitConfigStruct.
 */
public class InitConfigSmallStruct {
    public InitConfigSmallStruct() {
        
    }
    
    
    
    // id projektu
    public String projId = "";
    // prefix projektu
    public String prefix = "";
}
