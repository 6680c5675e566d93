/*
 * Waits for the SVG editor's current handle to belong to the given project, then opens a modal
 * check dialog for one view. run polls up to 100 times, sleeping 100 ms between tries (about 10
 * seconds at most). It then queues the dialog on the Swing event thread with the handle it found
 * and the SVG file path built from the project folder, view type and view name.
 */
package org.renvimex.myscadaproject.check;

import java.io.File;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.CheckViewDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

//otevrit view a dat spravit svg editor diky indexu problemu
final class CheckViewOpener implements Runnable 
{
    private final String viewType;
    private final String viewName;
    private final Project project;
        
    //-------------------------------------------------------------
    
    CheckViewOpener(Project project, String viewType, String viewName)
    {
        this.project = project;
        this.viewType = viewType;
        this.viewName = viewName;
    }
    
    //-------------------------------------------------------------
    
    @Override
    public final void run ()
    {
        Project proj;
        SVGHandle handle = null;
                   
        int iPixCnt=100;
        
        //cekam na okno
        while(--iPixCnt>=0)
        {
            // Reset on every pass so that a failed lookup leaves null, which counts as the view
            // not being open yet.
            proj = null;
            
            try 
            {
                handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            } 
            catch (Exception e) 
            {
            }
            
            try 
            {
                // If handle is still null, the exception is swallowed and proj stays null.
                proj = handle.getSVGFrame().getProject();
            } 
            catch (Exception e) 
            {
            }
            
            // Comparison is by reference, so only the same Project instance counts as open.
            if(handle==null || proj!=project) 
            {
                //jeste view otevrene neni
                try 
                {
                    Thread.sleep(100);
                } 
                catch (Exception e) 
                {
                }
            }                       
            else
            {   
                //view je otevrene
                iPixCnt=0;
            }
        }
        
        // After a timeout, handle holds the last value read, which may be null or belong to
        // another project.
        final SVGHandle finalHandle = handle;

        SwingUtilities.invokeLater(new Runnable()         
        {
                private SVGHandle svgHandle;
                {
                    svgHandle=finalHandle;
                }

                @Override
                public final void run ()
                {
                    String          path;
                    
                    //updatni path
                    if(viewType.equals(RepairProject.bundle.getString("VIEWTYPE-LAYOUT")))
                        path=project.getPathProj()+File.separator+"Layouts"+File.separator+viewName+".svg";
                    else
                        path=project.getPathProj()+File.separator+viewName+".svg";
                    
                    CheckViewDialog viewDialog = new CheckViewDialog(WindowManager.getDefault().getMainWindow(),true,svgHandle,path,0,true);
                        
                    TopComponent window = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    // Without the project window, the dialog keeps its default position.
                    if(window!=null)
                        viewDialog.setLocationRelativeTo(window.getRootPane());
                        
                    viewDialog.setVisible(true);
                }
        });
    }
}
