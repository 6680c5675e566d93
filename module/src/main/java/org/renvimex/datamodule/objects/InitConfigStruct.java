/*
 * Holds every project-wide setting of the initial configuration in public, mutable fields that
 * have defaults and no behaviour, so callers read and set the fields directly. It covers access
 * levels and group ids, alarm sound, date-time formats, layout, column layouts, user editing,
 * project and download information, and the lists of trends, views, users, datalogs, datalog
 * views, recipes, running hours and timeline entries, which all start empty.
 */
package org.renvimex.datamodule.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.ProjectData;

public class InitConfigStruct {

    public Boolean lockEnabled = false;
    /**
     * The three access levels, like casAlarmsViewAccess further down, start at -1.
     */
    public Integer globalViewAccess = -1;
    public Integer globalWriteAccess = -1;
    public Integer userActionAccess = -1;
    public String init_type = "view";
    /**
     * Unlike most of the other String fields, the start page defaults to null rather than to an
     * empty text.
     */
    public String init_page = null;
    public String errorBox = "";
    public String projId = "";
    public String alarmSound = "";
    public Integer alarmSoundRepeat = 1;
    public Float alarmSoundVolume = 1.0F;
    public Integer alarmSoundSeverity = 0;
    public String prefix = "";
    /**
     * All six date-time settings share the same default format string.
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
     * The three CAS refresh values default to 1000, 10000 and 30000.
     */
    public Integer refreshCAS1 = 1000;
    public Integer refreshCAS2 = 10000;
    public Integer refreshCAS3 = 30000;
    public Boolean customLightTop = true;
    public Boolean customLightToolbar = true;
    public Boolean customLightFilter = true;
    public Boolean customLightInfo = true;
    public Long tags = 0L;
    public Boolean RFIDuse = false;
    public Integer RFIDtime = 20;
    public Boolean virtualKeyboard = false;
    public Boolean disableBackspace = false;
    /**
     * Plain and advanced trends use the same struct type and are kept in two separate lists.
     */
    public List<InitConfigTrendsStruct> definiedTrends = new ArrayList<InitConfigTrendsStruct>();
    public List<InitConfigTrendsStruct> definiedTrendsAdv = new ArrayList<InitConfigTrendsStruct>();
    public List<InitConfigViewsStruct> viewsAccesses = new ArrayList<InitConfigViewsStruct>();
    public List<InitConfigUsersStruct> users = new ArrayList<InitConfigUsersStruct>();
    public List<InitConfigDatalogStruct> datalog = new ArrayList<InitConfigDatalogStruct>();
    public List<InitConfigDatalogViewsStruct> datalogViews = new ArrayList<InitConfigDatalogViewsStruct>();
    public List<InitConfigRecipeStruct> recipes = new ArrayList<InitConfigRecipeStruct>();
    public List<String> connections = new ArrayList<String>();
    public Integer casAlarmsViewAccess = -1;
    /**
     * These group-id lists start empty, not null, so callers can add to them without a check.
     */
    public LinkedList<String> casAlarmsGroupIDs = new LinkedList<String>();
    public LinkedList<String> userActionGroupIDs = new LinkedList<String>();
    public LinkedList<String> projectReadGroupIDs = new LinkedList<String>();
    public LinkedList<String> projectWriteGroupIDs = new LinkedList<String>();
    /**
     * Both translation maps and spojeniMap2Info start as empty maps that callers fill directly.
     */
    public HashMap<String, String> spojeniMap2Info = new HashMap<String, String>();
    public HashMap<String, String> translationsDefault = new HashMap<String, String>();
    public HashMap<String, String> translations = new HashMap<String, String>();
    /**
     * The JS and CSS file-name arrays stay null until they are set.
     */
    public String[] directoryJsFileName = null;
    public String[] directoryCssFileName = null;
    public String colsWidthOnline = "";
    public String hiddenColsOnline = "";
    public String colsWidthHistory = "";
    public String hiddenColsHistory = "";
    public String colsWidthUserAction = "";
    public String hiddenColsUserAction = "";
    public String colsReorderOnline = "";
    public String colsReorderHistory = "";
    /**
     * The disabled-column settings stay null until they are set.
     */
    public ProjectData.hiddenColumnsData disabledColumnsOnline = null;
    public ProjectData.hiddenColumnsData disabledColumnsHistory = null;
    public Boolean editUserEnable = false;
    /**
     * Unlike the other group-id lists, this one starts as null, so callers must check it before
     * they iterate.
     */
    public LinkedList<String> editUserGroup = null;
    public Integer editUserLevel = 9;
    public Integer editUserTextSize = 100;
    public Boolean editUserGroupEnable = false;
    public Boolean editUserLevelEnable = false;
    public Boolean editUserLevelLowerEnable = false;
    public Boolean limitRemoteUsersEnable = false;
    public Integer limitRemoteUsersLevel = 0;
    // project and download information
    public String projectName = "";
    public String designerVersion = "";
    public String designerIP = "";
    public String downloadDate = "";
    public Long downloadDateMs = 0L;
    public String alarmSoundType = "active";
    public Boolean RFIDnumeric = false;
    /**
     * The keyboard options, and the password, access and directory-listing settings below, stay
     * null until they are set.
     */
    public ProjectData.VirtualKeyboardOptions virtualKeyboardOptions = null;
    public Integer textScaleOnline = 100;
    public Integer textScaleHistory = 100;
    public Boolean dlgHistDataReverse = false;
    public Boolean casHistDataReverse = false;
    /**
     * Unlike the other Integer settings, this one has no default and stays null until it is set.
     */
    public Integer viewsMinRepeateRate = null;
    public ProjectData.SecurePassword checkSecurePassword = null;
    public ProjectData.UserAccess userAccess = null;
    public ProjectData.UserDirectoryListing userDirectoryListing = null;
    public String recipesRemoteURL = "";
    public List<InitConfigRunninghoursStruct> runninghours = new ArrayList<InitConfigRunninghoursStruct>();
    public List<ProjectData.Timeline> timeline = new ArrayList<ProjectData.Timeline>();
    /**
     * Stays null until it is set.
     */
    public String tablesNew = null;
}
