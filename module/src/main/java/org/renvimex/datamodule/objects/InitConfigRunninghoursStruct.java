package org.renvimex.datamodule.objects;

/**
 * Running-hours counter as written into init.conf: its name, what it counts (type, direction),
 * its range and refresh, and the id of the request that reads its tags.
 */
public class InitConfigRunninghoursStruct {

    /**
     * Only the name is set here. type starts as "time", both request ids start at -1 and the range
     * starts at 0.0 to 0.0.
     */
    public InitConfigRunninghoursStruct(String name) {
        this.name = name;
    }

    public String name = "";
    public String type = "time";
    public String direction = "";
    public Double tagMin = 0.0;
    public Double tagMax = 0.0;
    public Integer tagRefresh = 1000;
    public Integer readReqID = -1;
    // request that reads the running-hours script table
    public Integer tableReqID = -1;
}
