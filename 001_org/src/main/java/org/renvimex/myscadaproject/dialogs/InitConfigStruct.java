/*
 * Mutable holder of initial configuration values, exposed as public fields with preset defaults.
 * Scalar fields carry access levels, start-page, alarm-sound, date-time, layout and refresh
 * settings. Lists collect the entry records defined in the sibling struct classes, plus connection
 * names. All lists start empty, so callers can add to them without null checks.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitConfigStruct {

    /**
     * Access fields default to -1 and lock is off until set otherwise.
     */
    public Boolean lockEnabled = false;
    public Integer globalViewAccess = -1;
    public Integer globalWriteAccess = -1;
    public Integer userActionAccess = -1;
    public String init_type = "view";
    public String init_page = null;
    public String errorBox = "";
    public String projId = "";
    public String alarmSound = "";
    public String alarmSoundRepeat = "1";
    public String alarmSoundVolume = "1";
    public String alarmSoundSeverity = "0";
    public String prefix = "";
    /**
     * All six date-time fields share the same default string and are stored as raw text.
     */
    public String dateTimeDefault = "m;0;m;0";
    public String dateTimeOnlineAlarms = "m;0;m;0";
    public String dateTimeAlarmHistory = "m;0;m;0";
    public String dateTimeDatalogs = "m;0;m;0";
    public String dateTimeUserActions = "m;0;m;0";
    public String dateTimeTrends = "m;0;m;0";
    public String layoutType = "light";
    public String iconType = "0";
    /**
     * Refresh values are kept as strings, not numbers.
     */
    public String refreshCAS1 = "1000";
    public String refreshCAS2 = "10000";
    public String refreshCAS3 = "30000";
    /**
     * All four flags default to true.
     */
    public Boolean customLightTop = true,
            customLightToolbar = true,
            customLightFilter = true,
            customLightInfo = true;
    /**
     * Both trend lists hold the same record type.
     */
    public List<InitConfigTrendsStruct> definiedTrends = new ArrayList<InitConfigTrendsStruct>();
    public List<InitConfigTrendsStruct> definiedTrendsAdv = new ArrayList<InitConfigTrendsStruct>();
    public List<InitConfigViewsStruct> viewsAccesses = new ArrayList<InitConfigViewsStruct>();
    public List<InitConfigUsersStruct> users = new ArrayList<InitConfigUsersStruct>();
    public List<InitConfigDatalogStruct> datalog = new ArrayList<InitConfigDatalogStruct>();
    public List<InitConfigDatalogViewsStruct> datalogViews = new ArrayList<InitConfigDatalogViewsStruct>();
    public List<String> connections = new ArrayList<String>();
    /**
     * Defaults to -1 like the other access fields.
     */
    public Integer casAlarmsViewAccess = -1;

    //SPOJENI MAPOVANI NA INFORMACE
    public HashMap<String, String> spojeniMap2Info = new HashMap<String, String>();
}
