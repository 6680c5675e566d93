/*
 * Routes one reported project-check issue to the editor, dialog or window where the user can fix
 * it, choosing the branch by matching the issue id, category and view type against strings from
 * the check Bundle. For view-level issues it opens the SVG view, then a background thread polls
 * every 100 ms until the editor shows that view, and only then opens a check dialog on the Swing
 * event thread. Most other issues open a script editor, datalog, CAS alarm, tags database or
 * connections window, and reuse an already opened window for the same project where one is found.
 * Datalog tags bound to an unknown connection are repaired in place: they are rewritten, saved,
 * open tables are refreshed and a summary is shown. All methods are static and share only the
 * resource bundle.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.CheckViewDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.dialogs.AddTagsDbDialog;
import org.renvimex.myscadaproject.dialogs.ShortKeyJDialog;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class RepairProject
{
    /**
     * Supplies every issue id, category and view-type string the dispatch compares against, plus
     * the message texts, so changing a bundle value changes which branch an issue takes.
     */
    static final ResourceBundle   bundle     = ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle");

    /**
     * Repair project issue
     */
    public static boolean repair(Project project,String category,String viewType,String viewName,String issueId,
                                 String severity, final String tag, final Icon errorIcon)
    {
       // Returns false only for these view-level ids, whose dialog is opened later and
       // asynchronously. It returns true for every other id, including ids that no branch matches.
       if ( issueId.equals(bundle.getString("DUPLICITY-ID")) || //$NON-NLS-1$
                issueId.equals(bundle.getString("RESOURCES-DUPLICITY-ID")) || //$NON-NLS-1$
                issueId.equals(bundle.getString("UNUSED-RESOURCES-ID")) ||//$NON-NLS-1$
                issueId.equals(bundle.getString("ELEMENT-ID-OUTSIDE-THE-AREA")) ||//$NON-NLS-1$
                issueId.equals(bundle.getString("ELEMENT-ID-HAS-NOT-THE-PREFIX"))||//$NON-NLS-1$
                issueId.equals(bundle.getString("BAD-BACKGROUND-SIZE")) ||//$NON-NLS-1$
                issueId.equals(bundle.getString("BAD-IMAGE-DATA")) ||//$NON-NLS-1$
                issueId.equals(bundle.getString("CORRUPTED-VIEW")))//$NON-NLS-1$
        {
           // Layout views open through their own helper and are stored under the Layouts
           // subfolder, so the same test is repeated below to build the matching file path.
           if ( viewType.equals(bundle.getString("VIEWTYPE-LAYOUT")) ) //$NON-NLS-1$
              new org.renvimex.myscadaproject.Utility().openLayoutView(project, viewName);
           else
              new org.renvimex.myscadaproject.Utility().openView(project, viewName);

           final String viewPath;

           // The path must match the file the editor opened, because it is used both to recognise
           // the editor handle and as the dialog's file argument. For a layout "Main" it is
           // projectPath/Layouts/Main.svg, otherwise projectPath/Main.svg.
           if ( viewType.equals(bundle.getString("VIEWTYPE-LAYOUT")) ) //$NON-NLS-1$
              viewPath = project.getPathProj()+File.separator+"Layouts"+File.separator+viewName+".svg"; //$NON-NLS-1$ //$NON-NLS-2$
           else
              viewPath = project.getPathProj()+File.separator+viewName+".svg";                   //$NON-NLS-1$

           final File viewFile = new File(viewPath);

           // invokeLater lets the open request queued above run first. The polling then runs on a
           // new thread so that its sleeps never block the event thread.
           SwingUtilities.invokeLater(new Runnable() 
           {
               @Override
               public void run() {
                   new Thread(new Runnable()
                   {
                       @Override
                       public void run() {
                           SVGHandle handle = null;
                           // Poll budget: the pre-decrement gives at most 100 passes of 100 ms
                           // each, about ten seconds.
                           int       cc     = 100;

                           // wait until the editor's current handle shows the requested view of this project
                           while ( --cc >= 0 )
                           {
                              Project handleProject = null;

                              // The editor or its handles manager may not exist yet while the view
                              // is loading. If this call throws, handle keeps the value from the
                              // previous pass.
                              try
                              {
                                 handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                              }
                              catch (Exception ex) {}

                              // A null handle throws here and is swallowed, leaving handleProject
                              // null so the match below fails.
                              try
                              {
                                 handleProject = handle.getSVGFrame().getProject();
                              }
                              catch (Exception ex) {}

                              // The project is compared by reference, so the handle must belong to
                              // the very same Project object that was passed in.
                              if ( handle != null && handleProject == project &&
                                   isViewHandle(handle, viewFile) )
                              {
                                 // Setting cc to 0 and continuing makes the pre-decrement yield
                                 // -1, so the loop ends at once without sleeping.
                                 cc = 0;
                                 continue;
                              }

                              try
                              {
                                 Thread.sleep(100);
                              }
                              catch (Exception ex) {}
                           }

                           // After the wait this holds the last handle seen, which may be null or
                           // belong to another view if no pass matched within the budget.
                           final SVGHandle finalH = handle;

                           // The dialog is built back on the event thread, as Swing requires.
                           SwingUtilities.invokeLater(new Runnable() 
                           {
                               @Override
                               public void run() {
                                   CheckViewDialog cvd = null;

                                   // The dialog is modal, so setVisible below blocks this
                                   // event-thread task until it is closed.
                                   cvd = new CheckViewDialog(WindowManager.getDefault().getMainWindow(), true ,finalH, viewPath, 0, true);
                                   TopComponent tcp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");//$NON-NLS-1$

                                   // Centres over the project window when it is open; otherwise
                                   // the dialog keeps its default placement.
                                   if ( tcp != null )
                                      cvd.setLocationRelativeTo(tcp.getRootPane());

                                   cvd.setVisible(true);
                               }
                           });
                       }
                   }).start();
               }
           });
           return false;
        }
        else
        if ( issueId.equals(bundle.getString("SCRIPT-VIEW-BAD")) )//$NON-NLS-1$
        {
           // Server-side scripts are standalone .js files in the Scripts folder and are opened by
           // file. Other scripts are opened by view name, with the flag set only for layout
           // scripts.
           if ( viewType.equals(bundle.getString("SERVERSIDE-SCRIPT")) )//$NON-NLS-1$
           {
              File f = new File(project.getPathProj()+File.separator+"Scripts",viewName+".js");//$NON-NLS-1$ //$NON-NLS-2$
              new org.renvimex.myscadaproject.Utility().openScript(project, "", f, false);//$NON-NLS-1$
           }
           else
           {
              new org.renvimex.myscadaproject.Utility().openScript(project, viewName, null, viewType.equals(bundle.getString("VIEWTYPE-LAYOUTSCRIPT")));//$NON-NLS-1$
           }
        }
        else
        if ( issueId.equals(bundle.getString("CHECK-TagsSyntax")) || //$NON-NLS-1$
                issueId.equals(bundle.getString("CHECK-Equations")) )//$NON-NLS-1$
           {
              // Tag syntax and equation issues are handled by the category they were found in, not
              // by the issue id.
              repairCategory(project,category,viewType,viewName,severity, tag);
           }
        else
        if ( issueId.equals(bundle.getString("DATALOG-BAD-CONN")) )//$NON-NLS-1$
        {
           // This is the only issue repaired automatically rather than by opening an editor.
           fixDatalogTags (project,viewName, errorIcon);
        }
        else
        if ( issueId.equals(bundle.getString("DATALOG-BAD-ALARMS")) )//$NON-NLS-1$
        {
           DatalogTopComponent dtc = new org.renvimex.myscadaproject.Utility().openDatalog(project, viewName);
           // openDatalog may return null, in which case nothing is selected.
           if ( dtc != null )
              dtc.editAlarmID();
        }
        else
        if ( issueId.equals(bundle.getString("DATALOG-BAD-DLG-VIEW")) )//$NON-NLS-1$
        {
           // For this issue the severity argument carries the view to select inside the datalog.
           selectDatalogView(project,viewName,severity);
        }
        else
        if ( issueId.equals(bundle.getString("DATALOG-TOTAL-SIZE")) ||//$NON-NLS-1$
             issueId.equals(bundle.getString("DATALOG-TOTAL-SIZE2")) )//$NON-NLS-1$
        {
           // The dialog is modal, so this call blocks until the user closes it.
           MaxSizeDialog cvd = new MaxSizeDialog(WindowManager.getDefault().getMainWindow(), true ,project,"");//$NON-NLS-1$
           TopComponent   tcp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");//$NON-NLS-1$
           if ( tcp != null )
              cvd.setLocationRelativeTo(tcp.getRootPane());
           cvd.setVisible(true);
        }
        else
        if ( issueId.equals(bundle.getString("MISSING-TAGS")) || //$NON-NLS-1$
             issueId.equals(bundle.getString("TAGS-WITH-DOLLAR")) || //$NON-NLS-1$
             issueId.equals(bundle.getString("TAGS-DUPLICITY")) || //$NON-NLS-1$
             issueId.equals(bundle.getString("ALIASES-DUPLICITY")) || //$NON-NLS-1$
             issueId.equals(bundle.getString("TAGDB-CORRUPT")))//$NON-NLS-1$
        {
           // Every tags-database issue leads to the same window, followed by the add-tags dialog.
           openTagsDatabase(project);
        }
        else
        if ( issueId.equals(bundle.getString("MISSING-CONN")) )//$NON-NLS-1$
        {
           openConnections(project);
        }

        // Reached both for the ids handled above and for ids that match no branch.
        return true;
    }

    /**
     * Scans every opened window for the svgviewTopComponent whose handle is this exact object. It
     * returns true if that view's file path or its TM.fOrig equals orig, and it stops at the first
     * window holding the handle. It returns false if no window holds the handle or any exception
     * occurs. File.equals compares pathnames as written, so differently spelled paths to the same
     * file do not match.
     */
    private static boolean isViewHandle(SVGHandle handle, File orig)
    {
       try
       {
          for (Mode mode: WindowManager.getDefault().getModes())
             for (TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode))
                if ( tc instanceof svgviewTopComponent && ((svgviewTopComponent )tc).svgHandle == handle )
                {
                   svgviewTopComponent v = (svgviewTopComponent )tc;
                   return orig.equals(new File(v.getFilePath())) || orig.equals(v.TM.fOrig);
                }
       }
       catch (Exception ex) {}
       return false;
    }

    /**
     * Always returns false. Categories whose branch has no body, and unknown categories, return
     * with no action.
     */
    private static boolean repairCategory(Project project,String category,String viewType,String viewName,
        String severity, final String tag)
    {
       if ( category.equals(bundle.getString("CATEGORY-Views")) ) //$NON-NLS-1$
       {
          openViewType(project, viewType, viewName, severity);
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Documents")) || //$NON-NLS-1$
            category.equals(bundle.getString("CATEGORY-AdvancedTrends")) )//$NON-NLS-1$
       {
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-CASAlarms")) )//$NON-NLS-1$
       {
          // The tag picks the alarm row to select once the CAS alarm window is open.
          selectCasAlarm(project, tag);
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Datalogs")) )//$NON-NLS-1$
       {
          // Here viewName names the datalog file, and the tag picks the row within it.
          selectDatalogTag(project, viewName, tag);
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-TagsDatabase")) )//$NON-NLS-1$
       {
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Scripts")) )//$NON-NLS-1$
       {
          // Here viewName is the script or PLC variable set to open.
          selectScriptVariable(project, viewName, tag);
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Sounds")) )//$NON-NLS-1$
       {
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Connections")) )//$NON-NLS-1$
       {
       }
       else
       if ( category.equals(bundle.getString("CATEGORY-Users")) )//$NON-NLS-1$
       {
       }
       
       return false;
    }

    /**
     * Memory and key view types open a script editor or shortcut-key dialog. Every other type goes
     * on to open the SVG view itself.
     */
    private static void openViewType(Project project,String type,String name, String severity)
    {
       if ( type.equals(bundle.getString("VIEWTYPE-VIEWMEM")) )//$NON-NLS-1$
       {
          // The view name is passed as the script target, with the layout flag false.
          new org.renvimex.myscadaproject.Utility().openScript(project, name,null, false);
       }
       else
       if ( type.equals(bundle.getString("VIEWTYPE-VIEWKEY")) )//$NON-NLS-1$
       {
          // The final false marks a view; the layout branch below passes true.
          ShortKeyJDialog ssd = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(),true,project,name,false);
          TopComponent     tcp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");//$NON-NLS-1$
          if ( tcp != null )
             ssd.setLocationRelativeTo(tcp.getRootPane());

          ssd.setVisible(true);
       }
       else
       if ( type.equals(bundle.getString("VIEWTYPE-LAYOUTMEM")) )//$NON-NLS-1$
       {
          // Layout scripts are addressed relative to the Layouts folder and opened with the layout
          // flag set.
          new org.renvimex.myscadaproject.Utility().openScript(project, "Layouts"+File.separator+name,null, true);//$NON-NLS-1$
       }
       else
       if ( type.equals(bundle.getString("VIEWTYPE-LAYOUTKEY")) )//$NON-NLS-1$
       {
          ShortKeyJDialog ssd = new ShortKeyJDialog(WindowManager.getDefault().getMainWindow(),true,project,name,true);
          TopComponent     tcp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");//$NON-NLS-1$
          if ( tcp != null )
             ssd.setLocationRelativeTo(tcp.getRootPane());

          ssd.setVisible(true);
       }
       else
          openViewAndCheck(project, type, name, severity);
    }

    /**
     * svgName is relative to the project path and must match the file the opened view reports.
     * View types other than the four tested here open nothing, but the polling still runs and can
     * find a view that is already open.
     */
    private static void openViewAndCheck(final Project project, final String viewType,String viewName, final String severity)
    {
      String  svgName = viewName + ".svg"; //$NON-NLS-1$
      
      // The EFF variants open the same view; they differ only in the action taken after it is
      // found.
      if ( viewType.equals(bundle.getString("VIEWTYPE-VIEW")) || viewType.equals(bundle.getString("VIEWTYPE-VIEWEFF")) )//$NON-NLS-1$ //$NON-NLS-2$
      {
         new org.renvimex.myscadaproject.Utility().openView(project, viewName);
      }
      else
      if ( viewType.equals(bundle.getString("VIEWTYPE-LAYOUT")) || viewType.equals(bundle.getString("VIEWTYPE-LAYOUTEFF")) )//$NON-NLS-1$ //$NON-NLS-2$
      {
         new org.renvimex.myscadaproject.Utility().openLayoutView(project, viewName);
         svgName = "Layouts" + File.separator + viewName + ".svg";    //$NON-NLS-1$  //$NON-NLS-2$
      }

      final String finalSvgName = svgName;

      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run() 
         {
            new Thread(new Runnable() 
            {
               @Override
               public void run()
               {
                  // Up to 100 polls at 100 ms intervals, ending early once a loaded view is found.
                  int     cc = 100;
                  svgviewTopComponent svgvtc = null;

                  // wait until the view is opened and its document is loaded
                  while ( svgvtc == null  && --cc >= 0)
                  {
                     try 
                     {
                        for (Mode mode: WindowManager.getDefault().getModes())
                        {
                            for (TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode))
                            {
                               // Matches by the class name's suffix rather than by instanceof, so
                               // any class whose name ends this way is cast.
                               if ( tc.getClass().toString().endsWith("svgviewTopComponent") ) //$NON-NLS-1$
                               {
                                  svgviewTopComponent svgvtc2 = (svgviewTopComponent )tc;

                                  // Views of other projects are skipped even if their file path
                                  // matches.
                                  if ( !project.equals(svgvtc2.getProject()) )
                                     continue;

                                  // Example: for layout "Main" this is
                                  // projectPath/Layouts/Main.svg, compared with the view's file
                                  // path as written.
                                  File  orig = new File(project.getPathProj(),finalSvgName);
                                  if ( orig.equals(new File(svgvtc2.getFilePath())) )
                                  {
                                     // A view counts only once its canvas holds a document. Until
                                     // then the scan moves on, and the next pass retries.
                                     SVGDocument  doc = svgvtc2.svgHandle.getCanvas().getDocument();
                                     if ( doc != null )
                                     {        
                                        svgvtc = svgvtc2;
                                        break;
                                     }
                                     else    
                                        continue;
                                  }

                                  // A second match is tried against TM.fOrig for a view whose
                                  // reported file path differs from the original file.
                                  if ( svgvtc2.TM.fOrig != null && orig.equals(svgvtc2.TM.fOrig) )
                                  {
                                     SVGDocument  doc = svgvtc2.svgHandle.getCanvas().getDocument();
                                     if ( doc != null )
                                     {        
                                        svgvtc = svgvtc2;
                                        break;
                                     }
                                     else    
                                        continue;
                                  }
                               }
                            }

                            // The inner break leaves only the loop over windows, so this ends the
                            // scan over modes as well.
                            if ( svgvtc != null )
                               break;
                        }
                     }
                     catch (Exception ex) {}

                     // Sleeps only when nothing was found, so a hit ends the loop without delay.
                     if ( svgvtc == null )
                     {
                        try 
                        {
                           Thread.sleep(100);
                        }
                        catch (Exception ex) {}
                     }
                  }

                  final svgviewTopComponent foundVtc = svgvtc;

                  // If no loaded view turned up within the poll budget, nothing further happens.
                  if ( foundVtc != null )
                  SwingUtilities.invokeLater(new Runnable()
                  {
                  @Override
                  public void run()
                  {
                     svgviewTopComponent svgvtc = foundVtc;
                     // For plain views and layouts the offending element is selected in the
                     // editor.
                     if ( viewType.equals(bundle.getString("VIEWTYPE-VIEW")) || //$NON-NLS-1$
                          viewType.equals(bundle.getString("VIEWTYPE-LAYOUT")) )//$NON-NLS-1$
                     {
                        SVGDocument  doc = svgvtc.svgHandle.getCanvas().getDocument();

                        String par[];

                        // The severity argument carries comma-separated fields, and only the first
                        // is used as the element id. For example "rect12,outside" selects rect12.
                        if ( (par=severity.split(",")) != null && par.length > 0)//$NON-NLS-1$
                        {
                           Element element = doc.getElementById(par[0]);                
                           if ( element != null )
                           {
                              try 
                              {
                                 // Any failure while selecting or notifying the handles manager is
                                 // swallowed, leaving the view open without a selection.
                                 svgvtc.svgHandle.getSelection().handleSelection(element, false, true);
                                 Editor.getEditor().getHandlesManager().handleChanged();
                              }
                              catch (Exception ex) {}
                           }
                        }
                     }

                     // The EFF types switch the view to its time machine instead of selecting an
                     // element.
                     if ( viewType.equals(bundle.getString("VIEWTYPE-VIEWEFF")) || //$NON-NLS-1$
                          viewType.equals(bundle.getString("VIEWTYPE-LAYOUTEFF")) )//$NON-NLS-1$
                     {
                        svgvtc.switchToTimeMachine();
                     }
                  }
                  });
               }
            }).start();
         }
      }); 
    }

    /**
     * Opens the project's CAS alarm window. If the open succeeds, the row for the given tag is
     * selected.
     */
    private static void selectCasAlarm(Project project,String tag)
    {
       CASAlarmsTopComponent ctc = new org.renvimex.myscadaproject.Utility().openCASAlarm(project);
       if ( ctc != null )
          ctc.selectRowTag(tag);  
    }

    private static void selectDatalogTag(Project project,String file,String tag)
    {
       DatalogTopComponent ctc = new org.renvimex.myscadaproject.Utility().openDatalog(project,file);
       if ( ctc != null )
          ctc.selectRowTag(tag);  
    }

    /**
     * Script variables are searched first, so a name present in both lists opens the script
     * window. The PLC list is searched only if no script variable matched. If neither list
     * matches, nothing opens.
     */
    private static void selectScriptVariable(Project project,String varName,String tag)
    {
       boolean found = false;

       for ( ProjectData.scriptVariables sv :project.getData().scripts.variablesScript )
       {
          if ( sv.name.equals(varName) )
          {
             ScriptVariableTopComponent ctc = new org.renvimex.myscadaproject.Utility().openScriptVariable(project, varName);
             if ( ctc != null )
                ctc.selectRowTag(tag);  
             found = true;
             break;
          }                        
       }

       if ( !found )
       {
          for ( ProjectData.scriptVariables sv :project.getData().scripts.variablesPLC )
          {
             if ( sv.name.equals(varName) )
             {
                PlcVariableTopComponent ctc = new org.renvimex.myscadaproject.Utility().openPlcVariable(project, varName);
                if ( ctc != null )
                   ctc.selectRowTag(tag);  
                found = true;
                break;
             }                        
          }
       }
    }

    private static boolean fixDatalogTags (Project project,String datalogs, Icon errorIcon)
    {
       try
       {
          int indx;

          // A negative index means no datalog of that name exists, and false is returned.
          if ( (indx=project.getData().datalogsIndex(datalogs)) >= 0 )
          {
             // Maps each old tag to its new tag for the summary. Identical old tags collapse to
             // one entry, and HashMap order makes the listed order arbitrary.
             Map<String,String> renamed = new HashMap<String,String>();
             boolean            changed = false;

             ProjectData.datalog dt = project.getData().datalogs.datalogs.get(indx);                       

             // The returned map is looked up with the text after "@" in each tag.
             Map<?,?> projectConnectionTags = CheckProject.getConnGroup(project,dt.connection);

             String split[];

             for (ProjectData.datalogTag dltStr :dt.tags)
             {
                if ( (split=dltStr.tag.split("@")) != null && split.length > 1 ) //$NON-NLS-1$
                {
                   if ( projectConnectionTags.get(split[1]) == null )
                   {
                      String  newTag = split[0] + "@" + dt.connection; //$NON-NLS-1$

                      renamed.put(dltStr.tag, newTag);
                      dltStr.tag = newTag;
                      changed = true;
                   }
                }
             }

             if ( changed )
             {
                // Writes the datalog only when at least one tag changed.
                project.getData().writeDatalog(dt);//save repaired datalog

                for (Mode mode: WindowManager.getDefault().getModes())
                {
                    for (TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode))
                    {
                       // Only exact DatalogTopComponent instances are refreshed, and only those
                       // whose path equals this project's path and whose name equals this
                       // datalog's title.
                       if ( tc.getClass() == DatalogTopComponent.class )
                       {
                          String path = ((DatalogTopComponent )tc).getPath();

                          if ( project.getPathProj().equals(path) )
                          {
                             String title = new org.renvimex.myscadaproject.Utility().getDatalogTitle(project, datalogs);

                             if ( ((DatalogTopComponent )tc).getName().equals(title) )
                                 ((DatalogTopComponent )tc).setTable();//refresh the opened datalog table
                          }
                       }
                    }
                }

                // The summary lists at most ten renames. cc goes from 9 down to 0 for entries one
                // to ten, and the eleventh entry drives it to -1, which appends "..." and stops.
                String desc = ""; //$NON-NLS-1$
                int    cc   = 10;

                for (Map.Entry<String,String> entry: renamed.entrySet())
                {
                   if ( !desc.isEmpty() )
                      desc += "\n"; //$NON-NLS-1$

                   if ( --cc < 0 )
                   {
                      desc += "...\n"; //$NON-NLS-1$
                      break;
                   }

                   desc += entry.getKey() + " -> "+entry.getValue();     //$NON-NLS-1$
                }

                // The message is formatted with the datalog name and the rename list, and shown
                // with the caller's icon.
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                           String.format(bundle.getString("DATALOG-TAGS-CHANGED"),datalogs,desc),//$NON-NLS-1$
                            bundle.getString("REPAIR-INFO"), JOptionPane.INFORMATION_MESSAGE, errorIcon);//$NON-NLS-1$

                return true;
             }
          }
          return false;
       }
       catch (Exception ex) {data.printStackTrace(ex);}

       // Reached only after an exception has been logged.
       return false;
    }

    /**
     * Returns true only when the datalog window opened and selectView did not throw.
     */
    private static boolean selectDatalogView (Project project,String datalogs,String view)
    {
       DatalogTopComponent dtc = new org.renvimex.myscadaproject.Utility().openDatalog(project, datalogs);
       if ( dtc != null )
       {
          try
          {
             dtc.selectView(view);
             return true;
          }
          catch (Exception ex) {return false;}
       }
       return false;
    }

    /**
     * Brings forward an already opened connections window for this project. Otherwise it creates
     * one titled with the project name and the Connections label.
     */
    private static void openConnections(Project project)
    {
      boolean opened = false;

      for (Mode mode: WindowManager.getDefault().getModes())
      {
          for (TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode))
          {
             if ( tc.getClass() == ConnectionsTopComponent.class )
             {

                // Windows belonging to other projects are passed over, so each project can have
                // its own connections window.
                if ( ((ConnectionsTopComponent )tc).getProject().equals(project) )
                {
                   tc.open();
                   tc.requestActive();

                   opened = true;
                   break;
                }
             }
          }

          // Needed because the inner break leaves only the loop over windows.
          if ( opened )
             break;
      }

      if ( !opened )
      {
         // The connections are loaded before the window is opened and activated.
         ConnectionsTopComponent ctc = new ConnectionsTopComponent();
         ctc.setName(project.getName()+" - "+bundle.getString("CATEGORY-Connections"));//$NON-NLS-1$ //$NON-NLS-2$
         ctc.showConnections(project);

         ctc.open();
         ctc.requestActive();
      }     
    }

    /**
     * Activates or creates the project's tags database window, then always queues the add-tags
     * dialog, whether the window was reused or new.
     */
    private static void openTagsDatabase(final Project project)
    {
      boolean opened = false;

      for (Mode mode: WindowManager.getDefault().getModes())
      {
          for (TopComponent tc: WindowManager.getDefault().getOpenedTopComponents(mode))
          {
             if ( tc.getClass() == TagsDatabaseTopComponent.class )
             {
                if ( ((TagsDatabaseTopComponent )tc).getProject().equals(project) )
                {
                   tc.open();
                   tc.requestActive();

                   opened = true;
                   break;
                }
             }
          }

          if ( opened )
             break;
      }

      if ( !opened )
      {
         // The project is passed to the constructor here, whereas the connections window loads its
         // project through a separate call.
         TagsDatabaseTopComponent tcp = new TagsDatabaseTopComponent(project);        
         tcp.setName(project.getName()+" - "+bundle.getString("CATEGORY-TagsDatabase"));//$NON-NLS-1$  //$NON-NLS-2$

         tcp.open();
         tcp.requestActive();
      }

      // Queued so the dialog opens after the window activation above has been processed.
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run() 
         {
            try
            {
               // The dialog is modal. Any exception while building or showing it is logged rather
               // than thrown.
               AddTagsDbDialog aid = new AddTagsDbDialog(WindowManager.getDefault().getMainWindow(),true,project,false);
               TopComponent        tcp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");  //$NON-NLS-1$
               if ( tcp != null )
                  aid.setLocationRelativeTo(tcp.getRootPane());
               aid.setVisible(true);

            }
            catch (Exception ex) {data.printStackTrace(ex);}
         }
      });
    }
}
