/*
 * Exposes one project category's settings and statistics as getter and setter pairs for a property
 * view, working on the settings object of the category's ProjectData. Most setters assign one
 * settings field and then call writeSettings at once, so each edit is saved as soon as it is made.
 * Counts and sizes are worked out again on every call, from ProjectData collections or from files
 * under the project path. Only conn and refr are held locally and fire property change events; a
 * CASAlarms connection change also reloads any open alarm window of the same project. Several
 * pairs translate between localized bundle labels and stored codes, so each getter's label must be
 * the exact text its setter recognises.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds no settings of its own apart from conn and refr; every other accessor goes through
 * category.getProjectData() on each call, so it always reflects the current ProjectData.
 */
public class categoryObj
{
    /**
     * Source of the name, project and ProjectData used by every accessor; set once by the
     * constructor and read on every call.
     */
    public Category category = null;

    /**
     * Created at the end of the constructor; setConn and setRefr use it to notify the listeners
     * added through addPropertyChangeListener.
     */
    private PropertyChangeSupport changeSupport = null;
    //dalsi udaje
    private String conn = "";
    /**
     * conn starts empty and is loaded from settings only for a CASAlarms category of a TypeProject
     * project, so for any other category it holds whatever setConn last stored.
     */
    public String getConn() {
        return conn;
    }
    /**
     * Stores the value locally, fires the "conn" event with the old and new values, and only for
     * the CASAlarms category also saves it as the CAS alarms connection and tells the matching
     * alarm window to reload it.
     */
    public void setConn(String conn) {
        String oldconn = this.conn;
        this.conn = conn;
        // The event fires before the name check, so listeners hear about the change for any
        // category, even one where nothing is saved.
        changeSupport.firePropertyChange("conn", oldconn, this.conn);
        if(category.getName().equals("CASAlarms"))
        {
            //ulozim nastaveni
            category.getProjectData().settings.casAlarmsConnection = conn;
            // The setting is written to disk before the alarm windows are searched, so a window
            // that reloads its connection already finds the saved value.
            category.getProjectData().writeSettings();
            //prenactu formular alarmu
            for(Mode mode : WindowManager.getDefault().getModes())
            {
                //get top component
                for(TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode))
                {
                    // The exact class is compared rather than instanceof, so only windows whose
                    // runtime class is exactly CASAlarmsTopComponent are matched.
                    if(tc.getClass() == CASAlarmsTopComponent.class)
                    {
                        // Each open project can have its own alarm window, so only the window
                        // belonging to this category's project is told to reload.
                        if(category.getProject().equals(((CASAlarmsTopComponent)tc).getProject()))
                        {
                            //to je ten
                            ((CASAlarmsTopComponent)tc).setDefConnection();
                            // Leaves only the loop over the current mode; the outer loop still
                            // goes through the remaining modes.
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Unlike conn, refr is not loaded in the constructor, so getRefr returns an empty string until
     * setRefr has been called once.
     */
    private String refr = "";
    public String getRefr() {
        return refr;
    }
    /**
     * Updates the local value and fires the "refr" event first, then saves it as the alarm refresh
     * time in settings; the text must parse as a long to be saved.
     */
    public void setRefr(String refr) {
        String oldrefr = this.refr;
        this.refr = refr;
        changeSupport.firePropertyChange("refr", oldrefr, this.refr);
        try {
            // For example "5000" is stored as 5000L; text such as "5 s" fails to parse, so
            // settings stay unchanged while the local value and the event have already changed.
            category.getProjectData().settings.alarmRefreshTime = Long.parseLong(refr);
            category.getProjectData().writeSettings();

        } catch (NumberFormatException ex) {
            // A parse failure is only printed; no exception reaches the caller and writeSettings
            // is not called.
            data.printStackTrace(ex);
        }
    }
    /**
     * Gives the localized labels and format strings that several getters return and several
     * setters compare incoming values against.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");

    /**
     * Keeps the category and preloads conn; the change support is created last, so no event is
     * fired for this initial value.
     */
    public categoryObj(Category category)
    {
        this.category = category;
        // conn is read from settings only when both checks pass: a TypeProject project and the
        // CASAlarms category.
        if(category.getProject().getType() == ProjectData.TypeProject)
        {
            if(category.getName().equals("CASAlarms"))
                conn = category.getProjectData().settings.casAlarmsConnection;
        }
        changeSupport = new PropertyChangeSupport(this);
    }

    public String getName()
    {
        return category.getName();
    }

   /**
    * Returns the stored size limit for CAS alarms unchanged; setCASAlarmsMaxSize writes it back
    * with no range check.
    */
   public Double getCASAlarmsMaxSize()
    {
        return category.getProjectData().settings.maxSizeAlarms;
    }

   public void setCASAlarmsMaxSize(Double size)
    {
        category.getProjectData().settings.maxSizeAlarms = size;
        category.getProjectData().writeSettings();
    }

   /**
    * Splits the stored number of seconds into whole days, hours and minutes for display; leftover
    * seconds are dropped.
    */
   public String getCASAlarmsOlderThen()
    {
        int olderthen = category.getProjectData().settings.olderThenAlarms;
        // Example: 90061 gives 1 day (86400), the remainder 3661 gives 1 hour (3600), and the
        // remainder 61 gives 1 minute, so the format receives 1, 1, 1 and the final second is
        // lost.
        int dny = olderthen / 86400;
        olderthen = olderthen % 86400;
        int hodiny = olderthen / 3600;
        olderthen = olderthen % 3600;
        int minuty = olderthen / 60;
        // The bundle format string must take three integer arguments in the order days, hours,
        // minutes.
        return String.format(bundle.getString("OLDER-THEN-FORMAT"),dny, hodiny, minuty);
    }

   public Integer getCASRef1()
    {
        return category.getProjectData().settings.refreshCAS1;
    }

   /**
    * Sets the first of three CAS refresh intervals; values under 100 are raised to 100, and a
    * value equal to either of the other two is refused with an information dialog.
    */
   public void setCASRef1(Integer refr)
    {
        if(refr < 100)
            refr = 100;
        // The three intervals are kept distinct because an alarm's refresh value is what ties it
        // to a slot; with two equal slots, the remap in updateCASAlarmRefresh could not tell their
        // alarms apart. Example: refreshCAS2 = 1000 and a request for 1000 shows the dialog and
        // changes nothing.
        if(!(refr.intValue() == category.getProjectData().settings.refreshCAS2.intValue() ||
             refr.intValue() == category.getProjectData().settings.refreshCAS3.intValue()))
        {
            // The old interval must be passed before it is overwritten, so alarms using it are
            // moved to the new value; for example changing 500 to 750 sets every alarm with
            // refresh 500 to 750.
            updateCASAlarmRefresh(category.getProjectData().settings.refreshCAS1, refr);
            category.getProjectData().settings.refreshCAS1 = refr;
            category.getProjectData().writeSettings();
        }
        else
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                         String.format(bundle.getString("TIME-D-IS-USED-IN-OTHER-REFRESH"), refr),
                         bundle.getString("NOT-SET-REFRESH-TIME"), JOptionPane.INFORMATION_MESSAGE,
                     new OptionPaneDialogs().getIcon("bad100"));
    }

   public Integer getCASRef2()
    {
        return category.getProjectData().settings.refreshCAS2;
    }

   /**
    * Same rules as setCASRef1, applied to the second interval and checked against the first and
    * third.
    */
   public void setCASRef2(Integer refr)
    {
        if(refr < 100)
            refr = 100;
        if(!(refr.intValue() == category.getProjectData().settings.refreshCAS1.intValue() ||
             refr.intValue() == category.getProjectData().settings.refreshCAS3.intValue()))
        {
            updateCASAlarmRefresh(category.getProjectData().settings.refreshCAS2, refr);
            category.getProjectData().settings.refreshCAS2 = refr;
            category.getProjectData().writeSettings();
        }
        else
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                         String.format(bundle.getString("TIME-D-IS-USED-IN-OTHER-REFRESH"), refr),
                         bundle.getString("NOT-SET-REFRESH-TIME"), JOptionPane.INFORMATION_MESSAGE,
                     new OptionPaneDialogs().getIcon("bad100"));
    }

   public Integer getCASRef3()
    {
        return category.getProjectData().settings.refreshCAS3;
    }

   /**
    * Same rules as setCASRef1, applied to the third interval and checked against the first two.
    */
   public void setCASRef3(Integer refr)
    {
        if(refr < 100)
            refr = 100;
        if(!(refr.intValue() == category.getProjectData().settings.refreshCAS2.intValue() ||
             refr.intValue() == category.getProjectData().settings.refreshCAS1.intValue()))
        {
            updateCASAlarmRefresh(category.getProjectData().settings.refreshCAS3, refr);
            category.getProjectData().settings.refreshCAS3 = refr;
            category.getProjectData().writeSettings();
        }
        else
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                         String.format(bundle.getString("TIME-D-IS-USED-IN-OTHER-REFRESH"), refr),
                         bundle.getString("NOT-SET-REFRESH-TIME"), JOptionPane.INFORMATION_MESSAGE,
                     new OptionPaneDialogs().getIcon("bad100"));
    }

   /**
    * Moves every CAS alarm whose refresh equals oldRefr over to newRefr; the values are compared
    * with intValue so equal numbers match even when they are different Integer objects.
    */
   private void updateCASAlarmRefresh(Integer oldRefr, Integer newRefr)
    {
        boolean update = false;
        for(ProjectData.alarmCAS alarm : category.getProjectData().alarmyCAS.alarms)
        {
            if(alarm.refresh.intValue() == oldRefr.intValue())
            {
                alarm.refresh = newRefr;
                update = true;
            }
        }
        // The alarm file is rewritten only when at least one alarm actually changed.
        if(update)
            category.getProjectData().writeCASAlarms();
    }


   public Integer getDatabaseCount()
    {
        return category.getProjectData().db.getDbAlias().size();
    }

   public Integer getViewsCount()
    {
        return category.getProjectData().obrazovky.size();
    }

   /**
    * Counts both the entries in layouts.list and the entries in layoutObr, so the total is the sum
    * of both collections.
    */
   public Integer getLayoutsCount()
    {
        return category.getProjectData().layouts.list.size() + category.getProjectData().layoutObr.size();
    }

   public Integer getScriptVariableCount()
    {
        return category.getProjectData().scripts.variablesScript.size();
    }

    /**
     * Adds up the size of each view's .svg file in the project folder and then the size of the
     * data directory, and returns it as formatted text.
     */
    public String getViewsSize()
    {
        long size = 0;

        for(ProjectData.obrazovka obr : category.getProjectData().obrazovky)
        {
            try{
                // File.length gives 0 for a missing file, so a view with no .svg adds nothing
                // instead of failing.
                size += new File(category.getProject().getPathProj() + File.separator + obr.name + ".svg").length();
            }catch(Exception ex)
            {
                data.printStackTrace(ex);
            }
        }
        size += new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "data");
        return new Utility().getSizeString(size);
    }

    public String getLayoutsViewsSize()
    {
        long size = 0;

        size += new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Layouts");

        return new Utility().getSizeString(size);
    }

   /**
    * Counts the views whose .svg.js file exists and is not empty; a zero-length script file does
    * not count.
    */
   public Integer getJsCount()
    {
        int jscount = 0;
        for(ProjectData.obrazovka obr : category.getProjectData().obrazovky)
        {
            try{
                File js = new File(category.getProject().getPathProj() + File.separator + obr.name + ".svg.js");
                if(js.exists() && js.length() > 0)
                    jscount++;
            }catch(Exception ex)
            {
                data.printStackTrace(ex);
            }
        }
        return jscount;
    }

   /**
    * Same as getJsCount but for the .svg.mem file of each view.
    */
   public Integer getVarCount()
    {
        int varcount = 0;
        for(ProjectData.obrazovka obr : category.getProjectData().obrazovky)
        {
            try{
                File var = new File(category.getProject().getPathProj() + File.separator + obr.name + ".svg.mem");
                if(var.exists() && var.length() > 0)
                    varcount++;
            }catch(Exception ex)
            {
                data.printStackTrace(ex);
            }
        }
        return varcount;
    }

    public String getRemoteURL()
    {
        return category.getProjectData().settings.recipesRemoteURL;
    }
   public void setRemoteURL(String url)
    {
        category.getProjectData().settings.recipesRemoteURL = url;
        category.getProjectData().writeSettings();
    }

    /**
     * The count is the length of the element array that Utility builds for this category; the
     * three methods below follow the same pattern for recipes, timelines and running hours.
     */
    public Integer getRepsCount()
    {
        return new Utility().getReportsElements(category).length;
    }

    public Integer getRecsCount()
    {
        return new Utility().getRecipesElements(category).length;
    }

    public Integer getTimelineCount()
    {
        return new Utility().getTimelineElements(category).length;
    }

    public Integer getRunninghoursCount()
    {
        return new Utility().getRunninghoursElements(category).length;
    }


    public Integer getDocsCount()
    {
        return category.getProjectData().documents.size();
    }

    public String getDocsSize()
    {
        long size = new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Documents");
        return new Utility().getSizeString(size);
    }

    public Integer getTrendsAdvCount()
    {
        return category.getProjectData().trendyAdv.size();
    }

    /**
     * The count includes .js files under Scripts, minus renvimex.js and the .js files under
     * nbproject, node_modules and etc. It then adds script, PLC and datalog variables, .mrt user
     * files, and one per package folder in node_modules.
     */
    public Integer getScriptsCount()
    {
        int count = 0;
        //soubory
        String dir = category.getProject().getPathProj() + File.separator + "Scripts";
        // Counting starts from all .js files under Scripts; the lines below then adjust this
        // total.
        count += new Utility().getDirCountEnds(dir, ".js");
        //vyjmu renvimex.js
        if(new File(dir, "renvimex.js").exists())
            count--;
        //vyjmu nbproject soubory slozky
        count -= new Utility().getDirCountEnds(dir + File.separator + "nbproject", ".js");
        //vyjmu node_modules
        count -= new Utility().getDirCountEnds(dir + File.separator + "node_modules", ".js");
        // The subtractions use the same getDirCountEnds call as the starting count, so each
        // subfolder is measured the same way the first count was.
        count -= new Utility().getDirCountEnds(dir + File.separator + "etc", ".js");
        //pridam promenne
        count += category.getProjectData().scripts.variablesScript.size();
        // PLC variables are counted together with script variables; getScriptVariableCount counts
        // only the script ones.
        count += category.getProjectData().scripts.variablesPLC.size();
        //pridam datalog promenne
        count += category.getProjectData().datalogs.getSize(true, false);
        //pridam UserFiles - mrt
        count += new Utility().getDirCount(category.getProject().getPathProj()+ File.separator + "Scripts" + File.separator + "UserFiles", ".mrt");
        //pridam adresare node_modules v Scripts
        count += countNodeModules();
        return count;
    }
    /**
     * Counts only the direct subfolders of Scripts/node_modules; plain files and anything nested
     * deeper are not counted, and a missing folder gives 0.
     */
    private Integer countNodeModules()
    {
        int count = 0;
        File nodeDir = new File(category.getProject().getPathProj() + File.separator + "Scripts", "node_modules");
        if(nodeDir.exists())
        {
            for(File f : nodeDir.listFiles())
            {
                if(f.isDirectory())
                    count++;
            }
        }
        return count;
    }

    /**
     * The starting size is taken with the ".mrt" filter. The generated and config entries
     * renvimex.js, package.json, nbproject and etc are then subtracted.
     */
    public String getScriptsSize()
   {
        // Every later subtraction measures a single path under Scripts with no filter, taken away
        // from this filtered starting total.
        long size = new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Scripts", ".mrt");
       size -= new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "renvimex.js");
       size -= new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "package.json");
       size -= new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "nbproject");
       size -= new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "etc");
        return new Utility().getSizeString(size);
    }

   public Integer getSoundsCount()
    {
        return category.getProjectData().sounds.size();
    }

   	public String getSoundsSize()
    {
        long size = new Utility().getDirSize(category.getProject().getPathProj() + File.separator + "sounds");
        return new Utility().getSizeString(size);
    }

   	public Boolean getEditUsers()
    {
        return category.getProjectData().settings.editUsers;
    }
   	public void setEditUsers(Boolean enabled)
    {
        category.getProjectData().settings.editUsers = enabled;
        category.getProjectData().writeSettings();
    }

   	public Integer getEditUserLevel()
    {
        return category.getProjectData().settings.editUserLevel;
    }
   	public void setEditUserLevel(Integer lvl)
    {
        category.getProjectData().settings.editUserLevel = lvl;
        category.getProjectData().writeSettings();
    }
   	public Boolean getEditUserLevelEnable()
    {
        return category.getProjectData().settings.editUserLevelEnable;
    }
   	public void setEditUserLevelEnable(Boolean enabled)
    {
        category.getProjectData().settings.editUserLevelEnable = enabled;
        category.getProjectData().writeSettings();
    }

   	public Boolean getEditUserLevelLowerEnable()
    {
        return category.getProjectData().settings.editUserLevelLowerEnable;
    }
   	public void setEditUserLevelLowerEnable(Boolean enabled)
    {
        category.getProjectData().settings.editUserLevelLowerEnable = enabled;
        category.getProjectData().writeSettings();
    }

   	public LinkedList<String> getEditUserGroup()
    {
        return category.getProjectData().settings.editUserGroup;
    }
   	public void setEditUserGroup(LinkedList<String> ids)
    {
        category.getProjectData().settings.editUserGroup=ids;
        category.getProjectData().writeSettings();
    }
   	public Boolean getEditUserGroupEnable()
    {
        return category.getProjectData().settings.editUserGroupEnable;
    }
   	public void setEditUserGroupEnable(Boolean enabled)
    {
        category.getProjectData().settings.editUserGroupEnable = enabled;
        category.getProjectData().writeSettings();
    }

   	public Integer getCASAlarmsCount()
    {
        return category.getProjectData().alarmyCAS.alarms.size();
    }

   	/**
   	 * getScriptsCount calls the same getSize with true as its first argument, so the two calls can
   	 * return different counts.
   	 */
   	public Integer getDatalogsCount()
    {
        return category.getProjectData().datalogs.getSize(false, false);
    }

   	public Integer getAggregateCount()
    {
        return category.getProjectData().aggregates.data.size();
    }

   	public Boolean getDatalogsDescending()
    {
        return category.getProjectData().settings.dlgHistDataReverse;
    }

   	public void setDatalogsDescending(Boolean enabled)
    {
        category.getProjectData().settings.dlgHistDataReverse = enabled;
        category.getProjectData().writeSettings();
    }
   	public Boolean getCasDescending()
    {
        return category.getProjectData().settings.casHistDataReverse;
    }

   	public void setCasDescending(Boolean enabled)
    {
        category.getProjectData().settings.casHistDataReverse = enabled;
        category.getProjectData().writeSettings();
    }

    public Integer getConnectionsCount()
   {
       return category.getProjectData().getSpojeNonHideNo();
   }

   public Integer getUsersCount()
   {
       return category.getProjectData().users.size();
   }

    /**
     * Converts the stored minimum repeat rate to a display label: null or 0 shows the DISABLE
     * text, 250, 500, 1000 or 2000 show as for example "500 ms", and any other stored number shows
     * as "1000 ms".
     */
    public String getRepeateRate()
    {
        if (category.getProjectData().settings.viewsMinRepeateRate == null) {
            return bundle.getString("DISABLE");
        }
        switch (category.getProjectData().settings.viewsMinRepeateRate) {
            case 0:
                return bundle.getString("DISABLE");
            case 250:
            case 500:
            case 1000:
            case 2000:
                return category.getProjectData().settings.viewsMinRepeateRate.toString() + " ms";
        }
        // Example: a stored 300 matches no case and falls through to here, so it is displayed as
        // 1000 ms while 300 stays in settings.
        return "1000 ms";
   }
    /**
     * Reverses getRepeateRate: the DISABLE label stores 0, otherwise the number before the first
     * space is stored, so "2000 ms" stores 2000.
     */
    public void setRepeateRate(String data)
   {
       int rate = 0;
       if (!data.equals(bundle.getString("DISABLE"))) {
           String[] parts = data.split(" ");
           if (parts != null && parts.length > 0) {
               // Integer.valueOf throws NumberFormatException if the first word is not a whole
               // number, and this method does not catch it.
               rate = Integer.valueOf(parts[0]);
           }
       }
       category.getProjectData().settings.viewsMinRepeateRate = rate;
       category.getProjectData().writeSettings();
   }

 public Boolean getRefrOn()
   {
       return category.getProjectData().settings.alarmRefresh;
   }
 public void setRefrOn(Boolean enabled)
   {
       category.getProjectData().settings.alarmRefresh = enabled;
       category.getProjectData().writeSettings();
   }

 public Boolean getActiveOn()
   {
       return category.getProjectData().settings.showActiveAlarms;
   }
 public void setActiveOn(Boolean enabled)
   {
       category.getProjectData().settings.showActiveAlarms = enabled;
       category.getProjectData().writeSettings();
   }

 public Boolean getActiveIconOn()
   {
       return category.getProjectData().settings.alarmsInIcon;
   }
 public void setActiveIconOn(Boolean enabled)
   {
       category.getProjectData().settings.alarmsInIcon = enabled;
       category.getProjectData().writeSettings();
   }

 public Boolean getSoundOn()
   {
       return category.getProjectData().settings.alarmsNotifySound;
   }
 public void setSoundOn(Boolean enabled)
   {
       category.getProjectData().settings.alarmsNotifySound = enabled;
       category.getProjectData().writeSettings();
   }

 /**
  * Maps the stored code to a localized label: "active" and "confirmed" have their own labels, and
  * any other code, including "activations", shows the AlarmActivations label.
  */
 public String getAlarmSoundType()
   {
       String value = category.getProjectData().settings.alarmSoundType;
       if(value.equals("active"))
           return bundle.getString("WhileAlarmActive");
       if(value.equals("confirmed"))
           return bundle.getString("WhileAlarmNotConfirmed");
       return bundle.getString("AlarmActivations");
   }
 /**
  * Reverses getAlarmSoundType by matching the exact label text; any unrecognised text is stored as
  * "activations". The node is refreshed after the write so the view shows the new setting.
  */
 public void setAlarmSoundType(String enabled, CategoryNode cn)
   {
       if(enabled.equals(bundle.getString("WhileAlarmActive")))
            category.getProjectData().settings.alarmSoundType = "active";
       else
            if(enabled.equals(bundle.getString("WhileAlarmNotConfirmed")))
                category.getProjectData().settings.alarmSoundType = "confirmed";
            else
                category.getProjectData().settings.alarmSoundType = "activations";
       category.getProjectData().writeSettings();
       cn.refreshMe();
   }

 /**
  * A null or empty sound name is shown as "---", so the property view always gets a non-empty
  * value.
  */
 public String getAlarmSound()
   {
       String sound = category.getProjectData().settings.alarmSound;
       if(sound == null || sound.isEmpty())
            sound = "---";
       return sound;
   }
 public void setAlarmSound(String enabled)
   {
       // Turns "---" back into an empty string, so this setter and getAlarmSound together map
       // between the placeholder and an empty setting.
       category.getProjectData().settings.alarmSound = enabled.equals("---") ? "" : enabled;
       category.getProjectData().writeSettings();
   }

 public Integer getAlarmSoundRepeat()
   {
       return category.getProjectData().settings.alarmSoundRepeat;
   }
 public void setAlarmSoundRepeat(Integer enabled)
   {
       category.getProjectData().settings.alarmSoundRepeat = enabled;
       category.getProjectData().writeSettings();
   }
 public Integer getAlarmSoundSeverity()
   {
       return category.getProjectData().settings.alarmSoundSeverity;
   }
 public void setAlarmSoundSeverity(Integer enabled)
   {
       category.getProjectData().settings.alarmSoundSeverity = enabled;
       category.getProjectData().writeSettings();
   }
 public Float getAlarmSoundVolume()
   {
       return category.getProjectData().settings.alarmSoundVolume;
   }
 public void setAlarmSoundVolume(Float enabled)
   {
       category.getProjectData().settings.alarmSoundVolume = enabled;
       category.getProjectData().writeSettings();
   }

 public Boolean getShakeOn()
   {
       return category.getProjectData().settings.alarmsNotifyShake;
   }
 public void setShakeOn(Boolean enabled)
   {
       category.getProjectData().settings.alarmsNotifyShake = enabled;
       category.getProjectData().writeSettings();
   }

 public Boolean getSeverityOn()
   {
       return category.getProjectData().settings.sortActiveSeverity;
   }
 public void setSeverityOn(Boolean enabled)
   {
       category.getProjectData().settings.sortActiveSeverity = enabled;
       category.getProjectData().writeSettings();
   }

  public Integer getSeverity()
   {
       return category.getProjectData().settings.showToSeverity;
   }
 public void setSeverity(Integer enabled)
   {
       category.getProjectData().settings.showToSeverity = enabled;
       category.getProjectData().writeSettings();
   }

  public Boolean getFilterOn()
   {
       return category.getProjectData().settings.sortFilter;
   }
 public void setFilterOn(Boolean enabled)
   {
       category.getProjectData().settings.sortFilter = enabled;
       category.getProjectData().writeSettings();
   }

  public String getFilter()
   {
       return category.getProjectData().settings.textFilter;
   }
 public void setFilter(String enabled)
   {
       category.getProjectData().settings.textFilter = enabled;
       category.getProjectData().writeSettings();
   }

 /**
  * Parses the stored error box style, a list of name:value pairs separated by semicolons, into a
  * map; it is read again from settings on each call.
  */
 private HashMap<String, String> parseErrorBox()
   {
       HashMap<String,String> params = new HashMap<>();
       String[] errorbox = category.getProjectData().settings.errorBox.split(";");
       for(String param : errorbox)
       {
           String[] tmp = param.split(":");
           // Only entries with exactly one colon are kept. Example: "stroke:#f00;bad;rx:5" gives
           // stroke and rx; "bad" has no colon and a value containing a second colon splits into
           // three parts, so both are dropped.
           if (tmp != null && tmp.length == 2)
           {
               String name = tmp[0];
               String value = tmp[1];
               // When a name appears twice, the later pair replaces the earlier one.
               params.put(name, value);
           }
       }
       return params;
   }
  /**
   * Returns the parsed value for one style name, or def when the name is absent from the stored
   * string.
   */
  private String getErrboxValue(String param, String def)
   {
       HashMap<String,String> params = parseErrorBox();
       String value = params.get(param);
       return value == null ? def : value;
   }
  /**
   * Rebuilds the whole error box string in a fixed order of seven keys, filling each missing key
   * with its own default, then saves it.
   */
  private void setErrboxValue(String param, String newvalue)
   {
       HashMap<String,String> params = parseErrorBox();
       params.put(param, newvalue);
       // Keys outside these seven are dropped on every write. Example: stored "rx:4" and setting
       // ry to "2" saves
       // "stroke:#ff9900;stroke-width:3;stroke-opacity:1.0;fill:#999999;fill-opacity:1.0;rx:4;ry:2".
       String errorbox = "stroke:" + (params.get("stroke") == null ? "#ff9900" : params.get("stroke")) +
                ";stroke-width:" + (params.get("stroke-width") == null ? "3" : params.get("stroke-width")) +
                ";stroke-opacity:" + (params.get("stroke-opacity") == null ? "1.0" : params.get("stroke-opacity")) +
                ";fill:" + (params.get("fill") == null ? "#999999" : params.get("fill")) +
                ";fill-opacity:" + (params.get("fill-opacity") == null ? "1.0" : params.get("fill-opacity")) +
                ";rx:" + (params.get("rx") == null ? "0" : params.get("rx")) +
                ";ry:" + (params.get("ry") == null ? "0" : params.get("ry"));
       category.getProjectData().settings.errorBox = errorbox;
       category.getProjectData().writeSettings();
   }

  /**
   * Returns the stroke value, or "#ff0000" when the stored string has no stroke entry; the write
   * path in setErrboxValue fills a missing stroke with "#ff9900" instead.
   */
  public String getErrboxStrokeColor()
   {
       return getErrboxValue("stroke", "#ff0000");
   }
  public void setErrboxStrokeColor(String value)
   {
       setErrboxValue("stroke", value);
   }

  public String getErrboxFillColor()
   {
       return getErrboxValue("fill", "#999999");
   }
  public void setErrboxFillColor(String value)
   {
       setErrboxValue("fill", value);
   }

  /**
   * Float.parseFloat accepts the trailing f, so the default "0.0f" parses to 0.0; stored text that
   * is not a number also yields 0.0.
   */
  public Float getErrboxFillOpacity()
   {
       Float opacity;
       try {
           opacity = Float.parseFloat(getErrboxValue("fill-opacity", "0.0f"));
       } catch (NumberFormatException ex) {
           opacity = 0.0f;
       }
       return opacity;
   }
  public void setErrboxFillOpacity(Float value)
   {
       setErrboxValue("fill-opacity", value.toString() );
   }

  public Float getErrboxStrokeOpacity()
   {
       Float opacity;
       try {
           opacity = Float.parseFloat(getErrboxValue("stroke-opacity", "0.0f"));
       } catch (NumberFormatException ex) {
           opacity = 0.0f;
       }
       return opacity;
   }
  public void setErrboxStrokeOpacity(Float value)
   {
       setErrboxValue("stroke-opacity", value.toString() );
   }
  /**
   * A stored width that is not a whole number, such as "2.5", fails Integer.parseInt and is
   * returned as 3, which is also the value when the key is missing.
   */
  public Integer getErrboxWidth()
   {
       Integer width;
       try {
           width = Integer.parseInt(getErrboxValue("stroke-width", "3"));
       } catch (NumberFormatException ex) {
           width = 3;
       }
       return width;
   }
  public void setErrboxWidth(Integer value)
   {
       setErrboxValue("stroke-width", value.toString() );
   }

   /**
    * Missing or non-integer rx reads as 0; getErrboxRy below follows the same rule for ry.
    */
   public Integer getErrboxRx()
   {
       Integer rx;
       try {
           rx = Integer.parseInt(getErrboxValue("rx", "0"));
       } catch (NumberFormatException ex) {
           rx = 0;
       }
       return rx;
   }
  public void setErrboxRx(Integer value)
   {
       setErrboxValue("rx", value.toString() );
   }

  public Integer getErrboxRy()
   {
       Integer ry;
       try {
           ry = Integer.parseInt(getErrboxValue("ry", "0"));
       } catch (NumberFormatException ex) {
           ry = 0;
       }
       return ry;
   }
  public void setErrboxRy(Integer value)
   {
       setErrboxValue("ry", value.toString() );
   }

   /**
    * Returns the view access level as a single digit 0 to 9 only for a CASAlarms category of a
    * TypeProject project; every other case, including a stored -1, shows the EVERYONE label.
    */
   public String getCASAlarmViewAccess() {
        try {
            if(category.getProject().getType() == ProjectData.TypeProject)
            {
                if(category.getName().equals("CASAlarms"))
                {
                    int level = category.getProjectData().settings.casAlarmsViewAccess;
                    // Only 0 through 9 count as a level, matching the single-digit pattern in
                    // setCASAlarmViewAccess.
                    if(level >= 0 && level <= 9) {
                        return String.valueOf(level);
                    } else {
                        return bundle.getString("EVERYONE");
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
       return bundle.getString("EVERYONE");
    }

   /**
    * Stores a digit 0 to 9 as the access level and any other text as -1; for example the EVERYONE
    * label or "10" stores -1, which getCASAlarmViewAccess then shows as EVERYONE.
    */
   public void setCASAlarmViewAccess(String value) {
        try {
            if(category.getProject().getType() == ProjectData.TypeProject)
            {
                if(category.getName().equals("CASAlarms"))
                {
                    int level = -1;
                    // The pattern allows exactly one digit, so Integer.parseInt is only called on
                    // text it can parse.
                    if (value.matches("^[0-9]{1}$")) {
                        try {
                            level = Integer.parseInt(value);
                        } catch (Exception ex) {
                            level = -1;
                        }
                    }
                    category.getProjectData().settings.casAlarmsViewAccess = level;
                    category.getProjectData().writeSettings();
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
   }

   /**
    * Returns the stored CAS alarm group list only for the CASAlarms category of a TypeProject
    * project, otherwise null; CASUserGroupsRead treats null like an empty list.
    */
   public LinkedList<String> getCASAlarmViewAccessGroups()
    {
        try
        {
            if(category.getProject().getType() == ProjectData.TypeProject)
            {
                if(category.getName().equals("CASAlarms"))
                {
                    return category.getProjectData().settings.CASAlarmsGroupIDs;
                }
            }
        }
        catch(Exception ex)
        {
            data.printStackTrace(ex);
        }
        // Also reached when the checks above throw, after the exception has been printed.
        return null;
    }

   public String getDebugDevice()
        {
            //zkontroluju, zda to zarizeni existuje, kdyz ne, vratim this computer
            String value = category.getProjectData().settings.debugDeviceAlias;
            boolean exists = false;
            for(ProjectData.device dev : data.devices)
            {
                if(dev.alias.equals(value))
                {
                    exists = true;
                    break;
                }
            }
            // Example: if a device with the stored alias is no longer in data.devices, the
            // property falls back to this computer on display, while the stored alias stays
            // unchanged until a setter runs.
            if(!exists)
                value = "127.0.0.1";
            if(value.equals("127.0.0.1"))
                value = bundle.getString("THIS-COMPUTER");
            return value;
        }
   public void setDebugDevice(String dev)
        {
            if(dev.equals(bundle.getString("THIS-COMPUTER")))
                dev = "127.0.0.1";
            category.getProjectData().settings.debugDeviceAlias = dev;
            category.getProjectData().writeSettings();
        }
   public void setCASUserGroupsAccess(LinkedList<String> groups)
    {
        category.getProjectData().settings.CASAlarmsGroupIDs = groups;
        category.getProjectData().writeSettings();
    }

   public void setUserAccessGroupsRead(LinkedList<String> groups)
    {
        category.getProjectData().settings.UserAccessGroupIDs = groups;
        category.getProjectData().writeSettings();
    }

   public void setProjectAccessGroupsRead(LinkedList<String> groups)
    {
        category.getProjectData().settings.ProjectAccessReadGroupIDs = groups;
        category.getProjectData().writeSettings();
    }

   public void setProjectAccessGroupsWrite(LinkedList<String> groups)
    {
        category.getProjectData().settings.ProjectAccessWriteGroupIDs = groups;
        category.getProjectData().writeSettings();
    }

   /**
    * Returns a constant empty string whatever the category data holds.
    */
   public String ListItems()
    {
        return "";
    }

   /**
    * Reduces the CAS alarm group list to a SET or NOTSET label; a null or empty list gives NOTSET.
    */
   public String CASUserGroupsRead()
    {
        LinkedList<String> groups = getCASAlarmViewAccessGroups();
        if(groups == null || groups.isEmpty())
            return bundle.getString("NOTSET");
        return bundle.getString("SET");
    }

  /**
   * Returns the SET label no matter which groups exist; getEditUsersAccessRight below does the
   * same.
   */
  public String getAvailableGroups()
    {
        return bundle.getString("SET");
    }

public Integer getEditUsersTextSize()
    {
        return category.getProjectData().settings.editUserTextSize;
    }

   public void setEditUsersTextSize(Integer size)
    {
        category.getProjectData().settings.editUserTextSize = size;
        category.getProjectData().writeSettings();
    }


public String getEditUsersAccessRight()
    {
        return bundle.getString("SET");

    }

    /*****************************************************************************************************************************************************************
*  Bezpecnost administrace
*/

   public Boolean getLimitRemoteUsersEnable()
    {
        return category.getProjectData().settings.limitRemoteUsersEnable;
    }

   public void setLimitRemoteUsersEnable(Boolean enable)
    {
        category.getProjectData().settings.limitRemoteUsersEnable = enable;
        category.getProjectData().writeSettings();
    }
   public Integer getLimitRemoteUsersLevel()
    {
        return category.getProjectData().settings.limitRemoteUsersLevel;
    }
   public void setLimitRemoteUsersLevel(Integer level)
    {
        category.getProjectData().settings.limitRemoteUsersLevel = level;
        category.getProjectData().writeSettings();
    }

public Boolean getPasswordSecureEnable()
    {
        return category.getProjectData().settings.checkSecurePassword.enable;
    }
public void setPasswordSecureEnable(Boolean enable)
    {
        category.getProjectData().settings.checkSecurePassword.enable = enable;
        category.getProjectData().writeSettings();
    }
public Integer getPasswordSecureLength()
    {
        return category.getProjectData().settings.checkSecurePassword.passlength;
    }
/**
 * A negative length is raised to 0 before saving, so the stored minimum is never below zero.
 */
public void setPasswordSecureLength(Integer length)
    {
        if(length < 0)
            length = 0;
        category.getProjectData().settings.checkSecurePassword.passlength = length;
        category.getProjectData().writeSettings();
    }
public Boolean getPasswordSecureUpper()
    {
        return category.getProjectData().settings.checkSecurePassword.UpperCase;
    }
public void setPasswordSecureUpper(Boolean enable)
    {
        category.getProjectData().settings.checkSecurePassword.UpperCase = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getPasswordSecureLower()
    {
        return category.getProjectData().settings.checkSecurePassword.LowerCase;
    }
public void setPasswordSecureLower(Boolean enable)
    {
        category.getProjectData().settings.checkSecurePassword.LowerCase = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getPasswordSecureNumber()
    {
        return category.getProjectData().settings.checkSecurePassword.Number;
    }
public void setPasswordSecureNumber(Boolean enable)
    {
        category.getProjectData().settings.checkSecurePassword.Number = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getPasswordSecureSpecial()
    {
        return category.getProjectData().settings.checkSecurePassword.SpecialChar;
    }
public void setPasswordSecureSpecial(Boolean enable)
    {
        category.getProjectData().settings.checkSecurePassword.SpecialChar = enable;
        category.getProjectData().writeSettings();
    }

//nastaveni autologout
public Integer getUserAccessLogout()
    {
        return category.getProjectData().settings.userAccess.logout;
    }
/**
 * Negative minutes are raised to 0 before saving; setUserAccessExpire below applies the same floor
 * to the expiry time.
 */
public void setUserAccessLogout(Integer mins)
    {
        if(mins < 0)
            mins = 0;
        category.getProjectData().settings.userAccess.logout = mins;
        category.getProjectData().writeSettings();
    }
public Integer getUserAccessExpire()
    {
        return category.getProjectData().settings.userAccess.expire;
    }
public void setUserAccessExpire(Integer mins)
    {
        if(mins < 0)
            mins = 0;
        category.getProjectData().settings.userAccess.expire = mins;
        category.getProjectData().writeSettings();
    }
public String getSSSAuthChannel() { return ""; }
public String getUserDataRead() { return ""; }
public String getUserDataWrite() { return ""; }
public String getUserFilesRead() { return ""; }

//nastaveni omezeni pristupu
public Boolean getUserDataLimitAccessData()
    {
        return category.getProjectData().settings.userAccess.limitAccessData;
    }
public void setUserDataLimitAccessData(Boolean enable)
    {
        category.getProjectData().settings.userAccess.limitAccessData = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getUserDataLimitAccessFiles()
    {
        return category.getProjectData().settings.userAccess.limitAccessFiles;
    }
public void setUserDataLimitAccessFiles(Boolean enable)
    {
        category.getProjectData().settings.userAccess.limitAccessFiles = enable;
        category.getProjectData().writeSettings();
    }

public Boolean getUserDirectoryUserData()
    {
        return category.getProjectData().settings.userDirectoryListing.userData;
    }
public void setUserDirectoryUserData(Boolean enable)
    {
        category.getProjectData().settings.userDirectoryListing.userData = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getUserDirectoryUserFiles()
    {
        return category.getProjectData().settings.userDirectoryListing.userFiles;
    }
public void setUserDirectoryUserFiles(Boolean enable)
    {
        category.getProjectData().settings.userDirectoryListing.userFiles = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getUserDirectoryReports()
    {
        return category.getProjectData().settings.userDirectoryListing.reports;
    }
public void setUserDirectoryReports(Boolean enable)
    {
        category.getProjectData().settings.userDirectoryListing.reports = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getUserDirectoryStorage()
    {
        return category.getProjectData().settings.userDirectoryListing.storage;
    }
public void setUserDirectoryStorage(Boolean enable)
    {
        category.getProjectData().settings.userDirectoryListing.storage = enable;
        category.getProjectData().writeSettings();
    }
public Boolean getUserDirectoryStorage2()
    {
        return category.getProjectData().settings.userDirectoryListing.storage2;
    }
public void setUserDirectoryStorage2(Boolean enable)
    {
        category.getProjectData().settings.userDirectoryListing.storage2 = enable;
        category.getProjectData().writeSettings();
    }

//nastaveni urovne pristupu
public Integer getUserLevel(int type)
    {
        // type selects one of four access levels: 1, 2 and 3 have their own fields, and any other
        // number, including 0, selects the user data read level.
        switch(type)
        {
            case 1://userdatawrite
                return category.getProjectData().settings.userAccess.userDataWriteLevel;
            case 2://userFilesRead
                return category.getProjectData().settings.userAccess.userFilesReadLevel;
            case 3://SssAuthChannel
                return category.getProjectData().settings.userAccess.sssAuthChannelLevel;
        }
        return category.getProjectData().settings.userAccess.userDataReadLevel;
    }
/**
 * Uses the same type numbers as getUserLevel, so a level stored under a type reads back under that
 * type; any unknown type writes the user data read level.
 */
public void setUserLevel(int type, Integer level)
    {
        switch(type)
        {
            case 1://userdatawrite
                category.getProjectData().settings.userAccess.userDataWriteLevel = level;
                break;
            case 2://userFilesRead
                category.getProjectData().settings.userAccess.userFilesReadLevel = level;
                break;
            case 3://SssAuthChannel
                category.getProjectData().settings.userAccess.sssAuthChannelLevel = level;
                break;
            default:
                category.getProjectData().settings.userAccess.userDataReadLevel = level;
        }
        category.getProjectData().writeSettings();
    }
/**
 * Uses the same type mapping as getUserLevel but returns the group id list of that type.
 */
public LinkedList<String> getUserGroup(int type)
    {
        switch(type)
        {
            case 1://userdatawrite
                return category.getProjectData().settings.userAccess.userDataWriteGroup;
            case 2://userFilesRead
                return category.getProjectData().settings.userAccess.userFilesReadGroup;
            case 3://SssAuthChannel
                return category.getProjectData().settings.userAccess.sssAuthChannelGroup;
        }
        return category.getProjectData().settings.userAccess.userDataReadGroup;
    }
/**
 * Replaces the group list of the chosen type with the given list, then saves; unknown types fall
 * to the user data read group as in setUserLevel.
 */
public void setUserGroup(int type, LinkedList<String> groupids)
    {
        switch(type)
        {
            case 1://userdatawrite
                category.getProjectData().settings.userAccess.userDataWriteGroup = groupids;
                break;
            case 2://userFilesRead
                category.getProjectData().settings.userAccess.userFilesReadGroup = groupids;
                break;
            case 3://SssAuthChannel
                category.getProjectData().settings.userAccess.sssAuthChannelGroup = groupids;
                break;
            default:
                category.getProjectData().settings.userAccess.userDataReadGroup = groupids;
        }
        category.getProjectData().writeSettings();
    }

/**
 * Shows when the file behind this category was last changed; only the CASAlarms, Tags Database,
 * Connections and Users categories are mapped to a file in the project root.
 */
public String getLastModified()
    {
        String filename = "";
        switch(getName()) {
            case "CASAlarms":
                filename = "cas.json";
                break;
            case "Tags Database":
                filename = "tag.db";
                break;
            case "Connections":
                filename = "connectionsdef.json";
                break;
            case "Users":
                filename = "users.json";
                break;
        }
        // The file is looked up directly in the project folder, not in a subfolder.
        File file = new File(category.getProject().getPathProj(), filename);
        if(file.exists())
        {
            // SimpleDateFormat without a pattern uses the default locale's short date and time
            // style; format receives the millisecond timestamp as a Long.
            SimpleDateFormat sdf = new SimpleDateFormat();
            return sdf.format(file.lastModified());
        }
        // Returned when the file does not exist, including for any category name that none of the
        // cases above maps to a file.
        return "???";
    }

/**
 * Shows the number of configured cameras through the WebCamerasNo format, or NOTSET when the list
 * is empty.
 */
public String getWebCameras()
    {
        if(!category.getProjectData().settings.cameras.isEmpty())
        {
            return String.format(bundle.getString("WebCamerasNo"), category.getProjectData().settings.cameras.size());
        }
        return bundle.getString("NOTSET");
    }

/**
 * Listeners registered here receive only the "conn" and "refr" events; the other setters save to
 * settings without firing any event.
 */
public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

}
