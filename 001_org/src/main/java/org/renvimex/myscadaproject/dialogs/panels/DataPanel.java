/*
 * Carries connection settings between the device panels and whatever code holds the DataPanel: a
 * panel's constructor reads the fields it needs and its getData writes them back. Some fields are
 * shared across protocols; KnxPanel stores its port in melsecPort and its radio choice in
 * siemensS7slot.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import org.renvimex.datamodule.ProjectData;

/**
 * Lokalne dane panelu.
 */
public class DataPanel {
    
    /**
     * Stays TYPE_Unknown.no until a panel's getData sets its own type number.
     */
    public Integer type = ProjectData.TYPE_Unknown.no;
    
    public String alias = "";
    public String ip = "192.168.1.1";
    public String path = "";

    public Integer controlLogixSlot = 0;
    
    public Integer siemensS7slot = 0;
    public Integer siemensS7rack = 1;
    public Integer siemensS7Device = 0;
    public String siemensType ="";

    public Integer mbDeviceID=     1;
    public Integer mbPort =        502;
    public Integer mbDevice =      0;
    
    public Integer melsecPort =       1025;
    public Boolean melsecOptimized =  false;
    public Integer melsecStation =    255;
    public Integer melsecNetwork =    0;
    public Integer melsecModule =     1023;
    public Integer melsecIOModule =   0;
    public Integer melsecCputimer =   64;
    
    public Integer toyopuc_relays =     0;
    /**
     * Both arrays start with four Integer zeros.
     */
    public Integer[] toyopuc_link =    {0, 0, 0, 0};
    public Integer[] toyopuc_exchange = {0, 0, 0, 0};
    
    public Boolean separateWrites = false;
    public Integer separateWritesPort = 1026;
    
    public Integer optwindow =    1;
    
    public String certificate = "";
    public String privateKey = "";
    public String opcuauser = "";
    public String opcuapass = "";
    
}
