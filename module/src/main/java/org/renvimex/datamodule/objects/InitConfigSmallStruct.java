package org.renvimex.datamodule.objects;

/**
 * Holds the project id and prefix and the download info, the small subset of the settings in
 * InitConfigStruct that is read back from a device's init.conf.
 */
public class InitConfigSmallStruct {
    public InitConfigSmallStruct() {
        
    }
    
    
    
    // id projektu
    public String projId = "";
    // prefix projektu
    public String prefix = "";
    // what the designer wrote at the download (InitConfigStruct has the same names); null when
    // the device's init.conf is older and lacks them
    public String projectName;
    public String designerVersion;
    public String designerIP;
    public String downloadDate;
    public Long downloadDateMs;
}
