/*
 * Wraps one Project so a tree or property view can show and edit its settings. Most getters read a
 * field of project.getData().settings on each call, and most setters assign that field and then
 * call writeSettings(), so each edit is written at once and nothing is cached here. Several
 * settings are shown as text from the Bundle resource: the getter turns stored flags or codes into
 * bundle strings, and the setter compares incoming text with those same strings. Changing a bundle
 * text therefore changes what both sides of such a pair produce and accept. RFID flags are gated
 * by ProjectData.debugMode.IsRFID, and access levels use -1 for everyone.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

//------------------------------------------------
//Project objetc for Tree purpose
//------------------------------------------------
 
//------------------------------------------------
public class projectObj {
//------------------------------------------------
    private Project project =null;
    /**
     * Loaded once per instance for the default locale. Its keys provide both the labels that
     * getters return and the strings that setters match input against.
     */
    private final ResourceBundle bundle =ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");   

//------------------------------------------------
    public projectObj(Project project_)
//------------------------------------------------
    {
        // There is no null check, and every other method dereferences project, so a null passed
        // here fails on the first property access.
        project=project_;
    }
//------------------------------------------------
    public Project getProject() 
//------------------------------------------------
    {
        return project;
    }
//------------------------------------------------
    public String getPath() 
//------------------------------------------------
    {
        return project.getPathProj();
    }  

//------------------------------------------------
    public String getProjIdVar()
//------------------------------------------------
    {
        return project.getData().settings.projectID;
    }  
//------------------------------------------------
    public String getProjSize()
//------------------------------------------------
    {          
        // getDirSize gives bytes, and integer division turns them into KB. Above 1024 KB the value
        // is shown in MB using float division and an English locale, so the decimal point is
        // always a dot. For example, 3,000,000 bytes becomes 2929 KB and then about 2.86 MB.
        // Otherwise the KB count goes through the KB format with the default locale.
        long size=0;
        try {
            Utility utility = new Utility();             
             size = utility.getDirSize(project.getPathProj());
             // Integer division truncates, so a project under 1024 bytes shows as 0 KB.
             size=size/1024;
             // The test is strictly greater, so exactly 1024 KB stays in the KB branch.
             if (size>1024) {
                return String.format(new Locale("en"), bundle.getString("APRX-1FMB"),  ((float) size/1024));
             }
        } catch (Exception e) {};
        // Reached for sizes up to 1024 KB or after a swallowed exception. If getDirSize threw,
        // size is still 0. If only the MB format threw, size already holds the KB value.
        return String.format(bundle.getString("APRX-LDKB"),  size);
    }
//------------------------------------------------
    public String getLanguage()
//------------------------------------------------
    {
        // These caption getters return fixed bundle text and do not depend on the wrapped project.
        return bundle.getString("LANGUAGES");
    }
//------------------------------------------------
    public String getUserActions()
//------------------------------------------------
    {
        return bundle.getString("USERACTIONS");
    }        
//------------------------------------------------
    public Boolean getTopMenu() 
//------------------------------------------------
    {
        return project.getData().settings.topMenu;
    }
//------------------------------------------------
    public void setTopMenu(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.topMenu=value;
        // writeSettings is called after the assignment so it sees the new value. The other setters
        // here follow the same order.
        project.getData().writeSettings();
    }
//------------------------------------------------
    public  Boolean getDisableBackspace()
//------------------------------------------------
    {
        return project.getData().settings.disableBackspace;
    } 
//------------------------------------------------
    public void setDisableBackspace(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.disableBackspace=value;
        project.getData().writeSettings();
    }      
//------------------------------------------------
    public  Boolean getRfidUse()
//------------------------------------------------
    {
        // With IsRFID off, this reports false whatever is stored, and setRfidUse ignores writes,
        // so the stored flag is kept but hidden.
        if (ProjectData.debugMode.IsRFID)  return project.getData().settings.RFIDuse;
        else                               return false;
    } 
//------------------------------------------------
    public void setRfidUse(Boolean value) 
//------------------------------------------------
    {
        if (ProjectData.debugMode.IsRFID)  
        {
            project.getData().settings.RFIDuse=value;
            project.getData().writeSettings();
        }
    }
//------------------------------------------------
    public  Boolean getRfidNumeric()
//------------------------------------------------
    {
        // With IsRFID off, this defaults to true, unlike getRfidUse, which defaults to false.
        if (ProjectData.debugMode.IsRFID)  return project.getData().settings.RFIDnumeric;
        else                               return true;        
    }     
//------------------------------------------------
    public void setRfidNumeric(Boolean value) 
//------------------------------------------------
    {
        if (ProjectData.debugMode.IsRFID) 
        {
            project.getData().settings.RFIDnumeric=value;
            project.getData().writeSettings();
        }
    }
//------------------------------------------------
    public String getVkbdShow()
//------------------------------------------------
    {
        // Two booleans map to three labels. virtualKeyboard false gives KbdShowNever whatever
        // panelOnly holds. True with panelOnly gives KbdShowPanel, and true without it gives
        // KbdShowAlways.
        if (project.getData().settings.virtualKeyboard)
        {
            if (project.getData().settings.virtualKeyboardOptions.panelOnly) return bundle.getString("KbdShowPanel");
            else                                                             return bundle.getString("KbdShowAlways");                
        }
        else                                                                 return bundle.getString("KbdShowNever");
    }

//------------------------------------------------
    public void setVkbdShow(String value)
//------------------------------------------------
    {
        // Matches against the same labels that getVkbdShow returns. Any other text, including
        // KbdShowNever or an unknown string, turns the keyboard off. A null value throws
        // NullPointerException before anything is written.
        if      (value.equals(bundle.getString("KbdShowAlways")))
        {
            project.getData().settings.virtualKeyboard=true;
            project.getData().settings.virtualKeyboardOptions.panelOnly=false;
        }
        else if (value.equals(bundle.getString("KbdShowPanel")))
        {
            project.getData().settings.virtualKeyboard=true;
            project.getData().settings.virtualKeyboardOptions.panelOnly=true;       
        }
        else
        {
            // panelOnly is also cleared in the off case so the stored pair stays in one form for
            // each label.
            project.getData().settings.virtualKeyboard=false;
            project.getData().settings.virtualKeyboardOptions.panelOnly=false;       
        }
        project.getData().writeSettings();             
    }

//------------------------------------------------
    public String getVkbdSize()
//------------------------------------------------
    {
        // The four combinations of large and lowprofile each map to their own label. The variants
        // ending in L are the ones with lowprofile true.
        if (project.getData().settings.virtualKeyboardOptions.large)
        {
            if (project.getData().settings.virtualKeyboardOptions.lowprofile) return bundle.getString("KbdSizeLargeL");
            else                                                              return bundle.getString("KbdSizeLarge");
        }
        else
        {
            if (project.getData().settings.virtualKeyboardOptions.lowprofile) return bundle.getString("KbdSizeNormalL");
            else                                                              return bundle.getString("KbdSizeNormal");
        }
    }

//------------------------------------------------
    public void setVkbdSize(String value)
//------------------------------------------------
    {
        // The reverse of getVkbdSize. KbdSizeNormal and any unmatched text both end in the last
        // branch, large false and lowprofile false.
        if      (value.equals(bundle.getString("KbdSizeNormalL")))
        {
            project.getData().settings.virtualKeyboardOptions.large=false;
            project.getData().settings.virtualKeyboardOptions.lowprofile=true;
        }
        else if (value.equals(bundle.getString("KbdSizeLargeL")))
        {
            project.getData().settings.virtualKeyboardOptions.large=true;
            project.getData().settings.virtualKeyboardOptions.lowprofile=true;       
        }        
        else if (value.equals(bundle.getString("KbdSizeLarge")))
        {
            project.getData().settings.virtualKeyboardOptions.large=true;
            project.getData().settings.virtualKeyboardOptions.lowprofile=false;       
        }
        else
        {
            project.getData().settings.virtualKeyboardOptions.large=false;
            project.getData().settings.virtualKeyboardOptions.lowprofile=false;       
        }
        project.getData().writeSettings();
    }

//------------------------------------------------
    public String getVkbdLayout()
//------------------------------------------------
    {
        // The layout string is stored and returned exactly as given, with no check against known
        // layouts.
        return project.getData().settings.virtualKeyboardOptions.layout;
    }

//------------------------------------------------
    public void setVkbdLayout(String value)
//------------------------------------------------
    {
        project.getData().settings.virtualKeyboardOptions.layout=value;
        project.getData().writeSettings();             
    }

//------------------------------------------------
    public Boolean getVkbdAutohide()
//------------------------------------------------
    {
        return project.getData().settings.virtualKeyboardOptions.autohide;
    } 

//------------------------------------------------
    public void setVkbdAutohide(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.virtualKeyboardOptions.autohide=value;
        project.getData().writeSettings();
    }

//------------------------------------------------
    public Boolean getVkbdKeepTop()
//------------------------------------------------
    {
        // This property is backed by the keepCaps field, and setVkbdKeepTop writes the same field.
        return project.getData().settings.virtualKeyboardOptions.keepCaps;
    } 

//------------------------------------------------
    public void setVkbdKeepTop(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.virtualKeyboardOptions.keepCaps=value;
        project.getData().writeSettings();
    }

//------------------------------------------------
    public Integer getRfidTime() 
//------------------------------------------------
    {
        // Unlike getRfidUse and getRfidNumeric, this value is read and written whatever IsRFID
        // holds.
        return project.getData().settings.RFIDtime;
    }    
//------------------------------------------------
    public void setRfidTime(Integer value) 
//------------------------------------------------
    {
        project.getData().settings.RFIDtime=value;
        project.getData().writeSettings();
    }
//------------------------------------------------
    public Integer getDeviceCount() 
//------------------------------------------------
    {
        // Counts the static data.devices collection as a whole, with no filtering by this project,
        // so it gives the same result as rootObj.getDevicesCount.
        return data.devices.size();
    }  

//------------------------------------------------
    public String getDateTimeText() 
//------------------------------------------------
    {
        return bundle.getString("DATE-TIME");
    }
//------------------------------------------------
    public String getSerialPortsText()
//------------------------------------------------
    {
        return bundle.getString("SERIAL-PORTS");
    }
//------------------------------------------------
    public String getName()
//------------------------------------------------
    {
        return project.getName();
    }
//------------------------------------------------
    public void setName(String name) 
//------------------------------------------------
    {
        Utility utility = new Utility();               
        // The rename is delegated to Utility.setProjectName, along with an info icon. getName
        // reads project.getName() directly, so the displayed name follows whatever that call does
        // to the project.
        utility.setProjectName(project,name,new OptionPaneDialogs().getIcon("info100"));
    }   
//------------------------------------------------
    public Boolean getRemoteControlOn() 
//------------------------------------------------
    {
        return project.getData().settings.remotecontrol;
    }
//------------------------------------------------
    public void setRemoteControlOn(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.remotecontrol=value;
        project.getData().writeSettings();
    }

//------------------------------------------------
    public Boolean getSettingsEnabled() 
//------------------------------------------------
    {
        return project.getData().settings.settingsenabled;
    }
//------------------------------------------------
    public void setSettingsEnabled(Boolean value) 
//------------------------------------------------
    {
        project.getData().settings.settingsenabled=value;
        project.getData().writeSettings();
    }

//------------------------------------------------
    public String getStartupScreen() 
//------------------------------------------------
    {
        // startupScreen stores the screen kind as a two-character prefix, "v;", "g;" or "b;",
        // followed by the screen name. The prefix is cut off and the name is put into the matching
        // bundle format. An empty string or any other prefix shows NO-STARTUP-SCREEN.
        if      (project.getData().settings.startupScreen.startsWith("v;")) return String.format(bundle.getString("VIEW-S"),     project.getData().settings.startupScreen.substring(2));  
        else if (project.getData().settings.startupScreen.startsWith("g;")) return String.format(bundle.getString("TREND-S"),    project.getData().settings.startupScreen.substring(2));  
        else if (project.getData().settings.startupScreen.startsWith("b;")) return String.format(bundle.getString("ADVTREND-S"),project.getData().settings.startupScreen.substring(2));  
        else return bundle.getString("NO-STARTUP-SCREEN");
    }
//------------------------------------------------
    public void setStartupScreen(String value) 
//------------------------------------------------
    {
             // Expects the label text, one separator character, and then the screen name, and
             // substring(length+1) skips both the label and the separator. With a four-character
             // VIEW text, that text followed by a space and Main is stored as v;Main. The checks
             // run in the order VIEW, TREND, ADVTREND, and the first prefix that matches wins.
             if (value.startsWith(bundle.getString("VIEW"))     ) project.getData().settings.startupScreen="v;"+value.substring(bundle.getString("VIEW").length()+1);
        else if (value.startsWith(bundle.getString("TREND"))    ) project.getData().settings.startupScreen="g;"+value.substring(bundle.getString("TREND").length()+1);
        else if (value.startsWith(bundle.getString("ADVTREND"))) project.getData().settings.startupScreen="b;"+value.substring(bundle.getString("ADVTREND").length()+1);
        else                                                       project.getData().settings.startupScreen="";
        // Any text that matches no label leaves an empty startupScreen, which the getter shows as
        // no startup screen. It is still written.
        project.getData().writeSettings();                      
    }
//------------------------------------------------
    public String getTimeout() 
//------------------------------------------------
    {
       // The timeout is stored as a long and shown here as a plain decimal string.
       return String.valueOf(project.getData().settings.connectionTimeout);
    }
//------------------------------------------------
    public void setTimeout(String value) 
//------------------------------------------------
    {
        try {
            // Long.parseLong accepts any signed whole number, so "2500" stores 2500 and "-5"
            // stores -5 unchanged.
            project.getData().settings.connectionTimeout=Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc", or an empty string, falls back to 1000, and the
            // fallback is still written below.
            project.getData().settings.connectionTimeout=1000L;
        }
        project.getData().writeSettings();
    }
//------------------------------------------------
    public String getLiveView()
//------------------------------------------------
    {
        // getDeviceLiveView can return null, and that case shows as an empty string. Otherwise a
        // non-empty alias is preferred, and the fallback is the device type, a space and its IP.
        ProjectData.device de = project.getDeviceLiveView();   
        if (de!=null)
        {     
            if (de.alias!=null && !de.alias.isEmpty()) return de.alias;            
            else                                       return de.type+" "+de.ip;
        }
        else return "";
    }
//------------------------------------------------
    public void setLiveView(String value) {
//------------------------------------------------
        // live view device is not changed from here
    }
//------------------------------------------------
    public void setCommIP(String value) {
//------------------------------------------------  
        String PATTERN  =   "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}";
        if (value.matches(PATTERN))
        {
            String[] split = value.split("\\.");
            // The pattern already guarantees four groups of at most three digits, so split yields
            // four parts and parseInt cannot overflow.
            if (split.length == 4 &&
               Integer.parseInt(split[0]) <= 255 &&
               Integer.parseInt(split[1]) <= 255 &&
               Integer.parseInt(split[2]) <= 255 &&
               Integer.parseInt(split[3]) <= 255 )   
            {
                project.getData().settings.commIP=value;
                project.getData().writeSettings();
            }
        }
    }          
    
//------------------------------------------------
    public String getCommIP() {
//------------------------------------------------    
        return project.getData().settings.commIP;
    }       
//------------------------------------------------
    public String getUserActionAccess() {
//------------------------------------------------  
        try
        {
             // Levels 0 to 9 are shown as their digit. Any other value, including the -1 that
             // setUserActionAccess stores for non-digit input, shows the EVERYONE label.
             // Exceptions are logged through data.printStackTrace and also end at EVERYONE.
             int access=project.getData().settings.userActionAccess;
             if (access>=0 && access<=9 )   return String.valueOf(access);
        } catch (Exception ex)   {data.printStackTrace(ex);}      
        return bundle.getString("EVERYONE");
    }  
//------------------------------------------------
    public void setUserActionAccess(String value) {
//------------------------------------------------  
        try
        {
            int access=-1;
            // Only a single digit is accepted, so "5" stores 5, while "12", "" or the EVERYONE
            // label store -1. After the match, parseInt cannot fail, and the value is written in
            // every case.
            if (value.matches("^[0-9]{1}$")) {
                try {access=Integer.parseInt(value);} catch (Exception e_) { access=-1; }
            }             
            project.getData().settings.userActionAccess=access;
            project.getData().writeSettings();

        } catch (Exception ex)   {data.printStackTrace(ex);}              
    } 
//------------------------------------------------
    public String getWriteAccess() {
//------------------------------------------------  
        try
        {
             // Uses the same 0 to 9 and -1 encoding as getUserActionAccess, applied to the
             // writeAcess field.
             int access=project.getData().settings.writeAcess;
             if (access>=0 && access<=9 )   return String.valueOf(access);
        } catch (Exception ex)   {data.printStackTrace(ex);}      
        return bundle.getString("EVERYONE");
    }  
//------------------------------------------------
    public void setWriteAccess(String value) {
//------------------------------------------------  
         try
         {
             // Works like setUserActionAccess: a single digit is stored as its value, and anything
             // else is stored as -1.
             int access=-1;
             if (value.matches("^[0-9]{1}$")) {
                 try {access=Integer.parseInt(value);} catch (Exception e_) { access=-1; }
             }             
             project.getData().settings.writeAcess=access;
             project.getData().writeSettings();
 
         } catch (Exception ex)   {data.printStackTrace(ex);}              
    }
//------------------------------------------------
    public String getViewAccess() {
//------------------------------------------------  
        try
        {
             // Uses the same 0 to 9 and -1 encoding, applied to the viewAcess field.
             int access=project.getData().settings.viewAcess;
             if (access>=0 && access<=9 )   return String.valueOf(access);
        } catch (Exception ex)   {data.printStackTrace(ex);}      
        return bundle.getString("EVERYONE"); 
    }          
//------------------------------------------------
    public void setViewAccess(String value) {
//------------------------------------------------  
         try
         {
             // A single digit is stored as its value, and anything else is stored as -1, before
             // writeSettings.
             int access=-1;
             if (value.matches("^[0-9]{1}$")) {
                 try {access=Integer.parseInt(value);} catch (Exception e_) { access=-1; }
             }             
             project.getData().settings.viewAcess=access;
             project.getData().writeSettings();
 
         } catch (Exception ex)   {data.printStackTrace(ex);}              
    }          
//------------------------------------------------
    public LinkedList<String> getProjectReadViewAccessGroups() {
//------------------------------------------------         
        try
        {
            // Returns the list object held in settings, so editing it changes settings without
            // calling writeSettings. The result is null if the field is null or if an exception is
            // logged.
            return     project.getData().settings.ProjectAccessReadGroupIDs;
         } catch (Exception ex)   {data.printStackTrace(ex);}      
        return null; 
    }     
//------------------------------------------------
    public LinkedList<String> getProjectWriteViewAccessGroups() {
//------------------------------------------------         
        try
        {
            return     project.getData().settings.ProjectAccessWriteGroupIDs;
         } catch (Exception ex)   {data.printStackTrace(ex);}      
        return null; 
    }   
//------------------------------------------------
    public LinkedList<String> getUserViewAccessGroups() {
//------------------------------------------------         
        try
        {
            // Pairs with setUserAccessGroupsRead, which writes the same UserAccessGroupIDs field.
            return     project.getData().settings.UserAccessGroupIDs;
         } catch (Exception ex)   {data.printStackTrace(ex);}      
        return null; 
    } 
//------------------------------------------------
    public void setUserAccessGroupsRead(LinkedList<String> value) {
//------------------------------------------------    
        project.getData().settings.UserAccessGroupIDs=value;
        // Keeps the caller's list object itself. Later changes to that list alter settings but are
        // only written on the next writeSettings call.
        project.getData().writeSettings();
    }
//------------------------------------------------
    public void setProjectAccessGroupsRead(LinkedList<String> value) {
//------------------------------------------------    
        project.getData().settings.ProjectAccessReadGroupIDs=value;
        project.getData().writeSettings();
    } 
//------------------------------------------------
    public void setProjectAccessGroupsWrite(LinkedList<String> value) {
//------------------------------------------------    
        project.getData().settings.ProjectAccessWriteGroupIDs=value;
        project.getData().writeSettings();
    }     
//------------------------------------------------
    public String ProjectAccesRightsStringRead() {       
//------------------------------------------------
        LinkedList<String> groups = this.getProjectReadViewAccessGroups();
        // A non-empty list shows SET, and both null and empty show NOTSET. The two methods below
        // apply the same rule to the write and user-action lists.
        if (groups!=null && !groups.isEmpty()) return bundle.getString("SET");
        else                                   return bundle.getString("NOTSET");        
    } 
//------------------------------------------------
    public String ProjectAccesRightsStringWrite() {       
//------------------------------------------------
        LinkedList<String> groups = this.getProjectWriteViewAccessGroups();
        if (groups!=null && !groups.isEmpty()) return bundle.getString("SET");
        else                                   return bundle.getString("NOTSET");        
    }    
//------------------------------------------------
    public String UserActionAccesRightsString() {       
//------------------------------------------------
        LinkedList<String> groups = this.getUserViewAccessGroups();
        if (groups!=null && !groups.isEmpty()) return bundle.getString("SET");
        else                                   return bundle.getString("NOTSET");        
    }  
//------------------------------------------------
    public String getExportPath() {
//------------------------------------------------
         String path=project.getData().settings.exportPath;
         // A null path is returned as an empty string so callers always get text. The setter
         // stores whatever it is given, including null.
         if (path==null) path="";
         return path;
    }    
    
    
//------------------------------------------------
    public void setExportPath(String value) {
//------------------------------------------------
        project.getData().settings.exportPath=value;
        project.getData().writeSettings();
    }       
}
