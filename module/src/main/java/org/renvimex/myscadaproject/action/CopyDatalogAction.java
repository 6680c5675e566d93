/*
 * Duplicates a data-log, including its view definitions and, for non-script data-logs, its tag
 * references. actionPerformed first checks whether a script data-log may be copied, then picks a
 * free "_copy" name on disk. It copies the .dlg.json file and its "id" companion, adds a cloned
 * datalog with a new id, writes settings and re-reads the datalogs. Finally it clones the bound
 * views under unique names, selects the new node and registers the copy's tags in the tag
 * database. Any exception is printed and stops the remaining steps.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class CopyDatalogAction extends AbstractAction implements ActionListener {

	private ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
	
	private final CopyDatalogCookie context;
	
    public CopyDatalogAction(CopyDatalogCookie context) {
    	this.context=context;
        
        String mycaption=bundle.getString("COPY-S");
        mycaption=String.format(mycaption,context.name);
        putValue(NAME, mycaption);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    	// The guard is skipped when the project is null or no data-log has this name; in both
    	// cases the copy below is still attempted.
    	if(context.project!=null) {
    		
    		int d_ind = context.project.getData().datalogsIndex(context.name);
    		
    		if(d_ind>=0) {
	    		ProjectData.datalog pd_aggr = context.project.getData().datalogs.datalogs.get(d_ind);
	    		
	    		// A script data-log is copied only when debugMode.IsChoice6 is set; otherwise
	    		// ohenDialog is shown and nothing is copied.
	    		if(pd_aggr.scriptDatalog&&!ProjectData.debugMode.IsChoice6) {
	    			ohenDialog dlg=new ohenDialog(WindowManager.getDefault().getMainWindow(),true);
	    			dlg.setVisible(true);
	    			return;
	    		}
    		}
    	}
    	
    	Utility u=new Utility();
    	
    	try{        	
        	org.renvimex.myscadaproject.Utility utl=new org.renvimex.myscadaproject.Utility();               		
    		String oldname=context.project.getPathProj()+File.separator+context.name;
    		String base;
    		int checks=100000;
    		// A name holding "_copy" is cut after its first "_copy": "temp_copy2" gives base
    		// "temp_copy", so the candidates are temp_copy, temp_copy2, temp_copy3.
    		if(context.name.contains("_copy")) {
    			base=oldname.substring(0, oldname.length()-context.name.length()+context.name.indexOf("_copy")+5);
    		} else {
    			base=oldname+"_copy";
    		}
    		base=utl.removeDoubleSpace(base);
     		int j=0;
     		String name;
    		// Unlike the aggregate copy, only the .dlg.json file on disk is checked here, not the
    		// names already in the project. The search gives up after 100000 tries and keeps the
    		// last candidate.
    		do {
    			name=base;
    			j++;
    			if(j>1)  name=name+j;
    		} while((new File(name+".dlg.json")).exists()&&(--checks)>0);

    		name=utl.removeDoubleSpace(name);
    		String oldpath=context.project.getPathProj()+File.separator+context.name+".dlg.json";
    		String newpath=name+".dlg.json";
    		u.fileCopy(oldpath, newpath);
    		u.fileCopy(oldpath+"id", newpath+"id");
    		File fn=new File(name);
    		String newname=fn.getName();
    		ProjectData.datalog ndg=null;
    		for(ProjectData.datalog dg:context.project.getData().datalogs.datalogs) {
    			if(dg.name.equals(context.name)) {
    				ndg=dg;    				
    				break;
    			}
    		}
    		org.renvimex.datamodule.ProjectData.datalog agn=new ProjectData.datalog(ndg);    		
    		agn.name=newname;    		
    		agn.id=context.project.getData().datalogs.getEmptyMaxID();		
    		context.project.getData().datalogs.datalogs.add(agn);	
    		context.project.getData().writeSettings();    	
    		context.project.getData().writeDatalog(agn);		
    		context.project.getData().readDatalogs(null);
    		u.setDefSizeDatalogAdd(context.project, newname);
    		List<datalogView> newviews=new ArrayList<datalogView>();
            for (datalogView f1:context.project.getData().datalogViews) {
            	if(f1.datalog.equals(context.name)) {
            		datalogView fvnew=new datalogView();
            		fvnew.copy(f1);
            		fvnew.datalog=newname;
            		int i=0;
        			boolean bExist;
            		String realname;
            		// View names get the smallest numeric suffix not used by any existing or
            		// already cloned view, ignoring case; a view "Flow" with "Flow1" present
            		// becomes "Flow2".
            		do {
            			bExist=false;
            			realname=fvnew.name;            			
            			realname=realname+String.valueOf(++i);
            			
                        for (datalogView ac:context.project.getData().datalogViews) {
                            if (ac.name.equalsIgnoreCase(realname)) {
                                bExist=true;
                                break;
                            }
                        }
                        
                        if(!bExist) {
                            for (datalogView ac:newviews) {
                                if (ac.name.equalsIgnoreCase(realname)) {
                                    bExist=true;
                                    break;
                                }
                            }                        	
                        }
                                                
            		} while(bExist&&i<10000);

        			fvnew.name=fvnew.name+String.valueOf(i);
            		
            		newviews.add(fvnew);            		 
            	}
            }    		
            // New views are appended after the loop so the list being iterated is not changed
            // during iteration.
            if(!newviews.isEmpty()) {
            	for(datalogView dv:newviews) {
            		context.project.getData().datalogViews.add(dv);
            	}
            	context.project.getData().writeDatalogViews();
            }
            
            // Script data-logs are shown under Scripts, Script Data-logs in the project tree; all
            // others go under Datalogs.
            if(agn.scriptDatalog) {    		
        		utl.showPart(context.project, "Scripts","Script Data-logs");    		
        		utl.selectNode(context.project,"Scripts","Script Data-logs",newname,null,ProjectData.TypeProject);
            } else {    		
        		utl.showElement(context.project,"Datalogs");	    		
        		utl.selectNode(context.project,"Datalogs",newname,null,null,ProjectData.TypeProject);
            }

            ProjectData.datalog pd_aggr=null;
            
    		// The new entry is looked up by name in the current list rather than reusing agn,
    		// because readDatalogs has run since agn was added.
    		for(ProjectData.datalog pd : context.project.getData().datalogs.datalogs) {
    			if(pd.name.equals(newname)) {
    				pd_aggr=pd;
    				break;
    			}            		
    		}
    		
    		if(pd_aggr!=null) {
    			if(!pd_aggr.scriptDatalog) {
    				// Each tag of the copy gains a reference owned by "datalog:" plus the new
    				// name. The view is then saved and the tag database written once, after all
    				// tags.
    				for(ProjectData.datalogTag dtag:pd_aggr.tags) {
    					context.project.getData().db.increaseReference(dtag.tag,"datalog:"+newname,"datalog");
    	    		}
    				
    				context.project.getData().db.SaveView("datalog:"+newname,context.project);
    				context.project.getData().writeTagDb();
    			}
    		}    		

    	} catch(Exception ex) {
    		data.printStackTrace(ex);
    	}
    	
    }

}
